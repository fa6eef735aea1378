/*
 * Drives the SDK through an HJGame helper under Robolectric, against a local HTTP server reached
 * through the hj.api system property, and checks the codes, data, toasts and dialogs each call
 * yields. Tests share the HJUserInfo and channel platform instances, so tearDown puts both the
 * plain MiCommplatform and the shared server address back.
 */
package com.soltaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.soltaza.http.HJHttpManager;
import com.soltaza.permission.HJFileProvider;
import com.soltaza.wrapper.HJResultCode;
import com.soltaza.wrapper.bean.HJUserInfo;
import com.soltaza.wrapper.dialog.HJActiveDialog;
import com.soltaza.wrapper.dialog.HJBindMobileDialog;
import com.soltaza.wrapper.imp.HJApplication;
import com.soltaza.wrapper.imp.HJWrapper;
import com.soltaza.wrapper.util.HJGameUtil;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.TestMiCommplatform;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HJWrapperTest {

    private HJGame game;
    /**
     * Tests read this to see the session the SDK leaves behind, such as a token cleared by logout,
     * and set fields first where they need a known start.
     */
    private final HJUserInfo user = HJUserInfo.getInstance();

    @Before
    public void setUp() throws Exception {
        game = new HJGame();
    }

    @After
    public void tearDown() {
        // Without these resets, the next test would meet channel codes installed here, or an
        // hj.api pointing at loopback port 1 or at a server this test already stopped.
        TestMiCommplatform.uninstall();
        System.setProperty("hj.api", "http://127.0.0.1:" + HJGame.server.port());
    }

    @Test
    public void hostCreatesTheApplicationFromTheManifest() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HJApplication);
    }

    @Test
    public void fileProviderGivesContentUrisForItsPathsOnly() {
        Application app = RuntimeEnvironment.getApplication();
        String authority = "com.cyvodex.cn.dzxy.fileprovider";
        // A file under getFilesDir() maps to the hj_files path name plus its path relative to that
        // directory.
        Uri uri = HJFileProvider.getUriForFile1(app, authority, new File(app.getFilesDir(), "logs/a.txt"));
        assertEquals("content://" + authority + "/hj_files/logs/a.txt", uri.toString());
        // A file outside every configured root has no mapping, so it is refused rather than given
        // a URI.
        assertThrows(IllegalArgumentException.class, () -> HJFileProvider.getUriForFile1(app, authority, new File("/proc/version")));
    }

    @Test
    public void initTakesThePreidFromTheServer() {
        // Cleared first, so the assertion passes only if init stored a preid from the reply.
        user.setPreid(null);
        game.init("init");
        game.expect(0);
        assertNotNull(user.getPreid());
    }

    @Test
    public void newAccountLogsInThroughBindAndEventDialogsReturningAccountStraight() throws Exception {
        HJWrapper sdk = game.login("login", "13700000001");
        // The user id given to the game is the channel uid passed to game.login with mi| ahead of
        // it.
        assertEquals("mi|login", new JSONObject(game.data).getString("user_id"));
        sdk.logout();
        game.expect(4);
        assertNull(user.getToken());
        // Paying after logout is expected to end with code 11 and HJ_NOT_LOGIN as the message.
        sdk.pay(HJGame.payInfo());
        game.expect(11);
        assertEquals(HJResultCode.HJ_NOT_LOGIN.toString(), game.msg);
        // This account has already been through both dialogs, so logging in again is expected to
        // give code 1 at once, with the token HJUserInfo now holds.
        sdk.login();
        game.expect(1);
        assertEquals(user.getToken(), new JSONObject(game.data).getString("login_token"));
    }

    @Test
    public void payMakesAnOrderThatTheChannelLeavesUnpaid() throws Exception {
        // The default platform answers every payment with -18004, so the game gets code 12 along
        // with the order data.
        game.login("pay", "13700000002").pay(HJGame.payInfo());
        game.expect(12);
        assertEquals("cp-0001", new JSONObject(game.data).getString("cp_order_id"));
    }

    @Test
    public void switchAccountEndsTheSession() {
        game.login("switch", "13700000003").switchAccount();
        game.expect(4);
        assertNull(user.getUserId());
    }

    @Test
    public void exitGameReportsCode7() {
        HJWrapper sdk = game.init("exit");
        game.expect(0);
        sdk.exitGame();
        game.expect(7);
    }

    @Test
    public void roleDataReachesTheServer() {
        game.login("role", "13700000004").submitRoleData(game.activity, "levelUp", "{\"level\":2}");
        // Role data is sent in the background, so the test polls until the server has stored the
        // user id, data type and role data joined by spaces.
        HJGame.until(() -> HJGame.server.roles.contains("mi|role levelUp {\"level\":2}"));
    }

    @Test
    public void onDestroyDropsAPendingResult() {
        HJWrapper sdk = game.init("destroy");
        // Parks in 5 ms steps, about 10 s at most, until something is queued on the main looper;
        // calling onDestroy before that point would test nothing.
        for (int i = 0; i < 2000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            LockSupport.parkNanos(5_000_000);
        }
        // onDestroy runs before the looper is drained; an empty results list after idle() shows
        // the queued result was dropped rather than delivered.
        sdk.onDestroy(game.activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.results.isEmpty());
    }

    @Test
    public void failedInitAndLoginsReportTheirCodes() throws Exception {
        // A wrong public key makes init report -1, and re-initialising the same wrapper with the
        // right key gives 0.
        game.initInfo.setHjPublicKey("wrong");
        HJWrapper sdk = game.init("fail");
        game.expect(-1);
        game.initInfo.setHjPublicKey(HJGame.KEY);
        sdk.init(game.activity, game.initInfo, game);
        game.expect(0);
        game.initInfo.setHjPublicKey("wrong");
        sdk.login();
        game.expect(2);
        game.initInfo.setHjPublicKey(HJGame.KEY);
        // For a limited uid, login shows the server's message as a toast and still reports code 2.
        System.setProperty("mi.uid", HJGame.LIMITED_UID);
        sdk.login();
        HJGame.toast("该账号已被限制登录");
        game.expect(2);
        System.setProperty("hj.api", "http://127.0.0.1:1");
        sdk.login();
        game.expect(2);
        // A one-element array lets the handler read the body chosen in the loop, because a lambda
        // may only capture effectively final locals.
        String[] reply = new String[1];
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", exchange -> {
            // The string length is the byte count only because both bodies are ASCII.
            exchange.sendResponseHeaders(200, reply[0].length());
            exchange.getResponseBody().write(reply[0].getBytes());
            exchange.close();
        });
        bare.start();
        System.setProperty("hj.api", "http://127.0.0.1:" + bare.getAddress().getPort());
        // Each body reports success but carries no login fields, and the test expects both to end
        // in code 2.
        for (String body : new String[] {"{\"retCode\":0}", "{\"retCode\":0,\"data\":{}}"}) {
            reply[0] = body;
            sdk.login();
            game.expect(2);
        }
        bare.stop(0);
    }

    @Test
    public void channelLoginCodesGiveTheirResults() {
        HJWrapper sdk = game.init("channel");
        game.expect(0);
        // Each install changes what the next login receives: -12 gives 3, -18006 gives 2 with
        // HJ_ON_GOING, and code 0 with an empty session gives 2.
        TestMiCommplatform.install(-12, null, 0);
        sdk.login();
        game.expect(3);
        TestMiCommplatform.install(-18006, null, 0);
        sdk.login();
        game.expect(2);
        assertEquals(HJResultCode.HJ_ON_GOING.toString(), game.msg);
        TestMiCommplatform.install(0, "", 0);
        sdk.login();
        game.expect(2);
    }

    @Test
    public void onlyAPaidChannelAnswerReportsSuccess() throws Exception {
        // Installed before login, so the login and the first payment both get code 0 from the
        // channel, and only that paid answer yields 10 with an order id.
        TestMiCommplatform.install(0, "session", 0);
        HJWrapper sdk = game.login("paid", "13700000005");
        sdk.pay(HJGame.payInfo());
        game.expect(10);
        assertTrue(new JSONObject(game.data).getString("order_id").length() > 0);
        TestMiCommplatform.install(0, "session", -18005);
        sdk.pay(HJGame.payInfo());
        game.expect(11);
        assertEquals(HJResultCode.PAY_ALREADY.toString(), game.msg);
        // The server answers 500002 for a login_token it never issued, and the test expects 11
        // with PAY_FAILURE.
        user.setToken("expired");
        sdk.pay(HJGame.payInfo());
        game.expect(11);
        assertEquals(HJResultCode.PAY_FAILURE.toString(), game.msg);
    }

    @Test
    public void bindDialogSendsTheCodeCountsDownAndBinds() {
        HJWrapper sdk = game.init("bind");
        game.expect(0);
        sdk.login();
        // Login on a new account opens the bind dialog, and its views are found by resource name.
        Dialog dialog = HJGame.dialog(HJBindMobileDialog.class);
        TextView get = HJGame.view(dialog, "hj_tv_getverifycode");
        // Typed with a plus sign, but the server stores the code under 86_13600000001, so the
        // number is sent in that form.
        HJGame.view(dialog, "hj_et_mobile").setText("+8613600000001");
        get.performClick();
        HJGame.toast(HJResultCode.GET_VERIFICATIONCODE_SUCCESS.toString());
        // Idling the main looper by 1 s moves the countdown from 60 s to 59 s; 60 s more restores
        // the plain label and enables the button.
        assertEquals("获取(60s)", get.getText().toString());
        assertFalse(get.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("获取(59s)", get.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取", get.getText().toString());
        assertTrue(get.isEnabled());
        HJGame.view(dialog, "hj_et_verifycode").setText(HJGame.server.codeSentTo("86_13600000001"));
        HJGame.view(dialog, "hj_tv_bind").performClick();
        HJGame.toast(HJResultCode.BIND_MOBILE_SUCCESS.toString());
        HJGame.dialog(HJActiveDialog.class);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bindDialogChecksItsFieldsAndToastsEachServerCode() {
        // The first account binds 13600000002, so a second account, made by changing mi.uid, finds
        // that number already taken.
        HJWrapper sdk = game.login("bound", "13600000002");
        sdk.logout();
        game.expect(4);
        System.setProperty("mi.uid", "binding");
        sdk.login();
        Dialog dialog = HJGame.dialog(HJBindMobileDialog.class);
        TextView mobile = HJGame.view(dialog, "hj_et_mobile");
        TextView get = HJGame.view(dialog, "hj_tv_getverifycode");
        TextView bind = HJGame.view(dialog, "hj_tv_bind");
        get.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        bind.performClick();
        assertEquals("请输入手机号和验证码", ShadowToast.getTextOfLatestToast());
        mobile.setText("12345");
        get.performClick();
        HJGame.toast(HJResultCode.GET_VERIFICAITIONCODE_MOBILE_INVALID.toString());
        mobile.setText("13600000002");
        get.performClick();
        HJGame.toast(HJResultCode.GET_VERIFICAITIONCODE_MOBILE_BE_BOUND.toString());
        mobile.setText("8613600000003");
        get.performClick();
        HJGame.toast(HJResultCode.GET_VERIFICATIONCODE_SUCCESS.toString());
        // A second request inside the server's 60-second window is refused as too frequent;
        // performClick runs the listener even though the countdown has disabled the button.
        get.performClick();
        HJGame.toast(HJResultCode.GET_VERIFICAITIONCODE_FREQUENT_SMS.toString());
        // A wrong code leaves the stored code in place, so the right one still works further down.
        HJGame.view(dialog, "hj_et_verifycode").setText("wrong");
        bind.performClick();
        HJGame.toast(HJResultCode.BIND_MOBILE_VERIFACATION_INVALID.toString());
        String token = user.getToken();
        // With a token the server never issued, the bind fails; the real token is then restored
        // and the same code is reused.
        user.setToken("expired");
        HJGame.view(dialog, "hj_et_verifycode").setText(HJGame.server.codeSentTo("86_13600000003"));
        bind.performClick();
        HJGame.toast(HJResultCode.BIND_MOBILE_FAILED.toString());
        user.setToken(token);
        bind.performClick();
        HJGame.toast(HJResultCode.BIND_MOBILE_SUCCESS.toString());
        bind.performClick();
        HJGame.toast(HJResultCode.BIND_MOBILE_ACCOUNT_HAS_BOUND.toString());
    }

    @Test
    public void serverAcceptsWhatTheSdkSignsAndRefusesAChangedField() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("package_id", "1001");
        params.put("sign", HJGameUtil.getHJSign(params, HJGame.KEY));
        assertEquals(0, new JSONObject(HJHttpManager.getInstance().post("https://api.example/sdk/init", params)).getInt("retCode"));
        // The old sign stays in params, so changing a signed field makes the server reply 500001.
        params.put("package_id", "1002");
        assertEquals(500001, new JSONObject(HJHttpManager.getInstance().post("https://api.example/sdk/init", params)).getInt("retCode"));
    }
}
