// Stand-in backend (stubs/standin): the app's H5 pages, one plain page per weburl key at /h5/<key>. A page shows
// its key, its query parameters and the signed-in user named by the Token cookie the app sets on weburl.domain,
// and the other cookies the app sets there (TopHeight, Lat, Lng). Unknown keys answer 404.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

final class WebRoutes {
    private WebRoutes() {}

    /** Answers GET /h5/<key>. */
    static void page(HttpExchange ex, String key, Req req) throws IOException {
        if (!Arrays.asList(StandinServer.WEB_KEYS).contains(key)) {
            send(ex, 404, "<html><head><title>404</title></head><body>页面不存在: " + escape(key) + "</body></html>");
            return;
        }
        Map<String, String> cookies = cookies(req.header("Cookie"));
        Store.User user = StandinServer.store().userByToken(cookies.get("Token"));
        StringBuilder html = new StringBuilder()
                .append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(escape(key))
                .append("</title></head><body style=\"padding-top:").append(escape(cookies.getOrDefault("TopHeight", "0")))
                .append("px\"><h1>").append(escape(key)).append("</h1>")
                .append("<p id=\"user\">").append(user == null ? "未登录" : "已登录：" + escape(user.nickName)).append("</p>");
        if (cookies.containsKey("Lat") && cookies.containsKey("Lng")) {
            html.append("<p id=\"position\">").append(escape(cookies.get("Lat"))).append(',')
                    .append(escape(cookies.get("Lng"))).append("</p>");
        }
        html.append("<ul>");
        for (Map.Entry<String, Object> p : req.params.entrySet()) {
            html.append("<li>").append(escape(p.getKey())).append(" = ").append(escape(String.valueOf(p.getValue())))
                    .append("</li>");
        }
        html.append("</ul></body></html>");
        send(ex, 200, html.toString());
    }

    private static Map<String, String> cookies(String header) {
        Map<String, String> map = new LinkedHashMap<>();
        if (header == null) return map;
        for (String part : header.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0) map.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
        }
        return map;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange ex, int status, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
