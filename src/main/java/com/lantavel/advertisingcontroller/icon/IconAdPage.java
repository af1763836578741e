/*
 * Builds an icon-ad overlay. The constructor adds a full-screen RelativeLayout on top of the
 * activity's content and precomputes icon pixel sizes from the base size 75 and the horizontal
 * scale from ScreenSetting. Subclasses create the ad loaders and views and add them to that
 * layout. The base class then drives those loaders through visible, onIconAdResume and
 * onIconAdPause, each of which skips a loader that is still null. mNendAdExist is set by the Nend
 * receive callback and gates the pause in visible(false).
 */
package com.lantavel.advertisingcontroller.icon;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.lantavel.advertisingcontroller.ScreenSetting;

import java.lang.ref.WeakReference;

import jp.co.imobile.android.AdIconView;
import jp.co.imobile.android.AdIconViewParams;
import jp.maru.mrd.IconLoader;

import net.nend.android.NendAdIconLoader;
import net.nend.android.NendAdIconView;

public abstract class IconAdPage implements NendAdIconLoader.OnReceiveListner{
	private static final String LOG_TAG = IconAdPage.class.getSimpleName();

	/**
	 * Image button whose background is shown only while it is pressed: each constructor clears the
	 * background, and drawableStateChanged puts the saved drawable back on press and removes it on
	 * release.
	 */
	public class CustomImageButton extends ImageButton {
		/**
		 * Field initialisers run after the ImageButton constructor, so this captures the style's
		 * default background before the constructor body clears it.
		 */
		protected Drawable _drawable = getBackground();

		@Override
		protected void drawableStateChanged() {
			if(isPressed()){
				// Setting a background can apply that drawable's padding, so the padding is zeroed
				// again and the image is refitted.
				setBackgroundDrawable(_drawable);
				setScaleType(ScaleType.FIT_CENTER);
				setPadding(0,0,0,0);
			}else{
				setBackgroundDrawable(null);
			}
			super.drawableStateChanged();
		}
		public CustomImageButton(Context context) {
			super(context);
			setBackgroundDrawable(null);
		}
		public CustomImageButton(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			setBackgroundDrawable(null);
		}
		public CustomImageButton(Context context, AttributeSet attrs) {
			super(context, attrs);
			setBackgroundDrawable(null);
		}
	}

	protected CustomImageButton mCustomButton = null;

	protected IconLoader<Integer> mMrdLoader = null;
	
	protected NendAdIconLoader mNendLoader = null;

	protected WeakReference<Activity> mActivity = null;
	
	protected RelativeLayout mRelativeLayout = null;
	
	protected AdIconView[] mImoblieIconView = null;
	
	/**
	 * Pixels per dp, used to convert pixel sizes back to dp for the iMobile params and to scale dp
	 * sizes to pixels.
	 */
	protected float mDensity = 1.0f;
	protected float mRenderScale = 1.0f;
	
	protected final int mRefreshInterval = 20;
	
	protected final int kBaseIconSize = 75;

	protected int mIMIconSize = 0;
	protected int mAstIconSize = 0;
	protected int mNendIconSize = 0;
	protected int mCustomButtonSize = 0;

	protected boolean mNendAdExist = false;

	public IconAdPage( Activity activity ){
		mActivity = new WeakReference<Activity>(activity);
		mDensity = activity.getResources().getDisplayMetrics().density;
		
		mRelativeLayout = new RelativeLayout(activity);
		activity.addContentView(mRelativeLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		
		mRenderScale = ScreenSetting.getScale().x;
		
		// Sizes are truncated to whole pixels; with a scale of 1.5 the standard size is 112 and
		// the Nend size (75+4)*1.5 = 118.5 becomes 118.
		mIMIconSize = (int)(kBaseIconSize*mRenderScale);
		mAstIconSize = (int)(kBaseIconSize*mRenderScale);
		mNendIconSize = (int)((kBaseIconSize+4)*mRenderScale);
		mCustomButtonSize = (int)(kBaseIconSize*mRenderScale);
	}

	/**
	 * Showing resumes the Nend loader, but hiding pauses it only once an ad has been received;
	 * GONE also takes the overlay out of layout.
	 */
	public void visible( boolean visible ){
		if( mNendLoader != null ){
			if( visible )
				mNendLoader.resume();
			else if( mNendAdExist ){
				mNendLoader.pause();
			}
		}
		mRelativeLayout.setVisibility(visible?View.VISIBLE:View.GONE);
	}
	
	public boolean visible(){
		return mRelativeLayout.getVisibility()== View.VISIBLE;
	}

	/**
	 * Restarts loading and forces an immediate refresh rather than waiting for the next interval.
	 */
	public void onIconAdResume(){
		if( mMrdLoader != null ){
			mMrdLoader.startLoading();
			mMrdLoader.refresh();
		}
		if( mNendLoader != null ){
			mNendLoader.resume();
		}
	}

	public void onIconAdPause(){
		if( mMrdLoader != null ){
			mMrdLoader.stopLoading();
		}
		if( mNendLoader != null ){
			mNendLoader.pause();
		}
	}
	
    @Override
    public void onReceiveAd( NendAdIconView iconView ){
    	// Nothing in this class clears the flag, so after the first ad every later hide pauses the
    	// loader.
    	mNendAdExist = true;
    }
    
    /**
     * Builds iMobile icon params in dp by dividing the pixel sizes by density; e.g. with scale 1.5
     * and density 2 the width is 112/2 = 56 and the icon is 61*1.5/2 = 45.75, truncated to 45.
     */
    protected AdIconViewParams createIMIconParam( Activity activity, int titleColor ) {
		AdIconViewParams imParam = new AdIconViewParams(activity);
		// アイコンの総横幅を設定
		imParam.setAdIconViewLayoutWidth((int) (mIMIconSize/mDensity));
		// アイコン自体のサイズを設定
		imParam.setIconSize((int) (61*ScreenSetting.getScale().x/mDensity));
		
		// =============================
		// アイコンマージン設定
		// =============================
		// 上方向のマージンを設定
		imParam.setIconMarginTop(0);
		// 左方向のマージンを設定
		imParam.setIconMarginLeft(0);
		// 右方向のマージンを設定
		imParam.setIconMarginRight(0);

		// タイトルとアイコン間のマージンを設定
		imParam.setIconSpaceMargin(0);
	
		// =============================
		// タイトル文言関連設定
		// =============================
		// タイトルテキスト色を設定
		imParam.setIconTitleFontColor(titleColor);
		// タイトルテキスト装飾を有効/無効化
		imParam.setIconTitleShadowEnable(false);
		
		return imParam;
    }
}
