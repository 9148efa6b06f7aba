/*
 * Gives SDK activities one shared way to open the game's main activity, whose name is read from
 * AdConfigHolder.mainClassName.
 */
package com.ht.adsdk.core;

import android.app.Activity;
import android.content.Intent;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.utils.HTLog;

/**
 * SDK 页面基类
 */
public class HTBaseActivity extends Activity {
    private static final String TAG = AppConst.TAG_PRE + HTBaseActivity.class.getSimpleName();

    /**
     * 跳转到游戏主页面。mainClassName is in the form of getLocalClassName(): relative to the app's
     * package when the class lies in it, else the full name.
     */
    protected void goToMain() {
        // Example: the package com.ht.example and a mainClassName of GameActivity give
        // com.ht.example.GameActivity, which loads. A full name from another package fails to load
        // once prefixed, so it is used as it stands.
        String className = getPackageName() + "." + AdConfigHolder.mainClassName;
        try {
            // Used only as a probe for whether the class exists; if the class is found, it is also
            // initialized.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            className = AdConfigHolder.mainClassName;
        }
        HTLog.d(TAG, "goToMain: " + className);
        // setClassName with this context looks the class up inside the app's own package.
        startActivity(new Intent().setClassName(this, className));
    }
}
