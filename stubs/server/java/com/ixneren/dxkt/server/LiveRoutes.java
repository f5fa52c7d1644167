// Part of the server stand-in: live courses' sections (from stubserver/live.json) and the reasons
// given when leaving a live class, kept in memory. It also plays the live service's part for the Gensee
// stand-in's votes: a room's vote (live.json "votes", by room number) and the answers submitted, kept in memory.
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveRoutes implements StubServer.Routes {
    private final List<JsonObject> feedbacks = new ArrayList<>();
    /** Votes submitted, oldest first: number (the room), user_id (as the player gives it), answers (per question). */
    public final List<JsonObject> votes = new CopyOnWriteArrayList<>();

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
        server.route("gensee/vote", r -> {
            JsonObject rooms = server.data("live").getAsJsonObject("votes");
            String number = r.get("number", "");
            boolean voted = votes.stream().anyMatch(v -> v.get("number").getAsString().equals(number)
                    && v.get("user_id").getAsString().equals(r.get("user_id", "")));
            return rooms.has(number) && !voted ? StubServer.ok(rooms.get(number).deepCopy()) : StubServer.fail("没有投票");
        });
        server.route("gensee/vote_submit", r -> {
            JsonObject vote = new JsonObject();
            vote.addProperty("number", r.get("number"));
            vote.addProperty("user_id", r.get("user_id"));
            vote.add("answers", JsonParser.parseString(r.get("answers", "[]")));
            votes.add(vote);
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
