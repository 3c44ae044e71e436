/*
 * Lists parent tags as checkbox rows for hiding or showing each tag under the id in tagId. A
 * checked box means the id is absent from the tag's hideBook. Toggling the box or tapping the row
 * adds or removes the id and saves the tag via TagRepository.saveTagAndUpload. setTagId stores the
 * id and rebinds every row so the boxes reflect it, and the layout's arrow is hidden on every
 * bind.
 */
package com.welrovel.bill.adapter.tag;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.utils.HeightAnimation;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ParentTagHideAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    private long tagId;

    public ParentTagHideAdapter(List<Tag> list) {
        super(R.layout.item_parent_tag_hide, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Tag tag) {
        baseViewHolder.setText(R.id.tag_name, tag.getTagName());
        CheckBox checkBox = baseViewHolder.findView(R.id.check_box);
        // Detached before any state is set, so the setChecked below does not trigger a save for
        // whatever tag this recycled row showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setClickable(true);
        if (MyApplication.getInstance().isNightMode()) {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // At bind time isCheck means hidden, and the box shows the opposite. Example: hideBook [7]
        // with tagId 7 gives isCheck true and an unchecked box.
        tag.setCheck(tag.getHideBook() != null && tag.getHideBook().contains(tagId));
        checkBox.setChecked(!tag.isCheck());
        checkBox.setOnCheckedChangeListener((v, isChecked) -> {
            onCheckChanged(tag, v, isChecked);
        });
        // A tap anywhere on the row flips the box, which runs the listener above just as a direct
        // click would.
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> {
            toggleCheckBox(checkBox, v);
        });
        baseViewHolder.setGone(R.id.arrow, true);
    }

    private void toggleExpand(View v, View rv, ImageView ivArrow) {
        HeightAnimation animation = new HeightAnimation(v);
        animation.setDuration(0);
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) v.getLayoutParams();

        if (layoutParams.height > ConvertUtils.dp2px(50)) {
            // 收起
            animation.setHeightRange(layoutParams.height, ConvertUtils.dp2px(40));
            ivArrow.setImageResource(R.mipmap.ic_more);
        } else {
            // 展开
            rv.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            animation.setHeightRange(layoutParams.height, ConvertUtils.dp2px(40) + rv.getMeasuredHeight());
            ivArrow.setImageResource(R.mipmap.ic_more_down);
        }
        v.startAnimation(animation);
    }

    /**
     * After a change, isCheck follows the box, so true means shown. Example: with hideBook [7] and
     * tagId 7, checking the box removes 7 and saves and uploads the tag; checking again finds
     * nothing to remove and saves nothing.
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
     * The View argument only matches the click listener's shape and is not used.
     */
    private static void toggleCheckBox(CheckBox checkBox, View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * The adapter method notifyDataSetChanged() is called after storing the id so the rows rebind against the new
     * book.
     */
    public void setTagId(long tagId) {
        this.tagId = tagId;
        notifyDataSetChanged();
    }
}
