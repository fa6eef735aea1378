// Stand-in for the Xiaomi game center SDK's entry point (sign-in and billing service, not served by
// any registry). Sign-in succeeds for the uid in the system property "mi.uid" (default "1") with a
// fresh session; billing always answers unpaid (-18004); exit completes at once.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class MiCommplatform {

    static MiCommplatform instance = new MiCommplatform();

    private final AtomicBoolean loginRunning = new AtomicBoolean();

    protected MiCommplatform() {
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        if (!loginRunning.compareAndSet(false, true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    listener.finishLoginProcess(-18006, null);
                }
            }).start();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                MiAccountInfo account = new MiAccountInfo(System.getProperty("mi.uid", "1"), UUID.randomUUID().toString());
                loginRunning.set(false);
                listener.finishLoginProcess(0, account);
            }
        }).start();
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(-18004);
            }
        }).start();
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onExit(10001);
            }
        });
    }
}
