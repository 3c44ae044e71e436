package com.welrovel.bill.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.entity.ThirdParty;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.BackendStandIn;
import retrofit2.Response;

/** The account jobs of the login and user screens, run against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String REFUSED = "登录失败，请检查邮箱地址和密码";

    @Before
    public void startBackend() throws Exception {
        TestApp.startBackend();
    }

    @After
    public void stopBackend() {
        TestApp.settle();
        TestApp.stopBackend();
    }

    @Test
    public void forgottenPasswordIsReplacedThroughTheMailedCode() throws Exception {
        VerifyEmailActivity verify = forgottenPasswordOf("forgot@example.com");
        assertEquals("forgot@example.com", text(verify, R.id.email));

        // An address nobody registered gets no code.
        type(verify, R.id.email, "nobody@example.com");
        Taps.tap(verify.getWindow().getDecorView(), "获取验证码");
        TestApp.waitFor(() -> TestApp.toast() != null);
        assertEquals("该邮箱不存在", TestApp.toast());
        assertTrue(BackendStandIn.mails().isEmpty());

        type(verify, R.id.email, "forgot@example.com");
        Taps.tap(verify.getWindow().getDecorView(), "获取验证码");
        TestApp.waitFor(verify.findViewById(R.id.send_success_tip)::isShown);
        assertTrue(verify.findViewById(R.id.send_success_tip).isShown());
        String code = mailedCode(0);
        type(verify, R.id.code, code.equals("123456") ? "654321" : "123456");
        click(verify, R.id.btn_next);
        assertEquals("验证码错误", TestApp.toast());
        assertNull(TestApp.nextStarted());
        type(verify, R.id.code, code);
        click(verify, R.id.btn_next);

        ForgetPasswordActivity forget = TestApp.open(ForgetPasswordActivity.class, started(ForgetPasswordActivity.class));
        type(forget, R.id.password, "renewed456");
        type(forget, R.id.password_again, "renewed456");
        click(forget, R.id.btn_complete);
        TestApp.waitFor(() -> "修改成功".equals(TestApp.toast()));
        assertEquals("修改成功", TestApp.toast());

        assertEquals(REFUSED, logIn("forgot@example.com", "secret123"));
        assertNull(logIn("forgot@example.com", "renewed456"));
    }

    @Test
    public void codeOfAnAddressCorrectedWhileItIsOnTheWayIsNotSent() throws Exception {
        VerifyEmailActivity verify = forgottenPasswordOf("forgot@example.com");

        verify.findViewById(R.id.send_code).performClick();
        ((TextView) verify.findViewById(R.id.email)).setText("other@example.com");
        TestApp.waitForCalls();
        assertTrue(BackendStandIn.mails().isEmpty());
    }

    @Test
    public void passwordChangedFromTheUserScreenRefusesTheOldOne() throws Exception {
        TestApp.signInOnline("change@example.com");
        UserInfoActivity info = TestApp.open(UserInfoActivity.class);
        Taps.tap(info.getWindow().getDecorView(), "修改密码");
        ModifyPasswordActivity modify = TestApp.open(ModifyPasswordActivity.class, started(ModifyPasswordActivity.class));
        for (int field : new int[]{R.id.origin_password, R.id.password, R.id.password_again}) {
            assertTrue(((TextView) modify.findViewById(field)).getTransformationMethod() instanceof PasswordTransformationMethod);
        }

        // A wrong current password is refused by the server and changes nothing.
        type(modify, R.id.origin_password, "not-my-password");
        type(modify, R.id.password, "changed789");
        type(modify, R.id.password_again, "changed789");
        click(modify, R.id.btn_complete);
        TestApp.waitFor(() -> TestApp.toast() != null);
        assertEquals("修改失败，请检查原密码是否正确", TestApp.toast());

        type(modify, R.id.origin_password, "secret123");
        click(modify, R.id.btn_complete);
        TestApp.waitFor(() -> "修改成功".equals(TestApp.toast()));
        assertTrue(modify.isFinishing());

        assertEquals(REFUSED, logIn("change@example.com", "secret123"));
        assertNull(logIn("change@example.com", "changed789"));
    }

    @Test
    public void emailBoundAndUnboundFromTheUserScreen() throws Exception {
        signInByQq("qq-open-id-1");
        UserInfoActivity info = TestApp.open(UserInfoActivity.class);
        assertEquals("未绑定", text(info, R.id.email_status));

        click(info, R.id.email_layout);
        EmailSettingActivity setting = TestApp.open(EmailSettingActivity.class, started(EmailSettingActivity.class));
        type(setting, R.id.email, "bound@example.com");
        click(setting, R.id.send_code);
        type(setting, R.id.code, mailedCode(0));
        type(setting, R.id.password, "bound1234");
        type(setting, R.id.password_again, "bound1234");
        click(setting, R.id.btn_complete);
        TestApp.waitFor(setting::isFinishing);
        assertEquals("设置成功", TestApp.toast());

        info = TestApp.open(UserInfoActivity.class);
        assertEquals("已绑定", text(info, R.id.email_status));
        assertEquals("bound@example.com", text(info, R.id.email));
        assertNull(logIn("bound@example.com", "bound1234"));

        click(info, R.id.email_layout);
        EmailUnbindActivity unbind = TestApp.open(EmailUnbindActivity.class, started(EmailUnbindActivity.class));
        assertEquals("bound@example.com", text(unbind, R.id.email));
        click(unbind, R.id.send_code);
        type(unbind, R.id.code, mailedCode(1));
        click(unbind, R.id.btn_complete);
        TestApp.waitFor(unbind::isFinishing);
        assertEquals("解绑成功", TestApp.toast());
        assertEquals("未绑定", text(TestApp.open(UserInfoActivity.class), R.id.email_status));
        assertEquals(REFUSED, logIn("bound@example.com", "bound1234"));
    }

    @Test
    public void nicknameChangeIsKeptByTheServer() throws Exception {
        TestApp.signInOnline("nick@example.com");
        UserInfoActivity info = TestApp.open(UserInfoActivity.class);
        click(info, R.id.nickname_layout);
        TestApp.settle(); // the dialog puts the cursor after the old name
        type(ShadowDialog.getLatestDialog().findViewById(R.id.word_edit), "小账房");
        TestApp.click(ShadowDialog.getLatestDialog().findViewById(R.id.save));
        TestApp.waitFor(() -> "小账房".equals(text(info, R.id.nickname)));
        assertEquals("小账房", text(info, R.id.nickname));

        assertNull(logIn("nick@example.com", "secret123"));
        assertEquals("小账房", MyApplication.getInstance().getCurrentUser().getName());
    }

    @Test
    public void accountDeletedByTheMailedCodeCanNoLongerSignIn() throws Exception {
        TestApp.signInOnline("leaving@example.com");
        UserInfoActivity info = TestApp.open(UserInfoActivity.class);
        // The address the account registered with cannot be unbound, only the account deleted.
        click(info, R.id.email_layout);
        assertEquals("解绑失败", TestApp.text(Taps.dialog(), R.id.title));
        assertNull(TestApp.nextStarted());
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));

        click(info, R.id.right_icon);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "注销账号");
        View confirm = Taps.dialog();
        type(confirm.findViewById(R.id.code_input), TestApp.text(confirm, R.id.code));
        TestApp.click(confirm.findViewById(R.id.confirm));

        EmailDeleteUserActivity delete = TestApp.open(EmailDeleteUserActivity.class, started(EmailDeleteUserActivity.class));
        assertEquals("leaving@example.com", text(delete, R.id.email));
        click(delete, R.id.send_code);
        type(delete, R.id.code, mailedCode(0));
        click(delete, R.id.btn_complete);
        TestApp.waitFor(() -> "注销账号成功".equals(TestApp.toast()));
        assertEquals("注销账号成功", TestApp.toast());
        assertNull(MyApplication.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        assertEquals(REFUSED, logIn("leaving@example.com", "secret123"));
    }

    @Test
    public void thirdPartyButtonsSignNobodyInWithoutTheirApps() throws Exception {
        TestApp.newProcess();
        LoginActivity login = TestApp.open(LoginActivity.class);
        click(login, R.id.login_qq);
        assertEquals("请先阅读并勾选《用户协议》与《隐私政策》", TestApp.toast());

        click(login, R.id.agreement_layout);
        int[] buttons = {R.id.login_qq, R.id.login_wechat, R.id.login_sina};
        String[] notInstalled = {"未安装QQ", "未安装微信", "未安装微博"};
        for (int i = 0; i < buttons.length; i++) {
            click(login, buttons[i]);
            assertEquals(notInstalled[i], TestApp.toast());
        }

        // With the apps present, the share SDK answers that it cannot fetch the profile: QQ and Weibo
        // show the error code, WeChat only closes its loading dialog.
        for (String app : new String[]{"com.tencent.mobileqq", "com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        ShadowToast.reset();
        click(login, R.id.login_wechat);
        assertNull(TestApp.toast());
        click(login, R.id.login_qq);
        assertEquals("登录失败，错误码：2", TestApp.toast());
        ShadowToast.reset();
        click(login, R.id.login_sina);
        assertEquals("登录失败，错误码：2", TestApp.toast());
        TestApp.settle();
        assertNull(MyApplication.getInstance().getCurrentUser());
        assertNull(TestApp.nextStarted());
    }

    /** The agreement the first start asks for, turned with the phone and then agreed to, leaves none open and goes on to sign-in. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void agreementAgreedToAfterARotationLeavesNoneOpen() {
        TestApp.newProcess();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        TestApp.idle();
        main.recreate();
        TestApp.idle();
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        assertTrue(SettingAction.isUserAgreementAccepted());
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertNull(main.get().getSupportFragmentManager().findFragmentByTag("userAgreement"));
    }

    @Test
    public void rememberedUserTheServerNoLongerKnowsIsSignedOutOnStart() throws Exception {
        // The database keeps a user whose token the server never issued (or has since deleted).
        TestApp.signIn();
        MyApplication.getInstance().onCreate();
        Intent[] next = new Intent[1];
        TestApp.waitFor(() -> (next[0] = TestApp.nextStarted()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertNull(MyApplication.getInstance().getCurrentUser());
    }

    /** Signs in from the e-mail login screen: null when the main screen opens, else the toast shown. */
    private static String logIn(String email, String password) throws InterruptedException {
        while (TestApp.nextStarted() != null) {
            // screens opened earlier
        }
        ShadowToast.reset();
        LoginByEmailActivity login = TestApp.open(LoginByEmailActivity.class);
        click(login, R.id.agreement_layout);
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        click(login, R.id.login);
        Intent[] main = new Intent[1];
        TestApp.waitFor(() -> TestApp.toast() != null || (main[0] = TestApp.nextStarted()) != null);
        if (main[0] != null) {
            assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
            assertEquals(email, MyApplication.getInstance().getCurrentUser().getEmail());
            return null;
        }
        return TestApp.toast();
    }

    /** A user who registered through QQ, so has no e-mail: the app's third-party registration call. */
    private static void signInByQq(String openId) throws InterruptedException {
        TestApp.newProcess();
        AtomicReference<CommonBaseJson<User>> done = new AtomicReference<>();
        HttpManager.getInstance().addUserInfo(new ThirdParty(openId, "access", "QQ"), new MyCallback<CommonBaseJson<User>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<User>> response) {
                done.set(response.body());
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        TestApp.waitFor(() -> done.get() != null);
        MyApplication.getInstance().setVerifyToken(done.get().getToken());
        MyApplication.getInstance().setUser(done.get().getResult(), true);
        SettingAction.acceptUserAgreement();
        TestApp.idle();
    }

    /** The six-digit code of the n-th mail the stand-in was asked to send, once it is there. */
    private static String mailedCode(int n) throws InterruptedException {
        TestApp.waitFor(() -> BackendStandIn.mails().size() > n);
        return BackendStandIn.mails().get(n).get("content").getAsString().replaceAll("(?s).*?(\\d{6}).*", "$1");
    }

    private static Intent started(Class<? extends Activity> screen) {
        Intent next = TestApp.nextStarted();
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        return TestApp.text(activity.getWindow().getDecorView(), id);
    }

    private static void click(Activity activity, int id) {
        TestApp.click(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        type(activity.findViewById(id), text);
    }

    private static void type(View field, String text) {
        ((TextView) field).setText(text);
        TestApp.idle();
    }

    private static VerifyEmailActivity forgottenPasswordOf(String email) throws Exception {
        TestApp.signInOnline(email);
        MyApplication.getInstance().setUser(null, false);
        LoginByEmailActivity login = TestApp.open(LoginByEmailActivity.class);
        type(login, R.id.email, email);
        click(login, R.id.forget_password);
        return TestApp.open(VerifyEmailActivity.class, started(VerifyEmailActivity.class));
    }
}
