package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Accounts from the assets tab: add, edit, hide. */
@RunWith(RobolectricTestRunner.class)
public class AssetTest {

    @Test
    public void cashAccountAddedFromTheAssetTabShowsThere() throws Exception {
        TestApp.signIn();
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "资产");
        main.onClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "现金");
        Intent next = TestApp.nextStarted();
        assertEquals(AddCapitalActivity.class.getName(), next.getComponent().getClassName());

        AddCapitalActivity add = TestApp.open(AddCapitalActivity.class, next);
        ((EditText) add.findViewById(R.id.type_number)).setText("100");
        add.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        Asset asset = AssetRepository.findNormalAssetByName("现金");
        assertNotNull(asset);
        assertEquals(100, asset.getAssetNumber(), 0.001);
        assertTrue(add.isFinishing());

        TestApp.waitFor(() -> Taps.find(main.getWindow().getDecorView(), "100.00") != null);
        View root = main.getWindow().getDecorView();
        assertNotNull(Taps.find(root, "现金"));
        assertEquals("100.00", TestApp.text(root, R.id.net_assets));
    }

    public static long cash(String name, double balance) {
        Asset asset = new Asset();
        asset.setAssetName(name);
        asset.setAssetType(1);
        asset.setAssetIcon("ic_asset_xianjin");
        asset.setAssetNumber(balance);
        asset.setIntoTotalAsset(true);
        asset.setGroupName("资金账户");
        AssetRepository.addAsset(asset);
        return asset.getAssetId();
    }

    /** A debt account (type 2, such as a credit card or a loan) owing debt, counted in the total assets. */
    public static Asset debt(String name, double debt) {
        Asset asset = new Asset();
        asset.setAssetName(name);
        asset.setAssetType(2);
        asset.setAssetIcon("ic_asset_xinyongka");
        asset.setAssetNumber(-debt);
        asset.setIntoTotalAsset(true);
        AssetRepository.addAsset(asset);
        return asset;
    }

    static <T extends android.app.Activity> T openFor(Class<T> cls, long assetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("assetId", assetId);
        return TestApp.open(cls, intent);
    }

    @Test
    public void accountEditedFromItsMenuKeepsTheNewName() {
        TestApp.signIn();
        long id = cash("现金", 50);
        AssetInfoActivity info = openFor(AssetInfoActivity.class, id);
        info.findViewById(R.id.right_icon).performClick();
        TestApp.idle();
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑账户");
        Intent next = TestApp.nextStarted();
        assertEquals(id, next.getLongExtra("assetId", -1));

        AddCapitalActivity edit = TestApp.open(AddCapitalActivity.class, next);
        assertEquals("50", TestApp.text(edit.getWindow().getDecorView(), R.id.type_number));
        ((EditText) edit.findViewById(R.id.type_content)).setText("钱包");
        edit.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        assertEquals("钱包", AssetRepository.findAssetById(id).getAssetName());
        assertEquals(50, AssetRepository.findAssetById(id).getAssetNumber(), 0.001);
    }

    @Test
    public void longPressOnTheHidePageHidesTheAccount() throws Exception {
        TestApp.signIn();
        long id = cash("零钱", 5);
        AssetHideActivity hide = TestApp.open(AssetHideActivity.class);
        View root = hide.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "零钱") != null);
        View row = Taps.find(root, "零钱");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        TestApp.idle();
        assertTrue(AssetRepository.findAssetById(id).isHide());
    }

    @Test
    public void groupHeaderOnTheAssetsTabFoldsAndUnfoldsItsAccounts() throws Exception {
        TestApp.signIn();
        cash("现金", 50);
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "资产");
        View root = main.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "资金账户") != null);
        // A tap on the header beside the group's name; a folded group shows its count of accounts.
        View header = (View) Taps.find(root, "资金账户").getParent();
        boolean folded = Taps.find(root, "(1)") != null;
        TestApp.click(header);
        assertEquals(!folded, Taps.find(root, "(1)") != null);
        TestApp.click(header);
        assertEquals(folded, Taps.find(root, "(1)") != null);
    }

    @Test
    public void creditAccountWithQuotaCountsAsLiability() throws Exception {
        TestApp.signIn();
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "资产");
        main.onClick();
        TestApp.idle();
        RecyclerView types = Taps.dialog().findViewById(R.id.data_list);
        types.scrollToPosition(1);
        TestApp.idle();
        Taps.tap(Taps.dialog(), "花呗");
        Intent next = TestApp.nextStarted();
        assertEquals(AddCreditCardActivity.class.getName(), next.getComponent().getClassName());

        AddCreditCardActivity add = TestApp.open(AddCreditCardActivity.class, next);
        ((EditText) add.findViewById(R.id.type_content)).setText("花呗");
        ((EditText) add.findViewById(R.id.type_number)).setText("300");
        ((EditText) add.findViewById(R.id.total_quota)).setText("5000");
        Taps.fingerTap(add.getWindow().getDecorView(), add.findViewById(R.id.btn_complete));
        Asset credit = AssetRepository.findAssetByNameAndType("花呗", 2);
        assertEquals(-300, credit.getAssetNumber(), 0.001);
        assertEquals(5000, credit.getTotalQuota(), 0.001);
        TestApp.waitFor(() -> "300.00".equals(TestApp.text(main.getWindow().getDecorView(), R.id.liabilities)));
        assertEquals("300.00", TestApp.text(main.getWindow().getDecorView(), R.id.liabilities));
        assertEquals("-300.00", TestApp.text(main.getWindow().getDecorView(), R.id.net_assets));
    }

    @Test
    public void balanceSetOnTheAccountPageIsBilledListedAndInItsHistory() throws Exception {
        TestApp.signIn();
        long id = cash("现金", 100);
        AssetInfoActivity info = openFor(AssetInfoActivity.class, id);
        View page = info.getWindow().getDecorView();
        TestApp.click(page.findViewById(R.id.number));
        ((EditText) Taps.dialog().findViewById(R.id.input)).setText("150");
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        Taps.tap(Taps.dialog(), "生成");
        assertEquals(150, AssetRepository.findAssetById(id).getAssetNumber(), 0.001);
        RecyclerView bills = page.findViewById(R.id.data_list);
        TestApp.waitFor(() -> bills.getAdapter().getItemCount() > 2);
        bills.scrollToPosition(1);
        TestApp.idle();
        Taps.tap(page, "+50.00");
        assertEquals(BillInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        TestApp.click(info.findViewById(R.id.right_icon));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "余额历史");
        View history = TestApp.open(AssetHistoryActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
        assertNotNull(Taps.find(history, "+50.00"));
        assertNotNull(Taps.find(history, "余额 150.00"));

        // The account's money flow lists the bill; a tap on it opens the bill.
        TestApp.click(info.findViewById(R.id.right_icon));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "资金流水");
        View flow = TestApp.open(CapitalFlowActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(flow, "+50.00") != null);
        Taps.tap(flow, "+50.00");
        assertEquals(BillInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }
}
