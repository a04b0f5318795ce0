package com.cynovel.hjrp.database;

import android.database.Cursor;
import android.net.Uri;

import com.cynovel.hjrp.CynoVelApplication;

import java.io.Serializable;

/**
 * Base of every table and query model. The content provider serves each dataset under
 * content://&lt;authority&gt;/&lt;basepath&gt;: a TABLE by its table name, a QUERY by running its SELECT text
 * as a subquery.
 */
public class Dataset implements Serializable {

    public static final String ROWID = "ROWID";

    private final String source;
    private final DatasetType type;
    private final String basepath;

    public Dataset(String source, DatasetType type, String basepath) {
        this.source = source;
        this.type = type;
        this.basepath = basepath;
    }

    public String getSource() {
        return source;
    }

    public DatasetType getType() {
        return type;
    }

    public String getBasepath() {
        return basepath;
    }

    /**
     * The authority is the one the provider gives itself, the package name plus ".provider".
     */
    public Uri getUri() {
        return Uri.parse("content://" + CynoVelApplication.getContext().getPackageName() + ".provider/" + basepath);
    }

    /**
     * Null selects every column of the source.
     */
    public String[] getAllColumns() {
        return null;
    }

    public void setValueFromCursor(Cursor cursor) {
    }
}
