/*
 * Stand-in for the app's backend: the drama HTTP API that the app reaches at ValdeRenConstant.getDramaBaseUrl()
 * (config/http services, LoginApi, UserApi, DramaTrackService, AdsStrategyService), and the content service of the
 * short-play SDK's stand-in (PSSDK, pssdk/*), which it points at the same base URL. A JDK HttpServer on
 * 127.0.0.1 that answers every endpoint the app calls from its data file (backend-data.json, beside this file)
 * and from what it has received: guest login decrypts the body with the private key whose public half is in
 * the app's assets/app_config.json and issues a token; the rest answers by token, from the data and from the
 * user's unlocks, collects, reports and tasks. Answers are the app's envelope {code, msg, data}: 200 success,
 * 401 a missing or invalid token, 500 a refused request.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class BackendStandIn {
    /** Where the data file, the private key and the app's config lie, from the project's root. */
    public static final String DIR = "stubs/server/backend/";
    public static final String APP_CONFIG = "src/main/assets/app_config.json";
    public static final String APP_STRATEGY = "src/main/assets/strategy.json";
    private static final String TENANT_ID = "680080";
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static BackendStandIn shared;

    private final HttpServer server;
    private final ExecutorService executor;
    private final JsonObject data;
    private final PrivateKey privateKey;
    private final List<Route> routes = new ArrayList<>();

    // What the app has sent and what follows from it.
    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, List<JsonElement>> received = new HashMap<>();
    private long nextUserId = 10001;

    static final class User {
        long id;
        String name;
        String password;
        String openid;
        final Set<String> unlocked = new LinkedHashSet<>();       // "dramaId/episode"
        final Map<String, Integer> adsUsed = new HashMap<>();      // dramaId -> ad unlocks
        final Set<String> collects = new LinkedHashSet<>();
        final Map<String, JsonObject> watched = new LinkedHashMap<>();
        final Map<String, Integer> tasksStarted = new HashMap<>();
        final Map<String, Integer> tasksDone = new HashMap<>();
        final List<JsonObject> transactions = new ArrayList<>();
        JsonObject membership;
    }

    /** A refused request: answered with this code and message in the envelope. */
    static final class Refused extends Exception {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Raw bytes (images, videos, subtitles, pages) instead of an envelope. */
    static final class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class Call {
        HttpExchange exchange;
        Matcher path;
        Map<String, String> query;
        String body;
        User user;

        String q(String name) {
            return query.get(name);
        }

        JsonObject json() throws Refused {
            try {
                JsonElement e = JsonParser.parseString(body);
                if (e.isJsonObject()) {
                    return e.getAsJsonObject();
                }
            } catch (RuntimeException ignored) {
                // answered below
            }
            throw new Refused(500, "request body is not a JSON object");
        }
    }

    interface Handler {
        Object handle(Call call) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern path;
        final boolean needsToken;
        final Handler handler;

        Route(String method, String path, boolean needsToken, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.needsToken = needsToken;
            this.handler = handler;
        }
    }

    private BackendStandIn(HttpServer running, int port) throws Exception {
        data = JsonParser.parseString(read(DIR + "backend-data.json")).getAsJsonObject();
        String pem = read(DIR + "backend-private-key.pem").replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pem)));
        routes();
        if (running != null) {
            // a stand-in of another class loader of this JVM (another Robolectric sandbox) holds the port: this
            // one takes over its requests
            server = running;
            server.removeContext("/");
            executor = null;
        } else {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            executor = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
        }
        server.createContext("/", this::serve);
    }

    /** Starts the stand-in on the given loopback port (0: a free one). */
    public static BackendStandIn start(int port) {
        try {
            return new BackendStandIn(null, port);
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /**
     * For tests and the start run under Robolectric: the stand-in of this class loader, serving at the loopback
     * port that the app's base-URL setting (assets/app_config.json) names. The JVM's one server on that port is
     * kept in the system properties, which all class loaders share.
     */
    public static synchronized BackendStandIn forApp() {
        if (shared == null) {
            synchronized (System.class) {
                try {
                    HttpServer running = (HttpServer) System.getProperties().get(BackendStandIn.class.getName());
                    shared = new BackendStandIn(running, configuredPort());
                    System.getProperties().put(BackendStandIn.class.getName(), shared.server);
                } catch (Exception e) {
                    throw new IllegalStateException("backend stand-in did not start", e);
                }
            }
        }
        return shared;
    }

    /** The port of the base URL in the app's config file. */
    public static int configuredPort() throws IOException {
        String url = JsonParser.parseString(read(APP_CONFIG)).getAsJsonObject().get("baseUrl").getAsString();
        Matcher m = Pattern.compile(":(\\d+)/?$").matcher(url);
        if (!m.find()) {
            throw new IOException("no port in the base URL " + url);
        }
        return Integer.parseInt(m.group(1));
    }

    /** Runs the stand-in at the port the app's config names, or at the port given, until stopped. */
    public static void main(String[] args) throws Exception {
        BackendStandIn backend = start(args.length > 0 ? Integer.parseInt(args[0]) : configuredPort());
        System.out.println("backend stand-in at " + backend.baseUrl());
        Thread.currentThread().join();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    /** The bodies received at a path (without the leading "/"), oldest first. */
    public synchronized List<JsonElement> received(String path) {
        return new ArrayList<>(received.getOrDefault(path, Collections.emptyList()));
    }

    private static String read(String file) throws IOException {
        return new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------------------------------------
    // dispatch

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath().replaceFirst("^/+", "");
            String method = exchange.getRequestMethod();
            Call call = new Call();
            call.exchange = exchange;
            call.query = query(exchange.getRequestURI().getRawQuery());
            call.body = new String(readAll(exchange), StandardCharsets.UTF_8);
            Object result;
            int code = 200;
            String msg = "success";
            synchronized (this) {
                Route route = null;
                for (Route r : routes) {
                    Matcher m = r.path.matcher(path);
                    if (r.method.equals(method) && m.matches()) {
                        route = r;
                        call.path = m;
                        break;
                    }
                }
                if (route == null) {
                    reply(exchange, 404, "application/json", envelope(404, "no such endpoint: " + method + " " + path, null));
                    return;
                }
                received.computeIfAbsent(path, k -> new ArrayList<>()).add(parsedOrText(call.body, call.query));
                call.user = userOf(exchange);
                if (route.needsToken && call.user == null) {
                    result = null;
                    code = 401;
                    msg = "token is invalid, please login again";
                } else {
                    try {
                        result = route.handler.handle(call);
                    } catch (Refused refused) {
                        result = null;
                        code = refused.code;
                        msg = refused.getMessage();
                    }
                }
            }
            if (result instanceof Raw) {
                reply(exchange, 200, ((Raw) result).type, ((Raw) result).bytes);
            } else {
                reply(exchange, 200, "application/json", envelope(code, msg, result));
            }
        } catch (Exception e) {
            reply(exchange, 500, "application/json", envelope(500, String.valueOf(e), null));
        }
    }

    private static byte[] envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = exchange.getRequestBody().read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                map.put(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static JsonElement parsedOrText(String body, Map<String, String> query) {
        if (body.isEmpty()) {
            return GSON.toJsonTree(query);
        }
        try {
            return JsonParser.parseString(body);
        } catch (RuntimeException e) {
            return GSON.toJsonTree(body);
        }
    }

    private User userOf(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        return sessions.get(auth.substring("Bearer ".length()).trim());
    }

    // ---------------------------------------------------------------------------------------------
    // the endpoints

    private void get(String path, boolean needsToken, Handler handler) {
        routes.add(new Route("GET", path, needsToken, handler));
    }

    private void post(String path, boolean needsToken, Handler handler) {
        routes.add(new Route("POST", path, needsToken, handler));
    }

    private void routes() {
        // accounts
        post("auth/login", false, this::login);
        post("auth/register", false, this::register);
        post("auth/refresh", true, c -> {
            JsonObject bo = decrypt(c);
            requireSameUser(c, bo);
            sessions.values().removeIf(u -> u == c.user);
            return session(c.user);
        });
        post("auth/logout", false, c -> {
            if (c.user != null) {
                sessions.values().removeIf(u -> u == c.user);
            }
            return null;
        });
        post("auth/del", true, c -> {
            JsonObject bo = decrypt(c);
            requireSameUser(c, bo);
            if (!"deleteAccount".equals(str(bo, "action"))) {
                throw new Refused(500, "unknown action");
            }
            sessions.values().removeIf(u -> u == c.user);
            usersByName.remove(c.user.name);
            return null;
        });
        get("system/user/profile", true, c -> {
            JsonObject user = new JsonObject();
            user.addProperty("userId", c.user.id);
            user.addProperty("userName", c.user.name);
            user.addProperty("nickName", "Guest " + c.user.id);
            JsonObject vo = new JsonObject();
            vo.add("user", user);
            return vo;
        });

        // content
        get("playlet/drama/recommend/module", true, c -> {
            Map<String, JsonArray> modules = new LinkedHashMap<>();
            for (JsonObject d : dramas(c.q("language"))) {
                for (JsonElement key : d.getAsJsonArray("modules")) {
                    modules.computeIfAbsent(key.getAsString(), k -> new JsonArray()).add(listVo(d));
                }
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<String, JsonArray> e : modules.entrySet()) {
                JsonObject m = new JsonObject();
                m.addProperty("categoryKey", e.getKey());
                m.add("recommendModules", e.getValue());
                out.add(m);
            }
            return out;
        });
        get("playlet/drama/discovery", true, c -> {
            List<JsonObject> found = dramas(c.q("language"));
            Collections.shuffle(found);
            return listVos(found.subList(0, Math.min(found.size(), intOf(c.q("pageSize"), 10))));
        });
        get("playlet/drama/list", true, c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : dramas(c.q("language"))) {
                if (matches(c.q("title"), str(d, "title")) && (c.q("dramaId") == null || c.q("dramaId").equals(str(d, "dramaId")))
                        && (c.q("categoryId") == null || categoryIds(d).contains(intOf(c.q("categoryId"), -1)))) {
                    found.add(d);
                }
            }
            return page(found, c);
        });
        get("playlet/drama/recommend/list", true, c -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : dramas(c.q("language"))) {
                if (c.q("categoryKey") == null || d.getAsJsonArray("modules").contains(GSON.toJsonTree(c.q("categoryKey")))) {
                    found.add(d);
                }
            }
            return page(found, c);
        });
        get("playlet/drama/([^/]+)/detail", true, c -> detailVo(drama(c.path.group(1))));
        get("playlet/drama/([^/]+)/monetization", true, c -> {
            JsonObject d = drama(c.path.group(1));
            JsonObject vo = new JsonObject();
            vo.add("monetization", lock(d));
            JsonArray unlocked = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("episodes")) {
                int number = e.getAsJsonObject().get("number").getAsInt();
                if (c.user.unlocked.contains(str(d, "dramaId") + "/" + number)) {
                    unlocked.add(String.valueOf(number));
                }
            }
            vo.add("unlockedEpisodeIds", unlocked);
            vo.addProperty("vip", isVip(c.user));
            return vo;
        });
        get("playlet/drama/pat/([^/]+)", true, c -> {
            String vid = c.path.group(1);
            episodeByFileId(vid);
            JsonObject vo = new JsonObject();
            vo.addProperty("token", Base64.getUrlEncoder().withoutPadding()
                    .encodeToString((vid + ":" + c.user.id + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8)));
            return vo;
        });
        get("drama/unlock/info", true, c -> {
            JsonObject d = drama(c.q("dramaId"));
            episode(d, intOf(c.q("episodeNumber"), -1));
            JsonObject vo = new JsonObject();
            vo.addProperty("adUsedCount", c.user.adsUsed.getOrDefault(str(d, "dramaId"), 0));
            return vo;
        });
        post("drama/unlock/ad", true, c -> {
            JsonObject bo = c.json();
            JsonObject d = drama(str(bo, "dramaId"));
            int number = bo.has("episodeNumber") ? bo.get("episodeNumber").getAsInt() : -1;
            episode(d, number);
            JsonObject lock = lock(d);
            if ("3".equals(str(lock, "paymentType")) || !lock.get("adUnlockEnabled").getAsBoolean()) {
                throw new Refused(500, "this drama is not unlocked by ads");
            }
            if (number < lock.get("lockStartIndex").getAsInt() || number <= lock.get("defaultFreeEpisodes").getAsInt()) {
                throw new Refused(500, "episode " + number + " is free");
            }
            c.user.unlocked.add(str(d, "dramaId") + "/" + number);
            c.user.adsUsed.merge(str(d, "dramaId"), 1, Integer::sum);
            return "unlocked";
        });
        post("dramas/collect/collect", true, c -> {
            JsonObject bo = c.json();
            c.user.collects.add(str(drama(str(bo, "dramaId")), "dramaId"));
            return "collected";
        });
        post("playlet/watched/drama", true, c -> {
            JsonObject bo = c.json();
            c.user.watched.put(str(drama(str(bo, "dramaId")), "dramaId"), bo);
            return "recorded";
        });

        // the short-play SDK's content service (its stand-in PSSDK): the data's dramas as ShortPlay JSON, without the
        // envelope; lists are {hasMore, list}, paged from 1, newest first
        get("pssdk/feed", false, c -> {
            Set<Integer> wanted = new LinkedHashSet<>();
            for (String id : (c.q("categoryIds") == null ? "" : c.q("categoryIds")).split(",")) {
                if (!id.isEmpty()) {
                    wanted.add(intOf(id, -1));
                }
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : dramas(c.q("lang"))) {
                Set<Integer> ids = categoryIds(d);
                ids.retainAll(wanted);
                if (wanted.isEmpty() || !ids.isEmpty()) {
                    found.add(d);
                }
            }
            return shortPlayPage(found, c);
        });
        get("pssdk/search", false, c -> {
            String q = c.q("q") == null ? "" : c.q("q");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : dramas(c.q("lang"))) {
                String title = str(d, "title");
                if (q.equals(str(d, "dramaId")) || ("true".equals(c.q("fuzzy")) ? matches(q, title) : title.equalsIgnoreCase(q))) {
                    found.add(d);
                }
            }
            return shortPlayPage(found, c);
        });
        get("pssdk/detail", false, c -> new Raw("application/json", GSON.toJson(shortPlay(drama(c.q("id")))).getBytes(StandardCharsets.UTF_8)));

        // media the data points at: posters, videos, subtitles, task pages, icons
        get("media/poster/([^/]+)\\.png", false, c -> new Raw("image/png", png(str(drama(c.path.group(1)), "posterColor"))));
        get("media/icon/([^/]+)\\.png", false, c -> new Raw("image/png", png("#607D8B")));
        get("media/video/([^/]+)/([^/]+)\\.mp4", false, c -> {
            episodeByFileId(c.path.group(1));
            byte[] bytes = new byte[4096];
            byte[] seed = (c.path.group(1) + "/" + c.path.group(2)).getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (seed[i % seed.length] ^ i);
            }
            return new Raw("video/mp4", bytes);
        });
        get("media/subtitle/([^/]+)\\.srt", false, c -> {
            JsonObject[] found = episodeByFileId(c.path.group(1));
            // Every subtitle file holds just two fixed cues, the drama's title from 1 to 4 seconds
            // and the episode number from 5 to 8 seconds, whatever the episode's length.
            String text = "1\n00:00:01,000 --> 00:00:04,000\n" + str(found[0], "title") + "\n\n2\n00:00:05,000 --> 00:00:08,000\nEpisode "
                    + found[1].get("number").getAsInt() + "\n";
            return new Raw("text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        });
        get("media/task/([^/]+)\\.html", false, c -> new Raw("text/html; charset=utf-8",
                ("<html><body><h1>Task " + c.path.group(1) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));

        // settings, support and attribution
        post("app/update/check", false, c -> {
            JsonObject bo = c.json();
            int latest = data.get("latestVersionCode").getAsInt();
            JsonObject vo = new JsonObject();
            vo.addProperty("hasUpdate", bo.has("versionCode") && bo.get("versionCode").getAsInt() < latest);
            vo.addProperty("latestVersionCode", latest);
            return vo;
        });
        get("system/dict/data/type/([^/]+)", false, c -> {
            JsonElement list = data.getAsJsonObject("dict").get(c.path.group(1));
            return list == null ? new JsonArray() : list;
        });
        post("ops/chat", false, c -> {
            JsonElement list = data.getAsJsonObject("opsChat").get(str(c.json(), "sceneCode"));
            return list == null ? new JsonArray() : absolute(list.deepCopy(), "iconUrl");
        });
        post("system/user/feedback", true, c -> {
            JsonObject bo = c.json();
            if (str(bo, "content") == null || str(bo, "content").trim().isEmpty()) {
                throw new Refused(500, "feedback content is empty");
            }
            JsonObject vo = bo.deepCopy();
            vo.addProperty("feedbackId", received.get("system/user/feedback").size());
            vo.addProperty("userId", c.user.id);
            return vo;
        });
        get("attr/deeplink", false, c -> null);
        post("attr/bind", true, c -> {
            JsonObject bo = c.json();
            if (bo.get("userId").getAsLong() != c.user.id) {
                throw new Refused(500, "userId does not match the token");
            }
            return "bound";
        });
        post("attr/device", false, c -> {
            JsonObject bo = c.json();
            JsonObject vo = new JsonObject();
            vo.addProperty("deviceId", str(bo, "deviceId"));
            vo.addProperty("registered", true);
            return vo;
        });
        post("attr/event", false, c -> c.json().getAsJsonArray("events").size() + " events");
        post("system/events", false, c -> "recorded");
        post("track/event/add", false, c -> "recorded");
        get("dramas/configs/effective", false, c -> data.get("configEffective"));
        get("drama/error", false, c -> {
            throw new Refused(500, "drama error");
        });

        // ads
        post("ads/strategy", false, c -> adsStrategy());
        post("ads/strategy/user", false, c -> "recorded");

        // H5 tasks
        post("coin/task/ff/task/get", true, c -> {
            JsonObject bo = c.json();
            requireSameUserId(c, bo);
            JsonElement tasks = data.getAsJsonObject("ffTasks").get(str(bo, "taskGroup"));
            JsonArray out = new JsonArray();
            if (tasks != null) {
                for (JsonElement t : tasks.getAsJsonArray()) {
                    JsonObject task = absolute(t.deepCopy(), "taskOpenUrl").getAsJsonObject();
                    task.addProperty("taskCompleteCount", c.user.tasksDone.getOrDefault(str(task, "taskId"), 0));
                    out.add(task);
                }
            }
            return out;
        });
        post("coin/task/ff/task/start", true, c -> {
            JsonObject bo = c.json();
            requireSameUserId(c, bo);
            task(str(bo, "taskId"));
            c.user.tasksStarted.merge(str(bo, "taskId"), 1, Integer::sum);
            return "started";
        });
        post("coin/task/ff/task/edit", true, c -> {
            JsonObject bo = c.json();
            requireSameUserId(c, bo);
            String taskId = str(bo, "taskId");
            JsonObject task = task(taskId);
            int done = c.user.tasksDone.getOrDefault(taskId, 0);
            if (c.user.tasksStarted.getOrDefault(taskId, 0) <= done) {
                throw new Refused(500, "task " + taskId + " was not started");
            }
            if (done >= task.get("taskCount").getAsInt()) {
                throw new Refused(500, "task " + taskId + " is already complete");
            }
            c.user.tasksDone.put(taskId, done + 1);
            JsonObject vo = new JsonObject();
            vo.addProperty("taskId", taskId);
            vo.addProperty("taskCompleteCount", done + 1);
            return vo;
        });

        // coins and memberships
        get("api/coin/memberships/plans", false, c -> data.get("membershipPlans"));
        post("api/coin/memberships/currentStatus", true, c -> {
            c.user.membership = c.json();
            return "recorded";
        });
        post("pay/google/verify", true, c -> {
            JsonObject bo = c.json();
            // The purchase is checked only this far: the product id must be one of the data's
            // membership plans and the token must not be empty. The purchase is not verified with
            // Google Play, and nothing is granted to the user; the answer is the request echoed
            // back with state RECORDED.
            if (plan(str(bo, "productId")) == null || str(bo, "purchaseToken") == null || str(bo, "purchaseToken").isEmpty()) {
                throw new Refused(500, "unknown product or empty purchase token");
            }
            JsonObject vo = bo.deepCopy();
            vo.addProperty("state", "RECORDED");
            return vo;
        });
        get("coin/redemption/items", true, c -> data.get("redemptionItems"));
        get("coin/assets/transactions", true, c -> {
            List<JsonObject> rows = new ArrayList<>(c.user.transactions);
            Collections.reverse(rows);
            int size = intOf(c.q("pageSize"), 10);
            int from = Math.min(rows.size(), (intOf(c.q("pageNum"), 1) - 1) * size);
            JsonObject vo = new JsonObject();
            vo.addProperty("total", rows.size());
            vo.add("rows", GSON.toJsonTree(rows.subList(from, Math.min(rows.size(), from + size))));
            return vo;
        });
        post("coin/redemption/items/([^/]+)/redeem", true, c -> {
            String itemId = c.path.group(1);
            for (JsonElement e : data.getAsJsonArray("redemptionItems")) {
                if (e.getAsJsonObject().get("itemId").getAsString().equals(itemId)) {
                    JsonObject t = c.json();
                    t.addProperty("itemId", itemId);
                    t.addProperty("name", str(e.getAsJsonObject(), "name"));
                    c.user.transactions.add(t);
                    return "redeemed";
                }
            }
            throw new Refused(500, "no item " + itemId);
        });
    }

    // ---------------------------------------------------------------------------------------------
    // accounts

    /** The login body: AES under a key that comes RSA-encrypted in encrypt-key, sent as a JSON string. */
    private JsonObject decrypt(Call c) throws Refused {
        try {
            String encryptKey = c.exchange.getRequestHeaders().getFirst("encrypt-key");
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(encryptKey));
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
            String cipherText = JsonParser.parseString(c.body).getAsString();
            String json = new String(aes.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (Exception e) {
            throw new Refused(500, "cannot decrypt the request");
        }
    }

    private Object login(Call c) throws Refused {
        JsonObject bo = decrypt(c);
        if (!TENANT_ID.equals(str(bo, "tenantId"))) {
            throw new Refused(500, "unknown tenant");
        }
        if (!"password".equals(str(bo, "grantType"))) {
            throw new Refused(500, "unsupported grant type");
        }
        String name = str(bo, "username");
        String password = str(bo, "password");
        if (name == null || name.isEmpty()) {
            throw new Refused(500, "username is empty");
        }
        User user = usersByName.get(name);
        if (user == null && name.equals(password)) {
            // the device's guest user: its name and password are both the device id
            user = newUser(name, password);
        }
        if (user == null) {
            throw new Refused(500, "user does not exist");
        }
        if (!user.password.equals(password)) {
            throw new Refused(500, "wrong password");
        }
        return session(user);
    }

    private Object register(Call c) throws Refused {
        JsonObject bo = decrypt(c);
        String name = str(bo, "username");
        if (name == null || name.isEmpty() || str(bo, "password") == null) {
            throw new Refused(500, "username or password is empty");
        }
        if (usersByName.containsKey(name)) {
            throw new Refused(500, "user " + name + " already exists");
        }
        newUser(name, str(bo, "password"));
        return null;
    }

    private User newUser(String name, String password) {
        User user = new User();
        user.id = nextUserId++;
        user.name = name;
        user.password = password;
        user.openid = "guest-" + user.id;
        usersByName.put(name, user);
        return user;
    }

    private JsonObject session(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        JsonObject vo = new JsonObject();
        vo.addProperty("accessToken", token);
        vo.addProperty("openid", user.openid);
        return vo;
    }

    private static void requireSameUser(Call c, JsonObject bo) throws Refused {
        if (!bo.has("userId") || bo.get("userId").isJsonNull() || bo.get("userId").getAsLong() != c.user.id) {
            throw new Refused(500, "userId does not match the token");
        }
    }

    private static void requireSameUserId(Call c, JsonObject bo) throws Refused {
        if (!String.valueOf(c.user.id).equals(str(bo, "userId"))) {
            throw new Refused(500, "userId does not match the token");
        }
    }

    private boolean isVip(User user) {
        return user.membership != null && "Y".equals(str(user.membership, "vipStatus"))
                && user.membership.has("expireTime") && user.membership.get("expireTime").getAsLong() > System.currentTimeMillis();
    }

    // ---------------------------------------------------------------------------------------------
    // the data

    private List<JsonObject> dramas(String language) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("dramas")) {
            JsonObject d = e.getAsJsonObject();
            if (language == null || language.isEmpty() || language.equalsIgnoreCase(str(d, "language"))) {
                out.add(d);
            }
        }
        return out;
    }

    private JsonObject drama(String dramaId) throws Refused {
        for (JsonObject d : dramas(null)) {
            if (str(d, "dramaId").equals(dramaId)) {
                return d;
            }
        }
        throw new Refused(500, "no drama " + dramaId);
    }

    private static JsonObject episode(JsonObject drama, int number) throws Refused {
        for (JsonElement e : drama.getAsJsonArray("episodes")) {
            if (e.getAsJsonObject().get("number").getAsInt() == number) {
                return e.getAsJsonObject();
            }
        }
        throw new Refused(500, "drama " + str(drama, "dramaId") + " has no episode " + number);
    }

    /** The drama and the episode of a VOD file id. */
    private JsonObject[] episodeByFileId(String fileId) throws Refused {
        for (JsonObject d : dramas(null)) {
            for (JsonElement e : d.getAsJsonArray("episodes")) {
                if (str(e.getAsJsonObject(), "fileId").equals(fileId)) {
                    return new JsonObject[]{d, e.getAsJsonObject()};
                }
            }
        }
        throw new Refused(500, "no video " + fileId);
    }

    private JsonObject lock(JsonObject drama) {
        return data.getAsJsonObject("locks").getAsJsonObject(str(drama, "lock")).deepCopy();
    }

    private JsonObject task(String taskId) throws Refused {
        for (Map.Entry<String, JsonElement> group : data.getAsJsonObject("ffTasks").entrySet()) {
            for (JsonElement t : group.getValue().getAsJsonArray()) {
                if (str(t.getAsJsonObject(), "taskId").equals(taskId)) {
                    return t.getAsJsonObject();
                }
            }
        }
        throw new Refused(500, "no task " + taskId);
    }

    private JsonObject plan(String productId) {
        for (JsonElement p : data.getAsJsonArray("membershipPlans")) {
            if (str(p.getAsJsonObject(), "productId").equals(productId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private Set<Integer> categoryIds(JsonObject drama) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement c : drama.getAsJsonArray("categories")) {
            JsonElement id = data.getAsJsonObject("categories").get(c.getAsString());
            if (id != null) {
                ids.add(id.getAsInt());
            }
        }
        return ids;
    }

    /** The strategy the app ships (its assets/strategy.json) where there is one, else the data file's. */
    private JsonElement adsStrategy() throws IOException {
        if (new File(APP_STRATEGY).isFile()) {
            return JsonParser.parseString(read(APP_STRATEGY)).getAsJsonObject().get("data");
        }
        return data.get("adsStrategy");
    }

    private JsonObject listVo(JsonObject d) {
        JsonObject vo = new JsonObject();
        vo.addProperty("dramaId", str(d, "dramaId"));
        vo.addProperty("title", str(d, "title"));
        vo.addProperty("totalEpisodes", d.getAsJsonArray("episodes").size());
        vo.addProperty("description", str(d, "description"));
        vo.addProperty("posterImg", "media/poster/" + str(d, "dramaId") + ".png");
        vo.addProperty("posterImgUrl", baseUrl() + "media/poster/" + str(d, "dramaId") + ".png");
        vo.add("categoryNames", d.get("categories").deepCopy());
        vo.addProperty("sourceProvider", str(d, "sourceProvider"));
        vo.addProperty("publishedAt", str(d, "publishedAt"));
        return vo;
    }

    private JsonArray listVos(List<JsonObject> dramas) {
        JsonArray out = new JsonArray();
        for (JsonObject d : dramas) {
            out.add(listVo(d));
        }
        return out;
    }

    /** One page, ordered by publishedAt (isAsc "asc" or "desc", default desc), pages from 1. */
    private JsonArray page(List<JsonObject> found, Call c) {
        Comparator<JsonObject> byDate = Comparator.comparing(d -> str(d, "publishedAt"));
        found.sort("asc".equalsIgnoreCase(c.q("isAsc")) ? byDate : byDate.reversed());
        int size = Math.max(1, intOf(c.q("pageSize"), 10));
        int from = Math.min(found.size(), (Math.max(1, intOf(c.q("pageNum"), 1)) - 1) * size);
        return listVos(found.subList(from, Math.min(found.size(), from + size)));
    }

    /** A drama as the short-play SDK sees it: ShortPlay with its categories (id, name) and episodes (index). */
    private JsonObject shortPlay(JsonObject d) {
        JsonObject sp = new JsonObject();
        sp.addProperty("id", Long.parseLong(str(d, "dramaId")));
        sp.addProperty("title", str(d, "title"));
        sp.addProperty("total", d.getAsJsonArray("episodes").size());
        sp.addProperty("desc", str(d, "description"));
        sp.addProperty("coverImage", baseUrl() + "media/poster/" + str(d, "dramaId") + ".png");
        JsonArray categories = new JsonArray();
        for (JsonElement name : d.getAsJsonArray("categories")) {
            JsonObject category = new JsonObject();
            JsonElement id = data.getAsJsonObject("categories").get(name.getAsString());
            category.addProperty("id", id == null ? 0 : id.getAsInt());
            category.addProperty("name", name.getAsString());
            categories.add(category);
        }
        sp.add("categories", categories);
        JsonArray episodes = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("episodes")) {
            JsonObject episode = new JsonObject();
            episode.addProperty("index", e.getAsJsonObject().get("number").getAsInt());
            episode.addProperty("vid", str(e.getAsJsonObject(), "fileId"));
            episodes.add(episode);
        }
        sp.add("episodes", episodes);
        return sp;
    }

    private Raw shortPlayPage(List<JsonObject> found, Call c) {
        found.sort(Comparator.comparing((JsonObject d) -> str(d, "publishedAt")).reversed());
        int size = Math.max(1, intOf(c.q("size"), 20));
        int from = Math.min(found.size(), (Math.max(1, intOf(c.q("page"), 1)) - 1) * size);
        int to = Math.min(found.size(), from + size);
        JsonArray list = new JsonArray();
        for (JsonObject d : found.subList(from, to)) {
            list.add(shortPlay(d));
        }
        JsonObject page = new JsonObject();
        page.addProperty("hasMore", to < found.size());
        page.add("list", list);
        return new Raw("application/json", GSON.toJson(page).getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject detailVo(JsonObject d) {
        JsonObject vo = new JsonObject();
        vo.addProperty("dramaId", str(d, "dramaId"));
        vo.addProperty("title", str(d, "title"));
        vo.addProperty("posterImg", "media/poster/" + str(d, "dramaId") + ".png");
        vo.addProperty("posterImgUrl", baseUrl() + "media/poster/" + str(d, "dramaId") + ".png");
        vo.addProperty("subtitleStyle", str(data, "subtitleStyle"));
        JsonArray episodes = new JsonArray();
        for (JsonElement e : d.getAsJsonArray("episodes")) {
            String fileId = str(e.getAsJsonObject(), "fileId");
            JsonObject ep = new JsonObject();
            ep.addProperty("id", str(d, "dramaId") + String.format(Locale.ROOT, "%03d", e.getAsJsonObject().get("number").getAsInt()));
            ep.addProperty("episodeNumber", e.getAsJsonObject().get("number").getAsInt());
            ep.addProperty("episodeType", 1);
            ep.addProperty("fileId", fileId);
            JsonArray videos = new JsonArray();
            int i = 0;
            for (JsonElement res : data.getAsJsonArray("resolutions")) {
                JsonObject v = new JsonObject();
                v.addProperty("id", ep.get("id").getAsString() + (++i));
                v.addProperty("resolution", res.getAsString());
                v.addProperty("url", baseUrl() + "media/video/" + fileId + "/" + res.getAsString() + ".mp4");
                videos.add(v);
            }
            ep.add("videos", videos);
            JsonArray tracks = new JsonArray();
            JsonObject track = new JsonObject();
            track.addProperty("label", baseUrl() + "media/subtitle/" + fileId + ".srt");
            tracks.add(track);
            ep.add("subtitleTracks", tracks);
            episodes.add(ep);
        }
        vo.addProperty("totalEpisodes", episodes.size());
        vo.add("episodes", episodes);
        return vo;
    }

    /** Makes the stand-in's own relative links in a list of objects absolute. */
    private JsonElement absolute(JsonElement list, String field) {
        for (JsonElement e : list.isJsonArray() ? list.getAsJsonArray() : singleton(list)) {
            JsonObject o = e.getAsJsonObject();
            String v = str(o, field);
            if (v != null && v.startsWith("media/")) {
                o.addProperty(field, baseUrl() + v);
            }
        }
        return list;
    }

    private static JsonArray singleton(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static boolean matches(String wanted, String title) {
        return wanted == null || wanted.isEmpty() || title.toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intOf(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A small plain poster in the drama's colour. */
    private static byte[] png(String color) throws IOException {
        // Posters are a single flat colour, 60 by 80 pixels, taken from the drama's posterColor in
        // the data file and drawn fresh on each request.
        BufferedImage image = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
