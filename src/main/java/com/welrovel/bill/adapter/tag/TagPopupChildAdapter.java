/*
 * Binds child tags to chips in item_tag_popup_child. The colour rules match the tag manager's
 * child chips, but each chip shows only the name and a rounded background, with no auto-add
 * marker.
 */
package com.welrovel.bill.adapter.tag;

import android.graphics.drawable.GradientDrawable;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class TagPopupChildAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {


    public TagPopupChildAdapter(List<Tag> data) {
        super(R.layout.item_tag_popup_child, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull Tag item) {
        helper.setText(R.id.tag_name, item.getTagName());
        // Zero means no custom colour. The tagColors lookup happens only in day mode, and a stored
        // 0 also falls through to the skin colour.
        int color = 0;
        if (!MyApplication.getInstance().isNightMode() && TagRepository.tagColors.containsKey(item.getTagId())) {
            color = TagRepository.tagColors.get(item.getTagId());
        }
        // Only this fallback sets the text colour: colorPrimaryDark on colorPrimaryLight at night,
        // and white on colorPrimary by day.
        if (color == 0) {
            if (MyApplication.getInstance().isNightMode()) {
                color = SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLight);
                helper.setTextColor(R.id.tag_name, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.colorPrimaryDark));
            } else {
                color = SkinCompatResources.getColor(getContext(), R.color.colorPrimary);
                helper.setTextColor(R.id.tag_name, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.white));
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The 5 dp corner radius is converted to pixels for the device, e.g. 10 px at density 2.
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(5f));
        gradientDrawable.setColor(color);
        helper.findView(R.id.total_layout).setBackground(gradientDrawable);
    }
}
