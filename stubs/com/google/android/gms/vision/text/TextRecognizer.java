// Stand-in for Play-services vision's com.google.android.gms.vision.text.TextRecognizer (the real client runs
// only inside Google Play services): reads the text of a frame's bitmap with Tesseract (Debian's libtesseract
// and tessdata "eng", reached through tess4j/JNA). Not operational when the library or the data is missing.
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.sun.jna.Pointer;

import net.sourceforge.tess4j.ITessAPI;
import net.sourceforge.tess4j.TessAPI;
import net.sourceforge.tess4j.util.LoadLibs;

import java.io.File;
import java.nio.ByteBuffer;

public class TextRecognizer {

    private static final String LANGUAGE = "eng";
    private static TessAPI api;
    private static String dataPath;
    private static boolean loaded;

    private TextRecognizer() {
    }

    /** Loads libtesseract once and finds the tessdata folder; leaves api null when either is missing. */
    private static synchronized TessAPI tesseract() {
        if (!loaded) {
            loaded = true;
            dataPath = findTessdata();
            if (dataPath != null) {
                try {
                    api = LoadLibs.getTessAPIInstance();
                    api.TessVersion();
                } catch (Throwable notLoaded) {
                    api = null;
                }
            }
        }
        return api;
    }

    /** TESSDATA_PREFIX (the folder or its parent), else Debian's /usr/share/tesseract-ocr/VERSION/tessdata. */
    private static String findTessdata() {
        String prefix = System.getenv("TESSDATA_PREFIX");
        if (prefix != null) {
            for (File dir : new File[]{new File(prefix), new File(prefix, "tessdata")}) {
                if (new File(dir, LANGUAGE + ".traineddata").isFile()) return dir.getPath();
            }
        }
        File[] versions = new File("/usr/share/tesseract-ocr").listFiles();
        if (versions != null) {
            java.util.Arrays.sort(versions);
            for (int i = versions.length - 1; i >= 0; i--) {
                File dir = new File(versions[i], "tessdata");
                if (new File(dir, LANGUAGE + ".traineddata").isFile()) return dir.getPath();
            }
        }
        for (String dir : new String[]{"/usr/share/tessdata", "/usr/local/share/tessdata"}) {
            if (new File(dir, LANGUAGE + ".traineddata").isFile()) return dir;
        }
        return null;
    }

    /** True when Tesseract and its English data could be loaded. */
    public boolean isOperational() {
        return tesseract() != null;
    }

    /** The text blocks of the frame in reading order, keyed 0, 1, 2 ...; empty when nothing is read. */
    public SparseArray<TextBlock> detect(Frame frame) {
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        SparseArray<TextBlock> blocks = new SparseArray<>();
        TessAPI tess = tesseract();
        Bitmap bitmap = frame.getBitmap();
        if (tess == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return blocks;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // 8-bit grey, transparent pixels over white
        ByteBuffer grey = ByteBuffer.allocateDirect(width * height);
        for (int pixel : pixels) {
            int alpha = pixel >>> 24;
            int luma = (((pixel >> 16) & 0xFF) * 299 + ((pixel >> 8) & 0xFF) * 587 + (pixel & 0xFF) * 114) / 1000;
            grey.put((byte) ((luma * alpha + 0xFF * (0xFF - alpha)) / 0xFF));
        }
        grey.flip();
        synchronized (TextRecognizer.class) {
            ITessAPI.TessBaseAPI handle = tess.TessBaseAPICreate();
            try {
                if (tess.TessBaseAPIInit3(handle, dataPath, LANGUAGE) != 0) {
                    return blocks;
                }
                tess.TessBaseAPISetVariable(handle, "debug_file", "/dev/null");
                tess.TessBaseAPISetImage(handle, grey, width, height, 1, width);
                if (tess.TessBaseAPIRecognize(handle, null) != 0) {
                    return blocks;
                }
                ITessAPI.TessResultIterator results = tess.TessBaseAPIGetIterator(handle);
                if (results == null) {
                    return blocks;
                }
                try {
                    ITessAPI.TessPageIterator page = tess.TessResultIteratorGetPageIterator(results);
                    int level = ITessAPI.TessPageIteratorLevel.RIL_BLOCK;
                    do {
                        Pointer text = tess.TessResultIteratorGetUTF8Text(results, level);
                        if (text == null) continue;
                        String value = text.getString(0, "UTF-8");
                        tess.TessDeleteText(text);
                        // the block's non-empty lines, without their trailing blanks
                        StringBuilder lines = new StringBuilder();
                        for (String line : value.split("\n")) {
                            String trimmed = line.replaceAll("\\s+$", "");
                            if (trimmed.trim().isEmpty()) continue;
                            if (lines.length() > 0) lines.append('\n');
                            lines.append(trimmed);
                        }
                        if (lines.length() > 0) {
                            blocks.append(blocks.size(), new TextBlock(lines.toString()));
                        }
                    } while (tess.TessPageIteratorNext(page, level) == ITessAPI.TRUE);
                } finally {
                    tess.TessResultIteratorDelete(results);
                }
            } finally {
                tess.TessBaseAPIEnd(handle);
                tess.TessBaseAPIDelete(handle);
            }
        }
        return blocks;
    }

    /** Tesseract's handle lives only inside detect, so a recognizer holds nothing to free. */
    public void release() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
