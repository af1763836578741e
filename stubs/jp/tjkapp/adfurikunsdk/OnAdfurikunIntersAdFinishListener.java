/*
 * Stand-in for Adfurikun's interstitial listener (the ad service is not rebuilt).
 */
package jp.tjkapp.adfurikunsdk;

public interface OnAdfurikunIntersAdFinishListener {
	void onAdfurikunIntersAdClose(int adIndex);
	void onAdfurikunIntersAdCustomClose(int adIndex);
	void onAdfurikunIntersAdError(int adIndex, int errorCode);
	void onAdfurikunIntersAdMaxEnd(int adIndex);
	void onAdfurikunIntersAdSkip(int adIndex);
}
