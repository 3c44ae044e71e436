/*
 * Shows child tags as checkbox rows, where a checked box means the id held in tagId is absent from
 * the tag's hideBook list. Binding reads hideBook to set the box. Each change, whether from the
 * box or from a tap on the row, adds or removes the id and saves the tag through
 * TagRepository.saveTagAndUpload. tagId is 0 until setTagId is called, and every bind and toggle
 * compares against it.
 */
package com.welrovel.bill.adapter.tag;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ChildTagCheckAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    private long tagId;

    public ChildTagCheckAdapter(List<Tag> data) {
        super(R.layout.item_child_tag_hide, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Tag tag) {
        baseViewHolder.setText(R.id.tag_name, tag.getTagName());
        CheckBox checkBox = baseViewHolder.findView(R.id.check_box);
        if (MyApplication.getInstance().isNightMode()) {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // A null hideBook counts as not hidden, so the box below starts checked.
        tag.setCheck(tag.getHideBook() != null && tag.getHideBook().contains(tagId));
        // The old listener is detached first, so setChecked on a recycled row does not fire a save
        // for the tag that row showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(!tag.isCheck());
        checkBox.setOnCheckedChangeListener((v, isChecked) -> {
            onCheckChanged(tag, v, isChecked);
        });
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> {
            toggleCheckBox(checkBox, v);
        });
    }

    /**
     * Saves only when the list actually changes, so a repeated event with the same state does not
     * upload again.
     */
    private void onCheckChanged(Tag tag, CompoundButton v, boolean isChecked) {
        tag.setCheck(isChecked);
        if (!isChecked) {
            // 不显示,将账本Id添加到隐藏账本中
            if (!tag.getHideBook().contains(tagId)) {
                tag.getHideBook().add(tagId);
                TagRepository.saveTagAndUpload(tag);
            }
        }
        if (isChecked) {
            // 显示,将账本Id移除
            if (tag.getHideBook().contains(tagId)) {
                tag.getHideBook().remove(tagId);
                TagRepository.saveTagAndUpload(tag);
            }
        }
    }

    /**
     * Only stores the id; rows already bound keep the state computed from the previous id until
     * they rebind.
     */
    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    private static void toggleCheckBox(CheckBox checkBox, View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
