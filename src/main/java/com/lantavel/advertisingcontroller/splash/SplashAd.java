/*
 * Base for splash ads that holds the host activity only weakly, so subclasses can show and release
 * an ad without pinning the activity.
 */
package com.lantavel.advertisingcontroller.splash;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class SplashAd {
    protected WeakReference<Activity> mActivityRef = null;
    public SplashAd(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
    }
    public abstract void showExitSlpahAd();
    public abstract void onSplashAdDestroy();
}
