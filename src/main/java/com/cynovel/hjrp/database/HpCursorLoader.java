/*
 * A CursorLoader whose background load catches IllegalStateException and SQLiteDiskIOException,
 * passes the exception to ExceptionHandler and returns a null cursor instead of letting it
 * propagate. Both constructors pass their arguments straight to CursorLoader.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

import com.cynovel.hjrp.common.ExceptionHandler;

public class HpCursorLoader extends CursorLoader {

    public HpCursorLoader(Context context) {
        super(context);
    }

    public HpCursorLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Cursor loadInBackground() {

        try {
            return super.loadInBackground();
        }
        catch(IllegalStateException | SQLiteDiskIOException ex)
        {
            new ExceptionHandler(getContext(), this).handle(ex, "loading data in cursor loader");
            // Callers of the loader receive null in this case and must handle a missing cursor.
            return null;
        }
    }
}
