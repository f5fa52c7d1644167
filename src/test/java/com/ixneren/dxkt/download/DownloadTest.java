/*
 * Robolectric tests of course and live-replay downloads: queuing sections, listing them in the
 * download manager's tabs, pausing and resuming, moving past a failure, deleting, and playing from
 * the downloaded file. setUp registers a new user on the test server, makes it the current user,
 * and clears static singletons and DownloadController's lists by reflection, so nothing carries
 * over between tests. DownloadRoutes can hold video responses back until release(); this lets a
 * test see a download waiting before letting it finish. Downloads run on other threads, so the
 * tests poll with Ui.waitFor before checking files and statuses.
 */
package com.ixneren.dxkt.download;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.example.doxue.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.download.LivebackDBHlper;
import com.ixneren.dxkt.component.IxnerenApi;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.domain.PlayVideoBean;
import com.ixneren.dxkt.modules.coursecenter.ui.LivePlayBackActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.SectionPlayerActivity;
import com.ixneren.dxkt.modules.mycourse.ui.CourseDownloadChoiceActivity;
import com.ixneren.dxkt.modules.player.ui.SectionMediaPlayFragment;
import com.ixneren.dxkt.server.CourseRoutes;
import com.mbachina.version.bean.SectionBean;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.common.utils.download.DataBaseHelper;
import com.ixneren.dxkt.common.utils.download.DataSet;
import com.ixneren.dxkt.common.utils.download.DownloadController;
import com.ixneren.dxkt.common.utils.download.DownloaderWrapper;
import com.ixneren.dxkt.common.utils.download.MediaUtil;
import com.ixneren.dxkt.modules.download.domain.DownloadInfo;
import com.ixneren.dxkt.modules.download.ui.DownLoadingLiveFragment;
import com.ixneren.dxkt.modules.download.ui.DownloadManageActivity;
import com.ixneren.dxkt.modules.download.ui.DownloadedCourseDetialsActivity;
import com.ixneren.dxkt.modules.download.ui.DownloadedCourseFragment;
import com.ixneren.dxkt.modules.download.ui.DownloadingFragment;
import com.ixneren.dxkt.server.DownloadRoutes;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Navigator nav = new Navigator();
    /**
     * The server's video routes. hold() keeps video bodies back until release(), which tearDown
     * also calls.
     */
    private DownloadRoutes videos;

    @Before
    public void setUp() throws Exception {
        videos = Ui.server().part(DownloadRoutes.class);
        // The phone is "138" plus nanoTime mod 100000000, so each test registers a fresh number. A
        // remainder of 12345678 gives 13812345678, and a smaller remainder gives a shorter number.
        JsonObject registered = Ui.server().users.register("138" + System.nanoTime() % 100000000L, "secret");
        User user = new User();
        user.setUid(registered.get("uid").getAsInt());
        user.setPhone(registered.get("phone").getAsString());
        SharedPreferenceUtil.getInstance().setUser(user);
        Ui.resetDbHelpers();
        clearStatic(LivebackDBHlper.class, "intance");
        // the download table, the controller's lists and the three tab fragments live in statics
        clearStatic(DataBaseHelper.class, "dataBaseHelper");
        clearStatic(DataSet.class, "downloadDBHelper");
        clearStatic(DownloadedCourseFragment.class, "downloadedCourseFragment");
        clearStatic(DownloadingFragment.class, "downloadingFragment");
        clearStatic(DownLoadingLiveFragment.class, "downloadingFragment");
        // These static lists outlive a test in the same JVM; clearing them makes the size checks
        // start from zero.
        DownloadController.downloadingList.clear();
        DownloadController.downloadedList.clear();
    }

    /**
     * Passes null as the receiver, so this works only on static fields; a misspelt name throws and
     * fails setUp.
     */
    private static void clearStatic(Class<?> cls, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    @After
    public void tearDown() {
        Ui.server(); // the server setting, if a test took it away
        // Releases held videos, so no download stays blocked into the next test.
        videos.release();
        nav.finishAll();
    }

    /** A section queued as the section player queues the ones chosen on the download choice screen. */
    private static void queue(String videoId, String xuhao, String title) {
        // The row title is "1." + xuhao + " " + title: queue("VID101201", "3", "第1节 知识点2-1") gives
        // "1.3 第1节 知识点2-1", the text the tests look for. The course id is "101", matching
        // buyCourse, and the videoId later names the file through MediaUtil.createFile.
        DownloadController.insertDownloadInfo(new DownloadInfo("1." + xuhao, xuhao, "0", "1011", videoId, "", "MBA英语二全程班",
                videoId, title, "1." + xuhao + " " + title, -1, "101", "", "11:00", 100, 0, "0", 0));
    }

    /**
     * The tests find the downloaded courses in tab 0, the running downloads in tab 1 and live
     * replays in tab 2. The 500 ms settle lets the pager build the chosen tab's fragment.
     */
    private DownloadManageActivity openDownloads(int tab) {
        DownloadManageActivity manage = nav.start(DownloadManageActivity.class, new Intent());
        ((ViewPager) manage.findViewById(R.id.viewpager)).setCurrentItem(tab);
        nav.settle(500);
        return manage;
    }

    /** The user bought course 101, whose sections queue() names. */
    private static void buyCourse() {
        IxnerenApi api = RetrofitSingleton.getInstance().getsApiService();
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        // Creates an order for course 101 through the API, then marks its recharge id paid on the
        // server, so that course's sections count as bought.
        Ui.server().part(CourseRoutes.class).paid(api.createOrderData("{\"course\":[101],\"album\":[],\"coupon\":[]}", uid,
                "android", null).blockingFirst().getData().getRecharge_id());
    }

    /** My downloads, 已下载, the course, once this many sections are downloaded. */
    private DownloadedCourseDetialsActivity openDownloadedCourse(int sections) {
        DownloadManageActivity manage = openDownloads(0);
        // Queued sections download in the background, so the course row is only clicked once the
        // downloaded list reaches the expected size.
        assertTrue(Ui.waitFor(manage, () -> DownloadController.downloadedList.size() == sections));
        nav.settle(300);
        Ui.click(Ui.find(manage, "text:MBA英语二全程班"));
        nav.settle(300);
        return (DownloadedCourseDetialsActivity) nav.top();
    }

    @Test
    public void chosenSectionsArriveAndAreListedByCourse() throws Exception {
        buyCourse();
        // Held before choosing, so both sections are still at 0% and waiting when the downloading
        // tab is checked.
        videos.hold();
        Intent play = new Intent().putExtra("videoplay", new PlayVideoBean(false, "101", "VID101101", "第1节 知识点1-1", 1, 1, "101101", "1011", 0, false))
                .putExtra("video_title", "MBA英语二全程班").putExtra("imageurl", "");
        SectionPlayerActivity player = nav.start(SectionPlayerActivity.class, play);
        // tv_download opens the choice screen on top; two sections are picked and confirmed, which
        // returns to the player.
        Ui.click(player.findViewById(R.id.tv_download));
        nav.settle(300);
        Ui.click(Ui.find(nav.top(), "text:第1节 知识点1-1"));
        Ui.click(Ui.find(nav.top(), "text:第2节 知识点1-2"));
        Ui.click(Ui.find(nav.top(), "tv_sure"));
        nav.settle(300);
        assertSame(player, nav.top());

        DownloadManageActivity manage = openDownloads(1);
        assertNotNull(Ui.find(manage, "text:1.1 第1节 知识点1-1"));
        assertNotNull(Ui.find(manage, "text:0%"));
        assertNotNull(Ui.find(manage, "text:等待"));
        // After release, both downloads finish. Each file must equal DownloadRoutes.video(id) byte
        // for byte and carry status 400.
        videos.release();
        assertTrue(Ui.waitFor(manage, () -> DownloadController.downloadedList.size() == 2));
        for (String id : new String[]{"VID101101", "VID101102"}) {
            assertArrayEquals(DownloadRoutes.video(id), Files.readAllBytes(MediaUtil.createFile(id, ".mp4").toPath()));
            assertEquals(400, DataSet.getDownloadInfo(id).getStatus());
        }
        ((ViewPager) manage.findViewById(R.id.viewpager)).setCurrentItem(0);
        nav.settle(500);
        assertNotNull(Ui.find(manage, "text:MBA英语二全程班"));
        // Tab 0 groups by course, so the two sections show as one row with "2个文件".
        assertNotNull(Ui.find(manage, "text:2个文件"));
    }

    @Test
    public void sectionsNotBoughtCannotBeChosen() {
        // No course is bought here, so the chapters fetched directly mark the section with the
        // 未购买或已过期 suffix and disable it.
        JsonObject chapters = RetrofitSingleton.getInstance().getsApiService()
                .getVideoChapterAndSections("101", SharedPreferenceUtil.getInstance().getUser().getUid()).blockingFirst();
        Intent intent = new Intent().putExtra("chapterList", (Serializable) new Gson().fromJson(chapters, SectionBean.class).getData().getDir());
        CourseDownloadChoiceActivity choice = nav.start(CourseDownloadChoiceActivity.class, intent);
        assertFalse(Ui.find(choice, "text:第1节 知识点1-1（未购买或已过期）").isEnabled());
        // Confirming with nothing chosen must leave the choice screen open.
        Ui.click(Ui.find(choice, "tv_sure"));
        nav.settle(100);
        assertFalse(choice.isFinishing());
    }

    @Test
    public void pausedDownloadResumesAndFinishes() {
        videos.hold();
        queue("VID101201", "3", "第1节 知识点2-1");
        DownloadManageActivity manage = openDownloads(1);
        // The row's text view sits two levels below the ListView, and its grandparent is used for
        // performItemClick.
        ListView list = (ListView) Ui.find(manage, "text:1.3 第1节 知识点2-1").getParent().getParent();
        // The first click gives status 300 with 已暂停 shown, the second gives 200, and after release
        // the download reaches 400.
        list.performItemClick(list.getChildAt(0), 0, 0);
        nav.settle(300);
        assertEquals(300, DataSet.getDownloadInfo("VID101201").getStatus());
        assertNotNull(Ui.find(manage, "text:已暂停"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        nav.settle(300);
        assertEquals(200, DataSet.getDownloadInfo("VID101201").getStatus());
        videos.release();
        assertTrue(Ui.waitFor(manage, () -> DownloadController.downloadedList.size() == 1));
        assertEquals(400, DataSet.getDownloadInfo("VID101201").getStatus());
    }

    @Test
    public void aFailedDownloadLetsTheNextOneStart() throws Exception {
        // Nothing listens on port 1 of localhost, so the download queued first fails to connect.
        System.setProperty(RetrofitSingleton.SERVER_PROPERTY, "http://127.0.0.1:1/"); // the network is gone
        queue("VID101201", "3", "第1节 知识点2-1");
        queue("VID101202", "4", "第2节 知识点2-2");
        // Reads the Downloader inside the first wrapper by reflection and polls for up to 200 × 50
        // ms = 10 s until it reports PAUSE.
        java.lang.reflect.Field field = DownloaderWrapper.class.getDeclaredField("downloader");
        field.setAccessible(true);
        Downloader first = (Downloader) field.get(DownloadController.getDownloadWrapper("VID101201"));
        for (int i = 0; i < 200 && first.getStatus() != Downloader.PAUSE; i++) {
            Thread.sleep(50);
        }
        // The server is restored before the manager opens, so the second download completes while
        // the first keeps status 300.
        Ui.server(); // the network is back before the app hears of the failure
        DownloadManageActivity manage = openDownloads(1);
        assertTrue(Ui.waitFor(manage, () -> DownloadController.downloadedList.size() == 1));
        assertEquals(400, DataSet.getDownloadInfo("VID101202").getStatus());
        assertEquals(300, DataSet.getDownloadInfo("VID101201").getStatus());
    }

    @Test
    public void deletingOneDownloadedSectionRemovesItsFile() {
        // Nothing is held, so both sections download at once and openDownloadedCourse(2) can wait
        // for them.
        queue("VID101101", "1", "第1节 知识点1-1");
        queue("VID101102", "2", "第2节 知识点1-2");
        DownloadedCourseDetialsActivity detail = openDownloadedCourse(2);
        View row = Ui.find(detail, "text:1.2 第2节 知识点1-2");
        // Climbs from the title to the RecyclerView item itself, since the long click is handled
        // on the row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        nav.settle(300);
        Ui.click(Ui.find(detail, "text:确定"));
        nav.settle(300);
        // One section remains, so the detail screen stays open; only VID101102's row, file and
        // record go.
        assertSame(detail, nav.top());
        assertNull(Ui.find(detail, "text:1.2 第2节 知识点1-2"));
        assertFalse(MediaUtil.createFile("VID101102", ".mp4").exists());
        assertNull(DataSet.getDownloadInfo("VID101102"));
        assertTrue(MediaUtil.createFile("VID101101", ".mp4").exists());
    }

    @Test
    public void downloadedReplayPlaysFromItsFile() {
        // The "number" extra names the saved file: vod202102 becomes vod202102.mp4 under
        // Constants.download_path.
        Intent intent = new Intent();
        intent.putExtra("number", "vod202102");
        intent.putExtra("title", "小组面试");
        intent.putExtra("time", "1514772000");
        intent.putExtra("id", "202");
        intent.putExtra("url", "");
        LivePlayBackActivity replay = nav.start(LivePlayBackActivity.class, intent);
        nav.settle(500);
        // iv_down_arrow opens the panel that holds tv_download.
        Ui.click(replay.findViewById(R.id.iv_down_arrow));
        nav.settle(300);
        Ui.click(Ui.find(replay, "tv_download"));
        // The stored bean gets a local path once the replay is saved, which is what this waits
        // for.
        assertTrue(Ui.waitFor(replay, () -> LivebackDBHlper.getIntance().getBean("vod202102").getLocalPath() != null));
        nav.back();

        DownloadManageActivity manage = openDownloads(2);
        assertNotNull(Ui.find(manage, "text:完成"));
        Ui.click(Ui.find(manage, "text:1.2 小组面试"));
        nav.settle(500);
        assertTrue(nav.top() instanceof LivePlayBackActivity);
        // Opening the finished replay must pass that file's absolute path as the localpath extra.
        assertEquals(new File(Constants.download_path, "vod202102.mp4").getAbsolutePath(), nav.top().getIntent().getStringExtra("localpath"));
        assertTrue(Ui.waitFor(nav.top(), () -> "本地播放".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void downloadedSectionPlaysFromItsFileWithNoServer() {
        buyCourse();
        queue("VID101101", "1", "第1节 知识点1-1");
        Ui.click(Ui.find(openDownloadedCourse(1), "text:1.1 第1节 知识点1-1"));
        nav.settle(300);
        // Waits for the chapter list while the server is still up; only then is it taken away.
        assertTrue(Ui.waitFor(nav.top(), () -> Ui.find(nav.top(), "text:1.1 第1节 知识点1-1") != null)); // the course's chapters
        // With the server gone, playback can only come from the downloaded file.
        System.setProperty(RetrofitSingleton.SERVER_PROPERTY, "http://127.0.0.1:1/"); // the server is gone
        View row = Ui.find(nav.top(), "text:1.1 第1节 知识点1-1");
        // Climbs to the ExpandableListView's direct child, because performItemClick needs that
        // view and its flat position.
        while (!(row.getParent() instanceof ExpandableListView)) {
            row = (View) row.getParent();
        }
        ExpandableListView list = (ExpandableListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        nav.settle(300);
        SectionMediaPlayFragment player = (SectionMediaPlayFragment) ((SectionPlayerActivity) nav.top()).getSupportFragmentManager()
                .findFragmentById(R.id.free_player_layout);
        // VIDEO_PLAY_STATE reaching 1 is taken as playback having started without a server.
        assertTrue(Ui.waitFor(nav.top(), () -> player.VIDEO_PLAY_STATE == 1));
    }

    @Test
    public void leavingTheAppWithoutBackgroundDownloadPausesIt() {
        // Sets the stored professional choice and skips onboarding before MainActivity starts.
        SharedPreferenceUtil.getInstance().putString("professional", "1");
        Ui.pastOnboarding();
        MainActivity main = nav.start(MainActivity.class, new Intent());
        // Held, so the download is still running when the user leaves.
        videos.hold();
        queue("VID101202", "4", "第2节 知识点2-2");
        // back closes the advert and the update dialog first
        assertTrue(Ui.waitFor(main, () -> Ui.find(main, "iv_ad_close") != null && Ui.find(main, "btn_update_cancel") != null));
        // Three back presses: the first two close the advert and the update dialog, and the third
        // brings up the background-download question.
        nav.back();
        nav.back();
        nav.back();
        assertNotNull(Ui.find(main, "text:有正在下载的任务，是否需要后台下载？"));
        // Declining finishes MainActivity and leaves the download at status 300, the same status
        // the pause test shows.
        Ui.click(Ui.find(main, "text:取消"));
        nav.settle(300);
        assertTrue(main.isFinishing() || main.isDestroyed());
        assertEquals(300, DataSet.getDownloadInfo("VID101202").getStatus());
    }

    private static void assertSame(Object expected, Object actual) {
        org.junit.Assert.assertSame(expected, actual);
    }
}
