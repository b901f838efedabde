// Stands in for the update (OTA) server that SmallUpdateActivity and DownloadUtil reach: GET
// /update/<name> serves <name> from a folder (stubs/update/: version.txt, the plain-text version
// list read at AppConstants.apkVersionUrl, and the files it names under AppConstants.firmwareUrl).
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class UpdateServer {
    private final HttpServer server;

    public UpdateServer(int port, final File dir) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/update/", ex -> serve(ex, dir, ex.getRequestURI().getPath().substring("/update/".length())));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Answers a GET with the file at relative path rel under root, 404 when there is none. */
    static void serve(HttpExchange ex, File root, String rel) throws IOException {
        try {
            Path base = root.toPath().toAbsolutePath().normalize();
            Path file = base.resolve(rel).normalize();
            if (!"GET".equals(ex.getRequestMethod()) || !file.startsWith(base) || !Files.isRegularFile(file)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, Files.size(file));
            try (OutputStream out = ex.getResponseBody()) {
                Files.copy(file, out);
            }
        } finally {
            ex.close();
        }
    }
}
