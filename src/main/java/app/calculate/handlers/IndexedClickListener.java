package app.calculate.handlers;

import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.renvavio.toolspro.ui.calculate.StopwatchActivity;

/**
 * Click on a row of a list, remembering the row's position. Kind 1 deletes that lap of the
 * stopwatch, refreshes the list and saves the laps again under "saveTime".
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    public final StopwatchActivity activity;

    public IndexedClickListener(int position, int kind, StopwatchActivity activity) {
        this.position = position;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentLap = activity.laps.get(position);
        activity.laps.remove(activity.currentLap);
        ((BaseAdapter) activity.binding.listview.getAdapter()).notifyDataSetChanged();
        activity.prefs.edit().putString("saveTime", new Gson().toJson(activity.laps)).apply();
    }
}
