/*
 * Lists tags in the tag manager, one item_tag_manager row per tag, and drives every edit action
 * from them. Each bind sets the colour dot, the add button for top-level tags and the auto-add
 * marker. When showChild is on, it also adds a wrapping nested list of children backed by
 * TagChildAdapter, with its own drag helper. Taps on the edit button or a child chip open a popup
 * menu whose items launch tag activities with the id in a Bundle, hide the tag, or delete it after
 * a confirm dialog. Each hide or delete then posts a TagChangedEvent on EventBus.
 */
package com.welrovel.bill.adapter.tag;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.statistics.TagStatisticsActivity;
import com.welrovel.bill.activity.tag.AddTagActivity;
import com.welrovel.bill.activity.tag.EditTagActivity;
import com.welrovel.bill.activity.tag.SmartTagActivity;
import com.welrovel.bill.activity.tag.TagBillActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillPreprocessor;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonCheckboxDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.TagInfoDialog;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.recycler.TagItemTouchCallback;

import com.welrovel.bill.event.TagChangedEvent;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class TagManagerAdapter extends BaseQuickAdapter<Tag, BaseViewHolder> {

    /**
     * 是否显示二级分组
     */
    private boolean showChild = true;

    /**
     * 二级分组拖动帮助器
     */
    private HashMap<Long, ItemTouchHelper> childHelpers = new HashMap<>();

    public TagManagerAdapter(List<Tag> data) {
        super(R.layout.item_tag_manager, data);
    }

    /**
     * 是否展示二级标签
     * @param showChild 是否展示
     */
    public void setShowChild(boolean showChild) {
        // This flag is read only inside convert, so a change reaches a row only when that row is
        // bound again. Rows already on screen keep their nested lists until the adapter refreshes
        // them.
        this.showChild = showChild;
    }
    
    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Tag tag) {
        holder.setText(R.id.tag_name, tag.getTagName());
        // Listeners are reassigned on every bind, so a recycled row's buttons always act on the
        // tag now bound, not the one it showed before.
        holder.findView(R.id.tag_edit).setOnClickListener(view -> onEditClick(holder, tag, view));
        //点击添加子标签
        holder.findView(R.id.tag_add).setOnClickListener(view -> onAddClick(tag, view));
        // 颜色
        int color = 0;
        // Zero marks "no custom colour". At night tagColors is skipped, so the dot always uses
        // colorPrimaryLight. By day, a tag missing from the map, or stored as 0, gets
        // colorPrimary.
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
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A 250 dp radius is far larger than a small dot, so its corners round fully.
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(250f));
        gradientDrawable.setColor(color);
        holder.findView(R.id.tag_color).setBackground(gradientDrawable);
        // 二级分组
        RecyclerView recyclerView = holder.findView(R.id.child_tag);
        // Only top-level tags (parentTagId 0) show the add button. setGone hides it on any other
        // row and reclaims its space when a row is recycled.
        if (tag.getParentTagId() == 0) {
            holder.setVisible(R.id.tag_add, true);
        } else {
            holder.setGone(R.id.tag_add, true);
        }
        // The marker appears only when BillPreprocessor reports an entry for this tag id. Both
        // branches run so a recycled row never keeps a stale marker.
        if (BillPreprocessor.existsByTagId(tag.getTagId())) {
            holder.setVisible(R.id.auto_add_tag, true);
        } else {
            holder.setGone(R.id.auto_add_tag, true);
        }
        // With child display off, the nested list is hidden and no child adapter or drag helper is
        // created for this bind.
        if (!showChild) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        // Children are queried again on every bind. A null or empty result hides the list and
        // skips the drag setup below.
        List<Tag> tags = TagRepository.getVisibleChildTags(tag.getTagId());
        if (tags == null || tags.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        // A fresh wrapping, row-direction Flexbox manager and a new child adapter are set on each
        // bind. Chips therefore flow onto new lines and always show the list just fetched.
        recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW, FlexWrap.WRAP));
        TagChildAdapter tagChildAdapter = new TagChildAdapter(tags);
        // Child taps go to onChildClick, which opens the same edit menu as the parent's edit
        // button, anchored on the tapped chip.
        tagChildAdapter.setOnItemClickListener(this::onChildClick);
        recyclerView.setAdapter(tagChildAdapter);
        // When a row is rebound, any helper from an earlier bind for the same tag id, and any
        // helper still attached to this RecyclerView, is detached first. Without this, two helpers
        // could react to drags, or an old one could stay on a recycled RecyclerView.
        Object previous = recyclerView.getTag(R.id.child_tag);
        if (previous instanceof ItemTouchHelper) {
            ((ItemTouchHelper) previous).attachToRecyclerView(null);
        }
        if (childHelpers.containsKey(tag.getTagId())) {
            ItemTouchHelper old = childHelpers.get(tag.getTagId());
            if (old != null) {
                old.attachToRecyclerView(null);
            }
        }
        // The drag callback is handed this row's child adapter. The resulting helper is stored
        // both on the RecyclerView under R.id.child_tag and in childHelpers by tag id, so the next
        // bind can detach it through either route.
        TagItemTouchCallback touchCallback = new TagItemTouchCallback();
        touchCallback.setAdapter(tagChildAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setTag(R.id.child_tag, itemTouchHelper);
        childHelpers.put(tag.getTagId(), itemTouchHelper);
    }

    /**
     * 子分组标签点击
     */
    private void onChildClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
        // Here position indexes the child adapter's data, so the tag is taken from the adapter
        // passed in, not from this adapter's list.
        Tag tag = (Tag) baseQuickAdapter.getData().get(position);
        showEditMenu(view, tag);
    }

    /**
     * 点击添加
     */
    private void onAddClick(Tag tag, View view) {
        // This is reachable only from top-level rows, because the add button is gone whenever
        // parentTagId is not 0. The tapped tag's id travels under the key tagId.
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", tag.getTagId());
        ActivityLauncher.startActivityWithExtras(getContext(), AddTagActivity.class, bundle);
    }

    /**
     * 点击编辑
     */
    private void onEditClick(BaseViewHolder holder, Tag tag, View view) {
        // The clicked view is not used; the holder's edit button is looked up again as the menu
        // anchor. For this listener the two are the same view.
        View editView = holder.findView(R.id.tag_edit);
        showEditMenu(editView, tag);
    }

    /**
     * 编辑
     */
    private void showEditMenu(View view, Tag tag) {
        CustomMenuPopupManager manager = new CustomMenuPopupManager(getContext());
        // The list of visible children decides which menu is inflated. The list is captured by the
        // listener, so a later delete judges the children as they were when the menu opened, not
        // at the moment of the tap.
        List<Tag> childs = TagRepository.getVisibleChildTags(tag.getTagId());
        if (childs != null && childs.size() > 0) {
            manager.inflateMenu(R.menu.tag_edit_contain_child_menu);
        } else {
            manager.inflateMenu(R.menu.tag_edit_menu);
        }
        manager.setListener(item -> onMenuItemClick(tag, childs, item));
        manager.showAt(view);
    }

    /**
     * 编辑菜单点击
     */
    private boolean onMenuItemClick(Tag tag, List<Tag> childTags, MenuItem item) {
        // One Bundle serves whichever item fires. Most screens take the id under tagId, but
        // TagBillActivity is given it under id, with child set to true for
        // show_bill_contain_child.
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case R.id.edit:
                bundle.putLong("tagId", tag.getTagId());
                ActivityLauncher.startActivityWithExtras(getContext(), EditTagActivity.class, bundle);
                break;
            case R.id.info:
                // The context is cast to AppCompatActivity for its fragment manager. The VIP tip
                // and both delete dialogs rely on the same cast, so this adapter must be built
                // with an AppCompatActivity context.
                TagInfoDialog.newInstance().bindTag(tag).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tagInfo");
                break;

            case R.id.auto_add:
                bundle.putLong("tagId", tag.getTagId());
                ActivityLauncher.startActivityWithExtras(getContext(), SmartTagActivity.class, bundle);
                break;
            case R.id.statistics:
                bundle.putLong("tagId", tag.getTagId());
                ActivityLauncher.startActivityWithExtras(getContext(), TagStatisticsActivity.class, bundle);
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
            case R.id.hide_tag:
                // A vipType of 0 only shows the membership tip. Any other value hides the tag at
                // once, saves it, and posts TagChangedEvent so listeners reload.
                if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
                    VipManager.showVipTip((AppCompatActivity) getContext(), "标签隐藏","开通会员即可支持标签隐藏");
                } else {
                    tag.setHide(true);
                    TagRepository.updateTag(tag);
                    EventBus.getDefault().post(new TagChangedEvent());
                }
                break;
            case R.id.delete:
                // Whether the tag has children comes from the list captured when the menu opened,
                // not from a fresh query.
                confirmDelete(tag, childTags != null && childTags.size() > 0);
                break;
             default:
                break;
        }
        return true;
    }

    /**
     * 确认删除标签
     */
    private void confirmDelete(Tag tag, boolean containChild) {
        // With children, the dialog adds a checkbox. Checked or not, the tag itself is deleted;
        // the checkbox decides only which repository calls handle the children.
        if (containChild) {
            CommonCheckboxDialog.newInstance(getContext().getString(R.string.delete_category_dialog_title),
                            "确定要删除该标签吗？",
                            "同时删除二级标签",
                            "删除",
                            "取消")
                    .setListener(new CommonCheckboxDialog.CheckboxDialogListener() {
                        @Override
                        public void onConfirm(boolean result) {
                            // Deletion is handed to AppExecutors.executeCached instead of running
                            // in the dialog callback. The no-children branch below, by contrast,
                            // deletes directly inside its callback.
                            AppExecutors.executeCached(() -> deleteTag(result, tag));
                        }

                        private void deleteTag(boolean result, Tag tag) {
                            if (result) {
                                // When checked, the parent is removed first with removeOrphanTag.
                                // Its children are then fetched by the parent's id with
                                // getChildTags, a separate query from the one the menu used, and
                                // each is removed the same way. A null or empty result removes
                                // nothing more.
                                TagRepository.removeOrphanTag(tag);
                                List<Tag> childTags = TagRepository.getChildTags(tag.getTagId());
                                if (childTags != null && childTags.size() > 0) {
                                    for (Tag child : childTags) {
                                        TagRepository.removeOrphanTag(child);
                                    }
                                }
                            } else {
                                // When unchecked, only deleteTagAndDetachChildren is called on the
                                // parent, the same call the no-children path makes.
                                TagRepository.deleteTagAndDetachChildren(tag);
                            }
                            // The event is posted on either branch only after the repository calls
                            // return, so receivers reload after the deletion has finished.
                            EventBus.getDefault().post(new TagChangedEvent());
                        }

                        // Cancelling does nothing, and the tag is left as it was.
                        @Override
                        public void cancel() {

                        }
                    })
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        } else {
            // Without visible children, a plain confirm dialog is enough. Confirming deletes the
            // tag inside the callback and then posts TagChangedEvent.
            CommonDialog.newInstance("提示", "确定要删除该标签吗", "删除", "取消")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            TagRepository.deleteTagAndDetachChildren(tag);
                            EventBus.getDefault().post(new TagChangedEvent());
                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        }
    }
}
