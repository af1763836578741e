/*
 * Stand-in for the Google ads SDK's DFP banner view (the ad service is not rebuilt): a red box named
 * DFP, "DFP test ad" for a request with a test device. loadAd answers on the main
 * thread with an ad when the device is online and the unit ID is set.
 */
package com.google.ads.doubleclick;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

public class DfpAdView extends TextView implements Ad {

	private final String mAdUnitId;
	private AdListener mListener;

	public DfpAdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		mAdUnitId = adUnitId;
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFFC62828);
		setGravity(Gravity.CENTER);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(final AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NetworkInfo ni = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (ni == null || !ni.isConnected()) {
					mListener.onFailedToReceiveAd(DfpAdView.this, AdRequest.ErrorCode.NETWORK_ERROR);
				} else if (TextUtils.isEmpty(mAdUnitId)) {
					mListener.onFailedToReceiveAd(DfpAdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
				} else {
					setText(request.isTestRequest() ? "DFP test ad" : "DFP");
					mListener.onReceiveAd(DfpAdView.this);
				}
			}
		});
	}
}
