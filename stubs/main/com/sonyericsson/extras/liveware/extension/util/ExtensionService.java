/*
 * Stand-in for ExtensionService of the Sony Smart Extension utility library, which no registry
 * serves: registers the extension with the host application and runs one control for each host
 * package from the host's control broadcasts.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import unnamed.ControlBase;
import unnamed.ControlLookup;
import unnamed.ControlSet;
import unnamed.ControlSpec;
import unnamed.ExtensionBase;

public abstract class ExtensionService extends Service {

    private static final String REGISTER_REQUEST = "com.sonyericsson.extras.liveware.aef.registration.EXTENSION_REGISTER_REQUEST";
    private static final String CONTROL = "com.sonyericsson.extras.aef.control.";

    private final String extensionKey;
    private final Map<String, ControlBase> controls = new HashMap<String, ControlBase>();

    protected ExtensionService(String extensionKey) {
        this.extensionKey = extensionKey;
    }

    /** What the extension registers with the host. */
    protected abstract ExtensionBase getRegistrationInformation();

    /** Makes the control for the device of this host package. */
    public abstract ControlBase createControlExtension(String hostAppPackageName);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String action = intent.getAction();
        if (REGISTER_REQUEST.equals(action)) {
            register();
        } else if (action.startsWith(CONTROL) && extensionKey.equals(intent.getStringExtra("extension_key"))) {
            final String host = intent.getStringExtra("aha_package_name");
            final String command = action.substring(CONTROL.length());
            ControlBase control = controls.get(host);
            if (command.equals("START") && control == null) {
                control = createControlExtension(host);
                controls.put(host, control);
                control.onStart();
            } else if (control != null && command.equals("RESUME")) {
                control.resume();
            } else if (control != null && command.equals("PAUSE")) {
                control.pause();
            } else if (control != null && command.equals("STOP")) {
                control.release();
                controls.remove(host);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (ControlBase control : controls.values()) {
            control.release();
        }
        controls.clear();
        super.onDestroy();
    }

    /**
     * Puts the extension in the host's extensions table, and registers it with each host
     * application that has a device with a display the extension can show on.
     */
    private void register() {
        final ContentResolver resolver = getContentResolver();
        final ExtensionBase info = getRegistrationInformation();
        final long extensionId = ContentUris.parseId(resolver.insert(ControlLookup.table("extensions"), info.toContentValues()));
        final Cursor hosts = resolver.query(ControlLookup.table("host_application"), new String[] {"packageName"}, null, null, null);
        try {
            while (hosts.moveToNext()) {
                final String host = hosts.getString(0);
                if (fits(info, host)) {
                    final ContentValues values = new ContentValues();
                    values.put("extensionId", extensionId);
                    values.put("hostAppPackageName", host);
                    values.put("controlApiVersion", info.getApiVersion());
                    resolver.insert(ControlLookup.table("registrations"), values);
                }
            }
        } finally {
            hosts.close();
        }
    }

    private boolean fits(ExtensionBase info, String host) {
        for (ControlSet set : ControlLookup.find(this, host).getSets()) {
            for (ControlSpec spec : set.getControls()) {
                if (info.matchesDimensions(spec.width, spec.height)) {
                    return true;
                }
            }
        }
        return false;
    }
}
