/*
 * Checks that a JackpotLog reaches the test server as one flat map, with fields set through
 * chained setters and extras nested under "extra" only when any were put. The event time is
 * stamped once and kept on a resend. With multiple sending turned off, a second send is dropped
 * until clear() resets the log. JackpotTracker and Statistics.sendRequest land in separate server
 * lists: logs for events, statCodes for codes.
 */
package com.naver.glink.android.sdk.statistics.jackpot;

import com.naver.glink.android.sdk.G;
import com.naver.glink.android.sdk.SdkTest;
import com.naver.glink.android.sdk.Statistics;
import com.naver.plug.cafe.util.JackpotTracker;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class JackpotLogTest extends SdkTest {
    @Test
    public void aLogReachesTheServerAsOneMapWithExtrasNestedOnlyWhenPresent() {
        JackpotLog<?> log = new JackpotLog<>().setSceneId("scene").setActionId(JackpotAction.CLICK)
                .setClassifier("button").putExtra("count", 3).putExtra("on", true);
        log.send(G.getContext());
        await(() -> server.logs.size() == 1);
        Map<String, Object> sent = server.logs.get(0);
        // Compares key order as well as key set, so extra comes after event_time, and event_time
        // after the three ids, in the order the sent map iterates.
        assertEquals(List.of("scene_id", "action_id", "classifier", "event_time", "extra"), List.copyOf(sent.keySet()));
        assertEquals("click", sent.get("action_id"));
        // The extra put as the integer 3 is read back from the server's parsed map as the double
        // 3.0, so numbers must be compared as doubles.
        assertEquals(Map.of("count", 3.0, "on", true), sent.get("extra"));
        // Reads the stamp from the local log after the first send; the resend below must carry the
        // same value, so sending does not restamp the time.
        long eventTime = (long) log.getLog().get("event_time");
        log.send(G.getContext());
        await(() -> server.logs.size() == 2);
        assertEquals((double) eventTime, server.logs.get(1).get("event_time"));

        // A log with no putExtra call sends no "extra" key at all, rather than an empty map.
        new JackpotLog<>().setSceneId("plain").send(G.getContext());
        await(() -> server.logs.size() == 3);
        assertFalse(server.logs.get(2).containsKey("extra"));
    }

    @Test
    public void withMultipleSendOffASecondSendIsDroppedUntilClear() {
        JackpotLog<?> log = new JackpotLog<>().setSceneId("once").setAllowMultipleSend(false);
        log.send(G.getContext());
        // The second send comes before clear() and must be dropped; only two logs reach the server
        // in total.
        log.send(G.getContext());
        log.clear();
        log.setSceneId("again").send(G.getContext());
        await(() -> server.logs.size() == 2);
        // Compared as sets because the two sends may arrive in either order.
        assertEquals(java.util.Set.of("once", "again"),
                java.util.Set.of(server.logs.get(0).get("scene_id"), server.logs.get(1).get("scene_id")));
    }

    @Test
    public void trackerSendsTheEventsFieldsAndStatisticsSendsTheCode() {
        // The event constant supplies scene "toolbar", action "click" and classifier "close"; the
        // stat code goes to statCodes, not to logs.
        JackpotTracker.track(JackpotEvent.CLICK.TOOLBAR_CLOSE);
        Statistics.sendRequest("GSP");
        await(() -> server.logs.size() == 1 && server.statCodes.size() == 1);
        Map<String, Object> sent = server.logs.get(0);
        assertEquals("toolbar", sent.get("scene_id"));
        assertEquals("click", sent.get("action_id"));
        assertEquals("close", sent.get("classifier"));
        assertEquals(List.of("GSP"), server.statCodes);
    }
}
