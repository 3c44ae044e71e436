/*
 * Binds a list of asset groups, each row showing the group name over a four-column grid of its
 * assets driven by a nested AssetChoiceAdapter10. A tap on a grid cell passes that Asset to the
 * registered OnAssetClickListener. A long-press drag reorders cells within one group. The new
 * order is written through AssetWeightRepository only when the touch state returns to idle, not on
 * every step of the move.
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

public class AssetChoiceAdapter9 extends BaseQuickAdapter<AssetParent, BaseViewHolder> {

    /**
     * Null until setItemClickListener is called; taps made before then are dropped.
     */
    private OnAssetClickListener itemClickListener;

    public interface OnAssetClickListener {
        void onAssetClick(Asset asset);
    }

    public AssetChoiceAdapter9(List<AssetParent> data) {
        super(R.layout.item_asset_choice_four, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AssetParent item) {
        holder.setText(R.id.title, item.getName());
        SwipeRecyclerView dataList = (SwipeRecyclerView) holder.findView(R.id.data_list);
        dataList.setLongPressDragEnabled(true);
        AssetChoiceAdapter10 mAdapter;
        // A group named 无账户 with no assets gets one synthetic entry with id -1 and the ic_no_asset
        // icon, so its grid shows a single cell instead of being empty. A group of that name that
        // does have assets shows them as usual.
        if ("无账户".equals(item.getName()) && (item.getAssetList() == null || item.getAssetList().isEmpty())) {
            Asset asset = new Asset();
            asset.setAssetName("无账户");
            asset.setAssetIcon("ic_no_asset");
            asset.setAssetId(-1);
            List<Asset> data = new ArrayList<>();
            data.add(asset);
            mAdapter = new AssetChoiceAdapter10(data);
        } else {
            mAdapter = new AssetChoiceAdapter10(item.getAssetList());
        }
        dataList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Turned off so the inner grid does not take part in nested scrolling inside the outer
        // list.
        dataList.setNestedScrollingEnabled(false);
        dataList.setAdapter(mAdapter);
        // The lambda captures this bind's mAdapter, so the position is looked up in the grid that
        // was actually tapped.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            onAssetItemClick(mAdapter, adapter, view, position);
        });

        dataList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                // 更新本地数据
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(mAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = from; i > to; i--) {
                        Collections.swap(mAdapter.getData(), i, i - 1);
                    }
                }
                // Only tells the grid about the move; nothing is saved here, and persistence waits
                // for the idle state.
                mAdapter.notifyItemMoved(from, to);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

        dataList.setOnItemStateChangedListener((viewHolder, actionState) -> {
            onAssetStateChanged(mAdapter, viewHolder, actionState);
        });

    }

    private void onAssetItemClick(AssetChoiceAdapter10 mAdapter, BaseQuickAdapter adapter, View view, int position) {
        Asset asset = mAdapter.getData().get(position);
        if (itemClickListener != null) {
            itemClickListener.onAssetClick(asset);
        }
    }

    private static void onAssetStateChanged(AssetChoiceAdapter10 mAdapter, RecyclerView.ViewHolder viewHolder, int actionState) {
        // Runs when the touch state goes back to idle after a drag, so the weights are saved from
        // the final order of this group's list.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // 更新数据库中的顺序
            AssetWeightRepository.updateAssetWeights(mAdapter.getData());
        }
    }

    public void setItemClickListener(OnAssetClickListener listener) {
        itemClickListener = listener;
    }
}
