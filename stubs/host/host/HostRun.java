/*
 * One short run of the host stand-in (see Host): registers the extension, starts and resumes a
 * control for each display size given, lets the microphone stand-in give its amplitudes, 500 ms
 * each, then pauses and stops. Prints the registration rows and every broadcast the extension
 * sends its hosts, and saves each image under target/host/. Started by README's command:
 *   mvn -q test -Dtest=HostRun -Dhost.displays=128x128,220x176 -Dhost.amplitudes=500,2000,8000
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ControlLookup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMicrophone.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostRun {

    private final Host host = new Host();
    private int images;

    @Test
    public void run() throws Exception {
        final List<String> hosts = new ArrayList<String>();
        for (String size : System.getProperty("host.displays", "128x128").split(",")) {
            final String[] wh = size.trim().split("x");
            hosts.add(host.addDevice(Integer.parseInt(wh[0]), Integer.parseInt(wh[1])));
            System.out.println(hosts.get(hosts.size() - 1) + ": display " + size.trim());
        }
        final String[] given = System.getProperty("host.amplitudes", "500,2000,8000").split(",");
        final int[] amplitudes = new int[given.length];
        for (int i = 0; i < given.length; i++) {
            amplitudes[i] = Integer.parseInt(given[i].trim());
        }
        ShadowMicrophone.give(amplitudes);

        host.register();
        print("extensions");
        print("registrations");
        step("START", hosts);
        step("RESUME", hosts);
        for (int i = 0; i < amplitudes.length; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            report();
        }
        step("PAUSE", hosts);
        step("STOP", hosts);
    }

    private void step(String command, List<String> hosts) throws Exception {
        for (String name : hosts) {
            System.out.println("> " + command + " " + name);
            try {
                host.control(command, name);
            } catch (IllegalArgumentException e) {
                System.out.println("  " + e);
            }
            report();
        }
    }

    private void print(String table) {
        final Cursor cursor = host.app.getContentResolver().query(ControlLookup.table(table), null, null, null, null);
        System.out.println(table + ": " + DatabaseUtils.dumpCursorToString(cursor));
        cursor.close();
    }

    private void report() throws Exception {
        for (Intent sent : host.received()) {
            final StringBuilder line = new StringBuilder("< " + sent.getAction() + " to " + sent.getPackage());
            for (String key : sent.getExtras().keySet()) {
                final Object value = sent.getExtras().get(key);
                line.append(' ').append(key).append('=').append(value instanceof byte[] ? save((byte[]) value) : value);
            }
            System.out.println(line);
        }
    }

    private String save(byte[] png) throws Exception {
        final File file = new File("target/host/" + (++images) + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png);
        }
        return file.getPath();
    }
}
