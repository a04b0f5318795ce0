package com.cynovel.hjrp.util;

import android.content.Context;

import com.cynovel.hjrp.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts dates between the database form (yyyy-MM-dd), the display form (dd-MM-yyyy) and
 * Date.
 */
public class DateUtils {

    /**
     * Strict: the text must have the pattern's length, so a year of fewer than four digits is
     * refused too.
     */
    private static Date parse(String text, String pattern) {
        if (text == null || text.length() != pattern.length()) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Null when the text is not a yyyy-MM-dd date.
     */
    public static Date getDateFromDbString(Context context, String text) {
        return parse(text, Constants.PATTERN_DB_DATE);
    }

    /**
     * Null when the text is not a dd-MM-yyyy date.
     */
    public static Date getDateFromString(Context context, String text) {
        return parse(text, Constants.PATTERN_DDMMYYYY);
    }

    /**
     * The display form; "" for no date.
     */
    public static String getStringFromDate(Context context, Date date) {
        return format(date, Constants.PATTERN_DDMMYYYY, Locale.US);
    }

    /**
     * Names of days and months in the pattern come in the device's language.
     */
    public static String getStringFromDate(Context context, Date date, String pattern) {
        return format(date, pattern, Locale.getDefault());
    }

    public static String getSQLiteStringDate(Context context, Date date) {
        return format(date, Constants.PATTERN_DB_DATE, Locale.US);
    }

    private static String format(Date date, String pattern, Locale locale) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, locale).format(date);
    }
}
