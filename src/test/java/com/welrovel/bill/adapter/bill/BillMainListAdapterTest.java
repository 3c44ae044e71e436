package com.welrovel.bill.adapter.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home tab's bill list (BillMainListAdapter) showing bills saved through BillDao. */
@RunWith(RobolectricTestRunner.class)
public class BillMainListAdapterTest {

    @Test
    public void homeListShowsStoredBills() {
        TestApp.signIn();
        long now = System.currentTimeMillis();
        save(-12.5, 1, "豆浆油条", now);
        save(3000, 9, "工资", now - 1000);

        MainActivity main = TestApp.open(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.data_list);
        assertTrue(list.getAdapter() instanceof BillMainListAdapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        // Newest first, each with its note and signed amount.
        assertTrue(texts.toString(), texts.indexOf("豆浆油条") >= 0);
        assertTrue(texts.toString(), texts.indexOf("豆浆油条") < texts.indexOf("工资"));
        assertTrue(texts.toString(), texts.contains("-12.50"));
        assertTrue(texts.toString(), texts.contains("+3,000.00"));
    }

    private static void save(double cost, int parentCategoryId, String remark, long time) {
        Bill bill = new Bill();
        bill.setCost(cost);
        bill.setParentCategoryId(parentCategoryId);
        bill.setRemark(remark);
        bill.setTime(time);
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        BillDao.saveBill(bill);
    }

    private static void collect(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }
}
