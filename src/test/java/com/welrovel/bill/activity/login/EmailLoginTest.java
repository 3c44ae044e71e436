package com.welrovel.bill.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import backend.BackendStandIn;

/** Registering by e-mail with the mailed code, signing out, then signing in with a wrong and the right password. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    @Before
    public void startBackend() throws Exception {
        TestApp.startBackend();
    }

    @After
    public void stopBackend() {
        TestApp.stopBackend();
    }

    @Test
    public void registerSignOutThenLoginRefusingAWrongPassword() throws Exception {
        LoginByEmailActivity login = TestApp.open(LoginByEmailActivity.class);
        click(login, R.id.agreement_layout);
        click(login, R.id.register_btn);
        Intent next = TestApp.nextStarted();
        assertEquals(EmailRegisterActivity.class.getName(), next.getComponent().getClassName());

        EmailRegisterActivity register = TestApp.open(EmailRegisterActivity.class, next);
        type(register, R.id.email, "new@example.com");
        click(register, R.id.send_code);
        TestApp.waitFor(() -> !BackendStandIn.mails().isEmpty());
        String mail = BackendStandIn.mails().get(0).get("content").getAsString();
        type(register, R.id.code, mail.replaceAll("(?s).*?(\\d{6}).*", "$1"));
        type(register, R.id.password, "secret123");
        click(register, R.id.btn_complete);
        TestApp.waitFor(() -> MyApplication.getInstance().getCurrentUser() != null);
        assertEquals("new@example.com", MyApplication.getInstance().getCurrentUser().getEmail());
        while (TestApp.nextStarted() != null) {
            // the screens registration opened
        }

        // Signing out from the user screen goes back to the login screen.
        click(TestApp.open(UserInfoActivity.class), R.id.login_out);
        assertNull(MyApplication.getInstance().getCurrentUser());
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        login = TestApp.open(LoginByEmailActivity.class);
        click(login, R.id.agreement_layout);
        type(login, R.id.email, "new@example.com");
        type(login, R.id.password, "wrong-password");
        click(login, R.id.login);
        TestApp.waitFor(() -> TestApp.toast() != null);
        assertEquals("登录失败，请检查邮箱地址和密码", TestApp.toast());
        assertNull(TestApp.nextStarted());

        // The login button takes a second tap only after a second has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(login, R.id.password, "secret123");
        click(login, R.id.login);
        Intent[] main = new Intent[1];
        TestApp.waitFor(() -> (main[0] = TestApp.nextStarted()) != null);
        assertNotNull(main[0]);
        assertEquals(MainActivity.class.getName(), main[0].getComponent().getClassName());
        assertEquals("new@example.com", MyApplication.getInstance().getCurrentUser().getEmail());
    }

    private static void click(Activity activity, int id) {
        TestApp.click(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        TestApp.idle();
    }
}
