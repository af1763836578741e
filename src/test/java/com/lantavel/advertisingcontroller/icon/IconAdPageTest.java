/*
 * Robolectric tests, at xhdpi, for ScreenSetting's mapping and the icon ad pages. Each page test
 * sets the mapping and the page's IDs, calls init, and idles the main looper so the first icons
 * arrive. It then checks the children of mRelativeLayout in the order init adds them. Positions
 * are compared through ScreenSetting.convertPoint, so they follow the design scale, while sizes
 * are compared in pixels. The last test swaps in a recording NendAdIconLoader and checks that
 * visibility, pause and resume reach it and control when cell titles refresh.
 */
package com.lantavel.advertisingcontroller.icon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavel.advertisingcontroller.ScreenSetting;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.imobile.android.AdIconView;
import jp.maru.mrd.IconCell;

import net.nend.android.NendAdIconLoader;
import net.nend.android.NendAdIconView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class IconAdPageTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Checks the view's design position, through ScreenSetting, and its size in pixels. */
	private static void assertPlaced(View view, float x, float y, int size) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		Point point = ScreenSetting.convertPoint(x, y);
		assertEquals(point.x, lp.leftMargin);
		assertEquals(point.y, lp.topMargin);
		assertEquals(size, lp.width);
		assertEquals(size, lp.height);
	}

	/**
	 * The title is the second child of an icon cell.
	 */
	private static String title(View cell) {
		return ((TextView) ((ViewGroup) cell).getChildAt(1)).getText().toString();
	}

	@Test
	public void screenSettingCentresDesignInWiderAndTallerFrames() {
		ScreenSetting.setScreenSize(480, 800, 320, 480);
		// 480/320 = 1.5 beats 800/480 ≈ 1.67, leaving 800 − 720 = 80 spare pixels split into a
		// 40-pixel top offset.
		assertEquals(1.5f, ScreenSetting.getScale().x, 0);
		assertEquals(new Point(0, 40), ScreenSetting.convertPoint(0, 0));
		assertEquals(new Point(480, 760), ScreenSetting.convertPoint(320, 480));

		ScreenSetting.setScreenSize(800, 480, 320, 480);
		// Here 480/480 = 1 wins, and the 800 − 320 = 480 spare width gives a 240-pixel left
		// offset.
		assertEquals(1.0f, ScreenSetting.getScale().x, 0);
		assertEquals(new Point(240, 0), ScreenSetting.convertPoint(0, 0));
		assertEquals(new Point(560, 480), ScreenSetting.convertPoint(320, 480));
	}

	@Test
	public void titlePortraitAstPlacesThreeCellsAndButton() {
		ScreenSetting.setScreenSize(720, 1280, 320, 480);
		IconAdPageTitlePortraitAst page = new IconAdPageTitlePortraitAst(activity);
		page.mAstMediaCode = "media";
		List<View> clicks = new ArrayList<View>();
		page.init(activity, Color.YELLOW, android.R.drawable.ic_menu_more, clicks::add);
		idle();

		RelativeLayout layout = page.mRelativeLayout;
		assertEquals(4, layout.getChildCount());
		// At scale 2.25, 75 × 2.25 = 168.75, which the cast cuts to 168.
		int size = (int) (75 * ScreenSetting.getScale().x);
		float[] xs = { 4, 83, 164 };
		for (int i = 0; i < 3; i++) {
			IconCell cell = (IconCell) layout.getChildAt(i);
			// The first cell at (4, 403) maps to left 9 and top 100 + 906.75, rounded to 1007.
			assertPlaced(cell, xs[i], 403, size);
			assertEquals("mrd 1", title(cell));
			assertEquals(Color.YELLOW, ((TextView) cell.getChildAt(1)).getCurrentTextColor());
		}
		View button = layout.getChildAt(3);
		assertPlaced(button, 241, 403, size);
		// The button passes clicks to the listener given to init.
		button.performClick();
		assertEquals(1, clicks.size());
		// The button has a background only while pressed.
		assertNull(button.getBackground());
		button.setPressed(true);
		assertNotNull(button.getBackground());
		button.setPressed(false);
		assertNull(button.getBackground());
	}

	@Test
	public void titleLandscapeAIPlacesCellAndIMobileIcon() {
		ScreenSetting.setScreenSize(1280, 720, 480, 320);
		IconAdPageTitleLandscapeAI page = new IconAdPageTitleLandscapeAI(activity);
		page.mAstMediaCode = "media";
		page.mImoblieMediaId = 1;
		page.mImoblieStopId = 2;
		page.init(activity, Color.WHITE);
		idle();

		RelativeLayout layout = page.mRelativeLayout;
		assertEquals(2, layout.getChildCount());
		// The cell is a fixed 89 × 2 = 178 pixels, unlike the icon, which follows the 2.25 scale.
		assertPlaced(layout.getChildAt(0), 2, 218, (int) (89 * 2f));
		assertEquals("mrd 1", title(layout.getChildAt(0)));
		AdIconView icons = (AdIconView) layout.getChildAt(1);
		// In landscape the offset is (100, 0), so (404, 218) lands at left 1009 and top 490.5,
		// rounded to 491.
		assertPlaced(icons, 404, 218, (int) (75 * ScreenSetting.getScale().x));
		assertEquals(1, icons.getChildCount());
	}

	@Test
	public void resultLandscapeAIPlacesTwoCellsAndTwoIMobileIcons() {
		ScreenSetting.setScreenSize(1280, 720, 480, 320);
		IconAdPageResultLandscapeAI page = new IconAdPageResultLandscapeAI(activity);
		page.mAstMediaCode = "media";
		page.mImoblieMediaId = 1;
		page.mImoblieStopId1 = 2;
		page.mImoblieStopId2 = 3;
		page.init(activity, Color.WHITE);
		idle();

		RelativeLayout layout = page.mRelativeLayout;
		assertEquals(4, layout.getChildCount());
		// Two cells are stacked on the left at design y 155 and 240, with an AdIconView at x 404
		// on each row.
		assertPlaced(layout.getChildAt(0), 2, 155, (int) (89 * 2f));
		assertPlaced(layout.getChildAt(1), 2, 240, (int) (89 * 2f));
		int size = (int) (75 * ScreenSetting.getScale().x);
		assertPlaced(layout.getChildAt(2), 404, 155, size);
		assertPlaced(layout.getChildAt(3), 404, 240, size);
		assertEquals(1, ((AdIconView) layout.getChildAt(2)).getChildCount());
		assertEquals(1, ((AdIconView) layout.getChildAt(3)).getChildCount());
	}

	@Test
	public void visibleAndPauseResumeFollowLoadingAndNendLoader() {
		ScreenSetting.setScreenSize(720, 1280, 320, 480);
		IconAdPageTitlePortraitAst page = new IconAdPageTitlePortraitAst(activity);
		page.mAstMediaCode = "media";
		// A null click listener is accepted.
		page.init(activity, Color.WHITE, android.R.drawable.ic_menu_more, null);
		final List<String> nend = new ArrayList<String>();
		// The loader is replaced after init but before idling, so its calls are the ones recorded.
		page.mNendLoader = new NendAdIconLoader() {
			@Override
			public void resume() {
				nend.add("resume");
			}

			@Override
			public void pause() {
				nend.add("pause");
			}
		};
		idle();
		View cell = page.mRelativeLayout.getChildAt(0);
		assertEquals("mrd 1", title(cell));

		page.visible(false);
		assertFalse(page.visible());
		assertEquals(View.GONE, page.mRelativeLayout.getVisibility());
		page.visible(true);
		assertTrue(page.visible());
		page.onReceiveAd(new NendAdIconView(activity));
		page.visible(false);
		// This hide, show, ad-received, hide sequence is expected to reach the loader as exactly
		// one resume and one pause.
		assertEquals(List.of("resume", "pause"), nend);

		page.onIconAdPause();
		// While paused, a minute passes without the title changing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("mrd 1", title(cell));
		page.onIconAdResume();
		idle();
		// Resuming refreshes at once and again after mRefreshInterval seconds, and the pause and
		// resume also reach the loader.
		assertEquals("mrd 2", title(cell));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(page.mRefreshInterval));
		assertEquals("mrd 3", title(cell));
		assertEquals(List.of("resume", "pause", "pause", "resume"), nend);
	}
}
