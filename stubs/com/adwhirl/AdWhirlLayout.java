/*
 * Stand-in for AdWhirl's AdWhirlLayout (the ad service and its server config are not rebuilt).
 * The networks are the custom events of the AdWhirlInterface object: its public no-argument
 * methods named performEvent..., in name order. Each rotation calls the next one in turn (round
 * robin, standing for the server's weighted pick), and rollover() the one after it.
 */
package com.adwhirl;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class AdWhirlLayout extends RelativeLayout {

	private static final String LOG_TAG = AdWhirlLayout.class.getSimpleName();

	/** Time between rotations, in ms. */
	public static final long CYCLE = 30000;

	public interface AdWhirlInterface {
		void adWhirlGeneric();
	}

	public final AdWhirlManager adWhirlManager = new AdWhirlManager();
	public final Handler handler = new Handler(Looper.getMainLooper());

	private AdWhirlInterface mInterface;
	private final List<Method> mNetworks = new ArrayList<Method>();
	private int mLast = -1;
	private int mMaxWidth;
	private int mMaxHeight;

	private final Runnable mRotation = new Runnable() {
		public void run() {
			if (mNetworks.isEmpty()) {
				return;
			}
			adWhirlManager.rolloversLeft = mNetworks.size() - 1;
			callNext();
		}
	};

	public AdWhirlLayout(Activity activity, String key) {
		super(activity);
		handler.post(mRotation);
	}

	public void setAdWhirlInterface(AdWhirlInterface adWhirlInterface) {
		mInterface = adWhirlInterface;
		mNetworks.clear();
		for (Method method : adWhirlInterface.getClass().getMethods()) {
			if (method.getName().startsWith("performEvent") && method.getParameterTypes().length == 0) {
				mNetworks.add(method);
			}
		}
		mNetworks.sort(Comparator.comparing(Method::getName));
	}

	public void setMaxWidth(int width) {
		mMaxWidth = width;
	}

	public void setMaxHeight(int height) {
		mMaxHeight = height;
	}

	/** Calls the network after the last tried, or schedules the next rotation once all were tried. */
	public void rollover() {
		if (adWhirlManager.rolloversLeft > 0) {
			adWhirlManager.rolloversLeft--;
			callNext();
		} else {
			rotateThreadedDelayed();
		}
	}

	public void rotateThreadedDelayed() {
		handler.removeCallbacks(mRotation);
		handler.postDelayed(mRotation, CYCLE);
	}

	private void callNext() {
		mLast = (mLast + 1) % mNetworks.size();
		Method network = mNetworks.get(mLast);
		Log.i(LOG_TAG, "custom event " + network.getName());
		try {
			network.invoke(mInterface);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Makes the view this layout's only child, within the max width and height. */
	public static class ViewAdRunnable implements Runnable {
		private final AdWhirlLayout mLayout;
		private final View mView;

		public ViewAdRunnable(AdWhirlLayout layout, View view) {
			mLayout = layout;
			mView = view;
		}

		public void run() {
			if (mView.getParent() instanceof ViewGroup) {
				((ViewGroup) mView.getParent()).removeView(mView);
			}
			mLayout.removeAllViews();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mLayout.mMaxWidth, mLayout.mMaxHeight);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			mLayout.addView(mView, params);
		}
	}
}
