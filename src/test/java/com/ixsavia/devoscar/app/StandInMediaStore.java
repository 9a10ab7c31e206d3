/*
 * Test stand-in for the media store, registered for the authority "media": it keeps the rows it
 * is given with their _data, as a device with legacy storage does (Robolectric's own fake refuses
 * _data, as scoped storage does).
 */
package com.ixsavia.devoscar.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class StandInMediaStore extends ContentProvider {
    /**
     * Row i is stored at index i − 1, so ids run 1, 2, 3 in insertion order, and duplicates get
     * their own ids.
     */
    private final List<String> dataOfRows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Answers "_data=? " with the _id of the rows whose _data is the argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor holds only _id; a path stored twice yields two rows.
        MatrixCursor cursor = new MatrixCursor(new String[] {"_id"});
        for (int i = 0; i < dataOfRows.size(); i++) {
            if (dataOfRows.get(i).equals(selectionArgs[0])) {
                // Index 0 reports _id 1, the same id that insert returned for it.
                cursor.addRow(new Object[] {i + 1});
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        dataOfRows.add(values.getAsString("_data"));
        // For example, the second insert on the images URI returns that URI with /2 appended.
        return ContentUris.withAppendedId(uri, dataOfRows.size());
    }

    @Override
    public String getType(Uri uri) {
        // No type is reported for any URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
