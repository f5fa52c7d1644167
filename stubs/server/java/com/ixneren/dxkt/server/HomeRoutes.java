// Part of the server stand-in: the home page (exam countdown, knowledge headlines, practice figures, free courses
// and recent lives from the course part) and feedback. Today's lives and the last studied course are the study
// centre part's (StudyRoutes).
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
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
            data.addProperty("days", Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(ZoneId.of("Asia/Shanghai")), exam)));
            return StubServer.ok(data);
        });
        server.route("port/knowledge/getRollKnowledge", r -> StubServer.ok(home().getAsJsonArray("knowledge")));
        server.route("port/index/get_question_record", r -> {
            if (uid(r) > 0) {
                JsonObject info = server.part(QuestionRoutes.class).studyInfo(String.valueOf(uid(r)));
                if (info.get("total_study_question_count").getAsInt() > 0) {
                    info.remove("graph_data");
                    info.addProperty("is_study", 1);
                    return StubServer.ok(info);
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
                    item.add("v_price", courses().vPrice(c));
                    item.add("broadcast_time", c.get("broadcast_time"));
                    data.add(item);
                }
            }
            return StubServer.ok(data);
        });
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

    private JsonObject home() {
        return server.data("home");
    }
}
