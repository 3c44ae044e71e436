package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.welrovel.bill.Fragment.CalendarFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.search.SearchActivityTest;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.DateHistory;
import com.welrovel.bill.utils.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.robolectric.Shadows.shadowOf;

/** The calendar tab's day view, its settings screen and the date range screen. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTabTest {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    @Test
    public void calendarTabShowsTodaysBillsAndMonthTotals() throws Exception {
        SearchActivityTest.saveBill(12, "早饭");
        MainActivity main = TestApp.open(MainActivity.class);
        CalendarFragment calendar = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CalendarFragment) {
                calendar = (CalendarFragment) fragment;
            }
        }
        View root = calendar.getView();
        TestApp.waitFor(() -> root.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);

        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月", TestApp.text(root, R.id.month));
        assertEquals(View.GONE, root.findViewById(R.id.tip_layout).getVisibility());
        assertTrue(TestApp.text(root, R.id.pay).startsWith("12"));
        assertTrue(TestApp.text(root, R.id.month_pay).startsWith("12"));
    }

    @Test
    public void lunarSwitchIsStoredInverted() {
        boolean hidden = SettingAction.isLunarHidden();
        CalendarMoreSettingActivity activity = TestApp.open(CalendarMoreSettingActivity.class);
        CompoundButton lunar = activity.findViewById(R.id.switch_calendar_lunar);
        assertEquals(!hidden, lunar.isChecked());
        lunar.setChecked(hidden);
        assertEquals(!hidden, SettingAction.isLunarHidden());
    }

    @Test
    public void dateRangeIsReturnedAndKeptInHistory() throws Exception {
        long start = DateUtils.getStartOfDayOf(System.currentTimeMillis() - 10 * 86400000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DateSettingActivity.class);
        intent.putExtra("startTime", start);
        intent.putExtra("endTime", System.currentTimeMillis() - 3 * 86400000L);
        DateSettingActivity activity = TestApp.open(DateSettingActivity.class, intent);
        Taps.fingerTap(activity.getWindow().getDecorView(), activity.findViewById(R.id.btn_complete));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(start, result.getLongExtra("startTime", 0));
        assertEquals(DateUtils.getDayEndTime(System.currentTimeMillis() - 3 * 86400000L), result.getLongExtra("endTime", 0));
        TestApp.waitFor(() -> LitePal.count(DateHistory.class) > 0);
        assertEquals(start, LitePal.findFirst(DateHistory.class).getStartTime());
    }
}
