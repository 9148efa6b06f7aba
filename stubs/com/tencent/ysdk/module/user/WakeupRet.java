/*
 * Stand-in for Tencent YSDK: a wake-up from another app, which the stand-in never sends.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
