/*
 * Turns a touch on the hue strip into a hue, stores it in the picker's hsv[0], and redraws the
 * square, cursor, new-color swatch and overlay gradient to match.
 */
package colorpicker;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;

import yuku.ambilwarna.AmbilWarnaSquareAccess;

public final class HueTouchListener implements View.OnTouchListener {
    public final ColorPickerDialog picker;

    public HueTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Other actions, such as cancel, are not consumed.
        if (event.getAction() != MotionEvent.ACTION_MOVE &&
                event.getAction() != MotionEvent.ACTION_DOWN &&
                event.getAction() != MotionEvent.ACTION_UP)
            return false;

        float y = event.getY();

        if (y < 0.f)
            y = 0.f;

        // Clamping just below the height keeps the hue slightly above 0 instead of landing on it.
        if (y > picker.hueView.getMeasuredHeight())
            y = picker.hueView.getMeasuredHeight() - 0.001f;

        // With a height of 360, y = 90 gives hue 270, and y = 0 gives 360, which is wrapped to 0.
        float hue = 360.f - 360.f / picker.hueView.getMeasuredHeight() * y;
        if (hue == 360.f)
            hue = 0.f;
        picker.hsv[0] = hue;

        // update view
        AmbilWarnaSquareAccess.setHue(picker.satBriView, hue);
        picker.updateHueCursor();
        picker.newColor.setBackgroundColor(ColorPickerDialog.toArgb(picker));
        // The overlay fades from the current fully saturated color at the top to transparent at
        // the bottom.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.HSVToColor(picker.hsv), 0});

        picker.overlay.setBackgroundDrawable(gradient);
        return true;
    }
}
