package com.welrovel.bill.activity.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.CalendarView;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.currency.CurrencyChoiceActivity;
import com.welrovel.bill.activity.custom.CustomModuleManagerActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.Asset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendStandIn;

/** Funds, monetary funds and gold from the stock page, priced by the quote service of the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FundTest {

    private StockInfoActivity holding;

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        // A user the server does not know is signed out by the app's user check.
        TestApp.signInOnline("funds@example.com");
    }

    @After
    public void tearDown() {
        TestApp.stopBackend();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Picks label in the stock page's add menu and returns the add screen it starts. */
    private static <T extends Activity> T add(String label, Class<T> screen) {
        StockAssetActivity stocks = TestApp.open(StockAssetActivity.class);
        stocks.findViewById(R.id.right_icon).performClick();
        TestApp.idle();
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), label);
        return TestApp.open(screen, TestApp.nextStarted());
    }

    /** Opens the holding from the stock page's list; returns its page once its header is laid out. */
    private View open(String name) throws Exception {
        StockAssetActivity stocks = TestApp.open(StockAssetActivity.class);
        TestApp.waitFor(() -> Taps.find(stocks.getWindow().getDecorView(), name) != null);
        Taps.tap(stocks.getWindow().getDecorView(), name);
        holding = TestApp.open(StockInfoActivity.class, TestApp.nextStarted());
        TestApp.settle();
        return holding.getWindow().getDecorView();
    }

    /** Fills the buy or sell screen the holding page started, confirms saving it without an account, and reopens the holding. */
    private <T extends Activity> View trade(Class<T> screen, String num, String cost) {
        T trade = TestApp.open(screen, TestApp.nextStarted());
        type(trade, R.id.num, num);
        if (cost != null) type(trade, R.id.cost, cost);
        View addBill = trade.findViewById(R.id.switch_add_bill);
        if (addBill != null && addBill.isShown()) ((Checkable) addBill).setChecked(true); // a sale offers to book its income
        trade.findViewById(R.id.btn_complete).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "确定");
        return reopen();
    }

    /** Adds the fund 000001 from the stock page's menu, 1000 units at 1, and opens its page. */
    private View addFund() throws Exception {
        AddStockActivity add = add("基金", AddStockActivity.class);
        type(add, R.id.type_name, "测试基金");
        type(add, R.id.type_code, "000001");
        type(add, R.id.prime_cost, "1");
        type(add, R.id.prime_num, "1000");
        add.findViewById(R.id.btn_complete).performClick();
        return open("测试基金");
    }

    /** Reopens the holding's page, as a user coming back to it, and returns its window. */
    private View reopen() {
        holding.finish();
        holding = TestApp.open(StockInfoActivity.class, holding.getIntent());
        TestApp.settle();
        return holding.getWindow().getDecorView();
    }

    /** Reopens the holding's page and scrolls its list to row 1, the first below the header. */
    private RecyclerView reopenAtRow1() {
        reopen();
        RecyclerView list = holding.findViewById(R.id.data_list);
        list.scrollToPosition(1);
        TestApp.settle();
        return list;
    }

    /** Reopens the holding's page and opens the record of row 1 in its edit screen. */
    private <T extends Activity> T openRow1(Class<T> screen) {
        RecyclerView list = reopenAtRow1();
        TestApp.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.total_layout));
        return TestApp.open(screen, TestApp.nextStarted());
    }

    /** Adds the money fund 000009 of 50000, quoted at a yield of 0.6 per 10000, from the stock page's menu. */
    private static void addMonetaryFund() {
        BackendStandIn.quote("f_000009", "测试货币,0.6000,2.2000,,2026-12-17,0");
        AddMonetaryActivity add = add("货币基金", AddMonetaryActivity.class);
        type(add, R.id.type_name, "测试货币");
        type(add, R.id.type_code, "000009");
        type(add, R.id.prime_num, "50000");
        add.findViewById(R.id.btn_complete).performClick();
    }

    @Test
    public void fundBoughtAndSoldOnItsPageIsValuedAtTheQuotedNetValue() throws Exception {
        BackendStandIn.quote("f_000001", "测试基金,1.5000,1.5000,1.4000,2026-12-17,7.14");
        View root = addFund();
        TestApp.waitFor(() -> "1,500.00".equals(TestApp.text(root, R.id.total_number)));
        assertEquals("500.00", TestApp.text(root, R.id.income_now));
        assertEquals("100.00", TestApp.text(root, R.id.last_day_income));

        root.findViewById(R.id.add_fund).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "通过份额x净值添加");
        BackendStandIn.quote("f_000001", "测试基金,1.6000,1.6000,1.5000,2026-12-18,7.14");
        View again = trade(AddStockInfoActivity.class, "500", "1.2");
        TestApp.waitFor(() -> "2,400.00".equals(TestApp.text(again, R.id.total_number)));
        assertEquals("800.00", TestApp.text(again, R.id.income_now));
        assertEquals("1500", TestApp.text(again, R.id.prime_num));

        again.findViewById(R.id.sell_fund).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "通过份额x净值添加");
        View sold = trade(AddStockInfoActivity.class, "1500", "1.6");
        TestApp.waitFor(() -> "0.00".equals(TestApp.text(sold, R.id.total_number)));
        assertEquals("800.00", TestApp.text(sold, R.id.total_income));
        // The sale's row, below the page's header, shows the income bill it booked; tapping that bill opens it.
        ((RecyclerView) sold.findViewById(R.id.data_list)).scrollToPosition(1);
        TestApp.settle();
        View bill = (View) Taps.find(sold, "+800.00").getParent();
        assertTrue(TestApp.text(bill, R.id.bill_remark).endsWith("测试基金收益"));
        Taps.tap(sold, "+800.00");
        assertEquals(BillInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void fundBoughtByAmountIsConfirmedAtTheQuotedNetValue() throws Exception {
        for (int i = 4; i >= 1; i--) {
            String day = TimeUtils.millis2String(System.currentTimeMillis() - i * 86400000L, "yyyy-MM-dd");
            BackendStandIn.quote("f_000001", "测试基金," + "1.5000" + ",1.5000,1.4000," + day + ",7.14");
        }
        View root = addFund();
        root.findViewById(R.id.add_fund).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "通过总额x手续费添加");
        AddFundInfoTotalActivity buy = TestApp.open(AddFundInfoTotalActivity.class, TestApp.nextStarted());
        type(buy, R.id.total_cost, "1500");
        Taps.fingerTap(buy.getWindow().getDecorView(), buy.findViewById(R.id.end_time_layout));
        Taps.dialog().findViewById(R.id.confirm).performClick();
        TestApp.waitFor(() -> "1.5000".equals(TestApp.text(buy.getWindow().getDecorView(), R.id.cost)));
        Taps.fingerTap(buy.getWindow().getDecorView(), buy.findViewById(R.id.btn_complete));
        Taps.tap(Taps.dialog(), "确定");
        reopen();
        assertEquals("2000", TestApp.text(holding.getWindow().getDecorView(), R.id.prime_num));
    }

    @Test
    public void fundSoldByAmountWithoutANetValueKeepsTheTypedTotalAndItsRemark() throws Exception {
        BackendStandIn.quote("f_000001", "测试基金,1.5000,1.5000,1.4000,2026-12-17,7.14");
        View root = addFund();
        root.findViewById(R.id.sell_fund).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "通过总额x手续费添加");
        AddFundInfoTotalActivity sell = TestApp.open(AddFundInfoTotalActivity.class, TestApp.nextStarted());
        type(sell, R.id.service_charge, "0.5");
        type(sell, R.id.total_cost, "1000");
        Taps.fingerTap(sell.getWindow().getDecorView(), sell.findViewById(R.id.btn_complete));
        Taps.tap(Taps.dialog(), "确定"); // no account
        Taps.tap(Taps.dialog(), "确定"); // no confirmation date, so no net value: the sale waits as pending
        RecyclerView list = reopenAtRow1();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(TestApp.text(row, R.id.total_cost).endsWith("1,000.00"));
        // A pending sale can still have its remark changed.
        TestApp.click(row.findViewById(R.id.total_layout));
        AddStockInfoActivity edit = TestApp.open(AddStockInfoActivity.class, TestApp.nextStarted());
        type(edit, R.id.remark, "待确认卖出");
        TestApp.click(edit.findViewById(R.id.btn_complete));
        assertTrue(edit.isFinishing());
        holding.finish();
        holding = TestApp.open(StockInfoActivity.class, holding.getIntent());
        ((RecyclerView) holding.findViewById(R.id.data_list)).scrollToPosition(1);
        TestApp.settle();
        assertTrue(Taps.find(holding.getWindow().getDecorView(), "待确认卖出") != null);
    }

    @Test
    public void holdingDeletedBySyncWhileItsPageIsAwayClosesThePageOnReturn() throws Exception {
        BackendStandIn.quote("f_000001", "测试基金,1.5000,1.5000,1.4000,2026-12-17,7.14");
        addFund();
        ActivityController<StockInfoActivity> page = Robolectric.buildActivity(StockInfoActivity.class, holding.getIntent()).setup();
        page.pause().stop();
        // A sync removes the holding, as deleting it on another device does.
        StockAssetAction.deleteById((int) holding.getIntent().getLongExtra("stockAssetId", -1));
        page.restart();
        assertTrue(page.get().isFinishing());
        assertEquals("账户不存在", TestApp.toast());
    }

    @Test
    public void monetaryFundBoughtOnItsPageEarnsTheQuotedYield() throws Exception {
        addMonetaryFund();
        View root = open("测试货币");
        TestApp.waitFor(() -> "3.00".equals(TestApp.text(root, R.id.last_day_income)));
        assertEquals("50000", TestApp.text(root, R.id.total_number));

        root.findViewById(R.id.add_fund).performClick();
        View again = trade(AddMonetaryStockInfoActivity.class, "10000", null);
        TestApp.waitFor(() -> "3.60".equals(TestApp.text(again, R.id.last_day_income)));
        assertEquals("60000", TestApp.text(again, R.id.total_number));
    }

    @Test
    public void monetaryBuyEditedOnItsPageDebitsItsDollarAccountTheConvertedAmount() throws Exception {
        TestApp.open(CurrencyChoiceActivity.class); // fetches the rates: 1 CNY = 0.14 USD
        TestApp.waitFor(() -> CurrencyAction.findByCode("USD") != null);
        Asset card = new Asset();
        card.setAssetName("美元卡");
        card.setAssetType(1);
        card.setCurrency("USD");
        card.setAssetNumber(1000);
        AssetRepository.addAsset(card);
        addMonetaryFund();
        open("测试货币").findViewById(R.id.add_fund).performClick();
        AddMonetaryStockInfoActivity buy = TestApp.open(AddMonetaryStockInfoActivity.class, TestApp.nextStarted());
        TestApp.click(buy.findViewById(R.id.choice_asset_layout));
        Taps.tap(Taps.dialog(), "美元卡");
        type(buy, R.id.num, "1000");
        TestApp.click(buy.findViewById(R.id.btn_complete));
        assertEquals(860, AssetRepository.findAssetById(card.getAssetId()).getAssetNumber(), 0.001);

        AddMonetaryStockInfoActivity edit = openRow1(AddMonetaryStockInfoActivity.class);
        type(edit, R.id.num, "2000");
        TestApp.click(edit.findViewById(R.id.btn_complete));
        assertEquals(720, AssetRepository.findAssetById(card.getAssetId()).getAssetNumber(), 0.001);
    }

    @Test
    public void monetaryFundHeldSinceDaysAgoShowsTheQuotedDailyIncomes() throws Exception {
        long day = 86400000L, now = System.currentTimeMillis();
        for (int i = 3; i >= 1; i--) {
            BackendStandIn.quote("f_000009", "测试货币,1.0000,2.2000,," + TimeUtils.millis2String(now - i * day, "yyyy-MM-dd") + ",0");
        }
        AddMonetaryActivity add = add("货币基金", AddMonetaryActivity.class);
        type(add, R.id.type_name, "测试货币");
        type(add, R.id.type_code, "000009");
        type(add, R.id.prime_num, "10000");
        add.findViewById(R.id.do_time_layout).performClick();
        TestApp.idle();
        java.util.Calendar start = java.util.Calendar.getInstance();
        start.setTimeInMillis(now - 3 * day);
        ((CalendarView) Taps.dialog().findViewById(R.id.calendarView)).scrollToCalendar(start.get(java.util.Calendar.YEAR),
                start.get(java.util.Calendar.MONTH) + 1, start.get(java.util.Calendar.DAY_OF_MONTH));
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        add.findViewById(R.id.btn_complete).performClick();
        View root = open("测试货币");
        String last = TimeUtils.millis2String(now - day, "MM月dd日") + "收益发放";
        TestApp.waitFor(() -> {
            TestApp.idle();
            return Taps.find(root, last) != null;
        });
        assertEquals("10003", TestApp.text(root, R.id.total_number));
    }

    @Test
    public void goldPriceCardFeedsTheAddScreenAndGoldIsValuedAtTheFuturesQuote() throws Exception {
        BackendStandIn.quote("nf_AU0", "580.00,0,0,600.00,0,0");
        CustomModuleManagerActivity cards = TestApp.open(CustomModuleManagerActivity.class);
        TestApp.click(cards.findViewById(R.id.right_text));
        BaseQuickAdapter offered = (BaseQuickAdapter) ((RecyclerView) Taps.dialog().findViewById(R.id.data_list)).getAdapter();
        offered.getOnItemClickListener().onItemClick(offered, Taps.dialog(), offered.getItemCount() - 1); // the gold price card
        TestApp.waitFor(() -> Taps.find(cards.getWindow().getDecorView(), "金价: 600.00") != null);
        AddGoldActivity add = add("黄金", AddGoldActivity.class);
        assertEquals("最新金价：600.00", TestApp.text(add.getWindow().getDecorView(), R.id.gold_price));
        type(add, R.id.prime_num, "10");
        type(add, R.id.prime_cost, "500");
        add.findViewById(R.id.btn_complete).performClick();
        View root = open("上海黄金");
        TestApp.waitFor(() -> "6,000.00".equals(TestApp.text(root, R.id.total_number)));
        assertEquals("1,000.00", TestApp.text(root, R.id.income_now));
        assertEquals("200.00", TestApp.text(root, R.id.last_day_income));

        root.findViewById(R.id.add_stock).performClick();
        View again = trade(AddStockInfoActivity.class, "5", "560");
        TestApp.waitFor(() -> "9,000.00".equals(TestApp.text(again, R.id.total_number)));
        assertEquals("1,200.00", TestApp.text(again, R.id.income_now));
    }

    @Test
    public void monetaryFundsOnlyBuyDeletedOnItsPageKeepsTheHoldingsUnitCost() throws Exception {
        BackendStandIn.quote("f_000009", "测试货币,0.6000,2.2000,,2026-12-17,0");
        AddMonetaryActivity add = add("货币基金", AddMonetaryActivity.class);
        type(add, R.id.type_name, "测试货币");
        type(add, R.id.type_code, "000009");
        add.findViewById(R.id.btn_complete).performClick();
        open("测试货币").findViewById(R.id.add_fund).performClick();
        trade(AddMonetaryStockInfoActivity.class, "10000", null);
        AddMonetaryStockInfoActivity buy = openRow1(AddMonetaryStockInfoActivity.class);
        Taps.fingerTap(buy.getWindow().getDecorView(), buy.findViewById(R.id.btn_delete));
        Taps.tap(Taps.dialog(), "确定");
        assertTrue(buy.isFinishing());
        long id = holding.getIntent().getLongExtra("stockAssetId", -1);
        assertEquals(0, StockAssetAction.findByStockAssetId(id).getPrimeNum(), 0);
        assertEquals(1, StockAssetAction.findByStockAssetId(id).getPrimeCost(), 0);
    }

    @Test
    public void fundFirstQuotedWithAYieldOnItsPageShowsTheYieldOnItsOwnHeader() throws Exception {
        BackendStandIn.quote("f_000001", "测试基金,0.6000,2.2000,,2026-12-17,0");
        View root = addFund();
        TestApp.waitFor(() -> "万份收益".equals(TestApp.text(root, R.id.fund_price_title)));
        assertEquals("0.06", TestApp.text(root, R.id.last_day_income));
        assertEquals("1000", TestApp.text(root, R.id.prime_num));
    }

    @Test
    public void fundSaleThatClosedTheHoldingDeletedOnItsPageRestoresTheHoldingsCost() throws Exception {
        BackendStandIn.quote("f_000001", "测试基金,1.5000,1.5000,1.4000,2026-12-17,7.14");
        View root = addFund();
        root.findViewById(R.id.sell_fund).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "通过份额x净值添加");
        trade(AddStockInfoActivity.class, "1000", "1.5");
        AddStockInfoActivity sale = openRow1(AddStockInfoActivity.class);
        Taps.fingerTap(sale.getWindow().getDecorView(), sale.findViewById(R.id.btn_delete));
        Taps.tap(Taps.dialog(), "确定");
        View again = reopen();
        TestApp.waitFor(() -> "1,500.00".equals(TestApp.text(again, R.id.total_number)));
        assertEquals("1", TestApp.text(again, R.id.prime_cost));
        assertEquals("500.00", TestApp.text(again, R.id.income_now));
        assertEquals("500.00", TestApp.text(again, R.id.total_income));
    }

    @Test
    public void fundDeletedWithAPendingSaleLeavesTheSalesAccountAsItWas() throws Exception {
        Asset card = new Asset();
        card.setAssetName("储蓄卡");
        card.setAssetType(1);
        card.setAssetNumber(1000);
        AssetRepository.addAsset(card);
        BackendStandIn.quote("f_000001", "测试基金,1.5000,1.5000,1.4000,2026-12-17,7.14");
        View root = addFund();
        root.findViewById(R.id.sell_fund).performClick();
        TestApp.idle();
        Taps.tap(Taps.dialog(), "通过总额x手续费添加");
        AddFundInfoTotalActivity sell = TestApp.open(AddFundInfoTotalActivity.class, TestApp.nextStarted());
        TestApp.click(sell.findViewById(R.id.choice_asset_layout));
        Taps.tap(Taps.dialog(), "储蓄卡");
        type(sell, R.id.total_cost, "600");
        Taps.fingerTap(sell.getWindow().getDecorView(), sell.findViewById(R.id.btn_complete));
        Taps.tap(Taps.dialog(), "确定"); // no confirmation date, so no net value: the sale waits as pending
        assertEquals(1000, AssetRepository.findAssetById(card.getAssetId()).getAssetNumber(), 0.001);
        reopen();
        Taps.fingerTap(holding.getWindow().getDecorView(), holding.rightIcon); // the header holds another right_icon
        TestApp.idle();
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除账户");
        Taps.tap(Taps.dialog(), "确定");
        assertTrue(holding.isFinishing());
        assertEquals(1000, AssetRepository.findAssetById(card.getAssetId()).getAssetNumber(), 0.001);
    }
}
