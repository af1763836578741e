/*
 * Stand-in for Adlantis' AdRequestNotifier (the ad service is not rebuilt).
 */
package jp.adlantis.android;

public interface AdRequestNotifier {
	void addRequestListener(AdRequestListener listener);
	void removeRequestListener(AdRequestListener listener);
}
