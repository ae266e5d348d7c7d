/*
 * Tests SoundMeterControl and RefreshTask through Probe, a control sized for a 128x128 display
 * whose showData only records its arguments. Time is moved with the main looper's idleFor, so
 * refreshes run at known moments. AsyncTask work is queued in licenceChecks and run only where a
 * test wants the licence answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import host.ShadowMicrophone;

/** RefreshTask's rules and the licence answer, on a control made as the service makes one. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
public class MeterTest {

    /** Keeps what the control is given to show. */
    static final class Probe extends SoundMeterControl {
        final List<Object[]> shown = new ArrayList<Object[]>();

        Probe() {
            super(RuntimeEnvironment.getApplication(), "host.app1", new Handler(Looper.getMainLooper()), "Probe");
            width = 128;
            height = 128;
        }

        @Override
        public void showData(double level, double avg, double peak, String elapsedTime) {
            shown.add(new Object[] {level, avg, peak, elapsedTime});
        }
    }

    final List<Runnable> licenceChecks = new ArrayList<Runnable>();
    Probe control;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(licenceChecks::add);
        control = new Probe();
    }

    @After
    public void tearDown() {
        // Releasing after each test keeps the shared static recorder state from leaking into the
        // next test.
        control.release();
    }

    void idle(long millis) {
        // idleFor moves the main looper's clock forward and runs every message that falls due in
        // that time, including the refresh posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void smoothsAndAveragesValidSamples() {
        // Three samples, 1000, 1000 and 0; every later call also gives 0.
        ShadowMicrophone.give(1000, 1000, 0);
        control.resume();
        idle(500);
        assertEquals(840, control.smoothedLevel, 1e-9); // 600, then 0.4 * 600 + 0.6 * 1000
        // Shown levels are 20 * log10(smoothed / 5): 600 gives log10(120) and 840 gives
        // log10(168); the second peak is the larger, and the average is the mean of both dB
        // values.
        assertEquals(20 * Math.log10(120), (Double) control.shown.get(0)[0], 1e-9);
        final Object[] second = control.shown.get(1);
        assertEquals(20 * Math.log10(168), (Double) second[2], 1e-9);
        assertEquals((20 * Math.log10(120) + 20 * Math.log10(168)) / 2, (Double) second[1], 1e-9);

        control.smoothedLevel = 0; // a missed sample: 0 stays 0 and is not counted
        idle(500);
        // The skipped sample leaves the count at 2, and its level shows as 20 * log10(0), negative
        // infinity.
        assertEquals(2, control.sampleCount);
        assertEquals(Double.NEGATIVE_INFINITY, (Double) control.shown.get(2)[0], 0);
    }

    @Test
    public void formatsElapsedTime() {
        // 3725000 ms is 1 h 2 min 5 s, shown with hours; 65000 ms is 1 min 5 s, shown as minutes
        // and seconds only.
        control.startTime = System.currentTimeMillis() - 3725000;
        new RefreshTask(control).run();
        control.startTime = System.currentTimeMillis() - 65000;
        new RefreshTask(control).run();
        assertEquals("1h:02:05", control.shown.get(0)[3]);
        assertEquals("01:05", control.shown.get(1)[3]);
    }

    @Test
    public void showsNoLevelWhenNotRecording() {
        new RefreshTask(control).run();
        // Without resume there is no recording, so the level shown is NaN rather than a number.
        assertTrue(Double.isNaN((Double) control.shown.get(0)[0]));
    }

    @Test
    public void stopsRefreshingWhenPaused() {
        control.resume();
        // The first 1000 ms give three showData calls; after pause, 2000 more ms add none and
        // recording is off.
        idle(1000);
        assertEquals(3, control.shown.size());
        control.pause();
        idle(2000);
        assertEquals(3, control.shown.size());
        assertFalse(SoundMeterControl.recording);
    }

    List<String> sent() {
        final List<String> actions = new ArrayList<String>();
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(sent.getAction().substring(sent.getAction().lastIndexOf('.') + 1)
                    + (sent.hasExtra("y_offset") ? " " + sent.getIntExtra("y_offset", 0) : ""));
        }
        return actions;
    }

    @Test
    public void refusedLicenceShowsTheMessageAndAsksToStop() {
        control.resume();
        // Runs the held licence check; idle(0) then delivers its answer on the main looper.
        licenceChecks.get(0).run();
        idle(0);
        assertFalse(control.useDataDisplay);
        assertEquals(1, control.shown.size());
        final List<String> sent = sent();
        // The last two broadcasts are an image placed at y offset 42 and then a request that the
        // host stop the control.
        assertEquals("[DISPLAY_DATA 42, STOP_REQUEST]", sent.subList(sent.size() - 2, sent.size()).toString());
    }

    @Test
    public void applicationErrorKeepsTheMeter() {
        control.resume();
        control.useDataDisplay = false;
        // An application error such as NOT_MARKET_MANAGED turns the data display back on and shows
        // once more, with no stop request sent.
        new LicenseResultHandler(control, (byte) 0).applicationError(LicenseResponse.NOT_MARKET_MANAGED);
        idle(0);
        assertTrue(control.useDataDisplay);
        assertEquals(2, control.shown.size());
        assertFalse(sent().contains("STOP_REQUEST"));
    }
}
