/*
 * Supplies the rows of a home-screen list widget that shows one account book's bills from about
 * the last thirty days. The service only hands out a factory per request. The factory reads the
 * widget's stored settings and bills in onDataSetChanged, and the list host then calls getCount
 * and getViewAt to turn each bill into a RemoteViews row. Rows use one of two layouts: a bill row,
 * or an empty-state row when nothing was loaded. A bill row is filled from one of three sources:
 * its bill group, share info attached to a bill created by another user, or the bill's own fields
 * plus cached category, asset and tag names. Tapping a row opens BillInfoActivity with the bill's
 * ids.
 */
package com.welrovel.bill.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.entity.BillShareInfo;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bound by the widget's list host. Its only own work is creating a factory; onStart and onBind
 * just defer to RemoteViewsService.
 */
public class BillWidgetService extends RemoteViewsService {

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each request gets a new factory built on the application context, so the factory never
        // holds the service. The intent carries the widget id that selects which stored WidgetInfo
        // the factory reads.
        return new BillWidgetFactory(getApplicationContext(), intent);
    }

    /**
     * Holds the rows of one widget between refreshes. onDataSetChanged replaces bills, widgetInfo
     * and nightMode, and getViewAt only reads them. Any row requested before the first successful
     * refresh sees bills as null and gets the empty-state layout.
     */
    private static class BillWidgetFactory implements RemoteViewsFactory {

        private final Context context;
        /**
         * Null until onDataSetChanged either finds a WidgetInfo or fails; once assigned it is
         * never set back to null, because a null result from BillDao is replaced by an empty list.
         * getViewAt hides repeated date headers by comparing neighbours, so that only works when
         * bills of the same day sit next to each other in this list.
         */
        private List<Bill> bills;
        private int appWidgetId;
        /**
         * True selects light text and night tag backgrounds in getViewAt; it is recomputed only on
         * refreshes that find a WidgetInfo.
         */
        private boolean nightMode;
        private WidgetInfo widgetInfo;
        /**
         * Shared by all rows to parse the JSON share info of bills created by other users.
         */
        private Gson gson;

        BillWidgetFactory(Context ctxt, Intent intent) {
            // Without the id extra the value is INVALID_APPWIDGET_ID, and onDataSetChanged then
            // looks up that value like any other id.
            this.appWidgetId = intent.getIntExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID
            );
            this.context = ctxt;
            gson = new Gson();
        }

        @Override
        public void onCreate() {
            // 不在 onCreate() 中读取数据库
        }

        @Override
        public void onDataSetChanged() {
            // 安全地从数据库读取数据
            try {
                // The host calls this before asking for rows, and slow database work is allowed
                // here. When no WidgetInfo exists for this id, bills and nightMode keep whatever
                // they held before, which on a new factory means null bills and day colors.
                widgetInfo = WidgetInfoRepository.findWidgetInfo(appWidgetId);
                if (widgetInfo != null) {
                    // 1. 确保 MyApplication 和用户信息可用
                    if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                        // With no application instance or no current user, the widget shows the
                        // empty-state row instead of querying bills.
                        bills = new ArrayList<>();
                    } else {
                        // 2. 根据 Widget 配置获取账本
                        AccountBook accountBook;
                        // A stored user id of 0 looks the book up by book id alone through
                        // findAccessibleAccountBook; any other user id looks it up by that user
                        // and book id together.
                        if (widgetInfo.getUserId() == 0) {
                            accountBook = AccountBookRepository.findAccessibleAccountBook(widgetInfo.getBookId());
                        } else {
                            accountBook = AccountBookRepository.findAccountBookByUser(widgetInfo.getUserId(), widgetInfo.getBookId());
                        }
                        // 3. 安全回退：如果找不到，则使用 MyApplication 的当前账本
                        if (accountBook == null && MyApplication.getInstance() != null) {
                            // The fallback is only consulted when the configured book was not
                            // found, so a widget keeps showing its own book while that book
                            // exists.
                            accountBook = MyApplication.getInstance().getAccountBook();
                        }
                        // 4. 使用查询到的账本获取最近 30 天的账单
                        long currentTimeMillis = DateUtils.getDayEndTime(System.currentTimeMillis());
                        // 2592000000 ms is 30 × 24 × 3600 × 1000, which is thirty days. Both ends
                        // of the window go through DateUtils.getDayEndTime, so they are normalised
                        // the same way instead of one being the raw clock.
                        long start = DateUtils.getDayEndTime(currentTimeMillis - 2592000000L);
                        bills = BillDao.getBookBillsInRange(start, currentTimeMillis, accountBook);
                        // BillDao may return null; an empty list here keeps getCount and getViewAt
                        // on their empty-state path.
                        if (bills == null) {
                            bills = new ArrayList<>();
                        }
                    }
                    // Reset first so a widget switched away from night colors does not keep them.
                    // colorPosition 1 forces night colors, 2 follows the system night flag read
                    // through UI_MODE_NIGHT_MASK, and any other value keeps day colors.
                    nightMode = false;
                    if (widgetInfo.getColorPosition() == 1) {
                        nightMode = true;
                    } else if (widgetInfo.getColorPosition() == 2 && (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                        nightMode = true;
                    }
                }
            } catch (Exception e) {
                // Any failure in the lookups above ends here. The empty list makes getCount return
                // 1 so the empty-state row appears, while nightMode keeps its previous value.
                LogUtils.eTag("BillWidgetService", "Error in onDataSetChanged: " + e.getMessage());
                // 如果 catch 到任何异常，初始化为空列表以防止崩溃
                bills = new ArrayList<>();
            }
        }

        @Override
        public void onDestroy() {
            // 不需要操作
        }

        @Override
        public int getCount() {
            // 如果 bills 为空或 null，我们返回 1，以强制 ListView 始终调用 getViewAt(0)。
            // getViewAt(0) 将处理该逻辑并返回 item_widget_no_tip 视图。
            // 如果 bills 列表不为空，我们返回其真实大小。
            return (bills == null || bills.isEmpty()) ? 1 : bills.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {

            // The bill layout is filled step by step below. The empty-state checks that follow
            // return the other layout, which is the second of the two view types that
            // getViewTypeCount reports.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_widget_bill);
            if (bills == null || bills.isEmpty()) {
                // 显示空视图
                return new RemoteViews(context.getPackageName(), R.layout.item_widget_no_tip);
            }
            // Guards positions past the end of the list, which bills.get would otherwise reject
            // with an index error.
            if (position >= bills.size()) {
                return new RemoteViews(context.getPackageName(), R.layout.item_widget_no_tip);
            }
            if (position < 0) {
                return remoteViews;
            }
            Bill bill = bills.get(position);

            // Both branches set the same eight views, so day and night rows differ only in the
            // chosen colors and tag drawable, never in which views were touched.
            if (nightMode) {
                // 主色
                remoteViews.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.divider));
                remoteViews.setTextColor(R.id.remark, ContextCompat.getColor(context, R.color.divider));
                remoteViews.setTextColor(R.id.asset, ContextCompat.getColor(context, R.color.divider));
                remoteViews.setTextColor(R.id.category, ContextCompat.getColor(context, R.color.white));
                // 标签颜色
                remoteViews.setTextColor(R.id.tag_one, ContextCompat.getColor(context, R.color.divider));
                remoteViews.setTextColor(R.id.tag_two, ContextCompat.getColor(context, R.color.divider));
                remoteViews.setTextColor(R.id.tag_three, ContextCompat.getColor(context, R.color.divider));
                remoteViews.setInt(R.id.tag_one, "setBackgroundResource", R.drawable.bg_tag_night);
                remoteViews.setInt(R.id.tag_two, "setBackgroundResource", R.drawable.bg_tag_night);
                remoteViews.setInt(R.id.tag_three, "setBackgroundResource", R.drawable.bg_tag_night);
            } else {
                // 主色
                remoteViews.setTextColor(R.id.date, ContextCompat.getColor(context, R.color.grey));
                remoteViews.setTextColor(R.id.remark, ContextCompat.getColor(context, R.color.darkGrey));
                remoteViews.setTextColor(R.id.asset, ContextCompat.getColor(context, R.color.darkGrey));
                remoteViews.setTextColor(R.id.category, ContextCompat.getColor(context, R.color.black));
                // 标签颜色
                remoteViews.setTextColor(R.id.tag_one, ContextCompat.getColor(context, R.color.darkGrey));
                remoteViews.setTextColor(R.id.tag_two, ContextCompat.getColor(context, R.color.darkGrey));
                remoteViews.setTextColor(R.id.tag_three, ContextCompat.getColor(context, R.color.darkGrey));
                remoteViews.setInt(R.id.tag_one, "setBackgroundResource", R.drawable.bg_tag);
                remoteViews.setInt(R.id.tag_two, "setBackgroundResource", R.drawable.bg_tag);
                remoteViews.setInt(R.id.tag_three, "setBackgroundResource", R.drawable.bg_tag);
            }

            // The date header shows only on the first bill of each calendar day. The two bills'
            // times are compared as yyyy-MM-dd strings, so if rows 3 and 4 fall on the same day,
            // row 4 hides its date. Row 0 has no predecessor and always shows it.
            if (position > 0) {
                Bill lastBill = bills.get(position - 1);
                if (TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd").equals(TimeUtils.millis2String(lastBill.getTime(), "yyyy-MM-dd"))) {
                    remoteViews.setViewVisibility(R.id.date, View.GONE);
                } else {
                    remoteViews.setViewVisibility(R.id.date, View.VISIBLE);
                }
            } else {
                remoteViews.setViewVisibility(R.id.date, View.VISIBLE);
            }
            // The text is set even when the header is hidden. The pattern comes from
            // DateUtils.getDatePattern for this bill's time, followed by a space and the Chinese
            // weekday name.
            remoteViews.setTextViewText(R.id.date, TimeUtils.millis2String(bill.getTime(), DateUtils.getDatePattern(context, bill.getTime()) + " " + TimeUtils.getChineseWeek(bill.getTime())));

            // Hidden by default and shown only in the group branch. A grouped bill created by
            // another user (notSelf) takes the ungrouped path below instead.
            remoteViews.setViewVisibility(R.id.group_tag, View.GONE);
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.notSelf()) {
                remoteViews.setViewVisibility(R.id.group_tag, View.VISIBLE);
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                // Group rows pass group=true with the group's id; ungrouped rows pass false and 0
                // through the same helper.
                Intent groupIntent = createBillIntent(bill, billGroup.getBillGroupId(), true);
                // setOnClickFillInIntent only supplies extras that the list host merges into the
                // list's click template; bill_layout is the view that receives the tap.
                remoteViews.setOnClickFillInIntent(R.id.bill_layout, groupIntent);

                // These category and icon caches are static and can be empty, so each one is
                // rebuilt before any names are looked up from it.
                if (ParentCategoryActions.categoryNames == null || ParentCategoryActions.categoryNames.isEmpty()) {
                    ParentCategoryActions.rebuildCache();
                }
                if (ChildCategoryHelper.nameById == null || ChildCategoryHelper.nameById.isEmpty()) {
                    ChildCategoryHelper.reloadCaches();
                }
                if (CommonIconAction.urlMap == null || CommonIconAction.urlMap.isEmpty()) {
                    CommonIconAction.reloadIconCache();
                }

                List<String> tagStringList = new ArrayList<>();
                boolean hasMore = false;

                // Creator names are only shown for bills shared by other users, so group rows
                // always hide the view.
                remoteViews.setViewVisibility(R.id.create_user, View.GONE);
                // 分类名
                String categoryName;
                // When the child category is cached, sync off gives parent-child, and sync on
                // gives the child name alone, or the parent name if the child is 其他. For example,
                // parent Food with child Lunch shows Food-Lunch with sync off and Lunch with sync
                // on. An uncached child id falls back to the parent name.
                if (ChildCategoryHelper.nameById.containsKey(billGroup.getChildCategoryId())) {
                    categoryName = ChildCategoryHelper.nameById.get(billGroup.getChildCategoryId());
                    if (MyApplication.getInstance() == null || !MyApplication.getInstance().isSyncEnabled()) {
                        // The parent part comes from MoneyFormatUtils.getCategoryName here,
                        // whereas the ungrouped path reads ParentCategoryActions.categoryNames
                        // directly.
                        categoryName = MoneyFormatUtils.getCategoryName(billGroup.getParentCategoryId(), billGroup.getChildCategoryId()) + "-" + categoryName;
                    } else {
                        if ("其他".equals(categoryName)) {
                            categoryName = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                        }
                    }
                } else {
                    categoryName = ParentCategoryActions.categoryNames.get(billGroup.getParentCategoryId());
                }
                // 资产
                if (billGroup.getAssetList() != null && !billGroup.getAssetList().isEmpty()) {
                    // Each known asset name is appended with a trailing comma, and unknown ids are
                    // skipped. Ids 3 and 7 named Cash and Card give Cash,Card, and the substring
                    // drops the final comma to leave Cash,Card. If no id is known the buffer stays
                    // empty and the asset view is hidden.
                    StringBuffer assetName = new StringBuffer();
                    for (Long assetId : billGroup.getAssetList()) {
                        if (AssetRepository.getAssetNameMap().containsKey(assetId)) {
                            assetName.append(AssetRepository.getAssetNameMap().get(assetId));
                            assetName.append(",");
                        }
                    }
                    if (!TextUtils.isEmpty(assetName)) {
                        String name = assetName.substring(0, assetName.length() - 1);
                        remoteViews.setViewVisibility(R.id.asset, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.asset, name);
                    } else {
                        remoteViews.setViewVisibility(R.id.asset, View.GONE);
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.asset, View.GONE);
                }
                // 附件
                if (billGroup.getFileList() != null && !billGroup.getFileList().isEmpty()) {
                    // hasMore records whether anything besides category and amount is shown.
                    // Files, remarks, tags and creator names each set it, and at the end it
                    // decides whether second_layout is visible.
                    remoteViews.setViewVisibility(R.id.has_file_tag, View.VISIBLE);
                    hasMore = true;
                } else {
                    remoteViews.setViewVisibility(R.id.has_file_tag, View.GONE);
                }
                // 标签
                if (billGroup.getTagList() != null && !billGroup.getTagList().isEmpty()) {
                    // Tag ids with no cached name, or an empty one, are dropped, so fewer tags can
                    // be shown than the group lists.
                    for (Long tagId : billGroup.getTagList()) {
                        String tagName = TagRepository.getTagNameMap().get(tagId);
                        if (!TextUtils.isEmpty(tagName)) {
                            tagStringList.add(tagName);
                        }
                    }
                }

                // With fingerprint enabled, a remark takes the main category slot and the category
                // name moves to the remark line, unless the name is 其他, which is then not shown at
                // all. Without a remark the category stays in the main slot. With fingerprint
                // disabled, the category is always the main text and the remark, if any, fills the
                // second line.
                if (MyApplication.getInstance() != null && MyApplication.getInstance().isFingerprintEnabled()) {
                    if (TextUtils.isEmpty(billGroup.getRemark())) {
                        remoteViews.setTextViewText(R.id.category, categoryName);
                        remoteViews.setViewVisibility(R.id.remark, View.GONE);
                    } else {
                        remoteViews.setTextViewText(R.id.category, billGroup.getRemark());
                        if ("其他".equals(categoryName)) {
                            remoteViews.setViewVisibility(R.id.remark, View.GONE);
                        } else {
                            remoteViews.setViewVisibility(R.id.remark, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.remark, categoryName);
                            hasMore = true;
                        }
                    }
                } else {
                    remoteViews.setTextViewText(R.id.category, categoryName);
                    if (TextUtils.isEmpty(billGroup.getRemark())) {
                        remoteViews.setViewVisibility(R.id.remark, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.remark, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remark, billGroup.getRemark());
                        hasMore = true;
                    }
                }

                // 显示三个标签 超过三个显示 ...
                if (!tagStringList.isEmpty()) {
                    // Any tag makes the second line visible. One or two tags fill that many slots
                    // and hide the rest, and three fill all three. Four or more show only the
                    // first two and put ... in the third, so five tags show first, second, ....
                    hasMore = true;
                    // With one tag, tag_two and tag_three are hidden.
                    if (tagStringList.size() == 1) {
                        remoteViews.setViewVisibility(R.id.tag_three, View.GONE);
                        remoteViews.setViewVisibility(R.id.tag_two, View.GONE);
                        remoteViews.setViewVisibility(R.id.tag_one, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tag_one, tagStringList.get(0));
                    } else if (tagStringList.size() == 2) {
                        remoteViews.setViewVisibility(R.id.tag_three, View.GONE);
                        remoteViews.setViewVisibility(R.id.tag_two, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_one, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tag_one, tagStringList.get(0));
                        remoteViews.setTextViewText(R.id.tag_two, tagStringList.get(1));
                    } else if (tagStringList.size() == 3) {
                        remoteViews.setViewVisibility(R.id.tag_two, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_one, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_three, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tag_one, tagStringList.get(0));
                        remoteViews.setTextViewText(R.id.tag_two, tagStringList.get(1));
                        remoteViews.setTextViewText(R.id.tag_three, tagStringList.get(2));
                    } else {
                        remoteViews.setViewVisibility(R.id.tag_two, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_one, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_three, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tag_one, tagStringList.get(0));
                        remoteViews.setTextViewText(R.id.tag_two, tagStringList.get(1));
                        remoteViews.setTextViewText(R.id.tag_three, "...");
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.tag_three, View.GONE);
                    remoteViews.setViewVisibility(R.id.tag_two, View.GONE);
                    remoteViews.setViewVisibility(R.id.tag_one, View.GONE);
                }
                // 显示金额
                int type = SettingAction.getMoneyColorMode();
                // The sign comes only from the category, because the total goes through Math.abs:
                // the income category gets + and every other category gets -. A total of -12.5 in
                // a non-income group therefore shows as - followed by the formatted 12.5. Money
                // color mode 1 swaps the income and pay colors.
                if (billGroup.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // 父分类为 9 时显示为正数
                    if (type == 1) {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.moneyPay));
                    } else {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.moneyIncome));
                    }

                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        String moneyStr = "+" + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber()));
                        remoteViews.setTextViewText(R.id.cost, moneyStr);
                    } else {
                        // A group with a currency code shows it between the sign and the formatted
                        // total, separated by a space.
                        String moneyStr = "+" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber()));
                        remoteViews.setTextViewText(R.id.cost, moneyStr);
                    }
                } else {
                    // 其他分类显示为负数
                    if (type == 1) {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.moneyIncome));
                    } else {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.moneyPay));
                    }
                    if (TextUtils.isEmpty(billGroup.getCurrency())) {
                        String moneyStr = "-" + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber()));
                        remoteViews.setTextViewText(R.id.cost, moneyStr);
                    } else {
                        String moneyStr = "-" + billGroup.getCurrency() + " " + MoneyFormatUtils.formatMoney(Math.abs(billGroup.getTotalNumber()));
                        remoteViews.setTextViewText(R.id.cost, moneyStr);
                    }
                }
                // 不计入总资产的账单组显示为普通颜色
                if (BillGroupUtils.hasReimbursement(billGroup)) {
                    if (nightMode) {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                    } else {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                    }
                }
                // Rows where nothing set hasMore collapse second_layout, leaving only the category
                // and the amount.
                if (hasMore) {
                    remoteViews.setViewVisibility(R.id.second_layout, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.second_layout, View.GONE);
                }

            } else {

                // Shared and ungrouped bills both open with group=false and group id 0.
                Intent intent = createBillIntent(bill, 0, false);
                remoteViews.setOnClickFillInIntent(R.id.bill_layout, intent);

                // 确保 categoryNames 已加载
                if (ParentCategoryActions.categoryNames == null || ParentCategoryActions.categoryNames.size() == 0) {
                    ParentCategoryActions.rebuildCache();
                }
                // 确保 nameById (子分类名称) 已加载
                if (ChildCategoryHelper.nameById == null || ChildCategoryHelper.nameById.size() == 0) {
                    ChildCategoryHelper.reloadCaches();
                }
                // 确保 urlMap (图标映射) 已加载
                if (CommonIconAction.urlMap == null || CommonIconAction.urlMap.size() == 0) {
                    CommonIconAction.reloadIconCache();
                }

                // 分类名称
                String categoryName;
                // 标签名列表
                List<String> tagStringList = new ArrayList<>();
                //标记是否有其他信息 如果没有 就隐藏第二行
                boolean hasMore = false;

                if (bill.notSelf()) {
                    // Bills from other users carry their display data as JSON in billShareInfo, so
                    // their names come from it rather than from the local caches. Gson returns
                    // null for a null or empty string, and that case goes to the else branch,
                    // which shows a blank category.
                    BillShareInfo billShareInfo = gson.fromJson(bill.getBillShareInfo(), BillShareInfo.class);
                    if (billShareInfo != null) {
                        // 分类名
                        if (!TextUtils.isEmpty(billShareInfo.getChildCategoryName())) {
                            if (MyApplication.getInstance() == null || !MyApplication.getInstance().isSyncEnabled()) {
                                categoryName = billShareInfo.getParentCategoryName() + "-" + billShareInfo.getChildCategoryName();
                            } else {
                                if (!billShareInfo.getChildCategoryName().equals("其他")) {
                                    categoryName = billShareInfo.getChildCategoryName();
                                } else {
                                    categoryName = billShareInfo.getParentCategoryName();
                                }
                            }
                        } else {
                            categoryName = billShareInfo.getParentCategoryName();
                        }
                        if (!TextUtils.isEmpty(billShareInfo.getAssetName())) {
                            remoteViews.setViewVisibility(R.id.asset, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.asset, billShareInfo.getAssetName());
                        } else {
                            remoteViews.setViewVisibility(R.id.asset, View.GONE);
                        }
                        if (!TextUtils.isEmpty(billShareInfo.getFiles())) {
                            remoteViews.setViewVisibility(R.id.has_file_tag, View.VISIBLE);
                            hasMore = true;
                        } else {
                            remoteViews.setViewVisibility(R.id.has_file_tag, View.GONE);
                        }
                        if (!TextUtils.isEmpty(billShareInfo.getTags())) {
                            Gson gson = new Gson();
                            // Tags arrive as a JSON array of tag names. They are copied into an
                            // ArrayList so the tag section below reads them like locally built tag
                            // lists.
                            List<String> billShareTags = Arrays.asList(gson.fromJson(billShareInfo.getTags(), String[].class));
                            tagStringList = new ArrayList<>(billShareTags);
                        }
                                // 显示创建人 若有
                                String userName;
                                // The creator is looked up from fromUserId when it is non-zero,
                                // otherwise from the bill's userId. A found name gets a trailing
                                // space and makes the second line visible.
                                if (bill.getFromUserId() != 0) {
                                    userName = UserInfoActions.getUserName(bill.getFromUserId());
                                } else {
                                    userName = UserInfoActions.getUserName(bill.getUserId());
                                }
                                if (!TextUtils.isEmpty(userName)) {
                                    hasMore = true;
                                    remoteViews.setViewVisibility(R.id.create_user, View.VISIBLE);
                                    remoteViews.setTextViewText(R.id.create_user, userName + " ");
                                } else {
                                    remoteViews.setViewVisibility(R.id.create_user, View.GONE);
                                }
                            } else {
                                // The tag list stays empty on this path, so the tag section hides
                                // all three slots.
                                categoryName = "";
                                remoteViews.setViewVisibility(R.id.asset, View.GONE);
                                remoteViews.setViewVisibility(R.id.has_file_tag, View.GONE);
                                remoteViews.setViewVisibility(R.id.create_user, View.GONE);
                            }

                } else {
                    remoteViews.setViewVisibility(R.id.create_user, View.GONE);
                    // Same naming rule as the group path, except that the parent part is read
                    // straight from ParentCategoryActions.categoryNames.
                    if (ChildCategoryHelper.nameById.containsKey(bill.getChildCategoryId())) {
                        categoryName = ChildCategoryHelper.nameById.get(bill.getChildCategoryId());
                        if (!MyApplication.getInstance().isSyncEnabled()) {
                            categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId()) + "-" + categoryName;
                        } else {
                            if ("其他".equals(categoryName)) {
                                categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                            }
                        }
                    } else {
                        categoryName = ParentCategoryActions.categoryNames.get(bill.getParentCategoryId());
                    }
                    // 资产
                    if (bill.getAssetId() > 0) {
                        Asset asset = AssetRepository.findAssetById(bill.getAssetId());
                        if (asset != null) {
                            remoteViews.setViewVisibility(R.id.asset, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.asset, asset.getAssetName());
                        } else {
                            remoteViews.setViewVisibility(R.id.asset, View.GONE);
                        }
                    } else {
                        remoteViews.setViewVisibility(R.id.asset, View.GONE);
                    }
                    // 附件
                    if (BillFileAction.containsBillId(bill.getBillId())) {
                        remoteViews.setViewVisibility(R.id.has_file_tag, View.VISIBLE);
                        hasMore = true;
                    } else {
                        remoteViews.setViewVisibility(R.id.has_file_tag, View.GONE);
                    }
                    // 添加标签
                    if (bill.getTags() != null && bill.getTags().size() > 0) {
                        // As in the group path, tag ids without a cached, non-empty name are
                        // skipped.
                        for (Long tagId : bill.getTags()) {
                            String tagName = TagRepository.getTagNameMap().get(tagId);
                            if (!TextUtils.isEmpty(tagName)) {
                                tagStringList.add(tagName);
                            }
                        }
                    }
                }

                // 分类与备注
                if (MyApplication.getInstance() != null && MyApplication.getInstance().isFingerprintEnabled()) {
                    // Same fingerprint rule as for groups: the remark moves into the main slot and
                    // a non-其他 category name drops to the remark line, which sets hasMore.
                    if (TextUtils.isEmpty(bill.getRemark())) {
                        // 备注为空，显示分类名，隐藏备注
                        remoteViews.setTextViewText(R.id.category, categoryName);
                        remoteViews.setViewVisibility(R.id.remark, View.GONE);
                    } else {
                        // 备注不为空，显示备注
                        remoteViews.setTextViewText(R.id.category, bill.getRemark());
                        if ("其他".equals(categoryName)) {
                            // 分类名为“其他”，隐藏备注
                            remoteViews.setViewVisibility(R.id.remark, View.GONE);
                        } else {
                            // 分类名不为“其他”，显示分类名在备注位置
                            remoteViews.setViewVisibility(R.id.remark, View.VISIBLE);
                            remoteViews.setTextViewText(R.id.remark, categoryName);
                            hasMore = true;
                        }
                    }
                } else {
                    // 指纹未启用，显示分类名和备注
                    remoteViews.setTextViewText(R.id.category, categoryName);
                    if (TextUtils.isEmpty(bill.getRemark())) {
                        remoteViews.setViewVisibility(R.id.remark, View.GONE);
                    } else {
                        remoteViews.setViewVisibility(R.id.remark, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.remark, bill.getRemark());
                        hasMore = true;
                    }
                }

                // 显示三个标签 超过三个显示 ...
                if (tagStringList.size() > 0) {
                    // Tag slots follow the group rule: up to three names, or the first two plus
                    // ... when there are four or more.
                    hasMore = true;
                    if (tagStringList.size() == 1) {
                        remoteViews.setViewVisibility(R.id.tag_three, View.GONE);
                        remoteViews.setViewVisibility(R.id.tag_two, View.GONE);
                        remoteViews.setViewVisibility(R.id.tag_one, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tag_one, tagStringList.get(0));
                    } else if (tagStringList.size() == 2) {
                        remoteViews.setViewVisibility(R.id.tag_three, View.GONE);
                        remoteViews.setViewVisibility(R.id.tag_two, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_one, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tag_one, tagStringList.get(0));
                        remoteViews.setTextViewText(R.id.tag_two, tagStringList.get(1));
                    } else if (tagStringList.size() == 3) {
                        remoteViews.setViewVisibility(R.id.tag_two, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_one, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_three, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tag_one, tagStringList.get(0));
                        remoteViews.setTextViewText(R.id.tag_two, tagStringList.get(1));
                        remoteViews.setTextViewText(R.id.tag_three, tagStringList.get(2));
                    } else {
                        remoteViews.setViewVisibility(R.id.tag_two, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_one, View.VISIBLE);
                        remoteViews.setViewVisibility(R.id.tag_three, View.VISIBLE);
                        remoteViews.setTextViewText(R.id.tag_one, tagStringList.get(0));
                        remoteViews.setTextViewText(R.id.tag_two, tagStringList.get(1));
                        remoteViews.setTextViewText(R.id.tag_three, "...");
                    }
                } else {
                    remoteViews.setViewVisibility(R.id.tag_three, View.GONE);
                    remoteViews.setViewVisibility(R.id.tag_two, View.GONE);
                    remoteViews.setViewVisibility(R.id.tag_one, View.GONE);
                }

                // 显示金额
                int type = SettingAction.getMoneyColorMode();
                // As for groups, the sign depends only on whether the parent category is the
                // income category, and color mode 1 swaps the two money colors.
                if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    // 父分类为 9 时显示为正数
                    if (type == 1) {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.moneyPay));
                    } else {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.moneyIncome));
                    }

                    // Unlike groups, a bill with currency info shows that text as it is, after the
                    // sign, in place of the formatted cost.
                    if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                        String moneyStr = "+" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost()));
                        remoteViews.setTextViewText(R.id.cost, moneyStr);
                    } else {
                        String moneyStr = "+" + bill.getCurrencyInfo();
                        remoteViews.setTextViewText(R.id.cost, moneyStr);
                    }
                } else {
                    // 其他分类显示为负数
                    if (type == 1) {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.moneyIncome));
                    } else {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.moneyPay));
                    }
                    if (TextUtils.isEmpty(bill.getCurrencyInfo())) {
                        String moneyStr = "-" + MoneyFormatUtils.formatMoney(Math.abs(bill.getCost()));
                        remoteViews.setTextViewText(R.id.cost, moneyStr);
                    } else {
                        String moneyStr = "-" + bill.getCurrencyInfo();
                        remoteViews.setTextViewText(R.id.cost, moneyStr);
                    }
                }
                // 不计入总资产或者报销
                if (bill.isNotIntoTotal() || bill.isReimbursement()) {
                    // Bills flagged as not counted in the total or as reimbursement override the
                    // sign color set above with the theme's plain text color.
                    if (nightMode) {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                    } else {
                        remoteViews.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                    }
                }
                // Decided only after remark, tags, files and creator have all had a chance to set
                // hasMore.
                if (hasMore) {
                    remoteViews.setViewVisibility(R.id.second_layout, View.VISIBLE);
                } else {
                    remoteViews.setViewVisibility(R.id.second_layout, View.GONE);
                }
            }

            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view while rows are being
            // built.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the two layouts getViewAt can return: the bill row and the empty-state row.
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // Ids are the row positions. Stable ids are not declared, so a position carries no
            // identity across refreshes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Builds the per-row fill-in intent. The target class is set on the application instance
         * when one exists, otherwise on the factory's context. billId is cast to long so the extra
         * is always stored as a long. NEW_TASK allows a start from outside an activity, and
         * CLEAR_TOP clears activities above an existing instance of the detail screen.
         */
        private Intent createBillIntent(Bill bill, long groupId, boolean isGroup) {
            Intent intent = new Intent();
            if (MyApplication.getInstance() != null) {
                intent.setClass(MyApplication.getInstance(), BillInfoActivity.class);
            } else {
                intent.setClass(context, BillInfoActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("billId", (long) bill.getBillId());
            intent.putExtra("userId", bill.getUserId());
            intent.putExtra("group", isGroup);
            intent.putExtra("groupId", groupId);
            return intent;
        }
    }
}
