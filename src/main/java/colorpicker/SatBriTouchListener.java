/*
 * Turns a touch inside the saturation/brightness square into saturation from x and value from y,
 * clamped to the square's bounds, then moves the target and recolors the new-color swatch.
 */
package colorpicker;

import android.view.MotionEvent;
import android.view.View;

public final class SatBriTouchListener implements View.OnTouchListener {
    public final ColorPickerDialog picker;

    public SatBriTouchListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Actions other than down, move and up return false and leave the color unchanged.
        if (event.getAction() != MotionEvent.ACTION_MOVE &&
                event.getAction() != MotionEvent.ACTION_DOWN &&
                event.getAction() != MotionEvent.ACTION_UP)
            return false;

        float x = event.getX();
        float y = event.getY();

        if (x < 0.f)
            x = 0.f;
        if (x > picker.satBriView.getMeasuredWidth())
            x = picker.satBriView.getMeasuredWidth();
        if (y < 0.f)
            y = 0.f;
        if (y > picker.satBriView.getMeasuredHeight())
            y = picker.satBriView.getMeasuredHeight();

        // In a 200 by 200 square, x = 50 gives saturation 0.25 and y = 50 gives value 0.75, since
        // the top edge is full brightness.
        picker.hsv[1] = 1.f / picker.satBriView.getMeasuredWidth() * x;
        picker.hsv[2] = 1.f - 1.f / picker.satBriView.getMeasuredHeight() * y;

        picker.updateSatBriCursor();
        picker.newColor.setBackgroundColor(ColorPickerDialog.toArgb(picker));
        return true;
    }
}
