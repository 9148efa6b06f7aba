/*
 * The one main-looper Handler through which ad work is scheduled. send queues a message code,
 * optionally delayed. handleMessage turns each code into a call on one of the AdManager
 * singleton's banner, self-render, complex-ad or applog managers. Because the handler is bound to
 * the main looper, every branch runs on the main thread whichever thread sent the message. Codes
 * without a case are logged and otherwise ignored.
 */
package com.ht.adsdk.manager.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.constants.MsgConst;
import com.ht.adsdk.core.manager.IHTBannerManager;
import com.ht.adsdk.core.utils.HTLog;

/**
 * 主线程消息处理，消息码见 MsgConst
 */
public class HTHandler extends Handler {
    private static final String TAG = AppConst.TAG_PRE + HTHandler.class.getSimpleName();

    private static final HTHandler singleton = new HTHandler();

    private HTHandler() {
        super(Looper.getMainLooper());
    }

    public static HTHandler getInstance() {
        return singleton;
    }

    /**
     * The same code can be queued more than once, and nothing here removes an earlier pending one.
     */
    public void send(int what, long delayMillis) {
        sendEmptyMessageDelayed(what, delayMillis);
    }

    public void send(Message message, long delayMillis) {
        sendMessageDelayed(message, delayMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        HTLog.d(TAG, "handleMessage: " + msg.what);
        // AdManager is looked up when each message runs, not when it was sent.
        AdManager adManager = AdManager.getInstance();
        switch (msg.what) {
            case MsgConst.MSG_LOAD_BANNER:
                adManager.getBannerManager().loadBannerAd();
                break;
            case MsgConst.MSG_REFRESH_BANNER:
                // A message without the IS_BANNER2 flag refreshes the first banner. That includes
                // one sent through send(int, long), whose data is empty.
                IHTBannerManager banner = msg.getData().getBoolean(MsgConst.Keys.IS_BANNER2)
                        ? adManager.getBanner2Manager() : adManager.getBannerManager();
                banner.refreshBanner();
                break;
            case MsgConst.MSG_SHOW_SELF_RENDER:
                adManager.getSelfRenderManager().showNativeAd();
                break;
            case MsgConst.MSG_REFRESH_SELF_RENDER:
                adManager.getSelfRenderManager().refreshNativeAd();
                break;
            case MsgConst.MSG_SHOW_ENTER_AD:
                // The enter-ad type is read when the message runs, so a config change made during
                // the delay takes effect.
                adManager.showComplexAd(AdConfigHolder.gmUnitIdConfig.getEnterAdType());
                break;
            case MsgConst.MSG_START_APPLOG:
                adManager.getApplogManager().startApplog();
                break;
        }
    }
}
