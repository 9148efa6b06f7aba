/*
 * Stand-in for Tencent YSDK: a relation query's result.
 */
package com.tencent.ysdk.module.user;

public class UserRelationRet {
    public int flag;
    public String msg;
}
