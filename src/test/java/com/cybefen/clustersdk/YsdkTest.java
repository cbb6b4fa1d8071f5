package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 25: a game whose package name holds "tencent" logs in and pays through YSDK. One test a JVM. */
@Config(application = YsdkTest.TencentGame.class)
public class YsdkTest extends SdkTestBase {

    /**
     * Only the package name is overridden, and it contains "tencent".
     */
    public static class TencentGame extends Application {
        @Override
        public String getPackageName() {
            return "com.tencent.tmgp.standin";
        }
    }

    @Test
    public void loginWithQqThenPayByRechargeOrBalance() throws Exception {
        startPlugin();
        listen();
        plugin.login(game);
        idleFor(2);
        DialogFragment choice = dialog(game, "YsdkLoginDialog");
        ViewGroup buttons = (ViewGroup) choice.getView();
        buttons.getChildAt(1).performClick();
        // The second button is WeChat, and on this device it only gives a toast saying WeChat is
        // not installed.
        assertEquals("未安装微信，请安装后再试", ShadowToast.getTextOfLatestToast());
        // the player cancels the QQ login: the game hears of it
        YSDKApi.setLoginCancelled(true);
        // The finally block turns cancellation off again even if the click throws, so the next
        // login attempt can succeed.
        try {
            buttons.getChildAt(0).performClick();
        } finally {
            YSDKApi.setLoginCancelled(false);
        }
        // After a cancelled login the game gets "loginFail" and the choice dialog is closed.
        await(() -> events.contains("loginFail") && !choice.isAdded());
        plugin.login(game);
        idleFor(2);
        // A second login call shows the same dialog object again, so the buttons found earlier
        // stay usable.
        await(choice::isAdded);
        buttons.getChildAt(0).performClick();
        await(() -> events.stream().anyMatch(e -> e.startsWith("login u")));
        assertFalse(choice.isAdded());
        // A successful QQ login is exchanged with the SDK server at /v1/login/yyb.
        assertTrue(server.requests.contains("/v1/login/yyb"));

        // the stand-in's recharge answers unpaid
        idleFor(2);
        plugin.pay(payInfo("600"));
        // An unpaid recharge reaches the game as a payment failure reading "用户取消支付" (user
        // cancelled payment), and the order stays unpaid.
        await(() -> events.contains("payFail 用户取消支付"));
        assertFalse(server.orders().get(0).paid);

        YSDKApi.setRechargePaid(true);
        try {
            idleFor(2);
            plugin.pay(payInfo("600"));
            await(() -> server.orders().size() == 2 && server.orders().get(1).paid);
            // Exactly one "paid 1" event must arrive for the second order.
            await(() -> events.stream().filter(e -> e.equals("paid 1")).count() == 1);
        } finally {
            YSDKApi.setRechargePaid(false);
        }

        // a balance that covers the price is offered instead of a recharge
        server.setBalance(60);
        idleFor(30);
        plugin.pay(payInfo("600"));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("余额"));
        AlertDialog balance = ShadowAlertDialog.getLatestAlertDialog();
        // The server's balance of 60 is shown as "余额：6.00元" (balance: 6.00 yuan). Confirming pays
        // the third order from that balance, with no recharge.
        assertEquals("余额：6.00元", shadowOf(balance).getMessage().toString());
        balance.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> server.orders().size() == 3 && server.orders().get(2).paid);
    }
}
