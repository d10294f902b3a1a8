// Stands in for the app's backend database: the in-memory store of the server replacement, seeded from seed.json.
package com.talvitro.locsay.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.talvitro.locsay.server.Server.ApiError;

/** Every row the server keeps, and the rules shared by the handlers (hot, levels, masters, location). */
public final class Store {
    static final long MINUTE = 60_000L, DAY = 86_400_000L;
    /** How long a verification code stays valid. */
    static final long CODE_LIFE = 10 * MINUTE;
    /** A point this close to a POI or IOI is located at it rather than at its square. */
    static final double NEAR_METRES = 100;
    /** Hot earned at a place: the rules the hot toast lists as ways to earn it. */
    static final Object[][] HOT_RULES = {
            {1, "发见闻", 10, "在地盘发布见闻"}, {2, "发知识", 10, "在地盘发布知识"}, {3, "评论", 2, "评论地盘上的见闻或知识"},
            {4, "见闻被认可", 3, "你的见闻被该地用户认可"}, {5, "知识被引用", 5, "你的知识被引用到其他地盘"},
            {6, "对话被赞", 2, "你在地盘对话中的回复被赞"}};
    static final int HOT_BULLETIN = 0, HOT_INSTRUCTION = 1, HOT_COMMENT = 2, HOT_APPROVED = 3, HOT_QUOTED = 4, HOT_PRAISED = 5;
    /** The hot at a place from which each level starts (level 1 from 0). */
    static final int[] LEVELS = {0, 20, 50, 100, 200, 500, 1000, 2000};

    public static final class Account {
        public int id;
        public String accid, username, name, icon = "", phone, email, password, imToken, thirdKey, getui;
        public boolean tourist, open = true, registration, deleted, eventShown, methodsShown;
        public Integer placeId;
        public long created, feedSeen, hotSeen, toastSeen;
        public Map<String, Object> push;
        public final Set<Integer> follows = new LinkedHashSet<>(), followAccounts = new LinkedHashSet<>(),
                friends = new LinkedHashSet<>(), masterSeen = new HashSet<>();
        public final Map<Integer, String> alias = new HashMap<>();
        /** Conversation owners this account has shut out: owner id → {from, until}. */
        public final Map<Integer, long[]> banned = new HashMap<>();
    }

    public static final class Code {
        public String code, type;
        public long time;
    }

    public static final class Square {
        public String id, name;
        public int placeId;
        public double lat1, lng1, lat2, lng2;

        boolean contains(double lat, double lng) {
            return lat >= lat1 && lat < lat2 && lng >= lng1 && lng < lng2;
        }
    }

    public static final class Place {
        public int id, creator;
        public String squareId, name, type, icon = "", wiki = "";
        public double lat, lng;
        public List<String> images = new ArrayList<>();
        public long created;
    }

    /** A bulletin or instruction arriving at a place: "broadcast" (sent there) or "retweet" (forwarded by someone). */
    public static final class Reach {
        public int placeId, by, fromPlace;
        public String type;
        public long time;
    }

    public static final class Bulletin {
        public int id, author, placeId;
        public double x, y;
        public boolean onSite;
        public String content;
        public List<String> images = new ArrayList<>();
        public long created, updated;
        public final List<Reach> reach = new ArrayList<>();
        /** Review of a viewer at a place: "accountId@placeId" → REVIEWED|APPROVED|REJECTED. */
        public final Map<String, String> actions = new HashMap<>();
        /** Viewers counted at each place. */
        public final Map<Integer, Set<Integer>> views = new HashMap<>();

        Reach reachAt(int place) {
            for (Reach r : reach) if (r.placeId == place) return r;
            return null;
        }
    }

    public static final class Instruction {
        public int id, author, placeId;
        public String name, content;
        public List<String> images = new ArrayList<>();
        public long created, updated;
        public final List<Reach> quotes = new ArrayList<>();
    }

    /** A comment on a bulletin or an instruction; a reply has the top-level comment as parent. */
    public static final class Comment {
        public int id, target, author, placeId, parent = -1, replyTo;
        public boolean onInstruction;
        public String content;
        public long created;
        public final Set<Integer> likes = new HashSet<>();
    }

    public static final class Conv {
        public int id, owner, placeId;
        public String room;
        public boolean active = true;
        public long created, rank;
        /** Accounts that took part (opened it or were invited) → when they joined. */
        public final Map<Integer, Long> members = new LinkedHashMap<>();
        public final Set<Integer> exited = new HashSet<>(), invited = new HashSet<>(), liked = new HashSet<>();
    }

    public static final class Apply {
        public int from, to, status = 1;
        public String reference;
        public long time;
        public boolean read;
    }

    /** A notification for "to": kinds below; ref is the bulletin or instruction. */
    public static final class Notice {
        public static final int BULLETIN_COMMENT = 1, BULLETIN_PLACE = 2, INSTRUCTION_COMMENT = 3, INSTRUCTION_QUOTE = 4;
        public int kind, to, from, ref, placeId, fromPlace, comment;
        public String type;
        public long time;
        public boolean read;
    }

    public static final class Hot {
        public int account, placeId, amount;
        public String reason;
        public long time;
    }

    /** A wallet row: a bonus credited, or a withdrawal (status 0 submitted, 1 paid). */
    public static final class Money {
        public int id, account, status;
        public boolean withdrawal;
        public String title;
        public long cents, time;
    }

    final SecureRandom random = new SecureRandom();
    private int seq = 1000;
    final JsonObject seed;
    final String city;
    public final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** Tokens issued on a verified phone or email that has no account yet. */
    public final Map<String, String> pending = new HashMap<>();
    public final Map<String, Code> codes = new HashMap<>();
    public final Map<String, Square> squares = new LinkedHashMap<>();
    public final Map<Integer, Place> places = new LinkedHashMap<>();
    public final Map<Integer, Bulletin> bulletins = new LinkedHashMap<>();
    public final Map<Integer, Instruction> instructions = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<Integer, Conv> convs = new LinkedHashMap<>();
    public final List<Apply> applies = new ArrayList<>();
    public final List<Notice> notices = new ArrayList<>();
    public final List<Hot> hots = new ArrayList<>();
    public final List<Money> money = new ArrayList<>();
    /** Release packages offered for download (GET /app/{name}), by file name: none unless put in. */
    public final Map<String, byte[]> packages = new HashMap<>();
    /** The object store's objects (PUT and GET /cos/{bucket}/{key}), by "bucket/key". */
    public final Map<String, byte[]> objects = new HashMap<>();

    /** Publishes a release: the newest version and the lowest one that may still run (APP_VERSION answers from it). */
    public void release(String version, int code, int minCode) {
        JsonObject v = seed.getAsJsonObject("version");
        v.addProperty("newest_version", version);
        v.addProperty("newest_version_code", code);
        v.addProperty("min_version_code", minCode);
    }
    public final List<Map<String, Object>> feedback = new ArrayList<>(), accusations = new ArrayList<>(), shares = new ArrayList<>();

    Store() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("seed.json", e);
        }
        city = seed.get("city").getAsString();
        for (JsonElement e : seed.getAsJsonArray("squares")) {
            JsonObject o = e.getAsJsonObject();
            Square q = Server.GSON.fromJson(o, Square.class);
            q.placeId = o.get("place_id").getAsInt();
            squares.put(q.id, q);
            Place p = place(q.placeId, q.name, "SQUARE", (q.lat1 + q.lat2) / 2, (q.lng1 + q.lng2) / 2);
            p.squareId = q.id;
        }
        for (JsonElement e : seed.getAsJsonArray("places")) {
            JsonObject o = e.getAsJsonObject();
            Place p = place(o.get("id").getAsInt(), o.get("name").getAsString(), o.get("type").getAsString(),
                    o.get("lat").getAsDouble(), o.get("lng").getAsDouble());
            p.wiki = o.get("wiki").getAsString();
        }
    }

    int nextId() {
        return ++seq;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    private long lastStamp;

    /** A time (ms) later than any handed out before: the timestamp cursors of the lists page on it without ties. */
    long stamp() {
        return lastStamp = Math.max(now(), lastStamp + 1);
    }

    String key() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    Place place(int id, String name, String type, double lat, double lng) {
        Place p = new Place();
        p.id = id;
        p.name = name;
        p.type = type;
        p.lat = lat;
        p.lng = lng;
        p.created = now();
        Square q = squareAt(lat, lng);
        p.squareId = q == null ? "" : q.id;
        places.put(id, p);
        return p;
    }

    // ---- accounts

    Account newAccount(boolean tourist) {
        Account a = new Account();
        a.id = nextId();
        a.accid = "wy" + a.id;
        a.username = "wy" + a.id;
        a.name = (tourist ? "游客" : "微语用户") + a.id;
        a.tourist = tourist;
        a.imToken = key();
        a.created = now();
        accounts.put(a.id, a);
        return a;
    }

    String newToken(Account a) {
        String t = key();
        tokens.put(t, a.id);
        return t;
    }

    /** The account of a bearer token; a missing or stale token is error 10401. */
    Account byToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        Account a = id == null ? null : accounts.get(id);
        if (a == null || a.deleted) throw new ApiError(10401, "登录已失效，请重新登录");
        return a;
    }

    /** The live account with this phone number or email address. */
    public Account byIdentity(String phoneOrEmail) {
        for (Account a : accounts.values())
            if (!a.deleted && (phoneOrEmail.equals(a.phone) || phoneOrEmail.equalsIgnoreCase(String.valueOf(a.email)))) return a;
        return null;
    }

    Account account(int id) {
        Account a = accounts.get(id);
        if (a == null || a.deleted) throw new ApiError(10404, "用户不存在");
        return a;
    }

    /** The last verification code issued to a phone or email (the server logs it instead of sending it). */
    public String code(String phoneOrEmail) {
        Code c = codes.get(phoneOrEmail);
        return c == null ? null : c.code;
    }

    void checkCode(String to, String code) {
        Code c = codes.get(to);
        if (c == null || !c.code.equals(code)) throw new ApiError(10106, "验证码错误");
        if (now() - c.time > CODE_LIFE) throw new ApiError(10107, "验证码已过期，请重新获取");
    }

    // ---- places

    Place place(int id) {
        Place p = places.get(id);
        if (p == null) throw new ApiError(10404, "地点不存在");
        return p;
    }

    Square squareAt(double lat, double lng) {
        for (Square q : squares.values()) if (q.contains(lat, lng)) return q;
        return null;
    }

    /** The place at a point: the nearest POI/IOI within NEAR_METRES, else the square around it, else null. */
    Place locate(double lat, double lng) {
        Place best = null;
        for (Place p : places.values())
            if (!"SQUARE".equals(p.type) && metres(lat, lng, p.lat, p.lng) <= NEAR_METRES
                    && (best == null || metres(lat, lng, p.lat, p.lng) < metres(lat, lng, best.lat, best.lng))) best = p;
        if (best != null) return best;
        Square q = squareAt(lat, lng);
        return q == null ? null : places.get(q.placeId);
    }

    /** Other places by distance from p. */
    List<Place> near(Place p, double within) {
        List<Place> out = new ArrayList<>();
        for (Place o : places.values()) if (o != p && metres(p.lat, p.lng, o.lat, o.lng) <= within) out.add(o);
        out.sort(Comparator.comparingDouble(o -> metres(p.lat, p.lng, o.lat, o.lng)));
        return out;
    }

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    List<Account> followers(int placeId) {
        List<Account> out = new ArrayList<>();
        for (Account a : accounts.values()) if (!a.deleted && a.follows.contains(placeId)) out.add(a);
        return out;
    }

    // ---- hot, levels and masters

    void addHot(int account, int placeId, int rule) {
        Hot h = new Hot();
        h.account = account;
        h.placeId = placeId;
        h.amount = (Integer) HOT_RULES[rule][2];
        h.reason = (String) HOT_RULES[rule][1];
        h.time = now();
        hots.add(h);
    }

    int hot(int account, int placeId) {
        int sum = 0;
        for (Hot h : hots) if (h.account == account && h.placeId == placeId) sum += h.amount;
        return sum;
    }

    int placeHot(int placeId) {
        int sum = 0;
        for (Hot h : hots) if (h.placeId == placeId) sum += h.amount;
        return sum;
    }

    int totalHot(int account) {
        int sum = 0;
        for (Hot h : hots) if (h.account == account) sum += h.amount;
        return sum;
    }

    /** An account's hot per place, highest first. */
    Map<Integer, Integer> hotPlaces(int account) {
        Map<Integer, Integer> m = new HashMap<>();
        for (Hot h : hots) if (h.account == account) m.merge(h.placeId, h.amount, Integer::sum);
        Map<Integer, Integer> sorted = new LinkedHashMap<>();
        m.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> sorted.put(e.getKey(), e.getValue()));
        return sorted;
    }

    static int level(int hot) {
        int level = 0;
        while (level < LEVELS.length && hot >= LEVELS[level]) level++;
        return level;
    }

    int level(int account, int placeId) {
        return level(hot(account, placeId));
    }

    /** Accounts with hot at a place, highest first (the first who got there wins a tie). */
    List<Integer> ranking(int placeId) {
        Map<Integer, Integer> m = new LinkedHashMap<>();
        for (Hot h : hots) if (h.placeId == placeId && !accounts.get(h.account).deleted) m.merge(h.account, h.amount, Integer::sum);
        List<Integer> out = new ArrayList<>(m.keySet());
        out.sort((a, b) -> m.get(b) - m.get(a));
        return out;
    }

    /** Places where the account is master: highest hot there. */
    Set<Integer> masterOf(int account) {
        Set<Integer> out = new LinkedHashSet<>();
        for (Integer place : hotPlaces(account).keySet()) {
            List<Integer> r = ranking(place);
            if (!r.isEmpty() && r.get(0) == account) out.add(place);
        }
        return out;
    }

    // ---- notifications

    Notice notify(int kind, int to, int from, int ref, int placeId) {
        Notice n = new Notice();
        n.kind = kind;
        n.to = to;
        n.from = from;
        n.ref = ref;
        n.placeId = placeId;
        n.time = stamp();
        if (to != from) notices.add(n);
        return n;
    }

    int unread(Account a, int... kinds) {
        int count = 0;
        for (Notice n : notices)
            for (int k : kinds) if (n.to == a.id && n.kind == k && !n.read) count++;
        return count;
    }

    int unreadApplies(Account a) {
        int count = 0;
        for (Apply ap : applies) if (ap.to == a.id && !ap.read && ap.status == 1) count++;
        return count;
    }

    // ---- wallet

    /** Credits a bonus to an account's wallet. */
    public Money bonus(int account, long cents, String title) {
        Money m = new Money();
        m.id = nextId();
        m.account = account;
        m.cents = cents;
        m.title = title;
        m.status = 1;
        m.time = now();
        money.add(m);
        return m;
    }

    /** Bonuses less withdrawals, or (withdrawn) the sum withdrawn. */
    long balance(int account, boolean withdrawn) {
        long in = 0, out = 0;
        for (Money m : money)
            if (m.account == account) {
                if (m.withdrawal) out += m.cents;
                else in += m.cents;
            }
        return withdrawn ? out : in - out;
    }
}
