/*
 * Shows a 320x50 dp banner slot in an Activity by switching between an HTML house banner loaded
 * into a WebView from a fixed URL and an AdWhirl rotation layout, both added over the activity's
 * content with FrameLayout parameters. init must run first: it stores the activity weakly,
 * computes the pixel size, builds the house banner and creates the AdWhirl layout with this object
 * as its callback target. Each performEventAd method tries one ad network. It ends either by
 * handing a view to the AdWhirl layout (reset rollover, post a ViewAdRunnable, schedule the next
 * rotation) or by calling rollover when its IDs are empty or zero or the request fails.
 * adjustPosition and showHouseAd then move and toggle both views together.
 */
package com.lantavel.advertisingcontroller.banner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.webkit.WebViewClient;
import android.widget.FrameLayout.LayoutParams;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlLayout.ViewAdRunnable;
import com.adwhirl.AdWhirlManager;
import com.lantavel.advertisingcontroller.ScreenSetting;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.doubleclick.DfpAdView;

import java.lang.ref.WeakReference;

import jp.adlantis.android.AdRequestListener;
import jp.adlantis.android.AdRequestNotifier;
import jp.co.imobile.android.AdRequestResult;
import jp.co.imobile.android.AdView;
import jp.co.imobile.android.AdViewRequestListener;

import net.nend.android.NendAdListener;
import net.nend.android.NendAdView;

/**
 * バナー広告を表示する
 */
public class BannerAd implements AdWhirlLayout.AdWhirlInterface, NendAdListener, AdListener {

    /** ログ出力用タグ名 */
    private static final String LOG_TAG = BannerAd.class.getSimpleName();

    /** ユーザー制作バナー */
    private WebView mHouseAdView;
    /** AdWhirl */
    private AdWhirlLayout mAdWhirl;
    /** Nend */
    private NendAdView mNend;
    /** i-mobile */
    private AdView mImobile;
    /** Adlantis */
    private MyAdlantisView mAdLantis;
    /** Adlantis Exist */
    private boolean mAdLantisAdExist = false;
    /** DFP */
    private DfpAdView mDFP;
    /** 読み込み失敗フラグ */
    private boolean mPageLoadFailed = false;
    /** 親Activity */
    private WeakReference<Activity> mActivityRef = null;
    /** デバグモード */
    private boolean mDebug;
    /** バナーの幅 */
    private int mBannerWidth;
    /** バナーの高さ */
    private int mBannerHeight;

    ////////////////////////////////////////////////////////////////////////////////

    /**
     * @category Banner UI Setting
     * @{
     */

    /** User Making Banner URL */
    private static final String kBannerURL = "https://api.house-banner.example/banner_android/index.html";

    /**
     * バナー広告表示する
     * @param activity アクティビティ
     * @param whirlKey AdWhirlのキー
     * @param isDebug デバグモード
     */
    public void init(Activity activity, String whirlKey, boolean isDebug) {

        // mDebug is read later by performEventAdDFP to decide whether each request carries a test
        // device.
        mDebug = isDebug;

        // 親Activity
        mActivityRef = new WeakReference<Activity>(activity);

        // バナーサイズ
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // Converts 320 dp to pixels, rounding to nearest by adding 0.5 before the int cast; at
        // density 1.5 the width is 320*1.5+0.5 = 480.5, which becomes 480.
        mBannerWidth = (int)(320 * displayMetrics.density + 0.5f);
        // At density 1.5 the height is 50*1.5+0.5 = 75.5, giving 75; at 2.625 it is 131.25+0.5 =
        // 131.75, giving 131. attachHouseAd reads mActivityRef and these sizes, so it must run
        // after these assignments.
        mBannerHeight = (int)(50 * displayMetrics.density + 0.5f);

        // 最初に一回ユーザー制作バナーを呼ぶ
        attachHouseAd();

        // AdWhirl
        int expireTimeout = 1000 * 60 * 60 * 4;
        // The configuration expiry is 1000*60*60*4 = 14,400,000 ms, that is four hours; debug mode
        // passes -1 instead.
        if (isDebug) {
            expireTimeout = -1;
        }
        // Set statically on AdWhirlManager before the layout is constructed, so the value is
        // already in place when the layout below is created.
        AdWhirlManager.setConfigExpireTimeout(expireTimeout);
        mAdWhirl = new AdWhirlLayout(activity, whirlKey);
        mAdWhirl.setMaxWidth(mBannerWidth);
        mAdWhirl.setMaxHeight(mBannerHeight);
        // Registers this object as the layout's AdWhirlInterface; its only callback,
        // adWhirlGeneric, is empty here.
        mAdWhirl.setAdWhirlInterface(this);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Added after the house banner's WebView, so in the content frame the AdWhirl layout is
        // stacked above it.
        activity.addContentView(mAdWhirl, lp);
    }

    /** 終了する */
    public void onBannerAdDestroy() {

    }

    /** 再開時 */
    public void onBannerAdResume() {

    }

    /** 休止時 */
    public void onBannerAdPause() {

    }

    /**
     * @}
     */


    /////////////////////////////////////////////////////////////////
    //
    // ユーザー制作バナー
    //
    /////////////////////////////////////////////////////////////////
    @SuppressLint("SetJavaScriptEnabled")
    protected void attachHouseAd() {

        // 初期化
        mHouseAdView = new WebView(mActivityRef.get());
        // Not focusable, so the banner does not take keyboard or D-pad focus from the activity's
        // own views.
        mHouseAdView.setFocusable(false);
        WebSettings webSettings = mHouseAdView.getSettings();
        // JS有効
        webSettings.setJavaScriptEnabled(true);
        // パスワード保存無効
        webSettings.setSavePassword(false);
        // フォームデータの保存無効
        webSettings.setSaveFormData(false);
        // 画面の拡大・縮小無効
        webSettings.setSupportZoom(false);
        // 縦スクロール無効
        mHouseAdView.setVerticalScrollBarEnabled(false);
        // 横スクロール無効
        mHouseAdView.setHorizontalScrollBarEnabled(false);

        // Returning true for ACTION_MOVE consumes drag gestures so the page cannot be scrolled or
        // panned; DOWN and UP return false and still reach the WebView, so taps on links work.
        mHouseAdView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });

        // 画面遷移の取得
        mHouseAdView.setWebViewClient(new WebViewClient(){

            /**
             * 画面遷移のとき呼ばれる
             * @param view WebView
             * @param url URL
             * @return ブラウザーで開いた場合true
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // false lets the WebView load the URL itself; true means the URL was handed to
                // another activity.
                boolean bRet = false;

                // 自分のホスト以外の場合 ブラウザーに飛ばす
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                // A null host, or a host not ending with the banner's own domain suffix, counts as
                // external; hosts ending with that suffix, including its subdomains, stay in the
                // WebView.
                if (host == null || !host.endsWith("house-banner.example")) {
                    // クリックからの遷移だけをブラウザーで開く（HTTPリクエストでの画面遷移はそのまま）
                    HitTestResult result = view.getHitTestResult();
                    if (result != null) {
                        int type = result.getType();
                        // UNKNOWN_TYPE means nothing was hit under the last touch. Only
                        // navigations that follow a tap on a link or image go to the browser.
                        // Redirects with no hit stay in the WebView.
                        if (type > HitTestResult.UNKNOWN_TYPE) {
                            // Stops the load already under way in the WebView and opens the same
                            // URL with an ACTION_VIEW intent through the activity held in
                            // mActivityRef.
                            view.stopLoading();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            mActivityRef.get().startActivity(intent);
                            // Returning true tells the WebView not to load this URL itself.
                            bRet = true;
                        }
                    }
                }
                return bRet;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // 読み込みエラーでAdWhirlに処理を返す為にWebViewを非表示に設定
                mPageLoadFailed = true;
                // Hides the banner and sets the failure flag. The next showHouseAd(true) then
                // reloads the page and shows it again.
                view.setVisibility(View.INVISIBLE);
            }
        });

        // Starts hidden. It becomes visible only through showHouseAd(true), which first reloads the
        // page after a load error.
        mHouseAdView.setVisibility(View.INVISIBLE);
        // The WebView gets an exact size of mBannerWidth by mBannerHeight pixels, while the
        // AdWhirl layout uses WRAP_CONTENT limited by setMaxWidth and setMaxHeight.
        mActivityRef.get().addContentView(mHouseAdView, new LayoutParams(mBannerWidth, mBannerHeight));

        // 読み込みが失敗したらwebViewを非表示にしてAdWhirlを使う
        // 初期状態は失敗していないものとする
        mPageLoadFailed = false;

        // 読み込む
        mHouseAdView.loadUrl(kBannerURL);
    }

    /**
     * アドの表示位置調整
     * @param gravity 表示領域
     */
    public void adjustPosition(int gravity) {

        // Margins start at zero, so an axis that matches neither of its two branches below keeps
        // both margins at zero.
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;

        // 縦方向の位置
        if ((gravity & Gravity.TOP) == Gravity.TOP) {

            // The masks compare the full bit pattern: TOP is 0x30 and BOTTOM 0x50, so BOTTOM & TOP
            // is 0x10 and fails the TOP test, and CENTER_VERTICAL (0x10) matches neither branch.
            // The top margin is the y of point (0,0) after ScreenSetting.convertPoint.
            top = ScreenSetting.convertPoint(0, 0).y;

        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {

            // Frame height minus the converted y of the screen's bottom edge; for example a frame
            // of 1920 and a converted y of 1800 give a bottom margin of 120.
            bottom = (int)ScreenSetting.getFrameHeight() -
                     ScreenSetting.convertPoint(0, ScreenSetting.getHeight()).y;
        }

        // 横方向の位置
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {

            // LEFT is 0x03 and RIGHT 0x05, and 0x05 & 0x03 is 0x01, so RIGHT fails the LEFT test;
            // CENTER_HORIZONTAL (0x01) matches neither branch.
            left = ScreenSetting.convertPoint(0, 0).x;

        } else if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {

            // Mirrors the bottom margin: frame width minus the converted x of the screen's right
            // edge.
            right = (int)ScreenSetting.getFrameWidth() -
                    ScreenSetting.convertPoint(ScreenSetting.getWidth(), 0).x;
        }

        // ユーザー制作バナー
        if (mHouseAdView != null) {
            // The cast holds because both views were added with FrameLayout.LayoutParams; the same
            // gravity and margins go to both so they stay on top of each other. Before init both
            // fields are null and nothing changes.
            LayoutParams lParam = (LayoutParams)mHouseAdView.getLayoutParams();
            lParam.gravity = gravity;
            lParam.setMargins(left, top, right, bottom);
            mHouseAdView.setLayoutParams(lParam);
        }

        // AdWhirl
        if (mAdWhirl != null) {
            LayoutParams lParam = (LayoutParams)mAdWhirl.getLayoutParams();
            lParam.gravity = gravity;
            lParam.setMargins(left, top, right, bottom);
            mAdWhirl.setLayoutParams(lParam);
        }
    }

    /**
     * デフォルトバナーと広告バナーの切替
     * @param flg ユーザー制作バナー=true 広告=false
     */
    public void showHouseAd(boolean flg) {

        // true shows the house banner and hides AdWhirl; false only makes the AdWhirl layout
        // visible and leaves the WebView's visibility as it is.
        if (flg) {

            if (mHouseAdView != null) {
                // 読み込みが成功したらユーザー制作バナーを表示
                if (!mPageLoadFailed) {
                    mHouseAdView.setVisibility(View.VISIBLE);
                }
            }

            if (mAdWhirl != null) {
                mAdWhirl.setVisibility(View.INVISIBLE);
            }

            // 読み込みが失敗したらリトライ
            if (mPageLoadFailed) {
                // Clearing the flag before loadUrl lets an error during this reload set it again
                // through onReceivedError, so the next showHouseAd(true) retries once more.
                mPageLoadFailed = false;
                mHouseAdView.loadUrl(kBannerURL);
                mHouseAdView.setVisibility(View.VISIBLE);
            }

        } else {

            if (mAdWhirl != null) {
                mAdWhirl.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * ユーザー制作バナーを表示中か
     * @return true=ユーザー制作バナーが表示中 / false=表示されていない
     */
    public boolean isShowHouseAd() {
        // Checks only the AdWhirl layout: true when it exists and is INVISIBLE or GONE, false
        // before init or after showHouseAd(false). The WebView's own visibility is not consulted.
        return mAdWhirl != null && mAdWhirl.getVisibility() != View.VISIBLE;
    }

    @Override
    public void adWhirlGeneric() {

    }


    /////////////////////////////////////////////////////////////////
    //
    // Nend
    //
    /////////////////////////////////////////////////////////////////
    // NendAPIKey
    // Nend管理画面から発行するAPI Keyを指定
    public String mNendAPIKey = "";
    // SpotID
    // Nend管理画面から発行するSpot IDを指定
    public int mNendSpotId;

    /**
     * Nend 広告取得
     */
    public void performEventAdNend() {

        // Only the API key decides whether Nend is tried; mNendSpotId is not checked. A new
        // NendAdView replaces the field on every call.
        Log.i(LOG_TAG, "performEventAdNend");

        // nendのIDがなければ次のローテーションへ
        if (TextUtils.isEmpty(mNendAPIKey)) {
            // TextUtils.isEmpty is true for null as well as "", so either value skips Nend.
            mAdWhirl.rollover();
            return;
        }

        // Nend取得
        mNend = new NendAdView(mActivityRef.get(), mNendSpotId, mNendAPIKey);

        // 自動リロードを無効
        mNend.pause();

        // リスナー追加
        mNend.setListener(this);

        // 広告読込開始
        mNend.loadAd();
    }

    @Override
    public void onClick(NendAdView view) {

    }

    @Override
    public void onDismissScreen(NendAdView view) {

    }

    /**
     * These overloads take a NendAdView, which keeps them apart from the DFP AdListener callbacks
     * of the same name that take an Ad.
     */
    @Override
    public void onFailedToReceiveAd(NendAdView view) {
        Log.i(LOG_TAG, "fiald to recive nend");
        // Nend広告取得失敗時、次のローテーションへ移動
        mAdWhirl.rollover();
    }

    @Override
    public void onReceiveAd(NendAdView view) {
        Log.i(LOG_TAG, "recive nend");
        // Nend広告取得成功時、nendのviewを登録
        mAdWhirl.adWhirlManager.resetRollover();
        // The view is posted to the layout's handler to be shown, after resetRollover has run;
        // rotateThreadedDelayed then schedules the next rotation.
        mAdWhirl.handler.post(new ViewAdRunnable(mAdWhirl, view));
        mAdWhirl.rotateThreadedDelayed();
    }

    /////////////////////////////////////////////////////////////////
    //
    // i-mobile
    //
    /////////////////////////////////////////////////////////////////
    // Pushlisher ID
    // i-mobileに登録で付与されるパブリッシャーID
    public int mImobliePushlisherId;
    // Media ID
    // i-mobileのアカウントメニュー画面、アプリ詳細ページに記載されているメディアID
    public int mImoblieMediaId;
    // Stop ID
    // i-mobileのアカウントメニュー画面、アプリ詳細ページに記載されている広告枠ID
    public int mImoblieStopId;

    /**
     * i-mobile用コード の初期化
     */
    public void performEventAdIMoblie() {

        Log.i(LOG_TAG, "performEventAdIMoblie");

        // imobileIDがなければ次のローテーションへ
        if (mImobliePushlisherId == 0 ||
            mImoblieMediaId == 0 ||
            mImoblieStopId == 0) {
            // All three IDs default to 0 and any one left at 0 skips i-mobile; for example
            // publisher 1234, media 0 and spot 56 roll over.
            mAdWhirl.rollover();
            return;
        }

        // i-mobile広告取得
        if (mImobile == null) {
            // The view is built once and reused; each call replaces its request listener and
            // starts a new request.
            mImobile = AdView.createForAdWhirl(mActivityRef.get(), mImobliePushlisherId,
                                               mImoblieMediaId, mImoblieStopId);
        }

        mImobile.setOnRequestListener(new AdViewRequestListener() {
            @Override
            public void onCompleted(AdRequestResult result, AdView sender) {
                Log.i(LOG_TAG, "recive imoblie");
                // i-mobile広告取得成功時、i-mobileのviewを登録
                mAdWhirl.adWhirlManager.resetRollover();
                // sender is the reused mImobile view, and it goes through the same three-step
                // hand-off as the other networks.
                mAdWhirl.handler.post(new ViewAdRunnable(mAdWhirl, sender));
                mAdWhirl.rotateThreadedDelayed();
            }

            @Override
            public void onFailed(AdRequestResult result, AdView sender) {
                Log.i(LOG_TAG, "fiald to recive imoblie");
                // i-mobile広告取得失敗時、次のローテーションへ移動
                mAdWhirl.rollover();
            }
        });

        // 広告読込開始
        mImobile.start();

    }

    /////////////////////////////////////////////////////////////////
    //
    // Adlantis
    //
    /////////////////////////////////////////////////////////////////
    // PublisherId
    // Adlantisアカウントメニューから発行するパブリッシャーID
    public String mAdLantisPublisherId = "";

    /**
     * adlantis広告取得
     */
    public void performEventAdLantis() {

        Log.i(LOG_TAG, "performEventAdLantis");

        // IDがなければ次のローテーションへ
        if (TextUtils.isEmpty(mAdLantisPublisherId)) {
            mAdWhirl.rollover();
        } else {

            // 広告取得
            if (mAdLantis == null) {

                // The Adlantis view and its listener are created on the first call, and again
                // after a failed request. The listener removes itself after a success or failure.
                // Later calls after a success only check mAdLantisAdExist.
                mAdLantis = new MyAdlantisView(mActivityRef.get());

                mAdLantis.setPublisherID(mAdLantisPublisherId);

                // 取得成功時
                mAdLantis.addRequestListener(new AdRequestListener() {

                    // On success the view stays in mAdLantis and mAdLantisAdExist is set, so later
                    // calls take the showNextAd branch rather than creating a view.
                    public void onReceiveAd(AdRequestNotifier sender) {
                        Log.i(LOG_TAG, "recive adlantis");
                        // まず取得リスナーを削除
                        mAdLantis.removeRequestListener(this);
                        // 取得成功をセット
                        mAdLantisAdExist = true;
                        // adlantis広告取得成功時、adlantisのviewを登録
                        mAdWhirl.adWhirlManager.resetRollover();
                        mAdWhirl.handler.post(new ViewAdRunnable(mAdWhirl, mAdLantis));
                        mAdWhirl.rotateThreadedDelayed();
                    }

                    // 取得失敗時
                    public void onFailedToReceiveAd(AdRequestNotifier sender) {
                        Log.i(LOG_TAG, "fiald to recive adlantis");
                        // 取得失敗時のリスナーを削除
                        mAdLantis.removeRequestListener(this);
                        mAdLantis = null;
                        // adlantis広告取得失敗時、次のローテーションへ移動
                        mAdWhirl.rollover();
                    }

                    // タッチ時
                    public void onTouchAd(AdRequestNotifier sender) {

                    }
                });
            } else {

                // リトライして取得済みのとき
                if (mAdLantisAdExist) {
                    // 次の広告を表示
                    mAdLantis.showNextAd();
                    // showNextAd advances the existing view, which is handed over at once without
                    // waiting for a callback. The rollover branch below runs while the first
                    // request is still pending: the view exists but has neither succeeded nor
                    // failed.
                    mAdWhirl.adWhirlManager.resetRollover();
                    mAdWhirl.handler.post(new ViewAdRunnable(mAdWhirl, mAdLantis));
                    mAdWhirl.rotateThreadedDelayed();

                } else {
                    // adlantis広告取得失敗時、次のローテーションへ移動
                    mAdWhirl.rollover();
                }
            }
        }

    }

    /////////////////////////////////////////////////////////////////
    //
    // DoubleClickForPublisher
    //
    /////////////////////////////////////////////////////////////////
    // Ad unit ID
    // 管理画面から作成した広告ユニットID
    public String mDFPUnitId = "";

    /**
     * dfp広告取得
     */
    public void performEventAdDFP() {

        Log.i(LOG_TAG, "performEventAdDFP");

        // dfpIDがなければ次のローテーションへ
        if (TextUtils.isEmpty(mDFPUnitId)) {
            mAdWhirl.rollover();
        } else {
            // dfp広告取得
            if (mDFP == null) {
                // Built once at the standard banner size with this object as its AdListener, so
                // onReceiveAd(Ad) and onFailedToReceiveAd(Ad, ErrorCode) below receive the
                // results.
                mDFP = new DfpAdView(mActivityRef.get(), AdSize.BANNER, mDFPUnitId);
                mDFP.setAdListener(this);
            }

            // Each call sends a new AdRequest through the same view; only in debug mode is the
            // fixed test device ID added.
            AdRequest request = new AdRequest();
            // テスト広告取得のときは登録必要
            if (mDebug) {
                request.addTestDevice("BF34FCBD0837345603BEEC3777C2C80B");
            }

            mDFP.loadAd(request);
        }

    }

    @Override
    public void onReceiveAd(Ad ad) {
        Log.i(LOG_TAG, "recive DFP");
        // dfp広告取得成功時、dfpのviewを登録
        mAdWhirl.adWhirlManager.resetRollover();
        // Posts mDFP rather than the ad argument; it is the single DFP view created in
        // performEventAdDFP.
        mAdWhirl.handler.post(new ViewAdRunnable(mAdWhirl, mDFP));
        mAdWhirl.rotateThreadedDelayed();
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, ErrorCode error) {
        // The error code is not inspected, so every failure reason leads to the same rollover.
        Log.i(LOG_TAG, "fiald to recive DFP");
        // dfp広告取得失敗時、次のローテーションへ移動
        mAdWhirl.rollover();
    }

    @Override
    public void onPresentScreen(Ad ad) {

    }

    @Override
    public void onDismissScreen(Ad ad) {

    }

    @Override
    public void onLeaveApplication(Ad ad) {

    }

    //////////////////////////////
    // Adfurikun
    //////////////////////////////
    // 管理画面から確認できるアプリID
    public String mAdfurikunId = "";
}
