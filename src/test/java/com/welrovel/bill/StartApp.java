package com.welrovel.bill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStandIn;

/**
 * The start command (see README): runs the app from its launcher intent with the backend stand-in,
 * optionally registers and signs in with -Dbill.email / -Dbill.password, and leaves a PNG and the
 * visible texts of every screen it reaches in target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class StartApp {

    private final File out = new File("target/start");
    private int shot;
    private Activity current;

    @Before
    public void startBackend() throws Exception {
        BackendStandIn.start(Integer.parseInt(System.getProperty("bill.backend").replaceAll(".*:(\\d+)/?$", "$1")));
    }

    @After
    public void stopBackend() {
        BackendStandIn.stop();
    }

    @Test
    public void start() throws Exception {
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        current = open(launch);
        snapshot();
        // The user agreement comes first on a new install.
        if (dialog() != null && find(dialog().getWindow().getDecorView(), "confirm") != null) {
            click("confirm");
        }
        followStarted();
        String email = System.getProperty("bill.email", "");
        String password = System.getProperty("bill.password", "");
        if (!email.isEmpty() && !password.isEmpty() && current.getClass().getSimpleName().startsWith("Login")) {
            if (current.getClass().getSimpleName().equals("LoginActivity")) {
                agree();
                click("login_by_email");
                followStarted();
            }
            agree();
            click("register_btn");
            followStarted();
            type("email", email);
            click("send_code");
            waitFor(() -> !BackendStandIn.mails().isEmpty());
            String mail = BackendStandIn.mails().get(BackendStandIn.mails().size() - 1).get("content").getAsString();
            type("code", mail.replaceAll("(?s).*?(\\d{6}).*", "$1"));
            type("password", password);
            click("btn_complete");
            waitFor(() -> peekStarted() || current.isFinishing());
            followStarted();
            if (current.getClass().getSimpleName().equals("LoginByEmailActivity")) {
                type("email", email);
                type("password", password);
                agree();
                click("login");
                waitFor(this::peekStarted);
                followStarted();
            }
        }
        snapshot();
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens each screen the current one starts, taking a picture of every one on the way. */
    private void followStarted() throws Exception {
        snapshot();
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return;
            }
            current = open(next);
            snapshot();
        }
    }

    private boolean peekStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View find(View root, String idName) {
        return root.findViewById(current.getResources().getIdentifier(idName, "id", current.getPackageName()));
    }

    private View view(String idName) {
        View v = dialog() != null ? find(dialog().getWindow().getDecorView(), idName) : null;
        if (v == null) {
            v = find(current.getWindow().getDecorView(), idName);
        }
        if (v == null) {
            throw new IllegalStateException(current.getClass().getSimpleName() + " shows no view " + idName);
        }
        return v;
    }

    private void click(String idName) {
        view(idName).performClick();
        idle();
    }

    private final java.util.Set<Activity> agreed = new java.util.HashSet<>();

    /** Ticks the screen's agreement box (a tap on its row toggles it). */
    private void agree() {
        if (agreed.add(current)) {
            click("agreement_layout");
        }
    }

    private void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The backend answers on OkHttp's threads; their callbacks come back through the main looper. */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    private void snapshot() throws Exception {
        View root = dialog() != null ? dialog().getWindow().getDecorView() : current.getWindow().getDecorView();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        String name = String.format("%02d-%s", ++shot, current.getClass().getSimpleName());
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== " + name + " (" + new File(out, name + ".png").getPath() + ")");
        for (String t : texts) {
            System.out.println("   " + t);
        }
    }

    private void collectTexts(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                texts.add(t.toString().trim().replace('\n', ' '));
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), texts);
            }
        }
    }
}
