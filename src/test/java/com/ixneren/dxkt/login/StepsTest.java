/*
 * Checks the major and exam-target pickers: after login a user picks a major and lands on the
 * WeChat follow page. From the home page or profile the target picker returns its choice as an
 * activity result. Tests click views by id on the top activity, then check the Navigator's stack,
 * the activity's result code and extra, and the stored preferences.
 */
package com.ixneren.dxkt.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.modules.home.ui.ChooseYourTargetActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.personal.ui.FollowWeChatActivity;
import com.ixneren.dxkt.modules.steps.ui.SelectProjectActivity;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StepsTest {
    private StubServer server;
    private Navigator nav;

    @Before
    public void setUp() {
        server = Ui.server();
        nav = new Navigator();
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    @Test
    public void pickAMajorAfterLogin() {
        JsonObject account = server.users.register("13900000011", "secret1");
        User user = new User();
        user.setUid(account.get("uid").getAsInt());
        // A saved user with a uid is what lets the picker send the major to the server.
        SharedPreferenceUtil.getInstance().setUser(user);
        nav.start(SelectProjectActivity.class, new Intent());
        click("tv_mpacc");
        click("btn_sure");
        long deadline = System.currentTimeMillis() + 10_000;
        // Unlike the login tests this loop does not fail at the deadline; the assertion after it
        // reports the timeout.
        while (!(nav.top() instanceof FollowWeChatActivity) && System.currentTimeMillis() < deadline) {
            nav.settle(100);
        }
        assertTrue(nav.top() instanceof FollowWeChatActivity);
        assertEquals(1, nav.size());
        // The server's record and the local "professional" preference both hold the full major
        // name, not the short button label.
        assertEquals("会计硕士(MPAcc)", account.get("professional").getAsString());
        assertEquals("会计硕士(MPAcc)", SharedPreferenceUtil.getInstance().getString("professional", ""));
    }

    @Test
    public void chooseAnExamTargetFromTheHomePage() {
        // from_to tells the picker which caller it returns to; from the home page the result code
        // is 100.
        Intent intent = new Intent().putExtra("choose", "MBA").putExtra("from_to", "from_homepagefragment");
        Activity activity = nav.start(ChooseYourTargetActivity.class, intent);
        click("ll_mem");
        click("btn_enter");
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // The result carries the full name of the newly picked target, also stored as "choose" in
        // "DOUXUE".
        assertEquals(100, shadow.getResultCode());
        assertEquals("工程管理硕士(MEM)", shadow.getResultIntent().getStringExtra("choose"));
        assertEquals("工程管理硕士(MEM)",
                activity.getSharedPreferences("DOUXUE", Context.MODE_PRIVATE).getString("choose", ""));
    }

    @Test
    public void enterReportsThePreselectedTarget() {
        // Nothing is clicked before enter, so the short "MPAcc" passed in is what gets reported.
        Intent intent = new Intent().putExtra("choose", "MPAcc").putExtra("from_to", "from_personinfoactivity");
        Activity activity = nav.start(ChooseYourTargetActivity.class, intent);
        click("btn_enter");
        ShadowActivity shadow = shadowOf(activity);
        // From the profile the code is 101, and the preset short name comes back as its full name.
        assertEquals(101, shadow.getResultCode());
        assertEquals("会计硕士(MPAcc)", shadow.getResultIntent().getStringExtra("choose"));
    }

    private void click(String id) {
        Ui.click(Ui.find(nav.top(), id));
        nav.settle(300);
    }
}
