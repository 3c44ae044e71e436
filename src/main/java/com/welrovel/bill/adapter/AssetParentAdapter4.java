/*
 * Renders collapsible asset groups, each with a title, total, item count and a nested
 * SwipeRecyclerView of its assets. convert builds a new AssetListAdapter2 on every bind and wires
 * several actions. Long-press drag swaps child items and saves the order through
 * AssetWeightRepository when the drag goes idle. A child click opens a detail screen chosen by
 * asset type. A header tap animates expand or collapse, and a title tap opens a rename dialog
 * whose save is handled by GroupRenameCallback. Expand state lives on the AssetParent, is stored
 * through AssetWeightRepository, and is written to the disk cache when setCacheInfo has supplied a
 * cache object.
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

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.asset.LendInfoActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetInfoActivity;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.AssetCacheInfo;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public class AssetParentAdapter4 extends BaseQuickAdapter<AssetParent, BaseViewHolder> {

    /**
     * Optional cache object; while it is null, expand toggles skip the disk cache write.
     */
    AssetCacheInfo cacheInfo;

    public AssetParentAdapter4(List<AssetParent> assetParents) {
        super(R.layout.item_asset_info, assetParents);
    }

    /**
     * Idle means the drag has ended: the row background is restored and the child data, in its
     * current post-swap order, is saved as the new weights. During a drag the row turns plain
     * white so it stands out.
     */
    private static void updateDragState(BaseQuickAdapter adapter, RecyclerView.ViewHolder holder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // 空闲状态
            holder.itemView.findViewById(R.id.total_layout).setBackgroundResource(R.drawable.selectable_item_expand_mask);
            // 拖拽结束后进行保存操作
            AssetWeightRepository.updateAssetWeights(adapter.getData());
        } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // 拖拽中
            holder.itemView.findViewById(R.id.total_layout).setBackgroundResource(R.color.white);
        }
    }

    /**
     * The position indexes the clicked child adapter's data. Every target screen receives the
     * asset ID under "assetId".
     */
    private void openAssetInfo(BaseQuickAdapter adapter, View view, int position) {
        Asset asset = (Asset) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        // 6、7 为借贷账户，9 为报销账户
        if (asset.getAssetType() == 6 || asset.getAssetType() == 7) {
            ActivityLauncher.startActivityWithExtras(getContext(), LendInfoActivity.class, bundle);
        } else if (asset.getAssetType() == 9) {
            ActivityLauncher.startActivityWithExtras(getContext(), ReimbursementAssetInfoActivity.class, bundle);
        } else {
            ActivityLauncher.startActivityWithExtras(getContext(), (AssetInfoActivity.class), bundle);
        }
    }

    private void toggleExpand(AssetParent assetParent, BaseViewHolder holder, SwipeRecyclerView dataList, View v) {
        View totalLayout = holder.findView(R.id.total_layout);
        ImageView arrow = holder.getView(R.id.arrow);

        animateExpand(assetParent, totalLayout, dataList, arrow, holder.getView(R.id.asset_num));
    }

    private void showRenameDialog(AssetParent parent, BaseViewHolder holder, View v) {
        new BottomEditDialog(getContext(), "修改组名", parent.getName(), "请输入账户分组名", InputType.TYPE_CLASS_TEXT)
                .setCallback(new GroupRenameCallback(this, parent, holder))
                .show();
    }

    /**
     * Writes the whole cacheInfo under the AssetCacheInfo class's simple name. It runs on a
     * background executor started from animateExpand.
     */
    private void saveAssetCache() {
        CacheDiskStaticUtils.put(AssetCacheInfo.class.getSimpleName(), cacheInfo);
    }

    /**
     * The current height decides the direction: 50dp or less counts as collapsed, since the
     * collapsed height is 45dp. To expand, the child list is measured at most screen width with
     * unbounded height, and the target is that height plus the 45dp header. At density 3 with a
     * 300px list, for example, the target is 300 + 135 = 435px.
     */
    private void animateExpand(AssetParent assetParent,
                               View totalLayout,
                               View dataListLayout,
                               ImageView arrowImage,
                               View assetNum) {
        HeightAnimation animation = new HeightAnimation(totalLayout);
        animation.setDuration(300L);
        if (totalLayout.getHeight() <= ConvertUtils.dp2px(50)) {
            // 展开
            dataListLayout.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            animation.setHeightRange(
                    totalLayout.getHeight(),
                    dataListLayout.getMeasuredHeight() + ConvertUtils.dp2px(45));
            arrowImage.setImageResource(R.mipmap.ic_bottom_small);
            // The flag and the stored expand state change at once, before the animation runs. The
            // count label is hidden while the group is open.
            assetParent.setNotExpand(false);
            AssetWeightRepository.updateWeightExpand(assetParent.getName(), true);
            assetNum.setVisibility(View.GONE);
        } else {
            // 收缩
            animation.setHeightRange(totalLayout.getHeight(), ConvertUtils.dp2px(45));
            arrowImage.setImageResource(R.mipmap.ic_right_small);
            assetParent.setNotExpand(true);
            AssetWeightRepository.updateWeightExpand(assetParent.getName(), false);
            assetNum.setVisibility(View.VISIBLE);
        }
        totalLayout.startAnimation(animation);
        // The cache write is queued only when a cache object was supplied.
        if (cacheInfo != null) {
            AppExecutors.executeCached(this::saveAssetCache);
        }
    }

    public void setCacheInfo(AssetCacheInfo cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull AssetParent assetParent) {
        holder.setText(R.id.title, assetParent.getName());
        String moneyText;
        // Totals are masked only inside MainActivity when the number-hiding setting is on.
        if (getContext() instanceof MainActivity && SettingAction.isNumHidden()) {
            moneyText = "****";
        } else {
            moneyText = MoneyFormatUtils.formatMoney(assetParent.getNumber());
        }
        holder.setText(R.id.number, moneyText);

        SwipeRecyclerView childRecyclerView = (SwipeRecyclerView) holder.findView(R.id.data_list);
        // A new child adapter is made on every bind, and the drag and click listeners below
        // capture this instance, so they act on this group's child data.
        AssetListAdapter2 adapter = new AssetListAdapter2(assetParent.getAssetList());
        // 设置布局管理器
        childRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 开启长按拖拽功能
        childRecyclerView.setLongPressDragEnabled(true);

        childRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Each move callback swaps the two adapter positions in the child data and
                // notifies the move. Returning true accepts it, so a long drag is applied as a
                // series of swaps.
                int fromPosition = srcHolder.getAdapterPosition(); // 获取拖拽前Item的位置
                int toPosition = targetHolder.getAdapterPosition(); // 获取拖拽后Item的位置
                // 更新Adapter数据源
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }
        });
        // 设置拖拽状态改变事件监听器
        childRecyclerView.setOnItemStateChangedListener((currentHolder, actionState) -> updateDragState(adapter, currentHolder, actionState));


        childRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> openAssetInfo(baseQuickAdapter, view, position));
        holder.setText(R.id.asset_num, "(" + assetParent.getAssetList().size() + ")");
        // The child list is passed along so animateExpand can measure its full height.
        holder.findView(R.id.top_layout).setOnClickListener(view -> toggleExpand(assetParent, holder, childRecyclerView, view));
        // The stored expand flag fixes the height directly without animation: 45 when collapsed,
        // wrap content when expanded.
        if (assetParent.isNotExpand()) {
            // Setting the height directly without animation undoes any height a recycled row kept
            // from an earlier animation. The cast expects total_layout to be the row's root inside
            // the RecyclerView.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.findView(R.id.total_layout).getLayoutParams();
            params.height = ConvertUtils.dp2px(45);
            holder.findView(R.id.total_layout).setLayoutParams(params);
            ((ImageView) holder.getView(R.id.arrow)).setImageResource(R.mipmap.ic_right_small);
            holder.setVisible(R.id.asset_num, true);
        } else {
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.findView(R.id.total_layout).getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.findView(R.id.total_layout).setLayoutParams(params);
            ((ImageView) holder.getView(R.id.arrow)).setImageResource(R.mipmap.ic_bottom_small);
            holder.setGone(R.id.asset_num, true);
        }
        // The rename dialog gets this holder so the callback can rebind the row at its current
        // position.
        holder.findView(R.id.title).setOnClickListener(view -> showRenameDialog(assetParent, holder, view));
    }
}
