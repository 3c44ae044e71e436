package com.welrovel.bill.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.IconSearchHistoryAction;
import com.welrovel.bill.database.action.SearchHistoryRepo;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.IconSearchHistory;
import com.welrovel.bill.database.entity.StockInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;

/** Bill search: keyword search with history, the filter drawer, deleting results from the edit bar; icon search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestApp.signIn();
        saveBill(25.5, "午饭");
        saveBill(3, "地铁");
    }

    @After
    public void tearDown() {
        TestApp.settle();
    }

    public static Bill saveBill(double cost, String remark) {
        Bill bill = new Bill();
        bill.setCost(cost);
        bill.setParentCategoryId(7);
        bill.setChildCategoryId(707);
        bill.setBookId(1);
        bill.setTime(System.currentTimeMillis());
        bill.setRemark(remark);
        BillDao.saveBill(bill);
        return bill;
    }

    private static void waitForResults(BillSearchActivity activity) throws InterruptedException {
        TestApp.waitFor(() -> activity.findViewById(R.id.search_result_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void keywordSearchShowsMatchingBillsAndKeepsHistory() throws Exception {
        BillSearchActivity activity = TestApp.open(BillSearchActivity.class);
        EditText input = activity.findViewById(R.id.search_input);
        input.setText("午饭");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForResults(activity);

        assertEquals("共1笔", TestApp.text(activity.getWindow().getDecorView(), R.id.result_num));
        assertTrue(TestApp.text(activity.getWindow().getDecorView(), R.id.result_pay).contains("25.5"));
        assertEquals("午饭", SearchHistoryRepo.findSearchHistories().get(0).getSearchKey());
    }

    @Test
    public void filterByMinimumAmountThenDeleteFromEditBar() throws Exception {
        BillSearchActivity activity = TestApp.open(BillSearchActivity.class);
        activity.findViewById(R.id.btn_filter).performClick();
        TestApp.idle();
        ((EditText) activity.findViewById(R.id.min_num)).setText("10");
        activity.findViewById(R.id.confirm).performClick();
        waitForResults(activity);
        assertEquals("共1笔", TestApp.text(activity.getWindow().getDecorView(), R.id.result_num));

        RecyclerView list = activity.findViewById(R.id.search_result_list);
        View row = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
        row.performLongClick();
        TestApp.idle();
        activity.findViewById(R.id.choice_all).performClick();
        TestApp.idle();
        activity.findViewById(R.id.bill_delete).performClick();
        TestApp.idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tip");
        dialog.getDialog().findViewById(R.id.confirm).performClick();
        TestApp.waitFor(() -> LitePal.where("remark = ?", "午饭").count(Bill.class) == 0);
        assertEquals(0, LitePal.where("remark = ?", "午饭").count(Bill.class));
        assertEquals(1, LitePal.where("remark = ?", "地铁").count(Bill.class));
    }

    @Test
    public void amountFilterIsKeptWhenSearchOpensAgain() throws Exception {
        BillSearchActivity first = TestApp.open(BillSearchActivity.class);
        first.findViewById(R.id.btn_filter).performClick();
        TestApp.idle();
        ((EditText) first.findViewById(R.id.min_num)).setText("10");
        first.findViewById(R.id.confirm).performClick();
        waitForResults(first);
        first.finish();

        BillSearchActivity again = TestApp.open(BillSearchActivity.class);
        again.findViewById(R.id.btn_filter).performClick();
        TestApp.idle();
        assertEquals("10", ((EditText) again.findViewById(R.id.min_num)).getText().toString());
        again.findViewById(R.id.confirm).performClick();
        waitForResults(again);
        assertEquals("共1笔", TestApp.text(again.getWindow().getDecorView(), R.id.result_num));
    }

    @Test
    public void keywordResultsWithATradeSortByTimeAndByAmount() throws Exception {
        StockInfo trade = new StockInfo();
        trade.setType(1);
        trade.setNum(2);
        trade.setCost(800);
        trade.setRemark("午饭基金");
        trade.setDoTime(System.currentTimeMillis() - 86400000L);
        StockInfoDb.addNewInfo(trade);
        BillSearchActivity activity = TestApp.open(BillSearchActivity.class);
        EditText input = activity.findViewById(R.id.search_input);
        input.setText("午饭");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForResults(activity);
        List<?> rows = ((BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(R.id.search_result_list)).getAdapter()).getData();
        assertEquals(2, rows.size());
        TestApp.click(activity.findViewById(R.id.sort_bill));
        Taps.tap(Taps.dialog(), "按金额");
        assertTrue(rows.get(0) instanceof StockInfo); // 1600.00 before 25.50
        TestApp.click(activity.findViewById(R.id.sort_bill));
        Taps.tap(Taps.dialog(), "按时间");
        assertTrue(rows.get(0) instanceof Bill); // today before yesterday
    }

    @Test
    public void iconSearchShowsStoredHistory() {
        IconSearchHistoryAction.addSearchHistory(new IconSearchHistory("猫"));
        IconSearchActivity activity = TestApp.open(IconSearchActivity.class);
        RecyclerView history = activity.findViewById(R.id.search_history_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_history).getVisibility());
        assertEquals("猫", ((IconSearchHistory) ((BaseQuickAdapter<?, ?>) history.getAdapter()).getData().get(0)).getSearchKey());
    }

    /** An icon found by the search, its colour dialog open when the phone turns: the screen comes back without the dialog. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void iconColourDialogOpenWhenThePhoneTurnsCloses() throws Exception {
        TestApp.newProcess();
        ActivityController<IconSearchActivity> screen = Robolectric.buildActivity(IconSearchActivity.class).setup().visible();
        TestApp.idle();
        EditText input = screen.get().findViewById(R.id.search_input);
        input.setText("猫");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The icon site's page hands its results to the bridge the screen gave it.
        Object page = shadowOf((WebView) screen.get().findViewById(R.id.web_view)).getJavascriptInterface("local_obj");
        Method showSource = page.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(page, "<div class=\"icon-twrap\"><svg viewBox=\"0 0 1024 1024\"><path d=\"M0 0L1024 1024\" fill=\"#333333\"/></svg></div>");
        RecyclerView results = screen.get().findViewById(R.id.search_result_list);
        TestApp.waitFor(() -> results.findViewHolderForAdapterPosition(0) != null);
        TestApp.click(results.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("icon_set") != null);

        screen.recreate();
        TestApp.idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("icon_set"));
    }
}
