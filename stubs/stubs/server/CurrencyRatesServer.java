// Stand-in for the currency-rates server the Money screen reads (its address is not in the tree). GET /latest
// (base USD) or /latest/<BASE> answers from currency-rates.csv, with every rate computed for the base:
// {"result":"success","base_code":"USD","time_last_update_unix":1735776000,"time_last_update_utc":"...",
//  "time_next_update_unix":...,"rates":{"USD":1,"EUR":0.92,...},
//  "currencies":[{"code":"USD","name":"US Dollar","flag":"http://127.0.0.1:PORT/flags/us.png"},...]}
// An unknown base: 404 {"result":"error","error-type":"unsupported-code"}. GET /flags/<cc>.png draws a small
// striped PNG for the two-letter code, so the flags need no outside server either.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public final class CurrencyRatesServer {

    private final List<String[]> currencies;
    private final long updated;

    private CurrencyRatesServer() throws IOException {
        Map<String, String> comments = new HashMap<>();
        currencies = ServerSupport.readCsv("currency-rates.csv", comments);
        updated = Long.parseLong(comments.getOrDefault("time_last_update_unix", "0"));
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port); the rates URL is baseUrl + "latest/USD". */
    public static HttpServer start(int port) throws IOException {
        CurrencyRatesServer rates = new CurrencyRatesServer();
        HttpServer server = ServerSupport.start(port, "/latest", rates::latest);
        server.createContext("/flags/", exchange -> {
            try {
                rates.flag(exchange);
            } finally {
                exchange.close();
            }
        });
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(ServerSupport.port(args));
        System.out.println(ServerSupport.baseUrl(server) + "latest/USD");
    }

    private void latest(HttpExchange exchange) throws IOException {
        String base = exchange.getRequestURI().getPath().substring("/latest".length()).replaceAll("^/+|/+$", "");
        base = base.isEmpty() ? "USD" : base.toUpperCase(Locale.ROOT);
        double perUsdOfBase = -1;
        for (String[] row : currencies) {
            if (row[0].equals(base)) perUsdOfBase = Double.parseDouble(row[3]);
        }
        if (perUsdOfBase <= 0) {
            ServerSupport.send(exchange, 404, "{\"result\":\"error\",\"error-type\":\"unsupported-code\"}");
            return;
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        StringBuilder rates = new StringBuilder();
        StringBuilder list = new StringBuilder();
        for (String[] row : currencies) {
            BigDecimal rate = BigDecimal.valueOf(Double.parseDouble(row[3]) / perUsdOfBase)
                    .round(new MathContext(7)).stripTrailingZeros();
            if (rates.length() > 0) {
                rates.append(',');
                list.append(',');
            }
            rates.append(ServerSupport.quote(row[0])).append(':').append(rate.toPlainString());
            list.append("{\"code\":").append(ServerSupport.quote(row[0]))
                    .append(",\"name\":").append(ServerSupport.quote(row[1]))
                    .append(",\"flag\":").append(ServerSupport.quote("http://" + host + "/flags/" + row[2] + ".png"))
                    .append('}');
        }
        DateTimeFormatter rfc1123 = DateTimeFormatter.RFC_1123_DATE_TIME.withZone(ZoneOffset.UTC);
        ServerSupport.send(exchange, 200, "{\"result\":\"success\""
                + ",\"base_code\":" + ServerSupport.quote(base)
                + ",\"time_last_update_unix\":" + updated
                + ",\"time_last_update_utc\":" + ServerSupport.quote(rfc1123.format(Instant.ofEpochSecond(updated)))
                + ",\"time_next_update_unix\":" + (updated + 86400)
                + ",\"rates\":{" + rates + "}"
                + ",\"currencies\":[" + list + "]}");
    }

    /** A 80x53 PNG of three stripes whose colours follow from the two letters. */
    private void flag(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/flags/".length()).toLowerCase(Locale.ROOT);
        if (!"GET".equals(exchange.getRequestMethod()) || !name.matches("[a-z]{2}\\.png")) {
            ServerSupport.send(exchange, 404, "{\"message\":\"not found\"}");
            return;
        }
        int seed = name.charAt(0) * 31 + name.charAt(1);
        int[] stripes = {0xFF000000 | (seed * 0x9E3779B1 >>> 8), 0xFFFFFFFF, 0xFF000000 | (seed * 0x85EBCA6B >>> 8)};
        BufferedImage image = new BufferedImage(80, 53, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < 53; y++) {
            for (int x = 0; x < 80; x++) image.setRGB(x, y, stripes[Math.min(2, y * 3 / 53)]);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ServerSupport.send(exchange, 200, "image/png", png.toByteArray());
    }
}
