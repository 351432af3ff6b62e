package app.listener2;

import android.graphics.Color;
import android.graphics.PorterDuff;

import app.tools.ColorUtils;
import app.tools.ViewAnimations;

import com.renvavio.toolspro.ui.image.PremiumActivity;

/**
 * Color picker result for the premium screen. The "position" preference picks which field the
 * chosen color replaces.
 */
public final class ColorPickCallback
        implements s9.g_2.a_2 {

    private final PremiumActivity activity;

    public ColorPickCallback(
            PremiumActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void a(int color) {

        String hex = ColorUtils.toHex(color);

        String pos = activity.prefs.getString("position", "");

        // "0" replaces the background and text hex; "1" replaces the accent color int. With any
        // other value, or none, neither changes, but all views are still repainted from the
        // current fields.
        if ("0".equals(pos)) {

            activity.colorHex = hex;

        } else if ("1".equals(pos)) {

            activity.color =
                    ColorUtils.parseHex(hex);
        }

        ColorUtils.parseHex(hex);

        // Background
        activity.views.backgroundView.setBackgroundColor(
                Color.parseColor(
                        activity.colorHex
                )
        );

        // Title
        activity.views.titleText.setTextColor(
                Color.parseColor(
                        activity.colorHex
                )
        );

        // Subtitle
        activity.views.subtitleText.setTextColor(
                Color.parseColor(
                        activity.colorHex
                )
        );

        // Icon
        activity.views.iconView.setColorFilter(
                activity.color,
                PorterDuff.Mode.MULTIPLY
        );

        // Color Bar
        activity.views.colorBar.setBackgroundColor(
                activity.color
        );
        // Animations
        ViewAnimations.animateAppear(activity, activity.views.iconView);
        ViewAnimations.animateAppear(activity, activity.views.titleText);
        ViewAnimations.animateAppear(activity, activity.views.subtitleText);
    }
}
