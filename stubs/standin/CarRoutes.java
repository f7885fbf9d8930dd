// Stand-in backend (stubs/standin): car rental - the rental tab's index, rental cities, pick-up addresses by group
// and address search, read from the seeded tables "CarCities" ({CityCode, CityName, ShortCityName, ProvinceName,
// Lat, Lng}), "CarAddresses" ({Id, CityCode, Name, Address, Lat, Lng, Type, TypeName, TypeIcon}), "CarAds"
// ({Position Top/Waist/Popup, Title, Image, LinkType, LinkVal, ShowFrequency}), "CarRecommend" (product rows with
// RecommendType) and "CarSettings" (one row: MonthNum, RentalDays, PickUpTime, OffsiteText, ChargeText,
// ChargeStartHour, ChargeEndHour). Keys are PascalCase.
package standin;

import static standin.Req.number;
import static standin.Req.text;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CarRoutes {
    /** A position farther than this from every rental city's centre lies outside the service area. */
    static final double CITY_RADIUS_KM = 60;
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    private CarRoutes() {}

    static void register() {
        StandinServer.route("car_index", false, CarRoutes::carIndex);
        StandinServer.route("car_address_list", false, CarRoutes::cities);
        StandinServer.route("car_address_all", false, CarRoutes::addressGroups);
        StandinServer.route("car_address_search", false, CarRoutes::searchAddresses);
    }

    private static Store store() {
        return StandinServer.store();
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Map<String, Object> settings() {
        List<Map<String, Object>> rows = store().table("CarSettings");
        return rows.isEmpty() ? Map.of() : rows.get(0);
    }

    private static Object setting(String key, Object def) {
        Object v = settings().get(key);
        return v == null ? def : v;
    }

    /** A rental city as an AddressBean. */
    private static Map<String, Object> city(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Id", text(c.get("CityCode")));
        m.put("CityCode", text(c.get("CityCode")));
        m.put("CityName", c.get("CityName"));
        m.put("ShortCityName", c.getOrDefault("ShortCityName", c.get("CityName")));
        m.put("ProvinceName", c.get("ProvinceName"));
        m.put("Name", c.get("CityName"));
        m.put("Lat", text(c.get("Lat")));
        m.put("Lng", text(c.get("Lng")));
        return m;
    }

    /** A pick-up address as an AddressBean, with its city's names. */
    private static Map<String, Object> address(Map<String, Object> a, Map<String, Object> c) {
        Map<String, Object> m = city(c);
        m.put("Id", text(a.get("Id")));
        m.put("Name", a.get("Name"));
        m.put("Area", a.get("Name"));
        m.put("AreaName", a.get("TypeName"));
        m.put("Address", a.get("Address"));
        m.put("Lat", text(a.get("Lat")));
        m.put("Lng", text(a.get("Lng")));
        return m;
    }

    private static Map<String, Object> cityByCode(String code) throws ApiError {
        for (Map<String, Object> c : store().table("CarCities")) if (code.equals(text(c.get("CityCode")))) return c;
        throw ApiError.bad("该城市暂未开通租车服务");
    }

    private static List<Map<String, Object>> addressesIn(String cityCode) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : store().table("CarAddresses")) if (cityCode.equals(text(a.get("CityCode")))) out.add(a);
        return out;
    }

    static Map<String, Object> time(LocalDate day, String hhmm) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Date", day.format(DateTimeFormatter.ofPattern("MM月dd日")));
        m.put("FullDate", day.toString());
        m.put("Time", hhmm);
        m.put("Week", WEEK[day.getDayOfWeek().getValue() - 1]);
        return m;
    }

    /**
     * The rental tab: the city holding the position sent (DefaultCityStatus 2), else the first city (status 1, not
     * in service), its pick-up point nearest the position, the default rental period from tomorrow, ads, and a page
     * of 50 recommendations.
     */
    static Map<String, Object> carIndex(Req req) throws ApiError {
        List<Map<String, Object>> cities = store().table("CarCities");
        if (cities.isEmpty()) throw ApiError.bad("暂无租车运营城市");
        Map<String, Object> city = cities.get(0);
        int status = 1;
        double lat = 0, lng = 0;
        boolean located = req.has("Lat") && req.has("Lng") && !"null".equals(req.str("Lat"));
        if (located) {
            try {
                lat = Double.parseDouble(req.str("Lat"));
                lng = Double.parseDouble(req.str("Lng"));
            } catch (NumberFormatException e) {
                throw ApiError.bad("坐标格式错误");
            }
            double best = Double.MAX_VALUE;
            for (Map<String, Object> c : cities) {
                double d = km(lat, lng, number(c.get("Lat")), number(c.get("Lng")));
                if (d < best) {
                    best = d;
                    if (d <= CITY_RADIUS_KM) {
                        city = c;
                        status = 2;
                    }
                }
            }
        }
        Map<String, Object> pickUp = city(city);
        double bestKm = Double.MAX_VALUE;
        for (Map<String, Object> a : addressesIn(text(city.get("CityCode")))) {
            double d = located ? km(lat, lng, number(a.get("Lat")), number(a.get("Lng"))) : 0;
            if (d < bestKm) {
                bestKm = d;
                pickUp = address(a, city);
            }
        }
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("DefaultCityStatus", status);
        bean.put("PickUp", pickUp);
        bean.put("ReturnCar", pickUp);
        int days = (int) number(setting("RentalDays", 2));
        String at = text(setting("PickUpTime", "10:00"));
        LocalDate start = LocalDate.now().plusDays(1);
        bean.put("StartTime", time(start, at));
        bean.put("EndTime", time(start.plusDays(days), at));
        bean.put("CarRentalDay", days + "天");
        bean.put("MonthNum", (int) number(setting("MonthNum", 3)));
        bean.put("OffsiteText", setting("OffsiteText", ""));
        bean.put("ChargeText", setting("ChargeText", ""));
        bean.put("ChargeStartHour", setting("ChargeStartHour", "22:00"));
        bean.put("ChargeEndHour", setting("ChargeEndHour", "08:00"));
        for (String position : new String[] {"Top", "Waist", "Popup"}) {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> ad : store().table("CarAds")) if (position.equals(ad.get("Position"))) ads.add(ad);
            bean.put(position + "List", ads);
        }
        req.params.put("PageSize", 50);
        bean.put("Recommend", StandinServer.Page.of(store().table("CarRecommend"), req).items());
        return bean;
    }

    /** Type 1: the rental cities (one city when CityCode names it). */
    private static Object cities(Req req) throws ApiError {
        if (req.intParam("Type", 1) != 1) throw ApiError.bad("不支持的类型");
        List<Map<String, Object>> out = new ArrayList<>();
        String code = req.str("CityCode");
        for (Map<String, Object> c : store().table("CarCities")) {
            if (code == null || code.isBlank() || code.equals(text(c.get("CityCode")))) out.add(city(c));
        }
        return new StandinServer.Page(out, out.size(), false, new LinkedHashMap<>());
    }

    /** A city's pick-up points, grouped by their Type (airport, station, store ...) in the order first seen. */
    private static Object addressGroups(Req req) throws ApiError {
        Map<String, Object> city = cityByCode(req.required("CityCode", "请选择城市"));
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, Object> a : addressesIn(text(city.get("CityCode")))) {
            Map<String, Object> g = groups.computeIfAbsent(text(a.get("Type")), t -> {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Name", a.get("TypeName"));
                m.put("Icon", a.get("TypeIcon"));
                m.put("Type", (int) number(a.get("Type")));
                m.put("LocationList", new ArrayList<Map<String, Object>>());
                return m;
            });
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) g.get("LocationList");
            list.add(address(a, city));
        }
        List<Map<String, Object>> out = new ArrayList<>(groups.values());
        return new StandinServer.Page(out, out.size(), false, new LinkedHashMap<>());
    }

    /** Pick-up points of a city whose name or address holds the Search text (all of them for no text). */
    private static Object searchAddresses(Req req) throws ApiError {
        Map<String, Object> city = cityByCode(req.required("CityCode", "请选择城市"));
        String search = req.str("Search");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : addressesIn(text(city.get("CityCode")))) {
            String name = String.valueOf(a.get("Name")), addr = String.valueOf(a.get("Address"));
            if (search == null || search.isBlank() || name.contains(search.trim()) || addr.contains(search.trim())) {
                out.add(address(a, city));
            }
        }
        return new StandinServer.Page(out, out.size(), false, new LinkedHashMap<>());
    }
}
