/*
 * Shows a bottom sheet listing the asset types from AssetManager.ASSET_TYPES and reports the
 * chosen type's icon name through IconSelectListener. Picking either of the two card-type names
 * instead opens a BankIconDialog with the same listener, so the final icon comes from that second
 * sheet. The first sheet is dismissed in every case.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AssetTypeAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.view.SheetDialog;

public class AssetIconDialog {

    /**
     * Only the non-card branch checks the listener for null; the card branch hands it to
     * BankIconDialog as it is. The dismiss runs after both branches, so it covers either path.
     */
    private static void onIconItemClick(Context context, IconSelectListener listener, SheetDialog sheetDialog, AssetTypeInfo info) {
        if (info.getName().equals("银行卡") || info.getName().equals("信用卡")) {
            new BankIconDialog().show(context, listener);
        } else if (listener != null) {
            listener.onIconSelected(info.getIcon());
        }
        sheetDialog.dismiss();
    }

    public void show(Context context, IconSelectListener listener) {
        // The night-mode flag is read each time the sheet is built, so the theme follows the
        // current setting.
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        SheetDialog sheetDialog = new SheetDialog(context, theme);

        View view = View.inflate(context, R.layout.dialog_asset_icon, null);
        RecyclerView dataList = view.findViewById(R.id.data_list);
        dataList.setLayoutManager(new LinearLayoutManager(context));
        AssetTypeAdapter adapter = new AssetTypeAdapter(AssetManager.ASSET_TYPES);
        adapter.setTypeSelectedListener(info -> onIconItemClick(context, listener, sheetDialog, info));
        dataList.setAdapter(adapter);

        sheetDialog.setContentView(view);
        // The peek height is half of the value returned by ScreenUtils.getScreenHeight().
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5f));
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    public interface IconSelectListener {
        void onIconSelected(String imageName);
    }
}
