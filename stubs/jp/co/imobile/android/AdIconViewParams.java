/*
 * Stand-in for i-mobile's AdIconViewParams (the ad service is not rebuilt): sizes in dp, the title
 * colour and its shadow.
 */
package jp.co.imobile.android;

import android.content.Context;

public class AdIconViewParams {

	final float mDensity;
	int mLayoutWidth;
	int mIconSize;
	int mMarginTop;
	int mMarginLeft;
	int mMarginRight;
	int mSpaceMargin;
	int mTitleColor;
	boolean mTitleShadow = true;

	public AdIconViewParams(Context context) {
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	int px(int dp) {
		return (int) (dp * mDensity);
	}

	public void setAdIconViewLayoutWidth(int width) {
		mLayoutWidth = width;
	}

	public void setIconSize(int size) {
		mIconSize = size;
	}

	public void setIconMarginTop(int margin) {
		mMarginTop = margin;
	}

	public void setIconMarginLeft(int margin) {
		mMarginLeft = margin;
	}

	public void setIconMarginRight(int margin) {
		mMarginRight = margin;
	}

	public void setIconSpaceMargin(int margin) {
		mSpaceMargin = margin;
	}

	public void setIconTitleFontColor(int color) {
		mTitleColor = color;
	}

	public void setIconTitleShadowEnable(boolean enable) {
		mTitleShadow = enable;
	}
}
