package com.ixneren.dxkt.studycenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.studyplan.ui.MyStudyPlanActivity;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudyCenterTest {
    private final Navigator nav = new Navigator();
    private StubServer server;
    private int uid;

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        server = Ui.server();
        JsonObject registered = server.users.register("137" + (System.nanoTime() % 100000000L), "pwd123");
        uid = registered.get("uid").getAsInt();
        User user = new User();
        user.setUid(uid);
        user.setUname(registered.get("uname").getAsString());
        SharedPreferenceUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    private View find(String idOrText) {
        Activity top = nav.top();
        assertTrue(idOrText, Ui.waitFor(top, () -> Ui.find(top, idOrText) != null));
        return Ui.find(top, idOrText);
    }

    private void click(String idOrText) {
        Ui.click(find(idOrText));
        nav.settle(300);
    }

    @Test
    public void myPlanShowsThePlanCoursesAndTheCompleteDialog() {
        nav.start(MyStudyPlanActivity.class, new Intent());
        click("text:管理类联考逻辑精讲");
        click("btn_know");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
