/*
 * Stand-in for the AnyThink ad SDK: auto-loaded interstitials. Each non-empty placement fills; a
 * shown one is the placeholder over the activity, closed by its control, and loads again after.
 */
package com.anythink.interstitial.api;

import static com.anythink.core.api.PlaceholderAd.MAIN;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderAd;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ATInterstitialAutoAd {
    private static final Set<String> ready = ConcurrentHashMap.newKeySet();
    private static ATInterstitialAutoLoadListener loadListener;

    public static void init(Context context, String[] placementIds, ATInterstitialAutoLoadListener listener) {
        loadListener = listener;
        for (String placementId : placementIds) {
            load(placementId);
        }
    }

    private static void load(String placementId) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                loadListener.onInterstitialAutoLoadFail(placementId, new AdError("no fill: empty placement id"));
                return;
            }
            ready.add(placementId);
            loadListener.onInterstitialAutoLoaded(placementId);
        });
    }

    public static boolean isAdReady(String placementId) {
        return placementId != null && ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId, ATInterstitialAutoEventListener listener) {
        ready.remove(placementId);
        MAIN.post(() -> {
            ATAdInfo adInfo = new ATAdInfo();
            PlaceholderAd ad = new PlaceholderAd(activity, "关闭");
            ad.body.setOnClickListener(v -> listener.onInterstitialAdClicked(adInfo));
            ad.control.setOnClickListener(v -> {
                ad.remove();
                listener.onInterstitialAdVideoEnd(adInfo);
                listener.onInterstitialAdClose(adInfo);
                load(placementId);
            });
            activity.addContentView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onInterstitialAdShow(adInfo);
            listener.onInterstitialAdVideoStart(adInfo);
        });
    }
}
