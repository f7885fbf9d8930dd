// Stand-in backend (stubs/standin): account endpoints — SMS code, mobile login, the user's profile, uploads and
// crash intake. Data keys are PascalCase, as the app's beans read them.
package standin;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountRoutes {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern DATA_URL = Pattern.compile("data:([\\w/+.-]+);base64,(.*)", Pattern.DOTALL);

    private AccountRoutes() {}

    static void register() {
        StandinServer.route("verify_code", false, AccountRoutes::verifyCode);
        StandinServer.route("mobile_login", false, AccountRoutes::mobileLogin);
        StandinServer.route("im_uesr_sig", true, AccountRoutes::imUserSig);
        StandinServer.route("user_detail", true, AccountRoutes::detail);
        StandinServer.route("user_update", true, AccountRoutes::userUpdate);
        StandinServer.route("upload_file", false, AccountRoutes::uploadFile);
        StandinServer.route("file_multi_upload", false, AccountRoutes::multiUpload);
        StandinServer.route("app_exception", false, AccountRoutes::appException);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static String mobile(Req req) throws ApiError {
        String mobile = req.required("Mobile", "请输入手机号");
        if (!MOBILE.matcher(mobile).matches()) throw ApiError.bad("手机号格式不正确");
        return mobile;
    }

    private static Object verifyCode(Req req) throws ApiError {
        store().issueSmsCode(mobile(req));
        return new StandinServer.Reply(null, "验证码已发送");
    }

    private static Object mobileLogin(Req req) throws ApiError {
        String mobile = mobile(req);
        store().consumeSmsCode(mobile, req.required("Code", "请输入验证码"));
        Store.User user = store().userOrCreate(mobile);
        Map<String, Object> bean;
        synchronized (store()) {
            bean = profile(user);
        }
        bean.put("Token", store().issueToken(user));
        bean.put("Id", String.valueOf(user.id));
        bean.put("OpenId", user.openId);
        bean.put("UnionId", user.unionId);
        bean.put("BindAlipay", user.bindAlipay);
        return new StandinServer.Reply(bean, "登录成功");
    }

    /** The IM account of the user and a signature for it, keyed with this server's secret. */
    private static Object imUserSig(Req req) {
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
            bean.put("Integral", String.valueOf(user.integral));
            bean.put("PersonalRecommend", user.personalRecommend);
        }
        bean.put("ImUserId", String.valueOf(user.id));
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
        bean.put("GenderName", user.gender == 1 ? "男" : user.gender == 2 ? "女" : "");
        bean.put("Birthday", user.birthday);
        bean.put("BirthdayFormat", user.birthday);
        bean.put("PersonalStatus", user.personalStatus);
        bean.put("PersonalLike", new ArrayList<>(user.personalLike));
        bean.put("PersonalLikeName", likeNames(user.personalLike));
        bean.put("BindWechat", user.bindWechat);
        bean.put("BindQQ", user.bindQQ);
        return bean;
    }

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
        for (Map<String, Object> row : store().table(table)) if (String.valueOf(user.id).equals(text(row.get("UserId")))) n++;
        return n;
    }

    private static String text(Object v) {
        if (v instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return v == null ? null : v.toString();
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
        String nickName = req.str("NickName");
        if (nickName != null && nickName.isBlank()) throw ApiError.bad("昵称不能为空");
        int gender = req.intParam("Gender", user.gender);
        if (gender < 0 || gender > 2) throw ApiError.bad("性别不正确");
        String birthday = req.str("Birthday");
        if (birthday != null && !birthday.isBlank()) {
            try {
                LocalDate.parse(birthday.trim());
            } catch (DateTimeParseException e) {
                throw ApiError.bad("生日格式应为 yyyy-MM-dd");
            }
        }
        String recommend = req.str("PersonalRecommend");
        if (recommend != null && !recommend.equals("0") && !recommend.equals("1")) throw ApiError.bad("PersonalRecommend 应为 0 或 1");
        if (nickName != null) user.nickName = nickName.trim();
        if (req.params.containsKey("Photo")) user.photo = req.str("Photo");
        user.gender = gender;
        if (birthday != null) user.birthday = birthday.isBlank() ? null : birthday.trim();
        if (req.params.containsKey("PersonalStatus")) user.personalStatus = req.str("PersonalStatus");
        if (req.params.containsKey("PersonalLike")) user.personalLike = req.list("PersonalLike");
        if (recommend != null) user.personalRecommend = recommend;
    }

    static void seedUser(Map<String, Object> row) throws ApiError {
        Req req = new Req("POST", "/_admin/seed", null, new com.sun.net.httpserver.Headers(), new byte[0], StandinServer.GSON);
        req.params.putAll(row);
        Store.User user = store().userOrCreate(mobile(req));
        synchronized (store()) {
            apply(user, req);
            user.integral = req.intParam("Integral", user.integral);
        }
    }

    private static Object uploadFile(Req req) throws ApiError {
        String value = req.required("Base64File", "缺少 Base64File");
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
        if (data.length == 0) throw ApiError.bad("文件为空");
        String name = "upload/" + UUID.randomUUID() + extension(contentType, null);
        store().putFile(name, contentType, data);
        return Map.of("FilePath", StandinServer.fileUrl(name));
    }

    private static Object multiUpload(Req req) throws ApiError {
        if (req.files.isEmpty()) throw ApiError.bad("请选择文件");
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
        report.put("UserId", req.user == null ? null : String.valueOf(req.user.id));
        report.put("AppVersion", req.header("AppVersion"));
        report.put("MobileModel", req.header("MobileModel"));
        report.put("AddTime", System.currentTimeMillis());
        store().addCrashReport(report);
        return new StandinServer.Reply(null, "已收到");
    }
}
