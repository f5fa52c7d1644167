/*
 * Covers sign-in, registration, quick login, password reset and third-party account linking and
 * binding, against a stub server's user store. Tests drive whatever activity is on top of the
 * Navigator through the type, click and until helpers, which look views up by id and advance the
 * looper after each step. Outcomes are checked in three places: the screen now on top, the user
 * saved through SharedPreferenceUtil, and the server's users. Verification codes are read from the
 * "verify" extra that the code screen receives, so tests need no SMS.
 */
package com.ixneren.dxkt.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.modules.login.ui.AccountRelatingActivity;
import com.ixneren.dxkt.modules.login.ui.BindActivity;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.login.ui.RegisterActivity;
import com.ixneren.dxkt.modules.login.ui.RegisterPwdActivity;
import com.ixneren.dxkt.modules.login.ui.RegisterVerCodeActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.ixneren.dxkt.modules.steps.ui.SelectProjectActivity;
import com.ixneren.dxkt.server.StubServer;
import com.ixneren.dxkt.testing.Navigator;
import com.ixneren.dxkt.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Robolectric runs every activity and the stub server's replies on its looper, which the helpers
 * advance.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;
    private Navigator nav;

    @Before
    public void setUp() {
        server = Ui.server();
        nav = new Navigator();
    }

    @After
    public void tearDown() {
        nav.finishAll();
    }

    @Test
    public void logInWithPhoneAndPassword() {
        server.users.register("13900000001", "secret1");
        nav.start(LoginActivity.class, new Intent());
        type("et_phone", "13900000001");
        type("et_pwd", "wrong12");
        click("btn_login");
        // A wrong password gives an error toast and no saved user, so the stored uid stays 0.
        until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, SharedPreferenceUtil.getInstance().getUser().getUid());

        type("et_pwd", "secret1");
        click("btn_login");
        // Success leaves the project picker as the only open screen, with the uid and token the
        // server issued.
        until(() -> nav.top() instanceof SelectProjectActivity);
        User user = SharedPreferenceUtil.getInstance().getUser();
        assertEquals(server.users.byPhone("13900000001").get("uid").getAsInt(), user.getUid());
        assertEquals(server.users.byPhone("13900000001").get("token").getAsString(), user.getToken());
        assertEquals(1, nav.size());
    }

    @Test
    public void registerThenLogInWithTheNewPassword() {
        nav.start(LoginActivity.class, new Intent());
        click("tv_register");
        type("et_phone", "13900000002");
        click("btn_next");
        until(() -> nav.top() instanceof RegisterVerCodeActivity);
        // The code screen is launched with the sent code as its "verify" extra, which the test
        // copies instead of reading an SMS.
        String code = nav.top().getIntent().getStringExtra("verify");
        // wrong() gives a code that always differs, so the error toast must appear and the screen
        // must not move on.
        type("codeview", wrong(code));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type("codeview", code);
        until(() -> nav.top() instanceof RegisterPwdActivity);
        type("et_pwd", "newpass1");
        click("btn_sure");
        until(() -> nav.top() instanceof SelectProjectActivity);
        assertEquals(1, nav.size());
        assertTrue(server.users.checkPassword(server.users.byPhone("13900000002"), "newpass1"));

        // Clears the saved user so the second login starts logged out.
        SharedPreferenceUtil.getInstance().setUser(null);
        nav.start(LoginActivity.class, new Intent());
        type("et_phone", "13900000002");
        type("et_pwd", "newpass1");
        click("btn_login");
        // Any positive uid shows the new password worked.
        until(() -> SharedPreferenceUtil.getInstance().getUser().getUid() > 0);
    }

    @Test
    public void registerWithAPasswordEndingInASpaceLogsIn() {
        nav.start(LoginActivity.class, new Intent());
        click("tv_register");
        type("et_phone", "13900000010");
        click("btn_next");
        until(() -> nav.top() instanceof RegisterVerCodeActivity);
        type("codeview", nav.top().getIntent().getStringExtra("verify"));
        until(() -> nav.top() instanceof RegisterPwdActivity);
        // The trailing space is kept in the typed password; the flow must still end logged in as
        // the new account.
        type("et_pwd", "newpass1 ");
        click("btn_sure");
        until(() -> nav.top() instanceof SelectProjectActivity);
        assertEquals(server.users.byPhone("13900000010").get("uid").getAsInt(),
                SharedPreferenceUtil.getInstance().getUser().getUid());
    }

    @Test
    public void serverChecksCodesAndRefusesATakenPhone() {
        // Calls the API directly, with no screens: a code never sent to this phone is refused with
        // flag 0 and no account is made.
        JsonObject wrong = RetrofitSingleton.getInstance().getsApiService()
                .registration("13900000003", "secret1", "0000", "{}").blockingFirst();
        assertEquals(0, wrong.get("flag").getAsInt());
        assertEquals(null, server.users.byPhone("13900000003"));
        server.users.register("13900000003", "secret1");
        // Requesting a code for a phone that is already registered returns the taken message
        // instead.
        JsonObject taken = RetrofitSingleton.getInstance().getsApiService().getVerifyCode("13900000003").blockingFirst();
        assertEquals("该手机号已注册", taken.get("msg").getAsString());
        // Quick login with a code that was not sent also gets flag 0.
        JsonObject fast = RetrofitSingleton.getInstance().getsApiService().fastLogin("13900000003", "0000").blockingFirst();
        assertEquals(0, fast.get("flag").getAsInt());
    }

    @Test
    public void registerOnOnePage() throws Exception {
        RegisterActivity activity = nav.start(RegisterActivity.class, new Intent());
        type("et_phone", "13900000004");
        click("tv_get_verfication");
        // This one-page form keeps the sent code in a private field, read by reflection because no
        // intent carries it.
        java.lang.reflect.Field verify = RegisterActivity.class.getDeclaredField("verify");
        verify.setAccessible(true);
        until(() -> get(verify, activity) != null);
        type("et_verfication", (String) get(verify, activity));
        type("et_pwd", "secret4");
        click("btn_register");
        until(activity::isFinishing);
        // 7878 is the result code the form finishes with after a successful registration.
        assertEquals(7878, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        assertTrue(server.users.checkPassword(server.users.byPhone("13900000004"), "secret4"));
    }

    @Test
    public void quickLoginBySmsCode() {
        server.users.register("13900000005", "secret5");
        nav.start(LoginActivity.class, new Intent());
        click("tv_fast_login");
        type("et_phone", "13900000005");
        click("btn_next");
        until(() -> nav.top() instanceof RegisterVerCodeActivity);
        type("codeview", nav.top().getIntent().getStringExtra("verify"));
        until(() -> nav.top() instanceof SelectProjectActivity);
        assertEquals(server.users.byPhone("13900000005").get("uid").getAsInt(),
                SharedPreferenceUtil.getInstance().getUser().getUid());
        assertEquals(1, nav.size());
    }

    @Test
    public void resetAForgottenPassword() {
        server.users.register("13900000006", "oldpass");
        nav.start(LoginActivity.class, new Intent());
        click("tv_forget_pwd");
        type("et_phone", "13900000006");
        click("btn_next");
        until(() -> nav.top() instanceof RegisterVerCodeActivity);
        // Reset reuses the registration code and password screens, then returns to login instead
        // of the project picker.
        type("codeview", nav.top().getIntent().getStringExtra("verify"));
        until(() -> nav.top() instanceof RegisterPwdActivity);
        type("et_pwd", "newpass6");
        click("btn_sure");
        until(() -> nav.top() instanceof LoginActivity);
        assertTrue(server.users.checkPassword(server.users.byPhone("13900000006"), "newpass6"));
        assertFalse(server.users.checkPassword(server.users.byPhone("13900000006"), "oldpass"));
    }

    @Test
    public void logInWithWeiboAsANewAccount() {
        nav.start(LoginActivity.class, new Intent());
        click("tv_login_weibo");
        until(() -> nav.top() instanceof AccountRelatingActivity);
        // The linking screen shows which platform started the login, here the Weibo name.
        assertEquals("SinaWeibo", ((TextView) view("tv_name")).getText().toString());
        click("tv_relating_new_account");
        type("et_phone", "13900000009");
        click("btn_next");
        until(() -> nav.top() instanceof RegisterVerCodeActivity);
        type("codeview", nav.top().getIntent().getStringExtra("verify"));
        until(() -> nav.top() instanceof RegisterPwdActivity);
        type("et_pwd", "secret9");
        click("btn_sure");
        until(() -> nav.top() instanceof SelectProjectActivity);
        assertEquals(1, nav.size());
        assertEquals(server.users.byPhone("13900000009").get("uid").getAsInt(),
                SharedPreferenceUtil.getInstance().getUser().getUid());
        // Opening the bind screen afterwards shows Weibo marked as bound to the new account.
        Activity bind = nav.start(BindActivity.class, new Intent());
        until(() -> Ui.visible(bind.findViewById(com.example.doxue.R.id.tv_isbind_sina)));
    }

    @Test
    public void linkAThirdPartyLoginToAnOldAccount() {
        server.users.register("13900000007", "secret7");
        // These extras stand in for what a QQ login result hands to the linking screen.
        Intent intent = new Intent().putExtra("nickname", "QQ用户").putExtra("userID", "qq_user_7").putExtra("type", "QQ");
        nav.start(AccountRelatingActivity.class, intent);
        click("tv_relating_old_account");
        type("et_phone", "13900000007");
        type("et_pwd", "secret7");
        click("btn_sure");
        // Linking to an existing account closes every screen.
        until(() -> nav.size() == 0);
        User user = SharedPreferenceUtil.getInstance().getUser();
        // The bind info is turned into a JsonObject with Gson so the QQ field can be read by name.
        JsonObject info = RetrofitSingleton.getInstance().getsApiService().getBindInfo(user.getUidString())
                .map(b -> new com.google.gson.Gson().toJsonTree(b).getAsJsonObject()).blockingFirst();
        assertEquals("qq_user_7", info.getAsJsonObject("data").get("QQ").getAsString());
    }

    @Test
    public void bindThenUnbindQQ() {
        JsonObject account = server.users.register("13900000008", "secret8");
        User user = new User();
        user.setUid(account.get("uid").getAsInt());
        SharedPreferenceUtil.getInstance().setUser(user);
        Activity bind = nav.start(BindActivity.class, new Intent());
        // Starts unbound, so the bound marker must turn visible only after the first tap.
        assertFalse(Ui.visible(bind.findViewById(com.example.doxue.R.id.tv_isbind_qq)));
        click("rl_qq");
        until(() -> Ui.visible(bind.findViewById(com.example.doxue.R.id.tv_isbind_qq)));
        // With QQ bound, the same row leads to the unbind option instead of binding again.
        click("rl_qq");
        click("tv_unbind");
        click("btn_unbind");
        // Waits for the unbind confirmation to close back to the bind screen and the marker to
        // hide.
        until(() -> nav.top() == bind && !Ui.visible(bind.findViewById(com.example.doxue.R.id.tv_isbind_qq)));
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    private static Object get(java.lang.reflect.Field field, Object target) {
        try {
            return field.get(target);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * For "0000" returns "1111" and for any other code "0000", so the result never matches.
     */
    private static String wrong(String code) {
        return code.equals("0000") ? "1111" : "0000";
    }

    /**
     * Looks up the view on the current top activity; the id is the failure message if it is
     * missing.
     */
    private View view(String id) {
        View view = Ui.find(nav.top(), id);
        assertNotNull(id, view);
        return view;
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
        // Settles briefly because some fields act on text changes, such as the code view
        // submitting once filled.
        nav.settle(100);
    }

    private void click(String id) {
        Ui.click(view(id));
        nav.settle(300);
    }

    /**
     * Polls for up to ten seconds of wall time, advancing the looper 100 ms per round and failing
     * with "timed out" at the deadline.
     */
    private void until(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            nav.settle(100);
        }
    }
}
