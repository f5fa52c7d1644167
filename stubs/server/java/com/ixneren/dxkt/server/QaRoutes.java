// Part of the server stand-in: lesson questions, answers, replies and follow-ups (one tree of posts), likes and urges,
// stored in memory per user; favourite questions are the coursecenter part's favourites of type 3.
package com.ixneren.dxkt.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class QaRoutes implements StubServer.Routes {

    /** A question (parent 0), an answer, a reply or follow-up, or a follow-up's answer. */
    public static class Post {
        int id;
        int parent;
        String sectionId;
        String uid;
        String title;
        String description;
        long ctime;
        boolean urged;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    private StubServer server;
    private final List<Post> posts = new ArrayList<>();

    @Override
    public void register(StubServer server) {
        this.server = server;
        server.route("port/qa/put_course_qa", r -> {
            JsonObject user = server.users.byUidOrToken(r.get("uid"));
            if (user == null) {
                return StubServer.fail("请先登录");
            }
            Post parent = r.get("parent_id") == null ? null : post(r.get("parent_id"));
            if (r.get("parent_id") != null && parent == null) {
                return StubServer.fail("问题不存在");
            }
            if (r.get("qst_title", "").trim().isEmpty() && r.get("qst_description", "").trim().isEmpty()) {
                return StubServer.fail("内容不能为空");
            }
            Post post = add(user, parent, r.get("section_id"), r.get("qst_title", ""), r.get("qst_description", ""));
            JsonObject o = StubServer.ok(new JsonPrimitive(post.id));
            o.addProperty("msg", "提交成功");
            return o;
        });
        server.route("port/qa/get_course_qa", r -> {
            String uid = r.get("uid", "0");
            int page = r.getInt("page", 1);
            int count = r.getInt("count", 10);
            JsonArray data = new JsonArray();
            if (r.get("qst_id") != null) {
                Post post = post(r.get("qst_id"));
                if (post != null) {
                    JsonObject o = courseQa(post, uid);
                    JsonArray comments = new JsonArray();
                    for (Post child : page(children(post), page, count)) {
                        JsonObject c = courseQa(child, uid);
                        List<Post> replies = children(child);
                        if (!replies.isEmpty()) {
                            JsonObject newest = new JsonObject();
                            newest.addProperty("user_name", name(replies.get(0).uid));
                            newest.addProperty("qst_description", text(replies.get(0)));
                            c.add("qst_comments", newest);
                        }
                        comments.add(c);
                    }
                    o.add("qst_comments", comments);
                    data.add(o);
                }
            } else {
                List<Post> questions = new ArrayList<>();
                for (Post post : snapshot()) {
                    if (post.parent == 0 && post.sectionId != null && post.sectionId.equals(r.get("section_id"))) {
                        questions.add(0, post);
                    }
                }
                for (Post post : page(questions, page, count)) {
                    data.add(withAnswers(post, uid));
                }
            }
            return StubServer.ok(data);
        });
        server.route("port/qa/set_help", r -> {
            Post post = post(r.get("qst_id"));
            if (post == null || server.users.byUidOrToken(r.get("uid")) == null) {
                return StubServer.fail("点赞失败");
            }
            if ("1".equals(r.get("type"))) {
                post.likes.add(r.get("uid"));
            } else {
                post.likes.remove(r.get("uid"));
            }
            return StubServer.ok(null);
        });
        server.route("port/qa/get_qa_favorite", r -> {
            JsonObject user = server.users.byUidOrToken(r.get("uid"));
            List<Post> favorite = new ArrayList<>();
            for (String key : user == null ? new ArrayList<String>() : server.part(CourseRoutes.class).favourites(user.get("uid").getAsInt())) {
                Post post = key.startsWith("3:") ? post(key.substring(2)) : null;
                if (post != null) {
                    favorite.add(post);
                }
            }
            favorite.sort((a, b) -> b.id - a.id);
            JsonArray data = new JsonArray();
            for (Post post : page(favorite, r.getInt("page", 1), r.getInt("count", 10))) {
                data.add(withAnswers(post, r.get("uid")));
            }
            return StubServer.ok(data);
        });
        server.route("port/qa/my_question_list", r -> {
            List<Post> mine = new ArrayList<>();
            for (Post post : snapshot()) {
                if (post.parent == 0 && post.uid.equals(r.get("uid"))) {
                    mine.add(0, post);
                }
            }
            JsonArray list = new JsonArray();
            for (Post post : page(mine, r.getInt("page", 1), r.getInt("count", 10))) {
                List<Post> answers = children(post);
                JsonObject o = new JsonObject();
                o.addProperty("id", String.valueOf(post.id));
                o.addProperty("ctime", String.valueOf(post.ctime));
                o.addProperty("title", text(post));
                o.addProperty("content", post.description);
                o.addProperty("section_id", post.sectionId == null ? "0" : post.sectionId);
                o.addProperty("video_id", courseId(post.sectionId));
                o.addProperty("tag_type_name", sectionTitle(post.sectionId));
                o.addProperty("status", answers.isEmpty() ? "1" : "3");
                o.addProperty("answer_count", String.valueOf(answers.size()));
                o.addProperty("is_asked", post.urged ? 1 : 0);
                if (!answers.isEmpty()) {
                    JsonObject info = new JsonObject();
                    info.addProperty("answer_ctime", String.valueOf(answers.get(answers.size() - 1).ctime));
                    o.add("answer_info", info);
                }
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("question_list", list);
            return StubServer.ok(data);
        });
        server.route("port/qa/question_detail", r -> {
            Post question = post(r.get("id"));
            if (question == null) {
                return StubServer.fail("问题不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("owd_id", String.valueOf(question.id));
            d.addProperty("owd_ctime", String.valueOf(question.ctime));
            d.addProperty("owd_title", text(question));
            d.addProperty("owd_content", question.title.isEmpty() ? "" : question.description);
            d.addProperty("owd_tiwen_name", name(question.uid));
            d.addProperty("owd_tiwen_image", head(question.uid));
            d.addProperty("owd_tag_type", "1");
            d.addProperty("owd_tag_type_name", sectionTitle(question.sectionId));
            d.addProperty("owd_is_asked", question.urged ? "1" : "0");
            JsonArray answers = new JsonArray();
            for (Post answer : page(children(question), r.getInt("page", 1), r.getInt("count", 10))) {
                JsonObject a = new JsonObject();
                a.addProperty("owd_answer_id", String.valueOf(answer.id));
                a.addProperty("owd_answer_name", name(answer.uid));
                a.addProperty("owd_answer_image", head(answer.uid));
                a.addProperty("owd_answer_ctime", String.valueOf(answer.ctime));
                a.addProperty("owd_answer_desc", text(answer));
                a.addProperty("owd_answer_zan_count", answer.likes.size());
                a.addProperty("owd_answer_zan_state", answer.likes.contains(r.get("uid")) ? 1 : 0);
                List<Post> followUps = children(answer);
                a.addProperty("owd_zhuiwen_count", followUps.size());
                JsonArray zhuiwens = new JsonArray();
                for (Post followUp : followUps) {
                    JsonObject z = new JsonObject();
                    z.addProperty("owd_z_id", String.valueOf(followUp.id));
                    z.addProperty("owd_z_parent_id", String.valueOf(answer.id));
                    z.addProperty("owd_z_ctime", String.valueOf(followUp.ctime));
                    z.addProperty("owd_z_question_desc", text(followUp));
                    z.addProperty("owd_z_status", "1");
                    JsonArray zAnswers = new JsonArray();
                    for (Post zAnswer : children(followUp)) {
                        JsonObject za = new JsonObject();
                        za.addProperty("owd_z_answer_ctime", String.valueOf(zAnswer.ctime));
                        za.addProperty("owd_z_answer_desc", text(zAnswer));
                        zAnswers.add(za);
                    }
                    z.add("owd_z_answer", zAnswers);
                    zhuiwens.add(z);
                }
                a.add("owd_zhuiwens", zhuiwens);
                answers.add(a);
            }
            d.add("owd_answer_infos", answers);
            JsonObject data = new JsonObject();
            data.add("qst_one_detail", d);
            return StubServer.ok(data);
        });
        server.route("port/qa/get_user_identity", r -> {
            Post question = post(r.get("id"));
            boolean takesPart = question != null && question.uid.equals(r.get("uid"));
            for (Post answer : question == null ? new ArrayList<Post>() : children(question)) {
                takesPart |= answer.uid.equals(r.get("uid"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("visitor", takesPart ? 0 : 1);
            return StubServer.ok(data);
        });
        server.route("port/qa/put_urge", r -> {
            Post question = post(r.get("id"));
            if (question == null || !question.uid.equals(r.get("uid"))) {
                return StubServer.fail("只能催促自己的提问");
            }
            question.urged = true;
            return StubServer.ok(null);
        });
        server.route("port/qa/put_zan", r -> {
            Post answer = post(r.get("answer_id"));
            if (answer == null || server.users.byUidOrToken(r.get("uid")) == null) {
                return info(StubServer.fail("点赞失败"), "点赞失败");
            }
            if (answer.likes.remove(r.get("uid"))) {
                return info(StubServer.ok(null), "已取消点赞");
            }
            answer.likes.add(r.get("uid"));
            return info(StubServer.ok(null), "点赞成功");
        });
        server.route("port/qa/put_qa", r -> {
            JsonObject user = server.users.byUidOrToken(r.get("uid"));
            if (user == null) {
                return info(StubServer.fail("请先登录"), "请先登录");
            }
            Post parent = post(r.get("parent_id"));
            if (parent == null) {
                return info(StubServer.fail("问题不存在"), "问题不存在");
            }
            if (r.get("content", "").trim().isEmpty()) {
                return info(StubServer.fail("内容不能为空"), "内容不能为空");
            }
            add(user, parent, null, "", r.get("content"));
            return info(StubServer.ok(null), "提交成功");
        });
    }

    private synchronized Post add(JsonObject user, Post parent, String sectionId, String title, String description) {
        Post post = new Post();
        post.id = posts.size() + 1;
        post.parent = parent == null ? 0 : parent.id;
        post.sectionId = parent == null ? sectionId : parent.sectionId;
        post.uid = user.get("uid").getAsString();
        post.title = title;
        post.description = description;
        post.ctime = System.currentTimeMillis() / 1000;
        posts.add(post);
        return post;
    }

    private synchronized List<Post> snapshot() {
        return new ArrayList<>(posts);
    }

    public Post post(String id) {
        for (Post post : snapshot()) {
            if (String.valueOf(post.id).equals(id)) {
                return post;
            }
        }
        return null;
    }

    /** The posts under a post, newest first. */
    private List<Post> children(Post parent) {
        List<Post> children = new ArrayList<>();
        for (Post post : snapshot()) {
            if (post.parent == parent.id) {
                children.add(0, post);
            }
        }
        return children;
    }

    private static List<Post> page(List<Post> all, int page, int count) {
        int from = Math.min(all.size(), Math.max(0, (page - 1) * count));
        return all.subList(from, Math.min(all.size(), from + count));
    }

    private JsonObject courseQa(Post post, String uid) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(post.id));
        o.addProperty("oid", post.sectionId);
        o.addProperty("uid", post.uid);
        o.addProperty("user_name", name(post.uid));
        o.addProperty("user_headimg", head(post.uid));
        o.addProperty("qst_title", post.title);
        o.addProperty("qst_description", post.description);
        o.addProperty("qst_source", "来自：" + sectionTitle(post.sectionId));
        o.addProperty("ctime", String.valueOf(post.ctime));
        o.addProperty("qst_comment_count", String.valueOf(children(post).size()));
        o.addProperty("qst_help_count", String.valueOf(post.likes.size()));
        o.addProperty("is_help", post.likes.contains(uid) ? 1 : 0);
        return o;
    }

    /** A question as a list row: its answers, newest first, as qst_comments. */
    private JsonObject withAnswers(Post post, String uid) {
        JsonObject o = courseQa(post, uid);
        JsonArray answers = new JsonArray();
        for (Post answer : children(post)) {
            answers.add(courseQa(answer, uid));
        }
        o.add("qst_comments", answers);
        return o;
    }

    private static JsonObject info(JsonObject o, String info) {
        o.addProperty("info", info);
        return o;
    }

    private static String text(Post post) {
        return post.title.isEmpty() ? post.description : post.title;
    }

    private String name(String uid) {
        JsonObject user = server.users.byUidOrToken(uid);
        return user == null ? "" : user.get("uname").getAsString();
    }

    private String head(String uid) {
        JsonObject user = server.users.byUidOrToken(uid);
        return user == null ? "" : user.get("headimg").getAsString();
    }

    private JsonObject section(String sectionId) {
        JsonObject course = sectionId == null ? null : server.part(CourseRoutes.class).courseOfSection(sectionId);
        for (JsonObject section : course == null ? new ArrayList<JsonObject>() : server.part(CourseRoutes.class).sections(course)) {
            if (section.get("id").getAsString().equals(sectionId)) {
                return section;
            }
        }
        return null;
    }

    private String sectionTitle(String sectionId) {
        JsonObject section = section(sectionId);
        return section == null ? "" : section.get("video_title").getAsString();
    }

    private String courseId(String sectionId) {
        JsonObject course = sectionId == null ? null : server.part(CourseRoutes.class).courseOfSection(sectionId);
        return course == null ? "0" : course.get("id").getAsString();
    }
}
