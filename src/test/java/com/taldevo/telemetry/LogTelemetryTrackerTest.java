/*
 * Checks that the tracker from TelemetryFactory writes each event, with its parameters, to the log
 * under the tag TELEMETRY, read back through Robolectric's ShadowLog. Ending a timed event logs
 * its Duration. A second end of the same event, with no new start, logs Duration=-1, so each start
 * is used by at most one end.
 */
package com.taldevo.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogTelemetryTrackerTest {

    /**
     * Keeps only the message texts for the tag, in logging order, so tests can search them with
     * contains and read the last one.
     */
    private static List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TELEMETRY")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void logsEventsWithTheirParameters() {
        TelemetryTracker tracker = TelemetryFactory.createTracker();
        tracker.logEvent(new TelemetryEvent("connect").addParameter("peer", "monitor"));
        tracker.startTimedEvent("session");
        tracker.endTimedEvent("session");

        List<String> messages = logged();
        assertTrue(messages.contains("logEvent connect with parameters {peer=monitor}"));
        assertTrue(messages.contains("startTimedEvent session"));
        // The end message is taken to be the last one logged, so endTimedEvent must remain the
        // final call above.
        String end = messages.get(messages.size() - 1);
        assertTrue(end, end.startsWith("endTimedEvent session with parameters {Duration="));
        // -1 is what an end without a start logs, so a session that was started must show some
        // other value.
        assertTrue(end, !end.contains("Duration=-1"));
    }

    @Test
    public void anEndWithoutItsStartHasNoDuration() {
        TelemetryTracker tracker = TelemetryFactory.createTracker();
        tracker.startTimedEvent("session");
        tracker.endTimedEvent("session");
        // The first end uses up the start, so this second end finds none and logs Duration=-1.
        tracker.endTimedEvent("session");

        List<String> messages = logged();
        assertEquals("endTimedEvent session with parameters {Duration=-1}", messages.get(messages.size() - 1));
    }
}
