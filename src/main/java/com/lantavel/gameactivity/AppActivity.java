/*
 * Sets up the game's ads when the activity is created and passes lifecycle and back-key events on
 * to them. The screen mapping is set first because banner positioning and icon placement convert
 * design coordinates through ScreenSetting. Each ad object gets its IDs before init. The banner is
 * positioned only after init has added its views. The icon page and splash ad stay in fields for
 * the later callbacks.
 */
package com.lantavel.gameactivity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import com.lantavel.advertisingcontroller.ScreenSetting;
import com.lantavel.advertisingcontroller.banner.BannerAd;
import com.lantavel.advertisingcontroller.icon.IconAdPageTitlePortraitAst;
import com.lantavel.advertisingcontroller.splash.SplashAdAdfurikun;

/**
 * The activity Android starts, and the ad library's example: a banner at the top, the portrait
 * icon row at the bottom and the exit splash ad on back. The IDs are examples.
 */
public class AppActivity extends GameActivity {

	private IconAdPageTitlePortraitAst mIconAdPage;
	private SplashAdAdfurikun mSplashAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// The design area is 320 by 480, so on a 720 by 1280 screen the scale is min(2.25, 2.67) =
		// 2.25 and the top offset is (1280 − 1080) / 2 = 100.
		ScreenSetting.setScreenSize(metrics.widthPixels, metrics.heightPixels, 320, 480);

		BannerAd bannerAd = new BannerAd();
		bannerAd.mNendAPIKey = "example-nend-api-key";
		bannerAd.mNendSpotId = 1001;
		bannerAd.mImobliePushlisherId = 2001;
		bannerAd.mImoblieMediaId = 2002;
		bannerAd.mImoblieStopId = 2003;
		bannerAd.mAdLantisPublisherId = "example-adlantis-publisher";
		bannerAd.mDFPUnitId = "/1000/example-dfp-unit";
		bannerAd.init(this, "example-adwhirl-key", false);
		bannerAd.adjustPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		mIconAdPage = new IconAdPageTitlePortraitAst(this);
		mIconAdPage.mAstMediaCode = "example-ast-media";
		mIconAdPage.init(this, Color.WHITE, android.R.drawable.ic_menu_more, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHouseAppList();
			}
		});

		mSplashAd = new SplashAdAdfurikun(this);
		mSplashAd.mAdfurikunAppId = "example-adfurikun-app";
		mSplashAd.init();
	}

	@Override
	public void onBackPressed() {
		// Back never reaches the default handler; only the exit dialog's close button sends the
		// task to the background.
		mSplashAd.showExitSlpahAd();
	}

	@Override
	public void onResume() {
		super.onResume();
		mIconAdPage.onIconAdResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mIconAdPage.onIconAdPause();
	}

	@Override
	public void onDestroy() {
		// The splash ad is released before the activity is torn down.
		mSplashAd.onSplashAdDestroy();
		super.onDestroy();
	}
}
