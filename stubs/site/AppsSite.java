// A small local replacement for the maker's site, which the congratulations screen asks for the
// other apps (GET <site_url>/api/apps_v2.json, WorkoutCongratulationsFragment). It serves a fixed
// apps list in the format the app parses, {"apps": [{title, subtitle, icon, packageName}]}, and the
// icons the list names, on 127.0.0.1 only. Tests and the start set the app's "site_url" setting to
// url().
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.Base64;

public final class AppsSite {
	/** A 1x1 PNG, the icon of every listed app. */
	private static final byte[] ICON = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

	private final HttpServer server;

	private AppsSite(HttpServer server) {
		this.server = server;
	}

	/** Starts serving on 127.0.0.1 at port, or at a free port when port is 0. */
	public static AppsSite start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final AppsSite site = new AppsSite(server);
		server.createContext("/api/apps_v2.json", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String icon = site.url() + "/icons/app.png";
				String json = "{\"apps\": ["
						+ app("Stretch Coach", "Daily stretching routines", icon, "com.example.stretchcoach") + ", "
						+ app("Yoga Coach", "Yoga for every day", icon, "com.example.yogacoach") + ", "
						+ app("Foam Roller Coach", "This app: the site lists it too", icon, "com.nexample.martinmazanec.foamrollercoachapp")
						+ "]}";
				send(exchange, "application/json", json.getBytes(Charset.forName("UTF-8")));
			}
		});
		server.createContext("/icons/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				send(exchange, "image/png", ICON);
			}
		});
		server.start();
		return site;
	}

	private static String app(String title, String subtitle, String icon, String packageName) {
		return "{\"title\": \"" + title + "\", \"subtitle\": \"" + subtitle + "\", \"icon\": \"" + icon
				+ "\", \"packageName\": \"" + packageName + "\"}";
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The address to put in the app's "site_url" setting. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}
}
