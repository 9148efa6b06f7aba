/*
 * Contract for native ads that covers readiness and init checks, refresh and show, and pause,
 * resume and destroy.
 */
package com.ht.adsdk.core.manager;

public interface IHTNativeManager {
    // 广告是否准备好
    boolean isNativeAdReady();

    // 是否被初始化
    boolean isInitial();

    // 刷新
    void refreshNativeAd();

    void showNativeAd();

    void pause();

    void resume();

    void destroy();
}
