package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordadex.ui.activity.AccountObtainActivity;
import com.dordadex.ui.activity.SdkUserCenterActivity;
import com.dordadex.ui.activity.WebActivity;
import com.dordadex.engine.DordaDexEngine;
import com.dordadex.user.UserUtils;
import com.dordadex.view.floatview.FloatPopup;
import com.dordadex.view.floatview.Util;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDisplay;


/** Job 18: the float ball's menu. The ball is one for the process: one test a JVM. */
public class FloatMenuTest extends SdkTestBase {

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        // a phone held upright, its navigation bar below the screen
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealHeight(app().getResources().getDisplayMetrics().heightPixels + 96);
        // The menu shows the logged-in account's nickname.
        View menu = openMenu();
        assertEquals("fay", ((TextView) menu.findViewById(R.id.tv_float_menu_nickname)).getText().toString());
        click(menu, R.id.ll_float_menu_account);
        assertEquals(SdkUserCenterActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.ll_float_menu_customer);
        Intent web = shadowOf(app()).getNextStartedActivity();
        // The customer entry opens the web screen with the service URL as its page.
        assertEquals(WebActivity.SERVICE_URL, web.getStringExtra(WebActivity.KEY_PAGE));

        // dragged to the right half, the ball docks at the right edge of the screen
        touchBall(10, 510, 300, 510);
        int width = app().getResources().getDisplayMetrics().widthPixels;
        // The docked x is the screen width less 50 dp; for example, 1080 px at density 3 gives
        // 1080 - 150 = 930.
        assertEquals(width - Util.dp2px(game, 50), DordaDexEngine.getEngineInstance().getFloatpopShowX());

        // the game's activity is made anew: the menu opens over the new one
        replaceGame();
        // The popup must show again over the new activity before the ball can be touched.
        await(FloatPopup.getInstance()::isShowing);
        // A touch that starts and ends at one point opens the menu instead of dragging the ball.
        PopupWindow newMenu = touchBall(width - 20, 510, width - 20, 510);
        assertTrue(newMenu.isShowing());
        // The menu's window token must be the new activity's, not the replaced one's.
        assertEquals(game.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) newMenu.getContentView().getRootView().getLayoutParams()).token);
        click(menu, R.id.tv_float_menu_switch_account);
        await(() -> ChannelListenerContainer.getInstance().getLastCode() == 7);
        // Switching account logs out: the listener gets code 7 and the login state is cleared.
        assertFalse(UserUtils.getLoginOkState());
        // the login dialog opens, with the saved account offered, instead of logging it back in
        Activity screen = startedActivity(AccountObtainActivity.class);
        assertTrue(screen instanceof AccountObtainActivity);
        View login = page(dialog(screen, "AccountObtainDialog"));
        // The saved account name is filled in.
        assertEquals("fay", ((TextView) login.findViewById(R.id.et_dialog_loginlayout_input_username)).getText().toString());
    }
}
