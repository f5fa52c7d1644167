/*
 * Robolectric tests of the study tab of MainActivity against the stub server. Each test registers
 * a learner through the app's own API client, orders courses and posts a watch record, opens the
 * tab and reads the visible list as one "|"-joined string. It then checks how sort and filter
 * choices change that string and the sort label. Lists load asynchronously, so every check polls
 * through Ui.waitFor instead of reading once.
 */
package com.ixneren.dxkt.studycenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.IxnerenApi;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.modules.studycenter.ui.HomeStudyCenterFragment;
import com.ixneren.dxkt.personal.PersonalTabTest;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.server.CourseRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;
import com.mbachina.version.bean.StudyTimeBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StudyTabTest {
    /**
     * Owns every activity and service the test starts; tearDown ends them all through it.
     */
    private final Navigator nav = new Navigator();
    private StubServer server;
    private IxnerenApi api;

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        freshTabs();
        server = Ui.server();
        // Fetched only after Ui.server() has pointed the app's server setting at the stub, so
        // requests made through this client reach it.
        api = RetrofitSingleton.getInstance().getsApiService();
    }

    /** MainActivity's home and course tabs are singletons: each test starts them afresh. */
    private static void freshTabs() {
        PersonalTabTest.freshTabs();
    }

    @After
    public void tearDown() {
        // MainActivity releases its wake lock on every pause: back to it before ending
        for (int i = 0; i < 5 && nav.size() > 1; i++) {
            nav.back();
        }
        // Pauses, stops and destroys what is left, newest first, and stops the services.
        nav.finishAll();
    }

    private View find(String idOrText) {
        Activity top = nav.top();
        // Polls up to 30 s and fails with the id or text as the message; the view is then looked
        // up again because waitFor returns only a boolean.
        assertTrue(idOrText, Ui.waitFor(top, () -> Ui.find(top, idOrText) != null));
        return Ui.find(top, idOrText);
    }

    private void click(String idOrText) {
        Ui.click(find(idOrText));
        // Gives the click 300 ms of looper time and lets the navigator take in any activity or
        // service it started.
        nav.settle(300);
    }

    /** Titles and stage headers of the study tab's visible course list, top to bottom. */
    private String rows() {
        View tab = null;
        for (android.support.v4.app.Fragment f : ((MainActivity) nav.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeStudyCenterFragment) {
                tab = f.getView();
            }
        }
        // The tab shows one of two lists; the visible "recycleview" is read, else
        // "recycleview_default".
        RecyclerView list = (RecyclerView) tab.findViewById(Ui.visible(tab.findViewById(com.example.doxue.R.id.recycleview))
                ? com.example.doxue.R.id.recycleview : com.example.doxue.R.id.recycleview_default);
        StringBuilder rows = new StringBuilder();
        // Only rows currently laid out as children are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String id : new String[]{"tv_head", "tv_title"}) {
                TextView text = list.getChildAt(i).findViewById(nav.top().getResources().getIdentifier(id, "id", nav.top().getPackageName()));
                if (text != null) {
                    // A row contributes its header, then its title, if each exists: a stage row
                    // plus a course row gives "header|title".
                    rows.append(rows.length() == 0 ? "" : "|").append(text.getText());
                }
            }
        }
        return rows.toString();
    }

    /** A user who bought the free video course 102 and the free live 201, and watched one section of 102. */
    private void learner() {
        // "136" plus up to eight digits of nanoTime yields a new phone number on each run, so
        // registration does not collide with an earlier user.
        JsonObject registered = server.users.register("136" + (System.nanoTime() % 100000000L), "pwd123");
        User user = new User();
        user.setUid(registered.get("uid").getAsInt());
        user.setUname(registered.get("uname").getAsString());
        // Storing the user makes the app treat this uid as logged in.
        SharedPreferenceUtil.getInstance().setUser(user);
        SharedPreferenceUtil.getInstance().putString("professional", "工商管理硕士(MBA)");
        String uid = user.getUidString();
        // Each order is awaited with blockingFirst, so both purchases exist before the tab is
        // opened.
        api.createOrderData("{\"course\":[\"102\"]}", uid, "android", null).blockingFirst();
        api.createOrderData("{\"course\":[\"201\"]}", uid, "android", null).blockingFirst();
        StudyTimeBean record = new StudyTimeBean();
        record.setKid(102);
        record.setJid(102101);
        long now = System.currentTimeMillis() / 1000;
        // The record spans the last 600 s (start now-600, end now) on section 102101 of course
        // 102, giving 102 a most recent study time.
        record.setStudytime(String.valueOf(now - 600));
        record.setEndtime(String.valueOf(now));
        String json = new Gson().toJson(Collections.singletonList(record));
        // The record list is sent as Gson JSON, UTF-8 encoded, then Base64.
        api.commitWatchRecords(uid, "android", Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8))).blockingFirst();
    }

    private String sortLabel() {
        return ((TextView) find("tv_course_sort")).getText().toString();
    }

    @Test
    public void boughtCoursesByStageThenFilteredToLive() {
        learner();
        Ui.pastOnboarding();
        nav.start(MainActivity.class, new Intent());
        click("radioBt_studycenter");
        // The default view groups bought courses under stage headers: 102 under one header, the
        // live 201 under another.
        assertTrue(Ui.waitFor(nav.top(), () -> rows().equals("学习中|管综数学基础课|未开始|考前直播串讲")));

        click("rl_course_filter");
        click("text:直播课程");
        click("btn_sure");
        // Confirming a filter is expected to change the sort label as well as the rows.
        assertEquals("最近购买", sortLabel());
        assertTrue(Ui.waitFor(nav.top(), () -> rows().equals("考前直播串讲")));
    }

    /** The learner's study tab, sorted by the latest purchase. */
    private void studyTabByLatestPurchase() {
        learner();
        Ui.pastOnboarding();
        nav.start(MainActivity.class, new Intent());
        click("radioBt_studycenter");
        click("rl_course_sort");
        click("text:按最近购买");
        // Sorted by purchase the later order (201) comes first and no stage headers appear.
        assertTrue(Ui.waitFor(nav.top(), () -> rows().equals("考前直播串讲|管综数学基础课")));
    }

    @Test
    public void theListOrderFollowsTheSortLabel() {
        studyTabByLatestPurchase();
        click("rl_course_filter");
        // Confirming the filter without a choice switches the label to the other sort, and the
        // watched course 102 moves to the top.
        click("btn_sure");
        assertEquals("最近学习", sortLabel());
        assertTrue(Ui.waitFor(nav.top(), () -> rows().equals("管综数学基础课|考前直播串讲")));
        click("rl_course_sort");
        click("text:按最近购买");
        assertEquals("最近购买", sortLabel());
        assertTrue(Ui.waitFor(nav.top(), () -> rows().equals("考前直播串讲|管综数学基础课")));
    }

    /** The learner orders the course and the payment service confirms it. */
    private void buy(String courseId) {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        // Orders through the API, then has the stub's course routes mark the returned recharge id
        // as paid.
        server.part(CourseRoutes.class).paid(api.createOrderData("{\"course\":[\"" + courseId + "\"]}", uid, "android", null).blockingFirst().getData().getRecharge_id());
    }

    @Test
    public void backToStagesShowsACourseBoughtMeanwhile() {
        studyTabByLatestPurchase();
        // Bought while the tab is already showing, so the stage view must reload to list course
        // 101.
        buy("101");
        click("rl_course_sort");
        click("text:按学习阶段");
        assertTrue(Ui.waitFor(nav.top(), () -> rows().contains("MBA英语二全程班")));
    }

    @Test
    public void aBoughtBookIsListedWithItsTitle() {
        learner();
        // Bought before MainActivity starts, so the first load of the tab already includes item
        // 301.
        buy("301");
        Ui.pastOnboarding();
        nav.start(MainActivity.class, new Intent());
        click("radioBt_studycenter");
        click("rl_course_sort");
        click("text:按最近购买");
        assertTrue(Ui.waitFor(nav.top(), () -> rows().contains("MBA联考教材全套")));
    }
}
