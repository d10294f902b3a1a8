// Stands in for the backend's friend and people calls (requests, confirm, alias, follow, profiles) in the server replacement.
package com.talvitro.locsay.server;

import java.util.ArrayList;
import java.util.List;

import com.talvitro.locsay.server.Server.ApiError;
import com.talvitro.locsay.server.Server.Req;
import com.talvitro.locsay.server.Store.Account;
import com.talvitro.locsay.server.Store.Apply;
import com.talvitro.locsay.server.Store.Place;

import static com.talvitro.locsay.server.Server.list;
import static com.talvitro.locsay.server.Server.map;
import static com.talvitro.locsay.server.Server.ok;

final class Friends {
    static final int PENDING = 1, ACCEPTED = 3;
    private final Server srv;
    private final Store s;

    Friends(Server srv) {
        this.srv = srv;
        this.s = srv.store();
        srv.route("GET", "/users/{}/{}", this::people);
        srv.route("GET", "/friends", r -> {
            List<Object> out = new ArrayList<>();
            for (Integer id : r.me.friends) {
                Account a = s.accounts.get(id);
                out.add(map("account_id", a.id, "screen_name", r.me.alias.getOrDefault(id, a.name), "icon", a.icon, "im_accid", a.accid));
            }
            return list(out);
        });
        srv.route("GET", "/friends/applies", r -> {
            List<Object> out = new ArrayList<>();
            for (Apply ap : s.applies)
                if (ap.to == r.me.id) {
                    Account a = s.accounts.get(ap.from);
                    out.add(0, map("friend_id", a.id, "friend_name", a.name, "friend_icon", a.icon, "reference", ap.reference,
                            "createtime", ap.time, "type", ap.read ? "READ" : "UNREAD", "status", ap.status));
                    ap.read = true;
                }
            return out;
        });
        srv.route("GET", "/friends/notification-count", r -> map("new_friend_apply_num", s.unreadApplies(r.me)));
        srv.route("POST", "/friends/{}", this::apply);
        srv.route("PUT", "/friends/{}/confirm", r -> {
            Account a = s.account(r.id(0));
            Apply ap = find(a.id, r.me.id);
            if (ap == null || ap.status != PENDING) throw new ApiError(10404, "好友申请不存在");
            ap.status = ACCEPTED;
            ap.read = true;
            a.friends.add(r.me.id);
            r.me.friends.add(a.id);
            return ok("已添加好友", null);
        });
        srv.route("DELETE", "/friends/{}", r -> {
            Account a = s.account(r.id(0));
            if (!r.me.friends.remove(a.id)) throw new ApiError(10404, "对方不是你的好友");
            a.friends.remove(r.me.id);
            return ok("已删除好友", null);
        });
        srv.route("POST", "/friends/{}/alias", r -> {
            Account a = s.account(r.id(0));
            String alias = r.str("account_alias", "").trim();
            if (alias.isEmpty()) r.me.alias.remove(a.id);
            else r.me.alias.put(a.id, alias);
            return ok("备注已修改", null);
        });
        srv.route("POST", "/accounts/followers", r -> {
            Account a = s.account(Req.toInt(r.need("followed_account_id")));
            if (a == r.me) throw new ApiError(10403, "不能关注自己");
            r.me.followAccounts.add(a.id);
            return ok("关注成功", null);
        });
        srv.route("DELETE", "/accounts/followers", r -> {
            r.me.followAccounts.remove(Req.toInt(r.need("followed_account_id")));
            return ok("已取消关注", null);
        });
    }

    private Apply find(int from, int to) {
        for (Apply ap : s.applies) if (ap.from == from && ap.to == to) return ap;
        return null;
    }

    /** A friend request; one the other side already sent is accepted instead. */
    private Object apply(Req r) {
        Account a = s.account(r.id(0));
        if (a == r.me) throw new ApiError(10403, "不能添加自己为好友");
        if (r.me.friends.contains(a.id)) throw new ApiError(10110, "你们已经是好友");
        Apply theirs = find(a.id, r.me.id);
        if (theirs != null && theirs.status == PENDING) {
            theirs.status = ACCEPTED;
            a.friends.add(r.me.id);
            r.me.friends.add(a.id);
            return ok("已添加好友", null);
        }
        Apply ap = find(r.me.id, a.id);
        if (ap == null) {
            ap = new Apply();
            ap.from = r.me.id;
            ap.to = a.id;
            s.applies.add(ap);
        }
        ap.reference = r.str("reference", "");
        ap.status = PENDING;
        ap.read = false;
        ap.time = Store.now();
        return ok("好友申请已发送", null);
    }

    /** Another account, by id or (when the id is -1) by IM id; its places only when it shows them. */
    private Object people(Req r) {
        Account a = null;
        if (!"-1".equals(r.segs.get(0))) a = s.account(r.id(0));
        else for (Account o : s.accounts.values()) if (!o.deleted && o.accid.equals(r.segs.get(1))) a = o;
        if (a == null) throw new ApiError(10404, "用户不存在");
        Account v = r.me;
        boolean shown = a.open || a == v || v.friends.contains(a.id);
        Integer hotPlace = s.hotPlaces(a.id).keySet().stream().findFirst().orElse(null);
        Place p = shown && hotPlace != null ? s.places.get(hotPlace) : null;
        int id = a.id;
        return map("account_id", a.id, "username", a.username, "screen_name", a.name, "icon", a.icon, "im_accid", a.accid,
                "reference_name", v.alias.getOrDefault(a.id, ""), "hot", s.totalHot(a.id),
                "bulletin_num", s.bulletins.values().stream().filter(b -> b.author == id).count(),
                "instruction_num", s.instructions.values().stream().filter(i -> i.author == id).count(),
                "master", s.masterOf(a.id).size(), "open_hot_place", a.open, "city", shown ? s.city : "",
                "aoi", shown ? srv.accounts.aoi(p) : "", "place_id", p == null ? 0 : p.id,
                "place_level", p == null ? 0 : s.level(a.id, p.id), "place_name", p == null ? "" : p.name,
                "friend", v.friends.contains(a.id), "follow", v.followAccounts.contains(a.id));
    }
}
