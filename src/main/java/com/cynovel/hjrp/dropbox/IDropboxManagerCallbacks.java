/*
 * Declares a single callback for signalling that a file was downloaded.
 */
package com.cynovel.hjrp.dropbox;

public interface IDropboxManagerCallbacks {
    void onFileDownloaded();
}
