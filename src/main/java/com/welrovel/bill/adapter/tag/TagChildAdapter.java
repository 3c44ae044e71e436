/*
 * Binds each child tag to a chip from item_tag_manager_child. Each chip shows the tag name and a
 * rounded background coloured from TagRepository.tagColors in day mode, or from the skin's primary
 * colours otherwise. An auto-add marker is shown only when BillPreprocessor reports an entry for
 * the tag id. TagManagerAdapter creates one of these for each parent row's nested list.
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

public class TagChildAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {


    public TagChildAdapter(List<Tag> data) {
        super(R.layout.item_tag_manager_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Tag item) {
        helper.setText(R.id.tag_name, item.getTagName());
        // Zero is the "no custom colour" sentinel. Night mode skips the tagColors lookup entirely,
        // so every chip there takes the fallback branch below.
        int color = 0;
        if (!MyApplication.getInstance().isNightMode() && TagRepository.tagColors.containsKey(item.getTagId())) {
            color = TagRepository.tagColors.get(item.getTagId());
        }
        // The fallback also applies when a stored colour is itself 0. Text colours are only
        // assigned here: colorPrimaryDark text on colorPrimaryLight at night, and white text on
        // colorPrimary by day.
        if (color == 0) {
            if (MyApplication.getInstance().isNightMode()) {
                color = SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLight);
                helper.setTextColor(R.id.tag_name, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.colorPrimaryDark));
                helper.setTextColor(R.id.auto_add_tag, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.colorPrimaryDark));
            } else {
                color = SkinCompatResources.getColor(getContext(), R.color.colorPrimary);
                helper.setTextColor(R.id.tag_name, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.white));
                helper.setTextColor(R.id.auto_add_tag, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.white));
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // dp2px turns 5 dp into pixels for the current screen density, e.g. 15 px at density 3.
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(5f));
        gradientDrawable.setColor(color);
        helper.findView(R.id.total_layout).setBackground(gradientDrawable);
        // Both branches are needed because rows are recycled. A marker left visible by a previous
        // tag must be set to GONE again, so it also takes no space.
        if (BillPreprocessor.existsByTagId(item.getTagId())) {
            helper.setVisible(R.id.auto_add_tag, true);
        } else {
            helper.setGone(R.id.auto_add_tag, true);
        }
    }
}
