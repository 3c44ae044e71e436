/*
 * Feeds a repayment list widget with credit-card bills and loan instalments due between now and
 * one month ahead. reloadData, run from onDataSetChanged, reads the widget's WidgetInfo and, if a
 * user is signed in, rebuilds items through loadItems. getCount and getViewAt read items through
 * getItems, which reloads again while items is null. Each row is a CreditBill or LoanInfo rendered
 * with its asset's icon, name, amount and days remaining, and its fill-in intent tells the click
 * handler which kind it is. An empty list is shown as a single placeholder row.
 */
package com.welrovel.bill.widget;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.WidgetInfo;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.entity.LoanInfo;
import com.welrovel.bill.manager.LoanManager;
import com.welrovel.bill.manager.CreditBillManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class RepaymentListWidgetService extends RemoteViewsService {

    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new RepaymentListViewsFactory(this.getApplicationContext(), intent);
    }

    private static class RepaymentListViewsFactory implements RemoteViewsService.RemoteViewsFactory {

        private final Context context;
        /**
         * 组件id
         */
        private int widgetId;
        /**
         * 小组件信息
         */
        private volatile WidgetInfo widgetInfo;
        /**
         * 数据
         */
        private volatile List<Object> items;

        RepaymentListViewsFactory(Context context, Intent intent) {
            widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            this.context = context;
        }

        @Override
        public void onCreate() {

        }

        private void setAssetIcon(String iconName, String packageName, RemoteViews remoteViews) {
            WidgetIconLoader.loadIcon(context, remoteViews, R.id.icon, iconName, packageName, false);
        }

        private List<Object> loadItems() {
            try {
                List<Object> items = new ArrayList<>();
                long date = System.currentTimeMillis();
                // This walks one day at a time from now, building the yyyy-MM-dd key that both
                // managers index by. The upper bound, one month after the current time, is
                // recomputed from the clock on every pass.
                while (date < DateUtils.shiftMonths(System.currentTimeMillis(), 1)) {
                    String dayStr = TimeUtils.millis2String(date, "yyyy-MM-dd");
                    if (CreditBillManager.getInstance().getBillsByRepaymentDay().containsKey(dayStr)) {
                        // The day's list is copied before iterating, so the loop does not walk the
                        // manager's own list. Credit bills count only with a found, visible asset
                        // and a positive remindNumber; loans need only a found, visible asset.
                        List<CreditBill> creditBills = new ArrayList<>(CreditBillManager.getInstance().getBillsByRepaymentDay().get(dayStr));
                        for (CreditBill creditBill : creditBills) {
                            Asset asset = AssetRepository.findAssetById(creditBill.getAssetId());
                            if (asset != null && !asset.isHide() && creditBill.getRemindNumber() > 0) {
                                items.add(creditBill);
                            }
                        }
                    }

                    // 房贷
                    if (LoanManager.getInstance().getInfosByDate().containsKey(dayStr)) {
                        List<LoanInfo> infosByDays = new ArrayList<>(LoanManager.getInstance().getInfosByDate().get(dayStr));
                        for (LoanInfo loanInfo : infosByDays) {
                            Asset asset = AssetRepository.findAssetById(loanInfo.getAssetId());
                            if (asset != null && !asset.isHide()) {
                                items.add(loanInfo);
                            }
                        }
                    }
                    // One day in milliseconds, 86,400,000, fits in int arithmetic.
                    date += 1000 * 60 * 60 * 24;
                }
                // 按照还款日排序
                items.sort((first, second) -> {
                    long differ = 0;
                    if (first instanceof CreditBill) {
                        differ = differ - TimeUtils.string2Millis(((CreditBill) first).getRepaymentDay(), "yyyy-MM-dd");
                    } else if (first instanceof LoanInfo) {
                        differ = differ - TimeUtils.string2Millis(((LoanInfo) first).getDate(), "yyyy年MM月dd日");
                    }

                    if (differ > 0) {
                        return -1;
                    } else if (differ < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                });

                return items;
            } catch (Exception e) {
                LogUtils.eTag("RepaymentListWidgetService", "Error in loadData: " + e.getMessage());
                return new ArrayList<>();
            }
        }

        /**
         * 重新加载数据
         */
        private synchronized void reloadData() {
            // Synchronized so that a refresh and a lazy reload from getItems do not interleave
            // their writes. With no WidgetInfo, items keeps its previous value. With no signed-in
            // user, or on error, it becomes null, which makes the next getItems call try again.
            try {
                // 小组件信息
                widgetInfo = WidgetInfoRepository.findWidgetInfo(widgetId);
                if (widgetInfo != null) {
                    if (MyApplication.getInstance() != null && MyApplication.getInstance().getCurrentUser() != null) {
                        items = loadItems();
                    } else {
                        items = null;
                    }
                }
            } catch (Exception e) {
                LogUtils.eTag("RepaymentListWidgetService", "Error in reloadData: " + e.getMessage());
                items = null;
            }
        }

        private List<Object> getItems() {
            // items is volatile and read once into a local, so the null test and the returned list
            // are the same reference. While loading keeps yielding null, every getCount and
            // getViewAt call triggers another reloadData.
            List<Object> loaded = items;
            if (loaded == null) {
                reloadData();
                loaded = items;
            }
            return loaded;
        }

        @Override
        public void onDataSetChanged() {
            // 重新加载数据
            reloadData();
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public int getCount() {
            List<Object> objects = getItems();
            // An empty or missing list still reports one row: the placeholder layout that
            // getViewAt returns for any position it cannot serve.
            return objects == null || objects.isEmpty() ? 1 : objects.size();
        }

        @SuppressLint("RemoteViewLayout")
        @Override
        public RemoteViews getViewAt(int position) {
            List<Object> objects = getItems();
            if (objects == null || objects.isEmpty() || position < 0 || position >= objects.size()) {
                return new RemoteViews(context.getPackageName(), R.layout.item_widget_no_tip_small);
            }

            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.item_widget_repayment_list);
            try {
                Object o = objects.get(position);
                // Dark or light text is decided per row from WidgetInfo.isDark; without a
                // WidgetInfo the row stays light.
                boolean isDark = false;
                if (widgetInfo != null) {
                    isDark = widgetInfo.isDark(context);
                }
                if (isDark) {
                    rv.setTextColor(R.id.asset_name, ContextCompat.getColor(context, R.color.white));
                } else {
                    rv.setTextColor(R.id.asset_name, ContextCompat.getColor(context, R.color.black));
                }

                if (o instanceof CreditBill) {
                    CreditBill creditBill = (CreditBill) o;
                    // The icon falls back to the ic_repayment_bank name when no asset record is
                    // found. The name falls back to an empty string when the asset name map lacks
                    // the id.
                    Asset asset = AssetRepository.findAssetIconById(creditBill.getAssetId());
                    if (asset != null) {
                        setAssetIcon(asset.getCurrentIcon(), null, rv);
                    } else {
                        setAssetIcon("ic_repayment_bank", null, rv);
                    }
                    rv.setTextViewText(R.id.asset_name, AssetRepository.getAssetNameMap().containsKey(creditBill.getAssetId()) ? AssetRepository.getAssetNameMap().get(creditBill.getAssetId()) : "");
                    if (isDark) {
                        rv.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                    } else {
                        rv.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                    }
                    rv.setTextViewText(R.id.cost, MoneyFormatUtils.formatAmountShort(creditBill.getRemindNumber()));
                    long repaymentTime = TimeUtils.string2Millis(creditBill.getRepaymentDay(), "yyyy-MM-dd");
                    // time_info joins the whole days from now to the repayment date with the
                    // amount. Credit dates are parsed with yyyy-MM-dd and loan dates below with
                    // yyyy年MM月dd日, so each type's stored date has to keep its own format.
                    rv.setTextViewText(R.id.time_info, DateUtils.daysBetween(System.currentTimeMillis(),repaymentTime) + "天后" + "还款" + MoneyFormatUtils.formatAmountShort(creditBill.getRemindNumber()));
                    Intent intent = new Intent();
                    // The click handler tells rows apart by the "type" extra. Credit rows carry
                    // the whole CreditBill under its simple class name; loan rows carry only the
                    // loanId.
                    intent.putExtra("type","credit");
                    intent.putExtra(CreditBill.class.getSimpleName(), creditBill);
                    rv.setOnClickFillInIntent(R.id.total_layout, intent);
                } else if (o instanceof LoanInfo) {
                    LoanInfo loanInfo = (LoanInfo) o;
                    Asset asset = AssetRepository.findAssetIconById(loanInfo.getAssetId());
                    if (asset != null) {
                        setAssetIcon(asset.getCurrentIcon(), null, rv);
                    } else {
                        setAssetIcon("ic_repayment_bank", null, rv);
                    }
                    rv.setTextViewText(R.id.asset_name, "房贷：" + (AssetRepository.getAssetNameMap().containsKey(loanInfo.getAssetId()) ? AssetRepository.getAssetNameMap().get(loanInfo.getAssetId()) : ""));
                    if (isDark) {
                        rv.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.white));
                    } else {
                        rv.setTextColor(R.id.cost, ContextCompat.getColor(context, R.color.black));
                    }
                    // An instalment's amount is the sum of its commercial and provident-fund
                    // parts.
                    rv.setTextViewText(R.id.cost, MoneyFormatUtils.formatAmountShort(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
                    long repaymentTime = TimeUtils.string2Millis(loanInfo.getDate(), "yyyy年MM月dd日");
                    rv.setTextViewText(R.id.time_info, DateUtils.daysBetween(System.currentTimeMillis(),repaymentTime) + "天后" + "还款" + MoneyFormatUtils.formatAmountShort(loanInfo.getCommercialLoanNumber() + loanInfo.getProvidentFundLoanNumber()));
                    Intent intent = new Intent();
                    intent.putExtra("type", "loan");
                    intent.putExtra("loanId", loanInfo.getLoanId());
                    rv.setOnClickFillInIntent(R.id.total_layout, intent);
                }
            } catch (Exception e) {
                LogUtils.eTag("RepaymentListWidgetService", "Error in getViewAt(" + position + "): " + e);
            } catch (OutOfMemoryError e) {
                LogUtils.eTag("RepaymentListWidgetService", "Error in getViewAt(" + position + "): " + e);
            }

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }
}
