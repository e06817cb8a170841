// Stand-in for the maker's app-list server, which can't be had: it answers the splash and exit
// app-list paths with JSON ({ac_link, privacy_link, data:[{name, link}]}) from data files.
package applistserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class AppListServer {

    public static HttpServer start(int port, File dataDir) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        serve(server, "/app_link/skylight_apps_splash/", new File(dataDir, "splash.json"));
        serve(server, "/app_link/skylight_apps_exit/", new File(dataDir, "exit.json"));
        server.start();
        return server;
    }

    private static void serve(HttpServer server, String path, File file) {
        server.createContext(path, exchange -> {
            byte[] body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
    }

    // java -cp target/classes applistserver.AppListServer [port] [data dir]
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/applist");
        start(port, dataDir);
        System.out.println("App-list server on http://localhost:" + port + " serving " + dataDir);
    }
}
