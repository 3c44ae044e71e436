package com.welrovel.bill;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.AutoAddWindowManager;
import com.welrovel.bill.database.action.NotifySettingHelper;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.httpUtils.OkHttpUtils;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.FloatBallManager;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.SpeechManager2;
import com.yalantis.ucrop.UCropActivity;

import okhttp3.Dispatcher;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendStandIn;
import butterknife.internal.DebouncingOnClickListener;
import retrofit2.Response;

/** Shared by the job tests: a signed-in user, the main looper, screens and the backend stand-in. */
public final class TestApp {

    private static Application process;

    private TestApp() {
    }

    /** Signs a user in as a login answer does (MyApplication.setUser) and accepts the agreement. */
    public static User signIn() {
        newProcess();
        User user = new User();
        user.setId(7);
        user.setToken("token-of-user-7");
        user.setName("tester");
        user.setEmail("tester@example.com");
        user.setRegisterTime(System.currentTimeMillis());
        MyApplication.getInstance().setUser(user, true);
        SettingAction.acceptUserAgreement();
        idle();
        return user;
    }

    /**
     * What a new app process starts with, which Robolectric's new application per test does not
     * reset: the utilcode library gets the application from its own provider (else ActivityUtils
     * and ToastUtils would use an earlier test's one), the default EventBus has no subscribers
     * (else screens of earlier tests would take this test's events), and ButterKnife's and
     * utilcode's click debounces are open (a test that ends right after a tap leaves them shut,
     * their re-opening dropped with the looper).
     */
    public static void newProcess() {
        if (process != RuntimeEnvironment.getApplication()) {
            process = RuntimeEnvironment.getApplication();
            Utils.init(process);
            try {
                Field bus = EventBus.class.getDeclaredField("defaultInstance");
                bus.setAccessible(true);
                bus.set(null, null);
                // The float windows', speech and storage managers, the auto and notification settings caches
                // and utilcode's preference files start empty in a new process; kept, they hold an earlier
                // application's window manager, ball, recogniser, storage clients, rows and preferences.
                for (Field held : new Field[]{AutoAddWindowManager.class.getDeclaredField("instance"), FloatBallManager.class.getDeclaredField("instance"),
                        AutoSettingAction.class.getDeclaredField("autoSetting"), SpeechManager2.class.getDeclaredField("instance"), OssStorageManager.class.getDeclaredField("instance"),
                        NotifySettingHelper.class.getDeclaredField("cachedConfig")}) {
                    held.setAccessible(true);
                    held.set(null, null);
                }
                Field preferences = SPUtils.class.getDeclaredField("SP_UTILS_MAP");
                preferences.setAccessible(true);
                ((Map<?, ?>) preferences.get(null)).clear();
                // The currency rate and symbol caches are loaded from each process's database.
                CurrencyAction.rateMap.clear();
                CurrencyAction.symbolMap.clear();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        openClickDebounce();
    }

    private static void openClickDebounce() {
        try {
            Field butterKnife = DebouncingOnClickListener.class.getDeclaredField("enabled");
            butterKnife.setAccessible(true);
            butterKnife.set(null, true);
            Field utilcode = ClickUtils.OnDebouncingClickListener.class.getDeclaredField("mEnabled");
            utilcode.setAccessible(true);
            utilcode.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers and signs in through the app's e-mail calls on the backend stand-in (a token the stand-in knows). */
    public static User signInOnline(String email) throws InterruptedException {
        newProcess();
        AtomicReference<Response<CommonBaseJson<User>>> done = new AtomicReference<>();
        HttpManager.getInstance().sendEmailCode(email, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> code) {
                User user = new User();
                user.setEmail(email);
                user.setName("tester");
                user.setHeadImg("");
                user.setPassword("secret123");
                HttpManager.getInstance().registerEmail(user, Integer.parseInt(code.body().getResult()), new MyCallback<CommonBaseJson<User>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<User>> response) {
                        done.set(response);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                    }
                });
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
        waitFor(() -> done.get() != null);
        MyApplication.getInstance().setVerifyToken(done.get().body().getToken());
        MyApplication.getInstance().setUser(done.get().body().getResult(), true);
        SettingAction.acceptUserAgreement();
        idle();
        return done.get().body().getResult();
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
        newProcess();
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

    /** Taps a view, as a finger does after the previous tap's debounce has passed. */
    public static void click(View view) {
        openClickDebounce();
        view.performClick();
        idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the latest toast; ToastUtils shows it in its own view. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message instanceof TextView ? ((TextView) message).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Starts the backend stand-in on the port of the bill.backend property (see pom.xml). */
    public static void startBackend() throws Exception {
        BackendStandIn.start(Integer.parseInt(System.getProperty("bill.backend").replaceAll(".*:(\\d+)/?$", "$1")));
    }

    /** Stops the backend stand-in once the calls still running have answered into this test, not the next. */
    public static void stopBackend() {
        try {
            waitForCalls();
            // Work the app left running (a holding page's yield sync, say) posts its result to the main
            // looper; run it in this test, not in the next one, where no user is signed in yet.
            waitFor(() -> !NewProcessApplication.earlierWorkRunning() && shadowOf(Looper.getMainLooper()).isIdle());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        BackendStandIn.stop();
    }

    /** Waits until no backend call is running and their answers have been handled on the main looper. */
    public static void waitForCalls() throws InterruptedException {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * The backend answers on OkHttp's threads; their callbacks come back through the main looper. A
     * condition that reads a view not laid out yet (NullPointerException) is not met yet.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !met(done); i++) {
            Thread.sleep(25);
            idle();
        }
    }

    private static boolean met(BooleanSupplier done) {
        try {
            return done.getAsBoolean();
        } catch (NullPointerException notLaidOut) {
            return false;
        }
    }

    /** The document picker's answer to pick: a content address giving the chosen file's name and bytes. */
    public static void pickDocument(Activity screen, Intent pick, String name, InputStream content) {
        Uri picked = Uri.parse("content://documents/" + name);
        shadowOf(screen.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return OpenableColumns.DISPLAY_NAME.equals(column) ? 0 : -1;
            }

            @Override
            public String getString(int column) {
                return name;
            }

            @Override
            public void close() {
            }
        });
        shadowOf(screen.getContentResolver()).registerInputStream(picked, content);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    /** Picks the album's one picture in the gallery the screen started, cropped; the screen gets the result. */
    public static void pickPicture(Activity screen) throws Exception {
        Intent album = nextStarted();
        Uri photo = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        try (OutputStream out = screen.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        GalleryActivity gallery = open(GalleryActivity.class, album);
        waitFor(() -> gallery.findViewById(R.id.total_layout) != null);
        click(gallery.findViewById(R.id.total_layout));
        Intent crop = nextStarted();
        UCropActivity cropper = open(UCropActivity.class, crop);
        shadowOf(gallery).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        shadowOf(screen).receiveResult(album, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
    }
}
