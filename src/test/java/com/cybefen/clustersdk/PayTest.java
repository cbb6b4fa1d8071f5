package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/** Job 14: the plug-in's pay and the pay dialog's choices. The SDK's pay state is one for the process: one pay test a JVM. */
public class PayTest extends SdkTestBase {

    /**
     * Makes an activity answer the alipays: scheme, so the SDK finds the Alipay app present.
     */
    private void alipayInstalled() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.alipay.standin";
        alipay.activityInfo.name = "PayActivity";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
    }

    @Test
    public void payByAlipayAppOrWeChatQrAndDropADoubleTap() throws Exception {
        alipayInstalled();
        server.addAccount("alice", "pw1");
        startPlugin();
        listen();
        passwordLogin("alice", "pw1");
        idleFor(2);
        // Two pays at once give only one order and one dialog.
        plugin.pay(payInfo("600"));
        plugin.pay(payInfo("600"));
        DialogFragment dialog = dialog(game, "PayObtainDialog");
        assertEquals(1, server.orders().size());
        assertEquals("600", server.orders().get(0).amount);

        // the stand-in answers unpaid first: the game hears the cancel
        click(dialog.getView(), R.id.tv_dialog_pay_obtain_ali);
        await(() -> events.contains("payFail 取消支付"));

        idleFor(2);
        plugin.pay(payInfo("600"));
        dialog = dialog(game, "PayObtainDialog");
        // Set only around this pay; finally restores 6001 so a failed wait can't leave the setting
        // for later pays.
        PayTask.setResultStatus("9000");
        try {
            click(dialog.getView(), R.id.tv_dialog_pay_obtain_ali);
            await(() -> events.contains("paid 1"));
        } finally {
            PayTask.setResultStatus("6001");
        }

        // the game's activity is made anew: the next pay's screens show over the new one
        replaceGame();
        // without the WeChat app, its QR page opens for the order
        idleFor(2);
        plugin.pay(payInfo("650"));
        // The last progress dialog shown, this pay's, must be built on the new activity.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get();
        assertSame(game, ((ContextWrapper) progress.getContext()).getBaseContext());
        // Third order: one from each earlier pay and one from this pay.
        await(() -> server.orders().size() == 3);
        dialog = dialog(game, "PayObtainDialog");
        click(dialog.getView(), R.id.tv_dialog_pay_obtain_wx);
        DialogFragment qr = dialog(game, "PayQrCodeDialog");
        WebView page = qr.getView().findViewById(R.id.wv_pay_qr_code);
        await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // the QR page gets the order's URL whole, as one encoded value
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("?url=" + Uri.encode(server.base() + "/qr/sdk/v1/wx/scan?fs_number=" + server.orders().get(2).number)));
    }

}
