package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.dordadex.ui.pay.PayWebView;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.Utils;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.TreeMap;

/** Job 26: the H5 pay page, its calls delivered the way the page makes them. */
public class PayWebViewTest extends SdkTestBase {
    /**
     * Must be set to the page's bridge view before call() runs, since call() reads this view's
     * client and last loaded URL.
     */
    private BridgeWebView web;

    /** The page calls a handler and reads the answer that comes back to it. */
    private JSONObject call(String handler, String data) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The callback id 7 is checked again on the answer, so the reply must echo the id sent;
        // the data is URI-encoded so JSON braces and quotes survive the query string.
        client.shouldOverrideUrlLoading(web, "jsbridge://" + handler + "?callbackId=7&data=" + Uri.encode(data));
        String answer = shadowOf(web).getLastLoadedUrl();
        // The answer is a script call; the text between its first '(' and last ')' is its argument
        // list, wrapped in brackets so it parses as a JSON array whose first element is the id and
        // whose second is the answer.
        JSONArray args = new JSONArray("[" + answer.substring(answer.indexOf('(') + 1, answer.lastIndexOf(')')) + "]");
        assertEquals("7", args.getString(0));
        return new JSONObject(args.getString(1));
    }

    @Test
    public void thePageGetsHeadersAndSignatureAndIsRemovedOnCloseOrWalletLink() throws Exception {
        server.addAccount("alice", "pw1");
        startPlugin();
        passwordLogin("alice", "pw1");
        FrameLayout root = new FrameLayout(game);
        ProgressDialog progress = new ProgressDialog(game);
        // Shown before loading so the test can later see the first headers answer dismiss it.
        progress.show();
        PayWebView page = PayWebView.getInstance();
        page.initAndLoad(root, "FS10001", "6.00", "60 gems", true, progress);
        root.addView(page.container);
        web = page.container.findViewById(R.id.pay_web_view);
        assertEquals("https://api.paysdk.example/#/sponsor", shadowOf(web).getLastLoadedUrl());

        JSONObject headers = call("getHeaders", "");
        assertEquals(UserUtils.getAuth(), headers.getString("Authorization"));
        assertTrue(headers.getString("Authorization").startsWith("Bearer "));
        assertTrue(headers.getString("Header").contains("\"device_id\""));
        assertEquals("FS10001", headers.getString("TransactionNumber"));
        assertEquals("6.00", headers.getString("TransactionValue"));
        assertEquals("60 gems", headers.getString("TransactionName"));
        // Answering the headers request also hides the progress dialog passed to initAndLoad.
        assertFalse(progress.isShowing());

        // "other" is sent, but the expected signature is built from fs_type and fs_number alone,
        // so keys outside those two are not signed.
        JSONObject sign = call("getSign", "{\"fs_type\":\"wx\",\"fs_number\":\"FS10001\",\"other\":\"x\"}");
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("fs_type", "wx");
        signed.put("fs_number", "FS10001");
        assertEquals("wx", sign.getString("fs_type"));
        assertEquals("FS10001", sign.getString("fs_number"));
        assertEquals(Utils.encryptPaySign(signed), sign.getString("sign"));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "jsbridge://closeTransactionPage?callbackId=8");
        // The close call takes the container out of the root layout.
        assertEquals(-1, root.indexOfChild(page.container));

        // Put back so the wallet link can be seen removing it a second time.
        root.addView(page.container);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        Intent wallet = shadowOf(game).getNextStartedActivity();
        assertEquals("weixin://wap/pay?prepayid=1", wallet.getDataString());
        assertEquals(-1, root.indexOfChild(page.container));
    }
}
