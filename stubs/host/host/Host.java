/*
 * Stand-in for the phone's host application and its devices (they can't be had here), under
 * Robolectric: keeps the display sizes it is given in its registration provider, sends the
 * extension the host's broadcasts, starts the extension's service as Android would, and keeps
 * what the extension sends back.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import eir.soundmeter.MyExtensionService;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import unnamed.ControlLookup;

public final class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<MyExtensionService> service;
    private int hosts;
    private int seen;

    public Host() {
        Robolectric.setupContentProvider(HostProvider.class, HostProvider.AUTHORITY);
    }

    /** Adds a host application with one device whose display has this size; gives its package. */
    public String addDevice(int width, int height) {
        final String host = "host.app" + (++hosts);
        final long hostId = insert("host_application", "packageName", host);
        final ContentValues display = new ContentValues();
        display.put("deviceId", insert("device", "hostAppId", hostId));
        display.put("width", width);
        display.put("height", height);
        app.getContentResolver().insert(ControlLookup.table("display"), display);
        return host;
    }

    private long insert(String table, String column, Object value) {
        final ContentValues values = new ContentValues();
        values.put(column, String.valueOf(value));
        return Long.parseLong(app.getContentResolver().insert(ControlLookup.table(table), values).getLastPathSegment());
    }

    public void register() {
        send(new Intent("com.sonyericsson.extras.liveware.aef.registration.EXTENSION_REGISTER_REQUEST"));
    }

    /** Sends control START, RESUME, PAUSE or STOP from this host package. */
    public void control(String command, String host) {
        send(new Intent("com.sonyericsson.extras.aef.control." + command)
                .putExtra("aha_package_name", host).putExtra("extension_key", "eir.soundmeter.key"));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (service == null) {
                service = Robolectric.buildService(MyExtensionService.class, started).create();
            }
            service.withIntent(started).startCommand(0, 0);
        }
    }

    /** What the extension has sent to its hosts since the last call. */
    public List<Intent> received() {
        final List<Intent> all = shadowOf(app).getBroadcastIntents();
        final List<Intent> sent = new ArrayList<Intent>();
        for (; seen < all.size(); seen++) {
            if (all.get(seen).hasExtra("aea_package_name")) {
                sent.add(all.get(seen));
            }
        }
        return sent;
    }
}
