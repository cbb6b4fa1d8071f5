/*
 * Drives the login dialog page by page through its flows: password, SMS and guest login, phone
 * registration, password reset, the sub-account checks the server can require after a password
 * login, the account-upgrade pages, and the agreement and delete-account screens. Each flow opens
 * through openLoginDialog, which keeps the hosting activity and the dialog in fields. page(dialog)
 * is read again after clicks that change the dialog's page. A login counts only when the channel
 * manager reports code 1 and the uid in the plug-in's login data equals the expected account's
 * slug.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.ui.accountobtain.UserProtocol;
import com.qq.gdt.action.GDTAction;
import com.talvalio.sdk.manager.ChannelSdkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/** Jobs 4 to 11: the login dialog's pages, from the plug-in's login call. */
public class LoginDialogTest extends SdkTestBase {
    /**
     * Set for each test by openLoginDialog or by the agreement and delete-account tests. Later
     * page(dialog) calls and the lookup of RemoveAccountConfirmDialog on screen read these fields.
     */
    private DialogFragment dialog;
    private Activity screen;

    private View openLoginDialog() throws Exception {
        // Reports code 0 first, so a code 1 left in the shared manager from earlier in the JVM
        // cannot make awaitLogin pass before this login finishes.
        ChannelSdkManager.getInstance().onChannelLogined(0, null, null);
        startPlugin();
        screen = login();
        dialog = dialog(screen, "AccountObtainDialog");
        return page(dialog);
    }

    private void awaitLogin(String slug) throws Exception {
        // Also checks the uid against the slug, so logging in as the wrong account fails even
        // though the code is 1.
        await(() -> ChannelSdkManager.getInstance().getLastCode() == 1);
        assertEquals(slug, plugin.getLoginData().getString("uid"));
    }

    private String requestSms(View page, String phone) {
        // The phone must already be typed on the page. The method waits until the server has
        // issued a code for that number and returns it.
        click(page, R.id.btn_getyzm);
        await(() -> server.smsCode(phone) != null);
        return server.smsCode(phone);
    }

    @Test
    public void accountPasswordLogin() throws Exception {
        SdkServer.Account alice = server.addAccount("alice", "pw1");
        View page = openLoginDialog();
        click(page, R.id.btn_dialog_loginlayout_login);
        // Empty fields are rejected without a request, so this toast is read at once; the
        // wrong-password toast needs await because it follows a server round trip.
        assertEquals("账号密码不能为空", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_dialog_loginlayout_input_username, "alice");
        type(page, R.id.et_dialog_loginlayout_inputpwd, "wrong");
        click(page, R.id.btn_dialog_loginlayout_login);
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(page, R.id.et_dialog_loginlayout_inputpwd, "pw1");
        click(page, R.id.btn_dialog_loginlayout_login);
        awaitLogin(alice.slug);
        assertTrue(plugin.getLoginData().getString("token").startsWith("Bearer "));
    }

    @Test
    public void phoneSmsLogin() throws Exception {
        SdkServer.Account bob = server.addAccount("bob", "pw");
        bob.tel = "13800000001";
        click(openLoginDialog(), R.id.tv_dialog_loginlayout_phonelogin);
        View page = page(dialog);
        type(page, R.id.et_dialog_phoneloginlayout_input_phone, "13800000001");
        String code = requestSms(page, "13800000001");
        click(page, R.id.btn_dialog_phoneloginlayout_phonelogin);
        // A code requested but not typed is refused with a toast before any login request is made.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_dialog_phoneloginlayout_input_smscode, code);
        click(page, R.id.btn_dialog_phoneloginlayout_phonelogin);
        awaitLogin(bob.slug);
    }

    @Test
    public void phoneRegistration() throws Exception {
        click(openLoginDialog(), R.id.tv_dialog_loginlayout_phoneregiest);
        View page = page(dialog);
        type(page, R.id.et_dialog_regiestlayout_input_phone, "13900000002");
        type(page, R.id.et_dialog_regiestlayout_input_pwd, "newpw");
        type(page, R.id.et_dialog_regiestlayout_input_smscode, requestSms(page, "13900000002"));
        ((CheckBox) page.findViewById(R.id.cb_dialog_ykregiest_user_protocol)).setChecked(false);
        click(page, R.id.btn_dialog_regiestlayout_regiest);
        assertEquals("请先同意用户协议及隐私协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) page.findViewById(R.id.cb_dialog_ykregiest_user_protocol)).setChecked(true);
        click(page, R.id.btn_dialog_regiestlayout_regiest);
        // The account is created on the server under the phone number, and its slug is what
        // awaitLogin expects.
        await(() -> server.account("13900000002") != null);
        awaitLogin(server.account("13900000002").slug);
        assertEquals("13900000002", server.account("13900000002").tel);
        assertTrue(GDTAction.EVENTS.contains("REGISTER"));
    }

    @Test
    public void guestRegistration() throws Exception {
        click(openLoginDialog(), R.id.tv_dialog_loginlayout_ykregiest);
        // The generated guest name, which starts with yk, is read only after its field exists on
        // the page.
        await(() -> page(dialog).findViewById(R.id.et_dialog_ykregiest_input_account) != null);
        View page = page(dialog);
        String account = ((TextView) page.findViewById(R.id.et_dialog_ykregiest_input_account)).getText().toString();
        assertTrue(account.startsWith("yk"));
        click(page, R.id.btn_dialog_ykregiest_regiest);
        await(() -> server.account(account) != null);
        awaitLogin(server.account(account).slug);
        // After the guest login, the dialog shows a success page with the generated account and
        // the password the server holds for it, neither of which the player typed.
        View tip = page(dialog);
        assertEquals(account, ((TextView) tip.findViewById(R.id.tv_dialog_register_success_account)).getText().toString());
        assertEquals(server.account(account).password,
                ((TextView) tip.findViewById(R.id.tv_dialog_register_success_pwd)).getText().toString());
        assertTrue(GDTAction.EVENTS.contains("REGISTER"));
    }

    @Test
    public void forgotPasswordResetsItOnTheServer() throws Exception {
        SdkServer.Account dan = server.addAccount("dan", "old");
        dan.tel = "13700000003";
        click(openLoginDialog(), R.id.tv_dialog_loginlayout_forgetpwd);
        click(page(dialog), R.id.tv_dialog_forget_pwd_find_pwd);
        View page = page(dialog);
        type(page, R.id.et_dialog_forgetpwdlayout_input_phone, "13700000003");
        // Submitting without a code fails locally; a reset needs the phone, the code and the new
        // password on one page.
        click(page, R.id.btn_dialog_resetpwdlayout_resetpwd);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(page, R.id.et_dialog_forgetpwdlayout_input_smscode, requestSms(page, "13700000003"));
        type(page, R.id.et_dialog_resetpwdlayout_input_newpwd, "fresh");
        click(page, R.id.btn_dialog_resetpwdlayout_resetpwd);
        // The server's record changes first; the dialog then returns to the login page, where only
        // the new password works.
        await(() -> "fresh".equals(dan.password));
        await(() -> page(dialog).findViewById(R.id.btn_dialog_loginlayout_login) != null);
        View login = page(dialog);
        type(login, R.id.et_dialog_loginlayout_input_username, "dan");
        type(login, R.id.et_dialog_loginlayout_inputpwd, "fresh");
        click(login, R.id.btn_dialog_loginlayout_login);
        awaitLogin(dan.slug);
    }

    @Test
    public void subAccountCheckLogsInAsTheVerifiedAccount() throws Exception {
        server.addAccount("carol", "pw");
        SdkServer.Account verified = server.addAccount("carol_a", "a");
        verified.authenticated = true;
        SdkServer.Account other = server.addAccount("carol_b", "b");
        // Makes the server answer carol's password login with a check of the given kind over the
        // listed sub-accounts: carol_a is already verified, carol_b is not.
        server.requireCheck("carol", "check_by_account", verified, other);
        View page = openLoginDialog();
        type(page, R.id.et_dialog_loginlayout_input_username, "carol");
        type(page, R.id.et_dialog_loginlayout_inputpwd, "pw");
        click(page, R.id.btn_dialog_loginlayout_login);
        await(() -> page(dialog).findViewById(R.id.lv_sub_account) != null);
        View select = page(dialog);
        assertEquals("提示1", ((TextView) select.findViewById(R.id.tv_msg)).getText().toString());
        // the first account still to verify is chosen; it is verified by its password
        click(select, R.id.btn_verify_account);
        // carol_b is checked by password: a wrong one shows the server's error, and the right one
        // logs in as carol_b and marks it verified.
        View verify = page(dialog);
        type(verify, R.id.et_password, "wrong");
        click(verify, R.id.btn_verify);
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.et_password, "b");
        click(verify, R.id.btn_verify);
        awaitLogin(other.slug);
        assertTrue(other.authenticated);
    }

    /**
     * Only submits; it waits for nothing, because these logins lead to check pages rather than
     * straight into the game.
     */
    private void loginAs(String name, String password) throws Exception {
        View page = openLoginDialog();
        type(page, R.id.et_dialog_loginlayout_input_username, name);
        type(page, R.id.et_dialog_loginlayout_inputpwd, password);
        click(page, R.id.btn_dialog_loginlayout_login);
    }

    @Test
    public void aSubAccountThatIsNotMineIsRemovedAndTheVerifiedOneEntersTheGame() throws Exception {
        server.addAccount("carol", "pw");
        SdkServer.Account verified = server.addAccount("carol_a", "a");
        verified.authenticated = true;
        SdkServer.Account other = server.addAccount("carol_b", "b");
        server.requireCheck("carol", "check_by_login", verified, other);
        loginAs("carol", "pw");
        await(() -> page(dialog).findViewById(R.id.lv_sub_account) != null);
        ListView list = page(dialog).findViewById(R.id.lv_sub_account);
        // Row 1 is carol_b. Removing it asks for confirmation, then sends the not-me request and
        // leaves only carol_a in the list.
        click(list.getAdapter().getView(1, null, list), R.id.iv_remove);
        click(dialog(screen, "RemoveAccountConfirmDialog").getView(), R.id.btn_confirm);
        await(() -> list.getAdapter().getCount() == 1);
        assertTrue(server.requests.contains("/sdk/v1/login/not/me"));
        // Selecting the remaining verified row and pressing verify enters the game as carol_a with
        // no further check.
        click(list.getAdapter().getView(0, null, list), R.id.parent);
        click(page(dialog), R.id.btn_verify_account);
        awaitLogin(verified.slug);
    }

    @Test
    public void aSubAccountWithAPhoneIsVerifiedBySms() throws Exception {
        server.addAccount("ivy", "pw");
        SdkServer.Account phone = server.addAccount("ivy_t", "t");
        phone.tel = "13500000005";
        server.requireCheck("ivy", "check_by_account", phone);
        loginAs("ivy", "pw");
        await(() -> page(dialog).findViewById(R.id.lv_sub_account) != null);
        click(page(dialog), R.id.btn_verify_account);
        View verify = page(dialog);
        // A sub-account that has a phone is checked by SMS, with its number filled in; the
        // appended 0 makes the code wrong.
        assertEquals("13500000005", ((TextView) verify.findViewById(R.id.et_phone)).getText().toString());
        String code = requestSms(verify, "13500000005");
        type(verify, R.id.et_smscode, code + "0");
        click(verify, R.id.btn_verify);
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(verify, R.id.et_smscode, code);
        click(verify, R.id.btn_verify);
        awaitLogin(phone.slug);
    }

    @Test
    public void anAccountToUpgradeMayBeReplacedByANewOne() throws Exception {
        server.addAccount("dave", "pw");
        server.requireCheck("dave", "check_by_uc_account", server.addAccount("dave_old", "old"));
        loginAs("dave", "pw");
        await(() -> page(dialog).findViewById(R.id.btn_create_new) != null);
        View upgrade = page(dialog);
        assertEquals("提示8", ((TextView) upgrade.findViewById(R.id.tv_primary)).getText().toString());
        assertEquals("创建新账号", ((TextView) upgrade.findViewById(R.id.btn_create_new)).getText().toString());
        // The upgrade page offers creating a new account; the one typed is registered on the
        // server and logged in.
        click(upgrade, R.id.btn_create_new);
        View create = page(dialog);
        type(create, R.id.et_account, "dave2");
        type(create, R.id.et_password, "pw2");
        click(create, R.id.btn_verify_and_bind_account);
        await(() -> server.account("dave2") != null);
        awaitLogin(server.account("dave2").slug);
        assertEquals("提示16", ((TextView) page(dialog).findViewById(R.id.tv_primary)).getText().toString());
    }

    @Test
    public void anAccountToUpgradeWithNoAccountListedIsBoundToTheOneTyped() throws Exception {
        server.addAccount("dora", "pw");
        server.requireCheck("dora", "check_by_uc_account");
        loginAs("dora", "pw");
        await(() -> page(dialog).findViewById(R.id.btn_create_new) != null);
        // With no account listed, verify leads straight to the bind form, and the account typed
        // there is created and logged in.
        click(page(dialog), R.id.btn_verify);
        View bind = page(dialog);
        type(bind, R.id.et_account, "dora2");
        type(bind, R.id.et_password, "pw2");
        click(bind, R.id.btn_verify_and_bind_account);
        await(() -> server.account("dora2") != null);
        awaitLogin(server.account("dora2").slug);
    }

    @Test
    public void agreementPageLoadsItsUrl() throws Exception {
        startPlugin();
        // The agreement opens in its own activity under the login dialog's tag; the check is on
        // its title and the privacy URL suffix.
        ClusterSdk.openProtocol(UserProtocol.PRIVACY);
        Activity screen = startedActivity(Activity.class);
        dialog = dialog(screen, "AccountObtainDialog");
        View page = page(dialog);
        assertEquals("隐私协议", ((TextView) page.findViewById(R.id.tv_dialog_user_protocol_layout_title)).getText().toString());
        WebView web = page.findViewById(R.id.wv_dialog_user_protocol_layout);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/sdk/pvy/v1/index.html"));
    }

    @Test
    public void deleteAccountPageShowsAndClosesWithoutALoginFailure() throws Exception {
        startPlugin();
        // Setting 0 after start means a code of 2 seen after closing could only have come from the
        // close itself.
        ChannelSdkManager.getInstance().onChannelLogined(0, null, null);
        ClusterSdk.openDeleteAccount();
        Activity screen = startedActivity(Activity.class);
        dialog = dialog(screen, "AccountObtainDialog");
        click(page(dialog), R.id.iv_close);
        // Closing finishes the activity and removes the dialog.
        await(screen::isFinishing);
        assertNotEquals(2, ChannelSdkManager.getInstance().getLastCode());
        assertFalse(dialog.isAdded());
    }
}
