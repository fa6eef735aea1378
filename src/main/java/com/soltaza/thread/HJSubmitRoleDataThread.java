/*
 * Sends role data without waiting for an answer. It signs the session's user id and token together
 * with the game's data type and role payload, posts once and only logs the reply. Nothing is
 * retried, and a failed post shows only as null in the debug log.
 */
package com.soltaza.thread;

import com.soltaza.http.HJHttpManager;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameUtil;
import com.soltaza.wrapper.util.HJLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the game's role data to the HJ server. The game gets no result; the response is logged.
 */
public class HJSubmitRoleDataThread implements Runnable {

    private HJInitInfo mHJInitInfo;
    private HJUserInfo mHJUserInfo;
    private String dataType;
    private String roleDatas;

    public HJSubmitRoleDataThread(HJUserInfo userInfo, HJInitInfo initInfo, String dataType, String roleDatas) {
        mHJInitInfo = initInfo;
        mHJUserInfo = userInfo;
        this.dataType = dataType;
        this.roleDatas = roleDatas;
    }

    @Override
    public void run() {

        Map<String, String> params = new HashMap<>();
        params.put("package_id", mHJUserInfo.getHjPackageId());
        params.put("user_id", mHJUserInfo.getUserId());
        params.put("login_token", mHJUserInfo.getToken());
        params.put("data_type", dataType);
        params.put("role_data", roleDatas);
        // Computed before sign is inserted, so the signature covers the five other fields.
        params.put("sign", HJGameUtil.getHJSign(params, mHJInitInfo.getHjPublicKey()));

        String response = HJHttpManager.getInstance().post("https://api.example/sdk/role", params);
        HJLog.d("submit role data:" + response);
    }
}
