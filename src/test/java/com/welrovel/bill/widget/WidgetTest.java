package com.welrovel.bill.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.TestApp;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.Taps;
import com.welrovel.bill.activity.TransparentActivity;
import com.welrovel.bill.activity.asset.AssetTest;
import com.welrovel.bill.activity.asset.loan.HomeLoanInfoActivity;
import com.welrovel.bill.activity.widget.CalendarDayInfoActivity;
import com.welrovel.bill.activity.widget.ChoiceAccountBookActivity;
import com.welrovel.bill.activity.widget.CreateWidgetCalendarActivity;
import com.welrovel.bill.activity.widget.CreateWidgetDreamActivity;
import com.welrovel.bill.activity.widget.CreateWidgetFiveActivity;
import com.welrovel.bill.activity.widget.CreateWidgetFourActivity;
import com.welrovel.bill.activity.widget.CreateWidgetInfoActivity;
import com.welrovel.bill.activity.widget.CreateWidgetRepaymentActivity;
import com.welrovel.bill.activity.widget.CreateWidgetThreeActivity;
import com.welrovel.bill.activity.widget.CreateWidgetTwoActivity;
import com.welrovel.bill.activity.widget.WidgetBillListActivity;
import com.welrovel.bill.adapter.bill.BillMainAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Arrays;
import java.util.Calendar;

/** Home-screen widgets drawn from the database, and the screen that configures one. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    /**
     * Places a widget as the host does and opens its configure screen. The screen draws through its own
     * context's AppWidgetManager, a separate one under Robolectric, so that one is told of the widget too.
     */
    private static <T extends Activity> T configure(Class<T> screen, Class<? extends AppWidgetProvider> provider, int layout) {
        int id = widgets().createWidget(provider, layout);
        T activity = TestApp.open(screen, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(RuntimeEnvironment.getApplication(), screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        shadowOf(AppWidgetManager.getInstance(activity)).bindAppWidgetId(id, new ComponentName(activity, provider));
        return activity;
    }

    /** The id of the widget the completed configure screen hands back to the host. */
    private static int placed(Activity configured) {
        assertEquals(Activity.RESULT_OK, shadowOf(configured).getResultCode());
        return shadowOf(configured).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
    }

    /** The widget as the completed configure screen drew it. */
    private static View drawn(Activity configured) {
        return shadowOf(AppWidgetManager.getInstance(configured)).getViewFor(placed(configured));
    }

    /** As the host fills a widget's list: rows from the app's RemoteViewsService, each tap sent through the list's template. */
    private static AbsListView list(View widget, int listId, Class<? extends RemoteViewsService> service, int id) {
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(service).onGetViewFactory(new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        rows.onDataSetChanged();
        AbsListView list = widget.findViewById(listId);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return rows.getCount(); }
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View old, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(i);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static void tapRow(AbsListView list, int i) {
        list.performItemClick(list.getChildAt(i), i, i);
        TestApp.idle();
    }

    private static Bill saveExpense(User user) {
        Bill bill = new Bill();
        bill.setCost(-12.5);
        bill.setParentCategoryId(1);
        bill.setTime(System.currentTimeMillis());
        bill.setUserId(user.getId());
        bill.setBookId(MyApplication.getInstance().getAccountBook().getAccountBookId());
        BillDao.addBill(bill);
        return bill;
    }

    @Test
    public void widgetShowsTodaysExpenseFromTheDatabase() {
        saveExpense(TestApp.signIn());
        int id = widgets().createWidget(AppWidgetOne.class, R.layout.layout_app_widget_one);
        View view = widgets().getViewFor(id);
        assertEquals("日支出", TestApp.text(view, R.id.day_pay_title));
        assertTrue(TestApp.text(view, R.id.day_pay_num), TestApp.text(view, R.id.day_pay_num).contains("12.5"));
    }

    @Test
    public void configuredInfoWidgetIsSavedAndShowsTheVipPromptToFreeUsers() {
        TestApp.signIn();
        CreateWidgetInfoActivity activity = configure(CreateWidgetInfoActivity.class, AppWidgetInfo.class, R.layout.layout_app_widget_info);
        TestApp.click(activity.findViewById(R.id.btn_complete));

        View widget = drawn(activity);
        assertEquals(placed(activity), WidgetInfoRepository.findWidgetInfo(placed(activity)).getWidgetId());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.open_vip_layout).getVisibility());
    }

    @Test
    public void monthWidgetsShowTheMonthsExpenseFromTheDatabase() {
        Bill bill = saveExpense(TestApp.signIn());
        int two = widgets().createWidget(AppWidgetTwo.class, R.layout.layout_app_widget_two);
        int three = widgets().createWidget(AppWidgetThree.class, R.layout.layout_app_widget_three);
        int five = widgets().createWidget(AppWidgetFive.class, R.layout.layout_app_widget_five);
        assertEquals("月支出：-12.50", TestApp.text(widgets().getViewFor(two), R.id.pay));
        assertEquals("支出：-12.50", TestApp.text(widgets().getViewFor(three), R.id.pay));
        assertEquals("支：-12.50", TestApp.text(widgets().getViewFor(five), R.id.pay));
        AbsListView bills = list(widgets().getViewFor(two), R.id.bill_list, BillWidgetService.class, two);
        assertEquals("-12.50", TestApp.text(bills.getChildAt(0), R.id.cost));
        tapRow(bills, 0);
        assertEquals(bill.getBillId(), TestApp.nextStarted().getLongExtra("billId", 0));
    }

    @Test
    public void configuredMonthWidgetKeepsItsColourAndShowsTheVipPromptToFreeUsers() {
        TestApp.signIn();
        CreateWidgetTwoActivity activity = configure(CreateWidgetTwoActivity.class, AppWidgetTwo.class, R.layout.layout_app_widget_two);
        TestApp.click(activity.findViewById(R.id.color_choice));
        Taps.tap(Taps.dialog(), "黑色");
        TestApp.click(activity.findViewById(R.id.btn_complete));

        assertEquals(1, WidgetInfoRepository.findWidgetInfo(placed(activity)).getColorPosition());
        assertEquals(View.VISIBLE, drawn(activity).findViewById(R.id.open_vip_layout).getVisibility());
    }

    @Test
    public void dreamWidgetShowsTheChosenGoal() {
        TestApp.signIn();
        Dream dream = new Dream();
        dream.setDreamName("旅行");
        dream.setTotalNum(5000);
        dream.setIconUrl("ic_dream"); // as the add screen stores it
        DreamAction.saveDream(dream);
        CreateWidgetDreamActivity activity = configure(CreateWidgetDreamActivity.class, AppWidgetDream.class, R.layout.layout_app_widget_dream);
        TestApp.click(activity.findViewById(R.id.choice_dream_layout));
        Taps.tap(Taps.dialog(), "旅行");
        TestApp.click(activity.findViewById(R.id.btn_complete));
        Bundle size = new Bundle(); // the host then tells the placed widget its size
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        new AppWidgetDream().onAppWidgetOptionsChanged(activity, AppWidgetManager.getInstance(activity), placed(activity), size);

        assertEquals("旅行", TestApp.text(drawn(activity), R.id.dream_name));
        assertEquals(View.VISIBLE, drawn(activity).findViewById(R.id.open_vip_layout).getVisibility());
    }

    @Test
    public void repaymentWidgetListsTheLoanDueAndOpensIt() throws Exception {
        TestApp.signIn();
        Asset credit = AssetTest.debt("房贷", 120000);
        Loan loan = new Loan();
        loan.setAssetId(credit.getAssetId());
        loan.setLoanType(1);
        loan.setProvidentFundLoanNum(12);
        loan.setProvidentFundLoanInterest(3.6);
        loan.setPeriodsNum(12);
        loan.setFirstRepaymentTime(System.currentTimeMillis() + 5 * 24 * 3600 * 1000L);
        LoanRepository.saveLoan(loan);
        LoanManager.getInstance().reloadAsync();
        TestApp.waitFor(() -> LoanManager.getInstance().getUpcomingByAsset().containsKey(credit.getAssetId()));
        CreateWidgetRepaymentActivity activity = configure(CreateWidgetRepaymentActivity.class, AppWidgetRepayment.class, R.layout.layout_app_widget_repayment);
        TestApp.click(activity.findViewById(R.id.add_bill_type_layout));
        Taps.tap(Taps.dialog(), "应用内手动记账");
        TestApp.click(activity.findViewById(R.id.btn_complete));

        assertNull(TestApp.toast());
        View widget = drawn(activity);
        TestApp.click(widget.findViewById(R.id.btn_add));
        assertEquals(AddBillActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        int id = placed(activity);
        AbsListView list = list(widget, R.id.repayment_list, RepaymentListWidgetService.class, id);
        assertEquals("房贷：房贷", TestApp.text(list.getChildAt(0), R.id.asset_name));
        tapRow(list, 0);
        assertEquals(HomeLoanInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void todayWidgetListsTodaysBillsAndShowsTheBookChosenFromIt() {
        saveExpense(TestApp.signIn());
        AccountBook trip = new AccountBook();
        trip.setBookName("旅行账本");
        AccountBookRepository.addAccountBook(trip);
        int id = widgets().createWidget(AppWidgetToday.class, R.layout.layout_app_widget_today);
        View widget = widgets().getViewFor(id);
        assertEquals(MyApplication.getInstance().getAccountBook().getBookName(), TestApp.text(widget, R.id.asset_name));
        AbsListView bills = list(widget, R.id.bill_list, CalendarListWidgetService.class, id);
        assertEquals("-12.50", TestApp.text(bills.getChildAt(0), R.id.cost));
        tapRow(bills, 0);
        assertEquals(BillInfoActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());

        TestApp.click(widget.findViewById(R.id.account_book_layout));
        TestApp.open(ChoiceAccountBookActivity.class, TestApp.nextStarted());
        Taps.tap(Taps.dialog(), "旅行账本");
        assertEquals("旅行账本", TestApp.text(widgets().getViewFor(id), R.id.asset_name));
        assertEquals("", TestApp.text(list(widgets().getViewFor(id), R.id.bill_list, CalendarListWidgetService.class, id).getChildAt(0), R.id.cost));
    }

    @Test
    public void calendarWidgetPagesMonthsAndPicksADay() {
        TestApp.signIn();
        CreateWidgetCalendarActivity activity = configure(CreateWidgetCalendarActivity.class, AppWidgetCalendar.class, R.layout.layout_widget_calendar);
        TestApp.click(activity.findViewById(R.id.color_choice));
        Taps.tap(Taps.dialog(), "黑色");
        TestApp.click(activity.findViewById(R.id.btn_complete));

        View widget = drawn(activity);
        int id = placed(activity);
        assertEquals(1, WidgetInfoRepository.findWidgetInfo(id).getColorPosition());
        int month = DateUtils.getMonth(System.currentTimeMillis());
        assertEquals(month + "月", TestApp.text(widget, R.id.month_info));
        AbsListView days = list(widget, R.id.calendar_list, CalendarDayWidgetService.class, id);
        int first = 0;
        while (!"1".equals(TestApp.text(days.getChildAt(first), R.id.date))) first++;
        tapRow(days, first);
        assertEquals(1, WidgetInfoRepository.findWidgetInfo(id).getDay());
        TestApp.click(widget.findViewById(R.id.month_next));
        assertEquals(month % 12 + 1, WidgetInfoRepository.findWidgetInfo(id).getMonth());
        assertEquals(month % 12 + 1 + "月", TestApp.text(drawn(activity), R.id.month_info).replaceAll(".*年", ""));
    }

    @Test
    public void budgetWidgetShowsTheFieldsChosenInItsSetUp() {
        saveExpense(TestApp.signIn());
        Budget budget = new Budget();
        budget.setYear(Calendar.getInstance().get(Calendar.YEAR));
        budget.setMonth(Calendar.getInstance().get(Calendar.MONTH));
        budget.setNum(500);
        BudgetRepository.saveOrUpdateBudget(budget);
        CreateWidgetFourActivity activity = configure(CreateWidgetFourActivity.class, AppWidgetFour.class, R.layout.layout_app_widget_four);
        TestApp.click(activity.findViewById(R.id.show_content_layout));
        Taps.tap(Taps.dialog(), "预算支出");
        Taps.tap(Taps.dialog(), "日均支出");
        TestApp.click(Taps.dialog().findViewById(R.id.confirm));
        TestApp.click(activity.findViewById(R.id.btn_complete));

        View widget = drawn(activity);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.month_pay_layout).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.day_average_layout).getVisibility());
        assertEquals("12.5", TestApp.text(widget, R.id.month_pay));
        assertEquals("487.5/500", TestApp.text(widget, R.id.budget_num));
        TestApp.click(widget.findViewById(R.id.total_layout));
        assertEquals(TransparentActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void weekCalendarWidgetOpensTheTappedDaysBills() throws Exception {
        saveExpense(TestApp.signIn());
        CreateWidgetFiveActivity activity = configure(CreateWidgetFiveActivity.class, AppWidgetFive.class, R.layout.layout_app_widget_five);
        TestApp.click(activity.findViewById(R.id.type_choice));
        Taps.tap(Taps.dialog(), "本周数据");
        TestApp.click(activity.findViewById(R.id.btn_complete));

        View widget = drawn(activity);
        int id = placed(activity);
        assertEquals(1, WidgetInfoRepository.findWidgetInfo(id).getShowType());
        AbsListView days = list(widget, R.id.date_list, CalendarWidgetService.class, id);
        assertEquals(7, days.getCount());
        int today = 0;
        while (days.getChildAt(today).findViewById(R.id.current_day_bg).getVisibility() != View.VISIBLE) today++;
        assertEquals("-12.5", TestApp.text(days.getChildAt(today), R.id.pay));
        TestApp.click(widget.findViewById(R.id.next_month));
        assertTrue(WidgetInfoRepository.findWidgetInfo(id).getWeek() > 0);
        tapRow(days, today);
        CalendarDayInfoActivity day = TestApp.open(CalendarDayInfoActivity.class, TestApp.nextStarted());
        View root = day.getWindow().getDecorView();
        TestApp.waitFor(() -> Taps.find(root, "-12.50") != null);
        assertNotNull(Taps.find(root, "-12.50"));
    }

    @Test
    public void chartWidgetWithoutTitleFlipsToIncomeWhenItsChartIsTapped() {
        TestApp.signIn();
        CreateWidgetThreeActivity activity = configure(CreateWidgetThreeActivity.class, AppWidgetThree.class, R.layout.layout_app_widget_three);
        TestApp.click(activity.findViewById(R.id.type_choice));
        Taps.tap(Taps.dialog(), "本周");
        TestApp.click(activity.findViewById(R.id.title_show));
        Taps.tap(Taps.dialog(), "隐藏");
        TestApp.click(activity.findViewById(R.id.btn_complete));

        View widget = drawn(activity);
        int id = placed(activity);
        assertEquals(1, WidgetInfoRepository.findWidgetInfo(id).getShowType());
        assertEquals(View.GONE, widget.findViewById(R.id.top_layout).getVisibility());
        TestApp.click(widget.findViewById(R.id.chart_layout));
        assertTrue(WidgetInfoRepository.findWidgetInfo(id).isIncome());
    }

    @Test
    public void calendarWidgetShowsAGroupAsOneRowThatOpensItsBills() throws Exception {
        User user = TestApp.signIn();
        BillGroup group = new BillGroup();
        BillGroupUtils.buildGroup(group, Arrays.asList(saveExpense(user).getBillId(), saveExpense(user).getBillId()));
        BillGroupUtils.saveGroup(group);
        BillGroupUtils.reloadCache();
        int id = widgets().createWidget(AppWidgetCalendar.class, R.layout.layout_widget_calendar);
        AbsListView bills = list(widgets().getViewFor(id), R.id.bill_list, CalendarListWidgetService.class, id);
        assertEquals(1, bills.getCount());
        assertEquals("-25.00", TestApp.text(bills.getChildAt(0), R.id.cost));
        tapRow(bills, 0);
        View root = TestApp.open(WidgetBillListActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
        BillMainAdapter shown = (BillMainAdapter) ((RecyclerView) root.findViewById(R.id.data_list)).getAdapter();
        TestApp.waitFor(() -> !shown.getData().isEmpty());
        assertEquals(2, shown.getData().size());
    }
}
