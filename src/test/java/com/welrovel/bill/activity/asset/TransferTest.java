package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Transfer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** Transfers between accounts, started from an account's page. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    @Test
    public void transferMovesTheAmountAndIsListed() throws Exception {
        TestApp.signIn();
        long from = AssetTest.cash("现金", 100);
        long to = AssetTest.cash("储蓄卡", 0);
        AssetInfoActivity info = AssetTest.openFor(AssetInfoActivity.class, from);
        info.findViewById(R.id.transfer_accounts_btn).performClick();
        TestApp.idle();
        Intent next = TestApp.nextStarted();
        assertEquals(TransferAddActivity.class.getName(), next.getComponent().getClassName());

        TransferAddActivity add = TestApp.open(TransferAddActivity.class, next);
        ((EditText) add.findViewById(R.id.type_number)).setText("30");
        ((EditText) add.findViewById(R.id.type_interest)).setText("2");
        add.findViewById(R.id.choice_asset_layout).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "储蓄卡");
        add.findViewById(R.id.btn_complete).performClick();
        TestApp.waitFor(add::isFinishing);
        assertEquals(68, AssetRepository.findAssetById(from).getAssetNumber(), 0.001);
        assertEquals(30, AssetRepository.findAssetById(to).getAssetNumber(), 0.001);

        // The row shows the service charge bill it links, and its bill part opens that bill.
        TransferListActivity list = AssetTest.openFor(TransferListActivity.class, from);
        View root = list.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "30.00") != null);
        assertNotNull(Taps.find(root, "现金 转账手续费"));
        assertNotNull(Taps.find(root, "-2.00"));
        TestApp.click(root.findViewById(R.id.bill_layout));
        next = TestApp.nextStarted();
        assertEquals(BillInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TransferDao.getTransferInfosByAsset(from).get(0).getBillId(), next.getLongExtra("billId", 0));
    }

    @Test
    public void editedTransferMovesTheBalancesToTheNewAccountAndAmount() throws Exception {
        TestApp.signIn();
        long from = AssetTest.cash("现金", 70);
        long to = AssetTest.cash("储蓄卡", 30);
        long wallet = AssetTest.cash("钱包", 0);
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(from);
        transfer.setToAssetId(to);
        transfer.setCost(30);
        transfer.setToCost(30);
        transfer.setBillId(-1);
        transfer.setTime(System.currentTimeMillis());
        TransferDao.saveTransfer(transfer);
        TransferListActivity list = AssetTest.openFor(TransferListActivity.class, from);
        TestApp.waitFor(() -> Taps.find(list.getWindow().getDecorView(), "30.00") != null);
        Taps.tap(list.getWindow().getDecorView(), "30.00");
        Intent next = TestApp.nextStarted();
        assertEquals(TransferEditActivity.class.getName(), next.getComponent().getClassName());

        TransferEditActivity edit = TestApp.open(TransferEditActivity.class, next);
        ((EditText) edit.findViewById(R.id.type_number)).setText("50");
        TestApp.click(edit.findViewById(R.id.choice_asset_to_layout));
        Taps.tap(Taps.dialog(), "钱包");
        TestApp.click(edit.findViewById(R.id.btn_complete));
        TestApp.waitFor(edit::isFinishing);
        assertEquals(50, AssetRepository.findAssetById(from).getAssetNumber(), 0.001);
        assertEquals(0, AssetRepository.findAssetById(to).getAssetNumber(), 0.001);
        assertEquals(50, AssetRepository.findAssetById(wallet).getAssetNumber(), 0.001);
    }

    @Test
    public void editedTransferKeepsTheCategoryOfItsFeeBill() throws Exception {
        TestApp.signIn();
        long from = AssetTest.cash("现金", 100);
        long to = AssetTest.cash("储蓄卡", 0);
        // The fee bill saved last (category 99) is dated a day earlier, so its row comes second.
        Transfer first = withFee(from, to, 30, 1, System.currentTimeMillis());
        withFee(from, to, 40, 99, System.currentTimeMillis() - 24 * 3600 * 1000L);
        TransferListActivity list = AssetTest.openFor(TransferListActivity.class, from);
        TestApp.waitFor(() -> Taps.find(list.getWindow().getDecorView(), "30.00") != null);
        Taps.tap(list.getWindow().getDecorView(), "30.00");
        TransferEditActivity edit = TestApp.open(TransferEditActivity.class, TestApp.nextStarted());
        TestApp.click(edit.findViewById(R.id.btn_complete));
        TestApp.waitFor(edit::isFinishing);
        Transfer saved = LitePal.where("transferId = ?", "" + first.getTransferId()).findFirst(Transfer.class);
        assertEquals(1, BillDao.findBillByBillId(saved.getBillId()).getParentCategoryId());
    }

    /** A transfer at the time whose fee of 2 is booked as a bill of the category. */
    private static Transfer withFee(long from, long to, double cost, int category, long time) {
        Bill fee = new Bill();
        fee.setCost(2);
        fee.setBillType(1);
        fee.setParentCategoryId(category);
        fee.setAssetId(from);
        fee.setTime(time);
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(from);
        transfer.setToAssetId(to);
        transfer.setCost(cost);
        transfer.setToCost(cost);
        transfer.setServiceCharge(2);
        transfer.setBillId(BillDao.addBill(fee));
        transfer.setTime(time);
        TransferDao.saveTransfer(transfer);
        return transfer;
    }
}
