/*
 * Shows an auto-loaded native ad in a floating frame laid over an activity's content, with a small
 * close button in its top-right corner. The constructor decides once whether the manager is
 * usable: it needs a non-empty unit id and self-render enabled in config. When it is not usable,
 * showNativeAd, pause, resume and refreshNativeAd do nothing. showNativeAd posts a message to a
 * main-looper handler, which builds the container on first use, makes it visible again if hidden,
 * and asks ATNativeAuto to render into the ad view. Closing or clicking hides the container,
 * records the hide time and sends a refresh message, and refreshNativeAd redisplays only once 90
 * seconds have passed since the last hide.
 */
package com.ht.adsdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.ht.adsdk.R;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.constants.MsgConst;
import com.ht.adsdk.core.manager.IHTNativeManager;
import com.ht.adsdk.core.manager.callback.HTNativeCallback;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.HTUIUtils;
import com.ht.adsdk.manager.auto.ATNativeAuto;
import com.ht.adsdk.manager.handler.HTHandler;

public class HTNativeManager implements IHTNativeManager {
    private static final String TAG = AppConst.TAG_PRE + HTNativeManager.class.getSimpleName();

    private Activity mActivity;
    private ATNativeAdView mNativeAdView;
    private FrameLayout mNativeContainer;
    private HTNativeCallback mCallback;
    private String mAdUnitId;
    private ImageView mCloseBtn;
    /**
     * Wall-clock milliseconds of the last hide. 0 means the ad has never been hidden, which
     * refreshNativeAd treats as free to show.
     */
    private long mHideTime = 0;
    private Handler mHandler;
    private ATNativeEventListener mNativeEventListener;
    private ATNativeDislikeListener mNativeDislikeListener;
    /**
     * Set only in initLoader. When false, the listeners and mHandler are never created.
     */
    private boolean isInitial;

    /**
     * Skipped when no ids are configured, so ATNativeAuto.init is never called with an empty
     * array.
     */
    public static void preinit(Activity activity) {
        if (AdConfigHolder.getNativeAutoLoadUnitIds().length > 0) {
            ATNativeAuto.init(activity, AdConfigHolder.getNativeAutoLoadUnitIds());
        }
    }

    public HTNativeManager(Activity activity, String unitId, HTNativeCallback callback) {
        this.mActivity = activity;
        this.mAdUnitId = unitId;
        mCallback = callback;
        initLoader();
    }

    @Override
    public void showNativeAd() {
        if (!isInitial)
            return;
        // Showing goes through the main-looper handler, so view creation runs on the UI thread
        // whichever thread calls this.
        mHandler.sendEmptyMessage(MsgConst.MSG_SHOW_NATIVE);
    }

    @Override
    public void pause() {
        if (!isInitial)
            return;
        ATNativeAuto.pause(mAdUnitId);
    }

    @Override
    public void resume() {
        if (!isInitial)
            return;
        ATNativeAuto.resume(mAdUnitId);
    }

    @Override
    public void destroy() {
        // Clears the ad and close views and drops the references. The container's own attachment
        // to the activity's content view is not undone here.
        if (mNativeAdView != null) {
            mNativeAdView.removeAllViews();
        }
        if (mNativeContainer != null) {
            mNativeContainer.removeAllViews();
        }
        mNativeContainer = null;
        mNativeAdView = null;
        mCloseBtn = null;
        mActivity = null;
    }

    @Override
    public void refreshNativeAd() {
        if (!isInitial)
            return;
        // Example: hidden at 1,000,000 ms. A call at 1,060,000 gives 60,000 < 90,000 and is
        // skipped; a call at 1,090,000 shows the ad again.
        if (mHideTime == 0 || System.currentTimeMillis() - mHideTime >= 90 * 1000)
            showNativeAd();
    }

    @Override
    public boolean isNativeAdReady() {
        return ATNativeAuto.isReady(mAdUnitId);
    }

    @Override
    public boolean isInitial() {
        return isInitial;
    }

    /**
     * Shared by the close button, the dislike listener and the click listener. It does nothing if
     * the container was never built.
     */
    private void closeNativeAd() {
        if (mNativeContainer != null) {
            mNativeContainer.setVisibility(View.GONE);
            mHideTime = System.currentTimeMillis();
            // Sends MSG_REFRESH_SELF_RENDER through HTHandler with a 90,000 ms delay, which
            // matches the 90 s wait in refreshNativeAd.
            HTHandler.getInstance().send(MsgConst.MSG_REFRESH_SELF_RENDER, 90 * 1000);
        }
    }

    private void initLoader() {
        // The flag starts true and either check can clear it, so both a unit id and
        // getShowSelfRender() are required.
        isInitial = true;
        if (TextUtils.isEmpty(mAdUnitId)) {
            isInitial = false;
        } else {
            if (!AdConfigHolder.gmUnitIdConfig.getShowSelfRender()) {
                isInitial = false;
            }
        }

        if (!isInitial)
            return;

        mNativeEventListener = new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView view, ATAdInfo atAdInfo) {
                HTStat.getInstance().adShow(mActivity, AdEnums.AdType.NATIVE, mAdUnitId);
                mCallback.onAdShow();
            }

            @Override
            public void onAdClicked(ATNativeAdView view, ATAdInfo atAdInfo) {
                mCallback.onAdClick();
                // A click also hides the ad, starting the same 90 s wait as a manual close.
                closeNativeAd();
                HTStat.getInstance().adClick(mActivity, AdEnums.AdType.NATIVE, mAdUnitId);
            }

            @Override
            public void onAdVideoStart(ATNativeAdView view) {

            }

            @Override
            public void onAdVideoEnd(ATNativeAdView view) {
                HTStat.getInstance().adShowEnd(mActivity, AdEnums.AdType.NATIVE, mAdUnitId, AdEnums.AdShowResult.success);
                // The configured refresh seconds are converted to milliseconds as a long, e.g. 30
                // gives 30,000.
                HTHandler.getInstance().send(MsgConst.MSG_REFRESH_SELF_RENDER, AdConfigHolder.gmUnitIdConfig.getSelfRenderRefreshSecond() * 1000L);
                HTLog.d("onAdVideoEnd");
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView view, int i) {

            }
        };
        mNativeDislikeListener = new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                closeNativeAd();
                mCallback.onAdClose();
            }
        };
        // Runs on the main looper because it creates views and adds them to the activity. Only
        // MSG_SHOW_NATIVE is consumed; other messages return false.
        mHandler = new Handler(Looper.getMainLooper(), message -> {
            if (message.what == MsgConst.MSG_SHOW_NATIVE) {
                // The first show builds the container and ad view. Later shows reuse them and only
                // restore visibility after a close.
                if (mNativeContainer == null) {
                    initContainer();
                } else if (mNativeContainer.getVisibility() != View.VISIBLE) {
                    mNativeContainer.setVisibility(View.VISIBLE);
                }
                // Removes the previous ad's views so the next ad renders into an empty view.
                mNativeAdView.removeAllViews();
                String code = ATNativeAuto.show(mAdUnitId, mNativeAdView, mNativeEventListener, mNativeDislikeListener);
                // A null result or "1" schedules nothing here. Any other code sends a refresh
                // after the configured seconds, e.g. 20 → 20,000 ms.
                if (code != null && !code.equals("1")) {
                    HTHandler.getInstance().send(MsgConst.MSG_REFRESH_SELF_RENDER, AdConfigHolder.gmUnitIdConfig.getSelfRenderRefreshSecond() * 1000);
                    HTLog.d("\u975e\u89c6\u9891\u5e7f\u544a\uff0c" + AdConfigHolder.gmUnitIdConfig.getSelfRenderRefreshSecond() + "\u79d2\u540e\u81ea\u52a8\u5237\u65b0");
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Places the container using the configured align and pos strings. Configured margins are
     * halved, then converted from dp to px. Example: align RIGHT with marginX 20 gives rightMargin
     * = dip2px(10).
     */
    private void initContainer() {
        mNativeContainer = new FrameLayout(mActivity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        String selfRenderAlign = AdConfigHolder.gmUnitIdConfig.getSelfRenderAlign();
        Integer marginX = AdConfigHolder.gmUnitIdConfig.getSelfRenderMarginX();
        String selfRenderPos = AdConfigHolder.gmUnitIdConfig.getSelfRenderPos();
        Integer marginY = AdConfigHolder.gmUnitIdConfig.getSelfRenderMarginY();

        int gravityLeftRight;
        // Any align value other than the LEFT or RIGHT name falls through to horizontal centering.
        if (selfRenderAlign.equals(AdUnitIdConfig.Align.LEFT.name())) {
            gravityLeftRight = Gravity.LEFT | Gravity.START;
            if (marginX > 0) {
                params.leftMargin = HTUIUtils.dip2px(mActivity, marginX / 2f);
            }
        } else if (selfRenderAlign.equals(AdUnitIdConfig.Align.RIGHT.name())) {
            gravityLeftRight = Gravity.RIGHT | Gravity.END;
            if (marginX > 0) {
                params.rightMargin = HTUIUtils.dip2px(mActivity, marginX / 2f);
            }
        } else {
            gravityLeftRight = Gravity.CENTER_HORIZONTAL;
            // When centered, a positive margin offsets from the left. Zero or a negative margin
            // goes to the right margin as its absolute value, e.g. -20 → dip2px(10).
            if (marginX > 0) {
                params.leftMargin = HTUIUtils.dip2px(mActivity, marginX / 2f);
            } else {
                params.rightMargin = HTUIUtils.dip2px(mActivity, Math.abs(marginX.floatValue()) / 2f);
            }
        }

        int gravityTopBottom;
        // Any pos value other than the TOP or BOTTOM name falls through to vertical centering. It
        // uses the same positive-top, otherwise-bottom rule for its margin.
        if (selfRenderPos.equals(AdUnitIdConfig.Pos.TOP.name())) {
            gravityTopBottom = Gravity.TOP;
            if (marginY > 0) {
                params.topMargin = HTUIUtils.dip2px(mActivity, marginY / 2f);
            }
        } else if (selfRenderPos.equals(AdUnitIdConfig.Pos.BOTTOM.name())) {
            gravityTopBottom = Gravity.BOTTOM;
            if (marginY > 0) {
                params.bottomMargin = HTUIUtils.dip2px(mActivity, marginY / 2f);
            }
        } else {
            gravityTopBottom = Gravity.CENTER_VERTICAL;
            if (marginY > 0) {
                params.topMargin = HTUIUtils.dip2px(mActivity, marginY / 2f);
            } else {
                params.bottomMargin = HTUIUtils.dip2px(mActivity, Math.abs(marginY.floatValue()) / 2f);
            }
        }
        // Example: RIGHT and BOTTOM combine to RIGHT|END|BOTTOM.
        params.gravity = gravityLeftRight | gravityTopBottom;
        mNativeContainer.setLayoutParams(params);

        mNativeAdView = new ATNativeAdView(mActivity);
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mNativeAdView.setLayoutParams(adParams);
        mNativeContainer.addView(mNativeAdView);

        mCloseBtn = new ImageView(mActivity);
        mCloseBtn.setImageResource(R.mipmap.com_ht_adsdk_native_ad_close);
        // A 10 dp square pinned to the top-end corner. It is added after the ad view, so it draws
        // above it.
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(HTUIUtils.dip2px(mActivity, 10f), HTUIUtils.dip2px(mActivity, 10f), Gravity.END | Gravity.TOP);
        mCloseBtn.setOnClickListener(v -> closeNativeAd());
        mNativeContainer.addView(mCloseBtn, closeParams);

        // Reuses the same params object, so the gravity and margins computed above position the
        // container inside the activity's content frame.
        mActivity.addContentView(mNativeContainer, params);
    }
}
