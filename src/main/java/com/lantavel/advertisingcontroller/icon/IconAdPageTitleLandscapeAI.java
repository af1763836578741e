/*
 * Single-slot version of the landscape layout for the title screen. One IconCell fed by an
 * IconLoader sits at design point (2, 218), and one iMobile icon view sits at (404, 218). The
 * media code and IDs must be set before init.
 */
package com.lantavel.advertisingcontroller.icon;

import android.app.Activity;
import android.graphics.Point;
import android.widget.RelativeLayout;

import com.lantavel.advertisingcontroller.ScreenSetting;

import jp.co.imobile.android.AdIconView;
import jp.co.imobile.android.AdIconViewParams;
import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class IconAdPageTitleLandscapeAI extends IconAdPage {

	public String mAstMediaCode = "";
	public int mImoblieMediaId = 0;
	
	public int mImoblieStopId = 0;
	
	public IconAdPageTitleLandscapeAI( Activity activity ){
		super(activity);
	}
	
	public void init( Activity activity, int titleColor ){
		assert mAstMediaCode != "";
		assert mImoblieMediaId != 0;
		assert mImoblieStopId != 0;

		// The loader has to be created before the cell registers with it.
		mMrdLoader = new IconLoader<Integer>( mAstMediaCode, activity);
		IconCell icon = new IconCell(activity, null);
		icon.setTitleColor( titleColor );
		icon.setTitleTextSize( 7f*mDensity );
		icon.addToIconLoader(mMrdLoader);
		
		// An 89 dp square, the same as the cells on the result page.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int)(89*mDensity),(int)(89*mDensity));
		Point point = ScreenSetting.convertPoint(2f, 218f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;
		mRelativeLayout.addView(icon, layout);

		// Loading starts after the single cell is registered.
		mMrdLoader.setRefreshInterval( mRefreshInterval );
		mMrdLoader.startLoading();
		
		//  iMobile
		
		mImoblieIconView = new AdIconView[1];
		AdIconViewParams imParam = createIMIconParam( activity, titleColor );
		
		// The params come from createIMIconParam, so the view's dp sizes match the mIMIconSize
		// pixel frame used below.
		mImoblieIconView[0] = AdIconView.create(activity, mImoblieMediaId, mImoblieStopId, 1, imParam);
		
		layout = new RelativeLayout.LayoutParams( mIMIconSize, mIMIconSize);
		point = ScreenSetting.convertPoint(404f, 218f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;
		mRelativeLayout.addView(mImoblieIconView[0], layout);

		for( AdIconView ai : mImoblieIconView ){
			ai.start();
		}
	}
}
