/*
 * Contract for applog startup: a message-based trigger, a direct start, and teardown; HTStat calls
 * sendStartApplogMsg.
 */
package com.ht.adsdk.core.manager;

public interface IHTApplogManager {

    // 发送启动applog的消息
    void sendStartApplogMsg();

    // 启动applog
    void startApplog();

    // 销毁
    void destroy();
}
