// Stand-in backend (stubs/standin): booking — dictionaries, travellers (family members), the price calendar, travel
// data, order validation and pricing, buy order, the cashier's order info and pay centre. Reads the seeded tables
// "Products" (rows keyed "Id"; their GroupPeriodPrice days count as price rows too), "ProductPrices" ({ProductId, SaleDate yyyy-MM-dd, Price, ChildrenPrice,
// SingleRoomPrice, DateType, Text}), "Insures" ({Id, ProductName, PackageName, Price per traveller, ...}),
// "ProductPackages" ({ProductId, Kind House/Car/Ticket, Id, Title, Name, Price added per traveller, Remark, Image}),
// "Dics" ({DicCode, Key, Value, EnName}) and "FamilyMembers" (rows with UserMobile); buy_order appends to "Orders"
// in the form ContentRoutes.orderDetail reads. Nothing here pays an order: only /_test/orders/{no}/paid does.
package standin;

import static standin.Req.text;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Answers the app's booking calls from in-memory seeded tables rather than from a real travel
 * backend, so prices, travellers and orders live only in the process store, and the payment
 * requests built at the end have the shape of Alipay and WeChat Pay requests but are made locally
 * instead of by those services.
 */
final class BookingRoutes {
    /** How long an unpaid order waits for payment. */
    static final long PAY_WINDOW_MS = 30 * 60 * 1000L;
    /** Points per yuan when points pay part of an order. */
    static final int POINTS_PER_YUAN = 100;
    private static final String[] ID_WEIGHTS = {"7", "9", "10", "5", "8", "4", "2", "1", "6", "3", "7", "9", "10", "5", "8", "4", "2"};
    private static final String ID_CHECK = "10X98765432";
    private static long nextOrder = 1;

    private BookingRoutes() {}

    static void register() {
        StandinServer.route("dic", false, BookingRoutes::dic);
        StandinServer.route("family_member", true, BookingRoutes::familyMembers);
        StandinServer.route("family_member_add", true, req -> saveMember(req, null));
        StandinServer.route("family_member_update", true, req -> saveMember(req, req.required("Fid", "缺少 Fid")));
        StandinServer.route("family_member_del", true, BookingRoutes::deleteMember);
        StandinServer.route("product_price", false, BookingRoutes::productPrice);
        StandinServer.route("get_travel_data", true, BookingRoutes::travelData);
        StandinServer.route("order_data_validate", true, req -> {
            quote(req);
            return new StandinServer.Reply(null, "校验通过");
        });
        StandinServer.route("get_travel_data_next_step", true, BookingRoutes::nextStep);
        StandinServer.route("buy_order", true, BookingRoutes::buyOrder);
        StandinServer.route("order_info", true, BookingRoutes::orderInfo);
        StandinServer.route("payment_center_order", true, BookingRoutes::payCentre);
    }

    private static Store store() {
        return StandinServer.store();
    }

    static BigDecimal money(Object v) {
        String s = text(v);
        return s == null || s.isBlank() ? BigDecimal.ZERO : new BigDecimal(s.trim());
    }

    static String fee(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static Map<String, Object> row(String table, String key, String value) {
        for (Map<String, Object> row : store().table(table)) if (value != null && value.equals(text(row.get(key)))) return row;
        return null;
    }

    private static boolean mine(Map<String, Object> row, Req req) {
        return req.user.mobile.equals(text(row.get("UserMobile")));
    }

    // ─── dictionaries ───

    /** {DicCode: [{Key, Value, EnName}]} for each code of the comma-separated DicCode. */
    private static Object dic(Req req) throws ApiError {
        List<String> codes = req.list("DicCode");
        if (codes.isEmpty()) throw ApiError.bad("缺少 DicCode");
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String code : codes) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> row : store().table("Dics")) {
                if (!code.equals(text(row.get("DicCode")))) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Key", text(row.get("Key")));
                item.put("Value", text(row.get("Value")));
                item.put("EnName", text(row.get("EnName")));
                items.add(item);
            }
            bean.put(code, items);
        }
        return bean;
    }

    private static Map<String, Object> dicItem(String code, String key) {
        for (Map<String, Object> row : store().table("Dics")) {
            if (code.equals(text(row.get("DicCode"))) && key != null && key.equals(text(row.get("Key")))) return row;
        }
        return null;
    }

    // ─── travellers ───

    /** A traveller as PersonBean; Children is "1" under 14 on the given day, else "0". */
    private static Map<String, Object> person(Map<String, Object> row, LocalDate on) {
        Map<String, Object> bean = new LinkedHashMap<>(row);
        bean.remove("UserMobile");
        bean.put("Id", text(row.get("Id")));
        bean.put("Fid", text(row.get("Id")));
        try {
            LocalDate birthday = LocalDate.parse(text(row.get("Birthday")));
            bean.put("Children", Period.between(birthday, on).getYears() < 14 ? "1" : "0");
        } catch (RuntimeException e) {
            bean.putIfAbsent("Children", "0");
        }
        return bean;
    }

    private static Object familyMembers(Req req) throws ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store().table("FamilyMembers")) if (mine(row, req)) list.add(person(row, LocalDate.now()));
        StandinServer.Page page = StandinServer.Page.of(list, req);
        page.extra().put("Tips", "儿童指出行当日未满14周岁");
        return page;
    }

    /** Checks an 18-digit resident ID: digits, a real birthday and the check character. */
    static boolean validIdCard(String no) {
        if (no == null || !no.matches("\\d{17}[\\dXx]")) return false;
        try {
            LocalDate.parse(no.substring(6, 10) + "-" + no.substring(10, 12) + "-" + no.substring(12, 14));
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (no.charAt(i) - '0') * Integer.parseInt(ID_WEIGHTS[i]);
        return Character.toUpperCase(no.charAt(17)) == ID_CHECK.charAt(sum % 11);
    }

    /** Adds (fid null) or updates the user's traveller Fid from a PersonBean. */
    private static Object saveMember(Req req, String fid) throws ApiError {
        String name = req.required("Name", "请输入中文姓名");
        String certType = req.required("CertType", "请选择证件类型");
        String certNo = req.required("CertNo", "请输入证件号码");
        String birthday = req.required("Birthday", "请选择出生日期");
        String mobile = req.required("Mobile", "请输入手机号码");
        Map<String, Object> cert = dicItem("CertType", certType);
        if (cert == null) throw ApiError.bad("证件类型不存在");
        if ("IdCard".equals(text(cert.get("EnName"))) && !validIdCard(certNo)) throw ApiError.bad("身份证号码有误");
        try {
            if (LocalDate.parse(birthday).isAfter(LocalDate.now())) throw ApiError.bad("出生日期有误");
        } catch (DateTimeParseException e) {
            throw ApiError.bad("出生日期有误");
        }
        if (!mobile.matches("1\\d{10}")) throw ApiError.bad("手机号码有误");
        synchronized (store()) {
            Map<String, Object> row;
            if (fid == null) {
                row = new LinkedHashMap<>();
                long max = 0;
                for (Map<String, Object> r : store().table("FamilyMembers")) max = Math.max(max, Long.parseLong(text(r.get("Id"))));
                row.put("Id", String.valueOf(max + 1));
                row.put("UserMobile", req.user.mobile);
                store().seedTable("FamilyMembers", List.of(row));
            } else {
                row = row("FamilyMembers", "Id", fid);
                if (row == null || !mine(row, req)) throw ApiError.bad("出行人不存在");
            }
            row.put("Name", name);
            row.put("CertType", certType);
            row.put("CertTypeName", text(cert.get("Value")));
            row.put("CertTypeEnName", text(cert.get("EnName")));
            row.put("CertNo", certNo);
            row.put("Birthday", birthday);
            row.put("Mobile", mobile);
            if (req.has("Remark")) row.put("Remark", req.str("Remark"));
        }
        return new StandinServer.Reply(null, fid == null ? "添加成功" : "修改成功");
    }

    private static Object deleteMember(Req req) throws ApiError {
        Map<String, Object> row = row("FamilyMembers", "Id", req.required("Fid", "缺少 Fid"));
        if (row == null || !mine(row, req) || !store().removeRow("FamilyMembers", row)) throw ApiError.bad("出行人不存在");
        return new StandinServer.Reply(null, "删除成功");
    }

    // ─── price calendar ───

    static Map<String, Object> product(String pid) throws ApiError {
        Map<String, Object> product = row("Products", "Id", pid);
        if (product == null) throw ApiError.bad("产品不存在");
        return product;
    }

    /** The product's day prices: its "ProductPrices" rows and the group dates its row lists (GroupPeriodPrice). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> prices(String pid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store().table("ProductPrices")) if (pid.equals(text(row.get("ProductId")))) list.add(row);
        Map<String, Object> product = row("Products", "Id", pid);
        if (product != null && product.get("GroupPeriodPrice") instanceof List<?> group) {
            for (Object o : group) if (o instanceof Map<?, ?> m) list.add((Map<String, Object>) m);
        }
        return list;
    }

    /** The product's bookable days from StartDate (default today) on, as DatePriceBean months. */
    static Object productPrice(Req req) throws ApiError {
        String pid = req.required("Pid", "缺少 Pid");
        Map<String, Object> product = product(pid);
        String from = req.has("StartDate") ? req.str("StartDate") : LocalDate.now().toString();
        Map<String, List<Map<String, Object>>> months = new TreeMap<>();
        for (Map<String, Object> row : prices(pid)) {
            String day = text(row.get("SaleDate"));
            if (day == null || day.compareTo(from.substring(0, 7)) < 0) continue;
            Map<String, Object> price = new LinkedHashMap<>(row);
            price.put("ProductId", pid);
            price.put("Price", money(row.get("Price")).signum() < 0 ? "-1" : fee(money(row.get("Price"))));
            if (row.get("ChildrenPrice") != null) price.put("ChildrenPrice", fee(money(row.get("ChildrenPrice"))));
            else price.put("ChildrenPrice", "-1");
            price.putIfAbsent("Id", pid + "-" + day);
            months.computeIfAbsent(day.substring(0, 7), k -> new ArrayList<>()).add(price);
        }
        BigDecimal extra = surcharge(pid, "House", req.str("HouseTypeId")).add(surcharge(pid, "Car", req.str("CarTypeId")));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : months.entrySet()) {
            for (Map<String, Object> price : e.getValue()) {
                if (money(price.get("Price")).signum() < 0) continue;
                price.put("Price", fee(money(price.get("Price")).add(extra)));
                if (!"-1".equals(price.get("ChildrenPrice"))) price.put("ChildrenPrice", fee(money(price.get("ChildrenPrice")).add(extra)));
            }
            e.getValue().sort((a, b) -> text(a.get("SaleDate")).compareTo(text(b.get("SaleDate"))));
            Map<String, Object> month = new LinkedHashMap<>();
            month.put("Date", e.getKey());
            month.put("GroupPeriodPrice", e.getValue());
            list.add(month);
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("List", list);
        bean.put("CarAttribute", product.getOrDefault("CarAttribute", List.of()));
        for (String kind : new String[] {"House", "Car", "Ticket"}) {
            List<Map<String, Object>> packages = packages(pid, kind);
            if (!packages.isEmpty()) bean.put(kind + "Package", packages);
        }
        return bean;
    }

    /** The product's packages of one kind (room types, car types, tickets) as PriceCarBean. */
    static List<Map<String, Object>> packages(String pid, String kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store().table("ProductPackages")) {
            if (!pid.equals(text(row.get("ProductId"))) || !kind.equals(text(row.get("Kind")))) continue;
            Map<String, Object> item = new LinkedHashMap<>(row);
            item.remove("ProductId");
            item.remove("Kind");
            item.put("Id", Integer.parseInt(text(row.get("Id"))));
            item.put("Price", fee(money(row.get("Price"))));
            list.add(item);
        }
        return list;
    }

    /** What the chosen package adds per traveller; a product with packages of that kind needs one chosen. */
    private static BigDecimal surcharge(String pid, String kind, String id) throws ApiError {
        List<Map<String, Object>> packages = packages(pid, kind);
        if (id == null || id.isBlank()) return BigDecimal.ZERO;
        for (Map<String, Object> p : packages) if (id.equals(text(p.get("Id")))) return money(p.get("Price"));
        throw ApiError.bad(kind.equals("House") ? "房型不存在" : kind.equals("Car") ? "车型不存在" : "套餐不存在");
    }

    static Map<String, Object> dayPrice(String pid, String day) throws ApiError {
        if (day == null || day.isBlank()) throw ApiError.bad("请选择出发日");
        for (Map<String, Object> row : prices(pid)) {
            if (day.equals(text(row.get("SaleDate")))
                    && money(row.get("Price")).signum() >= 0) return row;
        }
        throw ApiError.bad("该日期不可预订");
    }

    private static Object travelData(Req req) throws ApiError {
        String pid = req.required("Pid", "缺少 Pid");
        Map<String, Object> product = product(pid);
        dayPrice(pid, req.str("StartDate"));
        Map<String, Object> bean = new LinkedHashMap<>();
        synchronized (store()) {
            bean.put("UserName", req.user.nickName);
        }
        bean.put("Mobile", req.user.mobile);
        bean.put("CarAttribute", product.getOrDefault("CarAttribute", List.of()));
        return bean;
    }

    // ─── pricing ───

    /** What a BuyOrderRequestBean costs, after checking it: the lines, the travellers and the total. */
    record Quote(Map<String, Object> product, String startDate, int adults, int children,
                 List<Map<String, Object>> members, List<Map<String, Object>> lines, BigDecimal total) {}

    static Quote quote(Req req) throws ApiError {
        return quote(req, true);
    }

    /** The quote; withMembers also checks the contact and the travellers (the date screens' validation has neither yet). */
    static Quote quote(Req req, boolean withMembers) throws ApiError {
        String pid = req.required("Pid", "缺少 Pid");
        Map<String, Object> product = product(pid);
        String startDate = req.str("StartDate");
        Map<String, Object> price = dayPrice(pid, startDate);
        if (withMembers) {
            req.required("UserName", "请输入联系人姓名");
            req.required("Mobile", "请输入联系电话");
        }
        int adults = req.intParam("AuditNum", 1);
        int children = req.intParam("ChildrenNum", 0);
        if (adults < 1 || children < 0) throw ApiError.bad("出行人数有误");
        int type = money(product.get("Type")).intValue();
        boolean carTrip = type == 3 || type == 4;
        if (!carTrip && children > 0 && text(price.get("ChildrenPrice")) == null) throw ApiError.bad("该日期不接受儿童预订");
        List<String> ids = req.list("MemberIds");
        List<Map<String, Object>> members = new ArrayList<>();
        if (withMembers) {
            if (ids.size() != adults + children) throw ApiError.bad("请选择" + (adults + children) + "位出行人");
            int childMembers = 0;
            for (String id : ids) {
                Map<String, Object> row = row("FamilyMembers", "Id", id);
                if (row == null || !mine(row, req)) throw ApiError.bad("出行人不存在");
                Map<String, Object> person = person(row, LocalDate.parse(startDate));
                if ("1".equals(person.get("Children"))) childMembers++;
                members.add(person);
            }
            if (childMembers != children) throw ApiError.bad("所选出行人中儿童应为" + children + "位");
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        if (carTrip) {
            BigDecimal total = type == 3 ? CarBookingRoutes.charter(req, pid, startDate, lines) : CarBookingRoutes.rental(req, pid, startDate, lines);
            return new Quote(product, startDate, adults, children, members, lines, total);
        }
        if (!packages(pid, "House").isEmpty() && !req.has("HouseTypeId")) throw ApiError.bad("请选择房型");
        if (!packages(pid, "Car").isEmpty() && !req.has("CarTypeId")) throw ApiError.bad("请选择车型");
        BigDecimal extra = surcharge(pid, "House", req.str("HouseTypeId")).add(surcharge(pid, "Car", req.str("CarTypeId")));
        BigDecimal total = line(lines, "成人", adults, money(price.get("Price")).add(extra), text(product.get("Name")));
        if (children > 0) total = total.add(line(lines, "儿童", children, money(price.get("ChildrenPrice")).add(extra), text(product.get("Name"))));
        return new Quote(product, startDate, adults, children, members, lines, total);
    }

    static BigDecimal line(List<Map<String, Object>> lines, String title, int num, BigDecimal price, String name) {
        BigDecimal total = price.multiply(BigDecimal.valueOf(num));
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("OrderProductId", String.format("%04d", lines.size() + 1));
        line.put("ProductName", name);
        line.put("RightTitle", title);
        line.put("Num", String.valueOf(num));
        line.put("Price", fee(price));
        line.put("TotalFee", fee(total));
        lines.add(line);
        return total;
    }

    /** The insurance packages, each priced for the quote's travellers. */
    private static List<Map<String, Object>> insures(Quote q) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store().table("Insures")) {
            Map<String, Object> item = new LinkedHashMap<>(row);
            item.put("Id", Integer.parseInt(text(row.get("Id"))));
            item.put("Price", fee(money(row.get("Price"))));
            item.put("TotalFee", fee(money(row.get("Price")).multiply(BigDecimal.valueOf(q.adults() + q.children()))));
            list.add(item);
        }
        return list;
    }

    /** The part of total the user's points can pay, in yuan. */
    private static BigDecimal pointsValue(Req req, BigDecimal total) {
        int points;
        synchronized (store()) {
            points = req.user.integral;
        }
        return BigDecimal.valueOf(points / POINTS_PER_YUAN).min(total);
    }

    private static Object nextStep(Req req) throws ApiError {
        Quote q = quote(req);
        BigDecimal points = pointsValue(req, q.total());
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("TravelNumText", q.adults() + "成人" + (q.children() > 0 ? q.children() + "儿童" : ""));
        bean.put("StartDate", q.startDate());
        bean.put("TotalPrice", fee(q.total()));
        bean.put("OrderProductData", q.lines());
        List<Map<String, Object>> insures = insures(q);
        if (!insures.isEmpty()) {
            bean.put("InsureTitle", "出行保障");
            bean.put("InsureName", "旅游意外险");
            bean.put("InsureDes", "按出行人数计费");
            bean.put("InsureList", insures);
        }
        bean.put("CanUseIntegral", points.signum() > 0 ? "1" : "0");
        bean.put("IntegralPrice", points.doubleValue());
        bean.put("IntegralPriceText", points.signum() > 0 ? "积分可抵扣¥" + fee(points) : "暂无可用积分");
        bean.put("UseIntegralRule", POINTS_PER_YUAN + "积分抵扣1元");
        bean.put("DefaultUseIntegral", 0);
        return bean;
    }

    /** Creates the unpaid order: the quote, the chosen insurance, points if asked (taken from the user). */
    private static Object buyOrder(Req req) throws ApiError {
        Quote q = quote(req);
        BigDecimal total = q.total();
        List<Map<String, Object>> lines = new ArrayList<>(q.lines());
        String insureId = req.str("InsureId");
        if (insureId != null) {
            Map<String, Object> insure = null;
            for (Map<String, Object> i : insures(q)) if (insureId.equals(text(i.get("Id")))) insure = i;
            if (insure == null) throw ApiError.bad("保险不存在");
            total = total.add(money(insure.get("TotalFee")));
            line(lines, text(insure.get("PackageName")), q.adults() + q.children(), money(insure.get("Price")), text(insure.get("ProductName")));
        }
        Map<String, Object> product = q.product();
        Map<String, Object> order = new LinkedHashMap<>();
        synchronized (store()) {
            if ("1".equals(req.str("IsIntegral"))) {
                BigDecimal points = pointsValue(req, total);
                req.user.integral -= points.intValue() * POINTS_PER_YUAN;
                total = total.subtract(points);
                order.put("IntegralPrice", fee(points));
            }
            String orderNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
            order.put("OrderNo", orderNo);
            order.put("UserMobile", req.user.mobile);
            order.put("State", 1);
            order.put("PayDeadline", System.currentTimeMillis() + PAY_WINDOW_MS);
            order.put("OrderType", 1);
            order.put("ProductId", text(product.get("Id")));
            order.put("ProductName", text(product.get("Name")));
            order.put("ProductImage", text(product.get("Image")));
            order.put("ProductType", (int) money(product.get("Type")).intValue());
            order.put("ProductTypeName", text(product.get("TypeName")));
            order.put("CustomerGroupId", text(product.get("CustomerGroupId")));
            order.put("CustomerGroupName", text(product.get("CustomerGroupName")));
            order.put("TotalFee", fee(total));
            order.put("AddTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            order.put("StartDate", q.startDate());
            order.put("UserName", req.str("UserName"));
            order.put("Mobile", req.str("Mobile"));
            order.put("Member", q.members());
            order.put("OrderProduct", lines);
            if (insureId != null) {
                order.put("InsureId", insureId);
                order.put("InsureRedirectUrl", insurePage(order));
            }
            store().seedTable("Orders", List.of(order));
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("OrderNo", order.get("OrderNo"));
        bean.put("InsureRedirectUrl", order.get("InsureRedirectUrl"));
        return new StandinServer.Reply(bean, "下单成功");
    }

    /**
     * The insurer's page for an order with insurance (the insured confirm their details there), kept as a stored
     * file; its button goes on to pay through the app's bridge handler JSToPay.
     */
    private static String insurePage(Map<String, Object> order) {
        String name = "insure/" + order.get("OrderNo") + ".html";
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>投保信息确认</title></head><body>"
                + "<h3>" + order.get("ProductName") + "</h3><p>订单 " + order.get("OrderNo") + "，合计 ¥" + order.get("TotalFee") + "</p>"
                + "<button onclick=\"window.AndroidBridge.send('JSToPay', JSON.stringify({OrderNo: '" + order.get("OrderNo")
                + "'}), null)\">确认投保并支付</button></body></html>";
        store().putFile(name, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return StandinServer.fileUrl(name);
    }

    // ─── pay ───

    /** The user's order that can still be paid. */
    static Map<String, Object> payable(Req req) throws ApiError {
        Map<String, Object> order = row("Orders", "OrderNo", req.required("OrderNo", "缺少 OrderNo"));
        if (order == null || !mine(order, req)) throw ApiError.bad("订单不存在");
        int state = OrderRoutes.state(order);
        if (state == 7) throw ApiError.bad("订单已超时取消");
        if (state != 1) throw ApiError.bad("订单已支付");
        return order;
    }

    private static Object orderInfo(Req req) throws ApiError {
        Map<String, Object> order = payable(req);
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[] {"OrderNo", "TotalFee", "ProductId", "ProductImage", "ProductName", "ProductType",
                "ProductTypeName", "OrderType", "CustomerGroupId", "CustomerGroupName", "OrderProduct"}) {
            if (order.get(key) != null) bean.put(key, order.get(key));
        }
        Map<String, Object> product = row("Products", "Id", text(order.get("ProductId")));
        if (product != null) bean.put("ProductPrice", text(product.get("Price")));
        List<Map<String, Object>> payTypes = new ArrayList<>();
        payTypes.add(Map.of("Key", "WechatPay", "Val", "WechatPay", "Name", "微信支付"));
        payTypes.add(Map.of("Key", "AliPay", "Val", "AliPay", "Name", "支付宝"));
        bean.put("PayType", payTypes);
        return bean;
    }

    /** A pay request for the order: an Alipay order string or WeChat Pay's PayReq fields, signed here. */
    private static Object payCentre(Req req) throws ApiError {
        String payType = req.required("PayType", "请选择支付方式");
        Map<String, Object> order = payable(req);
        String orderNo = text(order.get("OrderNo"));
        String amount = text(order.get("TotalFee"));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("PayType", payType);
        if (payType.equals("AliPay")) {
            String content = "out_trade_no=" + orderNo + "&total_amount=" + amount + "&subject=" + text(order.get("ProductName"));
            // A real Alipay app order string carries fields such as app_id, method, charset,
            // timestamp and biz_content with an RSA2 signature made from the merchant's private
            // key; here only three order fields and a store().sign value go in, so Alipay's SDK
            // would reject it.
            bean.put("OrderStr", content + "&sign=" + store().sign(content));
        } else if (payType.equals("WechatPay")) {
            // With WeChat Pay the prepay id is returned by WeChat's unified order call and
            // PartnerId is the merchant's id; here the prepay id is derived locally from the order
            // number and PartnerId is fixed, and Sign covers only prepay id, nonce and time stamp
            // rather than the sorted appid, noncestr, package, partnerid, prepayid and timestamp
            // fields WeChat checks, so WeChat would reject the request.
            String prepayId = "wx" + store().sign("prepay:" + orderNo).substring(0, 28);
            String nonce = store().sign("nonce:" + System.nanoTime()).substring(0, 16);
            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            bean.put("PartnerId", "standin");
            bean.put("PrepayId", prepayId);
            bean.put("Package", "Sign=WXPay");
            bean.put("NonceStr", nonce);
            bean.put("TimeStamp", timeStamp);
            bean.put("Sign", store().sign(prepayId + nonce + timeStamp));
        } else {
            throw ApiError.bad("不支持的支付方式");
        }
        synchronized (store()) {
            order.put("PayTypeName", payType.equals("AliPay") ? "支付宝" : "微信支付");
        }
        return bean;
    }
}
