/*
 * Shows live battery state (charge status, level, health, voltage, temperature and technology) on
 * a screen whose views are looked up by id and wrapped in a DeviceInfoBinding during onCreate.
 * After a storage permission check, batteryReceiver is registered for ACTION_BATTERY_CHANGED. That
 * happens at once when neither permission is denied, or from onRequestPermissionsResult after the
 * request returns, and onDestroy removes it. Each broadcast rewrites the text fields through
 * binding, so binding must exist before registration. buildShareText reads those same fields back
 * into plain text, and applyColor recolours them and records the colour in two public fields.
 */
package com.renvavio.toolspro.ui.text;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renvavio.toolspro.R;

import app.binding.DeviceInfoBinding;
import app.listeners.DeviceInfoClickListener;
import app.listeners.DeviceInfoSwipeListener;
import app.tools.AppUtils;
import app.tools.ColorUtils;
import app.tools.ViewAnimations;
import base.BaseActivity;
import androidx.viewbinding.ViewBindings;

public class DeviceInfoActivity extends BaseActivity {
    /**
     * Holds every view of the layout and is created in onCreate, so the receiver, listeners and
     * public methods all rely on onCreate having run first.
     */
    public DeviceInfoBinding binding;
    /**
     * Hex form of the last colour passed to applyColor, empty until one is applied.
     */
    public String colorHex = "";
    /**
     * Last colour passed to applyColor, 0 until one is applied.
     */
    public int selectedColor = 0;
    /**
     * Request code that onRequestPermissionsResult matches to decide when to register
     * batteryReceiver.
     */
    private static final int REQUEST_PERMISSION_CODE = 1000;
    // BroadcastReceiver for battery info
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {

        @Override
        public final void onReceive(Context context, Intent intent) {
            String temperature_text = "";
            String voltage_text = "";
            // Registering a null receiver returns the current sticky ACTION_BATTERY_CHANGED
            // intent, so every value below comes from that snapshot rather than from the intent
            // argument.
            Intent batteryStatus = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            //check the battery status
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Missing status or level extras fall back to -1, which shows as "-1%" and counts as
            // not charging.
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            String technology = batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
            int Hour = 0;
            int Min = 0;
            int Sec = 0;

            // The extra is in tenths of a degree, so a value of 325 becomes 32.5 and the text
            // "32.5 C".
            temperature_text = (float) temperature / 10 + " C";
            // Voltage is shown raw with a millivolt suffix, for example 4200 becomes "4200 mV".
            voltage_text = voltage + " mV";

            final long CONST_THOUSAND = 1000L;
            final long CONST_HOUR = 3600L; //3600 sec = one hour
            final long CONST_DAY = 86400L; // 86400 = 24 hrs

            long elapsedRealtime = SystemClock.elapsedRealtime();
            long microseconds = elapsedRealtime * CONST_THOUSAND;
            long TIME = microseconds % CONST_DAY;

            Hour = (int) TIME / (int) CONST_HOUR;
            long Rem = TIME % CONST_HOUR;
            Min = (int) Rem / (int) 60;
            Sec = (int) Rem % (int) 60;

            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            // Only a charging battery at exactly 100 shows the full text: charging at 100 gives
            // battery_full, charging at 99 gives charging, and any other status at 100 gives
            // not_charging.
            if (isCharging) {
                if (level == 100) {
                    binding.tvState.setText(getString(R.string.battery_full));
                } else {
                    binding.tvState.setText(R.string.charging);
                }
            } else {
                binding.tvState.setText(R.string.not_charging);
            }

            // The raw level feeds both the percentage label and the progress bar.
            binding.tvLevel.setText(level + "%");
            ((ProgressBar) binding.progressLevel).setProgress(level);

            // Health codes 1 to 7 each map to one string, and any other value leaves tvHealth
            // showing its previous text.
            if (health == 7) {
                binding.tvHealth.setText(getString(R.string.cold));
            } else if (health == 4) {
                binding.tvHealth.setText(R.string.dead);
            } else if (health == 2) {
                binding.tvHealth.setText(R.string.good);
            } else if (health == 3) {
                binding.tvHealth.setText(R.string.overheat);
            } else if (health == 5) {
                binding.tvHealth.setText(R.string.over_voltage);
            } else if (health == 1) {
                binding.tvHealth.setText(android.R.string.unknownName);
            } else if (health == 6) {
                binding.tvHealth.setText(R.string.unspecified_failure);
            }

            ((TextView) binding.tvVoltage).setText(voltage_text);
            ((TextView) binding.tvTemperature).setText(temperature_text);
            // String.valueOf turns a missing technology extra into the text "null" instead of
            // throwing.
            binding.tvTechnology.setText(String.valueOf(technology));

        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTheme(this);
        // Inflated without a parent, and the root is later cast to LinearLayout, so the layout's
        // top element must be one or onCreate fails.
        View view = getLayoutInflater().inflate(R.layout.device_info, null, false);

        // BIND REQUIRED VIEWS
        ImageView back = requireView(view, R.id.back);
        // Views looked up without keeping the result are still required, because a missing one
        // stops onCreate with an exception.
        requireView(view, R.id.bg_toolbar);
        Button btnImage = requireView(view, R.id.btn_image);
        Button btnPdf = requireView(view, R.id.btn_pdf);
        Button btnPrint = requireView(view, R.id.btn_print);
        Button btnShare = requireView(view, R.id.btn_share);
        ImageView color = requireView(view, R.id.color);
        LinearLayout lineBg = requireView(view, R.id.line_bg);
        requireView(view, R.id.line_menu);
        ImageView menu = requireView(view, R.id.menu);
        ProgressBar progressLevel = requireView(view, R.id.progress_level);
        LinearLayout result = requireView(view, R.id.result);
        ScrollView scrollBg = requireView(view, R.id.scroll_bg);
        requireView(view, R.id.scroll_nav);
        TextView tvHealth = requireView(view, R.id.tv_health);
        TextView tvLevel = requireView(view, R.id.tv_level);
        TextView tvState = requireView(view, R.id.tv_state);
        TextView tvTechnology = requireView(view, R.id.tv_technology);
        TextView tvTemperature = requireView(view, R.id.tv_temperature);
        TextView tvToolbar = requireView(view, R.id.tv_toolbar);
        TextView tvVoltage = requireView(view, R.id.tv_voltage);

        LinearLayout root = (LinearLayout) view;
        // Argument order must match the DeviceInfoBinding constructor exactly, since several
        // arguments share a type and a swap would still compile.
        binding = new DeviceInfoBinding(root, back, btnImage, btnPdf, btnPrint, btnShare, color, lineBg, menu,
                progressLevel, result, scrollBg, tvHealth, tvLevel, tvState, tvTechnology, tvTemperature,
                tvToolbar, tvVoltage);
        // The content view is set only after every required view was found and the binding built.
        setContentView(root);

        ((TextView) binding.tvToolbar).setSelected(true);

        // SETUP CLICK LISTENERS
        binding.back.setOnClickListener(new DeviceInfoClickListener(this, 0));
        // Each clickable view gets the same listener type with this activity and its own index
        // from 0 to 7.
        binding.color.setOnClickListener(new DeviceInfoClickListener(this, 1));
        binding.menu.setOnClickListener(new DeviceInfoClickListener(this, 2));
        binding.result.setOnClickListener(new DeviceInfoClickListener(this, 3));

        // The swipe listener receives this activity in both of its arguments.
        binding.scrollBg.setOnTouchListener(new DeviceInfoSwipeListener(this, this));

        binding.btnPdf.setOnClickListener(new DeviceInfoClickListener(this, 4));

        binding.btnImage.setOnClickListener(new DeviceInfoClickListener(this, 5));

        binding.btnPrint.setOnClickListener(new DeviceInfoClickListener(this, 6));

        binding.btnShare.setOnClickListener(new DeviceInfoClickListener(this, 7));

        // PERMISSIONS AND BATTERY RECEIVER
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
            // Registration happens here only when neither storage permission is denied; otherwise
            // it waits for onRequestPermissionsResult.
            IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, intentfilter);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
        }
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any answer to this request registers the receiver, whatever grantResults holds.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            IntentFilter intentfilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, intentfilter);
        }
    }

    @Override
    public final void onDestroy() {
        // The receiver is registered only once the permissions are answered, so it may be absent.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (IllegalArgumentException e) {
            // The exception is printed and swallowed, so the teardown below still runs.
            e.printStackTrace();
        }
        // super.onDestroy runs after the unregister attempt, whether it succeeded or threw.
        super.onDestroy();
    }


    /**
     * Recolours the six battery value fields and then stores the colour; the toolbar and buttons
     * are left unchanged.
     */
    public final void applyColor(int color) {
        // Apply the color to the views
        ViewAnimations.animateAppearWithColor(this, binding.tvHealth, color);
        ViewAnimations.animateAppearWithColor(this, binding.tvLevel, color);
        ViewAnimations.animateAppearWithColor(this, binding.tvState, color);
        ViewAnimations.animateAppearWithColor(this, binding.tvTechnology, color);
        ViewAnimations.animateAppearWithColor(this, (TextView) binding.tvTemperature, color);
        ViewAnimations.animateAppearWithColor(this, (TextView) binding.tvVoltage, color);

        // Keep the color and its hex form
        selectedColor = color;
        // Stored after the animations start, so selectedColor and colorHex always describe the
        // colour last applied.
        colorHex = ColorUtils.toHex(color);
    }

    /**
     * Builds the five-line summary from whatever the fields show now, so before the first
     * broadcast it carries the layout's initial texts.
     */
    public final String buildShareText() {
        String txt = "";

        // The state text is appended to the level line, giving "<level label> : 80% - <state
        // text>".
        String levelText = getString(R.string.level) + " : " + binding.tvLevel.getText().toString() + " - " + binding.tvState.getText().toString();
        String healthText = getString(R.string.health) + " : " + binding.tvHealth.getText().toString();
        String tempText = getString(R.string.temperature) + " : " + ((TextView) binding.tvTemperature).getText().toString();
        String techText = getString(R.string.technology) + " : " + binding.tvTechnology.getText().toString();
        String voltText = getString(R.string.voltage) + " : " + ((TextView) binding.tvVoltage).getText().toString();

        txt += levelText + "\n";
        // The voltage line ends without a trailing newline.
        txt += healthText + "\n" + tempText + "\n" + techText + "\n" + voltText;

        return txt;
    }

    // Finds a view in the inflated layout or fails with the missing view's resource name
    @SuppressWarnings("unchecked")
    private static <T extends View> T requireView(View root, int id) {
        View found = ViewBindings.findChildViewById(root, id);
        if (found == null) {
            // The message gives the id's resource name rather than its number, so the missing view
            // can be identified.
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        // The cast is unchecked, so a type mismatch surfaces as a ClassCastException at the call
        // site.
        return (T) found;
    }

}
