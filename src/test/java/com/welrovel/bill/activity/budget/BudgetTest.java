package com.welrovel.bill.activity.budget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Budgets from the budget screen. */
@RunWith(RobolectricTestRunner.class)
public class BudgetTest {

    @Test
    public void monthBudgetTypedInIsStoredAndShown() throws Exception {
        TestApp.signIn();
        BudgetManagerActivity budget = TestApp.open(BudgetManagerActivity.class);
        budget.findViewById(R.id.month_budget_layout).performClick();
        TestApp.idle();
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText("3000");
        Taps.dialog().findViewById(R.id.save).performClick();
        TestApp.idle();
        Calendar now = Calendar.getInstance();
        assertEquals(3000, BudgetRepository.getBudgetTotal(now.get(Calendar.YEAR), now.get(Calendar.MONTH)), 0.001);
        TestApp.waitFor(() -> !"0.00".equals(TestApp.text(budget.getWindow().getDecorView(), R.id.month_budget)));
        assertEquals("3,000.00", TestApp.text(budget.getWindow().getDecorView(), R.id.month_budget));
    }

    @Test
    public void categoryBudgetShowsSpentAndRemaining() throws Exception {
        TestApp.signIn();
        BudgetManagerActivity budget = TestApp.open(BudgetManagerActivity.class);
        budget.findViewById(R.id.add_budget).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "健康医疗");
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText("500");
        Taps.dialog().findViewById(R.id.save).performClick();
        TestApp.idle();
        Bill bill = new Bill();
        bill.setCost(120);
        bill.setParentCategoryId(ParentCategoryActions.categoryIdsByName.get("健康医疗"));
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        bill.setTime(System.currentTimeMillis());
        BillDao.saveBill(bill);
        budget.finish();
        BudgetManagerActivity shown = TestApp.open(BudgetManagerActivity.class);
        View root = shown.getWindow().getDecorView();
        TestApp.waitFor(() -> "120.00".equals(TestApp.text(root, R.id.month_pay)));
        assertEquals("500.00", TestApp.text(root, R.id.month_budget));
        assertEquals("380.00", TestApp.text(root, R.id.budget_surplus));
        assertEquals(1, ((RecyclerView) shown.findViewById(R.id.category_budget_list)).getAdapter().getItemCount());
    }
}
