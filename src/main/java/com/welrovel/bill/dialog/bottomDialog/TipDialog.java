/*
 * Shows a half-height bottom sheet listing the given Tip items through TipAdapter, with a close
 * button that dismisses it.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.TipAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.Tip;
import com.welrovel.bill.view.SheetDialog;

import java.util.List;

public class TipDialog {

    public void show(Context context, List<Tip> data) {
        int style = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        SheetDialog dialog = new SheetDialog(context, style);
        View view = View.inflate(context, R.layout.dialog_bottom_tip, null);
        // The lambda holds the dialog from this call, so each sheet's close button dismisses only
        // that sheet.
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismissOnClick(dialog, v));
        RecyclerView tipList = view.findViewById(R.id.tip_list);
        tipList.setLayoutManager(new LinearLayoutManager(context));
        // The list given by the caller is passed straight to the adapter, so its order is the
        // display order.
        tipList.setAdapter(new TipAdapter(data));
        dialog.setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height is half the screen height, e.g. 1000 px on a 2000 px screen; the sheet can
        // also be closed by back or by tapping outside.
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5F));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void dismissOnClick(SheetDialog dialog, View v) {
        dialog.dismiss();
    }
}
