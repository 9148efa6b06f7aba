/*
 * Plays auto-loaded rewarded videos and reports each outcome both to an HTRewardCallback and to
 * the static AdsListener with Ads.rewardArgs. preinit starts auto-loading for the configured unit
 * ids. The constructor registers the event listener and local extras only when a unit id is given.
 * When ChannelUtils.needAd() is false, showRewardAd reports completion at once; otherwise it plays
 * a ready ad or reports failure. onReward or play end marks the view complete, and the close event
 * uses that flag to choose completion/success or skip. HTMonitor.activeAdCount rises at play start
 * and falls at close, and adLoading is true from show until play start or failure.
 */
package com.ht.adsdk.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.manager.IHTRewardManager;
import com.ht.adsdk.core.manager.callback.HTRewardCallback;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.ChannelUtils;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ya.AdsListener;

import java.util.HashMap;
import java.util.Map;

public class HTRewardManager implements IHTRewardManager {
    private static final String TAG = AppConst.TAG_PRE + HTRewardManager.class.getSimpleName();

    private Activity activity;
    private HTRewardCallback htRewardCallback;
    private boolean isInitial;
    private String adUnitId;
    /**
     * Built in initAdLoader and null when the unit id is empty. The isInitial check in
     * showRewardAd keeps a null listener from reaching show.
     */
    private ATRewardVideoAutoEventListener atRewardVideoAutoEventListener;
    /**
     * 校验广告是否完全观看
     */
    private boolean isShowCompleted = false;

    public static void preinit(Activity activity) {
        ATRewardVideoAutoAd.init(activity.getApplicationContext(),
                AdConfigHolder.getRewardAutoLoadUnitIds(),
                new ATRewardVideoAutoLoadListener() {
                    @Override
                    public void onRewardVideoAutoLoaded(String placementId) {
                        HTLog.d(TAG, "rewardVideoAutoLoaded: " + placementId);
                    }

                    @Override
                    public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                        HTLog.d(TAG, "rewardVideoAutoLoad fail, msg=" + adError.getFullErrorInfo());
                    }
                });
    }

    public HTRewardManager(Activity activity, String unitId, HTRewardCallback htRewardCallback) {
        this.activity = activity;
        this.adUnitId = unitId;
        this.htRewardCallback = htRewardCallback;
        initAdLoader();
    }

    @Override
    public void setCallback(HTRewardCallback callback) {
        // The listener reads this field at each event, so a replacement takes effect for events of
        // an ad already playing.
        htRewardCallback = callback;
    }

    @Override
    public void loadRewardAd() {
    }

    @Override
    public void loadRewardAd(boolean fullLoad) {
    }

    @Override
    public void showRewardAd() {
        if (!ChannelUtils.needAd()) {
            AdsListener.showRewardVideoComplete(Ads.rewardArgs);
            return;
        }
        // If the manager is not initialized or no ad is ready, nothing is shown and the game is
        // told of the failure.
        if (isInitial && ATRewardVideoAutoAd.isAdReady(adUnitId)) {
            // Cleared again by onRewardedVideoAdPlayStart or onRewardedVideoAdPlayFailed.
            HTMonitor.adLoading = true;
            ATRewardVideoAutoAd.show(activity, adUnitId, atRewardVideoAutoEventListener);
        } else {
            AdsListener.showRewardVideoFailure(Ads.rewardArgs);
        }
    }

    @Override
    public boolean isRewardAdReady() {
        return isInitial && ATRewardVideoAutoAd.isAdReady(adUnitId);
    }

    @Override
    public boolean isShowCompleted() {
        if (!isInitial)
            return false;
        return isShowCompleted;
    }

    @Override
    public void destroy() {
        if (!isInitial)
            return;
        // Only the activity reference is dropped. The listener and local extras stay registered
        // with the auto-ad for this unit id.
        activity = null;
    }

    private void initAdLoader() {
        if (TextUtils.isEmpty(adUnitId)) {
            isInitial = false;
            return;
        }

        atRewardVideoAutoEventListener = new ATRewardVideoAutoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
                // Balanced by the decrement in onRewardedVideoAdClosed.
                HTMonitor.activeAdCount.getAndIncrement();
                HTMonitor.adLoading = false;
                // Reset at each start so a previous ad's completion does not carry over to this
                // one.
                isShowCompleted = false;
                htRewardCallback.onRewardedAdShow();
                HTStat.getInstance().adShow(activity, AdEnums.AdType.REWARD_VIDEO, adUnitId);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
                // Either play end or onReward is enough to mark the view complete.
                if (!isShowCompleted) {
                    isShowCompleted = true;
                }
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
                HTLog.d(TAG, "onRewardedVideoAdPlayFailed:" + adError.getFullErrorInfo());
                HTMonitor.adLoading = false;
                isShowCompleted = false;
                // Failure is reported both to AdsListener and to the callback. No close event
                // follows in this path, so activeAdCount is not touched.
                AdsListener.showRewardVideoFailure(Ads.rewardArgs);
                htRewardCallback.onRewardedAdShowFail();
                HTStat.getInstance().adShowEnd(activity, AdEnums.AdType.REWARD_VIDEO, adUnitId, AdEnums.AdShowResult.fail);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
                HTMonitor.activeAdCount.getAndDecrement();
                HTMonitor.adLastShowTime = System.currentTimeMillis();
                // Only a completed view yields the reward notice and a success stat; closing early
                // records skip.
                if (isShowCompleted) {
                    AdsListener.showRewardVideoComplete(Ads.rewardArgs);
                    HTStat.getInstance().adShowEnd(activity, AdEnums.AdType.REWARD_VIDEO, adUnitId, AdEnums.AdShowResult.success);
                } else {
                    HTStat.getInstance().adShowEnd(activity, AdEnums.AdType.REWARD_VIDEO, adUnitId, AdEnums.AdShowResult.skip);
                }
                htRewardCallback.onRewardedAdClosed();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
                htRewardCallback.onRewardClick();
                HTStat.getInstance().adClick(activity, AdEnums.AdType.REWARD_VIDEO, adUnitId);
            }

            @Override
            public void onReward(ATAdInfo atAdInfo) {
                if (!isShowCompleted) {
                    isShowCompleted = true;
                }
            }
        };

        // Fixed user id and custom data strings attached to this unit id before isInitial becomes
        // true.
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("user_id", "ht_userid");
        localExtra.put("user_custom_data", "ht_userdata");
        ATRewardVideoAutoAd.setLocalExtra(adUnitId, localExtra);

        // Set last, so isInitial is true only once the listener and local extras are in place.
        isInitial = true;
    }
}
