package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Splitting a bill from its detail screen: two bills of the parts, grouped. */
@RunWith(RobolectricTestRunner.class)
public class BillSplitActivityTest {

    @Test
    public void splitFromDetailMenu() {
        TestApp.signIn();
        Bill bill = BillInfoActivityTest.saveBill(25.5, "lunch");
        BillSplitActivity split = splitOf(bill);
        RecyclerView rows = split.findViewById(R.id.data_list);
        Ui.settle();
        ((EditText) rows.getChildAt(0).findViewById(R.id.num)).setText("10");
        Ui.tap(split, R.id.add_split);
        rows.scrollToPosition(1);
        Ui.settle();
        assertEquals("15.50", ((EditText) rows.getLayoutManager().findViewByPosition(1).findViewById(R.id.num)).getText().toString());
        Ui.tap(split, R.id.btn_complete);
        assertTrue(split.isFinishing());
        assertEquals(2, LitePal.count(Bill.class));
        assertEquals(10, LitePal.where("billId = ?", String.valueOf(bill.getBillId())).findFirst(Bill.class).getCost(), 1e-9);
        assertEquals(15.5, LitePal.where("billId != ?", String.valueOf(bill.getBillId())).findFirst(Bill.class).getCost(), 1e-9);
        assertEquals(1, LitePal.count(BillGroup.class));
    }

    @Test
    public void scrolledRowsKeepTheirAmounts() {
        TestApp.signIn();
        BillSplitActivity split = splitOf(BillInfoActivityTest.saveBill(100, "rent"));
        RecyclerView rows = split.findViewById(R.id.data_list);
        Ui.settle();
        for (int i = 0; i < 10; i++) {
            rows.scrollToPosition(i);
            Ui.settle();
            ((EditText) rows.getLayoutManager().findViewByPosition(i).findViewById(R.id.num)).setText(String.valueOf(i + 1));
            Ui.tap(split, R.id.add_split);
        }
        rows.scrollToPosition(0);
        Ui.settle();
        Ui.tap(split, R.id.btn_complete);
        List<Double> costs = new ArrayList<>();
        for (Bill saved : LitePal.order("cost").find(Bill.class)) {
            costs.add(saved.getCost());
        }
        assertEquals(Arrays.asList(1.0, 2.0, 3.0, 4.0, 5.0, 6.0, 7.0, 8.0, 9.0, 10.0, 45.0), costs);
    }

    private static BillSplitActivity splitOf(Bill bill) {
        BillInfoActivity info = TestApp.open(BillInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillInfoActivity.class).putExtra("billId", (long) bill.getBillId()));
        Ui.tap(info, R.id.right_icon);
        Ui.tapText(Ui.top(info), "拆分账单");
        return TestApp.open(BillSplitActivity.class, TestApp.nextStarted());
    }
}
