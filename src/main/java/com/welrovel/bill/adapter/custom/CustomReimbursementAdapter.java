/*
 * Renders the reimbursement module card, whose content is the amount still to be reimbursed in the
 * current book. convert first shows the figure cached on disk as AssetCacheInfo so a value appears
 * at once. It then recomputes the amount on a background executor in updateRemindAmount, which
 * posts the result to the main thread through setReimbursementText. Title and text colours come
 * from the module settings, falling back to skin colours. The adapter's click mode decides whether
 * a tap opens the settings dialog or the reimbursement asset screen.
 */
package com.welrovel.bill.adapter.custom;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetActivity;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;
import com.welrovel.bill.dialog.module.ModuleReimbursementSettingDialog;
import com.welrovel.bill.entity.AssetCacheInfo;
import com.welrovel.bill.entity.ReimbursementAmount;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CustomReimbursementAdapter extends CustomModuleProvider {

    @Override
    public int getItemViewType() {
        // View type the owning adapter uses to route reimbursement modules to this provider.
        return 11;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_reimbursement;
    }

    @Override
    public void convert(@org.jetbrains.annotations.NotNull BaseViewHolder helper, @org.jetbrains.annotations.NotNull CustomModule item) {
        super.convert(helper, item);

        ImageView icon = helper.findView(R.id.icon);
        // Clears a tint left from recycling; only the line-icon style tints again.
        icon.setImageTintList(null);
        if (CustomModuleSettingAction.isLineIcon2()) {
            helper.setImageResource(R.id.icon, R.mipmap.ic_income_reimbursement);
            ImageView icon2 = helper.findView(R.id.icon);
            icon2.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            helper.setImageResource(R.id.icon, R.mipmap.color_ic_income_reimbursement);
        }
        AssetCacheInfo cacheInfo = null;
        try {
            // If the cached parcel cannot be read, the entry is deleted and the cached figure is
            // skipped, leaving the content as it was until the recomputed amount arrives.
            cacheInfo = CacheDiskStaticUtils.getParcelable(AssetCacheInfo.class.getSimpleName(), AssetCacheInfo.CREATOR);
        } catch (Exception e) {
            CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
        }
        if (cacheInfo != null) {
            helper.setText(R.id.content, MoneyFormatUtils.formatDecimal2(cacheInfo.getNotReimbursementNumber()));
        }

        // Recomputed off the main thread on every bind; the result overwrites the cached figure
        // when it arrives.
        AppExecutors.executeCached(() -> updateRemindAmount(helper));

        // Content defaults to the skin's income colour and is overridden below only by a non-zero
        // contentTwoColor.
        helper.setTextColor(R.id.content, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        if (item.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, item.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }

        if (item.getContentOneColor() != 0) {
            helper.setTextColor(R.id.mode_text, item.getContentOneColor());
        } else {
            helper.setTextColor(R.id.mode_text, SkinCompatResources.getColor(context, R.color.grey));
        }
        if (item.getContentTwoColor() != 0) {
            helper.setTextColor(R.id.content, item.getContentTwoColor());
        }
        
        // Mode 1 opens settings on tap; mode 2 opens the reimbursement screen on tap and settings
        // on long press.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            // 点击打开模块设置
            helper.findView(R.id.parent_layout).setOnClickListener(v -> {
                showSettingDialog(item, helper, v);
            });
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            // 点击跳转到报销页面
            helper.findView(R.id.parent_layout).setOnClickListener(v -> {
                openReimbursementAsset(v);
            });
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> {
                showSettingDialog(item, helper, v);
                return true;
            });
        }
    }

    /**
     * Deleting removes the module from the adapter; saving refreshes its position so convert
     * applies the new settings.
     */
    private void showSettingDialog(CustomModule item, BaseViewHolder helper, View view) {
        ModuleReimbursementSettingDialog reimbursementSettingDialog = new ModuleReimbursementSettingDialog();
        reimbursementSettingDialog.setup(getContext(), item, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(item);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }

    /**
     * Sums the remaining amount of every reimbursement asset in the current book, so an empty list
     * shows 0.00.
     */
    private static void updateRemindAmount(BaseViewHolder helper) {
        double remindAmount = 0;
        List<Asset> reimburseAssetsOfCurrentBook = AssetRepository.listReimburseAssetsOfCurrentBook();
        for (Asset asset : reimburseAssetsOfCurrentBook) {
            ReimbursementAmount reimbursementAmount = new ReimbursementAmount(asset.getAssetId());
            remindAmount += reimbursementAmount.getRemindNum();
        }
        double finalRemindAmount = remindAmount;
        AppExecutors.postToMain(() -> setReimbursementText(helper, finalRemindAmount));
    }

    private static void setReimbursementText(BaseViewHolder helper, double remindAmount) {
        helper.setText(R.id.content, MoneyFormatUtils.formatDecimal2(remindAmount));
    }

    private static void openReimbursementAsset(View v) {
        // The clicked view is not used; the activity is started through ActivityUtils without an
        // explicit context.
        com.blankj.utilcode.util.ActivityUtils.startActivity(ReimbursementAssetActivity.class);
    }
}
