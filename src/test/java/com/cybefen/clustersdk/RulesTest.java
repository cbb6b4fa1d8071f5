/*
 * Checks the rules the flows rest on with small setups: login and logout answers routed to
 * success, error or login-check callbacks, the pay signature's field coverage, fen shown as yuan
 * in the pay dialog, the pager adapter's page removal, and the order and listing of saved
 * accounts. A local HTTP server returning one fixed body takes over the sdk.server property for
 * the answer checks, so each one is stopped once its callbacks are heard.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.LzyResponse;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.http.update.bean.VerifyingLoginResult;
import com.dordadex.ui.pay.PayObtainDialog;
import com.dordadex.ui.pay.PayParams;
import com.dordadex.user.UserUtils;
import com.dordadex.utils.SPUtils;
import com.dordadex.utils.Utils;
import com.dordadex.view.ClickableTextView;
import com.dordadex.view.viewpager.CommonViewPagerAdapter;
import com.lzy.okgo.model.Response;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rules the jobs rest on: answer mapping, the pay signature, amounts shown, saved accounts. */
public class RulesTest extends SdkTestBase {

    /** A server that answers every request with one body and header, to reach each answer branch. */
    private HttpServer answering(String body, String auth) throws Exception {
        // Port 0 lets the system pick a free port; the real one is read back for the property.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // A null auth sends no Authorization header; the success case passes one because
            // UserUtils.getAuth() then reports that value.
            if (auth != null) exchange.getResponseHeaders().add("Authorization", auth);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        http.start();
        // Set after start so the SDK's next requests go here instead of the base class's server.
        System.setProperty("sdk.server", "http://127.0.0.1:" + http.getAddress().getPort());
        return http;
    }

    private List<String> login(String body, String auth) throws Exception {
        HttpServer http = answering(body, auth);
        // Copy-on-write because callbacks may append from another thread while await reads the
        // list.
        List<String> heard = new CopyOnWriteArrayList<>();
        try {
            HttpManager.userLogin("a", "b", new JsonCallback<LzyResponse<LoginResultBean>>() {
                @Override
                public void onSuccess(Response<LzyResponse<LoginResultBean>> response) {
                    heard.add("success " + response.body().data.getSlug() + " " + UserUtils.getAuth());
                }

                @Override
                public void onError(String message, int code) {
                    heard.add("error " + code + " " + message);
                }

                @Override
                public void onLoginException(VerifyingLoginResult result) {
                    heard.add("check " + result.getType() + " " + result.getUsers().size());
                }

                @Override
                public void onFinish() {
                    heard.add("finish");
                }
            });
            // onFinish follows every outcome, so waiting for it covers success, error and login
            // check alike.
            await(() -> heard.contains("finish"));
        } finally {
            // Stopped in finally so a failed wait doesn't leave the port open.
            http.stop(0);
        }
        return heard;
    }

    @Test
    public void answersReachSuccessErrorOrLoginCheck() throws Exception {
        startPlugin();
        assertEquals("[success u9 Bearer t9, finish]",
                login("{\"code\":0,\"message\":\"ok\",\"data\":{\"slug\":\"u9\"}}", "Bearer t9").toString());
        assertEquals("[error -100 ip blocked, finish]",
                login("{\"code\":-100,\"message\":\"ip blocked\",\"data\":null}", null).toString());
        // Code 1001 goes to onLoginException with the type and the one user from data.
        assertEquals("[check check_by_login 1, finish]", login("{\"code\":1001,\"message\":\"check\",\"data\":"
                + "{\"type\":\"check_by_login\",\"access_token\":\"t\",\"users\":[{\"slug\":\"s\"}]}}", null).toString());

        // The logout answer has no data field, yet its error branch still gets the code and
        // message.
        HttpServer http = answering("{\"code\":-101,\"message\":\"device blocked\"}", null);
        List<String> heard = new CopyOnWriteArrayList<>();
        HttpManager.logout(new JsonCallback<SimpleResponse>() {
            @Override
            public void onSuccess(Response<SimpleResponse> response) {
                heard.add("success");
            }

            @Override
            public void onError(String message, int code) {
                heard.add("error " + code + " " + message);
            }
        });
        // No onFinish is overridden here, so the wait is for the first callback.
        await(() -> !heard.isEmpty());
        http.stop(0);
        assertEquals("[error -101 device blocked]", heard.toString());

        // nothing listens there any more: a network failure
        List<String> failed = login("", null);
        // An empty body gives error -1 then finish; only the prefix is checked, since the message
        // after the code is not fixed here.
        assertEquals("finish", failed.get(1));
        assertTrue(failed.get(0).startsWith("error -1 "));
    }

    @Test
    public void paySignatureCoversTheFieldsButExtendDataAndEmptyOnes() throws Exception {
        startPlugin();
        TreeMap<String, String> order = new TreeMap<>();
        order.put("game_fs_num", "g1");
        order.put("fs_value", "600");
        order.put("role_name", "Hero");
        order.put("extend_data", "x");
        String sign = Utils.encryptPaySign(new TreeMap<>(order));
        // The signature is 32 characters long.
        assertEquals(32, sign.length());

        TreeMap<String, String> changed = new TreeMap<>(order);
        changed.put("extend_data", "another");
        changed.put("callback_url", "");
        // A different extend_data and an added empty callback_url leave the signature unchanged,
        // so both are left out of it; a changed fs_value changes it.
        assertEquals(sign, Utils.encryptPaySign(changed));
        changed.put("fs_value", "601");
        assertNotEquals(sign, Utils.encryptPaySign(changed));

        // The saved game_id enters the signature: the same order signs differently once it is
        // 1002.
        SPUtils.put(app(), "game_id", "1002");
        assertNotEquals(sign, Utils.encryptPaySign(new TreeMap<>(order)));
    }

    /**
     * Shows the pay dialog for an amount in fen and returns its amount text, or "closed" when the
     * dialog refused the amount and is no longer added.
     */
    private String shownAmount(String fen) {
        PayParams params = new PayParams();
        params.setAmount(fen);
        params.setOrderNo("FS1");
        params.setProductName("gems");
        params.setRoleName("Hero");
        params.setServerName("S1");
        PayObtainDialog dialog = new PayObtainDialog();
        dialog.show(game.getFragmentManager(), params);
        // One idle second lets the show and any refusal run.
        idleFor(1);
        if (!dialog.isAdded()) return "closed";
        String shown = ((TextView) dialog.getView().findViewById(R.id.tv_dialog_payobtain_layout_paymoney)).getText().toString();
        // Allowing state loss lets the next call show a fresh dialog straight away.
        dialog.dismissAllowingStateLoss();
        return shown;
    }

    @Test
    public void payDialogShowsFenAsYuanAndRefusesBadAmounts() throws Exception {
        startPlugin();
        // Fen divided by 100 with trailing zeros dropped: 600 gives "¥ 6", 650 gives "¥ 6.5", 99
        // gives "¥ 0.99".
        assertEquals("¥ 6", shownAmount("600"));
        assertEquals("¥ 6.5", shownAmount("650"));
        assertEquals("¥ 0.99", shownAmount("99"));
        // A non-integer fen amount closes the dialog with a toast naming the amount; zero closes
        // it with a toast of its own.
        assertEquals("closed", shownAmount("6.5"));
        assertEquals("金额（6.5）有误", ShadowToast.getTextOfLatestToast());
        assertEquals("closed", shownAmount("0"));
        assertEquals("金额（0）小于等于0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pagesAreRemovedAsAddedAndTextMadeInCodeIsStyled() throws Exception {
        startPlugin();
        View first = new View(app());
        View second = new View(app());
        CommonViewPagerAdapter adapter = new CommonViewPagerAdapter(new ArrayList<>(Arrays.asList(first, second)));
        FrameLayout pager = new FrameLayout(app());
        // Both pages are instantiated so the pager holds two children.
        Object firstPage = adapter.instantiateItem(pager, 0);
        adapter.instantiateItem(pager, 1);
        // The list now holds only the second view, yet destroying position 0 with the first page's
        // object must remove the first view, not whatever position 0 holds now.
        adapter.setDatas(new ArrayList<>(Collections.singletonList(second)));
        adapter.destroyItem(pager, 0, firstPage);
        assertEquals(1, pager.getChildCount());
        assertSame(second, pager.getChildAt(0));

        ClickableTextView text = new ClickableTextView(app());
        // The span from 0 to 5 covers "alice"; with a null click handler the text stays exactly as
        // given.
        text.setTextStyleAndClickableSpan(0, 5, null, "alice 正在登录中......");
        assertEquals("alice 正在登录中......", text.getText().toString());
    }

    @Test
    public void savedAccountsAreOfferedMostRecentFirstWithoutTheCurrentOne() throws Exception {
        startPlugin();
        // a2 is saved twice; its second save moves it up instead of adding a duplicate.
        for (String name : new String[]{"a1", "a2", "a3", "a2", "a4", "a5"}) {
            UserUtils.saveUserPwd(name, "pw-" + name);
        }
        // Newest first: a5, a4, then a2 from its repeat, then a3 and a1.
        assertEquals("[a5, a4, a2, a3, a1]", UserUtils.getAllSaveUserInfo().getUsernameInfo().toString());
        // Clearing the returned list leaves the stored accounts alone: the next read still has
        // five.
        UserUtils.getAllSaveUserInfo().getUsernameInfo().clear();
        assertEquals(5, UserUtils.getAllSaveUserInfo().getUsernameInfo().size());

        DialogFragment dialog = dialog(login(), "AccountObtainDialog");
        View page = page(dialog);
        // The newest account fills the name field.
        assertEquals("a5", ((TextView) page.findViewById(R.id.et_dialog_loginlayout_input_username)).getText().toString());
        click(page, R.id.iv_dialog_loginlayout_more_userinfocatch);
        ListView others = page.findViewById(R.id.lv_dialog_loginlayout_more_userinfocatch);
        assertEquals(View.VISIBLE, others.getVisibility());
        // The opened list holds three entries, starting with a4, the newest after a5, which
        // already fills the field.
        assertEquals(3, others.getAdapter().getCount());
        assertEquals("a4", others.getAdapter().getItem(0));
        // Picking position 1 fills in a2 with its saved password and closes the list.
        others.performItemClick(null, 1, 1);
        assertEquals("a2", ((TextView) page.findViewById(R.id.et_dialog_loginlayout_input_username)).getText().toString());
        assertEquals("pw-a2", ((TextView) page.findViewById(R.id.et_dialog_loginlayout_inputpwd)).getText().toString());
        assertEquals(View.GONE, others.getVisibility());
    }
}
