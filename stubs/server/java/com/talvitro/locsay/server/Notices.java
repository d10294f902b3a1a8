// Stands in for the backend's search, notification, tab-count, hot-toast, help-page and share-page calls in the server replacement.
package com.talvitro.locsay.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvitro.locsay.server.Server.ApiError;
import com.talvitro.locsay.server.Server.Page;
import com.talvitro.locsay.server.Server.Req;
import com.talvitro.locsay.server.Store.Account;
import com.talvitro.locsay.server.Store.Bulletin;
import com.talvitro.locsay.server.Store.Comment;
import com.talvitro.locsay.server.Store.Hot;
import com.talvitro.locsay.server.Store.Instruction;
import com.talvitro.locsay.server.Store.Notice;
import com.talvitro.locsay.server.Store.Place;

import static com.talvitro.locsay.server.Server.list;
import static com.talvitro.locsay.server.Server.map;

/**
 * Registers handlers on the server for several features, all reading and writing the store taken
 * from the server: keyword search over places, bulletins and instructions, notification tab
 * counts, the hot toast, event buttons, explanation and protocol page links, seeded web pages and
 * share pages. The take and comments methods page through the caller's notices newest first, below
 * a timestamp cursor, and mark each notice they return as read. The share method appends to the
 * store's share list, so /share/{n} serves its n-th entry. The hot toast sets flags on the account
 * so the event and the ways of earning hot show once, and moves toastSeen forward so each gain is
 * reported once.
 */
final class Notices {
    private final Server srv;
    private final Store s;

    Notices(Server srv) {
        this.srv = srv;
        this.s = srv.store();
        srv.route("GET", "/search", this::search);
        srv.route("GET", "/notifications/tabs", r -> {
            Account a = r.me;
            return map("bulletin", srv.bulletins.unseen(a), "account", srv.accounts.hotNotifications(a)
                    + srv.accounts.masterNotifications(a) + s.unreadApplies(a) + s.unread(a, Notice.BULLETIN_COMMENT,
                    Notice.BULLETIN_PLACE, Notice.INSTRUCTION_COMMENT, Notice.INSTRUCTION_QUOTE));
        });
        srv.route("GET", "/notifications/hot-toast", this::hotToast);
        srv.route("GET", "/accounts/event-buttons", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : s.seed.getAsJsonArray("event_buttons")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("to_url", url(r, o.get("to_url").getAsString()));
                out.add(o);
            }
            return out;
        });
        srv.route("GET", "/explanations/{}", r -> map("url", r.base + "/web/" + page(r.segs.get(0))));
        srv.open("GET", "/accounts/protocol", r -> map("url", r.base + "/web/" + page("protocol")));
        srv.open("GET", "/web/{}", r -> {
            JsonArray page = s.seed.getAsJsonObject("pages").getAsJsonArray(page(r.segs.get(0)));
            return new Page(page.get(0).getAsString(), "<p>" + Page.esc(page.get(1).getAsString()) + "</p>");
        });
        srv.open("GET", "/share/{}", r -> {
            int id = r.id(0);
            if (id < 1 || id > s.shares.size()) throw new ApiError(10404, "分享不存在");
            Map<String, Object> share = s.shares.get(id - 1);
            StringBuilder body = new StringBuilder();
            for (String line : ((String) share.get("content")).split("\n")) body.append("<p>").append(Page.esc(line)).append("</p>");
            for (Object image : (List<?>) share.get("images")) body.append("<img src=\"").append(Page.esc((String) image)).append("\">");
            return new Page((String) share.get("title"), body.toString());
        });
    }

    private String page(String name) {
        if (!s.seed.getAsJsonObject("pages").has(name)) throw new ApiError(10404, "页面不存在");
        return name;
    }

    private static String url(Req r, String path) {
        return path.startsWith("/") ? r.base + path : path;
    }

    /** Keeps a shared piece and returns what WeChat is given: a page on this server, its title and summary. */
    Map<String, Object> share(Req r, String title, String content, List<String> images) {
        s.shares.add(map("title", title, "content", content, "images", images, "account_id", r.me.id, "time", Store.now()));
        return map("url", r.base + "/share/" + s.shares.size(), "title", title, "content", content);
    }

    /** One page of the caller's notices of a kind, newest first, older than the timestamp cursor; they are read now. */
    List<Notice> take(Req r, int kind) {
        long before = r.lng("timestamp", Long.MAX_VALUE);
        int size = Math.max(1, r.num("page_size", 10));
        List<Notice> out = new ArrayList<>();
        for (int i = s.notices.size() - 1; i >= 0 && out.size() < size; i--) {
            Notice n = s.notices.get(i);
            if (n.to == r.me.id && n.kind == kind && n.time < before) out.add(n);
        }
        return out;
    }

    /** New comments on the caller's bulletins or instructions (and replies to its comments). */
    List<Object> comments(Req r, int kind) {
        List<Object> out = new ArrayList<>();
        for (Notice n : take(r, kind)) {
            Account from = s.accounts.get(n.from);
            Comment c = s.comments.get(n.comment);
            Place p = s.places.get(n.placeId);
            String content;
            List<String> images;
            if (kind == Notice.BULLETIN_COMMENT) {
                Bulletin b = s.bulletins.get(n.ref);
                content = b.content;
                images = b.images;
            } else {
                Instruction i = s.instructions.get(n.ref);
                content = i.name;
                images = i.images;
            }
            out.add(map("id", String.valueOf(n.ref), "type", n.read ? "READ" : "UNREAD", "account_icon", from.icon,
                    "account_screen_name", from.name, "comment_content", c == null ? "" : c.content, "content", content,
                    "create_time", n.time, "images", images, "place_name", p.name, "place_type", p.type));
            n.read = true;
        }
        return out;
    }

    private Object search(Req r) {
        String words = r.need("keywords").toLowerCase(), type = r.str("type", "place");
        int who = r.num("account_id", 0);
        List<Object> out = new ArrayList<>();
        if ("place".equals(type)) {
            List<Place> found = new ArrayList<>();
            for (Place p : s.places.values()) if ((p.name + " " + p.wiki).toLowerCase().contains(words)) found.add(p);
            found.sort(Comparator.comparingInt((Place p) -> -s.placeHot(p.id)));
            for (Place p : found) out.add(srv.places.place(p, r.me));
        } else if ("bulletin".equals(type)) {
            for (Bulletin b : s.bulletins.values())
                if (b.content.toLowerCase().contains(words) && (who == 0 || b.author == who))
                    out.add(0, srv.bulletins.view(b, r.me, srv.bulletins.receivedAt(b, r.me), true));
        } else if ("instruction".equals(type)) {
            List<Instruction> found = new ArrayList<>();
            for (Instruction i : s.instructions.values())
                if ((i.name + " " + i.content).toLowerCase().contains(words) && (who == 0 || i.author == who)) found.add(i);
            found.sort(Comparator.comparingLong((Instruction i) -> -i.updated));
            for (Instruction i : found) out.add(srv.instructions.view(i, r.me, true));
        } else {
            throw new ApiError(10001, "参数错误 type");
        }
        return list(Places.page(out, r));
    }

    /**
     * The event (once per account), else the hot gained since the last toast, place by place, and the ways of earning
     * hot for an account that has none yet (once).
     */
    private Object hotToast(Req r) {
        Account a = r.me;
        Map<String, Object> m = map("event", false, "hot_toast", false, "add_hot_method", false);
        JsonObject event = s.seed.getAsJsonObject("event_info");
        if (event != null && !a.eventShown) {
            a.eventShown = true;
            JsonObject info = event.deepCopy();
            info.addProperty("head_url", url(r, info.get("head_url").getAsString()));
            m.put("event", true);
            m.put("event_info", info);
            return m;
        }
        Map<Integer, int[]> gained = new LinkedHashMap<>();
        Map<Integer, String> reason = new LinkedHashMap<>();
        for (Hot h : s.hots)
            if (h.account == a.id && h.time > a.toastSeen) {
                gained.computeIfAbsent(h.placeId, k -> new int[1])[0] += h.amount;
                reason.put(h.placeId, h.reason);
            }
        a.toastSeen = Store.now();
        if (!gained.isEmpty()) {
            List<Object> places = new ArrayList<>();
            for (Map.Entry<Integer, int[]> e : gained.entrySet()) {
                Place p = s.places.get(e.getKey());
                int hot = s.hot(a.id, p.id), level = Store.level(hot);
                places.add(map("place_id", String.valueOf(p.id), "place_name", p.name, "place_type", p.type, "level", level,
                        "level_up", Store.level(hot - e.getValue()[0]) < level, "add_hot", e.getValue()[0],
                        "hot_reason", reason.get(p.id)));
            }
            m.put("hot_toast", true);
            m.put("places", places);
        }
        if (s.totalHot(a.id) == 0 && !a.methodsShown) {
            a.methodsShown = true;
            List<Object> methods = new ArrayList<>();
            for (Object[] rule : Store.HOT_RULES)
                methods.add(map("type", rule[0], "title", rule[1], "subhead", "+" + rule[2] + " 热度", "content", rule[3]));
            m.put("add_hot_method", true);
            m.put("methods", methods);
        }
        return m;
    }
}
