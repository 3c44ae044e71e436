package com.welrovel.bill.adapter.tag;

import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.m_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AutoTagManager;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import annotation.NonNull;

import java.util.List;

import skin.support.content.res.d_2;

/**
 * Rounded chip for a child tag, with a coloured background and an auto-add marker.
 */
public class HiddenChildTagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    public HiddenChildTagAdapter(List<Tag> data) {
        super(R.layout.item_tag_hide_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Tag tag) {
        baseViewHolder.setText(R.id.tag_name, tag.getTagName());

        int tagColor = 0;
        // A custom colour applies only in day mode; a zero colour also falls back to the theme
        // colour.
        if (!MyApplication.getInstance().isNightMode() && TagRepository.tagColors.containsKey(tag.getTagId())) {
            tagColor = TagRepository.tagColors.get(tag.getTagId());
        }
        // Text colours are set only in the fallback branch, so a recycled row with a custom colour
        // keeps whatever text colour it was last given.
        if (tagColor == 0) {
            if (MyApplication.getInstance().isNightMode()) {
                tagColor = d_2.c(getContext(), R.color.colorPrimaryLight);
                // At night the light background pairs with dark text, and in day mode the primary
                // background pairs with white text.
                baseViewHolder.setTextColor(R.id.tag_name, d_2.c(MyApplication.getInstance(), R.color.colorPrimaryDark));
                baseViewHolder.setTextColor(R.id.auto_add_tag, d_2.c(MyApplication.getInstance(), R.color.colorPrimaryDark));
            } else {
                tagColor = d_2.c(getContext(), R.color.colorPrimary);
                baseViewHolder.setTextColor(R.id.tag_name, d_2.c(MyApplication.getInstance(), R.color.white));
                baseViewHolder.setTextColor(R.id.auto_add_tag, d_2.c(MyApplication.getInstance(), R.color.white));
            }
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(m_2.w(5));
        drawable.setColor(tagColor);
        baseViewHolder.findView(R.id.total_layout).setBackground(drawable);

        // The marker is shown only when an auto-tag rule exists for this tag.
        if (AutoTagManager.existsByTagId(tag.getTagId())) {
            baseViewHolder.setVisible(R.id.auto_add_tag, true);
        } else {
            baseViewHolder.setGone(R.id.auto_add_tag, true);
        }
    }
}
