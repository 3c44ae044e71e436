/*
 * Binds StockParent groups as collapsible cards, each holding a nested list of its StockAssetInfo
 * entries. Tapping the header animates the card between a 45dp header-only height and its full
 * height, and saves the expanded state under the group's name through AssetWeightRepository.
 * Tapping the title opens a rename dialog whose GroupNameEditCallback updates the group. Tapping a
 * child opens one of two detail screens, and a long press on a child goes to an optional listener.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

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
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.StockAssetInfo;
import com.welrovel.bill.entity.StockParent;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.HeightAnimation;

import androidx.annotation.NonNull;

import java.util.List;

public class StockParentAdapter2 extends BaseQuickAdapter<StockParent, BaseViewHolder> {

    /**
     * When this is null, child rows get no long-click handler. Set it before rows are bound,
     * because the check happens in convert.
     */
    private OnStockAssetClickListener childClickListener;

    public StockParentAdapter2(List<StockParent> data) {
        super(R.layout.item_asset_info_hide, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull StockParent item) {
        helper.setText(R.id.title, item.getName());
        helper.setGone(R.id.number, true);
        RecyclerView dataList = helper.findView(R.id.data_list);
        // A fresh child adapter is built on every bind over the group's current stock list, so the
        // nested list always shows the current data.
        StockAssetInfoAdapter stockAssetInfoAdapter = new StockAssetInfoAdapter(item.getStockList());
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        if (childClickListener != null) {
            // 长按点击
            stockAssetInfoAdapter.setOnItemLongClickListener((baseQuickAdapter, view, position) -> onChildLongClick(stockAssetInfoAdapter, baseQuickAdapter, view, position));
        }
        dataList.setAdapter(stockAssetInfoAdapter);
        stockAssetInfoAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onChildClick(baseQuickAdapter, view, position));
        helper.findView(R.id.top_layout).setOnClickListener(v -> onHeaderClick(item, helper, dataList, v));
        helper.findView(R.id.title).setOnClickListener(v -> onTitleClick(item, helper, v));

        // The collapsed state pins the card at 45dp so that only the header shows. The expanded
        // state wraps its content, and the arrow image matches the state.
        if (item.isNotExpand()) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.findView(R.id.total_layout).getLayoutParams();
            layoutParams.height = ConvertUtils.dp2px(45);
            helper.findView(R.id.total_layout).setLayoutParams(layoutParams);
            ((ImageView) helper.getView(R.id.arrow)).setImageResource(R.mipmap.ic_right_small);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.findView(R.id.total_layout).getLayoutParams();
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            helper.findView(R.id.total_layout).setLayoutParams(layoutParams);
            ((ImageView) helper.getView(R.id.arrow)).setImageResource(R.mipmap.ic_bottom_small);
        }
    }

    private void onChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        StockAssetInfo stockAssetInfo = (StockAssetInfo) baseQuickAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("stockAssetId", stockAssetInfo.getStockAsset().getStockAssetId());
        // Both screens receive the same stockAssetId extra. isSelf decides which of the two
        // screens opens.
        if (stockAssetInfo.isSelf()) {
            ActivityLauncher.startActivityWithExtras(getContext(), StockSelfInfoActivity.class, bundle);
        } else {
            ActivityLauncher.startActivityWithExtras(getContext(), StockInfoActivity.class, bundle);
        }
    }

    private void onHeaderClick(StockParent stock, BaseViewHolder helper, RecyclerView dataList, View v) {
        toggleExpand(stock, helper.findView(R.id.total_layout), dataList, (ImageView) helper.getView(R.id.arrow));
    }

    /**
     * The adapter, group and holder are handed to the callback so it can rename the group and
     * refresh this row after saving.
     */
    private void onTitleClick(StockParent stock, BaseViewHolder helper, View view) {
        // 点击标题，编辑名称
        new BottomEditDialog(getContext(),
                "修改组名",
                stock.getName(),
                "请输入账户分组名",
                InputType.TYPE_CLASS_TEXT).setCallback(new GroupNameEditCallback(this, stock, helper)).show();
    }

    /**
     * The direction comes from the card's current height, not from the stored flag. Any height of
     * 50dp or less counts as collapsed, which leaves 5dp of slack over the 45dp collapsed height.
     */
    private void toggleExpand(StockParent stock, View totalLayout, View dataList, ImageView arrow) {
        // 执行动画
        HeightAnimation heightAnimation = new HeightAnimation(totalLayout);
        // The expand or collapse animation lasts 300 ms.
        heightAnimation.setDuration(300);
        if (totalLayout.getHeight() <= ConvertUtils.dp2px(50)) {
            // The list is measured up to the screen width with no height limit, because a
            // collapsed card gives it no usable height. For example, a 300px list at 3x density
            // animates the card to 135 + 300 = 435px.
            dataList.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            heightAnimation.setHeightRange(totalLayout.getHeight(), ConvertUtils.dp2px(45) + dataList.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_bottom_small);
            stock.setNotExpand(false);
            // The expanded state is saved under the group's name, which is why renaming also
            // renames the weight record.
            AssetWeightRepository.updateWeightExpand(stock.getName(), true);
        } else {
            heightAnimation.setHeightRange(totalLayout.getHeight(), ConvertUtils.dp2px(45));
            arrow.setImageResource(R.mipmap.ic_right_small);
            stock.setNotExpand(true);
            AssetWeightRepository.updateWeightExpand(stock.getName(), false);
        }
        totalLayout.startAnimation(heightAnimation);
    }

    private boolean onChildLongClick(StockAssetInfoAdapter stockAssetInfoAdapter, BaseQuickAdapter baseQuickAdapter, View view, int position) {
        StockAssetInfo stockAsset = (StockAssetInfo) baseQuickAdapter.getData().get(position);
        // The listener runs first, and then the child row is redrawn so any change it made to the
        // item appears.
        childClickListener.onChildClicked(stockAsset, position);
        stockAssetInfoAdapter.notifyItemChanged(position);
        // Returning true consumes the long press, so no click is delivered to the child after it.
        return true;
    }

    public void setChildClickListener(OnStockAssetClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public interface OnStockAssetClickListener {
        void onChildClicked(StockAssetInfo stockAsset, int position);
    }

}
