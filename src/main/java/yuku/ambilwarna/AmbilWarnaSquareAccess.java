package yuku.ambilwarna;

/**
 * The app's colour picker (colorpicker.ColorPickerDialog) drives the real ambilwarna AAR's
 * AmbilWarnaSquare, whose setHue is package-private; this class in the AAR's package opens it.
 */
public final class AmbilWarnaSquareAccess {

    private AmbilWarnaSquareAccess() {
    }

    public static void setHue(AmbilWarnaSquare square, float hue) {
        square.setHue(hue);
    }
}
