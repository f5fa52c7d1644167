/*
 * Drives the course detail screen as a new, logged-in user who has an order for course 102. The
 * test opens the rating tab, writes a rating on the evaluate screen and checks that the rating
 * shows in the detail's list. The order is placed through the app's own API before the detail
 * opens. The rating count going from 1 to 2 shows that the new entry joined the one the server
 * already held.
 */
package com.ixneren.dxkt.coursecenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.ui.CourseVideoCourseDetailActivity;
import com.ixneren.dxkt.modules.coursecenter.ui.EvaluateActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class RatingTest {
    /**
     * Shared by the test and tap; tap always acts on the screen on top of this navigator, and
     * tearDown finishes every screen it started.
     */
    private final Navigator nav = new Navigator();

    @After
    public void tearDown() {
        nav.finishAll();
    }

    /**
     * Finds the view by id, or by text with the "text:" prefix, on the top screen and clicks it.
     * It then settles 300 ms so the next screen or view update is in place before the next lookup.
     */
    private void tap(String idOrText) {
        Ui.click(Ui.find(nav.top(), idOrText));
        nav.settle(300);
    }

    @Test
    public void aBuyerRatesTheCourseAndTheRatingAppearsInTheList() {
        Ui.resetDbHelpers();
        StubServer server = Ui.server();
        // The account name is 135 followed by the nanosecond clock modulo 100000000. For example,
        // 1234567890123 gives 13567890123, so repeated runs seldom register the same number.
        JsonObject user = server.users.register("135" + System.nanoTime() % 100000000, "pw123456");
        User me = new User();
        me.setUid(user.get("uid").getAsInt());
        SharedPreferenceUtil.getInstance().setUser(me);
        // blockingFirst waits for the first response, so the order already exists on the stub
        // server when the detail screen loads.
        RetrofitSingleton.getInstance().getsApiService()
                .createOrderData("{\"course\":[102],\"album\":[],\"coupon\":[]}", me.getUidString(), "android", null).blockingFirst();

        Activity detail = nav.start(CourseVideoCourseDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CourseVideoCourseDetailActivity.class).putExtra("vid", "102").putExtra("type", 1));
        assertTrue(Ui.waitFor(detail, () -> Ui.find(detail, "text:评价") != null));
        tap("text:评价");
        assertTrue(Ui.waitFor(detail, () -> Ui.find(detail, "text:评价(1人已经评价)") != null));

        tap("tv_edit_evaluate");
        EvaluateActivity evaluate = (EvaluateActivity) nav.top();
        ((EditText) Ui.find(evaluate, "et_evaluate")).setText("好");
        // A one-character text keeps submit disabled; the longer text set next has to enable it,
        // or the tap below does nothing.
        assertFalse("one character is not enough", Ui.find(evaluate, "btn_submit").isEnabled());
        ((EditText) Ui.find(evaluate, "et_evaluate")).setText("例题讲得很透");
        ((RatingBar) Ui.find(evaluate, "ratingbar")).setRating(4);
        tap("btn_submit");
        assertTrue(Ui.waitFor(evaluate, () -> Ui.find(evaluate, "ll_success") != null));
        nav.back();

        // Back on the detail, both the new text and the count raised from 1 to 2 must appear in
        // the list.
        assertTrue(Ui.waitFor(detail, () -> Ui.find(detail, "text:例题讲得很透") != null
                && Ui.find(detail, "text:评价(2人已经评价)") != null));
    }
}
