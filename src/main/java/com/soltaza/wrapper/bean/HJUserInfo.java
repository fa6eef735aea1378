/*
 * One session for the whole process, shared by the wrapper, the request threads and the dialogs.
 * init sets the package id, and the init reply sets preid. Login sets the token, user id and ext,
 * and logout clears the token and user id. Each request reads the fields when its thread runs, so
 * it sends the values current at that moment.
 */
package com.soltaza.wrapper.bean;

/**
 * The session of the current player: preid from init, then the login token, user id and login ext.
 */
public class HJUserInfo {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final HJUserInfo INSTANCE = new HJUserInfo();

    private String hjPackageId;
    private String preid;
    private String token;
    private String userId;
    private String ext;

    private HJUserInfo() {
    }

    public static HJUserInfo getInstance() {
        return INSTANCE;
    }

    public String getHjPackageId() {
        return hjPackageId;
    }

    public void setHjPackageId(String hjPackageId) {
        this.hjPackageId = hjPackageId;
    }

    public String getPreid() {
        return preid;
    }

    public void setPreid(String preid) {
        this.preid = preid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
