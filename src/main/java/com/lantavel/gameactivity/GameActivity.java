/*
 * Runs the game's Android activity and exposes static entry points for opening links, share
 * intents, Play Games scores and leaderboards, review prompts, a network check, toasts and a
 * counted progress dialog. The static mActivityRef is set in onCreate and nulled in onDestroy.
 * Every static helper checks it, and most re-check it inside a Runnable posted to the UI thread,
 * because the activity may be destroyed between posting and running. Sign-in success is passed to
 * native code on the GL thread. Review choices persist as boolean keys through Cocos2dxHelper. The
 * lifecycle overrides only log.
 */
package com.lantavel.gameactivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.games.Player;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.cocos2dx.lib.Cocos2dxHelper;

public class GameActivity extends BaseGameActivity {

	private static final String LOG_TAG = GameActivity.class.getSimpleName();

	/**
	 * Static so that static helpers can reach the live activity; weak so that a leftover reference
	 * does not keep the activity in memory.
	 */
	static WeakReference<GameActivity> mActivityRef = null;


	/**
	 * Shared by showProgressDialog and hideProgressDialog; null whenever no dialog has been
	 * created or the last one was dismissed.
	 */
	protected ProgressDialog mProgressDialog;
	/**
	 * Number of outstanding show calls; the dialog is dismissed when this drops to zero or below.
	 */
	protected int mProgressDialogCount;





	// ライフサイクル

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.w(LOG_TAG, "onCreate(" + savedInstanceState + ")");
		super.onCreate(savedInstanceState);
		// Stored on every creation, so a recreated activity replaces the old one as the target of
		// the static helpers.
		mActivityRef = new WeakReference<GameActivity>(this);

		// ボリュームボタンでBGMが変更できるようにする
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.w(LOG_TAG, "onDestroy");
		// After this, helpers do nothing and queued Runnables return early.
		mActivityRef = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.w(LOG_TAG, "onStart");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.w(LOG_TAG, "onStop");
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.w(LOG_TAG, "onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.w(LOG_TAG, "onPause");
	}

	// Saving and Restoring the Activity State

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Log.w(LOG_TAG, "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.w(LOG_TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
	}







	// urlのリンクをブラウザで開ける
	static public void openHouseAppList() {
		// Starts the activity on the calling thread, unlike openURL, which posts to the UI thread.
		if(mActivityRef != null) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.maker-site.example/app_android/index.html"));
			mActivityRef.get().startActivity(i);
		}
	}

	public static void  openURL(final String text) {
		if (mActivityRef != null) {
			mActivityRef.get().runOnUiThread(new Runnable() {
				public void run() {
					if (mActivityRef == null) return;
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(text));
					mActivityRef.get().startActivity(i);
				}
			});
		}
	}



	public void postSNS(final String text, final String filePath) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra("sms_body", text);
		if(!TextUtils.isEmpty(filePath)) {
			intent.setType("image/png");
			String fullName = "content://" + Cocos2dxHelper.getCocos2dxPackageName() + "/"+filePath;
			Uri path = Uri.parse(fullName);
			intent.putExtra(Intent.EXTRA_STREAM, path);
		}
		startActivity(intent);
	}

	// SNS投稿文字Post処理
	public static void openTwitterPost(final String text, final String filePath) {
		// The same share intent as openFacebookPost; both delegate to postSNS with no per-service
		// target.
		if(mActivityRef != null) {
			mActivityRef.get().runOnUiThread(new Runnable() {
				public void run() {
					if (mActivityRef == null) return;
					mActivityRef.get().postSNS(text, filePath);
				}
			});
		}
	}

	public static void openFacebookPost(final String text, final String filePath) {
		if(mActivityRef != null) {
			mActivityRef.get().runOnUiThread(new Runnable() {
				public void run() {
					if (mActivityRef == null) return;
					mActivityRef.get().postSNS(text, filePath);
				}
			});
		}
	}

	public static void openLINEPost(final String text, final String filePath) {
		// Percent-encodes the whole text as UTF-8, so a space becomes '+'. If the encoding throws,
		// encodedText stays empty and only the bare path is opened. This runs on the calling
		// thread.
		if(mActivityRef != null) {
			//特殊文字の&は%26に変える
			String encodedText = "";
			try {
				encodedText = URLEncoder.encode(text, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://line.naver.jp/msg/text/"+encodedText));
			mActivityRef.get().startActivity(intent);
		}
	}








/**
 * Implemented natively; it receives the signed-in player's display name.
 */
private native static void nativeOnSignIn(String playerName);

@Override
public void onSignInFailed() {
	Log.w(LOG_TAG, "google-play-service onSignInFailed");
}


// サインイン成功時にプレイヤー名をネイティブ側へ通知する
@Override
public void onSignInSucceeded() {
	final Player p = getGamesClient().getCurrentPlayer();
	if (p == null) {
		Log.w(LOG_TAG, "mGamesClient.getCurrentPlayer() is NULL!");
	} else {
		Log.w(LOG_TAG, p.getDisplayName() + " are loged in");
		// The native call is queued through runOnGLThread instead of being made on this callback's
		// thread.
		runOnGLThread(new Runnable() {
			public void run() {
				nativeOnSignIn(p.getDisplayName());
			}
		});
	}
}






// スコアの送信
public static void  submitScore(final String id, final long score) {
	// Scores are sent only while signed in; otherwise the call is dropped without notice.
	if (mActivityRef != null) {
		mActivityRef.get().runOnUiThread(new Runnable() {
			public void run() {
				if (mActivityRef == null) return;
				if (mActivityRef.get().isSignedIn()) {
					mActivityRef.get().getGamesClient().submitScore(id, score);
				}
			}
		});
	}
}

// リーダーボードの表示
public static void showLeaderboard() {
	// When signed in, this opens all leaderboards with request code 0. Otherwise it starts a
	// user-initiated sign-in instead of showing the board.
	if (mActivityRef != null) {
		mActivityRef.get().runOnUiThread(new Runnable() {
			public void run() {
				if (mActivityRef == null) return;
				if (mActivityRef.get().isSignedIn()) {
					mActivityRef.get().startActivityForResult(mActivityRef.get().getGamesClient().getAllLeaderboardsIntent(), 0);
				} else {
					mActivityRef.get().beginUserInitiatedSignIn();
				}
			}
		});
	}
}






// アプリ評価リクエストダイアログ
static public void openReviewDialog(final String title) {
	// The title appears twice in the fixed message. Writing a review sets RequestReview.wrote and
	// opens the store page for this package. Never showing again sets RequestReview.ignore.
	// Outside touches do not close the dialog, but back does, since it is cancelable.
	if (mActivityRef != null) {
		mActivityRef.get().runOnUiThread(new Runnable() {
			public void run() {
				if (mActivityRef == null) return;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivityRef.get());
				alertDialogBuilder.setTitle("アプリの評価");
				alertDialogBuilder.setMessage(title + "を遊んで頂きありがとうございます。"+title+"の評価を書いて頂けますか？");
				alertDialogBuilder.setPositiveButton("レビューを書く",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Cocos2dxHelper.setBoolForKey("RequestReview.wrote", true);
						Uri uri = Uri.parse("market://details?id=" + Cocos2dxHelper.getCocos2dxPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mActivityRef.get().startActivity(intent);
					}
				});
				alertDialogBuilder.setNegativeButton("今後表示しない",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Cocos2dxHelper.setBoolForKey("RequestReview.ignore", true);
					}
				});
				alertDialogBuilder.setCancelable(true);

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
		});
	}
}



static native void nativeReviewAccepted(String eventName);


static public void openReviewDialogWithCallback(final String title, final String eventName) {

	// The same dialog, but the title is the whole message and an extra later button stores
	// nothing. A non-empty eventName is passed to nativeReviewAccepted before the store opens.
	if (mActivityRef != null) {
		mActivityRef.get().runOnUiThread(new Runnable() {
			public void run() {
				if (mActivityRef == null) return;
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivityRef.get());
				alertDialogBuilder.setTitle("アプリの評価");
				alertDialogBuilder.setMessage(title);
				alertDialogBuilder.setPositiveButton("レビューを書く",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!TextUtils.isEmpty(eventName)) {
							nativeReviewAccepted(eventName);
						}
						Cocos2dxHelper.setBoolForKey("RequestReview.wrote", true);
						Uri uri = Uri.parse("market://details?id=" + Cocos2dxHelper.getCocos2dxPackageName());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						mActivityRef.get().startActivity(intent);
					}
				});
				alertDialogBuilder.setNeutralButton("あとで書く",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialogBuilder.setNegativeButton("今後表示しない",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Cocos2dxHelper.setBoolForKey("RequestReview.ignore", true);
					}
				});
				alertDialogBuilder.setCancelable(true);

				AlertDialog alertDialog = alertDialogBuilder.create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
		});
	}
}


// 通信環境のチェックとアラートの表示
static public boolean checkReachabilityAndAlert() {
	// Returns true only when an active network exists and reports connected. Otherwise it returns
	// false at once and the alert appears later on the UI thread. With no activity, it returns
	// false without alerting.
	boolean result =false;
	if (mActivityRef != null) {
		ConnectivityManager cm = (ConnectivityManager)mActivityRef.get().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null && cm.getActiveNetworkInfo().isConnected()) {
			result =true;
		} else {
			mActivityRef.get().runOnUiThread(new Runnable() {
				public void run() {
					if (mActivityRef == null) return;
					new AlertDialog.Builder(mActivityRef.get())
							.setMessage("ネットワークに接続できません。インターネットに接続をご確認のうえ再度お試しください。")
							.setCancelable(false)
							.setPositiveButton("OK",null).show();
				}
			});
		}
	}
	return result;
}



static public void toastMakeText(final String msg){
	if (mActivityRef != null) {
		mActivityRef.get().runOnUiThread(new Runnable() {
			public void run() {
				if (mActivityRef == null) return;
				Toast toast=Toast.makeText(mActivityRef.get(), msg, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		});
	}
}

// ネットワークアクセス時の時間がかかる様子のDialog to UIThread
static public void showProgressDialog() {
	if (mActivityRef != null) {
		mActivityRef.get().runOnUiThread(new Runnable() {
			public void run() {
				if (mActivityRef == null) return;
				GameActivity activity = mActivityRef.get();
				// The first show creates the dialog and sets the count to 1. Each further show,
				// while the dialog exists, adds one.
				if (activity.mProgressDialog == null) {
					activity.mProgressDialog = new ProgressDialog(activity);
					activity.mProgressDialog.setMessage("しばらくお待ちください。");
					activity.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					activity.mProgressDialog.setCancelable(false);
					activity.mProgressDialog.setCanceledOnTouchOutside(false);
					activity.mProgressDialog.show();
					activity.mProgressDialogCount = 1;
				} else {
					activity.mProgressDialogCount++;
				}
			}
		});
	}
}
static public void hideProgressDialog() {
	if (mActivityRef != null) {
		mActivityRef.get().runOnUiThread(new Runnable() {
			public void run() {
				if (mActivityRef == null) return;
				GameActivity activity = mActivityRef.get();
				// Each hide subtracts one, and the dialog closes once the count reaches zero, with
				// the count clamped at 0. For example, two shows then two hides give counts 1, 2,
				// 1, 0, and the dialog is dismissed on the second hide.
				activity.mProgressDialogCount--;
				if (activity.mProgressDialogCount <= 0) {
					if (activity.mProgressDialog != null) {
						activity.mProgressDialog.dismiss();
						activity.mProgressDialog = null;
					}
					activity.mProgressDialogCount = 0;
				}
			}
		});
	}
}

}
