/*
 * Routes game requests for banner, interstitial, full-screen video and rewarded video ads to
 * AdManager, taking each ad type from AdConfigHolder.gmUnitIdConfig. Interstitial and full-screen
 * requests first pass a shared gate: the cooldown since HTMonitor.adLastShowTime must be over, and
 * no ad may be active. Static per-kind counters then decide when a request becomes a rewarded
 * video instead. rewardArgs holds the arguments of the rewarded request in progress, and is
 * cleared when the rewarded ad comes from a converted request.
 */
package com.ht.adsdk.ya;

import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.HTLog;

import java.util.ArrayList;

public class Ads {
    private static final String TAG = AppConst.TAG_PRE + Ads.class.getSimpleName();

    /**
     * These counters last for the process and are never reset; the interstitial and full-screen
     * ones count only requests that passed the gate.
     */
    private static int insertCount = 0;
    private static int fullVideoCount = 0;
    private static int rewardVideoCount = 0;
    public static ArrayList<Object> rewardArgs = null;

    public static void showBanner() {
        HTLog.d(TAG, "showBanner by ads.");
        AdManager.getInstance().getBannerManager().loadBannerAd();
    }

    public static void showInsert() {
        HTLog.d(TAG, "showInsert by ads.");
        if (insertCoolDown()) {
            insertCount++;
            if (insertCount == 1 && AdConfigHolder.gmUnitIdConfig.getRewardFirstInsert()) {
                rewardArgs = null; // no reward of an earlier request for this ad
                AdManager.getInstance().getRewardManager().showRewardAd(); // 首次插屏转激励视频
            } else if (AdConfigHolder.gmUnitIdConfig.getFullVideoTimesInsert() > 0 && (insertCount % AdConfigHolder.gmUnitIdConfig.getFullVideoTimesInsert() == 0)) {
                AdManager.getInstance().showComplexAd(AdConfigHolder.gmUnitIdConfig.getFullVideoTimesInsertAdType()); // 每FullVideoTimesInsert次插屏转全屏视频
            } else {
                AdManager.getInstance().showComplexAd(AdConfigHolder.gmUnitIdConfig.getInsertAdType());
            }
        }
    }

    public static void showRewardVideo(ArrayList<Object> args) {
        HTLog.d(TAG, "showRewardVideo by ads.");
        rewardVideoCount++;
        // Every call is counted, shown or not: with a skip count of 2, the first two requests are
        // dropped and the third onward is shown.
        if (rewardVideoCount > AdConfigHolder.gmUnitIdConfig.getSkipRewardCount()) {
            rewardArgs = args;
            AdManager.getInstance().getRewardManager().showRewardAd();
        }
    }

    public static void showFullVideo() {
        HTLog.d(TAG, "showFullVideo by ads.");
        if (insertCoolDown()) {
            fullVideoCount++;
            if (fullVideoCount == 1 && AdConfigHolder.gmUnitIdConfig.getRewardFirstFullVideo()) {
                rewardArgs = null; // no reward of an earlier request for this ad
                AdManager.getInstance().getRewardManager().showRewardAd(); // 首次全屏转激励视频
            } else {
                AdManager.getInstance().showComplexAd(AdConfigHolder.gmUnitIdConfig.getFullVideoAdType());
            }
        }
    }

    // 插屏和全屏是否冷却完毕
    private static boolean insertCoolDown() {
        if (AdConfigHolder.gmUnitIdConfig.getInsertCoolDownSecond() > 0) {
            long now = System.currentTimeMillis();
            // Elapsed time is truncated to whole seconds: with a cooldown of 30, 30.9 s since the
            // last show gives 30 and still blocks, while 31 s passes.
            if ((now - HTMonitor.adLastShowTime) / 1000 <= AdConfigHolder.gmUnitIdConfig.getInsertCoolDownSecond()) {
                return false;
            }
        }
        // An active ad blocks even after the cooldown; with no cooldown configured, this check
        // alone decides.
        return HTMonitor.activeAdCount.get() <= 0;
    }
}
