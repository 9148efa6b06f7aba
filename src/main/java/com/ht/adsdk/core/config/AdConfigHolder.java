/*
 * Keeps the SDK's configuration in process-wide static fields, filled in stages. setMetaString
 * reads required and optional manifest meta-data. checkSpiltChannel may swap the channel for one
 * reported by a split-package SDK. init decrypts and parses the bundled ad unit config and reads
 * device and version values. updateRemoteConfigAsync later overwrites part of that config from a
 * server response. Callers must keep this order, because later steps read fields set by earlier
 * ones, and every reader shares the same mutable AdUnitIdConfig instance.
 */
package com.ht.adsdk.core.config;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.ht.adsdk.core.api.HTApiCallback;
import com.ht.adsdk.core.api.HTApiClient;
import com.ht.adsdk.core.constants.ApiConst;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.constants.ChannelConst;
import com.ht.adsdk.core.manager.callback.HTCallback;
import com.ht.adsdk.core.utils.CollectionUtils;
import com.ht.adsdk.core.utils.DeviceUtils;
import com.ht.adsdk.core.utils.EncryptUtils;
import com.ht.adsdk.core.utils.FileUtils;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.JsonUtils;
import com.ht.adsdk.core.utils.NativeLoader;
import com.ht.adsdk.core.utils.SPUtils;
import com.kwai.monitor.payload.TurboHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigHolder {
    private static final String TAG = AppConst.TAG_PRE + AdConfigHolder.class.getSimpleName();

    /**
     * True only when the manifest channel equals ChannelConst.DEV; the check happens before any
     * split-package replacement.
     */
    public static boolean debug;

    public static boolean forceAgreePrivacy;

    public static String mainClassName;

    /**
     * Parsed from a meta string whose first character is skipped; see getLongFromMeta.
     */
    public static Long htAppId;

    public static String umengAppKey;

    public static String umengChannel;

    /**
     * Becomes "0" when the meta key is absent, since the int fallback 0 is turned into text.
     */
    public static String ttAppId;

    public static boolean ttAppLogging;

    public static String atAppKey;

    /**
     * Loaded from SPUtils in init, with false when no value is stored.
     */
    public static boolean actived;

    /**
     * Null until init. init replaces it, and remote updates then change it in place.
     */
    public static AdUnitIdConfig gmUnitIdConfig;

    public static String imei;

    public static String oaid;

    public static String androidId;

    public static String mac;

    public static Integer verCode;

    public static String verName;

    public static Integer unzipDataType;

    public static String htApiUrl;

    /**
     * brief 解析meta标签
     */
    public static void setMetaString(Application app) {
        try {
            // GET_META_DATA is needed; without it metaData comes back null.
            ApplicationInfo applicationInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;

            // Keys passed with canNull false throw RuntimeException when absent, which stops
            // startup; the other keys fall back to null or 0.
            mainClassName = getStringFromMeta(bundle, AppConst.META_MAIN_ACTIVITY, false);
            umengAppKey = getStringFromMeta(bundle, AppConst.META_UMENG_APPKEY, false);
            umengChannel = getStringFromMeta(bundle, AppConst.META_UMENG_CHANNEL, false);

            htAppId = getLongFromMeta(bundle, AppConst.META_HT_APPID, false);
            ttAppId = getIntFromMeta(bundle, AppConst.META_TT_APPID, true).toString();
            atAppKey = getStringFromMeta(bundle, AppConst.META_AT_APPKEY, true);
            htApiUrl = getStringFromMeta(bundle, "HT_API_URL", true);

            // umengChannel is required above, so equals cannot be called on null here.
            debug = umengChannel.equals(ChannelConst.DEV);
            unzipDataType = getIntFromMeta(bundle, AppConst.META_UNZIP_DATA_TYPE, true);
            forceAgreePrivacy = getBooleanFromMeta(bundle, AppConst.META_FORCE_AGREE_PRIVACY, false);
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is the first statement, so on this path no field has been set.
            throw new RuntimeException("getMetaString fail.", e);
        }
    }

    /**
     * brief 头条或快手分包时，用分包渠道号替换渠道
     */
    public static void checkSpiltChannel(Context context) {
        // 如果是今日头条分包
        if (umengChannel.startsWith(ChannelConst.Prefix.TOUTIAO)) {
            // Needs umengChannel to be non-null, so setMetaString must have run. A null or empty
            // result keeps the manifest channel. Because of the else-if, only one prefix branch
            // runs, and the toutiao prefix is tested first.
            String channel = HumeSDK.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                umengChannel = channel;
                // 打印一下
                Log.d(TAG, "设置头条分包渠道号：" + channel);
            }
        } else if (umengChannel.startsWith(ChannelConst.Prefix.KUAISHOU)) {
            String channel = TurboHelper.getChannel(context);
            if (!TextUtils.isEmpty(channel)) {
                umengChannel = channel;
                // 打印一下
                Log.d(TAG, "设置快手分包渠道号：" + channel);
            }
        }
    }

    public static void init(Context context) {
        // NativeLoader.setUpConfig supplies the asset file name. Even when loading fails, the
        // result is a non-null config.
        gmUnitIdConfig = parseAdUnitIdConfig(context, NativeLoader.setUpConfig());
        actived = SPUtils.getBoolean(context, SPUtils.KEY_ACTIVE, false);
        androidId = DeviceUtils.getAndroidId(context);
        mac = DeviceUtils.getMacAddress(context);
        verCode = DeviceUtils.getPackageVersionCode(context);
        verName = DeviceUtils.getPackageVersionName(context);
        // Starts only after the device and version fields above are filled.
        HTApiClient.getInstance().init();
    }

    public static String[] getInterstitialAutoLoadUnitIds() {
        List<String> list = new ArrayList<>();
        // The array keeps call order, insert unit first and then full interstitial unit. It needs
        // init to have run so that gmUnitIdConfig is non-null.
        CollectionUtils.addAndCheckEmpty(list, gmUnitIdConfig.getInsertUnitId());
        CollectionUtils.addAndCheckEmpty(list, gmUnitIdConfig.getInterFullUnitId());
        return list.toArray(new String[0]);
    }

    public static String[] getRewardAutoLoadUnitIds() {
        List<String> list = new ArrayList<>();
        CollectionUtils.addAndCheckEmpty(list, gmUnitIdConfig.getRewardUnitId());
        return list.toArray(new String[0]);
    }

    public static String[] getNativeAutoLoadUnitIds() {
        List<String> list = new ArrayList<>();
        // Native unit first, then self-render unit; it has the same init precondition.
        CollectionUtils.addAndCheckEmpty(list, gmUnitIdConfig.getNativeUnitId());
        CollectionUtils.addAndCheckEmpty(list, gmUnitIdConfig.getSelfRenderUnitId());
        return list.toArray(new String[0]);
    }

    public static void parseExtraConfig(AdUnitIdConfig gmUnitIdConfig, JSONObject extraConfigObj) {
        // Only keys present in the object change the config; absent keys keep their earlier
        // values. A present key of the wrong type gets the opt fallback. For example,
        // {"bannerDelay":"abc"} sets bannerDelay to 0, and a non-numeric bannerWidth becomes NaN.
        if (extraConfigObj.has("nativeUnitId")) {
            gmUnitIdConfig.setNativeUnitId(extraConfigObj.optString("nativeUnitId"));
        }
        if (extraConfigObj.has("selfRenderUnitId")) {
            gmUnitIdConfig.setSelfRenderUnitId(extraConfigObj.optString("selfRenderUnitId"));
        }
        if (extraConfigObj.has("banner2UnitId")) {
            gmUnitIdConfig.setBanner2UnitId(extraConfigObj.optString("banner2UnitId"));
        }
        if (extraConfigObj.has("bannerWidth")) {
            gmUnitIdConfig.setBannerWidth(extraConfigObj.optDouble("bannerWidth"));
        }
        if (extraConfigObj.has("bannerHeight")) {
            gmUnitIdConfig.setBannerHeight(extraConfigObj.optDouble("bannerHeight"));
        }
        if (extraConfigObj.has("bannerDelay")) {
            gmUnitIdConfig.setBannerDelay(extraConfigObj.optInt("bannerDelay"));
        }
        if (extraConfigObj.has("bannerPos")) {
            gmUnitIdConfig.setBannerPos(extraConfigObj.optString("bannerPos"));
        }
        if (extraConfigObj.has("bannerAlign")) {
            gmUnitIdConfig.setBannerAlign(extraConfigObj.optString("bannerAlign"));
        }
        if (extraConfigObj.has("bannerMargin")) {
            gmUnitIdConfig.setBannerMargin(extraConfigObj.optInt("bannerMargin"));
        }
        if (extraConfigObj.has("bannerFullScreen")) {
            gmUnitIdConfig.setBannerFullScreen(extraConfigObj.optBoolean("bannerFullScreen"));
        }
        if (extraConfigObj.has("banner2Pos")) {
            gmUnitIdConfig.setBanner2Pos(extraConfigObj.optString("banner2Pos"));
        }
        if (extraConfigObj.has("banner2Align")) {
            gmUnitIdConfig.setBanner2Align(extraConfigObj.optString("banner2Align"));
        }
        if (extraConfigObj.has("banner2Margin")) {
            gmUnitIdConfig.setBanner2Margin(extraConfigObj.optInt("banner2Margin"));
        }
        if (extraConfigObj.has("selfRenderPos")) {
            gmUnitIdConfig.setSelfRenderPos(extraConfigObj.optString("selfRenderPos"));
        }
        if (extraConfigObj.has("selfRenderAlign")) {
            gmUnitIdConfig.setSelfRenderAlign(extraConfigObj.optString("selfRenderAlign"));
        }
        if (extraConfigObj.has("selfRenderMarginX")) {
            gmUnitIdConfig.setSelfRenderMarginX(extraConfigObj.optInt("selfRenderMarginX"));
        }
        if (extraConfigObj.has("selfRenderMarginY")) {
            gmUnitIdConfig.setSelfRenderMarginY(extraConfigObj.optInt("selfRenderMarginY"));
        }
        if (extraConfigObj.has("selfRenderSize")) {
            gmUnitIdConfig.setSelfRenderSize(extraConfigObj.optInt("selfRenderSize"));
        }
        if (extraConfigObj.has("selfRenderAlpha")) {
            gmUnitIdConfig.setSelfRenderAlpha(extraConfigObj.optDouble("selfRenderAlpha"));
        }
        if (extraConfigObj.has("selfRenderRefreshSecond")) {
            gmUnitIdConfig.setSelfRenderRefreshSecond(extraConfigObj.optInt("selfRenderRefreshSecond"));
        }
        if (extraConfigObj.has("skipRewardCount")) {
            gmUnitIdConfig.setSkipRewardCount(extraConfigObj.optInt("skipRewardCount"));
        }
    }


    public static void parseBaseConfig(AdUnitIdConfig gmUnitIdConfig, JSONObject baseConfigObj) {
        // Every key is set on every call, using the literal default when the key is absent. A
        // response without a key therefore resets that setting: a remote object without
        // timingInterPeriod sets it to 90 even if the bundled file gave 60.
        gmUnitIdConfig.setShowSelfRender(baseConfigObj.optBoolean("showSelfRender", true));
        gmUnitIdConfig.setShowBanner2(baseConfigObj.optBoolean("showBanner2", true));
        gmUnitIdConfig.setTimingInterPeriod(baseConfigObj.optInt("timingInterPeriod", 90));
        gmUnitIdConfig.setRewardTimingInsert(baseConfigObj.optInt("rewardTimingInsert", 3));
        gmUnitIdConfig.setRewardTimingInsertAdType(baseConfigObj.optInt("rewardTimingInsertAdType", AdUnitIdConfig.ComplexAdType.REWARD_VIDEO));
        gmUnitIdConfig.setRewardFirstInsert(baseConfigObj.optBoolean("rewardFirstInsert", false));
        gmUnitIdConfig.setRewardFirstFullVideo(baseConfigObj.optBoolean("rewardFirstFullVideo", false));
        gmUnitIdConfig.setFullVideoTimesInsert(baseConfigObj.optInt("fullVideoTimesInsert", 0));
        gmUnitIdConfig.setFullVideoTimesInsertAdType(baseConfigObj.optInt("fullVideoTimesInsertAdType", AdUnitIdConfig.ComplexAdType.FULL_VIDEO));
        gmUnitIdConfig.setInsertCoolDownSecond(baseConfigObj.optInt("insertCoolDownSecond", 0));
        gmUnitIdConfig.setTimingAdModel(baseConfigObj.optInt("timingAdModel", AdUnitIdConfig.TimingAdModel.GENTLE));
        gmUnitIdConfig.setTimingAdType(baseConfigObj.optInt("timingAdType", AdUnitIdConfig.ComplexAdType.FULL_VIDEO_INSERT));
        gmUnitIdConfig.setInsertAdType(baseConfigObj.optInt("insertAdType", AdUnitIdConfig.ComplexAdType.INSERT));
        gmUnitIdConfig.setFullVideoAdType(baseConfigObj.optInt("fullVideoAdType", AdUnitIdConfig.ComplexAdType.FULL_VIDEO));
        gmUnitIdConfig.setEnterAdType(baseConfigObj.optInt("enterAdType", AdUnitIdConfig.ComplexAdType.NONE));
        gmUnitIdConfig.setAfterRewardAdType(baseConfigObj.optInt("afterRewardAdType", AdUnitIdConfig.ComplexAdType.INSERT));
    }

    public static void updateRemoteConfigAsync(final Context context, final HTCallback callback) {
        // Posts an empty parameter map to ApiConst.TRACK_GET_CONFIG.
        HTApiClient.getInstance().asyncPost(ApiConst.TRACK_GET_CONFIG, new HashMap<>(), new HTApiCallback() {
            @Override
            public void onSuccess(String response) {
                JSONObject configObj = JsonUtils.toJSONObject(response);
                // Both flags are stored before the config is parsed, and an absent key stores
                // false.
                SPUtils.putBoolean(context, SPUtils.KEY_REVIEWING, configObj.optBoolean("KEY_REVIEWING", false));
                SPUtils.putBoolean(context, SPUtils.KEY_SKIP_ANTI_ADDICT, configObj.optBoolean("KEY_SKIP_ANTI_ADDICT", false));
                // Changes the shared gmUnitIdConfig, so init must have run first.
                parseBaseConfig(gmUnitIdConfig, configObj);

                try {
                    // getString throws JSONException when adExtraConfig is missing. That exception
                    // is caught, so the base settings already applied are kept and the callback
                    // still runs. An empty string skips the extra parse.
                    String extraConfig = configObj.getString("adExtraConfig");
                    if (!TextUtils.isEmpty(extraConfig)) {
                        JSONObject extraConfigObj = JsonUtils.toJSONObject(extraConfig);
                        parseExtraConfig(gmUnitIdConfig, extraConfigObj);
                    }
                } catch (JSONException e) {
                    Log.d(TAG, "getExtraConfig fail: " + response);
                }

                if (callback != null) {
                    // The callback runs on success and on failure, so a caller waiting on it goes
                    // on either way; a null callback is allowed.
                    callback.process();
                }
            }

            @Override
            public void onFail(String error) {
                // On failure the config keeps its current values.
                Log.d(TAG, "getRemoteConfig fail: " + error);
                if (callback != null) {
                    callback.process();
                }
            }
        });
    }

    private static AdUnitIdConfig parseAdUnitIdConfig(Context context, String fileName) {
        // Created before the try so the method returns a config even when a later step fails.
        AdUnitIdConfig config = new AdUnitIdConfig();
        try {
            byte[] data = FileUtils.getBytesFromAsset(fileName, context);
            // The key is the MD5 of the package name, so the decrypted result depends on that
            // name.
            String md5 = EncryptUtils.md5(context.getPackageName());
            data = EncryptUtils.decrypt(data, md5);
            // The decrypted bytes are read as UTF-8 JSON; invalid JSON throws JSONException, which
            // the catch below handles.
            JSONObject configObj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            config.setAppId(configObj.optString("appId", ""));
            config.setAppName(configObj.optString("appName", ""));
            config.setAppSecret(configObj.optString("appSecret", ""));
            // Missing keys fall back to literal defaults, for example bannerWidth 640,
            // bannerHeight 100 and selfRenderSize 75.
            config.setOrientation(configObj.optInt("orientation", 1));
            config.setRotatable(configObj.optBoolean("rotatable", false));

            config.setBannerUnitId(configObj.optString("bannerUnitId", ""));
            config.setSplashUnitId(configObj.optString("splashUnitId", ""));
            config.setInsertUnitId(configObj.optString("insertUnitId", ""));
            config.setInterFullUnitId(configObj.optString("interFullUnitId", ""));
            config.setRewardUnitId(configObj.optString("rewardUnitId", ""));
            config.setNativeUnitId(configObj.optString("nativeUnitId", ""));
            config.setSelfRenderUnitId(configObj.optString("selfRenderUnitId", ""));
            config.setBanner2UnitId(configObj.optString("banner2UnitId", ""));
            config.setBannerWidth(configObj.optDouble("bannerWidth", 640));
            config.setBannerHeight(configObj.optDouble("bannerHeight", 100));
            config.setBannerDelay(configObj.optInt("bannerDelay", 10));
            config.setBannerPos(configObj.optString("bannerPos", ""));
            config.setBannerAlign(configObj.optString("bannerAlign", AdUnitIdConfig.Align.CENTER.name()));
            config.setBannerMargin(configObj.optInt("bannerMargin", 0));
            config.setBannerFullScreen(configObj.optBoolean("bannerFullScreen", true));
            config.setBanner2Pos(configObj.optString("banner2Pos", ""));
            config.setBanner2Align(configObj.optString("banner2Align", AdUnitIdConfig.Align.CENTER.name()));
            config.setBanner2Margin(configObj.optInt("banner2Margin", 0));

            config.setSelfRenderPos(configObj.optString("selfRenderPos", AdUnitIdConfig.Pos.TOP.name()));
            config.setSelfRenderAlign(configObj.optString("selfRenderAlign", AdUnitIdConfig.Align.LEFT.name()));
            config.setSelfRenderMarginX(configObj.optInt("selfRenderMarginX", 0));
            config.setSelfRenderMarginY(configObj.optInt("selfRenderMarginY", 0));
            config.setSelfRenderSize(configObj.optInt("selfRenderSize", 75));
            config.setSelfRenderAlpha(configObj.optDouble("selfRenderAlpha", 1.0));
            config.setSelfRenderRefreshSecond(configObj.optInt("selfRenderRefreshSecond", 15));
            config.setSkipRewardCount(configObj.optInt("skipRewardCount", 0));

            // Base settings are read from the same object, so the bundled file can set them as
            // well.
            parseBaseConfig(config, configObj);
        } catch (Exception e) {
            // Every failure, from a missing asset to bad JSON, is logged and swallowed. The config
            // then holds only the values set before the throw, and none if the failure came before
            // parsing.
            HTLog.e(TAG, "htgm加载失败", e);
        }

        return config;
    }

    private static String getStringFromMeta(Bundle bundle, String key, boolean canNull) {
        // Bundle.getString returns null both for an absent key and for a value stored as another
        // type, such as an integer.
        String value = bundle.getString(key);
        if (value == null && !canNull) {
            throw new RuntimeException("please set " + key);
        }
        return value;
    }

    private static Integer getIntFromMeta(Bundle bundle, String key, boolean canNull) {
        // 0 counts as unset, so a required key whose value is 0 also throws. With canNull true the
        // result is 0, not null.
        int value = bundle.getInt(key, 0);
        if (value == 0 && !canNull) {
            throw new RuntimeException("please set " + key);
        }
        return value;
    }

    private static Long getLongFromMeta(Bundle bundle, String key, boolean canNull) {
        String value = bundle.getString(key);
        // With canNull true, an absent key gives 0L.
        if (value == null) {
            if (canNull) {
                return 0L;
            }
            throw new RuntimeException("please set " + key);
        }

        // 值带一个前缀字符，跳过后再解析
        return Long.parseLong(value.substring(1));
    }

    private static boolean getBooleanFromMeta(Bundle bundle, String key, Boolean def) {
        // def is used when the key is absent or does not hold a boolean; a null def would throw
        // when unboxed.
        return bundle.getBoolean(key, def);
    }
}
