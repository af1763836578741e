package com.lantavel.advertisingcontroller;

import android.graphics.Point;
import android.graphics.PointF;

/**
 * Maps the game's design coordinates (origin top-left, y downward) to pixels of the game view.
 * The whole design area is shown at one scale on both axes, centred in the frame.
 */
public class ScreenSetting {

	private static float mFrameWidth = 0;
	private static float mFrameHeight = 0;
	private static float mWidth = 0;
	private static float mHeight = 0;
	private static PointF mScale = new PointF(1.0f, 1.0f);
	private static PointF mOffset = new PointF(0, 0);

	/**
	 * Called once at start with the game view's size in pixels and the design size.
	 */
	public static void setScreenSize(float frameWidth, float frameHeight, float width, float height) {
		mFrameWidth = frameWidth;
		mFrameHeight = frameHeight;
		mWidth = width;
		mHeight = height;
		float scale = Math.min(frameWidth / width, frameHeight / height);
		mScale = new PointF(scale, scale);
		mOffset = new PointF((frameWidth - width * scale) / 2, (frameHeight - height * scale) / 2);
	}

	public static PointF getScale() {
		return mScale;
	}

	public static Point convertPoint(float x, float y) {
		return new Point(Math.round(mOffset.x + x * mScale.x), Math.round(mOffset.y + y * mScale.y));
	}

	public static float getFrameWidth() {
		return mFrameWidth;
	}

	public static float getFrameHeight() {
		return mFrameHeight;
	}

	public static float getWidth() {
		return mWidth;
	}

	public static float getHeight() {
		return mHeight;
	}
}
