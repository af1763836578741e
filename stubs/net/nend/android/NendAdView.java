/*
 * Stand-in for nend's banner view (the ad service is not rebuilt): a green box named nend. A
 * request answers on the main thread with an ad when the device is online and both IDs are set,
 * and reloads on its own until paused.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class NendAdView extends TextView {

	/** Time between automatic reloads, in ms. */
	public static final long RELOAD_INTERVAL = 60000;

	private final int mSpotId;
	private final String mApiKey;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private NendAdListener mListener;
	private boolean mReload = true;

	private final Runnable mRequest = new Runnable() {
		public void run() {
			NetworkInfo ni = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (ni != null && ni.isConnected() && mSpotId != 0 && !TextUtils.isEmpty(mApiKey)) {
				mListener.onReceiveAd(NendAdView.this);
				if (mReload) {
					mHandler.postDelayed(mRequest, RELOAD_INTERVAL);
				}
			} else {
				mListener.onFailedToReceiveAd(NendAdView.this);
			}
		}
	};

	public NendAdView(Context context, int spotId, String apiKey) {
		super(context);
		mSpotId = spotId;
		mApiKey = apiKey;
		setText("nend");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF2E7D32);
		setGravity(Gravity.CENTER);
	}

	public void setListener(NendAdListener listener) {
		mListener = listener;
	}

	public void loadAd() {
		mHandler.post(mRequest);
	}

	/** Stops the automatic reload. */
	public void pause() {
		mReload = false;
		mHandler.removeCallbacks(mRequest);
	}
}
