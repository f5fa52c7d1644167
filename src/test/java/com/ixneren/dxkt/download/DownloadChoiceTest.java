package com.ixneren.dxkt.download;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.IxnerenApi;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.mycourse.ui.CourseDownloadChoiceActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.server.CourseRoutes;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;
import com.mbachina.version.bean.SectionBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadChoiceTest {
    private final Navigator nav = new Navigator();
    private StubServer server;
    private IxnerenApi api;
    private int uid;

    @Before
    public void setUp() {
        server = Ui.server();
        api = RetrofitSingleton.getInstance().getsApiService();
        JsonObject registered = server.users.register("137" + System.nanoTime() % 100000000L, "secret");
        uid = registered.get("uid").getAsInt();
        User user = new User();
        user.setUid(uid);
        SharedPreferenceUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    /** The choice screen as the section player opens it, with the course's chapters from the server. */
    private CourseDownloadChoiceActivity openChoice() {
        JsonObject chapters = api.getVideoChapterAndSections("101", uid).blockingFirst();
        SectionBean sectionBean = new Gson().fromJson(chapters, SectionBean.class);
        Intent intent = new Intent();
        intent.putExtra("chapterList", (Serializable) sectionBean.getData().getDir());
        return nav.start(CourseDownloadChoiceActivity.class, intent);
    }

    @Test
    public void boughtSectionsAreChosenAndTheirVideoIdsReturned() {
        String rechargeId = api.createOrderData("{\"course\":[101],\"album\":[],\"coupon\":[]}", uid + "", "android", null)
                .blockingFirst().getData().getRecharge_id();
        server.part(CourseRoutes.class).paid(rechargeId);
        CourseDownloadChoiceActivity choice = openChoice();
        Ui.click(Ui.find(choice, "text:第1节 知识点1-1"));
        Ui.click(Ui.find(choice, "text:第1节 知识点2-1"));
        Ui.click(Ui.find(choice, "tv_sure"));
        nav.settle(100);
        assertTrue(choice.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choice).getResultCode());
        assertEquals(Arrays.asList("VID101101", "VID101201"), shadowOf(choice).getResultIntent().getStringArrayListExtra("intent"));
    }

    @Test
    public void sectionsNotBoughtCannotBeChosen() {
        CourseDownloadChoiceActivity choice = openChoice();
        CheckBox section = (CheckBox) Ui.find(choice, "text:第1节 知识点1-1（未购买或已过期）");
        assertFalse(section.isEnabled());
        Ui.click(Ui.find(choice, "tv_sure"));
        nav.settle(100);
        assertFalse(choice.isFinishing());
    }
}
