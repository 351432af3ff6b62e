// Stand-in for the weather server of the clock widget (its address is not in the tree). GET /weather?city=NAME
// (optional &time=UNIX_SECONDS, default now) finds the city in weather-cities.csv (case ignored) and computes the
// temperature for the city's local hour: mean + range/2 * cos(2 pi (hour - 15) / 24), warmest at 15:00.
// {"status":"success","city":"Jepara","country":"Indonesia","temp":28.4,"unit":"C","temp_text":"28°C",
//  "description":"Scattered clouds","humidity":78,"time":1735776000}
// An unknown city: 404 {"status":"fail","message":"city not found","city":...}; no city: 400.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class WeatherServer {

    private final List<String[]> cities;

    private WeatherServer() throws IOException {
        cities = ServerSupport.readCsv("weather-cities.csv", null);
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port); the weather URL is baseUrl + "weather". */
    public static HttpServer start(int port) throws IOException {
        WeatherServer weather = new WeatherServer();
        return ServerSupport.start(port, "/weather", weather::handle);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(ServerSupport.port(args));
        System.out.println(ServerSupport.baseUrl(server) + "weather");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = ServerSupport.query(exchange);
        String city = params.getOrDefault("city", "").trim();
        if (city.isEmpty()) {
            ServerSupport.send(exchange, 400, "{\"status\":\"fail\",\"message\":\"city missing\"}");
            return;
        }
        long time;
        try {
            time = params.containsKey("time") ? Long.parseLong(params.get("time")) : Instant.now().getEpochSecond();
        } catch (NumberFormatException e) {
            ServerSupport.send(exchange, 400, "{\"status\":\"fail\",\"message\":\"bad time\"}");
            return;
        }
        for (String[] row : cities) {
            if (!row[0].equalsIgnoreCase(city)) continue;
            ZonedDateTime local = Instant.ofEpochSecond(time).atZone(ZoneId.of(row[2]));
            double hour = local.getHour() + local.getMinute() / 60.0;
            double temp = Double.parseDouble(row[3])
                    + Double.parseDouble(row[4]) / 2 * Math.cos(2 * Math.PI * (hour - 15) / 24);
            temp = Math.round(temp * 10) / 10.0;
            ServerSupport.send(exchange, 200, "{\"status\":\"success\""
                    + ",\"city\":" + ServerSupport.quote(row[0])
                    + ",\"country\":" + ServerSupport.quote(row[1])
                    + ",\"temp\":" + temp
                    + ",\"unit\":\"C\""
                    + ",\"temp_text\":" + ServerSupport.quote(String.format(Locale.ROOT, "%d°C", Math.round(temp)))
                    + ",\"description\":" + ServerSupport.quote(row[5])
                    + ",\"humidity\":" + Integer.parseInt(row[6])
                    + ",\"time\":" + time + "}");
            return;
        }
        ServerSupport.send(exchange, 404, "{\"status\":\"fail\",\"message\":\"city not found\",\"city\":"
                + ServerSupport.quote(city) + "}");
    }
}
