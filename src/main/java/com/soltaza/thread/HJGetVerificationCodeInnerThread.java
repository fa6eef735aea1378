/*
 * Requests an SMS verification code for a mobile number. run signs the user's preid, login token
 * and the number with the init info's key and posts them to the send-token endpoint. Known
 * non-zero retCodes each map to their own HJResultCode toast. Other non-zero codes, and empty or
 * unparsable replies, get the generic failure toast. Only retCode 0 notifies the listener and then
 * shows the success toast.
 */
package com.soltaza.thread;

import android.content.Context;
import android.text.TextUtils;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.dialog.HJBindMobileDialog;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.HJToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HJGetVerificationCodeInnerThread implements Runnable {

    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    private String mobile;
    private Context context;
    private HJBindMobileDialog.IGetVerifyCodeSucceedListener getVerifyCodeSucceedListener;

    public HJGetVerificationCodeInnerThread(HJInitInfo initInfo, HJUserInfo userInfo, String mobile, Context context, HJBindMobileDialog.IGetVerifyCodeSucceedListener getVerifyCodeSucceedListener) {
        mHJInitInfo = initInfo;
        mHJUserInfo = userInfo;
        this.mobile = mobile;
        this.context = context;
        this.getVerifyCodeSucceedListener = getVerifyCodeSucceedListener;
    }

    @Override
    public void run() {

        Map<String, String> params = new HashMap<>();
        params.put("preid", mHJUserInfo.getPreid());
        params.put("login_token", mHJUserInfo.getToken());
        params.put("mobile", mobile);

        // The signature is computed over preid, login_token and mobile only. The sign entry is put
        // afterwards so it does not feed into itself.
        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        String response = HJHttpManager.getInstance().post("https://api.example/app/sdk/send_token", params);

        HJLog.d("get verificationcode:" + response);

        if (TextUtils.isEmpty(response)) {
            HJToastUtil.innerShow(context, HJResultCode.GET_VERIFICAITIONCODE_FAILED.toString());
            return;
        }

        try {
            JSONObject json = new JSONObject(response);

            // A missing or non-numeric retCode reads as 0 through optInt and is handled as
            // success.
            int retCode = json.optInt("retCode");

            if (retCode == 500029) {   //手机号为空或格式错误
                HJToastUtil.innerShow(context, HJResultCode.GET_VERIFICAITIONCODE_MOBILE_INVALID.toString());
            }
            else if (retCode == 500030) {   //频繁发送验证码
                HJToastUtil.innerShow(context, HJResultCode.GET_VERIFICAITIONCODE_FREQUENT_SMS.toString());
            }
            else if (retCode == 500037) {  //该平台账号已绑定信的手机号
                HJToastUtil.innerShow(context, HJResultCode.GET_VERIFICAITIONCODE_ACCOUNT_HAS_BOUND.toString());
            }
            else if (retCode == 500038) {  //手机号已被其他账号绑定
                HJToastUtil.innerShow(context, HJResultCode.GET_VERIFICAITIONCODE_MOBILE_BE_BOUND.toString());
            } else if (retCode != 0) {
                HJToastUtil.innerShow(context, HJResultCode.GET_VERIFICAITIONCODE_FAILED.toString());
            }
            else {
                // A null listener, or one that throws, skips the success toast and lands in the
                // catch, which shows the failure toast.
                getVerifyCodeSucceedListener.getVerifyCodeSucceed();
                HJToastUtil.innerShow(context, HJResultCode.GET_VERIFICATIONCODE_SUCCESS.toString());

            }


        } catch (Exception e) {
            HJLog.exception(e);
            HJToastUtil.innerShow(context, HJResultCode.GET_VERIFICAITIONCODE_FAILED.toString());
        }

    }
}
