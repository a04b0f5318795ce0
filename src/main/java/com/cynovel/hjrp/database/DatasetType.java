/*
 * Kinds of dataset source the content provider dispatches on.
 */
package com.cynovel.hjrp.database;

public enum DatasetType {
    QUERY,
    SQL,
    TABLE,
    VIEW
}
