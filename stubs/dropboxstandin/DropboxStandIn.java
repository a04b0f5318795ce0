/*
 * Stand-in for Dropbox's API servers (api.dropboxapi.com and content.dropboxapi.com), which can't
 * be had here: a small working replacement for the calls the app makes through the Dropbox SDK
 * (API v2): files/upload, files/download, files/get_metadata and files/list_folder. It listens on
 * 127.0.0.1 on the port it is given (0: any free port) and really keeps the files under a folder.
 * Sign-in is not rebuilt: each access token is an account of its own, whose files are kept under
 * <folder>/<token>/; a request without a token is refused (401).
 *
 * Start: java -cp <class path> dropboxstandin.DropboxStandIn <port> <folder>
 * The app's requests reach it when DropboxHelper's setting (system property hjrp.dropbox.server)
 * is http://127.0.0.1:<port>.
 */
package dropboxstandin;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;

public class DropboxStandIn {

    /** Per account: the client_modified time of each file, by lower-case path. */
    private static final String CLIENT_MODIFIED = ".client_modified.properties";
    private static final String NOT_FOUND =
            "{\"error_summary\":\"path/not_found/\",\"error\":{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}}";

    private final HttpServer mServer;
    private final File mFolder;
    private final JsonFactory mJson = new JsonFactory();

    public DropboxStandIn(int port, File folder) throws IOException {
        mFolder = folder;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        mServer.createContext("/2/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (IOException | RuntimeException e) {
                    reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
    }

    public static void main(String[] args) throws IOException {
        DropboxStandIn standIn = new DropboxStandIn(Integer.parseInt(args[0]), new File(args[1]));
        standIn.start();
        System.out.println("Dropbox stand-in on http://127.0.0.1:" + standIn.getPort() + ", files under " + args[1]);
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.matches("Bearer [A-Za-z0-9][A-Za-z0-9._-]*")) {
            reply(exchange, 401, "application/json", utf8(
                    "{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}"));
            return;
        }
        File account = new File(mFolder, auth.substring("Bearer ".length()));
        String call = exchange.getRequestURI().getPath().substring("/2/files/".length());
        byte[] body = readAll(exchange.getRequestBody());
        boolean content = call.equals("upload") || call.equals("download");
        Map<String, String> args = args(content ? exchange.getRequestHeaders().getFirst("Dropbox-API-Arg")
                : new String(body, StandardCharsets.UTF_8));
        String path = args.get("path");
        if (path == null || !path.matches("(/[^/]+)*") || path.matches(".*/\\.\\.?(/.*)?")) {
            reply(exchange, 400, "text/plain", utf8("Error in call to API function \"files/" + call + "\": bad path"));
            return;
        }
        // Files are looked up on the host file system, so whether /A.txt and /a.txt name the same
        // file depends on that file system's case rules, whereas Dropbox paths are always
        // case-insensitive.
        File file = new File(account, path);
        switch (call) {
            // Upload ignores the mode and autorename arguments and always overwrites, whereas
            // Dropbox's default mode, add, leaves an existing file with different content in place
            // and reports a conflict.
            case "upload":
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(body);
                }
                file.setLastModified(System.currentTimeMillis() / 1000 * 1000);
                Properties times = load(account);
                String clientModified = args.get("client_modified");
                times.setProperty(path.toLowerCase(), clientModified != null ? clientModified : time(file.lastModified()));
                try (OutputStream out = new FileOutputStream(new File(account, CLIENT_MODIFIED))) {
                    times.store(out, null);
                }
                reply(exchange, 200, "application/json", utf8(metadata(account, file)));
                break;
            case "download":
                // A folder at this path also gets path/not_found here, where Dropbox answers
                // path/not_file.
                if (!file.isFile()) {
                    reply(exchange, 409, "application/json", utf8(NOT_FOUND));
                    break;
                }
                exchange.getResponseHeaders().set("Dropbox-API-Result", metadata(account, file));
                reply(exchange, 200, "application/octet-stream", readAll(new FileInputStream(file)));
                break;
            case "get_metadata":
                reply(exchange, file.exists() && !path.isEmpty() ? 200 : 409, "application/json",
                        utf8(file.exists() && !path.isEmpty() ? metadata(account, file) : NOT_FOUND));
                break;
            // The recursive argument is ignored, and the whole folder comes back in one answer
            // with has_more false; no call here accepts the cursor, since list_folder/continue
            // falls to the 404 branch.
            case "list_folder":
                if (!file.isDirectory()) {
                    reply(exchange, 409, "application/json", utf8(NOT_FOUND));
                    break;
                }
                StringBuilder entries = new StringBuilder();
                for (File entry : file.listFiles()) {
                    if (!entry.getName().equals(CLIENT_MODIFIED)) {
                        entries.append(entries.length() > 0 ? "," : "").append(metadata(account, entry));
                    }
                }
                reply(exchange, 200, "application/json", utf8("{\"entries\":[" + entries
                        + "],\"cursor\":\"standin" + Integer.toHexString(path.hashCode()) + "\",\"has_more\":false}"));
                break;
            default:
                reply(exchange, 404, "text/plain", utf8("Unknown API function: files/" + call));
        }
    }

    /** The JSON object's fields that are plain values. */
    private Map<String, String> args(String text) throws IOException {
        Map<String, String> args = new HashMap<>();
        try (JsonParser parser = mJson.createParser(text == null ? "{}" : text)) {
            if (parser.nextToken() != JsonToken.START_OBJECT) {
                throw new IOException("arguments are no JSON object");
            }
            while (parser.nextToken() == JsonToken.FIELD_NAME) {
                String name = parser.getCurrentName();
                if (parser.nextToken().isStructStart()) {
                    parser.skipChildren();
                } else {
                    args.put(name, parser.getText());
                }
            }
        }
        return args;
    }

    private String metadata(File account, File file) throws IOException {
        String path = file.getPath().substring(account.getPath().length()).replace(File.separatorChar, '/');
        StringWriter text = new StringWriter();
        try (JsonGenerator json = mJson.createGenerator(text)) {
            json.writeStartObject();
            json.writeStringField(".tag", file.isDirectory() ? "folder" : "file");
            json.writeStringField("name", file.getName());
            json.writeStringField("id", "id:" + Integer.toHexString(path.toLowerCase().hashCode()));
            json.writeStringField("path_lower", path.toLowerCase());
            json.writeStringField("path_display", path);
            // File metadata here carries no content_hash field, which Dropbox includes for files.
            if (file.isFile()) {
                json.writeStringField("client_modified",
                        load(account).getProperty(path.toLowerCase(), time(file.lastModified())));
                json.writeStringField("server_modified", time(file.lastModified()));
                json.writeStringField("rev", String.format("%015x", file.lastModified()));
                json.writeNumberField("size", file.length());
            }
            json.writeEndObject();
        }
        return text.toString();
    }

    private static Properties load(File account) throws IOException {
        Properties times = new Properties();
        File file = new File(account, CLIENT_MODIFIED);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                times.load(in);
            }
        }
        return times;
    }

    /** Dropbox's time stamps: UTC, to the second. */
    private static String time(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = input.read(buf)) > 0) {
                bytes.write(buf, 0, len);
            }
            return bytes.toByteArray();
        }
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
