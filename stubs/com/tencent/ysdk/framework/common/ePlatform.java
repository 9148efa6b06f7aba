/*
 * Stand-in for Tencent YSDK (com.tencent.ysdk), which no registry here serves: the login platforms.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    Guest
}
