/*
 * Replaces GameActivity's two native static methods under Robolectric. Each call appends its
 * method name and argument, for example "nativeOnSignIn Alice", to a shared list instead of
 * running native code.
 */
package com.lantavel.gameactivity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Records GameActivity's calls into the game's native library, which is not here. */
@Implements(GameActivity.class)
public class ShadowGameActivity extends ShadowActivity {

	/**
	 * Static and never cleared in this file.
	 */
	static final List<String> nativeCalls = new ArrayList<String>();

	@Implementation
	protected static void nativeOnSignIn(String playerName) {
		nativeCalls.add("nativeOnSignIn " + playerName);
	}

	@Implementation
	protected static void nativeReviewAccepted(String eventName) {
		nativeCalls.add("nativeReviewAccepted " + eventName);
	}
}
