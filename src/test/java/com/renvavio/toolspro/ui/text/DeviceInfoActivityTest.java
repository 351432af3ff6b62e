package com.renvavio.toolspro.ui.text;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvavio.toolspro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    private static String text(DeviceInfoActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryDataComesFromTheStickyBroadcast() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4012).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
        TextScreens.context().sendStickyBroadcast(battery);
        DeviceInfoActivity screen = TextScreens.start(DeviceInfoActivity.class);
        TextScreens.context().sendStickyBroadcast(battery);
        TextScreens.settle(() -> text(screen, R.id.tv_level).equals("57%"));
        assertEquals(57, ((ProgressBar) screen.findViewById(R.id.progress_level)).getProgress());
        assertEquals(screen.getString(R.string.charging), text(screen, R.id.tv_state));
        assertEquals(screen.getString(R.string.good), text(screen, R.id.tv_health));
        assertEquals("4012 mV", text(screen, R.id.tv_voltage));
        assertEquals("31.2 C", text(screen, R.id.tv_temperature));
        assertEquals("Li-ion", text(screen, R.id.tv_technology));
        assertEquals(screen.getString(R.string.technology) + " : Li-ion", screen.buildShareText().split("\n")[3]);
    }
}
