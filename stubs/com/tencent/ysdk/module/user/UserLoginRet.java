/*
 * Stand-in for Tencent YSDK: a login result (flag 0 is a login; ret 0 a valid record).
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int ret;
    // 1 a guest, 2 a trial user
    public int loginType;

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", ret=" + ret + ", loginType=" + loginType + "}";
    }
}
