// Stand-in backend (stubs/standin): one request, with the query string and the JSON or multipart body merged
// into one parameter map; numbers sent as text and text sent as numbers are read either way.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Req {
    public final String method;
    public final String path;
    public final Headers headers;
    public final Map<String, Object> params = new LinkedHashMap<>();
    public final List<Part> files = new ArrayList<>();
    /** The signed-in user, when the Token header names a live token. */
    public Store.User user;

    public record Part(String name, String fileName, String contentType, byte[] data) {}

    Req(String method, String path, String rawQuery, Headers headers, byte[] body, Gson gson) throws ApiError {
        this.method = method;
        this.path = path;
        this.headers = headers;
        if (rawQuery != null) parseForm(rawQuery);
        String type = headers.getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (body.length == 0) return;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, boundary(headers.getFirst("Content-Type")));
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return;
            JsonElement json;
            try {
                json = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw ApiError.bad("请求体不是合法的 JSON");
            }
            if (json.isJsonObject()) {
                Map<String, Object> map = gson.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType());
                params.putAll(map);
            }
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public boolean has(String name) {
        String s = str(name);
        return s != null && !s.isBlank();
    }

    /** The parameter as text; a whole number sent as JSON number reads without ".0". */
    public String str(String name) {
        return text(params.get(name));
    }

    /** A value sent or stored as text; a whole number read from JSON reads without ".0". */
    static String text(Object v) {
        if (v instanceof Double d && d == Math.rint(d) && !d.isInfinite()) return String.valueOf(d.longValue());
        return v == null ? null : v.toString();
    }

    /** A stored or sent number as a whole number, def when absent, blank or not a number. */
    static int number(Object v, int def) {
        String s = text(v);
        try {
            return s == null || s.isBlank() ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A stored number, 0 when absent. */
    static double number(Object v) {
        return v == null ? 0 : Double.parseDouble(v.toString());
    }

    public String required(String name, String message) throws ApiError {
        String s = str(name);
        if (s == null || s.isBlank()) throw ApiError.bad(message);
        return s.trim();
    }

    public int intParam(String name, int def) throws ApiError {
        String s = str(name);
        if (s == null || s.isBlank()) return def;
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            throw ApiError.bad(name + " 应为数字");
        }
    }

    /** A list parameter: a JSON array, or text such as "1,2," (the trailing comma is allowed). */
    public List<String> list(String name) {
        List<String> out = new ArrayList<>();
        Object v = params.get(name);
        if (v instanceof List<?> l) {
            for (Object o : l) if (o != null) out.add(o instanceof Double d && d == Math.rint(d) ? String.valueOf(d.longValue()) : o.toString());
        } else if (v != null) {
            for (String s : str(name).split(",")) if (!s.isBlank()) out.add(s.trim());
        }
        return out;
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            params.put(k, v);
        }
    }

    private static String boundary(String contentType) throws ApiError {
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.startsWith("boundary=")) return piece.substring(9).replace("\"", "");
        }
        throw ApiError.bad("multipart 缺少 boundary");
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String partHeaders = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            data.write(body, headerEnd + 4, Math.max(0, next - 2 - (headerEnd + 4)));
            addPart(partHeaders, data.toByteArray());
            pos = next;
        }
    }

    private void addPart(String partHeaders, byte[] data) {
        String name = null, fileName = null, contentType = "application/octet-stream";
        for (String line : partHeaders.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                contentType = line.substring(13).trim();
            }
        }
        if (name == null) return;
        if (fileName != null) files.add(new Part(name, fileName, contentType, data));
        else params.put(name, new String(data, StandardCharsets.UTF_8));
    }

    private static String attribute(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) return piece.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
