/*
 * Tests, under Robolectric, how AdConfigHolder fills gmUnitIdConfig from a packaged asset at init,
 * updates it and two stored flags from a local HTBackend at /track/getConfig, and takes
 * umengChannel from the package file's zip comment. Its fields are static and outlive a test, so
 * setUp calls TestSupport.reset first. Remote updates are asynchronous, so the tests wait on a
 * callback flag before asserting.
 */
package com.ht.adsdk.core.config;

import static com.ht.adsdk.TestSupport.logged;
import static com.ht.adsdk.TestSupport.startBackend;
import static com.ht.adsdk.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.ht.adsdk.TestSupport;
import com.ht.adsdk.boot.AdManager;
import com.ht.adsdk.core.utils.SPUtils;
import com.ht.backend.HTBackend;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AdConfigHolderTest {
    private Application app;
    /**
     * Null unless the test started a back end; tearDown stops it only then.
     */
    private HTBackend backend;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void initReadsTheEncryptedAssetUnderThePackageName() {
        AdConfigHolder.init(app);
        AdUnitIdConfig config = AdConfigHolder.gmUnitIdConfig;
        assertEquals("b_splash", config.getSplashUnitId());
        assertEquals("b_banner", config.getBannerUnitId());
        assertEquals("b_self_render", config.getSelfRenderUnitId());
        assertEquals(3, (int) config.getBannerDelay());
        assertEquals(30, (int) config.getInsertCoolDownSecond());
    }

    @Test
    public void anAssetThatDoesNotDecryptLeavesTheDefaultsAndLogs() {
        // Only the package name changes, so the asset no longer decrypts; gmUnitIdConfig keeps its
        // defaults, with a null splash id.
        AdConfigHolder.init(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.other.game";
            }
        });
        assertNull(AdConfigHolder.gmUnitIdConfig.getSplashUnitId());
        assertTrue(logged("HT_AD_AdConfigHolder", "htgm加载失败"));
    }

    @Test
    public void aMissingRequiredMetaDataKeyStopsTheStart() {
        // Removing UMENG_APPKEY from the package's meta-data should make attachBaseContext throw
        // with a message naming the key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("UMENG_APPKEY");
        RuntimeException e = assertThrows(RuntimeException.class, () -> AdManager.getInstance().attachBaseContext(app));
        assertEquals("please set UMENG_APPKEY", e.getMessage());
    }

    @Test
    public void remoteConfigStoresTheFlagsThenAppliesBaseAndExtraConfig() throws Exception {
        // adExtraConfig is JSON carried inside a JSON string, hence the escaped quotes.
        backend = startBackend("{\"KEY_REVIEWING\": true, \"KEY_SKIP_ANTI_ADDICT\": true, \"timingInterPeriod\": 45,"
                + " \"adExtraConfig\": \"{\\\"bannerDelay\\\": 7}\"}", 3);
        AdConfigHolder.init(app);
        // A one-element array, as the lambda may only capture effectively final locals.
        boolean[] called = {false};
        AdConfigHolder.updateRemoteConfigAsync(app, () -> called[0] = true);
        waitUntil(() -> called[0]);

        assertTrue(SPUtils.getReviewing(app));
        assertTrue(SPUtils.getSkipAntiAddict(app));
        AdUnitIdConfig config = AdConfigHolder.gmUnitIdConfig;
        // 45 comes from the base keys and bannerDelay 7 from the nested extra config, while
        // insertCoolDownSecond falls from the asset's 30 to 0.
        assertEquals(45, (int) config.getTimingInterPeriod());
        assertEquals(7, (int) config.getBannerDelay());
        // a base key the answer lacks goes back to its default
        assertEquals(0, (int) config.getInsertCoolDownSecond());
        // Checks the request that was sent: the first body recorded for /track/getConfig.
        JSONObject request = backend.requests("/track/getConfig").get(0);
        assertEquals(1001, request.getLong("appId"));
        assertEquals("toutiao", request.getString("channel"));
    }

    @Test
    public void remoteConfigWithoutExtraConfigKeepsTheAssetsExtraKeys() throws Exception {
        // Without adExtraConfig only the base key changes: insertCoolDownSecond becomes 5, and
        // bannerDelay keeps the asset's 3.
        backend = startBackend("{\"insertCoolDownSecond\": 5}", 3);
        AdConfigHolder.init(app);
        boolean[] called = {false};
        AdConfigHolder.updateRemoteConfigAsync(app, () -> called[0] = true);
        waitUntil(() -> called[0]);
        assertEquals(5, (int) AdConfigHolder.gmUnitIdConfig.getInsertCoolDownSecond());
        assertEquals(3, (int) AdConfigHolder.gmUnitIdConfig.getBannerDelay());
    }

    @Test
    public void anUnreachableBackEndStillCallsBackAndChangesNothing() {
        // No back end runs, so the request fails; the callback must still come, and the stored
        // flag and the asset's 30 stay.
        AdConfigHolder.init(app);
        SPUtils.putBoolean(app, "KEY_REVIEWING", true);
        boolean[] called = {false};
        AdConfigHolder.updateRemoteConfigAsync(app, () -> called[0] = true);
        waitUntil(() -> called[0]);
        assertTrue(SPUtils.getReviewing(app));
        assertEquals(30, (int) AdConfigHolder.gmUnitIdConfig.getInsertCoolDownSecond());
    }

    @Test
    public void aSplitChannelComesFromThePackagesZipComment() throws Exception {
        // checkSpiltChannel starts from umengChannel, so each case sets it first: toutiao takes
        // the comment toutiao_sub7 and kuaishou takes kuaishou_k2, but xiaomi keeps its value even
        // when the comment names toutiao.
        AdConfigHolder.umengChannel = "toutiao";
        AdConfigHolder.checkSpiltChannel(packagedWith("toutiao_sub7"));
        assertEquals("toutiao_sub7", AdConfigHolder.umengChannel);

        AdConfigHolder.umengChannel = "kuaishou";
        AdConfigHolder.checkSpiltChannel(packagedWith("kuaishou_k2"));
        assertEquals("kuaishou_k2", AdConfigHolder.umengChannel);

        AdConfigHolder.umengChannel = "xiaomi";
        AdConfigHolder.checkSpiltChannel(packagedWith("toutiao_sub7"));
        assertEquals("xiaomi", AdConfigHolder.umengChannel);

        // a package without a comment keeps the manifest's channel
        AdConfigHolder.umengChannel = "toutiao";
        AdConfigHolder.checkSpiltChannel(packagedWith(null));
        assertEquals("toutiao", AdConfigHolder.umengChannel);
    }

    /**
     * Writes a temp zip with one empty classes.dex entry and the given comment (none when null),
     * behind a context whose getPackageCodePath returns it.
     */
    private Context packagedWith(String comment) throws Exception {
        File apk = File.createTempFile("base", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            // The comment is written when the stream finishes on close, so setting it after the
            // entry still counts.
            zip.setComment(comment);
        }
        return new ContextWrapper(app) {
            @Override
            public String getPackageCodePath() {
                return apk.getPath();
            }
        };
    }
}
