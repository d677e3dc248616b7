/*
 * Keeps all state in in-memory maps and lists, reached mostly through synchronized methods, and
 * takes every time from the injected clock, so token expiry, voucher validity and change times
 * follow whatever clock the caller supplies. A device id from registerDevice keys most calls:
 * authToken refuses an unknown one, deviceOf maps a token back to it, and the device-scoped
 * methods look it up without a check. Password logins go through user(); the sign-in path runs
 * signInCode, then accessToken, whose token user() accepts in place of a password. Devices and
 * bookmark lists are changed in place and handed out as deep copies.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.LongSupplier;

/**
 * Stand-in backend (stubs/backend): the rules of the e-paper backend over its sample data and what
 * the app sends. Registers devices and stores their changes, issues app tokens that expire,
 * checks subscription logins against its users, consumes each voucher once, keeps bookmark lists
 * with a change time, pages and filters shelf issues, searches the article texts and stores
 * statistics and consent. Answers are JSON trees; a refusal is an ApiError with its HTTP status.
 */
final class Backend {

    static final class ApiError extends RuntimeException {
        final int status;
        final String error;

        ApiError(int status, String error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    static final int MAX_TOKEN_SECONDS = 3600;
    static final int DEVICES_PER_SUBSCRIPTION = 5;
    static final String TRACKER_API_KEY = "sample-tracker-key";

    final SampleData data;
    final ContentPackage content;
    private final LongSupplier clock;
    /** app identifier -> app key, of the apps that may ask for tokens */
    private final Map<String, String> apps = new HashMap<>();

    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private final Map<String, String> deviceByUdid = new HashMap<>();
    private final Map<String, Object[]> tokens = new HashMap<>();
    private final Map<String, Map<String, Boolean>> consent = new HashMap<>();
    /** voucher code -> {deviceId, issueId or null} */
    private final Map<String, Object[]> consumedVouchers = new HashMap<>();
    private final Map<String, JsonObject> bookmarkLists = new LinkedHashMap<>();
    private final Map<String, Set<String>> bookmarkListDevices = new HashMap<>();
    /** download key -> issue id */
    private final Map<String, Integer> downloadKeys = new HashMap<>();
    /** Sign-in stand-in: its discovery address once started (null: logins by password), codes and access tokens to users. */
    String openIdConfigUrl;
    private final Map<String, SampleData.User> signInCodes = new HashMap<>();
    private final Map<String, SampleData.User> accessTokens = new HashMap<>();
    final List<JsonObject> statsEvents = new ArrayList<>();
    final List<JsonElement> trackerEvents = new ArrayList<>();
    private String maintenanceMessage;
    private int nextId = 1;

    Backend(LongSupplier clock) {
        this.clock = clock;
        this.data = new SampleData(today());
        this.content = new ContentPackage(data);
        apps.put("APP_IDENTIFIER_PLACEHOLDER", "APP_KEY_PLACEHOLDER");
    }

    LocalDate today() {
        return new Date(clock.getAsLong()).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    String now() {
        return format(new Date(clock.getAsLong()));
    }

    static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT).format(date);
    }

    static String format(LocalDate date) {
        return format(Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant()));
    }

    /** The first ten characters of an ISO 8601 date as a day, or null. */
    static LocalDate day(String iso) {
        return iso == null || iso.length() < 10 ? null : LocalDate.parse(iso.substring(0, 10));
    }

    synchronized void setMaintenance(String message) {
        maintenanceMessage = message;
    }

    // ---- devices and tokens

    synchronized JsonObject registerDevice(JsonObject request) {
        String udid = str(request, "udid");
        String deviceId = udid == null ? null : deviceByUdid.get(udid);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            JsonObject device = new JsonObject();
            device.addProperty("id", deviceId);
            device.addProperty("deviceType", str(request, "deviceType"));
            device.addProperty("registrationTime", now());
            device.addProperty("adminDevice", false);
            device.addProperty("alwaysAuthorized", false);
            device.addProperty("deviceLog", false);
            device.addProperty("aboLoggedIn", false);
            devices.put(deviceId, device);
            if (udid != null) deviceByUdid.put(udid, deviceId);
        }
        JsonObject response = new JsonObject();
        response.addProperty("deviceId", deviceId);
        return response;
    }

    synchronized JsonObject authToken(JsonObject request) {
        String appKey = str(request, "appKey");
        if (appKey == null || !apps.containsKey(appKey) || !apps.get(appKey).equals(str(request, "appSecret"))) {
            throw new ApiError(401, "invalid_client", "Bad credentials");
        }
        String deviceId = str(request, "deviceId");
        if (deviceId == null || !devices.containsKey(deviceId)) {
            throw new ApiError(400, "invalid_grant_deviceid", "invalid_grant_deviceid: unknown device " + deviceId);
        }
        int preferred = request.has("preferredTTL") ? request.get("preferredTTL").getAsInt() : MAX_TOKEN_SECONDS;
        int seconds = Math.max(1, Math.min(preferred, MAX_TOKEN_SECONDS));
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Object[]{deviceId, clock.getAsLong() + seconds * 1000L});
        JsonObject response = new JsonObject();
        response.addProperty("authToken", token);
        response.addProperty("expiresInSeconds", seconds);
        return response;
    }

    /** The device of a valid token; an unknown or expired token is refused. */
    synchronized String deviceOf(String token) {
        Object[] entry = token == null ? null : tokens.get(token);
        if (entry == null) throw new ApiError(401, "invalid_token", "Bad credentials");
        if ((Long) entry[1] <= clock.getAsLong()) {
            tokens.remove(token);
            throw new ApiError(401, "token_expired", "Bad credentials: token expired");
        }
        return (String) entry[0];
    }

    synchronized JsonObject getDevice(String deviceId) {
        return devices.get(deviceId).deepCopy();
    }

    synchronized void patchDevice(String deviceId, JsonObject changes) {
        JsonObject device = devices.get(deviceId);
        for (String key : new String[]{"clientVersion", "locale", "pushToken", "region", "osVersion", "deviceModel", "deviceType"}) {
            if (!changes.has(key)) continue;
            String region = key.equals("region") ? str(changes, key) : null;
            if (region != null && data.regions.stream().noneMatch(r -> r.shortcut.equals(region))) {
                throw new ApiError(400, "invalid_region", "Unknown region " + region);
            }
            device.add(key, changes.get(key));
        }
    }

    synchronized void consent(String deviceId, JsonObject permission) {
        String name = str(permission, "permission");
        if (name == null) throw new ApiError(400, "invalid_permission", "permission missing");
        consent.computeIfAbsent(deviceId, k -> new LinkedHashMap<>()).put(name, permission.has("granted") && permission.get("granted").getAsBoolean());
    }

    synchronized Map<String, Boolean> consentOf(String deviceId) {
        return consent.getOrDefault(deviceId, Map.of());
    }

    // ---- settings and configs

    JsonObject applicationSettings(String baseUrl) {
        JsonObject settings = new JsonObject();
        settings.addProperty("id", 1);
        settings.addProperty("serverVersion", "stand-in 1");
        JsonObject features = new JsonObject();
        // the native login form instead of the web login: -Dbackend.nativeAuthView=true
        features.addProperty("nativeAuthView", Boolean.getBoolean("backend.nativeAuthView"));
        features.addProperty("nativeIAP", true);
        features.addProperty("voucher", true);
        features.addProperty("shareLink", true);
        features.addProperty("powerSearch", true);
        settings.add("features", features);
        // logins are checked by verifyLogin with user name and password, or with the sign-in stand-in's access token once it runs
        JsonObject abo = new JsonObject();
        abo.addProperty("authType", openIdConfigUrl == null ? "CUSTOM_PASSWORD" : "OAUTH2_OIDC");
        abo.addProperty("appAuth", openIdConfigUrl != null);
        abo.addProperty("oidcConfigUrl", openIdConfigUrl);
        abo.addProperty("authClientId", "app");
        abo.addProperty("redirectUrl", "at.apa.pdfwlclient.vrm_zentralhessen:/oauth2redirect");
        abo.addProperty("scopes", "openid");
        settings.add("aboSettings", abo);
        settings.add("updateInfo", JsonNull.INSTANCE);
        JsonObject tracker = new JsonObject();
        tracker.addProperty("baseUrl", baseUrl + "statistics");
        tracker.addProperty("apiKey", TRACKER_API_KEY);
        settings.add("statisticsTrackerSettings", tracker);
        settings.addProperty("emergencyStatusUrl", baseUrl + "device/rest/status");
        return settings;
    }

    /** "MAINTENANCE" with its message while one is set, else "OK". */
    synchronized JsonObject maintenanceStatus() {
        JsonObject status = new JsonObject();
        status.addProperty("status", maintenanceMessage != null ? "MAINTENANCE" : "OK");
        status.addProperty("message", maintenanceMessage);
        return status;
    }

    synchronized String maintenancePage() {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Status</title></head><body><h1>"
                + (maintenanceMessage != null ? ContentPackage.esc(maintenanceMessage) : "Alle Dienste laufen.") + "</h1></body></html>\n";
    }

    JsonArray regions() {
        JsonArray list = new JsonArray();
        for (SampleData.Region region : data.regions) {
            JsonObject json = new JsonObject();
            json.addProperty("shortcut", region.shortcut);
            json.addProperty("name", region.name);
            json.addProperty("defaultRegion", region.isDefault);
            json.addProperty("regionGroupShortcut", region.group);
            JsonObject group = new JsonObject();
            group.addProperty("shortcut", region.group);
            group.addProperty("name", "Mittelhessen");
            JsonArray groups = new JsonArray();
            groups.add(group);
            json.add("regionGroups", groups);
            list.add(json);
        }
        return list;
    }

    static JsonObject config(SampleData.ShelfConfig config, boolean widget) {
        JsonObject json = new JsonObject();
        json.addProperty("id", config.id);
        json.addProperty("key", config.key);
        if (widget) {
            json.addProperty("queryMode", config.queryMode);
        } else {
            json.addProperty("order", config.order);
        }
        json.addProperty("pageSize", config.pageSize);
        json.addProperty("title", config.title);
        return json;
    }

    static SampleData.ShelfConfig find(List<SampleData.ShelfConfig> configs, Integer id, String key) {
        for (SampleData.ShelfConfig config : configs) {
            if ((id != null && config.id == id) || (key != null && config.key.equals(key))) return config;
        }
        throw new ApiError(404, "not_found", "No config " + (id != null ? id : key));
    }

    // ---- issues

    synchronized SampleData.Issue issue(String id) {
        SampleData.Issue issue = null;
        try {
            issue = data.issue(Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // not a number: not found
        }
        if (issue == null) throw new ApiError(404, "not_found", "No issue " + id);
        return issue;
    }

    JsonObject issueJson(SampleData.Issue issue, String baseUrl) {
        JsonObject json = new JsonObject();
        json.addProperty("issueId", String.valueOf(issue.id));
        json.addProperty("issueName", issue.partName != null ? issue.partName : issue.mutation.name);
        json.addProperty("issueDate", format(issue.date));
        JsonObject mutation = new JsonObject();
        mutation.addProperty("shortcut", issue.mutation.shortcut);
        mutation.addProperty("name", issue.mutation.name);
        mutation.addProperty("region", issue.mutation.region);
        json.add("mutation", mutation);
        json.addProperty("firstPageThumbUrl", baseUrl + "covers/" + issue.id + ".png");
        json.addProperty("thumbWidth", 140);
        json.addProperty("thumbHeight", 200);
        json.addProperty("zipBytes", content.bytesOfAllZips(issue, baseUrl));
        json.addProperty("statsId", "stats-" + issue.id);
        json.addProperty("newsItemCount", issue.articles().size());
        json.addProperty("pageCount", issue.pageIds.size());
        JsonArray types = new JsonArray();
        types.add("EPAPER");
        json.add("contentTypes", types);
        JsonArray subIssues = new JsonArray();
        for (SampleData.Issue part : issue.subIssues) subIssues.add(issueJson(part, baseUrl));
        json.add("subIssues", subIssues);
        json.addProperty("active", issue.active);
        return json;
    }

    /**
     * The issues of a shelf row or widget: its mutations, within the device's region when it has
     * one, active ones only, newest first, up to the archive date of the criteria when it has one;
     * LATEST keeps the newest issue of each mutation.
     */
    synchronized JsonObject shelfIssues(String deviceId, SampleData.ShelfConfig config, JsonObject request, String baseUrl) {
        String region = str(devices.get(deviceId), "region");
        List<SampleData.Issue> found = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        LocalDate archiveDate = request.has("criteria") ? day(str(request.getAsJsonObject("criteria"), "archiveDate")) : null;
        for (SampleData.Issue issue : newestFirst()) {
            if (archiveDate != null && issue.date.isAfter(archiveDate)) continue;
            SampleData.Mutation m = issue.mutation;
            if (!issue.active || !config.mutations.contains(m.shortcut)) continue;
            if (region != null && m.region != null && !m.region.equals(region)) continue;
            if (config.queryMode.equals("LATEST") && !seen.add(m.shortcut)) continue;
            found.add(issue);
        }
        JsonArray page = new JsonArray();
        JsonObject response = new JsonObject(), pageInfo = new JsonObject();
        for (SampleData.Issue issue : page(found, request, pageInfo)) page.add(issueJson(issue, baseUrl));
        response.add("issueResponse", page);
        response.add("shelfPage", pageInfo);
        return response;
    }

    private List<SampleData.Issue> newestFirst() {
        List<SampleData.Issue> issues = new ArrayList<>(data.issues);
        issues.removeIf(issue -> issue.partOf != null); // parts are listed with their bundle
        issues.sort(Comparator.comparing((SampleData.Issue i) -> i.date).thenComparing(i -> i.id).reversed());
        return issues;
    }

    /** The requested page of a list; size defaults to 20. Writes number, size, totalElements and hasNext. */
    private static <T> List<T> page(List<T> all, JsonObject request, JsonObject pageInfo) {
        int number = request.has("page") ? request.get("page").getAsInt() : 0;
        int size = request.has("size") && request.get("size").getAsInt() > 0 ? request.get("size").getAsInt() : 20;
        int from = Math.min(all.size(), number * size), to = Math.min(all.size(), from + size);
        pageInfo.addProperty("number", number);
        pageInfo.addProperty("size", size);
        pageInfo.addProperty("totalElements", all.size());
        pageInfo.addProperty("hasNext", to < all.size());
        return all.subList(from, to);
    }

    synchronized Integer issueIdByMutationAndDate(String mutation, String date) {
        for (SampleData.Issue issue : newestFirst()) {
            if (issue.active && issue.mutation.shortcut.equals(mutation) && issue.date.equals(day(date))) return issue.id;
        }
        throw new ApiError(404, "not_found", "No issue of " + mutation + " on " + date);
    }

    synchronized Integer latestIssueId(SampleData.Issue of) {
        for (SampleData.Issue issue : newestFirst()) {
            if (issue.active && issue.mutation == of.mutation) return issue.id;
        }
        return of.id;
    }

    /** The earlier editions that this issue replaces, newest first. */
    synchronized JsonArray previousIssueIds(SampleData.Issue issue) {
        JsonArray ids = new JsonArray();
        for (SampleData.Issue earlier = data.issue(issue.replaces); earlier != null; earlier = data.issue(earlier.replaces)) {
            ids.add(String.valueOf(earlier.id));
        }
        return ids;
    }

    /** Sets whether the issue is shown, unless active is null, and answers its status. */
    synchronized JsonObject issueStatus(SampleData.Issue issue, Boolean active) {
        if (active != null) issue.active = active;
        JsonObject status = new JsonObject();
        status.addProperty("issueId", String.valueOf(issue.id));
        status.addProperty("active", issue.active);
        return status;
    }

    /**
     * Download addresses for an authorized device: free mutations, a subscription login, or a
     * voucher the device consumed that covers the issue. Otherwise no addresses and the refusal;
     * a device whose subscription login the device limit ended gets 403 forbidden_devicelimit.
     */
    synchronized JsonObject issueDetails(String deviceId, SampleData.Issue issue, JsonObject credentials, String baseUrl) {
        String bezugsart = null, resultCode = "DENY", errorMessage = "Für diese Ausgabe ist ein Abo nötig.";
        SampleData.User user = credentials == null ? null : user(credentials);
        JsonObject device = devices.get(deviceId);
        boolean overLimit = user != null && user.id.equals(str(device, "aboId")) && !device.get("aboLoggedIn").getAsBoolean();
        if (issue.mutation.free) {
            bezugsart = "FREE";
        } else if (user != null && user.subscription && !overLimit) {
            bezugsart = "ABO";
        } else if (voucherCovers(deviceId, issue)) {
            bezugsart = "VOUCHER";
        } else if (overLimit) {
            throw new ApiError(403, "forbidden_devicelimit", "Das Abo ist schon auf " + DEVICES_PER_SUBSCRIPTION + " Geräten angemeldet.");
        } else if (credentials != null && str(credentials, "username") != null && user == null) {
            resultCode = "AUTH_ERROR";
            errorMessage = "Benutzername oder Passwort falsch.";
        }
        JsonObject response = new JsonObject();
        response.add("issue", issueJson(issue, baseUrl));
        JsonObject info = new JsonObject();
        info.addProperty("bezugsart", bezugsart == null ? "NONE" : bezugsart);
        response.add("bezugsartInfo", info);
        JsonArray urls = new JsonArray();
        if (bezugsart != null) {
            String key = UUID.randomUUID().toString();
            downloadKeys.put(key, issue.id);
            for (String name : ContentPackage.zipNames(issue)) urls.add(baseUrl + "content/" + issue.id + "/" + name + "?key=" + key);
            resultCode = "OK";
            errorMessage = null;
        }
        response.add("downloadUrls", urls);
        response.addProperty("authorized", bezugsart != null);
        response.addProperty("aboResultCode", resultCode);
        response.addProperty("aboErrorMessage", errorMessage);
        return response;
    }

    synchronized boolean mayDownload(int issueId, String key) {
        return key != null && Integer.valueOf(issueId).equals(downloadKeys.get(key));
    }

    // ---- subscription logins

    private SampleData.User user(JsonObject credentials) {
        if (str(credentials, "accessToken") != null) return accessTokens.get(str(credentials, "accessToken"));
        for (SampleData.User user : data.users) {
            if (user.username.equalsIgnoreCase(String.valueOf(str(credentials, "username"))) && user.password.equals(str(credentials, "password"))) return user;
        }
        return null;
    }

    synchronized JsonObject verifyLogin(String deviceId, JsonObject credentials) {
        SampleData.User user = user(credentials);
        JsonObject response = new JsonObject();
        if (user == null) {
            response.addProperty("aboResultCode", "AUTH_ERROR");
            response.addProperty("customerErrorMessage", "Benutzername oder Passwort falsch.");
            response.addProperty("customerErrorCode", "INVALID_CREDENTIALS");
            return response;
        }
        JsonObject info = new JsonObject();
        info.addProperty("userId", user.id);
        info.addProperty("username", user.username);
        info.addProperty("displayName", user.displayName);
        response.add("aboUserInfo", info);
        if (!user.subscription) {
            response.addProperty("aboResultCode", "DENY");
            response.addProperty("customerErrorMessage", "Zu diesem Konto gibt es kein aktives Abo.");
            response.addProperty("customerErrorCode", "NO_SUBSCRIPTION");
            return response;
        }
        JsonObject device = devices.get(deviceId);
        device.addProperty("aboId", user.id);
        device.addProperty("loginTime", clock.getAsLong());
        if (otherDevicesLoggedIn(user.id, deviceId).size() >= DEVICES_PER_SUBSCRIPTION) {
            response.addProperty("aboResultCode", "DENY_DEVICE_LIMIT");
            response.addProperty("customerErrorMessage", "Das Abo ist schon auf " + DEVICES_PER_SUBSCRIPTION + " Geräten angemeldet.");
            response.addProperty("customerErrorCode", "DEVICE_LIMIT");
            return response;
        }
        device.addProperty("aboLoggedIn", true);
        response.addProperty("aboResultCode", "ALLOW");
        return response;
    }

    /** The sign-in stand-in's login: a one-time code for a right password, else null. */
    synchronized String signInCode(String username, String password) {
        JsonObject credentials = new JsonObject();
        credentials.addProperty("username", username);
        credentials.addProperty("password", password);
        SampleData.User user = user(credentials);
        if (user == null) return null;
        String code = UUID.randomUUID().toString();
        signInCodes.put(code, user);
        return code;
    }

    /** Trades a code once for an access token, which verifyLogin then takes; null for an unknown code. */
    synchronized String accessToken(String code) {
        SampleData.User user = code == null ? null : signInCodes.remove(code);
        if (user == null) return null;
        String token = UUID.randomUUID().toString();
        accessTokens.put(token, user);
        return token;
    }

    synchronized JsonObject premiumContentTypes(JsonObject credentials) {
        SampleData.User user = user(credentials);
        JsonObject response = new JsonObject();
        JsonArray types = new JsonArray();
        response.addProperty("aboResultCode", user == null ? "AUTH_ERROR" : "OK");
        if (user != null && user.subscription) {
            types.add("EPAPER");
            types.add("PREMIUM_ARTICLE");
            types.add("LIVE_CONTENT");
        }
        response.add("contentTypes", types);
        return response;
    }

    synchronized void logout(String deviceId) {
        JsonObject device = devices.get(deviceId);
        device.addProperty("aboLoggedIn", false);
        device.add("aboId", JsonNull.INSTANCE);
    }

    /**
     * Logs out the other devices of the subscription this device logs in to that were logged in
     * longest, so that it fits within the limit, and logs it in. They keep the subscription's id,
     * so that they can make room in turn.
     */
    synchronized void ensureAboDeviceLimit(String deviceId) {
        JsonObject device = devices.get(deviceId);
        String aboId = str(device, "aboId");
        if (aboId == null) return;
        List<JsonObject> loggedIn = otherDevicesLoggedIn(aboId, deviceId);
        loggedIn.sort(Comparator.comparingLong(d -> d.get("loginTime").getAsLong()));
        for (int i = 0; i <= loggedIn.size() - DEVICES_PER_SUBSCRIPTION; i++) loggedIn.get(i).addProperty("aboLoggedIn", false);
        device.addProperty("aboLoggedIn", true);
        device.addProperty("loginTime", clock.getAsLong());
    }

    private List<JsonObject> otherDevicesLoggedIn(String aboId, String deviceId) {
        List<JsonObject> loggedIn = new ArrayList<>();
        for (JsonObject device : devices.values()) {
            if (aboId.equals(str(device, "aboId")) && device.get("aboLoggedIn").getAsBoolean() && !deviceId.equals(str(device, "id"))) loggedIn.add(device);
        }
        return loggedIn;
    }

    // ---- vouchers

    private boolean voucherCovers(String deviceId, SampleData.Issue issue) {
        for (SampleData.Voucher voucher : data.vouchers) {
            Object[] use = consumedVouchers.get(voucher.code);
            if (use == null || !use[0].equals(deviceId)) continue;
            if (voucher.forOneIssue ? Integer.valueOf(issue.id).equals(use[1]) : inPeriod(voucher, issue.date)) return true;
        }
        return false;
    }

    private static boolean inPeriod(SampleData.Voucher voucher, LocalDate date) {
        return (voucher.from == null || !date.isBefore(voucher.from)) && (voucher.until == null || !date.isAfter(voucher.until));
    }

    /** Consumes a voucher for this device; a voucher for one issue needs the issue. Each voucher once. */
    synchronized JsonObject consumeVoucher(String deviceId, String code, SampleData.Issue issue) {
        SampleData.Voucher voucher = null;
        for (SampleData.Voucher v : data.vouchers) if (v.code.equalsIgnoreCase(code)) voucher = v;
        if (voucher == null) throw new ApiError(404, "voucher_not_found", "Diesen Gutschein gibt es nicht.");
        if (consumedVouchers.containsKey(voucher.code)) throw new ApiError(409, "voucher_consumed", "Der Gutschein wurde bereits eingelöst.");
        if (voucher.until != null && voucher.until.isBefore(today())) throw new ApiError(400, "voucher_expired", "Der Gutschein ist abgelaufen.");
        if (voucher.forOneIssue && issue == null) throw new ApiError(400, "voucher_needs_issue", "Der Gutschein gilt nur für eine Ausgabe.");
        if (issue != null && !voucher.forOneIssue && !inPeriod(voucher, issue.date)) {
            throw new ApiError(400, "voucher_not_for_issue", "Der Gutschein gilt nicht für diese Ausgabe.");
        }
        consumedVouchers.put(voucher.code, new Object[]{deviceId, issue == null ? null : issue.id});
        return voucherJson(voucher);
    }

    synchronized JsonArray vouchers(String deviceId, boolean validOnly) {
        JsonArray list = new JsonArray();
        for (SampleData.Voucher voucher : data.vouchers) {
            Object[] use = consumedVouchers.get(voucher.code);
            if (use == null || !use[0].equals(deviceId)) continue;
            if (validOnly && voucher.until != null && voucher.until.isBefore(today())) continue;
            list.add(voucherJson(voucher));
        }
        return list;
    }

    synchronized void paymentPermitted(String deviceId, SampleData.Issue issue) {
        if (!voucherCovers(deviceId, issue)) throw new ApiError(403, "not_permitted", "Kein Gutschein für diese Ausgabe.");
    }

    private static JsonObject voucherJson(SampleData.Voucher voucher) {
        JsonObject json = new JsonObject();
        json.addProperty("code", voucher.code);
        json.addProperty("name", voucher.name);
        json.addProperty("issuesFrom", voucher.from == null ? null : format(voucher.from));
        json.addProperty("issuesUntil", voucher.until == null ? null : format(voucher.until));
        return json;
    }

    // ---- bookmarks

    /** The list of a subscription user, shared by their devices; without a user name, one per device. */
    synchronized JsonObject registerBookmarkList(String deviceId, JsonObject request) {
        String userName = str(request, "userName");
        String owner = userName == null || userName.isEmpty() ? "device:" + deviceId : userName;
        JsonObject list = null;
        for (JsonObject l : bookmarkLists.values()) if (owner.equals(str(l, "userName"))) list = l;
        if (list == null) {
            list = new JsonObject();
            list.addProperty("id", "BL" + nextId++);
            list.addProperty("userName", owner);
            list.addProperty("changeTime", now());
            list.add("bookmarkItems", new JsonArray());
            bookmarkLists.put(str(list, "id"), list);
        }
        bookmarkListDevices.computeIfAbsent(str(list, "id"), k -> new LinkedHashSet<>()).add(deviceId);
        return list.deepCopy();
    }

    synchronized JsonObject bookmarkList(String id) {
        JsonObject list = bookmarkLists.get(id);
        if (list == null) throw new ApiError(404, "not_found", "No bookmark list " + id);
        return list.deepCopy();
    }

    synchronized JsonObject bookmarkListChangeTime(String id) {
        JsonObject response = new JsonObject();
        response.addProperty("changeTime", str(bookmarkList(id), "changeTime"));
        return response;
    }

    /**
     * A device that saw the latest change time replaces the items; one that missed a change adds
     * its new items to the stored ones. Items get ids; the list gets a new change time.
     */
    synchronized JsonObject syncBookmarkList(JsonObject sent) {
        JsonObject list = bookmarkLists.get(str(sent, "id"));
        if (list == null) throw new ApiError(404, "not_found", "No bookmark list " + str(sent, "id"));
        JsonArray items = sent.has("bookmarkItems") && sent.get("bookmarkItems").isJsonArray() ? sent.getAsJsonArray("bookmarkItems") : new JsonArray();
        String seen = str(sent, "changeTime");
        boolean upToDate = seen != null && !parse(seen).before(parse(str(list, "changeTime")));
        JsonArray result = upToDate ? new JsonArray() : list.getAsJsonArray("bookmarkItems").deepCopy();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            boolean present = false;
            for (JsonElement kept : result) present |= kept.getAsJsonObject().get("newsItemId").equals(item.get("newsItemId"));
            if (present) continue;
            if (str(item, "id") == null) item.addProperty("id", "B" + nextId++);
            result.add(item);
        }
        list.add("bookmarkItems", result);
        list.addProperty("changeTime", now());
        return list.deepCopy();
    }

    synchronized void unregisterBookmarkList(String deviceId, String id) {
        bookmarkList(id);
        bookmarkListDevices.getOrDefault(id, new LinkedHashSet<>()).remove(deviceId);
    }

    private static Date parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT).parse(time);
        } catch (java.text.ParseException e) {
            throw new ApiError(400, "invalid_change_time", "Bad change time " + time);
        }
    }

    // ---- search, statistics, share links

    /** Articles whose title, lead and text hold every word of the search, newest issues first. */
    synchronized JsonObject searchArchive(JsonObject request) {
        JsonObject criteria = request.has("archiveCriteria") ? request.getAsJsonObject("archiveCriteria") : new JsonObject();
        String expression = String.valueOf(str(criteria, "searchExpression")).toLowerCase(Locale.GERMAN).trim();
        LocalDate from = day(str(criteria, "dateFrom")), to = day(str(criteria, "dateTo"));
        String region = str(criteria, "region");
        List<JsonObject> hits = new ArrayList<>();
        for (SampleData.Issue issue : newestFirst()) {
            if (!issue.active || (from != null && issue.date.isBefore(from)) || (to != null && issue.date.isAfter(to))) continue;
            if (region != null && issue.mutation.region != null && !issue.mutation.region.equals(region)) continue;
            for (SampleData.Article article : issue.articles()) {
                String text = (article.title + " " + article.lead + " " + article.text).toLowerCase(Locale.GERMAN);
                boolean all = !expression.isEmpty();
                for (String word : expression.split("\\s+")) all &= text.contains(word);
                if (!all) continue;
                JsonObject hit = new JsonObject();
                hit.addProperty("issueId", issue.id);
                hit.addProperty("issueTitle", issue.mutation.name);
                hit.addProperty("issueDate", format(issue.date));
                hit.addProperty("newsItemId", article.id);
                hit.addProperty("newsItemTitle", article.title);
                hit.addProperty("newsItemText", article.text);
                hits.add(hit);
            }
        }
        JsonObject response = new JsonObject(), pageInfo = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject hit : page(hits, request, pageInfo)) list.add(hit);
        response.add("archiveArticleList", list);
        response.add("archivePage", pageInfo);
        return response;
    }

    synchronized void statsEvent(String deviceId, JsonObject event) {
        if (str(event, "eventType") == null) throw new ApiError(400, "invalid_event", "eventType missing");
        JsonObject stored = event.deepCopy();
        stored.addProperty("deviceId", deviceId);
        stored.addProperty("receivedAt", now());
        statsEvents.add(stored);
    }

    synchronized void trackerEvents(String apiKey, JsonElement body) {
        if (!TRACKER_API_KEY.equals(apiKey)) throw new ApiError(403, "forbidden", "Wrong API key");
        if (body == null || !body.isJsonArray()) throw new ApiError(422, "validation", "A JSON array of events is expected");
        body.getAsJsonArray().forEach(trackerEvents::add);
    }

    /**
     * The articles of the newest issue of each mutation in the device's region, ranked by how often
     * the statistics events name them.
     */
    synchronized JsonArray topArticles(String deviceId) {
        String region = str(devices.get(deviceId), "region");
        Map<Integer, Integer> views = new HashMap<>();
        for (JsonElement event : trackerEvents) {
            JsonElement id = event.isJsonObject() ? event.getAsJsonObject().get("newsItemId") : null;
            if (id != null && id.isJsonPrimitive()) views.merge(id.getAsInt(), 1, Integer::sum);
        }
        List<Object[]> candidates = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (SampleData.Issue issue : newestFirst()) {
            if (!issue.active || (region != null && issue.mutation.region != null && !issue.mutation.region.equals(region))) continue;
            if (!seen.add(issue.mutation.shortcut)) continue;
            for (SampleData.Article article : issue.articles()) candidates.add(new Object[]{issue, article});
        }
        candidates.sort(Comparator.comparingInt(c -> -views.getOrDefault(((SampleData.Article) c[1]).id, 0)));
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(5, candidates.size()); i++) {
            SampleData.Issue issue = (SampleData.Issue) candidates.get(i)[0];
            SampleData.Article article = (SampleData.Article) candidates.get(i)[1];
            JsonObject json = new JsonObject();
            json.addProperty("rank", i + 1);
            json.addProperty("issueId", issue.id);
            json.addProperty("issueDate", format(issue.date));
            json.addProperty("issueName", issue.mutation.name);
            json.addProperty("issueMutation", issue.mutation.shortcut);
            json.addProperty("newsItemId", article.id);
            json.addProperty("newsItemCustomKey", "article-" + article.id);
            json.addProperty("newsItemTitle", article.title);
            json.addProperty("newsItemLead", article.lead);
            json.addProperty("pageId", Integer.parseInt(article.pageId));
            list.add(json);
        }
        return list;
    }

    synchronized SampleData.Article article(SampleData.Issue issue, String newsItemId) {
        for (SampleData.Article article : issue.articles()) if (String.valueOf(article.id).equals(newsItemId)) return article;
        throw new ApiError(404, "not_found", "No article " + newsItemId);
    }

    JsonObject shareLink(JsonObject request, String baseUrl) {
        SampleData.Issue issue = issue(String.valueOf(str(request, "issueId")));
        SampleData.Article article = article(issue, String.valueOf(str(request, "newsItemId")));
        JsonObject link = new JsonObject();
        link.addProperty("url", baseUrl + "share/" + issue.id + "/" + article.id);
        return link;
    }

    static String str(JsonObject json, String key) {
        JsonElement value = json == null ? null : json.get(key);
        return value == null || value.isJsonNull() ? null : value instanceof JsonPrimitive ? value.getAsString() : value.toString();
    }
}
