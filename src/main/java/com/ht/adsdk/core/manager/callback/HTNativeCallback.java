/*
 * Default native ad callback whose show, click and close hooks only write debug logs; because the
 * class and methods are not final, subclasses can override them to react to those events.
 */
package com.ht.adsdk.core.manager.callback;

import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.HTLog;

/**
 * 原生回调
 */
public class HTNativeCallback {
    /**
     * The tag is the shared prefix plus the simple class name, giving "HT_AD_HTNativeCallback".
     */
    private static final String TAG = AppConst.TAG_PRE + HTNativeCallback.class.getSimpleName();

    /**
     * 广告展现
     */
    public void onAdShow() {
        HTLog.d(TAG, "onNativeAdShow");
    }

    /**
     * 广告点击
     */
    public void onAdClick() {
        HTLog.d(TAG, "onNativeAdClick");
    }

    /**
     * 广告被关闭
     */
    public void onAdClose() {
        HTLog.d(TAG, "onNativeAdClose");
    }
}
