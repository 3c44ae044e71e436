/*
 * Shows per-tag totals: the tag name, the bill count, income with a plus sign and pay with a minus
 * sign (both as absolute values in fixed colours), and a rounded colour swatch. By day the swatch
 * uses the tag's own colour from TagRepository.tagColors. When there is no such colour, or the
 * entry is 0, it falls back to the theme colour: colorPrimaryLight at night and colorPrimary by
 * day.
 */
package com.welrovel.bill.adapter;

import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.entity.TagParentType;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TagStatisticsAdapter extends BaseQuickAdapter<TagParentType, BaseViewHolder> {

    public TagStatisticsAdapter(List<TagParentType> data) {
        super(R.layout.item_statistics_tag_data, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull TagParentType item) {
        holder.setText(R.id.tag_name, item.getTagName());
        holder.setText(R.id.tag_num, getContext().getString(R.string.bill_num, item.getBillNum()));

        holder.setTextColor(R.id.income_num, SkinCompatResources.getColor(getContext(), R.color.moneyIncome));
        holder.setText(R.id.income_num, "收：+" + MoneyFormatUtils.formatMoney(Math.abs(item.getIncome())));

        holder.setTextColor(R.id.pay_num, SkinCompatResources.getColor(getContext(), R.color.moneyPay));
        holder.setText(R.id.pay_num, "支：-" + MoneyFormatUtils.formatMoney(Math.abs(item.getPay())));

        // setVisible with false keeps the divider's space, unlike setGone, and it applies to every
        // row.
        holder.setVisible(R.id.line, false);

        int tagColor = 0;

        // In night mode custom tag colours are never used.
        if (!MyApplication.getInstance().isNightMode() && TagRepository.tagColors.containsKey(item.getTagId())) {
            // 有设置颜色则走自己的
            tagColor = TagRepository.tagColors.get(item.getTagId());
        }

        // A colour of 0 stands for not set, so a stored 0 also gets the theme colour.
        if (tagColor == 0) {
            // 没有设置颜色默认主题色
            if (MyApplication.getInstance().isNightMode()) {
                tagColor = SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLight);
            } else {
                tagColor = SkinCompatResources.getColor(getContext(), R.color.colorPrimary);
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // GradientDrawable limits the radius to half of the shorter side, so this very large value
        // gives fully rounded ends.
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(250.0F));
        gradientDrawable.setColor(tagColor);
        holder.findView(R.id.tag_color).setBackground(gradientDrawable);
    }
}
