// Stand-in support (not a library class): shared by the stand-ins of Play-services vision's BarcodeDetector,
// the Google code scanner and com.budiyev.android.codescanner. It reads the codes in an Android Bitmap with
// ZXing core and classifies their content with ZXing's result parser.
package stubs.vision;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

public final class BitmapCodes {

    /** The format bits shared by vision's Barcode and ML Kit's Barcode, in the order of their values 1, 2, 4 ... 4096. */
    private static final BarcodeFormat[] FORMAT_BITS = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC};

    private BitmapCodes() {
    }

    /** The ZXing formats of a format bit mask; 0 means every format the bits name. */
    public static Collection<BarcodeFormat> formats(int mask) {
        EnumSet<BarcodeFormat> set = EnumSet.noneOf(BarcodeFormat.class);
        for (int i = 0; i < FORMAT_BITS.length; i++) {
            if (mask == 0 || (mask & (1 << i)) != 0) set.add(FORMAT_BITS[i]);
        }
        return set;
    }

    /** The format bit of a ZXing format, -1 for formats the bits do not name (FORMAT_UNKNOWN). */
    public static int formatBit(BarcodeFormat format) {
        for (int i = 0; i < FORMAT_BITS.length; i++) {
            if (FORMAT_BITS[i] == format) return 1 << i;
        }
        return -1;
    }

    /** The value type (same numbers in vision and ML Kit: 1 contact ... 11 calendar event, 7 text) of a decoded code. */
    public static int valueType(Result result) {
        switch (ResultParser.parseResult(result).getType()) {
            case ADDRESSBOOK: return 1;
            case EMAIL_ADDRESS: return 2;
            case ISBN: return 3;
            case TEL: return 4;
            case PRODUCT: return 5;
            case SMS: return 6;
            case URI: return 8;
            case WIFI: return 9;
            case GEO: return 10;
            case CALENDAR: return 11;
            default: return 7;
        }
    }

    /** The human-readable form of a decoded code's content. */
    public static String displayValue(Result result) {
        ParsedResult parsed = ResultParser.parseResult(result);
        String display = parsed.getDisplayResult();
        return display == null || display.isEmpty() ? result.getText() : display;
    }

    /** The bitmap's pixels as ZXing luminance, transparent pixels counted as white. */
    public static LuminanceSource luminance(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int alpha = pixels[i] >>> 24;
            if (alpha != 0xFF) {
                int r = (((pixels[i] >> 16) & 0xFF) * alpha + 0xFF * (0xFF - alpha)) / 0xFF;
                int g = (((pixels[i] >> 8) & 0xFF) * alpha + 0xFF * (0xFF - alpha)) / 0xFF;
                int b = ((pixels[i] & 0xFF) * alpha + 0xFF * (0xFF - alpha)) / 0xFF;
                pixels[i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return new RGBLuminanceSource(width, height, pixels);
    }

    private static Map<DecodeHintType, Object> hints(Collection<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        return hints;
    }

    /** Every code found in the bitmap (none: an empty list). */
    public static List<Result> decodeAll(Bitmap bitmap, Collection<BarcodeFormat> formats) {
        List<Result> results = new ArrayList<>();
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return results;
        LuminanceSource source = luminance(bitmap);
        Map<DecodeHintType, Object> hints = hints(formats);
        GenericMultipleBarcodeReader reader = new GenericMultipleBarcodeReader(new MultiFormatReader());
        for (BinaryBitmap image : new BinaryBitmap[]{
                new BinaryBitmap(new HybridBinarizer(source)), new BinaryBitmap(new GlobalHistogramBinarizer(source))}) {
            try {
                for (Result result : reader.decodeMultiple(image, hints)) results.add(result);
                return results;
            } catch (NotFoundException notFound) {
                // try the next binarizer
            }
        }
        return results;
    }

    /** The first code found in the bitmap, or null. */
    public static Result decodeOne(Bitmap bitmap, Collection<BarcodeFormat> formats) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) return null;
        LuminanceSource source = luminance(bitmap);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints(formats));
        for (BinaryBitmap image : new BinaryBitmap[]{
                new BinaryBitmap(new HybridBinarizer(source)), new BinaryBitmap(new GlobalHistogramBinarizer(source))}) {
            try {
                return reader.decodeWithState(image);
            } catch (NotFoundException notFound) {
                reader.reset();
            }
        }
        return null;
    }
}
