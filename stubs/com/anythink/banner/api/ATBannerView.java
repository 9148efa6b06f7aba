/*
 * Stand-in for the AnyThink ad SDK: the banner view. Loading a non-empty placement fills it with the
 * placeholder ad and shows it; a tap is a click, its close control a close.
 */
package com.anythink.banner.api;

import static com.anythink.core.api.PlaceholderAd.MAIN;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.PlaceholderAd;

import java.util.Map;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerExListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /**
     * Ignores the map here; AnyThink's banner passes local extras on to the ad networks it loads
     * from.
     */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onBannerFailed(new AdError("no fill: empty placement id"));
                return;
            }
            ATAdInfo adInfo = new ATAdInfo();
            PlaceholderAd ad = new PlaceholderAd(getContext(), "关闭");
            ad.body.setOnClickListener(v -> listener.onBannerClicked(adInfo));
            ad.control.setOnClickListener(v -> listener.onBannerClose(adInfo));
            removeAllViews();
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onBannerLoaded();
            listener.onBannerShow(adInfo);
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
