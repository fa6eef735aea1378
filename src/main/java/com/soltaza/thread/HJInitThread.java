/*
 * Runs the init request on a worker thread. It signs a form holding only the package id, posts it,
 * and on success stores the server's preid in the shared session, where later order and event-page
 * requests read it. 11001 is sent only after preid is set, so the handler can rely on it when that
 * message arrives.
 */
package com.soltaza.thread;

import android.os.Handler;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the init request. On success the server's preid is kept in HJUserInfo and 11001 is sent;
 * every failure sends 11002.
 */
public class HJInitThread implements Runnable {

    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    private Handler mHandler;

    public HJInitThread(HJUserInfo userInfo, HJInitInfo initInfo, Handler handler) {
        mHJInitInfo = initInfo;
        mHJUserInfo = userInfo;
        this.mHandler = handler;
    }

    @Override
    public void run() {

        Map<String, String> params = new HashMap<>();
        params.put("package_id", mHJUserInfo.getHjPackageId());
        // The signature covers package_id alone, since sign is put after it is computed.
        params.put("sign", HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey()));

        String response = HJHttpManager.getInstance().post("https://api.example/sdk/init", params);
        HJLog.d("init:" + response);

        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(11002);
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            // A missing retCode reads as 0 and counts as success.
            if (json.optInt("retCode") != 0) {
                mHandler.sendEmptyMessage(11002);
                return;
            }
            // A missing data object or preid throws JSONException and is reported as 11002,
            // leaving any earlier preid unchanged.
            mHJUserInfo.setPreid(json.getJSONObject("data").getString("preid"));
            mHandler.sendEmptyMessage(11001);
        } catch (JSONException e) {
            HJLog.e(e.toString());
            mHandler.sendEmptyMessage(11002);
        }
    }
}
