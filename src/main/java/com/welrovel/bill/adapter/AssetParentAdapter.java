/*
 * Renders asset groups, each row being a titled four-column grid of assets in its own draggable
 * SwipeRecyclerView. A click on an asset is passed to the single OnAssetClickListener. Dragging
 * reorders the inner adapter's own data list in place. When a drag settles, the new order is
 * written through AssetWeightRepository. Two groups with fixed names get a one-item placeholder
 * grid when their asset list is null or empty.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.AssetParent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描    述: 资产父项(使用RecyclerView的Item)
 */
public class AssetParentAdapter extends BaseQuickAdapter<AssetParent, BaseViewHolder> {

    /**
     * Optional receiver for asset taps; clicks are silently dropped while it is null.
     */
    private OnAssetClickListener assetClickListener;

    public AssetParentAdapter(List<AssetParent> data) {
        super(R.layout.item_asset_choice_four_popup, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AssetParent item) {
        holder.setText(R.id.title, item.getName());

        SwipeRecyclerView recyclerView = holder.findView(R.id.data_list);
        // Long-press drag is turned on for every group, including the placeholder grids.
        recyclerView.setLongPressDragEnabled(true);
        AssetChoiceAdapter assetChoiceAdapter;
        // A group with this fixed name and no assets still shows one tappable cell. The cell is a
        // synthetic Asset with id -1, so the listener can tell it is not a stored asset.
        if ("\u65e0\u8d26\u6237".equals(item.getName()) && (item.getAssetList() == null || item.getAssetList().isEmpty())) {
            Asset asset = new Asset();
            asset.setAssetName("\u65e0\u8d26\u6237");
            asset.setAssetIcon("ic_no_asset");
            asset.setAssetId(-1);
            List<Asset> assets = new ArrayList<>();
            assets.add(asset);
            assetChoiceAdapter = new AssetChoiceAdapter(assets);
        } else if ("\u4e0d\u62a5\u9500".equals(item.getName()) && (item.getAssetList() == null || item.getAssetList().isEmpty())) {
            Asset asset = new Asset();
            asset.setAssetName("\u4e0d\u62a5\u9500");
            asset.setAssetIcon("ic_data_no_baoxiao");
            asset.setAssetId(-1);
            List<Asset> assets = new ArrayList<>();
            assets.add(asset);
            assetChoiceAdapter = new AssetChoiceAdapter(assets);
        } else {
            assetChoiceAdapter = new AssetChoiceAdapter(item.getAssetList());
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(assetChoiceAdapter);
        // A final copy of the adapter, so the click, move and state lambdas below can all capture
        // the same inner adapter.
        AssetChoiceAdapter choiceAdapter = assetChoiceAdapter;
        assetChoiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            onAssetItemClick(choiceAdapter, adapter, view, position);
        });

        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Moves the dragged item one step at a time by adjacent swaps. For example, moving
                // from 1 to 3 swaps (1,2) then (2,3): the item ends at 3 and the old items 2 and 3
                // each shift down one.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(choiceAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(choiceAdapter.getData(), i, i - 1);
                    }
                }
                // Only the inner grid is notified; the parent group list is not rebound.
                choiceAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;// 返回true表示处理了换位请求。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        // Weights are saved only on the idle state, so a drag is persisted once when it ends and
        // not on every intermediate move.
        recyclerView.setOnItemStateChangedListener((viewHolder, state) -> {
            onItemStateChanged(choiceAdapter, viewHolder, state);
        });

    }

    /**
     * Position indexes the inner grid's data, so a reordered grid still reports the asset
     * currently shown at that cell.
     */
    private void onAssetItemClick(AssetChoiceAdapter assetChoiceAdapter, BaseQuickAdapter adapter, View view, int position) {
        Asset asset = assetChoiceAdapter.getData().get(position);
        if (assetClickListener != null) {
            assetClickListener.onAssetSelected(asset);
        }
    }

    /**
     * Passes the whole current order of this grid to the repository, which receives the list as
     * reordered by onItemMove.
     */
    private static void onItemStateChanged(AssetChoiceAdapter assetChoiceAdapter, RecyclerView.ViewHolder viewHolder, int state) {
        if (state == ItemTouchHelper.ACTION_STATE_IDLE) {
            AssetWeightRepository.updateAssetWeights(assetChoiceAdapter.getData());
        }
    }


    public interface OnAssetClickListener {
        void onAssetSelected(Asset asset);
    }

    public void setAssetClickListener(OnAssetClickListener assetClickListener) {
        this.assetClickListener = assetClickListener;
    }

}
