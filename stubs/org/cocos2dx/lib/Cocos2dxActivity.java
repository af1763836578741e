/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt): the content is
 * one full-screen plain view standing for the game's GL view, and runOnGLThread queues work on one
 * thread standing for the GL thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

public class Cocos2dxActivity extends Activity {

	private HandlerThread mGLThread;
	private Handler mGLHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		View glView = new View(this);
		glView.setBackgroundColor(Color.DKGRAY);
		setContentView(glView);
		mGLThread = new HandlerThread("GLThread");
		mGLThread.start();
		mGLHandler = new Handler(mGLThread.getLooper());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mGLThread.quitSafely();
	}

	public void runOnGLThread(Runnable runnable) {
		mGLHandler.post(runnable);
	}
}
