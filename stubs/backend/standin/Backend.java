/*
 * STAND-IN. The app's backend cannot be had here: this small server answers in its place, in-process
 * (tests, the start) or on its own (main). The app's host names reach it through the hosts file and the
 * self-signed certificate that the build writes (pom.xml, ../shared/notes/HTTPS.md): it listens with
 * https on ${standin.ip}:443. It also stands in for the SMS gateway (cloud.smsindiahub.in), recording
 * each message, and records each verification mail. Its data are in memory: the reference data of
 * data.json beside it, and what the app sends.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    /** One operation: the request's form and query fields in, the reply out (a String, or bytes). */
    public interface Op {
        Object answer(Map<String, String> p) throws Exception;
    }

    public static final Gson GSON = new Gson();
    /** where the backend keeps uploaded files (the app's APP_URL.ImageURL); some replies give the photos' full URLs */
    static final String UPLOADS = "https://www.app-backend.example/webservices/upload_files/";

    /** req=... of /android_json2/json_response */
    public final Map<String, Op> reqs = new HashMap<>();
    /** action=... of /webservices/webservices.php */
    public final Map<String, Op> actions = new HashMap<>();
    /** any other path */
    public final Map<String, Op> paths = new HashMap<>();

    /** table name -> rows; reloaded from data.json by reset() */
    private Map<String, List<Map<String, Object>>> tables;
    /** uploaded files by name */
    public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<>());
    /** each SMS the app asked the gateway to send: msisdn and msg */
    public final List<Map<String, String>> sms = Collections.synchronizedList(new ArrayList<>());
    /** each mail the app asked the backend to send */
    public final List<Map<String, String>> mails = Collections.synchronizedList(new ArrayList<>());

    private static Backend running;
    private HttpsServer server;

    private Backend() {
        Accounts.register(this);
        Profiles.register(this);
        Friends.register(this);
        Posts.register(this);
        Hobbies.register(this);
        Health.register(this);
        Sync.register(this);
        Directory.register(this);
        Business.register(this);
        paths.put("/vendorsms/pushsms.aspx", p -> {
            sms.add(p);
            return json(Map.of("ErrorCode", "000", "ErrorMessage", "Done", "JobId", String.valueOf(sms.size()),
                    "MessageData", List.of(Map.of("Number", p.getOrDefault("msisdn", ""), "MessageId", "standin-" + sms.size()))));
        });
        reset();
    }

    /** Starts the stand-in once per JVM and returns it; later calls return the running one. */
    public static synchronized Backend start() throws IOException {
        if (running == null) {
            Backend b = new Backend();
            b.listen();
            running = b;
        }
        return running;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("stand-in: listening on " + ip() + ":443");
    }

    private static String ip() {
        return System.getProperty("standin.ip", "127.0.0.1");
    }

    private void listen() throws IOException {
        String store = System.getProperty("standin.keystore", "target/standin/standin.p12");
        char[] pass = System.getProperty("standin.storepass", "changeit").toCharArray();
        try (InputStream in = new FileInputStream(store)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, pass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            server = HttpsServer.create(new InetSocketAddress(ip(), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        } catch (BindException e) {
            throw new IOException("HTTPS stand-in cannot listen on " + ip() + ":443: " + e.getMessage(), e);
        } catch (IOException e) {
            throw new IOException("no key store " + store + " (mvn generate-test-resources writes it)", e);
        } catch (Exception e) {
            throw new IOException(e);
        }
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** Forgets all that the app sent: the tables are data.json's again. */
    public synchronized void reset() {
        try (Reader r = new FileReader(System.getProperty("standin.data", "stubs/backend/data.json"), StandardCharsets.UTF_8)) {
            tables = GSON.fromJson(r, new TypeToken<Map<String, List<Map<String, Object>>>>() { }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.clear();
        sms.clear();
        mails.clear();
    }

    // ---- the tables -------------------------------------------------------------------------------

    public synchronized List<Map<String, Object>> rows(String table) {
        return tables.computeIfAbsent(table, t -> new ArrayList<>());
    }

    public synchronized List<Map<String, Object>> rows(String table, Predicate<Map<String, Object>> where) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows(table)) {
            if (where.test(row)) out.add(row);
        }
        return out;
    }

    public synchronized Map<String, Object> first(String table, Predicate<Map<String, Object>> where) {
        for (Map<String, Object> row : rows(table)) {
            if (where.test(row)) return row;
        }
        return null;
    }

    /** Adds the row with the next number in idKey and returns that number. */
    public synchronized int insert(String table, String idKey, Map<String, Object> row) {
        int id = 0;
        for (Map<String, Object> r : rows(table)) id = Math.max(id, num(r.get(idKey)));
        row.put(idKey, id + 1);
        rows(table).add(row);
        return id + 1;
    }

    public synchronized boolean delete(String table, Predicate<Map<String, Object>> where) {
        return rows(table).removeIf(where);
    }

    /** A JSON number or numeric string as an int; 0 when absent or not a number. */
    public static int num(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? 0 : (int) Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Text of a value: numbers without a fraction, "" for null. */
    public static String str(Object v) {
        if (v == null) return "";
        if (v instanceof Number && ((Number) v).doubleValue() == ((Number) v).intValue()) return String.valueOf(((Number) v).intValue());
        return v.toString();
    }

    public static boolean same(Object a, Object b) {
        return str(a).equals(str(b));
    }

    public static String json(Object o) {
        return GSON.toJson(o);
    }

    /** The named fields of a row, as text. */
    static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String k : keys) out.put(k, str(row.get(k)));
        return out;
    }

    /** A bare JSON array of the rows with just these fields (numbers as whole numbers), or the operation's plain-text sentinel when there are none. */
    static String list(List<Map<String, Object>> rows, String[] keys, String none) {
        if (rows.isEmpty()) return none;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            Map<String, Object> o = new LinkedHashMap<>();
            for (String k : keys) o.put(k, r.get(k) instanceof Number ? (Object) num(r.get(k)) : r.get(k));
            out.add(o);
        }
        return json(out);
    }

    /** The reply of the webservices.php family: {"result":{"sucess":"1"|"0","alert":...,...}} */
    public static String result(boolean ok, String alert, Object... keysAndValues) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("sucess", ok ? "1" : "0");
        r.put("alert", alert);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) r.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return json(Collections.singletonMap("result", r));
    }

    // ---- http ---------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        parse(body.toString(StandardCharsets.UTF_8), p);
        String path = ex.getRequestURI().getPath();
        Op op;
        if (path.endsWith("/android_json2/json_response")) op = reqs.get(p.get("req"));
        else if (path.endsWith("/webservices/webservices.php")) op = actions.get(p.get("action"));
        else op = paths.get(path);
        Object reply;
        int status = 200;
        try {
            if (op != null) reply = op.answer(p);
            else if (path.matches(".*\\.(png|jpe?g|gif)$")) reply = image(path);
            else {
                status = 404;
                reply = "no such operation " + path + " " + p;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e);
        }
        System.out.println("stand-in: " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path + " " + p + " -> " + status);
        byte[] out = reply instanceof byte[] ? (byte[]) reply : String.valueOf(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "text/html; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** An uploaded file, or, for the pictures that data.json names, a plain 4 x 3 PNG of one colour from the name. */
    private byte[] image(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] uploaded = files.get(name);
        return uploaded != null ? uploaded : Png.solid(4, 3, name.hashCode());
    }
}
