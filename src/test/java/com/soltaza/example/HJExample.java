package com.soltaza.example;

import com.soltaza.HJGame;
import com.soltaza.wrapper.bean.HJPayInfo;
import com.soltaza.wrapper.dialog.HJActiveDialog;
import com.soltaza.wrapper.imp.HJWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the SDK as a game does, against the HJ server stand-in, and prints every result:
 * mvn -B test -Dtest=HJExample
 */
@RunWith(RobolectricTestRunner.class)
public class HJExample {

    @Test
    public void play() throws Exception {
        HJGame game = new HJGame();
        HJWrapper sdk = game.init("10086");
        game.next();

        sdk.login();
        game.bind("13800138000");
        HJGame.view(HJGame.dialog(HJActiveDialog.class), "close").performClick();
        game.next();

        HJPayInfo payInfo = new HJPayInfo();
        payInfo.setCpOrderId("cp-0001");
        payInfo.setProductName("60钻石");
        payInfo.setMoneyAmount(6);
        payInfo.setPayExt("server=1");
        sdk.pay(payInfo);
        game.next();

        sdk.submitRoleData(game.activity, "enterServer", "{\"role_id\":\"r1\",\"role_name\":\"勇者\",\"role_level\":1}");
        HJGame.until(() -> !HJGame.server.roles.isEmpty());

        sdk.switchAccount();
        game.next();
        sdk.exitGame();
        game.next();
    }
}
