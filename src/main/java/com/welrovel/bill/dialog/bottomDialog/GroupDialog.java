/*
 * Shows a bottom sheet listing stock group parents from StockAssetAction, which the user can pick
 * from or reorder with a long-press drag. Dragging swaps entries in the adapter's data list step
 * by step. When the drag ends, the whole reordered list is saved through AssetWeightRepository.
 * Tapping a row closes the sheet and reports the group name; the add button closes the sheet and
 * opens a name editor, whose GroupNameListener reports the typed name through the same listener.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.StockGroupAdapter2;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.StockParent;
import com.welrovel.bill.view.SheetDialog;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.Collections;
import java.util.List;

public class GroupDialog {

    private StockGroupAdapter2 adapter;
    private BottomSheetDialog sheet;

    public void show(Context context, GroupSelectListener groupSelectListener) {
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        sheet = new SheetDialog(context, theme);
        View view = View.inflate(context, R.layout.dialog_bottom_stock_group, null);
        view.findViewById(R.id.add_group).setOnClickListener(v -> onAddGroupClick(context, groupSelectListener, v));
        SwipeRecyclerView recyclerView = view.findViewById(R.id.data_list);
        // A long press starts a drag. The move and state listeners below keep the data list and
        // its saved order in step.
        recyclerView.setLongPressDragEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        List<StockParent> stockParents = StockAssetAction.listGroupParents();
        adapter = new StockGroupAdapter2(stockParents);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, itemView, position) -> onGroupItemClick(groupSelectListener, quickAdapter, itemView, position));
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Called once for each step of a drag, so a move from row 0 to row 2 arrives as
                // two swaps: [A,B,C] becomes [B,A,C], then [B,C,A]. Returning true accepts each
                // step.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });
        recyclerView.setOnItemStateChangedListener((viewHolder, actionState) -> onItemStateChanged(viewHolder, actionState));
        sheet.setContentView(view);
        // Looked up after setContentView, once the view has a parent. The peek height is half the
        // screen height.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5F));
        sheet.setCancelable(true);
        sheet.setCanceledOnTouchOutside(true);
        sheet.show();
    }

    private void onAddGroupClick(Context context, GroupSelectListener groupSelectListener, View v) {
        // Adding a group here has no VIP check. The sheet closes before the editor opens with an
        // empty name.
        sheet.dismiss();
        BottomEditDialog editDialog = new BottomEditDialog(context, "新增组名", "", "请输入账户分组名", 1)
                .setCallback(new GroupNameListener(this, groupSelectListener));
        editDialog.show();
    }

    private void onGroupItemClick(GroupSelectListener groupSelectListener, BaseQuickAdapter quickAdapter, View itemView, int position) {
        sheet.dismiss();
        if (groupSelectListener != null) {
            // The position indexes the current data list, which reflects any reordering.
            String groupName = ((StockParent) quickAdapter.getData().get(position)).getName();
            groupSelectListener.onGroupSelected(groupName);
        }
    }

    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // State 0 is the idle state reached when a drag is released. The weights are therefore
        // written once per drop rather than on every swap.
        if (actionState == 0) {
            // 重新排序
            AssetWeightRepository.updateStockWeights(adapter.getData());
        }
    }


    public interface GroupSelectListener {

        void onGroupSelected(String groupName);

    }
}
