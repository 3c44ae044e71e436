package com.welrovel.bill.activity.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.reimbursement.AddReimbursementActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementHideActivity;
import com.welrovel.bill.activity.stock.AddStockActivity;
import com.welrovel.bill.activity.stock.StockAssetActivity;
import com.welrovel.bill.activity.stock.StockInfoActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Lend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendStandIn;

/** Jobs of the assets tab as a user runs them: search, stocks, reimbursement and lend accounts, repayments. */
@RunWith(RobolectricTestRunner.class)
public class AssetJobsTest {

    private static MainActivity assetTab() {
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "资产");
        return main;
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void accountSearchFromTheAssetMenuListsTheMatch() throws Exception {
        TestApp.signIn();
        AssetTest.cash("现金", 100);
        TestApp.click(assetTab().findViewById(R.id.ic_asset_setting));
        Taps.tap(popup(), "搜索");
        AssetSearchActivity search = TestApp.open(AssetSearchActivity.class, TestApp.nextStarted());
        type(search, R.id.search_input, "现");
        ((EditText) search.findViewById(R.id.search_input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        View list = search.findViewById(R.id.search_result_list);
        TestApp.waitFor(() -> Taps.find(list, "现金") != null);
        assertNotNull(Taps.find(list, "现金"));
    }

    @Test
    public void aShareAddedWithItsMarketPrefixIsQuoted() throws Exception {
        TestApp.startBackend();
        try {
            TestApp.signInOnline("stocks@example.com");
            BackendStandIn.quote("sh600519", "贵州茅台,1500.00,1490.00,1510.00,1520.00,1480.00");
            TestApp.click(assetTab().findViewById(R.id.stock_layout));
            StockAssetActivity stocks = TestApp.open(StockAssetActivity.class, TestApp.nextStarted());
            TestApp.click(stocks.findViewById(R.id.right_icon));
            Taps.tap(popup(), "股票（沪深）");
            AddStockActivity add = TestApp.open(AddStockActivity.class, TestApp.nextStarted());
            type(add, R.id.type_name, "贵州茅台");
            type(add, R.id.type_code, "sh600519");
            type(add, R.id.prime_cost, "1500");
            type(add, R.id.prime_num, "100");
            TestApp.click(add.findViewById(R.id.btn_complete));
            View list = stocks.getWindow().getDecorView();
            TestApp.waitFor(() -> Taps.find(list, "贵州茅台") != null);
            Taps.tap(list, "贵州茅台");
            View page = TestApp.open(StockInfoActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
            TestApp.waitFor(() -> "151,000.00".equals(TestApp.text(page, R.id.total_number)));
            assertEquals("151,000.00", TestApp.text(page, R.id.total_number));
        } finally {
            TestApp.stopBackend();
        }
    }

    @Test
    public void reimbursementAccountHiddenOnTheHidePageLeavesTheListAndStaysThere() throws Exception {
        TestApp.signIn();
        TestApp.click(assetTab().findViewById(R.id.reimbursement_layout));
        ReimbursementAssetActivity list = TestApp.open(ReimbursementAssetActivity.class, TestApp.nextStarted());
        TestApp.click(list.findViewById(R.id.right_text));
        AddReimbursementActivity add = TestApp.open(AddReimbursementActivity.class, TestApp.nextStarted());
        type(add, R.id.type_content, "差旅");
        TestApp.click(add.findViewById(R.id.btn_complete));

        // Pulled down, the list opens its hide page; a long press there hides the account.
        Taps.pullDown(list.findViewById(R.id.pull_layout));
        View hide = TestApp.open(ReimbursementHideActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(hide, "差旅") != null);
        View row = Taps.find(hide, "差旅");
        while (!row.isLongClickable()) row = (View) row.getParent();
        row.performLongClick();
        TestApp.idle();

        ReimbursementAssetActivity again = TestApp.open(ReimbursementAssetActivity.class);
        TestApp.waitFor(() -> again.findViewById(R.id.tip_layout).isShown());
        assertNull(Taps.find(again.getWindow().getDecorView(), "差旅"));
        View hideAgain = TestApp.open(ReimbursementHideActivity.class).getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(hideAgain, "差旅") != null);
        assertNotNull(Taps.find(hideAgain, "差旅"));
    }

    @Test
    public void lentAccountTurnedIntoBorrowingMovesToTheBorrowGroup() throws Exception {
        TestApp.signIn();
        MainActivity main = assetTab();
        main.onClick();
        TestApp.idle();
        RecyclerView types = Taps.dialog().findViewById(R.id.data_list);
        types.scrollToPosition(types.getAdapter().getItemCount() - 1);
        TestApp.idle();
        Taps.tap(Taps.dialog(), "应收款/借出");
        AddLendAssetActivity add = TestApp.open(AddLendAssetActivity.class, TestApp.nextStarted());
        type(add, R.id.type_content, "小王");
        TestApp.click(add.findViewById(R.id.btn_complete));
        Asset lent = AssetRepository.findAssetByNameAndType("小王", 6);

        LendInfoActivity info = AssetTest.openFor(LendInfoActivity.class, lent.getAssetId());
        TestApp.click(info.findViewById(R.id.right_icon));
        Taps.tap(popup(), "转为借入");
        Taps.tap(Taps.dialog(), "确定");
        assertEquals(7, AssetRepository.findAssetById(lent.getAssetId()).getAssetType());
        assertEquals("应付款/借入", AssetRepository.findAssetById(lent.getAssetId()).getGroupName());
    }

    @Test
    public void repaymentRowsShowNoLendWord() throws Exception {
        TestApp.signIn();
        Asset credit = AssetTest.debt("信用卡", 300);
        Lend repaid = new Lend();
        repaid.setType(4);
        repaid.setAssetId(credit.getAssetId());
        repaid.setNumber(100);
        repaid.setOutTime(System.currentTimeMillis());
        LendDao.saveNewLend(repaid);
        AssetInfoActivity info = AssetTest.openFor(AssetInfoActivity.class, credit.getAssetId());
        TestApp.click(info.findViewById(R.id.right_icon));
        Taps.tap(popup(), "还款记录");
        View list = TestApp.open(RepaymentListActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(list, "100.00") != null);
        assertNotNull(Taps.find(list, "100.00"));
        assertNull(Taps.find(list, "借出"));
    }
}
