/*
 * Stand-in for i-mobile's AdViewRequestListener (the ad service is not rebuilt).
 */
package jp.co.imobile.android;

public interface AdViewRequestListener {
	void onCompleted(AdRequestResult result, AdView sender);
	void onFailed(AdRequestResult result, AdView sender);
}
