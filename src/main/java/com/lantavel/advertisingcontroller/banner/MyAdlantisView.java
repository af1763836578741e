/*
 * Subclasses AdlantisView with only a context constructor, which hands the context straight to the
 * parent.
 */
package com.lantavel.advertisingcontroller.banner;

import android.content.Context;

import jp.adlantis.android.AdlantisView;

/**
 * BannerAdのAdlantisビュー
 */
public class MyAdlantisView extends AdlantisView {

    public MyAdlantisView(Context context) {
        super(context);
    }
}
