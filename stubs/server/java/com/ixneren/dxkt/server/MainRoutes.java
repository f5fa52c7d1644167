// Part of the server stand-in: what the app's start asks for (new version and its APK, the start-up advert).
package com.ixneren.dxkt.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

public class MainRoutes implements StubServer.Routes {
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
    }

    private JsonObject version() {
        return server.data("main").getAsJsonObject("version");
    }
}
