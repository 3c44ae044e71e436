package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** Repaying a credit card from its account page. */
@RunWith(RobolectricTestRunner.class)
public class RepaymentTest {

    @Test
    public void repaymentFromCashLowersTheDebtAndIsListed() throws Exception {
        TestApp.signIn();
        long cash = AssetTest.cash("现金", 1000);
        Asset credit = AssetTest.debt("信用卡", 300);
        AssetInfoActivity info = AssetTest.openFor(AssetInfoActivity.class, credit.getAssetId());
        info.findViewById(R.id.repayment_btn).performClick();
        TestApp.idle();
        Intent next = TestApp.nextStarted();
        assertEquals(RepaymentActivity.class.getName(), next.getComponent().getClassName());

        RepaymentActivity pay = TestApp.open(RepaymentActivity.class, next);
        ((EditText) pay.findViewById(R.id.type_number)).setText("100");
        Taps.fingerTap(pay.getWindow().getDecorView(), pay.findViewById(R.id.choice_asset_layout));
        Taps.tap(Taps.dialog(), "现金");
        pay.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        assertEquals(900, AssetRepository.findAssetById(cash).getAssetNumber(), 0.001);
        assertEquals(-200, AssetRepository.findAssetById(credit.getAssetId()).getAssetNumber(), 0.001);

        RepaymentListActivity list = AssetTest.openFor(RepaymentListActivity.class, credit.getAssetId());
        TestApp.waitFor(() -> Taps.find(list.getWindow().getDecorView(), "100.00") != null);
        assertNotNull(Taps.find(list.getWindow().getDecorView(), "100.00"));
    }

    @Test
    public void interestIsBookedOnceWhenTheSourceIsChosenOnEdit() throws Exception {
        TestApp.signIn();
        AssetTest.cash("现金", 1000);
        Asset credit = AssetTest.debt("信用卡", 300);
        AssetInfoActivity info = AssetTest.openFor(AssetInfoActivity.class, credit.getAssetId());
        info.findViewById(R.id.repayment_btn).performClick();
        TestApp.idle();
        RepaymentActivity pay = TestApp.open(RepaymentActivity.class, TestApp.nextStarted());
        ((EditText) pay.findViewById(R.id.type_number)).setText("100");
        ((EditText) pay.findViewById(R.id.type_interest)).setText("5");
        pay.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        assertEquals(1, LitePal.count(Bill.class));

        // Opened again from the repayment list, now paid from cash.
        RepaymentListActivity list = AssetTest.openFor(RepaymentListActivity.class, credit.getAssetId());
        View root = list.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "100.00") != null);
        Taps.tapIn(root, "100.00", R.id.lend_layout);
        RepaymentActivity edit = TestApp.open(RepaymentActivity.class, TestApp.nextStarted());
        Taps.fingerTap(edit.getWindow().getDecorView(), edit.findViewById(R.id.choice_asset_layout));
        Taps.tap(Taps.dialog(), "现金");
        edit.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        assertEquals(1, LitePal.count(Bill.class));
        assertEquals(5, LitePal.findFirst(Bill.class).getCost(), 0.001);
    }
}
