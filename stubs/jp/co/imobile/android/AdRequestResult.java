/*
 * Stand-in for i-mobile's AdRequestResult (the ad service is not rebuilt).
 */
package jp.co.imobile.android;

public enum AdRequestResult {
	SUCCEEDED,
	FAILED
}
