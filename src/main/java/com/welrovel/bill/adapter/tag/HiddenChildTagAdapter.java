/*
 * Draws child tags as rounded chips whose background is the tag's stored colour in day mode or a
 * theme colour otherwise. It shows the auto_add_tag label only when BillPreprocessor.existsByTagId
 * returns true for the tag.
 */
package com.welrovel.bill.adapter.tag;

import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillPreprocessor;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class HiddenChildTagAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    public HiddenChildTagAdapter(List<Tag> data) {
        super(R.layout.item_tag_hide_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Tag tag) {
        baseViewHolder.setText(R.id.tag_name, tag.getTagName());

        // 0 means no custom colour; night mode always leaves it 0, and a stored value of 0 is
        // treated the same way.
        int tagColor = 0;
        if (!MyApplication.getInstance().isNightMode() && TagRepository.tagColors.containsKey(tag.getTagId())) {
            tagColor = TagRepository.tagColors.get(tag.getTagId());
        }
        // Fallback colours come with matching text colours: night mode puts colorPrimaryDark text
        // on colorPrimaryLight, and day mode puts white text on colorPrimary. Text colours are set
        // only on this path.
        if (tagColor == 0) {
            if (MyApplication.getInstance().isNightMode()) {
                tagColor = SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLight);
                baseViewHolder.setTextColor(R.id.tag_name, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.colorPrimaryDark));
                baseViewHolder.setTextColor(R.id.auto_add_tag, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.colorPrimaryDark));
            } else {
                tagColor = SkinCompatResources.getColor(getContext(), R.color.colorPrimary);
                baseViewHolder.setTextColor(R.id.tag_name, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.white));
                baseViewHolder.setTextColor(R.id.auto_add_tag, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.white));
            }
        }
        // Each bind builds its own drawable, so chips do not share one mutable background; the 5dp
        // radius rounds the chip corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(ConvertUtils.dp2px(5));
        drawable.setColor(tagColor);
        baseViewHolder.findView(R.id.total_layout).setBackground(drawable);

        if (BillPreprocessor.existsByTagId(tag.getTagId())) {
            baseViewHolder.setVisible(R.id.auto_add_tag, true);
        } else {
            // Gone rather than invisible, so chips without the label do not reserve its space.
            baseViewHolder.setGone(R.id.auto_add_tag, true);
        }
    }
}
