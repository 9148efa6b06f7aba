/*
 * Contract for loading, checking readiness, showing and destroying interstitial ads; a force flag
 * is passed to the load.
 */
package com.ht.adsdk.core.manager;

public interface IHTInterstitialManager {
    // 加载
    void loadInterAd(boolean force);

    // 广告是否准备好
    boolean isInterAdReady();

    // 展示插屏广告
    void showInterAd();

    void destroy();
}
