package com.cynovel.hjrp.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

/**
 * Turns a picked file's Uri into a file system path.
 */
public class FilePathUtil {

    /**
     * The path of a file:// Uri; null for any other Uri, whose file can't be named.
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
