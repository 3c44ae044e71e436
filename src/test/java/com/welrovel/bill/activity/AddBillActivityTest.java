package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Bill entry from the main screen: the float ball, the quick dialog, then the full entry screen. */
@RunWith(RobolectricTestRunner.class)
public class AddBillActivityTest {

    @Test
    public void addExpenseFromMainScreen() throws Exception {
        TestApp.signIn();
        MainActivity main = TestApp.open(MainActivity.class);
        main.onClick();
        TestApp.idle();
        Dialog quick = ShadowDialog.getLatestDialog();
        quick.findViewById(R.id.expand_btn).performClick();
        TestApp.idle();
        Intent started = TestApp.nextStarted();
        assertEquals(AddBillActivity.class.getName(), started.getComponent().getClassName());
        AddBillActivity add = TestApp.open(AddBillActivity.class, started);
        Ui.tap(add, R.id.two, R.id.five);
        ((EditText) add.findViewById(R.id.remark)).setText("lunch");
        Ui.tap(add, R.id.cancel);
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        Bill bill = LitePal.findFirst(Bill.class);
        assertNotNull(bill);
        assertEquals(25, bill.getCost(), 1e-9);
        assertEquals("lunch", bill.getRemark());
    }
}
