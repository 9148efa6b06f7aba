/*
 * Default host hooks for activity lifecycle events. Each method only logs the activity's local
 * class name, so a game can subclass this class and act on create, start and stop.
 */
package com.ht.adsdk.core.manager.callback;

import android.app.Activity;

import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.HTLog;

/**
 * 宿主回调，游戏可重写 getAdManagerCallback() 传入自己的实现
 */
public class AdManagerCallback {
    private static final String TAG = AppConst.TAG_PRE + AdManagerCallback.class.getSimpleName();

    /**
     * activity must be non-null because getLocalClassName is called on it.
     */
    public void daemonCreate(Activity activity) {
        HTLog.d(TAG, "daemonCreate: " + activity.getLocalClassName());
    }

    public void daemonStart(Activity activity) {
        HTLog.d(TAG, "daemonStart: " + activity.getLocalClassName());
    }

    public void daemonStop(Activity activity) {
        HTLog.d(TAG, "daemonStop: " + activity.getLocalClassName());
    }
}
