package com.cynovel.hjrp;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric has no PDF back end (PdfDocument's native part; its native graphics have no Arm
 * build). This one stands in for it so that an export runs through, and writes what was drawn: a
 * PDF header, then one line per page with the texts drawn on that page's canvas, in drawing
 * order. Use it with @Config(shadows = ShadowPdfDocument.class); pages(file) reads it back.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    private static final List<Canvas> BACKINGS = new ArrayList<>();
    @RealObject
    private PdfDocument real;
    private final List<Canvas> pages = new ArrayList<>();

    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    /** Each page draws on a canvas that the legacy graphics shadows know: one made here. */
    @Implementation
    protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
        Canvas canvas = new Canvas();
        BACKINGS.add(canvas);
        return ReflectionHelpers.callInstanceMethod(canvas, "getNativeCanvasWrapper");
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
        PdfDocument.Page page = reflector(Original.class, real).startPage(info);
        // The legacy canvas draws text only inside its bitmap's bounds: give it the page's.
        ReflectionHelpers.setField(Shadow.extract(page.getCanvas()), "targetBitmap",
                Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888));
        pages.add(page.getCanvas());
        return page;
    }

    @Implementation
    protected void nativeFinishPage(long document) {
    }

    @Implementation
    protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
        StringBuilder text = new StringBuilder("%PDF-1.4\n");
        for (Canvas canvas : pages) {
            ShadowCanvas drawn = Shadow.extract(canvas);
            text.append("%");
            for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
                text.append(' ').append(drawn.getDrawnTextEvent(i).text).append(" |");
            }
            text.append('\n');
        }
        out.write(text.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Implementation
    protected void nativeClose(long document) {
    }

    /** The pages of a PDF written through this shadow: one line of drawn texts each. */
    public static List<String> pages(File pdf) throws IOException {
        List<String> lines = Files.readAllLines(pdf.toPath(), StandardCharsets.UTF_8);
        if (!"%PDF-1.4".equals(lines.get(0))) {
            throw new AssertionError("not a PDF: " + pdf);
        }
        return lines.subList(1, lines.size());
    }

    @ForType(PdfDocument.class)
    interface Original {
        @Direct
        PdfDocument.Page startPage(PdfDocument.PageInfo info);
    }
}
