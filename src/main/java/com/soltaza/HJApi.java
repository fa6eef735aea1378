/*
 * Gives the SDK one static entry per server call. Each method wraps a request Runnable in a new
 * Thread and returns at once, so the caller never waits on the network. Results come back only as
 * message codes on the handler passed in, so they are handled on that handler's looper.
 * showActiveDialog is the exception and runs on the calling thread, which must be the UI thread
 * for a Dialog.
 */
package com.soltaza;

import android.content.Context;
import android.os.Handler;

import com.soltaza.thread.HJCreateOrderThread;
import com.soltaza.thread.HJInitThread;
import com.soltaza.thread.HJSubmitRoleDataThread;
import com.soltaza.thread.HJUserInfoThread;
import com.soltaza.wrapper.bean.HJInitInfo;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.dialog.HJActiveDialog;

/**
 * Starts each request to the HJ server on a worker thread; results reach the given handler.
 */
public class HJApi {

    public static void init(HJInitInfo initInfo, HJUserInfo userInfo, Handler handler) {
        // Each call gets its own thread, so two calls made in a row run at the same time and may
        // finish in either order.
        new Thread(new HJInitThread(userInfo, initInfo, handler)).start();
    }

    public static void userInfo(HJInitInfo initInfo, HJUserInfo userInfo, Handler handler) {
        new Thread(new HJUserInfoThread(userInfo, initInfo, handler)).start();
    }

    public static void createOrder(HJInitInfo initInfo, HJUserInfo userInfo, HJPayInfo payInfo, Handler handler) {
        new Thread(new HJCreateOrderThread(userInfo, initInfo, payInfo, handler)).start();
    }

    /**
     * No handler is passed, so the game never learns whether the report reached the server.
     */
    public static void submitRoleData(HJInitInfo initInfo, HJUserInfo userInfo, String dataType, String roleDatas) {
        new Thread(new HJSubmitRoleDataThread(userInfo, initInfo, dataType, roleDatas)).start();
    }

    public static void showActiveDialog(Context context, HJUserInfo userInfo, HJInitInfo initInfo, Handler handler) {
        new HJActiveDialog(context, userInfo, initInfo, handler).show();
    }
}
