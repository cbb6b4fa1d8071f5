/*
 * Places a 650-fen order, marks it paid on the server and checks that exactly one PURCHASE event
 * reaches the GDT log and a purchase event the AppLog log, even after long idle spans that would
 * expose a repeated report.
 */
package com.cybefen.clustersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.bytedance.applog.AppLog;
import com.qq.gdt.action.GDTAction;

import org.junit.Test;

import sdkserver.SdkServer;

/** Job 15: a paid order reported to the ad channels, once. */
public class PurchaseReportTest extends SdkTestBase {

    @Test
    public void aPaidOrderIsReportedToTheAdChannelsOnce() throws Exception {
        server.addAccount("alice", "pw1");
        startPlugin();
        passwordLogin("alice", "pw1");
        idleFor(2);
        plugin.pay(payInfo("650"));
        dialog(game, "PayObtainDialog");
        SdkServer.Order order = server.orders().get(0);
        idleFor(10);
        // Ten idle seconds before payment must produce no PURCHASE event.
        assertTrue(GDTAction.EVENTS.stream().noneMatch(e -> e.startsWith("PURCHASE")));
        server.markPaid(order.number);
        idleFor(10);
        await(() -> GDTAction.EVENTS.stream().anyMatch(e -> e.startsWith("PURCHASE")));
        // Thirty more seconds give any repeated check time to report again; the count must stay at
        // one.
        idleFor(30);
        assertEquals(1, GDTAction.EVENTS.stream().filter(e -> e.startsWith("PURCHASE")).count());
        assertTrue(GDTAction.EVENTS.contains("PURCHASE {\"name\":\"道具\",\"value\":\"650\"}"));
        assertTrue(AppLog.EVENTS.contains("purchase true 6"));
    }
}
