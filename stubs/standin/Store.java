// Stand-in backend (stubs/standin): the in-memory data behind the routes. Every method is synchronized, so
// the server's worker threads see one consistent store.
package standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Store {
    public static final long SMS_TTL_MS = 5 * 60 * 1000L;
    public static final long TOKEN_TTL_MS = 30L * 24 * 60 * 60 * 1000;

    public static class User {
        public final long id;
        public String mobile;
        public String nickName;
        public String photo;
        public int gender;
        public String birthday;
        public String personalStatus;
        public List<String> personalLike = new ArrayList<>();
        public String personalRecommend = "1";
        public int integral;
        public String openId;
        public String unionId;
        public int bindWechat;
        public int bindQQ;
        public String qqOpenId;
        public int bindAlipay;
        /** Message notifications: the overall switch and each item's state by Type; 1 on, 2 off. */
        public int msgOverallState = 1;
        public final Map<String, Integer> msgStates = new HashMap<>();

        User(long id, String mobile) {
            this.id = id;
            this.mobile = mobile;
            this.nickName = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        }
    }

    public record SmsCode(String code, long expiresAt) {}

    public record StoredFile(String contentType, byte[] data) {}

    private record Session(long userId, long expiresAt) {}

    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];

    {
        random.nextBytes(secret);
    }
    private long nextUserId = 10001;
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<Map<String, Object>> crashReports = new ArrayList<>();
    /** Seeded tables that the routes of later areas read, keyed by table name (e.g. "LikeCategories"). */
    private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
    private final Map<String, Object> apkmessage = new LinkedHashMap<>();

    public synchronized String issueSmsCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis() + SMS_TTL_MS));
        return code;
    }

    public synchronized SmsCode smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public synchronized void expireSmsCode(String mobile) {
        SmsCode c = smsCodes.get(mobile);
        if (c != null) smsCodes.put(mobile, new SmsCode(c.code(), 0));
    }

    /** Checks the code sent to mobile and uses it up; a wrong code leaves it valid for another try. */
    public synchronized void consumeSmsCode(String mobile, String code) throws ApiError {
        checkSmsCode(mobile, code);
        smsCodes.remove(mobile);
    }

    /** Checks the code sent to mobile and keeps it (for a request that may be repeated with it). */
    public synchronized void checkSmsCode(String mobile, String code) throws ApiError {
        SmsCode c = smsCodes.get(mobile);
        if (c == null) throw ApiError.bad("请先获取验证码");
        if (c.expiresAt() < System.currentTimeMillis()) {
            smsCodes.remove(mobile);
            throw ApiError.bad("验证码已过期，请重新获取");
        }
        if (!c.code().equals(code)) throw ApiError.bad("验证码错误");
    }

    public synchronized User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized User userOrCreate(String mobile) {
        User u = userByMobile(mobile);
        if (u == null) {
            u = new User(nextUserId++, mobile);
            users.put(u.id, u);
        }
        return u;
    }

    public synchronized String issueToken(User user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) token.append(String.format("%02x", b));
        sessions.put(token.toString(), new Session(user.id, System.currentTimeMillis() + TOKEN_TTL_MS));
        return token.toString();
    }

    public synchronized User userByToken(String token) {
        if (token == null) return null;
        Session s = sessions.get(token);
        if (s == null) return null;
        if (s.expiresAt() < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return users.get(s.userId());
    }

    public synchronized boolean expireToken(String token) {
        Session s = sessions.get(token);
        if (s == null) return false;
        sessions.put(token, new Session(s.userId(), 0));
        return true;
    }

    /** HMAC-SHA256 of text with this server's secret, as hex. */
    public String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            StringBuilder out = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) out.append(String.format("%02x", b));
            return out.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void putFile(String name, String contentType, byte[] data) {
        files.put(name, new StoredFile(contentType, data));
    }

    public synchronized StoredFile file(String name) {
        return files.get(name);
    }

    public synchronized void addCrashReport(Map<String, Object> report) {
        crashReports.add(report);
    }

    public synchronized List<Map<String, Object>> crashReports() {
        return new ArrayList<>(crashReports);
    }

    public synchronized List<Map<String, Object>> table(String name) {
        return new ArrayList<>(tables.getOrDefault(name, List.of()));
    }

    public synchronized void seedTable(String name, List<Map<String, Object>> rows) {
        tables.computeIfAbsent(name, k -> new ArrayList<>()).addAll(rows);
    }

    /** Drops the rows of a table that match; returns how many went. */
    public synchronized int removeRows(String name, java.util.function.Predicate<Map<String, Object>> match) {
        List<Map<String, Object>> rows = tables.get(name);
        if (rows == null) return 0;
        int before = rows.size();
        rows.removeIf(match);
        return before - rows.size();
    }

    public synchronized User userById(long id) {
        return users.get(id);
    }

    /** Removes the row (the same map a table() list handed out) from table; false when it is not there. */
    public synchronized boolean removeRow(String name, Map<String, Object> row) {
        return removeRows(name, r -> r == row) > 0;
    }

    /** Adds a row to a table (e.g. a stored feedback). */
    public synchronized void addRow(String name, Map<String, Object> row) {
        tables.computeIfAbsent(name, k -> new ArrayList<>()).add(row);
    }

    public synchronized Map<String, Object> apkmessage() {
        return new LinkedHashMap<>(apkmessage);
    }

    public synchronized void seedApkmessage(Map<String, Object> values) {
        apkmessage.putAll(values);
    }

    public synchronized void reset() {
        users.clear();
        smsCodes.clear();
        sessions.clear();
        files.clear();
        crashReports.clear();
        tables.clear();
        apkmessage.clear();
        nextUserId = 10001;
    }
}
