/*
 * Shows asset categories as titled rows, each containing a five-column grid of that category's
 * type entries. Every bind builds a fresh inner AssetTypeAdapter2 and click listener for the row.
 * A tap on a grid cell is routed through onTypeItemClick to the one OnTypeSelectedListener set on
 * this outer adapter.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.AssetType;
import com.welrovel.bill.entity.AssetTypeInfo;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 描    述: 一级list: 资产类型
 */
public class AssetTypeAdapter extends BaseQuickAdapter<AssetType, BaseViewHolder> {

    private OnTypeSelectedListener typeSelectedListener;

    public AssetTypeAdapter(List<AssetType> data) {
        super(R.layout.item_asset_parent_type, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AssetType item) {
        holder.setText(R.id.title, item.getName());
        RecyclerView dataList = holder.findView(R.id.data_list);
        // The inner adapter is built from the row's own getTypeList, so its data items are the
        // AssetTypeInfo objects cast in onTypeItemClick.
        AssetTypeAdapter2 adapter = new AssetTypeAdapter2(item.getTypeList());
        dataList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        dataList.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            onTypeItemClick(adapter1, view, position);
        });
    }

    /**
     * adapter1 is the inner grid adapter, not this one, so the position indexes that row's type
     * list.
     */
    private void onTypeItemClick(BaseQuickAdapter adapter1, View view, int position) {
        if (typeSelectedListener != null) {
            // Does nothing when no listener is set; the cast relies on the inner grid holding
            // AssetTypeInfo items.
            typeSelectedListener.onTypeSelected((AssetTypeInfo) adapter1.getData().get(position));
        }
    }


    public interface OnTypeSelectedListener {
        void onTypeSelected(AssetTypeInfo assetTypeInfo);
    }

    public void setTypeSelectedListener(OnTypeSelectedListener typeSelectedListener) {
        this.typeSelectedListener = typeSelectedListener;
    }
}
