/*
 * Default rewarded-video event hooks that only log their own names; a subclass overrides the ones
 * it needs.
 */
package com.ht.adsdk.core.manager.callback;

import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.HTLog;

/**
 * 激励视频回调
 */
public class HTRewardCallback {
    private static final String TAG = AppConst.TAG_PRE + HTRewardCallback.class.getSimpleName();

    public void onRewardedAdShow() {
        HTLog.d(TAG, "onRewardedAdShow");
    }

    public void onRewardedAdShowFail() {
        HTLog.d(TAG, "onRewardedAdShowFail");
    }

    public void onRewardedAdClosed() {
        HTLog.d(TAG, "onRewardedAdClosed");
    }

    public void onRewardClick() {
        HTLog.d(TAG, "onRewardClick");
    }
}
