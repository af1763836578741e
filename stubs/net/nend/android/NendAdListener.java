/*
 * Stand-in for nend's NendAdListener (the ad service is not rebuilt).
 */
package net.nend.android;

public interface NendAdListener {
	void onReceiveAd(NendAdView view);
	void onFailedToReceiveAd(NendAdView view);
	void onClick(NendAdView view);
	void onDismissScreen(NendAdView view);
}
