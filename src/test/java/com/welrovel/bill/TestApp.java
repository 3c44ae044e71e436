package com.welrovel.bill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.http.entity.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import butterknife.internal.DebouncingOnClickListener;

/** Shared by the job tests: a signed-in user, the main looper, screens and the backend stand-in. */
public final class TestApp {

    private TestApp() {
    }

    /** Signs a user in as a login answer does (MyApplication.setUser) and accepts the agreement. */
    public static User signIn() {
        User user = new User();
        user.setId(7);
        user.setToken("token-of-user-7");
        user.setName("tester");
        user.setEmail("tester@example.com");
        user.setRegisterTime(System.currentTimeMillis());
        MyApplication.getInstance().setUser(user, true);
        SettingAction.acceptUserAgreement();
        idle();
        enableClicks();
        return user;
    }

    /**
     * ButterKnife's debounce flag is static and turned back on by a main-looper post, which the
     * reset between tests drops when a test ends right after a tap; later taps would be ignored.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs what the screen posted with a delay (a loading dialog's delayed dismiss), so that it
     * does not fire into the next test's windows.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen as startActivity would, created, started, resumed and shown. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next screen the app asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Starts the backend stand-in on the port of the bill.backend property (see pom.xml). */
    public static void startBackend() throws Exception {
        BackendStandIn.start(Integer.parseInt(System.getProperty("bill.backend").replaceAll(".*:(\\d+)/?$", "$1")));
    }

    public static void stopBackend() {
        BackendStandIn.stop();
    }

    /** The backend answers on OkHttp's threads; their callbacks come back through the main looper. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }
}
