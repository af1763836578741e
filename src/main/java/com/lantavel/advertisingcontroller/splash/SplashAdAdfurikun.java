/*
 * Shows an interstitial ad through the ad SDK and reports back through the SDK's finish callbacks.
 * init registers a setting for the held activity using mAdfurikunAppId, so that field must be set
 * before init runs. showExitSlpahAd shows the ad at index 0 with this object as listener.
 * onSplashAdDestroy finalizes every SDK ad.
 */
package com.lantavel.advertisingcontroller.splash;

import android.app.Activity;

import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;
import jp.tjkapp.adfurikunsdk.OnAdfurikunIntersAdFinishListener;

public class SplashAdAdfurikun extends SplashAd implements OnAdfurikunIntersAdFinishListener {

	public String mAdfurikunAppId = "";
	public SplashAdAdfurikun(Activity activity) {
		super(activity);
	}

	// アドフリくんの情報をセット
	public void init() {
		AdfurikunIntersAd.addIntersAdSetting(mActivityRef.get(),
											 mAdfurikunAppId,
											 1,
											 0,
											 "ダウンロード",
											 "キャンセル",
											 "アプリ終了");
	}

	// スプラッシュアドを破棄。
	@Override
	public void onSplashAdDestroy() {
		AdfurikunIntersAd.adfurikunIntersAdFinalizeAll();
	}

	// スプラッシュアドを表示。
	@Override
	public void showExitSlpahAd() {
		AdfurikunIntersAd.showIntersAd(mActivityRef.get(), 0, this);
	}

	@Override
	public void onAdfurikunIntersAdClose(int adIndex) { }

	@Override
	public void onAdfurikunIntersAdCustomClose(int adIndex) {
		// A custom close sends the whole task to the background instead of finishing the activity.
		mActivityRef.get().moveTaskToBack(true);
	}

	@Override
	public void onAdfurikunIntersAdError(int adIndex, int errorCode) { }

	@Override
	public void onAdfurikunIntersAdMaxEnd(int adIndex) { }

	@Override
	public void onAdfurikunIntersAdSkip(int adIndex) { }
}
