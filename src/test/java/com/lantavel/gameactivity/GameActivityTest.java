/*
 * Robolectric tests that launch AppActivity through setup, with ShadowGameActivity recording calls
 * into native code in nativeCalls. They call GameActivity's static helpers the way game code would
 * and check the started intents, dialogs, toasts, shared preferences and sign-in state. Several
 * helpers post their work to the main thread, so most checks follow an idle of the main looper.
 * Sign-in depends on whether a Google account was added to the shadow AccountManager before the
 * activity starts.
 */
package com.lantavel.gameactivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.google.android.gms.games.GamesClient;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGameActivity.class)
public class GameActivityTest {

	private Application app;
	private ActivityController<AppActivity> controller;
	private AppActivity activity;

	@Before
	public void setUp() {
		// nativeCalls is static and would otherwise carry calls over from earlier tests.
		ShadowGameActivity.nativeCalls.clear();
		app = RuntimeEnvironment.getApplication();
	}

	private void launch() {
		// setup runs create, start and resume, so the games client connects during launch.
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		activity = controller.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void addGoogleAccount(String name) {
		shadowOf(AccountManager.get(app)).addAccount(new Account(name, "com.google"));
	}

	private Intent nextStarted() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private SharedPreferences prefs() {
		// Review answers are stored in the same preferences file the engine helper uses.
		return app.getSharedPreferences(Cocos2dxHelper.PREFS_NAME, Context.MODE_PRIVATE);
	}

	private static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void launchKeepsInstanceAndMusicVolume_helpersDoNothingAfterDestroy() throws Exception {
		launch();
		// The activity stores itself in the static mActivityRef, which the static helpers use.
		assertSame(activity, GameActivity.mActivityRef.get());
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());

		// openURL called off the main thread is not carried out until the main looper runs, and
		// here the activity is destroyed first.
		Thread gameThread = new Thread(() -> GameActivity.openURL("https://example.com/"));
		gameThread.start();
		gameThread.join();
		controller.pause().stop().destroy();
		idle();
		// Once the activity is destroyed, these helpers must start nothing and show no dialog, and
		// neither may the openURL queued before destroy.
		GameActivity.openHouseAppList();
		GameActivity.openURL("https://example.com/");
		GameActivity.showProgressDialog();
		idle();
		assertNull(nextStarted());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void openHouseAppListAndOpenURL() {
		launch();
		// openHouseAppList starts its ACTION_VIEW intent without an idle, while openURL needs one.
		GameActivity.openHouseAppList();
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://api.maker-site.example/app_android/index.html", intent.getDataString());

		GameActivity.openURL("https://example.com/page");
		idle();
		intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://example.com/page", intent.getDataString());
	}

	@Test
	public void shareWithoutAndWithFile_providerServesTheFile() throws Exception {
		launch();
		// An empty file path shares text only, copied into both EXTRA_TEXT and sms_body.
		GameActivity.openTwitterPost("hello", "");
		idle();
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("text/plain", intent.getType());
		assertEquals("hello", intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("hello", intent.getStringExtra("sms_body"));
		assertNull(intent.getParcelableExtra(Intent.EXTRA_STREAM));

		byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
		// Four bytes are written to the files folder and must come back unchanged through the
		// provider.
		Files.write(new File(app.getFilesDir(), "shot.png").toPath(), png);
		GameActivity.openFacebookPost("score", "shot.png");
		idle();
		intent = nextStarted();
		assertEquals("image/png", intent.getType());
		assertEquals("score", intent.getStringExtra(Intent.EXTRA_TEXT));
		Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI is the package authority followed by the file path, which
		// ShareFileProvider resolves under getFilesDir().
		assertEquals("content://" + app.getPackageName() + "/shot.png", stream.toString());
		try (InputStream in = app.getContentResolver().openInputStream(stream)) {
			assertArrayEquals(png, in.readAllBytes());
		}
	}

	@Test
	public void openLINEPostEncodesText() {
		launch();
		GameActivity.openLINEPost("A&B c", "");
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The text is form-encoded: & becomes %26 and the space becomes +.
		assertEquals("http://line.naver.jp/msg/text/A%26B+c", intent.getDataString());
	}

	@Test
	public void signInOnStartSendsPlayerNameOnGLThread() throws Exception {
		// Adding an account before launch lets the onStart connection succeed.
		addGoogleAccount("Taro");
		launch();
		assertTrue(activity.isSignedIn());
		CountDownLatch glThread = new CountDownLatch(1);
		// A task on the GL thread is used to wait until work queued there earlier has run, so the
		// sign-in call has been recorded.
		activity.runOnGLThread(glThread::countDown);
		assertTrue(glThread.await(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("nativeOnSignIn Taro"), ShadowGameActivity.nativeCalls);
	}

	@Test
	public void signInWithoutAccountFailsAndLogs() {
		launch();
		assertFalse(activity.isSignedIn());
		// Failure is only logged, and nothing reaches native code.
		assertTrue(ShadowLog.getLogsForTag("GameActivity").stream()
				.anyMatch(log -> log.msg.equals("google-play-service onSignInFailed")));
		assertTrue(ShadowGameActivity.nativeCalls.isEmpty());
	}

	@Test
	public void submitScoreReachesClientOnlyWhenSignedIn() {
		launch();
		// While signed out the score is dropped, and no GamesClient log appears.
		GameActivity.submitScore("board", 100);
		idle();
		assertTrue(ShadowLog.getLogsForTag("GamesClient").isEmpty());

		addGoogleAccount("Taro");
		// Sign-in started by the user after launch connects using the newly added account.
		activity.beginUserInitiatedSignIn();
		idle();
		GameActivity.submitScore("board", 200);
		idle();
		assertEquals("submitScore board 200", ShadowLog.getLogsForTag("GamesClient").get(0).msg);
	}

	@Test
	public void showLeaderboardSignedInAndSignedOut() {
		launch();
		addGoogleAccount("Taro");
		// While signed out, showLeaderboard starts nothing but begins a sign-in, which succeeds
		// now that an account exists.
		GameActivity.showLeaderboard();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertTrue(activity.isSignedIn());

		GameActivity.showLeaderboard();
		idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Once signed in, the leaderboard screen is started for result with request code 0.
		assertEquals(0, started.requestCode);
		assertEquals(GamesClient.ACTION_VIEW_LEADERBOARDS, started.intent.getAction());
	}

	@Test
	public void reviewDialogWriteAndIgnore() {
		launch();
		GameActivity.openReviewDialog("Game");
		idle();
		AlertDialog dialog = latestDialog();
		// The message starts with the given game title.
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("Gameを遊んで頂きありがとうございます。"));
		// The positive answer stores RequestReview.wrote and opens the market details page for
		// this package.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("RequestReview.wrote", false));
		assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

		GameActivity.openReviewDialog("Game");
		idle();
		// The negative answer stores RequestReview.ignore instead.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs().getBoolean("RequestReview.ignore", false));
	}

	@Test
	public void reviewDialogWithCallback() {
		launch();
		GameActivity.openReviewDialogWithCallback("Rate it?", "event1");
		idle();
		AlertDialog dialog = latestDialog();
		assertEquals("Rate it?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// After a positive answer the event name reaches native code.
		assertEquals(Arrays.asList("nativeReviewAccepted event1"), ShadowGameActivity.nativeCalls);
		assertTrue(prefs().getBoolean("RequestReview.wrote", false));
		assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

		// With an empty event name no native call is added, yet the market page still opens.
		GameActivity.openReviewDialogWithCallback("Rate it?", "");
		idle();
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, ShadowGameActivity.nativeCalls.size());
		assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());

		// Preferences are cleared so the next check can show that the neutral answer writes
		// nothing.
		prefs().edit().clear().commit();
		GameActivity.openReviewDialogWithCallback("Rate it?", "event1");
		idle();
		// The neutral answer stores nothing and opens nothing.
		latestDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(prefs().getAll().isEmpty());
		assertNull(nextStarted());
	}

	@Test
	public void reachabilityOnlineAndOffline() {
		launch();
		// The default shadow network counts as reachable, so no dialog is shown.
		assertTrue(GameActivity.checkReachabilityAndAlert());
		idle();
		assertNull(latestDialog());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network makes the check return false and show an alert with the
		// offline message.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(GameActivity.checkReachabilityAndAlert());
		idle();
		assertEquals("ネットワークに接続できません。インターネットに接続をご確認のうえ再度お試しください。",
				shadowOf(latestDialog()).getMessage().toString());
	}

	@Test
	public void toastIsLongAndCentred() {
		launch();
		GameActivity.toastMakeText("saved");
		idle();
		Toast toast = ShadowToast.getLatestToast();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, toast.getDuration());
		assertEquals(Gravity.CENTER, toast.getGravity());
	}

	@Test
	public void progressDialogStaysUntilAsManyHidesAsShows() {
		launch();
		// Shows are counted, so two shows need two hides before the dialog closes.
		GameActivity.showProgressDialog();
		GameActivity.showProgressDialog();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		GameActivity.hideProgressDialog();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		GameActivity.hideProgressDialog();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// A hide with nothing showing does not push the count below zero, so one later show needs
		// only one hide.
		GameActivity.hideProgressDialog();
		GameActivity.showProgressDialog();
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		GameActivity.hideProgressDialog();
		idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
