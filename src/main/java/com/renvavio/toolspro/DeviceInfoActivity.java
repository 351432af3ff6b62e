/*
 * Shows the current battery status, level, health, voltage, temperature and technology, and lets
 * the user recolor and export that readout. onCreate inflates the view binding and wires the
 * buttons. It then registers batteryReceiver, either at once or after the storage-permission
 * request returns, and each battery broadcast rewrites the text views. buildInfoText reads those
 * views back into a five-line summary that the share, save-as-text, copy and QR paths all use, so
 * exports reflect the last broadcast received. applyColor keeps color and colorHex in step, and
 * the QR exports pass colorHex along.
 */
package com.renvavio.toolspro;

import com.renvavio.toolspro.databinding.DeviceInfoBinding;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import utils.ClipboardUtils;
import app.tools.ColorUtils;
import app.tools.AppUtils;
import app.tools.QrHelper;
import utils.ExportHelper;
import utils.GestureTouchListener;
import app.tools.ViewAnimations;

import yuku.ambilwarna.AmbilWarnaDialog;

public class DeviceInfoActivity extends AppCompatActivity {

    private DeviceInfoBinding binding;
    /**
     * Hex form of the current text color, set only by applyColor; it stays empty until a color is
     * picked or randomized, and it is passed to both QR export paths.
     */
    private String colorHex = "";
    /**
     * Current text color used to seed the color picker; 0 until applyColor runs.
     */
    private int color = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DeviceInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupListeners();

        // The receiver is registered here only when neither storage permission is denied;
        // otherwise it waits for the request below to return.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
            registerBatteryReceiver();
        } else {
            // Request code 1000 is matched in onRequestPermissionsResult, which registers the
            // receiver whatever the user answered.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read, so a denial leads to the same registration as a grant.
        if (requestCode == 1000) {
            registerBatteryReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is registered only once the permissions are answered, so it may be absent.
        try {
            unregisterReceiver(batteryReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void setupListeners() {
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.colorButton.setOnClickListener(this::onColorClick);
        binding.menuButton.setOnClickListener(this::showPopupMenu);
        binding.contentLayout.setOnClickListener(this::onRandomColorClick);

        // Each gesture recognized by GestureTouchListener exports the title, colorHex and the
        // current info text as a QR code before the base handler runs.
        binding.gestureArea.setOnTouchListener(new GestureTouchListener(this) {
            @Override
            public void onGesture() {
                ClipboardUtils.saveAsQr(DeviceInfoActivity.this, DeviceInfoActivity.this,
                        binding.titleText.getText().toString(), colorHex, buildInfoText());
                super.onGesture();
            }
        });

        binding.saveButton.setOnClickListener(this::onSaveClick);
        binding.printButton.setOnClickListener(this::onPrintClick);
        binding.copyButton.setOnClickListener(this::onCopyClick);
        binding.shareButton.setOnClickListener(this::onShareClick);
    }

    /**
     * Registered for ACTION_BATTERY_CHANGED; each delivery refreshes every battery label from the
     * sticky broadcast rather than from the intent passed in.
     */
    BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {

            // The sticky battery broadcast carries the latest battery state
            Intent battery_intent = ctx.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            // Missing extras fall back to -1 for status, plug state, level and scale, and to 0 for
            // health, voltage and temperature.
            int status = battery_intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int plugged = battery_intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int level = battery_intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery_intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            int health = battery_intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
            int voltage = battery_intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
            int temperature = battery_intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            String technology = battery_intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);

            // The temperature extra is in tenths of a degree Celsius, so 315 becomes 31.5 and is
            // shown as 31.5 C; voltage is in millivolts and is shown unconverted, e.g. 4200 mV.
            final float tempC = temperature / 10.0f;
            String temperatureST = tempC + " C";
            String voltageST = voltage + " mV";

            long uptime = (SystemClock.elapsedRealtime() * 1000) % 86400;
            int hours = (int) uptime / 3600;
            uptime = uptime % 3600;
            long minutes = uptime / 60;
            uptime = uptime % 60;
            long seconds = uptime;

            // A charging battery at level 100 is shown as full.
            if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
                if (level == 100) {
                    binding.statusText.setText(getString(R.string.battery_full));
                } else {
                    binding.statusText.setText(R.string.charging);
                }
            } else {
                binding.statusText.setText(R.string.not_charging);
            }

            // The raw level is shown with a percent sign and fed straight to the progress bar, so
            // 85 becomes 85% and a bar at 85.
            binding.levelText.setText(String.valueOf(level + "%"));
            binding.batteryProgress.setProgress(level);

            // A health code that matches none of these branches leaves the previous health text in
            // place.
            if (health == BatteryManager.BATTERY_HEALTH_COLD) {
                binding.healthText.setText(getString(R.string.cold));
            } else if (health == BatteryManager.BATTERY_HEALTH_DEAD) {
                binding.healthText.setText(R.string.dead);
            } else if (health == BatteryManager.BATTERY_HEALTH_GOOD) {
                binding.healthText.setText(R.string.good);
            } else if (health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                binding.healthText.setText(R.string.overheat);
            } else if (health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                binding.healthText.setText(R.string.over_voltage);
            } else if (health == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
                binding.healthText.setText(android.R.string.unknownName);
            } else if (health == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
                binding.healthText.setText(R.string.unspecified_failure);
            }

            binding.voltageText.setText(voltageST);
            binding.temperatureText.setText(temperatureST);
            // String.valueOf turns a missing technology extra into the text null instead of
            // throwing.
            binding.technologyText.setText(String.valueOf(technology));

        }
    };

    /**
     * Called from onCreate or the permission callback, and undone in onDestroy; registering for a
     * sticky broadcast delivers the current battery state right away, so the labels fill in
     * immediately.
     */
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, filter);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onColorClick(View v) {
        openColorPicker();
    }

    /**
     * A tap anywhere on the content area applies a random color.
     */
    private void onRandomColorClick(View v) {
        applyColor(ColorUtils.randomColor());
    }

    /**
     * The image exports capture contentLayout as displayed, so the current color and battery text
     * are what gets saved. The file name is derived from the title text.
     */
    private void onSaveClick(View v) {
        ExportHelper.saveImage(this, this, binding.contentLayout,
                ClipboardUtils.getFileName(binding.titleText));
    }

    private void onPrintClick(View v) {
        ExportHelper.printImage(this, this, binding.contentLayout,
                ClipboardUtils.getFileName(binding.titleText));
    }

    private void onCopyClick(View v) {
        ExportHelper.copyImage(this, binding.contentLayout);
    }

    private void onShareClick(View v) {
        ExportHelper.shareImage(this, binding.contentLayout, buildInfoText());
    }

    private void openColorPicker() {
        // The picker opens on the current color; cancelling leaves both color fields unchanged.
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, this.color, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                applyColor(color);
                DeviceInfoActivity.this.color = color;
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });

        colorPicker.show();
    }

    /**
     * Animates each of the six battery value labels in the new color and records that color as an
     * int and as hex, so the next picker and QR export use it.
     */
    private void applyColor(int color) {
        ViewAnimations.animateAppearWithColor(this, binding.healthText, color);
        ViewAnimations.animateAppearWithColor(this, binding.levelText, color);
        ViewAnimations.animateAppearWithColor(this, binding.statusText, color);
        ViewAnimations.animateAppearWithColor(this, binding.technologyText, color);
        ViewAnimations.animateAppearWithColor(this, binding.temperatureText, color);
        ViewAnimations.animateAppearWithColor(this, binding.voltageText, color);
        this.color = color;
        colorHex = ColorUtils.toHex(color);
    }

    private void showPopupMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, binding.menuButton);
        Menu menu = popupMenu.getMenu();

        // Item ids 0, 1 and 2 are the cases handled in onMenuItemSelected, so adding or
        // renumbering an item needs a matching case there.
        menu.add(0, 0, 0, R.string.save_as_text);
        menu.add(0, 1, 1, R.string.save_as_qr);
        menu.add(0, 2, 2, android.R.string.copy);

        popupMenu.setOnMenuItemClickListener(this::onMenuItemSelected);
        popupMenu.show();
    }

    /**
     * Handled ids return true so the menu treats the click as consumed; any other id returns
     * false.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                ExportHelper.saveText(this, this, ClipboardUtils.getFileName(binding.titleText), buildInfoText());
                return true;
            case 1:
                ClipboardUtils.saveAsQr(
                        this,
                        DeviceInfoActivity.this,
                        binding.titleText.getText().toString(),
                        colorHex,
                        buildInfoText());
                return true;
            case 2:
                ClipboardUtils.copyText(this, buildInfoText());
                return true;
            default:
                return false;
        }
    }

    /**
     * Builds five lines from the labels as currently displayed. The first is the level label, a
     * dash and the status label, followed by health, temperature, technology and voltage. Before
     * any broadcast the labels hold whatever text they started with.
     */
    public String buildInfoText() {
        String status = getString(R.string.level) + " : " +
                binding.levelText.getText().toString() + " - " +
                binding.statusText.getText().toString();
        String health = getString(R.string.health) + " : " + binding.healthText.getText().toString();
        String tempC = getString(R.string.temperature) + " : " + binding.temperatureText.getText().toString();
        String technology = getString(R.string.technology) + " : " + binding.technologyText.getText().toString();
        String voltage = getString(R.string.voltage) + " : " + binding.voltageText.getText().toString();

        return status + "\n" + health + "\n" + tempC + "\n" + technology + "\n" + voltage;
    }
}
