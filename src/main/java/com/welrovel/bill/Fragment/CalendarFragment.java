/*
 * Drives a calendar screen: choosing a day loads that day's bills, transfers, lend records, stock
 * entries and due repayments on a background thread, then posts them to the main thread to fill
 * two lists and a day summary. A month change recomputes month income, spending and balance from
 * BillDao using the shared book filter. The static accountBooks list and the bookFilter string
 * decide which account books are queried; onCreateView seeds them with the current book and
 * onActivityResult replaces them. Setup waits until onResume or refresh calls initData once, and
 * the EventBus handlers reload only after that first load.
 */
package com.welrovel.bill.Fragment;

import com.welrovel.bill.manager.StatisticsAction;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.adapter.bill.BillDetailAdapter2;
import com.welrovel.bill.adapter.bill.BillListAdapter5;
import com.welrovel.bill.adapter.bill.BillMainAdapter;
import com.welrovel.bill.adapter.CalendarRepaymentAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.ThemeBackgroundAction;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.ChoiceMonthAlertDialog;
import com.welrovel.bill.entity.BillNumber;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.BillCacheManager;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.popup.CalendarMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.recycler.CommonRecycleItemTouchHelper;

import com.welrovel.bill.event.BillChangedEvent2;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.BillModeChangeEvent;
import com.welrovel.bill.event.CalendarRefreshEvent;
import com.welrovel.bill.event.CategorySyncEvent;
import com.welrovel.bill.event.FixedDepositChangedEvent;
import com.welrovel.bill.event.LunarChangedEvent;
import com.welrovel.bill.event.RefreshEvent;
import com.welrovel.bill.event.RefreshEvent2;
import com.welrovel.bill.event.StockInfoChangeEvent;
import com.welrovel.bill.event.TagChangedEvent;
import com.welrovel.bill.event.TagSyncEvent;
import com.welrovel.bill.event.TransferChangedEvent;
import com.welrovel.bill.event.WeekStartChangedEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Implements the calendar's select listener so each day selection goes through loadDataForTime,
 * and RefreshCallback so a host can trigger the one-time initialization through refresh().
 */
public class CalendarFragment extends Fragment implements CalendarView.OnCalendarSelectListener, RefreshCallback {

    // 账单汇总数据，key：字符串日期，value：收支汇总数据
    public static Map<String, BillNumber> billNumberMap = new ConcurrentHashMap<>();

    /**
     * Created in initBillList around the current adapter and rebuilt whenever the adapter is
     * replaced; null until initData has run, a case handleBackPressed checks for.
     */
    private BillEditManager billEditManager;

    /**
     * Day currently shown, in milliseconds; loadDataForTime sets it before the background load
     * starts so the posted result can be matched against it. Zero means unset, which
     * getSelectedTime replaces with a fallback.
     */
    private long selectedTime;

    @BindView(R.id.btn_more)
    ImageView btnMore;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.month)
    TextView monthView;
    @BindView(R.id.date_text)
    TextView dateText;
    @BindView(R.id.date_lunar_text)
    TextView dateLunarText;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.repayment_list)
    RecyclerView repaymentList;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.data_layout)
    LinearLayout dataLayout;
    @BindView(R.id.income)
    TextView income;
    @BindView(R.id.pay)
    TextView pay;
    @BindView(R.id.balance)
    TextView balance;
    @BindView(R.id.scroll_layout)
    NestedScrollView scrollLayout;

    @BindView(R.id.parent_layout)
    RelativeLayout parentLayout;

    @BindView(R.id.month_balance)
    TextView monthBalance;
    @BindView(R.id.month_income)
    TextView monthIncome;
    @BindView(R.id.month_pay)
    TextView monthPay;

    /**
     * Either a BillDetailAdapter2 or a BillMainAdapter, picked in initBillList from the bill list
     * type setting.
     */
    private BillListAdapter5 billAdapter;
    private CalendarRepaymentAdapter repaymentAdapter;

    /**
     * True until initData runs; event handlers skip reloading while it is true because views,
     * adapters and the edit manager are not set up yet.
     */
    private boolean firstLoad = true;

    /**
     * Month shown in the header and used by updateMonthSummary, which passes selectedMonth - 1 to
     * BillDao.
     */
    private int selectedYear;
    private int selectedMonth;

    /**
     * Books whose data the screen merges. Static, so it is shared across instances; reset to only
     * the current book in onCreateView and replaced by the book picker result in onActivityResult.
     */
    public static ArrayList<AccountBook> accountBooks = new ArrayList<>();

    /**
     * SQL condition built by buildBookFilter and passed to every BillDao call, so it must be
     * rebuilt whenever accountBooks changes.
     */
    public static String bookFilter;

    /**
     * Time the view was created or the day last rolled over; onResume compares it with today to
     * jump back to today after midnight.
     */
    public long createTime;

    /**
     * A fixed deposit change can alter the maturing items in the repayment list, so the selected
     * day is reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FixedDepositChangedEvent event) {
        if (!firstLoad) {
            loadDataForTime(selectedTime);
        }
    }

    /**
     * Reloads the selected day only; the month totals are left as they are, unlike the
     * BillChangedEvent3 handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent2 billChangedEvent2) {
        if (!firstLoad) {
            loadDataForTime(selectedTime);
        }
    }

    /**
     * The adapter class depends on the list type setting, so a mode change rebuilds the adapter
     * and the edit manager, then gives the old items to the new adapter so the list does not go
     * blank before the next load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillModeChangeEvent billChangedEvent2) {
        if (!firstLoad) {
            // 切换模式时，刷新账单列表
            List<Object> data = billAdapter.getData();
            // The items were read before this call because initBillList points billAdapter at a
            // new instance.
            initBillList();
            if (!data.isEmpty()) {
                billAdapter.setNewData(data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CalendarRefreshEvent calendarRefreshEvent) {
        if (!firstLoad) {
            loadDataForTime(selectedTime);
        }
    }

    /**
     * Reloads both the day and the month summary; updateMonthSummary runs right away on the main
     * thread while the day load runs in the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 billChangedEvent3) {
        if (!firstLoad) {
            loadDataForTime(selectedTime);
            updateMonthSummary();
        }
    }

    /**
     * The gate checks the application's current book, while loadDayData picks the books to query
     * for transfers from accountBooks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferChangedEvent transferChangedEvent) {
        if (!firstLoad && MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            loadDataForTime(selectedTime);
        }
    }

    /**
     * Same gate as for transfer changes: a reload happens only when the current book shows
     * transfers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        if (!firstLoad && MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            loadDataForTime(selectedTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent2 refreshEvent2) {
        if (!firstLoad && MyApplication.getInstance().getAccountBook().isShowTransfer()) {
            loadDataForTime(selectedTime);
        }
    }

    /**
     * Stock changes reload the day only when the current book shows stock entries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StockInfoChangeEvent stockInfoChangeEvent) {
        if (!firstLoad && MyApplication.getInstance().getAccountBook().isShowStock()) {
            loadDataForTime(selectedTime);
        }
    }

    /**
     * Category data only changes how rows render, so the adapter is redrawn without a new query;
     * the null check covers events that arrive before initBillList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CategorySyncEvent categorySyncEvent) {
        if (billAdapter != null) {
            billAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Order matters: firstLoad is cleared first so later events reload, views and adapters are
     * built before style and week start are applied, and the first load targets the current time.
     */
    private void initData() {
        firstLoad = false;
        initViews();
        initCalendarStyle();
        updateStartWeek(null);
        loadDataForTime(System.currentTimeMillis());
    }

    /**
     * Runs initData once, and only while the fragment is attached and has a view, since initData
     * touches bound views.
     */
    @Override
    public void refresh() {
        if (firstLoad && isAdded() && getView() != null) {
            initData();
        }
    }

    public static CalendarFragment newInstance() {
        return new CalendarFragment();
    }

    /**
     * Builds an OR of (userId, bookId) pairs; for example, books (1,5) and (1,7) give "((userId =
     * 1 and bookId = 5) or (userId = 1 and bookId = 7)) ". With a null or empty list it falls back
     * to the application's current book.
     */
    public static void buildBookFilter() {
        StringBuilder filter = new StringBuilder();
        if (accountBooks == null || accountBooks.isEmpty()) {
            filter.append("(userId = ").append(MyApplication.getInstance().getAccountBook().getUserId())
                .append(" and ").append("bookId = ").append(MyApplication.getInstance().getAccountBook().getAccountBookId()).append(") ");
        } else {
            filter.append("(");
            for (int i = 0; i < accountBooks.size(); i++) {
                AccountBook accountBook = accountBooks.get(i);
                filter.append("(userId = ").append(accountBook.getUserId())
                    .append(" and bookId = ").append(accountBook.getAccountBookId()).append(")");
                // Puts a separator between pairs; after the last pair the outer parenthesis is
                // closed instead.
                if (i < accountBooks.size() - 1) {
                    filter.append(" or ");
                } else {
                    filter.append(") ");
                }
            }
        }
        bookFilter = filter.toString();
    }

    private void initBillList() {
        // A setting of 1 picks the detail adapter and any other value picks the main adapter; both
        // use group mode.
        if (SettingAction.getBillListType() == 1) {
            billAdapter = new BillDetailAdapter2(null, new ArrayList<>());
            ((BillDetailAdapter2) billAdapter).setGroupMode(true);
        } else {
            billAdapter = new BillMainAdapter(null, new ArrayList<>());
            ((BillMainAdapter) billAdapter).setGroupMode(true);
        }
        // No date header, since the selected date is already shown above the list; select mode
        // lets rows be picked for editing.
        billAdapter.setShowDateHeader(false);
        billAdapter.setSelectMode(true);
        dataList.setAdapter(billAdapter);

        // Swipe handling is bound to this adapter, so it follows each rebuild of billAdapter.
        CommonRecycleItemTouchHelper mCallback = new CommonRecycleItemTouchHelper((AppCompatActivity)getActivity(), billAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mCallback);
        itemTouchHelper.attachToRecyclerView(dataList);

        // 初始化编辑模式
        billEditManager = new BillEditManager((AppCompatActivity) getActivity(), ((MainActivity) getActivity()).editLayout, billAdapter);
        // The manager asks for the current navigation view when it needs it and reports edit mode
        // changes so the add button can be refreshed or shown.
        billEditManager.setViewSupplier(this::getEditView);
        billEditManager.setEditModeListener(this::updateFloatBall);
    }

    /**
     * Queries run on the calling thread with the shared bookFilter. The balance is income minus
     * spending; for example, 5000 income and 3200 spent show 1800. The null checks let it run when
     * views are not bound.
     */
    private void updateMonthSummary() {
        // 收入
        double monthTotalIncome = BillDao.getMonthTotalBySuffix(selectedYear, selectedMonth - 1, bookFilter);
        // 支出
        double monthTotalPay = BillDao.getMonthTotalExcluding(selectedYear, selectedMonth - 1, bookFilter);
        if (monthPay != null) {
            monthPay.setText(MoneyFormatUtils.formatMoneyCompact(monthTotalPay));
        }
        if (monthIncome != null) {
            monthIncome.setText(MoneyFormatUtils.formatMoneyCompact(monthTotalIncome));
        }
        if (monthBalance != null) {
            monthBalance.setText(MoneyFormatUtils.formatMoneyCompact(monthTotalIncome - monthTotalPay));
        }
    }

    private void initViews() {
        // Nested scrolling is turned off so the list does not take nested scroll events itself.
        dataList.setNestedScrollingEnabled(false);
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        initBillList();

        repaymentList.setNestedScrollingEnabled(false);
        repaymentAdapter = new CalendarRepaymentAdapter(new ArrayList<>());
        repaymentAdapter.setExpanded(true);
        repaymentList.setLayoutManager(new LinearLayoutManager(getContext()));
        repaymentList.setAdapter(repaymentAdapter);

        // The summary starts at the current month; after that the calendar's month listener keeps
        // selectedYear and selectedMonth up to date.
        selectedYear = DateUtils.getYear(System.currentTimeMillis());
        selectedMonth = DateUtils.getMonth(System.currentTimeMillis());

        monthView.setText(getString(R.string.num_month, selectedYear, selectedMonth));
        updateMonthSummary();

        // Single select mode; this fragment receives the select, month change and view change
        // callbacks.
        calendarView.setSelectSingleMode();
        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnMonthChangeListener((year, month) -> this.onMonthChanged(year, month));
        calendarView.setOnViewChangeListener(this::onViewChanged);
    }

    /**
     * Returns null when the fragment has no activity.
     */
    private View getEditView() {
        MainActivity activity = (MainActivity) getActivity();
        return activity == null ? null : activity.getCurrentNavView();
    }

    /**
     * In edit mode the add button is refreshed, otherwise it is shown again; does nothing without
     * an activity or float ball.
     */
    private void updateFloatBall(boolean isEdit) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null || activity.floatBall == null) {
            return;
        }
        if (isEdit) {
            activity.floatBall.refreshAddBtn();
        } else {
            activity.floatBall.showAddBtn();
        }
    }

    /**
     * Only the header and the month totals change here.
     */
    private void onMonthChanged(int year, int month) {
        monthView.setText(getString(R.string.num_month, year, month));
        this.selectedYear = year;
        this.selectedMonth = month;
        updateMonthSummary();
    }

    /**
     * 日历界面类型切换
     */
    private void onViewChanged(boolean isMonthView) {
        MainActivity activity = (MainActivity) getActivity();
        if (activity == null || activity.floatBall == null) {
            return;
        }
        // Back in month view, a hidden add button is shown again unless the edit layout is
        // visible; in week view a shown button is refreshed.
        if (isMonthView) {
            if (!activity.floatBall.isShown() && activity.editLayout.getVisibility() != View.VISIBLE) {
                activity.floatBall.showAddBtn();
            }
        } else {
            if (activity.floatBall.isShown()) {
                activity.floatBall.refreshAddBtn();
            }
        }
    }

    /**
     * Runs on the main thread with the results from loadDayData. The calendar is redrawn before
     * the context check, so that step happens even when the context is gone. Income, pay and
     * balance come from the two totals passed in, with balance being their difference.
     */
    private void updateDayView(List dataList, List repaymentBills, double monthTotalIncome, double monthTotalPay) {
        calendarView.update();

        if (getContext() == null) {
            return;
        }
        dateText.setText(DateUtils.formatRelativeDate(getContext(), selectedTime));
        // The lunar text is read from the calendar's internal delegate, which holds the selected
        // day.
        dateLunarText.setText(calendarView.mDelegate.mSelectedCalendar.getLunar());

        // When both lists are empty, the tip layout replaces the data layout and the summary texts
        // keep their old values.
        if (dataList.isEmpty() && repaymentBills.isEmpty()) {
            // 显示提示
            billAdapter.setNewData(new ArrayList<>());
            repaymentAdapter.setNewData(new ArrayList<>());
            tipLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        } else {
            billAdapter.setNewData(dataList);
            repaymentAdapter.setNewData(repaymentBills);
            tipLayout.setVisibility(View.GONE);
            dataLayout.setVisibility(View.VISIBLE);

            income.setText(MoneyFormatUtils.formatMoneyCompact(monthTotalIncome));
            pay.setText(MoneyFormatUtils.formatMoneyCompact(monthTotalPay));
            balance.setText(MoneyFormatUtils.formatMoneyCompact(monthTotalIncome - monthTotalPay));
        }
    }

    /**
     * Runs on a background executor. Starts with the day's bills, then adds transfers, lend
     * records and stock entries only for books in accountBooks that show them. The edit manager
     * gets the bill list without the other item types.
     */
    private void loadDayData(long dayInMillis) {
        List bills = BillDao.findBillsByPeriod(dayInMillis, bookFilter);
        List<Object> displayItems = new ArrayList<>(bills);
        boolean hasStock = false;
        boolean hasTransferInfo = false;
        List<AccountBook> requestTransferBook = new ArrayList<>();
        for (AccountBook book : accountBooks) {
            if (book.isShowTransfer()) {
                requestTransferBook.add(book);
            }
        }
        if (!requestTransferBook.isEmpty()) {
            List<TransferInfo> transferInfos = TransferDao.getTransferInfosForMonth(dayInMillis, requestTransferBook);
            List<TransferInfo> lendInfos = LendDao.findMonthTransferInfos(dayInMillis, requestTransferBook);
            displayItems.addAll(transferInfos);
            displayItems.addAll(lendInfos);
            if (!lendInfos.isEmpty() || !transferInfos.isEmpty()) {
                hasTransferInfo = true;
            }
        }
        // 只在需要显示股票账单时查询
        List<AccountBook> requestStockBook = new ArrayList<>();
        for (AccountBook book : accountBooks) {
            if (book.isShowStock()) {
                requestStockBook.add(book);
            }
        }
        if (!requestStockBook.isEmpty()) {
            List<StockInfo> stockInfos = StockInfoDb.getVisibleInfosInRangeForBooks(dayInMillis, requestStockBook);
            displayItems.addAll(stockInfos);
            hasStock = !stockInfos.isEmpty();
        }
        // Sorting is skipped when only bills are present; mixed types are ordered together by
        // StatisticsAction.
        if (hasTransferInfo || hasStock) {
            StatisticsAction.sortMixedList(displayItems);
        }
        billEditManager.setBills(bills);

        // These two sums become the day's BillNumber, stored under the yyyy-MM-dd key and passed
        // to BillCacheManager, and are also shown as the summary totals.
        double monthTotalSpecIncome = BillDao.sumSpecialCostInRange(dayInMillis, bookFilter);
        double monthTotalSpecPay = BillDao.sumOtherCostInRange(dayInMillis, bookFilter);

        // 记录当天收支汇总
        BillNumber billNumber = new BillNumber();
        billNumber.addIncome(monthTotalSpecIncome);
        billNumber.addPay(monthTotalSpecPay);

        billNumberMap.put(TimeUtils.millis2String(dayInMillis, "yyyy-MM-dd"), billNumber);
        BillCacheManager.updateMaxAmount(dayInMillis, billNumber);

        // 获取待还账单
        List repaymentBillInfos = new ArrayList<>();
        // The credit and loan sources are keyed by the same yyyy-MM-dd string.
        String calendarTimeKey = TimeUtils.millis2String(dayInMillis, "yyyy-MM-dd");
        if (SettingAction.isShowRepaymentBill() && CreditBillManager.getInstance().getBillsByRepaymentDay().containsKey(calendarTimeKey)) {
            List<CreditBill> calendarBills = CreditBillManager.getInstance().getBillsByRepaymentDay().get(calendarTimeKey);
            if (calendarBills != null) {
                for (CreditBill bill : calendarBills) {
                    // 已还清，则不显示
                    if (bill.getRemindNumber() <= 0) {
                        continue;
                    }
                    // An asset that is missing, hidden, or limited to a show-book list without the
                    // current book is skipped; an empty show-book list means the asset is visible
                    // in every book.
                    Asset asset = AssetRepository.findAssetWithShowBook(bill.getAssetId());
                    if (asset == null || asset.isHide() || (!asset.getShowBook().isEmpty() && !asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId()))) {
                        continue;
                    }
                    repaymentBillInfos.add(bill);
                }
            }
        }
        // 获取还款账单
        if (SettingAction.isShowRepaymentBill() && LoanManager.getInstance().getInfosByDate().containsKey(calendarTimeKey)) {
            // Loan entries for the day use the same asset visibility filter, with no remaining
            // count check.
            List<LoanInfo> calendarBills = LoanManager.getInstance().getInfosByDate().get(calendarTimeKey);
            if (calendarBills != null) {
                for (LoanInfo bill : calendarBills) {
                    Asset asset = AssetRepository.findAssetWithShowBook(bill.getAssetId());
                    if (asset == null || asset.isHide() || (!asset.getShowBook().isEmpty() && !asset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId()))) {
                        continue;
                    }
                    repaymentBillInfos.add(bill);
                }
            }
        }
        // Maturing fixed deposits are looked up with selectedTime.
        if (SettingAction.isShowFixedDepositBill()) {
            List fixedDepositBills = AssetFixedDepositAction.listMaturingFixedDeposits(selectedTime);
            repaymentBillInfos.addAll(fixedDepositBills);
        }
        // Lend plans are always added, whatever the repayment display setting.
        List planBills = LendDao.findMonthlyLendsForBooks(dayInMillis);
        repaymentBillInfos.addAll(planBills);

        // The lists built here are handed to the adapters in updateDayView.
        AppExecutors.postToMain(() -> {
            // A newer day may have been selected while this load ran; its result is dropped then.
            if (dayInMillis == selectedTime) {
                this.updateDayView(displayItems, repaymentBillInfos, monthTotalSpecIncome, monthTotalSpecPay);
            }
        });
    }

    /**
     * Scrolling to day 1 of the chosen month lets the calendar's month listener update the header
     * and totals.
     */
    private void selectMonth(int year, int month) {
        calendarView.scrollToCalendar(year, month, 1);
    }

    /**
     * selectedTime is set on the calling thread before the background load, so a later call
     * supersedes this one. For example, if the 3rd and then the 4th are tapped quickly, both loads
     * run, but only the result for the 4th matches selectedTime and is shown.
     */
    private void loadDataForTime(long dayInMillis) {
        selectedTime = dayInMillis;
        AppExecutors.executeCached(() -> loadDayData(dayInMillis));
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * isClick is not checked, so programmatic selections reload just as taps do.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        loadDataForTime(calendar.getTimeInMillis());
    }

    /**
     * Only redraws the calendar cells; the lunar text above the list changes on the next day load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LunarUpdate(LunarChangedEvent lunarChangedEvent) {
        calendarView.update();
    }

    /**
     * Returns true when leaving edit mode used up the back press, so the host should not handle it
     * further.
     */
    public boolean handleBackPressed() {
        if (billEditManager != null && billEditManager.isEditMode()) {
            billEditManager.exitEditModeAndRefresh();
            return true;
        }
        return false;
    }

    /**
     * Falls back first to the calendar's selection and then to the current time, storing the
     * result in selectedTime; the returned value goes through DateUtils.toBillTime.
     */
    public long getSelectedTime() {
        if (selectedTime == 0 && calendarView != null && calendarView.getSelectedCalendar() != null) {
            selectedTime = calendarView.getSelectedCalendar().getTimeInMillis();
        }

        if (selectedTime == 0) {
            selectedTime = System.currentTimeMillis();
        }
        return DateUtils.toBillTime(selectedTime);
    }

    @OnClick(R.id.btn_add)
    void addBill() {
        // 编辑模式下不响应
        if (billEditManager.isEditMode()) {
            return;
        }
        Bundle bundle = new Bundle();
        // The selected day is passed to the add bill screen as the "time" extra.
        bundle.putLong("time", getSelectedTime());
        ActivityLauncher.startActivityWithExtras(getActivity(), AddBillActivity.class, bundle);
    }

    public boolean isSelectedToday() {
        return TimeUtils.isToday(selectedTime);
    }

    @OnClick(R.id.date_back_today)
    void backToday() {
        // 编辑模式下不响应
        if (billEditManager.isEditMode()) {
            return;
        }
        // selectedTime is set to the start of today, then the calendar scrolls to the current
        // date.
        selectedTime = DateUtils.getStartOfDayOf(System.currentTimeMillis());
        calendarView.scrollToCurrent();
    }

    @OnClick(R.id.btn_more)
    void btnMore() {
        // 编辑模式下不响应
        if (billEditManager.isEditMode()) {
            return;
        }
        CalendarMenuPopupManager popupManager = new CalendarMenuPopupManager(getActivity());
        // The month header text, with non-breaking spaces removed and "01日" added, is parsed with
        // the given pattern to give the popup the first day of the shown month.
        popupManager.setDate(TimeUtils.string2Millis(monthView.getText().toString().replace("\u00A0", "") + "01日", "yyyy年MM月dd日"));
        popupManager.show(btnMore);
    }

    /**
     * Does nothing when the views are not bound yet.
     */
    public void scrollToToday() {
        if (calendarView != null) {
            calendarView.scrollToCurrent();
        }
    }

    /**
     * 初始化显示样式设置
     */
    public void initCalendarStyle() {
        LogUtils.e("onStartInit : CalendarFragment");
        long themeId = SettingAction.getThemeBackgroundId();
        // A theme id of 0, or one with no stored background, gets the light week bar colour; a
        // found background gets a transparent week bar.
        if ((themeId != 0 ? ThemeBackgroundAction.findBackground(themeId) : null) == null) {
            int backgroundLight = SkinCompatResources.getColor(getContext(), R.color.backgroundLight);
            calendarView.setWeeColor(backgroundLight, SkinCompatResources.getColor(getContext(), R.color.black));
        } else {
            int transparent = SkinCompatResources.getColor(getContext(), R.color.transparent);
            calendarView.setWeeColor(transparent, SkinCompatResources.getColor(getContext(), R.color.black));
        }
        scrollLayout.setBackground(SkinCompatResources.getDrawable(getContext(), R.drawable.shape_bg_theme_content_5));

        // The selected day uses the app's primary colour, and updateCurrentDate refreshes the
        // calendar's notion of today.
        calendarView.setSelectedColor(AppHelper.getPrimaryColor(getContext()), -1, -1);
        calendarView.updateCurrentDate();
    }

    @OnClick(R.id.month)
    void month() {
        // 编辑模式下不响应
        if (billEditManager.isEditMode()) {
            return;
        }
        // Opens a month picker at the selected calendar's year and month; the choice goes to
        // selectMonth.
        Calendar calendar = calendarView.getSelectedCalendar();
        ChoiceMonthAlertDialog.newInstance(calendar.getYear(), calendar.getMonth())
                .setMonthListener(this::selectMonth).show(getChildFragmentManager(), "choiceMonth");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 returns the chosen books as a parcelable list under "bookList".
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<AccountBook> books = data.getParcelableArrayListExtra("bookList");
            // Only a changed selection clears the bill cache, rebuilds the filter and reloads
            // month and day, in that order so the new queries use the new filter.
            if (!isSameBookList(books, accountBooks)) {
                accountBooks = books;
                // 清理缓存
                BillCacheManager.clearCache();
                buildBookFilter();
                updateMonthSummary();
                loadDataForTime(selectedTime);
            }
        }
    }

    /**
     * Compares sizes, then checks membership with equals, ignoring order: [A,B] and [B,A] match,
     * and [A,A] against [A,B] also matches because only the first list's items are looked up.
     */
    private boolean isSameBookList(ArrayList<AccountBook> books, ArrayList<AccountBook> accountBooks) {
        if (books.size() != accountBooks.size()) {
            return false;
        }
        for (AccountBook book : books) {
            if (!accountBooks.contains(book)) {
                return false;
            }
        }
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 注册event bus
        EventBus.getDefault().register(this);
        accountBooks = new ArrayList<>();
        accountBooks.add(MyApplication.getInstance().getAccountBook());
        buildBookFilter();
        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        ButterKnife.bind(this, view);
        // The top padding equals the status bar height, or 24dp when that height reports zero.
        parentLayout.setPadding(0, BarUtils.getStatusBarHeight() == 0 ? SizeUtils.dp2px(24.0F) : BarUtils.getStatusBarHeight(), 0, 0);
        createTime = System.currentTimeMillis();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume does the full setup; later resumes jump back to today when createTime
        // is no longer today, for example after the app was left open overnight.
        if (firstLoad) {
            initData();
        } else {
            // 判断是否需要回到今天（跨天之后会回到今天）
            if (createTime == 0 || !TimeUtils.isToday(createTime)) {
                createTime = System.currentTimeMillis();
                LogUtils.e("CalendarFragment : backToday");
                backToday();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the style when the fragment starts again so theme or background changes take
        // effect; skipped before the first load because initData applies the style itself.
        if (!firstLoad) {
            initCalendarStyle();
        }
    }

    /**
     * Tag sync only changes how rows render, so the adapter is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTag(TagSyncEvent tagSyncEvent) {
        if (billAdapter != null) {
            billAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called from initData with null as well as by the event. Setting 0 starts weeks on Sunday, 1
     * on Monday and 2 on Saturday; any other value leaves the calendar unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStartWeek(WeekStartChangedEvent weekStartChangedEvent) {
        switch (SettingAction.getWeekStart()) {
            case 0:
                calendarView.setWeekStarWithSun();
                break;
            case 1:
                calendarView.setWeekStarWithMon();
                break;
            case 2:
                calendarView.setWeekStarWithSat();
                break;
        }
    }

    /**
     * Tag edits only change how rows render, so the adapter is redrawn when it exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTag(TagChangedEvent tagChangedEvent) {
        if (billAdapter != null) {
            billAdapter.notifyDataSetChanged();
        }
    }

}
