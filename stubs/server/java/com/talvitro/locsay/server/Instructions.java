// Stands in for the backend's instruction calls (post, edit, comments, quotes to places) in the server replacement.
package com.talvitro.locsay.server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.talvitro.locsay.server.Server.ApiError;
import com.talvitro.locsay.server.Server.Req;
import com.talvitro.locsay.server.Store.Account;
import com.talvitro.locsay.server.Store.Comment;
import com.talvitro.locsay.server.Store.Instruction;
import com.talvitro.locsay.server.Store.Notice;
import com.talvitro.locsay.server.Store.Place;
import com.talvitro.locsay.server.Store.Reach;

import static com.talvitro.locsay.server.Server.list;
import static com.talvitro.locsay.server.Server.map;
import static com.talvitro.locsay.server.Server.ok;

/** An instruction belongs to a place and can be quoted to others, where it is listed too. */
final class Instructions {
    private final Server srv;
    private final Store s;

    Instructions(Server srv) {
        this.srv = srv;
        this.s = srv.store();
        srv.route("POST", "/instructions", r -> {
            Instruction i = new Instruction();
            i.id = s.nextId();
            i.author = r.me.id;
            i.created = Store.now();
            fill(i, r);
            s.instructions.put(i.id, i);
            s.addHot(r.me.id, i.placeId, Store.HOT_INSTRUCTION);
            return ok("发布成功", view(i, r.me, false));
        });
        srv.route("GET", "/instructions/{}", r -> view(instruction(r.id(0)), r.me, false));
        srv.route("PUT", "/instructions/{}", r -> {
            fill(own(r), r);
            return ok("修改成功", null);
        });
        srv.route("PUT", "/instructions/{}/refresh", r -> {
            own(r).updated = Store.now();
            return ok("已刷新", null);
        });
        srv.route("DELETE", "/instructions/{}", r -> {
            Instruction i = own(r);
            s.instructions.remove(i.id);
            s.comments.values().removeIf(c -> c.onInstruction && c.target == i.id);
            s.notices.removeIf(n -> (n.kind == Notice.INSTRUCTION_COMMENT || n.kind == Notice.INSTRUCTION_QUOTE) && n.ref == i.id);
            return ok("删除成功", null);
        });
        srv.route("GET", "/instructions/{}/comments", this::comments);
        srv.route("POST", "/instructions/{}/comments", r -> {
            Instruction i = instruction(r.id(0));
            Comment c = srv.bulletins.newComment(r, i.id, true, i.placeId);
            if (c.parent != -1) s.notify(Notice.INSTRUCTION_COMMENT, c.replyTo, c.author, i.id, i.placeId).comment = c.id;
            if (c.parent == -1 || c.replyTo != i.author) s.notify(Notice.INSTRUCTION_COMMENT, i.author, c.author, i.id, i.placeId).comment = c.id;
            return ok("评论成功", map("id", c.id));
        });
        srv.route("POST", "/instructions/{}/comments/{}/like", r -> srv.bulletins.like(r, true));
        srv.route("DELETE", "/instructions/{}/comments/{}/like", r -> srv.bulletins.like(r, false));
        srv.route("GET", "/instructions/{}/quote", r -> {
            Instruction i = instruction(r.id(0));
            List<Object> out = new ArrayList<>();
            for (Reach q : i.quotes) {
                Place p = s.places.get(q.placeId);
                out.add(map("place_id", p.id, "place_name", p.name, "place_type", p.type, "account_id", q.by,
                        "account_name", s.accounts.get(q.by).name, "create_time", q.time));
            }
            return map("refer_count", out.size(), "list", out);
        });
        srv.route("POST", "/instructions/{}/share", r -> {
            Instruction i = instruction(r.id(0));
            return srv.notices.share(r, i.name, i.content, i.images);
        });
        srv.route("POST", "/instructions/{}/places/{}", this::quote);
        srv.route("GET", "/accounts/instructions", r -> {
            int who = r.num("account_id", r.me.id);
            return list(pageOf(r, i -> i.author == who, Comparator.comparingLong((Instruction i) -> -i.updated)));
        });
        srv.route("GET", "/places/{}/instructions", r -> {
            Place p = s.place(r.id(0));
            return list(pageOf(r, i -> at(i, p.id), Comparator.comparingLong((Instruction i) -> -i.updated)));
        });
        srv.route("GET", "/places/{}/nearby-instructions", r -> {
            Place p = s.place(r.id(0));
            boolean withHere = "1".equals(r.str("type"));
            List<Place> near = s.near(p, 2000);
            if (withHere) near.add(0, p);
            return list(pageOf(r, i -> near.contains(s.places.get(i.placeId)) && (withHere || !at(i, p.id)),
                    Comparator.comparingInt((Instruction i) -> near.indexOf(s.places.get(i.placeId))).thenComparingLong(i -> -i.updated)));
        });
        srv.route("GET", "/notifications/instructions/count", r -> map("comment_count", s.unread(r.me, Notice.INSTRUCTION_COMMENT),
                "reference_count", s.unread(r.me, Notice.INSTRUCTION_QUOTE)));
        srv.route("GET", "/notifications/instructions/comments", r -> list(srv.notices.comments(r, Notice.INSTRUCTION_COMMENT)));
        srv.route("GET", "/notifications/instructions/references", this::references);
    }

    private Instruction instruction(int id) {
        Instruction i = s.instructions.get(id);
        if (i == null) throw new ApiError(10404, "知识不存在或已删除");
        return i;
    }

    private Instruction own(Req r) {
        Instruction i = instruction(r.id(0));
        if (i.author != r.me.id) throw new ApiError(10403, "只能修改自己的知识");
        return i;
    }

    private void fill(Instruction i, Req r) {
        i.placeId = s.place(r.num("place_id", 0)).id;
        i.name = r.need("name");
        i.content = r.need("content");
        i.images = r.strs("images");
        i.updated = Store.now();
    }

    /** The instruction belongs to the place or was quoted to it. */
    private boolean at(Instruction i, int placeId) {
        if (i.placeId == placeId) return true;
        for (Reach q : i.quotes) if (q.placeId == placeId) return true;
        return false;
    }

    private List<Object> pageOf(Req r, Predicate<Instruction> which, Comparator<Instruction> order) {
        List<Instruction> found = new ArrayList<>();
        for (Instruction i : s.instructions.values()) if (which.test(i)) found.add(i);
        found.sort(order);
        List<Object> out = new ArrayList<>();
        for (Instruction i : Places.page(found, r)) out.add(view(i, r.me, true));
        return out;
    }

    Map<String, Object> view(Instruction i, Account v, boolean inList) {
        Account a = s.accounts.get(i.author);
        Place p = s.places.get(i.placeId);
        int comments = 0;
        for (Comment c : s.comments.values()) if (c.onInstruction && c.target == i.id) comments++;
        Map<String, Object> m = map("id", i.id, "name", i.name, "place_id", p.id, "place_name", p.name,
                "place_level", s.level(a.id, p.id), "place_type", p.type, "followed", v.follows.contains(p.id), "account_id", a.id,
                "account_name", a.name, "account_icon", a.icon, "content", i.content, "refer_count", i.quotes.size(),
                "comment_count", comments, "update_time", i.updated, "images", i.images);
        if (inList) m.put("comments", srv.bulletins.previews(i.id, true, "instruction_id", "update_time"));
        return m;
    }

    /** The comments, newest first; page_size and a timestamp cursor in seconds (that second included) when given. */
    private Object comments(Req r) {
        Instruction i = instruction(r.id(0));
        long before = (r.lng("timestamp", Long.MAX_VALUE / 1000 - 1) + 1) * 1000;
        List<Object> all = srv.bulletins.comments(i.id, true, c -> c.created < before, r.me);
        return list(all.subList(0, Math.min(all.size(), r.num("page_size", all.size()))));
    }

    private Object quote(Req r) {
        Instruction i = instruction(r.id(0));
        Place p = s.place(r.id(1));
        if (at(i, p.id)) throw new ApiError(10303, "该知识已在此地");
        Reach q = new Reach();
        q.placeId = p.id;
        q.by = r.me.id;
        q.fromPlace = i.placeId;
        q.type = "retweet";
        q.time = Store.now();
        i.quotes.add(q);
        s.addHot(i.author, p.id, Store.HOT_QUOTED);
        s.notify(Notice.INSTRUCTION_QUOTE, i.author, r.me.id, i.id, p.id);
        return ok("引用成功", null);
    }

    private Object references(Req r) {
        List<Object> out = new ArrayList<>();
        for (Notice n : srv.notices.take(r, Notice.INSTRUCTION_QUOTE)) {
            Instruction i = s.instructions.get(n.ref);
            Account by = s.accounts.get(n.from);
            Place p = s.places.get(n.placeId);
            out.add(map("instruction_id", String.valueOf(i.id), "type", n.read ? "READ" : "UNREAD", "account_icon", by.icon,
                    "account_screen_name", by.name, "create_time", n.time, "hot", Store.HOT_RULES[Store.HOT_QUOTED][2],
                    "instruction_content", i.content, "instruction_images", i.images, "place_name", p.name, "place_type", p.type));
            n.read = true;
        }
        return list(out);
    }
}
