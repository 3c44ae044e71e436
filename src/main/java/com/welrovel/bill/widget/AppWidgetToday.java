/*
 * Acts as the home-screen widget provider for a today view, redrawn per instance through
 * WidgetUpdater.updateTodayWidget, and routes taps on its items to the matching activity.
 * onReceive fills the MyApplication singleton from the application context if needed, lets the
 * base class dispatch, and then stops unless a current user exists. A CALENDAR_CLICK_BILL_ACTION
 * broadcast carries a "type" extra that selects the activity and which extras are forwarded.
 * Deleting widgets removes their stored WidgetInfo rows.
 */
package com.welrovel.bill.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.activity.BillInfoActivity;
import com.welrovel.bill.activity.asset.CollectionActivity;
import com.welrovel.bill.activity.asset.LendAddActivity;
import com.welrovel.bill.activity.asset.RepaymentActivity;
import com.welrovel.bill.activity.asset.TransferEditActivity;
import com.welrovel.bill.activity.asset.loan.HomeLoanInfoActivity;
import com.welrovel.bill.activity.instalment.CreditCurrentBillActivity;
import com.welrovel.bill.activity.widget.WidgetBillListActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.AppHelper;

import java.util.ArrayList;

public class AppWidgetToday extends AppWidgetProvider {

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Every size or options change redraws just this widget id; no size is stored here.
        WidgetUpdater.updateTodayWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Removes the stored settings of each deleted widget id.
            WidgetInfoRepository.deleteWidgetInfo(appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        Log.i("IconAppWidget", "onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        Log.i("IconAppWidget", "onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // If the singleton is null it is taken from the application context when that is a
            // MyApplication; otherwise it stays null and the user check returns.
            if (MyApplication.getInstance() == null) {
                if (context.getApplicationContext() instanceof MyApplication) {
                    MyApplication.setInstance((MyApplication) context.getApplicationContext());
                }
            }
            super.onReceive(context, intent);
            // Checked after super.onReceive, so base-class dispatch still happens without a
            // logged-in user, but no click is routed.
            if (MyApplication.getInstance() == null || MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            // 数据改变监听
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    if (appWidgetIds != null && appWidgetIds.length > 0) {
                        this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                    }
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())) {
                // Refreshes all today widgets through AppHelper rather than a single id.
                AppHelper.updateWidgetToday(context);
            } else if ("com.welrovel.bill.CALENDAR_CLICK_BILL_ACTION".equals(intent.getAction())) {
                // The "type" extra picks one branch; an unknown or missing type starts nothing.
                String type = intent.getStringExtra("type");
                if ("bill".equals(type)) {
                    // 账单ID
                    int billId = intent.getIntExtra("billId", 0);
                    int userId = intent.getIntExtra("userId", 0);
                    if (billId != 0) {
                        Intent activityIntent = new Intent(context, BillInfoActivity.class);
                        activityIntent.putExtra("userId", userId);
                        activityIntent.putExtra("billId", (long) billId);
                        // NEW_TASK is needed because the activity is started from a receiver
                        // context rather than an activity; CLEAR_TOP reuses an existing instance
                        // of the same activity in that task.
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(activityIntent);
                    }
                } else if ("transfer".equals(type)) {
                    // 转账ID
                    long transferId = intent.getLongExtra("transferId", 0L);
                    // A missing transfer id reads as 0 and nothing is opened.
                    if (transferId != 0) {
                        Intent activityIntent = new Intent(context, TransferEditActivity.class);
                        activityIntent.putExtra("transferId", transferId);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(activityIntent);
                    }
                } else if ("repayment".equals(type)) {
                    // 资产&借贷ID
                    long lendId = intent.getLongExtra("lendId", 0L);
                    long assetId = intent.getLongExtra("assetId", 0L);
                    // Only the lend id decides whether to open; the asset id is passed through as
                    // is and may be 0.
                    if (lendId != 0L) {
                        Intent activityIntent = new Intent(context, RepaymentActivity.class);
                        activityIntent.putExtra("assetId", assetId);
                        activityIntent.putExtra("lendId", lendId);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(activityIntent);
                    }
                } else if ("collection".equals(type)) {
                    // 资产&借贷ID
                    long lendId = intent.getLongExtra("lendId", 0L);
                    long assetId = intent.getLongExtra("assetId", 0L);
                    // Same extras and checks as the repayment branch, but it opens the collection
                    // screen.
                    if (lendId != 0L) {
                        Intent activityIntent = new Intent(context, CollectionActivity.class);
                        activityIntent.putExtra("assetId", assetId);
                        activityIntent.putExtra("lendId", lendId);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(activityIntent);
                    }
                } else if ("lend".equals(type)) {
                    // 资产&借贷ID
                    long lendId = intent.getLongExtra("lendId", 0L);
                    long assetId = intent.getLongExtra("assetId", 0L);
                    // Same extras and checks as the repayment branch, but it opens the lend-add
                    // screen.
                    if (lendId != 0L) {
                        Intent activityIntent = new Intent(context, LendAddActivity.class);
                        activityIntent.putExtra("assetId", assetId);
                        activityIntent.putExtra("lendId", lendId);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(activityIntent);
                    }
                } else if ("credit".equals(type)) {
                    // The whole CreditBill parcelable is stored under its simple class name and
                    // forwarded under the same key.
                    CreditBill creditBill = intent.getParcelableExtra(CreditBill.class.getSimpleName());
                    if (creditBill != null) {
                        Intent activityIntent = new Intent(context, CreditCurrentBillActivity.class);
                        activityIntent.putExtra(CreditBill.class.getSimpleName(), creditBill);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(activityIntent);
                    }
                } else if ("loan".equals(type)) {
                    long loanId = intent.getLongExtra("loanId", 0L);
                    // The loan is reloaded by id and the whole object is passed on; a missing id
                    // (0) opens only if that lookup finds a loan.
                    Loan loan = LoanRepository.findLoanById(loanId);
                    if (loan != null) {
                        Intent activityIntent = new Intent(context, HomeLoanInfoActivity.class);
                        activityIntent.putExtra(Loan.class.getSimpleName(), loan);
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(activityIntent);
                    }
                } else if ("group".equals(type)) {
                    long groupId = intent.getLongExtra("groupId", 0L);
                    // The group is looked up by id and its bill list is sent as an ArrayList under
                    // "billIdList"; the cast assumes getBillList returns an ArrayList.
                    BillGroup billGroup = BillGroupUtils.findGroupByBillGroupId(groupId);
                    if (billGroup != null) {
                        Intent activityIntent = new Intent(context, WidgetBillListActivity.class);
                        activityIntent.putExtra("billIdList", (ArrayList) billGroup.getBillList());
                        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(activityIntent);
                    }

                }
            }
        } catch (Exception e) {
            // Any exception, such as a failing startActivity, is logged and swallowed.
            LogUtils.eTag("AppWidgetToday onReceive error", e);
        }
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Returns without drawing when no MyApplication can be set; there is no current-user check
        // here.
        if (MyApplication.getInstance() == null) {
            if (context.getApplicationContext() instanceof MyApplication) {
                MyApplication.setInstance((MyApplication) context.getApplicationContext());
            } else {
                return;
            }
        }
        for (int appWidgetId : appWidgetIds) {
            // Each id is redrawn separately, so an empty array draws nothing.
            WidgetUpdater.updateTodayWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
