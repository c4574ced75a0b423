package com.android.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Stand-in for the phone's own call log provider (authority "call_log") and contacts provider
 * (authority "com.android.contacts"), which the host here does not have. One in-memory SQLite
 * database holds a calls table and a phones table under the framework's column names; queries run
 * as given, with the selection and sort order as SQL. An insert notifies the observers of its URI.
 */
public class PhoneProvider extends ContentProvider {

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, " + Calls.CACHED_NAME + " TEXT, "
                + Calls.NUMBER + " TEXT, " + Calls.TYPE + " INTEGER, " + Calls.DATE + " INTEGER, "
                + Calls.NEW + " INTEGER DEFAULT 0)");
        mDb.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, " + Phone.DISPLAY_NAME_PRIMARY
                + " TEXT, " + Phone.NUMBER + " TEXT, " + Phone.STARRED + " INTEGER DEFAULT 0, "
                + Phone.TIMES_CONTACTED + " INTEGER DEFAULT 0, " + Phone.LAST_TIME_CONTACTED
                + " INTEGER DEFAULT 0, " + Phone.SORT_KEY_PRIMARY + " TEXT, "
                + Phone.SORT_KEY_ALTERNATIVE + " TEXT)");
        return true;
    }

    private static String tableOf(Uri uri) {
        return ContactsContract.AUTHORITY.equals(uri.getAuthority()) ? "phones" : "calls";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        return mDb.query(tableOf(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mDb.insert(tableOf(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public void shutdown() {
        mDb.close();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
