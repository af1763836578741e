/*
 * Robolectric tests for the full-screen web view ad and the exit splash ad, run at xhdpi. Each
 * test builds an activity and creates the ad, then finds its WebView as the last child of the
 * content frame. It drives the view's touch listener and WebViewClient directly to check layout,
 * tap blocking, error handling and which links leave the app. The splash test checks the dialog
 * buttons and whether closing sends the task to the background.
 */
package com.lantavel.advertisingcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.lantavel.advertisingcontroller.splash.SplashAdAdfurikun;
import com.lantavel.advertisingcontroller.webview.WebViewAd;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class WebViewAndSplashAdTest {

	private static final String URL = "https://api.maker-site.example/ad.html";

	private Activity activity;

	@Before
	public void setUp() {
		ScreenSetting.setScreenSize(720, 1280, 320, 480);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private WebView webView() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Relies on the ad adding its WebView last to the content frame.
		return (WebView) content.getChildAt(content.getChildCount() - 1);
	}

	private static void assertCentredOn(WebView view, float x, float y) {
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
		Point centre = ScreenSetting.convertPoint(x, y);
		// The size is fixed at 480 by 240 pixels in both orientations, while the margins follow
		// the design scale.
		assertEquals(480, lp.width);
		assertEquals(240, lp.height);
		assertEquals(Gravity.TOP | Gravity.LEFT, lp.gravity);
		// Margins put the view's centre on the converted point: (160, 388) becomes (0 + 360, 100 +
		// 873) = (360, 973), giving left 120 and top 853.
		assertEquals(centre.x - 240, lp.leftMargin);
		assertEquals(centre.y - 120, lp.topMargin);
	}

	private boolean tapUp() {
		// An up event at (10, 10); the listener returning true means the tap was swallowed.
		MotionEvent up = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0);
		return shadowOf(webView()).getOnTouchListener().onTouch(webView(), up);
	}

	@Test
	public void webViewAdIsCentredForPortraitAndLandscape() {
		new WebViewAd(activity, URL);
		assertCentredOn(webView(), 160, 388);

		// In landscape the scale is min(1280/480, 720/320) = 2.25 with offsets (100, 0), so (240,
		// 252) maps to (640, 567), giving left 400 and top 447.
		RuntimeEnvironment.setQualifiers("+land");
		ScreenSetting.setScreenSize(1280, 720, 480, 320);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		new WebViewAd(activity, URL);
		assertCentredOn(webView(), 240, 252);
	}

	@Test
	public void webViewAdShowBlocksTapsForTwoSeconds_failedPageStaysHiddenUntilReload() {
		WebViewAd ad = new WebViewAd(activity, URL);
		ad.reload();
		assertEquals(URL, shadowOf(webView()).getLastLoadedUrl());
		ad.visible(true);
		assertTrue(ad.visible());
		// Taps are consumed during the first two seconds after showing and pass through once two
		// seconds of main-looper time have elapsed.
		assertTrue(tapUp());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(tapUp());
		ad.visible(false);
		assertFalse(ad.visible());

		// After a load error, showing is refused until reload starts a fresh load.
		shadowOf(webView()).getWebViewClient().onReceivedError(webView(), -2, "offline", URL);
		ad.visible(true);
		assertFalse(ad.visible());
		ad.reload();
		ad.visible(true);
		assertTrue(ad.visible());
	}

	@Test
	public void webViewAdOpensTappedOutsideLinksOnlyWhileNotPaused() {
		WebViewAd ad = new WebViewAd(activity, URL);
		ad.visible(true);
		WebView view = webView();
		WebViewClient client = shadowOf(view).getWebViewClient();
		String outside = "https://other.example/app";
		// Without an anchor hit-test result the navigation does not count as a tap, so it stays in
		// the view.
		assertFalse(client.shouldOverrideUrlLoading(view, outside));
		shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, ""));
		// Even when tapped, a link on the ad's own host stays in the view.
		assertFalse(client.shouldOverrideUrlLoading(view, "https://api.maker-site.example/next.html"));

		// While paused, tapped outside links, finished pages and loaded resources start no
		// activity.
		ad.onWebViewAdPause();
		assertFalse(client.shouldOverrideUrlLoading(view, outside));
		client.onPageFinished(view, URL);
		client.onLoadResource(view, outside);
		assertNull(shadowOf(activity).getNextStartedActivity());

		ad.onWebViewAdResume();
		assertTrue(client.shouldOverrideUrlLoading(view, outside));
		assertEquals(outside, shadowOf(activity).getNextStartedActivity().getDataString());
		// The anchor hit-test result set above still holds, so once resumed an outside resource
		// load is opened too.
		client.onLoadResource(view, outside);
		assertEquals(outside, shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(view, "mailto:info@other.example"));
		assertEquals("mailto:info@other.example", shadowOf(activity).getNextStartedActivity().getDataString());
		// A data: resource starts no activity even while resumed.
		client.onLoadResource(view, "data:text/plain,x");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void splashAdShowsOnExitAndItsCustomCloseMovesTaskToBack() {
		SplashAdAdfurikun splash = new SplashAdAdfurikun(activity);
		// Destroying before init must not throw.
		splash.onSplashAdDestroy();
		splash.mAdfurikunAppId = "app";
		splash.init();
		splash.showExitSlpahAd();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("ダウンロード", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("キャンセル", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		// The negative button dismisses the dialog without sending the task to the background.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(activity).isTaskMovedToBack());

		// A second show offers a neutral close button, which sends the task to the background.
		splash.showExitSlpahAd();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("アプリ終了", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(activity).isTaskMovedToBack());

		// After destroy, showing creates no new dialog, so the latest dialog is still the old one.
		splash.onSplashAdDestroy();
		splash.showExitSlpahAd();
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}
}
