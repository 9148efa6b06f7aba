/*
 * Robolectric tests of the launch path: HTMainActivity's consent dialog, its permission requests,
 * the one-time data unzip, the splash and the hand-off to GameActivity, plus HTSplashActivity's
 * cold and hot splash and the privacy web pages. Each test starts from TestSupport.reset, then
 * sets the stored flags and static AdConfigHolder fields before building the activity, because
 * that is where they take effect. Time moves only when a test idles the main looper, directly or
 * through waitUntil, so every asserted delay is in looper time. Started intents pile up on the
 * application's shadow, and getNextStartedActivity consumes them one at a time, which
 * startedActivities and openedPage rely on.
 */
package com.ht.adsdk;

import static com.ht.adsdk.TestSupport.findText;
import static com.ht.adsdk.TestSupport.idle;
import static com.ht.adsdk.TestSupport.logged;
import static com.ht.adsdk.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.anythink.splashad.api.ATSplashAd;
import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.HTWebActivity;
import com.ht.adsdk.core.R;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.manager.IHTBannerManager;
import com.ht.adsdk.core.utils.FileUtils;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.core.utils.ViewUtils;
import com.ht.example.GameActivity;
import com.hzy.lib7z.IExtractCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * The storage permission: it is asked for alone on the channel without consent, and together
     * with READ_PHONE_STATE after the consent dialog.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The static state is cleared first; the application is the fresh one Robolectric builds
        // for each test.
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theApplicationRegistersTheLifecycleCallbacksAndTerminateRemovesThem() {
        // The first GameActivity launch replaces the banner manager, which shows that init's
        // lifecycle callbacks react to activity creation. After onTerminate the same launch leaves
        // the manager untouched, so the callbacks are gone.
        AdManager.getInstance().init(app);
        IHTBannerManager before = AdManager.getInstance().getBannerManager();
        Robolectric.buildActivity(GameActivity.class).setup();
        IHTBannerManager created = AdManager.getInstance().getBannerManager();
        assertNotSame(before, created);

        app.onTerminate();
        Robolectric.buildActivity(GameActivity.class).setup();
        assertSame(created, AdManager.getInstance().getBannerManager());
    }

    @Test
    public void aConsentChannelShowsOnlyThePrivacyDialogAndAgreeingGoesOn() {
        // No KEY_PRIVACY is stored, so setup shows the consent dialog. The second of looper time
        // that follows shows that nothing is requested before the user agrees.
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle(1000);
        assertNull(shadowOf(main.get()).getLastRequestedPermission());

        // Agreeing closes the dialog and stores KEY_PRIVACY, and only after that comes one request
        // for both storage and phone state.
        dialog.findViewById(R.id.com_ht_adsdk_privacy_btn_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getBoolean(app, "KEY_PRIVACY", false));
        waitUntil(() -> shadowOf(main.get()).getLastRequestedPermission() != null);
        String[] requested = shadowOf(main.get()).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{WRITE, Manifest.permission.READ_PHONE_STATE}, requested);

        // with the phone permission granted, the device id is read
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        shadowOf(app).grantPermissions(requested);
        // Robolectric records permission requests but never answers them, so the result is
        // delivered by hand. The shadow grant just before it makes the permission check agree with
        // that result.
        main.get().onRequestPermissionsResult(100, requested, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("860000000000001", AdConfigHolder.imei);
    }

    @Test
    public void cancellingThePrivacyDialogLeavesTheApp() {
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
        // Cancel finishes the activity and leaves KEY_PRIVACY unset, which is the state in which
        // setup shows the dialog again.
        ShadowDialog.getLatestDialog().findViewById(R.id.com_ht_adsdk_privacy_btn_cancel).performClick();
        assertTrue(main.get().isFinishing());
        assertFalse(SPUtils.getBoolean(app, "KEY_PRIVACY", false));
    }

    @Test
    public void aChannelWithoutConsentGoesStraightToInitAndAsksOnlyForStorage() {
        // Turning off forceAgreePrivacy and picking the "233tf" channel skips the dialog. The
        // request then holds WRITE alone, with no phone state.
        AdConfigHolder.forceAgreePrivacy = false;
        AdConfigHolder.umengChannel = "233tf";
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        waitUntil(() -> shadowOf(main.get()).getLastRequestedPermission() != null);
        assertArrayEquals(new String[]{WRITE}, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aSecondLaunchIntoARunningTaskOnlyFinishes() {
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class);
        // The controller is built but not yet set up, so the task-root flag can be cleared before
        // create runs. With it false, setup finishes the activity before any dialog is shown.
        shadowOf(main.get()).setIsTaskRoot(false);
        main.setup();
        assertTrue(main.get().isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theDataIsUnzippedOnceWhileTheSplashLoadsAndTheSplashLeadsToTheGame() {
        SPUtils.putBoolean(app, "KEY_PRIVACY", true);
        // Consent is already stored and WRITE is granted up front, so nothing blocks the unzip.
        // Type 2 extracts data/level1.txt under the files directory.
        AdConfigHolder.unzipDataType = 2;
        shadowOf(app).grantPermissions(WRITE);
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
        waitUntil(() -> SPUtils.isUnzipData(app));
        assertTrue(new File(app.getFilesDir(), "data/level1.txt").exists());
        // By the time the unzip flag is stored, the progress container is hidden.
        assertEquals(View.GONE, main.get().findViewById(R.id.com_ht_adsdk_main_progressbar_container).getVisibility());
        // the splash placeholder, then the game when its countdown ends
        waitUntil(() -> !findText(main.get().findViewById(R.id.com_ht_adsdk_main_splash_container), "跳过").isEmpty());
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());

        // the next launch neither unzips nor asks for storage
        shadowOf(app).denyPermissions(WRITE);
        // With WRITE now denied, any remaining need for storage would show up as a request.
        // idle(0) runs the tasks that are due before the second activity is built.
        TestSupport.idle(0);
        ActivityController<HTMainActivity> next = Robolectric.buildActivity(HTMainActivity.class).setup();
        // The first launch's intent was consumed above, so this peek sees only what the second
        // launch starts.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertNull(shadowOf(next.get()).getLastRequestedPermission());
    }

    @Test
    public void sevenZipDataAndUnknownTypesGoThroughTheirOwnPaths() {
        List<String> events = new ArrayList<>();
        // Records each callback as a string so the whole sequence can be compared at once.
        // Progress is left out, so only the milestones are compared.
        IExtractCallback callback = new IExtractCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onGetFileNum(int fileCount) {
                events.add("files " + fileCount);
            }

            @Override
            public void onProgress(String name, long ratio) {
            }

            @Override
            public void onError(int errorCode, String message) {
                events.add("error " + errorCode);
            }

            @Override
            public void onSucceed() {
                events.add("succeed");
            }
        };
        // Called directly, type 3 reports start, a count of 4 files and success, and writes
        // data/config.json.
        FileUtils.unzipData(app, 3, callback);
        assertEquals(List.of("start", "files 4", "succeed"), events);
        assertTrue(new File(app.getFilesDir(), "data/config.json").exists());

        events.clear();
        // Type 5 fails at once: it reports UNZIP_ERROR_TYPE and never reports a start or a
        // success.
        FileUtils.unzipData(app, 5, callback);
        assertEquals(List.of("error " + FileUtils.UNZIP_ERROR_TYPE), events);
    }

    @Test
    public void aFailedUnzipShowsItsToastAndStays() {
        SPUtils.putBoolean(app, "KEY_PRIVACY", true);
        // The failing type 5 makes the launch show the failure toast. Six seconds later the
        // activity is still open and no game has started, so a failed unzip never falls through to
        // the splash.
        AdConfigHolder.unzipDataType = 5;
        shadowOf(app).grantPermissions(WRITE);
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("初始化失败，请重新打开游戏", ShadowToast.getTextOfLatestToast());
        idle(6000);
        assertFalse(main.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aStorageDenialShowsTheExplanationOnceThenUnzipsAnyway() {
        SPUtils.putBoolean(app, "KEY_PRIVACY", true);
        // WRITE is not granted here, so the activity asks for it. The first denial shows an
        // explanation dialog and holds the unzip back.
        AdConfigHolder.unzipDataType = 1;
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
        waitUntil(() -> shadowOf(main.get()).getLastRequestedPermission() != null);
        main.get().onRequestPermissionsResult(100, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog explanation = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(explanation.isShowing());
        assertFalse(SPUtils.isUnzipData(app));

        // After the explanation is confirmed, a second denial shows no new dialog (the latest is
        // still the first one), and the unzip goes ahead without the permission.
        explanation.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        main.get().onRequestPermissionsResult(100, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(explanation, ShadowAlertDialog.getLatestAlertDialog());
        waitUntil(() -> SPUtils.isUnzipData(app));
    }

    @Test
    public void inReviewTheFirstLaunchUnzipsWithoutAskingForPermissions() {
        // With this flag set the consent dialog still shows, but agreeing leads straight to the
        // unzip with no permission request at all.
        SPUtils.putBoolean(app, "KEY_REVIEWING", true);
        shadowOf(app).grantPermissions(WRITE);
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.com_ht_adsdk_privacy_btn_agree).performClick();
        waitUntil(() -> SPUtils.isUnzipData(app));
        assertNull(shadowOf(main.get()).getLastRequestedPermission());
    }

    @Test
    public void aSplashThatLoadsAfterItsTimeoutIsNotShownAndTheGameOpensOnce() {
        // Delays the splash ad's load by 7 s, longer than the activity waits for it.
        ATSplashAd.loadMillis = 7000;
        // unzipping: the end of the wait and the load timeout both lead to the game
        SPUtils.putBoolean(app, "KEY_PRIVACY", true);
        shadowOf(app).grantPermissions(WRITE);
        Robolectric.buildActivity(HTMainActivity.class).setup();
        waitUntil(() -> SPUtils.isUnzipData(app));
        // 12 s covers the unzip wait, the load timeout and the late load. startedActivities drains
        // the queue and finds one game start, not two.
        idle(12_000);
        assertEquals(1, startedActivities());

        // unzipped before: the timeout leads to the game and the late ad is not shown
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
        // Waiting until splashAd is set anchors the next 8 s to a created ad, which is longer than
        // its 7 s load. No skip label appears anywhere in the window, and the queue holds only
        // this launch's start.
        waitUntil(() -> main.get().splashAd != null);
        idle(8_000);
        assertTrue(findText(main.get().getWindow().getDecorView(), "跳过").isEmpty());
        assertEquals(1, startedActivities());
    }

    @Test
    public void skippingTheSplashWhilePausedOpensTheGameOnResume() {
        ActivityController<HTMainActivity> main = launchUnzipped();
        waitUntil(() -> !findText(main.get().getWindow().getDecorView(), "跳过").isEmpty());
        // Clicking skip while paused defers the game: 2 s pass with nothing started, and resume
        // starts GameActivity.
        main.pause();
        findText(main.get().getWindow().getDecorView(), "跳过").get(0).performClick();
        idle(2000);
        assertNull(shadowOf(app).peekNextStartedActivity());
        main.resume();
        assertEquals(GameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoSplashFillTheSplashLeavesAfterOneSecond() {
        // init is called here because nothing else in this test runs it. The no-ad log appears
        // during setup, and the finish lands between 900 and 1100 ms of looper time.
        AdManager.getInstance().init(app);
        AdConfigHolder.gmUnitIdConfig.setSplashUnitId("");
        ActivityController<HTSplashActivity> splash = Robolectric.buildActivity(HTSplashActivity.class).setup();
        assertTrue(logged("HT_AD_HTMainActivity", "onNoAdError"));
        idle(900);
        assertFalse(splash.get().isFinishing());
        idle(200);
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void theHotSplashShowsOverTheGameAfterMoreThanTenSecondsAway() {
        AdManager.getInstance().init(app);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // stop records when the app left. Moving that time back by 11 s puts it past the 10 s
        // threshold, so start launches HTSplashActivity.
        game.pause().stop();
        HTMonitor.appStopTimeMillis -= 11_000;
        game.start();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HTSplashActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<HTSplashActivity> splash = Robolectric.buildActivity(HTSplashActivity.class, intent).setup();
        // The hot splash ends by finishing rather than by starting another activity, which leaves
        // the game underneath it.
        waitUntil(() -> splash.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        splash.pause().stop().destroy();

        // back after less than 10 s: no splash
        game.resume().pause().stop();
        // This stop recorded a new time, so the 8 s are measured from it.
        HTMonitor.appStopTimeMillis -= 8_000;
        game.start();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theWebPageOpensTheAddressOfThePrivacyLinksAndButtons() {
        ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.com_ht_adsdk_privacy_content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals("https://y.adsdk.example/web/ht/user-protocol.html", openedPage());

        // showPrivacyBtn appends a view group as the content view's last child, and that group's
        // first child opens the privacy policy page.
        ViewUtils.showPrivacyBtn(main.get());
        ViewGroup root = main.get().findViewById(android.R.id.content);
        ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0).performClick();
        assertEquals("https://y.adsdk.example/web/ht/privacy-policy.html", openedPage());
    }

    @Test
    public void theTestActivityOpens() {
        // The check passes when setup completes with the activity still open.
        assertFalse(Robolectric.buildActivity(HTTestActivity.class).setup().get().isFinishing());
    }

    /**
     * Drains the application's queue of started intents and counts them, so a later call counts
     * only launches made after this one.
     */
    private int startedActivities() {
        int count = 0;
        while (shadowOf(app).getNextStartedActivity() != null) {
            count++;
        }
        return count;
    }

    /**
     * Consumes the next started intent, checks that it targets HTWebActivity, starts that activity
     * with it and returns the address its WebView last loaded.
     */
    private String openedPage() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HTWebActivity.class.getName(), intent.getComponent().getClassName());
        HTWebActivity page = Robolectric.buildActivity(HTWebActivity.class, intent).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.com_ht_adsdk_web_container)).getLastLoadedUrl();
    }

    // consent given and data unzipped before: the launch goes straight to the splash
    private ActivityController<HTMainActivity> launchUnzipped() {
        SPUtils.putBoolean(app, "KEY_PRIVACY", true);
        SPUtils.putBoolean(app, "KEY_UNZIP_DATA", true);
        return Robolectric.buildActivity(HTMainActivity.class).setup();
    }
}
