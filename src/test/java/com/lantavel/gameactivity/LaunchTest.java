/*
 * Starts the app the way a launcher does and checks the screen it produces. The test resolves and
 * builds the manifest's launcher activity and runs the main looper briefly so posted ad and icon
 * loads complete. It prints each view's class, on-screen bounds and visibility, and saves the
 * drawn window to a PNG. It then asserts on the collected views: one filled banner, three filled
 * icon cells, a button that opens a fixed page, and an exit dialog on back.
 */
package com.lantavel.gameactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.adwhirl.AdWhirlLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.maru.mrd.IconCell;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the package's launcher activity as a launcher does, prints the log and the
 * views on screen, and writes the window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

	@Test
	public void launcherActivityShowsBannerAndIconPage() throws Exception {
		// Robolectric's log shadow now echoes Log calls, such as the AdWhirl stub's custom event
		// lines, to standard output.
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class comes from the manifest's launcher entry, and asSubclass throws
		// ClassCastException if it is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Advancing the main looper by 100 ms runs callbacks posted with no delay, but not
		// AdWhirl's next rotation, which is 30000 ms away.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		View decor = activity.getWindow().getDecorView();
		List<View> views = new ArrayList<View>();
		collect(decor, views);
		for (View view : views) {
			Rect bounds = new Rect();
			view.getGlobalVisibleRect(bounds);
			System.out.println(view.getClass().getName() + " " + bounds.toShortString() + " "
					+ (view.isShown() ? "visible" : "hidden"));
		}
		// The decor view must already be laid out, because createBitmap rejects a width or height
		// of zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("window written to " + png.getAbsolutePath());

		assertTrue(activity.isResumed());
		int banners = 0, filledCells = 0;
		View button = null;
		for (View view : views) {
			// A banner counts only when the layout holds exactly one child, which is what
			// ViewAdRunnable leaves after placing an ad.
			if (view instanceof AdWhirlLayout && view.isShown() && ((ViewGroup) view).getChildCount() == 1) banners++;
			if (view instanceof IconCell && view.isShown() && ((ViewGroup) view).getChildCount() > 0) filledCells++;
			// If several image buttons are visible, the last one in tree order is kept.
			if (view instanceof ImageButton && view.isShown()) button = view;
		}
		assertEquals(1, banners);
		assertEquals(3, filledCells);
		button.performClick();
		assertEquals("http://api.maker-site.example/app_android/index.html",
				shadowOf(activity).getNextStartedActivity().getDataString());
		activity.onBackPressed();
		assertEquals("アプリ終了", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
	}

	/**
	 * Adds the view before its children in a depth-first walk, so the root is first in the list.
	 */
	private static void collect(View view, List<View> views) {
		views.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), views);
			}
		}
	}
}
