/*
 * Wires the ad SDKs into the app's lifecycle as one shared instance built on BaseAdManager. init
 * sets up ATSDK once per process unless the channel needs no ads. onCreate then builds the banner,
 * reward, interstitial and native managers for the given activity and starts a background thread
 * that preloads ads and queues delayed HTHandler messages. doScheduleTask is the periodic tick
 * that refreshes banners and picks which complex ad to show. The returned lifecycle callbacks
 * route the main activity's events back into these methods.
 */
package com.ht.adsdk.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.anythink.core.api.ATSDK;
import com.ht.adsdk.AbstractSplashActivity;
import com.ht.adsdk.HTSplashActivity;
import com.ht.adsdk.core.boot.BaseAdManager;
import com.ht.adsdk.core.boot.HTLifecycle;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.constants.MsgConst;
import com.ht.adsdk.core.manager.callback.HTInterstitialCallback;
import com.ht.adsdk.core.manager.callback.HTNativeCallback;
import com.ht.adsdk.core.manager.callback.HTRewardCallback;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.ChannelUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.manager.HTApplogManager;
import com.ht.adsdk.manager.HTBannerManager;
import com.ht.adsdk.manager.HTInterstitialManager;
import com.ht.adsdk.manager.HTNativeManager;
import com.ht.adsdk.manager.HTRewardManager;
import com.ht.adsdk.manager.auto.ATNativeAuto;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ysdk.HTYsdkManager;
import com.qq.e.comm.managers.setting.GlobalSetting;

public class AdManager extends BaseAdManager {

    /**
     * Created eagerly at class load; with the private constructor this is the only instance, and
     * the Application subclasses reach it through getInstance.
     */
    private static final AdManager singleton = new AdManager();

    public static AdManager getInstance() {
        return singleton;
    }

    private AdManager() {
    }

    @Override
    public void attachBaseContext(Application app) {
        super.attachBaseContext(app);
    }

    @Override
    public void init(Context app) {
        // The base init runs first. A channel for which needAd is false returns right after it, so
        // ATSDK is never initialised and the GlobalSetting change below is skipped too.
        super.init(app);
        //屏蔽送审渠道
        if (!ChannelUtils.needAd()) {
            return;
        }

        //送审状态下禁止收集手机上的应用安装状态
        if (SPUtils.getReviewing(app.getApplicationContext())) {
            // While the reviewing flag is stored, app-install-status collection is turned off
            // before any ad SDK is initialised.
            GlobalSetting.setEnableCollectAppInstallStatus(false);
        }

        // 调用前置依赖库初始化方法
        ATSDK.init(this.app.getApplicationContext(), AdConfigHolder.gmUnitIdConfig.getAppId(), AdConfigHolder.atAppKey);
        // ATSDK is initialised with the inherited app field rather than the argument, using the
        // app id and key from AdConfigHolder.
        ATSDK.setNetworkLogDebug(false);
        // 友盟渠道
        ATSDK.setChannel(AdConfigHolder.umengChannel);
    }

    @Override
    public void onCreate(Activity activity) {
        // Every call replaces all manager fields with ones bound to this activity, so they always
        // refer to the most recently created main activity.
        super.onCreate(activity);

        //横幅广告
        bannerManager = new HTBannerManager(activity, false);
        // Two banner managers differ only in the boolean flag, giving two independent banner
        // slots.
        banner2Manager = new HTBannerManager(activity, true);
        //激励视频
        rewardManager = new HTRewardManager(activity, AdConfigHolder.gmUnitIdConfig.getRewardUnitId(), new HTRewardCallback() {
            /**
             * 激励视频播放完毕关闭后，插入广告
             */
            @Override
            public void onRewardedAdClosed() {
                super.onRewardedAdClosed();
                // After a rewarded video closes, a follow-up complex ad is shown unless the
                // configured after-reward type is NONE.
                if (!AdConfigHolder.gmUnitIdConfig.getAfterRewardAdType().equals(AdUnitIdConfig.ComplexAdType.NONE)) {
                    showComplexAd(AdConfigHolder.gmUnitIdConfig.getAfterRewardAdType());
                }
            }
        });
        //插屏仅播放全屏视频
        fullVideoManager = new HTInterstitialManager(AdEnums.AdType.FULL_VIDEO, activity, AdConfigHolder.gmUnitIdConfig.getInterFullUnitId(), new HTInterstitialCallback());
        //插屏仅播放页面
        insertManager = new HTInterstitialManager(AdEnums.AdType.INSERT, activity, AdConfigHolder.gmUnitIdConfig.getInsertUnitId(), new HTInterstitialCallback());
        //自渲染
        selfRenderManager = new HTNativeManager(activity, AdConfigHolder.gmUnitIdConfig.getSelfRenderUnitId(), new HTNativeCallback());
        //融合插屏
        complexInterManager = new HTInterstitialManager(AdEnums.AdType.FULL_VIDEO, activity, AdConfigHolder.gmUnitIdConfig.getInterFullUnitId(), new HTInterstitialCallback() {
            @Override
            public void onInterstitialClosed() {
                super.onInterstitialClosed();
                // This manager shares the full-video unit id with fullVideoManager but has its own
                // close hook. When the current complex type is FULL_VIDEO_INSERT and the insert ad
                // is already loaded, closing the video chains straight into the insert ad;
                // otherwise nothing follows.
                if (currComplexAdType == AdUnitIdConfig.ComplexAdType.FULL_VIDEO_INSERT && insertManager.isInterAdReady()) {
                    insertManager.showInterAd();
                }
            }
        });
        // The applog manager must exist before HTStat.init, which receives it.
        applogManager = new HTApplogManager(app, activity);
        //统计类
        HTStat.getInstance().init(applogManager);
        //子线程启动的内容
        new Thread(() -> {
            // Runs off the main thread. The preloads come first, and the two timers are queued
            // only afterwards. getBannerDelay() is scaled by 1000, so a value of 5 gives 5000 as
            // the send delay.
            HTYsdkManager.checkYsdkLogin(activity);
            //预加载激励视频广告
            HTRewardManager.preinit(activity);
            //预加载插页广告
            HTInterstitialManager.preinit(activity);
            //预加载自渲染广告
            HTNativeManager.preinit(activity);
            //自渲染广告定时器
            if (selfRenderManager.isInitial()) {
                // The self-render timer is queued only when selfRenderManager reports it
                // initialised, and the enter-ad timer only when the enter type is not NONE.
                HTHandler.getInstance().send(MsgConst.MSG_SHOW_SELF_RENDER, AdConfigHolder.gmUnitIdConfig.getBannerDelay() * 1000);
            }
            //下方菜单项广告
            if (!AdConfigHolder.gmUnitIdConfig.getEnterAdType().equals(AdUnitIdConfig.ComplexAdType.NONE)) {
                HTHandler.getInstance().send(MsgConst.MSG_SHOW_ENTER_AD, AdConfigHolder.gmUnitIdConfig.getBannerDelay() * 1000);
            }
        }).start();

    }

    @Override
    public void destroy(Activity activity) {
        super.destroy(activity);
        // Besides the base teardown, ATNativeAuto is destroyed, so its auto-native state is
        // released with the main activity.
        ATNativeAuto.destroy();
    }

    @Override
    protected void doScheduleTask() {
        // Returns early when the app is in the background, and in FRIENDLY timing mode while any
        // ad is active. Both returns leave scheduleTimes and timingAdShowTimes unchanged.
        if (!HTMonitor.isRunningForeground()) return;
        /** 定时广告模式为 3 时，若有其他广告正在显示，则跳过本次定时广告 **/
        if (AdConfigHolder.gmUnitIdConfig.getTimingAdModel().equals(AdUnitIdConfig.TimingAdModel.FRIENDLY) && HTMonitor.activeAdCount.get() > 0) return;
        HTMonitor.scheduleTimes++;
        // Banners and the self-render ad refresh on every BANNER_REFRESH_PERIOD-th counted tick;
        // with a period of 5 that is ticks 5, 10, 15.
        if (HTMonitor.scheduleTimes % AppConst.BANNER_REFRESH_PERIOD == 0) {
            HTHandler.getInstance().send(MsgConst.MSG_LOAD_BANNER, 0);
            HTHandler.getInstance().send(MsgConst.MSG_REFRESH_SELF_RENDER, 0);
        }
        // timingAdShowTimes is incremented before the modulo test. With getRewardTimingInsert() of
        // 3, counts 3, 6 and 9 show the reward-timing type and all other counts show the normal
        // timing type. A value of 0 or less always uses the timing type.
        if (HTMonitor.isScheduleReady()) {
            HTMonitor.timingAdShowTimes++;
            //开启间隔定时广告
            if (AdConfigHolder.gmUnitIdConfig.getRewardTimingInsert() > 0) {
                if (HTMonitor.timingAdShowTimes > 0 && HTMonitor.timingAdShowTimes % AdConfigHolder.gmUnitIdConfig.getRewardTimingInsert() == 0) {
                    showComplexAd(AdConfigHolder.gmUnitIdConfig.getRewardTimingInsertAdType());
                } else {
                    showComplexAd(AdConfigHolder.gmUnitIdConfig.getTimingAdType());
                }
            } else {
                showComplexAd(AdConfigHolder.gmUnitIdConfig.getTimingAdType());
            }
        }

    }

    @Override
    protected HTLifecycle.Callback getMainClassLifecycleCallback() {
        // Maps each main-activity lifecycle event onto this manager's method of the same stage;
        // onDestroyed goes to destroy, which also tears down ATNativeAuto.
        return new HTLifecycle.Callback() {
            @Override
            public void onCreated(Activity activity) {
                AdManager.this.onCreate(activity);
            }

            @Override
            public void onStarted(Activity activity) {
                AdManager.this.onStart(activity);
            }

            @Override
            public void onResumed(Activity activity) {
                AdManager.this.onResume(activity);
            }

            @Override
            public void onPaused(Activity activity) {
                AdManager.this.onPause(activity);
            }

            @Override
            public void onStopped(Activity activity) {
                AdManager.this.onStop(activity);
            }

            @Override
            public void onDestroyed(Activity activity) {
                AdManager.this.destroy(activity);
            }
        };
    }

    @Override
    protected HTLifecycle.HotSplashCallback getHotSplashCallback() {
        // A hot start shows the splash through the application context, except when the resumed
        // activity is itself a splash, so the splash is not stacked on itself.
        return activity -> {
            //非开屏页时显示热启动开屏
            if (!(activity instanceof AbstractSplashActivity)) {
                HTSplashActivity.show(app);
            }
        };
    }

}
