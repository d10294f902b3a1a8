// Stands in for the backend's place calls (squares, located place, follow, hot and masters) in the server replacement.
package com.talvitro.locsay.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.talvitro.locsay.server.Server.ApiError;
import com.talvitro.locsay.server.Server.Req;
import com.talvitro.locsay.server.Store.Account;
import com.talvitro.locsay.server.Store.Bulletin;
import com.talvitro.locsay.server.Store.Instruction;
import com.talvitro.locsay.server.Store.Place;
import com.talvitro.locsay.server.Store.Square;

import static com.talvitro.locsay.server.Server.list;
import static com.talvitro.locsay.server.Server.map;
import static com.talvitro.locsay.server.Server.ok;

/**
 * Registers the place handlers: squares and points inside a map box, recommendations by distance
 * or by hot, locating a place from a square id or coordinates (which also sets the caller's
 * placeId), nearby places, follow and unfollow, new IOIs, followers, and the hot and master place
 * lists. The place method builds the shared view of a place: its latest bulletin and instruction
 * with their counts, its square's corners, and up to five neighbours within 1000 metres. The page
 * method cuts a list by page_num (or page) and page_size (or per_page), and the search in Notices
 * uses it too. Requests for another account's lists go through whose, which refuses a closed
 * account that is not a friend with error 10403.
 */
final class Places {
    private final Store s;

    Places(Server srv) {
        this.s = srv.store();
        srv.route("GET", "/squares", this::squares);
        srv.route("GET", "/places/recommendation", this::recommendation);
        srv.route("GET", "/squares/located-place", r -> located(r, r.str("square_id") != null ? s.places.get(squareOf(r.str("square_id")).placeId)
                : s.locate(r.dbl("lat"), r.dbl("lng"))));
        srv.route("POST", "/squares/located-place", r -> located(r, s.locate(r.dbl("point_y"), r.dbl("point_x"))));
        srv.route("GET", "/squares/{}/nearby-places", this::nearby);
        srv.route("GET", "/places/followed", r -> {
            List<Object> out = new ArrayList<>();
            for (Integer id : r.me.follows) out.add(place(s.places.get(id), r.me));
            return list(out);
        });
        srv.route("POST", "/places", this::newIoi);
        srv.route("GET", "/places/{}", r -> place(s.place(r.id(0)), r.me));
        srv.route("POST", "/places/{}/follow", r -> {
            r.me.follows.add(s.place(r.id(0)).id);
            return ok("关注成功", place(s.places.get(r.id(0)), r.me));
        });
        srv.route("DELETE", "/places/{}/follow", r -> {
            r.me.follows.remove(s.place(r.id(0)).id);
            return ok("已取消关注", null);
        });
        srv.route("POST", "/places/{}/batch-follow", r -> {
            for (String id : r.segs.get(0).split(",")) if (s.places.containsKey(Req.toInt(id.trim()))) r.me.follows.add(Req.toInt(id.trim()));
            r.me.registration = true;
            return ok("关注成功", null);
        });
        srv.route("GET", "/places/{}/followers", this::followers);
        srv.route("POST", "/accounts/tourist/follow", r -> {
            Place p = s.locate(Double.parseDouble(r.need("poi_y")), Double.parseDouble(r.need("poi_x")));
            if (p == null) throw new ApiError(10301, "当前位置暂无地盘");
            r.me.follows.add(p.id);
            return ok("关注成功", place(p, r.me));
        });
        srv.route("GET", "/accounts/hot-places", this::hotPlaces);
        srv.route("GET", "/accounts/master-places", this::masterPlaces);
    }

    private Square squareOf(String id) {
        Square q = s.squares.get(id);
        if (q != null) return q;
        Place p = s.places.get(Req.toInt(id));
        if (p == null || !s.squares.containsKey(p.squareId)) throw new ApiError(10404, "广场不存在");
        return s.squares.get(p.squareId);
    }

    /** The squares crossing the visible box and the points inside it. */
    private Object squares(Req r) {
        double lat1 = Math.min(r.dbl("lat1"), r.dbl("lat2")), lat2 = Math.max(r.dbl("lat1"), r.dbl("lat2"));
        double lng1 = Math.min(r.dbl("lng1"), r.dbl("lng2")), lng2 = Math.max(r.dbl("lng1"), r.dbl("lng2"));
        List<Object> items = new ArrayList<>();
        double[] area = {lat1, lng1, lat2, lng2};
        for (Square q : s.squares.values()) {
            if (q.lat2 < lat1 || q.lat1 > lat2 || q.lng2 < lng1 || q.lng1 > lng2) continue;
            items.add(map("type", "SQUARE", "lat1", q.lat1, "lng1", q.lng1, "lat2", q.lat2, "lng2", q.lng2,
                    "place_id", q.placeId, "place_name", q.name, "square_id", q.id));
            area = new double[]{Math.min(area[0], q.lat1), Math.min(area[1], q.lng1), Math.max(area[2], q.lat2), Math.max(area[3], q.lng2)};
        }
        for (Place p : s.places.values())
            if (!"SQUARE".equals(p.type) && p.lat >= lat1 && p.lat <= lat2 && p.lng >= lng1 && p.lng <= lng2)
                items.add(map("type", "POI", "lat1", p.lat, "lng1", p.lng, "lat2", 0, "lng2", 0,
                        "place_id", p.id, "place_name", p.name, "square_id", p.squareId));
        return map("lat1_of_area", area[0], "lng1_of_area", area[1], "lat2_of_area", area[2], "lng2_of_area", area[3], "list", items);
    }

    /** The places nearest a point ("360" = unknown: the hottest). */
    private Object recommendation(Req r) {
        List<Place> all = new ArrayList<>(s.places.values());
        double lat = r.dbl("lat"), lng = r.dbl("lng");
        if (lat == 360 || lng == 360) all.sort(Comparator.comparingInt((Place p) -> -s.placeHot(p.id)));
        else all.sort(Comparator.comparingDouble(p -> Store.metres(lat, lng, p.lat, p.lng)));
        List<Object> out = new ArrayList<>();
        for (Place p : all.subList(0, Math.min(10, all.size())))
            out.add(map("place_id", p.id, "name", p.name, "type", p.type, "point_x", p.lng, "point_y", p.lat, "square_idx", p.squareId));
        return list(out);
    }

    private Object located(Req r, Place p) {
        if (p == null) throw new ApiError(10301, "当前位置暂无地盘");
        r.me.placeId = p.id;
        return place(p, r.me);
    }

    /** The hottest places around a square. */
    private Object nearby(Req r) {
        Square q = squareOf(r.segs.get(0));
        Place centre = s.places.get(q.placeId);
        List<Place> near = s.near(centre, 1500);
        near.removeIf(p -> "SQUARE".equals(p.type));
        near.sort(Comparator.comparingInt((Place p) -> -s.placeHot(p.id)));
        List<Object> out = new ArrayList<>();
        for (Place p : near.subList(0, Math.min(r.num("place_num", 10), near.size())))
            out.add(map("place_id", p.id, "name", p.name, "type", p.type, "icon", p.icon, "hot", s.placeHot(p.id),
                    "point_x", p.lng, "point_y", p.lat));
        return list(out);
    }

    Map<String, Object> place(Place p, Account viewer) {
        Bulletin lastB = null;
        int bulletins = 0, instructions = 0;
        for (Bulletin b : s.bulletins.values())
            if (b.reachAt(p.id) != null) {
                bulletins++;
                lastB = b;
            }
        Instruction lastI = null;
        for (Instruction i : s.instructions.values())
            if (i.placeId == p.id) {
                instructions++;
                lastI = i;
            }
        List<Object> points = new ArrayList<>(), nearby = new ArrayList<>();
        Square q = s.squares.get(p.squareId);
        if (q != null) {
            double[][] corners = {{q.lng1, q.lat1}, {q.lng2, q.lat1}, {q.lng2, q.lat2}, {q.lng1, q.lat2}};
            for (double[] c : corners) points.add(map("x", String.valueOf(c[0]), "y", String.valueOf(c[1])));
        }
        List<Place> near = s.near(p, 1000);
        for (Place o : near.subList(0, Math.min(5, near.size())))
            nearby.add(map("place_id", o.id, "square_idx", o.squareId, "type", o.type, "name", o.name, "icon", o.icon, "hot", s.placeHot(o.id)));
        return map("id", p.id, "square_id", p.squareId, "name", p.name, "type", p.type, "icon", p.icon, "wiki", p.wiki,
                "bulletin_id", lastB == null ? 0 : lastB.id, "bulletin_content", lastB == null ? "" : lastB.content,
                "bulletin_count", bulletins, "knowledge_id", lastI == null ? 0 : lastI.id,
                "knowledge_content", lastI == null ? "" : lastI.name, "knowledge_count", instructions,
                "followed", viewer.follows.contains(p.id), "hot", s.placeHot(p.id), "poi_x", p.lng, "poi_y", p.lat,
                "points", points, "nearby_place_names", near.isEmpty() ? "" : near.get(0).name, "nearby_places", nearby);
    }

    /** A new interest point (IOI), inside one of the squares. */
    private Object newIoi(Req r) {
        double lat = r.dbl("point_y"), lng = r.dbl("point_x");
        String name = r.need("name");
        Square q = s.squareAt(lat, lng);
        if (q == null) throw new ApiError(10301, "该位置不在任何广场内");
        for (Place o : s.places.values())
            if (o.name.equals(name) && q.id.equals(o.squareId)) throw new ApiError(10302, "附近已有同名地点");
        Place p = s.place(s.nextId(), name, "IOI", lat, lng);
        p.wiki = r.str("desc", "");
        p.images = r.strs("images");
        p.icon = p.images.isEmpty() ? "" : p.images.get(0);
        p.creator = r.me.id;
        return ok("创建成功", place(p, r.me));
    }

    private Object followers(Req r) {
        Place p = s.place(r.id(0));
        List<Account> followers = s.followers(p.id);
        List<Object> friends = new ArrayList<>(), masters = new ArrayList<>();
        for (Account a : followers) if (r.me.friends.contains(a.id)) friends.add(map("account_id", a.id, "icon", a.icon));
        List<Integer> ranking = s.ranking(p.id);
        for (Integer id : ranking.subList(0, Math.min(3, ranking.size())))
            masters.add(map("account_id", id, "icon", s.accounts.get(id).icon));
        return map("follower_count", followers.size(), "friend_count", friends.size(), "master_count", masters.size(),
                "friends", friends, "masters", masters);
    }

    /** The account whose lists are asked for: its own, or another's when that one is open. */
    private Account whose(Req r) {
        int id = r.num("account_id", r.me.id);
        Account a = s.account(id);
        if (a != r.me && !a.open && !r.me.friends.contains(a.id)) throw new ApiError(10403, "对方未公开地盘信息");
        return a;
    }

    private Object hotPlaces(Req r) {
        Account a = whose(r);
        long now = Store.now();
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : s.hotPlaces(a.id).entrySet()) {
            Place p = s.places.get(e.getKey());
            int day = 0, month = 0;
            for (Store.Hot h : s.hots)
                if (h.account == a.id && h.placeId == p.id) {
                    if (now - h.time < Store.DAY) day += h.amount;
                    if (now - h.time < 30 * Store.DAY) month += h.amount;
                }
            List<Integer> ranking = s.ranking(p.id);
            int below = ranking.size() - 1 - ranking.indexOf(a.id);
            out.add(map("place_id", p.id, "place_name", p.name, "place_type", p.type, "place_image", p.icon,
                    "place_level", Store.level(e.getValue()), "hot", e.getValue(), "day_new_hot", day, "month_new_hot", month,
                    "rank_percentage", ranking.size() <= 1 ? "100" : below * 100 / (ranking.size() - 1) + "",
                    "place_followed", r.me.follows.contains(p.id)));
        }
        if (a == r.me) a.hotSeen = now;
        return list(page(out, r));
    }

    private Object masterPlaces(Req r) {
        Account a = whose(r);
        List<Object> out = new ArrayList<>();
        for (Integer id : s.masterOf(a.id)) {
            Place p = s.places.get(id);
            List<Integer> ranking = s.ranking(id);
            int hot = s.hot(a.id, id), second = ranking.size() > 1 ? s.hot(ranking.get(1), id) : 0;
            out.add(map("place_id", id, "place_name", p.name, "place_type", p.type, "place_image", p.icon,
                    "place_level", Store.level(hot), "hot", hot, "hot_rank", 1, "hot_difference_value", hot - second,
                    "master_type", "master"));
        }
        if (a == r.me) a.masterSeen.addAll(s.masterOf(a.id));
        return list(page(out, r));
    }

    /** One page of a list (page_num from 0, page_size items). */
    static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.num("page_size", r.num("per_page", 10))), from = r.num("page_num", r.num("page", 0)) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
