/*
 * Exercises the exam flow from the paper list through the paper, the answer sheet and the confirm
 * dialog to the result screen. It also holds the static helpers that ClozeReadingTest and
 * QuestionBankTest use: waitFor, page, choose, text, openPaper and submit. The countdown is
 * advanced by idling the main looper's clock. This lets the tests check that the timer stops with
 * a submit and that the paper submits by itself when time runs out. setUp logs in a new user, and
 * the guest test clears that user again.
 */
package com.ixneren.dxkt.discovery;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.modules.discovery.ui.AnswerResultActivity;
import com.ixneren.dxkt.modules.discovery.ui.DoProblemsActivity;
import com.ixneren.dxkt.modules.discovery.ui.ExaminationPaperActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse papers, take a timed exam, submit it and read the result. */
@RunWith(RobolectricTestRunner.class)
public class PaperExamTest {
    private final Navigator nav = new Navigator();

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        // The account name is 1390000 plus a number from 0 to 9999; a random value of 0.4321 gives
        // 13900004321.
        JsonObject user = Ui.server().users.register("1390000" + (int) (Math.random() * 10000), "pw");
        User u = new User();
        u.setUid(user.get("uid").getAsInt());
        SharedPreferenceUtil.getInstance().setUser(u);
    }

    @After
    public void tearDown() {
        nav.finishAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app, handling started and finished screens, until the condition holds (10 s at most). */
    static void waitFor(Navigator nav, String what, java.util.function.BooleanSupplier condition) {
        // The deadline is wall-clock time, 10 000 ms from now. Each failed check settles 50 ms,
        // and the assert fails with the given message once the deadline has passed. A condition
        // that holds at once returns without settling at all.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue(what, System.currentTimeMillis() < deadline);
            nav.settle(50);
        }
    }

    /** The view of the pager's current page. */
    static View page(Navigator nav) {
        ViewPager pager = (ViewPager) Ui.find(nav.top(), "viewpager");
        // Asks the adapter for the fragment at the current item and returns its root view; callers
        // look ids up inside it.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** Chooses an option on the visible choice page as its page's script does. */
    static void choose(Navigator nav, int option) throws Exception {
        WebView webview = (WebView) page(nav).findViewById(com.example.doxue.R.id.webview);
        // The bridge is the object the page registered under the name "android". Calling its
        // option method by reflection, with the index as a string, takes the same path a tap in
        // the page's script would, without running any JavaScript.
        Object bridge = shadowOf(webview).getJavascriptInterface("android");
        Method m = bridge.getClass().getMethod("option", String.class);
        m.invoke(bridge, String.valueOf(option));
        nav.settle(300);
    }

    /** The text of the visible view with this id, "" while there is none. */
    static String text(Activity activity, String id) {
        View view = Ui.find(activity, id);
        // Any view found under this id is taken to be a TextView.
        return view == null ? "" : ((TextView) view).getText().toString();
    }

    @Test
    public void examAnsweredTwoRightOneWrongScoresAndAccuracy() throws Exception {
        Activity list = nav.start(ExaminationPaperActivity.class,
                new Intent().setClassName("com.example.doxue", ExaminationPaperActivity.class.getName()).putExtra("type", "模拟试卷"));
        RecyclerView papers = (RecyclerView) Ui.find(list, "recycleview");
        // Waits for at least two papers; the first row has to be the math mock paper.
        waitFor(nav, "papers listed", () -> papers.getChildCount() >= 2);
        assertEquals("2027联考数学模拟卷（一）", ((TextView) papers.getChildAt(0).findViewById(com.example.doxue.R.id.tv_title)).getText().toString());
        Ui.click(papers.getChildAt(0));
        nav.settle(300);
        waitFor(nav, "exam opened", () -> nav.top() instanceof DoProblemsActivity && Ui.find(nav.top(), "tv_start") != null);
        // The paper's intro screen shows 4 questions and a total of 50 points before the exam
        // starts.
        assertEquals("题量:4", text(nav.top(), "tv_question_number"));
        assertEquals("总分:50", text(nav.top(), "tv_total_score"));
        Ui.click(Ui.find(nav.top(), "tv_start"));
        nav.settle(300);

        choose(nav, 1); // right
        choose(nav, 0); // wrong (C is right)
        choose(nav, 0); // right
        // The answer sheet's submit opens a confirm dialog that shows how many questions were
        // answered.
        Ui.click(Ui.find(nav.top(), "iv_answer_result"));
        nav.settle(300);
        Ui.click(Ui.find(nav.top(), "tv_submit"));
        nav.settle(300);
        // Keeps digits only, so a label such as "已答:3" becomes "3".
        assertEquals("3", text(nav.top(), "tv_already_answer").replaceAll("\\D", ""));
        Ui.click(Ui.find(nav.top(), "tv_sure"));
        waitFor(nav, "result shown", () -> nav.top() instanceof AnswerResultActivity);

        Activity result = nav.top();
        // Two right of three answered gives 20 points, and 2/3 shows as 66%, cut down rather than
        // rounded.
        assertEquals("20", text(result, "tv_score"));
        assertEquals("总分30分", text(result, "tv_total_score"));
        assertEquals("66%", text(result, "tv_accuracy"));
        assertEquals("2027联考数学模拟卷（一）", text(result, "tv_paper_title"));

        // the exam's countdown stopped with the submit: no second submit when its hour is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        nav.settle(300);
        // The stack stays at three screens after the extra hour, which shows the countdown caused
        // no second submit.
        assertEquals(3, nav.size());
    }

    /** Opens a paper of the list of this type by its title and starts it. */
    static void openPaper(Navigator nav, String type, String title) {
        // Like the first test, except that it picks the paper by its title text, waits for the
        // intro screen and presses start.
        Activity list = nav.start(ExaminationPaperActivity.class,
                new Intent().setClassName("com.example.doxue", ExaminationPaperActivity.class.getName()).putExtra("type", type));
        RecyclerView papers = (RecyclerView) Ui.find(list, "recycleview");
        waitFor(nav, "papers listed", () -> Ui.find(list, "text:" + title) != null);
        Ui.click(Ui.find(list, "text:" + title));
        waitFor(nav, "exam opened", () -> nav.top() instanceof DoProblemsActivity && Ui.find(nav.top(), "tv_start") != null);
        Ui.click(Ui.find(nav.top(), "tv_start"));
        nav.settle(300);
    }

    static void submit(Navigator nav) {
        // Opens the answer sheet only when its submit button is not already on screen, so the
        // helper works whether the sheet is open or closed. It then confirms and waits for the
        // result screen.
        if (Ui.find(nav.top(), "tv_submit") == null) {
            Ui.click(Ui.find(nav.top(), "iv_answer_result"));
            nav.settle(300);
        }
        Ui.click(Ui.find(nav.top(), "tv_submit"));
        nav.settle(300);
        Ui.click(Ui.find(nav.top(), "tv_sure"));
        waitFor(nav, "result shown", () -> nav.top() instanceof AnswerResultActivity);
    }

    @Test
    public void unansweredSubmitScoresNothingAndRedoStartsAfresh() {
        openPaper(nav, "真题试卷", "2026年联考逻辑真题");
        Ui.click(Ui.find(nav.top(), "iv_answer_result"));
        nav.settle(300);
        Ui.click(Ui.find(nav.top(), "tv_submit"));
        nav.settle(300);
        // With nothing answered, the confirm dialog warns that questions remain unanswered and
        // counts 0 answered.
        assertEquals("你还有题目未作答,确认提交", text(nav.top(), "tv_title"));
        assertEquals("已答:0", text(nav.top(), "tv_already_answer"));
        Ui.click(Ui.find(nav.top(), "tv_sure"));
        waitFor(nav, "result shown", () -> nav.top() instanceof AnswerResultActivity);
        assertEquals("0", text(nav.top(), "tv_score"));
        // With no answers, both the score and the accuracy come out as zero.
        assertEquals("0%", text(nav.top(), "tv_accuracy"));

        Ui.click(Ui.find(nav.top(), "tv_again"));
        waitFor(nav, "back at the paper", () -> nav.top() instanceof DoProblemsActivity);
        // Redo reopens the paper at the first of its two questions with the countdown restarted.
        // The timer reads just under 30 minutes (29:5x), and 65 s of looper time later it reads
        // 28:5x.
        assertEquals("1/2", text(nav.top(), "tv_count"));
        assertTrue(text(nav.top(), "tv_count_down").startsWith("29:5"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertTrue(text(nav.top(), "tv_count_down").startsWith("28:5"));
    }

    @Test
    public void timeUpSubmitsByItself() throws Exception {
        openPaper(nav, "真题试卷", "2026年联考逻辑真题");
        choose(nav, 1); // right
        // 31 minutes of looper time pass the paper's 30-minute countdown, so the result must
        // appear without any tap on submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        waitFor(nav, "result shown", () -> nav.top() instanceof AnswerResultActivity);
        // The one right answer is worth 10 of the 20 points shown.
        assertEquals("10", text(nav.top(), "tv_score"));
        assertEquals("总分20分", text(nav.top(), "tv_total_score"));
        assertEquals("2026年联考逻辑真题", text(nav.top(), "tv_paper_title"));
    }

    @Test
    public void guestIsAskedToLogInAndCancelLeaves() {
        // Clears the user set in setUp so the paper is taken as a guest.
        SharedPreferenceUtil.getInstance().setUser(null);
        openPaper(nav, "真题试卷", "2026年联考逻辑真题");
        Ui.click(Ui.find(nav.top(), "iv_answer_result"));
        nav.settle(300);
        Ui.click(Ui.find(nav.top(), "tv_submit"));
        nav.settle(300);
        assertTrue(Ui.find(nav.top(), "text:登录后才能交卷，是否登录？") != null);
        View cancel = Ui.find(nav.top(), "tv_cancel");
        Ui.click(cancel);
        nav.settle(300);
        System.out.println("DEBUG cancel=" + cancel + " root=" + cancel.getRootView() + " top=" + nav.top() + " " + nav.size());
        // Cancelling the login prompt leaves the paper as well, so only the list screen remains.
        assertEquals(1, nav.size());
    }
}
