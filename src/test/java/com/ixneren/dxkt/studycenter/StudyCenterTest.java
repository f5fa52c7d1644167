/*
 * Robolectric tests of study-center screens: the study plan, learning rank and its summary page,
 * learning progress, and the course and question tabs of My Collections. Data is set up through
 * the app's API service against the StubServer: a user is registered and stored on the device,
 * orders and favourites are created, and watch records are uploaded as Base64 of a JSON list.
 * Screens are then started and checked by waiting for views by id or text, or by reading a
 * TextView found by resource name. Time values are worked in seconds, so 5400 s of watching must
 * show as 1.5 hours and 600 s as 10 minutes.
 */
package com.ixneren.dxkt.studycenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.IxnerenApi;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.mycourse.ui.MyLearnRankActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.personal.ui.KuXuanDemoActivity;
import com.ixneren.dxkt.modules.personal.ui.LearningProcessActivity;
import com.ixneren.dxkt.modules.personal.ui.MyCollectionActivity;
import com.ixneren.dxkt.modules.studyplan.ui.StudyPlanActivity;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;
import com.mbachina.version.bean.StudyTimeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyCenterTest {
    private final Navigator nav = new Navigator();
    private StubServer server;
    private IxnerenApi api;

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        server = Ui.server();
        // The API service is fetched once per test after the server is in place and is shared by
        // every helper.
        api = RetrofitSingleton.getInstance().getsApiService();
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    /** A registered user, logged in on the device. */
    private String login() {
        // The modulo binds before the concatenation, so the phone is "137" followed by nanoTime's
        // remainder by 100000000.
        JsonObject registered = server.users.register("137" + (System.nanoTime() % 100000000L), "pwd123");
        User user = new User();
        user.setUid(registered.get("uid").getAsInt());
        user.setUname(registered.get("uname").getAsString());
        SharedPreferenceUtil.getInstance().setUser(user);
        return user.getUidString();
    }

    /** Watching section jid of course kid for the given seconds, uploaded as the app does. */
    private void watched(String uid, int kid, int jid, long seconds) {
        StudyTimeBean record = new StudyTimeBean();
        record.setKid(kid);
        record.setJid(jid);
        // Times are epoch seconds: the record starts the given seconds before now and ends now, so
        // 5400 gives a 5400 s span.
        long now = System.currentTimeMillis() / 1000;
        record.setStudytime(String.valueOf(now - seconds));
        record.setEndtime(String.valueOf(now));
        String json = new Gson().toJson(Collections.singletonList(record));
        // The records are sent as a one-element JSON list, UTF-8 encoded and then Base64 encoded,
        // for this uid.
        api.commitWatchRecords(uid, "android", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))).blockingFirst();
    }

    private View find(String idOrText) {
        Activity top = nav.top();
        assertTrue(idOrText, Ui.waitFor(top, () -> Ui.find(top, idOrText) != null));
        return Ui.find(top, idOrText);
    }

    private String text(String id) {
        Activity top = nav.top();
        // Looks up the id by name in the activity's package and reads it at once without waiting,
        // so callers wrap it in Ui.waitFor when the value arrives later.
        return ((TextView) top.findViewById(top.getResources().getIdentifier(id, "id", top.getPackageName()))).getText().toString();
    }

    private void click(String idOrText) {
        Ui.click(find(idOrText));
        nav.settle(300);
    }

    @Test
    public void planListsCoursesAndMyPlanShowsThePlanCourses() {
        // The user must own course 102 before the plan screen opens.
        api.createOrderData("{\"course\":[\"102\"]}", login(), "android", null).blockingFirst();
        nav.start(StudyPlanActivity.class, new Intent());
        click("tv_my_plan");
        click("text:管综数学基础课");
        click("btn_know");
        // Tapping the acknowledge button must dismiss the latest dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rankAndStudyTimeComeFromTheUploadedWatchRecords() {
        // A second user watches 3600 s, less than the 5400 s below, so the logged-in user is
        // expected to rank first.
        String other = login();
        watched(other, 102, 102101, 3600);
        String uid = login();
        api.createOrderData("{\"course\":[\"102\"]}", uid, "android", null).blockingFirst();
        watched(uid, 102, 102101, 5400);

        nav.start(MyLearnRankActivity.class, new Intent());
        assertTrue(Ui.waitFor(nav.top(), () -> "排名:1".equals(text("tv_rank"))));
        // 5400 s divided by 3600 is 1.5 hours.
        assertEquals("学习时长:1.5h", text("tv_studytime"));
        click("activity_my_learn_rank_header");
        assertTrue(nav.top() instanceof KuXuanDemoActivity);
        assertTrue(Ui.waitFor(nav.top(), () -> "1.5".equals(text("tv_study_hours"))));
        assertTrue(Ui.waitFor(nav.top(), () -> "1".equals(text("tv_course_buied"))));
        // The course-bought count of 1 comes from the order for course 102 above, and the progress
        // must show as 25%.
        assertEquals("25%", text("tv_study_evolve"));
    }

    @Test
    public void learningProcessListsTheWatchedSection() {
        String uid = login();
        watched(uid, 102, 102202, 600);
        nav.start(LearningProcessActivity.class, new Intent());
        find("text:管综数学基础课 第2节 知识点2-2");
        // 600 s of watching is shown as 10 minutes.
        find("text:10分钟");
    }

    @Test
    public void aFavouritedCourseIsInMyCollections() {
        String uid = login();
        // Course 102 is favourited with type "1" through the API before My Collections opens.
        api.favoriteCourseData(uid, "102", "102", "1", "dxkt").blockingFirst();
        nav.start(MyCollectionActivity.class, new Intent());
        click("text:管综数学基础课");
        assertTrue(nav.top() instanceof CourseVideoCourseDetailActivity);
        // Tapping the favourite must open the course detail screen for course 102.
        assertEquals("102", nav.top().getIntent().getStringExtra("vid"));
    }

    @Test
    public void aFavouriteQuestionIsInTheQaTabOfMyCollections() {
        String uid = login();
        String id = api.putCourseQA(uid, "102101", null, "数学第一节怎么复习", "").blockingFirst().get("data").getAsString();
        // A question is posted for section 102101, and its returned id is favourited with type
        // "3".
        api.favoriteCourseData(uid, id, id, "3", "dxkt").blockingFirst();
        nav.start(MyCollectionActivity.class, new Intent());
        click("text:问答");
        // The question must show under the question-and-answer tab.
        find("text:数学第一节怎么复习");
    }
}
