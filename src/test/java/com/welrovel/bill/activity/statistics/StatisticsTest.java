package com.welrovel.bill.activity.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.Highlight;

import com.welrovel.bill.Fragment.StatisticsFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.tag.TagManagerActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Tag;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The statistics tab: its month, year and custom pages sum the bills of the current book. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    public static void bill(double cost, int parent, int child, long time) {
        Bill bill = new Bill();
        bill.setCost(cost);
        bill.setParentCategoryId(parent);
        bill.setChildCategoryId(child);
        bill.setBookId(1);
        bill.setTime(time);
        BillDao.saveBill(bill);
    }

    private static StatisticsFragment statisticsTab() {
        MainActivity main = TestApp.open(MainActivity.class);
        View tab = find(main.getWindow().getDecorView(), "统计");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        TestApp.idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatisticsFragment) {
                return (StatisticsFragment) f;
            }
        }
        throw new AssertionError("no statistics tab");
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void monthYearAndCustomPagesShowTheTotals() throws Exception {
        TestApp.signIn();
        long now = System.currentTimeMillis();
        bill(25.5, 7, 707, now);
        bill(100, 9, 901, now);
        StatisticsFragment tab = statisticsTab();
        View root = tab.getView();
        assertEquals("月", TestApp.text(root, R.id.month_bill_btn));
        int[] tabs = {R.id.month_bill_btn, R.id.year_bill_btn, R.id.self_bill_btn};
        for (int i = 0; i < tabs.length; i++) {
            TestApp.click(root.findViewById(tabs[i]));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View page = tab.getChildFragmentManager().getFragments().get(i + 1).getView();
            TestApp.waitFor(() -> TestApp.text(page, R.id.pay_num).contains("25.5"));
            assertEquals(tabs[i] + "", "25.5", TestApp.text(page, R.id.pay_num).replace(".50", ".5"));
            assertEquals(tabs[i] + "", "100", TestApp.text(page, R.id.income_num).replace(".00", ""));
        }
    }

    /** The month page of the statistics tab once it shows the month's pay. */
    private static View monthPage(String pay) throws Exception {
        StatisticsFragment tab = statisticsTab();
        TestApp.click(tab.getView().findViewById(R.id.month_bill_btn));
        TestApp.settle();
        View page = tab.getChildFragmentManager().getFragments().get(1).getView();
        TestApp.waitFor(() -> TestApp.text(page, R.id.pay_num).contains(pay));
        TestApp.settle();
        return page;
    }

    @Test
    public void lastMonthTappedOnTheMonthStripShowsItsTotals() throws Exception {
        TestApp.signIn();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        bill(30, 7, 707, System.currentTimeMillis());
        bill(60, 7, 707, last.getTimeInMillis());
        bill(100, 9, 901, last.getTimeInMillis());
        View page = monthPage("30");
        Taps.tap(page.findViewById(R.id.month_list), (last.get(Calendar.MONTH) + 1) + "月");
        TestApp.waitFor(() -> TestApp.text(page, R.id.pay_num).contains("60"));
        assertEquals("60.00", TestApp.text(page, R.id.pay_num));
        assertEquals("100.00", TestApp.text(page, R.id.income_num));
        assertEquals("40.00", TestApp.text(page, R.id.balance_num));
    }

    /** Opens the screen the app asked to start last, after checking which one it is. */
    static <T extends Activity> View opened(Class<T> cls) throws Exception {
        Intent started = TestApp.nextStarted();
        assertEquals(cls.getName(), started == null ? null : started.getComponent().getClassName());
        View root = TestApp.open(cls, started).getWindow().getDecorView();
        TestApp.settle();
        return root;
    }

    /** Whether the screen shows the text, once its background work is done. */
    private static boolean shows(View root, String text) throws InterruptedException {
        TestApp.waitFor(() -> Taps.find(root, text) != null);
        return Taps.find(root, text) != null;
    }

    /** Lays a list out on a tall screen, so that its rows exist as views. */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(1000, 5000);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    private static long wallet() {
        Asset asset = new Asset();
        asset.setAssetName("钱包");
        asset.setAssetType(1);
        asset.setBookId(1);
        long id = AssetRepository.addAsset(asset);
        long now = System.currentTimeMillis();
        for (double cost : new double[]{-25.5, 100}) {
            Bill bill = new Bill();
            bill.setCost(cost);
            bill.setParentCategoryId(cost < 0 ? 7 : 9);
            bill.setChildCategoryId(cost < 0 ? 707 : 901);
            bill.setBookId(1);
            bill.setAssetId(id);
            bill.setTime(now);
            bill.setRemark(cost < 0 ? "午饭" : "奖金");
            BillDao.saveBill(bill);
        }
        return id;
    }

    @Test
    public void categoryRowOpensTheCategoryStatistics() throws Exception {
        TestApp.signIn();
        wallet();
        TestApp.click(laidOut(monthPage("25.5").findViewById(R.id.bill_data)).getChildAt(0));
        View screen = opened(BillStatisticsActivity.class);
        assertTrue("食品餐饮", shows(screen, "食品餐饮"));
        assertTrue("25.50", shows(screen, "25.50"));
        assertTrue("1笔", shows(screen, "1笔"));
    }

    @Test
    public void barTitleExpandsTheChartAndADayBarListsItsBills() throws Exception {
        TestApp.signIn();
        wallet();
        View page = monthPage("25.5");
        TestApp.click(page.findViewById(R.id.bar_title));
        BarChart expanded = opened(ChartExpandActivity.class).findViewById(R.id.bar_chart);
        BarChart bars = page.findViewById(R.id.bar_chart);
        assertEquals(bars.getData().getEntryCount(), expanded.getData().getEntryCount());
        assertEquals(25.5f, expanded.getData().getYMax(), 0.001f);
        Taps.fingerTap(expanded.getRootView(), expanded.getRootView().findViewById(R.id.bar_income));
        assertEquals(100f, expanded.getData().getYMax(), 0.001f);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        bars.highlightValue(new Highlight(today - 1, 0, 0), true);
        bars.highlightValue(null, true);
        RecyclerView bills = opened(StatisticsBillInfoActivity.class).findViewById(R.id.data_list);
        assertEquals(2, bills.getAdapter().getItemCount());
    }

    @Test
    public void memberSliceOfASharedBookOpensTheMemberBills() throws Exception {
        TestApp.signIn();
        wallet();
        MyApplication.getInstance().getAccountBook().setShare(true);
        PieChart members = monthPage("25.5").findViewById(R.id.pie_member_chart);
        TestApp.waitFor(() -> members.getData() != null);
        members.highlightValue(new Highlight(0, 0, 0), true);
        RecyclerView bills = opened(MemberBillActivity.class).findViewById(R.id.data_list);
        TestApp.waitFor(() -> bills.getAdapter().getItemCount() == 3);
        assertTrue("25.50", shows(bills, "25.50"));
        assertTrue(bills.findViewById(R.id.bar_chart).getHeight() > 0);
    }

    @Test
    public void tagMenuOpensTheTagStatistics() throws Exception {
        TestApp.signIn();
        Tag tag = new Tag();
        tag.setTagName("出差");
        long tagId = TagRepository.saveOrMergeTag(tag);
        Bill bill = new Bill();
        bill.setCost(-88);
        bill.setParentCategoryId(7);
        bill.setBookId(1);
        bill.setTime(System.currentTimeMillis());
        bill.addTag(tagId);
        BillDao.saveBill(bill);
        TagManagerActivity manager = TestApp.open(TagManagerActivity.class);
        TestApp.waitFor(() -> Taps.find(laidOut(manager.findViewById(R.id.tag_list)), "出差") != null);
        View name = Taps.find(manager.findViewById(R.id.tag_list), "出差");
        while (name.findViewById(R.id.tag_edit) == null) {
            name = (View) name.getParent();
        }
        TestApp.click(name.findViewById(R.id.tag_edit));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "标签统计");
        View screen = opened(TagStatisticsActivity.class);
        assertTrue("88.00", shows(screen, "88.00"));
    }

    @Test
    public void assetStatisticsFromTheAssetPageAndItsCustomRange() throws Exception {
        TestApp.signIn();
        long id = wallet();
        AssetInfoActivity info = TestApp.open(AssetInfoActivity.class, new Intent().putExtra("assetId", id));
        TestApp.click(info.findViewById(R.id.statistics));
        View screen = opened(AssetStatisticsActivity.class);
        assertTrue("25.50", shows(screen, "25.50"));
        assertTrue("100.00", shows(screen, "100.00"));
        assertTrue(screen.findViewById(R.id.bar_chart).getHeight() > 0);
        TestApp.click(screen.findViewById(R.id.self_date));
        View custom = opened(AssetSelfStatisticsActivity.class);
        assertTrue("74.50", shows(custom, "74.50"));
        assertTrue(custom.findViewById(R.id.bar_chart).getHeight() > 0);
    }

    /** A bank card of 500 counted into the total, then the asset tab's menu entry "账户统计". */
    private static View statisticsOfABankCardOf500() throws Exception {
        TestApp.signIn();
        Asset asset = new Asset();
        asset.setAssetName("银行卡");
        asset.setAssetType(1);
        asset.setAssetNumber(500);
        asset.setIntoTotalAsset(true);
        asset.setBookId(1);
        AssetRepository.addAsset(asset);
        MainActivity main = TestApp.open(MainActivity.class);
        Taps.tap(main.findViewById(R.id.floating_nav_items), "资产");
        TestApp.click(main.findViewById(R.id.ic_asset_setting));
        Taps.tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "账户统计");
        return opened(AssetsStatisticsActivity.class);
    }

    @Test
    public void assetTabMenuOpensTheStatisticsOfAllAssets() throws Exception {
        PieChart pie = statisticsOfABankCardOf500().findViewById(R.id.pie_chart_detail);
        TestApp.waitFor(() -> pie.getData() != null);
        assertEquals(500f, pie.getData().getYMax(), 0.001f);
        assertTrue(pie.getHeight() > 0);
    }

    @Test
    public void assetTrendOfAllAssetsIsDrawn() throws Exception {
        LineChart line = statisticsOfABankCardOf500().findViewById(R.id.asset_line_chart);
        TestApp.waitFor(() -> line.getData() != null);
        assertTrue("trend line drawn", line.getData() != null && line.getData().getEntryCount() > 0);
    }

    @Test
    public void categoryOfABillOpensItsCategoryStatistics() throws Exception {
        TestApp.signIn();
        wallet();
        Bill bill = BillDao.findExpenseBillsBetween(0, Long.MAX_VALUE).get(0);
        BillInfoActivity info = TestApp.open(BillInfoActivity.class, new Intent().putExtra("billId", (long) bill.getBillId()));
        TestApp.click(info.findViewById(R.id.category_layout));
        View screen = opened(CategoryStatisticsActivity.class);
        assertTrue("午餐", shows(screen, "午餐"));
        assertTrue("25.50", shows(screen, "25.50"));
    }

    @Test
    public void categoryOfABillWhoseCategoryIsGoneClosesWithATip() throws Exception {
        TestApp.signIn();
        bill(12, 7, 707, System.currentTimeMillis());
        Bill bill = BillDao.findExpenseBillsBetween(0, Long.MAX_VALUE).get(0);
        // The category is deleted afterwards, as a sync from another device deletes it.
        ChildCategoryHelper.findByCategoryId(707).delete();
        ParentCategoryActions.findCategoryById(7).delete();
        BillInfoActivity info = TestApp.open(BillInfoActivity.class, new Intent().putExtra("billId", (long) bill.getBillId()));
        TestApp.click(info.findViewById(R.id.category_layout));
        Intent started = TestApp.nextStarted();
        assertEquals(CategoryStatisticsActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(TestApp.open(CategoryStatisticsActivity.class, started).isFinishing());
        assertEquals("无效的分类", TestApp.toast());
    }
}
