// Part of the server stand-in: what the app's start asks for (new version and its APK, the start-up advert,
// watch-time records).
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MainRoutes implements StubServer.Routes {
    /** Watch-time records uploaded, by uid, in upload order. */
    public final Map<String, List<JsonObject>> watchRecords = new ConcurrentHashMap<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("port/version/get_new_version", r -> {
            JsonObject data = version().deepCopy();
            data.remove("apk_size");
            return StubServer.ok(data);
        });
        server.route("download/IxneRen.apk", r -> {
            byte[] apk = new byte[version().get("apk_size").getAsInt()];
            byte[] head = "PK\u0003\u0004".getBytes(StandardCharsets.ISO_8859_1);
            System.arraycopy(head, 0, apk, 0, head.length);
            return apk;
        });
        server.route("port/ad/get_ad", r -> {
            JsonObject ad = server.data("main").getAsJsonObject("ads").getAsJsonObject(r.get("position_id", ""));
            JsonObject o = new JsonObject();
            o.addProperty("state", ad == null ? 0 : 1);
            o.addProperty("msg", ad == null ? "暂无广告" : "成功");
            if (ad != null) {
                o.add("data", ad);
            }
            return o;
        });
        server.route("port/video/commit_watch_records", r -> {
            String uid = r.get("uid", "");
            if (server.users.byUidOrToken(uid) == null) {
                return StubServer.fail("请先登录");
            }
            String json = new String(Base64.getMimeDecoder().decode(r.get("records", "")), StandardCharsets.UTF_8);
            JsonArray records = JsonParser.parseString(json).getAsJsonArray();
            List<JsonObject> list = watchRecords.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
            for (JsonElement record : records) {
                list.add(record.getAsJsonObject());
            }
            return StubServer.ok(null);
        });
    }

    private JsonObject version() {
        return server.data("main").getAsJsonObject("version");
    }
}
