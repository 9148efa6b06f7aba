/*
 * Drives the example game from start to finish inside Robolectric. It starts HTMainActivity,
 * clicks through the privacy dialog, grants whatever permissions the SDK asks for, waits for the
 * activity the splash starts next, builds GameActivity from that intent and waits for two filled
 * banners. Each step waits through waitUntil, which advances the main looper's clock, because the
 * SDK's work arrives as delayed main-thread messages and from background threads. The HTBackend
 * object serves the whole run and is stopped in the finally block even when a step times out.
 */
package com.ht.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.ht.adsdk.HTMainActivity;
import com.ht.adsdk.core.R;
import com.ht.backend.HTBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The example's start: runs the example game under Robolectric with the HT back-end stand-in on
 * this machine, standing in for the user and the system at each step, and prints the SDK's log.
 * Run it with the README's start command; it is not among the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleStart {

    @Test
    public void start() throws Exception {
        // Sending Robolectric's log to standard output is what makes the SDK's HTLog lines appear
        // between the say lines.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Created before the try, so the finally block only ever stops a back end that was
        // actually built.
        HTBackend backend = new HTBackend(18765, new File("example/backend.json"));
        try {
            say("launching HTMainActivity");
            ActivityController<HTMainActivity> main = Robolectric.buildActivity(HTMainActivity.class).setup();
            // setup() has already run onCreate, so the privacy dialog is the latest dialog
            // Robolectric recorded; if none was shown this is null and the click below throws.
            Dialog privacy = ShadowDialog.getLatestDialog();
            say("the privacy dialog shows; the user agrees");
            privacy.findViewById(R.id.com_ht_adsdk_privacy_btn_agree).performClick();

            ShadowActivity shadowMain = shadowOf(main.get());
            // The permission request follows the agree click only after posted work runs, so the
            // test waits for it instead of reading it at once.
            waitUntil(() -> shadowMain.getLastRequestedPermission() != null);
            String[] permissions = shadowMain.getLastRequestedPermission().requestedPermissions;
            say("the SDK asks for " + Arrays.toString(permissions) + "; the system grants them");
            shadowOf(app).grantPermissions(permissions);
            // Forgets any activity started so far, so the peek below only sees an activity started
            // after the permission result.
            shadowOf(app).clearNextStartedActivities();
            // A new int[] is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // permission is reported as granted; Robolectric does not deliver this callback by
            // itself.
            main.get().onRequestPermissionsResult(100, permissions, new int[permissions.length]);

            say("unzipping data.zip, then the splash ad (the user lets its countdown run)");
            // Unzipping and the splash countdown run on main-looper time, and each waitUntil round
            // advances that time by 100 ms until the splash starts its target.
            waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            say("unzipped: " + Arrays.toString(new File(app.getExternalFilesDir(null), "data").list()));
            Intent game = shadowOf(app).getNextStartedActivity();
            say("the splash jumps to " + game.getComponent().getClassName());

            // Robolectric does not launch started activities, so the game is built by hand from
            // the intent the splash sent.
            ActivityController<GameActivity> gameController = Robolectric.buildActivity(GameActivity.class, game).setup();
            View decor = gameController.get().getWindow().getDecorView();
            // banner2 loads at once, the banner after its delay
            List<ATBannerView> banners = new ArrayList<>();
            // The same list is passed on every poll and loadedBanners only appends to it, so the
            // size reaches 2 once both banner views hold content.
            waitUntil(() -> loadedBanners(decor, banners).size() == 2);
            for (ATBannerView banner : banners) {
                int[] at = new int[2];
                banner.getLocationInWindow(at);
                say("banner loaded: " + banner.getWidth() + "x" + banner.getHeight() + " px at " + at[0] + "," + at[1]);
            }
            say("the game is open; the back end has had " + backend.requests("/track/event").size() + " events");
            // Runs the game activity's teardown callbacks before the back end is stopped in the
            // finally block.
            gameController.pause().stop().destroy();
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the view tree depth first and appends each ATBannerView that has at least one child,
     * which the test counts as loaded. The contains check stops a banner from being added twice
     * when the same list is passed on each poll. It returns the list it was given.
     */
    private static List<ATBannerView> loadedBanners(View view, List<ATBannerView> found) {
        if (view == null) {
            return found;
        }
        if (view instanceof ATBannerView && ((ATBannerView) view).getChildCount() > 0 && !found.contains(view)) {
            found.add((ATBannerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                loadedBanners(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    // runs the main looper in 100 ms steps of its clock until the condition holds, 60 s of it at most
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            // The short real sleep gives background threads, such as HTTP posts and unzipping,
            // time to post their results before the looper clock moves on.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The condition is checked once more after the loop, so a condition met on the last round
        // still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the example did not reach its next step");
        }
    }

    private static void say(String step) {
        System.out.println("==> " + step);
    }
}
