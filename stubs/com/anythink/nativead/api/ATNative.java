/*
 * Stand-in for the AnyThink ad SDK: loads native ads of one placement. A non-empty placement
 * fills; every second ad it loads is a video.
 */
package com.anythink.nativead.api;

import static com.anythink.core.api.PlaceholderAd.MAIN;

import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.AdError;

public class ATNative {
    private final Context context;
    private final String placementId;
    private final ATNativeNetworkListener listener;
    private NativeAd loaded;
    private int loadCount;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void makeAdRequest() {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onNativeAdLoadFail(new AdError("no fill: empty placement id"));
                return;
            }
            loaded = new NativeAd(context, loadCount++ % 2 == 1);
            listener.onNativeAdLoaded();
        });
    }

    // the loaded ad, handed out once
    public NativeAd getNativeAd() {
        NativeAd ad = loaded;
        loaded = null;
        return ad;
    }
}
