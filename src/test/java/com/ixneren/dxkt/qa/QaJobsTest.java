package com.ixneren.dxkt.qa;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.ui.SectionPlayerActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.qa.ui.CoursePutQuestionActivity;
import com.ixneren.dxkt.modules.qa.ui.CourseQADetailsActivity;
import com.ixneren.dxkt.modules.qa.ui.CourseQaDetailsNewActivity;
import com.ixneren.dxkt.modules.qa.ui.MyQaActivity;
import com.ixneren.dxkt.modules.qa.ui.QADetailsSecondActivity;
import com.ixneren.dxkt.server.CourseRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class QaJobsTest {
    private StubServer server;
    private final Navigator nav = new Navigator();
    private User asker;

    @Before
    public void setUp() {
        server = Ui.server();
        asker = login();
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    private User login() {
        JsonObject account = server.users.register("138" + System.nanoTime() % 100000000, "pw");
        User user = new User();
        user.setUid(account.get("uid").getAsInt());
        user.setUname(account.get("uname").getAsString());
        SharedPreferenceUtil.getInstance().setUser(user);
        return user;
    }

    private String ask(String sectionId, String title) {
        return RetrofitSingleton.getInstance().getsApiService()
                .putCourseQA(asker.getUidString(), sectionId, null, title, "").blockingFirst().get("data").getAsString();
    }

    /** Runs the app, activities and results included, until the text shows; fails after 10 s. */
    private void waitText(String text) {
        for (long end = System.currentTimeMillis() + 10_000; Ui.find(nav.top(), "text:" + text) == null; nav.settle(50)) {
            assertTrue(text, System.currentTimeMillis() < end);
        }
    }

    private void submit(String field, String text) {
        ((EditText) Ui.find(nav.top(), field)).setText(text);
        shadowOf(nav.top()).clickMenuItem(202);
        nav.settle(300);
    }

    @Test
    public void askOnSectionThenSeeItListed() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("doxuewang://ixneren/play/course?kid=101&jid=101102"));
        link.setClass(RuntimeEnvironment.getApplication(), SectionPlayerActivity.class);
        SectionPlayerActivity host = nav.start(SectionPlayerActivity.class, link);
        Ui.click(Ui.find(host, "text:问答"));
        waitText("没有问答内容");

        Ui.click(Ui.find(host, "btn_put_question"));
        nav.settle(300);
        assertTrue(nav.top() instanceof CoursePutQuestionActivity);
        submit("et_title", "");
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        submit("et_title", "极限怎么求？");
        assertTrue(Ui.waitFor(host, () -> nav.top() == host));
        waitText("极限怎么求？");

        Ui.click(Ui.find(host, "text:极限怎么求？"));
        nav.settle(300);
        assertTrue(nav.top() instanceof CourseQADetailsActivity);
        waitText("来自：第2节 知识点1-2");
    }

    @Test
    public void answerReplyLikeAndFavourite() {
        String id = ask("101101", "导数的几何意义？");
        login();
        CourseQADetailsActivity detail = nav.start(CourseQADetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseQADetailsActivity.class).putExtra("id", id).putExtra("kid", "101").putExtra("video_title", "MBA英语二全程班"));
        waitText("共有0条回答");
        Ui.click(Ui.find(detail, "btn_answer"));
        nav.settle(300);
        submit("et_content", "切线的斜率");
        waitText("共有1条回答");

        Ui.click(Ui.find(detail, "iv_zan"));
        waitText("1人点赞");
        shadowOf(detail).clickMenuItem(202);
        assertTrue(Ui.waitFor(detail, () -> "已收藏".equals(ShadowToast.getTextOfLatestToast())));
        int uid = SharedPreferenceUtil.getInstance().getUser().getUid();
        assertTrue(server.part(CourseRoutes.class).favourites(uid).contains("3:" + id));

        shadowOf(detail).clickMenuItem(302);
        assertEquals("分享", ShadowToast.getTextOfLatestToast());

        Ui.click(Ui.find(detail, "text:切线的斜率"));
        nav.settle(300);
        assertTrue(nav.top() instanceof QADetailsSecondActivity);
        Ui.click(Ui.find(nav.top(), "btn_answer"));
        nav.settle(300);
        submit("et_content", "对，就是斜率");
        waitText("对，就是斜率");
        nav.start(CourseQADetailsActivity.class, detail.getIntent());
        waitText("1人点赞");
    }

    @Test
    public void myQuestionThenFollowUpOnAnAnswer() {
        String id = ask("101101", "积分换元怎么换？");
        User me = asker;
        login();
        RetrofitSingleton.getInstance().getsApiService()
                .putCourseQA(SharedPreferenceUtil.getInstance().getUser().getUidString(), "101101", id, null, "令 t = g(x)").blockingFirst();
        SharedPreferenceUtil.getInstance().setUser(me);

        MyQaActivity mine = nav.start(MyQaActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyQaActivity.class));
        waitText("已收到1条回答");
        Ui.click(Ui.find(mine, "text:积分换元怎么换？"));
        nav.settle(300);
        assertTrue(nav.top() instanceof CourseQaDetailsNewActivity);
        waitText("令 t = g(x)");

        Ui.click(Ui.find(nav.top(), "text:令 t = g(x)"));
        ((EditText) nav.top().findViewById(com.example.doxue.R.id.et_put_question)).setText("dx 怎么办？");
        nav.top().findViewById(com.example.doxue.R.id.btn_submit_comment).performClick();
        assertTrue(Ui.waitFor(nav.top(), () -> "提交成功".equals(ShadowToast.getTextOfLatestToast())));
        nav.start(CourseQaDetailsNewActivity.class, nav.top().getIntent());
        waitText("1条评论");
    }
}
