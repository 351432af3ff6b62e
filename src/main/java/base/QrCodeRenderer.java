/*
 * Renders text as a square QR code bitmap with ZXing. The constructor keeps the content only when
 * it is non-empty and records that in valid. renderBitmap encodes it, painting set modules in
 * darkColor and the rest in lightColor, and returns null for empty content or any encoding
 * failure.
 */
package base;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public final class QrCodeRenderer {
    public BarcodeFormat format;
    public String content;
    public int size;
    public int lightColor;
    public int darkColor;
    public boolean valid;

    public QrCodeRenderer(String content, int size) {
        lightColor = 0xFFFFFFFF;
        darkColor  = 0xFF000000;
        this.content = null;
        valid = false;
        this.size = size;
        format = BarcodeFormat.QR_CODE;
        if (content != null && content.length() > 0)
            this.content = content;
        // valid is fixed here, so assigning content later does not change it; for example, new
        // QrCodeRenderer("", 300) always renders null.
        valid = (this.content != null && this.content.length() > 0);
    }

    public final Bitmap renderBitmap() {
        int i=0;
        if (!valid)
            return null;
        try {
            // Characters outside Latin-1 need an explicit UTF-8 hint
            String encoding = null;
            // The first character above 255 decides: é (233) keeps the default, while € (8364)
            // switches to UTF-8.
            for (i=0;i<content.length();i++) {
                if (content.charAt(i)>255) {
                    encoding = "UTF-8";
                    break;
                }
            }
            final Map<EncodeHintType, Object> hintMap;
            if (encoding != null) {
                hintMap = new EnumMap<>(EncodeHintType.class);
                hintMap.put(EncodeHintType.CHARACTER_SET, encoding);
            } else {
                hintMap = null;
            }
            final MultiFormatWriter writer = new MultiFormatWriter();
            // Width and height are read back from the matrix because the encoder can return one
            // larger than size when the code needs more room.
            final BitMatrix matrix = writer.encode(content, format, size, size, hintMap);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                // Pixels are row-major: with width 300, module (5, 2) lands at index 605.
                int offset = y * width;
                for (int x = 0; x < width; x++)
                    pixels[offset + x] = (matrix.get(x, y) ? darkColor : this.lightColor);
            }
            final Bitmap bitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResult.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmapResult;
        } catch (Exception e) {
            return null;
        }
    }
}
