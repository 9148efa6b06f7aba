/*
 * Collects shared SDK constants: the log tag prefix, bundled data asset names, timing and size
 * values, the permission request code, and the AndroidManifest meta-data keys read for third-party
 * app ids and SDK switches.
 */
package com.ht.adsdk.core.constants;

public class AppConst {
    // 日志前缀
    public static final String TAG_PRE = "HT_AD_";
    // 数据文件在assets中的名字
    public static final String UNZIP_ZIP_ASSET_NAME = "data.zip";
    public static final String UNZIP_OBB_ASSET_NAME = "data.7z";
    // 进度条每段时间
    public static final long SCHEDULE_TIME_PERIOD = 5000L;
    public static final long SPLASH_PERIOD = 10000L;
    public static final long PRIVACY_BTN_DURATION = 30000L;
    public static final float PRIVACY_BTN_WIDTH = 28F;
    public static final long SHILING_ICON_DURATION = 5000L;
    public static final float SHILING_ICON_HEIGHT = 59F;
    public static final float SHILING_ICON_WIDTH = 40F;
    // Banner广告主动刷新周期
    public static final long BANNER_REFRESH_PERIOD = 18L;
    // banner广告冷却时间
    public static final long BANNER_COOL_DOWN_TIME = 90 * 1000;
    // 动态权限请求码
    public static final int REQUEST_PERMISSIONS_CODE = 100;
    // AndroidManifest.xml meta-data参数
    public static final String META_KS_APPID = "KS_APP_ID";
    public static final String META_KS_APP_NAME = "KS_APP_NAME";
    /**
     * Each of these strings is the exact meta-data name that gets looked up, so changing one
     * changes which manifest entry is read.
     */
    public static final String META_AT_APPKEY = "AT_APPKEY";
    public static final String META_TT_APPID = "TT_APP_ID";
    public static final String META_HT_APPID = "HT_APP_ID";
    public static final String META_UNZIP_DATA_TYPE = "UNZIP_DATA_TYPE";
    public static final String META_FORCE_AGREE_PRIVACY = "FORCE_AGREE_PRIVACY";
    public static final String META_MAIN_ACTIVITY = "MAIN_ACTIVITY";
    public static final String META_UMENG_APPKEY = "UMENG_APPKEY";
    public static final String META_UMENG_CHANNEL = "UMENG_CHANNEL";
    // 最多请求次数
    public static final long MAX_REQ_PERMIT_TIMES = 1L;
    /**
     * Held as an int of milliseconds while its neighbours are long; 1200000 is well within int
     * range.
     */
    public final static int DAEMON_AD_INTERVAL = 1200000; //20分钟
    public final static long DAEMON_AD_EFFECTED_PERIOD = 1800000L; //30分钟
}
