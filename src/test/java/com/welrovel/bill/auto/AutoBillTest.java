package com.welrovel.bill.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.SpeechActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.AssetTest;
import com.welrovel.bill.activity.setting.QuickOptionActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.broadcast.StartReceiver;
import com.welrovel.bill.content.MyContentProvider;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.service.QuickSettingService;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.floatView.FloatAddBillLayout;
import com.welrovel.bill.view.floatView.FloatIconLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

/** What starts automatic bookkeeping and what it hands to others: settings, tile, boot receiver, content provider. */
@RunWith(RobolectricTestRunner.class)
public class AutoBillTest {

    @Test
    public void quickSettingsTileOpensTheChosenAddScreen() throws Exception {
        TestApp.signIn();
        SettingAction.setTileType(1);
        QuickSettingService tile = Robolectric.setupService(QuickSettingService.class);
        // The system's tile host, which Robolectric lacks: it sends the tile's pending intent.
        Class<?> host = Class.forName("android.service.quicksettings.IQSService");
        ReflectionHelpers.setField(tile, "mService", Proxy.newProxyInstance(host.getClassLoader(), new Class<?>[]{host}, (proxy, method, args) -> {
            if (method.getName().equals("startActivity")) {
                ((PendingIntent) args[1]).send();
            }
            return null;
        }));
        tile.onClick();
        TestApp.idle();
        Intent started = TestApp.nextStarted();
        assertEquals(AddBillActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void settingsScreenKeepsTheChosenWindowStyle() {
        TestApp.signIn();
        AutoSettingActivity activity = TestApp.open(AutoSettingActivity.class);
        String before = TestApp.text(activity.getWindow().getDecorView(), R.id.window_style);
        activity.findViewById(R.id.window_style_layout).performClick();
        TestApp.idle();
        RecyclerView styles = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("choiceStyle"))
                .getView().findViewById(R.id.data_list);
        styles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        styles.layout(0, 0, 1080, 2000);
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestApp.idle();
        assertEquals(1, AutoSettingAction.getAutoWindowStyle());
        assertNotEquals(before, TestApp.text(activity.getWindow().getDecorView(), R.id.window_style));
    }

    @Test
    public void bootStartsTheAutoBillService() {
        TestApp.signIn();
        Application app = RuntimeEnvironment.getApplication();
        new StartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoBillService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void afterARestartTheNotificationShowsTheWaitingMessageAndNoIdleButton() {
        TestApp.signIn();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestApp.idle();
        Robolectric.buildService(AutoBillService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        View shown = shadowOf(manager).getNotification(5537).contentView.apply(app, new FrameLayout(app));
        assertEquals("等待确认无障碍状态", TestApp.text(shown, R.id.mode_status));
        assertEquals("打开微信或支付宝进行确认", TestApp.text(shown, R.id.content));
        assertNotNull(((ImageView) shown.findViewById(R.id.icon)).getDrawable());
        for (int id : new int[]{R.id.btn_add, R.id.btn_ai, R.id.btn_module, R.id.btn_speech, R.id.mode_layout}) {
            View button = shown.findViewById(id);
            assertTrue(((TextView) button).getText() + " shows but does nothing", button.getVisibility() != View.VISIBLE || button.hasOnClickListeners());
        }
    }

    @Test
    public void contentProviderListsTheUsersBills() {
        User user = TestApp.signIn();
        Bill bill = new Bill();
        bill.setCost(-8.8);
        bill.setRemark("早餐");
        bill.setTime(System.currentTimeMillis());
        bill.setUserId(user.getId());
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        bill.save();
        Robolectric.setupContentProvider(MyContentProvider.class, "com.welrovel.bill.user");

        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.welrovel.bill.user/bill?key=早餐"), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("早餐", cursor.getString(cursor.getColumnIndexOrThrow("remark")));
            assertEquals(-8.8, cursor.getDouble(cursor.getColumnIndexOrThrow("cost")), 0.001);
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void troubleshootingScreenLeadsToWechatSettingsWhichOpenWechat() throws Exception {
        TestApp.signIn();
        AutoWorkActivity work = TestApp.open(AutoWorkActivity.class);
        work.findViewById(R.id.pay_product).performClick();
        assertEquals(WechatSettingActivity.class.getName(), shadowOf(work).getNextStartedActivity().getComponent().getClassName());

        WechatSettingActivity wechat = TestApp.open(WechatSettingActivity.class);
        wechat.findViewById(R.id.right_text).performClick();
        assertEquals("未安装微信", TestApp.toast());
        ComponentName ui = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(ui);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(ui, launcher);
        TestApp.click(wechat.findViewById(R.id.right_text));
        assertEquals(ui, shadowOf(wechat).getNextStartedActivity().getComponent());
    }

    /** A paid user turns the float ball on and opens its quick-add window. */
    private static View paidQuickAddWindow() {
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        ShadowSettings.setCanDrawOverlays(true);
        QuickOptionActivity paid = TestApp.open(QuickOptionActivity.class);
        ((CompoundButton) paid.findViewById(R.id.quick_float_add_bill)).setChecked(true);
        TestApp.idle();
        overlay(FloatIconLayout.class).findViewById(R.id.btn_edit).performClick();
        TestApp.idle();
        return overlay(FloatAddBillLayout.class);
    }

    /** The last overlay of the given class the app put on the screen. */
    private static View overlay(Class<?> cls) {
        View found = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = WindowManagerGlobal.getInstance().getRootView(name);
            if (cls.isInstance(view)) found = view;
        }
        return found;
    }

    /** A text shown in any window, such as the toast utilcode draws as its own window while overlays are allowed. */
    private static boolean shown(String text) {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            if (Taps.find(WindowManagerGlobal.getInstance().getRootView(name), text) != null) return true;
        }
        return false;
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void floatBallIsForMembersAndOpensTheQuickAddWindow() throws Exception {
        TestApp.signIn();
        QuickOptionActivity free = TestApp.open(QuickOptionActivity.class);
        ((CompoundButton) free.findViewById(R.id.quick_float_add_bill)).setChecked(true);
        TestApp.idle();
        assertNotNull(free.getSupportFragmentManager().findFragmentByTag("open_vip"));

        View add = paidQuickAddWindow();
        assertTrue(add.isAttachedToWindow());
        assertEquals("0.00", TestApp.text(add, R.id.cost));
        ((TextView) add.findViewById(R.id.cost)).setText("12.5");
        Taps.fingerTap(add, Taps.find(add, "食品餐饮"));
        Taps.fingerTap(add, add.findViewById(R.id.btn_save));
        TestApp.waitFor(() -> !add.isAttachedToWindow());
        Bill bill = LitePal.findFirst(Bill.class);
        assertEquals(12.5, bill.getCost(), 0.001);
        assertEquals("食品餐饮", ParentCategoryActions.categoryNames.get(bill.getParentCategoryId()));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void quickAddTransferWhoseFeeTakesTheWholeAmountSavesNothingAndStaysOpen() throws Exception {
        TestApp.signIn();
        long cash = AssetTest.cash("现金", 100);
        AssetTest.cash("储蓄卡", 0);
        View add = paidQuickAddWindow();
        Taps.fingerTap(add, Taps.find(add, "转账"));
        Taps.fingerTap(add, add.findViewById(R.id.choice_from_asset));
        TestApp.click(lastShowing("现金"));
        Taps.fingerTap(add, add.findViewById(R.id.choice_to_asset));
        TestApp.click(lastShowing("储蓄卡"));
        ((TextView) add.findViewById(R.id.cost)).setText("10");
        ((TextView) add.findViewById(R.id.service_charge_edit)).setText("10");
        TestApp.idle();
        // The fee is taken out of what arrives, which leaves nothing.
        Taps.fingerTap(add, add.findViewById(R.id.radio_two));
        Taps.fingerTap(add, add.findViewById(R.id.btn_save));
        // Lets whatever the save handed to the background run to its end.
        AtomicBoolean ran = new AtomicBoolean();
        AppExecutors.executeIo(() -> ran.set(true));
        TestApp.waitFor(ran::get);
        TestApp.idle();
        assertEquals(0, LitePal.count(Transfer.class));
        assertEquals(0, LitePal.count(Bill.class));
        assertEquals(100, AssetRepository.findAssetById(cash).getAssetNumber(), 1e-9);
        assertTrue(add.isAttachedToWindow());
        assertTrue(shown("到账金额需要大于0"));
    }

    /** The clickable row around a text in the last shown window that has it, such as a popup above the overlay. */
    private static View lastShowing(String text) {
        View found = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View view = Taps.find(WindowManagerGlobal.getInstance().getRootView(name), text);
            if (view != null) found = view;
        }
        while (found != null && !found.hasOnClickListeners() && found.getParent() instanceof View) {
            found = (View) found.getParent();
        }
        return found;
    }

    @Test
    public void speechInputAsksFreeUsersForMembership() throws Exception {
        TestApp.startBackend();
        try {
            TestApp.signInOnline("speaker@example.com");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            SpeechActivity speech = TestApp.open(SpeechActivity.class);
            speech.onWindowFocusChanged(true);
            TestApp.waitFor(() -> speech.getSupportFragmentManager().findFragmentByTag("open_vip") != null);
            assertNotNull(speech.getSupportFragmentManager().findFragmentByTag("open_vip"));
        } finally {
            TestApp.stopBackend();
        }
    }

    @Test
    public void speechInputTellsMembersWhenTheSpeechTokenIsRefused() throws Exception {
        TestApp.startBackend();
        try {
            TestApp.signInOnline("member@example.com");
            MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            SpeechActivity speech = TestApp.open(SpeechActivity.class);
            speech.onWindowFocusChanged(true);
            TestApp.waitFor(() -> TestApp.toast() != null);
            assertEquals("今日语音记账已达上限", TestApp.toast());
        } finally {
            TestApp.stopBackend();
        }
    }

    @Test
    public void screenshotRecognitionOffersANewScreenshotAndUploadsItForRecognition() throws Exception {
        TestApp.startBackend();
        try {
            TestApp.signInOnline("shots@example.com");
            MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            ShadowEnvironment.addExternalDir("sdcard");
            AutoActivity settings = TestApp.open(AutoActivity.class);
            SelectToSpeakService service = Robolectric.setupService(SelectToSpeakService.class);
            ((CompoundButton) settings.findViewById(R.id.switch_screenshot)).setChecked(true);
            TestApp.idle();
            assertTrue(AutoSettingAction.isScreenshotAi());

            // A screenshot is taken: the media store keeps it and tells its observers (Robolectric's store does not tell them).
            ContentValues shot = new ContentValues();
            shot.put(MediaStore.Images.Media.DISPLAY_NAME, "Screenshot_1.png");
            shot.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/Screenshots/");
            shot.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = service.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shot);
            try (OutputStream out = service.getContentResolver().openOutputStream(uri)) {
                Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            service.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
            TestApp.waitFor(() -> overlay(ScreenshotAddView.class) != null);
            View offer = overlay(ScreenshotAddView.class);
            assertEquals("今日剩余50次", TestApp.text(offer, R.id.num_info));
            TestApp.click(offer.findViewById(R.id.confirm));
            TestApp.waitFor(() -> shown("识别账单失败"));
            assertTrue("the stand-in recognises nothing", shown("识别账单失败"));
            assertFalse(offer.isAttachedToWindow());
        } finally {
            TestApp.stopBackend();
        }
    }
}
