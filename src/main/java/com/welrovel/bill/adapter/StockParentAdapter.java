/*
 * Shows stock groups as collapsible cards, each with a name, a total and a nested
 * SwipeRecyclerView of its StockAssetInfo items that can be reordered by long-press drag. Dragging
 * swaps items in the nested adapter's data, and the new order is saved through
 * StockAssetAction.updatePositions when the drag ends. Tapping the header animates the card
 * between a 45dp collapsed height and its measured content height. The state is stored on the
 * StockParent and, keyed by group name, through AssetWeightRepository. Tapping the title opens a
 * rename dialog handled by GroupRenameListener, and tapping an item opens its self or regular
 * stock info screen.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.stock.StockInfoActivity;
import com.welrovel.bill.activity.stock.StockSelfInfoActivity;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.StockAssetInfo;
import com.welrovel.bill.entity.StockParent;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public class StockParentAdapter extends BaseQuickAdapter<StockParent, BaseViewHolder> {

    public StockParentAdapter(List<StockParent> data) {
        super(R.layout.item_stock_asset, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull StockParent item) {
        holder.setText(R.id.title, item.getName());
        holder.setText(R.id.number, MoneyFormatUtils.formatMoney(item.getTotalNum()));
        SwipeRecyclerView dataList = (SwipeRecyclerView) holder.findView(R.id.data_list);
        StockAssetInfoAdapter stockAssetInfoAdapter = new StockAssetInfoAdapter(item.getStockList());
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList.setLongPressDragEnabled(true);
        dataList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // 得到item原来的position。
                int fromPosition = source.getAdapterPosition();
                // 得到目标position。
                int toPosition = target.getAdapterPosition();
                // Each move event swaps two neighbouring rows, so dragging row 0 to row 2 arrives
                // as the swaps 0↔1 and then 1↔2.
                Collections.swap(stockAssetInfoAdapter.getData(), fromPosition, toPosition);
                stockAssetInfoAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;// 返回true，表示数据交换成功，ItemView可以交换位置。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder source) {
            }
        });
        // 拖动状态变化时更改背景色
        dataList.setOnItemStateChangedListener(
                (viewHolder, actionState) -> onItemStateChanged(stockAssetInfoAdapter, viewHolder, actionState));
        dataList.setAdapter(stockAssetInfoAdapter);
        stockAssetInfoAdapter.setOnItemClickListener((adapter, view, position) -> {
            openStockInfo(adapter, view, position);
        });
        holder.findView(R.id.top_layout).setOnClickListener(v -> onExpandClick(item, holder, dataList, v));
        // The height is restored from the stored flag rather than left from an animation, so a
        // recycled holder matches this group's state: 45dp when collapsed, WRAP_CONTENT when
        // expanded.
        if (item.isNotExpand()) {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.findView(R.id.total_layout).getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(45);
            holder.findView(R.id.total_layout).setLayoutParams(layoutParams);
            ((ImageView)holder.getView(R.id.arrow)).setImageResource(R.mipmap.ic_right_small);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.findView(R.id.total_layout).getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.findView(R.id.total_layout).setLayoutParams(layoutParams);
            ((ImageView)holder.getView(R.id.arrow)).setImageResource(R.mipmap.ic_bottom_small);
        }
        holder.findView(R.id.title).setOnClickListener(v -> {
            showRenameDialog(item, holder, v);
        });
    }

    private void openStockInfo(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The adapter parameter is typed with wildcards, so the clicked item is cast back to
        // StockAssetInfo.
        StockAssetInfo stockAssetInfo = (StockAssetInfo) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("stockAssetId", stockAssetInfo.getStockAsset().getStockAssetId());
        if (stockAssetInfo.isSelf()) {
            ActivityLauncher.startActivityWithExtras(getContext(), StockSelfInfoActivity.class, bundle);
        } else {
            ActivityLauncher.startActivityWithExtras(getContext(), StockInfoActivity.class, bundle);
        }

    }

    private void onExpandClick(StockParent parent, BaseViewHolder holder, SwipeRecyclerView listView, View view) {
        View totalLayout = holder.findView(R.id.total_layout);
        ImageView arrow = holder.getView(R.id.arrow);
        animateExpand(parent, totalLayout, listView, arrow);
    }

    private void showRenameDialog(StockParent parent, BaseViewHolder holder, View v) {
        BottomEditDialog bottomEditDialog = new BottomEditDialog(getContext(), "修改组名", parent.getName(), "请输入账户分组名", InputType.TYPE_CLASS_TEXT);
        bottomEditDialog.setCallback(new GroupRenameListener(this, parent, holder)).show();
    }

    private void animateExpand(StockParent parent, View totalLayout, View listView, ImageView arrow) {
        HeightAnimation animation = new HeightAnimation(totalLayout);
        animation.setDuration(300);
        // 高度是否已经收缩
        if (totalLayout.getHeight() <= ConvertUtils.dp2px(50)) {
            // Any height up to 50dp counts as collapsed, which covers the 45dp collapsed size. The
            // list is measured at most the screen wide with unspecified height to find its full
            // content height.
            listView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The expanded target is the 45dp header plus the list's measured height.
            animation.setHeightRange(totalLayout.getHeight(), ConvertUtils.dp2px(45) + listView.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_bottom_small);
            parent.setNotExpand(false);
            // Expansion is persisted by group name, which is why a rename must also rename the
            // AssetWeight.
            AssetWeightRepository.updateWeightExpand(parent.getName(), true);
        } else {
            animation.setHeightRange(totalLayout.getHeight(), ConvertUtils.dp2px(45));
            arrow.setImageResource(R.mipmap.ic_right_small);
            parent.setNotExpand(true);
            AssetWeightRepository.updateWeightExpand(parent.getName(), false);
        }
        // The 300 ms animation starts from the layout's current height, whichever direction was
        // chosen.
        totalLayout.startAnimation(animation);
    }



    /**
     * The idle state means the drag has ended, so the mask background is restored and the current
     * order is saved. When a drag starts, the dragged row's background turns white.
     */
    private static void onItemStateChanged(StockAssetInfoAdapter stockAssetInfoAdapter, RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder.itemView.findViewById(R.id.total_layout).setBackgroundResource(R.drawable.selectable_item_expand_mask);
            // 保存新顺序到数据库
            StockAssetAction.updatePositions(stockAssetInfoAdapter.getData());
        } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.findViewById(R.id.total_layout).setBackgroundResource(R.color.white);
        }
    }
}
