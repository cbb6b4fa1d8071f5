package com.cybefen.clustersdk;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.dordadex.view.floatview.FloatPopup;
import android.widget.EditText;

import com.cybefen.clustersdk.bean.LoginResultBean;
import com.cybefen.clustersdk.bean.PayInfo;
import com.cybefen.clustersdk.listener.GameListener;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.view.viewpager.CommonViewPagerAdapter;
import com.dordadex.view.viewpager.NoScrollViewPager;
import com.talvalio.dingdingmao.OppoPluginActivity;
import com.talvalio.dingdingmao.OppoSdkEnginePlugin;
import com.talvalio.sdk.config.Configurationer;
import com.talvalio.sdk.manager.ChannelSdkManager;
import com.dordadex.user.UserUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import sdkserver.SdkServer;

/**
 * Starts the server stand-in and the plug-in the way the host does, and drives the main looper
 * until the SDK's answers arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Used both as the channel appkey and as the server's game id, so the two must match.
     */
    protected static final String GAME_ID = "1001";
    /** Tests of one class share the SDK's statics; each starts a quarter of an hour after the last. */
    private static int testsRun;
    protected SdkServer server;
    protected OppoSdkEnginePlugin plugin;
    protected OppoPluginActivity pluginActivity;
    protected Activity game;
    private ActivityController<Activity> gameController;
    /** What a game's own GameListener hears, one line an event. */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new SdkServer(GAME_ID);
        // The SDK takes its base URL from this property, so it must be set before the plug-in
        // starts.
        System.setProperty("sdk.server", server.base());
        // These callback lists live in a static engine. Cleared so earlier tests' callbacks do not
        // hear this one.
        DordaDexEngine.getEngineInstance().getLoginCallBackList().clear();
        DordaDexEngine.getEngineInstance().getLogoutCallBacks().clear();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The n-th test idles 900·n seconds. The third test, for example, idles 2700 s, so
        // time-bound state left in the shared statics has run out.
        idleFor(900L * ++testsRun);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** initApplication, initActivity and the host activity's onCreate and onResume. */
    protected void startPlugin() throws Exception {
        // The appkey must be set before initApplication.
        Configurationer.setChannelConf(new JSONObject().put("appkey", GAME_ID));
        plugin = new OppoSdkEnginePlugin();
        plugin.initApplication(app());
        startGame();
        // Start-up is done once DataManager holds the initialization answer.
        await(() -> DataManager.getInstance().initialization != null);
    }

    private void startGame() {
        // setup runs create, start and resume, as the host's activity would go through them.
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        plugin.initActivity(game);
        pluginActivity = new OppoPluginActivity(game);
        pluginActivity.onCreate();
        pluginActivity.onResume();
    }

    /** The game's activity is made anew, as after a rotation: the old one is destroyed first. */
    protected void replaceGame() {
        pluginActivity.onPause();
        pluginActivity.onDestroy();
        // The old activity is destroyed before the new one is made, as after a rotation.
        gameController.pause().stop().destroy();
        startGame();
    }

    /** Registers a game's GameListener on ClusterSdk, as a game that calls it directly does. */
    protected void listen() {
        ClusterSdk.initListener(game, new GameListener() {
            public void loginSuccess(LoginResultBean bean) { events.add("login " + bean.getSlug()); }
            public void loginFail() { events.add("loginFail"); }
            public void logoutCallback(boolean ok) { events.add("logout " + ok); }
            public void paySuccess(PayInfo info) { events.add("paid " + info.payState); }
            public void payFail(String message) { events.add("payFail " + message); }
            public void identifySuc(LoginResultBean bean) { events.add("identified " + bean.isIs_authenticated()); }
            public void identifyCancel() { events.add("identifyCancel"); }
            public void identifyFail(int code, String message) { events.add("identifyFail " + message); }
        });
    }

    /** What the host hands the plug-in's pay, for an amount in fen. */
    protected static JSONObject payInfo(String amount) throws Exception {
        // The amount is in fen.
        return new JSONObject().put("role_id", "r1").put("role_name", "Hero").put("product_id", "p6")
                .put("product_name", "60 gems").put("amount", amount).put("server_id", "s1")
                .put("server_name", "S1").put("notify_url", "https://game.example/notify").put("extend", "x")
                .put("order", "game-1");
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected void await(Callable<Boolean> condition) {
        // The deadline is wall-clock time. The loop sleeps between checks so HTTP threads can post
        // their answers.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Runs the tasks posted to the main looper, where the SDK's callbacks land.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception from the condition fails the test as an assertion.
            throw new AssertionError(e);
        }
        // Reached only when ten seconds pass without the condition holding.
        fail("condition not reached");
    }

    protected void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
    }

    /** Builds the activity the SDK last started, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T startedActivity(Class<T> type) throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The activity built is the class the intent names, not the type asked for. Hence the
        // unchecked cast.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The plug-in's login: after its 2 s delay, the login screen with its dialog. */
    protected Activity login() throws Exception {
        plugin.login(game);
        // The plug-in starts its login screen only after a 2 s delay.
        idleFor(2);
        Activity screen = startedActivity(Activity.class);
        // One more second lets the login dialog be added.
        idleFor(1);
        return screen;
    }

    /** Logs in on the login dialog's first page and waits for the host to hear of it. */
    protected void passwordLogin(String name, String password) throws Exception {
        Activity screen = login();
        DialogFragment dialog = dialog(screen, "AccountObtainDialog");
        View page = page(dialog);
        type(page, R.id.et_dialog_loginlayout_input_username, name);
        type(page, R.id.et_dialog_loginlayout_inputpwd, password);
        click(page, R.id.btn_dialog_loginlayout_login);
        // Both the host's code 1 and the SDK's own login state must be set before the login counts
        // as done.
        await(() -> ChannelSdkManager.getInstance().getLastCode() == 1 && UserUtils.getLoginOkState());
    }

    /** Logs in, shows the ball and taps it; returns the menu. */
    protected View openMenu() throws Exception {
        server.addAccount("fay", "pw");
        startPlugin();
        passwordLogin("fay", "pw");
        pluginActivity.onResume();
        await(FloatPopup.getInstance()::isShowing);
        // The finger moves 2 px between down and up, so the ball takes it as a tap, not a drag.
        PopupWindow menu = touchBall(10, 510, 12, 512);
        assertTrue(menu.isShowing());
        // Cleared so a test sees only the activities its menu taps start.
        shadowOf(app()).clearNextStartedActivities();
        return menu.getContentView();
    }

    /** A finger down on the ball and up where given; returns the last popup shown. */
    protected PopupWindow touchBall(int downX, int downY, int upX, int upY) {
        View decor = FloatPopup.getInstance().getContentView().getRootView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, downX, downY, 0));
        // The events are 25 ms apart, 50 ms in all from down to up.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 25, MotionEvent.ACTION_MOVE, upX, upY, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, upX, upY, 0));
        return shadowOf(app()).getLatestPopupWindow();
    }


    protected DialogFragment dialog(Activity activity, String tag) {
        // Waits until the dialog is added, since dialogs are shown asynchronously.
        await(() -> activity.getFragmentManager().findFragmentByTag(tag) != null);
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        return (DialogFragment) fragment;
    }

    /** The page the dialog's pager shows now. */
    protected View page(DialogFragment dialog) {
        NoScrollViewPager pager = dialog.getView().findViewById(R.id.vp_dialog_usercenter_content);
        // The page is the adapter's view at the pager's current index.
        return ((CommonViewPagerAdapter) pager.getAdapter()).getDatas().get(pager.getCurrentItem());
    }

    protected void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected void click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs the work the click posted before the test reads the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
