/*
 * On click, passes the current text of views[index] to AppUtils.copyText and plays
 * ViewAnimations.animateAppear on that same view. The text is read at click time, so any later
 * changes to it are what gets copied, and index must lie inside views.
 */
package app.listener2;

import android.view.View;
import android.widget.TextView;

import app.tools.AppUtils;
import app.tools.ViewAnimations;
import com.renvavio.toolspro.ui.image.ImageColorActivity;

public final class CopyTextClickListener implements View.OnClickListener {
    public final ImageColorActivity activity;
    public final TextView[] views;
    public final int index;

    public CopyTextClickListener(ImageColorActivity activity, TextView[] views, int index) {
        this.activity = activity;
        this.views = views;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        ImageColorActivity imageColorActivity = activity;
        TextView[] it = views;
        int i = index;
        AppUtils.copyText(imageColorActivity,
                it[i].getText().toString());
        ViewAnimations.animateAppear(imageColorActivity, it[i]);
    }
}
