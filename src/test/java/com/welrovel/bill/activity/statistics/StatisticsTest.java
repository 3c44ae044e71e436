package com.welrovel.bill.activity.statistics;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.welrovel.bill.Fragment.StatisticsFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The statistics tab: its month, year and custom pages sum the bills of the current book. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    public static void bill(double cost, int parent, int child, long time) {
        Bill bill = new Bill();
        bill.setCost(cost);
        bill.setParentCategoryId(parent);
        bill.setChildCategoryId(child);
        bill.setBookId(1);
        bill.setTime(time);
        BillDao.saveBill(bill);
    }

    private static StatisticsFragment statisticsTab() {
        MainActivity main = TestApp.open(MainActivity.class);
        View tab = find(main.getWindow().getDecorView(), "统计");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        TestApp.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatisticsFragment) {
                return (StatisticsFragment) f;
            }
        }
        throw new AssertionError("no statistics tab");
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void monthYearAndCustomPagesShowTheTotals() throws Exception {
        TestApp.signIn();
        long now = System.currentTimeMillis();
        bill(25.5, 7, 707, now);
        bill(100, 9, 901, now);
        StatisticsFragment tab = statisticsTab();
        View root = tab.getView();
        assertEquals("月", TestApp.text(root, R.id.month_bill_btn));
        int[] tabs = {R.id.month_bill_btn, R.id.year_bill_btn, R.id.self_bill_btn};
        for (int i = 0; i < tabs.length; i++) {
            TestApp.click(root.findViewById(tabs[i]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View page = tab.getChildFragmentManager().getFragments().get(i + 1).getView();
            TestApp.waitFor(() -> TestApp.text(page, R.id.pay_num).contains("25.5"));
            assertEquals(tabs[i] + "", "25.5", TestApp.text(page, R.id.pay_num).replace(".50", ".5"));
            assertEquals(tabs[i] + "", "100", TestApp.text(page, R.id.income_num).replace(".00", ""));
        }
    }
}
