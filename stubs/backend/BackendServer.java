package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in backend (stubs/backend): a small HTTP server on 127.0.0.1 in place of the e-paper
 * backend, which is not available here. It serves the REST API under /device/rest (device
 * registration, app tokens, settings, shelves, issues, vouchers, logins, bookmarks, search,
 * statistics), the maintenance status, the content packages and covers, the share pages, the
 * RSS, podcast, news-ticker and live-content feeds, the statistics tracker's endpoint and plain
 * publisher web pages (the login page hands the entered login to the app). The rules are in
 * Backend, the sample data in SampleData. Start: main [port], or start(port) from a test.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8787;

    private interface Handler {
        Object handle(Request request);
    }

    /** One request: path groups, query, JSON body, this server's address and the token's device. */
    final class Request {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query = new HashMap<>();
        final byte[] body;
        final String baseUrl;

        Request(HttpExchange exchange, Matcher path) throws IOException {
            this.exchange = exchange;
            this.path = path;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
        }

        String group(int i) {
            return decode(path.group(i));
        }

        JsonObject json() {
            JsonElement element = jsonBody();
            return element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }

        JsonElement jsonBody() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return null;
            try {
                return JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new Backend.ApiError(400, "invalid_json", "The body is no JSON");
            }
        }

        String device() {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            String token = header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
            return backend.deviceOf(token);
        }
    }

    /** A non-JSON answer: bytes with a content type. */
    private static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    private static final Object NO_CONTENT = new Object();

    private final Backend backend;
    private final List<Object[]> routes = new ArrayList<>();
    private HttpServer server;
    private SignInServer signIn;
    private java.util.concurrent.ExecutorService executor;

    public BackendServer() {
        this(new Backend(System::currentTimeMillis));
    }

    BackendServer(Backend backend) {
        this.backend = backend;
        String api = "/device/rest/api";
        route("POST", "/device/rest/registration/registerDevice", r -> backend.registerDevice(r.json()));
        route("POST", api + "/auth/token", r -> backend.authToken(r.json()));
        route("GET", api + "/device", r -> backend.getDevice(r.device()));
        route("PATCH", api + "/device", r -> {
            backend.patchDevice(r.device(), r.json());
            return NO_CONTENT;
        });
        route("POST", api + "/dsgvo/dsPermission", r -> {
            backend.consent(r.device(), r.json());
            return NO_CONTENT;
        });
        route("GET", api + "/applicationSettings", r -> {
            r.device();
            return backend.applicationSettings(r.baseUrl);
        });
        route("POST", "/device/rest/status", r -> backend.maintenanceStatus());
        route("GET", "/device/rest/status", r -> new Raw("text/html; charset=utf-8", backend.maintenancePage().getBytes(StandardCharsets.UTF_8)));
        route("GET", api + "/region", r -> {
            r.device();
            return backend.regions();
        });
        route("GET", api + "/multishelfRowConfig", r -> configs(r, backend.data.shelfRows, false));
        route("GET", api + "/multishelfRowConfig/findByKey", r -> Backend.config(Backend.find(backend.data.shelfRows, null, key(r)), false));
        route("GET", api + "/multishelfRowConfig/(\\d+)", r -> Backend.config(Backend.find(backend.data.shelfRows, Integer.valueOf(r.group(1)), null), false));
        route("GET", api + "/dashboardWidgetConfig", r -> configs(r, backend.data.widgets, true));
        route("GET", api + "/dashboardWidgetConfig/findByKey", r -> Backend.config(Backend.find(backend.data.widgets, null, key(r)), true));
        route("GET", api + "/dashboardWidgetConfig/(\\d+)", r -> Backend.config(Backend.find(backend.data.widgets, Integer.valueOf(r.group(1)), null), true));
        route("POST", api + "/issue/shelf/findByCriteria", r -> shelf(r, backend.data.shelfRows, "multishelfRowConfigId"));
        route("POST", api + "/issue/dashboard/findByCriteria", r -> shelf(r, backend.data.widgets, "widgetConfigId"));
        route("GET", api + "/issue/findIdByMutationAndDate", r -> {
            r.device();
            return backend.issueIdByMutationAndDate(r.query.get("mutationShortcut"), r.query.get("issueDate"));
        });
        route("GET", api + "/issue/([^/]+)", r -> backend.issueJson(issue(r), r.baseUrl));
        route("GET", api + "/issue/([^/]+)/latestIssueId", r -> backend.latestIssueId(issue(r)));
        route("GET", api + "/issue/([^/]+)/previousIssueIds", r -> backend.previousIssueIds(issue(r)));
        route("GET", api + "/issue/([^/]+)/subissues", r -> backend.issueJson(issue(r), r.baseUrl).get("subIssues"));
        route("GET", api + "/issue/([^/]+)/activeStatus", r -> backend.issueStatus(issue(r), null));
        route("POST", api + "/issue/([^/]+)/toggleActiveStatus", r -> {
            SampleData.Issue issue = issue(r);
            return backend.issueStatus(issue, !issue.active);
        });
        route("PATCH", api + "/issue/([^/]+)/activeStatus", r -> {
            backend.issueStatus(issue(r), r.json().has("active") && r.json().get("active").getAsBoolean());
            return NO_CONTENT;
        });
        route("POST", api + "/issue/([^/]+)/issueDetails", r -> {
            JsonObject wrapper = r.json();
            JsonObject credentials = wrapper.has("aboCredentials") && wrapper.get("aboCredentials").isJsonObject() ? wrapper.getAsJsonObject("aboCredentials") : null;
            return backend.issueDetails(r.device(), issue(r), credentials, r.baseUrl);
        });
        route("POST", api + "/abo2/verifyLogin", r -> backend.verifyLogin(r.device(), r.json()));
        route("POST", api + "/abo2/premiumContentTypes", r -> {
            r.device();
            return backend.premiumContentTypes(r.json());
        });
        route("PUT", api + "/abo2/logout", r -> {
            backend.logout(r.device());
            return NO_CONTENT;
        });
        route("POST", api + "/abo2/ensureAboDeviceLimit", r -> {
            backend.ensureAboDeviceLimit(r.device());
            return NO_CONTENT;
        });
        route("GET", api + "/voucher", r -> backend.vouchers(r.device(), Boolean.parseBoolean(r.query.get("validOnly"))));
        route("POST", api + "/voucher/([^/]+)/consume", r -> backend.consumeVoucher(r.device(), r.group(1), null));
        route("POST", api + "/voucher/([^/]+)/consumeForIssue/([^/]+)", r -> backend.consumeVoucher(r.device(), r.group(1), backend.issue(r.group(2))));
        route("GET", api + "/voucher/paymentPermitted", r -> {
            backend.paymentPermitted(r.device(), backend.issue(r.query.get("issueId")));
            return NO_CONTENT;
        });
        // billing is not rebuilt: purchases are never verified, there is nothing to restore
        route("GET", api + "/paymentProduct/findByPlatform", r -> {
            r.device();
            JsonArray products = new JsonArray();
            for (String[] product : SampleData.PRODUCTS) {
                JsonObject item = new JsonObject();
                item.addProperty("productId", product[0]);
                item.addProperty("type", product[1]);
                products.add(item);
            }
            return products;
        });
        route("POST", api + "/payment/verify", r -> {
            r.device();
            return JsonParser.parseString("{\"status\":\"NOT_VERIFIED\",\"statusMessage\":\"Der Kauf ist nicht bestätigt.\"}");
        });
        route("POST", api + "/payment/restore", r -> {
            r.device();
            return JsonParser.parseString("{\"status\":\"NOTHING_RESTORED\",\"statusMessage\":\"Es gibt keine Käufe.\"}");
        });
        route("POST", api + "/bookmarkList", r -> backend.registerBookmarkList(r.device(), r.json()));
        route("PUT", api + "/bookmarkList", r -> {
            r.device();
            return backend.syncBookmarkList(r.json());
        });
        route("GET", api + "/bookmarkList/([^/]+)", r -> {
            r.device();
            return backend.bookmarkList(r.group(1));
        });
        route("GET", api + "/bookmarkList/([^/]+)/changeTime", r -> {
            r.device();
            return backend.bookmarkListChangeTime(r.group(1));
        });
        route("DELETE", api + "/bookmarkList/([^/]+)", r -> {
            backend.unregisterBookmarkList(r.device(), r.group(1));
            return NO_CONTENT;
        });
        route("POST", api + "/archiveArticle/findByCriteria", r -> {
            r.device();
            return backend.searchArchive(r.json());
        });
        route("GET", api + "/analytics/topArticlesByRegion", r -> backend.topArticles(r.device()));
        route("POST", api + "/shareLink", r -> {
            r.device();
            return backend.shareLink(r.json(), r.baseUrl);
        });
        route("POST", api + "/statsEvent", r -> {
            backend.statsEvent(r.device(), r.json());
            return NO_CONTENT;
        });
        route("POST", "/statistics/api/events/saveAll", r -> {
            backend.trackerEvents(r.exchange.getRequestHeaders().getFirst("x-api-key"), r.jsonBody());
            return NO_CONTENT;
        });
        route("GET", "/content/(\\d+)/(.+\\.zip)", r -> {
            SampleData.Issue issue = backend.issue(r.group(1));
            byte[] zip = backend.content.zip(issue, r.group(2), r.baseUrl);
            if (zip == null) throw new Backend.ApiError(404, "not_found", "No file " + r.group(2));
            if (!r.group(2).startsWith("addon_") && !backend.mayDownload(issue.id, r.query.get("key"))) {
                throw new Backend.ApiError(403, "forbidden", "This issue was not granted to the device");
            }
            return new Raw("application/zip", zip);
        });
        route("GET", "/covers/(\\d+)\\.png", r -> new Raw("image/png",
                ContentPackage.png(140, 200, backend.issue(r.group(1)).mutation.free ? Color.PINK : Color.decode("#4A90D9"))));
        route("GET", "/share/(\\d+)/(\\d+)", r -> new Raw("text/html; charset=utf-8",
                ContentPackage.articleHtml(backend.article(backend.issue(r.group(1)), r.group(2))).getBytes(StandardCharsets.UTF_8)));
        route("GET", "/feeds/(rss|newsticker|podcast)\\.xml", r -> new Raw("application/rss+xml; charset=utf-8",
                Feeds.rss(backend, r.group(1), r.query.get("mutation"), r.baseUrl).getBytes(StandardCharsets.UTF_8)));
        route("GET", "/feeds/audio/(\\d+)\\.wav", r -> new Raw("audio/wav", ContentPackage.wav()));
        // the dashboard's podcast list, and the action and offline (puzzle) widgets' images and HTML package
        route("GET", "/feeds/podcasts\\.xml", r -> new Raw("application/xml; charset=utf-8", Feeds.podcasts(backend, r.baseUrl).getBytes(StandardCharsets.UTF_8)));
        route("GET", "/widgets/([a-z]+)\\.png", r -> new Raw("image/png", ContentPackage.png(320, 180, r.group(1).equals("action") ? Color.ORANGE : Color.GREEN)));
        route("GET", "/widgets/raetsel\\.zip", r -> new Raw("application/zip", Feeds.puzzlePackage(backend)));
        // the news ticker's channel list (XML, at the address that default.properties gives it)
        route("GET", "/newsticker/config\\.json", r -> new Raw("application/xml; charset=utf-8",
                Feeds.newsTickerChannels(backend, r.baseUrl).getBytes(StandardCharsets.UTF_8)));
        route("GET", "/live/channels\\.xml", r -> new Raw("application/xml; charset=utf-8",
                Feeds.liveContent(backend, r.baseUrl).getBytes(StandardCharsets.UTF_8)));
        route("GET", "/live/([a-z]+)\\.html", r -> new Raw("text/html; charset=utf-8",
                Feeds.livePage(backend, r.group(1), r.baseUrl).getBytes(StandardCharsets.UTF_8)));
        route("GET", "/web/?([a-z-]*)", r -> new Raw("text/html; charset=utf-8", Feeds.webPage(r.group(1)).getBytes(StandardCharsets.UTF_8)));
    }

    private void route(String method, String path, Handler handler) {
        routes.add(new Object[]{method, Pattern.compile(path), handler});
    }

    private Object configs(Request request, List<SampleData.ShelfConfig> configs, boolean widgets) {
        request.device();
        JsonArray list = new JsonArray();
        for (SampleData.ShelfConfig config : configs) list.add(Backend.config(config, widgets));
        return list;
    }

    private static String key(Request request) {
        return request.query.get("key");
    }

    private Object shelf(Request request, List<SampleData.ShelfConfig> configs, String idName) {
        String device = request.device();
        JsonObject body = request.json();
        JsonObject criteria = body.has("criteria") && body.get("criteria").isJsonObject() ? body.getAsJsonObject("criteria") : new JsonObject();
        if (!criteria.has(idName)) throw new Backend.ApiError(400, "invalid_criteria", idName + " missing");
        return backend.shelfIssues(device, Backend.find(configs, criteria.get(idName).getAsInt(), null), body, request.baseUrl);
    }

    private SampleData.Issue issue(Request request) {
        request.device();
        return backend.issue(request.group(1));
    }

    /** Starts serving on 127.0.0.1 at the given port (0 picks a free one). */
    public synchronized BackendServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        return this;
    }

    /** Starts the sign-in stand-in; from then on the settings choose OAuth login (AppAuth) through it. */
    public synchronized SignInServer startSignIn() throws IOException, InterruptedException {
        signIn = new SignInServer(backend).start();
        backend.openIdConfigUrl = signIn.baseUrl() + ".well-known/openid-configuration";
        return signIn;
    }

    public synchronized void stop() {
        if (signIn != null) signIn.stop();
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
        }
        server = null;
    }

    /** Puts the backend into maintenance with this message (null ends it), as its operators do. */
    public void setMaintenance(String message) {
        backend.setMaintenance(message);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app's base URL setting points at, e.g. http://127.0.0.1:8787/. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The products of the sample data as the app store sells them: id, type, name, description, price in euro micros, billing period. */
    public static List<String[]> storeProducts() {
        return List.of(SampleData.PRODUCTS);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object result;
        try {
            result = dispatch(exchange);
        } catch (Backend.ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("status", e.status);
            error.addProperty("error", e.error);
            error.addProperty("message", e.getMessage());
            result = error;
        } catch (RuntimeException e) {
            status = 500;
            JsonObject error = new JsonObject();
            error.addProperty("status", 500);
            error.addProperty("error", "server_error");
            error.addProperty("message", String.valueOf(e));
            result = error;
        }
        if (result == NO_CONTENT) {
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
            return;
        }
        Raw raw = result instanceof Raw ? (Raw) result
                : new Raw("application/json; charset=utf-8", new Gson().toJson(result instanceof JsonElement ? result : new Gson().toJsonTree(result)).getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(status, raw.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private Object dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        boolean pathKnown = false;
        for (Object[] route : routes) {
            Matcher matcher = ((Pattern) route[1]).matcher(path);
            if (!matcher.matches()) continue;
            pathKnown = true;
            if (route[0].equals(exchange.getRequestMethod())) return ((Handler) route[2]).handle(new Request(exchange, matcher));
        }
        throw pathKnown ? new Backend.ApiError(405, "method_not_allowed", exchange.getRequestMethod() + " " + path)
                : new Backend.ApiError(404, "not_found", path);
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Stand-in backend at " + server.baseUrl());
    }
}
