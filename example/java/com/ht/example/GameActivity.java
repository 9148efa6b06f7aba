/*
 * Builds the example game's only screen in code: a vertical LinearLayout of four buttons, each of
 * which calls one static Ads show method when clicked.
 */
package com.ht.example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ht.adsdk.ya.Ads;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The example game: MAIN_ACTIVITY names it, and its buttons call the SDK's Ads.
 */
public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        addButton(layout, "横幅", v -> Ads.showBanner());
        addButton(layout, "插屏", v -> Ads.showInsert());
        addButton(layout, "全屏视频", v -> Ads.showFullVideo());
        // Wrapped in an ArrayList so that a growable list is passed rather than the fixed-size
        // view that Arrays.asList returns.
        addButton(layout, "激励视频", v -> Ads.showRewardVideo(new ArrayList<>(Arrays.asList("gold"))));
        setContentView(layout);
    }

    /**
     * Buttons are appended in call order, so the screen lists them top to bottom in the order
     * onCreate adds them.
     */
    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }
}
