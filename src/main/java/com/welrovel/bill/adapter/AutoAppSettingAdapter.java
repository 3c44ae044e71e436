/*
 * Binds each AutoApp to a row that shows its name, its description and an enable switch, and tints
 * the switch thumb for day or night mode. Flipping the switch, whether by tapping it or by tapping
 * anywhere in the row, writes the new flag into the item and saves it through
 * AutoAppActions.saveApp.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AutoAppActions;
import com.welrovel.bill.database.entity.AutoApp;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AutoAppSettingAdapter extends BaseQuickAdapter<AutoApp, BaseViewHolder> {

    public AutoAppSettingAdapter(List<AutoApp> data) {
        super(R.layout.item_auto_app_setting, data);
    }

    private void configureSwitch(BaseViewHolder holder, AutoApp item) {
        SwitchButton swButton = holder.findView(R.id.switch_enable);
        // The no-event setter stops the listener left from this row's previous item from firing
        // and saving that item with the new state.
        swButton.setCheckedImmediatelyNoEvent(item.isEnable());
        swButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setEnable(isChecked);
            AutoAppActions.saveApp(item);
        });
        // The row tap works through setChecked, which fires the listener above, so the save path
        // is the same as a direct tap on the switch.
        holder.findView(R.id.parent_layout).setOnClickListener(v -> swButton.setChecked(!item.isEnable()));
    }

    /**
     * ColorStateList uses the first state that matches, so the checked entry must come before the
     * unchecked one; an unchecked thumb always gets the divider colour.
     */
    private ColorStateList createThumbColorList(int checkedColor) {
        int[] colors = new int[]{
                checkedColor,
                ContextCompat.getColor(getContext(), R.color.divider)
        };
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };
        return new ColorStateList(states, colors);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull AutoApp item) {
        holder.setText(R.id.app_name, item.getName());
        holder.setText(R.id.app_desc, item.getDesc());

        // Only the checked colour changes with the theme: black at night, colorPrimary by day.
        if (MyApplication.getInstance().isNightMode()) {
            ((SwitchButton) holder.findView(R.id.switch_enable)).setThumbColor(createThumbColorList(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            ((SwitchButton) holder.findView(R.id.switch_enable)).setThumbColor(createThumbColorList(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }

        configureSwitch(holder, item);
    }
}
