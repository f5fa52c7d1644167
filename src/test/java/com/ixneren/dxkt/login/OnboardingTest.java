/*
 * Walks the first-start flow: school, project and experience pages are picked in turn, each
 * advanced by ll_next, ending on the login screen. Choices are then read back from the "DOUXUE"
 * shared preferences. A second test checks that skipping closes all the steps at once. The fixed
 * screen qualifier gives every run the same layout size, so the choice views are laid out and can
 * be clicked.
 */
package com.ixneren.dxkt.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.main.ui.MainActivity;
import com.ixneren.dxkt.modules.steps.ui.TargetSchoolActivity;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OnboardingTest {
    private Navigator nav;

    @Before
    public void setUp() {
        Ui.server();
        nav = new Navigator();
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    @Test
    public void firstStartOpensSchoolProjectAndExperienceThenLogin() {
        nav.start(MainActivity.class, new Intent());
        // On a first start the home screen sends the user straight to the school page.
        assertTrue(nav.top() instanceof TargetSchoolActivity);
        click("ll_qinghuadaxue");
        click("ll_next");
        click("ll_MBA");
        click("ll_next");
        click("ll_siliu");
        click("ll_next");
        assertTrue(nav.top() instanceof LoginActivity);
        // Of the step pages none stays open; only the home screen and the login screen remain.
        assertEquals("the chain is closed above the home screen", 2, nav.size());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("DOUXUE", Context.MODE_PRIVATE);
        assertEquals("清华大学", prefs.getString("spschool", ""));
        assertEquals("MBA", prefs.getString("sptarget_project", ""));
        assertEquals("考过四六级", prefs.getString("spexperience", ""));
    }

    /**
     * ll_next is clicked with nothing picked before skipping from the second page.
     */
    @Test
    public void skipClosesTheWholeChain() {
        nav.start(TargetSchoolActivity.class, new Intent());
        click("ll_next");
        click("tv_skip");
        assertEquals(0, nav.size());
    }

    /**
     * Finds the view on whichever activity is on top now and lets 300 ms of looper time pass.
     */
    private void click(String id) {
        Ui.click(Ui.find(nav.top(), id));
        nav.settle(300);
    }
}
