// Part of the server stand-in: the home page (exam countdown, knowledge headlines, practice figures, free courses
// and recent lives from the course part, today's lives of the user's courses, the last studied course from the
// watch records) and feedback.
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeRoutes implements StubServer.Routes {
    /** Feedback received, in order: uid, content, contact. */
    public final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();
    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("port/index/get_count_down", r -> {
            LocalDate exam = LocalDate.parse(home().get("exam_date").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("days", Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), exam)));
            return StubServer.ok(data);
        });
        server.route("port/knowledge/getRollKnowledge", r -> StubServer.ok(home().getAsJsonArray("knowledge")));
        server.route("port/index/get_question_record", r -> {
            if (uid(r) > 0) {
                // the question part's own figures for this user, read through its route
                try (InputStream in = new URL(server.url() + "port/tiku/study_info?uid=" + uid(r)).openStream()) {
                    JsonObject info = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("data");
                    if (info.get("total_study_question_count").getAsInt() > 0) {
                        info.remove("graph_data");
                        info.addProperty("is_study", 1);
                        return StubServer.ok(info);
                    }
                }
            }
            JsonObject data = home().getAsJsonObject("question_intro").deepCopy();
            data.addProperty("is_study", 0);
            return StubServer.ok(data);
        });
        server.route("port/feedback/add_feedback", r -> {
            String content = r.get("content", "").trim();
            if (content.isEmpty()) {
                return StubServer.fail("反馈内容不能为空");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("uid", r.get("uid", "0"));
            feedback.addProperty("content", content);
            feedback.addProperty("contact", r.get("contact", ""));
            feedbacks.add(feedback);
            return StubServer.ok(null);
        });
        server.route("port/index/get_free_course", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : courses().courses()) {
                if ("0".equals(c.get("t_price").getAsString())) {
                    JsonObject item = new JsonObject();
                    item.add("id", c.get("id"));
                    item.add("kctype", c.get("kctype"));
                    item.add("video_title", c.get("title"));
                    item.addProperty("image", "");
                    item.add("orders_count", c.get("sold"));
                    data.add(item);
                }
            }
            return StubServer.ok(data);
        });
        server.route("port/index/get_recent_live", r -> {
            int uid = uid(r);
            long now = System.currentTimeMillis() / 1000;
            JsonArray data = new JsonArray();
            for (JsonObject c : lives()) {
                if (c.get("broadcast_endtime").getAsLong() > now) {
                    JsonObject item = new JsonObject();
                    item.add("id", c.get("id"));
                    item.add("video_title", c.get("title"));
                    item.addProperty("imgurl", "");
                    item.add("sold_count", c.get("sold"));
                    item.addProperty("is_buy", courses().isBought(uid, c.get("id").getAsString()) ? 1 : 0);
                    item.addProperty("is_tlimit", c.get("is_tlimit").getAsInt());
                    item.add("t_price", c.get("t_price"));
                    // the catalogue leaves v_price empty where the price is t_price alone
                    item.add("v_price", c.get("v_price").getAsString().isEmpty() ? c.get("t_price") : c.get("v_price"));
                    item.add("broadcast_time", c.get("broadcast_time"));
                    data.add(item);
                }
            }
            return StubServer.ok(data);
        });
        server.route("port/ucenter/get_today_live", r -> {
            int uid = uid(r);
            long now = System.currentTimeMillis() / 1000;
            JsonArray course = new JsonArray();
            for (JsonObject c : lives()) {
                if (!courses().isBought(uid, c.get("id").getAsString()) || !live().has(c.get("id").getAsString())) {
                    continue;
                }
                for (JsonElement dir : live().getAsJsonArray(c.get("id").getAsString())) {
                    for (JsonElement e : dir.getAsJsonObject().getAsJsonArray("jielist")) {
                        JsonObject section = e.getAsJsonObject();
                        long start = section.get("broadcast_time").getAsLong();
                        long end = section.get("broadcast_endtime").getAsLong();
                        if (!Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault()).toLocalDate().equals(LocalDate.now())) {
                            continue;
                        }
                        JsonObject item = new JsonObject();
                        item.add("id", c.get("id"));
                        item.addProperty("imgurl", "");
                        item.add("video_title", c.get("title"));
                        item.add("section_title", section.get("video_title"));
                        item.addProperty("on_air", now < start ? 0 : now < end ? 1 : 2);
                        item.add("broadcast_time", section.get("broadcast_time"));
                        item.add("live_room_id", section.get("live_room_id"));
                        item.addProperty("live_student_client_token", "student" + uid);
                        item.add("live_playback_url", section.get("live_playback_url"));
                        course.add(item);
                    }
                }
            }
            if (course.size() == 0) {
                return StubServer.fail("今日暂无直播");
            }
            JsonObject data = new JsonObject();
            data.addProperty("num", course.size());
            data.add("course", course);
            return StubServer.ok(data);
        });
        server.route("port/ucenter/get_lately_study", r -> {
            List<JsonObject> records = server.part(PlayerRoutes.class).records.getOrDefault(r.get("uid", ""), new ArrayList<>());
            for (int i = records.size() - 1; i >= 0; i--) {
                JsonObject c = courses().course(records.get(i).get("kid").getAsString());
                if (c != null) {
                    return StubServer.ok(latelyStudy(c, records, records.get(i).get("jid").getAsString()));
                }
            }
            return StubServer.fail("暂无学习记录");
        });
    }

    /** The last studied course: its sections studied (from the watch records) and the section opened last. */
    private JsonObject latelyStudy(JsonObject course, List<JsonObject> records, String lastJid) {
        Set<String> studied = new HashSet<>();
        for (JsonObject record : records) {
            if (record.get("kid").getAsString().equals(course.get("id").getAsString())) {
                studied.add(record.get("jid").getAsString());
            }
        }
        JsonObject data = new JsonObject();
        data.add("id", course.get("id"));
        data.addProperty("imgurl", "");
        data.add("video_title", course.get("title"));
        data.addProperty("jieNum", courses().sections(course).size());
        data.addProperty("learned_count", studied.size());
        data.addProperty("total_count", studied.size());
        for (JsonElement dir : course.getAsJsonArray("dir")) {
            for (JsonElement e : dir.getAsJsonObject().getAsJsonArray("jielist")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(lastJid)) {
                    JsonObject last = new JsonObject();
                    last.add("chapter_order", dir.getAsJsonObject().get("order"));
                    last.add("order", e.getAsJsonObject().get("order"));
                    last.add("video_title", e.getAsJsonObject().get("video_title"));
                    data.add("last_opened_section", last);
                }
            }
        }
        return data;
    }

    /** Live courses of the catalogue, by start time. */
    private List<JsonObject> lives() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : courses().courses()) {
            if (c.has("broadcast_time")) {
                list.add(c);
            }
        }
        list.sort(Comparator.comparingLong(c -> c.get("broadcast_time").getAsLong()));
        return list;
    }

    private int uid(StubServer.Request r) {
        JsonObject user = server.users.byUidOrToken(r.get("uid"));
        return user == null ? 0 : user.get("uid").getAsInt();
    }

    private CourseRoutes courses() {
        return server.part(CourseRoutes.class);
    }

    private JsonObject live() {
        return server.data("live").getAsJsonObject("sections");
    }

    private JsonObject home() {
        return server.data("home");
    }
}
