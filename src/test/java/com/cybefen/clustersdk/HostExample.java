/*
 * Plays one host session from start to end and prints a line after each stage: the account is
 * added on the server, the plug-in is started, the SDK's login dialog is filled in and submitted,
 * and then a pay is made. Each print follows an await on the stage's visible result, so a printed
 * line means that stage really finished.
 */
package com.cybefen.clustersdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.talvalio.sdk.manager.ChannelSdkManager;

import org.junit.Test;

/**
 * The host's part, played once: starts the server stand-in, hands the plug-in its application and
 * activity, forwards the lifecycle, logs in on the SDK's screen and pays. Not in the default run:
 * mvn -B test -Dtest=HostExample
 */
public class HostExample extends SdkTestBase {

    @Test
    public void run() throws Exception {
        server.addAccount("player", "secret");
        System.out.println("host: server stand-in at " + server.base());
        startPlugin();
        // The helper menu size comes from the initialization data the plug-in fetched during
        // startPlugin.
        System.out.println("host: initApplication, initActivity, onCreate, onResume done; helper menu has "
                + DataManager.getInstance().initialization.getHelper_menu().size() + " pages");

        Activity screen = login();
        DialogFragment dialog = dialog(screen, "AccountObtainDialog");
        System.out.println("host: login called; the SDK opened " + screen.getClass().getSimpleName()
                + " with " + dialog.getClass().getSimpleName());
        View page = page(dialog);
        type(page, R.id.et_dialog_loginlayout_input_username, "player");
        type(page, R.id.et_dialog_loginlayout_inputpwd, "secret");
        click(page, R.id.btn_dialog_loginlayout_login);
        // Code 1 marks a finished login. Only after it are getLastMessage and plugin.getLoginData
        // read and printed.
        await(() -> ChannelSdkManager.getInstance().getLastCode() == 1);
        System.out.println("host: onChannelLogined(" + ChannelSdkManager.getInstance().getLastCode() + ", "
                + ChannelSdkManager.getInstance().getLastMessage() + "), getLoginData() = " + plugin.getLoginData());

        // Pays after idleFor(2), as the pay tests do. The pay counts as done only when the server
        // holds an order and the PayObtainDialog fragment is attached to the game activity.
        idleFor(2);
        plugin.pay(payInfo("600"));
        await(() -> !server.orders().isEmpty());
        await(() -> game.getFragmentManager().findFragmentByTag("PayObtainDialog") != null);
        System.out.println("host: pay called; server order " + server.orders().get(0).number + " for "
                + server.orders().get(0).amount + " fen; the SDK shows its pay dialog");
    }
}
