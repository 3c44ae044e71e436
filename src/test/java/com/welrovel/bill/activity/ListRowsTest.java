package com.welrovel.bill.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.accountBook.AccountBookActivity;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.asset.AssetTest;
import com.welrovel.bill.activity.asset.FixedDepositTest;
import com.welrovel.bill.activity.asset.FixedDepositManagerActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.activity.asset.RepaymentListActivity;
import com.welrovel.bill.activity.budget.BudgetSelfActivity;
import com.welrovel.bill.activity.asset.loan.HomeLoanInfoActivity;
import com.welrovel.bill.activity.billImport.ImportBillEditActivity;
import com.welrovel.bill.activity.billImport.ImportBillResultActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.LoanCustomizeRepository;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.activity.currency.CurrencyChoiceActivity;
import com.welrovel.bill.activity.cycle.CycleManagerActivity;
import com.welrovel.bill.activity.cycle.CycleTransferActivity;
import com.welrovel.bill.activity.dream.DreamListActivity;
import com.welrovel.bill.activity.search.BillSearchActivity;
import com.welrovel.bill.activity.setting.SettingsActivity;
import com.welrovel.bill.activity.tag.AddTagActivity;
import com.welrovel.bill.activity.tag.TagManagerActivity;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.SearchHistoryRepo;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.Currency;
import com.welrovel.bill.database.entity.SearchHistory;
import com.welrovel.bill.entity.GroupAsset;
import com.welrovel.bill.entity.ImportBill;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of lists and menus take their own height, so every row shows on one screen; a row's bill part
 * and its buttons run their jobs from the screen that lists the row.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest {

    @Test
    public void lastMonthStartDayCanBeChosen() {
        TestApp.signIn();
        SettingsActivity settings = TestApp.open(SettingsActivity.class);
        settings.findViewById(R.id.month_start_layout).performClick();
        TestApp.idle();
        RecyclerView days = ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("month_start"))
                .getView().findViewById(R.id.data_list);
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        days.layout(0, 0, 1080, days.getMeasuredHeight());
        Taps.tap(days, "28");
        assertEquals(28, SettingAction.getMonthStartDay());
        assertEquals("28日", TestApp.text(settings.getWindow().getDecorView(), R.id.month_start_value));
        settings.findViewById(R.id.month_start_layout).performClick();
        TestApp.idle();
        Taps.tap(((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("month_start")).getView(), "01");
        assertEquals(1, SettingAction.getMonthStartDay());
    }

    @Test
    public void moreMenuListsItsChoicesOneUnderAnother() {
        TestApp.signIn();
        DreamListActivity list = TestApp.open(DreamListActivity.class);
        list.findViewById(R.id.btn_more).performClick();
        TestApp.idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        ViewGroup menu = content.findViewById(R.id.menu_container);
        assertEquals(2, menu.getChildCount());
        assertTrue(menu.getChildAt(1).getTop() >= menu.getChildAt(0).getBottom());
        assertEquals(menu.getChildAt(0).getWidth(), menu.getChildAt(1).getWidth());
    }

    private static Intent forAsset(Class<?> screen, long assetId) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("assetId", assetId);
    }

    @Test
    public void maturedDepositRowOpensItsInterestBill() {
        TestApp.signIn();
        long id = AssetTest.cash("储蓄卡", 20000);
        FixedDepositTest.yearDeposit(id, 5000, 2, System.currentTimeMillis() - 400L * 86400000);
        FixedDepositManagerActivity manager = TestApp.open(FixedDepositManagerActivity.class, forAsset(FixedDepositManagerActivity.class, id));
        Ui.tapText(manager.getWindow().getDecorView(), "储蓄卡定期存款收益");
        Intent next = TestApp.nextStarted();
        assertEquals(BillInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(AssetFixedDepositAction.listFixedDepositsByAsset(id).get(0).getBillId(), next.getLongExtra("billId", 0));
    }

    @Test
    public void depositFiguresOnTheAccountPageOpenItsDeposits() throws Exception {
        TestApp.signIn();
        long id = AssetTest.cash("储蓄卡", 20000);
        FixedDepositTest.yearDeposit(id, 10000, 3, System.currentTimeMillis());
        AssetInfoActivity info = TestApp.open(AssetInfoActivity.class, forAsset(AssetInfoActivity.class, id));
        View root = info.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "+300") != null);
        Ui.tapText(root, "+300");
        Intent next = TestApp.nextStarted();
        assertEquals(FixedDepositManagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getLongExtra("assetId", 0));
    }

    @Test
    public void repaymentRowOpensItsInterestBill() throws Exception {
        TestApp.signIn();
        AssetTest.cash("现金", 1000);
        Asset credit = AssetTest.debt("信用卡", 300);
        AssetInfoActivity info = TestApp.open(AssetInfoActivity.class, forAsset(AssetInfoActivity.class, credit.getAssetId()));
        TestApp.click(info.findViewById(R.id.repayment_btn));
        RepaymentActivity pay = TestApp.open(RepaymentActivity.class, TestApp.nextStarted());
        ((EditText) pay.findViewById(R.id.type_number)).setText("100");
        ((EditText) pay.findViewById(R.id.type_interest)).setText("5");
        TestApp.click(pay.findViewById(R.id.choice_asset_layout));
        Taps.tap(Taps.dialog(), "现金");
        TestApp.click(pay.findViewById(R.id.btn_complete));

        RepaymentListActivity list = TestApp.open(RepaymentListActivity.class, forAsset(RepaymentListActivity.class, credit.getAssetId()));
        TestApp.waitFor(() -> Taps.find(list.getWindow().getDecorView(), "信用卡 还款利息") != null);
        Ui.tapText(list.getWindow().getDecorView(), "信用卡 还款利息");
        Intent next = TestApp.nextStarted();
        assertEquals(BillInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, Math.abs(BillDao.findVisibleBill(next.getLongExtra("billId", 0)).getCost()), 0.001);
    }

    @Test
    public void transferToACardIsBookedAsItsRepayment() throws Exception {
        TestApp.signIn();
        long cash = AssetTest.cash("现金", 1000);
        Asset credit = AssetTest.debt("信用卡", 300);
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        Ui.tapText(Ui.top(add), "转账");
        Ui.tap(add, R.id.choice_from_asset);
        Ui.tapText(Taps.dialog(), "现金");
        Ui.tap(add, R.id.choice_to_asset);
        Ui.tapText(Taps.dialog(), "信用卡");
        assertTrue(add.findViewById(R.id.set_repayment_check).isShown());
        Ui.tap(add, R.id.one, R.id.zero, R.id.zero, R.id.cancel);
        TestApp.waitFor(add::isFinishing);
        assertEquals(900, AssetRepository.findAssetById(cash).getAssetNumber(), 0.001);
        assertEquals(-200, AssetRepository.findAssetById(credit.getAssetId()).getAssetNumber(), 0.001);
        RepaymentListActivity list = TestApp.open(RepaymentListActivity.class, forAsset(RepaymentListActivity.class, credit.getAssetId()));
        TestApp.waitFor(() -> Taps.find(list.getWindow().getDecorView(), "100.00") != null);
        assertTrue(Taps.find(list.getWindow().getDecorView(), "100.00") != null);
    }

    @Test
    public void rowButtonsHideAndShowABookAndDeleteASearchWord() throws Exception {
        TestApp.signIn();
        AccountBook book = new AccountBook();
        book.setBookName("旅行账本");
        AccountBookRepository.addAccountBook(book);
        AccountBookActivity books = TestApp.open(AccountBookActivity.class);
        TestApp.waitFor(() -> Taps.find(books.getWindow().getDecorView(), "旅行账本") != null);
        Ui.tapRow(books.getWindow().getDecorView(), "旅行账本", R.id.book_edit);
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "隐藏账本");
        TestApp.waitFor(() -> AccountBookRepository.findAccountBookByName("旅行账本").isHide() && Taps.find(books.getWindow().getDecorView(), "显示") != null);
        Ui.tapText(books.getWindow().getDecorView(), "显示");
        assertTrue(!AccountBookRepository.findAccountBookByName("旅行账本").isHide());

        SearchHistoryRepo.saveSearchHistory(new SearchHistory("午饭"));
        BillSearchActivity search = TestApp.open(BillSearchActivity.class);
        Ui.tapText(search.getWindow().getDecorView(), "删除");
        assertTrue(SearchHistoryRepo.findSearchHistories().isEmpty());
        assertEquals(null, Taps.find(search.getWindow().getDecorView(), "午饭"));
    }

    @Test
    public void customMonthRuleTakesTheTappedDays() {
        TestApp.signIn();
        TestApp.click(TestApp.open(CycleManagerActivity.class).findViewById(R.id.right_text));
        CycleTransferActivity add = TestApp.open(CycleTransferActivity.class, TestApp.nextStarted());
        TestApp.click(add.findViewById(R.id.cycle_data_layout));
        Ui.tapText(Ui.top(add), "自定义");
        View custom = Ui.top(add);
        MaterialSpinner mode = custom.findViewById(R.id.spinner_mode);
        mode.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        mode.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        TestApp.idle();
        ListView modes = mode.getListView();
        assertTrue(mode.getPopupWindow().isShowing());
        TextView month = Taps.find(modes, "月");
        modes.performItemClick(month, modes.getPositionForView(month), 0);
        TestApp.idle();
        Ui.tapText(custom, "15");
        Ui.tapText(custom, "3");
        TestApp.click(custom.findViewById(R.id.confirm));
        TestApp.click(Ui.top(add).findViewById(R.id.confirm));
        assertEquals("每1月（3，15）", TestApp.text(add.getWindow().getDecorView(), R.id.cycle_data_text));
    }

    @Test
    public void tagRowAddsAChildTag() throws Exception {
        TestApp.signIn();
        TagManagerActivity manager = TestApp.open(TagManagerActivity.class);
        TestApp.click(manager.findViewById(R.id.add));
        AddTagActivity add = TestApp.open(AddTagActivity.class, TestApp.nextStarted());
        ((EditText) add.findViewById(R.id.tag_name)).setText("旅行");
        TestApp.click(add.findViewById(R.id.btn_complete));
        manager = TestApp.open(TagManagerActivity.class);
        View root = manager.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "旅行") != null);
        View row = Taps.find(root, "旅行");
        while (row.findViewById(R.id.tag_add) == null) {
            row = (View) row.getParent();
        }
        Ui.tapText(row, "添加");
        AddTagActivity child = TestApp.open(AddTagActivity.class, TestApp.nextStarted());
        ((EditText) child.findViewById(R.id.tag_name)).setText("酒店");
        TestApp.click(child.findViewById(R.id.btn_complete));
        assertEquals(TagRepository.findTagByName("旅行").getTagId(), TagRepository.findTagByName("酒店").getParentTagId());
    }

    @Test
    public void currencyRateLineEditsItsRate() {
        TestApp.signIn();
        Currency usd = new Currency();
        usd.setCurrencyCode("USD");
        usd.setRate(1);
        CurrencyAction.addCurrency(usd);
        CurrencyChoiceActivity rates = TestApp.open(CurrencyChoiceActivity.class);
        View row = ((RecyclerView) rates.findViewById(R.id.data_list)).findViewHolderForAdapterPosition(0).itemView;
        Ui.tapText(rates.getWindow().getDecorView(), TestApp.text(row, R.id.rate_one));
        ((EditText) Ui.top(rates).findViewById(R.id.number_rate)).setText("7.2");
        TestApp.click(Ui.top(rates).findViewById(R.id.confirm));
        assertEquals(7.2, CurrencyAction.findByCode("USD").getRate(), 1e-9);
    }

    @Test
    public void customBudgetRowIsDeletedFromItsMenu() throws Exception {
        TestApp.signIn();
        Budget budget = new Budget();
        budget.setType(1);
        budget.setBudgetName("旅行预算");
        budget.setStartTime(System.currentTimeMillis());
        budget.setEndTime(System.currentTimeMillis() + 86400000L);
        budget.setNum(500);
        BudgetRepository.addBudget(budget);
        BudgetSelfActivity budgets = TestApp.open(BudgetSelfActivity.class);
        View root = budgets.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "旅行预算") != null);
        Ui.tapText(root, "编辑");
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除预算");
        TestApp.click(Ui.top(budgets).findViewById(R.id.confirm));
        assertTrue(BudgetRepository.listOrderedBudgets().isEmpty());
        assertEquals(null, Taps.find(root, "旅行预算"));
    }

    @Test
    public void homeBackupTipClosesForGood() throws Exception {
        TestApp.signIn();
        BillInfoActivityTest.saveBill(12, "午饭");
        MainActivity main = TestApp.open(MainActivity.class);
        TestApp.waitFor(() -> main.findViewById(R.id.backup_tip) != null);
        View tip = main.findViewById(R.id.backup_tip);
        assertTrue(tip.isShown());
        ImageView close = main.findViewById(R.id.tip_close);
        assertTrue(close.getDrawable() != null);
        TestApp.click(close);
        assertFalse(tip.isShown());
        assertTrue(SettingAction.isBackupTipClosed());
        MainActivity again = TestApp.open(MainActivity.class);
        TestApp.waitFor(() -> again.findViewById(R.id.backup_tip) != null);
        assertFalse(again.findViewById(R.id.backup_tip).isShown());
    }

    @Test
    public void loanPeriodRateTapSetsThatPeriodsRate() throws Exception {
        TestApp.signIn();
        MyApplication.getInstance().getCurrentUser().vipType = 1; // paid, set by the test alone
        Asset credit = AssetTest.debt("房贷", 120000);
        Loan loan = new Loan();
        loan.setAssetId(credit.getAssetId());
        loan.setLoanType(2);
        loan.setRepaymentType(2);
        loan.setProvidentFundLoanNum(12);
        loan.setProvidentFundLoanInterest(1);
        loan.setPeriodsNum(12);
        loan.setAdjustInterestMonth(1);
        loan.setRepricingDate("1月1日");
        loan.setFirstRepaymentTime(System.currentTimeMillis() + 86400000L);
        LoanRepository.saveLoan(loan);
        HomeLoanInfoActivity info = TestApp.open(HomeLoanInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeLoanInfoActivity.class).putExtra(Loan.class.getSimpleName(), loan));
        RecyclerView periods = info.findViewById(R.id.data_list);
        TestApp.waitFor(() -> periods.findViewHolderForAdapterPosition(0) != null);
        View first = periods.findViewHolderForAdapterPosition(0).itemView;
        Ui.tapText(first, TestApp.text(first, R.id.provident_fund_loan_interest_rate));
        ((EditText) Taps.dialog().findViewById(R.id.interest)).setText("4.2");
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        assertEquals(4.2, LoanCustomizeRepository.findCustomizeByPeriod(loan.getLoanId(), 1).getProvidentFundLoanInterest(), 1e-9);
        View again = periods.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("利率：4.2%", TestApp.text(again, R.id.provident_fund_loan_interest_rate));
        assertEquals("利息：420", TestApp.text(again, R.id.provident_fund_loan_interest));
    }

    @Test
    public void importReviewRowOpensItsBillForEditing() throws Exception {
        TestApp.signIn();
        ImportBill noodles = new ImportBill();
        noodles.setNum("18.8");
        noodles.setParentType("食品餐饮");
        noodles.setChildType("午餐");
        noodles.setRemark("noodles");
        noodles.setTime(System.currentTimeMillis());
        ArrayList<ImportBill> bills = new ArrayList<>();
        bills.add(noodles);
        ImportBillResultActivity review = TestApp.open(ImportBillResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImportBillResultActivity.class)
                        .putParcelableArrayListExtra("billList", bills).putExtra("type", "screenshot_ai"));
        View root = review.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "noodles") != null);
        Ui.tapText(root, "noodles");
        Intent next = TestApp.nextStarted();
        assertEquals(ImportBillEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("noodles", ((ImportBill) next.getParcelableExtra(ImportBill.class.getSimpleName())).getRemark());
    }

    @Test
    public void groupPaymentRowIsDeleted() throws Exception {
        TestApp.signIn();
        AssetTest.cash("现金", 100);
        AssetTest.cash("储蓄卡", 100);
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        Ui.tap(add, R.id.asset_layout);
        TestApp.click(Taps.dialog().findViewById(R.id.group_asset));
        Ui.tapText(Taps.dialog(), "现金");
        Ui.tapText(Taps.dialog(), "储蓄卡");
        TestApp.click(Taps.dialog().findViewById(R.id.btn_complete));
        View group = ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("group_asset")).getView();
        TestApp.waitFor(() -> Taps.find(group, "储蓄卡") != null);
        Ui.tapRow(group, "储蓄卡", R.id.btn_delete_asset);
        Ui.settle();
        assertEquals(null, Taps.find(group, "储蓄卡"));
        assertEquals(1, ((RecyclerView) group.findViewById(R.id.asset_list)).getAdapter().getItemCount());
    }

    @Test
    public void groupPaymentKeepsEachRowsAmountWhenRowsAreDeleted() throws Exception {
        TestApp.signIn();
        String[][] amounts = {{"现金", "10"}, {"储蓄卡", "20"}, {"钱包", "30"}, {"信用卡", "40"}};
        for (String[] amount : amounts) {
            AssetTest.cash(amount[0], 100);
        }
        AddBillActivity add = TestApp.open(AddBillActivity.class);
        Ui.tap(add, R.id.asset_layout);
        TestApp.click(Taps.dialog().findViewById(R.id.group_asset));
        for (String[] amount : amounts) {
            Ui.tapText(Taps.dialog(), amount[0]);
        }
        TestApp.click(Taps.dialog().findViewById(R.id.btn_complete));
        View group = ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("group_asset")).getView();
        TestApp.waitFor(() -> Taps.find(group, "信用卡") != null);
        RecyclerView list = group.findViewById(R.id.asset_list);
        for (int i = 0; i < amounts.length; i++) {
            String[] amount = amounts[i];
            list.scrollToPosition(i);
            Ui.settle();
            View row = Taps.find(group, amount[0]);
            while (row.findViewById(R.id.number_asset) == null) {
                row = (View) row.getParent();
            }
            ((EditText) row.findViewById(R.id.number_asset)).setText(amount[1]);
        }
        // Each deletion binds the rows below it again, in rows the list reuses.
        list.scrollToPosition(0);
        Ui.settle();
        Ui.tapRow(group, "现金", R.id.btn_delete_asset);
        TestApp.settle();
        Ui.tapRow(group, "储蓄卡", R.id.btn_delete_asset);
        TestApp.settle();
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(2, rows.size());
        assertEquals(30, ((GroupAsset) rows.get(0)).getNumber(), 1e-9);
        assertEquals(40, ((GroupAsset) rows.get(1)).getNumber(), 1e-9);
    }

    @Test
    public void detailedHomeListShowsOneDayHeaderForTheDaysBills() throws Exception {
        TestApp.signIn();
        BillInfoActivityTest.saveBill(12, "早饭");
        BillInfoActivityTest.saveBill(25, "午饭");
        MainActivity main = TestApp.open(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.data_list);
        TestApp.click(main.findViewById(R.id.btn_more)); // the home menu's 详细模式
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Taps.fingerTap(menu.getRootView(), Taps.find(menu, "详细模式"));
        assertEquals(1, SettingAction.getBillMode());
        TestApp.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.date_info).isShown());
        list.scrollToPosition(2);
        TestApp.idle();
        View second = list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(second.findViewById(R.id.remark).isShown());
        assertFalse(second.findViewById(R.id.date_info).isShown());
    }
}
