/*
 * Holds the Application and Activity so that HTApplog can be started with them, either directly or
 * by queueing a start message on HTHandler.
 */
package com.ht.adsdk.manager;

import android.app.Activity;
import android.app.Application;

import com.ht.adsdk.core.constants.MsgConst;
import com.ht.adsdk.core.manager.IHTApplogManager;
import com.ht.adsdk.core.stat.HTApplog;
import com.ht.adsdk.manager.handler.HTHandler;

/**
 * Applog 管理
 */
public class HTApplogManager implements IHTApplogManager {

    private Activity mActivity;
    private Application mApp;

    public HTApplogManager(Application myApp, Activity activity) {
        this.mApp = myApp;
        this.mActivity = activity;
    }

    // 发送初始化Applog消息
    @Override
    public void sendStartApplogMsg() {
        // Queues MSG_START_APPLOG on HTHandler with no delay instead of calling startApplog
        // directly.
        HTHandler.getInstance().send(MsgConst.MSG_START_APPLOG, 0);
    }

    // 启动Applog
    @Override
    public void startApplog() {
        HTApplog.start(mApp, mActivity);
    }

    // 析构
    @Override
    public void destroy() {
        // After this, startApplog passes nulls to HTApplog.start, so the start has to run before
        // destroy to receive the real objects.
        mApp = null;
        mActivity = null;
    }
}
