/*
 * Opens a course's chapter list as a freshly registered, logged-in user and taps section rows to
 * check how each is offered. A section can come as a free trial that places a 0-price order, as a
 * purchase of that section alone, or as a purchase of the whole course. Each test starts with
 * openCourse, which also sets the courses field. Later checks on orders and bought items therefore
 * read the stub server's course routes for that user. Payments pass through the confirm-order and
 * payment-status screens, and the whole-course order counts as bought only after the test calls
 * paid on it.
 */
package com.ixneren.dxkt.coursecenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.SectionPlayerActivity;
import com.ixneren.dxkt.modules.mycourse.ui.ConfirmOrderActivity;
import com.ixneren.dxkt.modules.mycourse.ui.PaymentStatusActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.server.CourseRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class SectionBuyTest {
    private final Navigator nav = new Navigator();
    /**
     * Set by openCourse; each test calls that first, before any check reads orders or bought
     * items.
     */
    private CourseRoutes courses;

    @After
    public void tearDown() {
        nav.finishAll();
    }

    private void tap(String idOrText) {
        Ui.click(Ui.find(nav.top(), idOrText));
        nav.settle(300);
    }

    /** A finger on a row of the chapter list. */
    private void tapSection(String text) {
        View row = Ui.find(nav.top(), "text:" + text);
        // Climbs from the matched text view to the row that is a direct child of the list.
        // performItemClick needs that row together with its flat position and id, so the click
        // goes through the list's own item-click handling.
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        ExpandableListView list = (ExpandableListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        nav.settle(300);
    }

    /** A new user, logged in, on the detail of course vid; gives the uid. */
    private int openCourse(String vid) {
        Ui.resetDbHelpers();
        StubServer server = Ui.server();
        courses = server.part(CourseRoutes.class);
        // Same account pattern as in RatingTest, with the prefix 136: 136 plus the nanosecond
        // clock modulo 100000000.
        JsonObject user = server.users.register("136" + System.nanoTime() % 100000000, "pw123456");
        int uid = user.get("uid").getAsInt();
        User me = new User();
        me.setUid(uid);
        // A token issued by the stub server for this user is stored along with the uid.
        me.setToken(server.users.newToken(user));
        SharedPreferenceUtil.getInstance().setUser(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoCourseDetailActivity.class)
                .putExtra("vid", vid).putExtra("type", 1);
        Activity detail = nav.start(CourseVideoCourseDetailActivity.class, intent);
        // The first section's row appearing is the sign that the chapter list has loaded.
        assertTrue(Ui.waitFor(detail, () -> Ui.find(detail, "text:1.1 第1节 知识点1-1") != null));
        return uid;
    }

    private void waitForPaymentStatus() {
        // Polls at most 50 times with 100 ms settles, about 5 s of app time, and returns without
        // failing if the payment status screen never comes. Callers check the outcome themselves
        // afterwards.
        for (int i = 0; i < 50 && !(nav.top() instanceof PaymentStatusActivity); i++) {
            nav.settle(100);
        }
    }

    @Test
    public void freeSectionIsBoughtByWatchingThenTheNextOneIsOfferedAlone() {
        int uid = openCourse("103");

        tapSection("1.1 第1节 知识点1-1");
        assertTrue(nav.top() instanceof SectionPlayerActivity);
        assertTrue("watching the free section places its 0-price order",
                Ui.waitFor(nav.top(), () -> courses.isBought(uid, "103101")));
        // Section ids in these checks are the vid followed by the chapter and a two-digit section
        // number: 1.1 of course 103 is 103101, and 1.2 is 103102.
        assertFalse(courses.isBought(uid, "103102"));
        nav.back();

        tapSection("1.2 第2节 知识点1-2");
        // Accepts the purchase prompt that the paid section opens, which leads to the
        // confirm-order screen.
        tap("text:确定");
        assertTrue(nav.top() instanceof ConfirmOrderActivity);
        assertEquals("the section's total", "¥1", ((TextView) Ui.find(nav.top(), "tv_total_price")).getText().toString());
        tap("tv_submit");
        waitForPaymentStatus();
        assertTrue(Ui.waitFor(nav.top(), () -> Ui.find(nav.top(), "text:支付未完成") != null));
        tap("btn_cancel");
        assertTrue("paying again is not paid either", Ui.waitFor(nav.top(), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        // Index 1, because index 0 is the 0-price order placed by watching section 1.1. Status 0
        // is the state this order keeps after the payment is cancelled and fails again.
        JsonObject order = courses.orders(uid).get(1);
        assertEquals("1", order.get("total_fee").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        assertFalse(courses.isBought(uid, "103102"));
    }

    @Test
    public void anyFirstSectionPlaysAsTheFreeTrial() {
        int uid = openCourse("103");

        // Section 2.1 opens a chapter rather than the course, and it still plays as the trial and
        // places a 0-price order.
        tapSection("2.1 第1节 知识点2-1");
        assertTrue(nav.top() instanceof SectionPlayerActivity);
        assertTrue(Ui.waitFor(nav.top(), () -> "0元购买成功".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(courses.isBought(uid, "103201"));
        assertEquals("0", courses.orders(uid).get(0).get("total_fee").getAsString());
        nav.back();

        tapSection("1.3 第3节 知识点1-3");
        // With the trial used on 2.1, section 1.3 is offered for 1 yuan on its own rather than as
        // another free section.
        assertTrue("the next section is not another trial", Ui.find(nav.top(), "text:1元购买本节") != null);
        assertFalse(courses.isBought(uid, "103103"));
    }

    @Test
    public void catalogueRowBuysTheWholeCourse() {
        int uid = openCourse("101");

        // In course 101 the section row leads to an order for the whole course. Its total is the
        // course price of 199, and nothing counts as bought while the order is unpaid.
        tapSection("1.2 第2节 知识点1-2");
        tap("text:确定");
        assertTrue(nav.top() instanceof ConfirmOrderActivity);
        tap("tv_submit");
        waitForPaymentStatus();
        assertTrue(nav.top() instanceof PaymentStatusActivity);
        JsonObject order = courses.orders(uid).get(0);
        assertEquals("the course's price", "199", order.get("total_fee").getAsString());
        assertFalse(courses.isBought(uid, "101"));

        // Marking the order paid by its recharge id makes both the course and its section 101202
        // count as bought.
        courses.paid(order.get("recharge_id").getAsString());
        assertTrue(courses.isBought(uid, "101"));
        assertTrue(courses.isBought(uid, "101202"));
    }
}
