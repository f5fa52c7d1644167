/*
 * Robolectric tests of section playback: buying and playing a free section, study-time records and
 * their upload, notes, the rating dialog at a lesson's end, a locked section opened by link, and
 * the catalogue popup's download observer. Each test registers a fresh user on the StubServer and
 * stores it as the device user. Most tests start SectionPlayerActivity with a PlayVideoBean, wait
 * for the player fragment's VIDEO_PLAY_STATE to reach 1, then drive the UI and check results in
 * local records, in API answers read with blockingFirst, or in what the server's route parts
 * recorded. Uploads are triggered by starting MainActivity after the player closes, and the test
 * then waits until the local unuploaded list is empty.
 */
package com.ixneren.dxkt.player;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.EditText;
import android.widget.TextView;

import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.example.doxue.R;
import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.download.DownloadController;
import com.ixneren.dxkt.component.database.CourseStudyRecordDBHlper;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseStudyRecordBean;
import com.ixneren.dxkt.modules.coursecenter.domain.PlayVideoBean;
import com.ixneren.dxkt.modules.coursecenter.ui.SectionCatalogPopup;
import com.ixneren.dxkt.modules.coursecenter.ui.SectionPlayerActivity;
import com.ixneren.dxkt.modules.player.ui.SectionMediaPlayFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseNoteBean;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.modules.mycourse.ui.MyAlertDialogActivity;
import com.ixneren.dxkt.modules.mycourse.ui.NoteActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.server.PlayerRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.server.StudyRoutes;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private StubServer server;
    private final Navigator nav = new Navigator();

    @Before
    public void setUp() {
        // The server is fetched before the database helpers are reset and before registration,
        // since registration goes through it.
        server = Ui.server();
        Ui.resetDbHelpers();
        // The modulo binds before the concatenation, so the phone is "139" plus nanoTime's
        // remainder by 100000000 (for example 123456789012 gives "13956789012").
        JsonObject account = server.users.register("139" + System.nanoTime() % 100000000, "pw");
        User user = new User();
        user.setUid(account.get("uid").getAsInt());
        user.setUname(account.get("uname").getAsString());
        SharedPreferenceUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    /** Runs the app, activities and results included, until the text shows; fails after 10 s. */
    private void waitText(String text) {
        // The deadline is fixed once, and the assertion runs before each 50-unit settle, so a
        // failure carries the awaited text as its message.
        for (long end = System.currentTimeMillis() + 10_000; Ui.find(nav.top(), "text:" + text) == null; nav.settle(50)) {
            assertTrue(text, System.currentTimeMillis() < end);
        }
    }

    @Test
    public void freeSectionPlaysIsBoughtAndKeepsStudyTimeAndNotes() {
        PlayVideoBean first = new PlayVideoBean(false, "102", "VID102101", "1.1第1节 知识点1-1", 0, 0, "102101", "1021", 0, true);
        SectionPlayerActivity player = nav.start(SectionPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SectionPlayerActivity.class).putExtra("videoplay", first).putExtra("video_title", "免费课"));
        // The toast is awaited first, since playback is only checked after the purchase has gone
        // through.
        assertTrue(Ui.waitFor(player, () -> "0元购买成功".equals(ShadowToast.getTextOfLatestToast())));
        SectionMediaPlayFragment fragment = (SectionMediaPlayFragment) player.getSupportFragmentManager().findFragmentById(R.id.free_player_layout);
        assertEquals(1, fragment.VIDEO_PLAY_STATE);
        // Position in milliseconds; at least 5000 means five seconds played.
        assertTrue(fragment.dwMediaPlayer.getCurrentPosition() >= 5000);
        CourseStudyRecordBean record = CourseStudyRecordDBHlper.getIntance().getUnUploadList().get(0);
        assertEquals(102101, record.getJid());
        // The record's start and end are parsed as longs, and their difference must be at least 5,
        // matching the five seconds of play checked above.
        assertTrue(Long.parseLong(record.getEndtime()) - Long.parseLong(record.getStudytime()) >= 5);
        WebView handout = player.findViewById(R.id.webview);
        assertTrue(shadowOf(handout).getLastLoadDataWithBaseURL().data.contains("第1节 知识点1-1 讲义"));

        Ui.click(Ui.find(player, "text:笔记"));
        nav.settle(300);
        Ui.click(Ui.find(player, "btn_record_note"));
        nav.settle(100);
        // Opening the note recorder must pause the player.
        assertTrue(!fragment.dwMediaPlayer.isPlaying());
        ((EditText) Ui.find(player, "et_record_note")).setText("洛必达法则");
        Ui.click(Ui.find(player, "tv_save_note"));
        assertTrue(Ui.waitFor(player, () -> "保存成功".equals(ShadowToast.getTextOfLatestToast())));
        waitText("洛必达法则");
        TextView content = (TextView) Ui.find(player, "text:洛必达法则");
        // The note row shows the section title with a space after "1.1", unlike the title passed
        // in the bean; it is read from the tv_title sibling under the note text's parent.
        assertEquals("1.1 第1节 知识点1-1", ((TextView) ((android.view.View) content.getParent()).findViewById(R.id.tv_title)).getText().toString());

        nav.back();
        Ui.pastOnboarding();
        // Starting MainActivity is what the test relies on to send the stored study records.
        nav.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue("uploaded", Ui.waitFor(nav.top(), () -> CourseStudyRecordDBHlper.getIntance().getUnUploadList().isEmpty()));
        nav.top().finish(); // the first-run project picker MainActivity opens
        nav.settle(300);
        // The catalogue is read back through the app's own API service as the current user, then
        // drilled down to the first section of the first chapter: data.dir[0].jielist[0].
        JsonObject catalogue = RetrofitSingleton.getInstance().getsApiService()
                .getVideoChapterAndSections("102", SharedPreferenceUtil.getInstance().getUser().getUid()).blockingFirst();
        JsonObject section = catalogue.getAsJsonObject("data").getAsJsonArray("dir").get(0).getAsJsonObject().getAsJsonArray("jielist").get(0).getAsJsonObject();
        assertEquals("studied", 1, section.get("isStudy").getAsInt());
        // video_to must reflect the at least five seconds played.
        assertTrue(section.getAsJsonObject("study").get("video_to").getAsInt() >= 5);
    }

    @Test
    public void unboughtSectionByLinkStaysLocked() {
        // The deep link names course 101 and section 101102... no, section 101101; setClass sends
        // the intent straight to the player rather than relying on intent resolution.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("doxuewang://ixneren/play/course?kid=101&jid=101101"));
        link.setClass(RuntimeEnvironment.getApplication(), SectionPlayerActivity.class);
        SectionPlayerActivity player = nav.start(SectionPlayerActivity.class, link);
        nav.settle(1000);
        // No player fragment is added for a section that has not been bought.
        assertNull(player.getSupportFragmentManager().findFragmentById(R.id.free_player_layout));
        Ui.click(Ui.find(player, "text:笔记"));
        nav.settle(300);
        Ui.click(Ui.find(player, "btn_record_note"));
        nav.settle(100);
        // The note editor still opens even though no player is present.
        assertNotNull("the note editor opens with no player", Ui.find(player, "et_record_note"));
        Ui.click(Ui.find(player, "rl_catalog_popuwindow"));
        nav.settle(300);
        ExpandableListView list = (ExpandableListView) Ui.find(player, "expandableListView");
        View row = Ui.find(player, "text:1.2 第2节 知识点1-2");
        // The found view is the row's text; climbing parents until the direct child of the list
        // gives the row view that getPositionForView and performItemClick need.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0); // a tap on the row
        nav.settle(300);
        assertEquals("你还没有购买该节课", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timedNoteIsSavedForItsSection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class)
                .putExtra("vid", "1").putExtra("zid", "11").putExtra("jid", "901").putExtra("video_time_sec", 125);
        NoteActivity note = nav.start(NoteActivity.class, intent);
        // 125 seconds is 2 minutes 5 seconds, shown as "02:05".
        assertEquals("02:05", ((TextView) Ui.find(note, "noteTimeTextView")).getText().toString());

        Ui.click(Ui.find(note, "noteCommitRightImageView"));
        nav.settle(300);
        // An empty note is rejected with a toast, and the activity stays open.
        assertEquals("笔记不能为空", ShadowToast.getTextOfLatestToast());

        EditText text = (EditText) Ui.find(note, "noteEditText");
        shadowOf(note).setCurrentFocus(text); // the person taps the field
        text.setText("极限的定义");
        Ui.click(Ui.find(note, "noteCommitRightImageView"));
        // A saved note finishes the activity, so finishing is the sign that the save has returned.
        assertTrue(Ui.waitFor(note, note::isFinishing));
        CourseNoteBean notes = RetrofitSingleton.getInstance().getsApiService().getCourseNoteData("901", 1, 10).blockingFirst();
        assertEquals("极限的定义", notes.getData().getNotes().get(0).getNote_description());
        // The note keeps the time it was opened at, as the string "125".
        assertEquals("125", notes.getData().getNotes().get(0).getVideo_time_sec());
    }

    /** Section 1.1 of the free course 102, which the user takes first, playing. */
    private SectionMediaPlayFragment playFreeCourse() {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        // An order for course 102, with empty album and coupon lists, is placed through the API as
        // the current user before the player starts.
        RetrofitSingleton.getInstance().getsApiService().createOrderData("{\"course\":[102],\"album\":[],\"coupon\":[]}", uid, "android", null).blockingFirst();
        PlayVideoBean first = new PlayVideoBean(false, "102", "VID102101", "1.1第1节 知识点1-1", 0, 0, "102101", "1021", 0, false);
        SectionPlayerActivity player = nav.start(SectionPlayerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SectionPlayerActivity.class).putExtra("videoplay", first));
        SectionMediaPlayFragment fragment = (SectionMediaPlayFragment) player.getSupportFragmentManager().findFragmentById(R.id.free_player_layout);
        // The fragment is looked up straight after start; the wait then covers the time until
        // playback begins.
        assertTrue(Ui.waitFor(player, () -> fragment.VIDEO_PLAY_STATE == 1));
        return fragment;
    }

    @Test
    public void uploadedStudyTimeIsTheTimePlayedWithoutPauses() {
        playFreeCourse();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Advancing the main looper's clock plays the video; the timeline is 90 s playing, a tap
        // on the surface, 10 min paused, a second tap, then 30 s playing.
        main.idleFor(Duration.ofSeconds(90));
        Ui.click(Ui.find(nav.top(), "player_surface")); // pause
        main.idleFor(Duration.ofMinutes(10));
        Ui.click(Ui.find(nav.top(), "player_surface"));
        main.idleFor(Duration.ofSeconds(30));
        nav.back();
        Ui.pastOnboarding();
        nav.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        assertTrue("uploaded", Ui.waitFor(nav.top(), () -> CourseStudyRecordDBHlper.getIntance().getUnUploadList().isEmpty()));
        // The expected 120 is 90 + 30; the 10 paused minutes must not count.
        assertEquals(120, server.part(StudyRoutes.class).studyTime(SharedPreferenceUtil.getInstance().getUser().getUid()));
    }

    @Test
    public void theRatingCountdownEndsOnThePlainLabel() {
        SectionMediaPlayFragment fragment = playFreeCourse();
        // Seeking one second before the end and settling 1500 lets playback reach the end.
        fragment.dwMediaPlayer.seekTo(DWMediaPlayer.DURATION_MS - 1000);
        nav.settle(1500);
        Ui.click(Ui.find(nav.top(), "ll_assess"));
        nav.settle(300);
        MyAlertDialogActivity rate = (MyAlertDialogActivity) nav.top();
        TextView submit = (TextView) Ui.find(rate, "btn_submit");
        // The submit label counts down, so at some point it must show "1s", and afterwards it must
        // go back to the plain label.
        assertTrue(Ui.waitFor(rate, () -> submit.getText().toString().contains("1s")));
        assertTrue(Ui.waitFor(rate, () -> "提交并学习下一节".equals(submit.getText().toString())));
    }

    @Test
    public void theCataloguePopupStopsFollowingDownloadsWhenThePlayerCloses() throws Exception {
        playFreeCourse();
        // DownloadController keeps its observers in a static list, read here by reflection with a
        // null receiver.
        java.lang.reflect.Field field = DownloadController.class.getDeclaredField("observers");
        field.setAccessible(true);
        List<?> observers = (List<?>) field.get(null);
        assertTrue(observers.stream().anyMatch(o -> o instanceof SectionCatalogPopup));
        nav.back();
        // The same list object is checked again after back: closing the player must remove the
        // popup from it.
        assertTrue(observers.stream().noneMatch(o -> o instanceof SectionCatalogPopup));
    }

    @Test
    public void lessonEndsIsRatedThenTheNextSectionPlays() {
        SectionMediaPlayFragment fragment = playFreeCourse();
        SectionPlayerActivity player = (SectionPlayerActivity) nav.top();
        fragment.dwMediaPlayer.seekTo(DWMediaPlayer.DURATION_MS - 1000); // the person drags to the end
        nav.settle(1500);
        // State 3 is what the fragment must reach once the end has been passed.
        assertEquals(3, fragment.VIDEO_PLAY_STATE);

        Ui.click(Ui.find(player, "ll_assess"));
        nav.settle(300);
        MyAlertDialogActivity rate = (MyAlertDialogActivity) nav.top();
        Ui.click(Ui.find(rate, "iv_star3"));
        nav.settle(50);
        Ui.click(Ui.find(rate, "tv_assess1"));
        nav.settle(50);
        ((EditText) Ui.find(rate, "et_gain")).setText("讲得很清楚");
        Ui.click(Ui.find(rate, "btn_submit"));
        nav.settle(300);
        // Submitting the rating must start the next section, so the state returns to 1 and the
        // title changes to section 1.2.
        assertTrue(Ui.waitFor(player, () -> fragment.VIDEO_PLAY_STATE == 1));
        assertEquals("1.2第2节 知识点1-2", ((TextView) Ui.find(player, "tv_current_section_title")).getText().toString());
        PlayerRoutes routes = server.part(PlayerRoutes.class);
        assertTrue(Ui.waitFor(player, () -> !routes.ratings.isEmpty()));
        // The newest rating is the last one recorded; it must carry section 102101, the three
        // stars as "3.0", the chosen tag followed by "#", and the typed text.
        JsonObject rating = routes.ratings.get(routes.ratings.size() - 1);
        assertEquals("102101", rating.get("jieid").getAsString());
        assertEquals("3.0", rating.get("score").getAsString());
        assertEquals("讲解清晰#", rating.get("tags").getAsString());
        assertEquals("讲得很清楚", rating.get("content").getAsString());
    }
}
