/*
 * Hosts an AdWhirl ad layout and serves nend and i-mobile ads into it as custom events. The static
 * setters store network ids shared by every controller, and these must be set before
 * performEventAdNend or performEventAdIMoblie builds a network view from them. On success, a
 * listener resets the rollover, swaps the new view into the layout and schedules the next
 * rotation. On failure, it calls rollover on the layout.
 */
package com.lantavel.GameActivity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;

import jp.co.imobile.android.AdRequestResult;
import jp.co.imobile.android.AdView;
import jp.co.imobile.android.AdViewRequestListener;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

public class AdvertisementController implements AdWhirlLayout.AdWhirlInterface ,NendAdListener{
	private static final String LOG_TAG = AdvertisementController.class.getSimpleName();

	private AdWhirlLayout _adWhirlLayout;
	
	/**
	 * These static ids stay at 0 or "" until nend, imobile or adlantis is called.
	 */
	private static int      _nendSpotId          = 0;
	private static String   _nendAPIKey 	     = "";
	private static int 	    _imobliePushlisherId = 0; 
	private static int      _imoblieMediaId      = 0;
	private static int      _imoblieStopId       = 0;
	private static String   _adlantisPublisherId = "";
	
	private Activity _activity = null;
	private NendAdView _nend;
	private AdView _imobile;
	
	
	public AdvertisementController(Activity act,String adWhirlKey){
		_activity = act;
		
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 60 * 4); // set to 4 hour
        
    	// Scales a 320x50 dp banner to pixels; at density 1.5 this is 480x75, with the cast
    	// truncating any fraction.
    	float scale = act.getResources().getDisplayMetrics().density;
        int AD_WIDTH = (int) (320 * scale);
        int AD_HEIGHT = (int) (50 * scale);

        _adWhirlLayout = new AdWhirlLayout(act, adWhirlKey);
        _adWhirlLayout.setMaxWidth(AD_WIDTH);
        _adWhirlLayout.setMaxHeight(AD_HEIGHT);
        _adWhirlLayout.setAdWhirlInterface(this);
	}
	public static void nend(String apiKey,int spotId){
		_nendAPIKey = apiKey;
		_nendSpotId = spotId;
	}
	public static void imobile(int pubid, int mediaid, int spotid){
		_imobliePushlisherId = pubid;
		_imoblieMediaId = mediaid;
		_imoblieStopId = spotid;
	}
	public static void adlantis(String publisherId){
		_adlantisPublisherId = publisherId;
	}
	
	/**
	 * INVISIBLE hides the ads but keeps their space in the parent layout.
	 */
	public void show(Boolean flag){
    	_adWhirlLayout.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void adWhirlGeneric() {

	}
	
	public RelativeLayout getLayout(){
		return _adWhirlLayout;
	}
	
	public void performEventAdNend(){
		Log.i(LOG_TAG, "performEventAdNend");
		// Each call replaces _nend with a new view; onReceiveAd adds whatever _nend holds at that
		// time.
		_nend = new NendAdView(_activity,  _nendSpotId,  _nendAPIKey);
		_nend.setListener(this);
		_nend.loadAd();
	}
	
	public void performEventAdIMoblie(){
		Log.i(LOG_TAG, "performEventAdIMoblie");
		
		// The i-mobile view is created once and reused, but its request listener is replaced on
		// every call.
		if(_imobile == null){
			_imobile = AdView.createForAdWhirl(_activity,  _imobliePushlisherId, _imoblieMediaId, _imoblieStopId);
		}
		
		_imobile.setOnRequestListener(new AdViewRequestListener() {
			@Override
			public void onCompleted(AdRequestResult result, AdView sender) {
				Log.i(LOG_TAG, "recive imoblie");
				// Clears the rollover state, shows only the new ad, then schedules the next
				// rotation.
				_adWhirlLayout.adWhirlManager.resetRollover();
				_adWhirlLayout.removeAllViews();
				_adWhirlLayout.addView(sender);
				_adWhirlLayout.rotateThreadedDelayed();
			}
			
			@Override
			public void onFailed(AdRequestResult result, AdView sender) {
				Log.i(LOG_TAG, "fiald to recive imoblie");
				_adWhirlLayout.rollover();
			}
		});
		
		_imobile.start();
	}

	//------------------------------------------------------nend
	@Override
	public void onClick(NendAdView view) {
		
	}

	@Override
	public void onDismissScreen(NendAdView view) {
		
	}

	@Override
	public void onFailedToReceiveAd(NendAdView view) {
		Log.i(LOG_TAG, "fiald to recive nend");
		// Lets AdWhirl try another network after nend fails.
		_adWhirlLayout.rollover();
	}

	@Override
	public void onReceiveAd(NendAdView view) {
		Log.i(LOG_TAG, "recive nend");
		_adWhirlLayout.adWhirlManager.resetRollover();
		_adWhirlLayout.removeAllViews();
		_adWhirlLayout.addView(_nend);
		_adWhirlLayout.rotateThreadedDelayed();
	}
}
