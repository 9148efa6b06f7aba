/*
 * Default interstitial event hooks. Each method only writes its own name to the debug log, so a
 * subclass overrides the events it needs and keeps the logging for the rest.
 */
package com.ht.adsdk.core.manager.callback;

import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.HTLog;

/**
 * 插屏回调
 */
public class HTInterstitialCallback {
    private static final String TAG = AppConst.TAG_PRE + HTInterstitialCallback.class.getSimpleName();

    public void onInterstitialClick() {
        HTLog.d(TAG, "onInterstitialClick");
    }

    public void onInterstitialShow() {
        HTLog.d(TAG, "onInterstitialShow");
    }

    public void onInterstitialClosed() {
        HTLog.d(TAG, "onInterstitialClosed");
    }

    public void onInterstitialShowFail() {
        HTLog.d(TAG, "onInterstitialShowFail");
    }

    /**
     * Video completion is logged as an event of its own, separate from closing.
     */
    public void onVideoComplete() {
        HTLog.d(TAG, "onVideoComplete");
    }
}
