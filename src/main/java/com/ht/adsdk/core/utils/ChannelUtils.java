/*
 * Answers channel questions from the single static AdConfigHolder.umengChannel, which is read
 * again on every call, so the results change if that field is set later. Each check is either an
 * exact match against a fixed constant or list, or a prefix match.
 */
package com.ht.adsdk.core.utils;

import com.ht.adsdk.core.config.AdConfigHolder;
import com.ht.adsdk.core.constants.ChannelConst;

import java.util.Arrays;
import java.util.List;

/**
 * 渠道判断，均基于 AdConfigHolder.umengChannel
 */
public class ChannelUtils {

    /**
     * These are exact names only; a channel that merely starts with one of them does not count.
     */
    private static final List<String> ACTIVE_BY_EVENT_CHANNELS = Arrays.asList(
            ChannelConst.TF_233, ChannelConst.TFD_233, ChannelConst.TFTJ_233, ChannelConst.TFJL_233, ChannelConst.SY_233);

    // 国内应用商店
    private static final List<String> STORE_CHANNELS = Arrays.asList(
            ChannelConst.XIAO_MI, ChannelConst.HUAWEI, ChannelConst.VIVO, ChannelConst.OPPO,
            ChannelConst.YING_YONG_HUI, ChannelConst.YING_YONG_BAO, ChannelConst.MEIZU, ChannelConst.KUAISHOU);

    // 绿色版无广告
    public static boolean needAd() {
        // A null channel counts as needing ads, because equals is called on the constant rather
        // than on the channel.
        return !ChannelConst.GREEN.equals(AdConfigHolder.umengChannel);
    }

    // 需要埋点上报的渠道
    public static boolean needTrack() {
        String channel = AdConfigHolder.umengChannel;
        // The null check is needed here because startsWith is called on the channel itself.
        return channel != null && (channel.startsWith(ChannelConst.Prefix.META_233)
                || channel.startsWith(ChannelConst.Prefix.TOUTIAO)
                || channel.startsWith(ChannelConst.Prefix.KUAISHOU));
    }

    // 按事件激活的渠道
    public static boolean isActiveByEvent() {
        return ACTIVE_BY_EVENT_CHANNELS.contains(AdConfigHolder.umengChannel);
    }

    // 需要同意隐私协议
    public static boolean needAgreePrivacy() {
        // forceAgreePrivacy turns the dialog on for any channel, including a null one.
        return AdConfigHolder.forceAgreePrivacy || STORE_CHANNELS.contains(AdConfigHolder.umengChannel);
    }

    // 需要实名认证(应用宝 YSDK)
    public static boolean needAntiLogin() {
        return ChannelConst.YING_YONG_BAO.equals(AdConfigHolder.umengChannel);
    }
}
