/*
 * Lists channel name strings that are compared against the configured channel, plus prefixes
 * matched against the start of a channel name.
 */
package com.ht.adsdk.core.constants;

public interface ChannelConst {

    /**
     * HTApplog tests the channel with startsWith(TOUTIAO), so any channel that begins with
     * "toutiao", such as "toutiao2", counts as that network.
     */
    interface Prefix{
        String META_233 = "233";
        String TOUTIAO = "toutiao";
        String KUAISHOU = "kuaishou";
    }

    //国内应用商店
    String XIAO_MI = "xiaomi";
    String HUAWEI = "huawei";
    String VIVO = "vivo";
    String OPPO = "oppo";
    String YING_YONG_HUI = "yingyonghui";
    String YING_YONG_BAO = "yingyongbao";
    String MEIZU = "meizu";
    String KUAISHOU = "kuaishou";

    String BAIDU = "baidu";
    String HAO_YOU_KUAI_BAO = "haoyoukuaibao";
    String CHONG_CHONG = "chongchong";
    String TF_233 = "233tf"; //233.com
    String TFD_233 = "233tfd"; //233.com
    String TFTJ_233 = "233tj"; //233.com
    String TFJL_233 = "233jl"; //233.com
    String SY_233 = "233sy"; //233.com
    String SC_360 = "360sc"; //360
    String SC_4399 = "4399sc"; //4399

    String SIGMOB = "sigmob"; //sigmob

    String ALI ="ali";

    String TOUTIAO = "toutiao";

    // 开发版、绿色版
    String DEV = "dev";
    String GREEN = "green";
}
