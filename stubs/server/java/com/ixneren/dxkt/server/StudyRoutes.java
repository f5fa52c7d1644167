// Part of the server stand-in: the study centre. Everything is worked out from the courses the user bought (the
// coursecenter part) and the watch-time records the app uploaded (the player part): study time and rank, the last
// studied course, today's lives, the bought courses by learning stage, sorted and filtered, favourites, learning
// history, the study plan's courses.
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StudyRoutes implements StubServer.Routes {
    /** subject filter value -> catalogue category; cagegory "7" (提前面试) is category 3xxx */
    private static final Map<String, Integer> SUBJECTS = new LinkedHashMap<>();

    static {
        SUBJECTS.put("1", 2001);
        SUBJECTS.put("2", 2002);
        SUBJECTS.put("4", 2003);
        SUBJECTS.put("3", 2004);
    }

    private StubServer server;

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("port/ucenter/get_plan_course", r -> withUser(r, this::planCourses));
        server.route("port/user/get_user_info", r -> withUser(r, this::userInfo));
        server.route("port/ucenter/get_rank_list", r -> withUser(r, this::rankList));
        server.route("port/ucenter/get_study_center_info", r -> withUser(r, uid -> studyCenterInfo(uid, r.get("type", ""))));
        server.route("port/ucenter/get_lately_study", r -> withUser(r, this::latelyStudy));
        server.route("port/ucenter/get_today_live", r -> withUser(r, this::todayLive));
        server.route("port/ucenter/get_my_course_class", r -> withUser(r, this::courseClass));
        server.route("port/ucenter/get_study_center", r -> withUser(r, uid -> studyCenter(uid, r)));
        server.route("port/ucenter/get_collection_list", r -> withUser(r, uid -> collections(uid, r)));
        server.route("port/ucenter/get_buy_courses", r -> withUser(r, this::buyCourses));
        server.route("port/video/get_my_recent_course", r -> withUser(r, this::recentStudy));
    }

    private Object withUser(StubServer.Request r, PersonalRoutes.UserRoute route) throws Exception {
        return PersonalRoutes.withUser(server, r, route);
    }

    private CourseRoutes courses() {
        return server.part(CourseRoutes.class);
    }

    // ---- watch records ----

    private List<JsonObject> records(int uid) {
        List<JsonObject> mine = server.part(PlayerRoutes.class).records.getOrDefault(String.valueOf(uid), Collections.emptyList());
        synchronized (mine) {
            return new ArrayList<>(mine);
        }
    }

    private static long seconds(JsonObject record) {
        return Math.max(0, number(record, "endtime") - number(record, "studytime"));
    }

    private static long number(JsonObject record, String key) {
        try {
            return record.get(key).getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Seconds the user studied, over every uploaded record. */
    public long studyTime(int uid) {
        long total = 0;
        for (JsonObject record : records(uid)) {
            total += seconds(record);
        }
        return total;
    }

    /** Users who uploaded watch records. */
    private List<Integer> learners() {
        List<Integer> uids = new ArrayList<>();
        for (String uid : server.part(PlayerRoutes.class).records.keySet()) {
            if (server.users.byUidOrToken(uid) != null) {
                uids.add(Integer.parseInt(uid));
            }
        }
        return uids;
    }

    /** 1 for the user who studied longest; users with equal time share a place. */
    public int rank(int uid) {
        long mine = studyTime(uid);
        int rank = 1;
        for (int other : learners()) {
            if (studyTime(other) > mine) {
                rank++;
            }
        }
        return rank;
    }

    /** Ids of the course's sections the user has watched. */
    private Set<String> learned(int uid, JsonObject course) {
        Set<String> sections = new LinkedHashSet<>();
        for (JsonObject s : courses().sections(course)) {
            sections.add(s.get("id").getAsString());
        }
        Set<String> learned = new LinkedHashSet<>();
        for (JsonObject record : records(uid)) {
            String jid = String.valueOf(number(record, "jid"));
            if (sections.contains(jid)) {
                learned.add(jid);
            }
        }
        return learned;
    }

    /** The course's newest watch record, or null. */
    private JsonObject lastRecord(int uid, JsonObject course) {
        JsonObject last = null;
        for (JsonObject record : records(uid)) {
            if (String.valueOf(number(record, "kid")).equals(course.get("id").getAsString())
                    && (last == null || number(record, "endtime") >= number(last, "endtime"))) {
                last = record;
            }
        }
        return last;
    }

    /** {id, chapter_order, order, video_title} of the section last watched, or null. */
    private JsonObject lastSection(int uid, JsonObject course) {
        JsonObject record = lastRecord(uid, course);
        if (record == null) {
            return null;
        }
        int chapter = 0;
        for (JsonElement dir : course.getAsJsonArray("dir")) {
            chapter++;
            for (JsonElement s : dir.getAsJsonObject().getAsJsonArray("jielist")) {
                JsonObject section = s.getAsJsonObject();
                if (section.get("id").getAsString().equals(String.valueOf(number(record, "jid")))) {
                    JsonObject o = new JsonObject();
                    o.add("id", section.get("id"));
                    o.addProperty("chapter_order", String.valueOf(chapter));
                    o.add("order", section.get("order"));
                    o.add("video_title", section.get("video_title"));
                    o.addProperty("last_study_time", String.valueOf(number(record, "endtime")));
                    return o;
                }
            }
        }
        return null;
    }

    private List<JsonObject> bought(int uid) {
        List<JsonObject> list = new ArrayList<>();
        for (String id : courses().boughtCourses(uid)) {
            list.add(courses().course(id));
        }
        return list;
    }

    /** A bought course as the study centre's lists show it. */
    private JsonObject row(int uid, JsonObject course) {
        JsonObject o = new JsonObject();
        o.add("id", course.get("id"));
        o.addProperty("imgurl", "");
        o.add("video_title", course.get("title"));
        o.add("kctype", course.get("kctype"));
        for (String key : new String[]{"broadcast_time", "broadcast_endtime", "live_playback_url"}) {
            if (course.has(key)) {
                o.add(key, course.get(key));
            }
        }
        o.addProperty("learned_count", learned(uid, course).size());
        o.addProperty("total_count", courses().sections(course).size());
        o.addProperty("isExpire", courses().isExpired(uid, course.get("id").getAsString()));
        JsonObject last = lastSection(uid, course);
        if (last != null) {
            o.add("last_opened_section", last);
        }
        return o;
    }

    // ---- routes ----

    private Object userInfo(int uid) {
        JsonObject stored = server.users.byUid(uid);
        JsonObject user = new JsonObject();
        for (String key : new String[]{"uname", "headimg", "email", "phone"}) {
            user.add(key, stored.get(key));
        }
        user.addProperty("uid", String.valueOf(uid));
        user.addProperty("rank", rank(uid));
        user.addProperty("study_time", String.valueOf(studyTime(uid)));
        user.addProperty("day_number", (System.currentTimeMillis() / 1000 - stored.get("ctime").getAsLong()) / 86400 + 1);
        JsonObject data = new JsonObject();
        data.add("user", user);
        return StubServer.ok(data);
    }

    /** The ten who studied longest, then the user: the app shows the last entry as "me". */
    private Object rankList(int uid) {
        List<Integer> uids = learners();
        uids.sort(Comparator.comparingLong((Integer u) -> -studyTime(u)).thenComparingInt(u -> u));
        JsonArray top = new JsonArray();
        for (int u : uids.subList(0, Math.min(10, uids.size()))) {
            top.add(rankEntry(u));
        }
        top.add(rankEntry(uid));
        JsonObject data = new JsonObject();
        data.addProperty("ranking", rank(uid));
        data.add("user_top_ten", top);
        return StubServer.ok(data);
    }

    private JsonObject rankEntry(int uid) {
        JsonObject stored = server.users.byUid(uid);
        JsonObject o = new JsonObject();
        o.addProperty("uid", String.valueOf(uid));
        for (String key : new String[]{"uname", "phone", "headimg"}) {
            o.add(key, stored.get(key));
        }
        o.addProperty("study_time", String.valueOf(studyTime(uid)));
        return o;
    }

    private Object studyCenterInfo(int uid, String type) {
        switch (type) {
            case "test_apply": {
                JsonObject data = new JsonObject();
                data.addProperty("mokao", 0);
                data.addProperty("beikao", 0);
                data.addProperty("user_ctime", server.users.byUid(uid).get("ctime").getAsString());
                return StubServer.ok(data);
            }
            case "study_time":
                return StubServer.ok(new com.google.gson.JsonPrimitive(String.format("%.1f", studyTime(uid) / 3600.0)));
            case "study_evolve": {
                int learned = 0;
                int total = 0;
                for (JsonObject course : bought(uid)) {
                    learned += learned(uid, course).size();
                    total += courses().sections(course).size();
                }
                return StubServer.ok(new com.google.gson.JsonPrimitive(String.valueOf(total == 0 ? 0 : learned * 100 / total)));
            }
            case "test_questions_number":
                return StubServer.ok(server.part(QuestionRoutes.class).studyInfo(String.valueOf(uid)).get("total_study_question_count"));
            case "get_user_course": {
                JsonObject o = StubServer.ok(null);
                o.addProperty("count", bought(uid).size());
                return o;
            }
            default:
                return StubServer.fail("type 错误");
        }
    }

    /** The bought course with the newest watch record. */
    private Object latelyStudy(int uid) {
        JsonObject latest = null;
        long latestTime = -1;
        for (JsonObject course : bought(uid)) {
            JsonObject record = lastRecord(uid, course);
            if (record != null && number(record, "endtime") > latestTime) {
                latest = course;
                latestTime = number(record, "endtime");
            }
        }
        if (latest == null) {
            return StubServer.fail("还没有学习记录");
        }
        JsonObject data = new JsonObject();
        data.add("id", latest.get("id"));
        data.addProperty("imgurl", "");
        data.add("video_title", latest.get("title"));
        int learned = learned(uid, latest).size();
        data.addProperty("jieNum", courses().sections(latest).size());
        data.addProperty("learned_count", learned);
        // 学完的小节数：等于 jieNum 时显示“已学完”
        data.addProperty("total_count", learned);
        data.add("last_opened_section", lastSection(uid, latest));
        return StubServer.ok(data);
    }

    /** The study plan's courses: the ones the user bought. */
    private Object planCourses(int uid) {
        JsonArray data = new JsonArray();
        for (JsonObject course : bought(uid)) {
            JsonObject o = new JsonObject();
            o.add("album_title", course.get("title"));
            o.addProperty("img_url", "");
            data.add(o);
        }
        return StubServer.ok(data);
    }

    /** Bought lives broadcast today or on air now: on_air 0 before, 1 during, 2 after. */
    private Object todayLive(int uid) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        String today = day.format(new Date());
        long now = System.currentTimeMillis() / 1000;
        JsonArray list = new JsonArray();
        for (JsonObject course : bought(uid)) {
            if (!"2".equals(course.get("kctype").getAsString())) {
                continue;
            }
            long start = course.get("broadcast_time").getAsLong();
            long end = course.get("broadcast_endtime").getAsLong();
            int onAir = now < start ? 0 : now < end ? 1 : 2;
            // a live on air now counts as today's even when it began before midnight
            if (!today.equals(day.format(new Date(start * 1000))) && onAir != 1) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.add("id", course.get("id"));
            o.addProperty("imgurl", "");
            o.add("video_title", course.get("title"));
            o.addProperty("section_title", sectionTitle(course.get("id").getAsString(), now));
            o.add("broadcast_time", course.get("broadcast_time"));
            o.addProperty("on_air", onAir);
            o.addProperty("live_room_id", "room" + course.get("id").getAsString());
            o.addProperty("live_student_client_token", "token" + uid);
            o.add("live_playback_url", course.get("live_playback_url"));
            o.add("teacher", new JsonArray());
            list.add(o);
        }
        if (list.size() == 0) {
            return StubServer.fail("今日没有直播");
        }
        JsonObject data = new JsonObject();
        data.addProperty("num", list.size());
        data.add("course", list);
        return StubServer.ok(data);
    }

    /** The title of the live course's section on air, else of its next one, else of its last one. */
    private String sectionTitle(String id, long now) {
        String title = "";
        JsonObject sections = server.data("live").getAsJsonObject("sections");
        for (JsonElement dir : sections.has(id) ? sections.getAsJsonArray(id) : new JsonArray()) {
            for (JsonElement s : dir.getAsJsonObject().getAsJsonArray("jielist")) {
                title = s.getAsJsonObject().get("video_title").getAsString();
                if (s.getAsJsonObject().get("broadcast_endtime").getAsLong() > now) {
                    return title;
                }
            }
        }
        return title;
    }

    /** Bought courses by learning stage: 学习中, 未开始, 已学完 (empty stages left out). */
    private Object courseClass(int uid) {
        Map<String, JsonArray> stages = new LinkedHashMap<>();
        for (String name : new String[]{"学习中", "未开始", "已学完"}) {
            stages.put(name, new JsonArray());
        }
        for (JsonObject course : bought(uid)) {
            JsonObject row = row(uid, course);
            row.add("teachers", new JsonArray());
            int learned = row.get("learned_count").getAsInt();
            stages.get(learned == 0 ? "未开始" : learned < row.get("total_count").getAsInt() ? "学习中" : "已学完").add(row);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> stage : stages.entrySet()) {
            if (stage.getValue().size() > 0) {
                JsonObject o = new JsonObject();
                o.addProperty("name", stage.getKey());
                o.add("list", stage.getValue());
                data.add(o);
            }
        }
        return StubServer.ok(data);
    }

    /** Bought courses filtered, sorted by last study or purchase (newest first) and paged. */
    private Object studyCenter(int uid, StubServer.Request r) {
        String kctype = r.get("kctype", "");
        String cagegory = r.get("cagegory", "");
        String subject = r.get("subject", "");
        String studyrate = r.get("studyrate", "");
        String expire = r.get("expire", "");
        List<JsonObject> rows = new ArrayList<>();
        List<Long> keys = new ArrayList<>();
        for (JsonObject course : bought(uid)) {
            int category = course.get("category").getAsInt();
            JsonObject row = row(uid, course);
            boolean started = row.get("learned_count").getAsInt() > 0;
            boolean expired = row.get("isExpire").getAsBoolean();
            if ((!kctype.isEmpty() && !kctype.equals(course.get("kctype").getAsString()))
                    || ("7".equals(cagegory) && category / 1000 != 3)
                    || (!subject.isEmpty() && !SUBJECTS.getOrDefault(subject, -1).equals(category))
                    || ("1".equals(studyrate) && started) || ("2".equals(studyrate) && !started)
                    || ("1".equals(expire) && !expired) || ("2".equals(expire) && expired)) {
                continue;
            }
            rows.add(row);
            JsonObject last = lastRecord(uid, course);
            keys.add("purchase".equals(r.get("orderby")) ? purchaseTime(uid, course) : last == null ? -1 : number(last, "endtime"));
        }
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            order.add(i);
        }
        order.sort(Comparator.comparingLong((Integer i) -> -keys.get(i)).thenComparingInt(i -> i));
        int page = Math.max(1, r.getInt("page", 1));
        int size = r.getInt("pagesize", 10);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(order.size(), page * size); i++) {
            data.add(rows.get(order.get(i)));
        }
        JsonObject o = StubServer.ok(data);
        o.addProperty("total_count", rows.size());
        return o;
    }

    /** Order number of the newest paid order holding the course (order numbers grow with time). */
    private long purchaseTime(int uid, JsonObject course) {
        long time = -1;
        for (JsonObject order : courses().orders(uid)) {
            for (JsonElement g : order.getAsJsonArray("goods_list")) {
                if (order.get("status").getAsInt() == 1 && g.getAsJsonObject().get("id").getAsString().equals(course.get("id").getAsString())) {
                    time = Math.max(time, order.get("recharge_id").getAsLong());
                }
            }
        }
        return time;
    }

    /** Courses the user favourited (type 1), or whose sections they favourited (type 2), paged. */
    private Object collections(int uid, StubServer.Request r) {
        List<JsonObject> list = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        for (String key : courses().favourites(uid)) {
            String id = key.substring(key.indexOf(':') + 1);
            JsonObject course = key.startsWith("1:") ? courses().course(id) : key.startsWith("2:") ? courses().courseOfSection(id) : null;
            if (course != null && seen.add(course.get("id").getAsString())) {
                JsonObject o = new JsonObject();
                o.add("kid", course.get("id"));
                o.add("video_title", course.get("title"));
                o.addProperty("imgurl", "");
                list.add(o);
            }
        }
        int page = Math.max(1, r.getInt("page", 1));
        int size = r.getInt("pagesize", 10);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            data.add(list.get(i));
        }
        return StubServer.ok(data);
    }

    private Object buyCourses(int uid) {
        JsonArray data = new JsonArray();
        for (JsonObject course : bought(uid)) {
            JsonObject o = row(uid, course);
            o.addProperty("bought_jie_count", o.get("total_count").getAsInt());
            if (!o.has("last_opened_section")) {
                JsonObject none = new JsonObject();
                none.addProperty("id", "0");
                o.add("last_opened_section", none);
            }
            data.add(o);
        }
        return StubServer.ok(data);
    }

    /** Watch records grouped by day, newest first, each with the section's title and the time spent. */
    private Object recentStudy(int uid) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        List<JsonObject> sorted = new ArrayList<>(records(uid));
        sorted.sort(Comparator.comparingLong(rec -> -number(rec, "endtime")));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject record : sorted) {
            JsonObject course = courses().courseOfSection(String.valueOf(number(record, "jid")));
            String title = null;
            if (course != null) {
                for (JsonObject s : courses().sections(course)) {
                    if (s.get("id").getAsString().equals(String.valueOf(number(record, "jid")))) {
                        title = course.get("title").getAsString() + " " + s.get("video_title").getAsString();
                    }
                }
            }
            if (title == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("video_title", title);
            o.addProperty("human_studytime", Math.max(1, seconds(record) / 60) + "分钟");
            days.computeIfAbsent(day.format(new Date(number(record, "endtime") * 1000)), k -> new JsonArray()).add(o);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> e : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", e.getKey());
            o.add("recent_study", e.getValue());
            list.add(o);
        }
        JsonObject data = new JsonObject();
        data.add("recent_study", list);
        return StubServer.ok(data);
    }
}
