/*
 * Checks the home shell, MainActivity: its bottom tabs and drawer, the update dialog, the ad, deep
 * links and jump extras, the double-back exit, and the study-time upload at start. Each test
 * passes onboarding first through start, then drives views on the top activity. Logged-in cases
 * use logIn, which saves a registered user, a token and a major exactly as login would. Database
 * helpers and tab state are reset in setUp, and tearDown backs out of any extra screens before
 * finishing everything.
 */
package com.ixneren.dxkt.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.home.HomeTest;
import com.ixneren.dxkt.component.database.CourseStudyRecordDBHlper;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseStudyRecordBean;
import com.ixneren.dxkt.modules.coursecenter.ui.ImageAdapterWebview;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.steps.ui.SelectProjectActivity;
import com.ixneren.dxkt.server.PlayerRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private StubServer server;
    private Navigator nav;

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        HomeTest.freshTabs();
        server = Ui.server();
        nav = new Navigator();
    }

    @After
    public void tearDown() {
        // Presses back up to five times while more than one screen is open, then finishes whatever
        // is left.
        for (int i = 0; i < 5 && nav.size() > 1; i++) {
            nav.back();
        }
        nav.finishAll();
    }

    private MainActivity start(Intent intent) {
        // Marks onboarding as done, or MainActivity would open the first-start school page
        // instead.
        Ui.pastOnboarding();
        MainActivity main = nav.start(MainActivity.class, intent);
        // A full second of looper time lets the tabs and the start-up requests finish.
        nav.settle(1000);
        return main;
    }

    private void click(String id) {
        Ui.click(Ui.find(nav.top(), id));
        nav.settle(300);
    }

    /** A registered user, logged in as the login screen leaves it. */
    private User logIn(String phone, String professional) {
        JsonObject account = server.users.register(phone, "123456");
        User user = new User();
        user.setUid(account.get("uid").getAsInt());
        // Gives the user a valid token from the server, which authenticated calls made at start
        // need.
        user.setToken(server.users.newToken(account));
        SharedPreferenceUtil.getInstance().setUser(user);
        SharedPreferenceUtil.getInstance().putString("professional", professional);
        return user;
    }

    @Test
    public void bottomBarAndDrawerMoveBetweenPages() {
        MainActivity main = start(new Intent());
        String[] tabs = {"radioBt_courseCenter", "radioBt_studycenter", "radioBt_myDiscovery", "radioBt_mine", "radioBt_mainPage"};
        for (int i = 0; i < tabs.length; i++) {
            click(tabs[i]);
            // Tabs are clicked in a shifted order, so page i+1 modulo 5 is expected: course centre
            // 1, study 2, discovery 3, mine 4, then home 0.
            assertEquals((i + 1) % 5, main.viewPager.getCurrentItem());
        }
        click("iv_left_menu");
        click("sidebar_second_degree");
        assertEquals(ImageAdapterWebview.class, nav.top().getClass());
        assertEquals("https://www.edu-portal.example/special/xuewei/index.php", nav.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void newVersionIsDownloadedAndHandedToTheInstaller() throws ReflectiveOperationException {
        // FileProvider keeps its roots in a static; each test has new folders, as a new process would
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        start(new Intent());
        click("btn_update_sure");
        // nav.outside collects intents aimed outside the app; the newest is the installer
        // hand-off.
        assertTrue(Ui.waitFor(nav.top(), () -> !nav.outside.isEmpty()));
        Intent install = nav.outside.get(nav.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is shared through the app's FileProvider authority, not as a raw file path.
        assertEquals("com.example.doxue.fileprovider", install.getData().getAuthority());
        assertEquals(2621440, new File(Environment.getExternalStorageDirectory(), "IxneRen.apk").length());
    }

    @Test
    public void advertOpensItsPage() {
        start(new Intent());
        click("iv_ad");
        assertEquals(ImageAdapterWebview.class, nav.top().getClass());
        assertEquals("http://www.learnapp.example/special/ad73", nav.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void watchTimeIsUploadedAtStartAndCleared() {
        User user = logIn("13900000101", "MBA");
        CourseStudyRecordBean record = new CourseStudyRecordBean();
        record.setKid(102);
        record.setZid(1021);
        record.setJid(102101);
        record.setStudytime("120");
        CourseStudyRecordDBHlper.getIntance().insertRecord(record);
        start(new Intent());
        // The record inserted before start must be uploaded and then removed from the un-uploaded
        // list.
        assertTrue(Ui.waitFor(nav.top(), () -> CourseStudyRecordDBHlper.getIntance().getUnUploadList().isEmpty()));
        // The server files uploaded records by uid string; the first one carries the inserted jid.
        assertEquals(102101, server.part(PlayerRoutes.class).records.get(user.getUidString()).get(0).get("jid").getAsInt());
    }

    @Test
    public void backTwiceToLeave() {
        MainActivity main = start(new Intent());
        // The first back only warns and keeps the screen open; the second, right after, finishes
        // it.
        nav.top().onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        nav.top().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void linksAndJumpsOpenTheirTab() {
        // the course tab's first-visit guide was seen on an earlier visit
        SharedPreferenceUtil.getInstance().putBoolean("isFirstCourseCenterFragment", false);
        // The course_center link opens tab 1.
        MainActivity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("doxuewang://ixneren/course_center?mc=1&sc=12")));
        assertEquals(1, main.viewPager.getCurrentItem());
        // A second MainActivity intent with "jump" 2 reaches the screen already open: page 2 shows
        // and the stack stays at one.
        main.startActivity(new Intent(main, MainActivity.class).putExtra("jump", 2));
        nav.settle(300);
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(1, nav.size());
    }

    @Test
    public void userWithoutAMajorPicksOne() {
        // An empty major stored at login makes start send the user to the major picker.
        logIn("13900000102", "");
        start(new Intent());
        assertEquals(SelectProjectActivity.class, nav.top().getClass());
    }
}
