// Stand-in backend (stubs/standin): the community — posts (notes and trips), drafts, likes, collects, follows,
// pinning, post settings, the community background, comments and search words. Tables (seeded or written here):
// "CommunityPosts" {PostId, UserMobile, Type 1 circle / 2 travel notes, Title, TypeName, AddTime, Image, ImageList,
// TravelNotesContent, Trip, StrategyContent, UserShowType, UserCommentType, Draft 1 = draft, UserTop 2 = pinned by
// its author, Top, Essential}, "CommunityLikes" and "CommunityCollects" {PostId, UserMobile}, "CommunityFollows"
// {UserMobile, FollowMobile}, "CommunityComments" {Id, PostId, UserMobile, Content, AddTime, ReplyTo (the comment
// a reply answers)}, "CommunityBackgrounds" {UserMobile, BackgroundImage}. A like, a comment, a reply or a follow
// leaves a row in "InteractMessages" {UserMobile (receiver), FromMobile, Type 1 like / 2 comment or reply / 3 follow,
// PostId, CommentId, Content, AddTime} for the message centre.
package standin;

import static standin.Req.text;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class CommunityRoutes {
    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() % 1_000_000 * 100);

    private CommunityRoutes() {}

    static void register() {
        StandinServer.route("community_post_list", false, CommunityRoutes::postList);
        StandinServer.route("community_post_detail", false, CommunityRoutes::postDetail);
        StandinServer.route("community_post_info", true, CommunityRoutes::postInfo);
        StandinServer.route("community_post_create", true, CommunityRoutes::createPost);
        StandinServer.route("community_post_update", true, CommunityRoutes::updatePost);
        StandinServer.route("community_set_background", true, CommunityRoutes::setBackground);
        StandinServer.route("community_like", true, req -> toggle(req, "CommunityLikes"));
        StandinServer.route("community_collect", true, req -> toggle(req, "CommunityCollects"));
        StandinServer.route("community_follow", true, CommunityRoutes::follow);
        StandinServer.route("community_top", true, CommunityRoutes::top);
        StandinServer.route("community_comment_list", false, CommunityRoutes::commentList);
        StandinServer.route("community_comment_add", true, CommunityRoutes::addComment);
        StandinServer.route("community_search_words", false, CommunityRoutes::searchWords);
    }

    private static Store store() {
        return StandinServer.store();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static String newId(String prefix) {
        return prefix + NEXT_ID.incrementAndGet();
    }

    private static Map<String, Object> post(String postId) {
        for (Map<String, Object> row : store().table("CommunityPosts")) if (postId.equals(text(row.get("PostId")))) return row;
        return null;
    }

    private static boolean isDraft(Map<String, Object> row) {
        return "1".equals(text(row.get("Draft")));
    }

    private static boolean ownedBy(Map<String, Object> row, Store.User user) {
        return user != null && user.mobile.equals(text(row.get("UserMobile")));
    }

    /** A published post, or the viewer's own draft; others' drafts are not found. */
    private static Map<String, Object> visiblePost(Req req) throws ApiError {
        Map<String, Object> row = post(req.required("PostId", "缺少 PostId"));
        if (row == null || (isDraft(row) && !ownedBy(row, req.user))) throw ApiError.bad("帖子不存在");
        return row;
    }

    private static boolean hasRow(String table, String postId, String mobile) {
        return mobile != null && store().table(table).stream()
                .anyMatch(r -> postId.equals(text(r.get("PostId"))) && mobile.equals(text(r.get("UserMobile"))));
    }

    private static int count(String table, String postId) {
        return (int) store().table(table).stream().filter(r -> postId.equals(text(r.get("PostId")))).count();
    }

    static boolean follows(String follower, String followed) {
        return follower != null && followed != null && store().table("CommunityFollows").stream()
                .anyMatch(r -> follower.equals(text(r.get("UserMobile"))) && followed.equals(text(r.get("FollowMobile"))));
    }

    /** The post as CommunityDetailBean: its author's name and photo, its counts and what the viewer has done. */
    private static Map<String, Object> bean(Map<String, Object> row, Store.User viewer) {
        Map<String, Object> bean;
        synchronized (store()) {
            bean = new LinkedHashMap<>(row);
        }
        String postId = text(bean.get("PostId"));
        String authorMobile = text(bean.remove("UserMobile"));
        bean.remove("Draft");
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
        String mobile = viewer == null ? null : viewer.mobile;
        boolean own = mobile != null && mobile.equals(authorMobile);
        bean.put("Author", own ? 1 : 2);
        bean.put("Like", hasRow("CommunityLikes", postId, mobile) ? 2 : 1);
        bean.put("Collect", hasRow("CommunityCollects", postId, mobile) ? 2 : 1);
        bean.put("Follow", own ? 1 : follows(mobile, authorMobile) ? 3 : 2);
        return bean;
    }

    /**
     * Published posts, newest first: Type 1 or 2 picks that kind (0 or none: all), Search matches title or
     * strategy text, UserId keeps one author's posts (their pinned ones first).
     */
    private static Object postList(Req req) throws ApiError {
        int type = req.intParam("Type", 0);
        String search = req.has("Search") ? req.str("Search").trim().toLowerCase() : null;
        String authorMobile = null;
        if (req.has("UserId")) {
            Store.User author;
            try {
                author = store().userById(Long.parseLong(req.str("UserId").trim()));
            } catch (NumberFormatException e) {
                throw ApiError.bad("UserId 应为数字");
            }
            if (author == null) throw ApiError.bad("用户不存在");
            authorMobile = author.mobile;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : store().table("CommunityPosts")) {
            if (isDraft(row)) continue;
            if ((type == 1 || type == 2) && !String.valueOf(type).equals(text(row.get("Type")))) continue;
            if (authorMobile != null && !authorMobile.equals(text(row.get("UserMobile")))) continue;
            if (search != null && !(contains(row.get("Title"), search) || contains(row.get("StrategyContent"), search))) continue;
            rows.add(row);
        }
        Comparator<Map<String, Object>> order = Comparator.comparing(r -> String.valueOf(text(r.get("AddTime"))));
        order = order.reversed();
        if (authorMobile != null) {
            order = Comparator.<Map<String, Object>, Boolean>comparing(r -> !"2".equals(text(r.get("UserTop")))).thenComparing(order);
        }
        rows.sort(order);
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Map<String, Object> row : rows) beans.add(bean(row, req.user));
        return StandinServer.Page.of(beans, req);
    }

    private static boolean contains(Object field, String search) {
        return field != null && field.toString().toLowerCase().contains(search);
    }

    private static Object postDetail(Req req) throws ApiError {
        return bean(visiblePost(req), req.user);
    }

    /** Type 2: the user's own draft, to go on editing it. */
    private static Object postInfo(Req req) throws ApiError {
        Map<String, Object> row = post(req.required("PostId", "缺少 PostId"));
        if (row == null || !ownedBy(row, req.user)) throw ApiError.bad("帖子不存在");
        if ("2".equals(req.str("Type")) && !isDraft(row)) throw ApiError.bad("草稿不存在");
        return bean(row, req.user);
    }

    /**
     * CommunityPostCreateBean: OperationType 0 a new post, 1 from the draft DraftId, 2 the published post DraftId
     * edited; Draft 1 keeps it as a draft. Publishing needs a title and an image.
     */
    private static Object createPost(Req req) throws ApiError {
        int operation = req.intParam("OperationType", 0);
        boolean draft = req.intParam("Draft", 0) == 1;
        int type = req.intParam("Type", 1);
        if (type != 1 && type != 2) throw ApiError.bad("帖子类型不正确");
        List<String> images = req.list("ImageList");
        if (!draft) {
            if (!req.has("Title")) throw ApiError.bad("请填写标题");
            if (images.isEmpty()) throw ApiError.bad("请添加图片");
        }
        Map<String, Object> row;
        if (operation == 0) {
            row = new LinkedHashMap<>();
            row.put("PostId", newId("P"));
            row.put("UserMobile", req.user.mobile);
            row.put("AddTime", now());
        } else {
            row = post(req.required("DraftId", "缺少 DraftId"));
            if (row == null || !ownedBy(row, req.user)) throw ApiError.bad("帖子不存在");
            if (operation == 1 && !isDraft(row)) throw ApiError.bad("草稿不存在");
            if (operation == 2 && isDraft(row)) throw ApiError.bad("帖子未发布");
            if (operation == 2 && draft) throw ApiError.bad("已发布的帖子不能存为草稿");
        }
        synchronized (store()) {
            row.put("Type", type);
            row.put("Title", req.str("Title"));
            row.put("Image", req.has("Image") ? req.str("Image") : images.isEmpty() ? null : images.get(0));
            row.put("ImageList", images);
            row.put("TravelNotesContent", type == 2 ? req.params.getOrDefault("TravelNotesContent", List.of()) : List.of());
            row.put("Trip", type == 2 ? req.params.getOrDefault("Trip", List.of()) : List.of());
            row.put("StrategyContent", type == 2 ? req.str("StrategyContent") : null);
            if (req.has("UserShowType")) row.put("UserShowType", req.str("UserShowType"));
            if (req.has("UserCommentType")) row.put("UserCommentType", req.str("UserCommentType"));
            // A draft published gets the time it goes out.
            if (operation == 1 && !draft) row.put("AddTime", now());
            row.put("Draft", draft ? 1 : 0);
        }
        if (operation == 0) store().seedTable("CommunityPosts", List.of(row));
        return new StandinServer.Reply(null, draft ? "已存入草稿箱" : "发布成功");
    }

    /** The author's settings of a post: Type 1 who may see it (UserShowType), 2 who may comment (UserCommentType). */
    private static Object updatePost(Req req) throws ApiError {
        Map<String, Object> row = post(req.required("PostId", "缺少 PostId"));
        if (row == null || !ownedBy(row, req.user)) throw ApiError.bad("帖子不存在");
        String value = req.required("TypeVal", "请选择");
        String field = switch (req.intParam("Type", 0)) {
            case 1 -> "UserShowType";
            case 2 -> "UserCommentType";
            default -> throw ApiError.bad("Type 应为 1 或 2");
        };
        synchronized (store()) {
            row.put(field, value);
        }
        return new StandinServer.Reply(null, "设置成功");
    }

    private static Object setBackground(Req req) throws ApiError {
        String image = req.required("BackgroundImage", "请选择背景图");
        String mobile = req.user.mobile;
        store().removeRows("CommunityBackgrounds", r -> mobile.equals(text(r.get("UserMobile"))));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserMobile", mobile);
        row.put("BackgroundImage", image);
        store().seedTable("CommunityBackgrounds", List.of(row));
        return new StandinServer.Reply(null, "设置成功");
    }

    /** Like or collect a post (Type 1) or take it back (Type 2); doing it twice changes nothing. */
    private static Object toggle(Req req, String table) throws ApiError {
        Map<String, Object> post = visiblePost(req);
        String postId = text(post.get("PostId"));
        String mobile = req.user.mobile;
        int type = req.intParam("Type", 0);
        if (type == 1) {
            if (!hasRow(table, postId, mobile)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("PostId", postId);
                row.put("UserMobile", mobile);
                store().seedTable(table, List.of(row));
                if (table.equals("CommunityLikes")) message(text(post.get("UserMobile")), mobile, 1, postId, null, null);
            }
        } else if (type == 2) {
            store().removeRows(table, r -> postId.equals(text(r.get("PostId"))) && mobile.equals(text(r.get("UserMobile"))));
        } else {
            throw ApiError.bad("Type 应为 1 或 2");
        }
        return null;
    }

    /** Follow the user UserId (Type 1) or stop following (Type 2). */
    private static Object follow(Req req) throws ApiError {
        Store.User other;
        try {
            other = store().userById(Long.parseLong(req.required("UserId", "缺少 UserId")));
        } catch (NumberFormatException e) {
            throw ApiError.bad("UserId 应为数字");
        }
        if (other == null) throw ApiError.bad("用户不存在");
        String mobile = req.user.mobile;
        if (other.mobile.equals(mobile)) throw ApiError.bad("不能关注自己");
        int type = req.intParam("Type", 0);
        if (type == 1) {
            if (!follows(mobile, other.mobile)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("UserMobile", mobile);
                row.put("FollowMobile", other.mobile);
                store().seedTable("CommunityFollows", List.of(row));
                message(other.mobile, mobile, 3, null, null, null);
            }
        } else if (type == 2) {
            store().removeRows("CommunityFollows",
                    r -> mobile.equals(text(r.get("UserMobile"))) && other.mobile.equals(text(r.get("FollowMobile"))));
        } else {
            throw ApiError.bad("Type 应为 1 或 2");
        }
        return null;
    }

    /** The author pins (Type 1) or unpins (Type 2) a post on their page; answers CommunityTopBean{UserTop}. */
    private static Object top(Req req) throws ApiError {
        Map<String, Object> row = post(req.required("PostId", "缺少 PostId"));
        if (row == null || !ownedBy(row, req.user) || isDraft(row)) throw ApiError.bad("帖子不存在");
        int type = req.intParam("Type", 0);
        if (type != 1 && type != 2) throw ApiError.bad("Type 应为 1 或 2");
        int userTop = type == 1 ? 2 : 1;
        synchronized (store()) {
            row.put("UserTop", userTop);
        }
        return Map.of("UserTop", userTop);
    }

    private static Map<String, Object> commentBean(Map<String, Object> row, String postAuthor) {
        Map<String, Object> bean = new LinkedHashMap<>();
        String mobile = text(row.get("UserMobile"));
        Store.User user = mobile == null ? null : store().userByMobile(mobile);
        bean.put("Id", text(row.get("Id")));
        if (user != null) {
            synchronized (store()) {
                bean.put("UserId", String.valueOf(user.id));
                bean.put("UserName", user.nickName);
                bean.put("Photo", user.photo);
            }
        }
        bean.put("Content", row.get("Content"));
        bean.put("AddTime", row.get("AddTime"));
        bean.put("Author", mobile != null && mobile.equals(postAuthor) ? 1 : 2);
        bean.put("ReplyPermission", 2);
        bean.put("Replay", new ArrayList<>());
        return bean;
    }

    /**
     * A post's comments, newest first, each with its replies (oldest first). The post's author may reply
     * (ReplyPermission 1) to others' comments not yet answered.
     */
    private static Object commentList(Req req) throws ApiError {
        Map<String, Object> post = visiblePost(req);
        String postId = text(post.get("PostId"));
        String postAuthor = text(post.get("UserMobile"));
        List<Map<String, Object>> rows = store().table("CommunityComments").stream()
                .filter(r -> postId.equals(text(r.get("PostId")))).toList();
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            if (row.get("ReplyTo") != null) continue;
            Map<String, Object> bean = commentBean(row, postAuthor);
            List<Object> replies = new ArrayList<>();
            for (Map<String, Object> reply : rows) {
                if (text(row.get("Id")).equals(text(reply.get("ReplyTo")))) replies.add(commentBean(reply, postAuthor));
            }
            bean.put("Replay", replies);
            boolean mayReply = ownedBy(post, req.user) && replies.isEmpty()
                    && !req.user.mobile.equals(text(row.get("UserMobile")));
            bean.put("ReplyPermission", mayReply ? 1 : 2);
            beans.add(bean);
        }
        java.util.Collections.reverse(beans);
        return StandinServer.Page.of(beans, req);
    }

    /** CommentType 1 comments on the post, 2 answers the comment CommentId (the post's author only, once). */
    private static Object addComment(Req req) throws ApiError {
        Map<String, Object> post = visiblePost(req);
        String content = req.required("Content", "请输入评论内容");
        String postId = text(post.get("PostId"));
        String postAuthor = text(post.get("UserMobile"));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Id", newId("C"));
        row.put("PostId", postId);
        row.put("UserMobile", req.user.mobile);
        row.put("Content", content);
        row.put("AddTime", now());
        String receiver = postAuthor;
        if ("2".equals(req.str("CommentType"))) {
            String commentId = req.required("CommentId", "缺少 CommentId");
            Map<String, Object> comment = null;
            for (Map<String, Object> c : store().table("CommunityComments")) {
                if (commentId.equals(text(c.get("Id"))) && postId.equals(text(c.get("PostId")))) comment = c;
            }
            if (comment == null || comment.get("ReplyTo") != null) throw ApiError.bad("评论不存在");
            if (!ownedBy(post, req.user)) throw ApiError.bad("只有作者可以回复");
            boolean answered = store().table("CommunityComments").stream().anyMatch(c -> commentId.equals(text(c.get("ReplyTo"))));
            if (answered) throw ApiError.bad("已回复过这条评论");
            row.put("ReplyTo", commentId);
            receiver = text(comment.get("UserMobile"));
        }
        store().seedTable("CommunityComments", List.of(row));
        message(receiver, req.user.mobile, 2, postId, text(row.get("Id")), content);
        return new StandinServer.Reply(commentBean(row, postAuthor), "评论成功");
    }

    private static void message(String receiver, String from, int type, String postId, String commentId, String content) {
        if (receiver == null || receiver.equals(from)) return;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("UserMobile", receiver);
        row.put("FromMobile", from);
        row.put("Type", type);
        row.put("PostId", postId);
        row.put("CommentId", commentId);
        row.put("Content", content);
        row.put("AddTime", now());
        store().seedTable("InteractMessages", List.of(row));
    }

    /** Titles of published posts that contain Search, most recent first, at most ten; none for an empty search. */
    private static Object searchWords(Req req) {
        String search = req.has("Search") ? req.str("Search").trim().toLowerCase() : "";
        LinkedHashSet<String> words = new LinkedHashSet<>();
        if (!search.isEmpty()) {
            List<Map<String, Object>> rows = new ArrayList<>(store().table("CommunityPosts"));
            rows.sort(Comparator.comparing((Map<String, Object> r) -> String.valueOf(text(r.get("AddTime")))).reversed());
            for (Map<String, Object> row : rows) {
                if (!isDraft(row) && contains(row.get("Title"), search)) words.add(row.get("Title").toString());
                if (words.size() == 10) break;
            }
        }
        return Map.of("Words", new ArrayList<>(words));
    }
}
