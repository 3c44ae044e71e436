package com.welrovel.bill.activity.budget;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.BudgetRepository;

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
}
