/*
 * Stand-in for the AnyThink ad SDK: one loaded native ad. Rendered, it is the placeholder ad with
 * a close control; a video one reports its start and, 5 s of playing later, its end.
 */
package com.anythink.nativead.api;

import static com.anythink.core.api.PlaceholderAd.MAIN;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.PlaceholderAd;

public class NativeAd {
    private static final long VIDEO_MILLIS = 5000;

    private final Context context;
    private final boolean video;
    private final ATAdInfo adInfo = new ATAdInfo();
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;
    private ATNativeAdView view;
    private boolean playing;
    private final Runnable videoEnd = () -> {
        playing = false;
        if (eventListener != null) {
            eventListener.onAdVideoEnd(view);
        }
    };

    NativeAd(Context context, boolean video) {
        this.context = context;
        this.video = video;
    }

    public boolean isVideo() {
        return video;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    public void renderAdContainer(ATNativeAdView adView) {
        view = adView;
        PlaceholderAd ad = new PlaceholderAd(context, "×");
        ad.body.setText(video ? "广告 ▶" : "广告");
        ad.body.setOnClickListener(v -> eventListener.onAdClicked(view, adInfo));
        ad.control.setOnClickListener(v -> dislikeListener.onAdCloseButtonClick(view, adInfo));
        adView.addView(ad, new FrameLayout.LayoutParams(320, 180));
        MAIN.post(() -> {
            if (eventListener == null) {
                return;
            }
            eventListener.onAdImpressed(view, adInfo);
            if (video) {
                playing = true;
                eventListener.onAdVideoStart(view);
                MAIN.postDelayed(videoEnd, VIDEO_MILLIS);
            }
        });
    }

    public void onPause() {
        MAIN.removeCallbacks(videoEnd);
    }

    /**
     * After a pause, this stub restarts the whole 5 s countdown, so the end comes 5 s after
     * resuming however long the ad played before. A real video goes on from where it paused.
     */
    public void onResume() {
        if (playing) {
            MAIN.removeCallbacks(videoEnd);
            MAIN.postDelayed(videoEnd, VIDEO_MILLIS);
        }
    }

    public void destroy() {
        MAIN.removeCallbacks(videoEnd);
        playing = false;
        eventListener = null;
        dislikeListener = null;
    }
}
