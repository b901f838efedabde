// Stands in for the upload server that cn.alveto.tytptt.ui.video.UploadUtils posts to: multipart
// POST /api/v1/{image|video|file}/upload with "id" and "voiceAddr" headers. The file part is stored
// under <folder>/<kind>/<voiceAddr>-<id>/ and the reply is {"code":200,"value":{"value":<url>}},
// the url serving the stored file (GET /files/...).
package servers;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadServer {
    private static final Pattern PATH = Pattern.compile("/api/v1/(image|video|file)/upload");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private final HttpServer server;
    private final File dir;

    public UploadServer(int port, File dir) throws IOException {
        this.dir = dir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/v1/", this::upload);
        server.createContext("/files/", ex -> UpdateServer.serve(ex, dir, ex.getRequestURI().getPath().substring("/files/".length())));
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange ex) throws IOException {
        try {
            Matcher m = PATH.matcher(ex.getRequestURI().getPath());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (!"POST".equals(ex.getRequestMethod()) || !m.matches() || b < 0) {
                answer(ex, 400, null);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "").trim();
            // ISO-8859-1 keeps one char per byte, so string offsets are byte offsets.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (int start = text.indexOf(boundary); start >= 0; ) {
                int next = text.indexOf("\r\n" + boundary, start + boundary.length());
                int head = text.indexOf("\r\n\r\n", start);
                if (next < 0 || head < 0 || head > next) {
                    break;
                }
                Matcher f = FILENAME.matcher(text.substring(start, head));
                if (f.find()) {
                    String name = new File(f.group(1)).getName().replaceAll("[^A-Za-z0-9._-]", "_");
                    String owner = (header(ex, "voiceAddr") + "-" + header(ex, "id")).replaceAll("[^A-Za-z0-9._-]", "_");
                    String rel = m.group(1) + "/" + owner + "/" + System.currentTimeMillis() + "_" + name;
                    File out = new File(dir, rel);
                    out.getParentFile().mkdirs();
                    Files.write(out.toPath(), Arrays.copyOfRange(body, head + 4, next));
                    answer(ex, 200, "http://" + ex.getRequestHeaders().getFirst("Host") + "/files/" + rel);
                    return;
                }
                start = next + 2;
            }
            answer(ex, 400, null);
        } finally {
            ex.close();
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v;
    }

    private static void answer(HttpExchange ex, int code, String url) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        if (url != null) {
            JsonObject value = new JsonObject();
            value.addProperty("value", url);
            reply.add("value", value);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
