/*
 * Shows one AnyThink banner placement in the Activity: init checks the configured unit ids, builds
 * an ATBannerView sized from AdConfigHolder, and loads it either at once or after a delay through
 * HTHandler. The first successful load wraps the view in a FrameLayout positioned by the
 * configured alignment, vertical position and margin, and adds it over the content. A click or
 * close hides the view and schedules MSG_REFRESH_BANNER, after which refreshBanner shows and
 * reloads it. One class serves both the primary banner and banner2, selected by isBanner2, which
 * picks the placement id and layout settings.
 */
package com.ht.adsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.config.AdUnitIdConfig;
import com.ht.adsdk.core.constants.AdEnums;
import com.ht.adsdk.core.constants.AppConst;
import com.ht.adsdk.core.constants.MsgConst;
import com.ht.adsdk.core.manager.IHTBannerManager;
import com.ht.adsdk.core.stat.HTStat;
import com.ht.adsdk.core.utils.HTLog;
import com.ht.adsdk.core.utils.HTUIUtils;
import com.ht.adsdk.manager.handler.HTHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner 管理
 */
public class HTBannerManager implements IHTBannerManager {

    private static final String TAG = AppConst.TAG_PRE + HTBannerManager.class.getSimpleName();

    private Activity activity;

    private FrameLayout bannerContainer;

    /**
     * True only when the needed unit ids are configured; loadBannerAd, refreshBanner and destroy
     * do nothing while it is false, and mBannerView is only built when it is true.
     */
    private boolean isInitial;

    /**
     * Set on the first onBannerLoaded so the container is added only once; later loads reuse the
     * view already on screen.
     */
    private boolean mLoaded;

    private ATBannerView mBannerView;

    private final boolean isBanner2;

    /**
     * init runs in the constructor, so a load starts, or is scheduled, as soon as the manager is
     * built.
     */
    public HTBannerManager(Activity activity, boolean isBanner2) {
        this.activity = activity;
        this.isBanner2 = isBanner2;
        init();
    }


    @Override
    public boolean init() {
        isInitial = true;
        // The primary unit id is required for both kinds; banner2 also needs its own id and
        // getShowBanner2() true, or it stays uninitialised.
        if (TextUtils.isEmpty(AdConfigHolder.gmUnitIdConfig.getBannerUnitId())) {
            isInitial = false;
        } else {
            if (isBanner2) {
                if (TextUtils.isEmpty(AdConfigHolder.gmUnitIdConfig.getBanner2UnitId()) || !AdConfigHolder.gmUnitIdConfig.getShowBanner2()) {
                    isInitial = false;
                }
            }
        }
        if (isInitial) {
            initAdLoader();
            // Only the primary banner honours the delay, given in seconds and sent as
            // MSG_LOAD_BANNER in milliseconds: 3 becomes 3000 ms. A negative delay or banner2 goes
            // straight to loadBannerAd().
            if (AdConfigHolder.gmUnitIdConfig.getBannerDelay() >= 0 && !isBanner2) {
                HTHandler.getInstance().send(MsgConst.MSG_LOAD_BANNER, AdConfigHolder.gmUnitIdConfig.getBannerDelay() * 1000);
            } else {
                loadBannerAd();
            }
        }
        return isInitial;
    }

    @Override
    public boolean isInit() {
        return isInitial;
    }

    private void load() {
        mBannerView.loadAd();
    }

    private void initAdLoader() {
        Map<String, Object> innerMap = new HashMap<>();
        int w = 0;
        // Outside portrait, and in portrait unless full-screen is set, the width is the configured
        // banner width halved and treated as dp: 640 gives 320 dp through dip2px. Full-screen
        // portrait uses the screen width in pixels.
        if (!AdConfigHolder.gmUnitIdConfig.getOrientation().equals(Configuration.ORIENTATION_PORTRAIT)) {
            w = HTUIUtils.dip2px(activity, (AdConfigHolder.gmUnitIdConfig.getBannerWidth() / 2.0f));
        } else {
            if (AdConfigHolder.gmUnitIdConfig.getBannerFullScreen()) {
                w = activity.getResources().getDisplayMetrics().widthPixels;
            } else {
                w = HTUIUtils.dip2px(activity, (AdConfigHolder.gmUnitIdConfig.getBannerWidth() / 2.0f));
            }
        }
        // Height keeps the configured width-to-height ratio by dividing the pixel width by that
        // ratio; the same w and h go to the network as key_width and key_height and to the view's
        // layout params.
        int h = (int) (w / (AdConfigHolder.gmUnitIdConfig.getBannerWidth() / AdConfigHolder.gmUnitIdConfig.getBannerHeight()));
        innerMap.put("key_width", w);
        innerMap.put("key_height", h);
        mBannerView = new ATBannerView(activity);
        if (!isBanner2) {
            mBannerView.setPlacementId(AdConfigHolder.gmUnitIdConfig.getBannerUnitId());
        } else {
            mBannerView.setPlacementId(AdConfigHolder.gmUnitIdConfig.getBanner2UnitId());
        }
        mBannerView.setLocalExtra(innerMap);
        mBannerView.setLayoutParams(new FrameLayout.LayoutParams(w, h));
        mBannerView.setBannerAdListener(new ATBannerExListener() {
            @Override
            public void onDeeplinkCallback(boolean isSuccess, ATAdInfo atAdInfo, boolean isFallback) {
            }

            @Override
            public void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
            }

            @Override
            public void onBannerLoaded() {
                HTLog.d(TAG, "onBannerLoaded");
                if (!mLoaded) {
                    addBannerView();
                    mLoaded = true;
                }
            }

            @Override
            public void onBannerFailed(AdError adError) {
                HTLog.d(TAG, "onBannerLoaded, adError:" + adError.getFullErrorInfo());
            }

            @Override
            public void onBannerClicked(ATAdInfo adInfo) {
                HTStat.getInstance().adClick(activity, AdEnums.AdType.BANNER, AdConfigHolder.gmUnitIdConfig.getBannerUnitId());
                // A click also hides the banner and starts the refresh cool-down, the same as a
                // close.
                closeBanner();
            }

            @Override
            public void onBannerShow(ATAdInfo atAdInfo) {
                HTLog.d(TAG, "onBannerShow, atAdInfo:" + atAdInfo.getNetworkFirmId());
                HTStat.getInstance().adShow(activity, AdEnums.AdType.BANNER, AdConfigHolder.gmUnitIdConfig.getBannerUnitId());
            }

            @Override
            public void onBannerClose(ATAdInfo atAdInfo) {
                closeBanner();
            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo adInfo) {
                HTLog.d(TAG, "bannerAutoRefreshed, atAdInfo:" + adInfo.getNetworkFirmId());
                // Each auto-refresh is counted as a new show.
                HTStat.getInstance().adShow(activity, AdEnums.AdType.BANNER, AdConfigHolder.gmUnitIdConfig.getBannerUnitId());
            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {
                HTLog.d(TAG, "BannerRefreshError:" + adError.getFullErrorInfo());
            }
        });
    }

    @Override
    public void loadBannerAd() {
        if (!isInitial)
            return;
        load();
    }

    @Override
    public void refreshBanner() {
        if (!isInitial)
            return;
        // 关闭后隐藏的 banner 重新显示并加载
        mBannerView.setVisibility(View.VISIBLE);
        load();
    }

    private void addBannerView() {
        // Built only once; the null check keeps a second call from adding another container.
        if (bannerContainer == null) {
            bannerContainer = new FrameLayout(activity);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Alignment, margin and position come from the banner2 settings or the primary ones
            // depending on isBanner2; the margin is a configured value halved and converted as dp.
            String align = isBanner2 ? AdConfigHolder.gmUnitIdConfig.getBanner2Align() : AdConfigHolder.gmUnitIdConfig.getBannerAlign();
            Integer margin = isBanner2 ? AdConfigHolder.gmUnitIdConfig.getBanner2Margin() : AdConfigHolder.gmUnitIdConfig.getBannerMargin();
            int horizontalGravity;
            if (align.equals(AdUnitIdConfig.Align.LEFT.name())) {
                horizontalGravity = Gravity.START;
                // For LEFT a margin of 40 gives dip2px(20) on the left; zero or negative margins
                // are ignored.
                if (margin > 0) {
                    lp.leftMargin = HTUIUtils.dip2px(activity, (margin / 2.0f));
                }
            } else if (align.equals(AdUnitIdConfig.Align.RIGHT.name())) {
                horizontalGravity = Gravity.END;
                if (margin > 0) {
                    lp.rightMargin = HTUIUtils.dip2px(activity, (margin / 2.0f));
                }
            } else {
                // Any align other than LEFT or RIGHT centres the banner and uses the margin's sign
                // to pick a side: 40 gives a 20 dp left margin, -40 a 20 dp right margin, and 0
                // takes the right-margin branch with 0 dp.
                horizontalGravity = Gravity.CENTER_HORIZONTAL;
                if (margin > 0) {
                    lp.leftMargin = HTUIUtils.dip2px(activity, (margin / 2.0f));
                } else {
                    lp.rightMargin = HTUIUtils.dip2px(activity, (Math.abs(margin) / 2.0f));
                }
            }
            String pos = isBanner2 ? AdConfigHolder.gmUnitIdConfig.getBanner2Pos() : AdConfigHolder.gmUnitIdConfig.getBannerPos();
            // Any position other than TOP puts the banner at the bottom.
            int verticalGravity = (pos.equals(AdUnitIdConfig.Pos.TOP.name()) ? Gravity.TOP : Gravity.BOTTOM);

            lp.gravity = verticalGravity | horizontalGravity;

            bannerContainer.addView(mBannerView);
            // The container goes over the Activity content with the computed gravity; mBannerView
            // lives inside it.
            activity.addContentView(bannerContainer, lp);
        }
    }

    @Override
    public void destroy() {
        // When init failed there is no view to destroy, so nothing is cleared.
        if (!isInitial) {
            return;
        }
        bannerContainer = null;
        activity = null;
        // Drops the Activity and container references and destroys the ad view; mBannerView keeps
        // pointing at the destroyed view.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    private void closeBanner() {
        // The view is hidden, not removed. MSG_REFRESH_BANNER follows after 90 seconds and
        // carries isBanner2, so the handler knows which instance closed.
        mBannerView.setVisibility(View.GONE);
        Message message = new Message();
        message.what = MsgConst.MSG_REFRESH_BANNER;
        Bundle bundle = new Bundle();
        bundle.putBoolean(MsgConst.Keys.IS_BANNER2, isBanner2);
        message.setData(bundle);
        HTHandler.getInstance().send(message, AppConst.BANNER_COOL_DOWN_TIME);
    }

}
