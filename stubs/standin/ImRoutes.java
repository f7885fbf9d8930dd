// Stand-in backend (stubs/standin): the message centre, IM users and points red packets.
// System messages are written from the user's rows of table "Orders" (one per order and state reached);
// interactions are the rows of table "InteractMessages" {UserMobile (receiver), FromMobile, Type 1 like,
// 2 comment, 3 follow, PostId, CommentId, Content, AddTime}; friend trends are the published rows of table "CommunityPosts"
// {PostId, UserMobile, Title, Image, AddTime} by the users one follows (table "CommunityFollows", kept by CommunityRoutes).
// Red packets debit the sender's integral on send and credit each receiver's on claim.
package standin;

import static standin.Req.number;
import static standin.Req.text;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class ImRoutes {
    private ImRoutes() {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Random RANDOM = new Random();

    static void register() {
        StandinServer.route("get_unread_system_message", true, ImRoutes::unread);
        StandinServer.route("system_message_list", true, ImRoutes::systemMessages);
        StandinServer.route("read_system_message", true, ImRoutes::readSystemMessage);
        StandinServer.route("del_system_message", true, ImRoutes::delSystemMessage);
        StandinServer.route("interact_list", true, ImRoutes::interactList);
        StandinServer.route("friend_trends_list", true, ImRoutes::friendTrends);
        StandinServer.route("search_user", true, ImRoutes::searchUser);
        StandinServer.route("score_red_packet_index", true, ImRoutes::redIndex);
        StandinServer.route("score_red_packet_send", true, ImRoutes::redSend);
        StandinServer.route("score_red_packet_receive", true, ImRoutes::redReceive);
        StandinServer.route("score_red_packet_detail", true, ImRoutes::redDetail);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static List<Map<String, Object>> rowsOf(String mobile, String table) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store().table(table)) if (mobile.equals(text(row.get("UserMobile")))) rows.add(row);
        return rows;
    }

    private static String countText(int n) {
        return n == 0 ? "" : String.valueOf(n);
    }

    // ---- system (order) messages ----

    private static String orderTitle(int state, String stateName) {
        return switch (state) {
            case 1 -> "订单待支付";
            case 2 -> "订单待确认";
            case 3 -> "订单已确认";
            case 5 -> "订单已出行";
            case 6 -> "订单已完成";
            case 7 -> "订单已退款";
            default -> stateName == null ? "订单状态更新" : "订单" + stateName;
        };
    }

    /** Writes a message for every order state of the user that has none yet (orders added or seeded since). */
    private static void syncOrderMessages(Store.User user) {
        List<Map<String, Object>> messages = store().table("SystemMessages");
        List<Map<String, Object>> added = new ArrayList<>();
        for (Map<String, Object> order : rowsOf(user.mobile, "Orders")) {
            String orderNo = text(order.get("OrderNo"));
            int state = number(order.get("State"), 1);
            String key = orderNo + "#" + state;
            boolean known = false;
            for (Map<String, Object> m : messages) known |= key.equals(m.get("Key"));
            for (Map<String, Object> m : added) known |= key.equals(m.get("Key"));
            if (known) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Id", String.valueOf(messages.size() + added.size() + 1));
            m.put("UserMobile", user.mobile);
            m.put("Key", key);
            m.put("OrderNo", orderNo);
            m.put("Title", orderTitle(state, text(order.get("StateName"))));
            String product = text(order.get("ProductName"));
            m.put("Content", "您的订单" + orderNo + (product == null ? "" : "（" + product + "）") + "状态："
                    + orderTitle(state, text(order.get("StateName"))));
            m.put("AddTime", now());
            m.put("State", 1);
            m.put("OrderCategoryName", "订单消息");
            m.put("OrderCategoryIcon", "");
            added.add(m);
        }
        if (!added.isEmpty()) store().seedTable("SystemMessages", added);
    }

    /** The user's messages not deleted, newest first; State 1 unread, 2 read. */
    private static List<Map<String, Object>> systemMessagesOf(Store.User user) {
        syncOrderMessages(user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> m : rowsOf(user.mobile, "SystemMessages")) if (number(m.get("Deleted"), 0) != 1) list.add(m);
        Collections.reverse(list);
        return list;
    }

    private static Object systemMessages(Req req) throws ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store()) {
            for (Map<String, Object> m : systemMessagesOf(req.user)) {
                Map<String, Object> bean = new LinkedHashMap<>(m);
                bean.remove("UserMobile");
                bean.remove("Key");
                bean.remove("Deleted");
                bean.put("State", number(m.get("State"), 1));
                list.add(bean);
            }
        }
        return StandinServer.Page.of(list, req);
    }

    private static Map<String, Object> ownMessage(Store.User user, String mid) throws ApiError {
        for (Map<String, Object> m : systemMessagesOf(user)) if (mid.equals(text(m.get("Id")))) return m;
        throw ApiError.bad("消息不存在");
    }

    /** Mid "0" reads all of the user's messages. */
    private static Object readSystemMessage(Req req) throws ApiError {
        String mid = req.required("Mid", "缺少 Mid");
        synchronized (store()) {
            if (mid.equals("0")) {
                for (Map<String, Object> m : systemMessagesOf(req.user)) m.put("State", 2);
            } else {
                ownMessage(req.user, mid).put("State", 2);
            }
        }
        return new StandinServer.Reply(null, "已读");
    }

    private static Object delSystemMessage(Req req) throws ApiError {
        String mid = req.required("Mid", "缺少 Mid");
        synchronized (store()) {
            ownMessage(req.user, mid).put("Deleted", 1);
        }
        return new StandinServer.Reply(null, "删除成功");
    }

    // ---- interactions and friend trends ----

    /** The interactions of one Type the user received, newest first; listing them marks them read. */
    private static Object interactList(Req req) throws ApiError {
        int type = req.intParam("Type", 1);
        if (type < 1 || type > 3) throw ApiError.bad("Type 应为 1、2 或 3");
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (store()) {
            for (Map<String, Object> row : rowsOf(req.user.mobile, "InteractMessages")) {
                if (number(row.get("Type"), 0) != type) continue;
                String from = text(row.get("FromMobile"));
                Store.User sender = from == null ? null : store().userByMobile(from);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("UserId", sender == null ? "" : String.valueOf(sender.id));
                bean.put("UserName", sender == null ? from : sender.nickName);
                bean.put("Photo", sender == null ? "" : sender.photo);
                bean.put("Type", type);
                bean.put("Mutual", from != null && CommunityRoutes.follows(req.user.mobile, from) ? 1 : 0);
                bean.put("AddTime", text(row.get("AddTime")));
                bean.put("PostId", text(row.get("PostId")));
                bean.put("CommentId", text(row.get("CommentId")));
                bean.put("Content", text(row.get("Content")));
                bean.put("Remark", type == 1 ? "赞了你的动态" : type == 2 ? "评论了你的动态" : "关注了你");
                bean.put("ReplyPermission", 1);
                list.add(0, bean);
                row.put("IsRead", 1);
            }
        }
        return StandinServer.Page.of(list, req);
    }

    /** Posts by the users the user follows, newest first. */
    private static List<Map<String, Object>> trendsOf(Store.User user) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> post : store().table("CommunityPosts")) {
            if (number(post.get("Draft"), 0) == 1) continue;
            String author = text(post.get("UserMobile"));
            if (author != null && !author.equals(user.mobile) && CommunityRoutes.follows(user.mobile, author)) posts.add(0, post);
        }
        return posts;
    }

    private static boolean seen(Store.User user, Map<String, Object> post) {
        String id = text(post.get("PostId"));
        for (Map<String, Object> row : rowsOf(user.mobile, "FriendTrendsSeen")) if (id.equals(text(row.get("PostId")))) return true;
        return false;
    }

    private static Object friendTrends(Req req) throws ApiError {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> seenNow = new ArrayList<>();
        synchronized (store()) {
            for (Map<String, Object> post : trendsOf(req.user)) {
                Store.User author = store().userByMobile(text(post.get("UserMobile")));
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("Id", text(post.get("PostId")));
                bean.put("UserId", author == null ? "" : String.valueOf(author.id));
                bean.put("UserName", author == null ? text(post.get("UserMobile")) : author.nickName);
                bean.put("Photo", author == null ? "" : author.photo);
                bean.put("Remark", text(post.get("Title")));
                bean.put("Image", text(post.get("Image")));
                bean.put("AddTime", text(post.get("AddTime")));
                bean.put("Type", 1);
                list.add(bean);
                if (!seen(req.user, post)) seenNow.add(new LinkedHashMap<>(Map.of("UserMobile", req.user.mobile, "PostId", text(post.get("PostId")))));
            }
            if (!seenNow.isEmpty()) store().seedTable("FriendTrendsSeen", seenNow);
        }
        return StandinServer.Page.of(list, req);
    }

    /** Unread system messages, unread interactions and friends' posts not yet listed; "" for none. */
    private static Object unread(Req req) {
        Map<String, Object> bean = new LinkedHashMap<>();
        synchronized (store()) {
            int messages = 0, interact = 0, trends = 0;
            for (Map<String, Object> m : systemMessagesOf(req.user)) if (number(m.get("State"), 1) == 1) messages++;
            for (Map<String, Object> row : rowsOf(req.user.mobile, "InteractMessages")) if (number(row.get("IsRead"), 0) != 1) interact++;
            for (Map<String, Object> post : trendsOf(req.user)) if (!seen(req.user, post)) trends++;
            bean.put("UnreadMessageCount", countText(messages));
            bean.put("UnreadInteractCount", countText(interact));
            bean.put("UnreadFriendTrendsCount", countText(trends));
        }
        return bean;
    }

    // ---- IM users ----

    /** Users whose mobile or IM id is the search text, or whose nickname contains it. */
    private static Object searchUser(Req req) throws ApiError {
        String search = req.required("Search", "请输入要搜索的用户");
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User u : store().users()) {
            if (u.mobile.equals(search) || String.valueOf(u.id).equals(search) || (u.nickName != null && u.nickName.contains(search))) {
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("ImUserId", String.valueOf(u.id));
                bean.put("NickName", u.nickName);
                bean.put("Photo", u.photo);
                list.add(bean);
            }
        }
        return StandinServer.Page.of(list, req);
    }

    // ---- red packets ----

    /** Members of an IM group: the seeded table "ImGroups" {GroupId, MemberCount}; 0 when unknown. */
    private static int groupNum(String groupId) {
        if (groupId == null) return 0;
        for (Map<String, Object> g : store().table("ImGroups")) if (groupId.equals(text(g.get("GroupId")))) return number(g.get("MemberCount"), 0);
        return 0;
    }

    private static Object redIndex(Req req) {
        Map<String, Object> bean = new LinkedHashMap<>();
        synchronized (store()) {
            bean.put("GroupNum", groupNum(req.str("GroupId")));
            bean.put("UserScore", req.user.integral);
        }
        bean.put("Tips", "红包积分从您的积分中扣除，领取后计入对方积分");
        bean.put("ScoreRedPacketIntro", "恭喜发财，大吉大利");
        return bean;
    }

    /** Type 1 one peer's packet, 2 Quantity packets of Score each, 3 Score split at random into Quantity packets. */
    private static Object redSend(Req req) throws ApiError {
        int type = req.intParam("Type", 0);
        if (type < 1 || type > 3) throw ApiError.bad("红包类型错误");
        int score = req.intParam("Score", 0);
        if (score <= 0) throw ApiError.bad("请输入积分");
        int quantity = type == 1 ? 1 : req.intParam("Quantity", 1);
        if (quantity <= 0) throw ApiError.bad("请输入红包数量");
        String receiver = req.required("ReceiverUserId", type == 1 ? "缺少收红包的用户" : "缺少群聊");
        int total = type == 2 ? score * quantity : score;
        if (total < quantity) throw ApiError.bad("每个红包至少 1 积分");
        List<Integer> shares = new ArrayList<>();
        if (type == 3) {
            List<Integer> cuts = new ArrayList<>();
            while (cuts.size() < quantity - 1) {
                int cut = 1 + RANDOM.nextInt(total - 1);
                if (!cuts.contains(cut)) cuts.add(cut);
            }
            Collections.sort(cuts);
            int last = 0;
            for (int cut : cuts) {
                shares.add(cut - last);
                last = cut;
            }
            shares.add(total - last);
        } else {
            for (int i = 0; i < quantity; i++) shares.add(type == 2 ? score : total);
        }
        Map<String, Object> packet = new LinkedHashMap<>();
        synchronized (store()) {
            int members = groupNum(receiver);
            if (type != 1 && members > 0 && quantity > members) throw ApiError.bad("红包个数不可超过当前群聊人数");
            if (req.user.integral < total) throw ApiError.bad("积分不足");
            req.user.integral -= total;
            packet.put("Id", String.valueOf(store().table("RedPackets").size() + 1));
            packet.put("SenderMobile", req.user.mobile);
            packet.put("Type", type);
            packet.put("GroupId", type == 1 ? null : receiver);
            packet.put("ReceiverUserId", type == 1 ? receiver : null);
            packet.put("Intro", req.has("Intro") ? req.str("Intro") : "恭喜发财，大吉大利");
            packet.put("Quantity", quantity);
            packet.put("TotalScore", total);
            packet.put("Shares", shares);
            packet.put("AddTime", now());
            store().seedTable("RedPackets", List.of(packet));
        }
        Map<String, Object> hello = new LinkedHashMap<>();
        hello.put("ScoreRedPacketId", packet.get("Id"));
        hello.put("GroupId", packet.get("GroupId"));
        hello.put("Text", packet.get("Intro"));
        hello.put("ScoreReceiveStatus", 0);
        return new StandinServer.Reply(hello, "发送成功");
    }

    private static Map<String, Object> packet(Req req) throws ApiError {
        String rid = req.required("Rid", "缺少红包");
        for (Map<String, Object> p : store().table("RedPackets")) if (rid.equals(text(p.get("Id")))) return p;
        throw ApiError.bad("红包不存在");
    }

    private static List<Map<String, Object>> claims(Map<String, Object> packet) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> c : store().table("RedPacketClaims")) if (packet.get("Id").equals(c.get("Rid"))) rows.add(c);
        return rows;
    }

    private static Object redReceive(Req req) throws ApiError {
        Map<String, Object> bean = new LinkedHashMap<>();
        synchronized (store()) {
            Map<String, Object> packet = packet(req);
            List<Map<String, Object>> claims = claims(packet);
            @SuppressWarnings("unchecked") List<Integer> shares = (List<Integer>) packet.get("Shares");
            String message = null;
            if (req.user.mobile.equals(packet.get("SenderMobile")) && number(packet.get("Type"), 1) == 1) {
                message = "红包已发给对方";
            } else if (packet.get("ReceiverUserId") != null && !String.valueOf(req.user.id).equals(packet.get("ReceiverUserId"))) {
                message = "这个红包不是发给你的";
            } else {
                for (Map<String, Object> c : claims) if (req.user.mobile.equals(c.get("UserMobile"))) message = "你已领取过这个红包";
                if (message == null && claims.size() >= shares.size()) message = "手慢了，红包派完了";
            }
            if (message != null) {
                bean.put("Received", 0);
                bean.put("Message", message);
                return bean;
            }
            int score = shares.get(claims.size());
            req.user.integral += score;
            Map<String, Object> claim = new LinkedHashMap<>();
            claim.put("Rid", packet.get("Id"));
            claim.put("UserMobile", req.user.mobile);
            claim.put("Score", score);
            claim.put("AddTime", now());
            store().seedTable("RedPacketClaims", List.of(claim));
            bean.put("Received", 1);
            bean.put("ReceiveUserId", String.valueOf(req.user.id));
            bean.put("ScoreReceiveStatus", 1);
            bean.put("Message", "领取成功，获得" + score + "积分");
        }
        return bean;
    }

    private static Object redDetail(Req req) throws ApiError {
        Map<String, Object> bean = new LinkedHashMap<>();
        synchronized (store()) {
            Map<String, Object> packet = packet(req);
            Store.User sender = store().userByMobile(text(packet.get("SenderMobile")));
            int received = 0, mine = 0;
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> c : claims(packet)) {
                int score = number(c.get("Score"), 0);
                received += score;
                Store.User u = store().userByMobile(text(c.get("UserMobile")));
                if (u == req.user) mine = score;
                Map<String, Object> r = new LinkedHashMap<>();
                r.put("UserName", u.nickName);
                r.put("Photo", u.photo);
                r.put("Score", String.valueOf(score));
                r.put("AddTime", text(c.get("AddTime")));
                records.add(r);
            }
            bean.put("UserName", sender.nickName);
            bean.put("Intro", packet.get("Intro"));
            bean.put("Quantity", packet.get("Quantity"));
            bean.put("ReceiveQuantity", records.size());
            bean.put("TotalScore", packet.get("TotalScore"));
            bean.put("ReceiveScore", received);
            bean.put("ScoreReceiveScore", mine);
            bean.put("Record", records);
        }
        return bean;
    }
}
