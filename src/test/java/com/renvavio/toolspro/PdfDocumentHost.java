/*
 * A Robolectric shadow for PdfDocument. startPage hands back a real Page, built by reflection,
 * whose canvas draws on an in-memory bitmap. finishPage records that page's PageInfo, and getPages
 * and writeTo both read the recorded list. Calls must follow the document's own order: start,
 * draw, finish for each page, then writeTo.
 */
package com.renvavio.toolspro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part of android.graphics.pdf.PdfDocument, whose native PDF writer the Robolectric host lacks
 * (robolectric.properties installs it): each page is drawn on a bitmap, and writeTo writes a plain PDF with
 * one empty page of each page's size. What was drawn is not rendered into the file.
 */
@Implements(PdfDocument.class)
public class PdfDocumentHost {
    @RealObject private PdfDocument real;
    /**
     * PageInfo of each finished page in finish order; a page that is started but never finished is
     * not written.
     */
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        Bitmap bitmap = Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(), Bitmap.Config.ARGB_8888);
        // Page is built reflectively around a Canvas over an ARGB_8888 bitmap sized to the page,
        // so drawing calls work normally.
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, new Canvas(bitmap)), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        pages.add(page.getInfo());
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return pages;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        // Objects 1 and 2 are the catalog and the page tree, so page i becomes object i + 3; with
        // two pages, Kids reads "3 0 R 4 0 R".
        for (int i = 0; i < pages.size(); i++) kids.append(i + 3).append(" 0 R ");
        // Each object's offset is recorded just before it is appended; the output is US-ASCII, so
        // character length equals byte offset.
        offsets.add(pdf.length());
        pdf.append("1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n");
        offsets.add(pdf.length());
        pdf.append("2 0 obj << /Type /Pages /Kids [").append(kids).append("] /Count ").append(pages.size()).append(" >> endobj\n");
        for (int i = 0; i < pages.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 3).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 ")
                    .append(pages.get(i).getPageWidth()).append(' ').append(pages.get(i).getPageHeight()).append("] >> endobj\n");
        }
        int xref = pdf.length();
        // Cross-reference entry 0 is the free-list head, followed by one entry per object, so Size
        // is the object count plus one: with one page, 3 objects give Size 4.
        pdf.append("xref\n0 ").append(offsets.size() + 1).append("\n0000000000 65535 f \n");
        // Each entry is a ten-digit zero-padded offset with generation 00000, marked in use.
        for (int offset : offsets) pdf.append(String.format("%010d 00000 n \n", offset));
        pdf.append("trailer << /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.write(pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    /**
     * Nothing native was allocated, so close has nothing to release.
     */
    @Implementation
    protected void close() {
    }
}
