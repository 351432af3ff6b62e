/*
 * Publishes a sticky ACTION_BATTERY_CHANGED broadcast with fixed extras and checks how the device
 * info screen formats each value into its views and into its share text.
 */
package com.renvavio.toolspro.ui.text;

import static com.renvavio.toolspro.ScreenTests.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ProgressBar;

import com.renvavio.toolspro.R;
import com.renvavio.toolspro.ScreenTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    @Test
    public void batteryDataComesFromTheStickyBroadcast() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        // Sent before start, so registering for the sticky intent returns it at once. It is sent
        // again after start, so the screen's live receiver also gets it.
        ScreenTests.app().sendStickyBroadcast(battery);
        DeviceInfoActivity screen = ScreenTests.start(DeviceInfoActivity.class);
        ScreenTests.app().sendStickyBroadcast(battery);
        // A level of 57 on a scale of 100 shows as "57%", and the progress bar shows 57.
        ScreenTests.await(() -> text(screen, R.id.tv_level).equals("57%"));
        assertEquals(57, ((ProgressBar) screen.findViewById(R.id.progress_level)).getProgress());
        assertEquals(screen.getString(R.string.charging), text(screen, R.id.tv_state));
        assertEquals(screen.getString(R.string.good), text(screen, R.id.tv_health));
        assertEquals("4012 mV", text(screen, R.id.tv_voltage));
        // The temperature extra is in tenths of a degree, so 312 shows as "31.2 C". The voltage is
        // shown as given, followed by "mV".
        assertEquals("31.2 C", text(screen, R.id.tv_temperature));
        assertEquals("Li-ion", text(screen, R.id.tv_technology));
        // The fourth line of the share text is the technology label, " : ", and then the value.
        assertEquals(screen.getString(R.string.technology) + " : Li-ion", screen.buildShareText().split("\n")[3]);
    }
}
