// Stand-in for the IP lookup server http://ip-api.com/json/ (outside, not reachable here). GET /json/ looks up
// the caller's address, GET /json/<ip> the given address, in ip-ranges.csv (longest matching prefix), and answers
// in the ip-api JSON shape: status, country, countryCode, region, regionName, city, zip, lat, lon, timezone, isp,
// org, as, query. Something that is no IP address literal: {"status":"fail","message":"invalid query","query":...}.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.List;

public final class IpLookupServer {

    private final List<String[]> ranges;

    private IpLookupServer() throws IOException {
        ranges = ServerSupport.readCsv("ip-ranges.csv", null);
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port); its lookup URL is baseUrl + "json/". */
    public static HttpServer start(int port) throws IOException {
        IpLookupServer lookup = new IpLookupServer();
        return ServerSupport.start(port, "/json", lookup::handle);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(ServerSupport.port(args));
        System.out.println(ServerSupport.baseUrl(server) + "json/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/json".length());
        String query = path.replaceAll("^/+|/+$", "");
        InetAddress address;
        if (query.isEmpty()) {
            address = exchange.getRemoteAddress().getAddress();
        } else {
            address = parseLiteral(query);
        }
        if (address == null) {
            ServerSupport.send(exchange, 200, "{\"status\":\"fail\",\"message\":\"invalid query\",\"query\":"
                    + ServerSupport.quote(query) + "}");
            return;
        }
        String[] row = lookup(address);
        String ip = query.isEmpty() ? address.getHostAddress().replaceAll("%.*$", "") : query;
        if (row == null) {
            ServerSupport.send(exchange, 200, "{\"status\":\"fail\",\"message\":\"reserved range\",\"query\":"
                    + ServerSupport.quote(ip) + "}");
            return;
        }
        String json = "{\"status\":\"success\""
                + ",\"country\":" + ServerSupport.quote(row[1])
                + ",\"countryCode\":" + ServerSupport.quote(row[2])
                + ",\"region\":" + ServerSupport.quote(row[3])
                + ",\"regionName\":" + ServerSupport.quote(row[4])
                + ",\"city\":" + ServerSupport.quote(row[5])
                + ",\"zip\":" + ServerSupport.quote(row[6])
                + ",\"lat\":" + Double.parseDouble(row[7])
                + ",\"lon\":" + Double.parseDouble(row[8])
                + ",\"timezone\":" + ServerSupport.quote(row[9])
                + ",\"isp\":" + ServerSupport.quote(row[10])
                + ",\"org\":" + ServerSupport.quote(row[11])
                + ",\"as\":" + ServerSupport.quote(row[12])
                + ",\"query\":" + ServerSupport.quote(ip) + "}";
        ServerSupport.send(exchange, 200, json);
    }

    /** The address of an IPv4 or IPv6 literal, or null: names are not looked up (no DNS). */
    static InetAddress parseLiteral(String text) {
        boolean v4 = text.matches("(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}");
        boolean v6 = text.contains(":") && text.matches("[0-9A-Fa-f:.]+");
        if (!v4 && !v6) return null;
        try {
            return InetAddress.getByName(text);
        } catch (IOException e) {
            return null;
        }
    }

    /** The row of the longest prefix that holds the address (IPv4 rows for IPv4, IPv6 rows for IPv6). */
    String[] lookup(InetAddress address) {
        byte[] bytes = address.getAddress();
        String[] best = null;
        int bestBits = -1;
        for (String[] row : ranges) {
            int slash = row[0].indexOf('/');
            InetAddress network = parseLiteral(row[0].substring(0, slash));
            int bits = Integer.parseInt(row[0].substring(slash + 1));
            if (network == null || network.getAddress().length != bytes.length || bits <= bestBits) continue;
            int width = bytes.length * 8;
            BigInteger mask = bits == 0 ? BigInteger.ZERO
                    : BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE).shiftLeft(width - bits);
            if (new BigInteger(1, bytes).and(mask).equals(new BigInteger(1, network.getAddress()).and(mask))) {
                best = row;
                bestBits = bits;
            }
        }
        return best;
    }
}
