// Stand-in backend (stubs/standin): account endpoints — SMS code, mobile login, the user's profile, uploads and
// crash intake. Data keys are PascalCase, as the app's beans read them.
package standin;

import static standin.Req.text;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the account API as static handlers that StandinServer calls by route name. Each handler
 * reads one Req and returns either a Reply, which pairs data with a message, or a bare map.
 * Failures are thrown as ApiError, some with a numeric code such as 602. Work that reads or
 * changes shared users is wrapped in synchronized(store()).
 */
final class AccountRoutes {
    /**
     * matches() must cover the whole input, so only 11 digits starting with 1 pass. For example,
     * 12345678901 passes, while 2345678901 (ten digits) and anything with a prefix or spaces fail.
     */
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    /** Most like categories a user may pick (the profile shows three). */
    static final int LIKE_CATEGORY_MAX = 3;
    /**
     * Uses uuuu rather than yyyy because STRICT resolving of yyyy needs an era and would reject
     * every date. M and d take one or two digits, so 1990-1-5 and 1990-01-05 both parse, but
     * 1990-2-30 is rejected.
     */
    private static final DateTimeFormatter BIRTHDAY = DateTimeFormatter.ofPattern("uuuu-M-d").withResolverStyle(ResolverStyle.STRICT);
    /**
     * Group 1 is the media type and group 2 is the Base64 payload. DOTALL lets the payload span
     * line breaks, which the MIME decoder in uploadFile then skips.
     */
    private static final Pattern DATA_URL = Pattern.compile("data:([\\w/+.-]+);base64,(.*)", Pattern.DOTALL);

    private AccountRoutes() {}

    /**
     * The handlers registered with true read req.user without a null check. appException,
     * registered with false, expects req.user may be null.
     */
    static void register() {
        StandinServer.route("verify_code", false, AccountRoutes::verifyCode);
        StandinServer.route("mobile_login", false, AccountRoutes::mobileLogin);
        StandinServer.route("im_uesr_sig", true, AccountRoutes::imUserSig);
        StandinServer.route("user_detail", true, AccountRoutes::detail);
        StandinServer.route("user_update", true, AccountRoutes::userUpdate);
        StandinServer.route("upload_file", false, AccountRoutes::uploadFile);
        StandinServer.route("file_multi_upload", false, AccountRoutes::multiUpload);
        StandinServer.route("app_exception", false, AccountRoutes::appException);
        StandinServer.route("third_login", false, AccountRoutes::thirdLogin);
        StandinServer.route("third_login_bind_mobile", false, AccountRoutes::thirdLoginBindMobile);
        StandinServer.route("bind_third_account", true, AccountRoutes::bindThirdAccount);
        StandinServer.route("third_unbind", true, AccountRoutes::thirdUnbind);
        StandinServer.route("update_mobile", true, AccountRoutes::updateMobile);
        StandinServer.route("login_out", true, AccountRoutes::loginOut);
    }

    private static Store store() {
        return StandinServer.store();
    }

    /**
     * Shared by every handler that takes Mobile: the value must be present and must match MOBILE
     * before any store call runs.
     */
    private static String mobile(Req req) throws ApiError {
        String mobile = req.required("Mobile", "请输入手机号");
        if (!MOBILE.matcher(mobile).matches()) throw ApiError.bad("手机号格式不正确");
        return mobile;
    }

    private static Object verifyCode(Req req) throws ApiError {
        store().issueSmsCode(mobile(req));
        return new StandinServer.Reply(null, "验证码已发送");
    }

    /**
     * The code is consumed before userOrCreate, so a new account is only made once that call has
     * returned.
     */
    private static Object mobileLogin(Req req) throws ApiError {
        String mobile = mobile(req);
        store().consumeSmsCode(mobile, req.required("Code", "请输入验证码"));
        Store.User user = store().userOrCreate(mobile);
        return new StandinServer.Reply(loginBean(user), "登录成功");
    }

    /** LoginBean of a new session of user. */
    private static Map<String, Object> loginBean(Store.User user) {
        Map<String, Object> bean;
        // Java monitors are reentrant, so thirdLogin and thirdLoginBindMobile can call this while
        // they already hold the store lock. The token is issued outside this block.
        synchronized (store()) {
            bean = profile(user);
        }
        bean.put("Token", store().issueToken(user));
        bean.put("Id", String.valueOf(user.id));
        bean.put("OpenId", user.openId);
        bean.put("UnionId", user.unionId);
        bean.put("BindAlipay", user.bindAlipay);
        return bean;
    }

    /** A third-party account as its sign-in service vouches for it: LoginType 1 WeChat, 2 QQ. */
    private record ThirdAccount(int type, String openId, String unionId, String nickName) {}

    /**
     * WeChat hands the app a one-time code, which its server exchanges for the account: here the seeded table
     * WechatAuth (rows {Code, OpenId, UnionId, NickName}) stands for that exchange. QQ hands the app an access
     * token and the OpenId, checked against the seeded table QQAuth (rows {AccessToken, OpenId, NickName}).
     * With forceOpenId set (a repeated bind whose code is spent) the OpenId/UnionId sent are taken as they are.
     */
    private static ThirdAccount thirdAccount(Req req, boolean forceOpenId) throws ApiError {
        // A missing LoginType gives 0, which falls through to the error at the end.
        int type = req.intParam("LoginType", 0);
        if (type == 1) {
            // Used only by bindThirdAccount with ForceBind 1, whose WeChat code was spent on the
            // first try. The name is left null here.
            if (forceOpenId && req.has("OpenId")) return new ThirdAccount(1, req.str("OpenId"), req.str("UnionId"), null);
            String code = req.required("WechatCode", "缺少微信授权码");
            for (Map<String, Object> row : store().table("WechatAuth")) {
                if (code.equals(text(row.get("Code")))) {
                    // Removing the row makes the code single-use: the same WechatCode a second
                    // time ends at the error below. The method returns at once, so the loop does
                    // not go on after the removal.
                    store().removeRow("WechatAuth", row);
                    return new ThirdAccount(1, text(row.get("OpenId")), text(row.get("UnionId")), text(row.get("NickName")));
                }
            }
            throw ApiError.bad("微信授权失败，请重试");
        }
        if (type == 2) {
            String openId = req.required("OpenId", "缺少 OpenId");
            String token = req.required("AccessToken", "缺少 AccessToken");
            // QQ rows are matched on both OpenId and AccessToken and are not removed, so the same
            // pair can be sent again.
            for (Map<String, Object> row : store().table("QQAuth")) {
                if (openId.equals(text(row.get("OpenId"))) && token.equals(text(row.get("AccessToken")))) {
                    return new ThirdAccount(2, openId, null, text(row.get("NickName")));
                }
            }
            throw ApiError.bad("QQ授权失败，请重试");
        }
        throw ApiError.bad("LoginType 应为 1 或 2");
    }

    /**
     * Only users whose bind flag for that type is 1 count, and the first match in users() order
     * wins. A cleared OpenId with its flag at 0 is never returned.
     */
    private static Store.User boundUser(ThirdAccount account) {
        for (Store.User u : store().users()) {
            if (account.type() == 1 && u.bindWechat == 1 && account.openId().equals(u.openId)) return u;
            if (account.type() == 2 && u.bindQQ == 1 && account.openId().equals(u.qqOpenId)) return u;
        }
        return null;
    }

    /**
     * WeChat keeps OpenId and UnionId on the user; QQ keeps only qqOpenId. The flag read by
     * boundUser and profile is set to 1 in both cases.
     */
    private static void bind(Store.User user, ThirdAccount account) {
        if (account.type() == 1) {
            user.openId = account.openId();
            user.unionId = account.unionId();
            user.bindWechat = 1;
        } else {
            user.qqOpenId = account.openId();
            user.bindQQ = 1;
        }
    }

    /**
     * Clears exactly the fields bind sets for that type, so a later boundUser no longer finds this
     * user.
     */
    private static void unbind(Store.User user, int type) {
        if (type == 1) {
            user.openId = null;
            user.unionId = null;
            user.bindWechat = 0;
        } else {
            user.qqOpenId = null;
            user.bindQQ = 0;
        }
    }

    private static String accountName(int type) {
        return type == 1 ? "微信" : "QQ";
    }

    /** Step 3 with a session when the account is bound to a user; else Step 1: the app binds a phone first. */
    private static Object thirdLogin(Req req) throws ApiError {
        // The third-party check runs outside the lock. For WeChat it already spends the code, even
        // when the reply is Step 1.
        ThirdAccount account = thirdAccount(req, false);
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (store()) {
            Store.User user = boundUser(account);
            if (user != null) {
                data.put("Step", 3);
                data.put("UserInfo", loginBean(user));
                return new StandinServer.Reply(data, "登录成功");
            }
        }
        // For Step 1 the app gets back the OpenId and UnionId to send to third_login_bind_mobile.
        // No user is created yet.
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("OpenId", account.openId());
        info.put("UnionId", account.unionId());
        info.put("NickName", account.nickName());
        data.put("Step", 1);
        data.put("UserInfo", info);
        return new StandinServer.Reply(data, "请绑定手机号");
    }

    /**
     * Binds the third-party account (OpenId/UnionId from third_login) to the user of Mobile, made when new. A user
     * already bound to another account of that type gets 602 unless ForceBind is 1; the SMS code stays valid for it.
     */
    private static Object thirdLoginBindMobile(Req req) throws ApiError {
        String mobile = mobile(req);
        String code = req.required("Code", "请输入验证码");
        int type = req.intParam("LoginType", 0);
        if (type != 1 && type != 2) throw ApiError.bad("LoginType 应为 1 或 2");
        ThirdAccount account = new ThirdAccount(type, req.required("OpenId", "缺少 OpenId"), req.str("UnionId"), null);
        synchronized (store()) {
            // checkSmsCode is separate from consumeSmsCode, so a 602 thrown before the consume
            // leaves the code usable for the repeat with ForceBind 1.
            store().checkSmsCode(mobile, code);
            Store.User user = store().userByMobile(mobile);
            // Example: the user of this Mobile has bindWechat 1 with OpenId A, and the request
            // brings OpenId B, giving true. The same OpenId A gives false, so rebinding the same
            // account needs no ForceBind.
            boolean boundElsewhere = user != null && (type == 1 ? user.bindWechat == 1 && !account.openId().equals(user.openId)
                    : user.bindQQ == 1 && !account.openId().equals(user.qqOpenId));
            if (boundElsewhere && req.intParam("ForceBind", 0) != 1) {
                throw new ApiError(602, "该手机号已绑定其他" + accountName(type) + "账号，继续绑定将解除原绑定");
            }
            store().consumeSmsCode(mobile, code);
            // Takes the account off whichever user holds it, so afterwards one user at most has it
            // bound. If that user is the Mobile's own user, bind below sets it again.
            Store.User previous = boundUser(account);
            if (previous != null) unbind(previous, type);
            user = store().userOrCreate(mobile);
            bind(user, account);
            return new StandinServer.Reply(loginBean(user), "绑定成功");
        }
    }

    /**
     * Binds a WeChat or QQ account to the signed-in user. An account bound to another user gets 602 with its
     * OpenId/UnionId, so the app can repeat with ForceBind 1, which moves the account over.
     */
    private static Object bindThirdAccount(Req req) throws ApiError {
        // With force set, thirdAccount accepts the OpenId and UnionId as sent for WeChat, because
        // the first attempt already spent the WechatCode.
        boolean force = req.intParam("ForceBind", 0) == 1;
        ThirdAccount account = thirdAccount(req, force);
        synchronized (store()) {
            Store.User user = req.user;
            // Checked before the ownership test: a user who already has any account of this type
            // must unbind first, even if it is the same account.
            if (account.type() == 1 ? user.bindWechat == 1 : user.bindQQ == 1) {
                throw ApiError.bad("已绑定" + accountName(account.type()) + "账号，请先解绑");
            }
            Store.User other = boundUser(account);
            if (other != null && other != user) {
                if (!force) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("OpenId", account.openId());
                    data.put("UnionId", account.unionId());
                    // The 602 data carries the OpenId and UnionId so the repeat can send them with
                    // ForceBind 1.
                    throw new ApiError(602, "该" + accountName(account.type()) + "账号已绑定其他用户，是否解除原绑定并绑定当前账号？", data);
                }
                unbind(other, account.type());
            }
            bind(user, account);
        }
        return new StandinServer.Reply(null, "绑定成功");
    }

    private static Object thirdUnbind(Req req) throws ApiError {
        int type = req.intParam("LoginType", 0);
        if (type != 1 && type != 2) throw ApiError.bad("LoginType 应为 1 或 2");
        synchronized (store()) {
            // Unbinding a type that is not bound is refused rather than treated as done.
            if ((type == 1 ? req.user.bindWechat : req.user.bindQQ) != 1) throw ApiError.bad("未绑定" + accountName(type) + "账号");
            unbind(req.user, type);
        }
        return new StandinServer.Reply(null, "解绑成功");
    }

    /** Moves the signed-in user to a new phone number, proven by the SMS code sent to it. */
    private static Object updateMobile(Req req) throws ApiError {
        String mobile = mobile(req);
        String code = req.required("Code", "请输入验证码");
        synchronized (store()) {
            // Both checks run before consumeSmsCode, so a refused request keeps the code. The
            // whole sequence is under the lock, so two users cannot take the same number between
            // the check and the assignment.
            if (mobile.equals(req.user.mobile)) throw ApiError.bad("新手机号与当前手机号相同");
            if (store().userByMobile(mobile) != null) throw ApiError.bad("该手机号已注册");
            store().consumeSmsCode(mobile, code);
            req.user.mobile = mobile;
        }
        return new StandinServer.Reply(null, "更换成功");
    }

    private static Object loginOut(Req req) {
        // Ends only the session of the Token sent with this request; other tokens of the same user
        // are left alone.
        store().expireToken(req.header("Token"));
        return new StandinServer.Reply(null, "已退出登录");
    }

    /** The IM account of the user and a signature for it, keyed with this server's secret. */
    private static Object imUserSig(Req req) {
        // The IM account id is the numeric user id as text, the same value detail sends as
        // ImUserId. The reply is a bare map, not a Reply.
        String userId = String.valueOf(req.user.id);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("UserId", userId);
        bean.put("UserSig", store().sign(userId));
        return bean;
    }

    private static Object detail(Req req) {
        Store.User user = req.user;
        Map<String, Object> bean;
        synchronized (store()) {
            bean = profile(user);
            // Integral is sent as a string, while Gender and the Bind flags are sent as numbers.
            bean.put("Integral", String.valueOf(user.integral));
            bean.put("PersonalRecommend", user.personalRecommend);
        }
        bean.put("LikeCategoryMaxNum", LIKE_CATEGORY_MAX);
        bean.put("ImUserId", String.valueOf(user.id));
        // Counts every BrowsingHistory row whose UserId text equals the user's id. The whole table
        // is scanned outside the store lock.
        bean.put("BrowsingHistoryCount", String.valueOf(rowsOf(user, "BrowsingHistory")));
        return bean;
    }

    /** The fields LoginBean and PersonalDataBean share. */
    private static Map<String, Object> profile(Store.User user) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("Mobile", user.mobile);
        bean.put("NickName", user.nickName);
        bean.put("Photo", user.photo);
        bean.put("Gender", user.gender);
        // Gender 1 and 2 have names; 0, the only other value apply allows, gives an empty string.
        bean.put("GenderName", user.gender == 1 ? "男" : user.gender == 2 ? "女" : "");
        bean.put("Birthday", user.birthday);
        // Birthday is kept already normalized by apply, so both keys carry the same yyyy-MM-dd
        // text, or null.
        bean.put("BirthdayFormat", user.birthday);
        bean.put("PersonalStatus", user.personalStatus);
        // A new list, so changes to the reply map do not reach the user's list.
        bean.put("PersonalLike", new ArrayList<>(user.personalLike));
        bean.put("PersonalLikeName", likeNames(user.personalLike));
        bean.put("BindWechat", user.bindWechat);
        bean.put("BindQQ", user.bindQQ);
        return bean;
    }

    /**
     * Names follow the order of ids. An id with no LikeCategories row is dropped, and an id found
     * in two rows adds both names.
     */
    private static List<String> likeNames(List<String> ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids) {
            for (Map<String, Object> row : store().table("LikeCategories")) {
                if (id.equals(text(row.get("Id")))) names.add(text(row.get("Name")));
            }
        }
        return names;
    }

    private static int rowsOf(Store.User user, String table) {
        int n = 0;
        // Compares through text(), so a UserId seeded as a number or as a string both match.
        for (Map<String, Object> row : store().table(table)) if (String.valueOf(user.id).equals(text(row.get("UserId")))) n++;
        return n;
    }

    private static Object userUpdate(Req req) throws ApiError {
        Store.User user = req.user;
        synchronized (store()) {
            apply(user, req);
        }
        return new StandinServer.Reply(null, "修改成功");
    }

    /** Applies the profile fields present in req; nothing changes when one of them is invalid. */
    private static void apply(Store.User user, Req req) throws ApiError {
        // Every check runs before the first assignment, so an invalid field throws with the user
        // unchanged. Fields that are absent keep their current values.
        String nickName = req.str("NickName");
        if (nickName != null && nickName.isBlank()) throw ApiError.bad("昵称不能为空");
        // Defaults to the current gender, so leaving out Gender keeps it, and the range check
        // still rejects values such as 3 or -1.
        int gender = req.intParam("Gender", user.gender);
        if (gender < 0 || gender > 2) throw ApiError.bad("性别不正确");
        String birthday = req.str("Birthday");
        if (birthday != null && !birthday.isBlank()) {
            try {
                // Normalizes the date: 1990-1-5 is stored as 1990-01-05.
                birthday = LocalDate.parse(birthday.trim(), BIRTHDAY).toString();
            } catch (DateTimeParseException e) {
                throw ApiError.bad("生日格式应为 yyyy-MM-dd");
            }
        }
        // Checked only when the key is sent. Four ids, for example, exceed LIKE_CATEGORY_MAX of 3
        // and are refused.
        if (req.params.containsKey("PersonalLike") && req.list("PersonalLike").size() > LIKE_CATEGORY_MAX) {
            throw ApiError.bad("最多选择" + LIKE_CATEGORY_MAX + "个喜好");
        }
        String recommend = req.str("PersonalRecommend");
        if (recommend != null && !recommend.equals("0") && !recommend.equals("1")) throw ApiError.bad("PersonalRecommend 应为 0 或 1");
        if (nickName != null) user.nickName = nickName.trim();
        if (req.params.containsKey("Photo")) user.photo = req.str("Photo");
        user.gender = gender;
        // A blank Birthday clears the stored date to null; an absent one leaves it as it is.
        if (birthday != null) user.birthday = birthday.isBlank() ? null : birthday.trim();
        if (req.params.containsKey("PersonalStatus")) user.personalStatus = req.str("PersonalStatus");
        if (req.params.containsKey("PersonalLike")) user.personalLike = req.list("PersonalLike");
        if (recommend != null) user.personalRecommend = recommend;
    }

    /**
     * Builds an empty POST Req and copies the seed row into its params, so seeding goes through
     * the same mobile() and apply() checks as the app. userOrCreate runs before the lock is taken.
     */
    static void seedUser(Map<String, Object> row) throws ApiError {
        Req req = new Req("POST", "/_admin/seed", null, new com.sun.net.httpserver.Headers(), new byte[0], StandinServer.GSON);
        req.params.putAll(row);
        Store.User user = store().userOrCreate(mobile(req));
        synchronized (store()) {
            apply(user, req);
            // Integral and WechatOpenId are seed-only fields that no app route sets.
            user.integral = req.intParam("Integral", user.integral);
            if (req.has("WechatOpenId")) bind(user, new ThirdAccount(1, req.str("WechatOpenId"), req.str("WechatUnionId"), null));
        }
    }

    private static Object uploadFile(Req req) throws ApiError {
        String value = req.required("Base64File", "缺少 Base64File");
        // Without a data: prefix the whole value is decoded and stored as JPEG. For example,
        // data:image/png;base64,AAAA is stored as image/png with a .png name.
        String contentType = "image/jpeg";
        Matcher m = DATA_URL.matcher(value);
        if (m.matches()) {
            contentType = m.group(1);
            value = m.group(2);
        }
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            throw ApiError.bad("Base64File 不是合法的 Base64");
        }
        // An empty payload decodes to zero bytes and is refused before anything is stored.
        if (data.length == 0) throw ApiError.bad("文件为空");
        String name = "upload/" + UUID.randomUUID() + extension(contentType, null);
        store().putFile(name, contentType, data);
        return Map.of("FilePath", StandinServer.fileUrl(name));
    }

    private static Object multiUpload(Req req) throws ApiError {
        if (req.files.isEmpty()) throw ApiError.bad("请选择文件");
        // Keeps only letters, digits, underscore and hyphen, so a/../b becomes the folder ab; a
        // Path with none of these falls back to upload.
        String folder = req.has("Path") ? req.str("Path").replaceAll("[^A-Za-z0-9_-]", "") : "";
        if (folder.isEmpty()) folder = "upload";
        List<String> urls = new ArrayList<>();
        for (Req.Part part : req.files) {
            String name = folder + "/" + UUID.randomUUID() + extension(part.contentType(), part.fileName());
            store().putFile(name, part.contentType(), part.data());
            urls.add(StandinServer.fileUrl(name));
        }
        return new StandinServer.Reply(Map.of("FilePath", urls), "上传成功");
    }

    private static String extension(String contentType, String fileName) {
        // The file's own extension wins when it is 1 to 5 letters or digits: photo.JPEG gives
        // .JPEG and x.tar.gz gives .gz. Names like noext fall back to the media type, and unknown
        // types give .jpg.
        if (fileName != null && fileName.matches(".*\\.[A-Za-z0-9]{1,5}")) return fileName.substring(fileName.lastIndexOf('.'));
        return switch (contentType) {
            case "image/png" -> ".png";
            case "image/gif" -> ".gif";
            case "image/webp" -> ".webp";
            case "video/mp4" -> ".mp4";
            default -> ".jpg";
        };
    }

    private static Object appException(Req req) throws ApiError {
        Map<String, Object> report = new LinkedHashMap<>();
        report.put("Content", req.required("Content", "缺少 Content"));
        // A report may come without a session; UserId is then null. AddTime is the server's clock
        // in milliseconds.
        report.put("UserId", req.user == null ? null : String.valueOf(req.user.id));
        report.put("AppVersion", req.header("AppVersion"));
        report.put("MobileModel", req.header("MobileModel"));
        report.put("AddTime", System.currentTimeMillis());
        store().addCrashReport(report);
        return new StandinServer.Reply(null, "已收到");
    }
}
