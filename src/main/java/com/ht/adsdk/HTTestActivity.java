/*
 * Activity with no behavior beyond its base class's onCreate.
 */
package com.ht.adsdk;

import android.os.Bundle;

import com.ht.adsdk.core.HTBaseActivity;

/**
 * 测试专用
 */
public class HTTestActivity extends HTBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
