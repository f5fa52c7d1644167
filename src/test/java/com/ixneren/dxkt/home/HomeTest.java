/*
 * Robolectric tests that drive MainActivity's home page through a Navigator, against data served
 * by a StubServer. Each test is isolated in setUp, which resets the database helpers and the
 * fragments cached in statics, then starts a server and a new Navigator. home() starts
 * MainActivity and returns only after asserting that its three lists got rows. Tests then click
 * views found by id name or by "text:" plus exact text, and check the class and intent extras of
 * whatever activity ends up on top. tearDown backs out to the home page before finishing
 * everything.
 */
package com.ixneren.dxkt.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.doxue.R;
import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.component.database.CourseStudyRecordDBHlper;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseStudyRecordBean;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseCenterFragment;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.ImageAdapterWebview;
import com.ixneren.dxkt.modules.coursecenter.ui.LiveBeingActivity;
import com.ixneren.dxkt.modules.discovery.ui.QuestionBankClassifyActivity;
import com.ixneren.dxkt.modules.home.ui.HomeFragment;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.server.HomeRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;
import com.google.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Source of the expected values: its home data, its user registry and its stored feedback are
     * all read in assertions.
     */
    private StubServer server;
    /**
     * Stack of started activities; top() is the foreground one, and every lookup and click below
     * goes through it.
     */
    private Navigator nav;

    /** Robolectric gives each test a new application, as a new process would: the tabs kept in statics start afresh too. */
    public static void freshTabs() {
        // For each of the two fragment classes, clears every declared field whose type is that
        // class itself, so a fragment instance kept from an earlier test is not reused;
        // setAccessible is needed because such fields can be private.
        try {
            for (Class<?> tab : new Class<?>[]{HomeFragment.class, CourseCenterFragment.class}) {
                for (java.lang.reflect.Field field : tab.getDeclaredFields()) {
                    if (field.getType() == tab) {
                        field.setAccessible(true);
                        field.set(null, null);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // Wrapped as unchecked, so this public static helper needs no throws clause.
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() {
        // Stored state is cleared before the server and navigator are made, so the first activity
        // starts on an empty database.
        Ui.resetDbHelpers();
        freshTabs();
        server = Ui.server();
        nav = new Navigator();
    }

    @After
    public void tearDown() {
        // back to the home page first: finishAll pauses every activity, and MainActivity's wake lock is released once a pause
        for (int i = 0; i < 5 && nav.size() > 1; i++) {
            nav.back();
        }
        nav.finishAll();
    }

    private MainActivity home() {
        Ui.pastOnboarding();
        MainActivity main = nav.start(MainActivity.class, new Intent());
        // The third list must have more than one row, while the other two need only one.
        assertTrue(Ui.waitFor(main, () -> rows(R.id.classify_recycleview) > 0 && rows(R.id.rv_free_course) > 0 && rows(R.id.rv_recent_live) > 1));
        return main;
    }

    private int rows(int id) {
        // Counts the adapter's items rather than laid-out children, so rows scrolled out of sight
        // are counted too.
        return ((RecyclerView) nav.top().findViewById(id)).getAdapter().getItemCount();
    }

    /** The home page scrolls, so its views are looked up whether on screen or not. */
    private static View find(View view, String idOrText) {
        // Depth-first search in child order, where the first match wins; && binds tighter than ||,
        // so the instanceof check guards only the text comparison.
        if (idOrText.equals(Ui.idName(view))
                || view instanceof TextView && idOrText.equals("text:" + ((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View view(String idOrText) {
        View found = Ui.find(nav.top(), idOrText);
        // When Ui.find returns null, falls back to walking the whole decor view, which also
        // reaches views scrolled off screen.
        return found != null ? found : find(nav.top().getWindow().getDecorView(), idOrText);
    }

    private void click(String idOrText) {
        Ui.click(view(idOrText));
        // Settles 300 ms so that an activity started by the click is on top before the next check.
        nav.settle(300);
    }

    @Test
    public void homePageShowsTheServersData() {
        home();
        // Days are counted from today's date in the Asia/Shanghai zone to the server's exam_date.
        // If the exam is ten days after today there, the countdown view must read "10".
        long days = ChronoUnit.DAYS.between(LocalDate.now(ZoneId.of("Asia/Shanghai")), LocalDate.parse(server.data("home").get("exam_date").getAsString()));
        assertEquals(String.valueOf(days), ((TextView) view("tv_countdown")).getText().toString());
        assertNotNull(view("text:考前直播串讲"));
        assertNotNull(view("text:管综数学基础课"));
        assertNotNull(view("text:提前面试"));
        assertNotNull(view("text:管理类联考数学高频考点梳理"));
    }

    @Test
    public void coursesOpenFromEachList() {
        home();
        click("text:考前直播串讲");
        assertEquals(CourseVideoCourseDetailActivity.class, nav.top().getClass());
        // The type extra tells the lists apart: 5 from the first list, 1 from the second, 3 from
        // the third.
        assertEquals(5, nav.top().getIntent().getIntExtra("type", 0));
        nav.back();
        click("text:管综数学基础课");
        assertEquals("102", nav.top().getIntent().getStringExtra("vid"));
        assertEquals(1, nav.top().getIntent().getIntExtra("type", 0));
        nav.back();
        click("text:MBA联考教材全套");
        assertEquals("301", nav.top().getIntent().getStringExtra("vid"));
        assertEquals(3, nav.top().getIntent().getIntExtra("type", 0));
    }

    @Test
    public void lastStudiedCourseContinues() {
        // The user is registered on the server, saved as logged in, and given course 102 through a
        // real createOrderData call; blockingFirst waits for the server's answer before the home
        // page starts.
        JsonObject account = server.users.register("13900000201", "123456");
        User user = new User();
        user.setUid(account.get("uid").getAsInt());
        SharedPreferenceUtil.getInstance().setUser(user);
        SharedPreferenceUtil.getInstance().putString("professional", "MBA");
        RetrofitSingleton.getInstance().getsApiService().createOrderData("{\"course\":[\"102\"]}", user.getUidString(), "android", null).blockingFirst();
        // A local study record for course 102, section 102201, is stored before the home page
        // starts, so there is something to upload.
        CourseStudyRecordBean record = new CourseStudyRecordBean();
        record.setKid(102);
        record.setJid(102201);
        record.setEndtime("100");
        CourseStudyRecordDBHlper.getIntance().insertRecord(record);
        MainActivity main = home();
        // An empty un-uploaded list shows that starting the home page sent the record to the
        // server.
        assertTrue(Ui.waitFor(main, () -> CourseStudyRecordDBHlper.getIntance().getUnUploadList().isEmpty()));
        // The login event makes the page fetch the last-studied course again; its description is
        // then compared with the server's section title.
        RxBus.getDefault().post(new LoginStateEvent(true));
        assertTrue(Ui.waitFor(main, () -> "2.1 第1节 知识点2-1".equals(((TextView) view("tv_lately_study_desc")).getText().toString())));
        assertEquals("管综数学基础课", ((TextView) view("tv_lately_study_title")).getText().toString());
        click("continue_study");
        assertEquals(CourseVideoCourseDetailActivity.class, nav.top().getClass());
        assertEquals("102", nav.top().getIntent().getStringExtra("vid"));
        assertEquals(1, nav.top().getIntent().getIntExtra("type", 0));
    }

    @Test
    public void todaysLiveShowsInTheBannerAndOpens() {
        JsonObject account = server.users.register("13900000203", "123456");
        User user = new User();
        user.setUid(account.get("uid").getAsInt());
        user.setUname(account.get("uname").getAsString());
        SharedPreferenceUtil.getInstance().setUser(user);
        SharedPreferenceUtil.getInstance().putString("professional", "MBA");
        RetrofitSingleton.getInstance().getsApiService().createOrderData("{\"course\":[\"203\"]}", user.getUidString(), "android", null).blockingFirst();
        home();
        // The live banner is filled after the home lists, so its status text is waited for
        // separately.
        assertTrue(Ui.waitFor(nav.top(), () -> "正在直播".equals(((TextView) view("tv_live_status")).getText().toString())));
        click("iv_live");
        assertEquals(LiveBeingActivity.class, nav.top().getClass());
        // The room number comes from course 203, the one ordered for this user above.
        assertEquals("room203", nav.top().getIntent().getStringExtra("number"));
    }

    @Test
    public void quickLinksOpenTheCourseTab() {
        MainActivity main = home();
        click("tv_hot_live");
        // Page index 1 of the main pager is the course tab.
        assertEquals(1, main.viewPager.getCurrentItem());
    }

    @Test
    public void practiceAsksAGuestToLogIn() {
        home();
        // With no user saved, the button opens login. After a user is registered and saved, the
        // same button opens the question bank.
        click("btn_question");
        assertEquals(LoginActivity.class, nav.top().getClass());
        nav.back();
        User user = new User();
        user.setUid(server.users.register("13900000202", "123456").get("uid").getAsInt());
        SharedPreferenceUtil.getInstance().setUser(user);
        click("btn_question");
        assertEquals(QuestionBankClassifyActivity.class, nav.top().getClass());
    }

    @Test
    public void headlineOpensItsPage() {
        home();
        click("text:管理类联考数学高频考点梳理");
        assertEquals(ImageAdapterWebview.class, nav.top().getClass());
        assertEquals("http://www.learnapp.example/knowledge/article/101", nav.top().getIntent().getStringExtra("url"));
    }

    /** Taps 扫一扫 on the home page; the storage MainActivity asks for at start was allowed, as a person would have. */
    private void askToScan() {
        // Granted before home() so that the storage request MainActivity makes at start finds the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home();
        click("iv_menu");
        click("tv_menu_zing");
    }

    /** Android's answer to the camera request, as the person gave it in the system dialog. */
    private void answerCamera(boolean allowed) {
        if (allowed) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        }
        // Reuses the request code of the top activity's last permission request and calls
        // onRequestPermissionsResult directly, as the system would after the dialog.
        int code = shadowOf(nav.top()).getLastRequestedPermission().requestCode;
        nav.top().onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA},
                new int[]{allowed ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        nav.settle(300);
    }

    @Test
    public void scanWithTheCameraRefused() {
        askToScan();
        answerCamera(false);
        assertEquals("请在设置中打开相机权限", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class, nav.top().getClass());
    }

    @Test
    public void scannedLinkOpensItsPage() {
        askToScan();
        answerCamera(true);
        assertEquals(CaptureActivity.class, nav.top().getClass());
        // The scanner's layout has a text field as the first child of its first content view; the
        // scanned result is typed there and confirmed.
        ViewGroup scanner = (ViewGroup) ((ViewGroup) nav.top().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) scanner.getChildAt(0)).setText("http://www.learnapp.example/m_live");
        click("text:确定");
        assertEquals(ImageAdapterWebview.class, nav.top().getClass());
        assertEquals("http://www.learnapp.example/m_live", nav.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void feedbackIsStored() {
        home();
        click("iv_menu");
        click("tv_menu_feedback");
        HomeRoutes home = server.part(HomeRoutes.class);
        // The size is taken before submitting, so the new entry is looked up by its index rather
        // than assumed to be the first.
        int before = home.feedbacks.size();
        click("btn_submit");
        // An empty submission only shows a toast and stores nothing.
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) Ui.find(nav.top(), "et_feedback")).setText("视频偶尔卡顿");
        click("btn_submit");
        assertTrue(Ui.waitFor(nav.top(), () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())));
        // Settles after the thanks toast so that the feedback activity has finished before the top
        // is checked.
        nav.settle(300);
        assertEquals("视频偶尔卡顿", home.feedbacks.get(before).get("content").getAsString());
        assertEquals(MainActivity.class, nav.top().getClass());
    }
}
