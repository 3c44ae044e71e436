/*
 * Binds tags as rounded coloured chips in a grid and toggles each tag's checked flag on tap. By
 * day the chip colour comes from TagRepository.tagColors; otherwise it comes from the skin's
 * primary colours. The checked flag sets the chip's opacity and text colour. A tap flips the flag
 * on the Tag itself, tells the optional TagCheckListener, then rebinds only that item.
 */
package com.welrovel.bill.adapter;

import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.TagViews;

import org.jetbrains.annotations.NotNull;

import skin.support.content.res.SkinCompatResources;

import java.util.List;

/**
 * 标签选择 标签二级列表
 */
public class TagGridChildAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    private TagCheckListener checkListener;

    public TagGridChildAdapter(List<Tag> data) {
        super(R.layout.item_popup_tag_grid_child, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull Tag tag) {
        holder.setText(R.id.tag_name, tag.getTagName());
        int color = 0;
        // Stored tag colours are ignored in night mode. A missing or 0 colour falls back to
        // colorPrimaryLight at night or colorPrimary by day.
        if (!MyApplication.getInstance().isNightMode() && TagRepository.tagColors.containsKey(tag.getTagId())) {
            color = TagRepository.tagColors.get(tag.getTagId());
        }
        if (color == 0) {
            if (MyApplication.getInstance().isNightMode()) {
                color = SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLight);
            } else {
                color = SkinCompatResources.getColor(getContext(), R.color.colorPrimary);
            }
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(com.blankj.utilcode.util.ConvertUtils.dp2px(5.0F));
        shape.setColor(color);
        // Checked chips are opaque with white text. Unchecked chips use alpha 80 of 255, about
        // 31%, with text from TagViews.darken of the chip colour by day or colorPrimaryDark at
        // night.
        if (tag.isCheck()) {
            shape.setAlpha(255);
            holder.setTextColor(R.id.tag_name, ContextCompat.getColor(MyApplication.getInstance(), R.color.white));
        } else {
            shape.setAlpha(80);
            if (MyApplication.getInstance().isNightMode()) {
                holder.setTextColor(R.id.tag_name, SkinCompatResources.getColor(MyApplication.getInstance(), R.color.colorPrimaryDark));
            } else {
                holder.setTextColor(R.id.tag_name, TagViews.darken(color, 100));
            }
        }
        holder.findView(R.id.total_layout).setBackground(shape);

        // The listener runs after the flag flips, so it sees the new state. notifyItemChanged then
        // redraws the chip from that state.
        holder.findView(R.id.total_layout).setOnClickListener(v -> {
            tag.setCheck(!tag.isCheck());
            if (checkListener != null) {
                checkListener.onCheckChanged(tag);
            }
            notifyItemChanged(holder.getLayoutPosition());
        });
    }

    /**
     * Null turns notifications off; tapping still toggles tags.
     */
    public void setCheckListener(TagCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface TagCheckListener {
        void onCheckChanged(Tag tag);
    }
}
