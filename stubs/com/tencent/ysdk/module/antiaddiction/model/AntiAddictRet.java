/*
 * Stand-in for Tencent YSDK: an anti-addiction instruction (type 1 a notice, 2 a notice then
 * logout, 3 a web page; modal 1 forces the logout).
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
