/*
 * Shows one row per asset group: its name, its formatted total, and a nested list of the group's
 * assets. Each bind builds a fresh AssetListAdapter2 and installs new listeners, so a recycled row
 * always acts on the group it currently shows. Tapping an asset opens a detail screen chosen by
 * asset type, and a long press flips the asset's hide flag and saves it. Tapping the header
 * animates the row between collapsed and expanded heights. Tapping the title opens a rename
 * dialog; AssetGroupRenameListener then mutates the bound AssetParent and refreshes this row.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.AssetInfoActivity;
import com.welrovel.bill.activity.asset.LendInfoActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetInfoActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

// 账户分组适配器：按分组展示账户，支持展开折叠、修改组名与切换隐藏。
public class AssetGroupAdapter2 extends BaseQuickAdapter<AssetParent, BaseViewHolder> {
    public AssetGroupAdapter2(List<AssetParent> data) {
        // Every group row inflates the same layout, which holds the header, the arrow and the
        // nested asset list.
        super(R.layout.item_asset_hide_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull AssetParent assetParent) {
        baseViewHolder.setText(R.id.title, assetParent.getName());
        baseViewHolder.setText(R.id.number, MoneyFormatUtils.formatMoney(assetParent.getNumber()));
        
        // 分组内的账户子列表
        RecyclerView dataList = baseViewHolder.findView(R.id.data_list);
        // The child adapter works directly on the group's own asset list, so changes made through
        // it are seen in the bound AssetParent.
        AssetListAdapter2 assetListAdapter = new AssetListAdapter2(assetParent.getAssetList());
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        dataList.setAdapter(assetListAdapter);
        // The callback's adapter is the child adapter, so the position indexes the group's asset
        // list, not the group list.
        assetListAdapter.setOnItemClickListener((adapter, view, position) ->
                openAssetInfo(adapter, view, position));
        // The child adapter is passed twice, so the row refresh in toggleAssetHide goes to the
        // nested list; returning true marks the long press as handled.
        assetListAdapter.setOnItemLongClickListener((adapter, view, position) ->
                toggleAssetHide(assetListAdapter, adapter, view, position));
        
        // 点击头部区域：折叠/展开列表
        baseViewHolder.findView(R.id.top_layout).setOnClickListener(view -> onHeaderClick(baseViewHolder, dataList, view));
        
        // 修改分组名
        baseViewHolder.findView(R.id.title).setOnClickListener(view -> showRenameDialog(assetParent, baseViewHolder, view));
    }
    
    // 切换折叠/展开状态（带动画）
    private void onHeaderClick(BaseViewHolder baseViewHolder, RecyclerView dataList, View view) {
        // The outer layout is the view whose height is animated; its current height decides
        // between expanding and collapsing.
        View totalLayout = baseViewHolder.findView(R.id.total_layout);
        ImageView imageView = (ImageView) baseViewHolder.getView(R.id.arrow);
        toggleExpand(totalLayout, dataList, imageView);
    }
    
    // 弹窗修改账户分组名，确认后批量更新账户与权重名称。
    private void showRenameDialog(AssetParent assetParent, BaseViewHolder baseViewHolder, View view) {
        // The dialog opens prefilled with the current group name and takes plain text input.
        new BottomEditDialog(getContext(), "修改组名", assetParent.getName(), "请输入账户分组名", InputType.TYPE_CLASS_TEXT)
                .setCallback(new AssetGroupRenameListener(this, assetParent, baseViewHolder))
        .show();
    }
    
    // 展开/折叠动画（通过调整高度实现）
    private void toggleExpand(View totalLayout, View dataList, ImageView imageView) {
        HeightAnimation heightAnimation = new HeightAnimation(totalLayout);
        heightAnimation.setDuration(300L);
        // Any height at or below 50dp counts as collapsed. The collapsed target is 45dp, so 50dp
        // leaves some slack for rounding. The width spec's mode is Integer.MIN_VALUE, which is
        // MeasureSpec.AT_MOST, and the height is UNSPECIFIED, so the list reports the full height
        // of its content.
        if (totalLayout.getHeight() <= com.blankj.utilcode.util.ConvertUtils.dp2px(50.0f)) {
            // 折叠 -> 展开
            dataList.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), 
                    Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 
                    View.MeasureSpec.UNSPECIFIED));
            // Expanded target is the 45dp header plus the list's measured height. At 3x density
            // with a list measuring 300px, that is 135 + 300 = 435px.
            heightAnimation.setHeightRange(totalLayout.getHeight(), 
                    com.blankj.utilcode.util.ConvertUtils.dp2px(45.0f) + dataList.getMeasuredHeight());
            // A downward arrow marks the expanded state.
            imageView.setImageResource(R.mipmap.ic_bottom_small);
        } else {
            // 展开 -> 折叠
            heightAnimation.setHeightRange(totalLayout.getHeight(), com.blankj.utilcode.util.ConvertUtils.dp2px(45.0f));
            // Collapsing animates back to the 45dp header height and restores the right-pointing
            // arrow.
            imageView.setImageResource(R.mipmap.ic_right_small);
        }
        // The animation always starts from the current height, so the row moves smoothly to the
        // chosen target.
        totalLayout.startAnimation(heightAnimation);
    }
    
    // 切换账户隐藏状态并刷新当前项。
    private static boolean toggleAssetHide(BaseQuickAdapter<?,?> viewGroupAdapter, BaseQuickAdapter<?,?> adapter, View view, int position) {
        // The cast assumes the child adapter holds Asset items.
        Asset asset = (Asset) adapter.getData().get(position);
        asset.setHide(!asset.isHide());
        // The flipped flag is written through the repository before the row is redrawn.
        AssetRepository.saveAssetAndNotify(asset);
        // Only the touched asset row is rebound, so the list keeps its scroll position.
        viewGroupAdapter.notifyItemChanged(position);
        return true;
    }
    
    // 打开账户详情，按账户类型跳转。
    private void openAssetInfo(BaseQuickAdapter<?,?> adapter, View view, int position) {
        // The type checks below decide which screen gets the same single "assetId" extra.
        Asset asset = (Asset) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        // Types 6 and 7 open the lend screen, type 9 opens the reimbursement screen, and every
        // other type opens the generic asset screen.
        if (asset.getAssetType() == 6 || asset.getAssetType() == 7) {
            ActivityLauncher.startActivityWithExtras(getContext(), LendInfoActivity.class, bundle);
        } else if (asset.getAssetType() == 9) {
            ActivityLauncher.startActivityWithExtras(getContext(), ReimbursementAssetInfoActivity.class, bundle);
        } else {
            ActivityLauncher.startActivityWithExtras(getContext(), AssetInfoActivity.class, bundle);
        }
    }
}
