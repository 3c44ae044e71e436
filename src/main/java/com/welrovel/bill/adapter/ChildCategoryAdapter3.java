/*
 * Shows the child categories of one parent as editable tiles and carries out every action
 * reachable from a tile: add, edit, statistics, viewing bills, moving bills, changing the parent
 * or nesting, and deleting. convert styles each tile from the showDelete flag and the current
 * account book's hidden list, then wires taps to onTotalClick and onDeleteClick. Bulk bill work
 * runs on AppExecutors.executeCached while the shared progressDialog field shows progress. Each
 * job then posts back to the main thread to dismiss the dialog and, for deletions, to remove the
 * item. Changes are broadcast on EventBus so other screens can refresh.
 */
package com.welrovel.bill.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.AddChildCategoryActivity;
import com.welrovel.bill.activity.category.CategoryBillInfoActivity;
import com.welrovel.bill.activity.statistics.CategoryStatisticsActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceParentCategoryDialog;
import com.welrovel.bill.dialog.CommonCheckboxDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ImageUtils;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.CategoryRefreshEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChildCategoryAdapter3 extends BaseQuickAdapter<ChildCategory, BaseViewHolder> {

    /**
     * Read only in convert. setShowDelete just stores the flag, so the caller must notify the
     * adapter before tiles show or hide their delete badge.
     */
    private boolean showDelete = false;
    /**
     * One field is shared by the three background flows. Each flow replaces it before starting,
     * and the finish callbacks dismiss whatever dialog is stored when they run on the main thread.
     */
    private LoadingDialog progressDialog;

    public ChildCategoryAdapter3(List<ChildCategory> categoryList) {
        super(R.layout.item_edit_type_child, categoryList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ChildCategory type) {
        holder.setText(R.id.type_name, type.getCategoryName());
        // Alpha and tint are reset on every bind because a recycled holder may keep the half alpha
        // or grey tint from a hidden tile it showed before.
        holder.findView(R.id.icon).setAlpha(1f);
        ((ImageView) holder.findView(R.id.icon)).setImageTintList(null);
        // 分类图标
        if (type.getCategoryId() != -1) {
            // Real categories take their icon URL from ChildCategoryHelper by id rather than from
            // the entity. The -1 entry is the add tile, which uses its own iconUrl tinted with the
            // skin's primary text colour.
            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon),
                    ChildCategoryHelper.getIconUrlById(type.getCategoryId()));
        } else {
            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon),
                    type.getIconUrl());
            ((ImageView) holder.findView(R.id.icon)).setImageTintList(skin.support.content.res.SkinCompatResources.getColorStateList(getContext(),R.color.textColorPrimary));
        }

        if (showDelete) {
            // In delete mode the badge appears on every tile except OTHER_INCOME_ID and the add
            // tile, so those two can never be deleted from here. setGone hides the badge without
            // keeping its space.
            if (type.getCategoryId() != CategoryIconData.OTHER_INCOME_ID && type.getCategoryId() != -1) {
                holder.setVisible(R.id.delete, true);
            } else {
                holder.setGone(R.id.delete, true);
            }
        } else {
            holder.setGone(R.id.delete, true);
        }
        // A category counts as hidden when its hideBook list contains the current account book id.
        // Hidden tiles get grey text, and their icon is dimmed in one of two ways below.
        if (type.getHideBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId())) {
            holder.setTextColor(R.id.type_name, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
            // Icons whose URL starts with one of the three listed prefixes keep their colours at
            // half alpha. Any other icon, an empty URL included, is tinted solid grey instead.
            if (!TextUtils.isEmpty(ChildCategoryHelper.getIconUrlById(type.getCategoryId()))
                    && (ChildCategoryHelper.getIconUrlById(type.getCategoryId()).startsWith("categoryImage/")
                    || ChildCategoryHelper.getIconUrlById(type.getCategoryId()).startsWith("colorIcon/")
                    || ChildCategoryHelper.getIconUrlById(type.getCategoryId()).startsWith("color_ic_"))) {
                holder.findView(R.id.icon).setAlpha(0.5f);
            } else {
                ((ImageView) holder.findView(R.id.icon)).setImageTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(getContext(),R.color.grey)));
            }
        } else {
            // Visible real categories use black text, while the add tile uses the primary text
            // colour to match its tinted icon.
            if (type.getCategoryId() != -1) {
                holder.setTextColor(R.id.type_name, skin.support.content.res.SkinCompatResources.getColor(getContext(),R.color.textColorBlack));
            } else {
                holder.setTextColor(R.id.type_name, skin.support.content.res.SkinCompatResources.getColor(getContext(),R.color.textColorPrimary));
            }
        }
        // Listeners are set on every bind so that they capture the item now bound rather than the
        // holder's previous one.
        holder.findView(R.id.total_layout).setOnClickListener(v -> onTotalClick(type, v));
        holder.findView(R.id.delete).setOnClickListener(v -> onDeleteClick(type, v));
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * Tapping the add entry opens the new-category screen, unless getItemCount() is already above 98. Tapping
     * any other item opens the edit menu.
     */
    private void onTotalClick(ChildCategory childCategory, View view) {
        if (childCategory.getCategoryId() == -1) {
            // 添加项，直接新建子分类
            if (getItemCount() > 98) {
                ToastUtils.showShort("超出最大二级分类数量");
                return;
            }
            Bundle bundle = new Bundle();
            // The add flow uses the same screen and request code 2 as editing at menu index 0.
            // Here categoryId is -1, and both parent ids are copied from the add tile so the new
            // child lands under the same parent.
            bundle.putInt("categoryId", -1);
            bundle.putInt("parentCategoryId", childCategory.getParentCategoryId());
            bundle.putInt("parentChildCategoryId", childCategory.getParentChildCategoryId());
            ActivityLauncher.startActivityForResultWithExtras(((Activity) getContext()), AddChildCategoryActivity.class,
                    bundle, 2);
        } else {
            // The order of this list is a contract: onEditMenuSelected dispatches on the index,
            // giving 0 edit, 1 statistics, 2 bills, 3 move bills and 4 change parent. Index 5 is
            // added only for children of the income parent, so only those can reach
            // ResetParentListener.
            List<String> list = new ArrayList<>();
            list.add("编辑&删除");
            list.add("分类统计");
            list.add("查看账单");
            list.add("将账单转移至");
            list.add("修改一级分类");
            if (childCategory.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                list.add("转为一级分类");
            }
            CommonListDialog.newInstance(list)
                    .setListener(idx -> {
                        onEditMenuSelected(childCategory, idx);
                    })
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit_category");
        }
    }

    private void onDeleteClick(ChildCategory childCategory, View view) {
        // A category with no bills (or a null result) gets a plain confirm that deletes it at
        // once. A category with bills goes to showDeleteConfirm, which asks whether to delete the
        // bills or move them.
        List<Bill> billList = BillDao.findBillsByCategories(childCategory.getParentCategoryId(), childCategory.getCategoryId());
        if (billList == null || billList.size() <= 0) {
            CommonDialog.newInstance("提示", "确定要删除该分类吗", "删除", "取消")
                    .setListener(new DeleteConfirmListener(this, childCategory))
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        } else {
            showDeleteConfirm(childCategory, billList);
        }
    }

    /**
     * Deletes the category and its dependents, schedules a cache rebuild, then removes the item
     * from the list through remove. Callers must be on the main thread because the list is changed
     * here.
     */
    final void deleteCategory(ChildCategory childCategory) {
        // The rows are deleted and the cache rebuild is scheduled before remove, so the tile
        // leaves the list only after its data is gone.
        ChildCategoryHelper.deleteCascade(childCategory);
        ChildCategoryHelper.scheduleCacheRebuild();
        ToastUtils.showShort("删除成功");
        remove(childCategory);
    }

    private void onEditMenuSelected(ChildCategory childCategory, int idx) {
        if (idx == 2) {
            // Index 2 opens the bill list for this parent and child pair, titled with the category
            // name. No result is expected back.
            Bundle bundle = new Bundle();
            bundle.putString("title", childCategory.getCategoryName());
            bundle.putInt("childCategoryId", childCategory.getCategoryId());
            bundle.putInt("parentCategoryId", childCategory.getParentCategoryId());
            ActivityLauncher.startActivityWithExtras(((Activity) getContext()),
                    CategoryBillInfoActivity.class, bundle);
        } else if (idx == 3) {
            showMoveBillsDialog(childCategory);
        } else if (idx == 5) {
            // Index 5 asks for confirmation; ResetParentListener then clears the nesting id to 0.
            CommonDialog.newInstance("提示", "是否将当前分类设置为一级分类", "确定", "取消")
                    .setListener(new ResetParentListener(this, childCategory))
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        } else {
            if (idx == 0) {
                // Index 0 edits the category through the same screen and request code 2 as adding,
                // passing the category's own id instead of -1.
                Bundle bundle = new Bundle();
                bundle.putInt("categoryId", childCategory.getCategoryId());
                bundle.putInt("parentCategoryId", childCategory.getParentCategoryId());
                bundle.putInt("parentChildCategoryId", childCategory.getParentChildCategoryId());
                ActivityLauncher.startActivityForResultWithExtras(((Activity) getContext()), AddChildCategoryActivity.class,
                        bundle, 2);
            } else if (idx == 1) {

                Bundle bundle = new Bundle();
                // The statistics screen reads its ids under the keys parentId and childId, unlike
                // the keys the category screens use.
                bundle.putInt("parentId", childCategory.getParentCategoryId());
                bundle.putInt("childId", childCategory.getCategoryId());
                ActivityLauncher.startActivityWithExtras(getContext(), CategoryStatisticsActivity.class,
                        bundle);

            } else if (idx == 4) {
                // The parent picker is limited to income or non-income parents according to the
                // current parent, and the chosen id goes to changeParentCategory.
                ChoiceParentCategoryDialog.newInstance()
                        .setIncome(childCategory.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID)
                        .setCategoryListener(parentCategoryId -> changeParentCategory(childCategory, parentCategoryId))
                        .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceParent");
            }
        }
    }

    private void showMoveBillsDialog(ChildCategory category) {
        // The bills are read once, before the picker opens, and captured by the listener. With
        // none, a toast shows and no picker appears.
        List<Bill> list = BillDao.findBillsByCategories(category.getParentCategoryId(), category.getCategoryId());
        if (list == null || list.size() == 0) {
            ToastUtils.showShort("该分类下不存在账单");
            return;
        }
        if (category.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            // For income children, onParentCategorySelected is empty, so bills can only be moved
            // to a child category. The other branch also accepts a bare parent, in which case
            // bills get child id -1.
            CategoryChoiceDialog.newInstance(true, false, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                    .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                        @Override
                        public void onChildCategorySelected(int parentId, int childId) {
                            moveBillsWithProgress(list, ParentCategoryActions.findCategoryById(parentId),
                                    ChildCategoryHelper.findByCategoryId(childId));
                        }

                        @Override
                        public void onParentCategorySelected(int parentCategoryId) {

                        }
                    })
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "category_choice");
        } else {
            CategoryChoiceDialog.newInstance(false, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                    .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                        @Override
                        public void onChildCategorySelected(int parentId, int childId) {
                            moveBillsWithProgress(list, ParentCategoryActions.findCategoryById(parentId),
                                    ChildCategoryHelper.findByCategoryId(childId));
                        }

                        @Override
                        public void onParentCategorySelected(int parentCategoryId) {
                            moveBillsWithProgress(list, ParentCategoryActions.findCategoryById(parentCategoryId), null);
                        }
                    })
                    .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "category_choice");
        }
    }

    private void changeParentCategory(ChildCategory childCategory, int parentId) {
        // Children of the income parent stay under that parent and are nested by
        // parentChildCategoryId, so only that field changes and no bills move. Choosing the
        // category itself or its current nesting parent returns early.
        if (childCategory.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            // 只需要修改本身的上级分类id即可
            if (childCategory.getCategoryId() == parentId || childCategory.getParentChildCategoryId() == parentId) {
                return;
            }
            childCategory.setParentChildCategoryId(parentId);
            ChildCategoryHelper.saveCategory(childCategory);
            EventBus.getDefault().post(new CategoryRefreshEvent());
        } else {
            // Other categories change parentCategoryId itself. Choosing the current parent does
            // nothing.
            if (childCategory.getParentCategoryId() == parentId) {
                return;
            }
            // 转移账单
            List<Bill> billList = BillDao.findBillsByCategories(childCategory.getParentCategoryId(), childCategory.getCategoryId());
            childCategory.setParentCategoryId(parentId);
            ChildCategoryHelper.saveCategory(childCategory);
            EventBus.getDefault().post(new CategoryRefreshEvent());
            if (!billList.isEmpty()) {
                // The child is looked up again by id so the bills point at the saved category,
                // which now has its new parent.
                moveBillsWithProgress(billList, ParentCategoryActions.findCategoryById(parentId),
                        ChildCategoryHelper.findByCategoryId(childCategory.getCategoryId()));

            }
        }
    }

    private void showDeleteConfirm(ChildCategory childCategory, List<Bill> billList) {
        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(childCategory.getParentCategoryId());
        // If the parent cannot be found, the method returns silently and nothing is deleted.
        if (parentCategory == null) {
            return;
        }
        // The checkbox decides the outcome. When checked, the bills are deleted with the category;
        // when unchecked, DeleteCheckboxListener asks for a target to move them to before
        // deleting.
        CommonCheckboxDialog.newInstance(getContext().getString(R.string.delete_category_dialog_title),
                getContext().getString(R.string.delete_category_dialog_messge),
                getContext().getString(R.string.delete_category_dialog_checkbox),
                getContext().getString(R.string.delete_category_dialog_delete),
                getContext().getString(R.string.cancel))
                .setListener(new DeleteCheckboxListener(this, childCategory, billList, parentCategory))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    final void deleteWithBills(ChildCategory category, List<Bill> billList) {
        // 删除账单并且删除分类
        progressDialog = new LoadingDialog(getContext())
                .build()
                .setMessage("正在删除账单，请等待完成...");
        progressDialog.show();
        // The category is removed only after the bills are gone, and back on the main thread,
        // because deleteCategory changes the adapter's list.
        AppExecutors.executeCached(() -> deleteBillsThenCategory(billList, category));
    }

    /** 后台异步：删除账单，完成后回到主线程关闭 loading 并删除分类。 */
    private void deleteBillsThenCategory(List<Bill> billList, ChildCategory category) {
        BillDao.deleteBills(billList);
        // Both the bill and the asset events are posted from the background thread, since deleting
        // bills affects asset balances.
        EventBus.getDefault().post(new BillChangedEvent3());
        EventBus.getDefault().post(new AssetChangeEvent());
        AppExecutors.postToMain(() -> finishDeleteCategory(category));
    }

    private void finishDeleteCategory(ChildCategory category) {
        // This dismisses the dialog stored in the field when this runs on the main thread, then
        // removes the category.
        progressDialog.dismissDelayed();
        deleteCategory(category);
    }

    final void moveBillsAndDelete(ChildCategory category, List<Bill> billList, ParentCategory parentCategory,
                                  ChildCategory childCategory) {
        // 将账单转移并删除分类
        progressDialog = new LoadingDialog(getContext())
                .build()
                .setMessage("正在更新账单，请等待完成...");
        progressDialog.show();
        // Same pattern as deleteWithBills, but the bills are rewritten to the chosen target
        // instead of deleted, then the old category is removed.
        AppExecutors.executeCached(() -> reassignBills(billList, parentCategory, childCategory, category));
    }

    /** 后台异步：更新账单分类，完成后回到主线程关闭 loading 并删除分类。 */
    private void reassignBills(List<Bill> billList, ParentCategory parentCategory, ChildCategory childCategory,
                               ChildCategory category) {
        for (Bill bill : billList) {
            bill.setParentCategoryId(parentCategory.getCategoryId());
            // A null childCategory means only a parent was chosen, so each bill's child id becomes
            // -1. For example, moving to parent 5 alone gives (5,-1).
            bill.setChildCategoryId(childCategory == null ? -1 : childCategory.getCategoryId());
            BillDao.updateBill(bill);
        }
        // Only the bill event is posted, since amounts are untouched and only category ids change.
        EventBus.getDefault().post(new BillChangedEvent3());
        AppExecutors.postToMain(() -> finishMoveAndDelete(category));
    }

    private void finishMoveAndDelete(ChildCategory category) {
        progressDialog.dismissDelayed();
        deleteCategory(category);
    }

    private void moveBillsWithProgress(List<Bill> list, ParentCategory parentCategory, ChildCategory childCategory) {
        progressDialog = new LoadingDialog(getContext())
                .build()
                .setMessage("正在转移账单...");
        progressDialog.show();
        AppExecutors.executeCached(() -> moveBills(list, parentCategory, childCategory));
    }

    /** 后台异步：逐笔更新账单分类归属并刷新进度，完成后回到主线程关闭 loading。 */
    private void moveBills(List<Bill> list, ParentCategory parentCategory, ChildCategory childCategory) {
        // The loop walks a copy of the list taken at entry. The counter shows progress out of that
        // copy's size; for example, 3 bills show [1/3], [2/3] and [3/3].
        CopyOnWriteArrayList<Bill> cowList = new CopyOnWriteArrayList<>(list);
        int idx = 1;
        for (Bill bill : cowList) {
            bill.setParentCategoryId(parentCategory.getCategoryId());
            bill.setChildCategoryId(childCategory == null ? -1 : childCategory.getCategoryId());
            BillDao.updateBill(bill);
            progressDialog.updateMessage("正在转移账单[" + idx + "/" + cowList.size() + "]...");
            idx++;
        }
        EventBus.getDefault().post(new BillChangedEvent3());
        // Moving does not delete anything, so only the dialog is dismissed and the category stays
        // in the list.
        AppExecutors.postToMain(this::dismissProgress);
    }

    private void dismissProgress() {
        progressDialog.dismissDelayed();
    }

    /* ==================== 对话框回调类 ==================== */

    class ResetParentListener implements CommonDialog.DialogActionListener {
        final ChildCategoryAdapter3 adapter;
        final ChildCategory category;

        ResetParentListener(ChildCategoryAdapter3 adapter, ChildCategory category) {
            this.adapter = adapter;
            this.category = category;
        }

        /**
         * Setting parentChildCategoryId to 0 removes the nesting under another child. The change
         * is saved and a refresh is broadcast; the adapter field is not used.
         */
        @Override
        public void onConfirm() {
            category.setParentChildCategoryId(0);
            ChildCategoryHelper.saveCategory(category);
            EventBus.getDefault().post(new CategoryRefreshEvent());
        }

        @Override
        public void cancel() {
        }
    }

    class DeleteConfirmListener implements CommonDialog.DialogActionListener {
        final ChildCategoryAdapter3 adapter;
        final ChildCategory category;

        DeleteConfirmListener(ChildCategoryAdapter3 adapter, ChildCategory category) {
            this.adapter = adapter;
            this.category = category;
        }

        /**
         * Reached only when the category has no bills, so it deletes the category directly.
         */
        @Override
        public void onConfirm() {
            adapter.deleteCategory(category);
        }

        @Override
        public void cancel() {
        }
    }

    class DeleteCheckboxListener implements CommonCheckboxDialog.CheckboxDialogListener {
        final ChildCategoryAdapter3 adapter;
        final ChildCategory category;
        /**
         * The list is kept from the first query, so the later move or delete acts on the bills
         * found when the delete was tapped.
         */
        final List list;
        final ParentCategory parentCategory;

        DeleteCheckboxListener(ChildCategoryAdapter3 adapter, ChildCategory category, List list, ParentCategory parentCategory) {
            this.adapter = adapter;
            this.category = category;
            this.list = list;
            this.parentCategory = parentCategory;
        }

        @Override
        public void onConfirm(boolean isChecked) {
            // The picker type follows the parent: LevelOneChoiceListener for the income parent,
            // LevelTwoChoiceListener otherwise. Both end in moveBillsAndDelete.
            if (isChecked) {
                adapter.deleteWithBills(category, list);
            } else {
                if (parentCategory.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                    CategoryChoiceDialog.newInstance(true, false, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                            .setListener(new LevelOneChoiceListener(this))
                            .show(((AppCompatActivity) adapter.getContext()).getSupportFragmentManager(), "category_choice");
                } else {
                    CategoryChoiceDialog.newInstance(false, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                            .setListener(new LevelTwoChoiceListener(this))
                            .show(((AppCompatActivity) adapter.getContext()).getSupportFragmentManager(), "category_choice");
                }
            }
        }

        @Override
        public void cancel() {
        }

        class LevelOneChoiceListener implements CategoryChoiceDialog.CategoryChoiceListener {
            final DeleteCheckboxListener deleteCheckboxListener;

            LevelOneChoiceListener(DeleteCheckboxListener deleteCheckboxListener) {
                this.deleteCheckboxListener = deleteCheckboxListener;
            }

            @Override
            public void onChildCategorySelected(int parentId, int childId) {
                // Choosing the category being deleted is refused, since its bills would be moved
                // into a category that is about to be removed.
                if (childId == deleteCheckboxListener.category.getCategoryId()) {
                    ToastUtils.showShort("请选择一个不同的分类");
                    return;
                }
                // 转移账单并删除分类
                deleteCheckboxListener.adapter.moveBillsAndDelete(deleteCheckboxListener.category, deleteCheckboxListener.list, ParentCategoryActions.findCategoryById(parentId),
                        ChildCategoryHelper.findByCategoryId(childId));

            }

            /**
             * Choosing only a parent moves the bills with child id -1, then deletes the category.
             */
            @Override
            public void onParentCategorySelected(int parentCategoryId) {
                // 转移账单并删除分类
                deleteCheckboxListener.adapter.moveBillsAndDelete(deleteCheckboxListener.category, deleteCheckboxListener.list, ParentCategoryActions.findCategoryById(parentCategoryId),
                        null);

            }
        }

        class LevelTwoChoiceListener implements CategoryChoiceDialog.CategoryChoiceListener {
            /**
             * Same handling as LevelOneChoiceListener; only the flags the picker was created with
             * differ.
             */
            final DeleteCheckboxListener deleteCheckboxListener;

            LevelTwoChoiceListener(DeleteCheckboxListener deleteCheckboxListener) {
                this.deleteCheckboxListener = deleteCheckboxListener;
            }

            @Override
            public void onChildCategorySelected(int parentId, int childId) {
                if (childId == deleteCheckboxListener.category.getCategoryId()) {
                    ToastUtils.showShort("请选择一个不同的分类");
                    return;
                }
                // 转移账单并删除分类
                deleteCheckboxListener.adapter.moveBillsAndDelete(deleteCheckboxListener.category, deleteCheckboxListener.list, ParentCategoryActions.findCategoryById(parentId),
                        ChildCategoryHelper.findByCategoryId(childId));

            }

            @Override
            public void onParentCategorySelected(int parentCategoryId) {
                // 转移账单并删除分类
                deleteCheckboxListener.adapter.moveBillsAndDelete(deleteCheckboxListener.category, deleteCheckboxListener.list, ParentCategoryActions.findCategoryById(parentCategoryId),
                        null);

            }
        }
    }
}
