// Stand-in backend (stubs/standin): custom trips (DZ) — the request form's options, the destination check, saving
// a request and the user's requests by state. Seeded tables: "DzStartAreas" and "DzEndAreas" ({Code, Name}),
// "DzTouristsNums" and "DzContactTimes" ({Name}); requests live in "DzRequests" (State 3 pending, 4 handled with
// the ProductId offered, 5 done; deleted rows keep Deleted true).
package standin;

import static standin.Req.text;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class DzRoutes {
    private static final AtomicLong SEQ = new AtomicLong();
    /** The app sends dates as year-month-day with the month unpadded, e.g. "2030-3-05". */
    private static final DateTimeFormatter APP_DATE = DateTimeFormatter.ofPattern("yyyy-M-d");

    private DzRoutes() {}

    static void register() {
        StandinServer.route("dz_detail", false, DzRoutes::detail);
        StandinServer.route("dz_apply", false, DzRoutes::apply);
        StandinServer.route("dz_save", true, DzRoutes::save);
        StandinServer.route("dz_list", true, DzRoutes::list);
        StandinServer.route("dz_delete", true, DzRoutes::delete);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static List<String> names(String table) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> row : store().table(table)) out.add(text(row.get("Name")));
        return out;
    }

    private static List<Map<String, Object>> areas(String table) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store().table(table)) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("Code", text(row.get("Code")));
            a.put("Name", text(row.get("Name")));
            out.add(a);
        }
        return out;
    }

    private static String areaName(String table, String code) {
        for (Map<String, Object> a : areas(table)) if (code.equals(a.get("Code"))) return (String) a.get("Name");
        return null;
    }

    private static Object detail(Req req) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("TouristsNumList", names("DzTouristsNums"));
        bean.put("ContactTimeList", names("DzContactTimes"));
        bean.put("StartAreaList", areas("DzStartAreas"));
        bean.put("EndAreaList", areas("DzEndAreas"));
        return bean;
    }

    /** The destination's area name: a listed destination, or a typed name that contains one. */
    private static String servedArea(String name) {
        for (Map<String, Object> a : areas("DzEndAreas")) {
            String area = (String) a.get("Name");
            if (area != null && name.contains(area)) return area;
        }
        return null;
    }

    private static Object apply(Req req) throws ApiError {
        String name = req.required("EndAreaName", "请选择目的地");
        if (servedArea(name) == null) throw ApiError.bad("暂不支持「" + name + "」的定制");
        return null;
    }

    private static LocalDate date(Req req, String key, String message) throws ApiError {
        try {
            return LocalDate.parse(req.required(key, message), APP_DATE);
        } catch (DateTimeParseException e) {
            throw ApiError.bad(message);
        }
    }

    /** Checks every step's answer and keeps the request as pending (State 3). ContactTime is optional. */
    private static Object save(Req req) throws ApiError {
        String startCode = req.required("StartAreaCode", "请选择出行地");
        String startName = areaName("DzStartAreas", startCode);
        if (startName == null) throw ApiError.bad("出行地不存在");
        String endName;
        String endCode = req.str("EndAreaCode");
        if (endCode != null && !endCode.isBlank()) {
            endName = areaName("DzEndAreas", endCode);
            if (endName == null) throw ApiError.bad("目的地不存在");
        } else {
            endName = req.required("InputEndAreaName", "请选择目的地");
            if (servedArea(endName) == null) throw ApiError.bad("暂不支持「" + endName + "」的定制");
        }
        LocalDate start = date(req, "StartDate", "请选择行程开始日期");
        LocalDate end = date(req, "EndDate", "请选择行程结束日期");
        if (start.isBefore(LocalDate.now())) throw ApiError.bad("行程开始日期已过");
        if (end.isBefore(start)) throw ApiError.bad("行程结束日期不能早于开始日期");
        String num = req.required("Num", "请选择出行人数");
        if (!names("DzTouristsNums").contains(num)) throw ApiError.bad("出行人数不在可选范围内");
        String contactTime = req.str("ContactTime");
        if (contactTime != null && !contactTime.isBlank() && !names("DzContactTimes").contains(contactTime)) {
            throw ApiError.bad("联系时间不在可选范围内");
        }
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("OrderNo", "DZ" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + SEQ.incrementAndGet());
        row.put("UserMobile", req.user.mobile);
        row.put("StartAreaCode", startCode);
        row.put("StartAreaName", startName);
        row.put("EndAreaCode", endCode == null || endCode.isBlank() ? null : endCode);
        row.put("EndAreaName", endName);
        row.put("StartDate", start.toString());
        row.put("EndDate", end.toString());
        row.put("Num", num);
        row.put("ContactTime", contactTime == null || contactTime.isBlank() ? null : contactTime);
        row.put("State", 3);
        row.put("AddTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        store().seedTable("DzRequests", List.of(row));
        return new StandinServer.Reply(null, "提交成功");
    }

    private static String stateName(int state) {
        return switch (state) {
            case 3 -> "待处理";
            case 4 -> "已处理";
            case 5 -> "已完成";
            default -> "";
        };
    }

    private static boolean mine(Map<String, Object> row, Req req) {
        return req.user.mobile.equals(text(row.get("UserMobile"))) && !Boolean.TRUE.equals(row.get("Deleted"));
    }

    /** The user's requests, newest first; Type 0 is every state, else the state itself (3, 4, 5). */
    private static Object list(Req req) throws ApiError {
        int type = req.intParam("Type", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (store()) {
            for (Map<String, Object> row : store().table("DzRequests")) {
                int state = (int) Double.parseDouble(text(row.get("State")));
                if (!mine(row, req) || (type != 0 && state != type)) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("OrderNo", text(row.get("OrderNo")));
                if (row.get("ProductId") != null) bean.put("ProductId", Integer.parseInt(text(row.get("ProductId"))));
                bean.put("AddTime", row.get("AddTime"));
                bean.put("Date", row.get("StartDate") + " 至 " + row.get("EndDate"));
                bean.put("Num", row.get("Num"));
                bean.put("RouteName", row.getOrDefault("RouteName", row.get("StartAreaName") + " - " + row.get("EndAreaName")));
                bean.put("Remark", row.getOrDefault("Remark", row.get("ContactTime") == null ? "" : "联系时间：" + row.get("ContactTime")));
                bean.put("State", state);
                bean.put("StateName", stateName(state));
                rows.add(bean);
            }
        }
        rows.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("AddTime"))).reversed());
        return StandinServer.Page.of(rows, req);
    }

    private static Object delete(Req req) throws ApiError {
        String orderNo = req.required("OrderNo", "缺少 OrderNo");
        synchronized (store()) {
            for (Map<String, Object> row : store().table("DzRequests")) {
                if (orderNo.equals(text(row.get("OrderNo"))) && mine(row, req)) {
                    row.put("Deleted", true);
                    return new StandinServer.Reply(null, "删除成功");
                }
            }
        }
        throw ApiError.bad("定制不存在");
    }
}
