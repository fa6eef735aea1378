/*
 * Runs the SDK login check for a user and reports the outcome only through Handler messages. run
 * signs the package id, preid, token and any non-empty user id or ext, then posts them to the
 * login endpoint between messages 10001 and 10002. It then sends a single result message. That is
 * 12001 with a Bundle of account fields on retCode 0, 12003 with retMsg for codes that
 * HJHttpResultCode.isLimitLogin accepts, 12008 for 500011, and 12002 for everything else.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.http.HJHttpResultCode;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HJUserInfoThread implements Runnable {

    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    private Handler mHandler;

    public HJUserInfoThread(HJUserInfo userInfo, HJInitInfo initInfo, Handler handler) {
        mHJInitInfo = initInfo;
        mHJUserInfo = userInfo;
        this.mHandler = handler;
    }

    @Override
    public void run() {

        Map<String, String> params = new HashMap<>();
        params.put("package_id", mHJUserInfo.getHjPackageId());
        params.put("preid", mHJUserInfo.getPreid());
        params.put("cp_login_token", mHJUserInfo.getToken());
        // user_id and login_ext are sent only when non-empty, so an empty value leaves the key out
        // of both the request and the signature input.
        if (!TextUtils.isEmpty(mHJUserInfo.getUserId())) {
            params.put("user_id", mHJUserInfo.getUserId());
        }
        if (!TextUtils.isEmpty(mHJUserInfo.getExt())) {
            params.put("login_ext", mHJUserInfo.getExt());
        }

        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        // 10001 / 10002 bracket the login request
        mHandler.sendEmptyMessage(10001);
        String response = HJHttpManager.getInstance().post("https://api.example/sdk/login", params);
        mHandler.sendEmptyMessage(10002);


        // 10002 has already gone out even when the reply is empty, so the receiver gets it before
        // 12002.
        if (TextUtils.isEmpty(response)) {

            mHandler.sendEmptyMessage(12002);
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            int retCode = json.optInt("retCode");

            if (retCode != 0) {
                if (HJHttpResultCode.isLimitLogin(retCode)) {
                    // retMsg is forwarded under the key retMsg, and optString yields an empty
                    // string when the field is missing.
                    String retMsg = json.optString("retMsg");
                    Message message = Message.obtain();
                    message.what = 12003;
                    Bundle bundle  = new Bundle();
                    bundle.putString("retMsg",retMsg);
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                    return;
                }

                if (500011 == retCode) {
                    mHandler.sendEmptyMessage(12008);
                    return;
                }
                mHandler.sendEmptyMessage(12002);
                return;
            }

            JSONObject data = json.getJSONObject("data");
            String is_active = data.optString("is_active");
            // is_bind_mobile defaults to "1" when absent, while is_active and login_token default
            // to an empty string.
            String is_bind_mobile = data.optString("is_bind_mobile","1");
            String login_token = data.optString("login_token");

            JSONObject userInfo = data.getJSONObject("user_info");
            String userId = userInfo.optString("user_id");
            String extra = userInfo.optString("login_ext");
            Message message = Message.obtain();
            message.what = 12001;
            // The receiver must read these exact keys, including userId and extra, which differ
            // from the JSON names user_id and login_ext.
            Bundle bundle =new Bundle();
            bundle.putString("is_active", is_active);
            bundle.putString("login_token", login_token);
            bundle.putString("userId", userId);
            bundle.putString("extra", extra);
            bundle.putString("is_bind_mobile",is_bind_mobile);
            message.setData(bundle);
            mHandler.sendMessage(message);

        } catch (JSONException e) {
            // A parse error, or a success without data or user_info, gets 12002, the same as an
            // empty response.
            HJLog.e(e.toString());
            // Only JSONException is caught here, so any other exception escapes run without
            // sending a result message.
            mHandler.sendEmptyMessage(12002);
        }
    }
}
