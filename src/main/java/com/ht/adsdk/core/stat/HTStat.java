/*
 * Reports ad and login events to the tracking backend and, while AppLog runs, to the ByteDance
 * game helpers, and drives device activation. preinit must supply the Application before init,
 * which stores the applog manager, checks the toutiao app id and requests the OAID. The OAID
 * callback may request applog start, and for channels that are not activated by events it posts
 * activation directly. Otherwise a successful event post may return reachThreshold and trigger
 * activation from the main activity. Activation state is kept in AdConfigHolder.actived and in
 * shared preferences.
 */
package com.ht.adsdk.core.stat;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.bytedance.applog.game.GameReportHelper;
import com.bytedance.applog.game.WhalerGameHelper;
import com.ht.adsdk.core.api.HTApiCallback;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.AdEnums.AdEvent;
import com.ht.adsdk.core.constants.AdEnums.AdShowResult;
import com.ht.adsdk.core.constants.AdEnums.AdType;
import com.ht.adsdk.core.constants.ApiConst;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.manager.IHTApplogManager;
import com.ht.adsdk.core.utils.ChannelUtils;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.JsonUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class HTStat {
    private static final String TAG = AppConst.TAG_PRE + HTStat.class.getSimpleName();
    /**
     * A single instance created eagerly; its state sits in these fields and in AdConfigHolder
     * statics.
     */
    private static final HTStat singleton = new HTStat();
    private Application mApp;
    private IHTApplogManager mApplogManager;

    private HTStat() {

    }

    public static HTStat getInstance() {
        return singleton;
    }

    /**
     * Must run before init, because init and active take the context from mApp; if it has not run,
     * init fails on a null application.
     */
    public void preinit(Application app) {
        mApp = app;
    }

    /**
     * The manager is stored before the OAID request because the callback uses it; checkAppId
     * throws before any request for a toutiao channel that has no app id.
     */
    public void init(IHTApplogManager applogManager) {
        mApplogManager = applogManager;
        HTApplog.checkAppId();

        //获取oaid
        UMConfigure.getOaid(mApp.getApplicationContext(), new OnGetOaidListener() {

            @Override
            public void onGetOaid(String oaid) {
                AdConfigHolder.oaid = oaid;
                // Applog start is requested only when the device is already activated or in debug
                // mode, and only after the OAID has been stored, so it is available by then.
                if (AdConfigHolder.actived || AdConfigHolder.debug) {
                    mApplogManager.sendStartApplogMsg();
                }

                // Channels that need tracking but are not activated by events are activated as
                // soon as the OAID arrives, without requesting applog start (isADStart false).
                if (ChannelUtils.needTrack() && !ChannelUtils.isActiveByEvent()) {
                    active(mApp, false);
                }
            }
        });
    }
    
    /**
     * Sends a LOGIN event with action "END" and no placement id, then sends a game login event if
     * AppLog is running.
     */
    public void login(Activity activity) {
        track(activity, "LOGIN", AdEvent.EVENT_AD_SHOW_END.getPhrase(), null);
        // 小游戏
        if (AdConfigHolder.ttAppLogging) {
            // 在登陆时统计登陆事件
            GameReportHelper.onEventLogin("wechat", true);
        }
    }

    public void adShow(Activity activity, AdType adType, String posid) {
        // 埋点上报
        track(activity, adType, AdEvent.EVENT_AD_SHOW, posid);
        // 小游戏
        if (AdConfigHolder.ttAppLogging) {
            // Game helper events carry the ad type name, fixed "default" values and an empty map.
            WhalerGameHelper.adShow(adType.name(), "default","default", new HashMap<>());
        }
    }

    public void adShowEnd(Activity activity, AdType adType, String posid, AdShowResult adShowResult) {
        // 埋点上报
        if (!adShowResult.equals(AdShowResult.fail)) {
            track(activity, adType, AdEvent.EVENT_AD_SHOW_END, posid);
        }
        // 小游戏
        if (AdConfigHolder.ttAppLogging) {
            WhalerGameHelper.adShowEnd(adType.name(), "default", "default", adShowResult.name(), new HashMap<>());
        }

    }

    public void adClick(Activity activity, AdType adType, String posid) {
        // 埋点上报
        track(activity, adType, AdEvent.EVENT_AD_CLICK, posid);
        // 小游戏
        if (AdConfigHolder.ttAppLogging) {
            WhalerGameHelper.adButtonClick(adType.name(), "default","default", new HashMap<>());
        }
    }

    private void track(Activity activity, AdType adType, AdEvent event, String posid) {
        // Builds the event name from the type and the phrase; for example, BANNER with
        // EVENT_AD_CLICK gives "BANNER_CLICK" with action "CLICK".
        track(activity, adType.name() + "_" + event.getPhrase(), event.getPhrase(), posid);
    }

    private void track(Activity activity, String event, String action, String posid) {
        // Returns at once for channels that do not need tracking, so neither the post nor
        // event-based activation happens for them.
        if (!ChannelUtils.needTrack()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("event", event);
        // action and placementId are added only when non-null; login passes a null posid, so its
        // params hold only event and action.
        if (action != null) {
            params.put("action", action);
        }
        if (posid != null) {
            params.put("placementId", posid);
        }

        HTApiClient.getInstance().asyncPost(ApiConst.TRACK_EVENT, params, new HTApiCallback() {
            @Override
            public void onSuccess(String object) {
                // Event-based activation applies only while the device is not yet activated and
                // only for channels activated by events; the server reply decides when it happens.
                if (!AdConfigHolder.actived && ChannelUtils.isActiveByEvent()) {
                    if (!TextUtils.isEmpty(object)) {
                        JSONObject obj = JsonUtils.toJSONObject(object);
                        // 上报后看服务器返回的值，达到激活策略的时机时，上报激活
                        boolean active = obj.optBoolean("reachThreshold", false);
                        if (active) {
                            // Activation fires only when the reporting activity's local class name
                            // equals the configured main class name; a threshold reply received
                            // from any other activity is ignored.
                            if (activity.getLocalClassName().equals(AdConfigHolder.mainClassName)) {
                                // isADStart true makes a successful activation also request applog
                                // start.
                                active(mApp, true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void active(Application app, boolean isADStart) {
        // Skips the request once activation has been recorded in memory.
        if (AdConfigHolder.actived) { //已激活不再调用
            return;
        }

        Map<String, Object> params = new HashMap<>();
        HTApiClient.getInstance().asyncPost(ApiConst.TRACK_ACTIVE, params, new HTApiCallback() {
            @Override
            public void onSuccess(String object) {
                // Stores the flag in shared preferences as well as in memory, so it is kept beyond
                // the in-memory field.
                SPUtils.putBoolean(app.getApplicationContext(), SPUtils.KEY_ACTIVE, true);
                AdConfigHolder.actived = true;

                if(isADStart) {
                    mApplogManager.sendStartApplogMsg();
                }
                HTLog.d("激活完成");
            }

            @Override
            public void onFail(String msg) {
                // A failure only logs; actived stays false, so a later threshold reply can try
                // activation again.
                HTLog.d("激活失败: msg=" + msg);
            }
        });
    }
}
