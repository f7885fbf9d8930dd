// Stand-in backend (stubs/standin): booking a charter (product type 3) or a rental trip (type 4) — its calendar with
// room and ticket packages (a rental trip's also with the rental desk and period, from CarRoutes), the cars, leaders
// and photographers free on a day, and the order check before the travellers; buy_order (BookingRoutes) then creates
// the unpaid order priced by charter() or rental() below (rental cars are "CarRecommend" rows, Price a day). Reads the seeded tables "Products"
// (ShareCarText, LeaderOffsiteText, PhotoOffsiteText), the day prices BookingRoutes reads, "ProductPackages"
// (Kind House/Ticket) and "ProductWaiters" ({ProductId, Type 1 car / 2 leader / 3 photographer, WaiterId, CarId,
// UserName, SeriesName, SeriesYear, Level, LuggageSize, Score, Price for the trip, CarImage, LifeImage,
// BusyDates[yyyy-MM-dd]}).
package standin;

import static standin.Req.text;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class CarBookingRoutes {
    private CarBookingRoutes() {}

    static void register() {
        StandinServer.route("get_only_car_calendar", false, CarBookingRoutes::calendar);
        StandinServer.route("get_only_car_data", false, CarBookingRoutes::waiters);
        StandinServer.route("get_only_car_order_data_validate", true, CarBookingRoutes::validate);
        StandinServer.route("get_rental_car_calendar", false, CarBookingRoutes::rentalCalendar);
        StandinServer.route("get_rental_car_order_data_validate", true, CarBookingRoutes::validate);
    }

    private static Store store() {
        return StandinServer.store();
    }

    @SuppressWarnings("unchecked")
    private static Object calendar(Req req) throws ApiError {
        Map<String, Object> bean = (Map<String, Object>) BookingRoutes.productPrice(req);
        Map<String, Object> product = BookingRoutes.product(req.str("Pid"));
        for (String key : new String[] {"ShareCarText", "LeaderOffsiteText", "PhotoOffsiteText"}) {
            if (product.get(key) != null) bean.put(key, text(product.get(key)));
        }
        return bean;
    }

    /**
     * A rental trip's calendar with the rental desk CarRoutes picks for the position sent, the cars taken up at its
     * pick-up hour on StartDate (else tomorrow) and given back the Day-th day after, same place (OffsiteReturnCar 0).
     */
    @SuppressWarnings("unchecked")
    private static Object rentalCalendar(Req req) throws ApiError {
        Map<String, Object> bean = (Map<String, Object>) calendar(req);
        Map<String, Object> desk = CarRoutes.carIndex(req);
        for (String key : new String[] {"PickUp", "ReturnCar", "OffsiteText", "ChargeText", "ChargeStartHour", "ChargeEndHour"}) {
            bean.put(key, desk.get(key));
        }
        Map<String, Object> start = (Map<String, Object>) desk.get("StartTime");
        LocalDate day = req.has("StartDate") ? LocalDate.parse(req.str("StartDate")) : LocalDate.parse(text(start.get("FullDate")));
        int days = Math.max(1, BookingRoutes.money(BookingRoutes.product(req.str("Pid")).get("Day")).intValue());
        bean.put("StartTime", CarRoutes.time(day, text(start.get("Time"))));
        bean.put("EndTime", CarRoutes.time(day.plusDays(days), text(start.get("Time"))));
        bean.put("CarRentalDay", days + "天");
        bean.put("OffsiteReturnCar", 0);
        return bean;
    }

    private static boolean free(Map<String, Object> row, String day) {
        return !(row.get("BusyDates") instanceof List<?> busy && busy.contains(day));
    }

    /** The product's waiters of one type free on the day. */
    private static List<Map<String, Object>> available(String pid, int type, String day) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store()) {
            for (Map<String, Object> row : store().table("ProductWaiters")) {
                if (pid.equals(text(row.get("ProductId"))) && BookingRoutes.money(row.get("Type")).intValue() == type && free(row, day)) {
                    list.add(row);
                }
            }
        }
        return list;
    }

    /** Cars (DataType 1), leaders (2) or photographers (3) free on StartDate, as OnlyCarDataBean pages. */
    private static Object waiters(Req req) throws ApiError {
        String pid = req.required("Pid", "缺少 Pid");
        BookingRoutes.product(pid);
        String day = req.required("StartDate", "请选择出发日");
        BookingRoutes.dayPrice(pid, day);
        int type = req.intParam("DataType", 1);
        List<Map<String, Object>> all = available(pid, type, day);
        Set<String> levels = new LinkedHashSet<>();
        List<Map<String, Object>> list = new ArrayList<>();
        String level = req.str("MotorcycleTypeName");
        for (Map<String, Object> row : all) {
            if (row.get("Level") != null) levels.add(text(row.get("Level")));
            if (level != null && !level.isBlank() && !level.equals(text(row.get("Level")))) continue;
            Map<String, Object> bean = new LinkedHashMap<>(row);
            bean.remove("ProductId");
            bean.remove("BusyDates");
            bean.put("Type", type);
            bean.put("Price", BookingRoutes.fee(BookingRoutes.money(row.get("Price"))));
            list.add(bean);
        }
        Comparator<Map<String, Object>> byPrice = Comparator.comparing(r -> BookingRoutes.money(r.get("Price")));
        if ("1".equals(req.str("SortType"))) list.sort(byPrice);
        if ("2".equals(req.str("SortType"))) list.sort(byPrice.reversed());
        StandinServer.Page page = StandinServer.Page.of(list, req);
        page.extra().put("SortType", List.of(Map.of("Type", "0", "Name", "默认排序"), Map.of("Type", "1", "Name", "价格从低到高"),
                Map.of("Type", "2", "Name", "价格从高到低")));
        List<Map<String, Object>> categories = new ArrayList<>();
        for (String l : levels) categories.add(Map.of("Id", l, "Name", l));
        page.extra().put("MotorcycleTypeCategory", categories);
        return page;
    }

    private static Object validate(Req req) throws ApiError {
        BookingRoutes.Quote q = BookingRoutes.quote(req, false);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("ProductName", text(q.product().get("Name")));
        bean.put("ProductType", text(q.product().get("Type")));
        bean.put("TotalPrice", BookingRoutes.fee(q.total()));
        bean.put("StartDate", q.startDate());
        bean.put("TravelNumText", q.adults() + "成人" + (q.children() > 0 ? q.children() + "儿童" : ""));
        synchronized (store()) {
            bean.put("UserName", req.user.nickName);
        }
        bean.put("Mobile", req.user.mobile);
        return bean;
    }

    /** One chosen waiter of the type, free on the day; its price goes into the lines. */
    private static BigDecimal waiter(String pid, int type, String day, String waiterId, String carId, List<Map<String, Object>> lines) throws ApiError {
        for (Map<String, Object> row : store().table("ProductWaiters")) {
            if (!pid.equals(text(row.get("ProductId"))) || BookingRoutes.money(row.get("Type")).intValue() != type
                    || waiterId == null || !waiterId.equals(text(row.get("WaiterId")))) continue;
            if (type == 1 && carId != null && !carId.equals(text(row.get("CarId")))) continue;
            if (!free(row, day)) throw ApiError.bad(text(row.get("UserName")) + "该日期已约满");
            String name = type == 1 ? text(row.get("SeriesName")) : text(row.get("UserName"));
            return BookingRoutes.line(lines, type == 1 ? "包车" : type == 2 ? "领队" : "摄影", 1, BookingRoutes.money(row.get("Price")), name);
        }
        throw ApiError.bad(type == 1 ? "车辆不存在" : type == 2 ? "领队不存在" : "摄影师不存在");
    }

    private static BigDecimal pack(String pid, String kind, String id, int num, String title, List<Map<String, Object>> lines) throws ApiError {
        for (Map<String, Object> p : BookingRoutes.packages(pid, kind)) {
            if (id.equals(text(p.get("Id")))) {
                if (num < 1) throw ApiError.bad("数量有误");
                return BookingRoutes.line(lines, title, num, BookingRoutes.money(p.get("Price")), text(p.get("Title")));
            }
        }
        throw ApiError.bad(kind.equals("House") ? "房型不存在" : "票务不存在");
    }

    /** A charter's total as the date screen adds it: the cars, rooms x HouseNum, tickets x TicketNum, leaders, photographers. */
    static BigDecimal charter(Req req, String pid, String day, List<Map<String, Object>> lines) throws ApiError {
        BigDecimal total = BigDecimal.ZERO;
        List<?> drivers = req.params.get("Driver") instanceof List<?> l ? l : List.of();
        if (drivers.isEmpty()) throw ApiError.bad("请选择车辆");
        synchronized (store()) {
            for (Object d : drivers) {
                Map<?, ?> driver = d instanceof Map<?, ?> m ? m : Map.of();
                total = total.add(waiter(pid, 1, day, text(driver.get("DriverId")), text(driver.get("CarId")), lines));
            }
            return total.add(extras(req, pid, day, lines));
        }
    }

    /**
     * A rental trip's total (type 4): each car (Car[], OtherInfoBean) at its rental product's day price ("CarRecommend"
     * row with that ProductId) times the days from RentalCarStartTime to RentalCarEndTime (yyyy-MM-dd first, at least
     * one), then the rooms, tickets, leaders and photographers as for a charter.
     */
    static BigDecimal rental(Req req, String pid, String day, List<Map<String, Object>> lines) throws ApiError {
        BigDecimal total = BigDecimal.ZERO;
        List<?> cars = req.params.get("Car") instanceof List<?> l ? l : List.of();
        if (cars.isEmpty()) throw ApiError.bad("请选择车辆");
        synchronized (store()) {
            for (Object c : cars) {
                Map<?, ?> car = c instanceof Map<?, ?> m ? m : Map.of();
                Map<String, Object> row = BookingRoutes.row("CarRecommend", "ProductId", text(car.get("CarProductId")));
                if (row == null) throw ApiError.bad("车辆不存在");
                long days;
                try {
                    days = ChronoUnit.DAYS.between(LocalDate.parse(text(car.get("RentalCarStartTime")).substring(0, 10)),
                            LocalDate.parse(text(car.get("RentalCarEndTime")).substring(0, 10)));
                } catch (RuntimeException e) {
                    throw ApiError.bad("请选择取还车时间");
                }
                total = total.add(BookingRoutes.line(lines, "租车", (int) Math.max(1, days), BookingRoutes.money(row.get("Price")),
                        text(row.get("ProductName"))));
            }
            return total.add(extras(req, pid, day, lines));
        }
    }

    /** Rooms x HouseNum and tickets x TicketNum (each needed when the product has them), leaders and photographers. */
    private static BigDecimal extras(Req req, String pid, String day, List<Map<String, Object>> lines) throws ApiError {
        BigDecimal total = BigDecimal.ZERO;
        if (!BookingRoutes.packages(pid, "House").isEmpty()) {
            String house = req.required("HouseId", "请选择房型");
            total = total.add(pack(pid, "House", house, req.intParam("HouseNum", 1), "房间", lines));
        }
        if (!BookingRoutes.packages(pid, "Ticket").isEmpty()) {
            String ticket = req.required("TicketId", "请选择票务");
            total = total.add(pack(pid, "Ticket", ticket, req.intParam("TicketNum", 1), "票务", lines));
        }
        for (String id : req.list("LeaderId")) total = total.add(waiter(pid, 2, day, id, null, lines));
        for (String id : req.list("PhotographyId")) total = total.add(waiter(pid, 3, day, id, null, lines));
        return total;
    }
}
