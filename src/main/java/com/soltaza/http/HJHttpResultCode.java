package com.soltaza.http;

/**
 * Result codes of the HJ server that the SDK treats specially.
 */
public class HJHttpResultCode {

    /** 500040: the account may not log in; the server's retMsg says why. */
    public static boolean isLimitLogin(int retCode) {
        return retCode == 500040;
    }
}
