/*
 * Robolectric tests of the course and package detail screen against a StubServer, each run as a
 * newly registered user with a token. They cover taking a free course through a zero-price order,
 * collecting and uncollecting a priced course, buying one section, a package's course list,
 * content surviving recreation, download choices, consulting by web page or phone, and paying an
 * unpaid order again. Besides the screen, assertions read the server's own records through
 * CourseRoutes, such as isBought, orders and favourites.
 */
package com.ixneren.dxkt.coursecenter;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.IMWebViewActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.PayAgainActivity;
import com.ixneren.dxkt.modules.mycourse.domain.OrderInfoBean;
import com.ixneren.dxkt.modules.mycourse.ui.ConfirmOrderActivity;
import com.ixneren.dxkt.modules.mycourse.ui.CourseDownloadChoiceActivity;
import com.ixneren.dxkt.modules.personal.domain.MyOrderBean;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.server.CourseRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {
    private final Navigator nav = new Navigator();
    private StubServer server;
    /**
     * The CourseRoutes part of the server, used to read back purchases, orders and favourites
     * recorded for uid.
     */
    private CourseRoutes courses;
    private int uid;

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        server = Ui.server();
        courses = server.part(CourseRoutes.class);
        // Registers a different number each run, using a fixed prefix and the low digits of
        // nanoTime.
        JsonObject user = server.users.register("139" + System.nanoTime() % 100000000, "pw123456");
        uid = user.get("uid").getAsInt();
        User me = new User();
        me.setUid(uid);
        // Unlike the course centre tests, the stored user carries a token as well as the uid.
        me.setToken(server.users.newToken(user));
        SharedPreferenceUtil.getInstance().setUser(me);
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    private CourseVideoCourseDetailActivity openCourse(String vid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoCourseDetailActivity.class);
        intent.putExtra("vid", vid);
        // Type 1 opens a single course; package tests pass type 2 with a package vid such as 501.
        intent.putExtra("type", 1);
        return nav.start(CourseVideoCourseDetailActivity.class, intent);
    }

    private void tap(android.app.Activity activity, String idOrText) {
        Ui.click(Ui.find(activity, idOrText));
        nav.settle(300);
    }

    /**
     * The floating menu is opened without animation before fab_collection is tapped, because that
     * button sits in the menu. Calling collect a second time removes the favourite again.
     */
    private void collect(CourseVideoCourseDetailActivity detail) {
        nav.settle(1000);
        ((FloatingActionMenu) Ui.find(detail, "fab_menu")).open(false);
        nav.settle(500);
        tap(detail, "fab_collection");
    }

    /**
     * Reads from nav.top(), the newest started screen, so after a tap that opens a new screen the
     * text comes from that screen rather than from the detail page.
     */
    private String text(String id) {
        return ((TextView) Ui.find(nav.top(), id)).getText().toString();
    }

    @Test
    public void freeCourseIsTakenThroughTheZeroPriceOrder() {
        CourseVideoCourseDetailActivity detail = openCourse("102");
        // The free course shows 免费 as its unit price, and neither it nor its section 102101 is
        // bought yet.
        assertTrue(Ui.waitFor(detail, () -> "免费".equals(text("tv_unit_price"))));
        assertFalse(courses.isBought(uid, "102101"));

        tap(detail, "tv_buy");
        // For a free course, the buy flow offers 免费领取 and then a confirm button, after which
        // tv_buy reads 已购买.
        tap(detail, "text:免费领取");
        tap(detail, "text:确定");
        assertTrue(Ui.waitFor(detail, () -> "已购买".equals(text("tv_buy"))));
        assertTrue(courses.isBought(uid, "102"));
        assertTrue("its sections come with the course", courses.isBought(uid, "102101"));
        // Taking the course marks both the course and its section as bought, and the server stores
        // the order with status "1", unlike the status 0 of the unpaid order below.
        assertEquals("1", courses.orders(uid).get(0).get("status").getAsString());

        nav.settle(1000);
        ((FloatingActionMenu) Ui.find(detail, "fab_menu")).open(false);
        nav.settle(500);
        // Once the course is bought, the download action opens CourseDownloadChoiceActivity; the
        // package test below gets only a toast instead.
        tap(detail, "fab_download");
        assertTrue("the bought sections can be chosen for download", nav.top() instanceof CourseDownloadChoiceActivity);
    }

    @Test
    public void pricedCourseIsNotGivenAwayAndCanBeCollected() {
        CourseVideoCourseDetailActivity detail = openCourse("101");
        assertTrue(Ui.waitFor(detail, () -> "¥199".equals(text("tv_unit_price"))));
        tap(detail, "tv_buy");
        assertEquals(null, Ui.find(detail, "text:免费领取"));

        collect(detail);
        // The favourite for course 101, opened with type 1, appears in the server's list as 1:101,
        // and the second collect empties the list.
        assertTrue(Ui.waitFor(detail, () -> courses.favourites(uid).contains("1:101")));
        collect(detail);
        assertTrue(Ui.waitFor(detail, () -> courses.favourites(uid).isEmpty()));
    }

    @Test
    public void buyingTheSectionFromThePopupShowsItsTotal() {
        CourseVideoCourseDetailActivity detail = openCourse("103");
        assertTrue(Ui.waitFor(detail, () -> Ui.find(detail, "text:1.1 第1节 知识点1-1") != null));
        tap(detail, "tv_buy");
        // 购买本节 buys only section 1.1 of course 103, and text then reads the total from
        // ConfirmOrderActivity, now on top, as ¥1.
        tap(detail, "text:购买本节");
        tap(detail, "text:确定");
        assertTrue(nav.top() instanceof ConfirmOrderActivity);
        assertEquals("¥1", text("tv_total_price"));
    }

    @Test
    public void packageListsItsCoursesAndOpensThem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoCourseDetailActivity.class);
        intent.putExtra("vid", "501");
        intent.putExtra("type", 2);
        CourseVideoCourseDetailActivity album = nav.start(CourseVideoCourseDetailActivity.class, intent);
        assertTrue(Ui.waitFor(album, () -> Ui.find(album, "text:MBA英语二全程班") != null));
        // Package 501 is priced at ¥249 and opens its listed course 101 as a single course with
        // type 1.
        assertEquals("¥249", text("tv_unit_price"));
        tap(album, "text:MBA英语二全程班");
        assertEquals("101", nav.top().getIntent().getStringExtra("vid"));
        assertEquals(1, nav.top().getIntent().getIntExtra("type", 0));
    }

    /** The detail screen of the course, or package, vid after the system recreated it, e.g. on a configuration change. */
    private CourseVideoCourseDetailActivity recreated(String vid, int type, String shown) {
        // setup() drives the activity through creation to a visible, resumed state. recreate()
        // then destroys it and builds a new instance from its saved state, and screen.get()
        // returns that new instance, so it must be read after recreate.
        ActivityController<CourseVideoCourseDetailActivity> screen = Robolectric.buildActivity(CourseVideoCourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseVideoCourseDetailActivity.class).putExtra("vid", vid).putExtra("type", type)).setup();
        // Waiting for the content first means it had loaded once before recreation, so the checks
        // that follow test the rebuilt screen rather than a first load.
        assertTrue(Ui.waitFor(screen.get(), () -> Ui.find(screen.get(), shown) != null));
        screen.recreate();
        return screen.get();
    }

    @Test
    public void evaluationsAndPackageCoursesStillShowAfterTheScreenIsRecreated() {
        CourseVideoCourseDetailActivity detail = recreated("102", 1, "text:评价");
        assertTrue(Ui.waitFor(detail, () -> Ui.find(detail, "text:评价") != null));
        tap(detail, "text:评价");
        // The evaluation tab is still there after recreation, and tapping it loads an evaluation
        // containing 适合零基础.
        assertTrue(Ui.waitFor(detail, () -> Ui.find(detail, "text:适合零基础") != null));

        CourseVideoCourseDetailActivity album = recreated("501", 2, "text:MBA英语二全程班");
        assertTrue(Ui.waitFor(album, () -> Ui.find(album, "text:MBA英语二全程班") != null));
    }

    @Test
    public void packageSeenAfterACourseOffersNoneOfItsChaptersForDownload() {
        CourseVideoCourseDetailActivity course = openCourse("103");
        assertTrue(Ui.waitFor(course, () -> Ui.find(course, "text:1.1 第1节 知识点1-1") != null));
        // Course 103, which has chapters, is viewed before the package is opened. The package must
        // still offer none of them: download shows the no-video toast and no choice screen opens.
        nav.back();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoCourseDetailActivity.class);
        intent.putExtra("vid", "501");
        intent.putExtra("type", 2);
        CourseVideoCourseDetailActivity album = nav.start(CourseVideoCourseDetailActivity.class, intent);
        assertTrue(Ui.waitFor(album, () -> Ui.find(album, "text:MBA英语二全程班") != null));
        ((FloatingActionMenu) Ui.find(album, "fab_menu")).open(false);
        nav.settle(500);
        tap(album, "fab_download");
        assertFalse(nav.top() instanceof CourseDownloadChoiceActivity);
        assertEquals("本课程没有可下载的视频", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void consultOnlineOpensTheWebPageAndByPhoneDials() {
        CourseVideoCourseDetailActivity detail = openCourse("101");
        tap(detail, "ll_consult");
        tap(detail, "text:在线咨询");
        IMWebViewActivity im = (IMWebViewActivity) nav.top();
        assertEquals("http://m.learnapp.example/im", shadowOf((WebView) im.findViewById(com.example.doxue.R.id.webview)).getLastLoadedUrl());

        nav.back();
        // CALL_PHONE is granted before the phone option is used. The test then takes the last
        // intent in nav.outside and expects ACTION_CALL with a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // After going back, nav.top() is the detail page again, so the taps target it rather than
        // the web page.
        tap(nav.top(), "ll_consult");
        tap(nav.top(), "text:电话咨询");
        Intent call = nav.outside.get(nav.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-555-0100", call.getDataString());
    }

    @Test
    public void unpaidOrderStaysUnpaidAndCanBePaidAgain() {
        OrderInfoBean order = RetrofitSingleton.getInstance().getsApiService()
                .createOrderData("{\"course\":[101],\"album\":[],\"coupon\":[]}", String.valueOf(uid), "android", null)
                .blockingFirst();
        // The server totals the order at 199, the same price the detail screen shows for course
        // 101.
        assertEquals("199", order.getData().getTotal_fee());
        String id = order.getData().getRecharge_id();
        // Gson builds the order bean with the new recharge id, money 199 and status 0, and it is
        // passed to PayAgainActivity as the orderbean extra.
        MyOrderBean.DataBean bean = new Gson().fromJson("{\"id\":\"" + id + "\",\"money\":\"199\",\"status\":\"0\","
                + "\"videodata\":[{\"video_title\":\"MBA英语二全程班\",\"picture_url\":\"\"}]}", MyOrderBean.DataBean.class);

        PayAgainActivity pay = nav.start(PayAgainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayAgainActivity.class).putExtra("orderbean", bean));
        assertEquals("199", text("tv_total_price1"));
        tap(pay, "tv_submit");
        // Paying with the method selected at start ends in the 支付失败 toast, and the server keeps
        // the order at status 0 with course 101 unbought.
        assertTrue(Ui.waitFor(pay, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, courses.order(id).get("status").getAsInt());
        assertFalse(courses.isBought(uid, "101"));

        // Choosing rbtn_wechat_Pay ends in a toast rather than a payment, and the course still
        // stays unbought.
        tap(pay, "rbtn_wechat_Pay");
        tap(pay, "tv_submit");
        assertEquals("尚未微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(courses.isBought(uid, "101"));
    }
}
