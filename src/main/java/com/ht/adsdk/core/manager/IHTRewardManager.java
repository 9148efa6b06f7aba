/*
 * Contract for rewarded video ads: loading with an optional manual flag, readiness and completion
 * checks, showing, teardown, and registration of an HTRewardCallback.
 */
package com.ht.adsdk.core.manager;

import com.ht.adsdk.core.manager.callback.HTRewardCallback;

public interface IHTRewardManager {
    // 加载
    void loadRewardAd();

    void loadRewardAd(boolean isManual);

    // 广告是否准备好
    boolean isRewardAdReady();
    boolean isShowCompleted();

    // 展示激励视频广告
    void showRewardAd();

    void destroy();

    // 注册广告回调
    void setCallback(HTRewardCallback callback);
}
