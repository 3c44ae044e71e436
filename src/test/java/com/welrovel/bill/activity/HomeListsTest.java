package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.search.SearchActivityTest;
import com.welrovel.bill.database.entity.Bill;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** The home tab's bill list of given bills, and its banner settings (saving them is for VIP users). */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @Before
    public void setUp() {
        TestApp.signIn();
    }

    @After
    public void tearDown() {
        TestApp.settle();
    }

    @Test
    public void commonBillListShowsTheGivenBills() throws Exception {
        Bill lunch = SearchActivityTest.saveBill(25, "午饭");
        SearchActivityTest.saveBill(3, "地铁");
        Bill dinner = SearchActivityTest.saveBill(40, "晚饭");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonBillListActivity.class);
        intent.putExtra("ids", new long[]{lunch.getBillId(), dinner.getBillId()});
        CommonBillListActivity activity = TestApp.open(CommonBillListActivity.class, intent);
        RecyclerView list = activity.findViewById(R.id.bill_list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        Set<String> remarks = new HashSet<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            if (item instanceof Bill) {
                remarks.add(((Bill) item).getRemark());
            }
        }
        assertEquals(Set.of("午饭", "晚饭"), remarks);
    }

    @Test
    public void bannerSettingsAskForVipBeforeSaving() {
        HomeBannerSetActivity activity = TestApp.open(HomeBannerSetActivity.class);
        assertFalse(TestApp.text(activity.getWindow().getDecorView(), R.id.one_data).isEmpty());
        activity.findViewById(R.id.right_text).performClick();
        TestApp.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("open_vip"));
        assertFalse(activity.isFinishing());
    }
}
