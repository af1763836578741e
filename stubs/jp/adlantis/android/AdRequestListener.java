/*
 * Stand-in for Adlantis' AdRequestListener (the ad service is not rebuilt).
 */
package jp.adlantis.android;

public interface AdRequestListener {
	void onReceiveAd(AdRequestNotifier sender);
	void onFailedToReceiveAd(AdRequestNotifier sender);
	void onTouchAd(AdRequestNotifier sender);
}
