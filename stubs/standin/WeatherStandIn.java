// Stand-in for the three weather services that HomeActivity calls (the city lookup, the weather
// service and the air service), as one small HTTP server on 127.0.0.1 ports 80 and 8080. stubs/hosts
// points their host names here (-Djdk.net.hosts.file=stubs/hosts). It answers from its data file,
// stubs/weather-data.json, or the file named by the system property weather.data, read anew on
// every request.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class WeatherStandIn implements HttpHandler {

	/** Starts the server once per JVM (the flag is a system property, shared by every class loader). */
	public static synchronized void start() throws Exception {
		if (System.getProperty("weather.standin.port") != null) {
			return;
		}
		for (int port : new int[] { 80, 8080 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", new WeatherStandIn());
			server.start();
		}
		System.setProperty("weather.standin.port", "80,8080");
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			File file = new File(System.getProperty("weather.data", "stubs/weather-data.json"));
			JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			String path = exchange.getRequestURI().getPath();
			JSONObject answer = new JSONObject();
			if (path.startsWith("/iplookup/")) {
				String address = exchange.getRemoteAddress().getAddress().getHostAddress();
				String city = data.getJSONObject("iplookup").optString(address, null);
				answer.put("ret", city == null ? -1 : 1);
				if (city != null) {
					answer.put("city", city);
				}
			} else if (path.startsWith("/weather/")) {
				JSONObject record = data.getJSONObject("weather").optJSONObject(query(exchange, "cityname"));
				answer.put("reason", record == null ? "查询不到该城市的信息" : "successed");
				answer.put("result", record == null ? JSONObject.NULL : record);
			} else if (path.startsWith("/environment/air/")) {
				String city = query(exchange, "city");
				String pm = data.getJSONObject("pm25").optString(city, null);
				answer.put("reason", pm == null ? "城市不存在" : "SUCCESSED!");
				if (pm != null) {
					answer.put("result", new JSONArray().put(new JSONObject().put("city", city).put("PM2.5Day", pm)));
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private static String query(HttpExchange exchange, String name) throws Exception {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				}
			}
		}
		return "";
	}
}
