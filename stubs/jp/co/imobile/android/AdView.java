/*
 * Stand-in for i-mobile's banner view (the ad service is not rebuilt): an orange box named
 * i-mobile. start() answers on the main thread with an ad when the device is online and the IDs
 * are set.
 */
package jp.co.imobile.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private final int mPublisherId;
	private final int mMediaId;
	private final int mSpotId;
	private AdViewRequestListener mListener;

	private AdView(Activity activity, int publisherId, int mediaId, int spotId) {
		super(activity);
		mPublisherId = publisherId;
		mMediaId = mediaId;
		mSpotId = spotId;
		setText("i-mobile");
		setTextColor(Color.BLACK);
		setBackgroundColor(0xFFFF9800);
		setGravity(Gravity.CENTER);
	}

	public static AdView createForAdWhirl(Activity activity, int publisherId, int mediaId, int spotId) {
		return new AdView(activity, publisherId, mediaId, spotId);
	}

	public void setOnRequestListener(AdViewRequestListener listener) {
		mListener = listener;
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NetworkInfo ni = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (ni != null && ni.isConnected() && mPublisherId != 0 && mMediaId != 0 && mSpotId != 0) {
					mListener.onCompleted(AdRequestResult.SUCCEEDED, AdView.this);
				} else {
					mListener.onFailed(AdRequestResult.FAILED, AdView.this);
				}
			}
		});
	}
}
