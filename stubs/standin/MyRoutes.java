// Stand-in backend (stubs/standin): the "my" area's own endpoints — like categories, feedback, reports and the
// browsing history. Seeded tables: Dics {DicCode, Key, Value, EnName} (served by BookingRoutes' dic), LikeCategories {Id, Name},
// Products {Id, ...} and BrowsingHistory {UserId, ProductId, AddTime "yyyy-MM-dd HH:mm:ss"}; stored: Feedback, Reports.
package standin;

import static standin.Req.text;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class MyRoutes {
    private MyRoutes() {}

    static void register() {
        StandinServer.route("like_category", false, MyRoutes::likeCategory);
        StandinServer.route("feedback", true, MyRoutes::feedback);
        StandinServer.route("report", true, MyRoutes::report);
        StandinServer.route("get_browsing_history", true, MyRoutes::browsingHistory);
        StandinServer.route("del_browsing_history", true, MyRoutes::deleteBrowsingHistory);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static boolean inDic(String code, String key) {
        for (Map<String, Object> row : store().table("Dics")) {
            if (code.equals(text(row.get("DicCode"))) && key.equals(text(row.get("Key")))) return true;
        }
        return false;
    }

    private static Object likeCategory(Req req) throws ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store().table("LikeCategories")) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("Id", text(row.get("Id")));
            bean.put("Name", text(row.get("Name")));
            list.add(bean);
        }
        return StandinServer.Page.of(list, req);
    }

    /** Stores a feedback: ProblemType (a key of dictionary ProblemType), Content, ImageList (up to 4), Mobile. */
    private static Object feedback(Req req) throws ApiError {
        String type = req.required("ProblemType", "请选择问题类型");
        if (!inDic("ProblemType", type)) throw ApiError.bad("问题类型不存在");
        String content = req.required("Content", "请描述具体问题");
        List<String> images = req.has("ImageList") ? req.list("ImageList") : List.of();
        if (images.size() > 4) throw ApiError.bad("最多上传4张图片");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserId", String.valueOf(req.user.id));
        row.put("ProblemType", type);
        row.put("Content", content);
        row.put("ImageList", new ArrayList<>(images));
        row.put("Mobile", req.str("Mobile"));
        row.put("AddTime", System.currentTimeMillis());
        store().addRow("Feedback", row);
        return new StandinServer.Reply(null, "感谢您的反馈");
    }

    /** Stores a report: Type (what is reported), ReportType (a key of dictionary ReportType), ProductId, Content. */
    private static Object report(Req req) throws ApiError {
        String reportType = req.required("ReportType", "请选择举报类型");
        if (!inDic("ReportType", reportType)) throw ApiError.bad("举报类型不存在");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserId", String.valueOf(req.user.id));
        row.put("Type", req.intParam("Type", 0));
        row.put("ReportType", reportType);
        row.put("ProductId", req.required("ProductId", "缺少举报对象"));
        row.put("Content", req.str("Content"));
        row.put("AddTime", System.currentTimeMillis());
        store().addRow("Reports", row);
        return new StandinServer.Reply(null, "举报成功，我们会尽快处理");
    }

    /** The user's browsing history joined with Products, newest first, grouped by the day (ProductHisBean). */
    private static Object browsingHistory(Req req) throws ApiError {
        String userId = String.valueOf(req.user.id);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store()) {
            for (Map<String, Object> row : store().table("BrowsingHistory")) {
                if (!userId.equals(text(row.get("UserId")))) continue;
                row.putIfAbsent("Id", UUID.randomUUID().toString());
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(text(r.get("AddTime")))).reversed());
        Map<String, Map<String, Object>> days = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> product = product(text(row.get("ProductId")));
            if (product == null) continue;
            String addTime = String.valueOf(text(row.get("AddTime")));
            String date = addTime.length() >= 10 ? addTime.substring(0, 10) : addTime;
            Map<String, Object> day = days.computeIfAbsent(date, d -> {
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("Date", d);
                group.put("HistoryList", new ArrayList<Map<String, Object>>());
                return group;
            });
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("Id", text(row.get("Id")));
            bean.put("ProductId", text(product.get("Id")));
            bean.put("ProductName", text(product.getOrDefault("ProductName", product.get("Name"))));
            bean.put("ProductImage", text(product.get("Image")));
            bean.put("FeatureLabel", product.get("FeatureLabel"));
            bean.put("AddDate", addTime);
            bean.put("Price", text(product.get("Price")));
            bean.put("Day", text(product.get("Day")));
            bean.put("Type", product.get("Type") == null ? null : (int) Double.parseDouble(text(product.get("Type"))));
            bean.put("TypeName", text(product.get("TypeName")));
            bean.put("ViewNum", text(product.get("ViewNum")));
            bean.put("SaleNum", text(product.get("SaleNum")));
            @SuppressWarnings("unchecked") List<Map<String, Object>> list = (List<Map<String, Object>>) day.get("HistoryList");
            list.add(bean);
        }
        return StandinServer.Page.of(new ArrayList<>(days.values()), req);
    }

    private static Map<String, Object> product(String id) {
        for (Map<String, Object> row : store().table("Products")) if (id != null && id.equals(text(row.get("Id")))) return row;
        return null;
    }

    private static Object deleteBrowsingHistory(Req req) throws ApiError {
        String id = req.required("Id", "缺少 Id");
        String userId = String.valueOf(req.user.id);
        synchronized (store()) {
            for (Map<String, Object> row : store().table("BrowsingHistory")) {
                if (userId.equals(text(row.get("UserId"))) && id.equals(text(row.get("Id")))) {
                    store().removeRow("BrowsingHistory", row);
                    return new StandinServer.Reply(null, "删除成功");
                }
            }
        }
        throw ApiError.bad("浏览记录不存在");
    }
}
