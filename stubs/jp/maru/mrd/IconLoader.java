/*
 * Stand-in for mrd's icon loader (the ad service is not rebuilt): it fills its cells on the main
 * thread when the device is online and the media code is set, on startLoading(), on refresh() and
 * every refresh interval while loading.
 */
package jp.maru.mrd;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class IconLoader<T> {

	private final String mMediaCode;
	private final Context mContext;
	private final List<IconCell> mCells = new ArrayList<IconCell>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mRefreshInterval = 60;
	private boolean mLoading;
	private int mLoads;

	private final Runnable mLoad = new Runnable() {
		public void run() {
			NetworkInfo ni = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (ni != null && ni.isConnected() && !TextUtils.isEmpty(mMediaCode)) {
				mLoads++;
				for (IconCell cell : mCells) {
					cell.fill(mLoads);
				}
			}
			if (mLoading) {
				mHandler.postDelayed(mLoad, mRefreshInterval * 1000L);
			}
		}
	};

	public IconLoader(String mediaCode, Context context) {
		mMediaCode = mediaCode;
		mContext = context;
	}

	void add(IconCell cell) {
		mCells.add(cell);
	}

	/** In seconds. */
	public void setRefreshInterval(int seconds) {
		mRefreshInterval = seconds;
	}

	public void startLoading() {
		mLoading = true;
		refresh();
	}

	public void stopLoading() {
		mLoading = false;
		mHandler.removeCallbacks(mLoad);
	}

	public void refresh() {
		mHandler.removeCallbacks(mLoad);
		mHandler.post(mLoad);
	}
}
