// Stands in for the backend's account calls (codes, sign-up, log-in, profile, wallet) in the server replacement.
package com.talvitro.locsay.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.talvitro.locsay.server.Server.ApiError;
import com.talvitro.locsay.server.Server.Reply;
import com.talvitro.locsay.server.Server.Req;
import com.talvitro.locsay.server.Store.Account;
import com.talvitro.locsay.server.Store.Code;
import com.talvitro.locsay.server.Store.Money;
import com.talvitro.locsay.server.Store.Place;

import static com.talvitro.locsay.server.Server.map;
import static com.talvitro.locsay.server.Server.ok;

final class Accounts {
    static final String LOGUP = "logup", LOGIN = "login", FIND_PASSWORD = "findPassword", CHANGE_BINDING = "changBinding",
            BIND_NEW = "bindNew";
    private final Store s;

    Accounts(Server srv) {
        this.s = srv.store();
        srv.open("POST", "/accounts/sms", r -> sendCode(r, "phone"));
        srv.open("GET", "/accounts/phones", r -> verify(r, "phone"));
        srv.open("POST", "/accounts/email-codes", r -> sendCode(r, "email"));
        srv.open("GET", "/accounts/mailboxes", r -> verify(r, "email"));
        srv.open("POST", "/accounts", this::register);
        srv.open("POST", "/oauth/token", this::login);
        srv.open("GET", "/accounts/tourist", this::tourist);
        srv.open("GET", "/app/version", this::version);
        srv.open("GET", "/app/{}", r -> new Server.Download(s.packages.get(r.segs.get(0))));
        srv.route("GET", "/accounts/im-token", r -> imToken(r.me));
        srv.route("POST", "/storage/cos-key", r -> cosToken(null));
        srv.route("GET", "/accounts/me", r -> user(r.me));
        srv.route("PUT", "/accounts/me/privacy", r -> {
            r.me.open = "open".equals(r.need("open_user_info"));
            return ok("设置成功", null);
        });
        srv.route("PUT", "/accounts/me/icon", r -> {
            r.me.icon = r.need("icon");
            return ok("头像已更新", null);
        });
        srv.route("PUT", "/accounts/me/screen-name", r -> {
            r.me.name = r.need("screen_name");
            return ok("昵称已更新", null);
        });
        srv.route("PUT", "/accounts/me/username", this::username);
        srv.route("PUT", "/accounts/me/email", r -> bind(r, "email"));
        srv.route("PUT", "/accounts/me/phone", r -> bind(r, "phone"));
        srv.route("PUT", "/accounts/me/password", this::password);
        srv.route("DELETE", "/accounts/me", this::delete);
        srv.route("PUT", "/accounts/me/getui/{}", r -> {
            r.me.getui = r.segs.get(0);
            return null;
        });
        srv.route("PUT", "/accounts/me/push", r -> {
            r.me.push = map("platform", r.str("platform"), "manufacturer", r.str("manufacturer"), "reg_id", r.need("reg_id"));
            return null;
        });
        srv.route("GET", "/accounts/me/third-party", r -> {
            String k = String.valueOf(r.me.thirdKey);
            return map("wechat", k.startsWith("3:"), "weibo", k.startsWith("4:"), "qq", k.startsWith("5:"));
        });
        srv.route("POST", "/accusations", this::accuse);
        srv.route("POST", "/feedback", r -> {
            s.feedback.add(map("account_id", r.me.id, "feedback", r.need("feedback"), "time", Store.now()));
            return ok("感谢您的反馈", null);
        });
        srv.route("GET", "/wallet", r -> map("get_money", yuan(s.balance(r.me.id, false)),
                "got_money", yuan(s.balance(r.me.id, true)), "phone", r.me.phone == null ? "" : r.me.phone));
        srv.route("GET", "/wallet/bonus", r -> wallet(r.me, false));
        srv.route("GET", "/wallet/withdrawals", r -> wallet(r.me, true));
        srv.route("POST", "/wallet/withdrawals", this::withdraw);
    }

    // ---- codes, sign-up and log-in

    private Object sendCode(Req r, String kind) {
        boolean phone = "phone".equals(kind);
        String to = r.need(kind), type = r.str("type", "");
        if (phone ? !to.matches("1\\d{10}") : !to.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            throw new ApiError(10101, phone ? "手机号格式不正确" : "邮箱格式不正确");
        Account a = s.byIdentity(to);
        if (a != null && (LOGUP.equals(type) || BIND_NEW.equals(type)))
            throw new ApiError(10104, phone ? "该手机号已注册" : "该邮箱已注册");
        if (a == null && (LOGIN.equals(type) || FIND_PASSWORD.equals(type) || CHANGE_BINDING.equals(type)))
            throw new ApiError(10105, phone ? "该手机号未注册" : "该邮箱未注册");
        Code c = new Code();
        c.code = String.format("%06d", s.random.nextInt(1_000_000));
        c.type = type;
        c.time = Store.now();
        s.codes.put(to, c);
        // Unlike the backend it stands in for, which delivers the code by SMS or email, this stub
        // only prints it to standard output, so a tester reads it from the server console.
        System.out.println("[locsay server] verification code for " + to + " (" + type + "): " + c.code);
        return ok("验证码已发送", null);
    }

    /** Checks a code; findPassword with a password resets it; logup hands out a token for the sign-up. */
    private Object verify(Req r, String kind) {
        String to = r.need(kind), type = r.str("type", ""), password = r.str("password");
        s.checkCode(to, r.need("verification_code"));
        if (FIND_PASSWORD.equals(type) && password != null) {
            Account a = s.byIdentity(to);
            if (a == null) throw new ApiError(10105, "账号不存在");
            a.password = password;
            s.codes.remove(to);
            return ok("密码已重置，请重新登录", null);
        }
        if (LOGUP.equals(type)) {
            if (s.byIdentity(to) != null) throw new ApiError(10104, "该账号已注册");
            String token = s.key();
            s.pending.put(token, to);
            return ok("验证成功", cosToken(token));
        }
        return ok("验证成功", null);
    }

    private Object register(Req r) {
        String phone = r.str("phone"), to = phone != null ? phone : r.need("email");
        String token = r.bearer();
        if (token == null || !to.equals(s.pending.get(token))) throw new ApiError(10401, "请先验证" + (phone != null ? "手机号" : "邮箱"));
        s.checkCode(to, r.need("verification_code"));
        if (s.byIdentity(to) != null) throw new ApiError(10104, "该账号已注册");
        Account a = s.newAccount(false);
        a.name = r.need("screen_name");
        a.icon = r.str("icon", "");
        a.password = r.str("password");
        if (phone != null) a.phone = phone;
        else a.email = to;
        s.pending.remove(token);
        s.tokens.put(token, a.id);
        s.codes.remove(to);
        return ok("注册成功", null);
    }

    /** OAuth password grant; the username ends in _0 email+password, _1 phone+password, _2 phone+code, _3.._5 a sign-in token. */
    private Object login(Req r) {
        String username = r.need("username"), password = r.str("password", "");
        int cut = username.lastIndexOf('_');
        String name = cut < 0 ? username : username.substring(0, cut), kind = cut < 0 ? "" : username.substring(cut + 1);
        Account a;
        switch (kind) {
            case "0":
            case "1":
                a = s.byIdentity(name);
                if (a == null || a.password == null || !a.password.equals(password))
                    throw new ApiError(10201, "账号或密码错误");
                break;
            case "2":
                a = s.byIdentity(name);
                if (a == null) throw new ApiError(10105, "该手机号未注册");
                s.checkCode(name, password);
                s.codes.remove(name);
                break;
            case "3":
            case "4":
            case "5":
                a = null;
                for (Account o : s.accounts.values()) if (!o.deleted && (kind + ":" + name).equals(o.thirdKey)) a = o;
                if (a == null) {
                    a = s.newAccount(false);
                    a.thirdKey = kind + ":" + name;
                }
                break;
            default:
                throw new ApiError(10201, "账号或密码错误");
        }
        return tokenReply("登录成功", s.newToken(a));
    }

    private Object tourist(Req r) {
        return tokenReply("欢迎", s.newToken(s.newAccount(true)));
    }

    private static Reply tokenReply(String msg, String token) {
        Reply reply = ok(msg, null);
        reply.top.put("access_token", token);
        reply.top.put("token_type", "bearer");
        return reply;
    }

    private Object version(Req r) {
        JsonObject v = s.seed.getAsJsonObject("version");
        int code = r.num("version_code", 0), newest = v.get("newest_version_code").getAsInt();
        return map("update", code < newest, "forced_update", code < v.get("min_version_code").getAsInt(),
                "newest_version", v.get("newest_version").getAsString(), "newest_version_code", String.valueOf(newest),
                "content", v.get("content").getAsString(), "app_url", r.base + v.get("app_url").getAsString());
    }

    // ---- profile

    Map<String, Object> imToken(Account a) {
        Place p = a.placeId == null ? null : s.places.get(a.placeId);
        return map("account_id", a.id, "username", a.username, "screen_name", a.name, "icon", a.icon,
                "registration", a.registration, "open_userinfo", a.open, "city", s.city, "aoi", aoi(p),
                "place_id", p == null ? 0 : p.id, "place_level", p == null ? 0 : s.level(a.id, p.id),
                "place_name", p == null ? "" : p.name, "accid", a.accid, "password", a.password != null, "im_token", a.imToken);
    }

    String aoi(Place p) {
        return p == null || !s.squares.containsKey(p.squareId) ? "" : s.squares.get(p.squareId).name;
    }

    /** Temporary keys for the object store; access_token only on a sign-up verification. */
    Map<String, Object> cosToken(String accessToken) {
        // Unlike the backend, which hands out temporary credentials from the cloud object-storage
        // service, this stub makes up every key and id with s.key().
        long t = Store.now() / 1000;
        Map<String, Object> m = map("tmp_secret_id", "AKID" + s.key(), "tmp_secret_key", s.key(), "session_token", s.key(),
                "request_id", s.key(), "start_time", t, "server_time", t, "expired_time", t + 1800);
        if (accessToken != null) m.put("access_token", accessToken);
        return m;
    }

    Map<String, Object> user(Account a) {
        Integer hotPlace = s.hotPlaces(a.id).keySet().stream().findFirst().orElse(null);
        Place here = a.placeId == null ? null : s.places.get(a.placeId);
        return map("account_id", a.id, "username", a.username, "account_screen_name", a.name, "city", s.city,
                "aoi_name", aoi(here), "email", a.email == null ? "" : a.email, "phone", a.phone == null ? "" : a.phone,
                "password", a.password != null, "place_level", hotPlace == null ? 0 : s.level(a.id, hotPlace),
                "hot_place_id", hotPlace == null ? 0 : hotPlace, "hot_place_name", hotPlace == null ? "" : s.places.get(hotPlace).name,
                "account_icon", a.icon, "open", a.open, "hot", s.totalHot(a.id), "hot_notifications", hotNotifications(a),
                "masters", s.masterOf(a.id).size(), "master_notifications", masterNotifications(a),
                "bulletins", s.bulletins.values().stream().filter(b -> b.author == a.id).count(),
                "bulletin_notifications", s.unread(a, Store.Notice.BULLETIN_COMMENT, Store.Notice.BULLETIN_PLACE),
                "instructions", s.instructions.values().stream().filter(i -> i.author == a.id).count(),
                "instruction_notifications", s.unread(a, Store.Notice.INSTRUCTION_COMMENT, Store.Notice.INSTRUCTION_QUOTE),
                "friend_notifications", s.unreadApplies(a));
    }

    /** Hot gained since the account last looked at its hot list. */
    int hotNotifications(Account a) {
        return (int) s.hots.stream().filter(h -> h.account == a.id && h.time > a.hotSeen).count();
    }

    /** Places it became master of since it last looked at its master list. */
    int masterNotifications(Account a) {
        return (int) s.masterOf(a.id).stream().filter(p -> !a.masterSeen.contains(p)).count();
    }

    private Object username(Req r) {
        String name = r.need("username");
        for (Account o : s.accounts.values())
            if (o != r.me && name.equalsIgnoreCase(o.username)) throw new ApiError(10109, "该微语号已被使用");
        r.me.username = name;
        return ok("微语号已更新", null);
    }

    private Object bind(Req r, String kind) {
        String to = r.need(kind);
        s.checkCode(to, r.need("verification_code"));
        Account other = s.byIdentity(to);
        if (other != null && other != r.me) throw new ApiError(10104, "该账号已被其他用户绑定");
        if ("phone".equals(kind)) r.me.phone = to;
        else r.me.email = to;
        s.codes.remove(to);
        return ok("绑定成功", null);
    }

    private Object password(Req r) {
        if (r.me.password != null && !r.me.password.equals(r.str("old_password"))) throw new ApiError(10202, "原密码错误");
        r.me.password = r.need("new_password");
        return ok("密码已修改", null);
    }

    private Object delete(Req r) {
        Account a = r.me;
        a.deleted = true;
        a.phone = a.email = a.thirdKey = null;
        s.tokens.values().removeIf(id -> id == a.id);
        for (Integer f : a.friends) s.accounts.get(f).friends.remove(a.id);
        a.friends.clear();
        a.follows.clear();
        return ok("账号已注销", null);
    }

    private Object accuse(Req r) {
        String type = r.need("type");
        int id = Req.toInt(r.need("id"));
        if (!("bulletin".equals(type) ? s.bulletins : s.instructions).containsKey(id)) throw new ApiError(10404, "内容不存在");
        s.accusations.add(map("account_id", r.me.id, "type", type, "id", id, "accusation_type", r.need("accusation_type"),
                "time", Store.now()));
        return ok("举报成功，我们会尽快处理", null);
    }

    // ---- wallet

    static String yuan(long cents) {
        return String.format("%d.%02d", cents / 100, cents % 100);
    }

    private Object wallet(Account a, boolean withdrawals) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Money m : s.money)
            if (m.account == a.id && m.withdrawal == withdrawals)
                out.add(0, map("id", m.id, "title", m.title, "money", yuan(m.cents), "status", m.status, "create_time", m.time));
        return out;
    }

    private Object withdraw(Req r) {
        if (r.me.phone == null) throw new ApiError(10501, "请先绑定手机号");
        long cents = s.balance(r.me.id, false);
        if (cents <= 0) throw new ApiError(10502, "无可提现金额");
        Money m = s.bonus(r.me.id, cents, "提现至 " + r.me.phone);
        m.withdrawal = true;
        m.status = 0;
        return ok("提现申请已提交", map("id", m.id, "money", yuan(cents), "status", m.status, "create_time", m.time));
    }
}
