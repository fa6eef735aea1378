package com.soltaza.example;

import com.soltaza.HJGame;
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
        HJWrapper sdk = game.login("10086", "13800138000");

        sdk.pay(HJGame.payInfo());
        game.expect(12);

        sdk.submitRoleData(game.activity, "enterServer", "{\"role_id\":\"r1\",\"role_name\":\"勇者\",\"role_level\":1}");
        HJGame.until(() -> !HJGame.server.roles.isEmpty());

        sdk.switchAccount();
        game.expect(4);
        sdk.exitGame();
        game.expect(7);
    }
}
