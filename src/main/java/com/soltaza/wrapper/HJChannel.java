package com.soltaza.wrapper;

/**
 * Channels the SDK is built for, each with the code reported by getChannel().
 */
public enum HJChannel {
    CHANNEL_MI("mi");

    private final String code;

    HJChannel(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
