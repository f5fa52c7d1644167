/*
 * Drives the live-class and replay screens under Robolectric against a stub server, as a logged-in
 * user registered fresh in setUp. Each live test opens LiveBeingActivity through joinLive, which
 * blocks until the room reports it is live. Tests then act on views found by id or text and check
 * the stub server's recorded votes and feedback, toasts, or the local study-record and download
 * databases. Replay tests open LivePlayBackActivity through startReplay with a fixed replay
 * number. The Navigator tracks every started activity and finishes them all after each test.
 */
package com.ixneren.dxkt.live;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.doxue.R;
import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.Constants;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.common.utils.download.LivebackDBHlper;
import com.ixneren.dxkt.component.database.LiveStudyRecordDBHlper;
import com.ixneren.dxkt.modules.coursecenter.ui.LiveBeingActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.LivePlayBackActivity;
import com.ixneren.dxkt.modules.download.domain.DownloadLivebackBean;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.server.DownloadRoutes;
import com.ixneren.dxkt.server.LiveRoutes;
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
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric runs the activities on its main looper, so every wait in these tests advances that
 * looper through nav.settle or Ui.waitFor rather than sleeping.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private final Navigator nav = new Navigator();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Ui.server();
        Ui.resetDbHelpers();
        // Sets the static field intance of LivebackDBHlper to null by reflection, so no value left
        // there by an earlier test remains in it.
        java.lang.reflect.Field field = LivebackDBHlper.class.getDeclaredField("intance");
        field.setAccessible(true);
        field.set(null, null);
        // The phone is "139" plus nanoTime modulo 10^8, so ...123456789 gives "13923456789"; it
        // varies between runs so repeated registrations are unlikely to reuse a phone, though low
        // remainders make it shorter than eleven digits.
        JsonObject registered = server.users.register("139" + System.nanoTime() % 100000000L, "secret");
        User user = new User();
        user.setUid(registered.get("uid").getAsInt());
        user.setUname(registered.get("uname").getAsString());
        user.setPhone(registered.get("phone").getAsString());
        // Storing the user before any activity starts is what makes the live screens run as logged
        // in.
        SharedPreferenceUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    private LiveBeingActivity joinLive() {
        return joinLive("room201101", "201");
    }

    /**
     * Builds the extras a room launch carries; number names the room on the server, and id is what
     * the leave feedback reports back.
     */
    private LiveBeingActivity joinLive(String number, String id) {
        Intent intent = new Intent();
        intent.putExtra("number", number);
        intent.putExtra("title", "写作串讲");
        intent.putExtra("time", "1893456000");
        intent.putExtra("id", id);
        intent.putExtra("url", "");
        intent.putExtra("client_token", "token201101");
        LiveBeingActivity live = nav.start(LiveBeingActivity.class, intent);
        TextView state = live.findViewById(R.id.livt_state);
        // Ui.waitFor returning false means the state label never reached the live text in time,
        // and the assert fails the test there rather than in a later step.
        assertTrue(Ui.waitFor(live, () -> "正在直播".contentEquals(state.getText())));
        return live;
    }

    @Test
    public void joinAndChat() {
        LiveBeingActivity live = joinLive();
        Ui.click(Ui.find(live, "tv_input"));
        // the soft keyboard coming up is what shows the input bar
        live.findViewById(R.id.rl_bottom_input).setVisibility(View.VISIBLE);
        // Lets the visibility change lay out before the chat box is filled in.
        nav.settle(100);
        ((EditText) live.findViewById(R.id.et_chat)).setText("老师好");
        Ui.click(Ui.find(live, "but_send"));
        // Polls because the sent message reaches the list only after the stub server answers; the
        // null check covers the moment before any chat row exists.
        assertTrue(Ui.waitFor(live, () -> Ui.find(live, "tv_content") != null
                && "老师好".contentEquals(((TextView) Ui.find(live, "tv_content")).getText())));
        // The input box being emptied shows the send completed, not just that a row appeared.
        assertEquals("", ((EditText) live.findViewById(R.id.et_chat)).getText().toString());
    }

    @Test
    public void noteSavedInClassIsListed() {
        LiveBeingActivity live = joinLive();
        // Switches to the notes tab, whose input bar holds et_note and te_save_note in place of
        // the chat ones.
        Ui.click(Ui.find(live, "text:笔记"));
        nav.settle(300);
        Ui.click(Ui.find(live, "tv_input"));
        live.findViewById(R.id.rl_bottom_input).setVisibility(View.VISIBLE);
        nav.settle(100);
        ((EditText) live.findViewById(R.id.et_note)).setText("议论文先立论");
        Ui.click(Ui.find(live, "te_save_note"));
        assertTrue(Ui.waitFor(live, () -> Ui.find(live, "tv_content") != null
                && "议论文先立论".contentEquals(((TextView) Ui.find(live, "tv_content")).getText())));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voteOfTheRoomIsAnsweredAndStored() {
        // Joins room203, the room whose vote the server records, rather than the default room.
        LiveBeingActivity live = joinLive("room203", "203");
        // The countdown view appearing marks that the vote has been shown.
        assertTrue(Ui.waitFor(live, () -> Ui.find(live, "tv_count_time") != null));
        nav.settle(4500);
        Ui.click(Ui.find(live, "text:还不熟"));
        ((EditText) Ui.find(live, "et_answer")).setText("排列组合");
        Ui.click(Ui.find(live, "btn_submit"));
        // The vote's user_id is the uid offset by 1000000000, so uid 42 is expected as
        // "1000000042".
        String user = String.valueOf(1000000000 + SharedPreferenceUtil.getInstance().getUser().getUid());
        List<JsonObject> votes = server.part(LiveRoutes.class).votes;
        assertTrue(Ui.waitFor(live, () -> votes.stream().anyMatch(v -> user.equals(v.get("user_id").getAsString()))));
        JsonObject vote = votes.stream().filter(v -> user.equals(v.get("user_id").getAsString())).findFirst().get();
        assertEquals("room203", vote.get("number").getAsString());
        // Answers are sent as one array per question: the picked option, then the typed text.
        assertEquals("[[\"还不熟\"],[\"排列组合\"]]", vote.get("answers").toString());
        // The submit button is gone once the vote has been sent.
        assertNull(Ui.find(live, "btn_submit"));
    }

    @Test
    public void leaveWithAReason() {
        LiveBeingActivity live = joinLive();
        // Back does not leave directly; it brings up the reason choices clicked next.
        nav.back();
        Ui.click(Ui.find(live, "text:课程质量差"));
        Ui.click(Ui.find(live, "tv_sure"));
        nav.settle(300);
        // A null activity is passed because only the server's feedback list is polled.
        assertTrue(Ui.waitFor(null, () -> !server.part(LiveRoutes.class).feedbacks().isEmpty()));
        // The screen may already be destroyed by the time this runs, so either state counts as
        // left.
        assertTrue(live.isFinishing() || live.isDestroyed());
        JsonObject feedback = server.part(LiveRoutes.class).feedbacks().get(0);
        assertEquals("课程质量差", feedback.get("reason").getAsString());
        // The id matches the "201" that joinLive() passes for the default room.
        assertEquals("201", feedback.get("id").getAsString());
    }

    /** Opens the replay of live 202 as its catalogue row does. */
    private LivePlayBackActivity startReplay() {
        Intent intent = new Intent();
        intent.putExtra("number", "vod202101");
        intent.putExtra("title", "个人面试");
        intent.putExtra("time", "1514764800");
        intent.putExtra("id", "202");
        intent.putExtra("url", "");
        return nav.start(LivePlayBackActivity.class, intent);
    }

    @Test
    public void replayPlaysSeeksAndDownloads() throws Exception {
        LivePlayBackActivity replay = startReplay();
        SeekBar seekBar = replay.findViewById(R.id.seekbarpalyviedo);
        // A non-zero max and progress mean the player has loaded the video and started it.
        assertTrue(Ui.waitFor(replay, () -> seekBar.getMax() > 0 && seekBar.getProgress() > 0));
        seekBar.setProgress(300_000);
        // Setting progress alone does not seek; the activity acts on the release callback, called
        // here as a finished drag would.
        replay.onStopTrackingTouch(seekBar);
        TextView now = replay.findViewById(R.id.palynowtime);
        // Progress is in milliseconds: 300000 ms is five minutes, so the time label starts with
        // "00:05".
        assertTrue(Ui.waitFor(replay, () -> now.getText().toString().startsWith("00:05")));
        // Watching adds a study record keyed by the replay number whose kid is the intent's id.
        assertEquals("202", LiveStudyRecordDBHlper.getIntance().getListBean("vod202101").get(0).getKid());

        Ui.click(replay.findViewById(R.id.iv_down_arrow));
        nav.settle(300);
        // tv_download exists only in the panel the arrow opens, hence the settle between the two
        // clicks.
        Ui.click(Ui.find(replay, "tv_download"));
        File file = new File(Constants.download_path, "vod202101.mp4");
        // Polls the download database until a local path is written, which marks the file as
        // complete.
        assertTrue(Ui.waitFor(replay, () -> {
            DownloadLivebackBean bean = LivebackDBHlper.getIntance().getBean("vod202101");
            return bean != null && bean.getLocalPath() != null;
        }));
        assertEquals(file.getAbsolutePath(), LivebackDBHlper.getIntance().getBean("vod202101").getLocalPath());
        // The saved bytes must equal exactly what the stub's download route serves for this
        // number.
        assertArrayEquals(DownloadRoutes.video("vod202101"), Files.readAllBytes(file.toPath()));
        assertEquals("个人面试", LivebackDBHlper.getIntance().getBean("vod202101").getSection_title());
    }

    @Test
    public void replayChatSaysWhenNoOlderMessagesAreLeft() throws Exception {
        LivePlayBackActivity replay = startReplay();
        // The chat list's parent is the pull-to-refresh layout that loads older messages.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) replay.findViewById(R.id.recycleview_chat).getParent();
        // The refresh listener is private, so it is read by reflection to fire the same callback a
        // real pull would.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first so the check below proves the screen turned it off again.
        pull.setRefreshing(true); // pulled down and let go
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        nav.settle(300);
        assertEquals("没有更多记录了", ShadowToast.getTextOfLatestToast());
        assertFalse(pull.isRefreshing());
    }
}
