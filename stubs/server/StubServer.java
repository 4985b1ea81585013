/*
 * Stand-in for the servers the app and its SDK call (not the real ones): the app's content server
 * (app.example, app.server.example, app.news-server.example, api.example, service-a.example,
 * service-b.example) and the SDK vendor's /service (sdkvendor.example, service.example).
 * JDK only. Run from the project root: java stubs/server/StubServer.java
 * Listens on the loopback address, port 80 (HTTP) and 443 (HTTPS, key stubs/server/stub.p12);
 * the APIs answer over HTTPS only, the files under /files/ over both.
 * Reads one data file per table from stubs/server/*.txt ("|" separated, first line the field
 * names, "#" lines are comments) and stubs/server/files/ (images and books that rows link to).
 * Answers JSON arrays of rows as the app's *Json classes read them, every non-ASCII character
 * escaped (\\u06cc): the app swaps the Arabic "u064a"/"u0643" escapes in the raw text.
 * Users, VIPs and the recorded /service bodies live in memory; GET /service/records?sn=NAME
 * answers the bodies recorded for that sn, decoded, one a line
 * (sn=fetch: every other URL asked for, host and path).
 * Exits when its parent process (the build) exits, and at once if the ports are taken.
 */
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.*;
import java.util.stream.Collectors;
import javax.net.ssl.*;

/**
 * All state is static and shared by the handler threads. tables is filled in main before either
 * server starts, while users rows, vips and records change later under the class lock.
 */
public class StubServer {
    static final Path DIR = Paths.get("stubs", "server");
    /**
     * service compares this with the trimmed app_id field. contact, register, login and vip answer
     * ERROR_APP_ID for any other value; vips and the recorded-only calls skip the check.
     */
    static final String APP_ID = "YOUR_BRIBEVIO_APP_ID";
    /**
     * productbytype keeps rows whose type_original equals this text when its second group is 1,
     * and rows whose type_original differs for any other digit.
     */
    static final String CHEMICAL = "\u0634\u06cc\u0645\u06cc\u0627\u06cc\u06cc"; // R.string.shimiayi
    static final char[] PASSWORD = "stubpass".toCharArray();
    /**
     * Maps each table name to its rows in file order; each row maps field name to text, so every
     * JSON value sent is a string.
     */
    static final Map<String, List<Map<String, String>>> tables = new HashMap<>();
    static final Set<String> vips = new HashSet<>();
    static final Map<String, List<String>> records = new HashMap<>();

    /**
     * m matches the whole host-and-raw-path target; query is the raw query string (null without
     * one); body is the request body read as UTF-8.
     */
    interface Route { Object answer(Matcher m, String query, String body) throws IOException; }
    static final Map<Pattern, Route> routes = new LinkedHashMap<>();

    static void on(String hostAndPath, Route route) {
        // Every dot is escaped, also inside the regex parts callers pass, so no pattern can use a
        // dot as a wildcard. handle tries the patterns in insertion order and takes the first full
        // match.
        routes.put(Pattern.compile(hostAndPath.replace(".", "\\.")), route);
    }

    public static void main(String[] args) throws Exception {
        // All ten files must exist: a missing one ends main with an exception before any route is
        // set up.
        for (String t : new String[]{"about", "products", "companies", "centres", "news", "shops", "books", "helps", "helpmessages", "users"})
            tables.put(t, read(t));
        String u = "/users/index.php/", admin = "admin/12345/", api = "API_USER/API_PASSWORD/";
        on("app.example" + u + "contantus/index/admin/12345", (m, q, b) -> rows("about"));
        // A case-insensitive substring match over cil_name, englishname and description joined by
        // spaces; a search for Rust keeps a row whose description is wheat rust.
        on("app.server.example" + u + "products/serch/" + api + "([^/]*)", (m, q, b) -> select("products",
                r -> (r.get("cil_name") + " " + r.get("englishname") + " " + r.get("description")).toLowerCase().contains(arg(m, 1).toLowerCase())));
        // The groups are: 1, a date compared as text; 2, chemical or not; 3, a type id, where 0
        // means any and any other id must be one of the row's dash-separated types; 4, a sub_type,
        // checked only for type 3 and only when given. A type of 2-3 matches 2 or 3 but not 23.
        on("app.server.example" + u + "products/productbytype/" + api + "([^/]*)/(\\d+)/(\\d+)/(\\d*)", (m, q, b) -> select("products",
                r -> r.get("date").compareTo(arg(m, 1)) >= 0
                        && r.get("type_original").equals(CHEMICAL) == m.group(2).equals("1")
                        && (m.group(3).equals("0") || Arrays.asList(r.get("type").split("-")).contains(m.group(3)))
                        && (!m.group(3).equals("3") || m.group(4).isEmpty() || r.get("sub_type").equals(m.group(4)))));
        on("app.example" + u + "products/productbycompany/" + admin + "(\\d+)", (m, q, b) -> select("products",
                r -> Arrays.asList(r.get("company").split("-")).contains(m.group(1))));
        // Group 1 is the page and group 2 the earliest date.
        on("app.example" + u + "company/index/" + admin + "(\\d+)/([^/]*)", (m, q, b) -> page(dated("companies", m), m));
        on("app.example" + u + "center/index/" + admin + "(\\d+)/([^/]*)", (m, q, b) -> page(dated("centres", m), m));
        on("app.news-server.example" + u + "post/index/" + admin + "(\\d+)/([^/]*)", (m, q, b) -> page(dated("news", m), m));
        on("app.example" + u + "book/index/" + admin + "(\\d+)", (m, q, b) -> page(rows("books"), m));
        on("api.example" + u + "shop/aroundus/" + admin + "(\\d+)", (m, q, b) -> select("shops", r -> r.get("united").equals(m.group(1))));
        on("service-b.example" + u + "helpe/menue/" + api, (m, q, b) -> rows("helps"));
        // The host alternation takes group 1, so the id is group 2.
        on("(service-b.example|service-a.example/api)" + u + "helpe/descriptionbyid/" + api + "(\\d+)",
                (m, q, b) -> select("helpmessages", r -> r.get("data_id").equals(m.group(2))));
        // The name is decoded from the raw path and only its last element is looked up under the
        // files folder. A missing file raises NoSuchFileException, which handle answers with 404.
        on("[^/]+/files/([^/]+)", (m, q, b) -> Files.readAllBytes(DIR.resolve("files").resolve(Paths.get(arg(m, 1)).getFileName())));
        // A request without an sn gets an empty 200 answer, as does an sn with nothing recorded.
        on("(sdkvendor|service).example/service/records", (m, query, body) -> records(form(query).get("sn")));
        on("(sdkvendor|service).example/service", (m, query, body) -> service(body));

        HttpServer http, https;
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        } catch (BindException taken) {
            System.exit(0); // another instance serves already
            return;
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("stub.p12"))) { ks.load(in, PASSWORD); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        ((HttpsServer) https).setHttpsConfigurator(new HttpsConfigurator(tls));
        // Both servers share handle and the route table, each with its own cached thread pool, so
        // requests run concurrently.
        for (HttpServer s : new HttpServer[]{http, https}) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        ProcessHandle.current().parent().ifPresent(p -> p.onExit().thenRun(() -> System.exit(0)));
    }

    static void handle(HttpExchange ex) throws IOException {
        // The port suffix is cut off, so a Host of app.example:443 gives app.example; a missing
        // Host header yields the text null.
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        // The raw path keeps percent escapes for the patterns; route arguments are decoded
        // afterwards through arg.
        String target = host + ex.getRequestURI().getRawPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        if (!target.contains("/service")) record("fetch", target);
        Object answer = null;
        int code = 404;
        try {
            for (Map.Entry<Pattern, Route> r : routes.entrySet()) {
                Matcher m = r.getKey().matcher(target);
                if (!m.matches()) continue;
                // Over plain HTTP, the first matching route ends the loop unanswered, leaving code
                // 404, unless it is the files route.
                if (!(ex instanceof HttpsExchange) && !r.getKey().pattern().contains("/files/")) break;
                answer = r.getValue().answer(m, ex.getRequestURI().getRawQuery(), new String(body, StandardCharsets.UTF_8));
                code = 200;
                break;
            }
        } catch (NoSuchFileException e) {
            code = 404;
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : (answer instanceof List ? json((List<?>) answer) : String.valueOf(answer == null ? "" : answer)).getBytes(StandardCharsets.UTF_8);
        String path = ex.getRequestURI().getPath();
        // The type follows the path suffix first, so a .png or .pdf file gets its own type and any
        // other file gets text/plain.
        ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : path.endsWith(".pdf") ? "application/pdf"
                : answer instanceof List ? "application/json" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    // The vendor's /service: sn picks the call; every body is recorded under its sn.
    static synchronized String service(String body) {
        Map<String, String> f = form(body);
        String sn = f.getOrDefault("sn", "");
        // The whole decoded body is kept, with line breaks removed so that records gives one body
        // per line.
        record(sn, decode(body).replaceAll("[\r\n]", ""));
        boolean known = APP_ID.equals(f.getOrDefault("app_id", "").trim());
        List<Map<String, String>> users = tables.get("users");
        Map<String, String> user = users.stream().filter(r -> r.get("username").equals(f.get("username"))).findFirst().orElse(null);
        switch (sn) {
            case "contact": return known ? "OK_CONTACT" : "ERROR_APP_ID";
            case "register":
                if (!known) return "ERROR_APP_ID";
                if (user != null) return "ERROR_USERNAME";
                String email = f.getOrDefault("email", ""), phone = f.getOrDefault("phone", "");
                // Checks run in the order app id, username, email, phone, so only the first
                // failure is reported. An email needs an @ and a phone only digits, and neither
                // may already be in use.
                if (!email.contains("@") || users.stream().anyMatch(r -> r.get("email").equals(email))) return "ERROR_EMAIL";
                if (!phone.matches("\\d+") || users.stream().anyMatch(r -> r.get("phone").equals(phone))) return "ERROR_PHONE";
                // The new row keeps every form field, sn and app_id included. Its id is the row
                // count plus one, so with three users it is 4. The empty suspended value lets it
                // log in. Nothing is written back to users.txt.
                Map<String, String> added = new HashMap<>(f);
                added.put("id", String.valueOf(users.size() + 1));
                added.put("suspended", "");
                users.add(added);
                return "OK_REGISTER#" + added.get("id");
            case "login":
                if (!known) return "ERROR_APP_ID";
                if (user == null || !user.get("password").equals(f.get("password"))) return "ERROR_LOGIN";
                if (!user.get("suspended").isEmpty()) return "ERROR_SUSPEND#" + user.get("suspended");
                return "OK_LOGIN#" + user.get("id");
            case "vip":
                if (!known) return "ERROR_APP_ID";
                vips.add(f.get("user_id"));
                return "OK_VIP";
            case "vips": return vips.contains(f.get("user_id")) ? "1" : "0";
            default: return "OK"; // view, install, report, data, pclick: recorded only
        }
    }

    static synchronized void record(String sn, String line) {
        records.computeIfAbsent(sn, k -> new ArrayList<>()).add(line);
    }

    static synchronized String records(String sn) {
        return records.getOrDefault(sn, List.of()).stream().map(b -> b + "\n").collect(Collectors.joining());
    }

    static Map<String, String> form(String s) {
        Map<String, String> f = new HashMap<>();
        // Null or empty input yields one empty key. A pair without = gets an empty value, and the
        // limit of 2 keeps later = signs in the value, so a=b=c maps a to b=c.
        for (String pair : (s == null ? "" : s).split("&")) {
            String[] kv = pair.split("=", 2);
            f.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
        return f;
    }

    static String decode(String s) {
        // A malformed percent escape makes URLDecoder throw, and the text is then returned
        // undecoded; a plus sign becomes a space.
        try { return URLDecoder.decode(s, StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    static String arg(Matcher m, int group) { return decode(m.group(group)); }

    static List<Map<String, String>> rows(String table) { return tables.get(table); }

    static List<Map<String, String>> select(String table, Predicate<Map<String, String>> keep) {
        return rows(table).stream().filter(keep).collect(Collectors.toList());
    }

    // Rows dated on or after the URL's date (group 2), as "yyyy-mm-dd" text.
    static List<Map<String, String>> dated(String table, Matcher m) {
        return select(table, r -> r.get("date").compareTo(arg(m, 2)) >= 0);
    }

    // Page number group 1 counts from 0, ten rows a page.
    static List<Map<String, String>> page(List<Map<String, String>> rows, Matcher m) {
        // With 23 rows, page 2 gives rows 20 to 22, and page 3 is clamped to start at 23 and gives
        // an empty list; the result is a view of the table's list.
        int from = Math.min(rows.size(), Integer.parseInt(m.group(1)) * 10);
        return rows.subList(from, Math.min(rows.size(), from + 10));
    }

    static List<Map<String, String>> read(String table) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] names = null;
        for (String line : Files.readAllLines(DIR.resolve(table + ".txt"))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] fields = line.split("\\|", -1);
            if (names == null) { names = fields; continue; }
            Map<String, String> row = new LinkedHashMap<>();
            // A line with fewer fields than names is padded with empty text and extra fields are
            // dropped; the LinkedHashMap keeps the file's field order for the JSON.
            for (int i = 0; i < names.length; i++) row.put(names[i], i < fields.length ? fields[i] : "");
            rows.add(row);
        }
        return rows;
    }

    static String json(List<?> rows) {
        StringBuilder b = new StringBuilder("[");
        for (Object o : rows) {
            b.append(b.length() > 1 ? ",{" : "{");
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep).append(quote(e.getKey())).append(':').append(quote(e.getValue()));
                sep = ",";
            }
            b.append('}');
        }
        return b.append(']').toString();
    }

    static String quote(Object o) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
