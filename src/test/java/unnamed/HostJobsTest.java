/*
 * Drives the extension through the Host class under Robolectric: it adds devices of given display
 * sizes, sends registration and control broadcasts, and decodes the images the extension sends
 * back. Recorder sharing is checked through SoundMeterControl's static recording and recorder
 * fields, which all controls share. Native graphics mode is on so that the pixels of the drawn
 * images can be read.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import host.Host;
import host.ShadowMicrophone;

/** Jobs 1 to 7 through the host stand-in, behind the licence check: its answer is held back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostJobsTest {

    final List<Runnable> licenceChecks = new ArrayList<Runnable>();
    Host host;

    @Before
    public void setUp() {
        // Every AsyncTask is queued into licenceChecks instead of run; these tests never run them,
        // so no licence answer reaches any control.
        ShadowPausedAsyncTask.overrideExecutor(licenceChecks::add);
        host = new Host();
    }

    @After
    public void tearDown() {
        // Destroying the service releases each control it still holds
        // (ExtensionService.onDestroy), so controls left running by a test do not carry into the
        // next one.
        if (host.service != null) {
            host.service.destroy();
        }
    }

    static Bitmap image(Intent sent) {
        // The image comes as encoded bytes in the data extra; decodeByteArray gives null if they
        // are not an image.
        final byte[] png = sent.getByteArrayExtra("data");
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /** Starts and resumes a control for a device of this size; gives the first image it sends. */
    Intent firstImage(int width, int height, int... amplitudes) {
        // The amplitudes are queued before the control starts so that its first samples read them;
        // give also drops any left from an earlier call.
        ShadowMicrophone.give(amplitudes);
        // Each call adds a new host package, so every call gets its own fresh control.
        final String name = host.addDevice(width, height);
        host.control("START", name);
        host.control("RESUME", name);
        // received gives only what was sent since its last call, so an image from an earlier
        // control in the same test is never returned here.
        for (Intent sent : host.received()) {
            if (sent.getAction().endsWith("DISPLAY_DATA")) {
                return sent;
            }
        }
        throw new AssertionError("no image");
    }

    @Test
    public void registersWithHostsWhoseDisplayFits() {
        host.addDevice(128, 128);
        host.addDevice(100, 100);
        host.addDevice(220, 176);
        // Of the three devices only 128x128 and 220x176 fit, so registrations get two rows,
        // host.app1 then host.app3 in _id order; host.app2 with 100x100 is skipped.
        host.register();

        Cursor rows = host.app.getContentResolver().query(ControlLookup.table("extensions"),
                new String[] {"extension_key", "configurationActivity", "packageName"}, null, null, null);
        assertTrue(rows.moveToFirst());
        assertEquals("eir.soundmeter.key", rows.getString(0));
        assertEquals("eir.soundmeter.MyPreferenceActivity", rows.getString(1));
        assertEquals("eir.soundmeter", rows.getString(2));
        rows = host.app.getContentResolver().query(ControlLookup.table("registrations"),
                new String[] {"hostAppPackageName", "controlApiVersion"}, null, null, "_id");
        assertEquals(2, rows.getCount());
        rows.moveToNext();
        assertEquals("host.app1 1", rows.getString(0) + " " + rows.getInt(1));
        rows.moveToNext();
        assertEquals("host.app3", rows.getString(0));
    }

    @Test
    public void makesTheControlForTheDisplay() {
        // Each image takes the size of its display: 128x128 fills it, the 128x36 image is 36 high
        // at offset 0,0, and 220x176 gives a 220 wide image.
        Bitmap sw = image(firstImage(128, 128, 1000));
        assertEquals(128, sw.getWidth());
        assertEquals(128, sw.getHeight());
        final Intent headset = firstImage(128, 36, 1000);
        assertEquals(36, image(headset).getHeight());
        assertEquals(0, headset.getIntExtra("x_offset", -1));
        assertEquals(0, headset.getIntExtra("y_offset", -1));
        assertEquals(220, image(firstImage(220, 176, 1000)).getWidth());

        // No control fits 100x100, so START throws; the exception reaches the test because Host
        // runs the service's commands directly on this thread.
        final String none = host.addDevice(100, 100);
        try {
            host.control("START", none);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("No control for: " + none, e.getMessage());
        }
    }

    @Test
    public void sharesOneRecorderBetweenTwoHosts() {
        // Both controls share one recorder: recording stays true until both are paused, a RESUME
        // of either turns it back on, and recorder is null once the last control stops.
        final String first = host.addDevice(128, 128);
        final String second = host.addDevice(220, 176);
        host.control("START", first);
        host.control("START", second);
        host.control("RESUME", first);
        host.control("RESUME", second);
        assertTrue(SoundMeterControl.recording);
        host.control("PAUSE", first);
        assertTrue(SoundMeterControl.recording);
        host.control("PAUSE", second);
        assertFalse(SoundMeterControl.recording);
        host.control("RESUME", first);
        assertTrue(SoundMeterControl.recording);
        host.control("PAUSE", first);
        // The first control is stopped before the second resumes, so recording comes back for the
        // second alone.
        host.control("STOP", first);
        host.control("RESUME", second);
        assertTrue(SoundMeterControl.recording);
        host.control("STOP", second);
        assertNull(SoundMeterControl.recorder);
    }

    /** Counts the pixels that are not black in the SmartWatch's "clock" label. */
    static int clockLabelPixels(Bitmap image) {
        // The box x 10 to 39, y 23 to 32 is where the label is expected; a pixel counts as lit if
        // it is anything but pure black.
        int lit = 0;
        for (int x = 10; x < 40; x++) {
            for (int y = 23; y < 33; y++) {
                lit += image.getPixel(x, y) == Color.BLACK ? 0 : 1;
            }
        }
        return lit;
    }

    @Test
    public void smartWatchShowsLabelsOnlyWhenSet() {
        assertTrue(clockLabelPixels(image(firstImage(128, 128, 1000))) > 0);
        // commit writes the value at once, before the next control is started.
        PreferenceManager.getDefaultSharedPreferences(host.app).edit().putBoolean("show_labels", false).commit();
        assertEquals(0, clockLabelPixels(image(firstImage(128, 128, 1000))));
    }

    @Test
    public void smartWatch2TurnsTheNeedleByTheLevel() {
        final Bitmap dial = image(firstImage(220, 176, 500)); // 0.6 * 500 = 300, 20 * log10(60) = 35.6 dB
        // The test expects 7 degrees per 15 dB starting at -45 degrees, so 35.56 dB gives 7 *
        // 35.56 / 15 - 45 = -28.4 degrees.
        final double angle = Math.toRadians(7 * 35.56 / 15 - 45);
        // The pixel read lies 100 from the pivot at (110, 176), the bottom middle of the image,
        // along that angle: x = 110 - 47.6 ≈ 62, y = 176 - 88.0 ≈ 88.
        final int needle = dial.getPixel((int) Math.round(110 + 100 * Math.sin(angle)), (int) Math.round(176 - 100 * Math.cos(angle)));
        assertTrue(Color.red(needle) > 200 && Color.green(needle) < 80);
        // (110, 60) lies straight above the pivot, away from the needle at this level, and must
        // keep this exact colour.
        assertEquals(Color.rgb(0x24, 0x30, 0x48), dial.getPixel(110, 60));
    }
}
