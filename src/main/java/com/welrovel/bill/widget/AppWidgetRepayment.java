/*
 * Shows repayment data in a widget drawn by WidgetUpdater.updateRepaymentWidget and turns taps,
 * broadcast as a custom bill-click action, into screens of the app. Standard callbacks redraw each
 * id on update or resize and remove its WidgetInfo record on deletion. onReceive binds
 * MyApplication from the application context if unset and lets the base class dispatch. It then
 * requires an instance and a signed-in user before handling update, options-change or click
 * broadcasts. A click carries a type extra: credit bills travel as a parcel, while loans are sent
 * by id and reloaded from LoanRepository before the detail screen opens.
 */
package com.welrovel.bill.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.activity.asset.loan.HomeLoanInfoActivity;
import com.welrovel.bill.activity.instalment.CreditCurrentBillActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.WidgetInfoRepository;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.entity.CreditBill;
import com.welrovel.bill.manager.WidgetUpdater;
import com.welrovel.bill.utils.AppHelper;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidgetRepayment extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The instance must be recoverable from the application context, or no widget is redrawn.
        if (MyApplication.getInstance() == null) {
            if (context.getApplicationContext() instanceof MyApplication) {
                MyApplication.setInstance((MyApplication) context.getApplicationContext());
            } else {
                return;
            }
        }
        for (int appWidgetId : appWidgetIds) {
            WidgetUpdater.updateRepaymentWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Resizing only triggers a redraw; no size is stored for this widget.
        WidgetUpdater.updateRepaymentWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            // Each removed id's WidgetInfo record is deleted.
            WidgetInfoRepository.deleteWidgetInfo(appWidgetId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (MyApplication.getInstance() == null) {
                if (context.getApplicationContext() instanceof MyApplication) {
                    MyApplication.setInstance((MyApplication) context.getApplicationContext());
                }
            }
            super.onReceive(context, intent);
            if (MyApplication.getInstance() == null) {
                return;
            }
            // Click handling also stops here when no user is signed in, so no detail screen opens.
            if (MyApplication.getInstance().getCurrentUser() == null) {
                return;
            }
            if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                final Bundle extras = intent.getExtras();
                if (extras != null) {
                    final int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                    if (appWidgetIds != null && appWidgetIds.length > 0) {
                        this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
                    }
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(intent.getAction())) {
                AppHelper.updateWidgetRepayment(context);
            } else if ("com.welrovel.bill.CALENDAR_CLICK_BILL_ACTION".equals(intent.getAction())) {
                // Types other than credit and loan, including a missing extra, are ignored.
                String type = intent.getStringExtra("type");
                if ("credit".equals(type)) {
                    // The bill is read and forwarded under CreditBill's simple class name, so both
                    // intents use the same key.
                    CreditBill creditBill = intent.getParcelableExtra(CreditBill.class.getSimpleName());
                    if (creditBill != null) {
                        Intent detailIntent = new Intent(context, CreditCurrentBillActivity.class);
                        detailIntent.putExtra(CreditBill.class.getSimpleName(), creditBill);
                        // NEW_TASK is required to start an activity from a receiver's non-activity
                        // context; CLEAR_TOP closes any activities above an existing instance of
                        // the target in its task.
                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(detailIntent);
                    }
                } else if ("loan".equals(type)) {
                    // A missing loanId becomes 0, and a lookup that returns null opens nothing.
                    long loanId = intent.getLongExtra("loanId", 0L);
                    Loan loan = LoanRepository.findLoanById(loanId);
                    if (loan != null) {
                        Intent detailIntent = new Intent(context, HomeLoanInfoActivity.class);
                        detailIntent.putExtra(Loan.class.getSimpleName(), loan);
                        detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(detailIntent);
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions, including a failed activity start, are logged and swallowed.
            LogUtils.eTag("AppWidgetRepayment onReceive error", e);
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

}
