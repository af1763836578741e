/*
 * Builds a 240x120 dp WebView banner, overlays it on the activity at a point chosen by screen
 * orientation, and loads mURL only when reload is called. Its client opens tapped links whose host
 * lacks the fixed suffix in an external viewer, gated by mPaused, mPageLoadFinished and
 * visibility. visible(boolean) shows or hides the view and locks touch for two seconds after each
 * show. A load error hides the view until reload clears mPageLoadFailed. onWebViewAdPause and
 * onWebViewAdResume toggle the pause gate.
 */
package com.lantavel.advertisingcontroller.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lantavel.advertisingcontroller.ScreenSetting;

import java.lang.ref.WeakReference;

public class WebViewAd {

	private WeakReference<Activity> mActivityRef = null;

	private WebView  mWebView;
	private String   mURL;
	/**
	 * Set by onReceivedError and cleared by reload; while true, visible(true) keeps the view gone.
	 */
	private boolean  mPageLoadFailed;
	/**
	 * Set in onPageFinished and cleared by reload; onLoadResource redirects nothing until it is
	 * true.
	 */
	private boolean  mPageLoadFinished;
	private boolean  mPaused;
	/**
	 * True for two seconds after each visible(true); meanwhile the tap fade is skipped and
	 * ACTION_UP is consumed.
	 */
	private boolean  mTouchDisable;

	private static final String LOG_TAG = WebViewAd.class.getSimpleName();

	@SuppressLint("SetJavaScriptEnabled")
	public WebViewAd(Activity activity, String url) {
		mActivityRef = new WeakReference<Activity>(activity);
		mURL = url;
		mWebView = new WebView(activity);

		mWebView.setFocusable(false);
		mWebView.setLongClickable(false);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollbarOverlay(true);

		// The software layer is requested only from API 11 onward, where setLayerType exists.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View _view,MotionEvent _motion) {
				// Besides blocking scrolling, ACTION_DOWN plays a fade from 0.7 to full alpha
				// unless touch is locked. A locked ACTION_UP is consumed, so the tap never
				// completes on the page.
				if (_motion.getAction()==MotionEvent.ACTION_MOVE) {
					// スクロールさせない
					return true;
				} else if (_motion.getAction()==MotionEvent.ACTION_DOWN) {
					if(!mTouchDisable){
						AlphaAnimation a = new AlphaAnimation(0.7f,1.0f);
						a.setDuration(500);
						mWebView.startAnimation(a);
					}
				} else if (_motion.getAction()==MotionEvent.ACTION_UP) {
					if(mTouchDisable){
						return true;
					}
				}
				return false;
			}
		});

		mWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!mPaused && view.getVisibility() == View.VISIBLE) {
					// A link goes to an external app only when the view is shown and not paused,
					// its host is missing or does not end in the given suffix, and the hit-test type
					// is positive (a touched link or image rather than a script load). Everything
					// else loads in place.
					String host = Uri.parse(url).getHost();
					if (host == null || !host.endsWith("maker-site.example")) {
						if (view.getHitTestResult() != null) {
							if (view.getHitTestResult().getType() > WebView.HitTestResult.UNKNOWN_TYPE) {
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								mActivityRef.get().startActivity(i);
								return true;
							}
						}
					}
				}
				// Returning false lets the WebView load the URL itself.
				return false;
			}


			@Override
			public void onLoadResource (WebView view, String url) {
				// After the page has finished, a tap-driven resource load from a host off the
				// suffix is stopped and handed to an external app. Before onPageFinished nothing
				// is redirected.
				if (!mPaused && mPageLoadFinished && view.getVisibility() == View.VISIBLE) {
					if(view.getHitTestResult() != null){
						if (view.getHitTestResult().getType() > WebView.HitTestResult.UNKNOWN_TYPE) {
							String host = Uri.parse(url).getHost();
							if (host != null && !host.endsWith("maker-site.example")) {
								Log.w(LOG_TAG, "open:" + url);
								view.stopLoading();
								Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
								mActivityRef.get().startActivity(i);
							}
						}
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mPageLoadFinished = true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// An error hides the banner at once and marks the load failed, so later
				// visible(true) calls leave it hidden.
				visible(false);
				mPageLoadFailed = true;
			}
		});

		// Size is in density-independent units: at density 2.0 this gives 480x240 physical pixels.
		float density=activity.getResources().getDisplayMetrics().density;
		int width = (int)(240*density);
		int height = (int)(120*density);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);

		Configuration config = activity.getResources().getConfiguration();

		Point ptb_center;

		// Any orientation other than landscape or portrait gets the point converted from (-480,
		// -480).
		switch(config.orientation){
		case Configuration.ORIENTATION_LANDSCAPE:
			// 横画面用JAVA処理
			ptb_center = ScreenSetting.convertPoint(240.0f,252.0f);
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			// 縦画面用JAVA処理
			ptb_center = ScreenSetting.convertPoint(160.0f,388.0f);
			break;
		default : //ETC
			ptb_center = ScreenSetting.convertPoint(-480.0f,-480.0f);
			break;
		}

		// Turns the center into a top-left corner by subtracting half the size: a center of (500,
		// 800) with a 480x240 view gives margins (260, 680).
		Point ptb_offset = new Point((ptb_center.x - width/2), (ptb_center.y - height/2));

		lp.gravity = Gravity.TOP | Gravity.LEFT;
		lp.leftMargin = ptb_offset.x;
		lp.topMargin  = ptb_offset.y;

		// addContentView overlays the view above the existing content rather than replacing it.
		activity.addContentView(mWebView, lp);

	}

	/**
	 * Clears both load flags before loading, so the error and redirect gates start fresh; nothing
	 * is loaded until this is first called.
	 */
	public void reload() {
		if (mWebView != null) {
			mPageLoadFailed = false;
			mPageLoadFinished = false;
			Log.w(LOG_TAG, "reload");
			mWebView.loadUrl(mURL);
		}
	}

	/**
	 * Each show posts its own two-second timer on a Handler for the calling thread's looper. When
	 * shows overlap, the earliest timer re-enables touch.
	 */
	public void visible(boolean visibility) {
		if(visibility){
			mTouchDisable = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					mTouchDisable = false;
				};
			}, 2000);
		}

		// Hiding, or a show after a failed load, also stops any load in progress.
		if (visibility && !mPageLoadFailed) {
			mWebView.setVisibility(View.VISIBLE);
		} else {
			mWebView.stopLoading();
			mWebView.setVisibility(View.GONE);
		}
	}

	public boolean visible() {
		return (mWebView.getVisibility() == View.VISIBLE);
	}

	/**
	 * Clears the cache including disk files and the back history, and blocks both external-link
	 * paths until resume.
	 */
	public void onWebViewAdPause() {
		mWebView.clearCache(true);
		mWebView.clearHistory();
		mPaused = true;
	}

	public void onWebViewAdResume() {
		mPaused = false;
	}
}
