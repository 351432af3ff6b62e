package base;

import android.graphics.Bitmap;

import j4.y_2;

import java.util.EnumMap;
import java.util.Map;

public final class QrCodeRenderer {
    public d7.a_2 format;
    public String content;
    public int size;
    public int lightColor;
    public int darkColor;
    public boolean valid;

    /**
     * Null or empty content leaves valid false, and renderBitmap then returns null.
     */
    public QrCodeRenderer(String content, int size) {
        // Opaque white for light modules and opaque black for dark ones, in ARGB.
        lightColor = 0xFFFFFFFF;
        darkColor  = 0xFF000000;
        this.content = null;
        valid = false;
        this.size = size;
        format = d7.a_2.QR_CODE;
        if (content != null && content.length() > 0)
            this.content = content;
        valid = (this.content != null && this.content.length() > 0);
    }

    public final Bitmap renderBitmap() {
        int i=0;
        if (!valid)
            return null;
        try {
            // Characters outside Latin-1 need an explicit UTF-8 hint
            String encoding = null;
            for (i=0;i<content.length();i++) {
                // Any char above 255 triggers the hint. Pure Latin-1 content is encoded without
                // hints.
                if (content.charAt(i)>255) {
                    encoding = "UTF-8";
                    break;
                }
            }
            final Map<d7.e_2, Object> hintMap;
            if (encoding != null) {
                hintMap = new EnumMap<>(d7.e_2.class);
                hintMap.put(d7.e_2.CHARACTER_SET, encoding);
            } else {
                hintMap = null;
            }
            final y_2 writer = new y_2();
            final k7.b_2 bitmap = writer.c(content, format, size, size, hintMap);
            // h serves as the bitmap width and row stride, and w as its height, so pixels holds
            // h*w entries.
            int h = bitmap.f;
            int w = bitmap.g;
            int[] pixels = new int[h * w];
            for (int y = 0; y < w; y++) {
                int offset = y * h;
                for (int x = 0; x < h; x++)
                    pixels[offset + x] = (bitmap.c(x, y) ? darkColor : this.lightColor);
            }
            final Bitmap bitmapResult = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
            bitmapResult.setPixels(pixels, 0, h, 0, 0, h, w);
            return bitmapResult;
        } catch (Exception e) {
            return null;
        }
    }
}
