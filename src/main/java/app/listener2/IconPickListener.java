/*
 * Handles a pick in the icon list dialog. It maps the chosen row to a drawable resource id, shows
 * it in the premium preview icon, stores it on the activity and saves it under "icon_res_id" in
 * the "MyPrefs" preferences.
 */
package app.listener2;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.renvavio.toolspro.ui.image.PremiumActivity;

public final class IconPickListener
        implements DialogInterface.OnClickListener {

    private final PremiumActivity activity;
    /**
     * Must be in the same order as the shown list items, since the row index is used directly; an
     * index past the end throws ArrayIndexOutOfBoundsException.
     */
    private final int[] iconResIds;

    public IconPickListener(
            PremiumActivity activity,
            int[] iconResIds
    ) {
        this.activity = activity;
        this.iconResIds = iconResIds;
    }

    @Override
    public final void onClick(
            DialogInterface dialog,
            int which
    ) {
        int iconResId = iconResIds[which];
        activity.views.premiumIcon.setImageResource(iconResId);
        activity.iconResId = iconResId;

        // Remember the chosen icon
        SharedPreferences.Editor editor = activity.getSharedPreferences("MyPrefs", 0).edit();
        editor.putInt("icon_res_id", iconResId);
        // apply queues the write and returns without waiting for it to reach disk.
        editor.apply();
    }
}
