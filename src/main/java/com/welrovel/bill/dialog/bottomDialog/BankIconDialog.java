/*
 * Shows a bottom sheet listing AssetManager.BANKS. When a row is tapped, it passes that bank's
 * icon to an AssetIconDialog.IconSelectListener and closes the sheet; the sheet is local to show()
 * and is handed to the click handler through the lambda.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BankAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.Bank;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.view.SheetDialog;

public class BankIconDialog {

    public void show(Context context, AssetIconDialog.IconSelectListener iconSelectListener) {
        int style = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        SheetDialog dialog = new SheetDialog(context, style);
        View view = View.inflate(context, R.layout.dialog_asset_icon, null);
        RecyclerView recyclerView = view.findViewById(R.id.data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter adapter = new BankAdapter(AssetManager.BANKS);
        recyclerView.setAdapter(adapter);
        // The click lambda passes the dialog instance from this call, so each shown sheet closes
        // itself.
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onIconItemClick(iconSelectListener, dialog, quickAdapter, itemView, position));
        recyclerView.setAdapter(adapter);
        dialog.setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        // Peek height is half the screen height, e.g. 1000 px on a 2000 px screen.
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5F));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void onIconItemClick(AssetIconDialog.IconSelectListener iconSelectListener, SheetDialog dialog, BaseQuickAdapter adapter, View v, int position) {
        // The row position indexes straight into the adapter's data, which is expected to hold
        // Bank objects; any other element type would fail the cast.
        Bank bank = (Bank) adapter.getData().get(position);
        // A null listener is allowed; the sheet still closes without reporting anything.
        if (iconSelectListener != null) {
            iconSelectListener.onIconSelected(bank.getIcon());
        }
        dialog.dismiss();
    }

}
