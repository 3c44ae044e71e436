package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** The bill detail screen, opened from the main screen's list; editing and deleting from its menu. */
@RunWith(RobolectricTestRunner.class)
public class BillInfoActivityTest {

    static Bill saveBill(double cost, String remark) {
        Bill bill = new Bill();
        bill.setCost(cost);
        bill.setParentCategoryId(7);
        bill.setChildCategoryId(707);
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        bill.setTime(System.currentTimeMillis());
        bill.setRemark(remark);
        BillDao.saveBill(bill);
        return bill;
    }

    @Test
    public void detailEditAndDeleteFromMainList() throws Exception {
        TestApp.signIn();
        Bill bill = saveBill(25.5, "lunch");
        MainActivity main = TestApp.open(MainActivity.class);
        Ui.tapText(Ui.top(main), "lunch");
        Intent started = TestApp.nextStarted();
        assertEquals(BillInfoActivity.class.getName(), started.getComponent().getClassName());
        BillInfoActivity info = TestApp.open(BillInfoActivity.class, started);
        assertEquals("-25.50", TestApp.text(info.getWindow().getDecorView(), R.id.cost));
        assertEquals("lunch", TestApp.text(info.getWindow().getDecorView(), R.id.remark));

        // Edit from the menu: the entry screen opens on the same bill and saves over it.
        Ui.tap(info, R.id.right_icon);
        Ui.tapText(Ui.top(info), "编辑账单");
        started = TestApp.nextStarted();
        assertEquals(bill.getBillId(), started.getLongExtra("billId", 0));
        AddBillActivity edit = TestApp.open(AddBillActivity.class, started);
        edit.findViewById(R.id.delete_one).performLongClick();
        Ui.tap(edit, R.id.three, R.id.zero, R.id.cancel);
        TestApp.waitFor(() -> TestApp.text(info.getWindow().getDecorView(), R.id.cost).equals("-30.00"));
        assertEquals(1, LitePal.count(Bill.class));
        assertEquals(30, LitePal.findFirst(Bill.class).getCost(), 1e-9);
        assertEquals("lunch", LitePal.findFirst(Bill.class).getRemark());
        assertEquals("-30.00", TestApp.text(info.getWindow().getDecorView(), R.id.cost));

        // Delete from the menu, confirmed.
        Ui.tap(info, R.id.right_icon);
        Ui.tapText(Ui.top(info), "删除账单");
        TestApp.click(Ui.top(info).findViewById(R.id.confirm));
        assertNull(BillDao.findBillByBillId(bill.getUserId(), bill.getBillId()));
        assertEquals(true, info.isFinishing());
    }
}
