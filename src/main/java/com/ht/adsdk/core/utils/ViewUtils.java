/*
 * Overlays small image views onto an Activity's content area for a fixed time: one icon at the
 * right edge, then two stacked buttons at the top-left that each open HTWebActivity with a page
 * address. Views are added with addContentView and later set to GONE by a delayed post, not
 * removed, so each call adds a new set of views. removeFromParent detaches a view from whatever
 * ViewGroup holds it.
 */
package com.ht.adsdk.core.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ht.adsdk.core.HTWebActivity;
import com.ht.adsdk.core.R;
import com.ht.adsdk.core.constants.AppConst;

public class ViewUtils {
    public static final String PRIVACY_POLICY_URL = "https://y.adsdk.example/web/ht/privacy-policy.html";
    public static final String USER_PROTOCOL_URL = "https://y.adsdk.example/web/ht/user-protocol.html";

    public static void showShilingIcon(final Activity activity) {
        final ImageView iv_shiling = new ImageView(activity);
        iv_shiling.setImageResource(R.drawable.com_ht_adsdk_icon_shiling);
        final FrameLayout layout = new FrameLayout(activity);
        layout.addView(iv_shiling);

        // Sized from dp constants through HTUIUtils.dip2px and pinned to the right edge,
        // vertically centred.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(HTUIUtils.dip2px(activity, AppConst.SHILING_ICON_WIDTH), HTUIUtils.dip2px(activity, AppConst.SHILING_ICON_HEIGHT), Gravity.END | Gravity.CENTER_VERTICAL);
        activity.addContentView(layout, param);
        // The delayed post hides the layout after SHILING_ICON_DURATION milliseconds; the view
        // stays in the hierarchy.
        layout.postDelayed(() -> {
            layout.setVisibility(View.GONE);
        }, AppConst.SHILING_ICON_DURATION);

        showPrivacyBtn(activity);
    }

    public static void showPrivacyBtn(final Activity activity) {
        ImageView iv_policy = new ImageView(activity);
        iv_policy.setImageResource(R.drawable.com_ht_adsdk_btn_privacy);
        iv_policy.setOnClickListener(v -> {
            Intent intent = new Intent(activity, HTWebActivity.class);
            // The page address travels as an extra keyed by the ACTION_VIEW string, not as the
            // Intent's data; passing 0 for both animations in overridePendingTransition turns off
            // the switch animation.
            intent.putExtra(Intent.ACTION_VIEW, PRIVACY_POLICY_URL);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        });
        // PRIVACY_BTN_WIDTH sets both width and height, so the button is square; the 20 bottom
        // margin is raw pixels, unlike the dp-converted size.
        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(HTUIUtils.dip2px(activity, AppConst.PRIVACY_BTN_WIDTH), HTUIUtils.dip2px(activity, AppConst.PRIVACY_BTN_WIDTH));
        param1.gravity = Gravity.START | Gravity.TOP;
        param1.bottomMargin = 20;
        iv_policy.setLayoutParams(param1);
        ImageView iv_agree = new ImageView(activity);
        iv_agree.setImageResource(R.drawable.com_ht_adsdk_btn_aggreement);
        iv_agree.setOnClickListener(v -> {
            Intent intent = new Intent(activity, HTWebActivity.class);
            intent.putExtra(Intent.ACTION_VIEW, USER_PROTOCOL_URL);
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        });
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(HTUIUtils.dip2px(activity, AppConst.PRIVACY_BTN_WIDTH), HTUIUtils.dip2px(activity, AppConst.PRIVACY_BTN_WIDTH));
        param2.gravity = Gravity.START | Gravity.TOP;
        iv_agree.setLayoutParams(param2);
        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(iv_policy);
        layout.addView(iv_agree);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.TOP);
        // Both margins are raw pixels, so the offset from the top-left corner varies in dp with
        // screen density.
        param.topMargin = 120;
        param.leftMargin = 20;
        activity.addContentView(layout, param);
        layout.postDelayed(() -> {
            layout.setVisibility(View.GONE);
        }, AppConst.PRIVACY_BTN_DURATION);
    }

    public static void removeFromParent(View view) {
        // Does nothing for a null view or one whose parent is not a ViewGroup, such as a view that
        // was never attached.
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup vp = (ViewGroup) parent;
                vp.removeView(view);
            }
        }
    }

}
