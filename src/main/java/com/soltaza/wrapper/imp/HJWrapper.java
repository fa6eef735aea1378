/*
 * Adapts the shared HJBaseWrapper flow to the MiCommplatform game SDK for initialization, login,
 * payment, logout and exit. The base class supplies the shared state used here, such as mContext,
 * the listener, handler, init flags and pending pay info. Each SDK callback maps its result code
 * onto a numeric code plus an HJResultCode name sent through mHJInitListener. Most failure results
 * are posted to the UI thread with mContext.runOnUiThread. A successful login instead hands the
 * session to HJApi.userInfo for server-side verification.
 */
package com.soltaza.wrapper.imp;

import android.app.Activity;

import com.soltaza.HJApi;
import com.soltaza.wrapper.HJChannel;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.base.dao.HJBaseWrapper;
import com.soltaza.wrapper.bean.HJOrderInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJLog;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

public class HJWrapper extends HJBaseWrapper {

    /**
     * Single shared instance, created lazily on first getInstance() call.
     */
    private static HJWrapper HJWrapperInstance = null;

    private HJWrapper() {
        // 防止外部产生多个实例
    }

    /**
     * Checks again inside the class lock so two threads racing on the first call still create only
     * one wrapper.
     */
    public static HJWrapper getInstance() {
        if (HJWrapperInstance == null) {
            synchronized (HJWrapper.class) {
                if (HJWrapperInstance == null) {
                    HJWrapperInstance = new HJWrapper();
                }
            }
        }
        return HJWrapperInstance;
    }

    @Override
    protected void initChannelSDK() {
        //替代应用同意隐私政策弹窗
        MiCommplatform.getInstance().onUserAgreed(mContext);
        //是否进行过SDK初始化
        isSDKInitialization = true;
        // Init success is reported only once both flags are true; if isHJInitialization is still
        // false, nothing is dispatched from here.
        if (isHJInitialization && isSDKInitialization) {
            mHJInitListener.dispatchResult(0, HJResultCode.INIT_SUCCESS.toString(), null);
        }
    }

    /**
     * isLoging stays true from the call until the SDK's callback arrives, whatever the result.
     */
    @Override
    protected void channelSDKLogin() {
        //是否正在登陆
        isLoging = true;
        MiCommplatform.getInstance().miLogin(mContext, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                //是否正在登陆
                isLoging = false;
                //登录结果码
                HJLog.i("login result code:" + code);
                switch (code) {
                    case 0:
                        //登陆流程结束
                        String uid = miAccountInfo.getUid();
                        // The user id is the channel code and the SDK uid joined by "|", so uid
                        // "12345" becomes "<channel code>|12345".
                        HJUserInfo.getInstance().setUserId(getChannel() + "|" + uid);
                        String session = miAccountInfo.getSessionId();
                        HJUserInfo.getInstance().setToken(session);
                        // The session id stored as the token is passed on with mHandler, so the
                        // login outcome comes back through that handler rather than being
                        // dispatched here.
                        HJApi.userInfo(mHJInitInfo, HJUserInfo.getInstance(), mHandler);
                        break;
                    case -12:
                        //点击返回，登陆流程结束
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHJInitListener.dispatchResult(3, HJResultCode.LOGIN_CANCEL.toString(), null);
                            }
                        });
                        break;
                    // A login already in progress is reported with the same numeric code 2 as a
                    // failure, told apart only by its HJResultCode name.
                    case -18006:
                        //登陆进行中，勿重复调用miLogin
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHJInitListener.dispatchResult(2, HJResultCode.HJ_ON_GOING.toString(), null);
                            }
                        });
                        break;
                    default:
                        //登陆失败
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mHJInitListener.dispatchResult(2, HJResultCode.LOGIN_FAILED.toString(), null);
                            }
                        });
                        break;
                }
            }
        });
    }

    @Override
    public void switchAccount() {
        super.switchAccount();
        // Switching accounts runs the base switch first and then the full logout below, so the
        // game receives the logout callback.
        logout();
    }

    @Override
    public void logout() {
        super.logout();

        //是否登录
        isLogin = false;
        // The login flag is cleared before the game is told, so a game reacting to the callback
        // sees the logged-out state.
        callBackGame(4, HJResultCode.LOGOUT_SUCCESS.toString(), null);
    }

    @Override
    protected void orderSuccess(HJOrderInfo hjOrderInfo, String cpOrderId, String hjOrderTime, String hjSign, String extra) {
        // The SDK order id comes from hjOrderInfo, not from the cpOrderId argument, and the pay
        // extension is echoed back as user info.
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(hjOrderInfo.getOrderId());
        miBuyInfo.setCpUserInfo(mHjPayInfo.getPayExt());
        // The cast truncates any fraction, so an amount of 6.9 is sent as 6.
        miBuyInfo.setAmount((int) mHjPayInfo.getMoneyAmount());
        try {
            MiCommplatform.getInstance().miUniPay(mContext, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {
                    //支付结果码
                    HJLog.i("pay result code:" + code);
                    // Every branch sends the order JSON: 0 gives 10 with PAY_SUCCESS, -12 and
                    // -18004 give 12 with PAY_CANCEL, and every other code gives 11 with a name
                    // that tells the cases apart.
                    switch (code) {
                        case 0:
                            //支付成功
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(10, HJResultCode.PAY_SUCCESS.toString(), hjOrderInfo.getJson());
                                }
                            });
                            break;
                        case -18003:
                            //支付异常结束
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(11, HJResultCode.PAY_FAILURE.toString(), hjOrderInfo.getJson());
                                }
                            });
                            break;
                        case -18005:
                            //支付已完成
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(11, HJResultCode.PAY_ALREADY.toString(), hjOrderInfo.getJson());
                                }
                            });
                            break;
                        case -18006:
                            //支付进行中
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(11, HJResultCode.HJ_ON_GOING.toString(), hjOrderInfo.getJson());
                                }
                            });
                            break;
                        case -102:
                            //没有登录
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(11, HJResultCode.HJ_NOT_LOGIN.toString(), hjOrderInfo.getJson());
                                }
                            });
                            break;
                        // Although written before the cancel cases, default still matches only
                        // codes no other label covers.
                        default:
                            //支付失败
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(11, HJResultCode.PAY_FAILURE.toString(), hjOrderInfo.getJson());
                                }
                            });
                            break;
                        case -12:
                        case -18004:
                            //支付取消
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mHJInitListener.dispatchResult(12, HJResultCode.PAY_CANCEL.toString(), hjOrderInfo.getJson());
                                }
                            });
                            break;
                    }
                }
            });
        } catch (Exception e) {
            HJLog.e(e.getMessage(), e);
        }
    }

    @Override
    public String getChannel() {
        // This code also prefixes every user id built during login.
        return HJChannel.CHANNEL_MI.getCode();
    }


    @Override
    public void submitRoleData(Activity context, String dataType, String roleDatas) {
        super.submitRoleData(context, dataType, roleDatas);
    }

    @Override
    public void onDestroy(Activity context) {
        super.onDestroy(context);
    }


    @Override
    public void exitGame() {
        HJLog.i("exitGame");
        // Only exit code 10001 is acted on, and the listener is null-checked first; any other code
        // is neither logged nor dispatched.
        MiCommplatform.getInstance().miAppExit(mContext, new OnExitListner() {
            @Override
            public void onExit(int code) {
                // 10001: 退出完成
                if (code == 10001) {
                    HJLog.i("EXIT_SUCCESS");
                    if (mHJInitListener != null) {
                        mHJInitListener.dispatchResult(7, HJResultCode.EXIT_GAME.toString(), null);
                    }
                }
            }
        });
    }

}
