package app.calculate.handlers;

import android.view.View;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.renvavio.toolspro.ui.calculate.StopwatchActivity;

/**
 * Delete button of a stopwatch lap row, remembering the row's position: deletes that lap,
 * refreshes the list and saves the laps again under "saveTime". Every kind does the same.
 */
public final class LapDeleteListener implements View.OnClickListener {
    public final int position;
    public final int kind;
    public final StopwatchActivity activity;

    public LapDeleteListener(int position, int kind, StopwatchActivity activity) {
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
