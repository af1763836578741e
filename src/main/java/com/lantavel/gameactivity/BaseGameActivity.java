/*
 * Ties a GamesClient connection to the activity's visible lifetime: the client is created in
 * onCreate with this activity as listener, connected in onStart and disconnected in onStop.
 * Connection callbacks become the subclass's onSignInSucceeded or onSignInFailed, and isSignedIn
 * just reports whether the client is connected.
 */
package com.lantavel.gameactivity;

import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Holds the Play Games client: signs in when the activity starts and signs out when it stops.
 */
public abstract class BaseGameActivity extends Cocos2dxActivity implements GamesClient.ConnectionListener {

	private GamesClient mGamesClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGamesClient = new GamesClient(this, this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGamesClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGamesClient.disconnect();
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	/**
	 * Retrying sign-in is another connect; the result still arrives through onConnected or
	 * onConnectionFailed.
	 */
	public void beginUserInitiatedSignIn() {
		mGamesClient.connect();
	}

	@Override
	public void onConnected() {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed() {
		onSignInFailed();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}
