/*
 * Shows a splash ad over a game that is already running. show starts this activity in a new task
 * from any context. onCreate reuses the main layout and the base class's initLayout and
 * loadSplashAd. jump only finishes this activity rather than opening another one.
 */
package com.ht.adsdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 热启动开屏：盖在游戏之上，广告结束后只关闭自己
 */
public class HTSplashActivity extends AbstractSplashActivity {

    public static void show(Context context) {
        Intent intent = new Intent(context, HTSplashActivity.class);
        // NEW_TASK is required when context is not an Activity, for example the Application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ht.adsdk.core.R.layout.com_ht_adsdk_activity_main);
        initLayout();
        loadSplashAd();
    }

    @Override
    protected void jump() {
        finish();
    }
}
