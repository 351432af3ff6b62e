/*
 * Groups the stopwatch screen's views as handed to the constructor, which stores them unchanged
 * and checks none for null. Besides the views that StopwatchBinding has, it keeps the header, the
 * toolbar title and four container layouts.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;


/** View binding of layout/stopwatch; the activity looks the views up and passes them in. */
public final class StopwatchViews {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView lap;
    public final LinearLayout lineBg;
    public final LinearLayout lineLap;
    public final LinearLayout lineNav;
    public final LinearLayout lineStopwatch;
    public final ListView listview;
    public final TextView restart;
    public final TextView start;
    public final TextView tvHeader;
    public final TextView tvHour;
    public final TextView tvMillisecond;
    public final TextView tvMinute;
    public final TextView tvSecond;
    public final TextView tvToolbar;

    /**
     * The time text views come in alphabetical order (hour, millisecond, minute, second), not
     * display order, so a caller passing hour, minute, second, millisecond binds the wrong views
     * silently.
     */
    public StopwatchViews(LinearLayout rootView, ImageView back, TextView lap, LinearLayout lineBg, LinearLayout lineLap, LinearLayout lineNav, LinearLayout lineStopwatch, ListView listview, TextView restart, TextView start, TextView tvHeader, TextView tvHour, TextView tvMillisecond, TextView tvMinute, TextView tvSecond, TextView tvToolbar) {
        this.rootView = rootView;
        this.back = back;
        this.lap = lap;
        this.lineBg = lineBg;
        this.lineLap = lineLap;
        this.lineNav = lineNav;
        this.lineStopwatch = lineStopwatch;
        this.listview = listview;
        this.restart = restart;
        this.start = start;
        this.tvHeader = tvHeader;
        this.tvHour = tvHour;
        this.tvMillisecond = tvMillisecond;
        this.tvMinute = tvMinute;
        this.tvSecond = tvSecond;
        this.tvToolbar = tvToolbar;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
