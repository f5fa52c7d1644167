// Part of the server stand-in: the question bank. Subjects, knowledge points, questions and papers come from
// stubserver/questions.json; practice papers, submitted records (graded against the right answers), the error
// book and favourites are kept in memory.
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class QuestionRoutes implements StubServer.Routes {
    private StubServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** practice papers made for a user, by paper_id */
    private final Map<String, JsonObject> practicePapers = new LinkedHashMap<>();
    /** submitted records, oldest first: {_id, uid, paper_id, record, used_time, ctime} */
    private final List<JsonObject> records = new ArrayList<>();
    /** error book entries: {fault_id, uid, question_id, record} */
    private final List<JsonObject> faults = new ArrayList<>();
    /** favourites: {favorite_id, uid, question_id} */
    private final List<JsonObject> favorites = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("port/tiku/exam_time", r -> {
            long days = ChronoUnit.DAYS.between(LocalDate.now(ZoneId.of("Asia/Shanghai")),
                    LocalDate.parse(data().get("exam_date").getAsString()));
            return result(1, "成功", new JsonPrimitive("距联考还有" + days + "天"));
        });
        server.route("port/tiku/subject", r -> result(1, "成功", data().get("subjects")));
        server.route("port/tiku/tool", r -> result(1, "成功", data().get("tools")));
        server.route("port/tiku/knowledge_point", this::knowledgePoints);
        server.route("port/tiku/special_exercise", r -> practice(r.get("uid"), r.get("subject_id"), r.get("point_id")));
        server.route("port/tiku/intelligent_exercise", r -> practice(r.get("uid"), r.get("subject_id"), null));
        server.route("port/tiku/paper_list", this::paperList);
        server.route("port/tiku/paper", this::paper);
        server.route("port/tiku/submit", this::submit);
        server.route("port/tiku/study_info", r -> result(1, "成功", studyInfo(r.get("uid"))));
        server.route("port/tiku/add_favorite", r -> addFavorite(r.get("uid"), r.get("question_id")));
        server.route("port/tiku/favorite_count", r -> counts(favorites, r.get("uid")));
        server.route("port/tiku/error_count", r -> counts(faults, r.get("uid")));
        server.route("port/tiku/favorite_list", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : page(of(favorites, r.get("uid"), r.get("subject_id")), r)) {
                list.add(entry(f, "favorite_id"));
            }
            return result(1, "成功", list);
        });
        server.route("port/tiku/error_list", r -> {
            List<JsonObject> mine = of(faults, r.get("uid"), r.get("subject_id"));
            JsonArray list = new JsonArray();
            for (JsonObject f : page(mine, r)) {
                list.add(entry(f, "fault_id"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("count", mine.size());
            out.add("fault", list);
            return result(1, "成功", out);
        });
        server.route("port/tiku/remove_favorite", r -> remove(favorites, "favorite_id", r.get("favorite_id"), r.get("uid")));
        server.route("port/tiku/del_error", r -> remove(faults, "fault_id", r.get("fault_id"), r.get("uid")));
        server.route("port/tiku/question_detail", this::questionDetail);
        server.route("port/tiku/hot_search", r -> result(1, "成功", data().get("hot_search")));
        server.route("port/tiku/search", r -> search(r.get("keyword", ""), false));
        server.route("port/tiku/photo_search", r -> search(r.get("text", ""), true));
    }

    private JsonObject data() {
        return server.data("questions");
    }

    private static JsonObject result(int state, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.addProperty("msg", msg);
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    private JsonObject question(String id) {
        for (JsonElement q : data().getAsJsonArray("questions")) {
            if (q.getAsJsonObject().get("id").getAsString().equals(id)) {
                return q.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject pointById(String id) {
        for (JsonElement p : data().getAsJsonArray("points")) {
            if (p.getAsJsonObject().get("point_id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject paperById(String id) {
        if (practicePapers.containsKey(id)) {
            return practicePapers.get(id);
        }
        for (JsonElement p : data().getAsJsonArray("papers")) {
            if (p.getAsJsonObject().get("paper_id").getAsString().equals(id)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean grouped(JsonObject q) {
        return q.has("questions");
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsString());
        }
        return out;
    }

    /** The point and every point under it. */
    private boolean under(String pointId, String ancestor) {
        for (String p = pointId; p != null && !p.isEmpty(); ) {
            if (p.equals(ancestor)) {
                return true;
            }
            JsonObject point = pointById(p);
            p = point == null ? null : point.get("parent").getAsString();
        }
        return false;
    }

    private boolean questionUnder(JsonObject q, String pointId) {
        for (String p : strings(q.getAsJsonArray("points"))) {
            if (under(p, pointId)) {
                return true;
            }
        }
        return false;
    }

    // ---- grading ----

    /** One graded answer of a user: the question, sub-question index (-1 for a plain one), answer, right or not. */
    private static final class Answer {
        String questionId;
        int sub;
        String answer;
        boolean right;
        boolean graded;
    }

    /** Grades a record (section -> question -> {answer} or [{answer}...]) against the paper. */
    private List<Answer> grade(JsonObject paper, JsonArray record) {
        List<Answer> out = new ArrayList<>();
        JsonArray sections = paper.getAsJsonArray("sections");
        for (int i = 0; i < sections.size(); i++) {
            List<String> ids = strings(sections.get(i).getAsJsonObject().getAsJsonArray("questions"));
            JsonArray part = i < record.size() ? record.get(i).getAsJsonArray() : new JsonArray();
            for (int j = 0; j < ids.size(); j++) {
                JsonObject q = question(ids.get(j));
                JsonElement given = j < part.size() ? part.get(j) : JsonNull.INSTANCE;
                if (grouped(q)) {
                    JsonArray subs = q.getAsJsonArray("questions");
                    for (int k = 0; k < subs.size(); k++) {
                        String answer = given.isJsonArray() && k < given.getAsJsonArray().size()
                                ? answerOf(given.getAsJsonArray().get(k)) : "-1";
                        out.add(answer(q, k, answer, subs.get(k).getAsJsonObject().get("answer").getAsString(), true));
                    }
                } else {
                    String right = q.has("answer") ? q.get("answer").getAsString() : null;
                    out.add(answer(q, -1, answerOf(given), right, right != null));
                }
            }
        }
        return out;
    }

    private static String answerOf(JsonElement e) {
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("answer") && !e.getAsJsonObject().get("answer").isJsonNull()) {
            return e.getAsJsonObject().get("answer").getAsString();
        }
        return "-1";
    }

    private static Answer answer(JsonObject q, int sub, String given, String right, boolean graded) {
        Answer a = new Answer();
        a.questionId = q.get("id").getAsString();
        a.sub = sub;
        a.answer = given;
        a.graded = graded;
        a.right = graded && given.equals(right);
        return a;
    }

    /** Score of each graded answer: its section's total shared evenly among the section's graded answers. */
    private double score(JsonObject paper, List<Answer> answers) {
        double total = 0;
        int at = 0;
        for (JsonElement s : paper.getAsJsonArray("sections")) {
            JsonObject section = s.getAsJsonObject();
            int n = 0;
            for (String id : strings(section.getAsJsonArray("questions"))) {
                JsonObject q = question(id);
                n += grouped(q) ? q.getAsJsonArray("questions").size() : 1;
            }
            double each = Double.parseDouble(section.get("total_score").getAsString()) / n;
            for (int i = 0; i < n; i++, at++) {
                if (answers.get(at).right) {
                    total += each;
                }
            }
        }
        return total;
    }

    private JsonObject submit(StubServer.Request r) {
        JsonObject user = server.users.byUidOrToken(r.get("uid"));
        JsonObject paper = paperById(r.get("paper_id"));
        if (user == null) {
            return result(0, "请先登录", null);
        }
        if (paper == null) {
            return result(0, "试卷不存在", null);
        }
        JsonArray record = JsonParser.parseString(r.get("record", "[]")).getAsJsonArray();
        List<Answer> answers = grade(paper, record);
        int time = r.getInt("time", 0);
        JsonObject saved = new JsonObject();
        JsonObject id = new JsonObject();
        id.addProperty("$id", "r" + nextId.getAndIncrement());
        saved.add("_id", id);
        saved.addProperty("uid", user.get("uid").getAsString());
        saved.addProperty("paper_id", paper.get("paper_id").getAsString());
        saved.add("record", record);
        // an exam sends the seconds left, practice the seconds used
        saved.addProperty("used_time", paper.has("practice") ? time : Math.max(0, Integer.parseInt(paper.get("duration").getAsString()) * 60 - time));
        saved.addProperty("ctime", LocalDate.now(ZoneId.of("Asia/Shanghai")).toString());
        synchronized (this) {
            records.add(saved);
            for (Answer a : answers) {
                if (a.graded && !a.right && !"-1".equals(a.answer)) {
                    addFault(saved.get("uid").getAsString(), a);
                }
            }
        }
        int correct = 0;
        int graded = 0;
        for (Answer a : answers) {
            graded += a.graded ? 1 : 0;
            correct += a.right ? 1 : 0;
        }
        JsonObject examine = new JsonObject();
        examine.addProperty("total_score", String.valueOf(Math.round(score(paper, answers))));
        examine.addProperty("total_correct_count", correct);
        examine.addProperty("total_question_count", graded);
        JsonObject out = new JsonObject();
        out.add("examine_result", examine);
        out.addProperty("record_id", id.get("$id").getAsString());
        return result(1, "提交成功", out);
    }

    /** One entry per wrong question; a sub-question's wrong answer is kept under its index. */
    private void addFault(String uid, Answer a) {
        JsonObject fault = null;
        for (JsonObject f : faults) {
            if (f.get("uid").getAsString().equals(uid) && f.get("question_id").getAsString().equals(a.questionId)) {
                fault = f;
            }
        }
        if (fault == null) {
            fault = new JsonObject();
            fault.addProperty("fault_id", "f" + nextId.getAndIncrement());
            fault.addProperty("uid", uid);
            fault.addProperty("question_id", a.questionId);
            fault.add("record", new JsonArray());
            faults.add(fault);
        }
        if (a.sub < 0) {
            JsonObject rec = new JsonObject();
            rec.addProperty("answer", a.answer);
            fault.add("record", rec);
        } else {
            JsonArray subs = fault.get("record").isJsonArray() ? fault.getAsJsonArray("record") : new JsonArray();
            JsonObject rec = new JsonObject();
            rec.addProperty("key", a.sub);
            rec.addProperty("answer", a.answer);
            subs.add(rec);
            fault.add("record", subs);
        }
    }

    /** Every graded answer of every submitted record (of one user when uid is given), with the paper it came from. */
    private List<Object[]> allAnswers(String uid) {
        List<Object[]> out = new ArrayList<>();
        synchronized (this) {
            for (JsonObject rec : records) {
                if (uid == null || rec.get("uid").getAsString().equals(uid)) {
                    for (Answer a : grade(paperById(rec.get("paper_id").getAsString()), rec.getAsJsonArray("record"))) {
                        out.add(new Object[]{a, rec});
                    }
                }
            }
        }
        return out;
    }

    // ---- statistics of all users ----

    /** {correct_count, unanswered, answer:[count per option], correct_answer} for a question (or one sub-question). */
    private JsonObject optionStats(JsonObject q, int sub, String right, int options) {
        int[] counts = new int[options];
        int correct = 0;
        int unanswered = 0;
        for (Object[] o : allAnswers(null)) {
            Answer a = (Answer) o[0];
            if (a.questionId.equals(q.get("id").getAsString()) && a.sub == sub) {
                if ("-1".equals(a.answer)) {
                    unanswered++;
                } else {
                    correct += a.right ? 1 : 0;
                    try {
                        counts[Integer.parseInt(a.answer)]++;
                    } catch (RuntimeException notAnOption) {
                        // not an option index
                    }
                }
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("correct_count", correct);
        stats.addProperty("unanswered", unanswered);
        JsonArray answer = new JsonArray();
        for (int c : counts) {
            answer.add(c);
        }
        stats.add("answer", answer);
        stats.addProperty("correct_answer", Integer.parseInt(right));
        return stats;
    }

    private int recordCount(String questionId) {
        int n = 0;
        synchronized (this) {
            for (JsonObject rec : records) {
                JsonObject paper = paperById(rec.get("paper_id").getAsString());
                for (JsonElement s : paper.getAsJsonArray("sections")) {
                    if (strings(s.getAsJsonObject().getAsJsonArray("questions")).contains(questionId)) {
                        n++;
                    }
                }
            }
        }
        return n;
    }

    /** The papers (from the data file) a question appears in, as [{title}]. */
    private JsonArray sources(String questionId) {
        JsonArray out = new JsonArray();
        for (JsonElement p : data().getAsJsonArray("papers")) {
            for (JsonElement s : p.getAsJsonObject().getAsJsonArray("sections")) {
                if (strings(s.getAsJsonObject().getAsJsonArray("questions")).contains(questionId)) {
                    JsonObject t = new JsonObject();
                    t.addProperty("title", p.getAsJsonObject().get("paper").getAsString());
                    out.add(t);
                    break;
                }
            }
        }
        return out;
    }

    private JsonObject statistics(JsonObject q) {
        JsonObject stats = new JsonObject();
        stats.add("paper", sources(q.get("id").getAsString()));
        if (grouped(q)) {
            JsonArray list = new JsonArray();
            JsonArray subs = q.getAsJsonArray("questions");
            for (int k = 0; k < subs.size(); k++) {
                JsonObject sub = subs.get(k).getAsJsonObject();
                list.add(optionStats(q, k, sub.get("answer").getAsString(), sub.getAsJsonArray("options").size()));
            }
            stats.add("record", list);
        } else if (q.has("answer")) {
            stats.add("record", optionStats(q, -1, q.get("answer").getAsString(), q.getAsJsonArray("options").size()));
        }
        stats.addProperty("record_count", recordCount(q.get("id").getAsString()));
        return stats;
    }

    // ---- subjects, points and papers ----

    private JsonObject knowledgePoints(StubServer.Request r) {
        String subject = r.get("subject_id");
        String parent = r.get("point_id", "");
        String uid = r.get("uid");
        List<Object[]> mine = allAnswers(uid == null ? "" : uid);
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("points")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("subject").getAsString().equals(subject) || !p.get("parent").getAsString().equals(parent)) {
                continue;
            }
            String id = p.get("point_id").getAsString();
            int questions = 0;
            for (JsonElement q : data().getAsJsonArray("questions")) {
                questions += questionUnder(q.getAsJsonObject(), id) ? 1 : 0;
            }
            List<String> done = new ArrayList<>();
            int answered = 0;
            int right = 0;
            for (Object[] o : mine) {
                Answer a = (Answer) o[0];
                if (a.graded && !"-1".equals(a.answer) && questionUnder(question(a.questionId), id)) {
                    answered++;
                    right += a.right ? 1 : 0;
                    if (!done.contains(a.questionId)) {
                        done.add(a.questionId);
                    }
                }
            }
            boolean hasChild = false;
            for (JsonElement c : data().getAsJsonArray("points")) {
                hasChild |= c.getAsJsonObject().get("parent").getAsString().equals(id);
            }
            JsonObject point = new JsonObject();
            point.addProperty("point_id", id);
            point.addProperty("point", p.get("point").getAsString());
            point.addProperty("correct_rate", answered == 0 ? -1 : right * 100 / answered);
            point.addProperty("record_count", done.size());
            point.addProperty("question_count", questions);
            point.addProperty("child", hasChild ? 1 : 0);
            out.add(point);
        }
        return result(1, "成功", out);
    }

    /**
     * The user's practice paper: the subject's questions (of one point for special practice), one section per type.
     * An unsubmitted one is handed out again, so the app can resume it.
     */
    private synchronized JsonObject practice(String uid, String subject, String pointId) {
        if (server.users.byUidOrToken(uid) == null) {
            return result(0, "请先登录", null);
        }
        String key = uid + "/" + subject + "/" + pointId;
        for (JsonObject p : practicePapers.values()) {
            if (p.get("key").getAsString().equals(key) && !submitted(p.get("paper_id").getAsString())) {
                JsonObject out = new JsonObject();
                out.addProperty("paper_id", p.get("paper_id").getAsString());
                out.addProperty("record_id", "");
                return result(1, "成功", out);
            }
        }
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonElement e : data().getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            if (q.get("subject").getAsString().equals(subject) && (pointId == null || questionUnder(q, pointId))) {
                byType.computeIfAbsent(q.get("type").getAsString(), t -> new JsonArray()).add(q.get("id").getAsString());
            }
        }
        if (byType.isEmpty()) {
            return result(0, "暂无题目", null);
        }
        JsonObject paper = new JsonObject();
        String id = "x" + nextId.getAndIncrement();
        paper.addProperty("paper_id", id);
        JsonObject point = pointId == null ? null : pointById(pointId);
        paper.addProperty("paper", point == null ? "智能练习" : point.get("point").getAsString() + "专项练习");
        paper.addProperty("subject", subject);
        paper.addProperty("duration", "60");
        paper.addProperty("practice", true);
        paper.addProperty("key", key);
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("title", e.getKey());
            section.addProperty("description", "共" + e.getValue().size() + "题");
            section.addProperty("total_score", String.valueOf(e.getValue().size() * 10));
            section.addProperty("question_type", e.getKey());
            section.add("questions", e.getValue());
            sections.add(section);
        }
        paper.add("sections", sections);
        practicePapers.put(id, paper);
        JsonObject out = new JsonObject();
        out.addProperty("paper_id", id);
        out.addProperty("record_id", "");
        return result(1, "成功", out);
    }

    private boolean submitted(String paperId) {
        for (JsonObject rec : records) {
            if (rec.get("paper_id").getAsString().equals(paperId)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject paperList(StubServer.Request r) {
        List<JsonObject> of = new ArrayList<>();
        for (JsonElement p : data().getAsJsonArray("papers")) {
            if (p.getAsJsonObject().get("type").getAsString().equals(r.get("type"))) {
                of.add(p.getAsJsonObject());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : page(of, r)) {
            JsonObject item = new JsonObject();
            item.addProperty("paper_id", p.get("paper_id").getAsString());
            item.addProperty("paper", p.get("paper").getAsString());
            out.add(item);
        }
        return result(1, "成功", out);
    }

    private JsonObject paper(StubServer.Request r) {
        JsonObject paper = paperById(r.get("paper_id"));
        if (paper == null) {
            return result(0, "试卷不存在", null);
        }
        JsonArray sections = new JsonArray();
        JsonArray questions = new JsonArray();
        int pages = 0;
        int items = 0;
        for (JsonElement e : paper.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject section = new JsonObject();
            section.addProperty("title", s.get("title").getAsString());
            section.addProperty("description", s.get("description").getAsString());
            section.addProperty("total_score", s.get("total_score").getAsString());
            section.add("question_type", type(s.get("question_type").getAsString()));
            sections.add(section);
            JsonArray part = new JsonArray();
            for (String id : strings(s.getAsJsonArray("questions"))) {
                JsonObject q = question(id);
                part.add(paperQuestion(q));
                pages++;
                items += grouped(q) ? q.getAsJsonArray("questions").size() : 1;
            }
            questions.add(part);
        }
        JsonObject template = new JsonObject();
        template.add("sections", sections);
        JsonObject p = new JsonObject();
        p.addProperty("paper", paper.get("paper").getAsString());
        p.addProperty("duration", paper.get("duration").getAsString());
        p.addProperty("question_count", pages);
        p.addProperty("child_question_count", String.valueOf(items));
        p.add("paper_template", template);
        p.add("questions", questions);
        JsonObject data = new JsonObject();
        data.add("paper", p);
        JsonObject last = null;
        String uid = r.get("uid");
        synchronized (this) {
            for (JsonObject rec : records) {
                if (uid != null && rec.get("uid").getAsString().equals(uid) && rec.get("paper_id").getAsString().equals(r.get("paper_id"))) {
                    last = rec;
                }
            }
        }
        if (last != null) {
            JsonObject submit = new JsonObject();
            submit.add("_id", last.get("_id"));
            submit.add("record", last.get("record"));
            data.add("last_submit", submit);
        } else {
            data.add("last_submit", JsonNull.INSTANCE);
        }
        return result(1, "成功", data);
    }

    private static JsonObject type(String type) {
        JsonObject t = new JsonObject();
        t.addProperty("question_type", type);
        return t;
    }

    private JsonArray points(JsonObject q) {
        JsonArray out = new JsonArray();
        for (String id : strings(q.getAsJsonArray("points"))) {
            JsonObject p = new JsonObject();
            p.addProperty("point", pointById(id).get("point").getAsString());
            out.add(p);
        }
        return out;
    }

    private JsonObject paperQuestion(JsonObject q) {
        JsonObject out = new JsonObject();
        JsonObject id = new JsonObject();
        id.addProperty("$id", q.get("id").getAsString());
        out.add("_id", id);
        out.add("question_type", type(q.get("type").getAsString()));
        out.addProperty("question", q.get("question").getAsString());
        out.addProperty("analyze", q.get("analyze").getAsString());
        out.add("points", points(q));
        if (q.has("options")) {
            out.add("options", q.get("options"));
        }
        if (q.has("answer")) {
            JsonArray answers = new JsonArray();
            answers.add(q.get("answer").getAsInt());
            out.add("answers", answers);
        }
        if (grouped(q)) {
            JsonArray subs = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("questions")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                JsonArray sp = new JsonArray();
                for (String p : strings(s.getAsJsonArray("points"))) {
                    JsonObject point = new JsonObject();
                    point.addProperty("point", pointById(p).get("point").getAsString());
                    sp.add(point);
                }
                s.add("points", sp);
                subs.add(s);
            }
            out.add("questions", subs);
        }
        out.add("statistics", statistics(q));
        return out;
    }

    // ---- the user's results, errors and favourites ----

    /** A user's practice figures: answered, correct, time, and the last 7 days' counts. */
    public JsonObject studyInfo(String uid) {
        int answered = 0;
        int correct = 0;
        Map<String, Integer> perDay = new LinkedHashMap<>();
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Shanghai"));
        for (int i = 6; i >= 0; i--) {
            perDay.put(today.minusDays(i).toString(), 0);
        }
        for (Object[] o : allAnswers(uid == null ? "" : uid)) {
            Answer a = (Answer) o[0];
            if (!"-1".equals(a.answer)) {
                answered++;
                correct += a.right ? 1 : 0;
                perDay.computeIfPresent(((JsonObject) o[1]).get("ctime").getAsString(), (d, n) -> n + 1);
            }
        }
        int time = 0;
        synchronized (this) {
            for (JsonObject rec : records) {
                if (rec.get("uid").getAsString().equals(uid)) {
                    time += rec.get("used_time").getAsInt();
                }
            }
        }
        JsonArray graph = new JsonArray();
        for (Map.Entry<String, Integer> e : perDay.entrySet()) {
            JsonObject day = new JsonObject();
            day.addProperty("date", LocalDate.parse(e.getKey()).format(DateTimeFormatter.ofPattern("MM-dd")));
            day.addProperty("count", e.getValue());
            graph.add(day);
        }
        JsonObject out = new JsonObject();
        out.addProperty("total_study_question_count", answered);
        out.addProperty("total_correct_count", correct);
        out.addProperty("total_study_time", time);
        out.add("graph_data", graph);
        return out;
    }

    private synchronized JsonObject addFavorite(String uid, String questionId) {
        if (server.users.byUidOrToken(uid) == null) {
            return result(0, "请先登录", null);
        }
        if (question(questionId) == null) {
            return result(0, "题目不存在", null);
        }
        for (JsonObject f : favorites) {
            if (f.get("uid").getAsString().equals(uid) && f.get("question_id").getAsString().equals(questionId)) {
                return result(0, "已收藏", null);
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("favorite_id", "c" + nextId.getAndIncrement());
        f.addProperty("uid", uid);
        f.addProperty("question_id", questionId);
        favorites.add(f);
        return result(1, "收藏成功", null);
    }

    /** The user's entries, of one subject when given, newest first. */
    private synchronized List<JsonObject> of(List<JsonObject> entries, String uid, String subject) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : entries) {
            if (e.get("uid").getAsString().equals(uid)
                    && (subject == null || question(e.get("question_id").getAsString()).get("subject").getAsString().equals(subject))) {
                out.add(0, e);
            }
        }
        return out;
    }

    private static List<JsonObject> page(List<JsonObject> all, StubServer.Request r) {
        int size = r.getInt("size", 10);
        int from = (r.getInt("page", 1) - 1) * size;
        return from >= all.size() || from < 0 ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private JsonObject entry(JsonObject e, String idName) {
        JsonObject out = new JsonObject();
        out.addProperty(idName, e.get(idName).getAsString());
        out.addProperty("question_id", e.get("question_id").getAsString());
        out.addProperty("question_type", question(e.get("question_id").getAsString()).get("type").getAsString());
        return out;
    }

    private JsonObject counts(List<JsonObject> entries, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement s : data().getAsJsonArray("subjects")) {
            JsonObject subject = s.getAsJsonObject().deepCopy();
            subject.addProperty("count", of(entries, uid, subject.get("id").getAsString()).size());
            out.add(subject);
        }
        return result(1, "成功", out);
    }

    private synchronized JsonObject remove(List<JsonObject> entries, String idName, String id, String uid) {
        boolean removed = entries.removeIf(e -> e.get(idName).getAsString().equals(id) && e.get("uid").getAsString().equals(uid));
        return result(removed ? 1 : 0, removed ? "成功" : "不存在", null);
    }

    // ---- question details and search ----

    private JsonObject questionDetail(StubServer.Request r) {
        JsonObject q = question(r.get("question_id"));
        if (q == null) {
            return result(0, "题目不存在", null);
        }
        JsonObject fault = null;
        synchronized (this) {
            for (JsonObject f : faults) {
                if (f.get("uid").getAsString().equals(r.get("uid")) && f.get("question_id").equals(q.get("id"))) {
                    fault = new JsonObject();
                    fault.add("record", f.get("record"));
                }
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("question_type", q.get("type").getAsString());
        out.addProperty("content", q.get("question").getAsString());
        JsonObject stats = statistics(q);
        if (grouped(q)) {
            JsonArray items = new JsonArray();
            JsonArray options = new JsonArray();
            JsonArray analyse = new JsonArray();
            JsonArray right = new JsonArray();
            JsonArray knowledges = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("questions")) {
                JsonObject s = e.getAsJsonObject();
                items.add(s.get("question").getAsString());
                options.add(s.get("options"));
                analyse.add(s.get("analyze").getAsString());
                right.add(s.get("answer").getAsInt());
                JsonArray titles = new JsonArray();
                for (String p : strings(s.getAsJsonArray("points"))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("title", pointById(p).get("point").getAsString());
                    titles.add(t);
                }
                knowledges.add(titles);
            }
            out.add("items", items);
            out.add("option", options);
            out.add("analyse", analyse);
            out.add("correct_answer", right);
            out.add("knowledges", knowledges);
        } else {
            out.addProperty("analyse", q.get("analyze").getAsString());
            if (q.has("answer")) {
                out.add("option", q.get("options"));
                out.addProperty("correct_answer", q.get("answer").getAsInt());
                JsonArray titles = new JsonArray();
                for (String p : strings(q.getAsJsonArray("points"))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("title", pointById(p).get("point").getAsString());
                    titles.add(t);
                }
                out.add("knowledges", titles);
            }
        }
        out.add("statistics", stats);
        out.add("fault", fault == null ? JsonNull.INSTANCE : fault);
        return result(1, "成功", out);
    }

    /** Text of a question without markup, blanks and white space. */
    private static String plain(String s) {
        return s.replaceAll("<[^>]*>", "").replaceAll("\\s+", "");
    }

    /**
     * Text search: questions containing the keyword. Photo search: questions sharing the longest run of
     * characters (at least 4) with the recognised text, best first.
     */
    private JsonObject search(String text, boolean photo) {
        String wanted = plain(text);
        List<Object[]> hits = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            String body = plain(q.get("question").getAsString());
            int score = photo ? commonRun(body, wanted) : (body.contains(wanted) ? wanted.length() : 0);
            if (score >= (photo ? 4 : 1)) {
                hits.add(new Object[]{score, q});
            }
        }
        hits.sort((a, b) -> (Integer) b[0] - (Integer) a[0]);
        JsonArray out = new JsonArray();
        for (Object[] hit : hits.subList(0, Math.min(hits.size(), 10))) {
            JsonObject q = (JsonObject) hit[1];
            JsonObject item = new JsonObject();
            item.addProperty("question_id", q.get("id").getAsString());
            item.addProperty("question_type", q.get("type").getAsString());
            item.addProperty("question", q.get("question").getAsString());
            out.add(item);
        }
        return result(1, "成功", out.size() == 0 ? null : out);
    }

    private static int commonRun(String a, String b) {
        int best = 0;
        int[] prev = new int[b.length() + 1];
        for (int i = 1; i <= a.length(); i++) {
            int[] cur = new int[b.length() + 1];
            for (int j = 1; j <= b.length(); j++) {
                if (a.charAt(i - 1) == b.charAt(j - 1)) {
                    cur[j] = prev[j - 1] + 1;
                    best = Math.max(best, cur[j]);
                }
            }
            prev = cur;
        }
        return best;
    }
}
