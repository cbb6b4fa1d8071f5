/*
 * Runs the plug-in through the calls a host makes and checks what reaches the host and the test
 * server: orientation and the float ball across lifecycle calls, auto-login from a saved account,
 * logout, role uploads and crash upload. All five tests start the plug-in through SdkTestBase, and
 * most log in by password first; SDK statics carry over between steps inside a test, which the
 * auto-login test relies on when it starts the plug-in again.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.dordadex.http.engine.HttpManager;
import com.dordadex.http.update.JsonCallback;
import com.dordadex.http.update.SimpleResponse;
import com.dordadex.ui.usercenter.LoggingInDialog;
import com.dordadex.user.UserUtils;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs the host drives through the plug-in: start-up, lifecycle, auto-login, logout, roles, crashes. */
public class PluginFlowTest extends SdkTestBase {

    @Test
    public void lifecycleKeepsOrientationAndShowsTheFloatBallOnlyWhileLoggedIn() throws Exception {
        server.addAccount("alice", "pw1");
        startPlugin();
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Created and paused before any login, so the ball must stay hidden here.
        pluginActivity.onCreate();
        pluginActivity.onPause();
        assertFalse(com.dordadex.view.floatview.FloatPopup.getInstance().isShowing());
        passwordLogin("alice", "pw1");
        // The game asks for portrait after the plug-in activity was created; resuming must put
        // back the landscape it had then.
        game.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        pluginActivity.onResume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, game.getRequestedOrientation());
        // The ball appears asynchronously after resume, hence a wait rather than an immediate
        // check.
        await(() -> com.dordadex.view.floatview.FloatPopup.getInstance().isShowing());
        pluginActivity.onPause();
        assertFalse(com.dordadex.view.floatview.FloatPopup.getInstance().isShowing());
        pluginActivity.onDestroy();
    }

    @Test
    public void autoLoginUsesTheSavedAccountAndFallsBackToTheDialog() throws Exception {
        server.addAccount("alice", "pw1");
        startPlugin();
        passwordLogin("alice", "pw1");

        // the game starts again: the saved account logs in by itself, as the server now answers
        server.account("alice").slug = "alice-renamed";
        // Code 0 is reported first so that the later wait for code 1 has to see a new login.
        ChannelSdkManager.getInstance().onChannelLogined(0, null, null);
        startPlugin();
        // No dialog is filled in here, so the login must come from the saved account alone.
        Activity screen = login();
        await(() -> ChannelSdkManager.getInstance().getLastCode() == 1);
        assertEquals("alice-renamed", plugin.getLoginData().getString("uid"));
        assertTrue(plugin.getLoginData().getString("token").startsWith("Bearer "));

        // the "logging in" dialog, made again by the system without its account, still shows
        LoggingInDialog restored = new LoggingInDialog();
        // commitNow adds the fragment synchronously; a view existing afterwards shows the dialog
        // builds without an account handed to it.
        game.getFragmentManager().beginTransaction().add(restored, "LoggingInDialog").commitNow();
        assertNotNull(restored.getView());

        // the password was changed elsewhere: the login dialog opens instead
        server.account("alice").password = "changed";
        startPlugin();
        screen = login();
        assertNotNull(dialog(screen, "AccountObtainDialog"));
    }

    @Test
    public void logoutReachesTheHostAndHidesTheFloatBall() throws Exception {
        server.addAccount("alice", "pw1");
        startPlugin();
        passwordLogin("alice", "pw1");
        pluginActivity.onResume();
        // Kept before logout so it can be sent to the server afterwards.
        String token = UserUtils.getAuth();
        plugin.logout();
        await(() -> server.requests.contains("/v1/logout"));
        // The listener container's last code must be 7 once the logout request has reached the
        // server.
        assertEquals(7, ChannelListenerContainer.getInstance().getLastCode());
        assertFalse(UserUtils.getLoginOkState());
        // the server ended the session: the old token is refused
        okhttp3.Response info = new OkHttpClient().newCall(new Request.Builder().url(server.base() + "/v1/info")
                .header("Authorization", token).build()).execute();
        // The refusal is read from the code inside the JSON body.
        assertTrue(info.body().string().contains("\"code\":401"));
        pluginActivity.onPause();
        // Another pause and resume must keep the ball hidden now that the user is logged out.
        pluginActivity.onResume();
        assertFalse(com.dordadex.view.floatview.FloatPopup.getInstance().isShowing());
    }

    @Test
    public void uploadRoleSendsCreateAndUpgradeOnly() throws Exception {
        server.addAccount("alice", "pw1");
        startPlugin();
        passwordLogin("alice", "pw1");
        Map<String, Object> role = new HashMap<>();
        role.put("role_id", "r1");
        role.put("role_name", "Hero");
        role.put("level", "1");
        role.put("server_id", "s1");
        role.put("server_name", "S1");
        role.put("type", "create");
        plugin.uploadRole(role);
        // "start" is sent between create and upgrade, but only two roles reach the server, so a
        // start report is not stored.
        role.put("type", "start");
        plugin.uploadRole(role);
        role.put("type", "upgrade");
        role.put("level", "2");
        plugin.uploadRole(role);
        // Two entries: "create" for the first call and "level" with level 2 for the upgrade.
        await(() -> server.roles.size() == 2);
        assertTrue(server.roles.contains("create S1/Hero"));
        assertTrue(server.roles.contains("level S1/Hero/2"));

        // role data sent as a user-info update reach the role endpoint with their fields
        HttpManager.userUpdateInfo("S2", "Hero", "r1", "alice", "3", 1, "600", new JsonCallback<SimpleResponse>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<SimpleResponse> response) {
            }
        });
        await(() -> server.roles.contains("create S2/Hero"));
    }

    @Test
    public void anUncaughtExceptionIsUploaded() throws Exception {
        startPlugin();
        // The thread has no handler of its own, so the exception goes to the default
        // uncaught-exception handler; the count is checked right after join without waiting, so
        // the upload is done by then.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom in the game");
        });
        crashing.start();
        crashing.join();
        assertEquals(1, server.crashLogs.size());
        assertTrue(server.crashLogs.get(0).contains("boom in the game"));
    }
}
