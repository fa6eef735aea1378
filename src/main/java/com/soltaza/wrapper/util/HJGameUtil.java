/*
 * Computes the sign field that each request to the server carries: an MD5 hex digest over the
 * sorted parameters followed by the key.
 */
package com.soltaza.wrapper.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs requests to the HJ server.
 */
public class HJGameUtil {

    /**
     * Lowercase hex MD5 of "k1=v1&k2=v2&...&kn=vn" (keys ascending, raw values) followed by the key.
     */
    public static String getHJSign(Map<String, String> params, String key) {
        StringBuilder text = new StringBuilder();
        // Copying into a TreeMap sorts the keys, so the callers' HashMap order does not change the
        // sign. Values are neither encoded nor escaped, and a null value is written as the text
        // null.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        text.append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from being sign-extended, and %02x pads
                // each byte to two digits, giving 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected to happen in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
