/*
 * Stand-in for the AnyThink ad SDK: auto-loaded rewarded videos. A shown one plays for a 3 s
 * countdown, then ends (play end, then the reward) unless closed first; after the close it loads
 * again. An activity that is gone fails the play.
 */
package com.anythink.rewardvideo.api;

import static com.anythink.core.api.PlaceholderAd.MAIN;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AutoLoadedAds;
import com.anythink.core.api.PlaceholderAd;

import java.util.Map;

public class ATRewardVideoAutoAd {
    private static final long PLAY_MILLIS = 3000;
    private static final AutoLoadedAds ads = new AutoLoadedAds();

    public static void init(Context context, String[] placementIds, ATRewardVideoAutoLoadListener listener) {
        ads.init(placementIds, new AutoLoadedAds.LoadListener() {
            @Override
            public void onLoaded(String placementId) {
                listener.onRewardVideoAutoLoaded(placementId);
            }

            @Override
            public void onFailed(String placementId, AdError adError) {
                listener.onRewardVideoAutoLoadFail(placementId, adError);
            }
        });
    }

    /**
     * Ignored here, while the AnyThink SDK passes these local extras on to the ad networks when it
     * loads the placement.
     */
    public static void setLocalExtra(String placementId, Map<String, Object> localExtra) {
    }

    public static boolean isAdReady(String placementId) {
        return ads.isReady(placementId);
    }

    public static void show(Activity activity, String placementId, ATRewardVideoAutoEventListener listener) {
        MAIN.post(() -> {
            ATAdInfo adInfo = new ATAdInfo();
            if (activity == null || activity.isFinishing()) {
                listener.onRewardedVideoAdPlayFailed(new AdError("play fail: no activity to play in"), adInfo);
                return;
            }
            ads.take(placementId);
            PlaceholderAd ad = new PlaceholderAd(activity, "关闭");
            Runnable playEnd = () -> {
                listener.onRewardedVideoAdPlayEnd(adInfo);
                listener.onReward(adInfo);
            };
            ad.body.setOnClickListener(v -> listener.onRewardedVideoAdPlayClicked(adInfo));
            ad.control.setOnClickListener(v -> {
                MAIN.removeCallbacks(playEnd);
                ad.remove();
                listener.onRewardedVideoAdClosed(adInfo);
                ads.load(placementId);
            });
            activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onRewardedVideoAdPlayStart(adInfo);
            MAIN.postDelayed(playEnd, PLAY_MILLIS);
        });
    }
}
