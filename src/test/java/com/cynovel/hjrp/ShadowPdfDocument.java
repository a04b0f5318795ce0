package com.cynovel.hjrp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * PdfDocument's native half, which Robolectric lacks (its native graphics have no Arm build): keeps
 * the count of finished pages and writes it as the file's content, so that a test can tell what
 * was exported. Pages are drawn on a plain bitmap canvas.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private int pages;

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    /** A page is drawn on a plain canvas, kept here while the page is open. */
    private static Canvas page;

    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top,
                                          int right, int bottom) {
        page = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        return ReflectionHelpers.getField(page, "mNativeCanvasWrapper");
    }

    @Implementation
    protected void nativeFinishPage(long document) {
        pages++;
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        out.write(("%PDF pages=" + pages).getBytes("US-ASCII"));
    }

    @Implementation
    protected void nativeClose(long document) {
    }
}
