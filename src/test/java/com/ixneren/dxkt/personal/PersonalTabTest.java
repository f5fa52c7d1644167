/*
 * Robolectric tests of MainActivity's personal tab on a 360×640 dp xhdpi screen. One test checks
 * that a guest is sent to LoginActivity and that a stored user's name then shows; the other checks
 * that using a coupon returns to MainActivity on pager page 1. Each test first clears the database
 * helpers and the cached home and course fragments, then gets the StubServer that registers users.
 * Views are looked up on the top activity by id or by a "text:" key, and each click lets the
 * Navigator settle before the next step.
 */
package com.ixneren.dxkt.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseCenterFragment;
import com.ixneren.dxkt.modules.home.ui.HomeFragment;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.personal.ui.MyCouponActivity;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalTabTest {
    private final Navigator nav = new Navigator();
    private StubServer server;

    @Before
    public void setUp() {
        // Static state from an earlier test is cleared before the server is fetched: database
        // helpers first, then the two cached tab fragments.
        Ui.resetDbHelpers();
        freshTabs();
        server = Ui.server();
    }

    /** MainActivity's home and course tabs are singletons: each test starts them afresh. */
    public static void freshTabs() {
        try {
            // Each declared field whose type is the tab class itself is set with a null receiver,
            // which acts on a static field and drops the cached instance.
            for (Class<?> tab : new Class<?>[]{HomeFragment.class, CourseCenterFragment.class}) {
                for (java.lang.reflect.Field field : tab.getDeclaredFields()) {
                    if (field.getType() == tab) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Reflection failure is rethrown unchecked, so setUp fails rather than letting the
            // test run with an old tab.
            throw new IllegalStateException(e);
        }
    }

    @After
    public void tearDown() {
        // MainActivity releases its wake lock on every pause: back to it before ending
        for (int i = 0; i < 5 && nav.size() > 1; i++) {
            nav.back();
        }
        nav.finishAll();
    }

    private View find(String idOrText) {
        Activity top = nav.top();
        // Fails with the key as its message if the view never appears; the second lookup returns
        // the view once it is there.
        assertTrue(idOrText, Ui.waitFor(top, () -> Ui.find(top, idOrText) != null));
        return Ui.find(top, idOrText);
    }

    private void click(String idOrText) {
        Ui.click(find(idOrText));
        // Gives work started by the click time to run before the next lookup.
        nav.settle(300);
    }

    @Test
    public void aGuestIsSentToLoginAndALoggedInUserSeesTheirName() {
        Ui.pastOnboarding();
        nav.start(MainActivity.class, new Intent());
        click("radioBt_mine");
        click("text:登录/注册");
        assertTrue(nav.top() instanceof LoginActivity);

        // logged in as the login screen does, then back on the tab
        JsonObject registered = server.users.register("135" + (System.nanoTime() % 100000000L), "pwd123");
        User user = new User();
        user.setUid(registered.get("uid").getAsInt());
        user.setUname(registered.get("uname").getAsString());
        SharedPreferenceUtil.getInstance().setUser(user);
        SharedPreferenceUtil.getInstance().putString("professional", "工商管理硕士(MBA)");
        // Back from LoginActivity resumes MainActivity, which then has to read the stored user to
        // show its name.
        nav.back();
        find("text:" + user.getUname());
        assertTrue(Ui.visible(find("iv_message_noread")));
        assertTrue(Ui.visible(find("img_message_noread")));
    }

    @Test
    public void aCouponUsedOpensTheCourseTab() {
        JsonObject registered = server.users.register("135" + (System.nanoTime() % 100000000L), "pwd123");
        User user = new User();
        user.setUid(registered.get("uid").getAsInt());
        SharedPreferenceUtil.getInstance().setUser(user);
        SharedPreferenceUtil.getInstance().putString("professional", "工商管理硕士(MBA)");
        Ui.pastOnboarding();
        MainActivity main = nav.start(MainActivity.class, new Intent());
        click("radioBt_mine");
        click("tv_my_coupon");
        assertTrue(nav.top() instanceof MyCouponActivity);
        click("text:立即使用");
        assertTrue(nav.top() instanceof MainActivity);
        // The used coupon must leave the main pager on page index 1.
        assertEquals(1, main.viewPager.getCurrentItem());
    }
}
