/*
 * Binds a budget card in the custom module list. After the base budget binding, it draws the
 * inherited percent on a circular progress ring and colors the ring. It then wires taps according
 * to the adapter's click mode. In mode 1 a tap opens the single-budget settings dialog. In mode 2
 * a tap opens the budget manager, and a long press opens the same dialog; each route passes its
 * own dismiss callback that can delete or rebind this row.
 */
package com.welrovel.bill.adapter.custom;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.budget.BudgetManagerActivity;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.ModuleBudgetOneSettingDialog;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

/**
 * @Description ： 自定义预算模块
 */
public class BudgetModuleProvider extends BudgetModule {

    /**
     * Item type 1 picks this provider and its layout. It is distinct from the hot map (3) and
     * repayment (13) providers in this package.
     */
    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_budget;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull CustomModule item) {
        super.convert(helper, item);
        // 环形进度条
        AdCircleProgress progressBar = helper.findView(R.id.progress);
        // percent is inherited and is read only after super.convert has run for this item.
        progressBar.setProgress(percent);
        // A stored color of 0 means unset. The fallback color is resolved through the skin
        // library, so it follows the active skin.
        if (item.getProgressColor() != 0) {
            progressBar.setFinishedStrokeColor(item.getProgressColor());
            progressBar.setTextColor(item.getProgressColor());
        } else {
            progressBar.setFinishedStrokeColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
            progressBar.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        }

        // 设置
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> {
                showSettingDialog(item, helper, v);
            });
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            // 点击打开预算列表
            helper.findView(R.id.parent_layout).setOnClickListener(BudgetModuleProvider::openBudgetManager);
            // Returning true consumes the long press, so the tap listener does not also fire.
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> {
                showSettingDialogFromLongPress(item, helper, v);
                return true;
            });
        }
    }

    /**
     * 设置部件
     */
    private void showSettingDialog(CustomModule item, BaseViewHolder helper, View view) {
        // 部件设置
        ModuleBudgetOneSettingDialog dialog = new ModuleBudgetOneSettingDialog();
        // The callback keeps this provider, holder and item so that a dismissal can remove or
        // rebind this exact row.
        dialog.setup(getContext(), item, new BudgetSettingCallback(this, helper, item));
    }

    private static void openBudgetManager(View view) {
        ActivityUtils.startActivity(BudgetManagerActivity.class);
    }

    /**
     * 预算长按显示设置对话框
     */
    private boolean showSettingDialogFromLongPress(CustomModule item, BaseViewHolder helper, View view) {
        // 部件设置
        ModuleBudgetOneSettingDialog dialog = new ModuleBudgetOneSettingDialog();
        dialog.setup(getContext(), item, new BudgetSettingAltCallback(this, helper, item));
        return true;
    }

}
