/*
 * Robolectric tests for the rotating banner at hdpi on a 480 by 800 frame with a 320 by 480
 * design, so the scale is 1.5 with a 40-pixel top offset. init is expected to add the house-ad
 * WebView as the content frame's first child and the AdWhirlLayout as its second, and the helpers
 * rely on that order. Rotations are driven by advancing the main looper one AdWhirlLayout.CYCLE at
 * a time. The tests cover network order, roll-over on missing IDs or failed requests, house-ad
 * switching and links, gravity margins, and AdvertisementController.
 */
package com.lantavel.advertisingcontroller.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.google.ads.doubleclick.DfpAdView;
import com.lantavel.GameActivity.AdvertisementController;
import com.lantavel.advertisingcontroller.ScreenSetting;

import java.time.Duration;

import jp.co.imobile.android.AdView;

import net.nend.android.NendAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class BannerAdTest {

	private static final String HOUSE_URL = "https://api.house-banner.example/banner_android/index.html";

	private Activity activity;
	private ViewGroup content;
	private BannerAd banner;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		ScreenSetting.setScreenSize(480, 800, 320, 480);
		banner = new BannerAd();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void nextRotation() {
		// Advances main-looper time by one cycle so the layout moves on to the next network.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdWhirlLayout.CYCLE));
	}

	private void setAllIds() {
		banner.mNendAPIKey = "key";
		banner.mNendSpotId = 1;
		banner.mImobliePushlisherId = 2;
		banner.mImoblieMediaId = 3;
		banner.mImoblieStopId = 4;
		banner.mAdLantisPublisherId = "publisher";
		banner.mDFPUnitId = "unit";
	}

	private WebView houseAd() {
		return (WebView) content.getChildAt(0);
	}

	private AdWhirlLayout adWhirl() {
		return (AdWhirlLayout) content.getChildAt(1);
	}

	private View shownAd() {
		// Exactly one ad view must be inside the rotation layout at each check.
		assertEquals(1, adWhirl().getChildCount());
		return adWhirl().getChildAt(0);
	}

	@Test
	public void initAddsHiddenHouseBannerAndAdWhirlLayout() {
		banner.init(activity, "whirl", false);
		// A false flag gives a config expiry of 1000 × 60 × 60 × 4 = 14,400,000 ms, which is four
		// hours; a true flag gives -1.
		assertEquals(1000L * 60 * 60 * 4, AdWhirlManager.configExpireTimeout);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) houseAd().getLayoutParams();
		// 480 by 75 is the 320 by 50 banner multiplied by 1.5.
		assertEquals(480, lp.width);
		assertEquals(75, lp.height);
		assertEquals(View.INVISIBLE, houseAd().getVisibility());
		assertEquals(HOUSE_URL, shadowOf(houseAd()).getLastLoadedUrl());
		assertEquals(View.VISIBLE, adWhirl().getVisibility());

		new BannerAd().init(activity, "whirl", true);
		assertEquals(-1, AdWhirlManager.configExpireTimeout);
	}

	@Test
	public void rotationShowsEachNetworkInTurn_adlantisNextAdWithoutRequest() {
		setAllIds();
		// With every ID set and the flag true, the cycle runs DfpAdView, AdView, MyAdlantisView,
		// NendAdView and then repeats.
		banner.init(activity, "whirl", true);
		idle();
		assertEquals("DFP test ad", ((DfpAdView) shownAd()).getText().toString());
		nextRotation();
		assertTrue(shownAd() instanceof AdView);
		nextRotation();
		assertEquals("Adlantis 1", ((MyAdlantisView) shownAd()).getText().toString());
		nextRotation();
		assertTrue(shownAd() instanceof NendAdView);
		// Three more cycles pass DfpAdView and AdView again and land on MyAdlantisView, which is
		// now showing its next ad.
		nextRotation();
		nextRotation();
		nextRotation();
		assertEquals("Adlantis 2", ((MyAdlantisView) shownAd()).getText().toString());
		ViewGroup.LayoutParams lp = shownAd().getLayoutParams();
		// Each shown ad fills the same 480 by 75 area as the house ad.
		assertEquals(480, lp.width);
		assertEquals(75, lp.height);
	}

	@Test
	public void missingIdsAndFailedRequestsRollOver() {
		banner.mNendAPIKey = "key";
		banner.mNendSpotId = 1;
		banner.mAdLantisPublisherId = "publisher";
		banner.mDFPUnitId = "unit";
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the first request shows nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		banner.init(activity, "whirl", false);
		idle();
		assertEquals(0, adWhirl().getChildCount());

		shadowOf(cm).setActiveNetworkInfo(network);
		nextRotation();
		assertEquals("DFP", ((DfpAdView) shownAd()).getText().toString());
		// i-mobile has no IDs and rolls over to Adlantis, which asks again after its failed request.
		nextRotation();
		assertEquals("Adlantis 1", ((MyAdlantisView) shownAd()).getText().toString());
	}

	@Test
	public void houseAdShowsHidesAndRetriesAfterError() {
		banner.init(activity, "whirl", false);
		assertFalse(banner.isShowHouseAd());
		// Showing the house ad hides the rotation layout, and hiding it brings the layout back.
		banner.showHouseAd(true);
		assertTrue(banner.isShowHouseAd());
		assertEquals(View.VISIBLE, houseAd().getVisibility());
		assertEquals(View.INVISIBLE, adWhirl().getVisibility());
		banner.showHouseAd(false);
		assertFalse(banner.isShowHouseAd());
		assertEquals(View.VISIBLE, adWhirl().getVisibility());

		WebViewClient client = shadowOf(houseAd()).getWebViewClient();
		client.onReceivedError(houseAd(), -2, "offline", HOUSE_URL);
		assertEquals(View.INVISIBLE, houseAd().getVisibility());
		// Loading a blank page first lets the next assertion prove that showing after an error
		// loads the house URL again.
		houseAd().loadUrl("about:blank");
		banner.showHouseAd(true);
		assertEquals(View.VISIBLE, houseAd().getVisibility());
		assertEquals(HOUSE_URL, shadowOf(houseAd()).getLastLoadedUrl());
	}

	@Test
	public void houseAdOpensOnlyTappedLinksOffItsHostInBrowser() {
		banner.init(activity, "whirl", false);
		WebViewClient client = shadowOf(houseAd()).getWebViewClient();
		// Without an anchor hit-test result the URL is not overridden and stays in the WebView.
		assertFalse(client.shouldOverrideUrlLoading(houseAd(), "https://other.example/app"));
		shadowOf(houseAd()).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, ""));
		// A tapped link on the house host still stays in the WebView.
		assertFalse(client.shouldOverrideUrlLoading(houseAd(), "https://api.house-banner.example/next.html"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// A tapped link to another host goes to an ACTION_VIEW intent, and returning true stops
		// the WebView from loading it.
		assertTrue(client.shouldOverrideUrlLoading(houseAd(), "https://other.example/app"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://other.example/app", intent.getDataString());
	}

	@Test
	public void adjustPositionSetsGravityAndMargins() {
		banner.init(activity, "whirl", false);
		// TOP|LEFT puts both views at the design origin, so the top margin is 40 and the left
		// margin 0 at scale 1.5.
		banner.adjustPosition(Gravity.TOP | Gravity.LEFT);
		for (View view : new View[] { houseAd(), adWhirl() }) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			assertEquals(Gravity.TOP | Gravity.LEFT, lp.gravity);
			assertEquals(ScreenSetting.convertPoint(0, 0).y, lp.topMargin);
			assertEquals(ScreenSetting.convertPoint(0, 0).x, lp.leftMargin);
		}
		banner.adjustPosition(Gravity.BOTTOM);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) adWhirl().getLayoutParams();
		assertEquals(Gravity.BOTTOM, lp.gravity);
		assertEquals(0, lp.topMargin);
		// BOTTOM uses the gap under the design area, 800 − (40 + 480 × 1.5) = 40, and clears the
		// top margin.
		assertEquals(800 - ScreenSetting.convertPoint(0, 480).y, lp.bottomMargin);

		// adjustPosition reads the current mapping, so this frame gives scale min(2.5, 1.0) = 1
		// with offsets (240, 0).
		ScreenSetting.setScreenSize(800, 480, 320, 480);
		banner.adjustPosition(Gravity.RIGHT);
		lp = (FrameLayout.LayoutParams) houseAd().getLayoutParams();
		assertEquals(Gravity.RIGHT, lp.gravity);
		// RIGHT sets the right margin to 800 − (240 + 320) = 240 and clears the left one.
		assertEquals(800 - ScreenSetting.convertPoint(320, 0).x, lp.rightMargin);
		assertEquals(0, lp.leftMargin);
	}

	@Test
	public void advertisementControllerShowsIMobileOrRollsOverToNend() {
		AdvertisementController.nend("key", 1);
		// These are static setters, and each controller built afterwards sees the IDs; with these
		// values the first child is expected to be NendAdView.
		AdvertisementController.imobile(0, 0, 0);
		AdvertisementController controller = new AdvertisementController(activity, "whirl");
		idle();
		assertEquals(1, controller.getLayout().getChildCount());
		assertTrue(controller.getLayout().getChildAt(0) instanceof NendAdView);
		// show(false) hides the whole layout with INVISIBLE.
		controller.show(false);
		assertEquals(View.INVISIBLE, controller.getLayout().getVisibility());

		// With these IDs AdView shows first and NendAdView follows after one cycle.
		AdvertisementController.imobile(2, 3, 4);
		controller = new AdvertisementController(activity, "whirl");
		idle();
		assertTrue(controller.getLayout().getChildAt(0) instanceof AdView);
		nextRotation();
		assertTrue(controller.getLayout().getChildAt(0) instanceof NendAdView);
	}
}
