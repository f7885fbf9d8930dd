// Stand-in backend (stubs/standin): the "my" area's settings — message notification settings, invoice
// titles. Per-user rows live in seeded tables with a UserId; keys are PascalCase.
package standin;

import static standin.Req.number;
import static standin.Req.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UserCenterRoutes {
    private UserCenterRoutes() {}

    static void register() {
        StandinServer.route("get_msg_setting", true, UserCenterRoutes::msgSetting);
        StandinServer.route("save_msg_setting", true, UserCenterRoutes::saveMsgSetting);
        StandinServer.route("invoice_list", true, UserCenterRoutes::invoiceList);
        StandinServer.route("set_default_invoice", true, UserCenterRoutes::setDefaultInvoice);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static List<Map<String, Object>> rowsOf(Store.User user, String table) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store().table(table)) if (String.valueOf(user.id).equals(text(row.get("UserId")))) rows.add(row);
        return rows;
    }

    /**
     * The notification items come from the seeded table MsgSettingTypes (rows {Group, Type, Name}), grouped in
     * their order; each item's State (1 on, 2 off) and the overall switch are the user's, on by default.
     */
    private static Object msgSetting(Req req) {
        Store.User user = req.user;
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        synchronized (store()) {
            for (Map<String, Object> row : store().table("MsgSettingTypes")) {
                String type = text(row.get("Type"));
                Map<String, Object> group = groups.computeIfAbsent(text(row.get("Group")), name -> {
                    Map<String, Object> g = new LinkedHashMap<>();
                    g.put("Name", name);
                    g.put("List", new ArrayList<Map<String, Object>>());
                    return g;
                });
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Name", text(row.get("Name")));
                item.put("Type", number(type, -1));
                item.put("State", user.msgStates.getOrDefault(type, 1));
                @SuppressWarnings("unchecked") List<Map<String, Object>> items = (List<Map<String, Object>>) group.get("List");
                items.add(item);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("Name", "接收消息通知");
            data.put("OverallState", user.msgOverallState);
            data.put("List", new ArrayList<>(groups.values()));
            return data;
        }
    }

    /** SettingType 1 sets the overall switch to SingleState; 2 sets item SingleType to SingleState. */
    private static Object saveMsgSetting(Req req) throws ApiError {
        int settingType = req.intParam("SettingType", 0);
        int state = req.intParam("SingleState", 0);
        if (state != 1 && state != 2) throw ApiError.bad("SingleState 应为 1 或 2");
        synchronized (store()) {
            if (settingType == 1) {
                req.user.msgOverallState = state;
            } else if (settingType == 2) {
                String type = req.required("SingleType", "缺少 SingleType");
                boolean known = false;
                for (Map<String, Object> row : store().table("MsgSettingTypes")) known |= type.equals(text(row.get("Type")));
                if (!known) throw ApiError.bad("没有这个通知类型: " + type);
                req.user.msgStates.put(type, state);
            } else {
                throw ApiError.bad("SettingType 应为 1 或 2");
            }
        }
        return new StandinServer.Reply(null, "保存成功");
    }

    /** The user's rows of the seeded table Invoices, as InvoiceBean; the default title first. */
    private static Object invoiceList(Req req) throws ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store()) {
            for (Map<String, Object> row : rowsOf(req.user, "Invoices")) {
                Map<String, Object> bean = new LinkedHashMap<>(row);
                bean.remove("UserId");
                bean.put("Id", text(row.get("Id")));
                int type = number(row.get("Type"), 2);
                int userType = number(row.get("UserType"), 2);
                bean.put("Type", type);
                bean.put("UserType", userType);
                bean.putIfAbsent("TypeName", type == 1 ? "增值税专用发票" : "普通发票");
                bean.putIfAbsent("UserTypeName", userType == 1 ? "个人" : "单位");
                bean.put("IsDefault", number(row.get("IsDefault"), 0) == 1 ? 1 : 0);
                if (number(row.get("IsDefault"), 0) == 1) list.add(0, bean);
                else list.add(bean);
            }
        }
        return StandinServer.Page.of(list, req);
    }

    /** Marks the user's invoice InvoiceId as the default (IsDefault 1) and clears the mark on the others. */
    private static Object setDefaultInvoice(Req req) throws ApiError {
        String id = req.required("InvoiceId", "缺少 InvoiceId");
        boolean isDefault = req.intParam("IsDefault", 1) == 1;
        synchronized (store()) {
            List<Map<String, Object>> rows = rowsOf(req.user, "Invoices");
            Map<String, Object> chosen = null;
            for (Map<String, Object> row : rows) if (id.equals(text(row.get("Id")))) chosen = row;
            if (chosen == null) throw ApiError.bad("发票抬头不存在");
            if (isDefault) for (Map<String, Object> row : rows) row.put("IsDefault", 0);
            chosen.put("IsDefault", isDefault ? 1 : 0);
        }
        return new StandinServer.Reply(null, isDefault ? "已设为默认" : "已取消默认");
    }
}
