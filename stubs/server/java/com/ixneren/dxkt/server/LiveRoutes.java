// Part of the server stand-in: live courses' sections (from stubserver/live.json) and the reasons
// given when leaving a live class, kept in memory.
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class LiveRoutes implements StubServer.Routes {
    private final List<JsonObject> feedbacks = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        server.route("port/live/get_live_sections", r -> {
            JsonObject sections = server.data("live").getAsJsonObject("sections");
            String id = r.get("id", "");
            JsonObject data = new JsonObject();
            data.add("dir", sections.has(id) ? sections.getAsJsonArray(id).deepCopy() : new JsonArray());
            return StubServer.ok(data);
        });
        server.route("port/live/live_feedback", r -> {
            if (server.users.byUidOrToken(r.get("uid")) == null) {
                return StubServer.fail("请先登录");
            }
            JsonObject feedback = new JsonObject();
            for (String key : new String[]{"uid", "email", "phone", "reason", "id", "section_id", "device", "type"}) {
                feedback.addProperty(key, r.get(key));
            }
            feedback.addProperty("ctime", System.currentTimeMillis() / 1000);
            synchronized (feedbacks) {
                feedbacks.add(feedback);
            }
            return StubServer.ok(null);
        });
    }

    /** The reasons given so far, oldest first. */
    public List<JsonObject> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }
}
