package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.reimbursement.AddReimbursementActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetInfoActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementHistoryActivity;
import com.welrovel.bill.activity.search.BillSearchActivity;
import com.welrovel.bill.activity.search.SearchActivityTest;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Reimbursement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reimbursement: an account for it, an expense marked for it, the payment into a cash account. */
@RunWith(RobolectricTestRunner.class)
public class ReimbursementTest {

    @Test
    public void expenseMarkedThenReimbursedIntoCash() throws Exception {
        TestApp.signIn();
        long cash = AssetTest.cash("现金", 10);
        ReimbursementAssetActivity list = TestApp.open(ReimbursementAssetActivity.class);
        TestApp.click(list.findViewById(R.id.right_text));
        AddReimbursementActivity add = TestApp.open(AddReimbursementActivity.class, TestApp.nextStarted());
        ((EditText) add.findViewById(R.id.type_content)).setText("差旅");
        TestApp.click(add.findViewById(R.id.btn_complete));
        long trip = AssetRepository.findReimburseAssetByName("差旅").getAssetId();

        // The expense, marked for the account in the entry screen's reimbursement row.
        AddBillActivity bill = TestApp.open(AddBillActivity.class);
        TestApp.click(bill.findViewById(R.id.eight));
        TestApp.click(bill.findViewById(R.id.zero));
        TestApp.click(bill.findViewById(R.id.reimbursement_layout));
        Taps.tap(Taps.dialog(), "差旅");
        TestApp.click(bill.findViewById(R.id.cancel));
        TestApp.waitFor(() -> LitePal.count(Bill.class) == 1);
        Bill saved = LitePal.findFirst(Bill.class);
        assertTrue(saved.isReimbursement());

        ReimbursementAssetInfoActivity info = AssetTest.openFor(ReimbursementAssetInfoActivity.class, trip);
        TestApp.waitFor(() -> "80.00".equals(TestApp.text(info.getWindow().getDecorView(), R.id.number)));
        assertEquals("80.00", TestApp.text(info.getWindow().getDecorView(), R.id.number));
        View already = info.findViewById(R.id.already_reimb_layout);

        // Reimbursed from the bill's detail: the account, then the amount, settled.
        BillInfoActivity detail = TestApp.open(BillInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BillInfoActivity.class).putExtra("billId", (long) saved.getBillId()));
        View root = detail.getWindow().getDecorView();
        assertEquals("待报销", TestApp.text(root, R.id.reimbursement));
        TestApp.click(detail.findViewById(R.id.reimbursement_bill_btn));
        Taps.tap(Taps.dialog(), "现金");
        ((CheckBox) Taps.dialog().findViewById(R.id.checkbox)).setChecked(true);
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        assertEquals(90, AssetRepository.findAssetById(cash).getAssetNumber(), 1e-9);
        TestApp.waitFor(() -> "已报销".equals(TestApp.text(root, R.id.reimbursement)));
        assertEquals("已报销", TestApp.text(root, R.id.reimbursement));
        assertEquals("80.00", TestApp.text(root, R.id.bill_reimbursement));
        ReimbursementAssetActivity again = TestApp.open(ReimbursementAssetActivity.class);
        TestApp.waitFor(() -> "80.00".equals(TestApp.text(again.getWindow().getDecorView(), R.id.reimbursement_num)));
        assertEquals("80.00", TestApp.text(again.getWindow().getDecorView(), R.id.reimbursement_num));
        assertEquals("0.00", TestApp.text(again.getWindow().getDecorView(), R.id.not_reimbursement_num));

        // The account's history, from its already-reimbursed amount, lists the payment.
        TestApp.click(already);
        View history = TestApp.open(ReimbursementHistoryActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
        TestApp.waitFor(() -> history.findViewById(R.id.reimbursement_asset) != null);
        assertEquals("现金", TestApp.text(history, R.id.reimbursement_asset));
        assertEquals("80.00", TestApp.text(history, R.id.num));
    }

    @Test
    public void settledBillIsNotPaidAgainFromTheSearchEditBar() throws Exception {
        TestApp.signIn();
        long cash = AssetTest.cash("现金", 10);
        // An expense whose reimbursement of 80 is already settled.
        Bill bill = SearchActivityTest.saveBill(80, "机票");
        Reimbursement settled = new Reimbursement();
        settled.setBillId(bill.getBillId());
        settled.setAssetId(cash);
        ReimbursementAction.addReimbursement(settled, false);
        settled.addReimbursementNum(80);
        settled.setEnd(true);
        ReimbursementAction.saveAndSync(settled);
        bill.setReimbursement(true);
        bill.setReimbursementEnd(true);
        BillDao.saveBill2(bill);

        BillSearchActivity search = TestApp.open(BillSearchActivity.class);
        EditText input = search.findViewById(R.id.search_input);
        input.setText("机票");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.waitFor(() -> search.findViewById(R.id.search_result_layout).getVisibility() == View.VISIBLE);
        RecyclerView list = search.findViewById(R.id.search_result_list);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performLongClick();
        TestApp.idle();
        TestApp.click(search.findViewById(R.id.choice_all));
        TestApp.click(search.findViewById(R.id.bill_reimbursement));
        Taps.tap(Taps.dialog(), "现金");
        // Nothing is left to reimburse, so no amount is asked for and the account is not paid.
        assertNull(search.getSupportFragmentManager().findFragmentByTag("reimbursement"));
        assertEquals("所选账单已全部报销完成", TestApp.toast());
        assertEquals(10, AssetRepository.findAssetById(cash).getAssetNumber(), 1e-9);
    }
}
