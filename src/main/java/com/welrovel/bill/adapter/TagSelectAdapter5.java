/*
 * Binds each Tag row of the tag selection popup: the name, a pill-shaped color swatch and, when
 * the tag has visible child tags, a wrapping flexbox list of them served by a
 * TagPopupChildAdapter. In day mode the swatch takes the tag's color from TagRepository.tagColors;
 * in night mode it uses a theme primary color.
 */
package com.welrovel.bill.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.tag.TagPopupChildAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.List;

public class TagSelectAdapter5 extends BaseQuickAdapter<Tag, BaseViewHolder> {

    private List<Tag> tags = new ArrayList<>();

    public TagSelectAdapter5(List<Tag> data) {
        super(R.layout.item_popup_tag_select, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Tag tag) {
        holder.setText(R.id.tag_name, tag.getTagName());
        // Starts at 0, and 0 means no color. Night mode, a tag missing from the map, or a stored 0
        // all fall back to colorPrimaryLight at night or colorPrimary by day.
        int tagColor = 0;
        if (!MyApplication.getInstance().isNightMode() && TagRepository.tagColors.containsKey(tag.getTagId())) {
            tagColor = TagRepository.tagColors.get(tag.getTagId());
        }
        if (tagColor == 0) {
            if (MyApplication.getInstance().isNightMode()) {
                tagColor = SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLight);
            } else {
                tagColor = SkinCompatResources.getColor(getContext(), R.color.colorPrimary);
            }
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A 250dp radius is more than half of any swatch smaller than 500dp, so the ends round
        // fully.
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(250.0F));
        gradientDrawable.setColor(tagColor);
        holder.findView(R.id.tag_color).setBackground(gradientDrawable);

        RecyclerView list = holder.findView(R.id.child_tag);
        List<Tag> outFlowTags = TagRepository.getVisibleChildTags(tag.getTagId());
        // A null or empty child list hides the nested list, which also resets it on a recycled
        // row.
        if (outFlowTags == null || outFlowTags.size() <= 0) {
            list.setVisibility(View.GONE);
        } else {
            list.setVisibility(View.VISIBLE);
            // A new layout manager and child adapter are created on every bind; items fill left to
            // right and wrap onto new lines.
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP);
            list.setLayoutManager(flexboxLayoutManager);
            TagPopupChildAdapter tagPopupChildAdapter = new TagPopupChildAdapter(outFlowTags);
            tagPopupChildAdapter.setOnItemClickListener((adapter, view, position) -> onChildTagClick(adapter, view, position));
            list.setAdapter(tagPopupChildAdapter);
        }
    }

    private static void onChildTagClick(BaseQuickAdapter adapter, View view, int position) {
        Tag tag = (Tag) adapter.getData().get(position);
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
