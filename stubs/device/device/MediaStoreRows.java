/*
 * Stand-in for the device's media store (test scope): the "media" provider behind MediaStore.Video.Media
 * and MediaStore.Audio.Media (content://media/external/<video|audio>/media). Rows live in an in-memory
 * SQLite table per kind, filled by Device from each file's ffprobe facts; queries apply the caller's
 * projection, selection, arguments and sort order, with the selection in brackets as the platform has it.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MediaStoreRows extends ContentProvider {

    static final String COLUMNS = "_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT, album TEXT,"
            + " artist TEXT, bucket_id INTEGER, bucket_display_name TEXT, datetaken INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, duration INTEGER, _size INTEGER, mime_type TEXT, width INTEGER, height INTEGER";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
        db.execSQL("CREATE TABLE audio (" + COLUMNS + ")");
        return true;
    }

    /** "video" or "audio" from external/<kind>/media. */
    private static String table(Uri uri) {
        // An item uri such as external/video/media/5 still reaches the whole table, because the id
        // is ignored; the real media store limits it to that row.
        return uri.getPathSegments().get(1);
    }

    private static String where(String selection) {
        return selection == null ? null : "(" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return db.query(table(uri), projection, where(selection), args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), where(selection), args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }
}
