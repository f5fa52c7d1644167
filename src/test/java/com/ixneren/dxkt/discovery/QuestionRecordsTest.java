/*
 * Robolectric tests that drive the question-bank screens through one Navigator against the
 * Ui.server() test server. They check that submitted practice shows in the results counters, the
 * error book and the favourites, and that text and photo searches open a result page. Each test
 * starts with fresh database helpers and a logged-in user. Each one ends by finishing every
 * activity the Navigator started. Loads finish asynchronously, so most steps poll with waitFor
 * until the front activity and its views reach the expected state. The photo tests draw a picture
 * with Java AWT and run under native graphics.
 */
package com.ixneren.dxkt.discovery;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.view.crop.CropperImage;
import com.ixneren.dxkt.modules.discovery.ui.ErrorBookActivity;
import com.ixneren.dxkt.modules.discovery.ui.ErrorQuestionClassifyActivity;
import com.ixneren.dxkt.modules.discovery.ui.QuestionCollectionListActivity;
import com.ixneren.dxkt.modules.discovery.ui.QuestionsBankMainActivity;
import com.ixneren.dxkt.modules.discovery.ui.SearchExamQuestionActivity;
import com.ixneren.dxkt.modules.discovery.ui.SearchResultActivity;
import com.ixneren.dxkt.modules.discovery.ui.TakePhotoActivity;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.ixneren.dxkt.discovery.PaperExamTest.choose;
import static com.ixneren.dxkt.discovery.PaperExamTest.text;
import static com.ixneren.dxkt.discovery.PaperExamTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the user did in practice shows in the results, the error book and the favourites; searching by text and photo. */
@RunWith(RobolectricTestRunner.class)
public class QuestionRecordsTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own Navigator; nav.top() is
     * the activity in front, and finishAll closes what it started.
     */
    private final Navigator nav = new Navigator();

    @Before
    public void setUp() {
        // Database helpers are reset before anything runs, so rows left by an earlier test in the
        // same process don't change the counts asserted here.
        Ui.resetDbHelpers();
        Ui.server();
        // The records checked below belong to the logged-in user; the favourites tests read that
        // user's uid from SharedPreferenceUtil.
        QuestionBankTest.logIn();
    }

    @After
    public void tearDown() {
        // The main looper is idled after finishing, so the closing lifecycle callbacks run before
        // the next test's setUp.
        nav.finishAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The 2026 logic paper with its first question answered wrong and its second right. */
    private void submitLogicPaper() throws Exception {
        PaperExamTest.openPaper(nav, "真题试卷", "2026年联考逻辑真题");
        // Option 0 is chosen on both questions. With the server's answers this gives one wrong and
        // one right, which the results test reads as 2 questions and 50%.
        choose(nav, 0);
        choose(nav, 0);
        PaperExamTest.submit(nav);
        // Backs out of the screens the paper opened before the caller navigates on.
        nav.back();
        nav.back();
        nav.back();
    }

    @Test
    public void practiceResultsAreCounted() throws Exception {
        submitLogicPaper();
        QuestionBankTest.openBank(nav);
        QuestionBankTest.tool(nav, "练习结果");
        // The count text only appears once the results load, so the wait checks both the activity
        // type and the value; 1 right out of 2 gives the 50% asserted next.
        waitFor(nav, "results shown", () -> nav.top() instanceof QuestionsBankMainActivity
                && text(nav.top(), "tv_doquestion_num").equals("2题"));
        assertEquals("50%", text(nav.top(), "tv_correct_rate"));
    }

    @Test
    public void wrongAnswerShowsInTheErrorBookAndCanBeRemoved() throws Exception {
        submitLogicPaper();
        Activity bank = QuestionBankTest.openBank(nav);
        QuestionBankTest.tool(nav, "错题本");
        // The subject rows appear only after the classify screen's load arrives, so the wait is
        // for the 逻辑 row itself.
        waitFor(nav, "errors by subject", () -> nav.top() instanceof ErrorQuestionClassifyActivity && Ui.find(nav.top(), "text:逻辑") != null);
        // Kept so the return after removal can be checked by identity rather than by type.
        Activity classify = nav.top();
        Ui.click(Ui.find(classify, "text:逻辑"));
        // The counter reads "1/1" because the single wrong answer is the only entry in the book.
        waitFor(nav, "error book", () -> nav.top() instanceof ErrorBookActivity && "1/1".equals(text(nav.top(), "tv_error_count")));
        Ui.click(Ui.find(nav.top(), "tv_del_error"));
        waitFor(nav, "removed", () -> nav.top() == classify);
        assertEquals("移除成功", ShadowToast.getTextOfLatestToast());
        // On return the classify list reloads: it still has three subject rows, and the third
        // (index 2) now shows a count of 0.
        waitFor(nav, "count refreshed", () -> {
            android.support.v7.widget.RecyclerView rows = (android.support.v7.widget.RecyclerView) Ui.find(classify, "recycleview");
            return rows.getChildCount() == 3 && "0".equals(((android.widget.TextView) rows.getChildAt(2).findViewById(com.example.doxue.R.id.tv_count)).getText().toString());
        });
    }

    @Test
    public void errorSubjectsShowOnceWhenTheScreenResumesBeforeTheyArrive() {
        // Built with an ActivityController so the lifecycle can be driven by hand; the Navigator
        // is not involved, so this test destroys the screen itself at the end.
        ActivityController<ErrorQuestionClassifyActivity> screen = Robolectric.buildActivity(ErrorQuestionClassifyActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("doxuewang://ixneren/tiku/error"))).create().start().resume();
        screen.pause().resume().visible(); // left and back before the counts arrive: two loads on the way
        android.support.v7.widget.RecyclerView rows = screen.get().findViewById(com.example.doxue.R.id.recycleview);
        // Waits for at least three rows, then settles 500 ms and demands exactly three; if both
        // loads added their rows, the count would go past 3.
        assertTrue(Ui.waitFor(screen.get(), () -> rows.getAdapter().getItemCount() >= 3));
        Ui.settle(screen.get(), 500);
        assertEquals(3, rows.getAdapter().getItemCount());
        screen.pause().stop().destroy();
    }

    @Test
    public void favouriteShowsAndCanBeRemoved() {
        PaperExamTest.openPaper(nav, "真题试卷", "2026年联考逻辑真题");
        // The 200 ms settle lets the menu show before its favourite entry is clicked.
        Ui.click(Ui.find(nav.top(), "iv_menu"));
        nav.settle(200);
        Ui.click(Ui.find(nav.top(), "ll_collection"));
        // The toast is the only visible sign that the favourite was saved.
        waitFor(nav, "favourited", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // The same classify screen is opened with the collection URI, so it lists favourites by
        // subject instead of errors.
        nav.start(ErrorQuestionClassifyActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("doxuewang://ixneren/tiku/collection")));
        waitFor(nav, "favourites by subject", () -> Ui.find(nav.top(), "text:逻辑") != null);
        Activity classify = nav.top();
        Ui.click(Ui.find(classify, "text:逻辑"));
        waitFor(nav, "favourites", () -> nav.top() instanceof QuestionCollectionListActivity
                && ((ViewPager) Ui.find(nav.top(), "viewpager")).getAdapter().getCount() == 1);
        Ui.click(Ui.find(nav.top(), "tv_del"));
        waitFor(nav, "removed", () -> nav.top() == classify);
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void removingAFavouriteAfterSwipingOnDropsTheRemovedQuestion() {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        // Favourites are added straight through the API; blockingFirst makes both exist before the
        // screen loads them.
        RetrofitSingleton.getInstance().getsApiService().addFavorite(uid, "q301").blockingFirst();
        RetrofitSingleton.getInstance().getsApiService().addFavorite(uid, "q302").blockingFirst();
        Activity favourites = nav.start(QuestionCollectionListActivity.class, new Intent().putExtra("subject_id", "3"));
        ViewPager pager = (ViewPager) Ui.find(favourites, "viewpager");
        waitFor(nav, "favourites", () -> pager.getAdapter().getCount() == 2);
        // the newest first: q302 is shown and removed, and the user swipes on before the answer comes
        Ui.click(Ui.find(favourites, "tv_del"));
        // Swipes to index 1 before the removal answer arrives. Afterwards only q301 may remain,
        // which proves the removed question (q302) was dropped rather than the one now shown.
        pager.setCurrentItem(1);
        waitFor(nav, "removed", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("q301", ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getArguments().getString("question_id"));
    }

    @Test
    public void removingAFavouriteKeepsTheFirstOneOfTheNextPage() {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        // Eleven favourites, newest first: the first page holds q302 down to q102, so q101, added
        // first, is the eleventh and is not on it.
        for (String question : new String[]{"q101", "q102", "q103", "q104", "q105", "q201", "q202", "q203", "q204", "q301", "q302"}) {
            RetrofitSingleton.getInstance().getsApiService().addFavorite(uid, question).blockingFirst();
        }
        Activity favourites = nav.start(QuestionCollectionListActivity.class, new Intent());
        ViewPager pager = (ViewPager) Ui.find(favourites, "viewpager");
        waitFor(nav, "first page", () -> pager.getAdapter().getCount() == 10);
        // Removes the page shown, q302, leaving nine loaded and ten on the server, with q101 now
        // tenth.
        Ui.click(Ui.find(favourites, "tv_del"));
        waitFor(nav, "removed", () -> pager.getAdapter().getCount() == 9);
        // Index 7 of 9 is the last but one, which triggers the next page. If that page were asked
        // for from offset 10 it would skip q101, so the test expects q101 at index 9.
        pager.setCurrentItem(7); // swiped on to the last but one: the next page is asked for
        waitFor(nav, "the eleventh favourite", () -> pager.getAdapter().getCount() == 10);
        assertEquals("q101", ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(9).getArguments().getString("question_id"));
    }

    @Test
    public void textSearchFindsAQuestionAndOpensItsPage() {
        QuestionBankTest.openBank(nav);
        QuestionBankTest.tool(nav, "搜题");
        // The hot word 数列 appearing shows that the search screen has finished loading.
        waitFor(nav, "hot words", () -> nav.top() instanceof SearchExamQuestionActivity && Ui.find(nav.top(), "text:数列") != null);
        EditText box = (EditText) Ui.find(nav.top(), "et_search_center");
        box.setText("单调递增");
        // Sends the search the way the keyboard's send key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitFor(nav, "results", () -> text(nav.top(), "tv_search_result").equals("搜索“单调递增”,显示前1个结果"));
        android.view.View row = ((android.support.v7.widget.RecyclerView) Ui.find(nav.top(), "recycleview")).getChildAt(0);
        android.text.Spanned found = (android.text.Spanned) ((android.widget.TextView) row.findViewById(com.example.doxue.R.id.tv_result)).getText();
        // The result text must hold exactly one ImageSpan, for the formula.
        assertEquals("the formula is drawn", 1, found.getSpans(0, found.length(), android.text.style.ImageSpan.class).length);
        Ui.click(row);
        waitFor(nav, "result page", () -> nav.top() instanceof SearchResultActivity
                && ((ViewPager) Ui.find(nav.top(), "viewpager")).getAdapter().getCount() == 1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoSearchReadsThePictureAndFindsTheQuestion() throws Exception {
        // Camera permission is granted first, so TakePhotoActivity goes straight to the camera
        // intent, which lands in nav.outside.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        QuestionBankTest.openBank(nav);
        QuestionBankTest.tool(nav, "拍照搜题");
        waitFor(nav, "camera asked", () -> nav.top() instanceof TakePhotoActivity && !nav.outside.isEmpty());
        Intent camera = nav.outside.get(nav.outside.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // the camera writes its picture where it was asked to, as a device does
        File photo = searchPhoto();
        // The result carries null data: the app has to take the picture from the file it named,
        // not from the returned intent.
        shadowOf(nav.top()).receiveResult(camera, Activity.RESULT_OK, null);
        // Recognition may match more than one question, so at least one page is required.
        waitFor(nav, "recognised and found", () -> nav.top() instanceof SearchResultActivity
                && ((ViewPager) Ui.find(nav.top(), "viewpager")).getAdapter() != null
                && ((ViewPager) Ui.find(nav.top(), "viewpager")).getAdapter().getCount() >= 1);
    }

    /** A picture of a question's text, where the camera is asked to write it. */
    private static File searchPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "search_photo.jpg");
        // A 900 by 160 white image with black 40-point text drawn at baseline 100. These sizes
        // match the width, height and crop that photoSearchCountsItsPages passes.
        BufferedImage picture = new BufferedImage(900, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = picture.createGraphics();
        g.setColor(java.awt.Color.WHITE);
        g.fillRect(0, 0, 900, 160);
        g.setColor(java.awt.Color.BLACK);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 40));
        g.drawString("Choose the antonym of ancient", 20, 100);
        ImageIO.write(picture, "jpg", photo);
        return photo;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoSearchCountsItsPages() throws Exception {
        File photo = searchPhoto();
        // what TakePhotoActivity hands on once the camera has taken the picture
        Activity result = nav.start(SearchResultActivity.class, new Intent().setData(Uri.fromFile(photo)).putExtra("type", 1)
                .putExtra("path", photo.getPath()).putExtra("cropperImage", new CropperImage(0, 0, 900, 160))
                .putExtra("width", 900).putExtra("height", 160));
        waitFor(nav, "recognised and found", () -> ((ViewPager) Ui.find(result, "viewpager")).getAdapter() != null);
        // The settle lets the page counter update after the adapter is set.
        nav.settle(300);
        // "1/1" is page 1 of the single page found.
        assertTrue("the counter shows the page found", Ui.find(result, "text:1/1") != null);
    }
}
