// Part of the server stand-in: the personal centre. Delivery addresses are saved per user; regions, the coupons
// every user is given and the notices every user receives come from data/stubserver/personal.json; orders and the
// books bought come from the coursecenter part.
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PersonalRoutes implements StubServer.Routes {
    private final Map<Integer, List<JsonObject>> addresses = new ConcurrentHashMap<>();
    private final AtomicInteger nextAddressId = new AtomicInteger(0);
    private final Map<Integer, Set<String>> readMessages = new ConcurrentHashMap<>();
    private final Map<Integer, List<JsonObject>> articles = new ConcurrentHashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("port/address/receive_area", r -> withUser(r, uid -> addressList(uid)));
        server.route("port/address/save_address", r -> withUser(r, uid -> saveAddress(uid, r)));
        server.route("port/address/address_del", r -> withUser(r, uid -> {
            List<JsonObject> list = addresses(uid);
            synchronized (list) {
                JsonObject address = find(list, r.get("address_id"));
                if (address == null) {
                    return StubServer.fail("地址不存在");
                }
                list.remove(address);
                if (isDefault(address) && !list.isEmpty()) {
                    list.get(0).addProperty("is_default", "1");
                }
            }
            return addressList(uid);
        }));
        server.route("port/address/address_update", r -> withUser(r, uid -> {
            List<JsonObject> list = addresses(uid);
            synchronized (list) {
                JsonObject address = find(list, r.get("address_id"));
                if (address == null) {
                    return StubServer.fail("地址不存在");
                }
                for (JsonObject a : list) {
                    a.addProperty("is_default", a == address ? "1" : "0");
                }
            }
            return addressList(uid);
        }));
        server.route("port/address/get_provinces", r -> StubServer.ok(names(regions())));
        server.route("port/address/get_cities", r -> StubServer.ok(names(children(regions(), r.get("pid"), "cities"))));
        server.route("port/address/get_counties", r -> {
            for (JsonElement province : regions()) {
                JsonArray districts = children(province.getAsJsonObject().getAsJsonArray("cities"), r.get("cid"), "districts");
                if (districts.size() > 0) {
                    return StubServer.ok(names(districts));
                }
            }
            return StubServer.ok(new JsonArray());
        });
        server.route("port/Ucenter/get_discount", r -> withUser(r, uid -> {
            long given = server.users.byUid(uid).get("ctime").getAsLong();
            JsonArray coupons = new JsonArray();
            for (JsonElement e : server.data("personal").getAsJsonArray("coupons")) {
                JsonObject coupon = e.getAsJsonObject().deepCopy();
                coupon.addProperty("expire_time", String.valueOf(given + coupon.remove("valid_days").getAsLong() * 86400));
                coupons.add(coupon);
            }
            return StubServer.ok(coupons);
        }));
        server.route("port/ucenter/get_message_list", r -> withUser(r, uid -> {
            long ctime = server.users.byUid(uid).get("ctime").getAsLong();
            Set<String> read = readMessages.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
            JsonArray messages = new JsonArray();
            for (JsonElement e : server.data("personal").getAsJsonArray("messages")) {
                JsonObject message = e.getAsJsonObject().deepCopy();
                message.addProperty("ctime", String.valueOf(ctime));
                message.addProperty("is_check", read.contains(message.get("id").getAsString()) ? "1" : "0");
                messages.add(message);
            }
            return StubServer.ok(messages);
        }));
        server.route("port/ucenter/get_my_order", r -> withUser(r, uid -> {
            JsonArray list = new JsonArray();
            List<JsonObject> orders = server.part(CourseRoutes.class).orders(uid);
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject order = orders.get(i);
                JsonObject o = new JsonObject();
                o.add("id", order.get("recharge_id"));
                o.add("money", order.get("total_fee"));
                o.addProperty("status", order.get("status").getAsString());
                JsonArray videodata = new JsonArray();
                for (JsonElement g : order.getAsJsonArray("goods_list")) {
                    JsonObject v = new JsonObject();
                    v.add("video_title", g.getAsJsonObject().get("video_title"));
                    v.addProperty("picture_url", "");
                    videodata.add(v);
                }
                o.add("videodata", videodata);
                list.add(o);
            }
            return StubServer.ok(list);
        }));
        server.route("port/book/getExpressList", r -> withUser(r, uid -> {
            // 已支付订单里的书籍（kctype 3），尚未发货
            CourseRoutes courses = server.part(CourseRoutes.class);
            JsonArray list = new JsonArray();
            for (JsonObject order : courses.orders(uid)) {
                JsonArray books = new JsonArray();
                for (JsonElement g : order.getAsJsonArray("goods_list")) {
                    JsonObject course = courses.course(g.getAsJsonObject().get("id").getAsString());
                    if (order.get("status").getAsInt() == 1 && course != null && "3".equals(course.get("kctype").getAsString())) {
                        JsonObject book = new JsonObject();
                        book.add("video_title", course.get("title"));
                        book.addProperty("img", "");
                        book.add("price", course.get("t_price"));
                        book.addProperty("book_number", "1");
                        books.add(book);
                    }
                }
                if (books.size() > 0) {
                    JsonObject o = new JsonObject();
                    o.addProperty("delivery_number", "");
                    o.addProperty("ctime", order.get("ctime").getAsString());
                    o.add("videodata", books);
                    list.add(o);
                }
            }
            return StubServer.ok(list);
        }));
        // 知识库网页里收藏文章（应用内没有收藏入口），“我的文章收藏”列出
        server.route("port/knowledge/collect_article", r -> withUser(r, uid -> {
            if (r.get("article_title", "").trim().isEmpty()) {
                return StubServer.fail("文章不存在");
            }
            JsonObject article = new JsonObject();
            article.addProperty("article_title", r.get("article_title"));
            article.addProperty("middle_img", r.get("middle_img", ""));
            article.addProperty("hits", r.get("hits", "0"));
            JsonObject saved = new JsonObject();
            saved.add("article", article);
            saved.addProperty("time_tran", "刚刚");
            articles.computeIfAbsent(uid, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(0, saved);
            return StubServer.ok(null);
        }));
        server.route("port/ucenter/get_user_collect_knowledges", r -> withUser(r, uid -> {
            JsonArray list = new JsonArray();
            articles.getOrDefault(uid, new ArrayList<>()).forEach(list::add);
            return StubServer.ok(list);
        }));
        server.route("port/ucenter/set_message_read", r -> withUser(r, uid -> {
            Set<String> read = readMessages.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
            for (JsonElement e : server.data("personal").getAsJsonArray("messages")) {
                read.add(e.getAsJsonObject().get("id").getAsString());
            }
            return StubServer.ok(null);
        }));
    }

    interface UserRoute {
        Object handle(int uid) throws Exception;
    }

    /** Runs the route for the registered user named by uid, or answers "请先登录". */
    static Object withUser(StubServer server, StubServer.Request r, UserRoute route) throws Exception {
        JsonObject user = server.users.byUidOrToken(r.get("uid"));
        return user == null ? StubServer.fail("请先登录") : route.handle(user.get("uid").getAsInt());
    }

    private Object withUser(StubServer.Request r, UserRoute route) throws Exception {
        return withUser(server, r, route);
    }

    private List<JsonObject> addresses(int uid) {
        return addresses.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    private JsonObject addressList(int uid) {
        JsonArray array = new JsonArray();
        List<JsonObject> list = addresses(uid);
        synchronized (list) {
            list.forEach(array::add);
        }
        return StubServer.ok(array);
    }

    private JsonObject saveAddress(int uid, StubServer.Request r) {
        for (String key : new String[]{"shouhuoren", "mobile", "province", "city", "area", "address"}) {
            if (r.get(key, "").trim().isEmpty()) {
                return StubServer.fail("请填写完整的地址");
            }
        }
        List<JsonObject> list = addresses(uid);
        synchronized (list) {
            JsonObject address;
            String id = r.get("address_id", "");
            if (id.isEmpty()) {
                address = new JsonObject();
                address.addProperty("id", String.valueOf(nextAddressId.incrementAndGet()));
                address.addProperty("is_default", list.isEmpty() ? "1" : "0");
                list.add(address);
            } else if ((address = find(list, id)) == null) {
                return StubServer.fail("地址不存在");
            }
            address.addProperty("shouhuoren", r.get("shouhuoren"));
            address.addProperty("mobile", r.get("mobile"));
            // 选过新地区时传来的是省市区 id，否则是原来的名称
            address.addProperty("province", regionName(r.get("province")));
            address.addProperty("city", regionName(r.get("city")));
            address.addProperty("area", regionName(r.get("area")));
            address.addProperty("address", r.get("address"));
            if ("1".equals(r.get("is_default"))) {
                for (JsonObject a : list) {
                    a.addProperty("is_default", a == address ? "1" : "0");
                }
            }
        }
        return StubServer.ok(null);
    }

    private static boolean isDefault(JsonObject address) {
        return "1".equals(address.get("is_default").getAsString());
    }

    private static JsonObject find(List<JsonObject> list, String id) {
        for (JsonObject a : list) {
            if (a.get("id").getAsString().equals(id)) {
                return a;
            }
        }
        return null;
    }

    private JsonArray regions() {
        return server.data("personal").getAsJsonArray("regions");
    }

    private static JsonArray children(JsonArray parents, String id, String key) {
        for (JsonElement e : parents) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject().getAsJsonArray(key);
            }
        }
        return new JsonArray();
    }

    private static JsonArray names(JsonArray regions) {
        JsonArray array = new JsonArray();
        for (JsonElement e : regions) {
            JsonObject region = new JsonObject();
            region.add("id", e.getAsJsonObject().get("id"));
            region.add("name", e.getAsJsonObject().get("name"));
            array.add(region);
        }
        return array;
    }

    /** The region's name for a province, city or district id; anything else is already a name. */
    private String regionName(String value) {
        for (JsonElement p : regions()) {
            if (p.getAsJsonObject().get("id").getAsString().equals(value)) {
                return p.getAsJsonObject().get("name").getAsString();
            }
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(value)) {
                    return c.getAsJsonObject().get("name").getAsString();
                }
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
                    if (d.getAsJsonObject().get("id").getAsString().equals(value)) {
                        return d.getAsJsonObject().get("name").getAsString();
                    }
                }
            }
        }
        return value;
    }
}
