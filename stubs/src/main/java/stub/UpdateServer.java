// Stand-in for the update site that Lorbevex.Updater asks: HTTPS on 127.0.0.1 port 443, answering
// /legacy/update.php with VERSION as the body's first line. Its key is stubs/update.p12, made once with
//   keytool -genkeypair -alias update -keyalg RSA -validity 36500 -dname CN=api.spigotmc.org -ext SAN=dns:api.spigotmc.org -storetype PKCS12 -keystore stubs/update.p12 -storepass changeit
// and given as -Djavax.net.ssl.keyStore=stubs/update.p12 -Djavax.net.ssl.keyStorePassword=changeit
package stub;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

public class UpdateServer {
	public static void main(String[] args) throws Exception {
		start(args[0]);
	}

	public static HttpsServer start(String version) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/legacy/update.php", exchange -> {
			byte[] body = (version + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
