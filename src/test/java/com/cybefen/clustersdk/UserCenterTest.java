package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.dordadex.engine.DordaDexEngine;
import com.dordadex.ui.activity.WebActivity;
import com.dordadex.user.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdkserver.SdkServer;

/** Jobs 19, 20 and 21: the user centre, gift packages, customer service and announcements. */
public class UserCenterTest extends SdkTestBase {
    /**
     * The server-side record behind the login, so the tests can read its phone, password and
     * real-name flag after each change.
     */
    private SdkServer.Account gil;

    /**
     * Asks the engine for the user centre, then finds the dialog tagged "UserCenterDialog" in the
     * activity that the request started.
     */
    private DialogFragment openUserCenter() throws Exception {
        DordaDexEngine.getEngineInstance().startUserCenter();
        return dialog(startedActivity(Activity.class), "UserCenterDialog");
    }

    /**
     * The account has to exist on the server before passwordLogin uses it. Clearing the started
     * activities afterwards keeps the ones launched during login from being taken later for the
     * user-centre screen.
     */
    private void loggedIn() throws Exception {
        gil = server.addAccount("gil", "pw");
        startPlugin();
        passwordLogin("gil", "pw");
        shadowOf(app()).clearNextStartedActivities();
    }

    /**
     * Reads the text of the first item on the system clipboard, and fails with an exception if
     * nothing has been copied yet.
     */
    private String clipboard() {
        return ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    /**
     * One login is carried through every change in turn. Each step opens a fresh user centre,
     * because binding a phone ends by finishing the screen that hosts the dialog.
     */
    @Test
    public void bindPhoneThenGiftCodeThenChangePasswordAndRealName() throws Exception {
        loggedIn();
        DialogFragment center = openUserCenter();
        click(page(center), R.id.tv_dialog_user_account_modify_password);
        // With no phone bound, the change-password link only shows a toast asking the player to
        // bind a phone first, and the page stays where it was.
        assertEquals("请您先绑定手机后修改", ShadowToast.getTextOfLatestToast());

        click(page(center), R.id.tv_dialog_user_account_bind_or_modify_phone);
        View bind = page(center);
        type(bind, R.id.et_dialog_bindphonelayout_input_phone, "13600000004");
        click(bind, R.id.btn_getyzm);
        // The code request goes to the server asynchronously, so the test waits until the server
        // has recorded a code for that number before typing it in.
        await(() -> server.smsCode("13600000004") != null);
        type(bind, R.id.et_dialog_bindphonelayout_input_smscode, server.smsCode("13600000004"));
        click(bind, R.id.btn_dialog_bindphonelayout_bindphone);
        // The success page with the gift code replaces the form only after the server accepts the
        // binding. The code text itself may fill in later still.
        await(() -> page(center).findViewById(R.id.tv_dialog_bindphone_success_layout_gift_package_code) != null);
        TextView code = page(center).findViewById(R.id.tv_dialog_bindphone_success_layout_gift_package_code);
        await(() -> code.getText().length() > 0);
        assertEquals("13600000004", gil.tel);
        assertEquals("13600000004", UserUtils.getUserPhone());
        click(page(center), R.id.btn_dialog_bindphone_success_layout_get_gift_package);
        // The button copies exactly the code that is shown on the page.
        assertEquals(code.getText().toString(), clipboard());
        Activity screen = center.getActivity();
        click(page(center), R.id.iv_dialog_bindphone_success_layout_close);
        // Closing the success page ends the whole screen, not just the page.
        assertTrue(screen.isFinishing());

        DialogFragment again = openUserCenter();
        click(page(again), R.id.tv_dialog_user_account_modify_password);
        View modify = page(again);
        type(modify, R.id.et_dialog_modifpwdlayout_input_oldpwd, "nope");
        type(modify, R.id.et_dialog_modifpwdlayout_input_newpwd, "pw2");
        type(modify, R.id.et_dialog_resetpwdlayout_input_newpwdagin, "pw2");
        click(modify, R.id.btn_dialog_modifpwdlayout_update);
        // A wrong old password is reported in a toast and the form stays open. That lets the next
        // step retype only the old password and keep both new fields.
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(modify, R.id.et_dialog_modifpwdlayout_input_oldpwd, "pw");
        click(modify, R.id.btn_dialog_modifpwdlayout_update);
        // The new password has to reach the server record and then the locally stored login.
        await(() -> "pw2".equals(gil.password));
        await(() -> "pw2".equals(UserUtils.getUserPwd()));

        DialogFragment third = openUserCenter();
        click(page(third), R.id.tv_dialog_user_account_real_name);
        View realName = page(third);
        type(realName, R.id.et_dialog_certify_input_real_name, "李四");
        type(realName, R.id.et_dialog_certify_input_id_num, "110101199003071234");
        click(realName, R.id.btn_dialog_certify_confirm);
        // Real-name verification must be marked on the server account and in the local state.
        await(() -> gil.authenticated && UserUtils.getVerifyState());
    }

    /**
     * The server offers two gifts, and the first row starts out unclaimed ("未领取" means not
     * claimed).
     */
    @Test
    public void claimAGiftThenCopyItsCode() throws Exception {
        loggedIn();
        DordaDexEngine.getEngineInstance().startGiftPackageList();
        DialogFragment center = dialog(startedActivity(Activity.class), "UserCenterDialog");
        ListView list = page(center).findViewById(R.id.lv_dialog_gift_package_list);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("未领取", ((TextView) row.findViewById(R.id.tv_gift_package_list_item_code)).getText().toString());
        click(row, R.id.btn_gift_package_list_item_option);
        // Claiming replaces the row's text with "礼包码：" (gift code) followed by the code.
        // substring(4) strips those four label characters, so "礼包码：G1…" gives "G1…".
        await(() -> ((TextView) row.findViewById(R.id.tv_gift_package_list_item_code)).getText().toString().startsWith("礼包码：G1"));
        String claimed = ((TextView) row.findViewById(R.id.tv_gift_package_list_item_code)).getText().toString().substring(4);

        // the list is drawn again: the row keeps the claimed code and copies it
        View redrawn = list.getAdapter().getView(0, null, list);
        assertEquals("礼包码：" + claimed, ((TextView) redrawn.findViewById(R.id.tv_gift_package_list_item_code)).getText().toString());
        // Once a gift is claimed, the same option button copies its code instead of claiming
        // again.
        click(redrawn, R.id.btn_gift_package_list_item_option);
        assertEquals(claimed, clipboard());
    }

    @Test
    public void customerServiceAndAnnouncementPagesLoadWithTheGameId() throws Exception {
        startPlugin();
        DordaDexEngine.getEngineInstance().startCustomService();
        WebActivity service = startedActivity(WebActivity.class);
        assertEquals("客服", ((TextView) service.findViewById(R.id.tv_activity_web_title)).getText().toString());
        WebView web = service.findViewById(R.id.wv_activity_web_content);
        // The service URL is SERVICE_URL, then the game id, then "&skin=" and SKIN. The
        // announcement page below is built the same way from ANNOUNCE_URL.
        assertEquals(WebActivity.SERVICE_URL + GAME_ID + "&skin=" + WebActivity.SKIN, shadowOf(web).getLastLoadedUrl());

        // a link to another site opens outside the page and its bridge
        WebViewClient client = shadowOf(web).getWebViewClient();
        // True means the WebView does not load the link itself. The link is handed to another
        // activity, which receives the URL as its intent data.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/x"));
        assertEquals("https://elsewhere.example/x", shadowOf(app()).getNextStartedActivity().getDataString());
        // a picture of the page that fails to load leaves the page up
        client.onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://h5.gamesdk.example/a.png"); }
            // Not the main frame, so this is a failure of one resource on the page rather than of
            // the page itself.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        }, null);
        // The failure layout stays hidden after a resource error.
        assertEquals(View.GONE, service.findViewById(R.id.ll_activity_web_fail).getVisibility());

        // the page's file input is answered with nothing when storage is refused or the picture has no file
        List<Uri[]> answers = new ArrayList<>();
        // Each answer that the page's file input receives is collected in answers, in order.
        service.openFileChooserCallBackAndroid5(web, answers::add, null);
        // Chooses the first entry in the chooser dialog, which asks for storage permission before
        // going on.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        service.onRequestPermissionsResult(shadowOf(service).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // The denial yields exactly one answer and starts no picker.
        assertEquals(1, answers.size());
        // With the permission granted, the same choice goes on to start a pick activity for a
        // result.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        service.openFileChooserCallBackAndroid5(web, answers::add, null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(service).getNextStartedActivityForResult().intent;
        shadowOf(service).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.example/1")));
        assertEquals(2, answers.size());
        assertNull(answers.get(1));

        DordaDexEngine.getEngineInstance().startAnnouncement();
        WebActivity announcement = startedActivity(WebActivity.class);
        assertEquals("公告", ((TextView) announcement.findViewById(R.id.tv_activity_web_title)).getText().toString());
        assertEquals(WebActivity.ANNOUNCE_URL + GAME_ID + "&skin=" + WebActivity.SKIN,
                shadowOf((WebView) announcement.findViewById(R.id.wv_activity_web_content)).getLastLoadedUrl());

        // any other page is refused
        Intent other = new Intent(app(), WebActivity.class).putExtra(WebActivity.KEY_PAGE, "https://elsewhere.example/");
        // A page that is neither the service page nor the announcement page makes the activity
        // finish as soon as it is set up.
        assertTrue(Robolectric.buildActivity(WebActivity.class, other).setup().get().isFinishing());
    }
}
