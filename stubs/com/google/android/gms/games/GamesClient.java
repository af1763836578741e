/*
 * Stand-in for Google Play Games' GamesClient (the sign-in service is not rebuilt): the player is
 * the device's first Google account, and connecting fails when there is none.
 */
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GamesClient {

	private static final String LOG_TAG = GamesClient.class.getSimpleName();

	public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

	public interface ConnectionListener {
		void onConnected();
		void onConnectionFailed();
	}

	private final Context mContext;
	private final ConnectionListener mListener;
	private Player mPlayer;

	public GamesClient(Context context, ConnectionListener listener) {
		mContext = context;
		mListener = listener;
	}

	/** Answers on the main thread, as the service does. */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
				if (accounts.length == 0) {
					mPlayer = null;
					mListener.onConnectionFailed();
				} else {
					mPlayer = new Player(accounts[0].name);
					mListener.onConnected();
				}
			}
		});
	}

	public void disconnect() {
		mPlayer = null;
	}

	public boolean isConnected() {
		return mPlayer != null;
	}

	public Player getCurrentPlayer() {
		return mPlayer;
	}

	public void submitScore(String leaderboardId, long score) {
		Log.i(LOG_TAG, "submitScore " + leaderboardId + " " + score);
	}

	public Intent getAllLeaderboardsIntent() {
		return new Intent(ACTION_VIEW_LEADERBOARDS);
	}
}
