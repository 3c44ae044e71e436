package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.refund.AddRefundActivity;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Refund of a bill from its detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest {

    @Test
    public void refundFromDetail() {
        TestApp.signIn();
        Bill bill = BillInfoActivityTest.saveBill(25.5, "lunch");
        ActivityController<BillInfoActivity> screen = Robolectric.buildActivity(BillInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillInfoActivity.class).putExtra("billId", (long) bill.getBillId())).setup();
        BillInfoActivity info = screen.get();
        Ui.tap(info, R.id.refund_bill_btn);
        AddRefundActivity refund = TestApp.open(AddRefundActivity.class, TestApp.nextStarted());
        ((EditText) refund.findViewById(R.id.type_number)).setText("10");
        Ui.tap(refund, R.id.btn_complete);
        assertEquals(15.5, LitePal.findFirst(Bill.class).getCost(), 1e-9);
        screen.pause().resume();
        assertEquals("10.00", TestApp.text(info.getWindow().getDecorView(), R.id.bill_refund));
    }
}
