/*
 * Stand-in for Adlantis' banner view (the ad service is not rebuilt): a blue box named Adlantis
 * with the number of the ad it shows. Setting the publisher ID requests ads; the answer comes on
 * the main thread, with ads when the device is online and the ID is set.
 */
package jp.adlantis.android;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AdlantisView extends TextView implements AdRequestNotifier {

	private final List<AdRequestListener> mListeners = new ArrayList<AdRequestListener>();
	private int mAdNumber = 1;

	public AdlantisView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1565C0);
		setGravity(Gravity.CENTER);
	}

	public void setPublisherID(final String publisherId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NetworkInfo ni = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				boolean received = ni != null && ni.isConnected() && !TextUtils.isEmpty(publisherId);
				if (received) {
					setText("Adlantis " + mAdNumber);
				}
				// A listener may remove itself while it is told.
				for (AdRequestListener listener : new ArrayList<AdRequestListener>(mListeners)) {
					if (received) {
						listener.onReceiveAd(AdlantisView.this);
					} else {
						listener.onFailedToReceiveAd(AdlantisView.this);
					}
				}
			}
		});
	}

	public void addRequestListener(AdRequestListener listener) {
		mListeners.add(listener);
	}

	public void removeRequestListener(AdRequestListener listener) {
		mListeners.remove(listener);
	}

	public void showNextAd() {
		mAdNumber++;
		setText("Adlantis " + mAdNumber);
	}
}
