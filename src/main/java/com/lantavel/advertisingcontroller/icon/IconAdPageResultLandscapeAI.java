/*
 * Lays out the result-screen landscape ads. init places two IconCell slots fed by one shared
 * IconLoader on the left and two iMobile icon views on the right. Each pair sits at design y 155
 * and 240, converted to screen pixels by ScreenSetting.convertPoint. The public media code and IDs
 * have to be set before init, which only checks them with assertions, and those do nothing unless
 * assertions are enabled at runtime.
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

public class IconAdPageResultLandscapeAI extends IconAdPage {

	public String mAstMediaCode = "";
	public int mImoblieMediaId = 0;
	
	public int mImoblieStopId1 = 0;
	public int mImoblieStopId2 = 0;
	
	public IconAdPageResultLandscapeAI( Activity activity ){
		super(activity);
	}
	
	public void init( Activity activity, int titleColor ){
		assert mAstMediaCode != "";
		assert mImoblieMediaId != 0;
		assert mImoblieStopId1 != 0;
		assert mImoblieStopId2 != 0;

		// The loader must exist before the cells, because each cell registers itself with it
		// through addToIconLoader.
		mMrdLoader = new IconLoader<Integer>(mAstMediaCode, activity);
		
		IconCell icon = new IconCell(activity, null);
		icon.setTitleColor( titleColor );
		icon.setTitleTextSize( 7f*mDensity );
		icon.addToIconLoader(mMrdLoader);
		
		// Cells are 89 dp square (178 px at density 2), unlike the iMobile views, which use the
		// scaled mIMIconSize.
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams((int)(89*mDensity),(int)(89*mDensity));
		Point point = ScreenSetting.convertPoint(2f, 155f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;
		mRelativeLayout.addView(icon, layout);

		icon = new IconCell(activity, null);
		icon.setTitleColor( titleColor );
		icon.setTitleTextSize( 7f*mDensity );
		icon.addToIconLoader(mMrdLoader);
		
		layout = new RelativeLayout.LayoutParams((int)(89*mDensity),(int)(89*mDensity));
		point = ScreenSetting.convertPoint(2f, 240f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;
		mRelativeLayout.addView(icon, layout);
		
		// Loading is started only after both cells are registered with the loader.
		mMrdLoader.setRefreshInterval( mRefreshInterval );
		mMrdLoader.startLoading();
		
		//  iMobile
		
		mImoblieIconView = new AdIconView[2];
		// One params object is shared by both iMobile views, so they get identical size and title
		// styling.
		AdIconViewParams imParam = createIMIconParam( activity, titleColor );
		
		// The two views differ only in their stop ID.
		mImoblieIconView[0] = AdIconView.create(activity, mImoblieMediaId, mImoblieStopId1, 1, imParam);
		
		layout = new RelativeLayout.LayoutParams( mIMIconSize, mIMIconSize);
		point = ScreenSetting.convertPoint(404f, 155f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;
		mRelativeLayout.addView(mImoblieIconView[0], layout);
		
		mImoblieIconView[1] = AdIconView.create(activity, mImoblieMediaId, mImoblieStopId2, 1, imParam);
		
		layout = new RelativeLayout.LayoutParams( mIMIconSize, mIMIconSize);
		point = ScreenSetting.convertPoint(404f, 240f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;
		mRelativeLayout.addView(mImoblieIconView[1], layout);

		// Each view is started only after it has been added to the layout.
		for( AdIconView ai : mImoblieIconView ){
			ai.start();
		}
 }
}
