/*
 * Thin wrapper over android.util.Log that fixes the tag to HJSDK. String.valueOf turns a null
 * message into the text null, because Log rejects a null message.
 */
package com.soltaza.wrapper.util;

import android.util.Log;

/**
 * The SDK's log, under one tag.
 */
public class HJLog {

    private static final String TAG = "HJSDK";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void exception(Exception e) {
        Log.e(TAG, "exception", e);
    }
}
