// Stand-in for the app's servers (content, account, overlay, pictures, ad SDK, account SDK): one small program on com.sun.net.httpserver.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One path's answer, computed from the call. */
    public interface Route {
        void serve(Call call) throws IOException;
    }

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final JsonObject data;
    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> stored = new HashMap<>();
    final ContentRoutes content = new ContentRoutes(this);
    final UserRoutes users = new UserRoutes();
    final AdRoutes ads = new AdRoutes(this);
    final AccountSdkRoutes accountSdk = new AccountSdkRoutes();

    private StandInServer(int port) throws IOException {
        data = loadData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        routes();
        server.createContext("/", this::dispatch);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** The route table: a path (or a prefix ending in "/") and its handler, one line each; a new handler file gets a field beside these. */
    private void routes() {
        route("/boxcard/channel/home", content::home);
        route("/boxcard/channel/cardgroup", content::deckBuilder);
        route("/boxcard/article/getlist", content::articleList);
        route("/boxcard/article/detail", content::articleDetail);
        route("/apk/article/getlist", content::apkArticleList);
        route("/boxcard/album/list", content::albumList);
        route("/boxcard/tag/list", content::tagList);
        route("/apk/tool/list", content::toolList);
        route("/boxcard/search/article", content::searchArticles);
        route("/boxcard/search/video", content::searchVideos);
        route("/boxcard/card/list", content::cardList);
        route("/boxcard/card/detail", content::cardDetail);
        route("/boxcard/cardgroup/list", content::deckList);
        route("/boxcard/cardgroup/detail", content::deckDetail);
        route("/boxcard/video/classes", content::videoClasses);
        route("/boxcard/video/list", content::videoList);
        route("/boxcard/video/detail", content::videoDetail);
        route("/apk/recgame/getlist", content::gameList);
        route("/apk/report/openapk", content::openApk);
        route("/apk/report/checkupdate", content::checkUpdate);
        route("/apk/report/", content::report);
        route("/box/report/", content::report);
        route("/api/report/", content::report);
        route("/picture/", content::picture);
        route("/download/", content::apk);
        route("/apk/download/qrcode", content::report);
        route("/usercenter/user/createverify", users::createVerify);
        route("/usercenter/user/register", users::register);
        route("/usercenter/user/login", users::login);
        route("/usercenter/user/forget", users::forget);
        route("/usercenter/user/chpassword", users::changePassword);
        route("/apk/oauth/login", users::oauthLogin);
        route("/v1.1/getad", ads::getAd);
        route("/adclick", ads::click);
        route("/track/", ads::track);
        route("/RBI/error", ads::errorReport);
        route("/sspsdk/checkupdate", ads::dexCheck);
        route("/account-sdk/", accountSdk);
    }

    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Keeps what reached a path (a report, feedback, a tracker hit) for tests and the log. */
    synchronized void store(String path, Map<String, String> record) {
        stored.computeIfAbsent(path, k -> new ArrayList<>()).add(record);
    }

    /** How many calls a storing path has kept. */
    public synchronized int count(String path) {
        List<Map<String, String>> list = stored.get(path);
        return list == null ? 0 : list.size();
    }

    /** The last record a storing path kept, or null. */
    public synchronized Map<String, String> last(String path) {
        List<Map<String, String>> list = stored.get(path);
        return list == null || list.isEmpty() ? null : Collections.unmodifiableMap(list.get(list.size() - 1));
    }

    /** The verify code last issued for a phone and a type ("register", "forget"), or null. */
    public String verifyCode(String phone, String type) {
        return users.code(phone, type);
    }

    /** The data file's list of that name. */
    JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The record of a list whose field has that value, or null. */
    JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try (Call call = new Call(this, ex)) {
            Route route = routes.get(call.path);
            for (Map.Entry<String, Route> e : routes.entrySet()) {
                if (route == null && e.getKey().endsWith("/") && call.path.startsWith(e.getKey())) route = e.getValue();
            }
            try {
                if (route == null) {
                    call.send(404, "text/plain", ("no route: " + call.path).getBytes(StandardCharsets.UTF_8));
                } else {
                    route.serve(call);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                call.send(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private JsonObject loadData() throws IOException {
        File file = new File(System.getProperty("standin.data", "stubs/server/data.json"));
        if (!file.exists()) {
            // run from elsewhere: the file beside the compiled classes' project (target/test-classes)
            try {
                File classes = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                file = new File(classes.getParentFile().getParentFile(), "stubs/server/data.json");
            } catch (Exception e) {
                throw new IOException("stubs/server/data.json not found", e);
            }
        }
        try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            return gson.fromJson(in, JsonObject.class);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + s.url());
    }

    /** One request: its path, its query and form parameters, and the answer. */
    public static class Call implements AutoCloseable {
        final StandInServer server;
        final HttpExchange ex;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final byte[] body;
        final boolean form;
        private boolean sent;

        Call(StandInServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.ex = ex;
            path = ex.getRequestURI().getPath();
            body = ex.getRequestBody().readAllBytes();
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            form = type == null || type.startsWith("application/x-www-form-urlencoded");
            if (form) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String query) {
            if (query == null) return;
            for (String pair : query.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
                } catch (IllegalArgumentException | IOException e) {
                    params.put(key, value); // a raw '%' the client did not encode
                }
            }
        }

        String param(String name, String def) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, "").trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** Stores the call's parameters under its path. */
        Map<String, String> store() {
            Map<String, String> record = new LinkedHashMap<>(params);
            if (!form && body.length > 0) record.put("body", new String(body, StandardCharsets.UTF_8));
            server.store(path, record);
            System.out.println("stand-in: " + path + " " + record);
            return record;
        }

        /** Sends an answer; "{server}" in the data stands for this server's URL. */
        void json(Object answer) throws IOException {
            text("application/json", server.gson.toJson(answer));
        }

        void html(String page) throws IOException {
            text("text/html", page);
        }

        void text(String type, String text) throws IOException {
            send(200, type + "; charset=utf-8", text.replace("{server}", server.url()).getBytes(StandardCharsets.UTF_8));
        }

        void send(int status, String type, byte[] bytes) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
            sent = true;
        }

        @Override
        public void close() throws IOException {
            if (!sent) ex.sendResponseHeaders(204, -1);
            ex.close();
        }
    }
}
