package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.cybefen.clustersdk.utils.IdentifyConfigUtils;

import org.junit.Test;

/**
 * The real-name routing of a pay: over a minor's limit, or from a verified user, whatever the
 * strategy asks. The SDK's dialog helper keeps the first activity: one test a JVM.
 */
public class PayRoutingTest extends SdkTestBase {

    private void pay() throws Exception {
        idleFor(2);
        plugin.pay(payInfo("600"));
    }

    @Test
    public void aMinorsLimitStopsThePayAndAVerifiedUserIsNotAskedAgain() throws Exception {
        server.setStrategy(0, 1, 1, 0);
        server.addAccount("hal", "pw").authenticated = true;
        startPlugin();
        await(() -> IdentifyConfigUtils.getIdentifyConfig() != null);
        passwordLogin("hal", "pw");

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
        dialog(game, "PayObtainDialog");
        assertNull(game.getFragmentManager().findFragmentByTag("IdentifyDialog"));
    }
}
