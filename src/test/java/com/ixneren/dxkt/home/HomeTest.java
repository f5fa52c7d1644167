package com.ixneren.dxkt.home;

import android.content.Intent;
import android.widget.EditText;

import com.ixneren.dxkt.modules.personal.ui.AppFeedBackActivity;
import com.ixneren.dxkt.server.HomeRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private StubServer server;
    private Navigator nav;

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        server = Ui.server();
        nav = new Navigator();
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    @Test
    public void feedbackIsStored() {
        nav.start(AppFeedBackActivity.class, new Intent());
        HomeRoutes home = server.part(HomeRoutes.class);
        int before = home.feedbacks.size();
        Ui.click(Ui.find(nav.top(), "btn_submit"));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        nav.settle(100);
        ((EditText) Ui.find(nav.top(), "et_feedback")).setText("视频偶尔卡顿");
        Ui.click(Ui.find(nav.top(), "btn_submit"));
        assertTrue(Ui.waitFor(nav.top(), () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())));
        nav.settle(300);
        assertEquals("视频偶尔卡顿", home.feedbacks.get(before).get("content").getAsString());
        assertEquals(0, nav.size());
    }
}
