/*
 * Startup screen that gates launch on a stored privacy consent, refreshes the remote
 * configuration, optionally extracts bundled data on a worker thread, and then either shows a
 * splash ad or leaves for the main screen. onCreate and agreePrivacy both lead into
 * checkRemoteConfigAndLoadSplashAd, whose config callback either requests permissions, posts
 * MSG_UNZIP_DATA, or loads the ad to show at once. onRequestPermissionsResult resumes that same
 * choice after a permission prompt. Extraction events arrive as messages on a main-looper Handler,
 * and handleMsg uses the parent's mLoaded and mLoadAndShow flags to decide whether to show the
 * loaded ad or jump away.
 */
package com.ht.adsdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.constants.MsgConst;
import com.ht.adsdk.core.utils.DeviceUtils;
import com.ht.adsdk.core.utils.DialogUtils;
import com.ht.adsdk.core.utils.FileUtils;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.SPUtils;
import com.hzy.lib7z.IExtractCallback;
import com.shanwan.virtual.zza;

import java.util.Objects;

/**
 * Extends the splash base class and receives the privacy dialog's consent callback through
 * agreePrivacy.
 */
public class HTMainActivity extends AbstractSplashActivity implements DialogUtils.PrivacyAgreeCallback {

    /**
     * Requested together only on the first run after consent; READ_PHONE_STATE matters only for
     * reading the IMEI when it is granted.
     */
    private static final String[] REQUEST_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };
    private ViewGroup mPermissionIntro;
    /**
     * Created in initLayout, so every message post depends on initLayout having run first.
     */
    private Handler mHandler;
    /**
     * Set when MSG_UNZIP_DATA_START arrives and read at MSG_UNZIP_DATA_FINISH to measure how long
     * extraction took.
     */
    private long unzipStartTime;
    private ViewGroup mProgressBarContainer;
    /**
     * Read from stored preferences inside the config callback; while true, storage prompts and the
     * retry dialog are skipped and extraction starts regardless of grants.
     */
    private boolean reviewing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        zza.zzaa(this);
        super.onCreate(savedInstanceState);
        // A second instance that is not the task root finishes at once, so an existing task is not
        // sent through the startup flow again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(com.ht.adsdk.core.R.layout.com_ht_adsdk_activity_main);
        // Runs before any branch that can post a message, since it creates mHandler.
        this.initLayout();
        AdManager.getInstance().getAdManagerCallback().daemonCreate(this);

        boolean agreePrivacy = SPUtils.isAgreePrivacy(getApplicationContext());
        // Without consent the flow stops at the dialog; agreePrivacy continues it later with
        // checkPermission set to true.
        if (!agreePrivacy) {
            DialogUtils.showPrivacyDialog(this, this);
            return;
        }
        AdManager.getInstance().init(getApplicationContext());
        // Consent already given, so only the storage permission may be asked for, and only while
        // data is not yet extracted.
        checkRemoteConfigAndLoadSplashAd(false);
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Bound to the main looper so messages posted from the extraction thread run handleMsg on
        // the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this::handleMsg);
        mPermissionIntro = findViewById(com.ht.adsdk.core.R.id.com_ht_adsdk_main_permission_intro);
        mProgressBarContainer = findViewById(com.ht.adsdk.core.R.id.com_ht_adsdk_main_progressbar_container);
    }

    /**
     * 权限申请结果回调，api 23
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every result, whatever its request code, bumps a persisted counter that caps the storage
        // retry dialog; for example a stored 2 becomes 3 here.
        long times = SPUtils.getLong(getApplicationContext(), SPUtils.KEY_REQ_PERMIT_TIMES, 0) + 1;
        SPUtils.putLong(getApplicationContext(), SPUtils.KEY_REQ_PERMIT_TIMES, times);
        if (requestCode == AppConst.REQUEST_PERMISSIONS_CODE) {
            for (int i = 0; i < permissions.length; i++) {
                if (Objects.equals(permissions[i], Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AdConfigHolder.imei = DeviceUtils.getImei(getApplicationContext());
                    }
                }
            }
            // With unzipDataType 0 nothing is extracted, so the ad is loaded to show as soon as it
            // arrives.
            if (AdConfigHolder.unzipDataType == 0) {
                loadSplashAd();
            } else {
                // Only types 1 and 4 require storage; a denial reopens the explanation dialog
                // while reviewing is false and the counter is at most MAX_REQ_PERMIT_TIMES,
                // otherwise extraction starts anyway.
                if (AdConfigHolder.unzipDataType == 1 || AdConfigHolder.unzipDataType == 4) {
                    for (int i = 0; i < permissions.length; i++) {
                        if (Objects.equals(permissions[i], Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                                if (!reviewing && times <= AppConst.MAX_REQ_PERMIT_TIMES) {
                                    showCheckPermissionsDialog(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                                    return;
                                }
                            }
                        }
                    }
                }
                // 开始解压
                mHandler.sendEmptyMessage(MsgConst.MSG_UNZIP_DATA);
            }
        }
    }

    @Override
    public void agreePrivacy() {
        // Consent is stored before init, so a later launch skips the privacy dialog.
        SPUtils.putBoolean(getApplicationContext(), SPUtils.KEY_PRIVACY, true);
        AdManager.getInstance().init(getApplicationContext());
        // true here requests the full permission set, unlike the false passed for launches that
        // already had consent.
        checkRemoteConfigAndLoadSplashAd(true);
    }


    /**
     * 更新配置并开启开屏
     *
     * @param checkPermission 是否检查权限
     */
    private void checkRemoteConfigAndLoadSplashAd(boolean checkPermission) {
        /**
         * 更新远程配置
         */
        AdConfigHolder.updateRemoteConfigAsync(getApplicationContext(), () -> {
            // Read after the config update so it reflects whatever the refresh stored.
            reviewing = SPUtils.getReviewing(getApplicationContext());

            // 检查权限
            if (checkPermission) {
                if (!reviewing) {
                    // A true result means a prompt is open; the flow resumes in
                    // onRequestPermissionsResult instead of continuing here.
                    if (checkAndRequestPermissions(this, REQUEST_PERMISSIONS)) {
                        return;
                    }
                    if (AdConfigHolder.unzipDataType != 0) {
                        mHandler.sendEmptyMessage(MsgConst.MSG_UNZIP_DATA);
                        return;
                    }
                } else {
                    // While reviewing, unzipping starts without asking, granted or not.
                    if (AdConfigHolder.unzipDataType != 0) {
                        mHandler.sendEmptyMessage(MsgConst.MSG_UNZIP_DATA);
                        return;
                    }
                }
            } else {
                // 未解压时才申请存储权限
                if (AdConfigHolder.unzipDataType != 0) {
                    // Once MSG_UNZIP_DATA_FINISH has stored the flag, later launches skip
                    // extraction and fall through to loadSplashAd.
                    boolean unzipData = SPUtils.isUnzipData(getApplicationContext());
                    if (!unzipData) {
                        if (!reviewing) {
                            if (!checkAndRequestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                                mHandler.sendEmptyMessage(MsgConst.MSG_UNZIP_DATA);
                            }
                        } else {
                            mHandler.sendEmptyMessage(MsgConst.MSG_UNZIP_DATA);
                        }
                        // Returns so the ad is not also loaded here; the extraction path loads it
                        // at MSG_UNZIP_DATA_START.
                        return;
                    }
                }
            }
            // Reached when no extraction is needed or the data is already extracted; the ad shows
            // as soon as it loads.
            loadSplashAd();
        });
    }


    /**
     * 解压数据
     */
    private void unzipData() {
        // Shown for the extraction and hidden only when MSG_UNZIP_DATA_FINISH is handled.
        mProgressBarContainer.setVisibility(View.VISIBLE);
        // Extraction runs off the UI thread; its callbacks touch no views and only post messages
        // to mHandler.
        new Thread(() -> {
            FileUtils.unzipData(HTMainActivity.this, AdConfigHolder.unzipDataType, new IExtractCallback() {
                @Override
                public void onStart() {
                    // Starting the ad load here lets it overlap with extraction.
                    mHandler.sendEmptyMessage(MsgConst.MSG_UNZIP_DATA_START);
                }

                @Override
                public void onGetFileNum(int fileCount) {

                }

                @Override
                public void onProgress(String name, long ratio) {

                }

                @Override
                public void onError(int errorCode, String message) {
                    HTLog.e("unzipData fail, msg=" + message + ", code=" + errorCode);
                    // The failure message only toasts; no jump message follows, so the screen
                    // stays open.
                    mHandler.sendEmptyMessage(MsgConst.MSG_UNZIP_DATA_FAIL);
                }

                @Override
                public void onSucceed() {
                    // Leads to the timing decision in MSG_UNZIP_DATA_FINISH.
                    mHandler.sendEmptyMessage(MsgConst.MSG_UNZIP_DATA_FINISH);
                }
            });
        }).start();
    }

    /**
     * 处理消息
     */
    private boolean handleMsg(Message msg) {
        // Every branch ends in true, so each message counts as handled.
        switch (msg.what) {
            // 开始解压
            case MsgConst.MSG_UNZIP_DATA:
                unzipData();
                return true;
            // 解压开始，加载开屏广告
            case MsgConst.MSG_UNZIP_DATA_START:
                // The ad loads while extraction runs but is not shown. MSG_UNZIP_DATA_JUMP decides
                // whether to show it or leave.
                loadSplashAd(false);
                // Extraction time is measured from the start callback, just after the ad load
                // begins.
                unzipStartTime = System.currentTimeMillis();
                break;
            // 解压完成
            case MsgConst.MSG_UNZIP_DATA_FINISH:
                mProgressBarContainer.setVisibility(View.GONE);
                // This flag is what checkRemoteConfigAndLoadSplashAd checks on later launches to
                // skip extraction.
                SPUtils.putBoolean(getApplicationContext(), SPUtils.KEY_UNZIP_DATA, true);
                // The config is refreshed again after extraction, with an empty callback.
                AdConfigHolder.updateRemoteConfigAsync(getApplicationContext(), () -> {
                });
                // 加载开屏过程中完成解压且未加载完成
                long curTime = System.currentTimeMillis();
                long useTime = curTime - unzipStartTime;
                // If unzipping ended before the ad timeout and the ad is still loading, the ad may
                // show itself on load, and MSG_UNZIP_DATA_JUMP waits out the rest of the timeout.
                // For example, a 1200 ms unzip sends it after 3800 ms.
                if (useTime < SPLASH_TIMEOUT && !mLoaded) {
                    // Setting this lets onAdLoaded show the ad itself if it arrives during the
                    // remaining wait.
                    mLoadAndShow = true;
                    mHandler.sendEmptyMessageDelayed(MsgConst.MSG_UNZIP_DATA_JUMP, SPLASH_TIMEOUT - useTime);
                } else {
                    // Either the timeout has already passed or the ad is loaded, so the decision
                    // is made at once; for example a 6000 ms extraction exceeds 5000 and jumps now
                    // unless the ad loaded.
                    mHandler.sendEmptyMessage(MsgConst.MSG_UNZIP_DATA_JUMP);
                }
                break;
            // 解压失败
            case MsgConst.MSG_UNZIP_DATA_FAIL:
                Toast.makeText(this, "初始化失败，请重新打开游戏", Toast.LENGTH_SHORT).show();
                break;
            // 展示开屏广告
            case MsgConst.MSG_UNZIP_DATA_JUMP:
                // If onAdLoaded already showed the ad during the wait, showAd's showing flag keeps
                // this from showing it twice.
                if (mLoaded) {
                    /**
                     * 下面这个真正去展示的地方
                     *
                     */
                    showAd();
                } else {
                    // jump leaves at once, with no delay and no paused check; its isFinishing
                    // guard stops a second exit.
                    jump();
                }
                break;
            // 显示权限申请说明
            case MsgConst.MSG_SHOW_PERMISSION_INTRO:
                // Posted each time a permission request is issued.
                mPermissionIntro.setVisibility(View.VISIBLE);
                break;
            // 存储权限申请弹窗
            case MsgConst.MSG_SHOW_STORAGE_PERMISSION_DIALOG:
                showStoragePermissionDialog(this);
                break;
        }
        return true;
    }

    /**
     * 退出弹窗提示
     */
    public void showCheckPermissionsDialog(Activity context, String[] permissions) {
        // Non-cancelable, so the user must pick: declining finishes the activity, agreeing
        // requests the permissions again, and that result increments the counter once more.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView textView = new TextView(context);
        textView.setText("很抱歉，您需要同意权限申请才能进入应用哦～");
        textView.setTextColor(context.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));
        textView.setPadding(40, 10, 40, 30);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(16);

        /*自定义title样式*/
        TextView tv = new TextView(context);
        tv.setText("温馨提示");
        tv.setPadding(10, 30, 10, 10);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(22);
        tv.setTextColor(context.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));

        /*设置标题和内容*/
        builder.setCustomTitle(tv).setView(textView);

        /*设置按钮*/
        builder.setNegativeButton("拒绝", (dialog, which) -> {
            context.finish();
        });
        builder.setPositiveButton("同意", (dialog, which) -> {
            checkAndRequestPermissions(context, permissions);
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        //改变按钮颜色
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns the button only once the dialog exists, so the recolor has to follow
        // show.
        positiveButton.setTextColor(context.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_blue));
    }

    /**
     * 存储权限申请弹窗
     */
    public void showStoragePermissionDialog(Activity context) {
        // Only a positive button and no cancel, so the user can only go on to the storage request.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        TextView textView = new TextView(context);
        textView.setText("需要申请读写外置存储器权限用于保存游戏进度");
        textView.setTextColor(context.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));
        textView.setPadding(40, 10, 40, 30);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(16);

        /*自定义title样式*/
        TextView tv = new TextView(context);
        tv.setText("温馨提示");
        tv.setPadding(10, 30, 10, 10);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(22);
        tv.setTextColor(context.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_black));

        /*设置标题和内容*/
        builder.setCustomTitle(tv).setView(textView);

        /*设置按钮*/
        builder.setPositiveButton("好的", (dialog, which) -> {
            checkAndRequestPermissions(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        });

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        //改变按钮颜色
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(context.getResources().getColor(com.ht.adsdk.core.R.color.com_ht_adsdk_blue));
    }

    /**
     * 检查并申请权限
     *
     * @return true 申请了权限，中断操作
     */
    private boolean checkAndRequestPermissions(Activity context, String[] permissions) {
        // Returns true only when a request was issued. Its result arrives in
        // onRequestPermissionsResult with REQUEST_PERMISSIONS_CODE. Below API 23 nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasPermissionsGranted(context, permissions)) {
                // The intro is posted through the handler and shown alongside the system prompt.
                mHandler.sendEmptyMessage(MsgConst.MSG_SHOW_PERMISSION_INTRO);
                context.requestPermissions(permissions, AppConst.REQUEST_PERMISSIONS_CODE);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when every permission is granted; an empty array gives true.
     */
    private boolean hasPermissionsGranted(Activity context, String[] permissions) {
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23 permissions are granted at install and count as granted; on newer versions a
     * null context gives false.
     */
    private boolean isPermissionGranted(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context != null) {
                return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            return true;
        }
        return false;
    }
}
