/*
 * Receives YSDK login and anti-addiction callbacks for one activity and turns them into dialogs,
 * toasts and follow-up YSDK calls. A successful login is first checked against YSDK's login
 * record; then anti-addiction timing starts for non-trial users, the real-name icon is shown and
 * the login stat is reported. Flag 3000 retries guest login a limited number of times, 3101 shows
 * a real-name dialog whose button logs in again, and other flags log out. Anti-addiction
 * instructions with ret 0 appear as a dialog or a web page, and mAntiAddictExecuteState lets only
 * one show at a time, until its button clears the flag.
 */
package com.ht.adsdk.ysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.core.utils.ViewUtils;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.lang.ref.WeakReference;

public class HTYsdkListener implements UserListener, AntiAddictListener {
    private static final String TAG = AppConst.TAG_PRE + HTYsdkListener.class.getSimpleName();
    /**
     * retryCount is incremented before this limit is compared, so at most four guest retries
     * follow flag 3000.
     */
    private static final int MAX_RETRY_COUNT_LIMIT = 5;
    /**
     * The reference is weak, so this listener, once registered with YSDK, does not keep the
     * activity reachable; get() returns null after the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private boolean mAntiAddictExecuteState = false;
    /**
     * This count is never reset, not even after a successful login, so the retry limit applies
     * across the listener's whole life.
     */
    private int retryCount = 0;

    public HTYsdkListener(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        HTLog.d(TAG, "YSDKCallback#OnLoginNotify>>>" + ret.toString());
        switch (ret.flag) {
            case 0: // 登录成功
                // A non-zero login record logs out, and nothing below runs for that user.
                if (!userLoginSuc()) {
                    break;
                }
                if (ret.getLoginType() != 2) { //试玩用户不需要调用
                    YSDKApi.setAntiAddictGameStart();
                }
                ViewUtils.showShilingIcon(activityRef.get());
                HTStat.getInstance().login(activityRef.get());
                break;
            case 3000: //失败重试
                retryCount++;
                if (retryCount < MAX_RETRY_COUNT_LIMIT) {
                    YSDKApi.login(ePlatform.Guest); // 游客登录
                }
                break;
            case 3101: //需实名认证
                // A stored skip flag suppresses the real-name dialog, so this path then makes no
                // further login attempt.
                if (!SPUtils.getSkipAntiAddict(activityRef.get().getApplicationContext())) {
                    showNeedLoginDialog();
                }
                break;
            // Logs out the same way as 3105, but shows no toast.
            case 3103:
                userLogout();
                break;
            case 3105: //登出
                showToastTips("\u60a8\u5df2\u9000\u51fa\u767b\u5f55\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                userLogout();
                break;
            default:
                userLogout();
                break; //登录失败。
        }
    }

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
    }

    @Override
    public void OnRelationNotify(UserRelationRet userRelationRet) {
        HTLog.d(TAG, "OnRelationNotify, flag:" + userRelationRet.flag + " ,msg:" + userRelationRet.msg);
    }

    /**
     * 登录成功
     **/
    private boolean userLoginSuc() {
        // getLoginRecord fills the object passed to it; success is judged by its ret field, while
        // flag is only logged.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        HTLog.d(TAG, "userLoginSuc, flag: " + ret.flag);
        if (ret.ret != 0) {
            HTLog.d(TAG, "UserLogin error!!!");
            userLogout();
            return false;
        }
        return true;
    }

    /**
     * 提示实名认证，确认后重新登录
     */
    private void showNeedLoginDialog() {
        // The themed wrapper styles the dialog; the activity is read from the weak reference at
        // the moment the flag arrives.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activityRef.get(), com.ht.adsdk.core.R.style.com_ht_adsdk_dialog_common_theme));
        builder.setTitle("\u5b9e\u4eba\u8ba4\u8bc1");
        builder.setMessage("\u6839\u636e\u56fd\u5bb6\u8981\u6c42\uff0c\u6e38\u620f\u7528\u6237\u5e94\u8fdb\u884c\u5b9e\u540d\u8ba4\u8bc1\uff0c\u6211\u4eec\u627f\u8bfa\u5c06\u4e25\u683c\u4fdd\u62a4\u60a8\u7684\u4fe1\u606f\u5b89\u5168");
        builder.setPositiveButton("\u6211\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The new login attempt reports back through OnLoginNotify, so the whole flag
                // switch runs again.
                YSDKApi.login(ePlatform.Guest); // 游客登录
            }
        });
        // The dialog is not cancelable, so back or an outside tap cannot close it; only the button
        // does.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
        // Results with a non-zero ret are ignored; both limit callbacks share the same handling.
        if (antiAddictRet.ret == 0) {
            executeInstruction(antiAddictRet);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        if (antiAddictRet.ret == 0) {
            executeInstruction(antiAddictRet);
        }
    }

    /**
     * 执行防沉迷指令
     */
    public void executeInstruction(AntiAddictRet antiAddictRet) {
        // modal is copied to a final local so the web dialog's close listener can read it after
        // this method returns.
        final int modal = antiAddictRet.modal;
        switch (antiAddictRet.type) {
            case 1:
                // 弹窗提示
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
                    builder.setTitle(antiAddictRet.title);
                    builder.setMessage(antiAddictRet.content);
                    builder.setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            changeExecuteState(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    // Each instruction that is actually shown is reported with the current time in
                    // milliseconds.
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            case 2:
                // 弹窗提示，确认后退出登录
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
                    builder.setTitle(antiAddictRet.title);
                    builder.setMessage(antiAddictRet.content);
                    builder.setPositiveButton("\u77e5\u9053\u4e86", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clicking logs the user out, then frees the flag for the next
                            // instruction.
                            userLogout();
                            changeExecuteState(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            case 3:
                // 网页提示
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityRef.get());
                    // The dialog is not cancelable, so only the close button ends it and resets
                    // the busy flag.
                    builder.setCancelable(false);
                    WebView webView = new WebView(activityRef.get());
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(antiAddictRet.url);
                    //设置Web视图
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }
                    });
                    builder.setView(webView);
                    builder.setNegativeButton("\u5173\u95ed", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (modal == 1) { //强制类型时退出登录
                                userLogout();
                            }
                            // Dismissing the dialog and then clearing the flag lets the next
                            // instruction show.
                            dialog.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(antiAddictRet, System.currentTimeMillis());
                }
                break;
            // Other instruction types show nothing and leave the busy flag unchanged.
            default:
                break;
        }
    }

    /**
     * 设置防沉迷指令是否正在执行
     *
     * @param executeState 是否正在执行
     */
    private void changeExecuteState(boolean executeState) {
        mAntiAddictExecuteState = executeState;
    }


    private void userLogout() {
        YSDKApi.logout();
    }

    /**
     * 显示提示
     */
    public void showToastTips(String msg) {
        Toast.makeText(activityRef.get(), msg, Toast.LENGTH_LONG).show();
    }

}
