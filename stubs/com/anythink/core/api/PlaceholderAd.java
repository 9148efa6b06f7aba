/*
 * Stand-in for the AnyThink ad SDK: the plain placeholder every shown ad is. Its body, with the
 * word 广告, is the ad (a tap is a click); its control closes or skips it. Not a class of the SDK.
 */
package com.anythink.core.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PlaceholderAd extends FrameLayout {

    // callbacks reach the app on the main thread
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final TextView body;
    public final TextView control;

    public PlaceholderAd(Context context, String controlWord) {
        super(context);
        body = new TextView(context);
        body.setText("广告");
        body.setGravity(Gravity.CENTER);
        body.setTextColor(Color.WHITE);
        body.setBackgroundColor(0xFF37474F);
        addView(body, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        control = new TextView(context);
        control.setText(controlWord);
        control.setTextColor(Color.BLACK);
        control.setBackgroundColor(0xFFFFC107);
        control.setPadding(12, 6, 12, 6);
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
