/*
 * Shows a dialog where a player links a phone number to their account by requesting a verification
 * code and then submitting it. Both buttons normalize the typed number into an "86_"-prefixed form
 * and run the network call on a new worker thread. A success callback from that work drives the UI
 * through mHandler, which runs on the main looper. The code-request path starts a 60-second
 * countdown on the request button. The bind path closes the dialog and then either opens the
 * activation dialog or notifies the caller's handler, depending on is_active.
 */
package com.soltaza.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltaza.HJApi;
import com.soltaza.thread.HJBindMobileInnerThread;
import com.soltaza.thread.HJGetVerificationCodeInnerThread;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.util.HJGameRhelperUtil;
import com.soltaza.wrapper.util.HJToastUtil;

/**
 * Layout, style and drawables are all resolved from resource names through HJGameRhelperUtil, so
 * the named resources must exist in the host package.
 */
public class HJBindMobileDialog extends Dialog {

    private Context context;
    private HJUserInfo hjUserInfo;
    private HJInitInfo hjInitInfo;
    private TextView tv_getverifycode;
    private Handler mHandler;
    /**
     * Seconds left before the code button is re-enabled; set to 60 by a successful code request
     * and decremented once per message 2 on the main looper.
     */
    private int counter;
    private Handler handler;
    /**
     * Only the exact string "1" routes a successful bind to the activation dialog; any other
     * value, including null, sends 12007 to handler instead.
     */
    private String is_active;

    public HJBindMobileDialog(Context context, HJUserInfo hjUserInfo, HJInitInfo hjInitInfo, Handler handler, String is_active) {
        super(context, HJGameRhelperUtil.getStyleResIDByName(context, "HJ_AlertDialog"));
        this.context = context;
        this.hjUserInfo = hjUserInfo;
        this.hjInitInfo = hjInitInfo;
        this.handler = handler;
        this.is_active = is_active;
        // Bound to the main looper so the success callbacks, which are reached from worker
        // threads, can touch tv_getverifycode through it; message 1 starts the countdown, 2 ticks
        // it and 3 opens the activation dialog.
        mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    // Disables the button, shows the starting count and schedules the first tick
                    // one second later.
                    case 1:
                        tv_getverifycode.setEnabled(false);
                        tv_getverifycode.setBackgroundResource(HJGameRhelperUtil.getDrawableResIDByName(context, "hj_shape_alertdialog_nagetive_disable"));
                        tv_getverifycode.setText("获取(" +counter+ "s)");
                        mHandler.sendEmptyMessageDelayed(2, 1000);
                        break;
                    // Each tick decrements first and then checks: from 60 the label reads 59s
                    // after one second, and on the sixtieth tick counter reaches 0, so the button
                    // is re-enabled with its plain label and no further tick is posted.
                    case 2:
                        counter--;
                        if(counter <= 0){
                            tv_getverifycode.setEnabled(true);
                            tv_getverifycode.setBackgroundResource(HJGameRhelperUtil.getDrawableResIDByName(context, "hj_shape_alertdialog_nagetive"));
                            tv_getverifycode.setText("获取");
                        }else {
                            tv_getverifycode.setText("获取(" +counter+ "s)");
                            mHandler.sendEmptyMessageDelayed(2, 1000);
                        }
                        break;
                    // Runs on the main thread, so the next dialog is built from a UI-safe context.
                    case 3:
                        HJApi.showActiveDialog(context, hjUserInfo, hjInitInfo, handler);
                        break;
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View containerView = inflater.inflate(HJGameRhelperUtil.getLayoutResIDByName(getContext(), "hj_layout_bindmobile_dialog"), null);
        final EditText et_mobile = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_et_mobile"));
        final EditText et_verifycode = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_et_verifycode"));
        tv_getverifycode = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_tv_getverifycode"));
        TextView tv_bind = containerView.findViewById(HJGameRhelperUtil.getIdResIDByName(getContext(), "hj_tv_bind"));
        tv_getverifycode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = et_mobile.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    HJToastUtil.show(context, "请输入手机号");
                    return;
                }
                // Strips every plus sign, then forces the "86_" prefix: "+8613800000000" becomes
                // "8613800000000", then loses its leading "86" and becomes "86_13800000000";
                // "13800000000" becomes "86_13800000000", and "86_13800000000" is left unchanged.
                if (mobile != null && mobile.startsWith("+")) {
                    mobile = mobile.replaceAll("\\+", "");
                }
                if (!mobile.startsWith("86_")) {
                    if (mobile.startsWith("86")) {
                        mobile = mobile.substring(2);
                    }
                    mobile = "86_" + mobile;
                }
                // The countdown starts only when the worker reports success, so a failed request
                // leaves the button clickable and lets the player retry at once.
                new Thread(new HJGetVerificationCodeInnerThread(hjInitInfo, hjUserInfo, mobile, context, new IGetVerifyCodeSucceedListener() {
                    @Override
                    public void getVerifyCodeSucceed() {
                        counter = 60;
                        mHandler.sendEmptyMessage(1);
                    }
                })).start();
            }
        });
        tv_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = et_mobile.getText().toString().trim();
                String verifycode = et_verifycode.getText().toString().trim();
                // Both fields are checked before normalizing, so an empty code never reaches the
                // bind request.
                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(verifycode)) {
                    HJToastUtil.show(context, "请输入手机号和验证码");
                    return;
                }
                if (mobile != null && mobile.startsWith("+")) {
                    mobile = mobile.replaceAll("\\+", "");
                }
                if (!mobile.startsWith("86_")) {
                    if (mobile.startsWith("86")) {
                        mobile = mobile.substring(2);
                    }
                    mobile = "86_" + mobile;
                }
                new Thread(new HJBindMobileInnerThread(hjInitInfo, hjUserInfo, context, mobile, verifycode, new IBindSucceedListener() {
                    @Override
                    public void bindSucceed() {
                        // dismiss() clears mHandler's queue first, so message 3 is posted
                        // afterwards and still survives to be delivered.
                        dismiss();
                        if("1".equals(is_active)){
                            mHandler.sendEmptyMessage(3);
                        }else {
                            handler.sendEmptyMessage(12007);
                        }
                    }
                })).start();
            }
        });
        setContentView(containerView);
        // Back presses and outside touches cannot close the dialog; within this class only a
        // successful bind calls dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Removing all pending messages stops a running countdown, so no tick touches the button after
     * the dialog is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(mHandler != null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Callbacks passed to the worker runnables; they carry no data and signal only success.
     */
    public interface IGetVerifyCodeSucceedListener{
        void getVerifyCodeSucceed();
    }
    public interface IBindSucceedListener{
        void bindSucceed();
    }
}
