/*
 * Stand-in for the host application's registration provider (the host can't be had here): the
 * plain tables the extension reads and writes, in an SQLite database in memory.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public final class HostProvider extends ContentProvider {

    public static final String AUTHORITY = "com.sonyericsson.extras.liveware.aef.registration";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE host_application (_id INTEGER PRIMARY KEY, packageName TEXT)");
        db.execSQL("CREATE TABLE device (_id INTEGER PRIMARY KEY, hostAppId INTEGER)");
        db.execSQL("CREATE TABLE display (_id INTEGER PRIMARY KEY, deviceId INTEGER, width INTEGER, height INTEGER)");
        db.execSQL("CREATE TABLE extensions (_id INTEGER PRIMARY KEY, configurationActivity TEXT, configurationText TEXT,"
                + " name TEXT, extension_key TEXT, iconLargeUri TEXT, extensionIconUri TEXT, extensionIconUriBlackWhite TEXT,"
                + " extension48PxIconUri TEXT, notificationApiVersion INTEGER, packageName TEXT)");
        db.execSQL("CREATE TABLE registrations (_id INTEGER PRIMARY KEY, extensionId INTEGER, hostAppPackageName TEXT,"
                + " controlApiVersion INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(uri.getLastPathSegment(), null, values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + uri.getLastPathSegment();
    }
}
