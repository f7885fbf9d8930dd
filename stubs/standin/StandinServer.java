// Stand-in backend for the app: a small HTTP server on 127.0.0.1 (com.sun.net.httpserver + Gson) answering the
// app's endpoints from an in-memory store. Port: system property "standin.port", else env STANDIN_PORT, else 8089
// (0 picks a free port, for tests). Tests start it in-process with start()/stop(); main() runs it alone.
//
// Every app endpoint lives at /api/<apiurl key>, accepts GET and POST alike, reads the query string merged with a
// JSON (or multipart) body, and answers HTTP 200 with the envelope {code, message, data}; code 200 is success, 301
// means the Token header names no live session. GET /config returns the remote config (ApiUrlAndroidBeanBean JSON)
// with absolute URLs on this server for every key. Uploads are served back under /files/. /_test/* and /_admin/*
// are for tests only. Endpoints are added to the route table with route(key, auth, handler).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandinServer {
    public static final int DEFAULT_PORT = 8089;

    /** Every endpoint key of the app's remote config (Apiurl), in the order of its areas. */
    static final String[] API_KEYS = {
        "verify_code", "mobile_login", "third_login", "third_login_bind_mobile", "im_uesr_sig", "login_out",
        "user_detail", "user_update", "update_mobile", "bind_third_account", "third_unbind", "upload_file",
        "file_multi_upload", "feedback", "report", "dic", "like_category", "app_exception",
        "get_unread_system_message", "system_message_list", "read_system_message", "del_system_message",
        "interact_list", "friend_trends_list", "get_msg_setting", "save_msg_setting",
        "family_member", "family_member_add", "family_member_update", "family_member_del",
        "invoice_list", "invoice_save", "set_default_invoice", "get_browsing_history", "del_browsing_history",
        "get_ad", "hot_search_keyword", "recommend_category", "recommend_product", "product_list",
        "search_product_list", "product_detail", "product_info_image", "product_trip", "product_description",
        "product_travel_plan", "product_comment", "product_comment_list",
        "product_price", "get_travel_data", "order_data_validate", "get_travel_data_next_step", "buy_order",
        "order_info", "payment_center_order", "get_only_car_calendar", "get_only_car_data",
        "get_only_car_order_data_validate", "get_rental_car_calendar", "get_rental_car_order_data_validate",
        "my_order_index", "my_order_detail", "my_order_del", "order_refund", "consultation",
        "shop_waiter", "shop_waiter_detail", "shop_waiter_comment", "shop_waiter_comment_list",
        "shop_waiter_calendar", "shop_waiter_confirm_order", "shop_waiter_buy_order",
        "get_recommend_ad", "mall_store", "mall_store_detail", "member_vip_index", "payment_center_service_vip",
        "search_user", "score_red_packet_index", "score_red_packet_send", "score_red_packet_receive",
        "score_red_packet_detail",
        "community_post_list", "community_post_detail", "community_post_info", "community_post_create",
        "community_post_update", "community_set_background", "community_like", "community_collect",
        "community_follow", "community_top", "community_comment_list", "community_comment_add",
        "community_search_words",
        "car_index", "car_address_list", "car_address_all", "car_address_search",
        "dz_detail", "dz_apply", "dz_save", "dz_list", "dz_delete",
    };

    /** The H5 page keys of the remote config (Weburl), served from /h5/<key>. */
    static final String[] WEB_KEYS = {
        "service_agreement_url", "privacy_agreement_url", "product_introduction_url", "personal_introduction_url",
        "third_party_url", "invoice_applicate_url", "detail_url", "invoice_records_url", "log_off_url",
        "my_comment_url", "my_code_url", "gift_wait_url", "station_detail_url", "order_evaluation_url",
        "refund_request_url", "refund_view_url", "check_outPrice_url", "return_order_url", "help_url",
        "first_agreement_url", "community_post_url", "integral_url", "mall_orderlist_url",
        "platform_announcement_url", "mall_url", "rent_car_list_url", "rent_order_list_url",
    };

    public interface Handler {
        Object handle(Req req) throws ApiError;
    }

    /** A handler result with its own success message. */
    public record Reply(Object data, String message) {}

    /** A page of a list, cut by the request's Page (from 1) and PageSize; data is {List, Total, ...extra}. */
    public record Page(List<?> items, int total, boolean hasNext, Map<String, Object> extra) {
        public static Page of(List<?> all, Req req) throws ApiError {
            int page = Math.max(1, req.intParam("Page", 1));
            int size = Math.max(1, req.intParam("PageSize", 50));
            int from = Math.min(all.size(), (page - 1) * size);
            int to = Math.min(all.size(), from + size);
            return new Page(all.subList(from, to), all.size(), to < all.size(), new LinkedHashMap<>());
        }
    }

    private record Route(boolean auth, Handler handler) {}

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Store STORE = new Store();
    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;

    static {
        AccountRoutes.register();
        ContentRoutes.register();
        UserCenterRoutes.register();
        BookingRoutes.register();
        CarBookingRoutes.register();
        OrderRoutes.register();
        CarRoutes.register();
        StoreRoutes.register();
        LeaderRoutes.register();
        DzRoutes.register();
        CommunityRoutes.register();
        ImRoutes.register();
        ProductRoutes.register();
        MyRoutes.register();
    }

    private StandinServer() {}

    /** Registers the app endpoint named by its config key; auth routes answer 301 without a live Token. */
    public static void route(String key, boolean auth, Handler handler) {
        ROUTES.put(key, new Route(auth, handler));
    }

    public static Store store() {
        return STORE;
    }

    /** Starts the server once (later calls return the running one) and returns its base URL, ending in "/". */
    public static synchronized String start() throws IOException {
        if (server != null) return baseUrl;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", configuredPort()), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", StandinServer::serve);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
        executor = null;
        baseUrl = null;
    }

    public static synchronized String baseUrl() {
        return baseUrl;
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Stand-in backend on " + start() + " (config: " + baseUrl + "config)");
        Thread.currentThread().join();
    }

    private static int configuredPort() {
        String port = System.getProperty("standin.port");
        if (port == null || port.isBlank()) port = System.getenv("STANDIN_PORT");
        return port == null || port.isBlank() ? DEFAULT_PORT : Integer.parseInt(port.trim());
    }

    private static void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            try {
                if (path.equals("/config")) {
                    sendJson(ex, 200, config());
                } else if (path.startsWith("/files/")) {
                    sendFile(ex, path.substring("/files/".length()));
                } else {
                    Req req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                            ex.getRequestHeaders(), body, GSON);
                    req.user = STORE.userByToken(req.header("Token"));
                    if (path.startsWith("/api/")) {
                        Route route = ROUTES.get(path.substring("/api/".length()));
                        if (route == null) {
                            sendJson(ex, 404, envelope(404, "接口不存在: " + path, null, false));
                        } else if (route.auth() && req.user == null) {
                            sendJson(ex, 200, envelope(ApiError.LOGIN_EXPIRED, "登录已过期,请重新登录", null, false));
                        } else {
                            sendResult(ex, route.handler().handle(req));
                        }
                    } else if (path.startsWith("/h5/")) {
                        WebRoutes.page(ex, path.substring("/h5/".length()), req);
                    } else if (path.startsWith("/_test/") || path.startsWith("/_admin/")) {
                        sendResult(ex, testCall(path, req));
                    } else {
                        sendJson(ex, 404, envelope(404, "Not found: " + path, null, false));
                    }
                }
            } catch (ApiError e) {
                sendJson(ex, 200, envelope(e.code, e.getMessage(), e.data, false));
            } catch (RuntimeException e) {
                sendJson(ex, 500, envelope(500, "服务器内部错误: " + e, null, false));
            }
        }
    }

    private static void sendResult(HttpExchange ex, Object result) throws IOException {
        if (result instanceof Reply r) {
            sendJson(ex, 200, envelope(200, r.message(), r.data(), false));
        } else if (result instanceof Page p) {
            Map<String, Object> data = new LinkedHashMap<>(p.extra());
            data.put("List", p.items());
            data.put("Total", p.total());
            sendJson(ex, 200, envelope(200, "success", data, p.hasNext()));
        } else {
            sendJson(ex, 200, envelope(200, "success", result, false));
        }
    }

    static Map<String, Object> envelope(int code, String message, Object data, boolean hasNextPage) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (data != null) m.put("data", data);
        if (hasNextPage) m.put("hasNextPage", true);
        return m;
    }

    private static Map<String, Object> config() {
        Map<String, Object> apiurl = new LinkedHashMap<>();
        for (String key : API_KEYS) apiurl.put(key, baseUrl + "api/" + key);
        Map<String, Object> weburl = new LinkedHashMap<>();
        weburl.put("maindomain", baseUrl);
        weburl.put("domain", baseUrl);
        for (String key : WEB_KEYS) weburl.put(key, baseUrl + "h5/" + key);
        Map<String, Object> apk = new LinkedHashMap<>();
        apk.put("version", "1.0");
        apk.put("versioncode", 1);
        apk.put("downloadurl", baseUrl + "files/app.apk");
        apk.put("newversiondes", "");
        apk.put("checkupdate", "0");
        apk.put("checkupdatename", "");
        apk.putAll(STORE.apkmessage());
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("apiurl", apiurl);
        config.put("weburl", weburl);
        config.put("apkmessage", apk);
        config.put("files", Map.of("startimg", baseUrl + "files/startimg.png"));
        return Map.of("config", config);
    }

    /** The public URL of a stored file. */
    static String fileUrl(String name) {
        return baseUrl + "files/" + name;
    }

    private static Object testCall(String path, Req req) throws ApiError {
        String[] parts = path.split("/");
        switch (path) {
            case "/_admin/reset" -> {
                STORE.reset();
                return null;
            }
            case "/_admin/seed" -> {
                seed(req);
                return null;
            }
            case "/_test/token/expire" -> {
                if (!STORE.expireToken(req.required("Token", "缺少 Token"))) throw ApiError.bad("Token 不存在");
                return null;
            }
            case "/_test/crashes" -> {
                return Page.of(STORE.crashReports(), req);
            }
            default -> {
                if (parts.length == 5 && parts[2].equals("orders") && parts[4].equals("paid")) return OrderRoutes.markPaid(parts[3]);
                if (parts.length >= 4 && parts[2].equals("sms")) {
                    String mobile = parts[3];
                    if (parts.length == 5 && parts[4].equals("expire")) {
                        STORE.expireSmsCode(mobile);
                        return null;
                    }
                    Store.SmsCode code = STORE.smsCode(mobile);
                    if (code == null) throw ApiError.bad("没有发给 " + mobile + " 的验证码");
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("Mobile", mobile);
                    m.put("Code", code.code());
                    m.put("ExpiresAt", code.expiresAt());
                    return m;
                }
                throw new ApiError(404, "Not found: " + path);
            }
        }
    }

    /**
     * Seeds data a tester needs: "Users" (rows with Mobile plus any of NickName, Photo, Gender, Birthday,
     * PersonalStatus, PersonalLike, Integral), "Apkmessage" (fields of the config's apkmessage) and any other
     * key as a table of rows for the routes that read it (e.g. "LikeCategories": [{Id, Name}]).
     */
    private static void seed(Req req) throws ApiError {
        for (Map.Entry<String, Object> e : req.params.entrySet()) {
            Object value = e.getValue();
            if (e.getKey().equals("Apkmessage") && value instanceof Map<?, ?> m) {
                STORE.seedApkmessage(GSON.fromJson(GSON.toJson(m), new TypeToken<Map<String, Object>>() {}.getType()));
            } else if (value instanceof List<?> rows) {
                List<Map<String, Object>> list = GSON.fromJson(GSON.toJson(rows),
                        new TypeToken<List<Map<String, Object>>>() {}.getType());
                if (e.getKey().equals("Users")) {
                    for (Map<String, Object> row : list) AccountRoutes.seedUser(row);
                } else {
                    STORE.seedTable(e.getKey(), list);
                }
            } else {
                throw ApiError.bad("seed: " + e.getKey() + " 应为数组");
            }
        }
    }

    private static void sendFile(HttpExchange ex, String name) throws IOException {
        Store.StoredFile file = STORE.file(name);
        if (file == null) {
            sendJson(ex, 404, envelope(404, "文件不存在", null, false));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", file.contentType());
        ex.sendResponseHeaders(200, file.data().length == 0 ? -1 : file.data().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(file.data());
        }
    }

    private static void sendJson(HttpExchange ex, int status, Object value) throws IOException {
        byte[] bytes = GSON.toJson(value).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
