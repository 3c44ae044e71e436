/*
 * Lets the user pick assets for export. The picks are kept in selectedList, separate from the row
 * data. Each bind draws the tick from list membership, and a tap toggles both the tick and
 * membership together. The caller reads the picks through getSelectedList or seeds them through
 * setSelectedList.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.ExportAsset;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 导出账户选择列表
 */
public class ExportAssetAdapter extends BaseQuickAdapter<ExportAsset, BaseViewHolder> {

    /**
     * 选中的账户
     */
    private List<ExportAsset> selectedList = new ArrayList<>();

    public ExportAssetAdapter(List<ExportAsset> data) {
        super(R.layout.item_export_choice_book, data);
    }

    // 切换选中状态（tick 显隐）
    private void toggleSelection(BaseViewHolder baseViewHolder, ExportAsset itemAsset, View view) {
        // The tick's visibility stands for the current state; it matches membership because
        // convert sets it from the list.
        if (baseViewHolder.findView(R.id.tick).getVisibility() == View.VISIBLE) {
            // Removal and the contains check in convert both rely on ExportAsset equality.
            selectedList.remove(itemAsset);
            baseViewHolder.setGone(R.id.tick, true);
        } else {
            selectedList.add(itemAsset);
            baseViewHolder.setVisible(R.id.tick, true);
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ExportAsset itemAsset) {
        baseViewHolder.setText(R.id.name, itemAsset.getAssetName());
        baseViewHolder.setText(R.id.num, "共" + itemAsset.getTransferCount() + "条数据");
        // A pre-seeded selection shows up here on the next bind.
        if (selectedList.contains(itemAsset)) {
            baseViewHolder.setVisible(R.id.tick, true);
        } else {
            baseViewHolder.setGone(R.id.tick, true);
        }
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(view ->
                toggleSelection(baseViewHolder, itemAsset, view));
    }

    /**
     * The live list is returned, so changes the caller makes to it affect this adapter's state.
     */
    public List<ExportAsset> getSelectedList() {
        return selectedList;
    }

    /**
     * The given list becomes the adapter's own state, and every row is redrawn to match it.
     */
    public void setSelectedList(List<ExportAsset> selectedList) {
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }
}
