/*
 * Keeps one preloaded native ad per unit id in static maps shared by all callers. init creates an
 * ATNative loader for each id and starts a request. The load listener moves the fetched ad into
 * readyAds. show takes that ad, renders it, records it in shownAds and starts the next request.
 * pause and resume reach only the ad currently shown for a unit. destroy releases the shown ads
 * and empties all three maps, so init must run again before show.
 */
package com.ht.adsdk.manager.auto;

import android.app.Activity;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.HTLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 原生广告自动加载：每个广告位保持一条已加载的广告，展示后加载下一条
 */
public class ATNativeAuto {
    private static final String TAG = AppConst.TAG_PRE + ATNativeAuto.class.getSimpleName();

    /**
     * Holds one loader per unit id; calling init with an id that is already present replaces its
     * loader.
     */
    private static final Map<String, ATNative> loaders = new ConcurrentHashMap<>();
    /**
     * Holds at most one ready ad per unit, and a new load overwrites one that was never shown.
     */
    private static final Map<String, NativeAd> readyAds = new ConcurrentHashMap<>();
    /**
     * The ad currently on screen for each unit, kept so it can be paused, resumed and destroyed
     * when it is replaced.
     */
    private static final Map<String, NativeAd> shownAds = new ConcurrentHashMap<>();

    public static void init(Activity activity, String[] unitIds) {
        for (String unitId : unitIds) {
            ATNative loader = new ATNative(activity, unitId, new ATNativeNetworkListener() {
                @Override
                public void onNativeAdLoaded() {
                    HTLog.d(TAG, "nativeAutoLoaded: " + unitId);
                    // The listener looks the loader up by id because the loader is still being
                    // constructed when the listener is created; loaders.put below runs before the
                    // request starts.
                    NativeAd ad = loaders.get(unitId).getNativeAd();
                    if (ad != null) {
                        readyAds.put(unitId, ad);
                    }
                }

                @Override
                public void onNativeAdLoadFail(AdError adError) {
                    // A failed load leaves no ready ad. Nothing retries here, and show returns
                    // early when no ad is ready, so the unit stays empty until init runs again.
                    HTLog.d(TAG, "nativeAutoLoad fail, msg=" + adError.getFullErrorInfo());
                }
            });
            loaders.put(unitId, loader);
            loader.makeAdRequest();
        }
    }

    public static boolean isReady(String unitId) {
        return unitId != null && readyAds.containsKey(unitId);
    }

    /**
     * @return "1" for a video ad, "0" for another one, null when none is ready
     */
    public static String show(String unitId, ATNativeAdView view, ATNativeEventListener eventListener,
                              ATNativeDislikeListener dislikeListener) {
        // remove rather than get, so a loaded ad is shown at most once.
        NativeAd ad = unitId == null ? null : readyAds.remove(unitId);
        if (ad == null) {
            return null;
        }
        ad.setNativeEventListener(eventListener);
        ad.setDislikeCallbackListener(dislikeListener);
        ad.renderAdContainer(view);
        // The previous ad for this unit is destroyed only after the new one has been rendered.
        NativeAd last = shownAds.put(unitId, ad);
        if (last != null) {
            last.destroy();
        }
        // 展示后加载下一条
        loaders.get(unitId).makeAdRequest();
        return ad.isVideo() ? "1" : "0";
    }

    public static void pause(String unitId) {
        NativeAd ad = shownAds.get(unitId);
        if (ad != null) {
            ad.onPause();
        }
    }

    public static void resume(String unitId) {
        NativeAd ad = shownAds.get(unitId);
        if (ad != null) {
            ad.onResume();
        }
    }

    /**
     * Destroys the ads on screen, then forgets ready ads and loaders alike.
     */
    public static void destroy() {
        for (NativeAd ad : shownAds.values()) {
            ad.destroy();
        }
        shownAds.clear();
        readyAds.clear();
        loaders.clear();
    }
}
