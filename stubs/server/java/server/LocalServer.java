// Stand-in for the app's server (https://service.example/), written for the local runs: it
// speaks HTTPS on 127.0.0.1:443, parses the app's form bodies and routes each path to the code
// in Accounts (account/*, performance/*) and Disclosure (disclosure/*). State lives in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalServer {
    // the fixed values of the app's string resources net_app, net_key, net_entry, net_group, net_pass
    static final Map<String, String> FIXED = Map.of("app", "rawrapaccount", "key", "simulator",
            "entry", "android", "group", "simulator", "pass", "public");
    static final Map<String, Function<Req, JSONObject>> ROUTES = new HashMap<>();
    private static final Object LOCK = new Object();
    private static final long LATENCY_MS = 60;
    private static boolean started;

    static {
        String a = "app/valueinvestingsimulator/account/", p = "app/valueinvestingsimulator/performance/";
        ROUTES.put(a + "login.php", Accounts::login);
        ROUTES.put(a + "element.php", Accounts::element);
        ROUTES.put(a + "exit.php", Accounts::exit);
        ROUTES.put(a + "notice.php", Accounts::notice);
        ROUTES.put(a + "input.php", Accounts::input);
        ROUTES.put(a + "info.php", Accounts::info);
        ROUTES.put(p + "score.php", Accounts::score);
        ROUTES.put(p + "history.php", Accounts::history);
        ROUTES.put(p + "portfolio.php", Accounts::portfolio);
        ROUTES.put(p + "margin.php", Accounts::margin);
        ROUTES.put(p + "price.php", Accounts::price);
        ROUTES.put(p + "process.php", Accounts::process);
        ROUTES.put("disclosure/expect.php", Disclosure::expect);
        ROUTES.put("disclosure/perform.php", Disclosure::perform);
        ROUTES.put("disclosure/price.php", Disclosure::price);
        ROUTES.put("disclosure/vote.php", Disclosure::vote);
        ROUTES.put("disclosure/raise.php", Disclosure::raise);
        ROUTES.put("disclosure/history.php", Disclosure::history);
        ROUTES.put("disclosure/confirm.php", Disclosure::confirm);
    }

    private LocalServer() {}

    /**
     * Starts the server once: HTTPS on 127.0.0.1:443 with the key in the keystore named by
     * javax.net.ssl.trustStore (password javax.net.ssl.trustStorePassword), daemon threads.
     * If the port is taken (another class loader's copy already serves it) it returns quietly.
     */
    public static synchronized void start() {
        if (started) return;
        try {
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore store = KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), pw);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 64);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", LocalServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread th = new Thread(r, "local-server");
                th.setDaemon(true);
                return th;
            }));
            // the dispatcher thread inherits daemon status from the thread that starts it
            Thread starter = new Thread(server::start, "local-server-start");
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // already served, by this JVM's other copy of this class
        } catch (Exception e) {
            throw new IllegalStateException("local server: " + e, e);
        }
        started = true;
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Function<Req, JSONObject> route = ROUTES.get(path);
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (route == null) {
                status = 404;
                reply = "{\"result\":\"not_found\"}";
            } else if (!ex.getRequestMethod().equals("POST") && !path.endsWith("confirm.php")) {
                status = 405;
                reply = "{\"result\":\"post_only\"}";
            } else {
                Req req = new Req(query == null ? body : query + "&" + body);
                JSONObject json;
                try {
                    synchronized (LOCK) { json = route.apply(req); }
                    if (!json.has("result")) json = o("result", "success").putAll(json);
                } catch (Fail f) {
                    json = o("result", f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    json = o("result", "error: " + e);
                }
                reply = json.toString();
            }
            if (System.getProperty("server.log") != null) System.err.println("server: " + path + " " + body + " -> " + status + " " + reply);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            // a phone's network takes a while: the screen that asked has drawn itself by now
            Thread.sleep(LATENCY_MS);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ex.close();
        }
    }

    /** A wrong request: its message is the reply's "result". */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String result) { super(result, null, false, false); }
    }

    /** The form: "k=v&k=v" as the app sends it, not URL-encoded; split on '&', then the first '='. */
    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();

        Req(String form) {
            for (String part : form.split("&")) {
                int e = part.indexOf('=');
                if (!part.isEmpty()) p.put(e < 0 ? part : part.substring(0, e), e < 0 ? "" : part.substring(e + 1));
            }
        }

        String opt(String k) { return p.get(k); }

        String get(String k) {
            String v = p.get(k);
            if (v == null) throw new Fail("missing:" + k);
            return v;
        }

        /** Requires each key, and the app's fixed value for app/key/entry/group/pass. */
        Req need(String... keys) {
            for (String k : keys) {
                String v = get(k), want = FIXED.get(k);
                if (want != null && !want.equals(v)) throw new Fail("wrong_" + k);
            }
            return this;
        }

        long num(String k) {
            try { return Long.parseLong(get(k).trim()); } catch (NumberFormatException e) { throw new Fail("bad:" + k); }
        }

        int num(String k, long min, long max) {
            long v = num(k);
            if (v < min || v > max) throw new Fail("bad:" + k);
            return (int) v;
        }

        /** The user named by id/pwd; id 0 with pwd 0 is a signed-out guest (null) where allowed. */
        Accounts.User user(boolean guestOk) {
            long id = num("id"), pwd = num("pwd");
            if (id == 0 && pwd == 0 && guestOk) return null;
            Accounts.User u = Accounts.USERS.get(id);
            if (u == null) throw new Fail("no_user");
            if (u.pwd != pwd) throw new Fail("wrong_pwd");
            return u;
        }
    }

    /** A JSON object from key, value pairs. */
    static O o(Object... kv) {
        O o = new O();
        for (int i = 0; i < kv.length; i += 2) o.set((String) kv[i], kv[i + 1]);
        return o;
    }

    static JSONArray arr(Iterable<?> items) {
        JSONArray a = new JSONArray();
        for (Object x : items) a.put(x);
        return a;
    }

    static final class O extends JSONObject {
        O set(String k, Object v) {
            try { put(k, v); } catch (JSONException e) { throw new IllegalArgumentException(k + "=" + v, e); }
            return this;
        }

        O putAll(JSONObject from) {
            for (java.util.Iterator<String> it = from.keys(); it.hasNext(); ) {
                String k = it.next();
                set(k, from.opt(k));
            }
            return this;
        }
    }
}
