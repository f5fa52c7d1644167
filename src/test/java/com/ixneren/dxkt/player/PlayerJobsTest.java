package com.ixneren.dxkt.player;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.domain.CourseNoteBean;
import com.ixneren.dxkt.modules.mycourse.ui.MyAlertDialogActivity;
import com.ixneren.dxkt.modules.mycourse.ui.NoteActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.server.PlayerRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
    private StubServer server;
    private final Navigator nav = new Navigator();

    @Before
    public void setUp() {
        server = Ui.server();
        Ui.resetDbHelpers();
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

    @Test
    public void timedNoteIsSavedForItsSection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoteActivity.class)
                .putExtra("vid", "1").putExtra("zid", "11").putExtra("jid", "901").putExtra("video_time_sec", 125);
        NoteActivity note = nav.start(NoteActivity.class, intent);
        assertEquals("02:05", ((TextView) Ui.find(note, "noteTimeTextView")).getText().toString());

        Ui.click(Ui.find(note, "noteCommitRightImageView"));
        nav.settle(300);
        assertEquals("笔记不能为空", ShadowToast.getTextOfLatestToast());

        EditText text = (EditText) Ui.find(note, "noteEditText");
        shadowOf(note).setCurrentFocus(text); // the person taps the field
        text.setText("极限的定义");
        Ui.click(Ui.find(note, "noteCommitRightImageView"));
        assertTrue(Ui.waitFor(note, note::isFinishing));
        CourseNoteBean notes = RetrofitSingleton.getInstance().getsApiService().getCourseNoteData("901", 1, 10).blockingFirst();
        assertEquals("极限的定义", notes.getData().getNotes().get(0).getNote_description());
        assertEquals("125", notes.getData().getNotes().get(0).getVideo_time_sec());
    }

    @Test
    public void lessonRatingIsStored() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAlertDialogActivity.class)
                .putExtra("jieid", "902").putExtra("zhangid", "12").putExtra("nextvideo", "v903");
        MyAlertDialogActivity rate = nav.start(MyAlertDialogActivity.class, intent);
        Ui.click(Ui.find(rate, "iv_star3"));
        nav.settle(50);
        Ui.click(Ui.find(rate, "tv_assess1"));
        nav.settle(50);
        ((EditText) Ui.find(rate, "et_gain")).setText("讲得很清楚");
        Ui.click(Ui.find(rate, "btn_submit"));
        PlayerRoutes player = server.part(PlayerRoutes.class);
        assertTrue(Ui.waitFor(rate, () -> !player.ratings.isEmpty() && rate.isFinishing()));
        JsonObject rating = player.ratings.get(player.ratings.size() - 1);
        assertEquals("902", rating.get("jieid").getAsString());
        assertEquals("3.0", rating.get("score").getAsString());
        assertEquals("讲解清晰#", rating.get("tags").getAsString());
        assertEquals("讲得很清楚", rating.get("content").getAsString());
    }
}
