/*
 * Styles the rows of the conversion-mode dialog once it is shown: the row at selectedMode becomes
 * bold in the colour passed in, and every other row gets normal weight in black.
 */
package app.listeners;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.text.JsonConverterActivity;
import androidx.core.content.ContextCompat;

public final class JsonDialogShowListener implements DialogInterface.OnShowListener {
    public final JsonConverterActivity activity; public final AlertDialog dialog; public final int color;
    public JsonDialogShowListener(JsonConverterActivity activity, AlertDialog dialog, int color) { this.activity = activity; this.dialog = dialog; this.color = color; }
    @Override public final void onShow(DialogInterface dialogInterface) {
        // Highlight the currently selected option in the dialog's list
        ViewGroup listView = dialog.getListView();
        for (int i = 0; i < activity.conversionOptions.length; i++) {
            // getChildAt counts only the rows currently present in the list, so an index past them
            // returns null and is skipped instead of failing the loop.
            TextView tv = (TextView) listView.getChildAt(i);
            if (tv != null) {
                if (i == activity.selectedMode) {
                    tv.setTypeface(null, Typeface.BOLD);
                    tv.setTextColor(color);
                } else {
                    tv.setTypeface(null, Typeface.NORMAL);
                    tv.setTextColor(ContextCompat.getColor(activity, R.color.Black));
                }
            }
        }
    }
}
