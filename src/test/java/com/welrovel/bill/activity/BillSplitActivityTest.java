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
        BillInfoActivity info = TestApp.open(BillInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillInfoActivity.class).putExtra("billId", (long) bill.getBillId()));
        Ui.tap(info, R.id.right_icon);
        Ui.tapText(Ui.top(info), "拆分账单");
        BillSplitActivity split = TestApp.open(BillSplitActivity.class, TestApp.nextStarted());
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
}
