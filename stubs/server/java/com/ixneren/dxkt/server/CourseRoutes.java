// Part of the server stand-in: the course catalogue (stubserver/courses.json), course detail and chapters,
// ratings, favourites, orders and purchases. A course or section counts as bought only after a real order:
// a 0-price order, or a priced one marked paid (which nothing in the app can do; the billing stand-ins answer
// unpaid). Expiry is kept per purchase.
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class CourseRoutes implements StubServer.Routes {
    private StubServer server;
    private final AtomicLong nextOrder = new AtomicLong(20180000001L);
    /** uid -> course or section id -> expiry (epoch seconds, 0 = never) */
    private final Map<Integer, Map<String, Long>> purchases = new ConcurrentHashMap<>();
    private final List<JsonObject> orders = new CopyOnWriteArrayList<>();
    private final List<JsonObject> comments = new CopyOnWriteArrayList<>();
    /** uid -> "type:id" */
    private final Map<Integer, Set<String>> favourites = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        this.server = server;
        for (JsonElement c : server.data("courses").getAsJsonArray("comments")) {
            comments.add(c.getAsJsonObject().deepCopy());
        }
        server.route("port/video/get_course_select_tab", r -> server.data("courses").get("select_tab"));
        server.route("port/video/get_course_center", this::courseCenter);
        server.route("port/video/search", this::search);
        server.route("port/video/getVideoDetail", this::detail);
        server.route("port/video/get_video_chapter_sections", this::chapters);
        server.route("port/album/get_album_videos", this::albumVideos);
        server.route("port/comment/get_course_comments", this::comments);
        server.route("port/comment/get_my_course_comment", this::myComment);
        server.route("port/comment/add_course_comment", this::addComment);
        server.route("port/collection/is_collected", r -> {
            JsonObject user = server.users.byUidOrToken(r.get("uid"));
            boolean collected = user != null && favourites(user.get("uid").getAsInt()).contains(r.get("type") + ":" + r.get("id"));
            return StubServer.ok(new com.google.gson.JsonPrimitive(collected));
        });
        server.route("port/collection/add_collection", r -> collect(r, true));
        server.route("port/collection/remove_collection", r -> collect(r, false));
        server.route("port/order/create_order", this::createOrder);
        server.route("port/order/get_order_info", this::orderInfo);
        server.route("port/order/pay_change", this::payChange);
    }

    // ---- plain methods for the other parts ----

    /** Every course of the catalogue, as in the data file. */
    public List<JsonObject> courses() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : server.data("courses").getAsJsonArray("courses")) {
            list.add(c.getAsJsonObject());
        }
        return list;
    }

    public JsonObject course(String id) {
        for (JsonObject c : courses()) {
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** The course's v_price: the catalogue leaves it empty where the price is t_price alone. */
    public JsonElement vPrice(JsonObject course) {
        return course.get("v_price").getAsString().isEmpty() ? course.get("t_price") : course.get("v_price");
    }

    /** The course a section belongs to, or null. */
    public JsonObject courseOfSection(String sectionId) {
        for (JsonObject c : courses()) {
            for (JsonObject s : sections(c)) {
                if (s.get("id").getAsString().equals(sectionId)) {
                    return c;
                }
            }
        }
        return null;
    }

    public List<JsonObject> sections(JsonObject course) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement dir : course.getAsJsonArray("dir")) {
            for (JsonElement s : dir.getAsJsonObject().getAsJsonArray("jielist")) {
                list.add(s.getAsJsonObject());
            }
        }
        return list;
    }

    /** Whether the user bought the course or section (the whole course counts for its sections); expired counts too. */
    public boolean isBought(int uid, String id) {
        return expiry(uid, id) != null;
    }

    /** Whether a bought course or section has expired. */
    public boolean isExpired(int uid, String id) {
        Long expiry = expiry(uid, id);
        return expiry != null && expiry != 0 && expiry <= System.currentTimeMillis() / 1000;
    }

    /** Expiry of the purchase covering this course or section (0 = never), or null if not bought. */
    public Long expiry(int uid, String id) {
        Map<String, Long> bought = purchases.getOrDefault(uid, new ConcurrentHashMap<>());
        if (bought.containsKey(id)) {
            return bought.get(id);
        }
        JsonObject course = courseOfSection(id);
        return course == null ? null : bought.get(course.get("id").getAsString());
    }

    /** Ids of the courses the user bought. */
    public List<String> boughtCourses(int uid) {
        List<String> ids = new ArrayList<>();
        for (JsonObject c : courses()) {
            if (isBought(uid, c.get("id").getAsString())) {
                ids.add(c.get("id").getAsString());
            }
        }
        return ids;
    }

    /** The user's orders, newest last. */
    public List<JsonObject> orders(int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders) {
            if (o.get("uid").getAsInt() == uid) {
                list.add(o);
            }
        }
        return list;
    }

    public JsonObject order(String rechargeId) {
        for (JsonObject o : orders) {
            if (o.get("recharge_id").getAsString().equals(rechargeId)) {
                return o;
            }
        }
        return null;
    }

    /** The payment provider's notice that an order was paid: the order's goods become bought. */
    public synchronized void paid(String rechargeId) {
        JsonObject order = order(rechargeId);
        if (order != null && order.get("status").getAsInt() == 0) {
            order.addProperty("status", 1);
            grant(order);
        }
    }

    /** "type:id" entries the user collected. */
    public Set<String> favourites(int uid) {
        return favourites.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    // ---- routes ----

    private int uid(StubServer.Request r, String key) {
        JsonObject user = server.users.byUidOrToken(r.get(key));
        return user == null ? 0 : user.get("uid").getAsInt();
    }

    private Object courseCenter(StubServer.Request r) {
        int uid = uid(r, "token");
        int category = r.getInt("category", 0);
        int majors = r.getInt("majors", 0);
        int page = Math.max(1, r.getInt("page", 1));
        int count = r.getInt("count", 10);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : courses()) {
            int cat = c.get("category").getAsInt();
            if ((category == 0 || cat == category || cat / 1000 == category) && (majors == 0 || c.get("major").getAsInt() == majors)) {
                found.add(c);
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(found.size(), page * count); i++) {
            JsonObject c = found.get(i);
            JsonObject item = new JsonObject();
            for (String key : new String[]{"id", "kctype", "title", "t_price", "is_tlimit", "broadcast_time", "broadcast_endtime", "live_playback_url"}) {
                if (c.has(key)) {
                    item.add(key, c.get(key));
                }
            }
            item.add("v_price", vPrice(c));
            item.addProperty("small_img", "");
            item.addProperty("middle_img", "");
            item.addProperty("sold_count_with_virtual", c.get("sold").getAsString());
            item.addProperty("is_buy", isBought(uid, c.get("id").getAsString()) ? "1" : "0");
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", String.valueOf(found.size()));
        data.add("items", items);
        return StubServer.ok(data);
    }

    private Object search(StubServer.Request r) {
        String keyword = r.get("keyword", "");
        int page = Math.max(1, r.getInt("page", 1));
        int count = r.getInt("count", 10);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : courses()) {
            if (!keyword.isEmpty() && c.get("title").getAsString().contains(keyword)) {
                found.add(c);
            }
        }
        JsonArray videos = new JsonArray();
        for (int i = (page - 1) * count; i < Math.min(found.size(), page * count); i++) {
            JsonObject v = new JsonObject();
            v.add("id", found.get(i).get("id"));
            v.add("kctype", found.get(i).get("kctype"));
            v.add("video_title", found.get(i).get("title"));
            videos.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("videos", videos);
        return StubServer.ok(data);
    }

    private Object detail(StubServer.Request r) {
        JsonObject c = course(r.get("vid"));
        if (c == null) {
            return StubServer.fail("课程不存在");
        }
        int uid = uid(r, "uid");
        String id = c.get("id").getAsString();
        JsonObject video = new JsonObject();
        for (String key : new String[]{"id", "kctype", "t_price", "v_price", "duration", "can_buy_section", "broadcast_time", "broadcast_endtime", "live_playback_url"}) {
            if (c.has(key)) {
                video.add(key, c.get(key));
            }
        }
        video.add("video_title", c.get("title"));
        video.addProperty("imgurl", "");
        video.addProperty("sold_count_with_virtual", c.get("sold").getAsString());
        video.addProperty("isfree", "0".equals(c.get("t_price").getAsString()) ? 1 : 0);
        video.addProperty("is_buy", purchases.getOrDefault(uid, new ConcurrentHashMap<>()).containsKey(id) ? 1 : 0);
        Long expiry = purchases.getOrDefault(uid, new ConcurrentHashMap<>()).get(id);
        video.addProperty("expire_time", String.valueOf(expiry == null ? 0 : expiry));
        int bought = 0;
        for (JsonObject s : sections(c)) {
            if (isBought(uid, s.get("id").getAsString())) {
                bought++;
            }
        }
        video.addProperty("jie_buy_count", bought);
        JsonObject data = new JsonObject();
        data.add("video", video);
        return StubServer.ok(data);
    }

    private Object chapters(StubServer.Request r) {
        JsonObject c = course(r.get("kid"));
        if (c == null) {
            return StubServer.fail("课程不存在");
        }
        int uid = uid(r, "uid");
        JsonArray dirs = new JsonArray();
        for (JsonElement d : c.getAsJsonArray("dir")) {
            JsonObject dir = d.getAsJsonObject().deepCopy();
            for (JsonElement s : dir.getAsJsonArray("jielist")) {
                JsonObject section = s.getAsJsonObject();
                String sid = section.get("id").getAsString();
                Long expiry = expiry(uid, sid);
                section.addProperty("isBuy", expiry == null ? 0 : 1);
                section.addProperty("expire_time", String.valueOf(expiry == null ? 0 : expiry));
                section.addProperty("expire", isExpired(uid, sid));
                String videoTo = server.part(PlayerRoutes.class).videoTo(uid, sid);
                section.addProperty("isStudy", videoTo == null ? 0 : 1);
                JsonObject study = new JsonObject();
                study.addProperty("video_to", videoTo == null ? "0" : videoTo);
                section.add("study", study);
            }
            dirs.add(dir);
        }
        JsonObject data = new JsonObject();
        data.add("dir", dirs);
        return StubServer.ok(data);
    }

    private Object albumVideos(StubServer.Request r) {
        JsonObject album = course(r.get("aid"));
        if (album == null || !album.has("videos")) {
            return StubServer.fail("套餐不存在");
        }
        JsonArray videos = new JsonArray();
        for (JsonElement id : album.getAsJsonArray("videos")) {
            JsonObject c = course(id.getAsString());
            JsonObject v = new JsonObject();
            v.add("id", c.get("id"));
            v.add("video_title", c.get("title"));
            v.addProperty("imgurl", "");
            v.add("kctype", c.get("kctype"));
            v.add("t_price", c.get("t_price"));
            videos.add(v);
        }
        JsonObject data = new JsonObject();
        data.add("videos", videos);
        return StubServer.ok(data);
    }

    private List<JsonObject> commentsOf(String vid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("vid").getAsString().equals(vid)) {
                list.add(c);
            }
        }
        list.sort((a, b) -> Long.compare(b.get("ctime").getAsLong(), a.get("ctime").getAsLong()));
        return list;
    }

    private Object comments(StubServer.Request r) {
        List<JsonObject> list = commentsOf(r.get("vid"));
        int page = Math.max(0, r.getInt("page", 0));
        int count = r.getInt("count", 10);
        JsonArray data = new JsonArray();
        for (int i = page * count; i < Math.min(list.size(), (page + 1) * count); i++) {
            data.add(list.get(i));
        }
        JsonObject o = StubServer.ok(data);
        o.addProperty("count", list.size());
        return o;
    }

    private Object myComment(StubServer.Request r) {
        int uid = uid(r, "uid");
        JsonArray data = new JsonArray();
        for (JsonObject c : commentsOf(r.get("vid"))) {
            if (c.has("uid") && c.get("uid").getAsInt() == uid) {
                data.add(c);
            }
        }
        return StubServer.ok(data);
    }

    private synchronized Object addComment(StubServer.Request r) {
        JsonObject user = server.users.byUidOrToken(r.get("uid"));
        String vid = r.get("vid");
        int score = r.getInt("score", 0);
        if (user == null) {
            return StubServer.fail("请先登录");
        }
        if (course(vid) == null || score < 1 || score > 5) {
            return StubServer.fail("参数错误");
        }
        comments.removeIf(c -> c.get("vid").getAsString().equals(vid) && c.has("uid") && c.get("uid").getAsInt() == user.get("uid").getAsInt());
        JsonObject c = new JsonObject();
        c.addProperty("vid", vid);
        c.add("uid", user.get("uid"));
        c.add("uname", user.get("uname"));
        c.add("headimg", user.get("headimg"));
        c.addProperty("content", r.get("content", ""));
        c.addProperty("score", String.valueOf(score));
        c.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        comments.add(c);
        return StubServer.ok(null);
    }

    private Object collect(StubServer.Request r, boolean add) {
        JsonObject user = server.users.byUidOrToken(r.get("uid"));
        if (user == null) {
            return StubServer.fail("请先登录");
        }
        Set<String> set = favourites(user.get("uid").getAsInt());
        String key = r.get("type") + ":" + r.get("id");
        if (add) {
            set.add(key);
        } else {
            set.remove(key);
        }
        return StubServer.ok(null);
    }

    /**
     * order = {"course":[course or section ids],"album":[package ids],"coupon":[]}. The price of a whole course or
     * package is its t_price; sections of a course not sold by sections stand for the course; a section costs its own
     * price, but one section alone of a course the user holds no section of is its free trial. A 0-price order is
     * paid at once.
     */
    private synchronized Object createOrder(StubServer.Request r) {
        JsonObject user = server.users.byUidOrToken(r.get("uid"));
        if (user == null) {
            return StubServer.fail("请先登录");
        }
        int uid = user.get("uid").getAsInt();
        JsonObject order = JsonParser.parseString(r.get("order", "{}")).getAsJsonObject();
        Set<String> ids = new LinkedHashSet<>();
        for (String key : new String[]{"course", "album"}) {
            if (order.has(key)) {
                for (JsonElement id : order.getAsJsonArray(key)) {
                    if (!id.isJsonNull()) {
                        JsonObject whole = courseOfSection(id.getAsString());
                        ids.add(whole != null && whole.get("can_buy_section").getAsInt() == 0 ? whole.get("id").getAsString() : id.getAsString());
                    }
                }
            }
        }
        BigDecimal total = BigDecimal.ZERO;
        JsonArray goods = new JsonArray();
        for (String id : ids) {
            JsonObject course = course(id);
            JsonObject section = null;
            if (course == null) {
                course = courseOfSection(id);
                if (course == null) {
                    return StubServer.fail("商品不存在");
                }
                for (JsonObject s : sections(course)) {
                    if (s.get("id").getAsString().equals(id)) {
                        section = s;
                    }
                }
            }
            if (isBought(uid, id) && !isExpired(uid, id)) {
                return StubServer.fail("已购买过该课程");
            }
            boolean trial = section != null && ids.size() == 1 && sections(course).stream().noneMatch(s -> isBought(uid, s.get("id").getAsString()));
            total = total.add(new BigDecimal(section == null ? course.get("t_price").getAsString() : trial ? "0" : section.get("price").getAsString()));
            JsonObject g = new JsonObject();
            g.addProperty("id", id);
            g.addProperty("video_title", section == null ? course.get("title").getAsString()
                    : course.get("title").getAsString() + " " + section.get("video_title").getAsString());
            goods.add(g);
        }
        if (ids.isEmpty()) {
            return StubServer.fail("请选择课程");
        }
        JsonObject o = new JsonObject();
        o.addProperty("recharge_id", String.valueOf(nextOrder.getAndIncrement()));
        o.addProperty("uid", uid);
        o.addProperty("total_fee", total.stripTrailingZeros().toPlainString());
        o.add("goods_list", goods);
        o.addProperty("status", 0);
        o.addProperty("ctime", System.currentTimeMillis() / 1000);
        orders.add(o);
        if (total.signum() == 0) {
            paid(o.get("recharge_id").getAsString());
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"recharge_id", "total_fee", "goods_list"}) {
            data.add(key, o.get(key));
        }
        return StubServer.ok(data);
    }

    private void grant(JsonObject order) {
        Map<String, Long> bought = purchases.computeIfAbsent(order.get("uid").getAsInt(), k -> new ConcurrentHashMap<>());
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement g : order.getAsJsonArray("goods_list")) {
            String id = g.getAsJsonObject().get("id").getAsString();
            JsonObject course = course(id) != null ? course(id) : courseOfSection(id);
            long days = course.get("expire_days").getAsLong();
            bought.put(id, days == 0 ? 0 : now + days * 86400);
            if (course.has("videos")) {
                for (JsonElement v : course.getAsJsonArray("videos")) {
                    bought.put(v.getAsString(), days == 0 ? 0 : now + days * 86400);
                }
            }
        }
    }

    /** flag 1: the order is unpaid, with its details; flag 0: paid, as {money,id,videodata}. */
    private Object orderInfo(StubServer.Request r) {
        JsonObject order = order(r.get("rechargeid"));
        int uid = uid(r, "token");
        if (order == null || order.get("uid").getAsInt() != uid) {
            return StubServer.fail("订单不存在");
        }
        JsonObject data = new JsonObject();
        if (order.get("status").getAsInt() == 0) {
            for (String key : new String[]{"recharge_id", "total_fee", "goods_list"}) {
                data.add(key, order.get(key));
            }
            return StubServer.ok(data);
        }
        data.add("money", order.get("total_fee"));
        data.add("id", order.get("recharge_id"));
        data.add("videodata", order.get("goods_list"));
        JsonObject o = new JsonObject();
        o.addProperty("flag", 0);
        o.addProperty("msg", "已支付");
        o.add("data", data);
        return o;
    }

    /** The app reports a payment; only the provider's notice (paid) marks an order paid, so this answers its state. */
    private Object payChange(StubServer.Request r) {
        JsonObject order = order(r.get("rechargeid"));
        if (order == null || order.get("uid").getAsInt() != uid(r, "uid")) {
            return StubServer.fail("订单不存在");
        }
        return order.get("status").getAsInt() == 1 ? StubServer.ok(null) : StubServer.fail("订单未支付");
    }
}
