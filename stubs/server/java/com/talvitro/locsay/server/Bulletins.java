// Stands in for the backend's bulletin calls (post, feed, comments, review, broadcast to places) in the server replacement.
package com.talvitro.locsay.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import com.talvitro.locsay.server.Server.ApiError;
import com.talvitro.locsay.server.Server.Req;
import com.talvitro.locsay.server.Store.Account;
import com.talvitro.locsay.server.Store.Bulletin;
import com.talvitro.locsay.server.Store.Comment;
import com.talvitro.locsay.server.Store.Notice;
import com.talvitro.locsay.server.Store.Place;
import com.talvitro.locsay.server.Store.Reach;

import static com.talvitro.locsay.server.Server.list;
import static com.talvitro.locsay.server.Server.map;
import static com.talvitro.locsay.server.Server.ok;

/**
 * A bulletin is posted at a place and broadcast to up to five more; it reaches the followers of every place it is at.
 * A follower who receives it at a place it was sent to (not where it was posted) reviews it there; once half the
 * place's followers approve, it is broadcast on to the nearest place it hasn't reached.
 */
final class Bulletins {
    static final String[] ACTIONS = {"REVIEWED", "APPROVED", "REJECTED"};
    private final Server srv;
    private final Store s;

    Bulletins(Server srv) {
        this.srv = srv;
        this.s = srv.store();
        srv.route("POST", "/bulletins", this::post);
        srv.route("GET", "/bulletins", this::feed);
        srv.route("GET", "/bulletins/{}", r -> {
            Bulletin b = bulletin(r.id(0));
            int at = r.num("place_id", 0);
            return view(b, r.me, b.reachAt(at) != null ? Integer.valueOf(at) : receivedAt(b, r.me), false);
        });
        srv.route("DELETE", "/bulletins/{}", this::delete);
        srv.route("PUT", "/bulletins/{}/review", this::review);
        srv.route("GET", "/bulletins/{}/comments", r -> {
            Bulletin b = bulletin(r.id(0));
            int at = r.num("place_id", 0);
            return list(comments(b.id, false, c -> at == 0 || c.placeId == at, r.me));
        });
        srv.route("POST", "/bulletins/{}/comments", this::comment);
        srv.route("POST", "/bulletins/{}/comments/{}/like", r -> like(r, true));
        srv.route("DELETE", "/bulletins/{}/comments/{}/like", r -> like(r, false));
        srv.route("GET", "/bulletins/{}/places", this::places);
        srv.route("POST", "/bulletins/{}/places/{}", this::forward);
        srv.route("POST", "/bulletins/{}/share", r -> {
            Bulletin b = bulletin(r.id(0));
            return srv.notices.share(r, s.accounts.get(b.author).name + "的见闻", b.content, b.images);
        });
        srv.route("GET", "/accounts/bulletins", r -> {
            int who = r.num("account_id", r.me.id);
            return list(cursor(r, b -> b.author == who, b -> view(b, r.me, null, true)));
        });
        srv.route("GET", "/places/{}/bulletins", r -> {
            Place p = s.place(r.id(0));
            return list(cursor(r, b -> b.reachAt(p.id) != null, b -> view(b, r.me, p.id, true)));
        });
        srv.route("GET", "/notifications/bulletin-broadcast-count", r -> map("bulletin_broadcast_filter_count",
                toReview(r.me).stream().filter(o -> !((Bulletin) o[0]).actions.containsKey(r.me.id + "@" + ((Reach) o[1]).placeId)).count()));
        srv.route("GET", "/notifications/bulletins", this::reviewNotices);
        srv.route("GET", "/notifications/bulletins/count", r -> map("comment_count", s.unread(r.me, Notice.BULLETIN_COMMENT),
                "broadcast_count", s.unread(r.me, Notice.BULLETIN_PLACE)));
        srv.route("GET", "/notifications/bulletins/comments", r -> list(srv.notices.comments(r, Notice.BULLETIN_COMMENT)));
        srv.route("GET", "/notifications/bulletins/places", this::placeNotices);
        srv.route("POST", "/notifications/statistics", r -> {
            if ("bulletin".equals(r.str("type"))) {
                Bulletin b = bulletin(Req.toInt(r.need("id")));
                b.views.computeIfAbsent(r.num("place_id", b.placeId), k -> new HashSet<>()).add(r.me.id);
            }
            return null;
        });
    }

    Bulletin bulletin(int id) {
        Bulletin b = s.bulletins.get(id);
        if (b == null) throw new ApiError(10404, "见闻不存在或已删除");
        return b;
    }

    private Object post(Req r) {
        Place p = s.place(r.num("place_id", 0));
        Bulletin b = new Bulletin();
        b.content = r.str("content", "").trim();
        b.images = r.strs("images");
        if (b.content.isEmpty() && b.images.isEmpty()) throw new ApiError(10001, "见闻内容不能为空");
        List<Integer> forward = r.ints("forward_places");
        if (forward.size() > 5) throw new ApiError(10001, "最多同时发送到5个地点");
        b.id = s.nextId();
        b.author = r.me.id;
        b.placeId = p.id;
        b.x = Double.parseDouble(r.str("point_x", "360"));
        b.y = Double.parseDouble(r.str("point_y", "360"));
        b.onSite = b.x != 360 && b.y != 360 && ("SQUARE".equals(p.type)
                ? s.squares.get(p.squareId).contains(b.y, b.x) : Store.metres(b.y, b.x, p.lat, p.lng) <= Store.NEAR_METRES);
        b.created = b.updated = s.stamp();
        reach(b, p.id, "broadcast", r.me.id, p.id);
        for (Integer to : forward) if (b.reachAt(s.place(to).id) == null) reach(b, to, "broadcast", r.me.id, p.id);
        s.bulletins.put(b.id, b);
        s.addHot(r.me.id, p.id, Store.HOT_BULLETIN);
        return ok("发布成功", view(b, r.me, null, false));
    }

    private static Reach reach(Bulletin b, int placeId, String type, int by, int fromPlace) {
        Reach reach = new Reach();
        reach.placeId = placeId;
        reach.type = type;
        reach.by = by;
        reach.fromPlace = fromPlace;
        reach.time = Store.now();
        b.reach.add(reach);
        return reach;
    }

    /** Where v receives b: the first place it reached that v follows, or null. */
    Integer receivedAt(Bulletin b, Account v) {
        for (Reach reach : b.reach) if (v.follows.contains(reach.placeId)) return reach.placeId;
        return null;
    }

    /** Why v has b in its feed, or null when it hasn't. */
    String cause(Bulletin b, Account v) {
        if (b.author == v.id) return "";
        if (receivedAt(b, v) != null) return "关注";
        return v.followAccounts.contains(b.author) ? "关注的人" : null;
    }

    /** v is asked to review b at a place b was sent to (not where it was posted) that v follows. */
    private boolean reviews(Bulletin b, Account v, int at) {
        return b.author != v.id && at != b.placeId && v.follows.contains(at) && b.reachAt(at) != null;
    }

    /** The newest bulletins older than the timestamp cursor. */
    private List<Object> cursor(Req r, Predicate<Bulletin> which, java.util.function.Function<Bulletin, Object> view) {
        long before = r.lng("timestamp", Long.MAX_VALUE);
        int size = Math.max(1, r.num("page_size", 10));
        List<Object> out = new ArrayList<>();
        List<Bulletin> all = new ArrayList<>(s.bulletins.values());
        all.sort(Comparator.comparingLong((Bulletin b) -> -b.created).thenComparingInt(b -> -b.id));
        for (Bulletin b : all) if (out.size() < size && b.created < before && which.test(b)) out.add(view.apply(b));
        return out;
    }

    private Object feed(Req r) {
        boolean onSite = "1".equals(r.str("type"));
        List<Object> out = cursor(r, b -> cause(b, r.me) != null && (!onSite || b.onSite), b -> view(b, r.me, receivedAt(b, r.me), true));
        if (r.lng("timestamp", Long.MAX_VALUE) >= Store.now()) r.me.feedSeen = Store.now();
        return list(out);
    }

    /** Bulletins in v's feed posted since it last refreshed it. */
    int unseen(Account v) {
        return (int) s.bulletins.values().stream().filter(b -> b.created > v.feedSeen && b.author != v.id && cause(b, v) != null).count();
    }

    int hot(Bulletin b, int at) {
        int hot = b.views.getOrDefault(at, new HashSet<>()).size();
        for (Comment c : s.comments.values()) if (!c.onInstruction && c.target == b.id && c.placeId == at) hot += 2;
        for (Map.Entry<String, String> e : b.actions.entrySet()) if (e.getKey().endsWith("@" + at) && "APPROVED".equals(e.getValue())) hot += 3;
        return hot;
    }

    Map<String, Object> view(Bulletin b, Account v, Integer at, boolean inList) {
        Account a = s.accounts.get(b.author);
        Place origin = s.places.get(b.placeId), to = s.places.get(at == null ? b.placeId : at);
        Set<Integer> receivers = new HashSet<>();
        int hotSum = 0, comments = 0;
        for (Reach reach : b.reach) {
            for (Account f : s.followers(reach.placeId)) if (f.id != b.author) receivers.add(f.id);
            hotSum += hot(b, reach.placeId);
        }
        for (Comment c : s.comments.values()) if (!c.onInstruction && c.target == b.id) comments++;
        int reviewers = 0;
        for (Account f : s.followers(to.id)) if (f.id != v.id && f.id != b.author) reviewers++;
        String cause = cause(b, v);
        Map<String, Object> m = map("bulletin_id", b.id, "account_id", a.id, "account_name", a.name, "account_icon", a.icon,
                "point_x", b.x, "point_y", b.y, "place_id", origin.id, "place_name", origin.name,
                "place_level", s.level(a.id, origin.id), "place_type", origin.type, "content", b.content, "comment_count", comments,
                "hot_sum", hotSum, "broadcast_place_count", b.reach.size(), "broadcast_account_count", receivers.size(),
                "reviewer_count", reviewers, "to_place_id", to.id, "to_place_name", to.name, "to_place_center_x", to.lng,
                "to_place_type", to.type, "bulletin_type", "normal", "need_review", reviews(b, v, to.id),
                "action", b.actions.getOrDefault(v.id + "@" + to.id, "SENT"), "send_type", b.onSite ? "1" : "0",
                "reception_type", cause == null ? "" : cause, "create_time", b.created, "update_time", b.updated,
                "bulletin_from_type", "", "conversation_createtime", 0, "images", b.images, "msgs", new ArrayList<>());
        if (inList) m.put("comments", previews(b.id, false, "bulletin_id", "create_time"));
        return m;
    }

    private Object delete(Req r) {
        Bulletin b = bulletin(r.id(0));
        if (b.author != r.me.id) throw new ApiError(10403, "只能删除自己的见闻");
        s.bulletins.remove(b.id);
        s.comments.values().removeIf(c -> !c.onInstruction && c.target == b.id);
        s.notices.removeIf(n -> (n.kind == Notice.BULLETIN_COMMENT || n.kind == Notice.BULLETIN_PLACE) && n.ref == b.id);
        return ok("删除成功", null);
    }

    private Object review(Req r) {
        Bulletin b = bulletin(r.id(0));
        String action = r.need("action");
        if (!java.util.Arrays.asList(ACTIONS).contains(action)) throw new ApiError(10001, "参数错误 action");
        Integer at = null;
        for (Reach reach : b.reach) if (reviews(b, r.me, reach.placeId)) at = reach.placeId;
        if (at == null) throw new ApiError(10403, "你不是该见闻在此地的审核人");
        String before = b.actions.put(r.me.id + "@" + at, action);
        if ("APPROVED".equals(action) && !"APPROVED".equals(before)) {
            s.addHot(b.author, at, Store.HOT_APPROVED);
            int approvals = 0, followers = 0;
            for (Account f : s.followers(at)) {
                if (f.id == b.author) continue;
                followers++;
                if ("APPROVED".equals(b.actions.get(f.id + "@" + at))) approvals++;
            }
            if (approvals * 2 >= followers) spread(b, at);
        }
        return ok("操作成功", null);
    }

    /** Broadcasts b from a place on to the nearest place it hasn't reached (once per place). */
    private void spread(Bulletin b, int from) {
        for (Reach reach : b.reach) if (reach.fromPlace == from && reach.by == 0) return;
        for (Place p : s.near(s.places.get(from), 2000))
            if (b.reachAt(p.id) == null) {
                reach(b, p.id, "broadcast", 0, from);
                Notice n = s.notify(Notice.BULLETIN_PLACE, b.author, 0, b.id, p.id);
                n.fromPlace = from;
                n.type = "FROM_PLACE";
                return;
            }
    }

    private Object comment(Req r) {
        Bulletin b = bulletin(r.id(0));
        Comment c = newComment(r, b.id, false, s.places.containsKey(r.num("place_id", 0)) ? r.num("place_id", 0) : b.placeId);
        if (c.parent != -1) s.notify(Notice.BULLETIN_COMMENT, c.replyTo, c.author, b.id, c.placeId).comment = c.id;
        if (c.parent == -1 || c.replyTo != b.author) s.notify(Notice.BULLETIN_COMMENT, b.author, c.author, b.id, c.placeId).comment = c.id;
        return ok("评论成功", map("id", c.id));
    }

    /** A comment, or a reply (reply_comment_id) filed under the top-level comment it answers. */
    Comment newComment(Req r, int target, boolean onInstruction, int placeId) {
        Comment c = new Comment();
        c.content = r.need("content");
        String reply = r.str("reply_comment_id");
        if (reply != null && !reply.isEmpty() && !"-1".equals(reply)) {
            Comment to = s.comments.get(Req.toInt(reply));
            if (to == null || to.target != target || to.onInstruction != onInstruction) throw new ApiError(10404, "评论不存在");
            c.parent = to.parent == -1 ? to.id : to.parent;
            c.replyTo = to.author;
        }
        c.id = s.nextId();
        c.target = target;
        c.onInstruction = onInstruction;
        c.author = r.me.id;
        c.placeId = placeId;
        c.created = s.stamp();
        s.comments.put(c.id, c);
        s.addHot(r.me.id, placeId, Store.HOT_COMMENT);
        return c;
    }

    /** The top-level comments on a target, newest first, each with its replies. */
    List<Object> comments(int target, boolean onInstruction, Predicate<Comment> which, Account v) {
        List<Object> out = new ArrayList<>();
        for (Comment c : s.comments.values()) {
            if (c.target != target || c.onInstruction != onInstruction || c.parent != -1 || !which.test(c)) continue;
            Account a = s.accounts.get(c.author);
            Place p = s.places.get(c.placeId);
            List<Object> replies = new ArrayList<>();
            for (Comment x : s.comments.values())
                if (x.parent == c.id) replies.add(map("reply_comment_id", c.id, "reply_account_id", x.author,
                        "reply_account_name", s.accounts.get(x.author).name, "content", x.content, "create_time", x.created));
            out.add(0, map("id", c.id, onInstruction ? "instruction_id" : "bulletin_id", target, "account_id", a.id,
                    "account_name", a.name, "account_icon", a.icon, "content", c.content, "place_id", p.id,
                    "place_level", s.level(a.id, p.id), "place_name", p.name, "place_type", p.type, "like", c.likes.contains(v.id),
                    "like_count", c.likes.size(), "reply_count", replies.size(), "create_time", c.created, "reply_comment", replies));
        }
        return out;
    }

    /** The latest three comments and replies on a target, oldest first, as list rows show them. */
    List<Object> previews(int target, boolean onInstruction, String targetKey, String timeKey) {
        List<Object> out = new ArrayList<>();
        for (Comment c : s.comments.values())
            if (c.target == target && c.onInstruction == onInstruction) {
                out.add(map("id", c.id, targetKey, target, "account_id", c.author, "account_name", s.accounts.get(c.author).name,
                        "place_level", s.level(c.author, c.placeId), "content", c.content,
                        "reply_account_name", c.parent == -1 ? "" : s.accounts.get(c.replyTo).name, "reply_comment_id", c.parent,
                        timeKey, c.created));
            }
        return out.subList(Math.max(0, out.size() - 3), out.size());
    }

    Object like(Req r, boolean like) {
        Comment c = s.comments.get(r.id(1));
        if (c == null || c.target != r.id(0) || c.onInstruction != r.path.startsWith("/instructions")) throw new ApiError(10404, "评论不存在");
        if (like) c.likes.add(r.me.id);
        else c.likes.remove(r.me.id);
        return ok(like ? "点赞成功" : "已取消点赞", null);
    }

    private Object places(Req r) {
        Bulletin b = bulletin(r.id(0));
        Place origin = s.places.get(b.placeId);
        double lat = b.y == 360 ? origin.lat : b.y, lng = b.x == 360 ? origin.lng : b.x;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Reach reach : b.reach) {
            Place p = s.places.get(reach.placeId);
            int comments = 0;
            for (Comment c : s.comments.values()) if (!c.onInstruction && c.target == b.id && c.placeId == p.id) comments++;
            int receivers = 0;
            for (Account f : s.followers(p.id)) if (f.id != b.author) receivers++;
            out.add(map("place_id", p.id, "place_name", p.name, "place_type", p.type, "type", reach.type,
                    "image", reach.by == 0 ? p.icon : s.accounts.get(reach.by).icon, "hot", hot(b, p.id),
                    "distance", (int) Store.metres(lat, lng, p.lat, p.lng), "account_num", receivers, "comment_num", comments,
                    "broadecast_time", reach.time));
        }
        String sort = r.str("type", "defult");
        Comparator<Map<String, Object>> by = "distance".equals(sort) ? Comparator.comparingInt(m -> (Integer) m.get("distance"))
                : "hot".equals(sort) ? Comparator.comparingInt(m -> -(Integer) m.get("hot"))
                : "comment".equals(sort) ? Comparator.comparingInt(m -> -(Integer) m.get("comment_num"))
                : Comparator.comparingLong(m -> -(Long) m.get("broadecast_time"));
        out.sort(by);
        return list(Places.page(out, r));
    }

    private Object forward(Req r) {
        Bulletin b = bulletin(r.id(0));
        Place p = s.place(r.id(1));
        if (b.reachAt(p.id) != null) throw new ApiError(10303, "该见闻已在此地");
        Integer from = receivedAt(b, r.me);
        reach(b, p.id, "retweet", r.me.id, from == null ? b.placeId : from);
        Notice n = s.notify(Notice.BULLETIN_PLACE, b.author, r.me.id, b.id, p.id);
        n.fromPlace = from == null ? b.placeId : from;
        n.type = "FROM_ACCOUNT";
        return ok("转发成功", null);
    }

    /** The bulletins v is asked to review, with the place of each (the count above is of those not yet opened). */
    private List<Object[]> toReview(Account v) {
        List<Object[]> out = new ArrayList<>();
        for (Bulletin b : s.bulletins.values())
            for (Reach reach : b.reach)
                if (reviews(b, v, reach.placeId)) out.add(0, new Object[]{b, reach});
        return out;
    }

    private Object reviewNotices(Req r) {
        List<Object> out = new ArrayList<>();
        for (Object[] item : toReview(r.me)) {
            Bulletin b = (Bulletin) item[0];
            Reach reach = (Reach) item[1];
            Account a = s.accounts.get(b.author);
            Place from = s.places.get(reach.fromPlace), to = s.places.get(reach.placeId);
            String action = b.actions.getOrDefault(r.me.id + "@" + reach.placeId, "SENT");
            out.add(map("bulletin_id", b.id, "bulletin_content", b.content, "bulletin_images", b.images, "account_id", a.id,
                    "account_name", a.name, "account_icon", a.icon, "action", action,
                    "type", "SENT".equals(action) ? "UNREAD" : "READ", "createtime", reach.time,
                    "from_place_name", from.name, "from_place_type", from.type, "to_place_id", to.id, "to_place_name", to.name,
                    "to_place_type", to.type));
        }
        return list(out);
    }

    private Object placeNotices(Req r) {
        List<Object> out = new ArrayList<>();
        for (Notice n : srv.notices.take(r, Notice.BULLETIN_PLACE)) {
            Bulletin b = s.bulletins.get(n.ref);
            Place origin = s.places.get(b.placeId), from = s.places.get(n.fromPlace), to = s.places.get(n.placeId);
            Account by = n.from == 0 ? null : s.accounts.get(n.from);
            out.add(map("bulletin_id", b.id, "bulletin_comment", b.content, "bulletin_origin_place_id", origin.id,
                    "bulletin_origin_place_name", origin.name, "bulletin_origin_place_type", origin.type,
                    "from_account_id", n.from, "from_account_screen_name", by == null ? "" : by.name,
                    "from_account_icon", by == null ? "" : by.icon, "from_place_id", from.id, "from_place_name", from.name,
                    "from_place_type", from.type, "to_place_id", to.id, "to_place_name", to.name, "to_place_type", to.type,
                    "to_place_picture", to.icon, "create_time", n.time, "broadcast", n.type,
                    "type", n.read ? "READ" : "UNREAD", "bulletin_images", b.images));
            n.read = true;
        }
        return map("total", out.size(), "page", 0, "per_page", r.num("page_size", 10), "list", out);
    }
}
