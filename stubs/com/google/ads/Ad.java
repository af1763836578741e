/*
 * Stand-in for the Google ads SDK's Ad (the ad service is not rebuilt).
 */
package com.google.ads;

public interface Ad {
}
