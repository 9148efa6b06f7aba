package com.ht.adsdk.core.manager;

/**
 * Check isInit before loadBannerAd, because loading assumes init has completed.
 */
public interface IHTBannerManager {
    // 初始化banner广告
    boolean init();

    // 加载广告(需要确保已经初始化)
    void loadBannerAd();

    // 完全刷新, 主动刷新
    void refreshBanner();

    // 销毁
    void destroy();

    // 初始化完成
    boolean isInit();
}
