package com.welrovel.bill.activity.budget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.manager.BudgetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Budgets from the budget screen. */
@RunWith(RobolectricTestRunner.class)
public class BudgetTest {

    @Test
    public void monthBudgetTypedInIsStoredAndShown() throws Exception {
        TestApp.signIn();
        BudgetManagerActivity budget = monthBudget3000();
        Calendar now = Calendar.getInstance();
        assertEquals(3000, BudgetRepository.getBudgetTotal(now.get(Calendar.YEAR), now.get(Calendar.MONTH)), 0.001);
        TestApp.waitFor(() -> !"0.00".equals(TestApp.text(budget.getWindow().getDecorView(), R.id.month_budget)));
        assertEquals("3,000.00", TestApp.text(budget.getWindow().getDecorView(), R.id.month_budget));
        assertTrue(budget.findViewById(R.id.budget_line_chart).getHeight() > 0);
    }

    @Test
    public void categoryBudgetShowsSpentAndRemaining() throws Exception {
        TestApp.signIn();
        BudgetManagerActivity budget = TestApp.open(BudgetManagerActivity.class);
        categoryBudgetWithSpending(budget);
        budget.finish();
        BudgetManagerActivity shown = TestApp.open(BudgetManagerActivity.class);
        View root = shown.getWindow().getDecorView();
        TestApp.waitFor(() -> "120.00".equals(TestApp.text(root, R.id.month_pay)));
        assertEquals("500.00", TestApp.text(root, R.id.month_budget));
        assertEquals("380.00", TestApp.text(root, R.id.budget_surplus));
        RecyclerView list = shown.findViewById(R.id.category_budget_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // A tap on the budget's row offers its bills.
        Taps.tap(list, "健康医疗");
        Taps.tap(Taps.dialog(), "查看账单");
        assertEquals(BudgetBillInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void zeroTypedForAMonthWithoutABudgetLeavesItWithout() throws Exception {
        TestApp.signIn();
        BudgetManagerActivity budget = TestApp.open(BudgetManagerActivity.class);
        budget.findViewById(R.id.month_budget_layout).performClick();
        TestApp.idle();
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText("0");
        Taps.dialog().findViewById(R.id.save).performClick();
        TestApp.idle();
        assertEquals(0, LitePal.count(Budget.class));
        assertEquals("0.00", TestApp.text(budget.getWindow().getDecorView(), R.id.month_budget));
    }

    /** The budget screen with a month budget of 3000 typed into its month budget dialog. */
    private static BudgetManagerActivity monthBudget3000() {
        BudgetManagerActivity budget = TestApp.open(BudgetManagerActivity.class);
        budget.findViewById(R.id.month_budget_layout).performClick();
        TestApp.idle();
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText("3000");
        Taps.dialog().findViewById(R.id.save).performClick();
        TestApp.idle();
        return budget;
    }

    /** A budget of 500 set on 健康医疗 from the add button, then 120 spent in it. */
    private static void categoryBudgetWithSpending(BudgetManagerActivity budget) {
        budget.findViewById(R.id.add_budget).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "健康医疗");
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText("500");
        Taps.dialog().findViewById(R.id.save).performClick();
        TestApp.idle();
        spend("健康医疗", 120, System.currentTimeMillis());
    }

    private static Bill spend(String category, double cost, long time) {
        Bill bill = new Bill();
        bill.setCost(cost);
        bill.setParentCategoryId(ParentCategoryActions.categoryIdsByName.get(category));
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        bill.setTime(time);
        BillDao.saveBill(bill);
        return bill;
    }

    @Test
    public void monthSpendingOpensTheBudgetBills() throws Exception {
        TestApp.signIn();
        spend("健康医疗", 120, System.currentTimeMillis());
        BudgetManagerActivity budget = monthBudget3000();
        budget.findViewById(R.id.month_pay_layout).performClick();
        BudgetBillActivity bills = TestApp.open(BudgetBillActivity.class, TestApp.nextStarted());
        TestApp.waitFor(() -> ((RecyclerView) bills.findViewById(R.id.data_list)).getAdapter().getItemCount() > 0);
        TestApp.settle();
        Taps.tap(bills.getWindow().getDecorView(), "-120.00");
        assertEquals(BillInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void progressStyleSetInSettingsTurnsCategoryRowsToRemaining() throws Exception {
        TestApp.signIn();
        BudgetManagerActivity budget = TestApp.open(BudgetManagerActivity.class);
        categoryBudgetWithSpending(budget);
        budget.findViewById(R.id.more).performClick();
        TestApp.idle();
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "预算设置");
        BudgetSettingActivity setting = TestApp.open(BudgetSettingActivity.class, TestApp.nextStarted());
        setting.findViewById(R.id.progress_style_layout).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "简洁样式");
        assertEquals("简洁样式", TestApp.text(setting.getWindow().getDecorView(), R.id.progress_style));
        setting.finish();
        budget.finish();
        View root = TestApp.open(BudgetManagerActivity.class).getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "剩余：380.00") != null);
    }

    @Test
    public void carryOverSetInSettingsAddsLastMonthsUnspentBudgetToTheNewMonth() throws Exception {
        TestApp.signIn();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        Budget previous = new Budget();
        previous.setYear(last.get(Calendar.YEAR));
        previous.setMonth(last.get(Calendar.MONTH));
        previous.setNum(1000);
        BudgetRepository.saveOrUpdateBudget(previous);
        spend("健康医疗", 300, last.getTimeInMillis());
        BudgetSettingActivity setting = TestApp.open(BudgetSettingActivity.class);
        setting.findViewById(R.id.switch_auto_add).performClick();
        TestApp.idle();
        // what the main screen runs when it starts
        BudgetManager.getInstance().initCurrentBudget();
        Calendar now = Calendar.getInstance();
        TestApp.waitFor(() -> BudgetRepository.getBudgetTotal(now.get(Calendar.YEAR), now.get(Calendar.MONTH)) > 0);
        View root = TestApp.open(BudgetManagerActivity.class).getWindow().getDecorView();
        TestApp.waitFor(() -> "1,700.00".equals(TestApp.text(root, R.id.month_budget)));
        assertEquals("1,700.00", TestApp.text(root, R.id.month_budget));
    }

    @Test
    public void categoryLeftOutOfTheBudgetByPullingThePageNoLongerCounts() throws Exception {
        TestApp.signIn();
        Bill bill = spend("健康医疗", 120, System.currentTimeMillis());
        bill.setChildCategoryId(LitePal.where("parentCategoryId = ?", "" + bill.getParentCategoryId()).findFirst(ChildCategory.class).getCategoryId());
        BillDao.saveBill(bill);
        BudgetManagerActivity budget = TestApp.open(BudgetManagerActivity.class);
        budget.findViewById(R.id.month_budget_layout).performClick();
        TestApp.idle();
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText("3000");
        Taps.dialog().findViewById(R.id.save).performClick();
        TestApp.waitFor(() -> "120.00".equals(TestApp.text(budget.getWindow().getDecorView(), R.id.month_pay)));
        Taps.pullDown(budget.findViewById(R.id.pull_layout));
        BudgetHideActivity hides = TestApp.open(BudgetHideActivity.class, TestApp.nextStarted());
        hides.findViewById(R.id.right_text).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "健康医疗");
        budget.finish();
        View root = TestApp.open(BudgetManagerActivity.class).getWindow().getDecorView();
        TestApp.waitFor(() -> "0.00".equals(TestApp.text(root, R.id.month_pay)));
        assertEquals("0.00", TestApp.text(root, R.id.month_pay));
    }
}
