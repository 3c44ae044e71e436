package com.welrovel.bill.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.MainTabsTest;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.accountBook.AccountBookActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementSettingActivity;
import com.welrovel.bill.activity.currency.CurrencyChoiceActivity;
import com.welrovel.bill.activity.custom.CustomModuleManagerActivity;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.activity.vip.InvitationActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.calendar.ActivityMonthView;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.action.SettingAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The settings screen's switches and the jobs of the mine and home tabs, each from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private MainActivity main;

    @After
    public void tearDown() {
        TestApp.settle();
        TestApp.stopBackend();
    }

    private View tab(String name) {
        if (main == null) {
            main = TestApp.open(MainActivity.class);
        }
        Taps.tap(main.findViewById(R.id.floating_nav_items), name);
        TestApp.settle();
        return main.getWindow().getDecorView();
    }

    /** Taps the word and opens the screen the app asked for. */
    private static <T extends Activity> T open(View root, String word, Class<T> screen) {
        Taps.tap(root, word);
        Intent started = TestApp.nextStarted();
        assertEquals(word, screen.getName(), started.getComponent().getClassName());
        return TestApp.open(screen, started);
    }

    private SettingsActivity settings() {
        return open(tab("我的"), "设置", SettingsActivity.class);
    }

    @Test
    public void multiCurrencySwitchedOnConvertsTheEntryAmountToTheBaseSymbol() throws Exception {
        TestApp.startBackend();
        TestApp.signInOnline("currency@example.com");
        SettingsActivity settings = settings();
        TestApp.waitFor(() -> CurrencyAction.findByCode("USD") != null);
        TestApp.click(settings.findViewById(R.id.switch_multi_currency));
        assertTrue(SettingAction.isMultiCurrencyEnabled());

        View home = tab("首页");
        RecyclerView list = home.findViewById(R.id.data_list);
        TestApp.click(((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout().findViewById(R.id.add_bill_btn));
        AddBillActivity add = TestApp.open(AddBillActivity.class, TestApp.nextStarted());
        TestApp.click(add.findViewById(R.id.seven));
        TestApp.click(add.findViewById(R.id.cost_layout));
        Intent choice = TestApp.nextStarted();
        CurrencyChoiceActivity rates = TestApp.open(CurrencyChoiceActivity.class, choice);
        ((EditText) rates.findViewById(R.id.search_edit)).setText("USD");
        TestApp.idle();
        // The rate is set (to what it was) before the currency is chosen.
        RecyclerView currencies = rates.findViewById(R.id.data_list);
        View usd = currencies.findViewHolderForAdapterPosition(0).itemView;
        Taps.tap(usd, TestApp.text(usd, R.id.rate_one));
        ((EditText) Taps.dialog().findViewById(R.id.number_rate)).setText("0.14");
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        TestApp.settle();
        TestApp.click(currencies.findViewHolderForAdapterPosition(0).itemView);
        shadowOf(add).receiveResult(choice, shadowOf(rates).getResultCode(), shadowOf(rates).getResultIntent());
        TestApp.idle();
        assertEquals("$", TestApp.text(add.getWindow().getDecorView(), R.id.symbol));
        assertEquals("≈¥50.00", TestApp.text(add.getWindow().getDecorView(), R.id.currency_info));
    }

    @Test
    public void fingerprintLockWithoutASensorSaysSoAndGoesOffAgain() {
        TestApp.signIn();
        // This host has no biometric hardware either, so FingerprintAuthManager asks the fingerprint device.
        BiometricManager biometrics = RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class);
        ((ShadowBiometricManager) Shadow.extract(biometrics)).setCanAuthenticate(false);
        SettingsActivity settings = settings();
        SwitchButton fingerprint = settings.findViewById(R.id.switch_fingerprint);
        TestApp.click(fingerprint);
        assertEquals("指纹不可用或指纹尚未注册", TestApp.toast());
        assertFalse(fingerprint.isChecked());
        assertFalse(SettingAction.isFingerprintEnabled());
    }

    @Test
    public void dayCountByBillDateIsOneDayWithoutBills() {
        TestApp.signIn();
        View mine = tab("我的");
        TestApp.click(mine.findViewById(R.id.record_day_num));
        Taps.tap(Taps.dialog(), "按账单日期计算坚持天数");
        assertEquals("已记账1天，共0笔", TestApp.text(mine, R.id.record_day_num));
    }

    @Test
    public void invitationIsSharedToWeChatOrThroughTheChooser() throws Exception {
        TestApp.startBackend();
        TestApp.signInOnline("invite@example.com");
        InvitationActivity invite = open(tab("我的"), "邀请好友", InvitationActivity.class);
        View root = invite.getWindow().getDecorView();
        TestApp.waitFor(() -> TestApp.text(root, R.id.code_msg).length() > "我的邀请码：".length());
        TestApp.click(invite.findViewById(R.id.show_wechat));
        assertEquals("未安装微信", TestApp.toast());
        TestApp.click(invite.findViewById(R.id.show_more));
        Intent chooser = TestApp.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TestApp.text(root, R.id.code_msg), shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void freeUserAddsTheOneHomeCardShownThenGetsTheMemberTip() {
        TestApp.signIn();
        View home = tab("首页");
        TestApp.click(home.findViewById(R.id.btn_more));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "首页看板");
        CustomModuleManagerActivity cards = TestApp.open(CustomModuleManagerActivity.class, TestApp.nextStarted());
        TestApp.click(cards.findViewById(R.id.right_text));
        BaseQuickAdapter offered = (BaseQuickAdapter) ((RecyclerView) Taps.dialog().findViewById(R.id.data_list)).getAdapter();
        offered.getOnItemClickListener().onItemClick(offered, Taps.dialog(), 0);
        TestApp.idle();
        assertEquals(1, CustomModuleAction.listCustomModules().size());
        TestApp.click(cards.findViewById(R.id.right_text));
        assertNotNull(cards.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertEquals(1, CustomModuleAction.countUserCustomModules());
    }

    @Test
    public void bookChosenInTheBookListIsShownOnTheHomeTab() {
        TestApp.signIn();
        MainTabsTest.travelBook();
        View home = tab("首页");
        assertEquals("25.50", TestApp.text(home, R.id.month_pay));
        AccountBookActivity books = open(tab("我的"), "账本管理", AccountBookActivity.class);
        TestApp.settle();
        Taps.tap(books.findViewById(R.id.book_list), "旅行账本");
        TestApp.settle();
        tab("首页");
        assertEquals("旅行账本", TestApp.text(home, R.id.account_book_name));
        assertEquals("60.00", TestApp.text(home, R.id.month_pay));
    }

    /** Records the colours of the rounded cells the month view draws. */
    private static final class Cells extends Canvas {
        final List<Integer> colors = new ArrayList<>();

        Cells() {
            super(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
            colors.add(paint.getColor() | 0xFF000000);
            super.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        }
    }

    private static ActivityMonthView monthView(View root) {
        if (root instanceof ActivityMonthView) {
            return (ActivityMonthView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ActivityMonthView found = monthView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void calendarHeatBackgroundShadesADayWithSpending() {
        TestApp.signIn();
        // A day of this month other than today, which the calendar selects.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1);
        StatisticsTest.bill(-30, 7, 707, day.getTimeInMillis());
        tab("日历");
        View calendar = ((Fragment) main.currentFragment).getView();
        TestApp.click(calendar.findViewById(R.id.btn_more));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "显示热力背景");
        TestApp.settle();
        ActivityMonthView month = monthView(calendar);
        Cells cells = new Cells();
        month.draw(cells);
        int pay = ContextCompat.getColor(main, R.color.moneyPay) | 0xFF000000;
        assertTrue(cells.colors.contains(pay));
    }

    private static void labelled(View root, String label, int control) {
        TextView text = Taps.find(root, label);
        assertNotNull(label, text);
        assertNotNull(label, ((View) text.getParent()).findViewById(control));
    }

    @Test
    public void quickOptionReimbursementAndIconSettingsSayWhatTheyDo() {
        TestApp.signIn();
        QuickOptionActivity quick = open(settings().getWindow().getDecorView(), "快捷记账", QuickOptionActivity.class);
        View root = quick.getWindow().getDecorView();
        labelled(root, "打开应用时进入记账页面", R.id.quick_add_bill);
        labelled(root, "打开应用时进入一句话记账", R.id.quick_add_ai_bill);
        labelled(root, "悬浮窗记账", R.id.quick_float_add_bill);
        labelled(root, "打开应用时展开模板记账", R.id.switch_add_module_bill);

        View asset = tab("资产");
        TestApp.click(asset.findViewById(R.id.reimbursement_layout));
        ReimbursementAssetActivity reimbursement = TestApp.open(ReimbursementAssetActivity.class, TestApp.nextStarted());
        TestApp.click(reimbursement.findViewById(R.id.right_icon));
        ReimbursementSettingActivity reimbursementSetting = TestApp.open(ReimbursementSettingActivity.class, TestApp.nextStarted());
        labelled(reimbursementSetting.getWindow().getDecorView(), "报销完成后自动隐藏账户", R.id.switch_auto_hide);

        IconSettingActivity icons = open(settings().getWindow().getDecorView(), "图标设置", IconSettingActivity.class);
        RecyclerView list = icons.findViewById(R.id.icon_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        TestApp.click(list.findViewHolderForAdapterPosition(0).itemView);
        Taps.tap(Taps.dialog(), "设置夜间图标");
        assertNotNull(Taps.find(Taps.dialog(), "选择图片"));
    }
}
