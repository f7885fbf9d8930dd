// Stand-in backend (stubs/standin): the home tab, product search, product lists and product detail with comments.
// Reads the seeded tables "Products", "ProductAds", "RecommendCategories", "SearchTexts", "HotKeywords" and
// "ProductComments"; opening a detail while signed in adds a row to "BrowsingHistory". Keys are PascalCase.
//
// A "Products" row holds the ProductBean fields (Id as text, Type 1..5, Name, Image, ProductImage[], Video, Price,
// MarketPrice, TypeName, Day, DayText, FeatureLabel[], SaleNum, ViewNum, ShopDetail, Reservation, ...) plus what
// the detail sections and filters read: CategoryIds[] (recommend categories), Routes[{Id, Name}],
// Cities[{Code, Name}], InfoImages[url], Trip[ProductTripBean], Description (ProductDescriptionBean),
// TravelPlan {RentalCarType[], StartCity[]} and GroupPeriodPrice[{SaleDate "yyyy-MM-dd", Price, ...}].
// "ProductAds": {AdType, Position Top/Waist/Popup, Title, Image, LinkType, LinkVal, ShowFrequency}.
// "ProductComments": {Id, ProductId, NickName or UserMobile, Photo, Content, Score 1..5, AddTime, Tags[],
// Images[], ScoreItems {name: score}}.
package standin;

import static standin.Req.text;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class ProductRoutes {
    /** Row keys that feed the detail sections and filters, left out of the product beans. */
    private static final Set<String> SECTION_KEYS = Set.of("CategoryIds", "Routes", "Cities", "InfoImages", "Trip",
            "Description", "TravelPlan", "GroupPeriodPrice");

    private ProductRoutes() {}

    static void register() {
        StandinServer.route("get_ad", false, ProductRoutes::ad);
        StandinServer.route("recommend_category", false, ProductRoutes::recommendCategories);
        StandinServer.route("recommend_product", false, ProductRoutes::recommendProducts);
        StandinServer.route("hot_search_keyword", false, ProductRoutes::hotKeywords);
        StandinServer.route("search_product_list", false, ProductRoutes::search);
        StandinServer.route("product_list", false, ProductRoutes::productList);
        StandinServer.route("product_detail", false, ProductRoutes::detail);
        StandinServer.route("product_info_image", false, ProductRoutes::infoImages);
        StandinServer.route("product_trip", false, ProductRoutes::trip);
        StandinServer.route("product_description", false, ProductRoutes::description);
        StandinServer.route("product_travel_plan", false, ProductRoutes::travelPlan);
        StandinServer.route("product_comment", false, ProductRoutes::commentSummary);
        StandinServer.route("product_comment_list", false, ProductRoutes::commentList);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static double number(Object v) {
        if (v instanceof Number n) return n.doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(v.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> texts(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List<?> l) for (Object o : l) if (o != null) out.add(text(o));
        return out;
    }

    /** The product as its bean reads it: the row without the section keys, ProductId defaulting to Id. */
    private static Map<String, Object> bean(Map<String, Object> row) {
        Map<String, Object> bean = new LinkedHashMap<>();
        synchronized (store()) {
            for (Map.Entry<String, Object> e : row.entrySet()) {
                if (!SECTION_KEYS.contains(e.getKey())) bean.put(e.getKey(), e.getValue());
            }
        }
        bean.put("Id", text(row.get("Id")));
        bean.putIfAbsent("ProductId", text(row.get("Id")));
        return bean;
    }

    private static List<Map<String, Object>> beans(List<Map<String, Object>> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) out.add(bean(row));
        return out;
    }

    private static Map<String, Object> product(Req req) throws ApiError {
        String pid = req.required("Pid", "缺少 Pid");
        for (Map<String, Object> row : store().table("Products")) if (pid.equals(text(row.get("Id")))) return row;
        throw ApiError.bad("产品不存在或已下架");
    }

    private static boolean matches(Map<String, Object> row, String word) {
        String w = word.toLowerCase(Locale.ROOT);
        List<String> fields = new ArrayList<>(texts(row.get("FeatureLabel")));
        fields.add(text(row.get("Name")));
        fields.add(text(row.get("TypeName")));
        for (String f : fields) if (f != null && f.toLowerCase(Locale.ROOT).contains(w)) return true;
        return false;
    }

    /** Home (or other) ads of the given AdType, sorted into the top, waist and popup slots. */
    private static Object ad(Req req) throws ApiError {
        String adType = req.required("AdType", "缺少 AdType");
        Map<String, Object> bean = new LinkedHashMap<>();
        for (String position : List.of("Top", "Waist", "Popup")) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> row : store().table("ProductAds")) {
                if (!adType.equals(text(row.get("AdType"))) || !position.equals(text(row.get("Position")))) continue;
                Map<String, Object> ad = new LinkedHashMap<>(row);
                ad.remove("AdType");
                ad.remove("Position");
                list.add(ad);
            }
            bean.put(position + "List", list);
        }
        return bean;
    }

    private static Object recommendCategories(Req req) {
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("List", store().table("RecommendCategories"));
        bean.put("SearchText", store().table("SearchTexts"));
        return bean;
    }

    /** The products recommended under category Cid, paged. */
    private static Object recommendProducts(Req req) throws ApiError {
        String cid = req.required("Cid", "缺少 Cid");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store().table("Products")) {
            if (texts(row.get("CategoryIds")).contains(cid)) rows.add(row);
        }
        return StandinServer.Page.of(beans(rows), req);
    }

    private static Object hotKeywords(Req req) throws ApiError {
        return StandinServer.Page.of(store().table("HotKeywords"), req);
    }

    /**
     * Products whose name, type name or feature labels hold the word (Search, or the hot word named by SearchKey),
     * narrowed to Type when one is given; ProductTypeData lists "全部" and each type found, for the result tabs.
     */
    private static Object search(Req req) throws ApiError {
        List<String> words = new ArrayList<>();
        if (req.has("Search")) words.add(req.str("Search").trim());
        if (req.has("SearchKey")) {
            for (Map<String, Object> row : store().table("HotKeywords")) {
                if (req.str("SearchKey").equals(text(row.get("Id"))) && row.get("Keyword") != null) words.add(text(row.get("Keyword")));
            }
        }
        if (words.isEmpty()) throw ApiError.bad("请输入搜索内容");
        String type = req.has("Type") ? req.str("Type").trim() : null;
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, String> types = new TreeMap<>();
        for (Map<String, Object> row : store().table("Products")) {
            if (words.stream().noneMatch(w -> matches(row, w))) continue;
            String rowType = text(row.get("Type"));
            types.put(rowType, text(row.get("TypeName")));
            if (type == null || type.equals(rowType)) found.add(row);
        }
        List<Map<String, Object>> tabs = new ArrayList<>();
        tabs.add(dic("", "全部"));
        for (Map.Entry<String, String> e : types.entrySet()) tabs.add(dic(e.getKey(), e.getValue()));
        StandinServer.Page page = StandinServer.Page.of(beans(found), req);
        page.extra().put("ProductTypeData", tabs);
        return page;
    }

    private static Map<String, Object> dic(String key, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Key", key);
        m.put("Value", value);
        return m;
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("\\D", "");
    }

    /**
     * Products of one Type narrowed by Search, RouteId, CityCode and Day (comma-terminated lists: any one of them
     * matches) and ordered by SortType; Sort, Route, City and Days offer what the type's products have, Total counts
     * the narrowed list.
     */
    private static Object productList(Req req) throws ApiError {
        String type = req.has("Type") ? req.str("Type").trim() : null;
        String search = req.has("Search") ? req.str("Search").trim() : null;
        List<String> routeIds = req.list("RouteId");
        List<String> cityCodes = req.list("CityCode");
        List<String> days = new ArrayList<>();
        for (String d : req.list("Day")) days.add(digits(d));
        Map<String, Map<String, Object>> routes = new LinkedHashMap<>();
        Map<String, Map<String, Object>> cities = new LinkedHashMap<>();
        TreeMap<Integer, String> dayNames = new TreeMap<>();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : store().table("Products")) {
            if (type != null && !type.equals(text(row.get("Type")))) continue;
            List<String> rowRoutes = new ArrayList<>();
            List<String> rowCities = new ArrayList<>();
            if (row.get("Routes") instanceof List<?> l) for (Object o : l) if (o instanceof Map<?, ?> m) {
                rowRoutes.add(text(m.get("Id")));
                routes.putIfAbsent(text(m.get("Id")), Map.of("Id", text(m.get("Id")), "Name", text(m.get("Name"))));
            }
            if (row.get("Cities") instanceof List<?> l) for (Object o : l) if (o instanceof Map<?, ?> m) {
                rowCities.add(text(m.get("Code")));
                cities.putIfAbsent(text(m.get("Code")), Map.of("Code", text(m.get("Code")), "Name", text(m.get("Name"))));
            }
            String day = digits(text(row.get("Day")));
            if (!day.isEmpty()) dayNames.put(Integer.parseInt(day), day + "天");
            if (search != null && !search.isEmpty() && !matches(row, search)) continue;
            if (!routeIds.isEmpty() && rowRoutes.stream().noneMatch(routeIds::contains)) continue;
            if (!cityCodes.isEmpty() && rowCities.stream().noneMatch(cityCodes::contains)) continue;
            if (!days.isEmpty() && !days.contains(day)) continue;
            found.add(row);
        }
        String sort = req.has("SortType") ? req.str("SortType").trim() : "1";
        Comparator<Map<String, Object>> order = switch (sort) {
            case "2" -> Comparator.comparingDouble(r -> number(r.get("Price")));
            case "3" -> Comparator.comparingDouble((Map<String, Object> r) -> number(r.get("Price"))).reversed();
            case "4" -> Comparator.comparingDouble((Map<String, Object> r) -> number(r.get("SaleNum"))).reversed();
            default -> null;
        };
        if (order != null) found.sort(order);
        StandinServer.Page page = StandinServer.Page.of(beans(found), req);
        List<Map<String, Object>> sorts = new ArrayList<>();
        String[][] names = {{"1", "综合排序"}, {"2", "价格从低到高"}, {"3", "价格从高到低"}, {"4", "销量优先"}};
        for (String[] n : names) sorts.add(Map.of("Type", n[0], "Name", n[1]));
        page.extra().put("Sort", sorts);
        page.extra().put("Route", new ArrayList<>(routes.values()));
        page.extra().put("City", new ArrayList<>(cities.values()));
        page.extra().put("Days", new ArrayList<>(dayNames.values()));
        return page;
    }

    /** The product; a signed-in viewer's visit goes into BrowsingHistory. */
    private static Object detail(Req req) throws ApiError {
        Map<String, Object> row = product(req);
        if (req.user != null) {
            Map<String, Object> visit = new LinkedHashMap<>();
            visit.put("UserId", String.valueOf(req.user.id));
            visit.put("ProductId", text(row.get("Id")));
            visit.put("AddTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            store().seedTable("BrowsingHistory", List.of(visit));
        }
        return bean(row);
    }

    private static Object infoImages(Req req) throws ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String image : texts(product(req).get("InfoImages"))) list.add(Map.of("Image", image));
        return Map.of("List", list);
    }

    /** The day-by-day trip; TotalDay is the product's Day, else the number of trip days. */
    private static Object trip(Req req) throws ApiError {
        Map<String, Object> row = product(req);
        List<?> trip = row.get("Trip") instanceof List<?> l ? l : List.of();
        String day = digits(text(row.get("Day")));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("List", trip);
        bean.put("TotalDay", day.isEmpty() ? trip.size() : Integer.parseInt(day));
        return bean;
    }

    private static Object description(Req req) throws ApiError {
        Object d = product(req).get("Description");
        return d instanceof Map<?, ?> ? d : Map.of();
    }

    /** Start cities and rental cars, with the group periods still to come (from today), earliest first. */
    private static Object travelPlan(Req req) throws ApiError {
        Map<String, Object> row = product(req);
        Map<String, Object> bean = new LinkedHashMap<>();
        if (row.get("TravelPlan") instanceof Map<?, ?> plan) {
            for (Map.Entry<?, ?> e : plan.entrySet()) bean.put(String.valueOf(e.getKey()), e.getValue());
        }
        String today = LocalDate.now().toString();
        List<Map<String, Object>> periods = new ArrayList<>();
        if (row.get("GroupPeriodPrice") instanceof List<?> l) for (Object o : l) if (o instanceof Map<?, ?> m) {
            String date = text(m.get("SaleDate"));
            if (date == null || date.compareTo(today) < 0) continue;
            Map<String, Object> p = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : m.entrySet()) p.put(String.valueOf(e.getKey()), text(e.getValue()));
            p.putIfAbsent("ProductId", text(row.get("Id")));
            periods.add(p);
        }
        periods.sort(Comparator.comparing(p -> text(p.get("SaleDate"))));
        bean.put("GroupPeriodPrice", periods);
        return bean;
    }

    private static List<Map<String, Object>> comments(String pid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : store().table("ProductComments")) if (pid.equals(text(row.get("ProductId")))) out.add(row);
        out.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(text(r.get("AddTime")))).reversed());
        return out;
    }

    private static Map<String, Object> comment(Map<String, Object> row) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("Id", text(row.get("Id")));
        c.put("Content", row.get("Content"));
        c.put("AddTime", row.get("AddTime"));
        String nickName = text(row.get("NickName"));
        String photo = text(row.get("Photo"));
        if (row.get("UserMobile") != null) {
            Store.User user = store().userByMobile(text(row.get("UserMobile")));
            if (user != null) synchronized (store()) {
                if (nickName == null) nickName = user.nickName;
                if (photo == null) photo = user.photo;
            }
        }
        c.put("NickName", nickName);
        c.put("Photo", photo);
        return c;
    }

    private static String oneDecimal(double v) {
        return String.format(Locale.ROOT, "%.1f", v);
    }

    /** Tags with how many comments carry each, most used first. */
    private static List<Map<String, Object>> tags(List<Map<String, Object>> rows) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> row : rows) for (String tag : texts(row.get("Tags"))) counts.merge(tag, 1, Integer::sum);
        List<Map<String, Object>> out = new ArrayList<>();
        counts.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(e -> out.add(Map.of("TagName", e.getKey(), "Num", String.valueOf(e.getValue()))));
        return out;
    }

    /** The comment types offered as tabs, each with its count: all, good (4-5), middle (3), bad (1-2), with images. */
    private static final String[][] COMMENT_TYPES = {{"0", "全部"}, {"1", "好评"}, {"2", "中评"}, {"3", "差评"}, {"4", "有图"}};

    private static boolean ofType(Map<String, Object> row, String type) {
        double score = number(row.get("Score"));
        return switch (type) {
            case "1" -> score >= 4;
            case "2" -> score >= 3 && score < 4;
            case "3" -> score < 3;
            case "4" -> !texts(row.get("Images")).isEmpty();
            default -> true;
        };
    }

    private static List<Map<String, Object>> sorts() {
        return List.of(Map.of("Name", "默认排序", "Type", "1"), Map.of("Name", "最新发表", "Type", "2"));
    }

    /** The summary the detail shows: count, average score, satisfaction, sub-scores, tags and the newest comment. */
    private static Object commentSummary(Req req) throws ApiError {
        Map<String, Object> row = product(req);
        List<Map<String, Object>> rows = comments(text(row.get("Id")));
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("Num", String.valueOf(rows.size()));
        bean.put("TotalNum", String.valueOf(rows.size()));
        double sum = 0;
        int good = 0;
        Map<String, double[]> items = new LinkedHashMap<>();
        for (Map<String, Object> r : rows) {
            double score = number(r.get("Score"));
            sum += score;
            if (score >= 4) good++;
            if (r.get("ScoreItems") instanceof Map<?, ?> m) for (Map.Entry<?, ?> e : m.entrySet()) {
                double[] acc = items.computeIfAbsent(String.valueOf(e.getKey()), k -> new double[2]);
                acc[0] += number(e.getValue());
                acc[1]++;
            }
        }
        bean.put("Score", rows.isEmpty() ? "0" : oneDecimal(sum / rows.size()));
        bean.put("Satisfaction", rows.isEmpty() ? "0%" : Math.round(100.0 * good / rows.size()) + "%");
        List<Map<String, Object>> scoreItems = new ArrayList<>();
        items.forEach((name, acc) -> scoreItems.add(Map.of("Name", name, "Score", oneDecimal(acc[0] / acc[1]))));
        bean.put("ScoreItem", scoreItems);
        bean.put("TagList", tags(rows));
        bean.put("Sort", sorts());
        if (!rows.isEmpty()) {
            bean.put("Comment", comment(rows.get(0)));
            bean.put("LastComment", comment(rows.get(rows.size() - 1)));
        }
        return bean;
    }

    /**
     * A page of the product's comments of CommentType (see COMMENT_TYPES), newest first or, for SortType 1 (the
     * default), best scored first; with the type tabs, tags, sorts and score summary of all its comments.
     */
    private static Object commentList(Req req) throws ApiError {
        Map<String, Object> row = product(req);
        List<Map<String, Object>> rows = comments(text(row.get("Id")));
        String type = req.has("CommentType") ? req.str("CommentType").trim() : "0";
        String sort = req.has("SortType") ? req.str("SortType").trim() : "1";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> r : rows) if (ofType(r, type)) found.add(r);
        if (!sort.equals("2")) found.sort(Comparator.comparingDouble((Map<String, Object> r) -> number(r.get("Score"))).reversed());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : found) list.add(comment(r));
        StandinServer.Page page = StandinServer.Page.of(list, req);
        @SuppressWarnings("unchecked")
        Map<String, Object> bean = new LinkedHashMap<>((Map<String, Object>) commentSummary(req));
        bean.remove("Comment");
        bean.remove("LastComment");
        List<Map<String, Object>> types = new ArrayList<>();
        for (String[] t : COMMENT_TYPES) {
            long n = rows.stream().filter(r -> ofType(r, t[0])).count();
            types.add(Map.of("Type", t[0], "Name", t[1] + "(" + n + ")"));
        }
        bean.put("CommentType", types);
        bean.put("CommentTag", bean.get("TagList"));
        bean.put("CommentScore", bean.get("ScoreItem"));
        return new StandinServer.Page(page.items(), page.total(), page.hasNext(), bean);
    }
}
