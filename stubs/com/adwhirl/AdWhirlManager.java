/*
 * Stand-in for AdWhirl's AdWhirlManager (the ad service is not rebuilt): keeps the config timeout
 * and how many networks a rotation may still roll over to.
 */
package com.adwhirl;

public class AdWhirlManager {

	public static long configExpireTimeout;

	int rolloversLeft;

	public static void setConfigExpireTimeout(long timeout) {
		configExpireTimeout = timeout;
	}

	/** Ends the rotation's rollover: a network has shown its ad. */
	public void resetRollover() {
		rolloversLeft = 0;
	}
}
