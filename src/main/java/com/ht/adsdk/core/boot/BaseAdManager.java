/*
 * Holds the ad managers that a concrete subclass creates and drives them from the host app's
 * lifecycle. The host calls attachBaseContext, then preinit, then init. preinit registers an
 * HTLifecycle built from the subclass's callbacks. onCreate starts a repeating timer that calls
 * the subclass's doScheduleTask, destroy tears down the managers and the timer, and showComplexAd
 * routes a requested ad type to a manager that can show it. No manager field is assigned in this
 * class, so a subclass must set each one before any method that uses it runs.
 */
package com.ht.adsdk.core.boot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.manager.IHTApplogManager;
import com.ht.adsdk.core.manager.IHTBannerManager;
import com.ht.adsdk.core.manager.IHTInterstitialManager;
import com.ht.adsdk.core.manager.IHTNativeManager;
import com.ht.adsdk.core.manager.IHTRewardManager;
import com.ht.adsdk.core.manager.callback.AdManagerCallback;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.ChannelUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.core.utils.ServiceUtils;
import com.umeng.commonsdk.UMConfigure;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseAdManager {

    protected static final String TAG = AppConst.TAG_PRE + BaseAdManager.class.getSimpleName();

    /**
     * Created together with task in createTimer and cleared together with it in destroyTimer; both
     * are null while no schedule runs.
     */
    protected Timer timer;

    protected TimerTask task;

    protected IHTBannerManager bannerManager;

    protected IHTBannerManager banner2Manager;

    protected IHTInterstitialManager fullVideoManager;

    protected IHTRewardManager rewardManager;

    protected IHTInterstitialManager insertManager;

    // 自渲染
    protected IHTNativeManager selfRenderManager;

    // 复合广告管理器
    protected IHTInterstitialManager complexInterManager;

    protected Integer currComplexAdType;

    protected IHTApplogManager applogManager;

    protected Application app;

    protected HTLifecycle lifecycleCallbacks;

    protected AdManagerCallback adManagerCallback;

    /**
     * Set in preinit from ServiceUtils.isMainProcess and not read in this class; it is there for
     * subclasses.
     */
    protected boolean isMainProcess;

    public BaseAdManager() {
    }

    /**
     * Must run before preinit, because the lifecycle tracker and the channel check read the
     * manifest values loaded here; a missing required value throws at this point.
     */
    public void attachBaseContext(Application app) {
        AdConfigHolder.setMetaString(app);
    }

    public void preinit(Application app, AdManagerCallback adManagerCallback) {
        this.app = app;
        this.adManagerCallback = adManagerCallback;

        // mainClassName is read once, at construction, so setMetaString must already have filled
        // it.
        lifecycleCallbacks = new HTLifecycle(AdConfigHolder.mainClassName,
                getMainClassLifecycleCallback(), getHotSplashCallback());
        // Runs before UMConfigure.preInit so that a split-package channel, when one exists,
        // replaces umengChannel before Umeng receives it.
        AdConfigHolder.checkSpiltChannel(app.getApplicationContext());
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        HTStat.getInstance().preinit(app);
        this.isMainProcess = ServiceUtils.isMainProcess(app);
        UMConfigure.preInit(app.getApplicationContext(), AdConfigHolder.umengAppKey, AdConfigHolder.umengChannel);
    }

    public void init(Context context) {
        // Reads app, which only preinit sets, so preinit must come first or this throws a
        // NullPointerException.
        UMConfigure.init(app.getApplicationContext(), AdConfigHolder.umengAppKey, AdConfigHolder.umengChannel, UMConfigure.DEVICE_TYPE_PHONE, "");

        // After this AdConfigHolder.gmUnitIdConfig is non-null, which the unit-id getters and the
        // remote config update depend on.
        AdConfigHolder.init(app.getApplicationContext());
        SPUtils.updateActiveTime(app.getApplicationContext());
    }

    public void terminate() {
        // Removes the same HTLifecycle instance that preinit registered; called before preinit,
        // app is null and this throws.
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void onCreate(Activity hostActivity) {
        // When ChannelUtils.needAd() is false, no timer starts and doScheduleTask never runs for
        // this activity.
        if (!ChannelUtils.needAd()) return;
        createTimer();
    }

    public void onStart(Activity hostActivity) {
        // The callback is optional; with none set, start and stop events are ignored.
        if (adManagerCallback != null) {
            adManagerCallback.daemonStart(hostActivity);
        }
    }

    public void onStop(Activity hostActivity) {
        if (adManagerCallback != null) {
            adManagerCallback.daemonStop(hostActivity);
        }
    }

    public void onPause(Activity hostActivity) {
        // Only the self-render manager reacts to pause and resume here.
        if (selfRenderManager != null) {
            selfRenderManager.pause();
        }
    }

    public void onResume(Activity hostActivity) {
        if (selfRenderManager != null) {
            selfRenderManager.resume();
        }
    }

    public void destroy(Activity hostActivity) {
        // A manager the subclass never created stays null, so each one is checked before destroy.
        if (bannerManager != null) {
            bannerManager.destroy();
        }
        if (banner2Manager != null) {
            banner2Manager.destroy();
        }
        if (insertManager != null) {
            insertManager.destroy();
        }
        if (fullVideoManager != null) {
            fullVideoManager.destroy();
        }
        if (rewardManager != null) {
            rewardManager.destroy();
        }

        if (applogManager != null) {
            applogManager.destroy();
        }
        // The schedule stops after the managers; destroyTimer also copes with a timer that was
        // never created.
        destroyTimer();
    }

    /**
     * Runs on the Timer's background thread, first right after createTimer and then once per
     * period, so any work on views must be posted to the main thread.
     */
    protected abstract void doScheduleTask();

    /**
     * preinit calls this once, before registering HTLifecycle. HTLifecycle calls the result
     * without a null check, so it must not be null.
     */
    protected abstract HTLifecycle.Callback getMainClassLifecycleCallback();

    /**
     * HTLifecycle calls the result without a null check when the app comes back from background,
     * so it must not be null.
     */
    protected abstract HTLifecycle.HotSplashCallback getHotSplashCallback();

    /**
     * The type is stored even when nothing is shown. FULL_VIDEO to FULL_VIDEO_INSERT_NATIVE use
     * complexInterManager, REWARD_VIDEO uses rewardManager, INSERT uses insertManager, and any
     * other value returns false. A null argument throws on unboxing. The manager for the matched
     * type must be non-null.
     */
    public boolean showComplexAd(Integer currComplexAdType) {
        this.currComplexAdType = currComplexAdType;
        switch (currComplexAdType) {
            case AdUnitIdConfig.ComplexAdType.FULL_VIDEO:
            case AdUnitIdConfig.ComplexAdType.FULL_VIDEO_INSERT:
            case AdUnitIdConfig.ComplexAdType.FULL_VIDEO_INSERT_NATIVE:
                // A manager that is not ready leaves the switch through break, and the method
                // returns false without showing anything.
                if (complexInterManager.isInterAdReady()) {
                    complexInterManager.showInterAd();
                    return true;
                }
                break;
            case AdUnitIdConfig.ComplexAdType.REWARD_VIDEO:
                if (rewardManager.isRewardAdReady()) {
                    rewardManager.showRewardAd();
                    return true;
                }
                break;
            case AdUnitIdConfig.ComplexAdType.INSERT:
                if (insertManager.isInterAdReady()) {
                    insertManager.showInterAd();
                    return true;
                }
                break;
        }
        return false;
    }

    protected void destroyTimer() {
        if (task != null) {
            // Both the task and the Timer are cancelled and dropped. A cancelled Timer cannot
            // schedule again, so createTimer always builds a new one.
            task.cancel();
            task = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected void createTimer() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                doScheduleTask();
            }
        };
        // Delay 0 runs the first task at once. This overload is fixed-delay: with a period of 1000
        // ms, runs fall near 0, 1000 and 2000 ms, each measured from the start of the run before
        // it.
        timer.schedule(task, 0, AppConst.SCHEDULE_TIME_PERIOD);
    }

    public Application getApplication() {
        return app;
    }

    /**
     * Each manager getter returns null until the subclass has created that manager.
     */
    public IHTBannerManager getBannerManager() {
        return bannerManager;
    }

    public IHTBannerManager getBanner2Manager() {
        return banner2Manager;
    }

    public IHTInterstitialManager getFullVideoManager() {
        return fullVideoManager;
    }

    public IHTRewardManager getRewardManager() {
        return rewardManager;
    }

    public IHTInterstitialManager getInsertManager() {
        return insertManager;
    }

    public AdManagerCallback getAdManagerCallback() {
        return adManagerCallback;
    }

    public IHTNativeManager getSelfRenderManager() {
        return selfRenderManager;
    }

    public IHTApplogManager getApplogManager() {
        return applogManager;
    }

}
