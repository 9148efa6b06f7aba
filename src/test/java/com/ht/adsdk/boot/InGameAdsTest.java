/*
 * Robolectric tests of the ads shown over GameActivity: banners, inserts, full and reward videos,
 * the native self-render ad, timed ads, app logging and the YSDK channel's login and
 * anti-addiction answers. Each test resets the statics, inits AdManager and tunes the shared
 * AdUnitIdConfig before startGame. startGame builds the game, stops the manager's own timer and
 * waits until the four placements have loaded. A shown ad is a PlaceholderAd on the content view,
 * closed through its control. A placement's isAdReady turns false once its ad is used, and that is
 * how the tests tell which kind showed. Rewards and failures are read back from log lines.
 */
package com.ht.adsdk.boot;

import static com.ht.adsdk.TestSupport.findAll;
import static com.ht.adsdk.TestSupport.findText;
import static com.ht.adsdk.TestSupport.idle;
import static com.ht.adsdk.TestSupport.logged;
import static com.ht.adsdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.PlaceholderAd;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.ht.adsdk.TestSupport;
import com.ht.adsdk.core.R;
import com.ht.adsdk.core.boot.BaseAdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.manager.HTNativeManager;
import com.ht.adsdk.manager.auto.ATNativeAuto;
import com.ht.adsdk.ya.Ads;
import com.ht.adsdk.ysdk.HTYsdkListener;
import com.ht.example.GameActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InGameAdsTest {
    private Application app;
    /**
     * The same object as AdConfigHolder.gmUnitIdConfig, so the setters here change what the
     * manager reads. They must run before startGame to affect loading.
     */
    private AdUnitIdConfig config;
    /**
     * Kept so that tests can pause and resume the game.
     */
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        AdManager.getInstance().init(app);
        config = AdConfigHolder.gmUnitIdConfig;
    }

    // the game activity with its ads loaded; the timer's ticks are the test's to give
    private GameActivity startGame() throws Exception {
        game = Robolectric.buildActivity(GameActivity.class).setup();
        // destroyTimer is private in BaseAdManager, so it is reached by reflection. Without the
        // timer, doScheduleTask runs only when a test calls it.
        Method destroyTimer = BaseAdManager.class.getDeclaredMethod("destroyTimer");
        destroyTimer.setAccessible(true);
        destroyTimer.invoke(AdManager.getInstance());
        waitUntil(() -> ATRewardVideoAutoAd.isAdReady("b_reward") && ATInterstitialAutoAd.isAdReady("b_insert")
                && ATInterstitialAutoAd.isAdReady("b_full_video") && ATNativeAuto.isReady("b_self_render"));
        return game.get();
    }

    // the full-screen placeholder over the game, if one shows
    private PlaceholderAd shownAd() {
        ViewGroup content = game.get().findViewById(android.R.id.content);
        // Walks from the last child down, so the topmost placeholder is the one returned.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i) instanceof PlaceholderAd) {
                return (PlaceholderAd) content.getChildAt(i);
            }
        }
        return null;
    }

    private static int gravityOf(View ad) {
        // Reads the gravity of the ad's parent, not of the ad itself. The parent's params must be
        // FrameLayout's, or the cast fails.
        return ((FrameLayout.LayoutParams) ((View) ad.getParent()).getLayoutParams()).gravity;
    }

    // plays the video just asked for to its end, then closes it
    private void watchToItsEnd() {
        // idle(0) runs the show request, then 3 s plays the video past its end. A close after only
        // 2 s grants nothing, as the reward test shows.
        idle(0);
        idle(3_000);
        shownAd().control.performClick();
    }

    private static ArrayList<Object> args(String reward) {
        return new ArrayList<>(List.of(reward));
    }

    private static int logCount(String tag, String text) {
        // Counts exact message matches, unlike logged's substring match.
        return (int) ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(text)).count();
    }

    @Test
    public void bannersShowAtTheirPlacesAndComeBackNinetySecondsAfterAClose() throws Exception {
        GameActivity activity = startGame();
        List<ATBannerView> banners = findAll(activity.getWindow().getDecorView(), ATBannerView.class);
        assertEquals(1, banners.size());
        // At start the single banner sits at top centre. showBanner then adds a second banner at
        // the bottom that spans the screen width.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, gravityOf(banners.get(0)));

        Ads.showBanner();
        idle(0);
        banners = findAll(activity.getWindow().getDecorView(), ATBannerView.class);
        assertEquals(2, banners.size());
        ATBannerView banner = banners.get(1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, gravityOf(banner));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, banner.getLayoutParams().width);

        // Closing hides the banner. It is still hidden at 89 s and shown again at 90 s of looper
        // time.
        findText(banner, "关闭").get(0).performClick();
        assertEquals(View.GONE, banner.getVisibility());
        idle(89_000);
        assertEquals(View.GONE, banner.getVisibility());
        idle(1_000);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void anInsertShowsThenWaitsOutItsCoolDown() throws Exception {
        startGame();
        Ads.showInsert();
        idle(0);
        shownAd().control.performClick();
        // Closing the ad brings activeAdCount back to 0. An insert asked for at once is blocked by
        // the cool-down and shows nothing.
        assertEquals(0, HTMonitor.activeAdCount.get());

        Ads.showInsert();
        idle(0);
        assertEquals(null, shownAd());
        // the cool-down counts whole seconds since the close: 31 s later it has passed
        HTMonitor.adLastShowTime -= 31_000;
        Ads.showInsert();
        idle(0);
        assertEquals(1, HTMonitor.activeAdCount.get());
    }

    @Test
    public void theFirstInsertCanBeARewardAndEveryNthAFullVideo() throws Exception {
        // A cool-down of 0 lets three calls run back to back. Call 1 becomes a reward video
        // (b_reward used). Call 2 becomes a full video, as every 2nd insert is one (b_full_video
        // used, b_insert left). Call 3 is a plain insert.
        config.setInsertCoolDownSecond(0);
        config.setRewardFirstInsert(true);
        config.setFullVideoTimesInsert(2);
        startGame();
        Ads.showInsert();
        idle(0);
        assertFalse(ATRewardVideoAutoAd.isAdReady("b_reward"));
        shownAd().control.performClick();

        Ads.showInsert();
        idle(0);
        assertFalse(ATInterstitialAutoAd.isAdReady("b_full_video"));
        assertTrue(ATInterstitialAutoAd.isAdReady("b_insert"));
        shownAd().control.performClick();

        Ads.showInsert();
        idle(0);
        assertFalse(ATInterstitialAutoAd.isAdReady("b_insert"));
    }

    @Test
    public void anInsertOrFullVideoTurnedRewardGrantsNoEarlierReward() throws Exception {
        config.setInsertCoolDownSecond(0);
        config.setRewardFirstInsert(true);
        config.setRewardFirstFullVideo(true);
        startGame();
        Ads.showRewardVideo(args("gold"));
        watchToItsEnd();
        idle(0);
        Ads.showInsert();
        watchToItsEnd();
        idle(0);
        Ads.showFullVideo();
        watchToItsEnd();
        // One reward for gold is logged. The insert and the full video that play as rewards
        // afterwards add no second one from the earlier argument.
        assertEquals(1, logCount("MobCompat", "doReward gold"));
    }

    @Test
    public void aFullVideoOfTypeTwoIsFollowedByTheInsert() throws Exception {
        // Type 2 shows the full video first and the insert only after the video closes, leaving
        // one ad active.
        config.setFullVideoAdType(2);
        startGame();
        Ads.showFullVideo();
        idle(0);
        assertFalse(ATInterstitialAutoAd.isAdReady("b_full_video"));
        assertTrue(ATInterstitialAutoAd.isAdReady("b_insert"));
        shownAd().control.performClick();
        idle(0);
        assertFalse(ATInterstitialAutoAd.isAdReady("b_insert"));
        assertEquals(1, HTMonitor.activeAdCount.get());
    }

    @Test
    public void aRewardIsGrantedOnlyForAVideoWatchedToItsEndThenTheAfterRewardAdShows() throws Exception {
        // With type 4, the insert follows the rewarded video, so b_insert is used once the reward
        // is logged.
        config.setAfterRewardAdType(4);
        startGame();
        Ads.showRewardVideo(args("gold"));
        watchToItsEnd();
        assertEquals(1, logCount("MobCompat", "doReward gold"));
        idle(0);
        assertFalse(ATInterstitialAutoAd.isAdReady("b_insert"));
        shownAd().control.performClick();

        idle(0);
        // A second reward video closed after 2 s, before its end, adds no reward.
        Ads.showRewardVideo(args("gold"));
        idle(2_000);
        shownAd().control.performClick();
        assertEquals(1, logCount("MobCompat", "doReward gold"));
    }

    @Test
    public void skippedCallsAFailedPlayAndAChannelWithoutAds() throws Exception {
        // The first call is skipped: nothing shows and b_reward stays loaded.
        config.setSkipRewardCount(1);
        GameActivity activity = startGame();
        Ads.showRewardVideo(args("gem"));
        idle(0);
        assertTrue(ATRewardVideoAutoAd.isAdReady("b_reward"));

        // asked again right after a close, before the next ad has loaded
        Ads.showRewardVideo(args("gem"));
        idle(0);
        shownAd().control.performClick();
        // This call comes right after the close, while b_reward is reloading, and is answered with
        // doFailure.
        Ads.showRewardVideo(args("gem"));
        assertEquals(1, logCount("MobCompat", "doFailure gem"));
        idle(0);

        // With the game finishing, the call fails as well, bringing the count to two.
        activity.finish();
        Ads.showRewardVideo(args("gem"));
        idle(0);
        assertEquals(2, logCount("MobCompat", "doFailure gem"));

        // The "green" channel grants the reward at once without showing an ad; the assertion runs
        // before any idle.
        AdConfigHolder.umengChannel = "green";
        Ads.showRewardVideo(args("coin"));
        assertEquals(1, logCount("MobCompat", "doReward coin"));
    }

    @Test
    public void theNativeAdShowsAtItsCornerAndRefreshes() throws Exception {
        GameActivity activity = startGame();
        idle(3_000);
        ATNativeAdView view = findAll(activity.getWindow().getDecorView(), ATNativeAdView.class).get(0);
        // The native view sits in the bottom right corner and first shows the plain ad label.
        assertEquals(Gravity.RIGHT | Gravity.END | Gravity.BOTTOM, gravityOf(view));
        assertEquals(1, findText(view, "广告").size());

        // not a video: refreshed after selfRenderRefreshSecond, and the next is a video
        idle(15_000);
        assertEquals(1, findText(view, "广告 ▶").size());
        // paused with the game, the video does not end
        game.pause();
        idle(20_000);
        assertEquals(1, findText(view, "广告 ▶").size());
        game.resume();
        // 5 s finish the video that paused with the game, and a further 15 s refresh brings back a
        // plain ad.
        idle(5_000 + 15_000);
        assertEquals(1, findText(view, "广告").size());
    }

    @Test
    public void closingTheNativeAdHidesItForNinetySeconds() throws Exception {
        GameActivity activity = startGame();
        idle(3_000);
        ATNativeAdView view = findAll(activity.getWindow().getDecorView(), ATNativeAdView.class).get(0);
        View container = (View) view.getParent();
        // Clicking the × label hides the container and logs onNativeAdClose.
        findText(view, "×").get(0).performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(logged("HT_AD_HTNativeCallback", "onNativeAdClose"));
        idle(60_000);
        assertEquals(View.GONE, container.getVisibility());
        // the refresh 90 s on checks the wall clock as well: move the close back by as much
        Field hideTime = HTNativeManager.class.getDeclaredField("mHideTime");
        hideTime.setAccessible(true);
        hideTime.setLong(AdManager.getInstance().getSelfRenderManager(), System.currentTimeMillis() - 90_000);
        // 30 s more make 90 s of looper time since the close. With mHideTime set 90 s back, the
        // wall-clock check agrees, so the container shows again.
        idle(30_000);
        assertEquals(View.VISIBLE, container.getVisibility());
    }

    @Test
    public void theEnterAdShowsAfterTheBannerDelay() throws Exception {
        // Within 3 s of looper time the enter ad of type 4 has used b_insert.
        config.setEnterAdType(4);
        startGame();
        idle(3_000);
        assertFalse(ATInterstitialAutoAd.isAdReady("b_insert"));
    }

    @Test
    public void timedAdsFollowTheirModelAndEveryEighteenTicksRefreshTheBanner() throws Exception {
        config.setTimingAdModel(AdUnitIdConfig.TimingAdModel.VIOLENCE);
        config.setTimingInterPeriod(10);
        config.setRewardTimingInsert(2);
        config.setBannerDelay(600);
        GameActivity activity = startGame();
        AdManager manager = AdManager.getInstance();
        // Ticks are given by hand. With a period of 10, tick 1 shows nothing and tick 2 shows an
        // insert. By tick 4 a second timed ad has shown, and rewardTimingInsert 2 makes it a
        // reward video.
        manager.doScheduleTask();
        idle(0);
        assertEquals(null, shownAd());
        manager.doScheduleTask();
        idle(0);
        assertFalse(ATInterstitialAutoAd.isAdReady("b_insert"));
        shownAd().control.performClick();
        manager.doScheduleTask();
        manager.doScheduleTask();
        idle(0);
        assertFalse(ATRewardVideoAutoAd.isAdReady("b_reward"));

        assertEquals(1, findAll(activity.getWindow().getDecorView(), ATBannerView.class).size());
        // The banner count goes from one to two by the 18th tick, when the banner is refreshed.
        for (int tick = 5; tick <= 18; tick++) {
            manager.doScheduleTask();
        }
        idle(0);
        assertEquals(2, findAll(activity.getWindow().getDecorView(), ATBannerView.class).size());
    }

    @Test
    public void theScheduleModelsDecideWhenATimedAdIsReady() throws Exception {
        config.setTimingInterPeriod(30);
        config.setTimingAdModel(AdUnitIdConfig.TimingAdModel.FRIENDLY);
        // isScheduleReady is checked on hand-set ticks with a period of 30. FRIENDLY is ready on
        // tick 6, not while an ad is active and not on tick 7. VIOLENCE is ready on tick 12 but
        // not tick 5. GENTLE on tick 7 depends on the time since the last ad: false at 20 s, true
        // at 31 s.
        HTMonitor.scheduleTimes = 6;
        assertTrue(HTMonitor.isScheduleReady());
        HTMonitor.activeAdCount.set(1);
        assertFalse(HTMonitor.isScheduleReady());
        HTMonitor.activeAdCount.set(0);
        HTMonitor.scheduleTimes = 7;
        assertFalse(HTMonitor.isScheduleReady());

        config.setTimingAdModel(AdUnitIdConfig.TimingAdModel.VIOLENCE);
        HTMonitor.scheduleTimes = 12;
        assertTrue(HTMonitor.isScheduleReady());
        HTMonitor.scheduleTimes = 5;
        assertFalse(HTMonitor.isScheduleReady());

        config.setTimingAdModel(AdUnitIdConfig.TimingAdModel.GENTLE);
        HTMonitor.scheduleTimes = 7;
        HTMonitor.adLastShowTime = System.currentTimeMillis() - 20_000;
        assertFalse(HTMonitor.isScheduleReady());
        HTMonitor.adLastShowTime = System.currentTimeMillis() - 31_000;
        assertTrue(HTMonitor.isScheduleReady());
    }

    @Test
    public void appLogStartsOnAToutiaoChannelOrInDebugOnly() throws Exception {
        startGame();
        // The "xiaomi" channel leaves ttAppLogging off. The "toutiao" channel turns it on and logs
        // an init line that names the channel.
        AdConfigHolder.umengChannel = "xiaomi";
        AdManager.getInstance().getApplogManager().sendStartApplogMsg();
        idle(0);
        assertFalse(AdConfigHolder.ttAppLogging);

        AdConfigHolder.umengChannel = "toutiao";
        AdManager.getInstance().getApplogManager().sendStartApplogMsg();
        idle(0);
        assertTrue(AdConfigHolder.ttAppLogging);
        assertTrue(logged("AppLog", "init appId=200001, channel=toutiao"));
    }

    @Test
    public void theYsdkChannelLogsInAGuestAndShowsTheAgeIconAndPolicyButtons() throws Exception {
        AdConfigHolder.umengChannel = "yingyongbao";
        GameActivity activity = startGame();
        // The channel adds three images, in tree order: the age icon, the privacy button and the
        // agreement button. The anti-addiction game start is logged.
        waitUntil(() -> findAll(activity.getWindow().getDecorView(), ImageView.class).size() == 3);
        List<Integer> images = new ArrayList<>();
        for (ImageView image : findAll(activity.getWindow().getDecorView(), ImageView.class)) {
            images.add(shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        assertEquals(List.of(R.drawable.com_ht_adsdk_icon_shiling, R.drawable.com_ht_adsdk_btn_privacy,
                R.drawable.com_ht_adsdk_btn_aggreement), images);
        assertTrue(logged("YSDKApi", "setAntiAddictGameStart"));
    }

    @Test
    public void loginAnswersRetryAskForRealNameOrLogOut() throws Exception {
        GameActivity activity = startGame();
        HTYsdkListener listener = new HTYsdkListener(activity);
        YSDKApi.setUserListener(listener);
        UserLoginRet record = new UserLoginRet();

        // Answer 3000 leaves a login record with ret 0, and 3105 leaves a nonzero ret.
        listener.OnLoginNotify(answer(3000));
        YSDKApi.getLoginRecord(record);
        assertEquals(0, record.ret);
        listener.OnLoginNotify(answer(3105));
        YSDKApi.getLoginRecord(record);
        assertNotEquals(0, record.ret);

        // 3101 shows the real-name dialog. With KEY_SKIP_ANTI_ADDICT stored, a repeat of it shows
        // none.
        listener.OnLoginNotify(answer(3101));
        AlertDialog realName = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(realName.isShowing());
        SPUtils.putBoolean(app, "KEY_SKIP_ANTI_ADDICT", true);
        listener.OnLoginNotify(answer(3101));
        assertSame(realName, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void antiAddictionInstructionsShowOneAtATime() throws Exception {
        GameActivity activity = startGame();
        HTYsdkListener listener = new HTYsdkListener(activity);
        listener.onTimeLimitNotify(instruction(1));
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // While the first instruction's dialog is up, a second instruction shows nothing, and the
        // type 1 report is logged once.
        listener.onLoginLimitNotify(instruction(2));
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, logCount("YSDKApi", "reportAntiAddictExecute type=1, title=健康游戏"));

        // After the dialog is confirmed and a guest logs in, a type 2 instruction shows a new
        // dialog, and confirming that one logs the user out.
        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        YSDKApi.setUserListener(listener);
        YSDKApi.login(ePlatform.Guest);
        idle(0);
        listener.onLoginLimitNotify(instruction(2));
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertNotEquals(0, record.ret);

        // Type 3 shows a dialog whose WebView loads the instruction's address.
        listener.onTimeLimitNotify(instruction(3));
        assertEquals("https://y.adsdk.example/limit", shadowOf(findAll(ShadowAlertDialog.getLatestAlertDialog()
                .getWindow().getDecorView(), android.webkit.WebView.class).get(0)).getLastLoadedUrl());
    }

    private static UserLoginRet answer(int flag) {
        // A login answer that carries only the flag.
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        return ret;
    }

    private static AntiAddictRet instruction(int type) {
        // An instruction with a fixed title, text and address, in which only the type varies.
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.title = "健康游戏";
        ret.content = "您今日的游戏时间已用完";
        ret.url = "https://y.adsdk.example/limit";
        return ret;
    }
}
