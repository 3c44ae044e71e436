/*
 * Shows a bottom sheet with one row per Asset in the given list and an add button. Tapping a row
 * closes the sheet and reports that asset's group name. For users whose vipType is not 0, the add
 * button closes the sheet and opens a name editor, whose AssetGroupNameListener reports the typed
 * name through the same listener. The sheet is kept in a field so the click handlers can dismiss
 * it.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.StockGroupAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.view.SheetDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class AssetGroupDialog {

    private BottomSheetDialog sheet;

    public void show(Context context, List<Asset> assets, AssetGroupSelectListener assetGroupSelectListener) {
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        sheet = new SheetDialog(context, theme);
        View view = View.inflate(context, R.layout.dialog_bottom_stock_group, null);
        view.findViewById(R.id.add_group).setOnClickListener(v -> onAddGroupClick(context, assetGroupSelectListener, v));
        SwipeRecyclerView recyclerView = view.findViewById(R.id.data_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter adapter = new StockGroupAdapter(assets);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onGroupItemClick(assetGroupSelectListener, quickAdapter, itemView, position));
        sheet.setContentView(view);
        // The content view gets a parent only after setContentView, so the behavior is looked up
        // here. The peek height is half the screen, e.g. 1000 px on a screen 2000 px tall.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5F));
        sheet.setCancelable(true);
        sheet.setCanceledOnTouchOutside(true);
        sheet.show();
    }

    private void onAddGroupClick(Context context, AssetGroupSelectListener assetGroupSelectListener, View v) {
        // When vipType is 0, the VIP tip appears and the sheet stays open. Any other value closes
        // the sheet and opens the editor with an empty initial name.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            sheet.dismiss();
            BottomEditDialog editDialog = new BottomEditDialog(context, "新增组名", "", "请输入账户分组名", 1)
                    .setCallback(new AssetGroupNameListener(this, assetGroupSelectListener));
            editDialog.show();
        } else {
            VipManager.showVipTip((AppCompatActivity) context, "自定义分组", "自定义账户分组，方便多账户整理");
        }
    }

    private void onGroupItemClick(AssetGroupSelectListener assetGroupSelectListener, BaseQuickAdapter quickAdapter, View itemView, int position) {
        // The sheet closes even when no listener was given. The position indexes the adapter's
        // current data list.
        sheet.dismiss();
        if (assetGroupSelectListener != null) {
            String groupName = ((Asset) quickAdapter.getData().get(position)).getGroupName();
            assetGroupSelectListener.onGroupSelected(groupName);
        }
    }

    public interface AssetGroupSelectListener {

        void onGroupSelected(String groupName);

    }
}
