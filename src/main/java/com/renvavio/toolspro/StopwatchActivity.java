/*
 * Runs a stopwatch screen whose counters advance on a shared timer task every 10 ms. The shown
 * time and the lap list are kept in the "saveStopwatch" preferences. onCreate calls bindListeners
 * before initViews, so prefs is set before onStart reads the stored "sHour", "sMinute", "sSecond"
 * and "sMilliSecond" strings and the "saveTime" JSON lap list back into the views. The
 * start/pause, reset, back and lap buttons write the shown digits or the lap list back to those
 * keys, and LapAdapter rows rewrite the list when a lap is deleted. The four double counters are
 * shared by the tick task and the button handlers, and the task posts every view update to the UI
 * thread.
 */
package com.renvavio.toolspro;

import utils.ClipboardUtils;
import databinding.StopwatchBinding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import app.tools.ViewAnimations;
import app.tools.AppUtils;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.TimerTask;

import com.google.gson.reflect.TypeToken;

public class StopwatchActivity extends AppCompatActivity {
    private StopwatchBinding binding;

    /**
     * Start/pause state, where 0 means stopped and 1 means running. toggleStartPause switches
     * between these two values and onDestroy checks for 1.
     */
    private double running = 0;
    private SharedPreferences prefs;
    /**
     * Holds the lap last built by saveLap or the lap picked for deletion in a LapAdapter row.
     */
    private HashMap<String, Object> currentLap = new HashMap<>();
    private double hours = 0;
    private double minutes = 0;
    private double seconds = 0;
    /**
     * Counts 10 ms ticks, so it runs from 0 to 99 and holds hundredths of a second.
     */
    private double milliseconds = 0;
    /**
     * Each entry maps "hh", "mm", "ss" and "ms" to the two-digit strings shown when the lap was
     * taken. Gson stores the list under "saveTime".
     */
    private ArrayList<HashMap<String, Object>> laps = new ArrayList<>();
    /**
     * Shows each lap map as a numbered row with a delete button. The adapter is built from the
     * activity's own laps list in saveLap and onStart, so removals made through that list show up
     * here.
     */
    public class LapAdapter extends BaseAdapter {
        ArrayList<HashMap<String, Object>> laps;

        public LapAdapter(ArrayList<HashMap<String, Object>> laps) {
            this.laps = laps;
        }

        @Override
        public int getCount() {
            return laps.size();
        }

        @Override
        public HashMap<String, Object> getItem(int position) {
            return laps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            LayoutInflater li = (LayoutInflater) getBaseContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Reuses a recycled row when the list passes one in; otherwise it inflates a new
            // custom_lap view without a parent.
            if (convertView == null) {
                convertView = li.inflate(R.layout.custom_lap, null);
            }
            TextView tv_number = convertView.findViewById(R.id.tv_number);
            TextView tv_hour = convertView.findViewById(R.id.tv_hour);
            TextView tv_minute = convertView.findViewById(R.id.tv_minute);
            TextView tv_second = convertView.findViewById(R.id.tv_second);
            TextView tv_millisecond = convertView.findViewById(R.id.tv_millisecond);
            ImageView delete = convertView.findViewById(R.id.delete);

            delete.setColorFilter(Color.parseColor("#F44336"), PorterDuff.Mode.MULTIPLY);

            tv_number.setTypeface(ResourcesCompat.getFont(StopwatchActivity.this, R.font.product), Typeface.BOLD);
            tv_hour.setTypeface(ResourcesCompat.getFont(StopwatchActivity.this, R.font.product), Typeface.BOLD);
            tv_minute.setTypeface(ResourcesCompat.getFont(StopwatchActivity.this, R.font.product), Typeface.BOLD);
            tv_second.setTypeface(ResourcesCompat.getFont(StopwatchActivity.this, R.font.product), Typeface.BOLD);
            tv_millisecond.setTypeface(ResourcesCompat.getFont(StopwatchActivity.this, R.font.product), Typeface.BOLD);

            // Row numbers are 1-based, so position 0 shows "1".
            tv_number.setText(String.valueOf(position + 1));
            // requireNonNull throws if a key is absent. Maps from saveLap, and the Gson list saved
            // from them, carry all four keys.
            tv_hour.setText(Objects.requireNonNull(laps.get(position).get("hh")).toString());
            tv_minute.setText(Objects.requireNonNull(laps.get(position).get("mm")).toString());
            tv_second.setText(Objects.requireNonNull(laps.get(position).get("ss")).toString());
            tv_millisecond.setText(Objects.requireNonNull(laps.get(position).get("ms")).toString());

            delete.setOnClickListener((v) -> {
                // Removes the lap at this row's position from the activity list, refreshes
                // whichever adapter is current, and saves the whole list again so onStart restores
                // it without the deleted entry.
                currentLap = StopwatchActivity.this.laps.get(position);
                StopwatchActivity.this.laps.remove(currentLap);
                ((BaseAdapter) binding.lapList.getAdapter()).notifyDataSetChanged();
                prefs.edit().putString("saveTime", new Gson().toJson(StopwatchActivity.this.laps)).apply();
            });

            return convertView;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        // A transparent selector keeps rows from showing a highlight when pressed.
        binding.lapList.setSelector(android.R.color.transparent);
        ViewAnimations.setCornerRadius(50, binding.reset);
        ViewAnimations.setCornerRadius(50, binding.lap);

        binding.reset.setSelected(true);
        binding.startPause.setSelected(true);
        binding.lap.setSelected(true);
    }

    private void bindListeners() {
        // prefs must be assigned here before onStart reads it. This holds because onCreate calls
        // this method first.
        prefs = getSharedPreferences("saveStopwatch", MODE_PRIVATE);

        binding.back.setOnClickListener(this::saveAndFinish);
        binding.reset.setOnClickListener(this::resetTimer);
        binding.startPause.setOnClickListener(this::toggleStartPause);
        binding.lap.setOnClickListener(this::saveLap);
    }

    /**
     * Stores the displayed digits rather than the counters, so the next onStart shows the same
     * time and the next start parses them back.
     */
    private void saveAndFinish(View v) {
        prefs.edit().putString("sHour", binding.textHour.getText().toString()).apply();
        prefs.edit().putString("sMinute", binding.textMinute.getText().toString()).apply();
        prefs.edit().putString("sSecond", binding.textSecond.getText().toString()).apply();
        prefs.edit().putString("sMilliSecond", binding.textMillisecond.getText().toString()).apply();

        finish();
    }

    private void resetTimer(View v) {
        // The counters go back to zero and each field shows the "00" string
        milliseconds = 0;
        seconds = 0;
        minutes = 0;
        hours = 0;

        binding.textMillisecond.setText(R.string.text_00);
        binding.textSecond.setText(R.string.text_00);
        binding.textMinute.setText(R.string.text_00);
        binding.textHour.setText(R.string.text_00);

        // Overwriting the saved strings with the zeroed text keeps onStart and the next start from
        // restoring the old time.
        prefs.edit().putString("sHour", binding.textHour.getText().toString()).apply();
        prefs.edit().putString("sMinute", binding.textMinute.getText().toString()).apply();
        prefs.edit().putString("sSecond", binding.textSecond.getText().toString()).apply();
        prefs.edit().putString("sMilliSecond", binding.textMillisecond.getText().toString()).apply();
    }

    /**
     * Start creates a new tick task on the shared timer, then reloads the counters from the last
     * saved strings. Pause saves the shown digits and cancels the task, so the next start resumes
     * from them.
     */
    private void toggleStartPause(View v) {
        if (running == 0) {
            running = 1;
            ClipboardUtils.timerTask = new TimerTask() {
                private void tick() {
                    milliseconds++;
                    // Carry chain: at 00:00:59.99 one tick makes milliseconds 100, which rolls to
                    // 0 and raises seconds to 60. That rolls to 0 and raises minutes to 1, showing
                    // 00:01:00.00. Hours never wrap.
                    if (milliseconds == 100) {
                        milliseconds = 0;
                        seconds++;
                    }
                    if (seconds == 60) {
                        seconds = 0;
                        minutes++;
                    }
                    if (minutes == 60) {
                        minutes = 0;
                        hours++;
                    }
                    binding.textMillisecond.setText(new DecimalFormat("00").format(milliseconds));
                    binding.textSecond.setText(new DecimalFormat("00").format(seconds));
                    binding.textMinute.setText(new DecimalFormat("00").format(minutes));
                    binding.textHour.setText(new DecimalFormat("00").format(hours));
                }

                @Override
                public void run() {
                    // A TimerTask runs on the timer's thread while views may only change on the UI
                    // thread, so each tick is posted there.
                    runOnUiThread(this::tick);
                }
            };
            // The first tick comes after 10 ms and then one every 10 ms at a fixed rate, one
            // hundredth per tick.
            ClipboardUtils.timer.scheduleAtFixedRate(ClipboardUtils.timerTask, 10, 10);

            binding.startPause.setText(R.string.pause);

            // An empty "sHour" means nothing has been saved, so the counters keep their current
            // values. Otherwise parseDouble reads strings like "07" as 7.0.
            if (!prefs.getString("sHour", "").equals("")) {
                milliseconds = Double.parseDouble(prefs.getString("sMilliSecond", ""));
                seconds = Double.parseDouble(prefs.getString("sSecond", ""));
                minutes = Double.parseDouble(prefs.getString("sMinute", ""));
                hours = Double.parseDouble(prefs.getString("sHour", ""));
            }
        } else if (running == 1) {
            running = 0;

            prefs.edit().putString("sHour", binding.textHour.getText().toString()).apply();
            prefs.edit().putString("sMinute", binding.textMinute.getText().toString()).apply();
            prefs.edit().putString("sSecond", binding.textSecond.getText().toString()).apply();
            prefs.edit().putString("sMilliSecond", binding.textMillisecond.getText().toString()).apply();

            // Cancels only this task; a new task is scheduled on the shared timer at the next
            // start.
            ClipboardUtils.timerTask.cancel();

            binding.startPause.setText(R.string.start);
        }
    }

    /**
     * Captures the shown strings rather than the counters and appends them to the list. It then
     * installs a new adapter over that same list and saves the list as JSON.
     */
    private void saveLap(View v) {
        currentLap = new HashMap<>();

        currentLap.put("hh", binding.textHour.getText().toString());
        currentLap.put("mm", binding.textMinute.getText().toString());
        currentLap.put("ss", binding.textSecond.getText().toString());
        currentLap.put("ms", binding.textMillisecond.getText().toString());

        laps.add(currentLap);

        binding.lapList.setAdapter(new LapAdapter(laps));
        ((BaseAdapter) binding.lapList.getAdapter()).notifyDataSetChanged();

        prefs.edit().putString("saveTime", new Gson().toJson(laps)).apply();
    }

    @Override
    public void onBackPressed() {
        // Same save-then-finish path as the back button, so the system back gesture also keeps the
        // shown time.
        prefs.edit().putString("sHour", binding.textHour.getText().toString()).apply();
        prefs.edit().putString("sMinute", binding.textMinute.getText().toString()).apply();
        prefs.edit().putString("sSecond", binding.textSecond.getText().toString()).apply();
        prefs.edit().putString("sMilliSecond", binding.textMillisecond.getText().toString()).apply();

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = StopwatchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        bindListeners();
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();

        // An empty "sHour" means no time was saved yet, so the layout's initial text stays.
        if (!prefs.getString("sHour", "").equals("")) {
            binding.textHour.setText(prefs.getString("sHour", ""));
            binding.textMinute.setText(prefs.getString("sMinute", ""));
            binding.textSecond.setText(prefs.getString("sSecond", ""));
            binding.textMillisecond.setText(prefs.getString("sMilliSecond", ""));
        }

        if (!prefs.getString("saveTime", "").equals("")) {
            // The TypeToken gives Gson the generic list-of-maps type, and the stored strings come
            // back as strings. The restored list replaces laps, so later saveLap calls append to
            // it.
            laps = new Gson().fromJson(prefs.getString("saveTime", ""), new TypeToken<ArrayList<HashMap<String, Object>>>() {
            }.getType());

            binding.lapList.setAdapter(new LapAdapter(laps));
            ((BaseAdapter) binding.lapList.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // A running tick task would keep updating this screen's views after it is gone.
        if (running == 1) ClipboardUtils.timerTask.cancel();
        super.onDestroy();
    }
}
