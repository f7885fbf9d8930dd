// Stand-in backend (stubs/standin): order detail, community post detail and the service index, read from the
// seeded tables "Orders", "CommunityPosts" (with "CommunityLikes", "CommunityCollects", "CommunityComments",
// "CommunityFollows"), "MallStores" and "ServiceVips". Rows name their user by "UserMobile". Keys are PascalCase.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentRoutes {
    private ContentRoutes() {}

    static void register() {
        StandinServer.route("my_order_detail", true, ContentRoutes::orderDetail);
        StandinServer.route("community_post_detail", false, ContentRoutes::postDetail);
        StandinServer.route("member_vip_index", true, ContentRoutes::serviceIndex);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static String text(Object v) {
        if (v instanceof Double d && d == Math.rint(d)) return String.valueOf(d.longValue());
        return v == null ? null : v.toString();
    }

    private static Map<String, Object> row(String table, String key, String value) {
        for (Map<String, Object> row : store().table(table)) if (value.equals(text(row.get(key)))) return row;
        return null;
    }

    private static boolean hasRow(String table, String postId, String mobile) {
        return mobile != null && store().table(table).stream()
                .anyMatch(r -> postId.equals(text(r.get("PostId"))) && mobile.equals(text(r.get("UserMobile"))));
    }

    private static int count(String table, String postId) {
        return (int) store().table(table).stream().filter(r -> postId.equals(text(r.get("PostId")))).count();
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

    /** The post with its author's name and photo, its counts, and what the viewer (if signed in) has done. */
    private static Object postDetail(Req req) throws ApiError {
        String postId = req.required("PostId", "缺少 PostId");
        Map<String, Object> row = row("CommunityPosts", "PostId", postId);
        if (row == null) throw ApiError.bad("帖子不存在");
        Map<String, Object> bean = new LinkedHashMap<>(row);
        String authorMobile = text(bean.remove("UserMobile"));
        Store.User author = authorMobile == null ? null : store().userByMobile(authorMobile);
        bean.put("Id", postId);
        if (author != null) {
            synchronized (store()) {
                bean.put("UserId", String.valueOf(author.id));
                bean.put("UserName", author.nickName);
                bean.put("Photo", author.photo);
            }
        }
        bean.put("LikeNum", count("CommunityLikes", postId));
        bean.put("CollectNum", count("CommunityCollects", postId));
        bean.put("CommentNum", count("CommunityComments", postId));
        String viewer = req.user == null ? null : req.user.mobile;
        boolean own = viewer != null && viewer.equals(authorMobile);
        bean.put("Author", own ? 1 : 2);
        bean.put("Like", hasRow("CommunityLikes", postId, viewer) ? 2 : 1);
        bean.put("Collect", hasRow("CommunityCollects", postId, viewer) ? 2 : 1);
        boolean follows = viewer != null && store().table("CommunityFollows").stream()
                .anyMatch(r -> viewer.equals(text(r.get("UserMobile"))) && authorMobile != null
                        && authorMobile.equals(text(r.get("FollowMobile"))));
        bean.put("Follow", own ? 1 : follows ? 3 : 2);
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

    private static double number(Object v) {
        return v == null ? 0 : Double.parseDouble(v.toString());
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
