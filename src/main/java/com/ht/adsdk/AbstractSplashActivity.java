package com.ht.adsdk;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashExListener;
import com.ht.adsdk.core.HTBaseActivity;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.HTUIUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * An abstract Splash Activity, which provides method to control load ad and show ad,
 * and provide callback methods
 */
public abstract class AbstractSplashActivity extends HTBaseActivity implements ATSplashExListener {

    private static final String TAG = AppConst.TAG_PRE + HTMainActivity.class.getSimpleName();

    /**
     * 开屏广告加载超时时间
     */
    protected static final int SPLASH_TIMEOUT = 5000;

    protected FrameLayout mSplashContainer;
    protected ViewGroup mLogo;
    /**
     * 开屏广告
     */
    protected ATSplashAd splashAd;
    protected boolean needJump;
    // True before the first onResume and from each onPause to the next onResume.
    protected boolean paused = true;
    protected boolean mLoadAndShow = true;
    protected boolean mLoaded;
    protected boolean showing = false;
    protected ViewGroup.LayoutParams layoutParams;
    protected ViewGroup.LayoutParams logoParams;
    protected int orientation;
    protected String adUnitId;

    @Override
    public void onAdLoaded(boolean isTimeout) {
        // isTimeout is true for an ad that arrives after the load timeout, which onAdLoadTimeout has
        // already handled, so it is not shown.
        if (isTimeout) {
            return;
        }
        // A load callback can arrive without a showable ad. That case is treated like a failure
        // and leaves after the delay, only when this load was meant to show immediately.
        if (!splashAd.isAdReady()) {
            if (mLoadAndShow) {
                jumpToMainActivity(true);
            }
            return;
        }
        // Remembered so a later show request (MSG_UNZIP_DATA_JUMP in HTMainActivity) can show an
        // ad that was loaded without being shown.
        mLoaded = true;
        if (mLoadAndShow) {
            showAd();
        }
    }

    /**
     * 开屏广告加载超时回调
     * Callback when the splash ad fails to load due to timeout
     */
    @Override
    public void onAdLoadTimeout() {
        HTLog.d(TAG, "onAdLoadTimeout");
        // When the ad was loaded only for later display, the caller decides what happens on
        // timeout, so no jump is made here.
        if (mLoadAndShow) {
            jumpToMainActivity(true);
        }
    }

    /**
     * 开屏广告加载失败回调
     * Callback when the splash ad fails to load
     */
    @Override
    public void onNoAdError(AdError atAdError) {
        HTLog.d(TAG, "onNoAdError, msg=" + atAdError.getFullErrorInfo());
        // Same rule as the timeout: only jump when this load was meant to show immediately.
        if (mLoadAndShow) {
            jumpToMainActivity(true);
        }
    }

    /**
     * 开屏广告展示成功的回调
     * Callback when the splash ad is show successfully
     *
     * @param entity the splash ad placement's detail info
     */
    @Override
    public void onAdShow(ATAdInfo entity) {
        HTStat.getInstance().adShow(this, AdEnums.AdType.SPLASH, adUnitId);
    }

    /**
     * 开屏广告点击回调
     * Callback when the splash ad is clicked
     *
     * @param entity the splash ad entity's detail info
     */
    @Override
    public void onAdClick(ATAdInfo entity) {
        HTStat.getInstance().adClick(this, AdEnums.AdType.SPLASH, adUnitId);

    }

    /**
     * 开屏广告关闭回调
     * Callback when the splash ad has been closed
     *
     * @param entity    the splash ad entity's detail info
     * @param extraInfo detail info
     */
    @Override
    public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo extraInfo) {
        // dismiss type 2 means the user skipped the ad
        HTStat.getInstance().adShowEnd(this, AdEnums.AdType.SPLASH, adUnitId,
                extraInfo.getDismissType() == 2 ? AdEnums.AdShowResult.skip : AdEnums.AdShowResult.success);
        // Jumps without delay because the user has already seen or skipped the ad.
        jumpToMainActivity(false);

        /**
         * 如果有合并开机开屏视频，这里取到该对象并销毁
         *
         * If it is merged with the opening animation, it is got and destroyed here
         */
        if (extraInfo.getAtSplashEyeAd() != null) {
            extraInfo.getAtSplashEyeAd().destroy();
        }
    }

    @Override
    public void onDeeplinkCallback(ATAdInfo atAdInfo, boolean result) {

    }

    @Override
    public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // needJump is set only by a jump requested while paused, which is replayed here.
        if (needJump) {
            jumpToMainActivity(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the activity as not in front, so jumpToMainActivity waits for the next onResume
        // instead of leaving right away.
        paused = true;
        needJump = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            // Detaches this activity from the ad so no callback reaches it after destruction.
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    protected void initLayout() {
        // Must run before loadSplashAd, which reads layoutParams for the size it passes to the ad.
        orientation = getResources().getConfiguration().orientation;
        mSplashContainer = findViewById(com.ht.adsdk.core.R.id.com_ht_adsdk_main_splash_container);
        mLogo = findViewById(com.ht.adsdk.core.R.id.com_ht_adsdk_main_splash_logo);
        layoutParams = mSplashContainer.getLayoutParams();
        logoParams = mLogo.getLayoutParams();
        int width = HTUIUtils.getScreenRealWidth(this);
        int height = HTUIUtils.getScreenRealHeight(this);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            layoutParams.width = width;
            // The container gets 85% of the real height and the logo 15%; for a 2400 px screen
            // that is 2040 and 360.
            layoutParams.height = (int) (height * 0.85);
            logoParams.height = (int) (height * 0.15);
        } else {
            // In landscape the container fills the screen and the logo size is left unchanged.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            layoutParams.width = width;
            layoutParams.height = height;
        }
    }

    protected void loadSplashAd() {
        loadSplashAd(true);
    }

    protected void loadSplashAd(boolean show) {
        // With show false, a successful load only sets mLoaded, and timeout or no-ad errors do
        // nothing.
        mLoadAndShow = show;
        // 开屏广告 代码位ID
        adUnitId = AdConfigHolder.gmUnitIdConfig.getSplashUnitId();
        splashAd = new ATSplashAd(this, adUnitId, this, SPLASH_TIMEOUT, "");

        /*
          将开屏的尺寸传递给SDK，类型是像素。如果但是设置的比例和开屏容器不一致的话，SDK会居中显示不拉伸。该本地扩展参数可选
          Pass the size of the splash ad to the SDK, in pixels.
          If the set ratio is inconsistent with the splash container, the SDK will be centered and not stretched.
          The local expansion parameter can be selected if needed.
         */
        Map<String, Object> localExtra = new HashMap<>();
        localExtra.put("key_width", layoutParams.width);
        localExtra.put("key_height", layoutParams.height);
        splashAd.setLocalExtra(localExtra);
        splashAd.loadAd();
    }

    /**
     * 跳转到主页面
     */
    protected void jumpToMainActivity(boolean delay) {
        // A jump requested while paused is deferred: needJump is turned on so that the next
        // onResume performs it once, without the one-second delay.
        if (paused) {
            needJump = true;
            return;
        }
        if (delay) {
            // Posted on the container, so it runs on the main thread after one second.
            mSplashContainer.postDelayed(this::jump, 1000);
        } else {
            jump();
        }
    }

    protected void jump() {
        // The load timeout and MSG_UNZIP_DATA_JUMP can both lead here; only the first one leaves.
        if (isFinishing()) {
            return;
        }
        goToMain();
        finish();
    }


    protected void showAd() {
        // showAd can be reached from both onAdLoaded and MSG_UNZIP_DATA_JUMP. This flag makes only
        // the first call show.
        if (!showing) {
            showing = true;
            mSplashContainer.removeAllViews();
            splashAd.show(this, mSplashContainer);
        }
    }
}
