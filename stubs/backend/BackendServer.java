/*
 * Stand-in replacement of the app's server, for running and testing the app here.
 * It speaks plain HTTP/1.1 on 127.0.0.1 (java.net sockets, one request per connection), keeps every
 * state in memory per instance, stores uploads in a temp dir and serves them back under
 * <base>files/<name> (an "@<width>w_90Q" suffix is ignored), and reads its fixed data from data.json
 * (resource /backend/data.json, else the file stubs/backend/data.json under the working dir).
 * The JDK's com.sun.net.httpserver is not used because it sends "Set-cookie", and the app's
 * SessionManager only takes a header named exactly "Set-Cookie".
 *
 * In code:  BackendServer s = BackendServer.start(0);  s.getBaseUrl();  ...  s.stop();
 *   start(0) takes a free port; getBaseUrl() is "http://127.0.0.1:<port>/" (with the trailing slash).
 * Alone:    java -cp <classes>:fastjson-1.2.83.jar backend.BackendServer [port]   (default port 8080)
 *   It prints its base URL and runs until killed.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    private static final Pattern SESSION = Pattern.compile("ss=\"?([^\";\\s]+)");

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final File dir;
    private final String baseUrl;
    private final Api api;
    private final Map<String, String> sessions = new HashMap<String, String>(); // token -> user name

    private BackendServer(int port) throws IOException {
        JSONObject data = readData();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        baseUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        dir = Files.createTempDirectory("backend-files").toFile();
        api = new Api(data, dir, baseUrl);
        pool.execute(new Runnable() {
            public void run() {
                while (!socket.isClosed()) {
                    try {
                        final Socket s = socket.accept();
                        pool.execute(new Runnable() {
                            public void run() {
                                serve(s);
                            }
                        });
                    } catch (IOException | RuntimeException e) {
                        // closed by stop(), or a refused task after it
                    }
                }
            }
        });
    }

    /** Starts a fresh server on 127.0.0.1; port 0 takes a free port. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** "http://127.0.0.1:<port>/", with the trailing slash the app expects. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** Stops the server and deletes the uploaded files. */
    public void stop() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        pool.shutdownNow();
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) f.delete();
        dir.delete();
    }

    public static void main(String[] args) throws IOException {
        final BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            public void run() {
                s.stop();
            }
        }));
        System.out.println(s.getBaseUrl());
    }

    private static JSONObject readData() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("/backend/data.json");
        if (in == null) in = new FileInputStream("stubs/backend/data.json");
        try {
            return JSON.parseObject(new String(readAll(in, -1), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
    }

    /** Reads one request from the connection, answers it and closes the connection. */
    private void serve(Socket s) {
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String[] line = readLine(in).split(" ");
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0) { // a repeated header (e.g. two Cookie lines) is joined into one
                    String name = h.substring(0, colon).trim(), value = h.substring(colon + 1).trim(), was = headers.get(name);
                    headers.put(name, was == null ? value : was + "; " + value);
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body;
            if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
                ByteArrayOutputStream b = new ByteArrayOutputStream();
                for (int n; (n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                    b.write(readAll(in, n));
                }
                while (!readLine(in).isEmpty()) { /* trailers */ }
                body = b.toByteArray();
            } else {
                String length = headers.get("Content-Length");
                body = readAll(in, length == null ? 0 : Integer.parseInt(length.trim()));
            }
            List<String> replyHeaders = new ArrayList<String>();
            Object[] reply = handle(line.length > 1 ? line[1] : "/", headers, body, replyHeaders);
            byte[] bytes = (byte[]) reply[2];
            StringBuilder head = new StringBuilder("HTTP/1.1 " + reply[0] + "\r\n");
            for (String h : replyHeaders) head.append(h).append("\r\n");
            head.append("Content-Type: ").append(reply[1]).append("\r\nContent-Length: ").append(bytes.length)
                    .append("\r\nConnection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.UTF_8));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // a broken request or connection: nothing to answer
        } finally {
            try {
                s.close();
            } catch (IOException e) {
                // nothing left to do
            }
        }
    }

    /** Answers one request: {status line text, content type, body}; adds reply headers to out. */
    private Object[] handle(String target, Map<String, String> headers, byte[] body, List<String> out) {
        // Every reply sets appdbaj, so the app's cookie store is never left without a cookie.
        String appdbaj = "Set-Cookie: appdbaj=" + Long.toHexString(System.nanoTime()) + "; Path=/";
        String json = "application/json;charset=UTF-8";
        try {
            int q = target.indexOf('?');
            String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), "UTF-8").replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                String name = path.substring(6);
                if (!new File(dir, name).isFile() && name.indexOf('@') > 0) name = name.substring(0, name.indexOf('@'));
                File f = new File(dir, name);
                out.add(appdbaj);
                if (!Api.safeName(name) || !f.isFile()) {
                    return new Object[] {"404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8)};
                }
                String type = f.getName().endsWith(".apk") ? "application/vnd.android.package-archive"
                        : URLConnection.guessContentTypeFromName(f.getName());
                return new Object[] {"200 OK", type == null ? "application/octet-stream" : type, Files.readAllBytes(f.toPath())};
            }
            Api.Call c = new Api.Call();
            c.path = path;
            c.query = parseQuery(q < 0 ? null : target.substring(q + 1));
            String ct = headers.get("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                readFilePart(body, ct, c);
            } else if (body.length > 0) {
                c.body = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            }
            JSONObject reply;
            String status = "200 OK";
            synchronized (this) {
                String cookie = headers.get("Cookie");
                Matcher m = SESSION.matcher(cookie == null ? "" : cookie);
                c.user = m.find() ? sessions.get(m.group(1)) : null;
                try {
                    reply = envelope(true, 0, "", api.handle(c));
                } catch (Api.Fail f) {
                    reply = envelope(false, f.code, f.getMessage(), null);
                    if (f.code == 404) status = "404 Not Found";
                }
                if (c.newSession != null) { // login and register: the session cookie first, then appdbaj
                    String token = UUID.randomUUID().toString().replace("-", "");
                    sessions.put(token, c.newSession);
                    out.add("Set-Cookie: ss=\"" + token + "\"; Path=/");
                }
            }
            out.add(appdbaj);
            out.add("Cache-Control: no-cache, no-store");
            return new Object[] {status, json, reply.toJSONString().getBytes(StandardCharsets.UTF_8)};
        } catch (Exception e) {
            e.printStackTrace();
            out.clear();
            out.add(appdbaj);
            return new Object[] {"500 Internal Server Error", json,
                    envelope(false, 500, "服务器错误", null).toJSONString().getBytes(StandardCharsets.UTF_8)};
        }
    }

    private static JSONObject envelope(boolean success, int code, String msg, JSONObject data) {
        return Api.obj("success", success, "apiCode", code, "msg", msg, "data", data == null ? new JSONObject() : data);
    }

    /** Finds the part named "file" of a multipart body (headers, blank line, bytes, CRLF, boundary). */
    private static void readFilePart(byte[] body, String contentType, Api.Call c) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!b.find()) return;
        String all = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String headers = part.substring(0, end);
            if (!headers.matches("(?is).*name=\"?file\"?(;|\\s|$).*")) continue;
            Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            c.fileName = fn.find() ? fn.group(1) : null;
            String content = part.substring(end + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            c.file = content.getBytes(StandardCharsets.ISO_8859_1);
            return;
        }
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return q;
    }

    /** One header line without its CRLF. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) throw new IOException("connection closed");
            if (c != '\r') b.write(c);
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Exactly n bytes, or everything up to the end when n is -1. */
    private static byte[] readAll(InputStream in, int n) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (n < 0 || out.size() < n) {
            int r = in.read(buf, 0, n < 0 ? buf.length : Math.min(buf.length, n - out.size()));
            if (r == -1) {
                if (n < 0) break;
                throw new IOException("body cut short");
            }
            out.write(buf, 0, r);
        }
        return out.toByteArray();
    }
}
