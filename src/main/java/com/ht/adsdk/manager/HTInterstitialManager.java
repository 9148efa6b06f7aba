/*
 * Shows interstitial ads for one unit id through AnyThink's auto-load interstitial API. preinit
 * registers the auto-load unit ids from AdConfigHolder with the application context; each instance
 * then checks readiness and shows with a listener built in initAdLoader. That listener forwards ad
 * events to HTInterstitialCallback, reports shows, clicks and results to HTStat, and updates
 * shared HTMonitor state: the count of ads on screen, a loading flag and the last close time.
 */
package com.ht.adsdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.manager.IHTInterstitialManager;
import com.ht.adsdk.core.manager.callback.HTInterstitialCallback;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;

/**
 * 插屏广告 管理
 */
public class HTInterstitialManager implements IHTInterstitialManager {
    private static final String TAG = AppConst.TAG_PRE + HTInterstitialManager.class.getSimpleName();

    private Activity activity;

    private AdEnums.AdType adType;

    private String adUnitId;

    private HTInterstitialCallback htInterstitialCallback;

    private ATInterstitialAutoEventListener atInterstitialAutoEventListener;

    private boolean isInitial;

    /**
     * Static and separate from the instances; isInterAdReady and showInterAd query the placements
     * set up here. Load results are only logged.
     */
    public static void preinit(Activity context) {
        ATInterstitialAutoAd.init(context.getApplicationContext(), AdConfigHolder.getInterstitialAutoLoadUnitIds(), new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String placementId) {
                HTLog.d(TAG, "interstitialAutoLoaded: " + placementId);
            }

            @Override
            public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
                HTLog.d(TAG, "interstitialAutoLoad fail, msg=" + adError.getFullErrorInfo());
            }
        });
    }

    /**
     * initAdLoader runs here, so an empty adUnitId leaves the instance uninitialised for good;
     * every public method then does nothing or returns false.
     */
    public HTInterstitialManager(AdEnums.AdType adType, Activity activity, String adUnitId, HTInterstitialCallback htInterstitialCallback) {
        this.adType = adType;
        this.adUnitId = adUnitId;
        this.htInterstitialCallback = htInterstitialCallback;
        this.activity = activity;
        initAdLoader();
    }

    @Override
    public boolean isInterAdReady() {
        return isInitial && ATInterstitialAutoAd.isAdReady(adUnitId);
    }

    @Override
    public void destroy() {
        if (!isInitial) {
            return;
        }
        // Only the Activity reference is cleared; the listener, callback and isInitial stay as
        // they are.
        activity = null;
    }

    private void initAdLoader() {

        if (TextUtils.isEmpty(adUnitId)) {
            isInitial = false;
            return;
        }

        // Built once and passed to every show call, so events from each show reach this instance's
        // callback.
        atInterstitialAutoEventListener = new ATInterstitialAutoEventListener() {
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {

            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
                htInterstitialCallback.onInterstitialClick();
                HTStat.getInstance().adClick(activity, adType, adUnitId);
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
                // activeAdCount rises on show and falls on close, so it counts interstitials
                // currently on screen; showing also ends the adLoading state set in showInterAd.
                HTMonitor.activeAdCount.getAndIncrement();
                HTMonitor.adLoading = false;
                htInterstitialCallback.onInterstitialShow();
                HTStat.getInstance().adShow(activity, adType, adUnitId);
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                //刷新间隔
                HTMonitor.activeAdCount.getAndDecrement();
                // The close time is saved in adLastShowTime before the callback, so code reading
                // it from onInterstitialClosed sees the new value.
                HTMonitor.adLastShowTime = System.currentTimeMillis();
                htInterstitialCallback.onInterstitialClosed();
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                // A video error also clears adLoading, so a failed show does not leave it set; the
                // result goes to HTStat as fail.
                HTMonitor.adLoading = false;
                htInterstitialCallback.onInterstitialShowFail();
                HTStat.getInstance().adShowEnd(activity, adType, adUnitId, AdEnums.AdShowResult.fail);
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                htInterstitialCallback.onVideoComplete();
                // Video end reports success through adShowEnd, the counterpart of the fail report
                // above.
                HTStat.getInstance().adShowEnd(activity, adType, adUnitId, AdEnums.AdShowResult.success);
            }
        };
        isInitial = true;
    }

    @Override
    public void loadInterAd(boolean isShow) {
    }

    @Override
    public void showInterAd() {
        // Shows only a ready auto-loaded ad, as HTRewardManager.showRewardAd does.
        if (isInitial && ATInterstitialAutoAd.isAdReady(adUnitId)) {
            // adLoading is set before show and cleared by the show or video-error callback.
            HTMonitor.adLoading = true;
            ATInterstitialAutoAd.show(activity, adUnitId, atInterstitialAutoEventListener);
        }
    }

}
