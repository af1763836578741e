/*
 * Stand-in for i-mobile's icon view (the ad service is not rebuilt): start() fills it, on the main
 * thread, with its count of icons (an orange square and a title each) sized and coloured by its
 * params, when the device is online and the IDs are set.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdIconView extends LinearLayout {

	private final int mMediaId;
	private final int mSpotId;
	private final int mCount;
	private final AdIconViewParams mParams;

	private AdIconView(Activity activity, int mediaId, int spotId, int count, AdIconViewParams params) {
		super(activity);
		mMediaId = mediaId;
		mSpotId = spotId;
		mCount = count;
		mParams = params;
	}

	public static AdIconView create(Activity activity, int mediaId, int spotId, int count, AdIconViewParams params) {
		return new AdIconView(activity, mediaId, spotId, count, params);
	}

	public void start() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				NetworkInfo ni = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (ni == null || !ni.isConnected() || mMediaId == 0 || mSpotId == 0) {
					return;
				}
				removeAllViews();
				for (int i = 0; i < mCount; i++) {
					LinearLayout icon = new LinearLayout(getContext());
					icon.setOrientation(VERTICAL);
					icon.setGravity(Gravity.CENTER_HORIZONTAL);
					icon.setPadding(mParams.px(mParams.mMarginLeft), mParams.px(mParams.mMarginTop), mParams.px(mParams.mMarginRight), 0);

					View image = new View(getContext());
					image.setBackgroundColor(0xFFFF9800);
					LayoutParams imageParams = new LayoutParams(mParams.px(mParams.mIconSize), mParams.px(mParams.mIconSize));
					imageParams.bottomMargin = mParams.px(mParams.mSpaceMargin);
					icon.addView(image, imageParams);

					TextView title = new TextView(getContext());
					title.setText("i-mobile");
					title.setTextColor(mParams.mTitleColor);
					if (mParams.mTitleShadow) {
						title.setShadowLayer(1, 1, 1, Color.BLACK);
					}
					icon.addView(title);
					addView(icon, new LayoutParams(mParams.px(mParams.mLayoutWidth), LayoutParams.WRAP_CONTENT));
				}
			}
		});
	}
}
