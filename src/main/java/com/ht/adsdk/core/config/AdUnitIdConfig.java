/*
 * Holds one set of advertising settings as a plain mutable bean. It covers the unit ids for each
 * ad format, the layout of the main banner, the secondary banner and the self-rendered ad, and the
 * numbers that drive timed and reward-linked ads. Every field has a boxed type, so a field that
 * was never set reads back as null. Each setter stores its argument with no check or conversion.
 * HTMonitor reads the instance held in AdConfigHolder.gmUnitIdConfig and uses the timing mode and
 * timing period from it to decide when a timed ad may be pulled.
 */
package com.ht.adsdk.core.config;

/**
 * 广告id数据类
 */
@SuppressWarnings("all")
public class AdUnitIdConfig {

    /**
     * Ad type codes from NONE = 0 to REWARD_VIDEO = 7, each value distinct. They are plain int
     * constants, so code can compare them with the Integer ad-type fields through boxing. Nothing
     * in this class ties those fields to these codes: any Integer or null is accepted.
     */
    public interface ComplexAdType {
        int NONE = 0;
        int FULL_VIDEO = 1;
        int FULL_VIDEO_INSERT = 2;
        int FULL_VIDEO_INSERT_NATIVE = 3;
        int INSERT = 4;
        int INSERT_NATIVE = 5;
        int NATIVE = 6;
        int REWARD_VIDEO = 7;
    }

    /**
     * Modes read by HTMonitor.isScheduleReady through timingAdModel and compared with
     * Integer.equals, so a stored 3 matches FRIENDLY. FRIENDLY and VIOLENCE fire on whole
     * multiples of the period counted in scheduler ticks. GENTLE uses the time elapsed since
     * adLastShowTime instead. With NONE, or with any value outside these four, isScheduleReady
     * always returns false.
     */
    public interface TimingAdModel {
        int NONE = 0;
        int VIOLENCE = 1;
        int GENTLE = 2;
        int FRIENDLY = 3;
    }

    /**
     * The constant names match the values listed for bannerAlign and selfRenderAlign, but those
     * fields are declared as String, not as this enum, so a misspelled name is stored without
     * error.
     */
    public enum Align {
        LEFT,
        RIGHT,
        CENTER
    }

    /**
     * The names match the TOP, BOTTOM and CENTER values listed for bannerPos. The position fields
     * are Strings too, so nothing here enforces this set. The trailing comma after CENTER is legal
     * Java.
     */
    public enum Pos {
        TOP,
        BOTTOM,
        CENTER,
    }

    /**
     * Identifies the application. Like every field in this class, it stays null until its setter
     * is called.
     */
    private String appId;

    private String appName;

    /**
     * Unit id for the main banner. Its layout comes from the bannerPos to bannerFullScreen fields,
     * which are separate from the banner2 group further down.
     */
    private String bannerUnitId;

    /**
     * Banner位置 TOP 顶部，BOTTOM 底部，CENTER 居中
     */
    private String bannerPos;

    /**
     * Banner宽 dp单位
     */
    private Double bannerWidth;

    /**
     * Banner高 dp单位
     */
    private Double bannerHeight;

    /**
     * Banner延迟加载时间 单位秒
     */
    private Integer bannerDelay;

    /**
     * Banner左右对齐 LEFT 左侧对齐，RIGHT 右侧对齐，CENTER 居中对齐
     *
     */
    private String bannerAlign;

    /**
     * Banner上下边距，dp单位
     */
    private Integer bannerMargin;

    /**
     * 是否强制全屏显示
     */
    private Boolean bannerFullScreen;

    /**
     * Splash, inter-full, insert and reward each get their own unit id string. Any format left
     * unconfigured stays null.
     */
    private String splashUnitId;

    private String interFullUnitId;

    private String insertUnitId;

    private String rewardUnitId;

    /**
     * 广告方向
     */
    private Integer orientation;

    /**
     * Unit id for the native format, kept separate from selfRenderUnitId, which has its own
     * position, size, alpha and refresh settings.
     */
    private String nativeUnitId;

    /**
     * app secret
     */
    private String appSecret;

    /**
     * 插页广告在宿主切换时是否旋转
     */
    private Boolean rotatable;

    /**
     * 插页广告冷却时间，单位秒
     */
    private Integer insertCoolDownSecond;

    /**
     * 定时拉起广告时间间隔 单位 秒
     */
    private Integer timingInterPeriod;

    /**
     * 首次播放全屏激励视频广告
     */
    private Boolean rewardFirstFullVideo;

    /**
     * 首次播放插页广告
     */
    private Boolean rewardFirstInsert;

    /**
     * 连续观看激励视频广告多少次播放插页广告
     */
    private Integer rewardTimingInsert;

    /**
     * 跳过激励视频倒计时秒数
     */
    private Integer skipRewardCount;

    /**
     * 定时拉广告广告类型
     */
    private Integer timingAdType;

    /**
     * 插页广告类型
     */
    private Integer insertAdType;

    /**
     * 定时拉广告模式 NONE = 0, VIOLENCE = 1, GENTLE = 2, FRIENDLY = 3
     */
    private Integer timingAdModel;

    /**
     * 全屏视频次数插页的广告类型
     */
    private Integer fullVideoTimesInsertAdType;

    /**
     * 全屏视频次数插页
     */
    private Integer fullVideoTimesInsert;

    /**
     * 自渲广告unitId
     */
    private String selfRenderUnitId;

    /**
     * 左右上下位置
     */
    private String selfRenderPos;

    /**
     * 水平位置 LEFT RIGHT CENTER
     */
    private String selfRenderAlign;

    /**
     * 自渲广告位置偏移 竖直
     */
    private Integer selfRenderMarginY;

    /**
     * 自渲广告尺寸占比
     */
    private Integer selfRenderSize;

    /**
     * 自渲广告位置偏移 水平
     */
    private Integer selfRenderMarginX;

    /**
     * 自渲广告刷新间隔，单位秒
     */
    private Integer selfRenderRefreshSecond;

    /**
     * 自渲广告透明度
     */
    private Double selfRenderAlpha;

    /**
     * 激励广告后定时拉取广告类型
     */
    private Integer afterRewardAdType;

    /**
     * Has no description. It is an Integer like the other ad-type fields, and nothing in this
     * class links it to rewardTimingInsert.
     */
    private Integer rewardTimingInsertAdType;

    /**
     * 进场广告面板广告类型 是否为信息流
     */
    private Integer enterAdType;

    /**
     * 定时拉广告中 配置的全屏幕激励类型 是否为信息流
     */
    private Integer fullVideoAdType;

    /**
     * 二级banner 广告id
     */
    private String banner2UnitId;

    /**
     * 二级banner 位置
     */
    private String banner2Pos;

    /**
     * 二级banner 左右位置
     */
    private String banner2Align;

    /**
     * 二级banner 位置偏移
     */
    private Integer banner2Margin;

    /**
     * Switches for showing the self-rendered ad and the secondary banner. As Boolean they have
     * three states, and null differs from false. Unboxing an unset value to a primitive boolean
     * throws NullPointerException.
     */
    private Boolean showSelfRender;

    private Boolean showBanner2;

    public String getAppId() {
        return appId;
    }

    /**
     * Setters in this class store the reference exactly as given. An empty string, a negative
     * number or null is kept unchanged, so any checks belong to the code that reads the value.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBannerUnitId() {
        return bannerUnitId;
    }

    public void setBannerUnitId(String bannerUnitId) {
        this.bannerUnitId = bannerUnitId;
    }

    public String getBannerPos() {
        return bannerPos;
    }

    public void setBannerPos(String bannerPos) {
        this.bannerPos = bannerPos;
    }

    /**
     * Width and height are Double, so fractional dp values such as 320.5 are kept as given. The
     * margins, by contrast, are Integer.
     */
    public Double getBannerWidth() {
        return bannerWidth;
    }

    public void setBannerWidth(Double bannerWidth) {
        this.bannerWidth = bannerWidth;
    }

    public Double getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(Double bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public Integer getBannerDelay() {
        return bannerDelay;
    }

    public void setBannerDelay(Integer bannerDelay) {
        this.bannerDelay = bannerDelay;
    }

    public String getSplashUnitId() {
        return splashUnitId;
    }

    public void setSplashUnitId(String splashUnitId) {
        this.splashUnitId = splashUnitId;
    }

    public String getInterFullUnitId() {
        return interFullUnitId;
    }

    public void setInterFullUnitId(String interFullUnitId) {
        this.interFullUnitId = interFullUnitId;
    }

    public String getInsertUnitId() {
        return insertUnitId;
    }

    public void setInsertUnitId(String insertUnitId) {
        this.insertUnitId = insertUnitId;
    }

    public String getRewardUnitId() {
        return rewardUnitId;
    }

    public void setRewardUnitId(String rewardUnitId) {
        this.rewardUnitId = rewardUnitId;
    }

    public Integer getOrientation() {
        return orientation;
    }

    public void setOrientation(Integer orientation) {
        this.orientation = orientation;
    }

    public String getNativeUnitId() {
        return nativeUnitId;
    }

    public void setNativeUnitId(String nativeUnitId) {
        this.nativeUnitId = nativeUnitId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public Boolean getRotatable() {
        return rotatable;
    }

    public void setRotatable(Boolean rotatable) {
        this.rotatable = rotatable;
    }

    public Integer getInsertCoolDownSecond() {
        return insertCoolDownSecond;
    }

    public void setInsertCoolDownSecond(Integer insertCoolDownSecond) {
        this.insertCoolDownSecond = insertCoolDownSecond;
    }

    /**
     * Seconds. isScheduleReady multiplies this by 1000 in int arithmetic, so 30 becomes 30000 ms.
     * Values above 2147483 overflow before any division. The value must be non-null whenever a
     * timed check runs, because it is unboxed there.
     */
    public Integer getTimingInterPeriod() {
        return timingInterPeriod;
    }

    public void setTimingInterPeriod(Integer timingInterPeriod) {
        this.timingInterPeriod = timingInterPeriod;
    }

    public Boolean getRewardFirstFullVideo() {
        return rewardFirstFullVideo;
    }

    public void setRewardFirstFullVideo(Boolean rewardFirstFullVideo) {
        this.rewardFirstFullVideo = rewardFirstFullVideo;
    }

    public Boolean getRewardFirstInsert() {
        return rewardFirstInsert;
    }

    public void setRewardFirstInsert(Boolean rewardFirstInsert) {
        this.rewardFirstInsert = rewardFirstInsert;
    }

    public Integer getRewardTimingInsert() {
        return rewardTimingInsert;
    }

    public void setRewardTimingInsert(Integer rewardTimingInsert) {
        this.rewardTimingInsert = rewardTimingInsert;
    }

    public String getBannerAlign() {
        return bannerAlign;
    }

    public void setBannerAlign(String bannerAlign) {
        this.bannerAlign = bannerAlign;
    }

    public Integer getBannerMargin() {
        return bannerMargin;
    }

    public void setBannerMargin(Integer bannerMargin) {
        this.bannerMargin = bannerMargin;
    }

    public Integer getSkipRewardCount() {
        return skipRewardCount;
    }

    public void setSkipRewardCount(Integer skipRewardCount) {
        this.skipRewardCount = skipRewardCount;
    }

    public Integer getTimingAdType() {
        return timingAdType;
    }

    public void setTimingAdType(Integer timingAdType) {
        this.timingAdType = timingAdType;
    }

    public String getSelfRenderUnitId() {
        return selfRenderUnitId;
    }

    public void setSelfRenderUnitId(String selfRenderUnitId) {
        this.selfRenderUnitId = selfRenderUnitId;
    }

    public String getSelfRenderPos() {
        return selfRenderPos;
    }

    public void setSelfRenderPos(String selfRenderPos) {
        this.selfRenderPos = selfRenderPos;
    }

    public String getSelfRenderAlign() {
        return selfRenderAlign;
    }

    public void setSelfRenderAlign(String selfRenderAlign) {
        this.selfRenderAlign = selfRenderAlign;
    }

    public Integer getSelfRenderMarginX() {
        return selfRenderMarginX;
    }

    public void setSelfRenderMarginX(Integer selfRenderMarginX) {
        this.selfRenderMarginX = selfRenderMarginX;
    }

    public Integer getSelfRenderMarginY() {
        return selfRenderMarginY;
    }

    public void setSelfRenderMarginY(Integer selfRenderMarginY) {
        this.selfRenderMarginY = selfRenderMarginY;
    }

    public String getBanner2UnitId() {
        return banner2UnitId;
    }

    public void setBanner2UnitId(String banner2UnitId) {
        this.banner2UnitId = banner2UnitId;
    }

    public String getBanner2Pos() {
        return banner2Pos;
    }

    public void setBanner2Pos(String banner2Pos) {
        this.banner2Pos = banner2Pos;
    }

    public String getBanner2Align() {
        return banner2Align;
    }

    public void setBanner2Align(String banner2Align) {
        this.banner2Align = banner2Align;
    }

    public Integer getBanner2Margin() {
        return banner2Margin;
    }

    public void setBanner2Margin(Integer banner2Margin) {
        this.banner2Margin = banner2Margin;
    }

    public Boolean getShowSelfRender() {
        return showSelfRender;
    }

    public void setShowSelfRender(Boolean showSelfRender) {
        this.showSelfRender = showSelfRender;
    }

    public Boolean getShowBanner2() {
        return showBanner2;
    }

    public void setShowBanner2(Boolean showBanner2) {
        this.showBanner2 = showBanner2;
    }

    /**
     * isScheduleReady calls equals on the returned object before anything else, so this must be
     * set before the scheduler first asks. A null here throws NullPointerException at that call.
     */
    public Integer getTimingAdModel() {
        return timingAdModel;
    }

    public void setTimingAdModel(Integer timingAdModel) {
        this.timingAdModel = timingAdModel;
    }

    public Integer getInsertAdType() {
        return insertAdType;
    }

    public void setInsertAdType(Integer insertAdType) {
        this.insertAdType = insertAdType;
    }

    public Integer getEnterAdType() {
        return enterAdType;
    }

    public void setEnterAdType(Integer enterAdType) {
        this.enterAdType = enterAdType;
    }

    public Integer getFullVideoAdType() {
        return fullVideoAdType;
    }

    public void setFullVideoAdType(Integer fullVideoAdType) {
        this.fullVideoAdType = fullVideoAdType;
    }

    public Integer getFullVideoTimesInsert() {
        return fullVideoTimesInsert;
    }

    public void setFullVideoTimesInsert(Integer fullVideoTimesInsert) {
        this.fullVideoTimesInsert = fullVideoTimesInsert;
    }

    public Integer getSelfRenderSize() {
        return selfRenderSize;
    }

    public void setSelfRenderSize(Integer selfRenderSize) {
        this.selfRenderSize = selfRenderSize;
    }

    public Integer getAfterRewardAdType() {
        return afterRewardAdType;
    }

    public void setAfterRewardAdType(Integer afterRewardAdType) {
        this.afterRewardAdType = afterRewardAdType;
    }

    /**
     * No range check is made. Any Double, including a negative one or one above 1, is stored and
     * returned unchanged.
     */
    public Double getSelfRenderAlpha() {
        return selfRenderAlpha;
    }

    public void setSelfRenderAlpha(Double selfRenderAlpha) {
        this.selfRenderAlpha = selfRenderAlpha;
    }

    /**
     * Seconds, like bannerDelay.
     */
    public Integer getSelfRenderRefreshSecond() {
        return selfRenderRefreshSecond;
    }

    public void setSelfRenderRefreshSecond(Integer selfRenderRefreshSecond) {
        this.selfRenderRefreshSecond = selfRenderRefreshSecond;
    }

    public Integer getRewardTimingInsertAdType() {
        return rewardTimingInsertAdType;
    }

    public void setRewardTimingInsertAdType(Integer rewardTimingInsertAdType) {
        this.rewardTimingInsertAdType = rewardTimingInsertAdType;
    }

    public Boolean getBannerFullScreen() {
        return bannerFullScreen;
    }

    public void setBannerFullScreen(Boolean bannerFullScreen) {
        this.bannerFullScreen = bannerFullScreen;
    }

    public Integer getFullVideoTimesInsertAdType() {
        return fullVideoTimesInsertAdType;
    }

    public void setFullVideoTimesInsertAdType(Integer fullVideoTimesInsertAdType) {
        this.fullVideoTimesInsertAdType = fullVideoTimesInsertAdType;
    }
}
