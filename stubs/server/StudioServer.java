/*
 * Stand-in for the studio's web servers, which cannot be had here: the more-apps catalogues (JSON at
 * moreapps.example, XML at apps.example, www.gamestudio.example and www.appstudio.example), the
 * logos they link to, and the game server at www.studio.example/mobile/api, which answers each
 * request with what it received and keeps nothing. It serves stubs/catalogue.tsv and stubs/logos/
 * over HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443 with the self-signed stubs/keystore.p12.
 * The game reaches it through -Djdk.net.hosts.file=stubs/hosts. Start: java stubs/server/StudioServer.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StudioServer {
    final Path dir;
    HttpServer http;
    HttpsServer https;

    public StudioServer(Path stubsDir) {
        dir = stubsDir;
    }

    public static void main(String[] args) throws Exception {
        new StudioServer(Paths.get(args.length > 0 ? args[0] : "stubs")).start();
        System.out.println("Studio server stand-in on 127.0.0.1:80 and :443");
    }

    public StudioServer start() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", this::handle);
        http.start();

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(dir.resolve("keystore.p12").toFile())) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** One app of the catalogue. */
    static class App {
        String name, description, link, logo;
        List<String> platforms;
    }

    List<App> catalogue() throws IOException {
        List<App> apps = new ArrayList<App>();
        for (String line : Files.readAllLines(dir.resolve("catalogue.tsv"), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\t");
            App app = new App();
            app.name = f[0];
            app.description = f[1];
            app.link = f[2];
            app.logo = f[3];
            app.platforms = Arrays.asList(f[4].split(","));
            apps.add(app);
        }
        return apps;
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String base = (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + host;
            Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
            String[] parts = path.split("/");
            String os = parts[parts.length - 1];

            if (path.startsWith("/logo/")) {
                Path logo = dir.resolve("logos").resolve(Paths.get(path.substring(6)).getFileName());
                if (Files.exists(logo)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(logo));
                    return;
                }
            } else if (host.equals("moreapps.example") && path.equals("/hsmoreapp")) {
                send(exchange, 200, "application/json", json(query.get("os"), query.get("id"), base));
                return;
            } else if ((host.equals("apps.example") && path.matches("/mobile/moreapp2?/[^/]+"))
                    || (host.equals("www.gamestudio.example") && path.matches("/studiomobile/(alt)?moreapp/[^/]+"))
                    || (host.equals("www.appstudio.example") && path.matches("/mobile/moreapp/[^/]+"))) {
                send(exchange, 200, "application/xml", xml(os, base));
                return;
            } else if (host.equals("www.studio.example") && path.equals("/mobile/api")) {
                Map<String, String> received = new LinkedHashMap<String, String>(query);
                received.putAll(parameters(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                StringBuilder sb = new StringBuilder("{\"method\":" + quote(exchange.getRequestMethod())
                        + ",\"scheme\":" + quote(base.substring(0, base.indexOf(':'))) + ",\"received\":{");
                String comma = "";
                for (Map.Entry<String, String> e : received.entrySet()) {
                    sb.append(comma).append(quote(e.getKey())).append(':').append(quote(e.getValue()));
                    comma = ",";
                }
                send(exchange, 200, "application/json", sb.append("}}").toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The JSON list: the apps listed for os, less the asking app's own id. */
    byte[] json(String os, String id, String base) throws IOException {
        StringBuilder sb = new StringBuilder("{\"apps\":[");
        String comma = "";
        for (App app : catalogue()) {
            if (app.platforms.contains(os) && !app.link.equals(id)) {
                sb.append(comma).append("{\"name\":").append(quote(app.name))
                        .append(",\"logolink\":").append(quote(base + "/logo/" + app.logo))
                        .append(",\"linkdown\":").append(quote(app.link)).append('}');
                comma = ",";
            }
        }
        return sb.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The XML list: MOREAPP with one APP per app listed for os. */
    byte[] xml(String os, String base) throws IOException {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DATA><MOREAPP>");
        for (App app : catalogue()) {
            if (app.platforms.contains(os)) {
                sb.append("<APP><NAME>").append(escape(app.name)).append("</NAME><description>")
                        .append(escape(app.description)).append("</description><logolink>")
                        .append(escape(base + "/logo/" + app.logo)).append("</logolink><linkdown>")
                        .append(escape(app.link)).append("</linkdown></APP>");
            }
        }
        return sb.append("</MOREAPP></DATA>").toString().getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> parameters(String encoded) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
