/*
 * Posts JSON to the HT back end. init reads the host once from AdConfigHolder.htApiUrl. asyncPost
 * merges the caller's params with app and device fields, sends them on a new thread and passes the
 * result to the callback through a Handler on the main looper. The singleton holds only the host
 * string, so init must run before posting for a configured back end to be reached; until then the
 * default host is used. Each call opens its own thread and its own connection.
 */
package com.ht.adsdk.core.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.FileUtils;
import com.ht.adsdk.core.utils.HTLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HT 后台接口。请求在子线程发出，结果回到主线程
 */
public class HTApiClient {
    private static final String TAG = AppConst.TAG_PRE + HTApiClient.class.getSimpleName();
    private static final String DEFAULT_HOST = "https://y.adsdk.example";
    private static final HTApiClient singleton = new HTApiClient();

    private String host = DEFAULT_HOST;

    private HTApiClient() {
    }

    public static HTApiClient getInstance() {
        return singleton;
    }

    // 后台地址取自 meta-data HT_API_URL，未配置时用默认地址
    public void init() {
        // A null or empty htApiUrl falls back to the default, so calling init again after the
        // config changes resets the host.
        host = TextUtils.isEmpty(AdConfigHolder.htApiUrl) ? DEFAULT_HOST : AdConfigHolder.htApiUrl;
    }

    public void asyncPost(String path, Map<String, Object> params, HTApiCallback callback) {
        new Thread(() -> {
            // The Handler is created on the worker thread but bound to the main looper, so every
            // callback runs on the main thread.
            Handler main = new Handler(Looper.getMainLooper());
            try {
                // 设备字段在发请求时读取，oaid 和 imei 可能稍后才拿到
                JSONObject body = new JSONObject(params);
                body.put("appId", AdConfigHolder.htAppId);
                body.put("channel", AdConfigHolder.umengChannel);
                body.put("androidId", AdConfigHolder.androidId);
                body.put("oaid", AdConfigHolder.oaid);
                body.put("imei", AdConfigHolder.imei);
                body.put("verCode", AdConfigHolder.verCode);
                body.put("verName", AdConfigHolder.verName);

                // The path is appended as it is, so it needs its leading slash, as in
                // /track/event.
                HttpURLConnection conn = (HttpURLConnection) new URL(host + path).openConnection();
                conn.setRequestMethod("POST");
                // Connecting and reading may each take up to 5 s, so a host that does not answer
                // fails in roughly ten seconds.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                // Any code outside 2xx, such as 404, is reported as "HTTP 404" and the body is not
                // read.
                if (code < 200 || code >= 300) {
                    main.post(() -> callback.onFail("HTTP " + code));
                    return;
                }
                String response;
                try (InputStream in = conn.getInputStream()) {
                    response = new String(FileUtils.readAll(in), StandardCharsets.UTF_8);
                }
                main.post(() -> callback.onSuccess(response));
            } catch (IOException | JSONException e) {
                HTLog.d(TAG, "post " + path + " fail: " + e);
                main.post(() -> callback.onFail(String.valueOf(e.getMessage())));
            }
        }).start();
    }
}
