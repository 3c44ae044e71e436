/*
 * Shows asset groups, each with a four-column grid of its assets, and keeps one selection list
 * shared by all groups. convert builds a fresh AssetChoiceAdapter4 for every bound group. It hands
 * that adapter the shared selectedAssets list and the group's assets, and routes item clicks to
 * toggleAssetSelection. That method adds or removes the clicked asset and refreshes only that grid
 * cell.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.AssetParent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AssetParentAdapter2 extends BaseQuickAdapter<AssetParent, BaseViewHolder> {

    // 选中资产
    private List<Asset> selectedAssets = new ArrayList<>();

    private AssetSelectListener listener;

    public AssetParentAdapter2(List<AssetParent> data) {
        super(R.layout.item_group_asset_choice_four, data);
    }

    /**
     * 切换资产选择状态
     * @param adapter
     * @param baseQuickAdapter
     * @param view
     * @param position
     */
    private void toggleAssetSelection(AssetChoiceAdapter4 adapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // position comes from the child adapter's click callback, so it indexes that group's asset
        // list, not the parent list.
        Asset asset = adapter.getData().get(position);
        if (selectedAssets.contains(asset)) {
            selectedAssets.remove(asset);
        } else {
            selectedAssets.add(asset);
        }
        // Only this child cell is redrawn; other groups showing the same asset update only when
        // they are rebound.
        adapter.notifyItemChanged(position);  // 更新选中状态
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull AssetParent assetParent) {
        baseViewHolder.setText(R.id.title, assetParent.getName());
        RecyclerView recyclerView = baseViewHolder.findView(R.id.data_list);
        // A new child adapter is created on every bind, so selection survives rebinding only
        // through selectedAssets.
        AssetChoiceAdapter4 adapter = new AssetChoiceAdapter4(new ArrayList<>());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),4));
        recyclerView.setAdapter(adapter);
        // 设置子项已选资产
        adapter.setCheckedAssets(selectedAssets);

        adapter.setList(assetParent.getAssetList());

        adapter.setOnItemClickListener((baseQuickAdapter, v, position) -> toggleAssetSelection(adapter, baseQuickAdapter, v, position));

    }


    public List<Asset> getSelectedAssets() {
        return selectedAssets;
    }

    public void setListener(AssetSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference without notifying; convert passes the current reference to grids
     * bound afterwards.
     */
    public void setSelectedAssets(List<Asset> selectedAssets) {
        this.selectedAssets = selectedAssets;
    }


    public interface AssetSelectListener {
        /**
         * 选中资产
         * @param asset
         */
        void onAssetSelected(Asset asset);
    }


}
