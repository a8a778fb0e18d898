package com.brivavik.bizranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.brivavik.bizranking.activity.NewAccountSecurityActivity;
import com.brivavik.bizranking.activity.NormalLoginActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.User;
import com.brivavik.bizranking.utils.AESEncrypt;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A03: a guest sent to the login signs in with phone and password, after agreeing to the terms;
 * the action that waited for the login then runs. A refused login keeps the guest on the screen.
 * A signed-in user changes the password from the account security screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void serve() {
        Jobs.serve("a03");
    }

    @AfterClass
    public static void serveDefault() {
        Jobs.serveDefault();
    }

    /** The app keeps its database open across the tests of a sandbox: the next one starts as a guest. */
    @After
    public void logout() {
        UserRepository.logout2();
    }

    private final boolean[] loggedIn = {false};

    /** The password login screen, reached from the login gate, filled in. */
    private NormalLoginActivity passwordLogin() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        LoginManager.startLogin(from, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                loggedIn[0] = true;
            }

            @Override
            public void onLoginFailed() {
            }
        });
        Activity gate = Jobs.started(from);
        Jobs.tap(gate.findViewById(R.id.other_login_tv));
        NormalLoginActivity login = (NormalLoginActivity) Jobs.started(gate);
        Jobs.tap(login.findViewById(R.id.switch_login_tv));
        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.password_et)).setText("secret-1");
        return login;
    }

    @Test
    public void aGuestLogsInWithPhoneAndPasswordAndTheWaitingActionRuns() {
        NormalLoginActivity login = passwordLogin();
        // The check sits before its terms, 找回密码 beside 验证码登录, the five platforms side by side in
        // one row, and the disabled button shows on its own ground.
        Jobs.inRow(login.findViewById(R.id.read_privacy_iv), login.findViewById(R.id.privacy_text_tv));
        Jobs.inRow(login.findViewById(R.id.switch_login_tv), login.findViewById(R.id.forget_password_tv));
        Jobs.inRow(login.findViewById(R.id.taobao_login_iv), login.findViewById(R.id.wechat_login_iv),
                login.findViewById(R.id.alipay_login_iv), login.findViewById(R.id.weibo_login_iv), login.findViewById(R.id.qq_login_iv));
        assertNotNull(login.findViewById(R.id.get_vc_login_tv).getBackground());
        // The password box hides what is typed.
        assertTrue(((EditText) login.findViewById(R.id.password_et)).getTransformationMethod() instanceof PasswordTransformationMethod);
        View tip = login.findViewById(R.id.privacy_tips_layout);
        assertFalse(tip.isShown());
        Jobs.tap(login.findViewById(R.id.get_vc_login_tv));
        Jobs.settle();
        // The terms must be agreed to first, and the tip says so.
        assertEquals("[请先阅读并勾选同意协议]", Jobs.texts(tip).toString());
        assertNull(Jobs.body("/api/app/auth/loginByMobile.do"));

        Jobs.tap(login.findViewById(R.id.read_privacy_iv));
        assertFalse(tip.isShown());
        Jobs.tap(login.findViewById(R.id.get_vc_login_tv));
        Jobs.settle();

        String body = Jobs.body("/api/app/auth/loginByMobile.do");
        assertFalse(body, body.contains("13800000000") || body.contains("secret-1"));
        assertEquals("登录成功", Jobs.toast());
        assertEquals("t-1", UserRepository.getCurrentUser().getToken());
        assertTrue(login.isFinishing());
        assertTrue(loggedIn[0]);
    }

    @Test
    public void aRefusedLoginShowsTheServerMessageAndKeepsTheGuestThere() {
        Jobs.use("a03/refused");
        NormalLoginActivity login = passwordLogin();
        Jobs.tap(login.findViewById(R.id.read_privacy_iv));
        Jobs.tap(login.findViewById(R.id.get_vc_login_tv));
        Jobs.settle();
        Jobs.use("a03");

        assertEquals("账号或密码错误", Jobs.toast());
        assertNull(UserRepository.getCurrentUser());
        assertFalse(login.isFinishing());
        assertFalse(loggedIn[0]);
    }

    @Test
    public void aSignedInUserChangesThePasswordSendingTheOldAsOldAndTheNewAsNew() throws Exception {
        UserRepository.saveUser(new User.Builder().userId("u-1").mobile("13800000000").hasPwd(true).create());
        BizrankingPreHelper.saveEncSessionKey("0123456789abcdef");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewAccountSecurityActivity.launch(host);
        Activity security = Jobs.started(host);
        Jobs.tap(security.findViewById(R.id.login_password_layout));
        Activity modify = Jobs.started(security);
        ((EditText) modify.findViewById(R.id.origin_password_input)).setText("old-pass1");
        ((EditText) modify.findViewById(R.id.new_password_input)).setText("new-pass2");
        ((EditText) modify.findViewById(R.id.repeat_new_password_input)).setText("new-pass2");
        Jobs.tap(modify.findViewById(R.id.confirm_btn_tv));

        JSONObject body = new JSONObject(Jobs.body("/api/app/auth/changePassword.do"));
        assertEquals(AESEncrypt.encrypt("old-pass1", "0123456789abcdef"), body.getString("oldPassword"));
        assertEquals(AESEncrypt.encrypt("new-pass2", "0123456789abcdef"), body.getString("newPassword"));
        assertEquals("密码已修改", Jobs.toast());
        assertTrue(modify.isFinishing());
    }
}
