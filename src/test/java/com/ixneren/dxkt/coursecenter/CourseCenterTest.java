/*
 * Robolectric tests that drive the course centre tab and the search screen against a StubServer.
 * They cover filtering the catalogue by course type and subject, selecting a category before the
 * tab is attached, searching and opening a result, and an interview course whose live-room entry
 * appears only after an order exists for it. setUp clears the stored user, so every test starts as
 * the uid 0 guest. tearDown finishes every activity nav started and calls
 * CourseCenterFragment.deleteInstance.
 */
package com.ixneren.dxkt.coursecenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.google.gson.JsonObject;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseCenterFragment;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseInterviewCourseDetailActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.home.ui.SearchCenterActivity;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourseCenterTest {
    /**
     * JUnit 4 creates a new test instance for each test method, so each test gets its own
     * Navigator.
     */
    private final Navigator nav = new Navigator();

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        Ui.server();
        SharedPreferenceUtil.getInstance().setUser(null);
    }

    @After
    public void tearDown() {
        nav.finishAll();
        CourseCenterFragment.deleteInstance();
    }

    /** The course centre tab, as MainActivity shows it. */
    private Activity courseCenterTab() {
        // A bare FragmentActivity hosts the singleton fragment so the tab can be checked on its
        // own. commitNow attaches it synchronously, so its views exist when the method returns.
        FragmentActivity host = nav.start(FragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CourseCenterFragment.getSingleTon()).commitNow();
        return host;
    }

    private boolean shows(Activity activity, String text) {
        return Ui.find(activity, "text:" + text) != null;
    }

    private void tap(Activity activity, String idOrText) {
        Ui.click(Ui.find(activity, idOrText));
        nav.settle(300);
    }

    @Test
    public void filterTheCatalogueThenOpenACourse() {
        Activity tab = courseCenterTab();
        CourseCenterFragment.getSingleTon().setUserVisibleHint(true);
        nav.settle(300);
        tap(tab, "rl_guide");
        // Tapping the guide stores isFirstCourseCenterFragment as false; without that write, the
        // default true passed to getBoolean would come back.
        assertFalse("the guide shows on the first visit only", SharedPreferenceUtil.getInstance().getBoolean("isFirstCourseCenterFragment", true));
        assertTrue(Ui.waitFor(tab, () -> shows(tab, "MBA英语二全程班")));

        tap(tab, "text:直播课程");
        // Each filter check waits both for a matching course to appear and for the unfiltered
        // English course to disappear. A list left over from before the tap therefore cannot
        // satisfy it.
        assertTrue(Ui.waitFor(tab, () -> shows(tab, "考前直播串讲") && !shows(tab, "MBA英语二全程班")));
        tap(tab, "text:笔试");
        tap(tab, "text:数学");
        // The written-exam tab and then the maths subject narrow the list twice; only the maths
        // foundation course is expected, and it is free.
        assertTrue(Ui.waitFor(tab, () -> shows(tab, "管综数学基础课") && !shows(tab, "MBA英语二全程班")));
        assertNotNull("free courses show 免费", Ui.find(tab, "text:免费"));

        tap(tab, "text:管综数学基础课");
        CourseVideoCourseDetailActivity detail = (CourseVideoCourseDetailActivity) nav.top();
        // Opening a catalogue entry passes its vid as a string extra and type 1 as an int extra;
        // package screens use type 2 instead.
        assertEquals("102", detail.getIntent().getStringExtra("vid"));
        assertEquals(1, detail.getIntent().getIntExtra("type", 0));
    }

    @Test
    public void jumpingToACategoryBeforeTheTabsLoadStillLoadsItsCourses() {
        // setSelectTabLayout is called before the fragment is attached to any host. Category 6
        // must still load its book set once the tab appears, without the default English course.
        CourseCenterFragment.getSingleTon().setSelectTabLayout("6", null);
        Activity tab = courseCenterTab();
        assertTrue(Ui.waitFor(tab, () -> shows(tab, "MBA联考教材全套")));
        assertNull(Ui.find(tab, "text:MBA英语二全程班"));
    }

    @Test
    public void searchCoursesAndOpenOne() {
        SearchCenterActivity search = nav.start(SearchCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchCenterActivity.class));
        EditText input = (EditText) Ui.find(search, "et_search_center");
        input.setText("不存在的课");
        // Sending IME_ACTION_SEND to the field stands in for the keyboard's send key. A query
        // matching nothing is expected to bring up tv_search.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(Ui.waitFor(search, () -> Ui.find(search, "tv_search") != null));

        input.setText("英语");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The English query is expected to list a package as well as the English course tapped
        // next, whose vid is 101.
        assertTrue(Ui.waitFor(search, () -> shows(search, "英语数学套餐")));
        tap(search, "text:MBA英语二全程班");
        assertEquals("101", nav.top().getIntent().getStringExtra("vid"));
    }

    @Test
    public void interviewCourseOffersTheLiveRoomOnlyOnceBought() {
        StubServer server = Ui.server();
        // The account number combines a fixed prefix with nanoTime modulo 100000000, so runs use
        // different numbers. The value is not zero-padded and can be shorter than eight digits.
        JsonObject user = server.users.register("137" + System.nanoTime() % 100000000, "pw123456");
        User me = new User();
        me.setUid(user.get("uid").getAsInt());
        SharedPreferenceUtil.getInstance().setUser(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseInterviewCourseDetailActivity.class).putExtra("vid", "201");
        CourseInterviewCourseDetailActivity page = nav.start(CourseInterviewCourseDetailActivity.class, intent);
        nav.settle(1000);
        // Before any order exists, the page offers quick_buy and no live-room entry.
        assertNotNull(Ui.find(page, "quick_buy"));
        assertNull(Ui.find(page, "tv_enter_live_broadcast"));
        // A new detail page is started after the order instead of reusing this one, so the check
        // does not depend on an open page refreshing.
        nav.finishAll();

        RetrofitSingleton.getInstance().getsApiService()
                .createOrderData("{\"course\":[201],\"album\":[],\"coupon\":[]}", me.getUidString(), "android", null).blockingFirst();
        CourseInterviewCourseDetailActivity bought = nav.start(CourseInterviewCourseDetailActivity.class, intent);
        assertTrue(Ui.waitFor(bought, () -> Ui.find(bought, "tv_enter_live_broadcast") != null));
        assertNull(Ui.find(bought, "quick_buy"));
        tap(bought, "tv_enter_live_broadcast");
        assertEquals("直播暂未开播!", ShadowToast.getTextOfLatestToast());
    }
}
