/*
 * Forwards the lifecycle events of one activity, picked by its local class name, to a Callback. It
 * also counts started activities to tell when the app returns from background. onActivityStarted
 * and onActivityStopped update the counter and stop time shared through HTMonitor. When the first
 * activity starts after a background stay longer than AppConst.SPLASH_PERIOD, HotSplashCallback
 * fires.
 */
package com.ht.adsdk.core.boot;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.constants.AppConst;

public class HTLifecycle implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = AppConst.TAG_PRE + HTLifecycle.class.getSimpleName();

    private final String mainClassName;

    private Callback mainClassCallback;

    private HotSplashCallback hotSplashCallback;

    public HTLifecycle(String mainClassName, Callback mainClassCallback, HotSplashCallback hotSplashCallback) {
        this.mainClassName = mainClassName;
        this.mainClassCallback = mainClassCallback;
        this.hotSplashCallback = hotSplashCallback;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // getLocalClassName drops the package prefix for activities inside the app package, so
        // mainClassName must be written in that form; the callback is called without a null check.
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onStarted(activity);
        }

        // 应用回到前台且后台停留超过10秒时展示热启动广告
        if (HTMonitor.activityCount.get() == 0 && System.currentTimeMillis() - HTMonitor.appStopTimeMillis > AppConst.SPLASH_PERIOD) {
            // The test runs before the increment, so a count of 0 means no other activity is
            // started. For example, with a stop at 100000 ms and a start at 115000 ms, the 15000
            // ms gap fires the splash only if SPLASH_PERIOD is below it.
            hotSplashCallback.startHotSplash(activity);
        }
        HTMonitor.activityCount.getAndIncrement();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Decrementing before the zero test records the stop time exactly when the last started
        // activity stops.
        HTMonitor.activityCount.getAndDecrement();
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onStopped(activity);
        }

        if(HTMonitor.activityCount.get() == 0) {
            HTMonitor.appStopTimeMillis = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity.getLocalClassName().equals(mainClassName)) {
            mainClassCallback.onDestroyed(activity);
        }
    }

    /**
     * These mirror the framework events but fire only for the activity named by mainClassName.
     */
    public interface Callback {
        void onCreated(Activity hostActivity);

        void onStarted(Activity hostActivity);

        void onResumed(Activity hostActivity);

        void onPaused(Activity hostActivity);

        void onStopped(Activity hostActivity);

        void onDestroyed(Activity hostActivity);
    }

    public interface HotSplashCallback {
        void startHotSplash(Activity hostActivity);
    }

}
