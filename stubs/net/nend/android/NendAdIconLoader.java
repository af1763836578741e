/*
 * Stand-in for nend's icon loader (the ad service is not rebuilt): no page of this project creates
 * one, so resume and pause have no loading to start or stop.
 */
package net.nend.android;

public class NendAdIconLoader {

	public interface OnReceiveListner {
		void onReceiveAd(NendAdIconView iconView);
	}

	public void resume() {
	}

	public void pause() {
	}
}
