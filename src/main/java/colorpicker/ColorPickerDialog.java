/*
 * Builds an HSV color picker dialog from the ambilwarna layout without its alpha controls. The hsv
 * array and alpha hold the current color; the hue and saturation/brightness touch listeners write
 * into hsv and move the cursors through the update methods. The OK, Cancel and cancel listeners
 * report toArgb or onCancel to the callback. Cursors are first placed by LayoutReadyListener,
 * because measured sizes are not known while the constructor runs.
 */
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvavio.toolspro.R;

import yuku.ambilwarna.AmbilWarnaSquare;
import yuku.ambilwarna.AmbilWarnaSquareAccess;

public final class ColorPickerDialog {
    public final OnColorListener callback;

    /**
     * Always 255 after construction, since the incoming color is forced opaque and nothing in
     * these classes changes it.
     */
    public int alpha;
    /**
     * hsv[0] is hue in degrees from 0 to 360, while hsv[1] saturation and hsv[2] value run from 0
     * to 1; the touch listeners write into this array.
     */
    public final float[] hsv = new float[3];

    public final View hueView;
    public final AmbilWarnaSquare satBriView;
    public final ImageView cursor;
    public final ImageView target;
    public final View overlay;
    public final View newColor;
    public final ViewGroup container;
    public final AlertDialog dialog;

    public ColorPickerDialog(Context context, int color, OnColorListener callback) {
        this.callback = callback;

        // Forces full opacity, so 0x80FF0000 becomes 0xFFFF0000 and any alpha the caller passes is
        // dropped.
        color |= 0xff000000;
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ambilwarna_dialog, null);


        hueView = view.findViewById(R.id.ambilwarna_viewHue);

        satBriView = view.findViewById(R.id.ambilwarna_viewSatBri);
        cursor = view.findViewById(R.id.ambilwarna_cursor);

        View oldColor = view.findViewById(R.id.ambilwarna_oldColor);
        newColor = view.findViewById(R.id.ambilwarna_newColor);
        container = view.findViewById(R.id.ambilwarna_viewContainer);
        target = view.findViewById(R.id.ambilwarna_target);
        overlay = view.findViewById(R.id.ambilwarna_overlay);
        ImageView alphaCursor = view.findViewById(R.id.ambilwarna_alphaCursor);
        ImageView alphaCheckered = view.findViewById(R.id.ambilwarna_alphaCheckered);


        overlay.setVisibility(View.GONE);

        alphaCursor.setVisibility(View.GONE);
        alphaCheckered.setVisibility(View.GONE);


        AmbilWarnaSquareAccess.setHue(satBriView, hsv[0]);
        // Both swatches start with the same color, and only newColor is updated by the touch
        // listeners.
        oldColor.setBackgroundColor(color);
        newColor.setBackgroundColor(color);
        hueView.setOnTouchListener(new HueTouchListener(this));
        satBriView.setOnTouchListener(new SatBriTouchListener(this));
        dialog = new AlertDialog.Builder(context)
                .setPositiveButton(android.R.string.ok, new PositiveClickListener(this))
                .setNegativeButton(android.R.string.cancel, new NegativeClickListener(this))
                .setOnCancelListener(new CancelListener(this))
                .create();
        dialog.setView(view, 0, 0, 0, 0);



        // The cursors are placed in an OnGlobalLayoutListener, because the widgets' sizes cannot be
        // read here yet.

        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new LayoutReadyListener(this, view));
    }

    public static int toArgb(ColorPickerDialog picker) {
        // Keeps the RGB bits from HSV and replaces the top byte with alpha; with alpha 255, red
        // gives 0xFFFF0000.
        return (Color.HSVToColor(picker.hsv) & 0x00FFFFFF) | (picker.alpha << 24);
    }

    public final void updateHueCursor() {
        // Hue grows upward from the bottom of the strip: with a height of 360, hue 90 gives y =
        // 270, and hue 0 would give y = 360, which is moved to the top so that 0 and 360 share a
        // place.
        float y = hueView.getMeasuredHeight() - (hsv[0] * hueView.getMeasuredHeight() / 360.f);
        if (y == hueView.getMeasuredHeight()) y = 0.f;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();
        // The cursor is centred on the strip's left edge at height y; the margins are measured
        // from inside the container's padding.
        layoutParams.leftMargin = (int) (hueView.getLeft() - Math.floor(cursor.getMeasuredWidth() / 2) - container.getPaddingLeft());
        layoutParams.topMargin = (int) (hueView.getTop() + y - Math.floor(cursor.getMeasuredHeight() / 2) - container.getPaddingTop());
        cursor.setLayoutParams(layoutParams);
    }

    public final void updateSatBriCursor() {
        // Saturation runs left to right and value from bottom to top: in a 200 by 200 square, s =
        // 0.5 and v = 0.25 put the target at x = 100, y = 150.
        float x = hsv[1] * satBriView.getMeasuredWidth();
        float y = (1.f - hsv[2]) * satBriView.getMeasuredHeight();

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) target.getLayoutParams();
        layoutParams.leftMargin = (int) (satBriView.getLeft() + x - Math.floor(target.getMeasuredWidth() / 2) - container.getPaddingLeft());
        layoutParams.topMargin = (int) (satBriView.getTop() + y - Math.floor(target.getMeasuredHeight() / 2) - container.getPaddingTop());
        target.setLayoutParams(layoutParams);
    }

    public final void show() {
        dialog.show();
    }

    /**
     * onColorSelected receives the ARGB value from toArgb, and onCancel covers both the Cancel
     * button and a cancelled dialog.
     */
    public interface OnColorListener {
        void onCancel();

        void onColorSelected(int color);
    }
}
