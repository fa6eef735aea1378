/*
 * Sends the SDK's form-encoded POSTs through one shared instance and reports every failure as a
 * null return, which callers treat the same as an empty body. getUrl swaps the address just before
 * each connection, so callers keep passing full built-in URLs.
 */
package com.soltaza.http;

import com.soltaza.wrapper.util.HJLog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

/**
 * Form-encoded POSTs to the HJ server. The system property "hj.api" replaces the server's address,
 * so the SDK can be pointed at another server (such as the stand-in in stubs/hjserver).
 */
public class HJHttpManager {

    /**
     * Prefix that getUrl replaces; only URLs that begin with exactly this string are redirected.
     */
    private static final String API = "https://api.example";
    private static final HJHttpManager INSTANCE = new HJHttpManager();

    private HJHttpManager() {
    }

    public static HJHttpManager getInstance() {
        return INSTANCE;
    }

    public String getUrl(String url) {
        String api = System.getProperty("hj.api");
        // Example: with hj.api set to X, API followed by /sdk/init becomes X/sdk/init. An unset or
        // empty property, or a url with another prefix, is returned unchanged.
        if (api != null && !api.isEmpty() && url.startsWith(API)) {
            return api + url.substring(API.length());
        }
        return url;
    }

    /**
     * Returns the response body on HTTP 200, else null.
     */
    public String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs are joined with '&' in the map's iteration order, with each key and value
            // URL-encoded. A null value makes URLEncoder throw, which lands in the catch and
            // yields null.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(getUrl(url)).openConnection();
            conn.setRequestMethod("POST");
            // Ten-second limits on connecting and on each read, so a stalled server ends the post
            // with null instead of holding the worker thread.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.getOutputStream().write(body.toString().getBytes("UTF-8"));
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                HJLog.e("post " + url + " failed: HTTP " + status);
                return null;
            }
            // The \A delimiter makes next() return the whole stream as one token; an empty body
            // gives "" because hasNext() is false.
            Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
            return scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            HJLog.e("post " + url + " failed", e);
            return null;
        } finally {
            // Disconnect runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
