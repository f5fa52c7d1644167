/*
 * Covers the personal-centre screens: addresses with the region picker, messages, orders, coupons,
 * saved articles, profile and logout, and bought books and courses. Each test runs as a user
 * registered fresh in setUp against the stub server. Some data is created first by direct API or
 * OkHttp calls and then looked for on screen. The find helper waits for a view on the top
 * activity, and click turns taps on list rows into item clicks so that list listeners fire.
 */
package com.ixneren.dxkt.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.coursecenter.ui.PayAgainActivity;
import com.ixneren.dxkt.modules.personal.domain.MyOrderBean;
import com.ixneren.dxkt.modules.personal.ui.BuyCoursesActivity;
import com.ixneren.dxkt.modules.personal.ui.KnowledgeRepositoryActivity;
import com.ixneren.dxkt.modules.personal.ui.MyBooksActivity;
import com.ixneren.dxkt.modules.personal.ui.PersonInfoActivity;
import com.ixneren.dxkt.server.CourseRoutes;
import com.ixneren.dxkt.modules.personal.ui.MyAddressActivity;
import com.ixneren.dxkt.modules.personal.ui.MyCouponActivity;
import com.ixneren.dxkt.modules.personal.ui.MyOrderActivity;
import com.ixneren.dxkt.modules.personal.ui.MyMessageActivity;
import com.ixneren.dxkt.modules.personal.ui.UpdataAddressActivity;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    private final Navigator nav = new Navigator();
    private StubServer server;

    @Before
    public void setUp() {
        Ui.resetDbHelpers();
        server = Ui.server();
        // "139" plus nanoTime modulo 10^8 gives a phone that varies between runs, such as
        // "13923456789".
        JsonObject registered = server.users.register("139" + (System.nanoTime() % 100000000L), "pwd123");
        User user = new User();
        user.setUid(registered.get("uid").getAsInt());
        user.setUname(registered.get("uname").getAsString());
        SharedPreferenceUtil.getInstance().setUser(user);
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    private void click(String idOrText) {
        View view = find(idOrText);
        // A list row ignores a plain click; its ListView listener only sees performItemClick with
        // the row's position and id.
        if (view.getParent() instanceof ListView) {
            ListView list = (ListView) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            Ui.click(view);
        }
        nav.settle(300);
    }

    private View find(String idOrText) {
        Activity top = nav.top();
        // The id or text is also the failure message, naming the view that never appeared.
        assertTrue(idOrText, Ui.waitFor(top, () -> Ui.find(top, idOrText) != null));
        return Ui.find(top, idOrText);
    }

    /**
     * Unlike click, typing does not settle, since the fields are only read when save is pressed.
     */
    private void type(String id, String text) {
        ((EditText) find(id)).setText(text);
    }

    @Test
    public void addressSavedWithPickedRegionIsListedAsDefault() {
        nav.start(MyAddressActivity.class, new Intent());
        // The empty-list text confirms the list loaded with no address yet.
        find("text:还没有收货地址");
        click("btn_add_address");
        assertTrue(nav.top() instanceof UpdataAddressActivity);
        type("et_shouhuoren", "张三");
        type("et_Mobile", "13800001111");
        type("et_xiangxidizhi", "中关村大街1号");
        click("rl_pickCity");
        // The first tap picks the province, and the list reloads with its cities.
        click("text:北京市");
        // A province that is not a city disappearing shows the list now holds cities.
        assertTrue("cities shown", Ui.waitFor(nav.top(), () -> Ui.find(nav.top(), "text:广东省") == null));
        click("text:北京市");
        click("text:海淀区");
        // The label joins province, city and district with no separator, so Beijing appears twice.
        assertEquals("北京市北京市海淀区", ((TextView) find("tv_city1")).getText().toString());
        click("btn_save");

        assertTrue(Ui.waitFor(nav.top(), () -> nav.top() instanceof MyAddressActivity));
        // The saved row shows the region followed by the street, and the only address is the
        // default.
        assertNotNull(find("text:北京市北京市海淀区中关村大街1号"));
        assertNotNull(find("tv_default"));
        // Saving closes the editor, leaving just the address list.
        assertEquals(1, nav.size());
    }

    @Test
    public void aSecondTapOnTheProvinceWhileItsCitiesLoadIsNotTakenAsTheCity() {
        nav.start(MyAddressActivity.class, new Intent());
        click("btn_add_address");
        click("rl_pickCity");
        View province = find("text:北京市");
        ListView list = (ListView) province.getParent();
        int position = list.getPositionForView(province);
        // a double tap: the cities have not come yet when the second tap lands
        list.performItemClick(province, position, list.getItemIdAtPosition(position));
        list.performItemClick(province, position, list.getItemIdAtPosition(position));
        // Waits until the provinces are replaced by Beijing's cities.
        assertTrue(Ui.waitFor(nav.top(), () -> Ui.find(nav.top(), "text:上海市") == null));
        click("text:北京市");
        click("text:海淀区");
        // The label still shows province, city and district once each.
        assertEquals("北京市北京市海淀区", ((TextView) find("tv_city1")).getText().toString());
    }

    @Test
    public void messagesAreUnreadUntilSeen() {
        nav.start(MyMessageActivity.class, new Intent());
        find("text:欢迎来到示范学堂");
        // The red dot marks a message not yet opened.
        assertNotNull(find("iv_redpot"));
        nav.back();
        nav.start(MyMessageActivity.class, new Intent());
        find("text:欢迎来到示范学堂");
        // On the second visit the same message shows with no dot; Ui.find is used directly because
        // absence must not be waited for.
        assertNull(Ui.find(nav.top(), "iv_redpot"));
    }

    @Test
    public void anUnpaidOrderIsListedAndOpensPayAgain() {
        // Creates an unpaid order for course 101 through the API before the list opens.
        RetrofitSingleton.getInstance().getsApiService()
                .createOrderData("{\"course\":[\"101\"]}", SharedPreferenceUtil.getInstance().getUser().getUidString(), "android", null)
                .blockingFirst();
        nav.start(MyOrderActivity.class, new Intent());
        find("text:MBA英语二全程班");
        click("btn_topay");
        assertTrue(nav.top() instanceof PayAgainActivity);
        // The order row hands its whole order bean to the payment screen.
        assertEquals("MBA英语二全程班", ((MyOrderBean.DataBean) nav.top().getIntent().getSerializableExtra("orderbean"))
                .getVideodata().get(0).getVideo_title());
    }

    @Test
    public void couponUseReturnsToTheCourseTab() {
        nav.start(MyCouponActivity.class, new Intent());
        find("text:抵扣券");
        Activity coupons = nav.top();
        click("text:立即使用");
        // Using a coupon finishes the list with result code 21 for the caller.
        assertEquals(21, shadowOf(coupons).getResultCode());
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void aSavedArticleIsListed() throws Exception {
        // Saves an article through a plain OkHttp GET to the stub's collect route, with the hit
        // count 42 shown later.
        okhttp3.Request save = new okhttp3.Request.Builder().url(server.url() + "port/knowledge/collect_article?uid="
                + SharedPreferenceUtil.getInstance().getUser().getUid() + "&article_title=MBA逻辑备考要点&hits=42").build();
        RetrofitSingleton.getOkHttpClient().newCall(save).execute().close();
        nav.start(KnowledgeRepositoryActivity.class, new Intent());
        find("text:MBA逻辑备考要点");
        find("text:42");
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void profileSetsTheExamTargetAndLogsOut() {
        nav.start(PersonInfoActivity.class, new Intent());
        click("tv_exam_target");
        click("ll_emba");
        click("btn_enter");
        // The label shows the full name of the target picked on the target screen.
        assertEquals("高级工商管理硕士(EMBA)", ((TextView) find("tv_exam_target")).getText().toString());
        click("btn_logout");
        // Logging out closes every screen and clears the saved user, so the uid reads 0.
        assertEquals(0, nav.size());
        assertEquals(0, SharedPreferenceUtil.getInstance().getUser().getUid());
    }

    @Test
    public void aPaidBookOrderIsListedAndBoughtCoursesShowProgress() {
        String uid = SharedPreferenceUtil.getInstance().getUser().getUidString();
        String order = RetrofitSingleton.getInstance().getsApiService().createOrderData("{\"course\":[\"301\"]}", uid, "android", null)
                .blockingFirst().getData().getRecharge_id();
        // Only the first order is marked paid on the server; the second stays unpaid.
        server.part(CourseRoutes.class).paid(order);
        RetrofitSingleton.getInstance().getsApiService().createOrderData("{\"course\":[\"102\"]}", uid, "android", null).blockingFirst();
        nav.start(MyBooksActivity.class, new Intent());
        find("text:MBA联考教材全套");
        find("text:书籍暂未发货");
        nav.back();
        nav.start(BuyCoursesActivity.class, new Intent());
        find("text:管综数学基础课");
        // The bought course shows 0 of 4 lessons done and 4 of 4 bought.
        find("text:已经完成:0/4 购买节数:4/4");
        find("text:开始学习");
    }
}
