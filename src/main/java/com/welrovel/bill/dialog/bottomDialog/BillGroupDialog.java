/*
 * Shows a bottom sheet listing the bills of one bill group, newest first, with an edit button that
 * opens BillGroupActivity for the group. Bills are loaded one by one from the group's id list, and
 * tapping a bill only closes the sheet.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.BillGroupActivity;
import com.welrovel.bill.adapter.bill.BillListAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.floatPermission.FloatWindowPermissionUtils;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillGroupDialog {

    public void showDialog(Context context, BillGroup billGroup) {
        SheetDialog sheetDialog;
        if (MyApplication.getInstance().isNightMode()) {
            sheetDialog = new SheetDialog(context, R.style.SheetDialogStyleNight);
        } else {
            sheetDialog = new SheetDialog(context, R.style.SheetDialogStyle);
        }

        // When overlay permission is granted, the sheet's window is switched to the application
        // overlay type; otherwise the default dialog window type stays.
        if (FloatWindowPermissionUtils.hasOverlayPermission()) {
            sheetDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        View bottomView = View.inflate(context, R.layout.dialog_bill_group, null);
        bottomView.findViewById(R.id.btn_edit).setOnClickListener(v -> openBillGroupEditor(billGroup, context, sheetDialog, v));
        RecyclerView dataList = bottomView.findViewById(R.id.data_list);
        dataList.setLayoutManager(new LinearLayoutManager(context));
        List<Bill> bills = new ArrayList<>();
        // Ids for which findVisibleBill returns null are skipped, so the list can be shorter than
        // the group's id list.
        for (Integer billId : billGroup.getBillList()) {
            Bill bill = BillDao.findVisibleBill(billId);
            if (bill != null) {
                bills.add(bill);
            }
        }
        Collections.sort(bills, (o1, o2) -> compareBillTime(o1, o2));
        BillListAdapter billListAdapter = new BillListAdapter(new ArrayList<>());
        // The clicked bill is not used; a tap simply closes the sheet.
        billListAdapter.setOnBillClickListener(bill -> dismissOnSelect(sheetDialog, bill));
        billListAdapter.setShowDateHeader(true);
        billListAdapter.setList(bills);
        dataList.setAdapter(billListAdapter);

        sheetDialog.setContentView(bottomView);
        final float expanded = 0.5f;
        // Peek height is half of ScreenUtils.getScreenHeight().
        BottomSheetBehavior.from((View) bottomView.getParent()).setPeekHeight((int)(ScreenUtils.getScreenHeight() * expanded));
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    /**
     * Sends the group id under the key "billGroupId", then closes the sheet after launching the
     * editor.
     */
    private static void openBillGroupEditor(BillGroup billGroup, Context context, SheetDialog sheetDialog, View v) {
        Bundle bundle = new Bundle();
        bundle.putLong("billGroupId", billGroup.getBillGroupId());
        ActivityLauncher.startActivityWithExtras(context, BillGroupActivity.class, bundle);
        sheetDialog.dismiss();
    }

    // newest bills first
    private static int compareBillTime(Bill o1, Bill o2) {
        // Returns the sign of the difference instead of casting the long difference to int, which
        // could wrap for large gaps. For example, o1 at 100 and o2 at 200 give 1, so o2 sorts
        // first.
        long delta = o2.getTime() - o1.getTime();
        return delta > 0 ? 1 : delta < 0 ? -1 : 0;
    }

    /**
     * Ignores the bill and only dismisses the sheet.
     */
    private static void dismissOnSelect(SheetDialog sheetDialog, Bill bill) {
        sheetDialog.dismiss();
    }
}
