/*
 * Shows each savings goal (a DreamInfo wrapping a Dream) as a card with its name, an optional
 * remark, the saved and target amounts, a percentage and a two-layer ring. Tapping a card whose
 * dream has addType 2 opens a decimal-number bottom dialog, and its DreamDepositListener records a
 * manual deposit. Any other addType opens the dream list screen instead. In night mode, the
 * default "ic_dream" icon is drawn in a separate night image view.
 */
package com.welrovel.bill.adapter;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.dream.DreamListActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.DreamInfo;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.CircleLineView;

import org.jetbrains.annotations.NotNull;
import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class DreamAdapter extends BaseQuickAdapter<DreamInfo, BaseViewHolder> {

    public DreamAdapter(List<DreamInfo> data) {
        super(R.layout.item_home_dream, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull DreamInfo item) {
        Dream dream = item.getDream();
        holder.setText(R.id.dream_name, dream.getDreamName());
        // Reaching the target exactly counts as finished, so the finish badge shows when current
        // equals total.
        if (item.getCurrentNum() >= dream.getTotalNum()) {
            holder.setVisible(R.id.dream_finish, true);
        } else {
            holder.setGone(R.id.dream_finish, true);
        }
        if (TextUtils.isEmpty(dream.getRemark())) {
            holder.setGone(R.id.dream_remark, true);
        } else {
            holder.setVisible(R.id.dream_remark, true);
            holder.setText(R.id.dream_remark, dream.getRemark());
        }
        // 显示储蓄金额
        holder.setText(R.id.total_num, MoneyFormatUtils.formatDecimal2(item.getCurrentNum()) + " / " + MoneyFormatUtils.formatDecimal2(dream.getTotalNum()));
        // 额度比例
        double progress = item.getCurrentNum() * 100 / dream.getTotalNum();
        // The percentage is current times 100 divided by total in doubles; for example 250 of 1000
        // gives 25.0. With a total of 0, double division yields Infinity or NaN rather than
        // throwing.
        holder.setText(R.id.progress_num, MoneyFormatUtils.formatDecimal2(progress) + "%");
        CircleLineView circleViewOne = (CircleLineView) holder.findView(R.id.num_progress_one);
        CircleLineView circleViewTwo = (CircleLineView) holder.findView(R.id.num_progress_two);
        circleViewOne.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryAlpha10));
        // Ring one is always a full 100 track in the faint primary colour, and ring two is drawn
        // over it with the real progress.
        circleViewOne.setProgress(100, 0);
        circleViewTwo.setColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        // The cast truncates, so 33.9 becomes 33, and a goal saved beyond its target passes a
        // value above 100 to the view.
        circleViewTwo.setProgress((int) progress, 0);
        // Each branch sets both image views, so a recycled holder shows exactly one of them.
        if (MyApplication.getInstance().isNightMode() && "ic_dream".equals(dream.getIconUrl())) {
            holder.setVisible(R.id.dream_image_night, true);
            holder.setGone(R.id.dream_image, true);
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.findView(R.id.dream_image_night), dream.getIconUrl());
        } else {
            holder.setGone(R.id.dream_image_night, true);
            holder.setVisible(R.id.dream_image, true);
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.findView(R.id.dream_image), dream.getIconUrl());
        }
        // The listener is set again on every bind and captures this row's dream, replacing the one
        // left by an earlier row on a recycled holder.
        holder.findView(R.id.total_layout).setOnClickListener(v -> onDreamClick(dream, v));
    }

    private void onDreamClick(Dream dream, View view) {
        // Only addType 2 takes the in-place deposit dialog; the listener is given this adapter and
        // the dream.
        if (dream.getAddType() == 2) {
            BottomEditDialog bottomEditDialog = new BottomEditDialog(getContext(), "新增一笔储蓄", ""
                    , "请输入储蓄金额", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            bottomEditDialog.setCancelable(true)
                    .setCallback(new DreamDepositListener(this, dream))
                    .show();
        } else {
            ActivityUtils.startActivity(DreamListActivity.class);
        }
    }

}
