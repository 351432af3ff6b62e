package app.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the current weather of a city for the clock widget, off the UI thread (run it on its own
 * thread). The server's address is the default-preferences setting "weather_url"; it answers
 * GET ?city=NAME with JSON holding status, city, country, temp_text and description. The city and
 * country the server names are kept in "widget_prefs" for the next update.
 */
public class WeatherFetcher implements Runnable {
    public static final String KEY_WEATHER_URL = "weather_url";
    public static final String DEFAULT_WEATHER_URL = "http://127.0.0.1:8082/weather";

    private final Context context;
    private final WidgetCallback callback;
    private final String city;

    public WeatherFetcher(Context context, WidgetCallback callback, String city) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.city = city;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            String base = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_WEATHER_URL, DEFAULT_WEATHER_URL);
            URL url = new URL(base + (base.contains("?") ? "&" : "?") + "city=" + URLEncoder.encode(city, "UTF-8"));
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(25000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) body.append(line);
            }
            JSONObject json = new JSONObject(body.toString());
            if (!"success".equals(json.optString("status"))) throw new IllegalStateException(json.optString("message"));
            String temp = json.getString("temp_text");
            String weatherDesc = json.getString("description");
            String apiCity = json.getString("city");
            String apiCountry = json.getString("country");
            SharedPreferences prefs = context.getSharedPreferences("widget_prefs", Context.MODE_PRIVATE);
            prefs.edit().putString("city", apiCity).putString("country", apiCountry).apply();
            callback.onWeather(temp, weatherDesc, apiCity, apiCountry);
        } catch (Exception e) {
            Log.w("WeatherFetcher", "weather not fetched: " + e);
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
