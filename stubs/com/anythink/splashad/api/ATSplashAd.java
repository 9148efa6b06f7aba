/*
 * Stand-in for the AnyThink ad SDK: a splash ad. A non-empty placement fills; the shown placeholder
 * dismisses itself after a 3 s countdown, and its skip control dismisses it with type 2. A load takes
 * loadMillis (0 unless a test sets it); one longer than the fetch timeout reports the timeout at
 * that time and, when it ends, loads with isTimeout true.
 */
package com.anythink.splashad.api;

import static com.anythink.core.api.PlaceholderAd.MAIN;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderAd;

import java.util.Map;

public class ATSplashAd {
    private static final long COUNTDOWN_MILLIS = 3000;
    public static long loadMillis = 0;

    private final String placementId;
    private final int fetchAdTimeout;
    private ATSplashExListener listener;
    private boolean ready;
    private PlaceholderAd shown;
    private final ATAdInfo adInfo = new ATAdInfo();
    private final Runnable countdownEnd = () -> dismiss(1);

    public ATSplashAd(Context context, String placementId, ATSplashExListener listener, int fetchAdTimeout,
                      String defaultAdSourceConfig) {
        this.placementId = placementId;
        this.listener = listener;
        this.fetchAdTimeout = fetchAdTimeout;
    }

    /**
     * Ignored here, while the AnyThink SDK passes these local extras on to the ad networks when it
     * loads the splash ad.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void loadAd() {
        boolean timeout = loadMillis > fetchAdTimeout;
        if (timeout) {
            MAIN.postDelayed(() -> {
                if (listener != null) {
                    listener.onAdLoadTimeout();
                }
            }, fetchAdTimeout);
        }
        MAIN.postDelayed(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onNoAdError(new AdError("no fill: empty placement id"));
                return;
            }
            ready = true;
            listener.onAdLoaded(timeout);
        }, loadMillis);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity, ViewGroup container) {
        ready = false;
        shown = new PlaceholderAd(activity, "跳过");
        shown.body.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(adInfo);
            }
        });
        shown.control.setOnClickListener(v -> dismiss(2));
        container.addView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MAIN.post(() -> {
            if (listener != null) {
                listener.onAdShow(adInfo);
            }
        });
        MAIN.postDelayed(countdownEnd, COUNTDOWN_MILLIS);
    }

    private void dismiss(int dismissType) {
        if (shown == null) {
            return;
        }
        MAIN.removeCallbacks(countdownEnd);
        shown.remove();
        shown = null;
        if (listener != null) {
            listener.onAdDismiss(adInfo, new ATSplashAdExtraInfo(dismissType));
        }
    }

    public void setAdListener(ATSplashExListener listener) {
        this.listener = listener;
    }

    /**
     * This listener and the ad-source status one below are dropped, while the AnyThink SDK calls
     * them with download progress and ad-source status.
     */
    public void setAdDownloadListener(Object listener) {
    }

    public void setAdSourceStatusListener(Object listener) {
    }
}
