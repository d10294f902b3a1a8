// Stands in for the backend's bookkeeping of place chats (the messages themselves go through the IM service) in the server replacement.
package com.talvitro.locsay.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talvitro.locsay.server.Server.ApiError;
import com.talvitro.locsay.server.Server.Req;
import com.talvitro.locsay.server.Store.Account;
import com.talvitro.locsay.server.Store.Conv;
import com.talvitro.locsay.server.Store.Place;

import static com.talvitro.locsay.server.Server.map;
import static com.talvitro.locsay.server.Server.ok;

/**
 * A place chat is started by its owner at a place; it reaches the place's followers, the accounts located there and
 * the friends invited into it ("reception"), unless they shut the owner out. Who opens it joins it.
 */
final class Conversations {
    private final Server srv;
    private final Store s;

    Conversations(Server srv) {
        this.srv = srv;
        this.s = srv.store();
        srv.route("POST", "/conversations", this::create);
        srv.route("PUT", "/conversations/end", r -> {
            Conv c = conv(Req.toInt(r.need("conversation_id")));
            if (c.owner != r.me.id) throw new ApiError(10403, "只有发起人可以结束对话");
            c.active = false;
            return ok("对话已结束", null);
        });
        srv.route("GET", "/conversations", r -> {
            List<Object> out = new ArrayList<>();
            for (Conv c : s.convs.values()) if (visible(c, r.me)) out.add(0, view(c, r.me));
            return out;
        });
        srv.route("GET", "/conversations/{}", this::detail);
        srv.route("PUT", "/conversations/{}/read", r -> {
            conv(r.id(0));
            return null;
        });
        srv.route("POST", "/conversations/likes", r -> {
            Conv c = conv(Req.toInt(r.need("conversation_id")));
            if (c.owner != r.me.id) throw new ApiError(10403, "只有发起人可以点赞");
            for (Integer id : r.ints("like_account_ids"))
                if (c.members.containsKey(id) && c.liked.add(id)) s.addHot(id, c.placeId, Store.HOT_PRAISED);
            return ok("点赞成功", null);
        });
        srv.route("GET", "/conversations/{}/likes", r -> {
            Conv c = conv(r.id(0));
            List<Object> out = new ArrayList<>();
            for (Map.Entry<Integer, Long> m : c.members.entrySet()) {
                Account a = s.accounts.get(m.getKey());
                out.add(map("account_id", a.id, "account_name", a.name, "account_icon", a.icon, "place_level", s.level(a.id, c.placeId),
                        "im_accid", a.accid, "last_reply", m.getValue(), "like", c.liked.contains(a.id)));
            }
            return out;
        });
        srv.route("GET", "/conversations/{}/at-accounts", r -> {
            Conv c = conv(r.id(0));
            List<Object> out = new ArrayList<>();
            List<Integer> people = new ArrayList<>(c.members.keySet());
            people.add(0, c.owner);
            for (Integer id : people) {
                Account a = s.accounts.get(id);
                if (a.id != r.me.id) out.add(map("account_id", a.id, "account_name", a.name, "account_icon", a.icon,
                        "im_accid", a.accid, "place_level", s.level(a.id, c.placeId), "conversatio_id", c.id));
            }
            return out;
        });
        srv.route("POST", "/conversations/{}/ban", r -> {
            Conv c = conv(r.id(0));
            if (c.owner == r.me.id) throw new ApiError(10403, "不能屏蔽自己");
            long now = Store.now();
            r.me.banned.put(c.owner, new long[]{now, "ALL_DATE".equals(r.need("type")) ? Long.MAX_VALUE : now + Store.DAY});
            return ok("已屏蔽", null);
        });
        srv.route("PUT", "/conversations/friends", r -> {
            Conv c = conv(Req.toInt(r.need("conversation_id")));
            for (Integer id : r.ints("forward_friend_id")) {
                if (!r.me.friends.contains(id)) throw new ApiError(10403, "只能分享给好友");
                c.invited.add(id);
                c.exited.remove(id);
            }
            return ok("已分享给好友", null);
        });
        srv.route("POST", "/conversations/{}/share", this::share);
        srv.route("PUT", "/conversations/exit", r -> {
            Conv c = conv(Req.toInt(r.need("conversation_id")));
            if (c.owner == r.me.id) throw new ApiError(10403, "发起人不能退出对话");
            c.exited.add(r.me.id);
            c.members.remove(r.me.id);
            return ok("已退出对话", null);
        });
    }

    private Conv conv(int id) {
        Conv c = s.convs.get(id);
        if (c == null) throw new ApiError(10404, "对话不存在");
        return c;
    }

    /** One active chat per owner and place: asking again gives the open one. */
    private Object create(Req r) {
        Place p = s.place(Req.toInt(r.need("place_id")));
        for (Conv c : s.convs.values()) if (c.owner == r.me.id && c.placeId == p.id && c.active) return view(c, r.me);
        Conv c = new Conv();
        c.id = s.nextId();
        c.owner = r.me.id;
        c.placeId = p.id;
        c.room = "place-" + c.id;
        c.created = c.rank = Store.now();
        s.convs.put(c.id, c);
        return ok("对话已发起", view(c, r.me));
    }

    /** Why v has c: "" own, else the reason it reached v; null when it didn't. */
    private String cause(Conv c, Account v) {
        if (c.owner == v.id) return "";
        if (c.exited.contains(v.id)) return null;
        if (c.members.containsKey(v.id)) return "参与";
        if (c.invited.contains(v.id)) return "好友邀请";
        long[] ban = v.banned.get(c.owner);
        if (ban != null && c.created >= ban[0] && c.created < ban[1]) return null;
        if (v.follows.contains(c.placeId)) return "关注";
        Place here = v.placeId == null ? null : s.places.get(v.placeId), at = s.places.get(c.placeId);
        return here != null && here.squareId.equals(at.squareId) ? "附近" : null;
    }

    private boolean visible(Conv c, Account v) {
        return cause(c, v) != null;
    }

    Map<String, Object> view(Conv c, Account v) {
        Place p = s.places.get(c.placeId);
        Account o = s.accounts.get(c.owner);
        long[] ban = v.banned.get(c.owner);
        String cause = cause(c, v);
        return map("conversation_id", c.id, "chat_room_id", c.room, "type", c.owner == v.id ? "owner" : "reception",
                "place_id", p.id, "place_name", p.name, "place_level", s.level(o.id, p.id), "place_icon", p.icon,
                "place_type", p.type, "point_x", p.lng, "point_y", p.lat, "createtime", c.created, "conversation_status", c.active,
                "followed", v.follows.contains(p.id), "like", !c.liked.isEmpty(), "liked", c.liked.contains(v.id),
                "reply", c.members.containsKey(v.id), "reply_account_count", c.members.size(), "rank_time", c.rank,
                "account_id", o.id, "account_name", o.name, "account_icon", o.icon, "im_accid", o.accid,
                "reception_cause", cause == null ? "" : cause, "screened_account", ban != null && Store.now() < ban[1],
                "unread_count", 0, "lastname", "", "lastmsg", "", "lastime", String.valueOf(c.rank / 1000), "time", c.created);
    }

    private Object detail(Req r) {
        Conv c = conv(r.id(0));
        if (!visible(c, r.me)) throw new ApiError(10403, "你不在该对话中");
        if (c.owner != r.me.id && c.active && !c.members.containsKey(r.me.id)) {
            c.members.put(r.me.id, Store.now());
            c.rank = Store.now();
        }
        Map<String, Object> m = view(c, r.me);
        List<Object> nearby = new ArrayList<>(), members = new ArrayList<>();
        for (Place o : s.near(s.places.get(c.placeId), 1000))
            if (nearby.size() < 5) nearby.add(map("place_id", o.id, "square_idx", o.squareId, "type", o.type, "name", o.name,
                    "icon", o.icon, "hot", s.placeHot(o.id), "point_x", o.lng, "point_y", o.lat));
        List<Integer> people = new ArrayList<>(c.members.keySet());
        people.add(0, c.owner);
        for (Integer id : people) {
            Account a = s.accounts.get(id);
            members.add(map("im_accid", a.accid, "place_level", s.level(a.id, c.placeId), "account_name", a.name,
                    "account_id", a.id, "account_icon", a.icon));
        }
        m.put("nearby_place", nearby);
        m.put("members_info", members);
        return m;
    }

    /** A page of the chosen messages for WeChat; a picture comes as base64. A one-to-one chat goes by the friend's id. */
    private Object share(Req r) {
        Account friend = s.convs.containsKey(r.id(0)) || !r.me.friends.contains(r.id(0)) ? null : s.accounts.get(r.id(0));
        Conv c = friend != null ? null : conv(r.id(0));
        StringBuilder text = new StringBuilder();
        List<String> images = new ArrayList<>();
        if (r.body != null && r.body.isJsonArray())
            for (JsonElement e : r.body.getAsJsonArray()) {
                JsonObject msg = e.getAsJsonObject();
                String content = msg.has("content") ? msg.get("content").getAsString() : "";
                if ("PICTURE".equals(msg.has("type") ? msg.get("type").getAsString() : "")) images.add("data:image/jpeg;base64," + content);
                else text.append(msg.has("account_name") ? msg.get("account_name").getAsString() : "").append("：").append(content).append('\n');
            }
        if (text.length() == 0 && images.isEmpty()) throw new ApiError(10001, "请选择要分享的消息");
        return srv.notices.share(r, friend != null ? "与" + friend.name + "的聊天" : s.places.get(c.placeId).name + "的对话", text.toString().trim(), images);
    }
}
