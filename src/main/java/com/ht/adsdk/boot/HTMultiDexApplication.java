/*
 * Same AdManager wiring as HTApplication, but MultiDexApplication's own attachBaseContext performs
 * the dex install, so only the AdManager attach follows the super call.
 */
package com.ht.adsdk.boot;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.ht.adsdk.core.manager.callback.AdManagerCallback;

public class HTMultiDexApplication extends MultiDexApplication {

    /**
     * 主线程初始化
     */
    @Override
    public void onCreate() {
        super.onCreate();
        AdManager.getInstance().preinit(this, getAdManagerCallback());
    }

    /**
     * attachBaseContext()是实际最早执行的方法
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // For AdManager
        AdManager.getInstance().attachBaseContext(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        //取消定时循环任务
        AdManager.getInstance().terminate();
    }

    /**
     * Overridable hook used once in onCreate to supply the callback passed to preinit.
     */
    protected AdManagerCallback getAdManagerCallback() {
        return new AdManagerCallback();
    }

}
