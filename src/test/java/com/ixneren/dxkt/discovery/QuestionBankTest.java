/*
 * Covers the Discovery tab hosted in a bare activity, the question bank screen with its tool strip
 * and expandable knowledge tree, and practice sessions started from a tree row. logIn, openBank,
 * tool and points are static so other tests can share them, and ClozeReadingTest uses logIn. setUp
 * only resets the helpers and the server, and each test logs in itself, because the first test
 * checks what a guest sees. Practice progress survives leaving the screen. A subjective answer
 * goes through a camera request whose output file the test writes itself.
 */
package com.ixneren.dxkt.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.modules.coursecenter.ui.ImageAdapterWebview;
import com.ixneren.dxkt.modules.discovery.adapter.QuestionBankClassifyAdapter;
import com.ixneren.dxkt.modules.discovery.domain.ClassifyParentBean;
import com.ixneren.dxkt.modules.discovery.ui.DiscoveryFragment;
import com.ixneren.dxkt.modules.discovery.ui.DoProblemsActivity;
import com.ixneren.dxkt.modules.discovery.ui.QuestionBankClassifyActivity;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.studycenter.ui.EntranceExamTimeActivity;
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

import static com.ixneren.dxkt.discovery.PaperExamTest.choose;
import static com.ixneren.dxkt.discovery.PaperExamTest.text;
import static com.ixneren.dxkt.discovery.PaperExamTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discovery tab, the question bank's subjects, tools and knowledge tree, and practice. */
@RunWith(RobolectricTestRunner.class)
public class QuestionBankTest {
    private final Navigator nav = new Navigator();

    /** Hosts the Discovery tab as MainActivity does. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the fragment's views are inflated
            // with the app theme.
            setTheme(com.example.doxue.R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The fragment transaction needs a container with an id, and content + 1 gives one
            // apart from the window's content frame.
            frame.setId(android.R.id.content + 1);
            setContentView(frame);
            // commitNow adds the fragment synchronously, so its views exist by the time onCreate
            // returns.
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new DiscoveryFragment()).commitNow();
        }
    }

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        Ui.server();
    }

    @After
    public void tearDown() {
        nav.finishAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void logIn() {
        // The account name is 1370000 plus 0 to 9999, and only the uid is stored, with no token.
        JsonObject user = Ui.server().users.register("1370000" + (int) (Math.random() * 10000), "pw");
        User u = new User();
        u.setUid(user.get("uid").getAsInt());
        SharedPreferenceUtil.getInstance().setUser(u);
    }

    static Activity openBank(Navigator nav) {
        Activity bank = nav.start(QuestionBankClassifyActivity.class, new Intent());
        // A tool title and a knowledge point on screen together mean that both the strip and the
        // tree have loaded.
        waitFor(nav, "tools and points shown", () -> Ui.find(bank, "text:智能练习") != null && Ui.find(bank, "text:函数") != null);
        return bank;
    }

    /** Taps a tool of the strip, scrolling it into view first. */
    static void tool(Navigator nav, String title) {
        RecyclerView strip = (RecyclerView) Ui.find(nav.top(), "horRecycleview");
        // Scrolls to the strip's end first and, if the title is not on screen there, back to its
        // start. This reaches tools placed near either end.
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        nav.settle(200);
        if (Ui.find(nav.top(), "text:" + title) == null) {
            strip.scrollToPosition(0);
            nav.settle(200);
        }
        Ui.click(Ui.find(nav.top(), "text:" + title));
        nav.settle(300);
    }

    /** The knowledge points the tree shows, in order. */
    static String points(Activity bank) {
        java.util.List<String> out = new java.util.ArrayList<>();
        // Reads the adapter's data rather than the visible rows, so points scrolled off screen are
        // included. List.toString gives the "[a, b]" form that the checks compare.
        for (Object item : ((QuestionBankClassifyAdapter) ((RecyclerView) Ui.find(bank, "recycleview")).getAdapter()).getData()) {
            out.add(((ClassifyParentBean) item).knowledgePointBean.getPoint());
        }
        return out.toString();
    }

    @Test
    public void discoveryTabOpensPagesCountdownAndTheBankForUsersOnly() {
        Activity tab = nav.start(Host.class, new Intent());
        waitFor(nav, "exam time shown", () -> text(tab, "tv_entrance_exam").startsWith("距联考还有"));
        Ui.click(Ui.find(tab, "rl_zhishiku"));
        waitFor(nav, "knowledge page", () -> nav.top() instanceof ImageAdapterWebview);
        // The knowledge tile opens a web page screen, and its address arrives in the "url" extra.
        assertEquals("http://www.learnsite.example/knowledge", nav.top().getIntent().getStringExtra("url"));
        nav.back();
        Ui.click(Ui.find(tab, "rl_entrance_exam"));
        waitFor(nav, "countdown page", () -> nav.top() instanceof EntranceExamTimeActivity);
        // The countdown page's address carries uid 0, since no one is logged in at this point.
        assertEquals("http://m.learnsite.example/count_down?uid=0", nav.top().getIntent().getStringExtra("url"));
        nav.back();

        Ui.click(Ui.find(tab, "rl_questions_bank"));
        // A guest is sent to log in instead; after logIn, the same tile opens the bank.
        waitFor(nav, "guest sent to log in", () -> nav.top() instanceof LoginActivity);
        nav.back();
        logIn();
        Ui.click(Ui.find(tab, "rl_questions_bank"));
        waitFor(nav, "question bank", () -> nav.top() instanceof QuestionBankClassifyActivity);
    }

    @Test
    public void subjectsToolsAndKnowledgeTreeLoadALevelPerTap() {
        logIn();
        Activity bank = openBank(nav);
        Ui.click(Ui.find(bank, "text:函数"));
        // One tap loads one level: the two children of the first point appear between it and the
        // next top-level point. The correct rate reads "- -" with no practice done, and a second
        // tap hides the children again.
        waitFor(nav, "children shown", () -> points(bank).equals("[函数, 函数的单调性, 函数的奇偶性, 数列]"));
        assertEquals("正确率:- -", text(bank, "tv_correct_rate"));
        Ui.click(Ui.find(bank, "text:函数"));
        waitFor(nav, "children hidden", () -> points(bank).equals("[函数, 数列]"));

        // Choosing another subject replaces the whole tree with that subject's points.
        Ui.click(Ui.find(bank, "text:英语"));
        waitFor(nav, "english points", () -> points(bank).equals("[完形填空, 阅读理解, 词汇]"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void expandedKnowledgePointShowsAllItsChildrenAndTheRowsBelow() {
        logIn();
        Activity bank = openBank(nav);
        Ui.click(Ui.find(bank, "text:函数"));
        // On a 360x640 screen, the expanded point's children and the row below them must all be
        // laid out at once.
        waitFor(nav, "children and the next point on screen", () -> Ui.find(bank, "text:函数的单调性") != null
                && Ui.find(bank, "text:函数的奇偶性") != null && Ui.find(bank, "text:数列") != null);
    }

    @Test
    public void specialPracticeIsSavedAndResumedThenScoredOnSubmit() throws Exception {
        logIn();
        Activity bank = openBank(nav);
        RecyclerView tree = (RecyclerView) Ui.find(bank, "recycleview");
        // Row 1 of the collapsed tree is the second top-level point; its practice icon starts a
        // special practice.
        Ui.click(tree.getChildAt(1).findViewById(com.example.doxue.R.id.iv_special_exercise)); // 数列
        waitFor(nav, "practice opened", () -> nav.top() instanceof DoProblemsActivity && "1/2".equals(text(nav.top(), "tv_count")));
        // A practice has no countdown view, unlike a paper.
        assertTrue(Ui.find(nav.top(), "tv_count_down") == null);
        choose(nav, 0); // right
        // Choosing an answer moves on to the second question.
        assertEquals("2/2", text(nav.top(), "tv_count"));
        nav.back();

        Ui.click(tree.getChildAt(1).findViewById(com.example.doxue.R.id.iv_special_exercise));
        // Reopening starts at the first question again, yet the answer sheet still counts the
        // saved answer as 1 answered.
        waitFor(nav, "resumed", () -> nav.top() instanceof DoProblemsActivity && "1/2".equals(text(nav.top(), "tv_count")));
        Ui.click(Ui.find(nav.top(), "iv_answer_result"));
        nav.settle(300);
        Ui.click(Ui.find(nav.top(), "tv_submit"));
        nav.settle(300);
        assertEquals("已答:1", text(nav.top(), "tv_already_answer"));
        Ui.click(Ui.find(nav.top(), "tv_sure"));
        waitFor(nav, "result shown", () -> nav.top() instanceof com.ixneren.dxkt.modules.discovery.ui.AnswerResultActivity);
        // One right of one answered gives 100%, out of a total of 10 points.
        assertEquals("100%", text(nav.top(), "tv_accuracy"));
        assertEquals("总分10分", text(nav.top(), "tv_total_score"));

        Ui.click(Ui.find(nav.top(), "tv_again"));
        waitFor(nav, "a fresh practice", () -> nav.top() instanceof DoProblemsActivity
                && ((android.support.v4.view.ViewPager) Ui.find(nav.top(), "viewpager")).getAdapter().getCount() == 3);
        PaperExamTest.submit(nav);
        assertEquals("0", text(nav.top(), "tv_score"));
        assertEquals("总分10分", text(nav.top(), "tv_total_score"));
    }

    @Test
    public void intelligentPracticeAndPaperListsFromTheTools() {
        logIn();
        openBank(nav);
        // The past-paper tool lists papers, and the smart-practice tool opens a practice of five
        // questions.
        tool(nav, "真题演练");
        waitFor(nav, "past papers", () -> Ui.find(nav.top(), "text:2026年联考逻辑真题") != null);
        nav.back();
        tool(nav, "智能练习");
        waitFor(nav, "practice of the subject", () -> nav.top() instanceof DoProblemsActivity && "1/5".equals(text(nav.top(), "tv_count")));
    }

    @Test
    public void subjectiveAnswerIsAPhotoThatMustBeSubmittedFirst() throws Exception {
        logIn();
        Activity bank = openBank(nav);
        RecyclerView tree = (RecyclerView) Ui.find(bank, "recycleview");
        Ui.click(tree.getChildAt(1).findViewById(com.example.doxue.R.id.iv_special_exercise)); // 数列: a choice, then a subjective question
        waitFor(nav, "practice opened", () -> nav.top() instanceof DoProblemsActivity && "1/2".equals(text(nav.top(), "tv_count")));
        ((android.support.v4.view.ViewPager) Ui.find(nav.top(), "viewpager")).setCurrentItem(1);
        nav.settle(300);
        Ui.click(PaperExamTest.page(nav).findViewById(com.example.doxue.R.id.iv_default));
        nav.settle(300);
        // The last intent in nav.outside must be the camera capture request the photo button sent.
        Intent camera = nav.outside.get(nav.outside.size() - 1);
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test creates the photo file itself, under the external cache directory with the name
        // the app put in EXTRA_OUTPUT. The app therefore finds a file when RESULT_OK comes back.
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(),
                ((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(nav.top()).receiveResult(camera, Activity.RESULT_OK, null);
        nav.settle(300);

        Ui.click(Ui.find(nav.top(), "iv_answer_result"));
        nav.settle(300);
        Ui.click(Ui.find(nav.top(), "tv_submit"));
        nav.settle(300);
        // Submitting the paper is refused with a toast while the photo answer has not been sent
        // from its own page.
        assertEquals("有道主观题未提交", ShadowToast.getTextOfLatestToast());

        ((android.support.v4.view.ViewPager) Ui.find(nav.top(), "viewpager")).setCurrentItem(1);
        nav.settle(300);
        // The subjective page's own submit button sends the photo answer, confirmed by its toast.
        Ui.click(PaperExamTest.page(nav).findViewById(com.example.doxue.R.id.tv_submit));
        nav.settle(300);
        assertEquals("答案已提交", ShadowToast.getTextOfLatestToast());
        PaperExamTest.submit(nav);
        // The choice question was never answered, and the accuracy comes out as 0%.
        assertEquals("0%", text(nav.top(), "tv_accuracy"));
    }
}
