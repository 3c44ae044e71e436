/*
 * Supplies the rows of a home-screen list widget that shows one day's entries for a chosen account
 * book. The host binds this service and gets a CalendarRemoteViewsFactory built from the widget id
 * in the intent. When the host calls onDataSetChanged, the factory runs reloadData: it reads the
 * widget's stored settings, computes the day's start timestamp and fills the category and icon
 * caches. reloadData then calls loadData, which gathers bills, transfers, lends, stock trades and
 * repayment items into one mixed list. getCount and getViewAt read that list, reloading it lazily
 * when it is null, and getViewAt turns each element into a row by its runtime type.
 */
package com.welrovel.bill.widget;

import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.manager.StatisticsAction;
import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.CurrencyAction;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 日历账单列表窗口服务
 */
public class CalendarListWidgetService extends RemoteViewsService {

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each call builds a fresh factory that holds the application context, not the service.
        // The intent passed here is the only source of the widget id the factory will use.
        return new CalendarRemoteViewsFactory(this.getApplicationContext(), intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    /**
     * Keeps one widget's list state. onDataSetChanged writes it, and getCount and getViewAt read
     * it. items and widgetInfo are volatile so reads made outside the synchronized reloadData
     * still see the latest references it assigned.
     */
    private static class CalendarRemoteViewsFactory implements RemoteViewsFactory {
        private final Context context;
        /**
         * Falls back to AppWidgetManager.INVALID_APPWIDGET_ID when the launching intent carries no
         * widget id extra. reloadData then passes that value straight to the widget info lookup.
         */
        private int appWidgetId;
        /**
         * null means not loaded yet, or the last reload failed or found no signed-in user. An
         * empty list means a successful load with nothing for the day. getCount and getViewAt
         * treat both as a single placeholder row.
         */
        private volatile List<Object> items;
        private volatile WidgetInfo widgetInfo;
        /**
         * Parses the JSON share info stored on bills that belong to another user; see the
         * shared-bill branch of getViewAt.
         */
        private Gson gson;
        /**
         * Start of the widget's chosen day as computed in reloadData. Every range query in
         * loadData receives it, and it is formatted into the yyyy-MM-dd key used for the repayment
         * maps.
         */
        private long selectedDate;

        CalendarRemoteViewsFactory(Context context, Intent intent) {
            this.appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            this.context = context;
            gson = new Gson();
        }

        @Override
        public void onCreate() {
            // no-op
        }

        @Override
        public void onDataSetChanged() {
            LogUtils.e("CalendarListWidgetService", "onDataSetChanged()");
            // Reloads synchronously on the host's binder thread, so the list is rebuilt before the
            // host asks for the count and rows again.
            reloadData();
        }

        @Override
        public void onDestroy() {
            // no-op
        }

        /**
         * 获取需要显示的数据
         * @return 账单列表
         */
        private List<Object> loadData() {
            // Requires reloadData to have set widgetInfo and selectedDate first. Any exception,
            // including a null widgetInfo, is caught and turns into an empty list, which getCount
            // then shows as one placeholder row.
            try {
                AccountBook accountBook = null;
                long bookId = widgetInfo.getBookId();
                long accountBookId = 0;
                int userId = 0;
                // A stored book id of 0 means the widget follows the app's current book. If the
                // app instance or its book is missing, both ids stay 0 and accountBook stays null,
                // so the transfer and stock sections below are skipped.
                if (bookId == 0) {
                    if (MyApplication.getInstance() != null) {
                        accountBook = MyApplication.getInstance().getAccountBook();
                        if (accountBook != null) {
                            accountBookId = accountBook.getAccountBookId();
                            userId = accountBook.getUserId();
                        }
                    }
                } else {
                    accountBook = AccountBookRepository.findAccountBookByUser(widgetInfo.getUserId(), widgetInfo.getBookId());
                    accountBookId = widgetInfo.getBookId();
                    userId = widgetInfo.getUserId();
                    // A widget saved with user id 0 borrows the signed-in user's id, so the bill
                    // query still targets a real user.
                    if (userId == 0 && MyApplication.getInstance() != null && MyApplication.getInstance().getCurrentUser() != null) {
                        userId = MyApplication.getInstance().getCurrentUser().getId();
                    }
                }
                // The list is typed Object because transfers, stock records, credit bills and
                // loans are later added beside the Bill rows. getViewAt tells them apart with
                // instanceof.
                List<Bill> bills = BillDao.listBillsForBookInRange(selectedDate, accountBookId, userId);
                List<Object> billItemList = new ArrayList<>(bills);

                boolean hasTransferData = false;
                // Transfers and lend records are added only when a book was resolved and that book
                // has its transfer flag on. Both queries use the resolved book id.
                if (accountBook != null && accountBook.isShowTransfer()) {
                    // 构建转账数据
                    List<TransferInfo> transfers = TransferDao.getTransferInfosForMonthAndBook(selectedDate, accountBookId);
                    List<TransferInfo> lendInfos = LendDao.findMonthTransferInfosForBook(selectedDate, accountBookId);
                    billItemList.addAll(transfers);
                    billItemList.addAll(lendInfos);
                    if (!lendInfos.isEmpty() || !transfers.isEmpty()) {
                        hasTransferData = true;
                    }
                }

                boolean hasStockData = false;
                if (accountBook != null && accountBook.isShowStock()) {
                    // 构建投资数据
                    List<StockInfo> stockInfos = StockInfoDb.getVisibleInfosInRangeForBook(selectedDate, accountBookId);
                    billItemList.addAll(stockInfos);
                    if (!stockInfos.isEmpty()) {
                        hasStockData = true;
                    }
                }
                // Sorting runs only when non-bill records were appended. A bills-only day keeps
                // the order the DAO returned, while a day with, say, three bills and one transfer
                // is re-sorted as one mixed list.
                if (hasTransferData || hasStockData) {
                    StatisticsAction.sortMixedList(billItemList);
                }

                // The credit and loan managers key their maps by this yyyy-MM-dd string. A day
                // with no key adds nothing to oldData.
                String date = TimeUtils.millis2String(selectedDate, "yyyy-MM-dd");

                // Collects credit repayments first and then loans. Both are inserted together at
                // index 0 below, so on any day they sit above all bills, transfers and stock rows.
                List<Object> oldData = new ArrayList<>();
                // 获取还款数据
                if (SettingAction.isShowRepaymentBill()
                        && CreditBillManager.getInstance().getBillsByRepaymentDay().containsKey(date)) {
                    List<CreditBill> creditBills = CreditBillManager.getInstance().getBillsByRepaymentDay().get(date);
                    if (creditBills != null) {
                        for (CreditBill creditBill : creditBills) {
                            // Credit bills with a remind number of zero or less are dropped here,
                            // so getViewAt only ever receives credit bills with a positive remind
                            // number.
                            if (creditBill.getRemindNumber() <= 0) {
                                continue;
                            }

                            Asset creditAsset = AssetRepository.findAssetWithShowBook(creditBill.getAssetId());
                            if (creditAsset == null || creditAsset.isHide()) {
                                continue;
                            }

                            // An asset with an empty show-book list is shown in every book.
                            // Otherwise its list must contain the app's current account book id.
                            // With no app instance or current book, the item is dropped.
                            if (MyApplication.getInstance() != null
                                    && MyApplication.getInstance().getAccountBook() != null
                                    && (creditAsset.getShowBook().size() == 0
                                    || creditAsset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId()))) {
                                oldData.add(creditBill);
                            }
                        }
                    }
                }
                // 构建用户贷款数据
                if (SettingAction.isShowRepaymentBill()
                        && LoanManager.getInstance().getInfosByDate().containsKey(date)) {
                    List<LoanInfo> loanInfos = LoanManager.getInstance().getInfosByDate().get(date);
                    if (loanInfos != null) {
                        for (LoanInfo loanInfo : loanInfos) {
                            // Loans pass the same hidden-asset and show-book checks as credit
                            // bills, but there is no remind-number filter.
                            Asset creditAsset = AssetRepository.findAssetWithShowBook(loanInfo.getAssetId());
                            if (creditAsset == null || creditAsset.isHide()) {
                                continue;
                            }

                            if (MyApplication.getInstance() != null
                                    && MyApplication.getInstance().getAccountBook() != null
                                    && (creditAsset.getShowBook().size() == 0
                                    || creditAsset.getShowBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId()))) {
                                oldData.add(loanInfo);
                            }
                        }
                    }
                }

                // 添加还款数据
                billItemList.addAll(0, oldData);
                // The returned list is assigned to items by reloadData. Repayment entries are now
                // at the front in the order they were collected.
                return billItemList;
            } catch (Exception e) {
                // Only the message is logged, and the caller receives an empty list rather than
                // null.
                LogUtils.eTag("CalendarListWidgetService", "Error in loadData: " + e.getMessage());
                return new ArrayList<>();
            }
        }

        /**
         * Passes the dark flag so WidgetIconLoader can choose the icon variant. The title is
         * forwarded too; asset and stock rows pass null instead.
         */
        private void setIcon(String url, String title, RemoteViews views) {
            WidgetIconLoader.loadIcon(context, views, R.id.icon, url, title,
                    widgetInfo != null && widgetInfo.isDark(context));
        }

        /**
         * Synchronized so that a host refresh and a lazy reload from getItems cannot interleave.
         * Steps run in order: widget info first, because everything below reads it; then the date;
         * then the user check; then the caches that getViewAt reads directly; and finally the
         * list.
         */
        private synchronized void reloadData() {
            try {
                // 获取窗口信息
                widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
                // With no stored widget info, the method returns without touching items. A null
                // list stays null, so each later getItems call retries the reload.
                if (widgetInfo == null) {
                    return;
                }

                // The stored month is reduced by one before DateUtils.getDateSeconds receives it;
                // a saved month of 3 is passed as 2. The result is then truncated to the start of
                // that day.
                selectedDate = DateUtils.getStartOfDayOf(
                        DateUtils.getDateSeconds(widgetInfo.getYear(), widgetInfo.getMonth() - 1, widgetInfo.getDay()));

                // Without an app instance or a signed-in user, the list is cleared, so the widget
                // shows its placeholder row.
                if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                    items = null;
                    return;
                }

                // 加载分类缓存
                if (ParentCategoryActions.categoryNames == null || ParentCategoryActions.categoryNames.isEmpty()) {
                    ParentCategoryActions.rebuildCache();
                }
                if (ChildCategoryHelper.nameById == null || ChildCategoryHelper.nameById.isEmpty()) {
                    ChildCategoryHelper.reloadCaches();
                }
                if (CommonIconAction.urlMap == null || CommonIconAction.urlMap.isEmpty()) {
                    CommonIconAction.reloadIconCache();
                }
                items = loadData();
            } catch (Exception e) {
                // Any failure clears the list, so the next getItems call attempts a full reload
                // again.
                LogUtils.eTag("CalendarListWidgetService", "Error in reloadData: " + e.getMessage());
                items = null;
            }
        }

        /**
         * Reads the volatile field once into a local, so the null check and the return use the
         * same list even if another thread reloads meanwhile. The result can still be null after a
         * failed reload.
         */
        private List<Object> getItems() {
            List<Object> result = items;
            if (result == null) {
                reloadData();
                result = items;
            }
            return result;
        }

        @Override
        public int getCount() {
            List<Object> data = getItems();
            // A null or empty list reports one row so the placeholder layout can fill it. For
            // example, 0 items gives a count of 1, and 4 items gives 4.
            return data == null || data.isEmpty() ? 1 : data.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which matches hasStableIds returning false.
            return position;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading row.
            return null;
        }

        @SuppressLint("RemoteViewLayout")
        @Override
        public RemoteViews getViewAt(int position) {
            List<Object> data = getItems();
            // Covers the single placeholder row that getCount reports for an empty list. It also
            // covers a position left over from a larger list after a reload shrank it.
            if (data == null || data.isEmpty() || position < 0 || position >= data.size()) {
                return new RemoteViews(context.getPackageName(), R.layout.item_widget_no_tip_small);
            }

            // The row is created before the try block, so an exception partway through still
            // returns a partly filled row instead of failing the whole list.
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.item_widget_calendar_bill_list);
            try {
                Object object = data.get(position);
                // The theme is resolved once per row and reused for text colours and icon
                // variants. With no widget info, the light theme is used.
                boolean dark = widgetInfo != null && widgetInfo.isDark(context);
                if (dark) {
                    views.setTextColor(R.id.category, ContextCompat.getColor(context, R.color.white));
                } else {
                    views.setTextColor(R.id.category, ContextCompat.getColor(context, R.color.black));
                }
                if (object instanceof Bill) {
                    Bill bill = (Bill) object;
                    BillGroup group = null;
                    // Only the user's own bills can be shown through their group. Shared bills
                    // always take the single-bill path even if their id is grouped.
                    if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf()) {
                        group = BillGroupUtils.getGroupByBillId(bill.getBillId());
                    }
                    String title = "";
                    String icon = "";
                    if (group != null) {
                        // 使用分组金额
                        if (ChildCategoryHelper.nameById.containsKey(group.getChildCategoryId())) {
                            title = ChildCategoryHelper.nameById.get(group.getChildCategoryId());
                            if (MyApplication.getInstance() != null && MyApplication.getInstance().isSyncEnabled()) {
                                if ("".equals(title)) {
                                    title = ParentCategoryActions.categoryNames.get(group.getParentCategoryId());
                                }
                            } else {
                                // 拼接标题
                                String parentName = MoneyFormatUtils.getCategoryName(group.getParentCategoryId(),
                                        group.getChildCategoryId());
                                title = parentName + "-" + title;
                            }
                            icon = ChildCategoryHelper.getIconUrlByIdAndTheme(group.getChildCategoryId(), dark);
                        } else {
                            title = ParentCategoryActions.categoryNames.get(group.getParentCategoryId());
                            icon = ParentCategoryActions.getIconUrlByMode(group.getParentCategoryId(), dark);
                        }

                        // With fingerprint protection on, a non-empty remark replaces the category
                        // text. The icon still receives the category title.
                        if (MyApplication.getInstance() != null && MyApplication.getInstance().isFingerprintEnabled()) {
                            // 屏蔽标题，显示备注
                            if (TextUtils.isEmpty(group.getRemark())) {
                                views.setTextViewText(R.id.category, title);
                            } else {
                                views.setTextViewText(R.id.category, group.getRemark());
                            }
                        } else {
                            views.setTextViewText(R.id.category, title);
                        }

                        setIcon(icon, title, views);
                        // The sign comes from the category, not the amount, because the amount is
                        // made absolute first. A total of -25.5 in an expense group shows as "-"
                        // plus formatted 25.5, and with a currency code the code and a space come
                        // between the sign and the number.
                        if (group.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                            // 收入
                            views.setTextColor(R.id.cost, SkinCompatResources.getColor(context, R.color.moneyIncome));
                            if (TextUtils.isEmpty(group.getCurrency())) {
                                title = "+" + MoneyFormatUtils.formatMoney(Math.abs(group.getTotalNumber()));
                            } else {
                                title = "+" + group.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(group.getTotalNumber()));
                            }
                            views.setTextViewText(R.id.cost, title);
                        } else {
                            // 支出
                            views.setTextColor(R.id.cost, SkinCompatResources.getColor(context, R.color.moneyPay));
                            if (TextUtils.isEmpty(group.getCurrency())) {
                                title = "-" + MoneyFormatUtils.formatMoney(Math.abs(group.getTotalNumber()));
                            } else {
                                title = "-" + group.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(group.getTotalNumber()));
                            }
                            views.setTextViewText(R.id.cost, title);
                        }

                        // 不计入收支的账单使用普通文字颜色
                        if (BillGroupUtils.hasReimbursement(group)) {
                            if (dark) {
                                views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                            } else {
                                views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                            }
                        }

                        // These extras are merged into the list's click template, and the receiver
                        // reads "type" to decide which id extra to use.
                        Intent fillInIntent = new Intent();
                        fillInIntent.putExtra("type", "group");
                        fillInIntent.putExtra("groupId", group.getBillGroupId());
                        views.setOnClickFillInIntent(R.id.total_layout, fillInIntent);
                    } else {
                        // Shared bills take their names from the JSON share info instead of the
                        // local caches, and the icon is looked up by name. If parsing yields null,
                        // title and icon stay empty.
                        if (bill.notSelf()) {
                            // 共享账单
                            BillShareInfo shareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                            if (shareInfo != null) {
                                if (!TextUtils.isEmpty(shareInfo.getChildCategoryName())) {
                                    if (MyApplication.getInstance() != null && MyApplication.getInstance().isSyncEnabled()) {
                                        title = shareInfo.getChildCategoryName().equals("") ? shareInfo.getParentCategoryName() : shareInfo.getChildCategoryName();
                                    } else {
                                        title = shareInfo.getParentCategoryName() + "-" + shareInfo.getChildCategoryName();
                                    }
                                    icon = ChildCategoryHelper.getIconUrlByNameAndTheme(shareInfo.getChildCategoryName(), dark);
                                } else {
                                    title = shareInfo.getParentCategoryName();
                                    icon = ParentCategoryActions.getIconUrlByNameAndMode(shareInfo.getParentCategoryName(), dark);
                                }
                            }
                        } else if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                            title = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                            if (MyApplication.getInstance() != null && MyApplication.getInstance().isSyncEnabled()) {
                                if ("".equals(title)) {
                                    title = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                                }
                            } else {
                                // 拼接标题
                                String parentName = MoneyFormatUtils.getCategoryName(bill.getParentCategoryId(),
                                        bill.getChildCategoryId());
                                title = parentName + "-" + title;
                            }
                            icon = ChildCategoryHelper.getIconUrlByIdAndTheme(bill.getChildCategoryId(), dark);
                        } else {
                            title = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                            icon = ParentCategoryActions.getIconUrlByMode(bill.getParentCategoryId(), dark);
                        }

                        // Same remark-over-title rule as for groups, using the bill's own remark.
                        if (MyApplication.getInstance() != null && MyApplication.getInstance().isFingerprintEnabled()) {
                            // 屏蔽标题，显示备注
                            if (TextUtils.isEmpty(bill.getRemark())) {
                                views.setTextViewText(R.id.category, title);
                            } else {
                                views.setTextViewText(R.id.category, bill.getRemark());
                            }
                        } else {
                            views.setTextViewText(R.id.category, title);
                        }

                        setIcon(icon, title, views);
                        // Same sign rule as for groups. A bill with currency info shows the sign
                        // followed by getShowCurrencyInfo in place of the formatted cost.
                        if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                            // 收入
                            views.setTextColor(R.id.cost, SkinCompatResources.getColor(context, R.color.moneyIncome));
                            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                                title = "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost()));
                            } else {
                                title = "+" + bill.getShowCurrencyInfo();
                            }
                            views.setTextViewText(R.id.cost, title);
                        } else {
                            // 支出
                            views.setTextColor(R.id.cost, SkinCompatResources.getColor(context, R.color.moneyPay));
                            if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                                title = "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost()));
                            } else {
                                title = "-" + bill.getShowCurrencyInfo();
                            }
                            views.setTextViewText(R.id.cost, title);
                        }

                        // 不计入总额或报销的账单使用普通文字颜色
                        if (bill.isNotIntoTotal() || bill.isReimbursement()) {
                            if (dark) {
                                views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                            } else {
                                views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                            }
                        }

                        // Single bills also pass their owner's user id, since shared bills belong
                        // to another user.
                        Intent fillInIntent = new Intent();
                        fillInIntent.putExtra("type", "bill");
                        fillInIntent.putExtra("billId", bill.getBillId());
                        fillInIntent.putExtra("userId", bill.getUserId());
                        views.setOnClickFillInIntent(R.id.total_layout, fillInIntent);
                    }
                } else if (object instanceof TransferInfo) {
                    // 展示转账和用户借款数据
                    TransferInfo transferInfo = (TransferInfo) object;
                    String title = "";
                    String icon = "";
                    // Title and icon depend on the record type. An icon is set only when the
                    // common icon cache holds that type's key; otherwise an empty url reaches
                    // setIcon. A type not listed here leaves both title and icon empty.
                    switch (transferInfo.getType()) {
                        case TransferInfo.TYPE_TRANSFER:
                            // 转账
                            title = transferInfo.getFromAssetName() + "" + transferInfo.getToAssetName();
                            if (CommonIconAction.urlMap.containsKey(1)) {
                                icon = CommonIconAction.getIconUrl(1, dark);
                            }
                            break;
                        case TransferInfo.TYPE_REPAYMENT:
                            // 还款
                            title = transferInfo.getToAssetName() + "";
                            if (CommonIconAction.urlMap.containsKey(4)) {
                                icon = CommonIconAction.getIconUrl(4, dark);
                            }
                            break;
                        case TransferInfo.TYPE_COLLECTION:
                            title = transferInfo.getFromAssetName() + "";
                            if (CommonIconAction.urlMap.containsKey(5)) {
                                icon = CommonIconAction.getIconUrl(5, dark);
                            }
                            break;
                        case TransferInfo.TYPE_LEND:
                            title = "" + transferInfo.getToAssetName();
                            if (CommonIconAction.urlMap.containsKey(6)) {
                                icon = CommonIconAction.getCurrentIconUrl(6);
                            }
                            break;
                        case TransferInfo.TYPE_BORROW:
                            title = transferInfo.getToAssetName() + "";
                            if (CommonIconAction.urlMap.containsKey(7)) {
                                icon = CommonIconAction.getIconUrl(7, dark);
                            }
                            break;
                    }
                    setIcon(icon, title, views);
                    views.setTextViewText(R.id.category, title);

                    // 设置金额
                    String cost;
                    // Non-transfer records with a non-zero second amount show that amount;
                    // transfers always show cost. For example, a repayment with cost 100 and
                    // another cost 98 shows 98.
                    if (transferInfo.getType() != TransferInfo.TYPE_TRANSFER && transferInfo.getAnotherCost() != 0) {
                        cost = MoneyFormatUtils.formatAmountShort(transferInfo.getAnotherCost());
                    } else {
                        cost = MoneyFormatUtils.formatAmountShort(transferInfo.getCost());
                    }
                    String currencyIcon = "";
                    // A currency symbol is prefixed only when the source asset appears in the
                    // asset currency map.
                    if (AssetRepository.getCurrencyMap().containsKey(transferInfo.getFromAssetId())) {
                        // 外币资产
                        currencyIcon = CurrencyAction.getSymbol(AssetRepository.getCurrencyMap().get(transferInfo.getFromAssetId()));
                    }
                    // Transfer and lend amounts use the neutral theme colour, with no income or
                    // expense colouring.
                    if (dark) {
                        views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                    } else {
                        views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                    }
                    if (TextUtils.isEmpty(currencyIcon)) {
                        views.setTextViewText(R.id.cost, cost);
                    } else {
                        views.setTextViewText(R.id.cost, currencyIcon + cost);
                    }
                    // The transfer id is sent as transferId for plain transfers and as lendId for
                    // repayment, collection, lend and borrow. Those four types also pass the
                    // destination asset id.
                    Intent fillInIntent = new Intent();
                    if (transferInfo.getType() == TransferInfo.TYPE_TRANSFER) {
                        fillInIntent.putExtra("type", "transfer");
                        fillInIntent.putExtra("transferId", transferInfo.getTransferId());
                    } else if (transferInfo.getType() == TransferInfo.TYPE_REPAYMENT){
                        fillInIntent.putExtra("type", "repayment");
                        fillInIntent.putExtra("lendId", transferInfo.getTransferId());
                        fillInIntent.putExtra("assetId", transferInfo.getToAssetId());
                    } else if (transferInfo.getType() == TransferInfo.TYPE_COLLECTION){
                        fillInIntent.putExtra("type", "collection");
                        fillInIntent.putExtra("lendId", transferInfo.getTransferId());
                        fillInIntent.putExtra("assetId", transferInfo.getToAssetId());
                    } else if (transferInfo.getType() == TransferInfo.TYPE_LEND || transferInfo.getType() == TransferInfo.TYPE_BORROW){
                        fillInIntent.putExtra("type", "lend");
                        fillInIntent.putExtra("lendId", transferInfo.getTransferId());
                        fillInIntent.putExtra("assetId", transferInfo.getToAssetId());
                    }
                    views.setOnClickFillInIntent(R.id.total_layout, fillInIntent);
                } else if (object instanceof CreditBill) {
                    // 信用卡还款
                    CreditBill creditBill = (CreditBill) object;
                    String icon = "";
                    String category = "";
                    // The asset's current icon is used when the asset is found; otherwise the
                    // named fallback resource is used. Both calls pass null as the title.
                    Asset asset = AssetRepository.findAssetIconById(creditBill.getAssetId());
                    if (asset != null) {
                        icon = asset.getCurrentIcon();
                        setIcon(icon, null, views);
                    } else {
                        setIcon("ic_repayment_bank", null, views);
                    }
                    if (AssetRepository.getAssetNameMap().containsKey(creditBill.getAssetId())) {
                        category = AssetRepository.getAssetNameMap().get(creditBill.getAssetId());
                    }
                    if (creditBill.getRemindNumber() > 0) {
                        views.setTextViewText(R.id.category, category + "");
                    } else {
                        views.setTextViewText(R.id.category, category + "");
                    }

                    if (dark) {
                        views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                    } else {
                        views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                    }
                    // The credit bill's number is shown with the neutral theme colour.
                    views.setTextViewText(R.id.cost, MoneyFormatUtils.formatAmountShort(creditBill.getNumber()));
                    Intent fillInIntent = new Intent();
                    fillInIntent.putExtra("type", "credit");
                    // The whole CreditBill is attached under its simple class name, which requires
                    // it to be Parcelable or Serializable for this putExtra overload.
                    fillInIntent.putExtra(CreditBill.class.getSimpleName(), creditBill);
                    views.setOnClickFillInIntent(R.id.total_layout, fillInIntent);
                } else if (object instanceof LoanInfo) {
                    // 贷款
                    LoanInfo loanInfo = (LoanInfo) object;
                    String icon = "";
                    String category = "";
                    Asset asset = AssetRepository.findAssetIconById(loanInfo.getAssetId());
                    if (asset != null) {
                        icon = asset.getCurrentIcon();
                        setIcon(icon, null, views);
                    } else {
                        setIcon("ic_repayment_bank", null, views);
                    }
                    // Uses the asset's mapped name when present; otherwise the empty default
                    // string stays.
                    category = "" + (AssetRepository.getAssetNameMap().containsKey(loanInfo.getAssetId())
                            ? AssetRepository.getAssetNameMap().get(loanInfo.getAssetId()) : category);
                    views.setTextViewText(R.id.category, category);

                    if (dark) {
                        views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                    } else {
                        views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                    }
                    // The two loan parts are added before formatting; a commercial part of 3000
                    // and a provident fund part of 1500 show as 4500.
                    views.setTextViewText(R.id.cost, MoneyFormatUtils.formatAmountShort(
                            loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
                    Intent fillInIntent = new Intent();
                    fillInIntent.putExtra("type", "loan");
                    fillInIntent.putExtra("loanId", loanInfo.getLoanId());
                    views.setOnClickFillInIntent(R.id.total_layout, fillInIntent);
                } else if (object instanceof StockInfo) {
                    StockInfo stockInfo = (StockInfo) object;
                    String icon = "";
                    String title = "";
                    // Buy records use common icon key 10 and the "ic_stock_in" fallback. All other
                    // types use key 11 and "ic_stock_out". The title comes from the stock asset
                    // id-to-name map.
                    if (stockInfo.getType() == StockInfo.BUY) {
                        if (stockInfo.isAutoIncome()) {
                            title = "" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId());
                        } else {
                            title = "" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId());
                        }
                        if (CommonIconAction.urlMap.containsKey(10)) {
                            icon = CommonIconAction.getCurrentIconUrl(10);
                            setIcon(icon, null, views);
                        } else {
                            setIcon("ic_stock_in", null, views);
                        }
                    } else {
                        if (stockInfo.isAutoIncome()) {
                            title = "" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId());
                        } else {
                            title = "" + StockAssetAction.getIdNameMap().get(stockInfo.getStockAssetId());
                        }
                        if (CommonIconAction.urlMap.containsKey(11)) {
                            icon = CommonIconAction.getCurrentIconUrl(11);
                            setIcon(icon, null, views);
                        } else {
                            setIcon("ic_stock_out", null, views);
                        }
                    }
                    views.setTextViewText(R.id.category, title);

                    if (dark) {
                        views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                    } else {
                        views.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                    }
                    // 设置金额
                    String cost;
                    // A non-zero total cost is shown as is. Otherwise a buy of 100 at 12.5 with a
                    // service charge of 5 shows 1255, and the same sale shows 1245.
                    if (stockInfo.getType() == StockInfo.BUY) {
                        cost = MoneyFormatUtils.formatAmountShort(
                                stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() :
                                        stockInfo.getNum() * stockInfo.getCost() + stockInfo.getServiceCharge());
                    } else {
                        cost = MoneyFormatUtils.formatAmountShort(
                                stockInfo.getTotalCost() != 0 ? stockInfo.getTotalCost() :
                                        stockInfo.getNum() * stockInfo.getCost() - stockInfo.getServiceCharge());
                    }
                    views.setTextViewText(R.id.cost, cost);
                    Intent fillInIntent = new Intent();
                    fillInIntent.putExtra("type", "stock");
                    fillInIntent.putExtra("stockInfoId", stockInfo.getStockInfoId());
                    fillInIntent.putExtra("stockAssetId", stockInfo.getStockAssetId());
                    views.setOnClickFillInIntent(R.id.total_layout, fillInIntent);
                }
            } catch (Exception | OutOfMemoryError e) {
                LogUtils.eTag("CalendarListWidgetService", "Error in getViewAt(" + position + "): " + e.toString());
            }
            return views;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so the host cannot match rows across reloads.
            return false;
        }
    }

}
