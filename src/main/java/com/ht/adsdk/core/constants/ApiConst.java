/*
 * Holds the app credentials and the relative paths of the tracking endpoints for fetching config,
 * reporting events and activation.
 */
package com.ht.adsdk.core.constants;

public interface ApiConst {

    String APP_KEY = "YOUR_APP_KEY";
    String APP_SECRET = "YOUR_APP_SECRET";

    // 后台获取配置
    String TRACK_GET_CONFIG = "/track/getConfig";

    // 上报用户行为
    String TRACK_EVENT = "/track/event";

    // 激活接口
    String TRACK_ACTIVE = "/track/active";
}
