package util;

import android.graphics.Bitmap;
import android.view.View;

import utils.ClipboardUtils;
import utils.ExportHelper;

/** The About screen's view helpers: a rounded, bordered background and the view drawn as a bitmap. */
public final class AppUtil {

    public static void setRoundedBackground(View view, String backgroundHex, String strokeHex, double strokeWidth, double radius) {
        ClipboardUtils.styleView(view, backgroundHex, strokeHex, strokeWidth, radius);
    }

    public static Bitmap getViewBitmap(View view) {
        return ExportHelper.toBitmap(view);
    }
}
