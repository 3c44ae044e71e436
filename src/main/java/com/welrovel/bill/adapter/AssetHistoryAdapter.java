/*
 * Lists asset balance changes with their content, time, signed change amount and resulting
 * balance, and supports an edit mode in which each row shows a radio button for multi-selection.
 * The selection lives in selectedHistories: checking a button, or tapping a row while in edit
 * mode, goes through onItemChecked, which adds or removes the item. setEditMode and
 * setSelectedHistories both replace that list and rebind all rows, while getSelectedHistories
 * returns the live list.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AssetHistoryAdapter extends BaseQuickAdapter<AssetHistory, BaseViewHolder> {
    // 是否为编辑模式
    private boolean editMode = false;

    private List<AssetHistory> selectedHistories = new ArrayList<>();

    public AssetHistoryAdapter(List<AssetHistory> data) {
        super(R.layout.item_asset_history, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull AssetHistory assetHistory) {
        holder.setText(R.id.content, assetHistory.getChangeContent());
        holder.setText(R.id.current_num, "余额 " + MoneyFormatUtils.formatMoney(Math.abs(assetHistory.getCurrentNum())));
        // Times in the current year drop the year part; times in other years are shown with the
        // year prefix.
        if (DateUtils.isSameYear(assetHistory.getTime())) {
            holder.setText(R.id.time, TimeUtils.millis2String(assetHistory.getTime(), "MM月dd日 HH:mm"));
        } else {
            holder.setText(R.id.time, TimeUtils.millis2String(assetHistory.getTime(), "yyyy年MM月dd日 HH:mm"));
        }
        holder.setText(R.id.current_num, "余额 " + MoneyFormatUtils.formatMoney(assetHistory.getCurrentNum()));
        // Positive changes get the income color and a plus sign; zero and negative changes get the
        // pay color and a minus sign. Both branches print the magnitude via Math.abs, so a change
        // of -25 shows as the minus sign followed by 25 formatted.
        if (assetHistory.getChangeNum() > 0) {
            holder.setTextColor(R.id.change_num, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
            holder.setText(R.id.change_num, "+" + MoneyFormatUtils.formatMoney(Math.abs(assetHistory.getChangeNum())));
        } else {
            holder.setTextColor(R.id.change_num, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
            holder.setText(R.id.change_num, "-" + MoneyFormatUtils.formatMoney(Math.abs(assetHistory.getChangeNum())));
        }
        // Hides the divider only on the last row, found by comparing this item's position with the
        // last index.
        holder.setVisible(R.id.line, getItemPosition(assetHistory) != getData().size() - 1);

        // The radio tint follows night mode: black there, the primary color otherwise.
        if (MyApplication.getInstance().isNightMode()) {
            ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            ((RadioButton) holder.findView(R.id.radio_button)).setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        if (editMode) {
            // Check state is restored from selectedHistories on every bind so a recycled button
            // shows this item's own selection.
            holder.setVisible(R.id.radio_button, true);
            // 复用的视图可能仍带着上一项的监听
            ((RadioButton) holder.findView(R.id.radio_button)).setOnCheckedChangeListener(null);
            ((RadioButton) holder.findView(R.id.radio_button)).setChecked(selectedHistories.contains(assetHistory));
            ((RadioButton) holder.findView(R.id.radio_button)).setOnCheckedChangeListener((buttonView, isChecked) -> onItemChecked(assetHistory, buttonView, isChecked));
        } else {
            holder.setGone(R.id.radio_button, true);
        }
        // The click listener is set in both modes, but onRowClick acts only in edit mode.
        holder.findView(R.id.total_layout).setOnClickListener(v -> onRowClick(holder, v));
    }

    /**
     * 行点击
     */
    private void onRowClick(BaseViewHolder holder, View v) {
        // Flipping the button fires its change listener, so a row tap updates selectedHistories
        // through onItemChecked.
        if (editMode) {
            ((RadioButton) holder.findView(R.id.radio_button)).setChecked(!((RadioButton) holder.findView(R.id.radio_button)).isChecked());
        }
    }

    /**
     * item 选中
     */
    private void onItemChecked(AssetHistory assetHistory, CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The contains check keeps an item from being added twice when it is checked again.
            if (!selectedHistories.contains(assetHistory)) {
                selectedHistories.add(assetHistory);
            }
        } else {
            selectedHistories.remove(assetHistory);
        }
    }

    public List<AssetHistory> getSelectedHistories() {
        return selectedHistories;
    }

    public void setSelectedHistories(List<AssetHistory> selectedHistories) {
        // Copies the given list so later toggles leave the caller's list unchanged, then rebinds
        // every row.
        this.selectedHistories = new ArrayList<>(selectedHistories);
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering or leaving edit mode clears the selection.
        selectedHistories = new ArrayList<>();
        notifyDataSetChanged();
    }
}
