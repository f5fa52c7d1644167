// Part of the server stand-in: the home page (exam countdown, knowledge headlines, practice figures, feedback).
package com.ixneren.dxkt.server;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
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
            data.addProperty("days", Math.max(0, ChronoUnit.DAYS.between(LocalDate.now(), exam)));
            return StubServer.ok(data);
        });
        server.route("port/knowledge/getRollKnowledge", r -> StubServer.ok(home().getAsJsonArray("knowledge")));
        server.route("port/index/get_question_record", r -> {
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
    }

    private JsonObject home() {
        return server.data("home");
    }
}
