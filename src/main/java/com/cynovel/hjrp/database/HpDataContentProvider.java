/*
 * A ContentProvider that routes each URI to one Dataset and runs the matching SQLite operation
 * through the shared HpDatabaseHelper instance. onCreate registers every dataset under the runtime
 * authority, using its list index both as the UriMatcher code and as the key into mapContent, so
 * the two static structures must stay in step. Queries dispatch on the dataset type: QUERY wraps
 * the source as a subquery, SQL runs the selection text itself, and TABLE and VIEW go through
 * SQLiteQueryBuilder. Insert, update and delete accept only TABLE datasets and, after a row
 * changes, notify observers of the URI and call DropboxHelper.notifyDataChanged.
 */
package com.cynovel.hjrp.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.cynovel.hjrp.common.ExceptionHandler;
import com.cynovel.hjrp.dropbox.DropboxHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HpDataContentProvider extends ContentProvider {

    private static final String LOGCAT = HpDataContentProvider.class.getSimpleName();
    /**
     * Set in onCreate to the application's package name plus ".provider"; null until then.
     */
    private static String mAuthority;
    /**
     * Static, so they are filled once in onCreate and read by every request; a URI that was not
     * registered matches NO_MATCH, which has no entry in mapContent.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private static Map<Integer, Object> mapContent = new HashMap<>();

    public static String getAuthority() {
        return mAuthority;
    }
    public static void setAuthority(String authority) {
        HpDataContentProvider.mAuthority = authority;
    }

    private HpDatabaseHelper mHpDatabaseHelper;

    @Override
    public boolean onCreate() {

        mHpDatabaseHelper = new HpDatabaseHelper(getContext());
        
        // Must be set before the loop below, because addURI registers each path under this
        // authority; package name p gives "p.provider".
        setAuthority(getContext().getApplicationContext().getPackageName() + ".provider");

        // A dataset's position in this list becomes its URI code and its mapContent key.
        List<Dataset> datasetList = Arrays.asList(
                new TblStudents(),
                new TblClassrooms(),
                new TblDays(),
                new TblAttendance(),
                new TblInfoTable(),
                new TblParinam(),
                new TblPatrakA(),
                new TblSubjects(),
                new TblPatrakB(),
                new QryDays(getContext()),
                new QryAttendance(getContext()),
                new QryAttnStatCatWise(getContext()),
                new QryAttnStatDaySummay(getContext()),
                new QryClassrooms(getContext()),
                new QryDaysStuCalendar(getContext()),
                new QryParinam(getContext()),
                new QryPatrakA(getContext()),
                new QrySubjects(getContext()),
                new QryPatrakB(getContext())
                );
        for(int i=0; i < datasetList.size(); i++) {
            // Code i matches URIs with this authority and the dataset's base path, and the same i
            // keys the dataset in mapContent.
            sUriMatcher.addURI(getAuthority(), datasetList.get(i).getBasepath(), i);
            mapContent.put(i, datasetList.get(i));
        }
        return false;
    }

    public Object getObjectFromUri(Uri uri) {
        // An unregistered URI gives NO_MATCH, whose lookup returns null and raises
        // IllegalArgumentException, so each CRUD method stops early on unknown paths.
        int sel = sUriMatcher.match(uri);
        Object ret = mapContent.get(sel);
        if(ret==null) {
            throw new IllegalArgumentException("Unknown URI for Update: "+uri);
        }
        return ret;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Stays null when one of the caught exceptions occurs, so callers get a null cursor rather
        // than an exception.
        Cursor ret = null;
        Context o_context = null;
        try {
            o_context = getContext();
            ret = query_internal(uri, projection, selection, selectionArgs, sortOrder);
        }
        catch(IllegalStateException | SQLiteDiskIOException ex)
        {
            new ExceptionHandler(o_context, this).handle(ex, "content provider.query "+uri);
        }
        return ret;
    }

    private Cursor query_internal(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        Object sourceObject = getObjectFromUri(uri);
        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(getContext().getApplicationContext());

        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db == null) {
            Log.e(LOGCAT, "Database could not be opened");
            return null;
        }

        // A map entry that is not a Dataset cannot be queried and is rejected.
        if(!Dataset.class.isInstance(sourceObject)) {
            throw new IllegalArgumentException("Object sourceObject of mapContent is not instance of dataset");
        }

        Dataset dataset = (Dataset) sourceObject;
        switch(dataset.getType())
        {
            case QUERY:
                // selectionArgs still bind to the ? placeholders that prepareQuery copies from the
                // selection into the WHERE clause.
                String query = prepareQuery(dataset.getSource(), projection, selection, sortOrder);
                cursor = db.rawQuery(query, selectionArgs);
                break;
            case SQL:
                // For SQL datasets the caller's selection is the whole statement; the projection,
                // sort order and dataset source are not used.
                cursor = db.rawQuery(selection, selectionArgs);
                break;
            case TABLE:
            case VIEW:
                SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
                queryBuilder.setTables(dataset.getSource());
                // No GROUP BY or HAVING clause is applied.
                cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Type of dataset not defined");
        }

        // Ties the cursor to the requested URI, so a later notifyChange on it from insert, update
        // or delete reaches observers such as cursor loaders.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }



    /**
     * Builds "SELECT cols FROM (source) T [WHERE ...] [ORDER BY ...]"; source "SELECT * FROM
     * days", projection {a, b} and selection "id=?" give "SELECT a, b FROM (SELECT * FROM days) T
     * WHERE id=?". A null projection selects every column, a selection already starting with WHERE
     * is used as given, and ORDER BY is added only when sortOrder does not already contain it.
     */
    public String prepareQuery(String source, String[] projection, String selection, String sortOrder) {

        String selString = "";
        if(projection==null) {
            selString = "SELECT *";
        }
        else {
            selString = "SELECT ";
            for(int i=0; i < projection.length; i++) {
                if(i>0) selString += ", ";
                selString += projection[i];
            }
        }

        // The alias T lets projection, selection and sort order refer to the source's columns as
        // T.column.
        String fromString = "FROM ("+source+") T";

        String whereString = "";
        if(!TextUtils.isEmpty(selection)) {
            if(!selection.startsWith("WHERE")) whereString += "WHERE";
            whereString += " "+selection;
        }

        String sortString = "";
        if(!TextUtils.isEmpty(sortOrder)) {
            if(!sortOrder.contains("ORDER BY")) sortString += "ORDER BY ";
            sortString += " "+sortOrder;
        }

        String query = selString+" "+fromString;
        if(!TextUtils.isEmpty(whereString)) query += " "+whereString;
        if(!TextUtils.isEmpty(sortString)) query += " "+sortString;
        return query;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues contentValues) {
        Object sourceObject = getObjectFromUri(uri);
        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(getContext().getApplicationContext());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Stays 0 if the insert throws, and db.insert returns -1 on failure; either way no
        // notification is sent and null is returned.
        long id = 0;

        if(!Dataset.class.isInstance(sourceObject)) {
            throw new IllegalArgumentException("Object ret of mapContent is not istance of dataset");
        }

        Dataset dataset = (Dataset) sourceObject;
        switch(dataset.getType())
        {
            case TABLE:
                try {
                    id = db.insert(dataset.getSource(), null, contentValues);
                } catch (SQLiteException ex) {
                    Log.e(LOGCAT, "SQLiteException: " + ex.getMessage());
                } catch (Exception ex) {
                    Log.e(LOGCAT, ex.getMessage());
                }
                // The new row's URI is the request URI plus "/" and the id, so a table URI with id
                // 12 gives that URI ending in /12.
                String newUri = uri + "/" + id;
                if (id > 0) {
                    // Observers of the table URI, including cursors returned by query, are told
                    // the data changed.
                    getContext().getContentResolver().notifyChange(uri, null);

                    DropboxHelper.notifyDataChanged();
                }
                return id > 0 ? Uri.parse(newUri) : null;

            default:
                throw new IllegalArgumentException("Type of dataset not supported for update");
        }
    }

    @Override
    public int delete(@NonNull Uri uri, String where, String[] whereArgs) {

        Object sourceObject = getObjectFromUri(uri);
        // An empty where clause is refused, so a single call here never deletes every row of a
        // table; 0 is returned before the database is opened.
        if(TextUtils.isEmpty(where)) {
            Log.e(LOGCAT, "Delete not permitted because not define where clause");
            return 0;
        }

        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(getContext().getApplicationContext());

        int id = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!Dataset.class.isInstance(sourceObject)) {
            throw new IllegalArgumentException("Object ret of mapContent is not istance of dataset");
        }

        Dataset dataset = (Dataset) sourceObject;
        switch(dataset.getType())
        {
            case TABLE:
                try {
                    // db.delete returns the number of rows removed; a caught exception leaves it
                    // at 0, so nothing is notified.
                    id = db.delete(dataset.getSource(), where, whereArgs);
                } catch (SQLiteException ex) {
                    Log.e(LOGCAT, "SQLiteException: " + ex.getMessage());
                } catch (Exception ex) {
                    Log.e(LOGCAT, ex.getMessage());
                }
                if (id > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    DropboxHelper.notifyDataChanged();
                }
                return id;

            default:
                throw new IllegalArgumentException("Type of dataset not supported for delete");
        }
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues contentValues, String where, String[] whereArgs) {

        Object sourceObject = getObjectFromUri(uri);

        HpDatabaseHelper dbHelper = HpDatabaseHelper.getInstance(getContext().getApplicationContext());
        int rowsUpdated = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(!Dataset.class.isInstance(sourceObject)) {
            throw new IllegalArgumentException("Object ret of mapContent is not istance of dataset");
        }

        Dataset dataset = (Dataset) sourceObject;
        switch(dataset.getType())
        {
            case TABLE:
                try {
                    // A caught exception is only logged, leaving rowsUpdated at 0, so no
                    // notification is sent and 0 is returned.
                    rowsUpdated = db.update(dataset.getSource(), contentValues, where, whereArgs);
                } catch (SQLiteException ex) {
                    Log.e(LOGCAT, "SQLiteException: " + ex.getMessage());
                } catch (Exception ex) {
                    Log.e(LOGCAT, ex.getMessage());
                }
                if (rowsUpdated > 0) {
                    getContext().getContentResolver().notifyChange(uri, null);
                    DropboxHelper.notifyDataChanged();
                }
                return rowsUpdated;

            default:
                throw new IllegalArgumentException("Type of dataset not supported for update");
        }
    }
}
