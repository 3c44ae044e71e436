package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.welrovel.bill.Fragment.MyFragment;
import com.welrovel.bill.Fragment.StatisticsFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.accountBook.AccountBookActivity;
import com.welrovel.bill.activity.accountBook.AddAccountBookActivity;
import com.welrovel.bill.activity.billImport.ImportAndExportActivity;
import com.welrovel.bill.activity.category.CategoryEditActivity;
import com.welrovel.bill.activity.categoryKey.CategoryKeyManagerActivity;
import com.welrovel.bill.activity.cycle.CycleManagerActivity;
import com.welrovel.bill.activity.dream.DreamListActivity;
import com.welrovel.bill.activity.gesture.GestureSettingActivity;
import com.welrovel.bill.activity.login.UserInfoActivity;
import com.welrovel.bill.activity.search.BillSearchActivity;
import com.welrovel.bill.activity.setting.AboutUsActivity;
import com.welrovel.bill.activity.setting.BackupActivity;
import com.welrovel.bill.activity.setting.IconSettingActivity;
import com.welrovel.bill.activity.setting.QrCodeScanActivity;
import com.welrovel.bill.activity.setting.QuickOptionActivity;
import com.welrovel.bill.activity.setting.RepaymentRemindSettingActivity;
import com.welrovel.bill.activity.setting.SettingsActivity;
import com.welrovel.bill.activity.setting.UserGuideActivity;
import com.welrovel.bill.activity.setting.WidgetSettingActivity;
import com.welrovel.bill.activity.setting.YimuAppsActivity;
import com.welrovel.bill.activity.statistics.StatisticsTest;
import com.welrovel.bill.activity.tag.TagManagerActivity;
import com.welrovel.bill.activity.theme.ThemeActivity;
import com.welrovel.bill.activity.vip.InvitationActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.AutoActivity;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.entity.MonthOrYear;
import com.welrovel.bill.event.ImagePickEvent;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.view.CustomMonthLineView;
import com.welrovel.bill.view.HeatMapMonthModuleView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The main screen's home, statistics and mine tabs for the signed-in user, and the entries of the mine tab and the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private MainActivity main;

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    @After
    public void tearDown() {
        TestApp.settle();
    }

    private View tab(String name) {
        main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), name);
        TestApp.settle();
        return main.getWindow().getDecorView();
    }

    @Test
    public void homeTabShowsTheTotalsOfThisMonthOnly() {
        long now = System.currentTimeMillis();
        StatisticsTest.bill(-25.5, 7, 707, now);
        StatisticsTest.bill(100, 9, 901, now);
        StatisticsTest.bill(-40, 7, 707, now - 40 * 86400000L);
        View home = tab("首页");
        assertEquals("25.50", TestApp.text(home, R.id.month_pay));
        assertEquals("100.00", TestApp.text(home, R.id.month_income));
        assertEquals("74.50", TestApp.text(home, R.id.month_balance));
        for (int icon : new int[]{R.id.btn_search, R.id.btn_more}) {
            assertNotNull(((ImageView) home.findViewById(icon)).getDrawable());
        }
        TestApp.click(home.findViewById(R.id.btn_search));
        assertEquals(BillSearchActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void homeMenuScanOpensTheScannerAndClosesTheMenu() {
        View home = tab("首页");
        TestApp.click(home.findViewById(R.id.btn_more));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Taps.tap(menu.getContentView(), "扫码");
        assertEquals(QrCodeScanActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        assertFalse("menu closed", menu.isShowing());
    }

    @Test
    public void longPressOnAddOpensTheTemplateDrawerWhoseRowAddsItsBill() throws Exception {
        ModuleBill template = new ModuleBill();
        template.setParentCategoryId(7);
        template.setChildCategoryId(707);
        template.setCost(8);
        template.setModuleLock(true);
        ModuleBillRepository.insertBill(template);
        View home = tab("首页");
        home.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        home.layout(0, 0, 1080, 2000);
        RecyclerView list = home.findViewById(R.id.data_list);
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout().findViewById(R.id.add_bill_btn).performLongClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View templates = home.findViewById(R.id.right_drawer_layout);
        for (int frame = 0; frame < 40 && !drawer.isDrawerOpen(templates); frame++) {
            Ui.settle(); // the drawer slides in frame by frame
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(templates));
        Taps.tap(templates, "-8.00");
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        assertEquals(707, LitePal.findFirst(Bill.class).getChildCategoryId());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void withNoTemplatesTheLongPressedDrawerStaysOpenAndIsLockedAgainOnceClosed() {
        View home = tab("首页");
        RecyclerView list = home.findViewById(R.id.data_list);
        ((BaseQuickAdapter<?, ?>) list.getAdapter()).getHeaderLayout().findViewById(R.id.add_bill_btn).performLongClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        View templates = home.findViewById(R.id.right_drawer_layout);
        for (int frame = 0; frame < 40; frame++) {
            Ui.settle(); // the drawer slides in frame by frame
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(templates));
        Taps.fingerTap(drawer, drawer.getWidth() - 10, drawer.getHeight() / 2f); // beside the drawer
        for (int frame = 0; frame < 40; frame++) {
            Ui.settle();
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(templates));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(templates));
    }

    /** A paid user's second book 旅行账本 with 60.00 spent this month, beside 25.50 in the current book. */
    public static void travelBook() {
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        AddAccountBookActivity adder = TestApp.open(AddAccountBookActivity.class);
        ((EditText) adder.findViewById(R.id.book_name)).setText("旅行账本");
        adder.findViewById(R.id.right_text).performClick();
        Bill bill = new Bill();
        bill.setCost(-60);
        bill.setParentCategoryId(7);
        bill.setBookId(AccountBookRepository.findAccountBookByName("旅行账本").getAccountBookId());
        bill.setTime(System.currentTimeMillis());
        BillDao.saveBill(bill);
        StatisticsTest.bill(-25.5, 7, 707, System.currentTimeMillis());
    }

    @Test
    public void homeBookSwitcherShowsTheChosenBooksNameAndTotals() {
        travelBook();
        View home = tab("首页");
        assertEquals("25.50", TestApp.text(home, R.id.month_pay));
        TestApp.click(home.findViewById(R.id.account_book_layout));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "旅行账本");
        TestApp.settle();
        assertEquals("旅行账本", TestApp.text(home, R.id.account_book_name));
        assertEquals("60.00", TestApp.text(home, R.id.month_pay));
        TestApp.click(home.findViewById(R.id.account_book_layout));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "日常账本");
        TestApp.settle();
        assertEquals("25.50", TestApp.text(home, R.id.month_pay));
    }

    @Test
    public void statisticsMonthPageScrollsDownToItsCategoryTotalsAndItsChoicesOpen() throws Exception {
        StatisticsTest.bill(-25.5, 7, 707, System.currentTimeMillis());
        tab("统计");
        StatisticsFragment statistics = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StatisticsFragment) {
                statistics = (StatisticsFragment) fragment;
            }
        }
        TestApp.click(statistics.getView().findViewById(R.id.month_bill_btn));
        TestApp.settle();
        NestedScrollView page = (NestedScrollView) statistics.getChildFragmentManager().getFragments().get(1).getView();
        TestApp.waitFor(() -> Taps.find(page, "食品餐饮") != null);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 800);
        View row = Taps.find(page, "食品餐饮");
        int top = 0;
        for (View v = row; v != page; v = (View) v.getParent()) {
            top += v.getTop();
        }
        assertTrue("below the first screen", top > 800);
        page.scrollTo(0, top);
        int onScreen = top - page.getScrollY();
        assertTrue("shown after scrolling", onScreen >= 0 && onScreen + row.getHeight() <= 800 && row.getHeight() > 0);

        // The page's month choice and tag type choice open their dialog and menu.
        Taps.tap(page, "选择月份");
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("choiceMonth"));
        Taps.tap(page, "所有标签");
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void mineTabShowsTheSignedInUser() {
        StatisticsTest.bill(-12, 7, 707, System.currentTimeMillis());
        View mine = tab("我的");
        assertEquals("tester", TestApp.text(mine, R.id.nick_name));
        assertEquals("已记账1天，共1笔", TestApp.text(mine, R.id.record_day_num));
        assertNotNull(((ImageView) mine.findViewById(R.id.photo_image)).getDrawable());

        // Counted from the earliest bill instead of the registration, partial days rounded up.
        StatisticsTest.bill(-3, 7, 707, System.currentTimeMillis() - 5 * 86400000L - 43200000L);
        TestApp.click(mine.findViewById(R.id.record_day_num));
        Taps.tap(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("choiceColor")).getView(), "按账单日期计算坚持天数");
        assertEquals("已记账6天，共2笔", TestApp.text(mine, R.id.record_day_num));
        TestApp.click(mine.findViewById(R.id.record_day_num));
        Taps.tap(((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("choiceColor")).getView(), "按注册日期计算坚持天数");
        assertEquals("已记账1天，共2笔", TestApp.text(mine, R.id.record_day_num));
    }

    @Test
    public void mineTabShowsAPaidMembershipNearItsEndWithItsRenewal() {
        long end = System.currentTimeMillis() + 10 * 86400000L;
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        MyApplication.getInstance().getCurrentUser().setVipTime(end);
        View mine = tab("我的");
        assertEquals("高级会员", TestApp.text(mine, R.id.open_vip_title));
        assertEquals("去续费", TestApp.text(mine, R.id.open_vip_btn));
        assertEquals(TimeUtils.millis2String(end, "yyyy年MM月dd日") + "到期", TestApp.text(mine, R.id.open_vip_msg));
        assertTrue(mine.findViewById(R.id.open_vip_layout).isShown());
        assertTrue(mine.findViewById(R.id.vip_icon).isShown());
        assertNotNull(((ImageView) mine.findViewById(R.id.vip_icon)).getDrawable());
    }

    @Test
    public void floatingBarSwitchedOffInTheSettingsGivesTheBottomBarWithTheSameTabs() {
        tab("首页");
        SettingsActivity settings = TestApp.open(SettingsActivity.class);
        TestApp.click(settings.findViewById(R.id.switch_float_nav));
        TestApp.settle();
        assertEquals(View.GONE, main.findViewById(R.id.floating_nav_blur).getVisibility());
        BottomNavigationView bar = main.findViewById(R.id.bottom_nav_view);
        assertTrue(bar.isShown());
        assertEquals(5, bar.getMenu().size());
        Taps.tap(bar, "我的");
        assertTrue(main.currentFragment instanceof MyFragment);
    }

    @Test
    public void statisticsTabStillShowsItsPagesAfterANavigationSettingChanges() {
        tab("统计");
        SettingsActivity settings = TestApp.open(SettingsActivity.class);
        TestApp.click(settings.findViewById(R.id.switch_float_nav));
        TestApp.settle();
        Taps.tap(main.findViewById(R.id.bottom_nav_view), "统计");
        TestApp.settle();
        assertNotNull(((ViewPager) main.findViewById(R.id.statistics_pager)).getAdapter());
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void mineTabScrolledToItsEndShowsItsLastRowsAboveTheFloatingBar() {
        View mine = tab("我的");
        View scroller = Taps.find(mine, "关于我们");
        while (!(scroller instanceof ScrollView)) {
            scroller = (View) scroller.getParent();
        }
        scroller.scrollTo(0, 100000); // to its end
        TestApp.idle();
        Object[][] rows = {{"数据备份", BackupActivity.class}, {"存钱计划", DreamListActivity.class}, {"主题装扮", ThemeActivity.class},
                {"设置", SettingsActivity.class}, {"关于我们", AboutUsActivity.class}};
        int[] bar = new int[2];
        main.findViewById(R.id.floating_nav_blur).getLocationInWindow(bar);
        View end = ((ScrollView) scroller).getChildAt(0);
        int[] endAt = new int[2];
        end.getLocationInWindow(endAt);
        assertTrue("the end of 我的 above the bar", endAt[1] + end.getHeight() <= bar[1]);
        for (Object[] row : rows) {
            View shown = Taps.find(mine, (String) row[0]);
            int[] at = new int[2];
            shown.getLocationInWindow(at);
            assertTrue(row[0] + " above the bar", at[1] + shown.getHeight() <= bar[1]);
            Taps.fingerTap(mine, shown);
            Intent started = TestApp.nextStarted();
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(), started == null ? null : started.getComponent().getClassName());
        }
    }

    private static void opens(View root, String word, Class<?> screen) {
        Taps.tap(root, word);
        Intent started = TestApp.nextStarted();
        assertEquals(word, screen.getName(), started == null ? null : started.getComponent().getClassName());
    }

    private static void showsDialog(FragmentActivity activity, String word, String tag) {
        Taps.tap(activity.getWindow().getDecorView(), word);
        assertNotNull(word, activity.getSupportFragmentManager().findFragmentByTag(tag));
    }

    @Test
    public void everyEntryOfTheMineTabAndTheSettingsOpensItsScreen() {
        View mine = tab("我的");
        Object[][] entries = {
                {"tester", UserInfoActivity.class}, {"去开通", OpenVipActivity.class}, {"云端备份", BackupActivity.class},
                {"账本管理", AccountBookActivity.class}, {"分类管理", CategoryEditActivity.class}, {"标签管理", TagManagerActivity.class},
                {"智能分类", CategoryKeyManagerActivity.class}, {"周期记账", CycleManagerActivity.class}, {"导入导出", ImportAndExportActivity.class},
                {"自动记账", AutoActivity.class}, {"账单附件", BillFileActivity.class}, {"数据备份", BackupActivity.class},
                {"存钱计划", DreamListActivity.class}, {"主题装扮", ThemeActivity.class}, {"桌面小组件", WidgetSettingActivity.class},
                {"邀请好友", InvitationActivity.class}, {"使用帮助", UserGuideActivity.class}, {"更多应用", YimuAppsActivity.class},
                {"关于我们", AboutUsActivity.class}, {"设置", SettingsActivity.class}};
        for (Object[] entry : entries) {
            opens(mine, (String) entry[0], (Class<?>) entry[1]);
        }
        Taps.tap(mine, "去评分");
        assertEquals("market://details?id=com.welrovel.bill", TestApp.nextStarted().getDataString());
        showsDialog(main, "意见反馈", "feedback");

        SettingsActivity settings = TestApp.open(SettingsActivity.class);
        View root = settings.getWindow().getDecorView();
        Object[][] screens = {
                {"快捷记账", QuickOptionActivity.class}, {"日历设置", CalendarMoreSettingActivity.class},
                {"还款提醒", RepaymentRemindSettingActivity.class}, {"手势密码", GestureSettingActivity.class},
                {"图标设置", IconSettingActivity.class}, {"数据备份", BackupActivity.class}};
        for (Object[] entry : screens) {
            opens(root, (String) entry[0], (Class<?>) entry[1]);
        }
        String[][] dialogs = {{"首页标签与顺序", "function"}, {"字体大小", "font_size"}, {"每月起始日", "month_start"},
                {"默认账户", "default_asset"}, {"快捷开关功能", "tile_type"}};
        for (String[] entry : dialogs) {
            showsDialog(settings, entry[0], entry[1]);
        }
    }

    /** A bill of 25.5 under 7/707, this month's budgets of 500 for 7 and for 707, and an unsaved budget card on 7. */
    private static CustomModule foodBudgetCard() {
        StatisticsTest.bill(-25.5, 7, 707, System.currentTimeMillis());
        MonthOrYear month = DateUtils.getCurrentBillMonth();
        for (int child : new int[]{-1, 707}) {
            CategoryBudget budget = new CategoryBudget();
            budget.setParentCategory(7);
            budget.setChildCategory(child);
            budget.setYear(month.getYear());
            budget.setMonth(month.getMonth());
            budget.setNum(500);
            CategoryBudgetAction.upsertBudget(budget);
        }
        CustomModule card = new CustomModule();
        card.setType(CustomModule.TYPE_BUDGET);
        card.setParentCategoryId(7);
        return card;
    }

    @Test
    public void budgetCardOfACategoryShowsThatCategorysIcon() {
        CustomModule card = foodBudgetCard();
        CustomModuleAction.saveCustomModule(card);
        ImageView icon = tab("首页").findViewById(R.id.budget_image);
        assertEquals(R.mipmap.ic_parent_restaurant, shadowOf(icon.getDrawable()).getCreatedFromResId());
        card.setChildCategoryId(707);
        CustomModuleAction.updateCustomModule(card);
        icon = tab("首页").findViewById(R.id.budget_image);
        assertEquals(R.mipmap.ic_restaurant_lunch, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The card's settings, opened by a long press, show the child's icon as well.
        icon.getRootView().findViewById(R.id.parent_layout).performLongClick();
        ImageView setting = Taps.dialog().findViewById(R.id.budget_image);
        assertEquals(R.mipmap.ic_restaurant_lunch, shadowOf(setting.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void budgetCardOfAChildCategoryInAPeriodBudgetCountsItsSpending() {
        long now = System.currentTimeMillis();
        StatisticsTest.bill(-25.5, 7, 707, now);
        Budget period = new Budget();
        period.setType(1);
        period.setStartTime(now - 5 * 86400000L);
        period.setEndTime(now + 5 * 86400000L);
        period.setNum(1000);
        long periodId = BudgetRepository.addBudget(period);
        CategoryBudget budget = new CategoryBudget();
        budget.setBudgetId(periodId);
        budget.setParentCategory(7);
        budget.setChildCategory(707);
        budget.setNum(500);
        CategoryBudgetAction.upsertBudgetById(budget);
        CustomModule card = new CustomModule();
        card.setType(CustomModule.TYPE_BUDGET);
        card.setBudgetId((int) periodId);
        card.setParentCategoryId(7);
        card.setChildCategoryId(707);
        CustomModuleAction.saveCustomModule(card);
        assertEquals("预算支出25.5", TestApp.text(tab("首页"), R.id.pay_num));
    }

    /** A card deleted from its settings sheet, opened by a long press: the closed sheet no longer takes picked pictures. */
    @Test
    public void budgetCardDeletedFromItsSettingsLeavesNoSheetWaitingForAPicture() {
        StatisticsTest.bill(-25.5, 7, 707, System.currentTimeMillis());
        CustomModule card = new CustomModule();
        card.setType(CustomModule.TYPE_BUDGET);
        CustomModuleAction.saveCustomModule(card);
        tab("首页").findViewById(R.id.budget_image).getRootView().findViewById(R.id.parent_layout).performLongClick();
        TestApp.click(Taps.dialog().findViewById(R.id.delete_btn));
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(ImagePickEvent.class));
    }

    /** A period budget that ended unspent: its card shows nothing left for today, not an endless amount. */
    @Test
    public void budgetCardOfAnEndedPeriodBudgetShowsNothingLeftForToday() {
        long now = System.currentTimeMillis();
        StatisticsTest.bill(-25.5, 7, 707, now - 15 * 86400000L);
        Budget period = new Budget();
        period.setType(1);
        period.setStartTime(now - 20 * 86400000L);
        period.setEndTime(now - 10 * 86400000L);
        period.setNum(1000);
        long periodId = BudgetRepository.addBudget(period);
        CustomModule card = new CustomModule();
        card.setType(CustomModule.TYPE_BUDGET);
        card.setBudgetId((int) periodId);
        CustomModuleAction.saveCustomModule(card);
        assertEquals("今日剩余0", TestApp.text(tab("首页"), R.id.mode_text));
    }

    /** A card on a child's budget, moved in its settings to the parent's budget, tracks the parent. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void budgetCardMovedFromAChildBudgetToItsParentsTracksTheParent() {
        CustomModule card = foodBudgetCard();
        card.setChildCategoryId(707);
        CustomModuleAction.saveCustomModule(card);
        tab("首页").findViewById(R.id.budget_image).getRootView().findViewById(R.id.parent_layout).performLongClick();
        View sheet = Taps.dialog();
        TestApp.click(sheet.findViewById(R.id.budget_info_layout));
        Taps.tap(Taps.dialog(), "分类预算");
        String parent = ParentCategoryActions.categoryNames.get(7);
        Taps.tap(Taps.dialog(), parent);
        assertEquals(parent + "预算", TestApp.text(sheet, R.id.budget_info));
        TestApp.click(sheet.findViewById(R.id.complete_btn));
        assertEquals(parent + "预算", TestApp.text(tab("首页"), R.id.title));
    }

    /** Records the bottom edge of each rounded cell a card draws. */
    private static final class CellBottoms extends Canvas {
        final List<Float> bottoms = new ArrayList<>();

        CellBottoms() {
            super(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
            bottoms.add(rect.bottom);
        }
    }

    /** A card of this type on the home tab, over a month with a bill today: its month view. */
    private <T extends View> T monthCard(int type) {
        StatisticsTest.bill(-30, 7, 707, System.currentTimeMillis());
        CustomModule card = new CustomModule();
        card.setType(type);
        CustomModuleAction.saveCustomModule(card);
        return tab("首页").findViewById(R.id.month_info_view);
    }

    /** The heat map card bound again for a month of six rows, as when a new month begins, keeps all rows inside the card. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void heatMapCardFitsAMonthWithMoreRows() throws Exception {
        HeatMapMonthModuleView map = monthCard(CustomModule.TYPE_HOT_MAP);
        TestApp.waitFor(() -> {
            CellBottoms cells = new CellBottoms();
            map.draw(cells);
            return !cells.bottoms.isEmpty();
        });
        // November 2025 begins on a Saturday: with weeks from Sunday day 1 stands alone in the
        // first row and the 30 days take six rows.
        map.setYearMonth(2025, 11);
        map.setMode(map.getMode());
        CellBottoms cells = new CellBottoms();
        TestApp.waitFor(() -> {
            cells.bottoms.clear();
            map.draw(cells);
            return cells.bottoms.size() == 30 && cells.bottoms.get(0) < cells.bottoms.get(1);
        });
        assertEquals(30, cells.bottoms.size());
        assertTrue(Collections.max(cells.bottoms) <= map.getHeight());
    }

    /** The rounded bars the line card draws now. */
    private static List<RectF> bars(CustomMonthLineView line) {
        List<RectF> bars = new ArrayList<>();
        line.draw(new Canvas(Bitmap.createBitmap(1080, 1200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                bars.add(new RectF(rect));
            }
        });
        return bars;
    }

    /** The line card bound again for February and then March, as when the months turn, spreads each month's days over the card and draws none past its right edge. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void lineCardFitsEachMonthsDays() throws Exception {
        CustomMonthLineView line = monthCard(CustomModule.TYPE_LINE);
        TestApp.waitFor(() -> bars(line).size() >= 4 * 28);
        // Each day draws a back and a bar for pay and again for income. February 2026 has 28 days,
        // March 2026 has 31.
        line.setYearMonth(2026, 1);
        TestApp.waitFor(() -> bars(line).size() == 4 * 28);
        List<RectF> february = bars(line);
        line.setYearMonth(2026, 2);
        TestApp.waitFor(() -> bars(line).size() == 4 * 31);
        List<RectF> march = bars(line);
        assertEquals(4 * 31, march.size());
        assertTrue(march.get(march.size() - 1).right <= line.getWidth());
        // Fewer days take wider bars, so February's too reach across the card.
        assertTrue(february.get(0).width() > march.get(0).width());
    }
}
