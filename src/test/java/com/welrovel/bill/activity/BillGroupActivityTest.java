package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** A bill group opened from a bill's detail screen (related bills) and deleted there; its bills stay. */
@RunWith(RobolectricTestRunner.class)
public class BillGroupActivityTest {

    @Test
    public void openGroupFromDetailAndDelete() {
        TestApp.signIn();
        Bill one = BillInfoActivityTest.saveBill(10, "taxi");
        Bill two = BillInfoActivityTest.saveBill(20, "train");
        BillGroup group = new BillGroup();
        group.setRemark("trip");
        BillGroupUtils.buildGroup(group, Arrays.asList(one.getBillId(), two.getBillId()));
        BillGroupUtils.saveGroup(group);
        BillGroupUtils.reloadCache();
        BillInfoActivity info = TestApp.open(BillInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillInfoActivity.class).putExtra("billId", (long) group.getFirstBillId()));
        Ui.tapText(Ui.top(info), "更多信息");
        assertTrue(info.findViewById(R.id.related_bill).isShown());
        Ui.tap(info, R.id.related_bill);
        BillGroupActivity screen = TestApp.open(BillGroupActivity.class, TestApp.nextStarted());
        assertEquals("trip", TestApp.text(screen.getWindow().getDecorView(), R.id.remark));
        Ui.tap(screen, R.id.btn_delete);
        Ui.settle();
        Ui.top(screen).findViewById(R.id.confirm).performClick();
        TestApp.idle();
        assertTrue(screen.isFinishing());
        assertEquals(0, LitePal.count(BillGroup.class));
        assertEquals(2, LitePal.count(Bill.class));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void billChosenByFingerJoinsTheGroup() throws Exception {
        TestApp.signIn();
        Bill one = BillInfoActivityTest.saveBill(10, "taxi");
        Bill two = BillInfoActivityTest.saveBill(20, "train");
        for (int i = 1; i <= 6; i++) BillInfoActivityTest.saveBill(30 + i, "hotel" + i);
        BillGroup group = new BillGroup();
        group.setRemark("trip");
        BillGroupUtils.buildGroup(group, Arrays.asList(one.getBillId(), two.getBillId()));
        BillGroupUtils.saveGroup(group);
        BillGroupUtils.reloadCache();
        MainActivity main = TestApp.open(MainActivity.class);
        Ui.tapText(Ui.top(main), "trip");
        TestApp.click(Taps.dialog().findViewById(R.id.btn_edit));
        BillGroupActivity screen = TestApp.open(BillGroupActivity.class, TestApp.nextStarted());
        View window = screen.getWindow().getDecorView();
        Taps.fingerTap(window, screen.findViewById(R.id.add_bill));
        View choice = Taps.dialog();
        TestApp.waitFor(() -> Taps.find(choice, "hotel6") != null);
        Taps.fingerTap(choice, Taps.find(choice, "hotel6"));
        Taps.fingerTap(choice, choice.findViewById(R.id.confirm));
        TestApp.waitFor(() -> Taps.find(window, "hotel6") != null);
        assertNotNull(Taps.find(window, "hotel6"));
    }
}
