/*
 * Stand-in for the part of a device's MediaStore that an app targeting SDK 28 uses, for the tests
 * only: Robolectric's own MediaStore provider refuses MediaStore.MediaColumns.DATA. Registered with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY), it keeps the
 * rows that it is given, answers a query on DATA = ? with their _ID, and returns the new row's URI
 * from insert.
 */
package com.dalvolio.mobilbalapracing;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {

    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
        // Unlike MediaStore, this ignores the URI, projection and selection text and matches only
        // the first argument; a path added twice finds its first row.
        int row = paths.indexOf(selectionArgs[0]);
        if (row >= 0)
            cursor.addRow(new Object[] { row + 1 });
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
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
