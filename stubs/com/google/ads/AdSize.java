/*
 * Stand-in for the Google ads SDK's AdSize (the ad service is not rebuilt): the ad view is sized by
 * the layout that shows it.
 */
package com.google.ads;

public class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
