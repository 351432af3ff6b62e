/*
 * Covers the digital clock widget and its helpers: the weather fetch against a local HTTP server,
 * the first view rendered, the 12/24-hour format, the layout's fit within the declared minimum
 * size, the alarm that moves to the next minute, and the city kept when a location lookup returns
 * no city. The weather URL is read from the "weather_url" default preference and the city from
 * "city" in widget_prefs, so the tests set both before the widget runs. The alarm and server state
 * are reset after each test.
 */
package com.renvavio.toolspro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.renvavio.toolspro.widget.DigitalClockWidget;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.atomic.AtomicReference;

import app.weather.WeatherFetcher;
import stubs.server.WeatherServer;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import java.util.Locale;
import app.calculate.handlers.CityUpdateListener;
import org.mockito.MockedConstruction;
import org.mockito.Mockito;

@RunWith(RobolectricTestRunner.class)
public class DigitalClockWidgetTest {
    /**
     * Only the tests that need a server start one, which is why stop() checks for null.
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        // The exact-alarm permission set on ShadowAlarmManager would otherwise carry over into the
        // next test.
        ShadowAlarmManager.reset();
    }

    private void pointAt(String url) {
        PreferenceManager.getDefaultSharedPreferences(ScreenTests.app()).edit().putString("weather_url", url).commit();
    }

    @Test
    public void theFetcherReadsTheWeatherServerAndKeepsTheCity() throws Exception {
        // Port 0 lets the system choose a free port, and the URL below is built from the port
        // actually bound.
        server = WeatherServer.start(0);
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/weather");
        AtomicReference<String[]> got = new AtomicReference<>();
        // run() is called on the current thread, so the callback has fired before the assertions.
        // The lower-case "jepara" comes back as "Jepara" and is also stored as the widget's city.
        new WeatherFetcher(ScreenTests.app(), (t, d, city, country) -> got.set(new String[]{t, d, city, country}), "jepara").run();
        assertTrue(got.get()[0].endsWith("°C"));
        assertEquals("Jepara", got.get()[2]);
        assertEquals("Indonesia", got.get()[3]);
        assertEquals("Jepara", ScreenTests.app().getSharedPreferences("widget_prefs", Context.MODE_PRIVATE).getString("city", ""));
        got.set(null);
        // For a city the server doesn't know, the callback is never invoked, so the reference
        // stays null.
        new WeatherFetcher(ScreenTests.app(), (t, d, city, country) -> got.set(new String[]{t}), "Atlantis").run();
        assertNull(got.get());
    }

    @Test
    public void aNewWidgetShowsTimeLocationAndLoading() {
        // No server is started on this address, so the temperature keeps its "Loading..." text.
        pointAt("http://127.0.0.1:1/weather");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppWidgetManager manager = AppWidgetManager.getInstance(ScreenTests.app());
        int id = shadowOf(manager).createWidget(DigitalClockWidget.class, R.layout.digital_clock_widget);
        View view = shadowOf(manager).getViewFor(id);
        // With no city stored, the widget shows Jepara as its default location.
        assertEquals("Jepara, Indonesia", ((TextView) view.findViewById(R.id.textLocation)).getText().toString());
        assertEquals("Loading...", ((TextView) view.findViewById(R.id.textTemperature)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.textTime)).getText().toString().matches("\\d\\d:\\d\\d.*"));
        assertEquals(new java.text.SimpleDateFormat("EEEE, dd MMMM yyyy", java.util.Locale.getDefault()).format(new java.util.Date()),
                ((TextView) view.findViewById(R.id.textDate)).getText().toString());
        // A new widget is created for each setting. A time that is exactly "dd:dd" counts as
        // 24-hour and anything with a suffix counts as 12-hour, so the ternary maps the rendered
        // text back to the setting for comparison.
        for (String hours : new String[]{"12", "24"}) {
            Settings.System.putString(ScreenTests.app().getContentResolver(), Settings.System.TIME_12_24, hours);
            View clock = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(DigitalClockWidget.class, R.layout.digital_clock_widget));
            assertEquals(hours, ((TextView) clock.findViewById(R.id.textTime)).getText().toString().matches("\\d\\d:\\d\\d") ? "24" : "12");
        }
    }

    @Test
    public void theTemperatureLineIsFilledFromTheWeatherServer() throws Exception {
        server = WeatherServer.start(0);
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/weather");
        ScreenTests.app().getSharedPreferences("widget_prefs", Context.MODE_PRIVATE).edit().putString("city", "bandung").commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppWidgetManager manager = AppWidgetManager.getInstance(ScreenTests.app());
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true); // as a home screen applies a full update
        int id = shadowOf(manager).createWidget(DigitalClockWidget.class, R.layout.digital_clock_widget);
        // The widget's view is recreated on every update, so the text is read fresh on each poll
        // until the fetch replaces "Loading...".
        ScreenTests.await(() -> !text(manager, id, R.id.textTemperature).equals("Loading..."));
        assertTrue(text(manager, id, R.id.textTemperature).matches("-?\\d+°C"));
        // The stored "bandung" is shown capitalised, with the country from the server.
        assertEquals("Bandung, Indonesia", text(manager, id, R.id.textLocation));
        assertTrue(text(manager, id, R.id.textTime).matches("\\d\\d:\\d\\d.*"));
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theDeclaredMinimumSizeHoldsEveryLine() throws Exception {
        pointAt("http://127.0.0.1:1/weather");
        AppWidgetManager manager = AppWidgetManager.getInstance(ScreenTests.app());
        View view = shadowOf(manager).getViewFor(shadowOf(manager).createWidget(DigitalClockWidget.class, R.layout.digital_clock_widget));
        android.content.res.XmlResourceParser info = ScreenTests.app().getResources().getXml(R.xml.digital_clock_widget_info);
        // Parsing stops at the first start tag, the root provider element, so minWidth and
        // minHeight can be read from its attributes.
        while (info.next() != android.content.res.XmlResourceParser.START_TAG) { }
        android.content.res.TypedArray min = ScreenTests.app().obtainStyledAttributes(android.util.Xml.asAttributeSet(info), new int[]{android.R.attr.minWidth, android.R.attr.minHeight});
        // The layout is measured at exactly the declared width with no limit on height. The height
        // it needs must not exceed the declared minimum height.
        view.measure(View.MeasureSpec.makeMeasureSpec(min.getDimensionPixelSize(0, 0), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(view.getMeasuredHeight() + " > " + min.getDimensionPixelSize(1, 0), view.getMeasuredHeight() <= min.getDimensionPixelSize(1, 0));
    }

    private static String text(AppWidgetManager manager, int id, int view) {
        // The view is looked up again on every call because the manager may have replaced it since
        // the last update.
        return ((TextView) shadowOf(manager).getViewFor(id).findViewById(view)).getText().toString();
    }

    @Test
    public void theMinuteAlarmReArmsItselfOnTheNextWholeMinute() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmManager alarms = (AlarmManager) ScreenTests.app().getSystemService(Context.ALARM_SERVICE);
        long before = System.currentTimeMillis();
        // Handling the update action is expected to schedule the next alarm.
        new DigitalClockWidget().onReceive(ScreenTests.app(), new Intent("com.example.UPDATE_CLOCK"));
        long at = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        // The trigger must land on a whole minute. For example, before = 90 500 ms gives 120 000
        // ms. The upper bound allows one second beyond a full minute.
        assertEquals(0, at % 60000);
        assertTrue(at > before && at <= before + 60000 + 1000);
    }

    @Test
    public void withoutTheExactAlarmPermissionItAsksForIt() {
        // Without the exact-alarm permission, scheduling opens the system screen that asks for it.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        DigitalClockWidget.scheduleNextUpdate(ScreenTests.app());
        Intent asked = shadowOf(ScreenTests.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, asked.getAction());
    }

    @Test
    public void aLocationWithoutASubAdminAreaKeepsTheStoredCity() throws Exception {
        ScreenTests.app().getSharedPreferences("widget_prefs", Context.MODE_PRIVATE).edit().putString("city", "Jepara").commit();
        Address address = new Address(Locale.getDefault());
        address.setCountryName("Indonesia");
        // A new Location has latitude and longitude 0, so the stub answers exactly the lookup that
        // onSuccess is expected to make. The address it returns has only a country.
        try (MockedConstruction<Geocoder> geocoders = Mockito.mockConstruction(Geocoder.class,
                (geocoder, context) -> Mockito.when(geocoder.getFromLocation(0, 0, 1)).thenReturn(java.util.List.of(address)))) {
            new CityUpdateListener(ScreenTests.app(), null).onSuccess(new Location("gps"));
            // Exactly one Geocoder was constructed, which shows the lookup went through the mock.
            assertEquals(1, geocoders.constructed().size());
        }
        // The address has no sub-admin area, so the stored city stays as it was.
        assertEquals("Jepara", ScreenTests.app().getSharedPreferences("widget_prefs", Context.MODE_PRIVATE).getString("city", ""));
    }
}
