/*
 * Runs on a worker thread to register one purchase with the server. It builds a signed form from
 * the shared session and the pay info, posts it, and turns the reply into one handler message. A
 * null or empty reply, a non-zero retCode and malformed JSON each end in the failure message, so
 * the wrapper hears back once per order.
 */
package com.soltaza.thread;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the HJ server for an order. 13001 carries order_id, order_time, sign and extra; every
 * failure sends 13002.
 */
public class HJCreateOrderThread implements Runnable {

    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    private HJPayInfo mHJPayInfo;
    private Handler mHandler;

    public HJCreateOrderThread(HJUserInfo userInfo, HJInitInfo initInfo, HJPayInfo payInfo, Handler handler) {
        mHJInitInfo = initInfo;
        mHJUserInfo = userInfo;
        mHJPayInfo = payInfo;
        this.mHandler = handler;
    }

    @Override
    public void run() {

        // Insertion order does not matter here, because the signer sorts the keys itself.
        Map<String, String> params = new HashMap<>();
        params.put("package_id", mHJUserInfo.getHjPackageId());
        params.put("preid", mHJUserInfo.getPreid());
        params.put("user_id", mHJUserInfo.getUserId());
        params.put("login_token", mHJUserInfo.getToken());
        params.put("cp_order_id", mHJPayInfo.getCpOrderId());
        params.put("product_name", mHJPayInfo.getProductName());
        params.put("money", String.valueOf(mHJPayInfo.getMoneyAmount()));
        params.put("pay_ext", mHJPayInfo.getPayExt());
        // sign is computed before it is put, so it covers every other field but not itself.
        params.put("sign", HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey()));

        String response = HJHttpManager.getInstance().post("https://api.example/sdk/create_order", params);
        HJLog.d("create order:" + response);

        if (TextUtils.isEmpty(response)) {
            mHandler.sendEmptyMessage(13002);
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            // optInt gives 0 when retCode is absent, so a reply without retCode counts as success
            // and then must carry a data object.
            if (json.optInt("retCode") != 0) {
                mHandler.sendEmptyMessage(13002);
                return;
            }
            // A missing data object throws JSONException and is reported as 13002.
            JSONObject data = json.getJSONObject("data");
            Message message = Message.obtain();
            message.what = 13001;
            Bundle bundle = new Bundle();
            // order_id is required: getString throws if it is missing, which sends 13002. The
            // other three fall back to "" through optString.
            bundle.putString("order_id", data.getString("order_id"));
            bundle.putString("order_time", data.optString("order_time"));
            bundle.putString("sign", data.optString("sign"));
            bundle.putString("extra", data.optString("extra"));
            message.setData(bundle);
            mHandler.sendMessage(message);
        } catch (JSONException e) {
            HJLog.e(e.toString());
            mHandler.sendEmptyMessage(13002);
        }
    }
}
