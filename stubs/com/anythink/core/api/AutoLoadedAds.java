/*
 * Stand-in for the AnyThink ad SDK: the placements of one auto-loaded format that are ready. A
 * non-empty placement fills, an empty one fails. Not a class of the SDK.
 */
package com.anythink.core.api;

import static com.anythink.core.api.PlaceholderAd.MAIN;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AutoLoadedAds {

    public interface LoadListener {
        void onLoaded(String placementId);

        void onFailed(String placementId, AdError adError);
    }

    private final Set<String> ready = ConcurrentHashMap.newKeySet();
    private LoadListener listener;

    public void init(String[] placementIds, LoadListener listener) {
        this.listener = listener;
        for (String placementId : placementIds) {
            load(placementId);
        }
    }

    public void load(String placementId) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onFailed(placementId, new AdError("no fill: empty placement id"));
                return;
            }
            ready.add(placementId);
            listener.onLoaded(placementId);
        });
    }

    public boolean isReady(String placementId) {
        return placementId != null && ready.contains(placementId);
    }

    // a shown ad is used up until it loads again
    public void take(String placementId) {
        ready.remove(placementId);
    }
}
