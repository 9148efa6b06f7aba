/*
 * Starts the ByteDance AppLog reporting SDK when the channel or debug mode calls for it and a
 * usable app id is configured, and checks that toutiao channels have an app id. start builds the
 * init config, picks a user id from the OAID or the IMEI, initializes AppLog and sets
 * AdConfigHolder.ttAppLogging. HTStat reads that flag to decide whether to send game events.
 */
package com.ht.adsdk.core.stat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.ChannelConst;
import com.ht.adsdk.core.utils.DeviceUtils;
import com.ht.adsdk.core.utils.HTLog;

public class HTApplog {


    public static void start(Context context, Activity activity) {
        // Runs only for channels beginning with "toutiao" or in debug mode, and only when ttAppId
        // is non-empty and not "0"; otherwise nothing is initialized and ttAppLogging keeps its
        // previous value.
        if ((AdConfigHolder.umengChannel.startsWith(ChannelConst.Prefix.TOUTIAO) || AdConfigHolder.debug)
                && !TextUtils.isEmpty(AdConfigHolder.ttAppId) && !AdConfigHolder.ttAppId.equals("0")) {
            InitConfig conf = new InitConfig(AdConfigHolder.ttAppId, AdConfigHolder.umengChannel);
            conf.setUriConfig(0);
            conf.setImeiEnable(false);
            conf.setAutoTrackEnabled(true);
            conf.setLogEnable(false);

            conf.setEnablePlay(true);

            //加密压缩上传
            AppLog.setEncryptAndCompress(true);
            //USER ID 设置
            if (DeviceUtils.validate(AdConfigHolder.oaid)) {
                AppLog.setUserUniqueID(AdConfigHolder.oaid);
            } else if (DeviceUtils.validate(AdConfigHolder.imei)) {
                AppLog.setUserUniqueID(AdConfigHolder.imei);
            }

            AppLog.init(context, conf, activity);
            //游戏化 SDK 辅助接口调用
            if (AdConfigHolder.debug) {
                GameReportHelper.onEventRegister("wechat", true);
                GameReportHelper.onEventPurchase("gift", "flower", "008", 1, "wechat",
                        "¥",true, 1);
            }
            // This is set only on the path that called AppLog.init, so HTStat forwards game events
            // only after AppLog was started here.
            AdConfigHolder.ttAppLogging = true;
            HTLog.d("start toutiao applog.");
        }
    }

    public static void checkAppId(){
        // Throws for a toutiao channel with an empty ttAppId, so the missing id fails at
        // HTStat.init; an id of "0" passes this check, but start then skips AppLog.
        if(AdConfigHolder.umengChannel.startsWith(ChannelConst.Prefix.TOUTIAO) && TextUtils.isEmpty(AdConfigHolder.ttAppId)){
            throw new RuntimeException("please set toutiao appid");
        }
    }
}
