/*
 * Stand-in for the Google ads SDK's AdRequest (the ad service is not rebuilt): the test devices
 * that ask for test ads.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	public enum ErrorCode {
		NETWORK_ERROR,
		INVALID_REQUEST
	}

	private final Set<String> mTestDevices = new HashSet<String>();

	public AdRequest addTestDevice(String deviceId) {
		mTestDevices.add(deviceId);
		return this;
	}

	public boolean isTestRequest() {
		return !mTestDevices.isEmpty();
	}
}
