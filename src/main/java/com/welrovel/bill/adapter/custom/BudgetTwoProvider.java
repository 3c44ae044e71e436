/*
 * Renders a budget card with two CircleLineView rings: a full ring behind, and a second one filled
 * to the inherited percent. Its clicks are wired by the adapter's click mode, and both settings
 * paths open the same ModuleBudgetTwoSettingDialog, whose callback either removes the module from
 * the adapter or redraws its row.
 */
package com.welrovel.bill.adapter.custom;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.budget.BudgetManagerActivity;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.dialog.module.BaseModuleSettingDialog;
import com.welrovel.bill.dialog.module.ModuleBudgetTwoSettingDialog;
import com.welrovel.bill.utils.TagViews;
import com.welrovel.bill.view.CircleLineView;

import org.jetbrains.annotations.NotNull;

public class BudgetTwoProvider extends BudgetModule {

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_budget_two;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, @NotNull CustomModule customModule) {
        super.convert(baseViewHolder, customModule);

        CircleLineView progressViewOne = baseViewHolder.findView(R.id.progress_view_one);
        CircleLineView progressViewTwo = baseViewHolder.findView(R.id.progress_view_two);
        // The first ring is always drawn full as a track, and the second is cut to the budget's
        // percent; the int cast drops any fraction.
        progressViewOne.setProgress(100, 0);
        progressViewTwo.setProgress((int) percent, 0);
        // A progress color of 0 means none was chosen, so both rings take skin colors and follow
        // the active theme. Otherwise the track uses TagViews.brighten of the chosen color with
        // amount 200, and the fill uses the color itself.
        if (customModule.getProgressColor() != 0) {
            progressViewOne.setColor(TagViews.brighten(customModule.getProgressColor(), 200));
            progressViewTwo.setColor(customModule.getProgressColor());
        } else {
            progressViewOne.setColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimaryAlpha30));
            progressViewTwo.setColor(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        }

        // Mode 1: a click opens the settings; mode 2: a click opens the details, a long click the settings
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            // Listeners are set only for modes 1 and 2, so for any other mode the card's listeners
            // are left untouched.
            baseViewHolder.findView(R.id.parent_layout).setOnClickListener(v -> showSettingDialog(customModule, baseViewHolder, v));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            baseViewHolder.findView(R.id.parent_layout).setOnClickListener(BudgetTwoProvider::openBudgetManager);
            baseViewHolder.findView(R.id.parent_layout).setOnLongClickListener(v -> onLongClickSetting(customModule, baseViewHolder, v));
        }
    }

    /**
     * onDelete drops the module from the adapter's data. update rebinds the row at the holder's
     * current layout position, so convert runs again with the edited values.
     */
    private void showSettingDialog(CustomModule customModule, BaseViewHolder baseViewHolder, View view) {
        new ModuleBudgetTwoSettingDialog().setup(getContext(), customModule, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(customModule);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(baseViewHolder.getLayoutPosition());
            }
        });
    }

    /**
     * Ignores the clicked view and starts BudgetManagerActivity with no extras.
     */
    private static void openBudgetManager(View v) {
        com.blankj.utilcode.util.ActivityUtils.startActivity(BudgetManagerActivity.class);
    }

    private boolean onLongClickSetting(CustomModule customModule, BaseViewHolder baseViewHolder, View view) {
        new ModuleBudgetTwoSettingDialog().setup(getContext(), customModule, new BaseModuleSettingDialog.DismissCallback() {
            @Override
            public void onDelete() {
                getAdapter().remove(customModule);
            }

            @Override
            public void update() {
                getAdapter().notifyItemChanged(baseViewHolder.getLayoutPosition());
            }
        });
        // Opens the same dialog as a click in mode 1; returning true marks the long press as
        // handled, so no click follows it.
        return true;
    }
}
