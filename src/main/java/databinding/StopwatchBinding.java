/*
 * Inflates layout/stopwatch and caches the four time-part text views, the lap ListView, and the
 * reset, start-pause and lap controls, which are TextViews rather than Buttons. inflate casts the
 * root to LinearLayout, so a different root element in the XML throws there.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/stopwatch. */
public final class StopwatchBinding {
    private final LinearLayout rootView;
    public final ImageView back;
    public final TextView textHour;
    public final TextView textMinute;
    public final TextView textSecond;
    public final TextView textMillisecond;
    public final TextView reset;
    public final TextView startPause;
    public final TextView lap;
    public final ListView lapList;

    private StopwatchBinding(LinearLayout root) {
        rootView = root;
        back = root.findViewById(R.id.back);
        textHour = root.findViewById(R.id.tv_hour);
        textMinute = root.findViewById(R.id.tv_minute);
        textSecond = root.findViewById(R.id.tv_second);
        textMillisecond = root.findViewById(R.id.tv_millisecond);
        // The control ids differ from the field names: reset is id restart, startPause is start
        // and lapList is listview.
        reset = root.findViewById(R.id.restart);
        startPause = root.findViewById(R.id.start);
        lap = root.findViewById(R.id.lap);
        lapList = root.findViewById(R.id.listview);
    }

    public static StopwatchBinding inflate(LayoutInflater inflater) {
        return new StopwatchBinding((LinearLayout) inflater.inflate(R.layout.stopwatch, null, false));
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
