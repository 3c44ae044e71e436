package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.loan.AddHomeLoanActivity;
import com.welrovel.bill.activity.asset.loan.HomeLoanConfirmActivity;
import com.welrovel.bill.activity.instalment.InstalmentManagerActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.manager.LoanManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A home loan on a credit account: its plan, then the first repayment from the account page. */
@RunWith(RobolectricTestRunner.class)
public class HomeLoanTest {

    private static void enter(AddHomeLoanActivity add, int layout, String value) {
        Taps.fingerTap(add.getWindow().getDecorView(), add.findViewById(layout));
        ((EditText) Taps.dialog().findViewById(R.id.word_edit)).setText(value);
        TestApp.click(Taps.dialog().findViewById(R.id.save));
    }

    @Test
    public void loanPlanIsComputedAndARepaymentLowersTheDebt() throws Exception {
        TestApp.signIn();
        long cash = AssetTest.cash("现金", 200000);
        Asset credit = AssetTest.debt("房贷", 120000);
        AssetInfoActivity info = AssetTest.openFor(AssetInfoActivity.class, credit.getAssetId());
        TestApp.click(info.findViewById(R.id.right_icon));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "分期管理");
        InstalmentManagerActivity manager = TestApp.open(InstalmentManagerActivity.class, TestApp.nextStarted());
        TestApp.click(manager.findViewById(R.id.right_text));
        Taps.tap(Taps.dialog(), "房贷分期");
        Intent next = TestApp.nextStarted();
        assertEquals(AddHomeLoanActivity.class.getName(), next.getComponent().getClassName());

        AddHomeLoanActivity add = TestApp.open(AddHomeLoanActivity.class, next);
        TestApp.click(add.findViewById(R.id.loan_type_layout));
        Taps.tap(Taps.dialog(), "公积金贷款");
        enter(add, R.id.provident_fund_loan_num_layout, "12");
        enter(add, R.id.periods_num_layout, "12");
        enter(add, R.id.provident_fund_loan_interest_layout, "3.6");
        TestApp.click(add.findViewById(R.id.repayment_type_layout));
        Taps.tap(Taps.dialog(), "等额本金");
        TestApp.click(add.findViewById(R.id.first_repayment_time_layout));
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        TestApp.click(add.findViewById(R.id.btn_next));

        HomeLoanConfirmActivity confirm = TestApp.open(HomeLoanConfirmActivity.class, TestApp.nextStarted());
        View root = confirm.getWindow().getDecorView();
        assertEquals("120,000.00", TestApp.text(root, R.id.total_loan));
        assertEquals("2,340.00", TestApp.text(root, R.id.total_interest));
        assertEquals(12, ((RecyclerView) root.findViewById(R.id.data_list)).getAdapter().getItemCount());
        TestApp.click(confirm.findViewById(R.id.btn_confirm));
        TestApp.waitFor(() -> LoanManager.getInstance().getUpcomingByAsset().containsKey(credit.getAssetId()));

        View page = AssetTest.openFor(AssetInfoActivity.class, credit.getAssetId()).getWindow().getDecorView();
        assertEquals("10,360.00", TestApp.text(page, R.id.loan_repayment_num));
        TestApp.click(page.findViewById(R.id.loan_repayment));
        RepaymentActivity pay = TestApp.open(RepaymentActivity.class, TestApp.nextStarted());
        TestApp.click(pay.findViewById(R.id.choice_asset_layout));
        Taps.tap(Taps.dialog(), "现金");
        TestApp.click(pay.findViewById(R.id.btn_complete));
        assertEquals(189640, AssetRepository.findAssetById(cash).getAssetNumber(), 0.001);
        assertEquals(-110000, AssetRepository.findAssetById(credit.getAssetId()).getAssetNumber(), 0.001);
    }
}
