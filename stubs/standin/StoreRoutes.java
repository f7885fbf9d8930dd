// Stand-in backend (stubs/standin): service stores and service products - the stores nearest a position, a
// store's detail or QR sign-in, and the recommended products of a kind, read from the seeded tables "MallStores"
// ({Id, Name, Image[], Logo, Content, Lat, Lng, Tel, FullAddress, OpenTime, CloseTime, QrcodeVal, Trade, TradeName})
// and "RecommendAds" (product rows with Type: 1 profile tab, 3 service products). Keys are PascalCase.
package standin;

import static standin.Req.number;
import static standin.Req.text;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StoreRoutes {
    private StoreRoutes() {}

    static void register() {
        StandinServer.route("mall_store", false, StoreRoutes::stores);
        StandinServer.route("mall_store_detail", false, StoreRoutes::storeDetail);
        StandinServer.route("get_recommend_ad", false, StoreRoutes::recommended);
    }

    private static Store store() {
        return StandinServer.store();
    }

    /** A store row as the app's MallStoreBean: opening hours as text, without the service-tab-only keys. */
    private static Map<String, Object> bean(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        m.remove("ActivationTip");
        m.remove("CustomerGroupId");
        m.remove("CustomerGroupName");
        m.put("Id", text(row.get("Id")));
        if (row.get("OpenTime") != null && row.get("CloseTime") != null) {
            String hours = row.get("OpenTime") + "-" + row.get("CloseTime");
            m.putIfAbsent("Time", hours);
            m.putIfAbsent("FullTradeTime", hours);
        }
        return m;
    }

    /** Stores nearest first, each with its Distance from Lat/Lng; in their seeded order when no position is sent. */
    private static Object stores(Req req) throws ApiError {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store().table("MallStores")) out.add(bean(row));
        String lat = req.str("Lat"), lng = req.str("Lng");
        if (lat != null && lng != null && !lat.isBlank() && !lng.isBlank() && !"null".equals(lat) && !"null".equals(lng)) {
            double la, ln;
            try {
                la = Double.parseDouble(lat);
                ln = Double.parseDouble(lng);
            } catch (NumberFormatException e) {
                throw ApiError.bad("坐标格式错误");
            }
            for (Map<String, Object> m : out) {
                double km = CarRoutes.km(la, ln, number(m.get("Lat")), number(m.get("Lng")));
                m.put("DistanceKm", km);
                m.put("Distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
            }
            out.sort(Comparator.comparingDouble(m -> (Double) m.get("DistanceKm")));
            for (Map<String, Object> m : out) m.remove("DistanceKm");
        }
        return StandinServer.Page.of(out, req);
    }

    /** Type 2: the store with Id MallStoreVal. Type 1: a sign-in at the store whose QR code is MallStoreVal. */
    private static Object storeDetail(Req req) throws ApiError {
        String type = req.required("Type", "缺少类型");
        String value = req.required("MallStoreVal", "缺少门店");
        String key = type.equals("1") ? "QrcodeVal" : type.equals("2") ? "Id" : null;
        if (key == null) throw ApiError.bad("不支持的类型");
        for (Map<String, Object> row : store().table("MallStores")) {
            if (value.equals(text(row.get(key)))) {
                if (type.equals("2")) return bean(row);
                if (req.user == null) throw new ApiError(ApiError.LOGIN_EXPIRED, "登录已过期,请重新登录");
                return new StandinServer.Reply(null, "签到成功");
            }
        }
        throw ApiError.bad(type.equals("1") ? "无效的门店二维码" : "门店不存在");
    }

    /** The recommended products of one Type, a page at a time. */
    private static Object recommended(Req req) throws ApiError {
        String type = req.required("Type", "缺少类型");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store().table("RecommendAds")) if (type.equals(text(row.get("Type")))) out.add(row);
        return StandinServer.Page.of(out, req);
    }
}
