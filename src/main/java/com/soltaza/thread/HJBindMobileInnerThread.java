/*
 * Binds a mobile number to the logged-in account. run builds a form from the user's preid and
 * login token plus the number and code, signs it with the init info's key, and posts it to the
 * bind endpoint. The reply's retCode selects one HJResultCode toast, and only retCode 0 calls the
 * bind listener and shows the success toast. An empty reply, a parse error or an exception in the
 * success branch ends in the generic failure toast.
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

public class HJBindMobileInnerThread implements Runnable {

    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    private Context context;
    private String mobile;
    private String verificationCode;
    private HJBindMobileDialog.IBindSucceedListener bindSucceedListener;

    public HJBindMobileInnerThread(HJInitInfo initInfo, HJUserInfo userInfo, Context context, String mobile, String verificationCode, HJBindMobileDialog.IBindSucceedListener bindSucceedListener) {
        mHJInitInfo = initInfo;
        mHJUserInfo = userInfo;
        this.context = context;
        this.mobile = mobile;
        this.verificationCode = verificationCode;
        this.bindSucceedListener = bindSucceedListener;

    }

    @Override
    public void run() {

        Map<String, String> params = new HashMap<>();
        params.put("preid", mHJUserInfo.getPreid());
        params.put("login_token", mHJUserInfo.getToken());
        params.put("mobile", mobile);
        params.put("bind_token", verificationCode);

        // The signature covers only the four entries already in the map. sign is added afterwards
        // so it is not part of its own input, and any field put after this line would go unsigned.
        String hj_sign = HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey());
        params.put("sign", hj_sign);

        String response = HJHttpManager.getInstance().post("https://api.example/app/sdk/bind_mobile", params);
        HJLog.d("get areacodes:" + response);

        if (TextUtils.isEmpty(response)) {

            HJToastUtil.innerShow(context, HJResultCode.BIND_MOBILE_FAILED.toString());
            return;
        }

        try {
            JSONObject json = new JSONObject(response);
            // optInt returns 0 when retCode is absent or not a number, so such a reply reaches the
            // success branch.
            int retCode = json.optInt("retCode");

            if (retCode == 500029) {   //手机号为空或格式错误
                HJToastUtil.innerShow(context, HJResultCode.BIND_MOBILE_MOBILE_INVALID.toString());
            }
            else if (retCode == 500033) {  //验证码错误
                HJToastUtil.innerShow(context, HJResultCode.BIND_MOBILE_VERIFACATION_INVALID.toString());
            }
            else if (retCode == 500037) {  //该平台账号已绑定信的手机号
                HJToastUtil.innerShow(context, HJResultCode.BIND_MOBILE_ACCOUNT_HAS_BOUND.toString());
            }
            else if (retCode == 500038) {  //手机号已被其他账号绑定
                HJToastUtil.innerShow(context, HJResultCode.BIND_MOBILE_MOBILE_BE_BOUND.toString());
            } else if (retCode != 0) {
                HJToastUtil.innerShow(context, HJResultCode.BIND_MOBILE_FAILED.toString());
            }
            else {
                // The listener runs before the success toast. If it is null or throws, the catch
                // below shows the failure toast instead.
                bindSucceedListener.bindSucceed();
                HJToastUtil.innerShow(context, HJResultCode.BIND_MOBILE_SUCCESS.toString());
            }

        } catch (Exception e) {
            HJLog.exception(e);
            HJToastUtil.innerShow(context, HJResultCode.BIND_MOBILE_FAILED.toString());
        }
    }
}
