/*
 * Lists the three kinds of row change: delete, insert and update.
 */
package com.cynovel.hjrp.database;

public enum SQLTransactionType {
    DELETE,
    INSERT,
    UPDATE
}
