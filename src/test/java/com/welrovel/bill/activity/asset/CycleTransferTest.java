package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.cycle.CycleManagerActivity;
import com.welrovel.bill.activity.cycle.CycleTransferActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.manager.CycleBillManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A monthly transfer set up today is made once, and the start-up check does not repeat it. */
@RunWith(RobolectricTestRunner.class)
public class CycleTransferTest {

    @Test
    public void monthlyTransferDueTodayIsMadeOnce() throws Exception {
        TestApp.signIn();
        long from = AssetTest.cash("现金", 100);
        long to = AssetTest.cash("储蓄卡", 0);
        CycleManagerActivity manager = TestApp.open(CycleManagerActivity.class);
        TestApp.click(manager.findViewById(R.id.right_text));
        Intent next = TestApp.nextStarted();
        assertEquals(CycleTransferActivity.class.getName(), next.getComponent().getClassName());

        CycleTransferActivity add = TestApp.open(CycleTransferActivity.class, next);
        ((EditText) add.findViewById(R.id.num)).setText("40");
        TestApp.click(add.findViewById(R.id.asset_out_layout));
        Taps.tap(Taps.dialog(), "现金");
        TestApp.click(add.findViewById(R.id.asset_in_layout));
        Taps.tap(Taps.dialog(), "储蓄卡");
        TestApp.click(add.findViewById(R.id.btn_complete));
        TestApp.waitFor(() -> AssetRepository.findAssetById(to).getAssetNumber() != 0);
        assertEquals(60, AssetRepository.findAssetById(from).getAssetNumber(), 0.001);

        CycleBillManager.getInstance().checkCycleBills();
        Thread.sleep(500);
        TestApp.idle();
        assertEquals(60, AssetRepository.findAssetById(from).getAssetNumber(), 0.001);
        assertEquals(40, AssetRepository.findAssetById(to).getAssetNumber(), 0.001);
    }
}
