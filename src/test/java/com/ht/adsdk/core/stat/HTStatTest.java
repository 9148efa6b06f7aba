/*
 * Tests, under Robolectric, that HTStat posts ad and login events to a local HTBackend at
 * /track/event and activates the install through /track/active, depending on
 * AdConfigHolder.umengChannel. setUp fixes ANDROID_ID and runs AdConfigHolder.init, and each test
 * starts its own back end. Sends are asynchronous, so the tests poll the recorded requests with
 * waitUntil. RecordingApplog counts sendStartApplogMsg calls.
 */
package com.ht.adsdk.core.stat;

import static com.ht.adsdk.TestSupport.idle;
import static com.ht.adsdk.TestSupport.startBackend;
import static com.ht.adsdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.ht.adsdk.HTTestActivity;
import com.ht.adsdk.TestSupport;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.AdEnums.AdShowResult;
import com.ht.adsdk.core.constants.AdEnums.AdType;
import com.ht.adsdk.core.manager.IHTApplogManager;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.backend.HTBackend;
import com.ht.example.GameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class HTStatTest {
    private Application app;
    private HTBackend backend;
    /**
     * JUnit makes a new test object for each test, so starts begins at 0.
     */
    private final RecordingApplog applog = new RecordingApplog();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        // A fixed ANDROID_ID, so every event's androidId can be compared with a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        AdConfigHolder.init(app);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void adEventsAndTheLoginReachTheBackEndOnATrackingChannel() throws Exception {
        backend = startBackend("{}", 100);
        // Built but not created; the activity is only passed along with each event.
        Activity game = Robolectric.buildActivity(GameActivity.class).get();
        HTStat.getInstance().adShow(game, AdType.BANNER, "b_banner");
        HTStat.getInstance().adClick(game, AdType.BANNER, "b_banner");
        HTStat.getInstance().adShowEnd(game, AdType.REWARD_VIDEO, "b_reward", AdShowResult.success);
        HTStat.getInstance().adShowEnd(game, AdType.REWARD_VIDEO, "b_reward", AdShowResult.fail);
        HTStat.getInstance().login(game);
        // Five calls give four requests: the set below holds one REWARD_VIDEO_END, so one of the
        // two show-end results sends nothing.
        waitUntil(() -> backend.requests("/track/event").size() == 4);

        // A sorted set makes arrival order irrelevant; optString gives LOGIN, which has no
        // placementId, an empty last part.
        Set<String> events = new TreeSet<>();
        for (JSONObject event : backend.requests("/track/event")) {
            events.add(event.getString("event") + "/" + event.getString("action") + "/" + event.optString("placementId"));
            assertEquals("9774d56d682e549c", event.getString("androidId"));
        }
        assertEquals(new TreeSet<>(Set.of("BANNER_SHOW/SHOW/b_banner", "BANNER_CLICK/CLICK/b_banner",
                "REWARD_VIDEO_END/END/b_reward", "LOGIN/END/")), events);

        // a channel that does not track sends nothing
        AdConfigHolder.umengChannel = "xiaomi";
        HTStat.getInstance().adShow(game, AdType.BANNER, "b_banner");
        // Idling, sleeping and idling again give any send time to be recorded, so the unchanged
        // count of 4 shows the xiaomi event was not sent.
        idle(500);
        Thread.sleep(300);
        idle(100);
        assertEquals(4, backend.requests("/track/event").size());
    }

    @Test
    public void aTrackingChannelActivatesOnceTheOaidArrives() throws Exception {
        backend = startBackend("{}", 100);
        HTStat.getInstance().init(applog);
        // actived is set once activation ends; it should also be stored as KEY_ACTIVE and reach
        // the back end with the same oaid.
        waitUntil(() -> AdConfigHolder.actived);
        assertTrue(SPUtils.getBoolean(app, "KEY_ACTIVE", false));
        assertTrue(backend.isActive(AdConfigHolder.androidId));
        assertEquals(AdConfigHolder.oaid, backend.requests("/track/active").get(0).getString("oaid"));
        // not yet active when the oaid came, so AppLog waits
        assertEquals(0, applog.starts);
    }

    @Test
    public void anEventChannelActivatesWhenTheBackEndAnswersReachThresholdToTheMainActivity() throws Exception {
        // On 233tf the test expects three events from HTTestActivity to leave the install
        // inactive, and a fourth, from GameActivity, to activate it; this back end is started with
        // 2 instead of 100.
        AdConfigHolder.umengChannel = "233tf";
        backend = startBackend("{}", 2);
        HTStat.getInstance().init(applog);
        Activity other = Robolectric.buildActivity(HTTestActivity.class).get();
        for (int i = 0; i < 3; i++) {
            HTStat.getInstance().adShow(other, AdType.INSERT, "b_insert");
        }
        // Waiting for the events and the oaid first, then idling, keeps the false below from being
        // mere timing.
        waitUntil(() -> backend.requests("/track/event").size() == 3 && AdConfigHolder.oaid != null);
        idle(500);
        assertFalse(AdConfigHolder.actived);

        HTStat.getInstance().adShow(Robolectric.buildActivity(GameActivity.class).get(), AdType.INSERT, "b_insert");
        waitUntil(() -> AdConfigHolder.actived);
        // Exactly one activation request, and this time AppLog is told to start once.
        assertEquals(1, backend.requests("/track/active").size());
        assertEquals(1, applog.starts);
    }

    /**
     * Counts sendStartApplogMsg calls only; startApplog and destroy do nothing.
     */
    private static class RecordingApplog implements IHTApplogManager {
        int starts;

        @Override
        public void sendStartApplogMsg() {
            starts++;
        }

        @Override
        public void startApplog() {
        }

        @Override
        public void destroy() {
        }
    }
}
