/*
 * Logs an account in and follows the anti-addiction poll. It counts the requests recorded on the
 * indulge path, switches the server's answer to offline, and checks that the resulting
 * MinorityDialog cannot be closed and can only log the player out. It then checks that polling
 * ends once the player is logged out.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.dordadex.user.UserUtils;
import com.talvalio.sdk.wrapper.ChannelListenerContainer;

import org.junit.Test;

/** Job 17: the anti-addiction poll after login; an "offline" answer sends the minor away. One test a JVM. */
public class AntiAddictionTest extends SdkTestBase {

    private long polls() {
        // Counts each recorded request whose path is exactly the indulge path, so requests to
        // other paths never move the count.
        return server.requests.stream().filter(r -> r.equals("/sdk/v1/indulge")).count();
    }

    @Test
    public void pollEveryTwoMinutesAndLogOutAMinorSentOffline() throws Exception {
        server.addAccount("kid", "pw");
        startPlugin();
        passwordLogin("kid", "pw");
        // The first poll comes right after login. idleFor(1) then gives a dialog time to appear,
        // so the null check shows that the first answer opens none.
        await(() -> polls() == 1);
        idleFor(1);
        assertNull(game.getFragmentManager().findFragmentByTag("MinorityDialog"));

        server.setIndulge("offline", false);
        // After one interval the count must be exactly 2, so the offline answer arrives on the
        // poll that follows the switch.
        idleFor(120);
        await(() -> polls() == 2);
        DialogFragment minority = dialog(game, "MinorityDialog");
        View view = minority.getView();
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iv_dialog_close).getVisibility());
        assertEquals("下线休息", ((TextView) view.findViewById(R.id.btn_operator)).getText().toString());
        click(view, R.id.btn_operator);
        // Waits for code 7 in the listener container, the same code the float menu's
        // switch-account test waits for, before reading the login flag.
        await(() -> ChannelListenerContainer.getInstance().getLastCode() == 7);
        assertFalse(UserUtils.getLoginOkState());

        // logged out: the poll stops
        idleFor(240);
        assertEquals(2, polls());
    }
}
