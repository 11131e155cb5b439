/*
 * Mutable login record filled through setters; success starts false and stays so until
 * setSuccess(true). Unlike the YH UToken, success is set apart from the other fields, so a caller
 * can fill the ids yet leave it false.
 */
package com.solnevio.rhsdk.bean;

/**
 * A checked login: the user's ids and token.
 */
public class UToken {
    private boolean success;
    private String uid;
    /**
     * A string here, as are uid and udid.
     */
    private String suid;
    private String udid;
    private String token;
    private String activeTime;
    private String createTime;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
