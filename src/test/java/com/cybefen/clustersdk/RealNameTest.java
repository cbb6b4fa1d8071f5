package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.cybefen.clustersdk.utils.IdentifyConfigUtils;
import com.dordadex.user.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 16: real name asked after login and before pay, as the server's strategy says. The SDK's
 * dialog helper is one for the process: one test a JVM.
 */
public class RealNameTest extends SdkTestBase {

    @Test
    public void realNameAfterLoginAndBeforePayThenThePayContinues() throws Exception {
        // login and pay both ask, and the login dialog may be closed
        server.setStrategy(0, 0, 1, 0);
        server.addAccount("erin", "pw");
        startPlugin();
        listen();
        // Login consults the identify config, so it must have loaded before logging in.
        await(() -> IdentifyConfigUtils.getIdentifyConfig() != null);
        passwordLogin("erin", "pw");
        DialogFragment identify = dialog(game, "IdentifyDialog");
        // The close button shows because the strategy lets the login dialog be closed.
        assertEquals(View.VISIBLE, identify.getView().findViewById(R.id.iv_dialog_close).getVisibility());
        click(identify.getView(), R.id.iv_dialog_close);

        // the game's activity is made anew before the pay: the pay's real name asks over the new one
        replaceGame();
        // The listener is registered again, on the new activity.
        listen();
        idleFor(2);
        plugin.pay(payInfo("600"));
        // Waits for a new IdentifyDialog, not the one closed after login.
        await(() -> game.getFragmentManager().findFragmentByTag("IdentifyDialog") != identify
                && game.getFragmentManager().findFragmentByTag("IdentifyDialog") != null);
        View payIdentify = dialog(game, "IdentifyDialog").getView();
        assertTrue(((TextView) payIdentify.findViewById(R.id.tv_normal_tip)).getText().toString().contains("付费"));
        type(payIdentify, R.id.et_dialog_certify_input_real_name, "张三");
        click(payIdentify, R.id.btn_dialog_certify_confirm);
        // An empty ID number is refused at once, with no request.
        assertEquals("身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        type(payIdentify, R.id.et_dialog_certify_input_id_num, "1101011990");
        click(payIdentify, R.id.btn_dialog_certify_confirm);
        // This toast comes only after a round trip, so the test awaits it rather than asserting at
        // once.
        await(() -> "身份信息有误".equals(ShadowToast.getTextOfLatestToast()));
        type(payIdentify, R.id.et_dialog_certify_input_id_num, "11010119900307123X");
        click(payIdentify, R.id.btn_dialog_certify_confirm);
        await(() -> events.contains("identified true"));
        assertTrue(server.account("erin").authenticated);
        assertTrue(UserUtils.getVerifyState());
        // After identification the pay goes on to its own dialog.
        dialog(game, "PayObtainDialog");
    }
}
