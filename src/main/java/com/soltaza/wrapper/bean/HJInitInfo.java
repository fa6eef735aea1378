package com.soltaza.wrapper.bean;

/**
 * Filled by the game before init: its package id at the HJ server and the key that signs requests.
 */
public class HJInitInfo {

    private String hjPackageId;
    private String hjPublicKey;

    public String getHjPackageId() {
        return hjPackageId;
    }

    public void setHjPackageId(String hjPackageId) {
        this.hjPackageId = hjPackageId;
    }

    public String getHjPublicKey() {
        return hjPublicKey;
    }

    public void setHjPublicKey(String hjPublicKey) {
        this.hjPublicKey = hjPublicKey;
    }
}
