/*
 * Checks how the SDK sends start-up, registration and purchase events to five channel libraries,
 * each of which keeps its calls as strings in a static EVENTS collection. Because the assertions
 * match whole strings, they pin down both which library was called and with what arguments. Two
 * things decide which libraries stay silent: a server switch cached in shared preferences under
 * channel_report, and the first-open flag.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.cybefen.channel.constants.Constants;
import com.cybefen.channel.utils.ChannelHelper;
import com.dordadex.utils.SPUtils;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.qq.gdt.action.GDTAction;
import com.talvalio.sdk.manager.ChannelSdkManager;

import org.junit.Before;
import org.junit.Test;

/** Job 23: the test game ships all five channel files, each reporting for every install that rolls for it. */
public class ChannelTest extends SdkTestBase {

    @Before
    public void clearEvents() {
        BaiduAction.EVENTS.clear();
        AppLog.EVENTS.clear();
        GismSDK.EVENTS.clear();
        TurboAgent.EVENTS.clear();
        GDTAction.EVENTS.clear();
    }

    @Test
    public void startUpAndRegistrationReachEveryChannel() throws Exception {
        startPlugin();
        assertEquals("toutiao", ChannelHelper.getInstance().channelStr);
        assertTrue(GDTAction.EVENTS.contains("init 1110001"));
        assertTrue(GDTAction.EVENTS.contains("START_APP"));
        assertTrue(GismSDK.EVENTS.contains("init uc-app"));
        assertTrue(GismSDK.EVENTS.contains("launch"));
        assertTrue(BaiduAction.EVENTS.contains("init 12001"));
        assertTrue(BaiduAction.EVENTS.contains("privacy 1"));
        assertTrue(AppLog.EVENTS.contains("init 164001 auto_000000"));
        assertTrue(TurboAgent.EVENTS.contains("init ks-app "));

        // the login screen starts the app again for the channels that wait for the activity
        DialogFragment dialog = dialog(login(), "AccountObtainDialog");
        // TurboAgent's active event needs the login activity, so it is checked only after login()
        // has opened it, not with the start-up events above.
        assertTrue(TurboAgent.EVENTS.contains("active"));
        click(page(dialog), R.id.tv_dialog_loginlayout_ykregiest);
        await(() -> page(dialog).findViewById(R.id.btn_dialog_ykregiest_regiest) != null);
        click(page(dialog), R.id.btn_dialog_ykregiest_regiest);
        // Code 1 is the value the login tests also wait for. Waiting on it here makes sure the
        // guest registration has finished before its register events are read.
        await(() -> ChannelSdkManager.getInstance().getLastCode() == 1);
        assertTrue(AppLog.EVENTS.contains("register mobile true"));
        assertTrue(GDTAction.EVENTS.contains("REGISTER"));
        assertTrue(TurboAgent.EVENTS.contains("register"));
        assertTrue(GismSDK.EVENTS.contains("register mobile true"));
        assertTrue(BaiduAction.EVENTS.contains("REGISTER"));
    }

    @Test
    public void theServerSwitchStopsByteDanceAndKuaishouOnly() throws Exception {
        server.setChannelReport(false);
        startPlugin();
        // The default true means a missing key reads as true, so this waits until the first launch
        // has actually stored the server's false answer.
        await(() -> !SPUtils.getBoolean(app(), "channel_report", true));
        // Drops the first launch's events, so the checks below see only what the relaunch and the
        // calls after it produce.
        clearEvents();
        // the next launch reads the server's answer
        startPlugin();
        ChannelHelper.getInstance().onRegisterEvent();
        pluginActivity.onResume();
        // Under the switch, TurboAgent and AppLog record neither register nor resume, while
        // GDTAction, GismSDK and BaiduAction still record register.
        assertTrue(TurboAgent.EVENTS.isEmpty());
        assertFalse(AppLog.EVENTS.contains("register mobile true"));
        assertFalse(AppLog.EVENTS.contains("resume"));
        assertTrue(GDTAction.EVENTS.contains("REGISTER"));
        assertTrue(GismSDK.EVENTS.contains("register mobile true"));
        assertTrue(BaiduAction.EVENTS.contains("REGISTER"));
    }

    @Test
    public void anInstallThatRolledAgainstReportingKeepsTheRolledChannelsQuiet() throws Exception {
        // With the first-open flag already false, register, pay and pause leave AppLog and
        // GDTAction empty, while TurboAgent still logs register.
        SPUtils.put(app(), Constants.SP_KEY_FIRST_OPEN_APP, false);
        startPlugin();
        ChannelHelper.getInstance().onRegisterEvent();
        ChannelHelper.getInstance().onPayEvent("650");
        pluginActivity.onPause();
        assertTrue(AppLog.EVENTS.isEmpty());
        assertTrue(GDTAction.EVENTS.isEmpty());
        // Kuaishou follows the server's switch alone
        assertTrue(TurboAgent.EVENTS.contains("register"));
    }

    @Test
    public void purchaseAmountsGoInEachChannelsUnit() throws Exception {
        startPlugin();
        ChannelHelper.getInstance().onPayEvent("650");
        // One pay of 650 fen reaches each library in its own unit: 650 / 100 = 6.5 for TurboAgent
        // and GismSDK, only the whole part 6 for AppLog, and the raw "650" inside the JSON sent to
        // GDTAction and BaiduAction.
        assertTrue(AppLog.EVENTS.contains("purchase true 6"));
        assertTrue(TurboAgent.EVENTS.contains("pay 6.5"));
        assertTrue(GismSDK.EVENTS.contains("pay true 6.5"));
        assertTrue(GDTAction.EVENTS.contains("PURCHASE {\"name\":\"道具\",\"value\":\"650\"}"));
        assertTrue(BaiduAction.EVENTS.contains("PURCHASE {\"purchase_money\":\"650\"}"));
    }
}
