package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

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
import org.robolectric.annotation.Config;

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

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void afterTheListStyleChangesASwipedBillOpensItsOwnEditor() throws Exception {
        Bill lunch = SearchActivityTest.saveBill(25, "午饭");
        Bill dinner = SearchActivityTest.saveBill(40, "晚饭");
        MainActivity main = TestApp.open(MainActivity.class);
        View home = main.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(home, "晚饭") != null);
        TestApp.click(home.findViewById(R.id.btn_more));
        TestApp.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_bill_mode_detail));
        TestApp.settle();

        // A finger drags the upper bill row right into the "编辑" band and lets go.
        RecyclerView list = home.findViewById(R.id.data_list);
        View lunchRow = Taps.find(list, "午饭"), dinnerRow = Taps.find(list, "晚饭");
        int[] l = new int[2], d = new int[2], at = new int[2];
        lunchRow.getLocationInWindow(l);
        dinnerRow.getLocationInWindow(d);
        list.getLocationInWindow(at);
        Bill upper = l[1] < d[1] ? lunch : dinner;
        float y = Math.min(l[1], d[1]) - at[1] + 5, x = 20, to = x + list.getWidth() * 0.3f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 30, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, to, y, 0));
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, to, y, 0));
        TestApp.settle();
        Intent started = TestApp.nextStarted();
        assertEquals(AddBillActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(upper.getBillId(), started.getLongExtra("billId", 0));
    }
}
