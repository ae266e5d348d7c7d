/*
 * Builds the lookup by a chain of queries on the host's registration provider: host_application
 * rows with the given package give host ids, device rows with each host id give device ids, and
 * the display rows of each device give one ControlSpec per display, kept in one ControlSet per
 * device. Every cursor is closed in a finally block even if reading it throws. A package with no
 * rows gives a lookup with no sets.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices of one host application and their displays, read from the host's registration
 * provider.
 */
public final class ControlLookup {

    /**
     * Each table of the provider is reached as a path segment under this authority (see table).
     */
    private static final Uri REGISTRATION = Uri.parse("content://com.sonyericsson.extras.liveware.aef.registration");

    private final List<ControlSet> sets = new ArrayList<ControlSet>();

    /** A table of the host's registration provider. */
    public static Uri table(String name) {
        return Uri.withAppendedPath(REGISTRATION, name);
    }

    public static ControlLookup find(Context context, String hostPackage) {
        final ContentResolver resolver = context.getContentResolver();
        final ControlLookup lookup = new ControlLookup();
        for (String hostId : ids(resolver, "host_application", "packageName", hostPackage)) {
            for (String deviceId : ids(resolver, "device", "hostAppId", hostId)) {
                final ControlSet set = new ControlSet();
                // A device gets a set even when it has no display rows; such an empty set matches
                // no size.
                final Cursor cursor = resolver.query(table("display"), new String[] {"width", "height"},
                        "deviceId = ?", new String[] {deviceId}, null);
                try {
                    while (cursor.moveToNext()) {
                        set.controls.add(new ControlSpec(cursor.getInt(0), cursor.getInt(1)));
                    }
                } finally {
                    cursor.close();
                }
                lookup.sets.add(set);
            }
        }
        return lookup;
    }

    /**
     * Ids are read as strings because they go straight into the next query's selection arguments,
     * which take strings.
     */
    private static List<String> ids(ContentResolver resolver, String table, String column, String value) {
        final List<String> ids = new ArrayList<String>();
        final Cursor cursor = resolver.query(table(table), new String[] {"_id"}, column + " = ?", new String[] {value}, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public List<ControlSet> getSets() {
        return sets;
    }
}
