/*
 * Applies a color chosen in the color picker dialog to the premium screen's preview. The saved
 * "position" preference decides which of the activity's two color fields the choice replaces. One
 * is the hex text used for the top background and the title and subtitle text. The other is the
 * integer used for the icon tint and the description bar. Both fields are then applied to all five
 * views again, so the field not chosen keeps its old value, and the icon, title and subtitle are
 * animated.
 */
package app.listener2;

import android.graphics.Color;
import android.graphics.PorterDuff;

import app.tools.ColorUtils;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.ui.image.PremiumActivity;
import colorpicker.ColorPickerDialog;

public final class ColorPickCallback
        implements ColorPickerDialog.OnColorListener {

    /**
     * The activity whose prefs, colorHex, color and views fields this callback reads and writes.
     */
    private final PremiumActivity activity;

    public ColorPickCallback(
            PremiumActivity activity
    ) {
        this.activity = activity;
    }

    /**
     * Cancelling leaves both color fields and every view unchanged.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onColorSelected(int color) {

        String hex = ColorUtils.toHex(color);

        // A missing preference gives an empty string, which matches neither branch, so the views
        // are drawn again with the existing colors.
        String pos = activity.prefs.getString("position", "");

        if ("0".equals(pos)) {

            // Color.parseColor below needs colorHex in a form it accepts, such as #RRGGBB, or it
            // throws IllegalArgumentException.
            activity.colorHex = hex;

        } else if ("1".equals(pos)) {

            activity.color =
                    ColorUtils.parseHex(hex);
        }

        ColorUtils.parseHex(hex);

        // Background
        activity.views.premiumTop.setBackgroundColor(
                Color.parseColor(
                        activity.colorHex
                )
        );

        // Title
        activity.views.premiumName.setTextColor(
                Color.parseColor(
                        activity.colorHex
                )
        );

        // Subtitle
        activity.views.premiumDesc.setTextColor(
                Color.parseColor(
                        activity.colorHex
                )
        );

        // Icon
        activity.views.premiumIcon.setColorFilter(
                activity.color,
                PorterDuff.Mode.MULTIPLY
        );

        // Color Bar
        activity.views.bgDesc.setBackgroundColor(
                activity.color
        );
        // Animations
        ViewAnimations.animateAppear(activity, activity.views.premiumIcon);
        ViewAnimations.animateAppear(activity, activity.views.premiumName);
        ViewAnimations.animateAppear(activity, activity.views.premiumDesc);
    }
}
