package com.cmcm.arrowio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's foreground time, counted around AppActivity's lifecycle once ReportService is up.
 */
@RunWith(GameTestRunner.class)
public class ReportServiceTest {

    private static List<String> exitReports() {
        return ShadowLog.getLogsForTag("KInfocReport").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static void playFor(Duration time) {
        ActivityController<AppActivity> game = GameTestSupport.startGame(null);
        shadowOf(Looper.getMainLooper()).idleFor(time);
        game.pause().stop().destroy();
    }

    @Test
    public void exitReportsTheForegroundTimeOnceTheServiceIsUp() {
        // Without the service the game runs and reports nothing.
        playFor(Duration.ofSeconds(2));
        assertEquals(0, exitReports().size());

        Robolectric.buildService(ReportService.class).create();
        playFor(Duration.ofSeconds(3));

        List<String> reports = exitReports();
        assertEquals(1, reports.size());
        // Three seconds played, and the few frames the activity's start and pause take.
        long foreground = Long.parseLong(reports.get(0).replaceAll("\\D", ""));
        assertTrue(reports.get(0), foreground >= 3000 && foreground < 3100);
    }
}
