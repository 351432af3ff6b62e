/*
 * On the first global layout, places both picker cursors from the now-measured sizes, then
 * unregisters itself so later layouts don't run it again.
 */
package colorpicker;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ColorPickerDialog picker;
    public final View view;

    public LayoutReadyListener(ColorPickerDialog picker, View view) {
        this.picker = picker;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        picker.updateHueCursor();
        picker.updateSatBriCursor();

        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.removeGlobalOnLayoutListener(this);
    }
}
