// Stand-in backend (stubs/standin): order detail and the service index, read from the seeded tables "Orders",
// "MallStores" and "ServiceVips" (the community post detail is in CommunityRoutes). Rows name their user by
// "UserMobile". Keys are PascalCase.
package standin;

import static standin.Req.number;
import static standin.Req.text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentRoutes {
    private ContentRoutes() {}

    static void register() {
        StandinServer.route("my_order_detail", true, ContentRoutes::orderDetail);
        StandinServer.route("member_vip_index", true, ContentRoutes::serviceIndex);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static Map<String, Object> row(String table, String key, String value) {
        for (Map<String, Object> row : store().table(table)) if (value.equals(text(row.get(key)))) return row;
        return null;
    }

    /** The user's order: the row's fields at the top and in OrderInfo; the contact defaults to the user. */
    private static Object orderDetail(Req req) throws ApiError {
        String orderNo = req.required("OrderNo", "缺少 OrderNo");
        Map<String, Object> row = row("Orders", "OrderNo", orderNo);
        if (row == null || !req.user.mobile.equals(text(row.get("UserMobile")))) throw ApiError.bad("订单不存在");
        Map<String, Object> info = OrderRoutes.view(row);
        info.putIfAbsent("UserName", req.user.nickName);
        info.putIfAbsent("Mobile", req.user.mobile);
        long countdown = 0;
        if (OrderRoutes.state(row) == 1 && row.get("PayDeadline") instanceof Number deadline) {
            countdown = Math.max(0, (deadline.longValue() - System.currentTimeMillis()) / 1000);
        }
        info.put("CountdownTime", countdown);
        Map<String, Object> bean = new LinkedHashMap<>(info);
        bean.remove("Mobile");
        bean.remove("UserName");
        bean.putIfAbsent("OrderType", 1);
        bean.put("OrderInfo", info);
        return bean;
    }

    /** The user's service card and the store nearest to Lat/Lng (the first store when no position is sent). */
    private static Object serviceIndex(Req req) {
        Store.User user = req.user;
        Map<String, Object> bean = new LinkedHashMap<>();
        synchronized (store()) {
            bean.put("UserName", user.nickName);
            bean.put("Photo", user.photo);
            bean.put("PersonalStatus", "Y".equals(user.personalStatus) ? "Y" : "N");
        }
        bean.put("CustomerMobile", user.mobile);
        boolean vip = row("ServiceVips", "UserMobile", user.mobile) != null;
        bean.put("ServiceVip", vip ? 1 : 2);
        Map<String, Object> store = nearestStore(req);
        if (store != null) {
            Map<String, Object> mallStore = new LinkedHashMap<>(store);
            Object tip = mallStore.remove("ActivationTip");
            Object groupId = mallStore.remove("CustomerGroupId");
            Object groupName = mallStore.remove("CustomerGroupName");
            bean.put("MallStore", mallStore);
            if (mallStore.get("Image") instanceof List<?> images && !images.isEmpty()) bean.put("BackgroundImage", images.get(0));
            if (!vip) bean.put("ServiceActivationTip", tip);
            bean.put("CustomerGroupId", text(groupId));
            bean.put("CustomerGroupName", groupName);
        }
        return bean;
    }

    private static Map<String, Object> nearestStore(Req req) {
        List<Map<String, Object>> stores = new ArrayList<>(store().table("MallStores"));
        if (stores.isEmpty()) return null;
        if (!req.has("Lat") || !req.has("Lng")) return stores.get(0);
        double lat = Double.parseDouble(req.str("Lat"));
        double lng = Double.parseDouble(req.str("Lng"));
        Map<String, Object> best = null;
        double bestKm = Double.MAX_VALUE;
        for (Map<String, Object> s : stores) {
            double km = km(lat, lng, number(s.get("Lat")), number(s.get("Lng")));
            if (km < bestKm) {
                bestKm = km;
                best = new LinkedHashMap<>(s);
                best.put("Distance", String.format("%.1fkm", km));
            }
        }
        return best;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
