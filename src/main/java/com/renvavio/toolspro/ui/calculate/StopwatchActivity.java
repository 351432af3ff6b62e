/*
 * Builds the stopwatch screen: it inflates the layout, checks that every required view exists, and
 * wraps the views in a StopwatchViews binding whose buttons are served by StopwatchClickListener
 * instances told apart by an integer code. The displayed time and the lap list persist in the
 * private "saveStopwatch" preferences. onStart restores the four time texts and decodes the JSON
 * lap list with Gson into laps, which LapAdapter then renders one row per map. onBackPressed
 * writes the time texts back before finishing. onDestroy cancels the shared AppUtils.timerTask
 * when running equals 1.
 */
package com.renvavio.toolspro.ui.calculate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvavio.toolspro.R;

import androidx.appcompat.app.AppCompatActivity;

import androidx.viewbinding.ViewBindings;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import app.calculate.handlers.LapDeleteListener;

import databinding.StopwatchViews;

import app.calculate.handlers.StopwatchClickListener;

import app.tools.TextFadeTouchListener;

import app.tools.AppUtils;
import androidx.core.content.ContextCompat;

public class StopwatchActivity extends AppCompatActivity {
  /**
   * Assigned once in onCreate; every other method reaches the views through it, so none of them
   * may run before onCreate completes.
   */
  public StopwatchViews binding;

  /**
   * Opened in onCreate and read in onStart, which the activity lifecycle always calls after
   * onCreate.
   */
  public SharedPreferences prefs;

  /**
   * A double used as a flag; onDestroy only tests it against exactly 1.
   */
  public double running = 0;

  public HashMap<String, Object> currentLap = new HashMap<>();
  public double hours = 0,
      minutes = 0,
      seconds = 0,
      milliseconds = 0;
  /**
   * Each entry maps the keys hh, mm, ss and ms to the lap's parts. onStart replaces the whole list
   * when saved JSON exists, and the new LapAdapter holds this same list object rather than a copy.
   */
  public ArrayList<HashMap<String, Object>> laps = new ArrayList<>();

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    AppUtils.applyTheme(this);
    // The root is cast to LinearLayout further down, so the layout's top element must be one or a
    // ClassCastException follows.
    View root = getLayoutInflater().inflate(R.layout.stopwatch, null, false);
    ImageView back = (ImageView) ViewBindings.findChildViewById(root, R.id.back);
    LinearLayout bgToolbar = (LinearLayout) ViewBindings.findChildViewById(root, R.id.bg_toolbar);
    TextView lap = (TextView) ViewBindings.findChildViewById(root, R.id.lap);
    LinearLayout lineBg = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_bg);
    LinearLayout lineLap = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_lap);
    LinearLayout lineNav = (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_nav);
    LinearLayout lineStopwatch =
        (LinearLayout) ViewBindings.findChildViewById(root, R.id.line_stopwatch);
    ListView listview = (ListView) ViewBindings.findChildViewById(root, R.id.listview);
    TextView restart = (TextView) ViewBindings.findChildViewById(root, R.id.restart);
    TextView start = (TextView) ViewBindings.findChildViewById(root, R.id.start);
    TextView tvHeader = (TextView) ViewBindings.findChildViewById(root, R.id.tv_header);
    TextView tvHour = (TextView) ViewBindings.findChildViewById(root, R.id.tv_hour);
    TextView tvMillisecond = (TextView) ViewBindings.findChildViewById(root, R.id.tv_millisecond);
    TextView tvMinute = (TextView) ViewBindings.findChildViewById(root, R.id.tv_minute);
    TextView tvSecond = (TextView) ViewBindings.findChildViewById(root, R.id.tv_second);
    TextView tvToolbar = (TextView) ViewBindings.findChildViewById(root, R.id.tv_toolbar);

    // Report the first required view that the layout lacks
    int missingId = 0;
    // The chain stops at the first null, so only one missing ID is reported even when several
    // views are absent.
    if (back == null) {
      missingId = R.id.back;
    } else if (bgToolbar == null) {
      missingId = R.id.bg_toolbar;
    } else if (lap == null) {
      missingId = R.id.lap;
    } else if (lineBg == null) {
      missingId = R.id.line_bg;
    } else if (lineLap == null) {
      missingId = R.id.line_lap;
    } else if (lineNav == null) {
      missingId = R.id.line_nav;
    } else if (lineStopwatch == null) {
      missingId = R.id.line_stopwatch;
    } else if (listview == null) {
      missingId = R.id.listview;
    } else if (restart == null) {
      missingId = R.id.restart;
    } else if (start == null) {
      missingId = R.id.start;
    } else if (tvHeader == null) {
      missingId = R.id.tv_header;
    } else if (tvHour == null) {
      missingId = R.id.tv_hour;
    } else if (tvMillisecond == null) {
      missingId = R.id.tv_millisecond;
    } else if (tvMinute == null) {
      missingId = R.id.tv_minute;
    } else if (tvSecond == null) {
      missingId = R.id.tv_second;
    } else if (tvToolbar == null) {
      missingId = R.id.tv_toolbar;
    }
    if (missingId != 0) {
      // getResourceName turns the numeric ID into its full resource name, which makes the message
      // readable.
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    LinearLayout rootLayout = (LinearLayout) root;
    binding =
        new StopwatchViews(
            rootLayout, back, lap, lineBg, lineLap, lineNav, lineStopwatch, listview, restart,
            start, tvHeader, tvHour, tvMillisecond, tvMinute, tvSecond, tvToolbar);
    setContentView(rootLayout);
    // A TextView set to marquee ellipsizing only scrolls while it is selected, so selecting it
    // enables that scrolling if the layout asks for it.
    binding.tvToolbar.setSelected(true);
    prefs = getSharedPreferences("saveStopwatch", Activity.MODE_PRIVATE);

    // One listener class serves all four buttons; the second argument, 0 to 3 here, tells it which
    // button it is attached to.
    binding.back.setOnClickListener(new StopwatchClickListener(this, 0));
    binding.start.setOnClickListener(new StopwatchClickListener(this, 2));
    binding.lap.setOnClickListener(new StopwatchClickListener(this, 3));
    binding.restart.setOnClickListener(new StopwatchClickListener(this, 1));

    // A transparent selector suppresses the row highlight when a lap row is pressed.
    binding.listview.setSelector(android.R.color.transparent);
    // Only start and restart get the fade-on-touch effect; lap does not.
    binding.start.setOnTouchListener(new TextFadeTouchListener(binding.start));
    binding.restart.setOnTouchListener(new TextFadeTouchListener(binding.restart));

    binding.start.setSelected(true);
    binding.lap.setSelected(true);
    binding.restart.setSelected(true);
  }

  @Override
  public final void onStart() {
    super.onStart();
    // An empty string means nothing was saved. Only sHour is tested because onBackPressed writes
    // all four keys together.
    if (!prefs.getString("sHour", "").equals("")) {
      binding.tvHour.setText(prefs.getString("sHour", ""));
      binding.tvMinute.setText(prefs.getString("sMinute", ""));
      binding.tvSecond.setText(prefs.getString("sSecond", ""));
      binding.tvMillisecond.setText(prefs.getString("sMilliSecond", ""));
    }
    if (!prefs.getString("saveTime", "").equals("")) {
      // Gson returns an ArrayList of HashMaps through the type token. Under Gson's defaults, a
      // JSON number read into an Object slot comes back as a Double, while strings stay strings.
      laps =
          new Gson().fromJson(prefs.getString("saveTime", ""), new LapListType().getType());
      // A fresh adapter is created on every onStart and bound to the just-decoded list.
      binding.listview.setAdapter(new LapAdapter(laps));
      ((BaseAdapter) binding.listview.getAdapter()).notifyDataSetChanged();
    }
  }

  @Override
  public final void onBackPressed() {
    // Four separate apply calls each queue an asynchronous write. Together they store the time
    // exactly as it is displayed, which is the text onStart puts back.
    prefs.edit().putString("sHour", binding.tvHour.getText().toString()).apply();
    prefs.edit().putString("sMinute", binding.tvMinute.getText().toString()).apply();
    prefs.edit().putString("sSecond", binding.tvSecond.getText().toString()).apply();
    prefs.edit().putString("sMilliSecond", binding.tvMillisecond.getText().toString()).apply();
    finish();
  }

  @Override
  public final void onDestroy() {
    // A running tick task would keep updating this screen's views after it is gone.
    if (running == 1) AppUtils.timerTask.cancel();
    super.onDestroy();
  }

  /**
   * Renders each lap map as a numbered row with a delete button.
   */
  public final class LapAdapter extends BaseAdapter {
    public ArrayList<HashMap<String, Object>> laps;

    public LapAdapter(ArrayList<HashMap<String, Object>> lap) {
      // Keeps the caller's list by reference, so edits to that list show up after
      // notifyDataSetChanged.
      laps = lap;
    }

    @Override
    public final int getCount() {
      return laps.size();
    }

    @Override
    public final Object getItem(int position) {
      return laps.get(position);
    }

    @Override
    public final long getItemId(int position) {
      // The position doubles as the ID, so a row's ID shifts when an earlier lap is removed.
      return position;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
      LayoutInflater inflater =
          (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // A recycled row is reused as is; every field below is rewritten on each call so stale
      // values from another lap never remain.
      if (view == null) {
        view = inflater.inflate(R.layout.item_lap, null);
      }
      TextView tv_number = view.findViewById(R.id.tv_number);
      TextView tv_hour = view.findViewById(R.id.tv_hour);
      TextView tv_minute = view.findViewById(R.id.tv_minute);
      TextView tv_second = view.findViewById(R.id.tv_second);
      TextView tv_millisecond = view.findViewById(R.id.tv_millisecond);

      ImageView delete = view.findViewById(R.id.delete);
      // MULTIPLY blends the icon's pixels with red, tinting the delete icon.
      delete.setColorFilter(ContextCompat.getColor(StopwatchActivity.this, R.color.Red_F44336), PorterDuff.Mode.MULTIPLY);

      TypedValue typedValue = new TypedValue();
      // With resolveRefs set to true, a reference is followed to its final value, and for a colour
      // attribute typedValue.data then holds the ARGB colour.
      StopwatchActivity.this.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
      int primaryColor = typedValue.data;
      tv_number.setTextColor(primaryColor);

      // Numbering is one-based: position 0 shows "1".
      tv_number.setText(String.valueOf(position + 1));

      // Each of the four keys must be present with a non-null value, or the toString call throws a
      // NullPointerException.
      Object value0 = laps.get(position).get("hh");

      tv_hour.setText(value0.toString());

      Object value1 = laps.get(position).get("mm");

      tv_minute.setText(value1.toString());

      Object value2 = laps.get(position).get("ss");

      tv_second.setText(value2.toString());

      Object value3 = laps.get(position).get("ms");

      tv_millisecond.setText(value3.toString());
      // Each bind installs a new listener carrying the current position, so a reused row never
      // keeps the position of the lap it showed before.
      delete.setOnClickListener(new LapDeleteListener(position, 1, StopwatchActivity.this));
      return view;
    }
  }
}
