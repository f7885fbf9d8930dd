// Stand-in backend (stubs/standin): my orders — the list by state with its counts and each order's buttons, delete
// (cancel), the consultation list, after-sale lists, invoice titles saved, and the test hook that marks an order
// paid. Orders live in the table "Orders" (rows with UserMobile, State 1 unpaid 2 to confirm 3 to travel 5 travelling
// 6 done 7 closed, PayDeadline epoch ms); refunds in "Refunds" ({UserMobile, RefundNo, OrderNo, RefundType, State
// 1 handling 2 refunded 3 closed}); invoice titles in "Invoices" (rows with UserId).
package standin;

import static standin.Req.text;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderRoutes {
    private OrderRoutes() {}

    static void register() {
        StandinServer.route("my_order_index", true, OrderRoutes::orderIndex);
        StandinServer.route("my_order_del", true, OrderRoutes::deleteOrder);
        StandinServer.route("consultation", true, OrderRoutes::consultation);
        StandinServer.route("order_refund", true, OrderRoutes::refunds);
        StandinServer.route("invoice_save", true, OrderRoutes::saveInvoice);
    }

    private static Store store() {
        return StandinServer.store();
    }

    /** The order's state now: an unpaid order past its pay deadline is closed (7). */
    static int state(Map<String, Object> order) {
        int state = (int) BookingRoutes.money(order.get("State")).intValue();
        if (state == 1 && order.get("PayDeadline") instanceof Number deadline && deadline.longValue() < System.currentTimeMillis()) return 7;
        return state;
    }

    static String stateName(int state) {
        return switch (state) {
            case 1 -> "待付款";
            case 2 -> "待确认";
            case 3 -> "待出行";
            case 5 -> "出行中";
            case 6 -> "已完成";
            case 7 -> "已取消";
            default -> "";
        };
    }

    /** What the user may do with an order in each state. */
    static List<String> buttons(int state) {
        return switch (state) {
            case 1 -> List.of("Contact", "Delete", "Pay");
            case 2 -> List.of("Contact", "Refund");
            case 3 -> List.of("Invoice", "Contact", "Refund");
            case 5 -> List.of("Contact", "After");
            case 6 -> List.of("Invoice", "Contact", "Comment", "Rebook");
            case 7 -> List.of("Delete", "Reorder");
            default -> List.of();
        };
    }

    /** The order as OrderBean's list fields, its state, name and buttons derived now. */
    static Map<String, Object> view(Map<String, Object> order) {
        Map<String, Object> bean = new LinkedHashMap<>(order);
        bean.remove("UserMobile");
        bean.remove("PayDeadline");
        int state = state(order);
        bean.put("State", state);
        bean.put("StateName", stateName(state));
        List<String> buttons = new ArrayList<>(buttons(state));
        if (order.get("InvoiceNo") != null) buttons.replaceAll(b -> b.equals("Invoice") ? "ViewInvoice" : b);
        bean.put("Buttons", buttons);
        bean.putIfAbsent("OrderType", 1);
        return bean;
    }

    private static List<Map<String, Object>> ordersOf(Req req) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> row : store().table("Orders")) if (req.user.mobile.equals(text(row.get("UserMobile")))) mine.add(row);
        mine.sort((a, b) -> String.valueOf(text(b.get("AddTime"))).compareTo(String.valueOf(text(a.get("AddTime")))));
        return mine;
    }

    /** Tab State 0 is every order, 1 unpaid, 3 paid and not yet travelling (2 and 3), 5 travelling, 6 done. */
    private static boolean inTab(int tab, int state) {
        return switch (tab) {
            case 0 -> true;
            case 3 -> state == 2 || state == 3;
            default -> state == tab;
        };
    }

    private static String count(List<Map<String, Object>> orders, int tab) {
        int n = 0;
        for (Map<String, Object> o : orders) if (inTab(tab, state(o))) n++;
        return n == 0 ? "" : String.valueOf(n);
    }

    private static Object orderIndex(Req req) throws ApiError {
        int tab = req.intParam("State", 0);
        if (tab != 0 && tab != 1 && tab != 3 && tab != 5 && tab != 6) throw ApiError.bad("State 应为 0、1、3、5 或 6");
        List<Map<String, Object>> all = ordersOf(req);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : all) if (inTab(tab, state(o))) list.add(view(o));
        StandinServer.Page page = StandinServer.Page.of(list, req);
        page.extra().put("AllCount", count(all, 0));
        page.extra().put("WaiterPayCount", count(all, 1));
        page.extra().put("WaiterConfirmCount", count(all, 3));
        page.extra().put("WaiterRunCount", count(all, 5));
        page.extra().put("RunningCount", count(all, 6));
        int comment = 0;
        for (Map<String, Object> o : all) if (state(o) == 6 && o.get("CommentTime") == null) comment++;
        page.extra().put("CompleteCount", count(all, 6));
        page.extra().put("CommentCount", comment == 0 ? "" : String.valueOf(comment));
        page.extra().put("ExceedNum", 99);
        return page;
    }

    /** Removes an unpaid or closed order of the user; paid orders go through a refund instead. */
    private static Object deleteOrder(Req req) throws ApiError {
        Map<String, Object> order = BookingRoutes.row("Orders", "OrderNo", req.required("OrderNo", "缺少 OrderNo"));
        if (order == null || !req.user.mobile.equals(text(order.get("UserMobile")))) throw ApiError.bad("订单不存在");
        int state = state(order);
        if (state != 1 && state != 7) throw ApiError.bad("订单已支付，请申请退款");
        store().removeRow("Orders", order);
        return new StandinServer.Reply(null, state == 1 ? "订单已取消" : "订单已删除");
    }

    /** The user's orders to pick one from for the customer-service order card. */
    private static Object consultation(Req req) throws ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : ordersOf(req)) list.add(view(o));
        return StandinServer.Page.of(list, req);
    }

    /**
     * After-sale tabs: Type 1 lists the paid orders that can still ask for a refund (states 2, 3, 5; no State, so
     * the row offers the request); Types 2, 3 and 4 list the user's refunds that are being handled, refunded, or closed.
     */
    private static Object refunds(Req req) throws ApiError {
        int type = req.intParam("Type", 1);
        if (type < 1 || type > 4) throw ApiError.bad("Type 应为 1 到 4");
        List<Map<String, Object>> list = new ArrayList<>();
        if (type == 1) {
            for (Map<String, Object> o : ordersOf(req)) {
                int state = state(o);
                if (state != 2 && state != 3 && state != 5) continue;
                Map<String, Object> bean = after(o);
                bean.put("Id", text(o.get("OrderNo")));
                list.add(bean);
            }
        } else {
            for (Map<String, Object> r : store().table("Refunds")) {
                int state = (int) BookingRoutes.money(r.get("State")).intValue();
                if (!req.user.mobile.equals(text(r.get("UserMobile"))) || state != type - 1) continue;
                Map<String, Object> order = BookingRoutes.row("Orders", "OrderNo", text(r.get("OrderNo")));
                Map<String, Object> bean = order == null ? new LinkedHashMap<>() : after(order);
                bean.putAll(r);
                bean.remove("UserMobile");
                bean.put("Id", text(r.get("RefundNo")));
                bean.put("State", state);
                bean.put("StateName", state == 1 ? "退款中" : state == 2 ? "已退款" : "已关闭");
                list.add(bean);
            }
        }
        return StandinServer.Page.of(list, req);
    }

    private static Map<String, Object> after(Map<String, Object> order) {
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String key : new String[] {"OrderNo", "ProductName", "ProductId", "ProductImage", "ProductType", "TotalFee", "OrderType"}) {
            if (order.get(key) != null) bean.put(key, order.get(key));
        }
        bean.putIfAbsent("OrderType", 1);
        return bean;
    }

    /** Adds an invoice title (no Id) or updates the user's title Id; the title (CompanyName) is required. */
    private static Object saveInvoice(Req req) throws ApiError {
        String title = req.required("CompanyName", "请输入发票抬头");
        int userType = req.intParam("UserType", -1);
        if (userType != 1 && userType != 2) throw ApiError.bad("请选择抬头类型");
        if (userType == 2 && !req.has("DutyNo")) throw ApiError.bad("请输入税号");
        String userId = String.valueOf(req.user.id);
        synchronized (store()) {
            Map<String, Object> row = null;
            String id = req.str("Id");
            if (id != null && !id.isBlank()) {
                for (Map<String, Object> r : store().table("Invoices")) {
                    if (id.equals(text(r.get("Id"))) && userId.equals(text(r.get("UserId")))) row = r;
                }
                if (row == null) throw ApiError.bad("发票抬头不存在");
            } else {
                long max = 0;
                for (Map<String, Object> r : store().table("Invoices")) max = Math.max(max, Long.parseLong(text(r.get("Id"))));
                row = new LinkedHashMap<>();
                row.put("Id", String.valueOf(max + 1));
                row.put("UserId", userId);
                store().seedTable("Invoices", List.of(row));
            }
            for (String key : new String[] {"Type", "UserType", "BankName", "BankNo", "DutyNo", "Tel", "Address", "Email",
                    "ReceiveAddress", "ReceiveName", "ReceiveMobile", "IsDefault"}) {
                if (req.params.get(key) != null) row.put(key, req.params.get(key));
            }
            row.put("CompanyName", title);
            if (req.intParam("IsDefault", 0) == 1) {
                for (Map<String, Object> r : store().table("Invoices")) if (r != row && userId.equals(text(r.get("UserId")))) r.put("IsDefault", 0);
            }
        }
        return new StandinServer.Reply(null, "保存成功");
    }

    /** Test hook: the order is paid (as the pay provider's notice would tell the real server). */
    static Object markPaid(String orderNo) throws ApiError {
        Map<String, Object> order = BookingRoutes.row("Orders", "OrderNo", orderNo);
        if (order == null) throw ApiError.bad("订单不存在");
        if (state(order) != 1) throw ApiError.bad("订单不是待付款");
        synchronized (store()) {
            Map<String, Object> product = BookingRoutes.row("Products", "Id", text(order.get("ProductId")));
            boolean confirm = product != null && "1".equals(text(product.get("OrderConfirm")));
            order.put("State", confirm ? 2 : 3);
            order.put("PayTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        }
        return null;
    }
}
