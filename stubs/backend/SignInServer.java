/*
 * Runs the app's OpenID sign-in against a local provider that answers less than a full OpenID
 * Connect provider does, as noted at the jwks entry and at the token answer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Sign-in stand-in (stubs/backend): a plain OpenID provider over HTTPS on 127.0.0.1 (the app's
 * AppAuth connections take https only), in place of the publisher's sign-in service, which is not
 * rebuilt. It answers discovery, the authorisation page (a login form; the user's password is
 * checked by Backend) and the token call; verifyLogin then takes the access token. Its
 * certificate is made at start with the JDK's keytool; tls() is the context that trusts it.
 */
public final class SignInServer {

    private static final char[] PASSWORD = "signin".toCharArray();

    private final Backend backend;
    private HttpsServer server;
    private SSLContext tls;

    SignInServer(Backend backend) {
        this.backend = backend;
    }

    synchronized SignInServer start() throws IOException, InterruptedException {
        File store = File.createTempFile("signin", ".p12");
        store.delete();
        store.deleteOnExit();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", store.getPath(),
                "-storetype", "PKCS12", "-storepass", new String(PASSWORD), "-alias", "signin", "-keyalg", "RSA",
                "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2").inheritIO().start().waitFor();
        try (InputStream in = new FileInputStream(store)) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The TLS context that trusts this server's certificate. */
    public SSLContext tls() {
        return tls;
    }

    String baseUrl() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String raw : new String[] {query, body}) {
            if (raw == null || raw.isEmpty()) continue;
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/.well-known/openid-configuration")) {
            JsonObject config = new JsonObject();
            config.addProperty("issuer", baseUrl());
            config.addProperty("authorization_endpoint", baseUrl() + "authorize");
            config.addProperty("token_endpoint", baseUrl() + "token");
            // OpenID Connect providers serve their signing keys at this address, but serve has no
            // /jwks branch, so a request for it gets the 404 at the end.
            config.addProperty("jwks_uri", baseUrl() + "jwks");
            config.add("response_types_supported", list("code"));
            config.add("subject_types_supported", list("public"));
            config.add("id_token_signing_alg_values_supported", list("RS256"));
            send(exchange, 200, "application/json", config.toString());
        } else if (path.equals("/authorize") && !params.containsKey("username")) {
            // the login form; it sends the request's parameters back with the user's name and password
            StringBuilder form = new StringBuilder("<!DOCTYPE html><html><body><form action=\"authorize\">");
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.append("<input type=\"hidden\" name=\"").append(ContentPackage.esc(param.getKey())).append("\" value=\"").append(ContentPackage.esc(param.getValue())).append("\">");
            }
            send(exchange, 200, "text/html; charset=utf-8", form.append("<input name=\"username\"><input name=\"password\" type=\"password\"><button>Anmelden</button></form></body></html>").toString());
        } else if (path.equals("/authorize")) {
            String code = backend.signInCode(params.get("username"), params.get("password"));
            String answer = code != null ? "code=" + encode(code) : "error=access_denied";
            exchange.getResponseHeaders().set("Location", params.get("redirect_uri") + "?" + answer + "&state=" + encode(params.get("state")));
            send(exchange, 302, "text/plain", "");
        } else if (path.equals("/token") && "authorization_code".equals(params.get("grant_type"))) {
            String token = backend.accessToken(params.get("code"));
            JsonObject answer = new JsonObject();
            if (token == null) {
                answer.addProperty("error", "invalid_grant");
            } else {
                // An OpenID Connect token answer also carries an id_token, which this one lacks.
                // The random refresh token cannot be used either: a refresh_token grant fails the
                // grant_type test above and gets 404.
                answer.addProperty("access_token", token);
                answer.addProperty("token_type", "Bearer");
                answer.addProperty("expires_in", 3600);
                answer.addProperty("refresh_token", java.util.UUID.randomUUID().toString());
            }
            send(exchange, token == null ? 400 : 200, "application/json", answer.toString());
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private static JsonArray list(String value) {
        JsonArray list = new JsonArray();
        list.add(value);
        return list;
    }

    private static String encode(String text) {
        return URLEncoder.encode(String.valueOf(text), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
