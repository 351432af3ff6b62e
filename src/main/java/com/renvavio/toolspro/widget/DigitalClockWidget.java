/*
 * Drives a home-screen clock widget that shows the time, date, saved location and a temperature.
 * updateWidgets draws each instance at once with a Loading placeholder, then starts a
 * WeatherFetcher thread whose callback redraws that instance with the temperature and the location
 * it reports. Refresh runs as a chain of one-shot exact alarms: scheduleNextUpdate sets an alarm
 * for the next whole minute, and that alarm's UPDATE_CLOCK broadcast lands in onReceive, which
 * redraws and schedules the next alarm. onDisabled cancels the pending alarm when the last widget
 * is removed.
 */
package com.renvavio.toolspro.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.RemoteViews;

import com.renvavio.toolspro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.weather.WeatherFetcher;
import app.weather.WidgetCallback;

public class DigitalClockWidget extends AppWidgetProvider {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // super.onReceive still dispatches the standard widget broadcasts to onUpdate, onEnabled
        // and onDisabled; the branch below handles only the alarm and clock-change actions.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if ("com.example.UPDATE_CLOCK".equals(action)||
            Intent.ACTION_TIME_CHANGED.equals(action) ||
                Intent.ACTION_TIMEZONE_CHANGED.equals(action) ||
                Intent.ACTION_TIME_CHANGED.equals(action)) {
            // Update semua widget satu per satu
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            ComponentName thisWidget = new ComponentName(context, DigitalClockWidget.class);
            // Covers every placed instance of this provider, since these broadcasts carry no
            // widget ids.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

            updateWidgets(context, appWidgetManager, appWidgetIds);

            // Schedule ulang alarm untuk update berikutnya
            scheduleNextUpdate(context);
        }
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        // Starts the alarm chain when the first instance is placed.
        scheduleNextUpdate(context);
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        // Tidak ada widget lagi → hentikan alarm
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, DigitalClockWidget.class);
        intent.setAction("com.example.UPDATE_CLOCK");
        // Built with the same component, action and request code 0 as in scheduleNextUpdate, so it
        // matches the pending alarm and cancel removes it.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarm.cancel(pi);
    }

    // Update layout widget
    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
            updateWidgets(context,appWidgetManager,appWidgetIds);

            // Update selesai → jadwalkan update berikutnya
            scheduleNextUpdate(context);
    }
    /**
     * Shared by onReceive and onUpdate; each widget is drawn twice, once now and again when its
     * weather callback fires.
     */
    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        for (int widgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.digital_clock_widget);

            // --- Format waktu sesuai sistem ---
            String pattern = android.text.format.DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
            // The pattern follows the device's 24-hour setting, giving 14:05 in 24-hour mode and
            // 02:05 PM otherwise, in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            String timeString = sdf.format(new Date());
            String dateString = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault())
                    .format(new Date());
            // Update UI
            views.setTextViewText(R.id.textTime, timeString);
            views.setTextViewText(R.id.textDate, dateString);
            // Lokasi
            String lastCity = context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE)
                    .getString("city", "Jepara");
            // Reads the last saved city and country, falling back to built-in defaults before any
            // are stored; only the city is passed to the fetcher.
            String lastCountry = context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE)
                    .getString("country", "Indonesia");
            views.setTextViewText(R.id.textLocation,lastCity + ", " + lastCountry);
            views.setTextViewText(R.id.textTemperature, "Loading...");
            appWidgetManager.updateAppWidget(widgetId, views);
            // Update UI pakai callback
            WidgetCallback callback = (temp, weatherDesc, apiCity,apiCountry) -> {
                // The callback captures this widgetId, so each fetch thread updates only its own
                // instance.
                RemoteViews views2 = new RemoteViews(context.getPackageName(), R.layout.digital_clock_widget);
                views2.setTextViewText(R.id.textTemperature, temp);
                views2.setTextViewText(R.id.textLocation,apiCity + ", " + apiCountry);
                // A full update replaces the whole layout, so the time and date go along.
                views2.setTextViewText(R.id.textTime, timeString);
                views2.setTextViewText(R.id.textDate, dateString);
                appWidgetManager.updateAppWidget(widgetId, views2);
            };
            // Ambil suhu di thread terpisah
            new Thread(new WeatherFetcher(context, callback,lastCity)).start();
        }
    }


    // === Alarm untuk update akurat tiap menit ===
    public static void scheduleNextUpdate(Context context) {
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cek izin EXACT_ALARM untuk Android 12+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Without exact-alarm access on Android 12 or later, the settings screen is opened and
            // no alarm is set, so the per-minute chain stops until a later onUpdate, onEnabled or
            // clock-change broadcast tries again.
            if (!alarm.canScheduleExactAlarms()) {
                // Minta izin dari user
                Intent intentPerm = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                intentPerm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentPerm);
                return; // tunggu user memberi izin
            }
        }
        Intent intent = new Intent(context, DigitalClockWidget.class);
        intent.setAction("com.example.UPDATE_CLOCK");

        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long now = System.currentTimeMillis();
        // Integer division floors to the current minute: now = 125000 ms gives 2, plus one gives
        // 3, and 3 × 60000 = 180000 ms, the start of the next minute.
        long nextMinute = ((now / 60000) + 1) * 60000; // menit berikutnya

        // RTC_WAKEUP with setExactAndAllowWhileIdle fires at that wall-clock time even when the
        // device is idle; the alarm is one-shot, so onReceive must schedule the next one.
        alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextMinute, pi);
    }
}
