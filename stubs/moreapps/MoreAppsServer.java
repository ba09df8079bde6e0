// Stand-in for the more-apps web service that CallAPI asks for "exit_1/<appID>". It answers
// GET /exit_1/<appID> with that id's entry of a JSON data file ({"<appID>": {"data": [...]}, ...}),
// copied as it is written there; an id the file lacks gives 404. Listens on 127.0.0.1 only.
// Run: java stubs/moreapps/MoreAppsServer.java <port> <data.json>   (port 0 picks a free one)
// In-process (tests): HttpServer s = MoreAppsServer.start(port, dataFile); ... s.stop(0);
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class MoreAppsServer {

    private static final String PREFIX = "/exit_1/";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("more-apps server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Reads the data file and starts answering; the returned server is running. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        final Map<String, String> apps = parseTopLevel(
                new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = null;
                int status = 404;
                if (!"GET".equals(ex.getRequestMethod())) {
                    status = 405;
                } else {
                    body = apps.get(ex.getRequestURI().getPath().substring(PREFIX.length()));
                    if (body != null) {
                        status = 200;
                    }
                }
                byte[] bytes = (body != null ? body : "").getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(status, bytes.length > 0 ? bytes.length : -1);
                if (bytes.length > 0) {
                    OutputStream out = ex.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
                ex.close();
            }
        });
        server.start();
        return server;
    }

    /** Maps each key of the top-level JSON object to the text of its value. Keys are taken as written. */
    private static Map<String, String> parseTopLevel(String json) {
        Map<String, String> map = new HashMap<String, String>();
        int i = skipSpace(json, 0);
        expect(json, i++, '{');
        i = skipSpace(json, i);
        if (json.charAt(i) == '}') {
            return map;
        }
        while (true) {
            i = skipSpace(json, i);
            expect(json, i, '"');
            int keyEnd = skipValue(json, i);
            String key = json.substring(i + 1, keyEnd - 1);
            i = skipSpace(json, keyEnd);
            expect(json, i++, ':');
            int start = skipSpace(json, i);
            i = skipValue(json, start);
            map.put(key, json.substring(start, i));
            i = skipSpace(json, i);
            if (json.charAt(i) == '}') {
                return map;
            }
            expect(json, i++, ',');
        }
    }

    /** Returns the index just past the JSON value that starts at i. */
    private static int skipValue(String s, int i) {
        int depth = 0;
        do {
            char c = s.charAt(i);
            if (c == '"') {
                i++;
                while (s.charAt(i) != '"') {
                    i += s.charAt(i) == '\\' ? 2 : 1;
                }
            } else if (c == '{' || c == '[') {
                depth++;
            } else if (c == '}' || c == ']') {
                depth--;
            } else if (depth == 0) {
                // a number, true, false or null runs up to the next separator
                while (i + 1 < s.length() && ",}] \t\r\n".indexOf(s.charAt(i + 1)) < 0) {
                    i++;
                }
            }
            i++;
        } while (depth > 0);
        return i;
    }

    private static int skipSpace(String s, int i) {
        while (Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    private static void expect(String s, int i, char c) {
        if (s.charAt(i) != c) {
            throw new IllegalArgumentException("bad data file at " + i + ": expected '" + c + "'");
        }
    }
}
