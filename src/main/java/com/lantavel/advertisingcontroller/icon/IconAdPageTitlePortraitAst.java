/*
 * Builds the title-screen portrait overlay. It places a row of three IconCell slots that share one
 * IconLoader at design y 403 and x 4, 83 and 164. A CustomImageButton follows at x 241, showing
 * the caller's image and passing clicks to the caller's listener. Unlike the landscape pages,
 * these cells are mAstIconSize square, scaled by the render scale rather than by density.
 * mAstMediaCode must be set before init.
 */
package com.lantavel.advertisingcontroller.icon;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lantavel.advertisingcontroller.ScreenSetting;

import jp.maru.mrd.IconCell;
import jp.maru.mrd.IconLoader;

public class IconAdPageTitlePortraitAst extends IconAdPage {

	public String mAstMediaCode = "";
	
	public IconAdPageTitlePortraitAst( Activity activity ){
		super(activity);
	}
	
	public void init( Activity activity, int titleColor, int buttonResId, View.OnClickListener listener ){
		assert mAstMediaCode != "";

		mMrdLoader = new IconLoader<Integer>( mAstMediaCode, activity);
		
		//ASTREAM
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams( mAstIconSize, mAstIconSize );
		// Layout params are prepared before each cell, and every cell is added with its own params
		// object.
		Point point = ScreenSetting.convertPoint(4f, 403f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;

		IconCell icon = new IconCell(activity, null);
		icon.setTitleColor( titleColor );
		icon.setTitleTextSize( 7f*mDensity );
		icon.addToIconLoader(mMrdLoader);
        mRelativeLayout.addView(icon, layout);

		layout = new RelativeLayout.LayoutParams( mAstIconSize, mAstIconSize );
		point = ScreenSetting.convertPoint(83f, 403f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;
		
		icon = new IconCell(activity, null);
		icon.setTitleColor( titleColor );
		icon.setTitleTextSize( 7f*mDensity );
		icon.addToIconLoader(mMrdLoader);
        mRelativeLayout.addView(icon, layout);
        
		layout = new RelativeLayout.LayoutParams( mAstIconSize, mAstIconSize );
		point = ScreenSetting.convertPoint(164f, 403f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;

		icon = new IconCell(activity, null);
		icon.setTitleColor( titleColor );
		icon.setTitleTextSize( 7f*mDensity );
		icon.addToIconLoader(mMrdLoader);
        mRelativeLayout.addView(icon, layout);

		// Loading begins once all three cells are registered, so the first fetch can fill the
		// whole row.
		mMrdLoader.setRefreshInterval( mRefreshInterval );
		mMrdLoader.startLoading();
			
		//CUSTOM	
		ImageButton button = new CustomImageButton(activity);
		// The button uses mCustomButtonSize, the same 75-times-scale square as the cells, so it
		// lines up as a fourth slot in the row.
		layout = new RelativeLayout.LayoutParams( mCustomButtonSize, mCustomButtonSize );
		point = ScreenSetting.convertPoint(241f, 403f);
		layout.leftMargin = point.x;
		layout.topMargin = point.y;

		// The image is fitted with zero padding, matching what drawableStateChanged reapplies when
		// the button is pressed.
		button.setImageResource(buttonResId);
		button.setScaleType(ImageView.ScaleType.FIT_CENTER);
		button.setPadding(0,0,0,0);
		button.setOnClickListener(listener);
		mRelativeLayout.addView(button, layout);
	}
}
