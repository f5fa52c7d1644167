/*
 * Takes the English mock paper through a cloze passage, a reading question with sub-questions and
 * a single-choice page. It then submits the paper and reopens it in analysis mode. Blanks are
 * filled by firing the passage's clickable spans and tapping the options of the popup that opens.
 * Sub-questions are answered in the reading page's nested pager, and choice pages go through
 * PaperExamTest.choose. The score and accuracy checks tie the grading rules to exactly these
 * answers.
 */
package com.ixneren.dxkt.discovery;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.example.doxue.R;
import com.ixneren.dxkt.modules.discovery.ui.DoProblemsActivity;
import com.ixneren.dxkt.modules.discovery.view.ReplaceSpan;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ixneren.dxkt.discovery.PaperExamTest.choose;
import static com.ixneren.dxkt.discovery.PaperExamTest.page;
import static com.ixneren.dxkt.discovery.PaperExamTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloze blanks and reading sub-questions are answered, graded one by one, and shown again with the analysis. */
@RunWith(RobolectricTestRunner.class)
public class ClozeReadingTest {
    private final Navigator nav = new Navigator();

    @Before
    public void setUp() {
        // Each test starts from reset database helpers and the stub server, with a newly
        // registered user logged in through QuestionBankTest.logIn.
        Ui.resetDbHelpers();
        Ui.server();
        QuestionBankTest.logIn();
    }

    @After
    public void tearDown() {
        nav.finishAll();
        // Runs the tasks still queued on the main looper once the screens are finished, so they do
        // not run inside the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ReplaceSpan[] blanks(TextView passage) {
        // A filled blank's span shows its number and the chosen word, while an empty one shows
        // only its number, as the checks below expect.
        Spanned text = (Spanned) passage.getText();
        return text.getSpans(0, text.length(), ReplaceSpan.class);
    }

    /** Taps a blank of the passage, then an option of the popup it opens. */
    private void fillBlank(int blank, int option) {
        TextView passage = (TextView) page(nav).findViewById(R.id.tv_subject);
        Spanned text = (Spanned) passage.getText();
        // Picks the passage's clickable span by the blank's index. Its onClick opens a popup whose
        // options are the visible children of a RecyclerView, tapped by index.
        ClickableSpan[] taps = text.getSpans(0, text.length(), ClickableSpan.class);
        taps[blank].onClick(passage);
        nav.settle(200);
        RecyclerView options = (RecyclerView) Ui.find(nav.top(), "recycleview");
        Ui.click(options.getChildAt(option));
        nav.settle(300);
    }

    private void swipeTo(int item) {
        ((ViewPager) Ui.find(nav.top(), "viewpager")).setCurrentItem(item);
        nav.settle(500);
    }

    /** Taps an option of the reading question's visible sub-question. */
    private void answerSub(int option) {
        // The sub-questions sit in a pager inside the reading page itself, so the lookup goes
        // through that page's view and the sub-question currently shown.
        ViewPager subs = (ViewPager) page(nav).findViewById(R.id.viewpager);
        View sub = ((android.support.v4.app.FragmentStatePagerAdapter) subs.getAdapter()).getItem(subs.getCurrentItem()).getView();
        Ui.click(((RecyclerView) sub.findViewById(R.id.recycleview)).getChildAt(option));
        nav.settle(500);
    }

    @Test
    public void blanksAndSubQuestionsAreGradedEachAndShownWithTheAnalysis() throws Exception {
        PaperExamTest.openPaper(nav, "模拟试卷", "2027联考英语模拟卷（一）");
        fillBlank(0, 1); // right
        fillBlank(1, 0); // wrong
        TextView passage = (TextView) page(nav).findViewById(R.id.tv_subject);
        assertEquals("1.walks", blanks(passage)[0].mText);
        assertEquals("2.like", blanks(passage)[1].mText);
        assertEquals("3", blanks(passage)[2].mText);
        // Opening the menu and choosing share writes the question image under external storage;
        // the check below only asserts that the file exists.
        Ui.click(Ui.find(nav.top(), "iv_menu"));
        nav.settle(200);
        Ui.click(Ui.find(nav.top(), "ll_share"));
        nav.settle(200);
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "douxue/question_share.png").isFile());

        swipeTo(1);
        answerSub(1); // right
        answerSub(0); // wrong
        swipeTo(2);
        choose(nav, 1); // right
        choose(nav, 0); // wrong
        PaperExamTest.submit(nav);
        // each blank 2, each reading question 2, each word 5 points: 2 + 2 + 5; 3 right of 7
        assertEquals("9", text(nav.top(), "tv_score"));
        assertEquals("总分20分", text(nav.top(), "tv_total_score"));
        // 3 right of 7 is 42.8%, shown as 42%, so accuracy is cut down rather than rounded.
        assertEquals("42%", text(nav.top(), "tv_accuracy"));

        Ui.click(Ui.find(nav.top(), "tv_check_analysis"));
        // The analysis mode counts as shown once the paper's page has its drag view laid out and
        // visible.
        PaperExamTest.waitFor(nav, "analysis shown", () -> nav.top() instanceof DoProblemsActivity && page(nav) != null && page(nav).findViewById(R.id.rl_drag) != null
                && page(nav).findViewById(R.id.rl_drag).getVisibility() == View.VISIBLE);
        passage = (TextView) page(nav).findViewById(R.id.tv_subject);
        // The analysis keeps the answers: blank 1 still shows the chosen word, blank 3 only its
        // number, and the view opens on the first of three questions.
        assertEquals("1.walks", blanks(passage)[0].mText);
        assertEquals("3", blanks(passage)[2].mText);
        assertEquals("1/3", ((TextView) page(nav).findViewById(R.id.tv_question_count)).getText().toString());
    }
}
