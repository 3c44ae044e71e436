package com.welrovel.bill.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.accessibility.selecttospeak.SelectToSpeakService;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.SpeechActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.TransparentActivity;
import com.welrovel.bill.activity.module.ModuleManagerActivity;
import com.welrovel.bill.activity.theme.LogoActivity;
import com.welrovel.bill.activity.theme.ThemeActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.broadcast.StartReceiver;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.widget.AppWidgetShortcut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The auto-bookkeeping notification as the services post it, the shortcut widget, and the way to the launcher icon screen. */
@RunWith(RobolectricTestRunner.class)
public class NotifyWidgetLogoTest {

    /** The status notification as the system shows it: its views built from what the service posted. */
    private static View shownNotification() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(5537).contentView.apply(app, new FrameLayout(app));
    }

    /** Taps a view of the notification and gives the screen it started. */
    private static String starts(View notification, int id) {
        TestApp.click(notification.findViewById(id));
        return TestApp.nextStarted().getComponent().getClassName();
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void statusNotificationShowsTodaysFiguresAndItsButtonsOpenTheirScreens() {
        Bill bill = new Bill();
        bill.setCost(-12.5);
        bill.setParentCategoryId(1);
        bill.setTime(System.currentTimeMillis());
        bill.setUserId(TestApp.signIn().getId());
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        BillDao.addBill(bill);
        Robolectric.setupService(SelectToSpeakService.class);
        // The user turns the template button on in the notification settings, which re-posts the notification.
        NotifySettingActivity settings = TestApp.open(NotifySettingActivity.class);
        TestApp.click(settings.findViewById(R.id.switch_module_show));

        View shown = shownNotification();
        assertEquals("自动记账状态待确认", TestApp.text(shown, R.id.mode_status));
        assertTrue(TestApp.text(shown, R.id.content), TestApp.text(shown, R.id.content).contains("日支出12.5"));
        assertNotNull(((ImageView) shown.findViewById(R.id.icon)).getDrawable());
        assertEquals(TransparentActivity.class.getName(), starts(shown, R.id.btn_ai));
        assertEquals(ModuleManagerActivity.class.getName(), starts(shown, R.id.btn_module));
        assertEquals(SpeechActivity.class.getName(), starts(shown, R.id.btn_speech));
        assertEquals(AddBillActivity.class.getName(), starts(shown, R.id.btn_add));
        // The quick-entry screen it opens closes under a finger on its backdrop above the panel.
        TestApp.click(shown.findViewById(R.id.btn_ai));
        TransparentActivity quick = TestApp.open(TransparentActivity.class, TestApp.nextStarted());
        for (int button : new int[] {R.id.speech_layout, R.id.tag_btn, R.id.send_btn}) {
            assertNotNull(((ImageView) quick.findViewById(button)).getDrawable());
        }
        Taps.fingerTap(quick.getWindow().getDecorView(), quick.findViewById(R.id.parent_layout));
        TestApp.settle();
        assertTrue(quick.isFinishing());
    }

    @Test
    public void serviceStartedAtBootPostsItsNotificationWhoseStatusTapPausesAndResumes() {
        TestApp.signIn();
        Application app = RuntimeEnvironment.getApplication();
        new StartReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Robolectric.buildService(AutoBillService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        View shown = shownNotification();
        assertEquals(MainActivity.class.getName(), starts(shown, R.id.icon));
        assertEquals(TransparentActivity.class.getName(), starts(shown, R.id.btn_ai));
        assertEquals(SpeechActivity.class.getName(), starts(shown, R.id.btn_speech));
        TestApp.click(shown.findViewById(R.id.mode_layout));
        assertEquals("自动记账已暂停", TestApp.text(shownNotification(), R.id.mode_status));
        assertEquals("点击可继续自动记账", TestApp.text(shownNotification(), R.id.content));
        TestApp.click(shownNotification().findViewById(R.id.mode_layout));
        assertEquals("等待确认无障碍状态", TestApp.text(shownNotification(), R.id.mode_status));
    }

    @Test
    public void shortcutWidgetShowsTheAppsIconAndName() {
        TestApp.signIn();
        int id = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                .createWidget(AppWidgetShortcut.class, R.layout.layout_app_widget_shortcut);
        View widget = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
        assertNotNull(((ImageView) widget.findViewById(R.id.icon)).getDrawable());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), TestApp.text(widget, R.id.name));
    }

    @Test
    public void themeScreenLeadsToTheIconScreenWhichTheMainScreenReopensAfterASwitch() {
        TestApp.signIn();
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "我的");
        TestApp.settle();
        Taps.tap(main.getWindow().getDecorView(), "主题装扮");
        ThemeActivity theme = TestApp.open(ThemeActivity.class, TestApp.nextStarted());
        Taps.tap(theme.getWindow().getDecorView(), "应用图标");
        LogoActivity logo = TestApp.open(LogoActivity.class, TestApp.nextStarted());

        RecyclerView groups = logo.findViewById(R.id.logo_list);
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 4000);
        RecyclerView icons = groups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.logo_list);
        icons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        icons.layout(0, 0, 1080, 400);
        TestApp.click(icons.findViewHolderForAdapterPosition(0).itemView); // the default icon, free to all

        // The switch restarts the app; its main screen brings the icon screen back, which clears the mark.
        TestApp.open(MainActivity.class);
        Intent reopened = TestApp.nextStarted();
        assertEquals(LogoActivity.class.getName(), reopened.getComponent().getClassName());
        TestApp.open(LogoActivity.class, reopened);
        TestApp.open(MainActivity.class);
        assertNull(TestApp.nextStarted());
    }
}
