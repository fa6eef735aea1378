package com.soltaza;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.soltaza.wrapper.HJInitListener;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.dialog.HJActiveDialog;
import com.soltaza.wrapper.dialog.HJBindMobileDialog;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.util.HJGameRhelperUtil;

import hjserver.HJServer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game's part for the tests and the example: the HJ server stand-in on loopback, a plain
 * game Activity, and the listener that keeps every result.
 */
public class HJGame implements HJInitListener {

    public static final String KEY = "hj-test-key";
    /** Limited at the stand-in: its login is refused with 500040. */
    public static final String LIMITED_UID = "limited";
    public static HJServer server;

    public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    public final HJInitInfo initInfo = new HJInitInfo();
    public String msg;
    public String data;
    final List<String[]> results = new ArrayList<>();

    /** Starts the stand-in once and a fresh SDK, as at the app's start. */
    public HJGame() throws Exception {
        Field instance = HJWrapper.class.getDeclaredField("HJWrapperInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (server == null) {
            server = new HJServer(0, KEY, "mi|" + LIMITED_UID);
            System.setProperty("hj.api", "http://127.0.0.1:" + server.port());
        }
        initInfo.setHjPackageId("1001");
        initInfo.setHjPublicKey(KEY);
    }

    @Override
    public void dispatchResult(int code, String msg, String data) {
        System.out.println("dispatchResult(" + code + ", " + msg + ", " + data + ")");
        results.add(new String[] {String.valueOf(code), msg, data});
    }

    /** Runs the main looper until the next result arrives, which must have the given code. */
    public void expect(int code) {
        until(() -> !results.isEmpty());
        String[] result = results.remove(0);
        msg = result[1];
        data = result[2];
        assertEquals(msg, String.valueOf(code), result[0]);
    }

    /** Inits and logs a new account in: binds the mobile number, closes the event dialog. */
    public HJWrapper login(String uid, String mobile) {
        HJWrapper sdk = init(uid);
        expect(0);
        sdk.login();
        bind(mobile);
        view(dialog(HJActiveDialog.class), "close").performClick();
        expect(1);
        return sdk;
    }

    public static HJPayInfo payInfo() {
        HJPayInfo payInfo = new HJPayInfo();
        payInfo.setCpOrderId("cp-0001");
        payInfo.setProductName("60钻石");
        payInfo.setMoneyAmount(6);
        payInfo.setPayExt("server=1");
        return payInfo;
    }

    /** Signs in as the channel's uid and inits the wrapper. */
    public HJWrapper init(String uid) {
        System.setProperty("mi.uid", uid);
        HJWrapper.getInstance().init(activity, initInfo, this);
        return HJWrapper.getInstance();
    }

    /** Fills the bind dialog with the mobile number and the code the stand-in sent to it, and binds. */
    public void bind(String mobile) {
        Dialog dialog = dialog(HJBindMobileDialog.class);
        view(dialog, "hj_et_mobile").setText(mobile);
        view(dialog, "hj_tv_getverifycode").performClick();
        until(() -> server.codeSentTo("86_" + mobile) != null);
        view(dialog, "hj_et_verifycode").setText(server.codeSentTo("86_" + mobile));
        view(dialog, "hj_tv_bind").performClick();
    }

    public static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Dialog dialog(Class<? extends Dialog> type) {
        until(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    public static TextView view(Dialog dialog, String id) {
        return dialog.findViewById(HJGameRhelperUtil.getIdResIDByName(dialog.getContext(), id));
    }

    public static void until(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
    }
}
