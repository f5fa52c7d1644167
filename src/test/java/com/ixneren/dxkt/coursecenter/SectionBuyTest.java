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
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        ExpandableListView list = (ExpandableListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        nav.settle(300);
    }

    @Test
    public void freeSectionIsBoughtByWatchingThenTheNextOneIsOfferedAlone() {
        Ui.resetDbHelpers();
        StubServer server = Ui.server();
        CourseRoutes courses = server.part(CourseRoutes.class);
        JsonObject user = server.users.register("136" + System.nanoTime() % 100000000, "pw123456");
        int uid = user.get("uid").getAsInt();
        User me = new User();
        me.setUid(uid);
        me.setToken(server.users.newToken(user));
        SharedPreferenceUtil.getInstance().setUser(me);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseVideoCourseDetailActivity.class)
                .putExtra("vid", "103").putExtra("type", 1);
        Activity detail = nav.start(CourseVideoCourseDetailActivity.class, intent);
        assertTrue(Ui.waitFor(detail, () -> Ui.find(detail, "text:1.1 第1节 知识点1-1") != null));

        tapSection("1.1 第1节 知识点1-1");
        assertTrue(nav.top() instanceof SectionPlayerActivity);
        assertTrue("watching the free section places its 0-price order",
                Ui.waitFor(nav.top(), () -> courses.isBought(uid, "103101")));
        assertFalse(courses.isBought(uid, "103102"));
        nav.back();

        tapSection("1.2 第2节 知识点1-2");
        tap("text:确定");
        assertTrue(nav.top() instanceof ConfirmOrderActivity);
        assertEquals("the section's total", "¥1", ((TextView) Ui.find(nav.top(), "tv_total_price")).getText().toString());
        tap("tv_submit");
        for (int i = 0; i < 50 && !(nav.top() instanceof PaymentStatusActivity); i++) {
            nav.settle(100);
        }
        assertTrue(Ui.waitFor(nav.top(), () -> Ui.find(nav.top(), "text:支付未完成") != null));
        tap("btn_cancel");
        assertTrue("paying again is not paid either", Ui.waitFor(nav.top(), () -> "支付失败".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject order = courses.orders(uid).get(1);
        assertEquals("1", order.get("total_fee").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        assertFalse(courses.isBought(uid, "103102"));
    }
}
