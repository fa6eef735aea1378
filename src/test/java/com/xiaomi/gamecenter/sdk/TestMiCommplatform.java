/*
 * Swaps the channel platform's shared instance for one that runs each login callback with a fixed
 * code and session for the mi.uid property, and each payment with a fixed code, both on new
 * threads; uninstall puts a plain MiCommplatform back.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

/**
 * Test-only channel SDK that answers the given login and pay codes, paid (0) among them.
 */
public class TestMiCommplatform extends MiCommplatform {

    private final int loginCode;
    private final String session;
    private final int payCode;

    private TestMiCommplatform(int loginCode, String session, int payCode) {
        this.loginCode = loginCode;
        this.session = session;
        this.payCode = payCode;
    }

    public static void install(int loginCode, String session, int payCode) {
        instance = new TestMiCommplatform(loginCode, session, payCode);
    }

    public static void uninstall() {
        instance = new MiCommplatform();
    }

    @Override
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        // There is no running-login flag and no uid default, so overlapping logins each get
        // loginCode, and an unset mi.uid gives a null uid.
        new Thread(() -> listener.finishLoginProcess(loginCode, new MiAccountInfo(System.getProperty("mi.uid"), session))).start();
    }

    @Override
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        new Thread(() -> listener.finishPayProcess(payCode)).start();
    }
}
