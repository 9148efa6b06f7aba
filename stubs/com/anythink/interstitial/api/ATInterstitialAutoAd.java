/*
 * Stand-in for the AnyThink ad SDK: auto-loaded interstitials. Each non-empty placement fills; a
 * shown one is the placeholder over the activity, closed by its control, and loads again after.
 */
package com.anythink.interstitial.api;

import static com.anythink.core.api.PlaceholderAd.MAIN;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.AutoLoadedAds;
import com.anythink.core.api.PlaceholderAd;

public class ATInterstitialAutoAd {
    private static final AutoLoadedAds ads = new AutoLoadedAds();

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        ads.init(placementIds, new AutoLoadedAds.LoadListener() {
            @Override
            public void onLoaded(String placementId) {
                listener.onInterstitialAutoLoaded(placementId);
            }

            @Override
            public void onFailed(String placementId, AdError adError) {
                listener.onInterstitialAutoLoadFail(placementId, adError);
            }
        });
    }

    public static boolean isAdReady(String placementId) {
        return ads.isReady(placementId);
    }

    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
        ads.take(placementId);
        MAIN.post(() -> {
            ATAdInfo adInfo = new ATAdInfo();
            PlaceholderAd ad = new PlaceholderAd(activity, "关闭");
            ad.body.setOnClickListener(v -> listener.onInterstitialAdClicked(adInfo));
            ad.control.setOnClickListener(v -> {
                ad.remove();
                listener.onInterstitialAdVideoEnd(adInfo);
                listener.onInterstitialAdClose(adInfo);
                ads.load(placementId);
            });
            activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onInterstitialAdShow(adInfo);
            listener.onInterstitialAdVideoStart(adInfo);
        });
    }
}
