package app.weather;

/** Receives the weather that WeatherFetcher found for the clock widget. */
public interface WidgetCallback {
    void onWeather(String temp, String weatherDesc, String apiCity, String apiCountry);
}
