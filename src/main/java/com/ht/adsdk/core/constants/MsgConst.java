/*
 * Defines distinct numeric message codes, running 1 to 23, for SDK actions such as init, ad
 * loading and showing, data unzipping and applog start, plus shared key names; a new code needs an
 * unused number.
 */
package com.ht.adsdk.core.constants;

public interface MsgConst {
    int MSG_INIT = 1;
    int MSG_LOAD_BANNER = 2;
    int MSG_SHOW_INTERSTITIAL_AD = 3;
    int MSG_SHOW_REWARDED_AD = 4;
    int MSG_SHOW_SPLASH = 5;
    int MSG_REFRESH_BANNER = 6;
    int MSG_DOWNLOAD_APK = 7;
    int MSG_RELOAD_INTERSTITIAL_AD = 8;
    int MSG_RELOAD_REWARD_AD = 9;
    int MSG_UPDATE_PROCESS = 10;
    int MSG_UNZIP_DATA_FINISH = 11;
    int MSG_UNZIP_DATA_START = 12;
    int MSG_UNZIP_DATA_FAIL = 13;
    int MSG_UNZIP_DATA_JUMP = 14;
    int MSG_SHOW_NATIVE = 15;
    int MSG_SHOW_SELF_RENDER = 16;
    int MSG_REFRESH_SELF_RENDER = 17;
    int MSG_REFRESH_SELF_RENDER_FORCE = 18;
    int MSG_SHOW_ENTER_AD = 19;
    int MSG_SHOW_PERMISSION_INTRO = 20;
    int MSG_UNZIP_DATA = 21;
    int MSG_SHOW_STORAGE_PERMISSION_DIALOG = 22;
    int MSG_START_APPLOG = 23;

    /**
     * Key strings grouped with the message codes; each must match exactly wherever it is written
     * and read.
     */
    interface Keys{
        String IS_BANNER2 = "isBanner2";
        String AD_UNIT_ID = "adUnitId";
    }
}
