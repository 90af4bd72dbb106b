/*
 * Stand-in for the two update servers that can't be reached here (GoldUpdateHelper's fixed
 * address and the one UrlUtils decodes), for the tests and the example only: a loopback HTTP
 * server that answers every GET with the document last given to serve(), and a URL handler
 * that sends every https request of this JVM to it. It never prints or keeps a request's address.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

public final class UpdateServer {
    // Kept as system properties, since each Robolectric sandbox loads this class anew.
    private static final String PORT = "stubs.UpdateServer.port";
    private static final String DOCUMENT = "stubs.UpdateServer.document";

    private UpdateServer() {
    }

    /** Serves json from now on; the first call in a JVM starts the server. */
    public static synchronized void serve(String json) throws IOException {
        System.setProperty(DOCUMENT, json);
        if (System.getProperty(PORT) != null) {
            return;
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = System.getProperty(DOCUMENT).getBytes(StandardCharsets.UTF_8);
            boolean get = "GET".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(get ? 200 : 405, get ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (get) {
                    out.write(body);
                }
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), port, "/").openConnection();
            }
        });
        System.setProperty(PORT, String.valueOf(port));
    }
}
