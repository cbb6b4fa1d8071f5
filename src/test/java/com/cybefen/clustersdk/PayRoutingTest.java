package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.cybefen.clustersdk.utils.IdentifyConfigUtils;

import org.junit.Test;

/**
 * The real-name routing of a pay: over a minor's limit, from an unverified user when the
 * strategy asks at pay, and from a verified user. The SDK's dialog helper is one for the
 * process: one test a JVM.
 */
public class PayRoutingTest extends SdkTestBase {

    /**
     * Each pay follows two idle seconds; a pay made right after another is dropped.
     */
    private void pay() throws Exception {
        idleFor(2);
        plugin.pay(payInfo("600"));
    }

    @Test
    public void aMinorsLimitStopsThePayAndPayTimeRealNameCannotBeClosedNorAskedAgain() throws Exception {
        // real name is not mandatory and not asked at login, but required at pay
        server.setStrategy(0, 1, 1, 0);
        server.addAccount("hal", "pw");
        startPlugin();
        // Waits for the strategy to load before logging in, so both the login and the pay follow
        // it.
        await(() -> IdentifyConfigUtils.getIdentifyConfig() != null);
        passwordLogin("hal", "pw");

        // Over the minor's limit, the pay stops at the minor dialog with a single button, and no
        // pay dialog follows.
        server.setPayType("pay_limit");
        pay();
        DialogFragment minority = dialog(game, "MinorityDialog");
        View view = minority.getView();
        assertEquals("确定", ((TextView) view.findViewById(R.id.btn_operator)).getText().toString());
        click(view, R.id.btn_operator);
        idleFor(1);
        assertNull(game.getFragmentManager().findFragmentByTag("PayObtainDialog"));

        server.setPayType("normal");
        pay();
        View identify = dialog(game, "IdentifyDialog").getView();
        // The close icon is hidden, so the pay-time identity check can't be skipped.
        assertEquals(View.INVISIBLE, identify.findViewById(R.id.iv_dialog_close).getVisibility());
        type(identify, R.id.et_dialog_certify_input_real_name, "张三");
        type(identify, R.id.et_dialog_certify_input_id_num, "11010119900307123X");
        click(identify, R.id.btn_dialog_certify_confirm);
        // Verification leads on to the pay dialog; closing that dialog leaves no identify dialog
        // behind.
        click(dialog(game, "PayObtainDialog").getView(), R.id.iv_dialog_payobtain_layout_close);
        assertNull(game.getFragmentManager().findFragmentByTag("IdentifyDialog"));

        // now verified: the next pay is not asked again
        pay();
        dialog(game, "PayObtainDialog");
        assertNull(game.getFragmentManager().findFragmentByTag("IdentifyDialog"));
    }
}
