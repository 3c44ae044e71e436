package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.AssetFixedDeposit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fixed deposits of an account, from its page's menu. */
@RunWith(RobolectricTestRunner.class)
public class FixedDepositTest {

    @Test
    public void depositAddedShowsItsInterestAndAMaturedOneBooksIt() {
        TestApp.signIn();
        long id = AssetTest.cash("储蓄卡", 20000);
        AssetInfoActivity info = AssetTest.openFor(AssetInfoActivity.class, id);
        info.findViewById(R.id.right_icon).performClick();
        TestApp.idle();
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "定期存款");
        Intent next = TestApp.nextStarted();
        assertEquals(FixedDepositManagerActivity.class.getName(), next.getComponent().getClassName());

        FixedDepositManagerActivity manager = TestApp.open(FixedDepositManagerActivity.class, next);
        TestApp.click(manager.findViewById(R.id.btn_add));
        AssetFixedDepositActivity add = TestApp.open(AssetFixedDepositActivity.class, TestApp.nextStarted());
        ((EditText) add.findViewById(R.id.deposit_num)).setText("10000");
        ((EditText) add.findViewById(R.id.deposit_rate)).setText("3");
        ((EditText) add.findViewById(R.id.deposit_term)).setText("6");
        TestApp.click(add.findViewById(R.id.term_unit_layout));
        Taps.tap(Taps.dialog(), "月");
        TestApp.click(add.findViewById(R.id.right_text));

        yearDeposit(id, 5000, 2, System.currentTimeMillis() - 400L * 86400000);

        View root = AssetTest.openFor(FixedDepositManagerActivity.class, id).getWindow().getDecorView();
        assertEquals("10000", TestApp.text(root, R.id.fixed_deposit_num));
        assertEquals("150", TestApp.text(root, R.id.fixed_deposit_has_income));
        assertEquals("100", TestApp.text(root, R.id.fixed_deposit_income));
        assertEquals(20100, AssetRepository.findAssetById(id).getAssetNumber(), 0.001);
    }

    /** Saves a one-year deposit of the account as the add-deposit screen does. */
    public static void yearDeposit(long assetId, double num, double rate, long startTime) {
        AssetFixedDeposit deposit = new AssetFixedDeposit();
        deposit.setAssetId(assetId);
        deposit.setDepositNum(num);
        deposit.setDepositRate(rate);
        deposit.setDepositTerm(1);
        deposit.setTermUnit("年");
        deposit.setStartTime(startTime);
        AssetFixedDepositAction.saveFixedDeposit(deposit);
    }
}
