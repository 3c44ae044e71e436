package com.welrovel.bill.activity.instalment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.adapter.CreditBillAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.entity.CreditBill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A purchase on a credit card split into instalments, and the card's statements that show them. */
@RunWith(RobolectricTestRunner.class)
public class InstalmentTest {

    private static Intent fromMenu(AssetInfoActivity info, String item) {
        TestApp.click(info.findViewById(R.id.right_icon));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        return TestApp.nextStarted();
    }

    /** A credit card (statement on the 5th, due on the 20th) owing one purchase, opened on its account page. */
    private static AssetInfoActivity cardWithPurchase(double cost, long time, String remark) {
        Asset card = new Asset();
        card.setAssetName("信用卡");
        card.setAssetType(2);
        card.setAssetIcon("ic_asset_xinyongka");
        card.setAssetNumber(-cost);
        card.setTotalQuota(5000);
        card.setOutAccountDate("5");
        card.setInAccountDate("20");
        card.setIntoTotalAsset(true);
        AssetRepository.addAsset(card);
        Bill bill = new Bill();
        bill.setCost(cost);
        bill.setParentCategoryId(7);
        bill.setChildCategoryId(707);
        bill.setAssetId(card.getAssetId());
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        bill.setTime(time);
        bill.setRemark(remark);
        BillDao.saveBill(bill);
        return TestApp.open(AssetInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AssetInfoActivity.class).putExtra("assetId", card.getAssetId()));
    }

    private static List<CreditBill> statements(CreditBillActivity bills) throws InterruptedException {
        RecyclerView list = bills.findViewById(R.id.data_list);
        TestApp.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return ((CreditBillAdapter) list.getAdapter()).getData();
    }

    @Test
    public void purchaseInstalmentShowsInPlansAndStatements() throws Exception {
        TestApp.signIn();
        AssetInfoActivity info = cardWithPurchase(1200, System.currentTimeMillis(), "phone");
        Intent next = fromMenu(info, "分期管理");
        InstalmentManagerActivity plans = TestApp.open(InstalmentManagerActivity.class, next);
        TestApp.click(plans.findViewById(R.id.right_text));
        Taps.tap(Taps.dialog(), "消费分期");
        ChoiceInstalmentBillActivity choice = TestApp.open(ChoiceInstalmentBillActivity.class, TestApp.nextStarted());
        View root = choice.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "phone") != null);
        Taps.tap(root, "phone");
        EditInstalmentActivity edit = TestApp.open(EditInstalmentActivity.class, TestApp.nextStarted());
        ((EditText) edit.findViewById(R.id.periods)).setText("3");
        TestApp.click(edit.findViewById(R.id.right_text));
        assertEquals(1, LitePal.count(Instalment.class));

        plans = TestApp.open(InstalmentManagerActivity.class, next);
        View planRoot = plans.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(planRoot, "[1/3]") != null);
        assertNotNull(Taps.find(planRoot, "信用卡"));
        // The plan's page: a tap on a period's amount lets it be changed.
        Taps.tap(planRoot, "[1/3]");
        InstalmentInfoActivity plan = TestApp.open(InstalmentInfoActivity.class, TestApp.nextStarted());
        View periods = plan.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(periods, "400") != null);
        Taps.tap(periods, "400");
        assertNotNull(plan.getSupportFragmentManager().findFragmentByTag("edit"));

        // The card's statements: each of the three periods is its own 400, never counted twice.
        CreditBillActivity bills = TestApp.open(CreditBillActivity.class, fromMenu(info, "账单明细"));
        List<CreditBill> statements = statements(bills);
        assertEquals(3, statements.size());
        for (CreditBill statement : statements) {
            assertEquals(400, statement.getNumber(), 0.001);
        }
        Taps.tap(bills.getWindow().getDecorView(), statements.get(0).getTitle());
        CreditCurrentBillActivity one = TestApp.open(CreditCurrentBillActivity.class, TestApp.nextStarted());
        View oneRoot = one.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(oneRoot, "-400.00") != null);
        assertEquals("400", TestApp.text(oneRoot, R.id.bill_number));
        assertNotNull(Taps.find(oneRoot, "phone"));

        // The plan's row opens its schedule; its editor deletes it and the purchase is one charge again.
        plans = TestApp.open(InstalmentManagerActivity.class, next);
        View listed = plans.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(listed, "[1/3]") != null);
        Taps.tap(listed, "[1/3]");
        InstalmentInfoActivity detail = TestApp.open(InstalmentInfoActivity.class, TestApp.nextStarted());
        TestApp.waitFor(() -> Taps.find(detail.getWindow().getDecorView(), "第1期") != null);
        assertNotNull(Taps.find(detail.getWindow().getDecorView(), "本金：1200"));
        TestApp.click(detail.findViewById(R.id.right_text));
        EditInstalmentActivity again = TestApp.open(EditInstalmentActivity.class, TestApp.nextStarted());
        Taps.tap(again.getWindow().getDecorView(), "删除分期");
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        assertEquals(0, LitePal.count(Instalment.class));
        statements = statements(TestApp.open(CreditBillActivity.class, fromMenu(info, "账单明细")));
        assertEquals(1, statements.size());
        assertEquals(1200, statements.get(0).getNumber(), 0.001);
    }

    @Test
    public void statementInstalmentSpreadsWhatIsLeftOverPeriods() throws Exception {
        TestApp.signIn();
        AssetInfoActivity info = cardWithPurchase(900, System.currentTimeMillis() - 40L * 24 * 3600 * 1000, "tv");
        Intent next = fromMenu(info, "分期管理");
        InstalmentManagerActivity plans = TestApp.open(InstalmentManagerActivity.class, next);
        TestApp.click(plans.findViewById(R.id.right_text));
        Taps.tap(Taps.dialog(), "还款分期");
        CreditBillActivity choice = TestApp.open(CreditBillActivity.class, TestApp.nextStarted());
        String month = statements(choice).get(0).getTitle();
        Taps.tap(choice.getWindow().getDecorView(), month);
        EditInstalmentActivity edit = TestApp.open(EditInstalmentActivity.class, TestApp.nextStarted());
        ((EditText) edit.findViewById(R.id.periods)).setText("3");
        TestApp.click(edit.findViewById(R.id.right_text));

        plans = TestApp.open(InstalmentManagerActivity.class, next);
        View planRoot = plans.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(planRoot, month.replace("账单", "还款分期")) != null);
        assertFalse("a statement plan has no bill to show", plans.findViewById(R.id.cost).isShown());
        List<CreditBill> statements = statements(TestApp.open(CreditBillActivity.class, fromMenu(info, "账单明细")));
        assertEquals(3, statements.size());
        for (CreditBill statement : statements) {
            assertEquals(300, statement.getNumber(), 0.001);
            assertEquals(statement.getTitle().equals(month) ? 900 : 0, statement.getInstalmentNumber(), 0.001);
        }
    }
}
