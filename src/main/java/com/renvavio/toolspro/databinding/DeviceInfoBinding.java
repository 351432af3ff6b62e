/*
 * Inflates the device-info layout and resolves each child view once, by id, into a public final
 * field. Callers must go through the static inflate, because the constructor is private. Field
 * names do not always follow the ids: saveButton is looked up as btn_image, contentLayout as
 * result and gestureArea as scroll_bg, so a layout change has to be matched against the ids and
 * not the field names.
 */
package com.renvavio.toolspro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvavio.toolspro.R;

/** View binding of layout/device_info. */
public final class DeviceInfoBinding {
    private final View rootView;
    public final ImageView backButton;
    public final TextView titleText;
    public final ImageView colorButton;
    public final ImageView menuButton;
    public final ScrollView gestureArea;
    public final LinearLayout contentLayout;
    public final ProgressBar batteryProgress;
    public final TextView levelText;
    public final TextView statusText;
    public final TextView healthText;
    public final TextView temperatureText;
    public final TextView voltageText;
    public final TextView technologyText;
    public final Button saveButton;
    public final Button printButton;
    public final Button copyButton;
    public final Button shareButton;

    /**
     * Each findViewById result is checked against its field's type only at run time. A missing id
     * leaves the field null, and a view of another class at that id makes the constructor throw
     * ClassCastException.
     */
    private DeviceInfoBinding(View root) {
        rootView = root;
        backButton = root.findViewById(R.id.back);
        titleText = root.findViewById(R.id.tv_toolbar);
        colorButton = root.findViewById(R.id.color);
        menuButton = root.findViewById(R.id.menu);
        gestureArea = root.findViewById(R.id.scroll_bg);
        contentLayout = root.findViewById(R.id.result);
        batteryProgress = root.findViewById(R.id.progress_level);
        levelText = root.findViewById(R.id.tv_level);
        statusText = root.findViewById(R.id.tv_state);
        healthText = root.findViewById(R.id.tv_health);
        temperatureText = root.findViewById(R.id.tv_temperature);
        voltageText = root.findViewById(R.id.tv_voltage);
        technologyText = root.findViewById(R.id.tv_technology);
        saveButton = root.findViewById(R.id.btn_image);
        printButton = root.findViewById(R.id.btn_print);
        copyButton = root.findViewById(R.id.btn_copy);
        shareButton = root.findViewById(R.id.btn_share);
    }

    /**
     * With a null parent and attachment off, the XML layout parameters of the root are not
     * resolved against any parent here, and the caller decides where the returned root goes.
     */
    public static DeviceInfoBinding inflate(LayoutInflater inflater) {
        return new DeviceInfoBinding(inflater.inflate(R.layout.device_info, null, false));
    }

    /**
     * Returns the inflated root, still typed as a plain View.
     */
    public View getRoot() {
        return rootView;
    }
}
