/*
 * Lists tags for a hide and manage screen: each row shows the name, a round colour swatch and an
 * auto_add_tag label, plus a nested wrapping list of child tags drawn by HiddenChildTagAdapter
 * when showChildren is true. The row's edit button and a tap on any child chip open the same popup
 * menu for that tag. Its items open info, bill, statistics or edit screens, unhide the tag, or
 * delete it after a confirmation dialog. Changes are announced by posting TagChangedEvent on the
 * default EventBus, and the context must be an AppCompatActivity for the dialogs.
 */
package com.welrovel.bill.adapter.tag;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.TagStatisticsActivity;
import com.welrovel.bill.activity.tag.EditTagActivity;
import com.welrovel.bill.activity.tag.TagBillActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillPreprocessor;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonCheckboxDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.TagInfoDialog;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.TagChangedEvent;

import androidx.annotation.NonNull;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class TagHideAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    /**
     * Read at bind time, so a change through setShowChildren affects rows only when they are next
     * bound.
     */
    private boolean showChildren = true;

    public TagHideAdapter(List<Tag> data) {
        super(R.layout.item_tag_hide, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull Tag tag) {
        baseViewHolder.setText(R.id.tag_name, tag.getTagName());
        baseViewHolder.findView(R.id.tag_edit).setOnClickListener(v -> {
            onEditClick(baseViewHolder, tag, v);
        });

        // 0 means no stored colour; night mode always falls back to colorPrimaryLight, and day
        // mode without a stored colour falls back to colorPrimary.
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
        GradientDrawable drawable = new GradientDrawable();
        // A 250dp radius rounds the swatch as far as its bounds allow.
        drawable.setCornerRadius(ConvertUtils.dp2px(250));
        drawable.setColor(tagColor);
        baseViewHolder.findView(R.id.tag_color).setBackground(drawable);

        RecyclerView rvChild = baseViewHolder.findView(R.id.child_tag);

        if (BillPreprocessor.existsByTagId(tag.getTagId())) {
            baseViewHolder.setVisible(R.id.auto_add_tag, true);
        } else {
            baseViewHolder.setGone(R.id.auto_add_tag, true);
        }

        // A hidden tag lists all of its children; a visible tag lists only its hidden children.
        if (showChildren) {
            List<Tag> childTags;
            if (tag.isHide()) {
                childTags = TagRepository.getChildTags(tag.getTagId());
            } else {
                childTags = TagRepository.getHiddenChildTags(tag.getTagId());
            }
            if (childTags != null && childTags.size() > 0) {
                rvChild.setVisibility(View.VISIBLE);
                // A fresh layout manager and child adapter are created on every bind, so the
                // nested list reflects the repository as of that bind.
                rvChild.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP));
                HiddenChildTagAdapter adapter = new HiddenChildTagAdapter(childTags);
                // A child click takes the child Tag from the nested adapter's data by position and
                // opens the menu anchored at the clicked chip.
                adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                    onChildClick(baseQuickAdapter, view, position);
                });
                rvChild.setAdapter(adapter);
            } else {
                rvChild.setVisibility(View.GONE);
            }
        } else {
            rvChild.setVisibility(View.GONE);
        }
    }

    private void onEditClick(BaseViewHolder baseViewHolder, Tag tag, View v) {
        showMenu(baseViewHolder.findView(R.id.tag_edit), tag);
    }

    private void onChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        Tag tag = (Tag) baseQuickAdapter.getData().get(position);
        showMenu(view, tag);
    }

    /**
     * Visible children decide the menu resource and, through the captured list, whether delete
     * asks about removing children. The list is read when the menu opens, not when an item is
     * picked.
     */
    private void showMenu(View clickView, Tag tag) {
        CustomMenuPopupManager popupManager = new CustomMenuPopupManager(getContext());
        List<Tag> childTags = TagRepository.getVisibleChildTags(tag.getTagId());
        if (childTags != null && childTags.size() > 0) {
            popupManager.inflateMenu(R.menu.tag_hide_contain_child_menu);
        } else {
            popupManager.inflateMenu(R.menu.tag_hide_menu);
        }
        // The listener returns true whatever onMenuItemClick returns.
        popupManager.setListener(item -> {
            onMenuItemClick(tag, childTags, item);
            return true;
        });
        popupManager.showAt(clickView);
    }

    private boolean onMenuItemClick(Tag tag, List<Tag> childTags, MenuItem item) {
        Bundle bundle = new Bundle();
        // show_bill and show_bill_contain_child pass the id under "id", and the latter also sets
        // "child" to true; statistics and edit pass it under "tagId".
        switch (item.getItemId()) {
            case R.id.info:
                TagInfoDialog.newInstance()
                        .bindTag(tag)
                        .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tagInfo");
                break;
            case R.id.delete:
                confirmDelete(tag, childTags != null && childTags.size() > 0);
                break;
            case R.id.show_bill:
                bundle.putLong("id", tag.getTagId());
                ActivityLauncher.startActivityWithExtras(getContext(), TagBillActivity.class, bundle);
                break;
            case R.id.show_bill_contain_child:
                bundle.putLong("id", tag.getTagId());
                bundle.putBoolean("child", true);
                ActivityLauncher.startActivityWithExtras(getContext(), TagBillActivity.class, bundle);
                break;
            case R.id.statistics:
                bundle.putLong("tagId", tag.getTagId());
                ActivityLauncher.startActivityWithExtras(getContext(), TagStatisticsActivity.class, bundle);
                break;
            case R.id.edit:
                bundle.putLong("tagId", tag.getTagId());
                ActivityLauncher.startActivityWithExtras(getContext(), EditTagActivity.class, bundle);
                break;
            // Unhiding writes through updateTag and then posts TagChangedEvent; no dialog is
            // shown.
            case R.id.show_tag:
                tag.setHide(false);
                TagRepository.updateTag(tag);
                EventBus.getDefault().post(new TagChangedEvent());
                break;
        }
        // Unmatched ids fall through without action and still report true.
        return true;
    }

    /**
     * containChild comes from the visible child list captured when the menu was opened.
     */
    private void confirmDelete(Tag selectTag, boolean containChild) {
        if (containChild) {
            // 如果包含子分类,则需要弹出提示框
            CommonCheckboxDialog.newInstance(getContext().getString(R.string.delete_category_dialog_title), "确定要删除该标签吗？", "同时删除二级标签", "删除", "取消")
                    .setListener(new CommonCheckboxDialog.CheckboxDialogListener() {
                        @Override
                        public void onConfirm(boolean select) {
                            // The checkbox result chooses between deleting the children too and
                            // detaching them, and the work runs through
                            // AppExecutors.executeCached; the no-child path below deletes directly
                            // inside the dialog callback.
                            AppExecutors.executeCached(() -> {
                                deleteTagAndChildren(select, selectTag);
                            });
                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        } else {
            // 没有子分类
            CommonDialog.newInstance("提示", "确定要删除该标签吗", "删除", "取消")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // Posted after deleteTagAndDetachChildren returns, so the event
                            // follows the change.
                            TagRepository.deleteTagAndDetachChildren(selectTag);
                            EventBus.getDefault().post(new TagChangedEvent());
                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        }
    }

    /**
     * With selected true, the tag is removed first and then each child found under its id is
     * removed the same way. With false, the tag is deleted and its children are detached.
     * TagChangedEvent is posted in both cases once the repository calls finish.
     */
    private static void deleteTagAndChildren(boolean selected, Tag selectTag) {
        if (selected) {
            // 获取当前标签下所有的子标签
            TagRepository.removeOrphanTag(selectTag);
            // Children are looked up by the parent's id after the parent itself has been removed.
            List<Tag> childTags = TagRepository.getChildTags(selectTag.getTagId());
            if (childTags != null && childTags.size() > 0) {
                for (Tag childTag : childTags) {
                    TagRepository.removeOrphanTag(childTag);
                }
            }
        } else {
            TagRepository.deleteTagAndDetachChildren(selectTag);
        }
        EventBus.getDefault().post(new TagChangedEvent());
    }

    /**
     * Takes effect for rows bound after the call; this method does not refresh the list itself.
     */
    public void setShowChildren(boolean showChildren) {
        this.showChildren = showChildren;
    }
}
