/*
 * Reads and writes classroom rows through the app's ContentResolver, using the URI from a
 * TblClassrooms instance for every query, insert and update. Lookups, inserts and updates trim the
 * name first and return -1 when it is empty, so callers can treat -1 as "no id". Listing creates a
 * new TblClassrooms per cursor row, filled from the row and ordered by classname.
 */
package com.cynovel.hjrp.database;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassroomsTransUtil {

    private Context mContext;
    /**
     * Used here only to supply the content URI for the classroom dataset.
     */
    private TblClassrooms mClassrooms;

    public ClassroomsTransUtil(Context context){
        mContext = context;
        mClassrooms = new TblClassrooms();
    }

    public int loadIdByName(String name) {
        if(TextUtils.isEmpty(name)) return -1;
        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = mClassrooms.getUri();
        // The trimmed name is bound as an argument, so " 7A " matches a stored "7A"; only the
        // first matching row's class_id is read.
        Cursor cursor = resolver.query(uri, new String[]{ "class_id" }, "classname=?", new String[]{name.trim()}, null);
        // Stays -1 when no row matches.
        int id = -1;
        if(cursor.moveToFirst())
            id = cursor.getInt(cursor.getColumnIndex("class_id"));
        cursor.close();
        return id;
    }

    public int createNew(String name, String dtFrom, String dtTo, int status) {
        if(TextUtils.isEmpty(name)) return -1;
        name = name.trim();

        ContentValues values = new ContentValues();
        values.put("classname", name);
        values.put("from_date", dtFrom);
        values.put("to_date", dtTo);
        values.put("active_status", status);

        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = mClassrooms.getUri();
        uri = resolver.insert(uri, values);
        // The provider returns the inserted row's URI with the new id as its last path segment, so
        // a URI ending in /12 yields 12.
        return (int) ContentUris.parseId(uri);
    }


    public List<TblClassrooms> getClassroomList() {
        List<TblClassrooms> listClass = new ArrayList<>();
        // This first instance only supplies the URI; each row then gets its own object so list
        // entries never share fields.
        TblClassrooms classroom = new TblClassrooms();
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(classroom.getUri(), null, null, null, "classname");
        // A null cursor, which the provider returns after a handled load failure, gives an empty
        // list.
        if(cursor==null) return listClass;

        while(cursor.moveToNext()) {
            classroom = new TblClassrooms();
            classroom.setValueFromCursor(cursor);
            listClass.add(classroom);
        }
        cursor.close();
        return listClass;
    }

    public int update(int id, String name, String dtFrom, String dtTo, int status) {
        if(TextUtils.isEmpty(name)) return -1;
        name = name.trim();

        ContentValues values = new ContentValues();
        values.put("classname", name);
        values.put("from_date", dtFrom);
        values.put("to_date", dtTo);
        values.put("active_status", status);

        ContentResolver resolver = mContext.getContentResolver();
        Uri uri = mClassrooms.getUri();
        // The id is appended to the where clause, and the result is the number of rows the
        // provider reports changed, 0 when none matched.
        return resolver.update(uri, values, "class_id="+id, null);
    }
}
