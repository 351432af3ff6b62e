/*
 * Drives the battery screen with sticky ACTION_BATTERY_CHANGED broadcasts and checks how each
 * extra is formatted in its own view. The broadcast is sent before the activity is built, so the
 * receiver the screen registers gets the current values at once. A second broadcast shows that the
 * same receiver goes on updating the charging state.
 */
package com.renvavio.toolspro;

import static com.renvavio.toolspro.ScreenTests.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    /**
     * EXTRA_SCALE is 100, so the level maps straight to a percentage. For example, level 80 shows
     * "80%" and sets the progress bar to 80. Temperature is given in tenths of a degree Celsius,
     * so 315 shows as "31.5 C".
     */
    private static Intent battery(int level, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
    }

    @Before
    public void setUp() {
        // Permissions are granted before any activity is built, so the screen starts with them in
        // place.
        ScreenTests.grantPermissions();
    }

    @Test
    public void theStickyBatteryBroadcastFillsTheFields() throws Exception {
        // The broadcast is sticky, so it is already waiting when the activity registers for
        // battery changes during setup.
        ScreenTests.app().sendStickyBroadcast(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING));
        DeviceInfoActivity a = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        // The fields can be filled after setup returns, so the assertions wait until the level
        // text shows up.
        ScreenTests.await(() -> text(a, R.id.tv_level).equals("80%"));
        assertEquals("80%", text(a, R.id.tv_level));
        assertEquals(80, ((ProgressBar) a.findViewById(R.id.progress_level)).getProgress());
        // DISCHARGING is shown with the not_charging text.
        assertEquals(a.getString(R.string.not_charging), text(a, R.id.tv_state));
        assertEquals(a.getString(R.string.good), text(a, R.id.tv_health));
        assertEquals("4200 mV", text(a, R.id.tv_voltage));
        assertEquals("31.5 C", text(a, R.id.tv_temperature));
        assertEquals("Li-ion", text(a, R.id.tv_technology));
        // The first line of the text built for export is the level, then " - ", then the state.
        assertEquals(a.getString(R.string.level) + " : 80% - " + a.getString(R.string.not_charging),
                a.buildInfoText().split("\n")[0]);
    }

    @Test
    public void chargingShowsFullAtLevel100AndChargingBelowIt() throws Exception {
        // While charging, level 100 shows battery_full and anything below it shows charging. 99 is
        // the nearest value that flips the label.
        ScreenTests.app().sendStickyBroadcast(battery(100, BatteryManager.BATTERY_STATUS_CHARGING));
        DeviceInfoActivity a = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        ScreenTests.await(() -> text(a, R.id.tv_level).equals("100%"));
        assertEquals(a.getString(R.string.battery_full), text(a, R.id.tv_state));
        // This broadcast reaches the receiver that the running activity has already registered, so
        // no new activity is built.
        ScreenTests.app().sendStickyBroadcast(battery(99, BatteryManager.BATTERY_STATUS_CHARGING));
        ScreenTests.await(() -> text(a, R.id.tv_level).equals("99%"));
        assertEquals(a.getString(R.string.charging), text(a, R.id.tv_state));
    }
}
