/*
 * Renders the grid of parent spending categories on the category edit screen, each row able to
 * expand into a draggable five-column grid of its child categories that ends with an "add" tile.
 * Row clicks, drags and menu choices route into dialogs, activity launches and database calls, and
 * long-running bill updates or deletions run on a background executor. Completion is handed back
 * to the main thread through the shared loadingDialog field. setEditActivity must be called before
 * a child drag; setAccountBookId and setHideBookListener should be called before binding.
 */
package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.AddChildCategoryActivity;
import com.welrovel.bill.activity.category.AddParentCategoryActivity;
import com.welrovel.bill.activity.category.CategoryBillInfoActivity;
import com.welrovel.bill.activity.category.CategoryEditActivity;
import com.welrovel.bill.activity.statistics.CategoryStatisticsActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.CommonCheckboxDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.ImageUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

/**
 * Adapter over ParentCategory rows; each bind builds a fresh child adapter, so child lists live
 * only as long as the bound row and are rebuilt from the database on each rebind.
 */
public class ParentCategoryAdapter2 extends BaseQuickAdapter<ParentCategory, BaseViewHolder> {

    /**
     * 编辑模式
     */
    private boolean editMode = false;
    /**
     * Called when the user picks the per-book show/hide menu entry; may stay null, in which case
     * that entry does nothing.
     */
    private HideBookListener hideBookListener;
    /**
     * Book used to filter child categories when SettingAction.isFilterByBook() is on; 0 is passed
     * instead when filtering is off, meaning all children.
     */
    private long accountBookId;

    /**
     * Shared by the move, move-then-delete and delete-bills flows; each start replaces it, and the
     * main-thread completion callbacks dismiss whichever dialog is current.
     */
    private LoadingDialog loadingDialog;

    /**
     * Notified on every successful child drag, so it must be set before the user can drag,
     * otherwise onItemMove dereferences null.
     */
    private CategoryEditActivity editActivity;


    /**
     * The list passed in becomes the adapter's data; rows are bound with item_edit_type_parent.
     */
    public ParentCategoryAdapter2(List<ParentCategory> data) {
        super(R.layout.item_edit_type_parent, data);
    }

    /**
     * Runs on every bind or rebind, including after setEditMode, which notifies the whole data
     * set.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull ParentCategory item) {
        // Reset alpha first because recycled views may still carry the 0.5 alpha of a previously
        // bound hidden category.
        helper.setText(R.id.type_name, item.getCategoryName());
        ((ImageView) helper.findView(R.id.icon)).setAlpha(1f);
        ImageUtils.setIconImageForVip(getContext(), helper.getView(R.id.icon), ParentCategoryActions.getCurrentIconUrl(item.getCategoryId()));
        // A category counts as hidden when its hideBook collection holds the current account book
        // id; hidden rows get grey text and a dimmed icon.
        if (item.getHideBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId())) {
            helper.setTextColor(R.id.type_name, SkinCompatResources.getColor(getContext(), R.color.grey));
            // The grouping is (known icon with a categoryImage/ or colorIcon/ url) or a color_ic_
            // url; those icons are dimmed by alpha, while any other icon is tinted grey instead.
            if (ParentCategoryActions.categoryIcons.containsKey(item.getCategoryId()) &&
                    (ParentCategoryActions.getCurrentIconUrl(item.getCategoryId()).startsWith("categoryImage/") ||
                            ParentCategoryActions.getCurrentIconUrl(item.getCategoryId()).startsWith("colorIcon/")) ||
                    ParentCategoryActions.getCurrentIconUrl(item.getCategoryId()).startsWith("color_ic_")) {
                ((ImageView) helper.findView(R.id.icon)).setAlpha(0.5f);
            } else {
                ((ImageView) helper.findView(R.id.icon)).setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.grey)));
            }
        } else {
            // Only the text colour is restored here; the icon keeps whatever tint it had.
            helper.setTextColor(R.id.type_name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
        }

        if (editMode) {
            // The income and "other" default categories never show a delete button, even in edit
            // mode.
            if (item.getCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID && item.getCategoryId() != CategoryDefaults.OTHER_CATEGORY_ID) {
                helper.setVisible(R.id.delete, true);
            } else {
                helper.setGone(R.id.delete, true);
            }
        } else {
            helper.setGone(R.id.delete, true);
        }

        // Child grid is rebuilt on every bind: a five-column grid with long-press drag enabled.
        SwipeRecyclerView recyclerView = helper.findView(R.id.child_type);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setLongPressDragEnabled(true);
        // Starts empty; it is filled only when the row is expanded, or lazily on the first click.
        ChildCategoryAdapter3 childCategoryAdapter = new ChildCategoryAdapter3(new ArrayList<>());
        // 二级分类的删除按钮跟随编辑模式显示
        childCategoryAdapter.setShowDelete(editMode);

        // Rows recorded as expanded reload their children on rebind so the measured height in
        // setExpandState includes them.
        if (expandedCategories.contains(item)) {
            if (SettingAction.isFilterByBook()) {
                childCategoryAdapter.setList(loadChildCategories(item, accountBookId));
            } else {
                childCategoryAdapter.setList(loadChildCategories(item, 0));
            }
        }
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Positions index into the child adapter's data, whose last entry is the add
                // placeholder appended by loadChildCategories.
                final int fromPosition = srcHolder.getAdapterPosition();
                final int toPosition = targetHolder.getAdapterPosition();

                // 不能和添加按钮互换
                if (fromPosition == childCategoryAdapter.getItemCount() - 1 || toPosition == childCategoryAdapter.getItemCount() - 1) {
                    // Refusing any move touching the last index keeps the add tile pinned at the
                    // end.
                    return false;
                }
                // Adjacent swaps shift the block between the two positions; moving 1 to 3 swaps
                // (1,2) then (2,3), so the dragged item lands at 3 and items 2 and 3 each slide
                // back one.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(childCategoryAdapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(childCategoryAdapter.getData(), i, i - 1);
                    }
                }
                // Animates the move in place instead of rebinding the grid.
                childCategoryAdapter.notifyItemMoved(fromPosition, toPosition);
                editActivity.setDataChanged(true);
                return true;
            }
        });
        // Order is written to the database only when the drag ends, not on each intermediate move.
        recyclerView.setOnItemStateChangedListener((viewHolder, actionState) -> saveChildOrder(childCategoryAdapter, viewHolder, actionState));
        recyclerView.setAdapter(childCategoryAdapter);

        // The click listener captures this bind's child adapter and views, so rebinding replaces
        // it.
        helper.findView(R.id.parent_layout).setOnClickListener(v -> onParentClick(childCategoryAdapter, item, helper, recyclerView, v));
        // The income category is always shown expanded, loading its children if none are loaded
        // yet.
        if (item.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            // 默认展开
            if (childCategoryAdapter.getData().isEmpty()) {
                if (SettingAction.isFilterByBook()) {
                    childCategoryAdapter.setList(loadChildCategories(item, accountBookId));
                } else {
                    childCategoryAdapter.setList(loadChildCategories(item, 0));
                }
            }
            // Zero-duration height set, so the row appears at its final height without animating.
            setExpandState(helper.getView(R.id.total_layout), recyclerView, helper.getView(R.id.arrow), true);
        } else {
            setExpandState(helper.getView(R.id.total_layout), recyclerView, helper.getView(R.id.arrow), expandedCategories.contains(item));
        }
        // 编辑一级分类
        helper.findView(R.id.edit).setOnClickListener(v -> showEditMenu(item, childCategoryAdapter, v));
        // 删除一级分类
        helper.findView(R.id.delete).setOnClickListener(v -> confirmDeleteCategory(item, v));
    }

    /**
     * 展开/收缩点击事件
     */
    void onParentClick(ChildCategoryAdapter3 adapter, ParentCategory parentCategory, BaseViewHolder viewHolder, SwipeRecyclerView recyclerView, View v) {
        // Children are loaded only the first time; a row that already has data keeps it, including
        // any unsaved drag order.
        if (adapter.getData().isEmpty()) {
            if (SettingAction.isFilterByBook()) {
                adapter.setList(loadChildCategories(parentCategory, accountBookId));
            } else {
                adapter.setList(loadChildCategories(parentCategory, 0));
            }
        }
        animateToggle(parentCategory, viewHolder.getView(R.id.total_layout), recyclerView, viewHolder.getView(R.id.arrow));
    }

    /**
     * 删除一级分类点击事件
     */
    private void confirmDeleteCategory(ParentCategory item, View v) {
        // 首先判断该分类下是否存在账单
        List<Bill> bills = BillDao.findBillsByCategory(item.getCategoryId());
        // A category with no bills gets a simple confirm dialog; with bills, the user must choose
        // between deleting them or moving them elsewhere.
        if (bills == null || bills.size() <= 0) {
            final CommonDialog commonDialog = CommonDialog.newInstance("提示", "确定要删除该分类吗",
                    "删除", "取消");
            commonDialog.setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    // Deletion happens only on confirm; cancel leaves everything untouched.
                    deleteCategory(item);
                }

                @Override
                public void cancel() {

                }
            }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
        } else {
            // 显示删除选项
            showDeleteWithBillsDialog(item, bills);
        }
    }

    /**
     * 显示分类下含有账单时候的删除选项
     */
    private void showDeleteWithBillsDialog(ParentCategory item, List<Bill> bills) {
        final CommonCheckboxDialog commonDialog = CommonCheckboxDialog.newInstance(getContext().getString(R.string.delete_category_dialog_title),
                getContext().getString(R.string.delete_category_dialog_messge),
                getContext().getString(R.string.delete_category_dialog_checkbox),
                getContext().getString(R.string.delete_category_dialog_delete),
                getContext().getString(R.string.cancel));
        commonDialog.setListener(new CommonCheckboxDialog.CheckboxDialogListener() {
            @Override
            public void onConfirm(boolean isChecked) {
                // Checked means the bills are deleted along with the category; unchecked means
                // they are moved first.
                if (isChecked) {
                    deleteCategoryBills(item, bills);
                } else {
                    // For the income category, leaving the box unchecked opens no target picker,
                    // so nothing is moved or deleted.
                    if (item.getCategoryId() != CategoryDefaults.INCOME_CATEGORY_ID) {
                        CategoryChoiceDialog.newInstance(false, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId()).setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                            @Override
                            public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                                // Moving bills into the category being deleted would leave them
                                // pointing at a removed category, so the same parent is rejected
                                // with a toast.
                                if (parentCategoryId == item.getCategoryId()) {
                                    ToastUtils.showShort("请选择一个不同的分类");
                                    return;
                                }
                                // A child pick moves the bills to that parent and child, then
                                // deletes the original category.
                                startMoveBillsToCategory(item, bills, ParentCategoryActions.findCategoryById(parentCategoryId), ChildCategoryHelper.findByCategoryId(childCategoryId));
                            }

                            @Override
                            public void onParentCategorySelected(int parentCategoryId) {
                                if (parentCategoryId == item.getCategoryId()) {
                                    ToastUtils.showShort("请选择一个不同的分类");
                                    return;
                                }
                                // A parent-only pick passes a null child, which the move stores as
                                // child id -1.
                                startMoveBillsToCategory(item, bills, ParentCategoryActions.findCategoryById(parentCategoryId), null);
                            }
                        }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "category_choice");
                    }
                }
            }

            @Override
            public void cancel() {

            }
        }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    /**
     * 展开/收起一级分类
     */
    private void animateToggle(ParentCategory item, View relativeLayout, View recyclerView, ImageView arrow) {
        // Animates the row's own height, not the child grid's, over 300 ms.
        HeightAnimation animation = new HeightAnimation(relativeLayout);
        animation.setDuration(300);

        // The row's current layout height decides the direction: collapsed rows sit at 50dp, so
        // anything at or below 80dp is treated as collapsed.
        ViewGroup.MarginLayoutParams viewLayoutParams = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
        if (viewLayoutParams.height <= ConvertUtils.dp2px(80)) {
            // 显示二级分类
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Expanded height is 50dp for the header plus the grid's measured height; at 3x
            // density with a 300px grid that is 150 + 300 = 450px, above the 240px threshold, so
            // the next tap collapses.
            animation.setHeightRange(viewLayoutParams.height, ConvertUtils.dp2px(50) + recyclerView.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_bottom);
            // Recording the state lets convert restore it after the row is recycled.
            expandedCategories.add(item);
        } else {
            expandedCategories.remove(item);
            animation.setHeightRange(viewLayoutParams.height, ConvertUtils.dp2px(50));
            arrow.setImageResource(R.mipmap.ic_right);
        }
        // The expanded state is added to or removed from expandedCategories before the animation
        // starts, so a rebind during the animation already sees the new state.
        relativeLayout.startAnimation(animation);
    }

    /**
     * Same measurement rules as animateToggle but with zero duration and without touching
     * expandedCategories; used during bind to restore state.
     */
    private void setExpandState(View relativeLayout, View recyclerView, ImageView arrow, boolean isExpand) {
        HeightAnimation animation = new HeightAnimation(relativeLayout);
        animation.setDuration(0);

        ViewGroup.MarginLayoutParams viewLayoutParams = (RecyclerView.LayoutParams) relativeLayout.getLayoutParams();
        if (isExpand) {
            // 显示二级分类
            recyclerView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animation.setHeightRange(viewLayoutParams.height, ConvertUtils.dp2px(50) + recyclerView.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_bottom);
        } else {
            animation.setHeightRange(viewLayoutParams.height, ConvertUtils.dp2px(50));
            arrow.setImageResource(R.mipmap.ic_right);
        }
        relativeLayout.startAnimation(animation);
    }

    /**
     * 更新二级分类顺序
     */
    private static void saveChildOrder(ChildCategoryAdapter3 childCategoryAdapter, RecyclerView.ViewHolder viewHolder, int actionState) {
        // Saving only on the transition to idle means one write per drag gesture; the saved list
        // is the adapter's full data including the trailing add tile.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            ChildCategoryHelper.saveSortOrder(childCategoryAdapter.getData());
        }
    }

    /**
     * 加载当前一级分类的二级分类
     */
    private List<ChildCategory> loadChildCategories(ParentCategory item, long accountBookId) {
        // accountBookId 0 selects every child of the parent; any other value keeps only children
        // visible in that book.
        List<ChildCategory> childCategories;
        if (accountBookId == 0) {
            // 不区分账本，加载全部二级分类
            childCategories = ChildCategoryHelper.queryByParent(item.getCategoryId());
        } else {
            // 只加载在该账本下显示的二级分类
            childCategories = ChildCategoryHelper.listVisibleInParentForBook(item.getCategoryId(), accountBookId);
        }
        // A null query result becomes an empty list so the add tile can still be appended.
        if (childCategories == null) {
            childCategories = new ArrayList<>();
        }
        // Placeholder tile appended last; onItemMove and the 98-item limit both rely on it being
        // the final entry.
        ChildCategory add = new ChildCategory();
        add.setCategoryName(getContext().getString(R.string.add));
        // Id -1 marks the tile as the add entry rather than a stored category.
        add.setCategoryId(-1);
        add.setIconUrl("ic_category_add");
        add.setParentCategoryId(item.getCategoryId());
        childCategories.add(add);
        return childCategories;
    }

    /**
     * 显示编辑对话框
     */
    private void showEditMenu(ParentCategory item, ChildCategoryAdapter3 childCategoryAdapter, View v) {
        // The order of these labels defines the positions that onEditMenuSelected switches on, so
        // reordering one requires changing the other.
        ArrayList<String> list = new ArrayList<>();
        list.add("编辑&删除");
        list.add("分类统计");
        list.add("按账本显示/隐藏");
        list.add("账单查看");
        list.add("账单转移");
        list.add("新增二级分类");
        CommonListDialog commonListDialog = CommonListDialog.newInstance(list);
        commonListDialog.setListener(position -> {
            onEditMenuSelected(item, childCategoryAdapter, position);
        }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit_category");
    }

    /**
     * 编辑对话框选项点击事件处理
     */
    private void onEditMenuSelected(ParentCategory item, ChildCategoryAdapter3 childCategoryAdapter, int position) {
        // Positions follow the list built in showEditMenu: 0 edit, 1 statistics, 2 per-book
        // visibility, 3 view bills, 4 move bills, 5 add child.
        if (position == 3) {
            // 账单查看
            showBillViewOptions(item);
        } else if (position == 4) {
            // 账单转移
            showChildMoveOptions(item);
        } else if (position == 2) {
            // 账本显示/隐藏
            if (hideBookListener != null) {
                hideBookListener.onHideBookChanged();
            }
        } else if (position == 0) {
            // 编辑&删除
            Bundle bundle = new Bundle();
            bundle.putInt("parentCategoryId", item.getCategoryId());
            // Request code 3 identifies the parent edit result to the hosting activity.
            ActivityLauncher.startActivityForResultWithExtras((Activity) getContext(), AddParentCategoryActivity.class, bundle, 3);
        } else if (position == 1) {
            // 分类统计
            Bundle bundle = new Bundle();
            bundle.putInt("parentId", item.getCategoryId());
            ActivityLauncher.startActivityWithExtras(getContext(), CategoryStatisticsActivity.class, bundle);
        } else if (position == 5) {
            // 新增二级分类
            List<ChildCategory> children = childCategoryAdapter.getData();
            // When the row was never expanded, the count comes from a fresh load, which also
            // includes the add tile.
            if (children.isEmpty()) {
                children = loadChildCategories(item, SettingAction.isFilterByBook() ? accountBookId : 0);
            }
            // The count includes the add tile, so 97 real children plus the tile (98) still allows
            // adding, while 98 real children (99 entries) is refused; at most 98 real children can
            // be reached this way.
            if (children.size() > 98) {
                ToastUtils.showShort("超出最大二级分类数量");
            } else {
                Bundle bundle = new Bundle();
                // categoryId -1 asks the child editor for a new child rather than an existing one.
                bundle.putInt("categoryId", -1);
                bundle.putInt("parentCategoryId", item.getCategoryId());
                // Request code 2 identifies the add-child result to the hosting activity.
                ActivityLauncher.startActivityForResultWithExtras((Activity) getContext(), AddChildCategoryActivity.class, bundle, 2);
            }
        }
    }

    /**
     * 展示账单查看选项
     */
    private void showBillViewOptions(ParentCategory item) {
        // The income category skips the scope choice and opens all of its bills directly.
        if (item.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            Bundle bundle = new Bundle();
            bundle.putString("title", item.getCategoryName());
            // childCategoryId 0 is the "all bills, children included" scope, matching position 0
            // in openCategoryBills.
            bundle.putInt("childCategoryId", 0);
            bundle.putInt("parentCategoryId", item.getCategoryId());
            ActivityLauncher.startActivityWithExtras(getContext(), CategoryBillInfoActivity.class, bundle);
        } else {
            // Two scopes are offered: every bill under the parent, or only bills with no child
            // category.
            ArrayList<String> list = new ArrayList<>();
            list.add("所有账单（包含二级分类）");
            list.add(item.getCategoryName() + "（不含二级分类）");
            CommonListDialog commonListDialog = CommonListDialog.newInstance(list);
            commonListDialog.setListener(position -> openCategoryBills(item, position)).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit_category");
        }
    }

    /**
     * 打开账单查看界面
     */
    private void openCategoryBills(ParentCategory item, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", item.getCategoryName());
        bundle.putInt("parentCategoryId", item.getCategoryId());
        // Position 0 passes 0 (all bills including children) and position 1 passes -1 (bills with
        // no child, the same -1 the move code writes for a missing child).
        if (position == 0) {
            bundle.putInt("childCategoryId", 0);
        } else if (position == 1) {
            bundle.putInt("childCategoryId", -1);
        }
        ActivityLauncher.startActivityWithExtras(getContext(), CategoryBillInfoActivity.class, bundle);
    }

    /**
     * 账单转移选项对话框
     */
    private void showChildMoveOptions(ParentCategory item) {
        // Income bills are fetched in one scope and sent straight to the move dialog; other
        // categories first ask which scope to move.
        if (item.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            List<Bill> allBill = BillDao.findBillsByCategory(item.getCategoryId());
            showMoveBillsDialog(allBill, item);
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add("所有账单（含所有二级分类）");
            list.add(item.getCategoryName() + "-其它（不含二级分类）");
            CommonListDialog commonListDialog = CommonListDialog.newInstance(list);
            commonListDialog.setListener(position -> onBillScopeChosen(item, position)).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit_category");
        }
    }

    /**
     * 用户选择账单范围后，构造待迁移账单列表
     */
    private void onBillScopeChosen(ParentCategory item, int position) {
        // Stays null for any position other than 0 or 1, which showMoveBillsDialog then reports as
        // having no bills.
        List<Bill> allBill = null;
        if (position == 0) {
            // 所有账单
            allBill = BillDao.findBillsByCategory(item.getCategoryId());
        } else if (position == 1) {
            // 仅当前父类下的账单
            allBill = BillDao.findBillsByParentCategoryOnly(item.getCategoryId());
        }
        // The chosen bills and the source category go to the target picker.
        showMoveBillsDialog(allBill, item);
    }

    /**
     * 弹出移动账单对话框
     */
    private void showMoveBillsDialog(List<Bill> allBill, ParentCategory item) {
        // Null or empty lists end the flow with a toast before any dialog or background work
        // starts.
        if (allBill == null || allBill.size() == 0) {
            ToastUtils.showShort("该分类下不存在账单");
            return;
        }
        // For income, only a child-category pick triggers a move; picking a parent alone does
        // nothing.
        if (item.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            CategoryChoiceDialog.newInstance(true, false, false, MyApplication.getInstance().getAccountBook().getAccountBookId()).setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                @Override
                public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                    startMoveBills(allBill, ParentCategoryActions.findCategoryById(parentCategoryId), ChildCategoryHelper.findByCategoryId(childCategoryId));
                }

                @Override
                public void onParentCategorySelected(int parentCategoryId) {
                }
            }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "category_choice");
        } else {
            // Other categories can move bills either to a specific child or to a parent alone.
            CategoryChoiceDialog.newInstance(false, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId()).setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                @Override
                public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                    // 点击某个具体的二级分类的时候，修改为选择的分类
                    startMoveBills(allBill, ParentCategoryActions.findCategoryById(parentCategoryId), ChildCategoryHelper.findByCategoryId(childCategoryId));
                }

                @Override
                public void onParentCategorySelected(int parentCategoryId) {
                    // 只选中一级分类时，不设置二级分类
                    startMoveBills(allBill, ParentCategoryActions.findCategoryById(parentCategoryId), null);
                }
            }).show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "category_choice");
        }
    }

    /**
     * 迁移待选账单
     */
    private void startMoveBills(List<Bill> allBill, ParentCategory parentCategory, ChildCategory childCategory) {
        // The dialog is non-cancelable so the screen stays blocked until the background update
        // finishes and dismissLoading runs.
        loadingDialog = new LoadingDialog(getContext()).build().setMessage("正在编辑账单...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The database updates run off the main thread on the cached executor.
        AppExecutors.executeCached(() -> updateBillsCategory(allBill, parentCategory, childCategory));
    }

    /**
     * 执行账单分类更新
     */
    private void updateBillsCategory(List<Bill> allBill, ParentCategory parentCategory, ChildCategory childCategory) {
        // Iterates over a copy held in a CopyOnWriteArrayList, not over the list object the caller
        // passed in.
        List<Bill> changeBills = new CopyOnWriteArrayList<>(allBill);
        int index = 1;
        for (Bill bill : changeBills) {
            bill.setParentCategoryId(parentCategory.getCategoryId());
            // A null child category is stored as -1, meaning the bill belongs to the parent only.
            bill.setChildCategoryId(childCategory == null ? -1 : childCategory.getCategoryId());
            BillDao.updateBill(bill);
            // Progress is 1-based; for 40 bills the message counts from [1/40] to [40/40].
            loadingDialog.updateMessage("正在编辑账单[" + index + "/" + changeBills.size() + "]...");
            index++;
        }
        // Posted once, after every bill is written, so listeners reload the complete result.
        EventBus.getDefault().post(new BillChangedEvent3());
        // Dismissal is posted to the main thread because this method runs on the executor.
        AppExecutors.postToMain(this::dismissLoading);
    }

    /**
     * 关闭加载对话框
     */
    private void dismissLoading() {
        // Uses the shared field, so it closes the dialog created by the most recent start call.
        loadingDialog.dismissDelayed();
    }

    /**
     * 删除账单完成后关闭加载对话框并删除分类
     */
    private void finishDeleteCategory(ParentCategory item) {
        // Reached only after deleteBillsInBackground has removed the bills, so the category is
        // empty when it is deleted.
        loadingDialog.dismissDelayed();
        deleteCategory(item);
    }

    /**
     * 启动迁移后删除分类
     */
    void startMoveBillsToCategory(ParentCategory item, List<Bill> bills, ParentCategory parentCategory, ChildCategory childCategory) {
        // Same blocking dialog as startMoveBills, but this flow ends by deleting the source
        // category.
        loadingDialog = new LoadingDialog(getContext()).build().setMessage("正在更新账单...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The item is carried through so the category can be deleted once every bill points
        // elsewhere.
        AppExecutors.executeCached(() -> moveBillsToCategory(bills, parentCategory, childCategory, item));
    }

    /**
     * 将原分类下的账单迁移到目标分类
     */
    private void moveBillsToCategory(List<Bill> bills, ParentCategory parentCategory, ChildCategory childCategory, ParentCategory item) {
        int index = 1;
        // Iterates the caller's list directly; each bill is rewritten and saved one at a time with
        // a 1-based progress count.
        for (Bill bill : bills) {
            bill.setParentCategoryId(parentCategory.getCategoryId());
            bill.setChildCategoryId(childCategory == null ? -1 : childCategory.getCategoryId());
            BillDao.updateBill(bill);
            loadingDialog.updateMessage("正在更新账单[" + index + "/" + bills.size() + "]...");
            index++;
        }
        EventBus.getDefault().post(new BillChangedEvent3());
        // Deletion is posted to the main thread so the toast and adapter removal in deleteCategory
        // happen on the UI thread.
        AppExecutors.postToMain(() -> finishDeleteAfterMove(item));
    }

    /**
     * 迁移完成后执行删除
     */
    private void finishDeleteAfterMove(ParentCategory item) {
        // Runs on the main thread after every bill has been moved.
        loadingDialog.dismissDelayed();
        deleteCategory(item);
    }

    /**
     * 正式删除一级分类
     */
    void deleteCategory(ParentCategory item) {
        // The default "other" category is never deleted, even if this is reached after its bills
        // were moved or deleted.
        if (item.getCategoryId() == CategoryDefaults.OTHER_CATEGORY_ID) {
            ToastUtils.showShort("该分类不支持删除");
            return;
        }
        // Database removal happens before the adapter removes the row.
        ParentCategoryActions.deleteCategory(item);
        ToastUtils.showShort("删除成功");
        // Removes the row from this adapter's data and updates the list.
        remove(item);
    }

    /**
     * 在后台线程中删除账单并刷新界面
     */
    private void deleteBillsInBackground(List<Bill> bills, ParentCategory item) {
        // Runs on the executor; all bills are deleted in one call rather than one at a time.
        BillDao.deleteBills(bills);
        EventBus.getDefault().post(new BillChangedEvent3());
        // Unlike the move paths, deleting bills also posts AssetChangeEvent, since removed bills
        // change balances as well as bill lists.
        EventBus.getDefault().post(new AssetChangeEvent());
        // Category deletion is posted to the main thread after the bills are gone.
        AppExecutors.postToMain(() -> finishDeleteCategory(item));
    }

    /**
     * 连带删除分类下所有账单
     */
    void deleteCategoryBills(ParentCategory item, List<Bill> bills) {
        // Blocks the screen with a non-cancelable dialog while bills are deleted in the
        // background.
        loadingDialog = new LoadingDialog(getContext()).build().setMessage("正在删除账单，请等待完成...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The bills list is the one fetched in confirmDeleteCategory when the dialog was first
        // shown.
        AppExecutors.executeCached(() -> deleteBillsInBackground(bills, item));
    }

    /**
     * 需要展开的ParentCategory对象
     */
    private List<ParentCategory> expandedCategories = new ArrayList<>();

    /**
     * Only takes effect on the next bind or child load; already-loaded child lists are not
     * refreshed.
     */
    public void setAccountBookId(long accountBookId) {
        this.accountBookId = accountBookId;
    }

    /**
     * Replaces any earlier listener; null disables the per-book visibility menu entry.
     */
    public void setHideBookListener(HideBookListener listener) {
        this.hideBookListener = listener;
    }

    /**
     * Implemented by the host to react to the per-book show/hide menu choice.
     */
    public interface HideBookListener {
        void onHideBookChanged();
    }

    /**
     * Must be called before any child drag, because onItemMove calls setDataChanged on it
     * unconditionally.
     */
    public void setEditActivity(CategoryEditActivity editActivity) {
        this.editActivity = editActivity;
    }

    /**
     * 标记需要展开的parentItem并将其添加到展开列表中
     */
    public void markExpanded(ParentCategory parentItem) {
        // Adds without checking for an existing entry, and does not rebind; the row shows expanded
        // on its next bind.
        expandedCategories.add(parentItem);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean editMode) {
        // The whole data set is rebound so every row's delete button and child delete buttons
        // follow the new mode.
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
