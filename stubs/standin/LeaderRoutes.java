// Stand-in backend (stubs/standin): leaders, photographers and drivers ("waiters"; Type 1 leader, 2 photographer,
// 3 driver) — list with area filter and sort, detail, comments, the booking calendar, the order quote and the
// unpaid leader order. Seeded tables: "Waiters" (LeaderBean fields plus Areas/StartArea/EndArea [{CityCode,
// CityName}] and DiffAreaNotice), "WaiterCalendar" ({WaiterId, SaleDate yyyy-MM-dd, Price, DateType?, Text?,
// StartCityCode?}) and "WaiterComments" ({WaiterId, UserMobile or NickName/Photo, Content, Score, AddTime, Tags[],
// ScoreItem [{Name, Score}]}). Orders go to "Orders" in the form ContentRoutes.orderDetail reads (OrderType 2).
package standin;

import static standin.Req.text;

import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

final class LeaderRoutes {
    /** Points worth one yuan when paying with points. */
    static final int POINTS_PER_YUAN = 100;
    static final long PAY_MINUTES = 30;
    private static final AtomicLong ORDER_SEQ = new AtomicLong();

    private LeaderRoutes() {}

    static void register() {
        StandinServer.route("shop_waiter", false, LeaderRoutes::list);
        StandinServer.route("shop_waiter_detail", false, LeaderRoutes::detail);
        StandinServer.route("shop_waiter_comment", false, LeaderRoutes::commentSummary);
        StandinServer.route("shop_waiter_comment_list", false, LeaderRoutes::commentList);
        StandinServer.route("shop_waiter_calendar", false, LeaderRoutes::calendar);
        StandinServer.route("shop_waiter_confirm_order", true, LeaderRoutes::confirmOrder);
        StandinServer.route("shop_waiter_buy_order", true, LeaderRoutes::buyOrder);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static double number(Object v) {
        String s = text(v);
        try {
            return s == null || s.isBlank() ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return new DecimalFormat("0.##").format(v);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> maps(Object v) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (v instanceof List<?> l) for (Object o : l) if (o instanceof Map<?, ?> m) out.add((Map<String, Object>) m);
        return out;
    }

    private static Map<String, Object> waiter(Req req) throws ApiError {
        String id = req.required("WaiterId", "缺少 WaiterId");
        for (Map<String, Object> row : store().table("Waiters")) {
            if (id.equals(text(row.get("Id"))) && (!req.has("Type") || req.str("Type").equals(text(row.get("Type"))))) return row;
        }
        throw ApiError.bad("达人不存在");
    }

    private static List<Map<String, Object>> comments(String waiterId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store().table("WaiterComments")) if (waiterId.equals(text(row.get("WaiterId")))) out.add(row);
        out.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(r.get("AddTime"))).reversed());
        return out;
    }

    /** The row as a LeaderBean: Area from the area names, Score the comments' average (the row's when none). */
    private static Map<String, Object> bean(Map<String, Object> row) {
        Map<String, Object> bean = new LinkedHashMap<>(row);
        bean.put("Id", text(row.get("Id")));
        bean.put("Type", (int) number(row.get("Type")));
        List<String> areas = new ArrayList<>();
        for (Map<String, Object> a : maps(row.get("Areas"))) areas.add(text(a.get("CityName")));
        bean.remove("Areas");
        bean.remove("StartArea");
        bean.remove("EndArea");
        bean.remove("DiffAreaNotice");
        bean.putIfAbsent("Area", areas);
        bean.putIfAbsent("TypeName", typeName(row));
        List<Map<String, Object>> comments = comments(text(row.get("Id")));
        if (!comments.isEmpty()) {
            double sum = 0;
            for (Map<String, Object> c : comments) sum += number(c.get("Score"));
            bean.put("Score", new DecimalFormat("0.0").format(sum / comments.size()));
        } else if (row.get("Score") != null) {
            bean.put("Score", text(row.get("Score")));
        }
        if (row.get("Price") != null) bean.put("Price", text(row.get("Price")));
        if (row.get("ServiceNum") != null) bean.put("ServiceNum", text(row.get("ServiceNum")));
        return bean;
    }

    private static String typeName(Map<String, Object> row) {
        return switch ((int) number(row.get("Type"))) {
            case 1 -> "领队";
            case 2 -> "摄影";
            case 3 -> "司机";
            default -> "达人";
        };
    }

    /** Waiters of Type in an area (AreaCode; blank is every area), sorted by SortField in SortType order. */
    private static Object list(Req req) throws ApiError {
        String type = req.required("Type", "缺少 Type");
        String areaCode = req.str("AreaCode");
        List<Map<String, Object>> all = new ArrayList<>();
        Map<String, Object> areaList = new LinkedHashMap<>();
        for (Map<String, Object> row : store().table("Waiters")) {
            if (!type.equals(text(row.get("Type")))) continue;
            boolean inArea = areaCode == null || areaCode.isBlank();
            for (Map<String, Object> a : maps(row.get("Areas"))) {
                areaList.putIfAbsent(text(a.get("CityCode")), a.get("CityName"));
                inArea |= text(a.get("CityCode")).equals(areaCode);
            }
            if (req.has("Level") && !req.str("Level").equals(text(row.get("Level")))) continue;
            if (inArea) all.add(bean(row));
        }
        if (req.has("SortField")) {
            String field = req.str("SortField");
            Comparator<Map<String, Object>> order = Comparator.comparingDouble(b -> number(b.get(field)));
            all.sort("DESC".equalsIgnoreCase(req.str("SortType")) ? order.reversed() : order);
        }
        StandinServer.Page page = StandinServer.Page.of(all, req);
        List<Map<String, Object>> areas = new ArrayList<>();
        areas.add(city("", "全部"));
        for (Map.Entry<String, Object> e : areaList.entrySet()) areas.add(city(e.getKey(), text(e.getValue())));
        page.extra().put("AreaList", areas);
        return page;
    }

    private static Map<String, Object> city(String code, String name) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("CityCode", code);
        m.put("CityName", name);
        return m;
    }

    private static Object detail(Req req) throws ApiError {
        return bean(waiter(req));
    }

    private static List<Map<String, Object>> tagCounts(List<Map<String, Object>> comments, String nameKey) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> c : comments) {
            if (c.get("Tags") instanceof List<?> tags) for (Object t : tags) counts.merge(String.valueOf(t), 1, Integer::sum);
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put(nameKey, e.getKey());
            m.put("Num", String.valueOf(e.getValue()));
            out.add(m);
        }
        return out;
    }

    /** Average of each named score item over the comments, [{Name, Score}]. */
    private static List<Map<String, Object>> scoreItems(List<Map<String, Object>> comments) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (Map<String, Object> c : comments) {
            for (Map<String, Object> item : maps(c.get("ScoreItem"))) {
                double[] s = sums.computeIfAbsent(text(item.get("Name")), k -> new double[2]);
                s[0] += number(item.get("Score"));
                s[1]++;
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : sums.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Name", e.getKey());
            m.put("Score", new DecimalFormat("0.0").format(e.getValue()[0] / e.getValue()[1]));
            out.add(m);
        }
        return out;
    }

    /** A comment as CommentBean; the author's name and photo come from the user when UserMobile is set. */
    private static Map<String, Object> commentBean(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", text(row.get("Id")));
        m.put("Content", row.get("Content"));
        m.put("AddTime", row.get("AddTime"));
        m.put("NickName", row.get("NickName"));
        m.put("Photo", row.get("Photo"));
        Store.User user = row.get("UserMobile") == null ? null : store().userByMobile(text(row.get("UserMobile")));
        if (user != null) {
            synchronized (store()) {
                m.put("NickName", user.nickName);
                m.put("Photo", user.photo);
            }
        }
        return m;
    }

    /** The detail page's comment block: count, latest comment, tags and score items. */
    private static Object commentSummary(Req req) throws ApiError {
        List<Map<String, Object>> comments = comments(text(waiter(req).get("Id")));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("TotalNum", String.valueOf(comments.size()));
        if (!comments.isEmpty()) bean.put("LastComment", commentBean(comments.get(0)));
        bean.put("CommentTag", tagCounts(comments, "TagName"));
        bean.put("CommentScore", scoreItems(comments));
        return bean;
    }

    /**
     * All comments with filters: CommentType 0 all, 1 good (score 4 and up), 2 bad (below 4); SortType 1 newest
     * first, 2 highest score first. Score, satisfaction, tags and score items are over all the waiter's comments.
     */
    private static Object commentList(Req req) throws ApiError {
        List<Map<String, Object>> all = comments(text(waiter(req).get("Id")));
        int commentType = req.intParam("CommentType", 0);
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> c : all) {
            double score = number(c.get("Score"));
            if (commentType == 0 || (commentType == 1 && score >= 4) || (commentType == 2 && score < 4)) shown.add(c);
        }
        if (req.intParam("SortType", 1) == 2) shown.sort(Comparator.comparingDouble((Map<String, Object> c) -> number(c.get("Score"))).reversed());
        StandinServer.Page page = StandinServer.Page.of(shown, req);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : maps(page.items())) items.add(commentBean(c));
        double sum = 0;
        int good = 0;
        for (Map<String, Object> c : all) {
            sum += number(c.get("Score"));
            if (number(c.get("Score")) >= 4) good++;
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("Score", all.isEmpty() ? "0" : new DecimalFormat("0.0").format(sum / all.size()));
        bean.put("TotalNum", String.valueOf(all.size()));
        bean.put("Num", String.valueOf(shown.size()));
        bean.put("Satisfaction", all.isEmpty() ? "0%" : (good * 100 / all.size()) + "%");
        bean.put("TagList", tagCounts(all, "TagName"));
        bean.put("ScoreItem", scoreItems(all));
        bean.put("Sort", List.of(option("默认排序", "1"), option("评分最高", "2")));
        bean.put("CommentType", List.of(option("全部", "0"), option("好评", "1"), option("差评", "2")));
        bean.put("List", items);
        return bean;
    }

    private static Map<String, Object> option(String name, String type) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Name", name);
        m.put("Type", type);
        return m;
    }

    /**
     * Day prices of the waiter (for StartCityCode when sent: its rows win over rows without a city), with the
     * days already past or held by another live order unavailable (Price "-1").
     */
    private static TreeMap<LocalDate, Map<String, Object>> dayPrices(Map<String, Object> waiter, String startCityCode) {
        String id = text(waiter.get("Id"));
        TreeMap<LocalDate, Map<String, Object>> days = new TreeMap<>();
        for (Map<String, Object> row : store().table("WaiterCalendar")) {
            if (!id.equals(text(row.get("WaiterId")))) continue;
            String city = text(row.get("StartCityCode"));
            if (city != null && !city.equals(startCityCode)) continue;
            LocalDate day = LocalDate.parse(text(row.get("SaleDate")));
            if (city != null || !days.containsKey(day)) days.put(day, row);
        }
        LocalDate today = LocalDate.now();
        days.keySet().removeIf(d -> d.isBefore(today));
        for (Map<String, Object> order : store().table("Orders")) {
            if (!id.equals(text(order.get("WaiterId"))) || !holdsDates(order)) continue;
            LocalDate d = LocalDate.parse(text(order.get("StartDate")));
            LocalDate end = LocalDate.parse(text(order.get("EndDate")));
            for (; !d.isAfter(end); d = d.plusDays(1)) days.remove(d);
        }
        return days;
    }

    /** An order keeps its dates while it is paid and running (2, 3), or unpaid (1) and within its pay time. */
    private static boolean holdsDates(Map<String, Object> order) {
        int state = (int) number(order.get("State"));
        if (state == 2 || state == 3) return true;
        return state == 1 && number(order.get("PayDeadline")) > System.currentTimeMillis();
    }

    /** Month by month (every day of each month from the first priced one to the last), with the waiter's cities. */
    private static Object calendar(Req req) throws ApiError {
        Map<String, Object> waiter = waiter(req);
        TreeMap<LocalDate, Map<String, Object>> days = dayPrices(waiter, req.str("StartCityCode"));
        List<Map<String, Object>> months = new ArrayList<>();
        if (!days.isEmpty()) {
            LocalDate month = days.firstKey().withDayOfMonth(1);
            for (; !month.isAfter(days.lastKey()); month = month.plusMonths(1)) {
                List<Map<String, Object>> cells = new ArrayList<>();
                for (LocalDate d = month; d.getMonth() == month.getMonth(); d = d.plusDays(1)) {
                    Map<String, Object> row = days.get(d);
                    Map<String, Object> cell = new LinkedHashMap<>();
                    cell.put("SaleDate", d.toString());
                    cell.put("Price", row == null ? "-1" : money(number(row.get("Price"))));
                    if (row != null) {
                        cell.put("DateType", row.get("DateType"));
                        cell.put("Text", row.get("Text"));
                    }
                    cells.add(cell);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Date", month.format(DateTimeFormatter.ofPattern("yyyy-MM")));
                m.put("GroupPeriodPrice", cells);
                months.add(m);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("List", months);
        data.put("StartArea", cities(waiter, "StartArea"));
        data.put("EndArea", cities(waiter, "EndArea"));
        data.put("DiffAreaNotice", waiter.get("DiffAreaNotice"));
        return data;
    }

    private static List<Map<String, Object>> cities(Map<String, Object> waiter, String key) {
        List<Map<String, Object>> list = maps(waiter.get(key));
        return list.isEmpty() ? maps(waiter.get("Areas")) : list;
    }

    private static String cityName(Map<String, Object> waiter, String key, String code, String what) throws ApiError {
        for (Map<String, Object> c : cities(waiter, key)) if (code.equals(text(c.get("CityCode")))) return text(c.get("CityName"));
        throw ApiError.bad("该" + what + "不在服务范围内");
    }

    private static LocalDate date(Req req, String key, String message) throws ApiError {
        try {
            return LocalDate.parse(req.required(key, message));
        } catch (DateTimeParseException e) {
            throw ApiError.bad(key + " 应为 yyyy-MM-dd");
        }
    }

    /** The checked booking: waiter, cities, the days (each must be bookable) and their price; points if asked. */
    private record Quote(Map<String, Object> waiter, String startCity, String endCity, LocalDate start, LocalDate end,
                         double total, int points, double pointsFee) {
        long days() {
            return end.toEpochDay() - start.toEpochDay() + 1;
        }
    }

    private static Quote quote(Req req) throws ApiError {
        Map<String, Object> waiter = waiter(req);
        String startCode = req.required("StartCityCode", "请选择出发地");
        String endCode = req.required("EndCityCode", "请选择目的地");
        String startCity = cityName(waiter, "StartArea", startCode, "出发地");
        String endCity = cityName(waiter, "EndArea", endCode, "目的地");
        LocalDate start = date(req, "StartDate", "请选择出发日");
        LocalDate end = date(req, "EndDate", "请选择散团日");
        if (end.isBefore(start)) throw ApiError.bad("散团日不能早于出发日");
        TreeMap<LocalDate, Map<String, Object>> days = dayPrices(waiter, startCode);
        double total = 0;
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            Map<String, Object> row = days.get(d);
            if (row == null) throw ApiError.bad(d + " 不可预约，请重新选择日期");
            total += number(row.get("Price"));
        }
        int points;
        synchronized (store()) {
            points = req.user.integral;
        }
        double pointsFee = Math.min(points / POINTS_PER_YUAN, Math.floor(total));
        return new Quote(waiter, startCity, endCity, start, end, total, (int) pointsFee * POINTS_PER_YUAN, pointsFee);
    }

    private static Object confirmOrder(Req req) throws ApiError {
        Quote q = quote(req);
        Map<String, Object> w = q.waiter();
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("Type", typeName(w));
        product.put("Price", money(q.total()));
        product.put("ProductName", typeName(w) + "服务" + q.days() + "天");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("ProductName", w.get("UserName"));
        info.put("ProductImage", w.get("LifeImage"));
        info.put("ProductType", text(w.get("Type")));
        info.put("Level", w.get("Level"));
        info.put("LevelTextColor", w.get("LevelTextColor"));
        info.put("LevelBackgroundColor", w.get("LevelBackgroundColor"));
        info.put("StartDate", q.start() + " 至 " + q.end() + "（" + q.startCity() + " - " + q.endCity() + "）");
        info.put("Days", q.days() + "天");
        boolean canUse = q.pointsFee() > 0;
        info.put("TotalFee", money(q.total() - q.pointsFee()));
        info.put("OriginalTotalFee", money(q.total()));
        synchronized (store()) {
            info.put("UserName", req.user.nickName);
        }
        info.put("Mobile", req.user.mobile);
        Map<String, Object> agreement = new LinkedHashMap<>();
        agreement.put("Title", "达人服务协议");
        agreement.put("Url", StandinServer.baseUrl() + "h5/service_agreement_url");
        info.put("Agreement", agreement);
        info.put("CanUseIntegral", canUse ? "1" : "0");
        info.put("IntegralPrice", q.pointsFee());
        info.put("IntegralPriceText", canUse ? "可用" + q.points() + "积分抵扣¥" + money(q.pointsFee()) : "积分不足，暂不可用");
        info.put("UseIntegralRule", "<p>每" + POINTS_PER_YUAN + "积分抵扣1元，按整元抵扣，不超过订单金额。</p>");
        info.put("DefaultUseIntegral", canUse ? 1 : 0);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("OrderProduct", product);
        bean.put("OrderInfo", info);
        return bean;
    }

    /** Creates the unpaid leader order (the points asked for are taken from the user) and answers its OrderNo. */
    private static Object buyOrder(Req req) throws ApiError {
        String name = req.required("UserName", "请输入联系人姓名");
        String mobile = req.required("Mobile", "请输入联系电话");
        if (!mobile.matches("1\\d{10}")) throw ApiError.bad("联系电话格式不正确");
        Map<String, Object> order = new LinkedHashMap<>();
        String orderNo;
        synchronized (store()) {
            Quote q = quote(req);
            Map<String, Object> w = q.waiter();
            boolean usePoints = "1".equals(req.str("IsIntegral")) && q.pointsFee() > 0;
            if (usePoints) req.user.integral -= q.points();
            LocalDateTime now = LocalDateTime.now();
            orderNo = "W" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + ORDER_SEQ.incrementAndGet();
            order.put("OrderNo", orderNo);
            order.put("UserMobile", req.user.mobile);
            order.put("OrderType", 2);
            order.put("State", 1);
            order.put("StateName", "待付款");
            order.put("PayDeadline", System.currentTimeMillis() + PAY_MINUTES * 60_000);
            order.put("AddTime", now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            order.put("WaiterId", text(w.get("Id")));
            order.put("ProductId", text(w.get("Id")));
            order.put("ProductName", w.get("UserName"));
            order.put("ProductImage", w.get("LifeImage"));
            order.put("ProductType", (int) number(w.get("Type")));
            order.put("ProductTypeName", typeName(w));
            order.put("Level", w.get("Level"));
            order.put("LevelTextColor", w.get("LevelTextColor"));
            order.put("LevelBackgroundColor", w.get("LevelBackgroundColor"));
            order.put("Score", bean(w).get("Score"));
            order.put("ServiceNum", text(w.get("ServiceNum")));
            order.put("CustomerGroupId", text(w.get("CustomerGroupId")));
            order.put("CustomerGroupName", w.get("CustomerGroupName"));
            order.put("StartDate", q.start().toString());
            order.put("EndDate", q.end().toString());
            order.put("StartYear", q.start().getYear() + "年");
            order.put("StartTime", q.start().format(DateTimeFormatter.ofPattern("MM月dd日")));
            order.put("EndYear", q.end().getYear() + "年");
            order.put("EndTime", q.end().format(DateTimeFormatter.ofPattern("MM月dd日")));
            order.put("StartCityName", q.startCity());
            order.put("EndCityName", q.endCity());
            order.put("Days", q.days());
            order.put("UserName", name);
            order.put("Mobile", mobile);
            order.put("OriginalTotalFee", money(q.total()));
            order.put("Integral", usePoints ? q.points() : 0);
            order.put("TotalFee", money(q.total() - (usePoints ? q.pointsFee() : 0)));
            order.put("Buttons", new ArrayList<>(List.of("Pay", "Contact")));
            Map<String, Object> waiterBean = new LinkedHashMap<>();
            waiterBean.put("WaiterId", text(w.get("Id")));
            waiterBean.put("WaiterName", w.get("UserName"));
            waiterBean.put("WaiterImage", w.get("LifeImage"));
            waiterBean.put("WaiterAge", text(w.get("Age")));
            waiterBean.put("WaiterGender", w.get("Gender"));
            waiterBean.put("WaiterWorkYear", text(w.get("WorkYear")));
            order.put((int) number(w.get("Type")) == 2 ? "PhotoList" : "LeaderList", List.of(waiterBean));
            store().seedTable("Orders", List.of(order));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("OrderNo", orderNo);
        return data;
    }
}
