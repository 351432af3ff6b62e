/*
 * Static helpers that convert, adjust, randomise and apply colours. Conversions go from a packed
 * colour int to "#rrggbb", and from hex strings to CMYK, HSV and HSL text with values rounded to
 * whole numbers. darken and lighten scale each RGB channel by a factor and keep alpha, while
 * luminance weights the channels into a 0..1 brightness. fromRgb writes its result into the shared
 * static hex field instead of returning it, so a caller must run it before reading hex.
 */
package app.tools;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.Random;

public final class ColorUtils {

    // Convert color to HEX
    public static String toHex(int color) {

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Alpha is dropped and each channel is two lowercase digits; for example 0x80FF8000 gives
        // "#ff8000".
        return String.format("#%02x%02x%02x", red, green, blue);
    }

    public static int parseHex(String hexColor) {

        // Black is returned for null, for an empty string, for input without a leading '#', and
        // for anything Color.parseColor rejects, such as "#12345".
        int color = Color.BLACK;

        // Ensure hex color is properly formatted
        if (hexColor != null && !hexColor.isEmpty() && hexColor.startsWith("#")) {
            try {
                // Parse the color
                color = Color.parseColor("#" +  hexColor.substring(1));
            } catch (IllegalArgumentException e) {
                // Handle invalid hex colors gracefully
                e.printStackTrace();
            }
        }

        return color;
    }

    // Convert color to CMYK
    public static String toCmyk(String hex) {

        // Unlike parseHex, invalid input here throws IllegalArgumentException out of the method.
        int colorInt = Color.parseColor(hex);
        int red = Color.red(colorInt);
        int green = Color.green(colorInt);
        int blue = Color.blue(colorInt);

        double redPercent = (double) red / 255.0 ;
        double greenPercent = (double) green / 255.0 ;
        double bluePercent = (double) blue / 255.0 ;

        // K is 1 minus the brightest channel. For #ff8000, red is 1.0, so K is 0, C is 0, M is
        // about 0.498 and Y is 1, formatted as "0%, 50%, 100%, 0%".
        double black = 1.0 - Math.max(redPercent, Math.max(greenPercent, bluePercent));

        double cyan = (1.0 - redPercent - black) / (1.0 - black);
        double magenta = (1.0 - greenPercent - black) / (1.0 - black);
        double yellow = (1.0 - bluePercent - black) / (1.0 - black);
        // Pure black divides zero by zero above, and has no cyan, magenta or yellow.
        if (black == 1.0) {
            cyan = magenta = yellow = 0;
        }

        String cmyk = "%.0f%%, %.0f%%, %.0f%%, %.0f%%";
        return String.format(cmyk,
                cyan * 100,
                magenta * 100,
                yellow * 100,
                black * 100);
    }

    // Convert color to HSV
    public static String toHsv(String hex) {

        int colorInt = Color.parseColor(hex);
        float[] hsv = new float[3];
        // colorToHSV gives hue in degrees (0..360) but saturation and value as 0..1 fractions,
        // which is why only the last two are multiplied by 100.
        Color.colorToHSV(colorInt, hsv);

        String h = "%.0f°";
        String s = "%.0f%%";
        String v = "%.0f%%";
        return String.format(h + ", " + s + ", " + v,
                hsv[0],
                hsv[1] * 100,
                hsv[2] * 100);
    }

    public static double luminance(int color) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // Red, green and blue are weighted 0.299, 0.587 and 0.114. White sums to 255, so dividing
        // by 255 gives 1.0, and black gives 0.0. Alpha is ignored.
        double v = (red * 0.299) + (green * 0.587) + (blue * 0.114);
        return v / 255;
    }

    public static int darken(int color, double factor) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // A factor of 0.2 turns 200 into 160, and the cast truncates fractions. A factor above 1
        // would make the channel negative, so it is clamped at 0.
        red = (int) Math.max(red - factor * red, 0);
        green = (int) Math.max(green - factor * green, 0);
        blue = (int) Math.max(blue - factor * blue, 0);

        return Color.argb(Color.alpha(color), red, green, blue);
    }

    public static int randomInt(int min, int max) {

        Random random = new Random();
        // Both bounds are inclusive: min 1 and max 6 give range 6 and results 1..6. If max is less
        // than min, range is zero or negative and nextInt throws IllegalArgumentException.
        int range = max - min + 1;
        return  random.nextInt(range) + min;
    }

    public static int randomColor() {

        Random random = new Random();

        int alpha = 255;
        // nextInt(256) yields 0..255 per channel. Alpha is fixed at 255, so the colour is always
        // opaque.
        int red = random.nextInt(256);
        int green = random.nextInt(256);
        int blue = random.nextInt(256);

        return Color.argb(alpha, red, green, blue);
    }

    public static String randomHexColor() {

        SecureRandom secureRandom = new SecureRandom();

        // The 0x1000000 bound limits the draw to 24 bits, one RGB colour. %06x pads with zeros, so
        // 0xff becomes "#0000ff".
        int rgb = secureRandom.nextInt(0x1000000);

        String hexColor = String.format("%06x", rgb);

        return "#" + hexColor;
    }

    public static int lighten(int color, double factor) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        // A factor of 0.5 turns 100 into 150, and turns 200 into 255 after clamping. A zero
        // channel stays zero whatever the factor.
        red = (int) Math.min(red + factor * red, 255);
        green = (int) Math.min(green + factor * green, 255);
        blue = (int) Math.min(blue + factor * blue, 255);

        return Color.argb(Color.alpha(color), red, green, blue);
    }

    /** The hex last built by fromRgb (or set by a caller), read back by the colour dialogs. */
    public static String hex = "";

    // Builds "#rrggbb" from the three seek bar values and leaves it in hex.
    public static void fromRgb(int red, int green, int blue) {
        hex = toHex(Color.rgb(red, green, blue));
    }

    public static void tintView(ImageView imageView, String hexColor) {
        // SRC_IN keeps the image's alpha shape and replaces its colours with the parsed one.
        // parseColor throws on an invalid hex string.
        imageView.setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.SRC_IN);
    }

    public static void tintText(TextView textView, String hexColor) {
        textView.setTextColor(Color.parseColor(hexColor));
    }

    // Hue in degrees, saturation and lightness in percent, e.g. 255, 0, 0 gives "0°, 100%, 50%".
    public static String rgbToHsl(int red, int green, int blue) {
        float[] hsl = new float[3];
        // RGBToHSL fills hue in degrees but saturation and lightness as 0..1 fractions, so only
        // the last two are scaled to percent.
        androidx.core.graphics.ColorUtils.RGBToHSL(red, green, blue, hsl);
        return String.format("%.0f°, %.0f%%, %.0f%%", hsl[0], hsl[1] * 100, hsl[2] * 100);
    }


    // The QR screen's default colour.
    public static String defaultColorHex() {
        return "#000000";
    }
}
