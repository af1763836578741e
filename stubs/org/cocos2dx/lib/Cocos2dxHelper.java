/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the engine is not rebuilt): the app's
 * package, and the engine's user defaults kept in the app's SharedPreferences.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {

	public static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static Context sContext;

	static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static String getCocos2dxPackageName() {
		return sContext.getPackageName();
	}

	public static void setBoolForKey(String key, boolean value) {
		SharedPreferences prefs = sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		prefs.edit().putBoolean(key, value).apply();
	}
}
