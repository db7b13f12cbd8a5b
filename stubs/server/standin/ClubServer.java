// Stand-in for the club's PHP server, which can't be had here (the app calls it at www.runclub.example, shop.example,
// club.example, ... over https; stubs/hosts points all those names at 127.0.0.1). It is the JDK's own HTTPS server on
// 127.0.0.1:443 with the certificate in stubs/stubs.jks, and holds none of the club's logic: it answers each request by
// the endpoint's name with the JSON that the test (answer(...)) or the start command (loadAnswers(dir)) gave it for that
// name, answers HTTP 404 with an empty body for a name with no answer, and records every request it gets, in order.
//
// Endpoint name: the last segment of the request's path, the PHP file name ("/app/admin/json_new/login_new.php" ->
// "login_new.php"); where that segment is no file name (has no dot) the last two segments joined by "/"
// ("/maps/api/directions/json" -> "directions/json").
// Answer files (loadAnswers): each file NAME.json in the folder answers endpoint NAME, with "__" in NAME standing for
// "/" (login_new.php.json -> "login_new.php", directions__json.json -> "directions/json").
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public final class ClubServer {
    public static final int PORT = 443;
    private static ClubServer running;

    // JDK types only: one running server serves every class loader of this JVM (see Standins.once)
    private final Map<String, String> answers;
    private final List<Object[]> records; // {method, path, query, form, body}

    private ClubServer(Map<String, String> answers, List<Object[]> records) {
        this.answers = answers;
        this.records = records;
    }

    /** One request as the app sent it. */
    public static final class Request {
        public final String method, path, endpoint, body;
        public final Map<String, String> query, form;

        @SuppressWarnings("unchecked")
        Request(Object[] r) {
            method = (String) r[0];
            path = (String) r[1];
            endpoint = endpointOf(path);
            query = Collections.unmodifiableMap((Map<String, String>) r[2]);
            form = Collections.unmodifiableMap((Map<String, String>) r[3]);
            body = (String) r[4];
        }

        /** The form field of that name, else the query parameter, else null. */
        public String param(String name) {
            return form.containsKey(name) ? form.get(name) : query.get(name);
        }

        @Override
        public String toString() {
            return method + " " + path + " query=" + query + " form=" + form;
        }
    }

    /** Starts the stand-in once per JVM (loopback only, daemon threads) and returns the running one. */
    @SuppressWarnings("unchecked")
    public static synchronized ClubServer start() {
        if (running == null) {
            Object[] state = (Object[]) Standins.once("standin.ClubServer", PORT, () -> {
                ClubServer s = new ClubServer(new ConcurrentHashMap<>(), new CopyOnWriteArrayList<>());
                HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 50);
                server.setHttpsConfigurator(new HttpsConfigurator(Standins.sslContext()));
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "club-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.createContext("/", s::handle);
                server.start();
                return new Object[] {s.answers, s.records};
            });
            running = new ClubServer((Map<String, String>) state[0], (List<Object[]>) state[1]);
        }
        return running;
    }

    /** Answers every request for that endpoint name with this JSON (HTTP 200, application/json). */
    public void answer(String endpoint, String body) {
        answers.put(endpoint, body);
    }

    /** Gives an answer for each file NAME.json in dir (see the top of this file); returns how many. */
    public int loadAnswers(File dir) throws IOException {
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) return 0;
        for (File f : files) {
            String name = f.getName().substring(0, f.getName().length() - ".json".length()).replace("__", "/");
            answer(name, new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        }
        return files.length;
    }

    /** Clears the answers and the record. */
    public void reset() {
        answers.clear();
        records.clear();
    }

    /** Every request received, in order. */
    public List<Request> requests() {
        List<Request> out = new ArrayList<>();
        for (Object[] r : records) out.add(new Request(r));
        return out;
    }

    /** The requests received for that endpoint name, in order. */
    public List<Request> requests(String endpoint) {
        List<Request> out = new ArrayList<>();
        for (Request r : requests()) if (r.endpoint.equals(endpoint)) out.add(r);
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? decode(body) : new LinkedHashMap<>();
            String path = ex.getRequestURI().getPath();
            records.add(new Object[] {ex.getRequestMethod(), path, decode(ex.getRequestURI().getRawQuery()), form, body});
            String answer = answers.get(endpointOf(path));
            if (answer == null) {
                ex.sendResponseHeaders(404, -1);
            } else {
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(bytes);
                }
            }
        } finally {
            ex.close();
        }
    }

    static String endpointOf(String path) {
        String[] parts = path.replaceAll("/+$", "").split("/");
        String last = parts.length == 0 ? "" : parts[parts.length - 1];
        return last.contains(".") || parts.length < 2 ? last : parts[parts.length - 2] + "/" + last;
    }

    private static Map<String, String> decode(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return map;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }
}
