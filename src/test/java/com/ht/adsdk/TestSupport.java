/*
 * Static helpers for both test classes. reset must run at the start of every test: AdManager,
 * HTHandler, SPUtils, Ads, HTMonitor and AdConfigHolder keep static state across the Robolectric
 * tests in one process, and each test's counters and timing assume they start at zero. Time is
 * driven through the paused main looper: idle moves its clock and runs the tasks that fall due,
 * waitUntil repeats that until a condition holds, and the view searches read the trees that
 * result.
 */
package com.ht.adsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.splashad.api.ATSplashAd;
import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.HTMonitor;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.adsdk.manager.handler.HTHandler;
import com.ht.adsdk.ya.Ads;
import com.ht.backend.HTBackend;
import com.tencent.ysdk.api.YSDKApi;

import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: clears the process-wide state that outlives one Robolectric test, runs the
 * main looper, finds views, and starts the back-end stand-in where the example manifest points.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void reset() throws Exception {
        AdManager.getInstance().destroy(null);
        // Drops tasks posted to the handler in an earlier test, so they cannot fire in this test's
        // looper.
        HTHandler.getInstance().removeCallbacksAndMessages(null);
        setStatic(SPUtils.class, "sp", null);
        setStatic(Ads.class, "insertCount", 0);
        setStatic(Ads.class, "fullVideoCount", 0);
        setStatic(Ads.class, "rewardVideoCount", 0);
        Ads.rewardArgs = null;
        ATSplashAd.loadMillis = 0;
        HTMonitor.activityCount.set(0);
        HTMonitor.activeAdCount.set(0);
        HTMonitor.adLastShowTime = 0;
        // no hot splash unless a test asks for one
        HTMonitor.appStopTimeMillis = Long.MAX_VALUE;
        HTMonitor.timingAdShowTimes = 0;
        HTMonitor.scheduleTimes = 0;
        AdConfigHolder.actived = false;
        AdConfigHolder.oaid = null;
        AdConfigHolder.imei = null;
        AdConfigHolder.ttAppLogging = false;
        YSDKApi.logout();
        // Clears the log so that logged and logCount see only this test's messages.
        ShadowLog.clear();
    }

    /**
     * The config text is spliced in as it is, so it must itself be valid JSON. The file is deleted
     * when the JVM exits.
     */
    public static HTBackend startBackend(String config, int threshold) throws Exception {
        File file = File.createTempFile("backend", ".json");
        file.deleteOnExit();
        String json = "{\"threshold\": " + threshold + ", \"config\": " + config + "}";
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return new HTBackend(18765, file);
    }

    // runs the main looper in 100 ms steps of its clock until the condition holds
    public static void waitUntil(BooleanSupplier condition) {
        // Runs at most 400 rounds, that is 40 s of looper time, each after a 5 ms real sleep that
        // lets other threads move on. A condition that is already true returns without any idling.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(100);
        }
        // Checked once more because the loop can end on its round limit.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not reached");
        }
    }

    public static void idle(long millis) {
        // idle(0) runs only the tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static boolean logged(String tag, String text) {
        // Matches a substring of any message logged under the tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    // the views of this type, shown or not, in tree order
    public static <T> List<T> findAll(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root itself counts when it has the type.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(findAll(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    // the shown views with this text, in tree order
    public static List<TextView> findText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> found) {
        // A view that is invisible or gone hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // contentEquals is an exact match, so a label with extra characters, such as the ad label
        // followed by " ▶", does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
    }

    /**
     * Writes a static field, private or not. Passing null as the receiver works only for static
     * fields.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
