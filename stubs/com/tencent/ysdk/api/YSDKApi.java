/*
 * Stand-in for Tencent YSDK (com.tencent.ysdk), which no registry here serves: a sign-in service,
 * so a plain stand-in. A guest login succeeds and notifies the user listener with flag 0 on the
 * main thread; the login record is valid (ret 0) while logged in, not after logout.
 */
package com.tencent.ysdk.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    private static final String TAG = "YSDKApi";
    private static UserListener userListener;
    private static boolean loggedIn;

    public static void init() {
        Log.d(TAG, "init");
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
    }

    public static void setAntiAddictLogEnable(boolean enable) {
    }

    public static void login(ePlatform platform) {
        Log.d(TAG, "login " + platform);
        loggedIn = true;
        UserLoginRet ret = new UserLoginRet();
        ret.loginType = 1;
        new Handler(Looper.getMainLooper()).post(() -> userListener.OnLoginNotify(ret));
    }

    public static void getLoginRecord(UserLoginRet ret) {
        ret.flag = loggedIn ? 0 : 3105;
        ret.ret = loggedIn ? 0 : 1;
        ret.loginType = loggedIn ? 1 : 0;
    }

    public static void logout() {
        Log.d(TAG, "logout");
        loggedIn = false;
    }

    public static void setAntiAddictGameStart() {
        Log.d(TAG, "setAntiAddictGameStart");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        Log.d(TAG, "reportAntiAddictExecute type=" + ret.type + ", title=" + ret.title);
    }
}
