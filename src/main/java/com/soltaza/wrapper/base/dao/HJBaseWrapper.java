/*
 * Runs the SDK's state machine on the main looper. Public calls start server requests through
 * HJApi or hand off to the channel subclass. Every reply comes back as a numbered message to
 * mHandler, which updates the flags and the shared HJUserInfo and reports to the game through
 * callBackGame. Login passes through mobile binding and the event page before it succeeds, and pay
 * needs a completed login. isSDKInitialization and isLoging are never set in this class.
 */
package com.soltaza.wrapper.base.dao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJInitListener;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.dialog.HJBindMobileDialog;
import com.soltaza.wrapper.util.HJLog;
import com.soltaza.wrapper.util.HJToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel-independent part of the SDK: talks to the HJ server and turns its answers, which
 * arrive at mHandler by message code, into results for the game. A channel wrapper supplies the
 * channel SDK's init, login, pay and exit.
 */
public abstract class HJBaseWrapper {

    /**
     * Set by init. Dialogs, toasts and callBackGame all use it, so init must come before any other
     * call.
     */
    protected Activity mContext;
    protected HJInitInfo mHJInitInfo;
    protected HJPayInfo mHjPayInfo;
    protected HJInitListener mHJInitListener;
    /**
     * isHJInitialization records a successful server init and isSDKInitialization the channel
     * side. In 11001, INIT_SUCCESS goes out only if the channel side is already true.
     */
    protected boolean isHJInitialization;
    protected boolean isSDKInitialization;
    /**
     * isLoging turns away a second login while one runs; isLogin becomes true at 12007 and gates
     * pay.
     */
    protected boolean isLoging;
    protected boolean isLogin;
    private ProgressDialog mProgressDialog;

    /**
     * Bound to the main looper, so every case below runs on the UI thread no matter which thread
     * sent the message.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            HJUserInfo userInfo = HJUserInfo.getInstance();
            switch (msg.what) {
                // 10001 and 10002 show and dismiss the progress dialog; the null check lets a
                // 10002 with no dialog showing do nothing.
                case 10001:
                    mProgressDialog = ProgressDialog.show(mContext, null, "请稍候...");
                    break;
                case 10002:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    break;
                case 11001:
                    isHJInitialization = true;
                    if (isSDKInitialization) {
                        callBackGame(0, HJResultCode.INIT_SUCCESS.toString(), null);
                    }
                    break;
                case 11002:
                    callBackGame(-1, HJResultCode.INIT_FAILED.toString(), null);
                    break;
                // Server login succeeded: the session is filled from the bundle, then one next
                // step is chosen. An unbound mobile ("0") shows the bind dialog, which receives
                // is_active to decide what follows. Otherwise an active event ("1") shows the
                // event page. Otherwise login completes at once through 12007.
                case 12001:
                    userInfo.setToken(data.getString("login_token"));
                    userInfo.setUserId(data.getString("userId"));
                    userInfo.setExt(data.getString("extra"));
                    String is_active = data.getString("is_active");
                    if ("0".equals(data.getString("is_bind_mobile"))) {
                        new HJBindMobileDialog(mContext, userInfo, mHJInitInfo, mHandler, is_active).show();
                    } else if ("1".equals(is_active)) {
                        HJApi.showActiveDialog(mContext, userInfo, mHJInitInfo, mHandler);
                    } else {
                        mHandler.sendEmptyMessage(12007);
                    }
                    break;
                // Last step of login: marks the session logged in and sends code 1 with user_id,
                // login_token and login_ext as a JSON string.
                case 12007:
                    isLogin = true;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("user_id", userInfo.getUserId());
                        json.put("login_token", userInfo.getToken());
                        json.put("login_ext", userInfo.getExt());
                    } catch (JSONException e) {
                        HJLog.exception(e);
                    }
                    callBackGame(1, HJResultCode.LOGIN_SUCCESS.toString(), json.toString());
                    break;
                // 12003 toasts the server's retMsg before reporting the failure; 12002 and 12008
                // report it without a toast.
                case 12003:
                    HJToastUtil.show(mContext, data.getString("retMsg"));
                    callBackGame(2, HJResultCode.LOGIN_FAILED.toString(), null);
                    break;
                case 12002:
                case 12008:
                    callBackGame(2, HJResultCode.LOGIN_FAILED.toString(), null);
                    break;
                // The order was made. HJOrderInfo is built from the server's id and time plus the
                // cp order id and amount that pay saved, and the channel's orderSuccess receives
                // it with the server's sign and extra.
                case 13001:
                    String orderTime = data.getString("order_time");
                    HJOrderInfo orderInfo = new HJOrderInfo(data.getString("order_id"), mHjPayInfo.getCpOrderId(),
                            mHjPayInfo.getMoneyAmount(), orderTime);
                    orderSuccess(orderInfo, mHjPayInfo.getCpOrderId(), orderTime, data.getString("sign"), data.getString("extra"));
                    break;
                case 13002:
                    callBackGame(11, HJResultCode.PAY_FAILURE.toString(), null);
                    break;
            }
        }
    };

    /**
     * Order matters: the package id is copied into the shared session before the init request
     * reads it on its thread, and the channel init starts while the server request is already
     * running.
     */
    public void init(Activity context, HJInitInfo initInfo, HJInitListener listener) {
        mContext = context;
        mHJInitInfo = initInfo;
        mHJInitListener = listener;
        HJUserInfo.getInstance().setHjPackageId(initInfo.getHjPackageId());
        HJApi.init(initInfo, HJUserInfo.getInstance(), mHandler);
        initChannelSDK();
    }

    /**
     * A login already in progress is answered with code 2 and HJ_ON_GOING instead of starting
     * another channel login.
     */
    public void login() {
        if (isLoging) {
            callBackGame(2, HJResultCode.HJ_ON_GOING.toString(), null);
            return;
        }
        channelSDKLogin();
    }

    /**
     * Without a completed login, pay reports code 11 at once. Otherwise the pay info is kept for
     * the 13001 case and the order request starts.
     */
    public void pay(HJPayInfo payInfo) {
        if (!isLogin) {
            callBackGame(11, HJResultCode.HJ_NOT_LOGIN.toString(), null);
            return;
        }
        mHjPayInfo = payInfo;
        HJApi.createOrder(mHJInitInfo, HJUserInfo.getInstance(), payInfo, mHandler);
    }

    public void switchAccount() {
        HJLog.i("switchAccount");
    }

    /**
     * Clears only the token and user id; isLogin, preid and ext are not reset here.
     */
    public void logout() {
        HJLog.i("logout");
        HJUserInfo.getInstance().setToken(null);
        HJUserInfo.getInstance().setUserId(null);
    }

    public void submitRoleData(Activity context, String dataType, String roleDatas) {
        HJApi.submitRoleData(mHJInitInfo, HJUserInfo.getInstance(), dataType, roleDatas);
    }

    /**
     * Drops messages still queued so they are not handled after the activity is gone; a request
     * thread that finishes later still posts a new message.
     */
    public void onDestroy(Activity context) {
        mHandler.removeCallbacksAndMessages(null);
    }

    public abstract void exitGame();

    public abstract String getChannel();

    protected abstract void initChannelSDK();

    protected abstract void channelSDKLogin();

    protected abstract void orderSuccess(HJOrderInfo hjOrderInfo, String cpOrderId, String hjOrderTime, String hjSign, String extra);

    /**
     * Posts to the activity's UI thread so the game's listener always runs there; runOnUiThread
     * runs at once when already on that thread.
     */
    protected void callBackGame(final int code, final String msg, final String data) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mHJInitListener.dispatchResult(code, msg, data);
            }
        });
    }
}
