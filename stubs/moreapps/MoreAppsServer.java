// Stand-in for the more-apps web service that CallAPI asks for "exit_1/<appID>". It answers
// GET /exit_1/<appID> with that id's list from a data file (Java properties: <appID> = {"data":[...]});
// an id the file lacks gives 404. It also answers GET /webix/images/<name> with that PNG from the folder
// images/ beside the data file (plain placeholder icons, one solid shape each), 404 when there is none.
// Listens on 127.0.0.1 only.
// Run: java stubs/moreapps/MoreAppsServer.java <port> <data file>   (port 0 picks a free one)
// In-process (tests): HttpServer s = MoreAppsServer.start(port, dataFile); ... s.stop(0);
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class MoreAppsServer {

    private static final String PREFIX = "/exit_1/";
    private static final String IMAGES = "/webix/images/";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("more-apps server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Reads the data file and starts answering; the returned server is running. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        final Properties apps = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            apps.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = apps.getProperty(ex.getRequestURI().getPath().substring(PREFIX.length()));
                byte[] bytes = (body != null ? body : "").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(body != null ? 200 : 404, bytes.length > 0 ? bytes.length : -1);
                if (bytes.length > 0) {
                    OutputStream out = ex.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
                ex.close();
            }
        });
        final Path images = Paths.get(dataFile).toAbsolutePath().resolveSibling("images");
        server.createContext(IMAGES, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                Path file = images.resolve(ex.getRequestURI().getPath().substring(IMAGES.length()));
                if (Files.isRegularFile(file)) {
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, Files.size(file));
                    try (OutputStream out = ex.getResponseBody()) {
                        Files.copy(file, out);
                    }
                } else {
                    ex.sendResponseHeaders(404, -1);
                }
                ex.close();
            }
        });
        server.start();
        return server;
    }
}
