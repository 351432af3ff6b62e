/*
 * Click handler for the stopwatch screen, keyed by an action code: 0 saves the displayed time and
 * closes the screen, 1 zeroes the counters, the display and the saved time, 2 starts or pauses,
 * and any other code records a lap. Starting schedules a StopwatchTickTask on the shared
 * AppUtils.timer every 10 ms and reloads the saved time if there is one; pausing saves the display
 * and cancels that task. The keys sHour, sMinute, sSecond and sMilliSecond hold the time as
 * displayed text, written on close, reset and pause and read back on start.
 */
package app.calculate.handlers;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ui.calculate.StopwatchActivity;

import app.tools.AppUtils;

import java.util.HashMap;
import com.google.gson.Gson;

public final class StopwatchClickListener implements View.OnClickListener {

    public final StopwatchActivity activity;

    public final int action;

    public StopwatchClickListener(StopwatchActivity stopwatchActivity, int action) {
        this.action=action;
        this.activity = stopwatchActivity;
    }

    @Override
    public void onClick(View view) {
        switch (this.action) {
            case 0:
                StopwatchActivity saving=this.activity;
                // Four separate apply calls, one per key, and each stores the text on screen
                // rather than the numeric counter.
                saving.prefs.edit().putString("sHour",((TextView) saving.binding.tvHour).getText()
                        .toString()).apply();
                saving.prefs.edit().putString("sMinute",((TextView) saving.binding.tvMinute).getText()
                        .toString()).apply();
                saving.prefs.edit().putString("sSecond",((TextView) saving.binding.tvSecond).getText()
                        .toString()).apply();
                saving.prefs.edit().putString("sMilliSecond",((TextView) saving.binding.tvMillisecond).getText()
                        .toString()).apply();
                saving.finish();
                break;
            case 1:
                StopwatchActivity resetting=this.activity;
                // The counters restart from 0 and the screen shows "00"
                resetting.milliseconds = 0;
                resetting.seconds = 0;
                resetting.minutes = 0;
                resetting.hours = 0;
                ((TextView) resetting.binding.tvMillisecond).setText(R.string.text_00);
                ((TextView) resetting.binding.tvSecond).setText(R.string.text_00);
                ((TextView) resetting.binding.tvMinute).setText(R.string.text_00);
                ((TextView) resetting.binding.tvHour).setText(R.string.text_00);
                // Saving the "00" text here means the next start parses zeros instead of an older
                // saved time.
                resetting.prefs.edit().putString("sHour",((TextView) resetting.binding.tvHour).getText()
                        .toString()).apply();
                resetting.prefs.edit().putString("sMinute",((TextView)resetting.binding.tvMinute).getText()
                        .toString()).apply();
                resetting.prefs.edit().putString("sSecond",((TextView) resetting.binding.tvSecond).getText()
                        .toString()).apply();
                resetting.prefs.edit().putString("sMilliSecond",((TextView) resetting.binding.tvMillisecond).getText()
                        .toString()).apply();
                break;
            case 2:
                StopwatchActivity toggling=this.activity;
                // running is 0 while stopped and 1 while running.
                if (toggling.running==0) {
                    toggling.running = 1;
                    // A new task is created on every start because a cancelled TimerTask cannot be
                    // scheduled again; it first runs after 10 ms and then every 10 ms.
                    AppUtils.timerTask = new StopwatchTickTask(toggling);
                    AppUtils.timer.scheduleAtFixedRate(AppUtils.timerTask, 10, 10);
                    ((TextView) toggling.binding.start).setText(R.string.pause);
                    // Restores only when a saved hour exists; each saved text such as "05" is
                    // parsed to 5.0, and this happens after the task is already scheduled.
                    if (!(toggling.prefs.getString("sHour","").equals(""))){
                        toggling.milliseconds = Double.parseDouble(toggling.prefs.getString("sMilliSecond",""));
                        toggling.seconds = Double.parseDouble(toggling.prefs.getString("sSecond", ""));
                        toggling.minutes = Double.parseDouble(toggling.prefs.getString("sMinute", ""));
                        toggling.hours = Double.parseDouble(toggling.prefs.getString("sHour", ""));
                    }
                } else if (toggling.running==1) {
                    toggling.running = 0;
                    // The display is saved before the task is cancelled, so the next start resumes
                    // from the value shown now.
                    toggling.prefs.edit().putString("sHour", ((TextView) toggling.binding.tvHour).getText().toString()).apply();
                    toggling.prefs.edit().putString("sMinute", ((TextView) toggling.binding.tvMinute).getText().toString()).apply();
                    toggling.prefs.edit().putString("sSecond", ((TextView) toggling.binding.tvSecond).getText().toString()).apply();
                    toggling.prefs.edit().putString("sMilliSecond", ((TextView) toggling.binding.tvMillisecond).getText().toString()).apply();
                    AppUtils.timerTask.cancel();
                    ((TextView) toggling.binding.start).setText(R.string.start);
                }
                break;
            default:
                StopwatchActivity lapping=this.activity;
                // Record the current time as a lap, refresh the list and persist it
                lapping.currentLap = new HashMap<>();
                lapping.currentLap.put("hh", ((TextView) lapping.binding.tvHour).getText().toString());
                lapping.currentLap.put("mm", ((TextView) lapping.binding.tvMinute).getText().toString());
                lapping.currentLap.put("ss", ((TextView) lapping.binding.tvSecond).getText().toString());
                lapping.currentLap.put("ms", ((TextView) lapping.binding.tvMillisecond).getText().toString());
                lapping.laps.add(lapping.currentLap);
                ((ListView) lapping.binding.listview).setAdapter(lapping.new LapAdapter(lapping.laps));
                ((BaseAdapter) ((ListView) lapping.binding.listview).getAdapter()).notifyDataSetChanged();
                // The whole list is serialized to JSON under saveTime every time, replacing the
                // previous value.
                lapping.prefs.edit().putString("saveTime", new Gson().toJson(lapping.laps)).apply();
                break;
        }
    }
}
