// Part of the server stand-in: lesson notes (with their screenshots), handouts, lesson ratings and watch records,
// stored in memory per user; handouts come from the data file player.json.
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerRoutes implements StubServer.Routes {

    private final List<JsonObject> notes = new ArrayList<>();
    private final Map<String, byte[]> screenshots = new ConcurrentHashMap<>();
    /** Lesson ratings, in the order given. */
    public final List<JsonObject> ratings = new ArrayList<>();
    /** uid -> watch records uploaded, in the order given. */
    public final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer server) {
        server.route("port/note/commit_note", r -> {
            if (server.users.byUidOrToken(r.get("uid")) == null) {
                return StubServer.fail("请先登录");
            }
            if (r.get("note", "").trim().isEmpty()) {
                return StubServer.fail("笔记不能为空");
            }
            JsonObject note = new JsonObject();
            synchronized (notes) {
                note.addProperty("id", String.valueOf(notes.size() + 1));
                for (String key : new String[]{"uid", "kid", "zid", "jid", "is_open"}) {
                    note.addProperty(key, r.get(key, ""));
                }
                note.addProperty("note_description", r.get("note"));
                note.addProperty("video_time_sec", r.get("video_time_sec", "0"));
                note.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
                byte[] thumbnail = r.files.get("thumbnail");
                note.addProperty("thumbnail_id", thumbnail == null ? "0" : note.get("id").getAsString());
                if (thumbnail != null) {
                    screenshots.put(note.get("id").getAsString(), thumbnail);
                    note.addProperty("screenshot", server.url() + "port/note/screenshot/" + note.get("id").getAsString());
                }
                notes.add(note);
            }
            return StubServer.ok(null);
        });
        server.route("port/note/screenshot/*", r -> screenshots.get(r.path.substring(r.path.lastIndexOf('/') + 1)));
        server.route("port/note/get_course_notes", r -> {
            String id = r.get("id", "");
            List<JsonObject> found = new ArrayList<>();
            synchronized (notes) {
                for (JsonObject note : notes) {
                    String jid = note.get("jid").getAsString();
                    if (jid.isEmpty() ? id.equals(note.get("kid").getAsString()) : id.equals(jid)) {
                        found.add(0, note);
                    }
                }
            }
            int page = r.getInt("page", 1);
            int count = r.getInt("count", 10);
            JsonArray list = new JsonArray();
            for (JsonObject note : found.subList(Math.min(found.size(), (page - 1) * count), Math.min(found.size(), page * count))) {
                JsonObject o = note.deepCopy();
                JsonObject author = server.users.byUidOrToken(note.get("uid").getAsString());
                JsonObject user = new JsonObject();
                user.addProperty("uname", author == null ? "" : author.get("uname").getAsString());
                user.addProperty("headimg", author == null ? "" : author.get("headimg").getAsString());
                o.add("user", user);
                section(server, o);
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("notes", list);
            return StubServer.ok(data);
        });
        server.route("port/memo/insertMemo", r -> {
            if (server.users.byUidOrToken(r.get("uid")) == null) {
                return StubServer.fail("请先登录");
            }
            JsonObject rating = new JsonObject();
            for (String key : new String[]{"uid", "zhangid", "jieid", "score", "tags", "content"}) {
                rating.addProperty(key, r.get(key, ""));
            }
            synchronized (ratings) {
                ratings.add(rating);
            }
            return StubServer.ok(null);
        });
        server.route("port/video/get_handout", r -> {
            JsonElement handout = server.data("player").getAsJsonObject("handouts").get(r.get("section_id", ""));
            return handout == null ? StubServer.fail("该节课程没有资料") : StubServer.ok(handout);
        });
        server.route("port/video/commit_watch_records", r -> {
            if (server.users.byUidOrToken(r.get("uid")) == null) {
                return StubServer.fail("请先登录");
            }
            String json = new String(Base64.getMimeDecoder().decode(r.get("records", "")), StandardCharsets.UTF_8);
            List<JsonObject> mine = records.computeIfAbsent(r.get("uid"), u -> new ArrayList<>());
            synchronized (mine) {
                for (JsonElement record : JsonParser.parseString(json).getAsJsonArray()) {
                    mine.add(record.getAsJsonObject());
                }
            }
            return StubServer.ok(null);
        });
    }

    /** Where the user last stopped in a section by the watch records uploaded (seconds), or null if never watched. */
    public String videoTo(int uid, String sectionId) {
        String videoTo = null;
        List<JsonObject> mine = records.getOrDefault(String.valueOf(uid), new ArrayList<>());
        synchronized (mine) {
            for (JsonObject record : mine) {
                if (record.get("jid").getAsString().equals(sectionId) && record.has("videoTo")) {
                    videoTo = record.get("videoTo").getAsString();
                }
            }
        }
        return videoTo;
    }

    /** A section note's chapter and section order and the section's title, from the coursecenter part. */
    private static void section(StubServer server, JsonObject note) {
        CourseRoutes courses = server.part(CourseRoutes.class);
        JsonObject course = courses.courseOfSection(note.get("jid").getAsString());
        if (course == null) {
            return;
        }
        for (JsonElement dir : course.getAsJsonArray("dir")) {
            for (JsonElement section : dir.getAsJsonObject().getAsJsonArray("jielist")) {
                if (section.getAsJsonObject().get("id").getAsString().equals(note.get("jid").getAsString())) {
                    note.addProperty("zhang_order", dir.getAsJsonObject().get("order").getAsString());
                    note.addProperty("jie_order", section.getAsJsonObject().get("order").getAsString());
                    note.addProperty("video_title", section.getAsJsonObject().get("video_title").getAsString());
                }
            }
        }
    }
}
