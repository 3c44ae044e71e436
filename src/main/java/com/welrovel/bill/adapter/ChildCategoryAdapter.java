/*
 * Drives the income category editing list: each row shows one category, greys it out when it is
 * hidden for the current account book, and holds a nested five-column grid of its sub-categories
 * that opens and closes by animating the row height. Sub-category lists are built on demand with a
 * trailing "add" entry, can be reordered by long-press drag, and their order is saved when a drag
 * ends. A per-row menu opens editors, statistics and bill screens, reassigns the category under
 * another parent, or moves its bills elsewhere. Deleting a row that has bills either deletes them
 * or moves them to a chosen category on a background thread behind the shared progress dialog,
 * then removes the category on the main thread.
 */
package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.AddChildCategoryActivity;
import com.welrovel.bill.activity.category.CategoryBillInfoActivity;
import com.welrovel.bill.activity.category.CategoryEditActivity;
import com.welrovel.bill.activity.statistics.CategoryStatisticsActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.SettingAction;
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
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.ImageUtils;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.CategoryRefreshEvent;

import com.welrovel.bill.adapter.ParentCategoryAdapter2.HideBookListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds ChildCategory rows through convert; the adapter's context must be an AppCompatActivity,
 * because every dialog and launched screen casts getContext() to it.
 */
public class ChildCategoryAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<ChildCategory, BaseViewHolder> {

    /**
     * Receives setDataChanged(true) on every accepted drag, so it must be set through
     * setEditActivity before the user can drag a sub-category.
     */
    private CategoryEditActivity editActivity;
    private boolean editMode = false;

    // 记录展开的二级分类
    private List<ChildCategory> expandedCategories = new ArrayList<>();

    /**
     * Notified when menu entry 2 is picked; when it is null that entry does nothing.
     */
    private HideBookListener callback;

    /**
     * Used only when SettingAction.isFilterByBook() is on; a value of 0, the default if setBookId
     * is never called, makes buildChildList fall back to the unfiltered query.
     */
    private long bookId;

    /**
     * Shared by the delete, move-and-delete and move flows: each one replaces it before starting
     * background work, and the main-thread completion dismisses whichever dialog is stored here at
     * that moment.
     */
    private LoadingDialog progressDialog;


    /**
     * Every row uses the item_edit_type_parent layout; the list passed in becomes the adapter's
     * data.
     */
    public ChildCategoryAdapter(List<ChildCategory> data) {
        super(R.layout.item_edit_type_parent, data);
    }

    /**
     * Runs on every bind, and rows are recycled, so it resets alpha and text colour, builds a
     * fresh nested adapter, and reapplies the expanded or collapsed height from expandedCategories
     * rather than relying on the previous state of the view.
     */
    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder holder, @org.jetbrains.annotations.NotNull ChildCategory category) {
        holder.setText(R.id.type_name, category.getCategoryName());
        ((ImageView) holder.findView(R.id.icon)).setAlpha(1f);
        // The icon path is looked up by category id instead of being read from the entity; the
        // same lookup is repeated in the prefix checks below.
        ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), ChildCategoryHelper.getIconUrlById(category.getCategoryId()));
        // A category counts as hidden when its hide-book list contains the id of the currently
        // open account book.
        if (category.getHideBook().contains(MyApplication.getInstance().getAccountBook().getAccountBookId())) {
            holder.setTextColor(R.id.type_name, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.grey));
            // Icons whose path starts with one of these three prefixes are dimmed to half opacity
            // instead of tinted grey; every other hidden icon gets a grey tint.
            if (!TextUtils.isEmpty(ChildCategoryHelper.getIconUrlById(category.getCategoryId())) &&
                    (ChildCategoryHelper.getIconUrlById(category.getCategoryId()).startsWith("categoryImage/") ||
                    ChildCategoryHelper.getIconUrlById(category.getCategoryId()).startsWith("colorIcon/") ||
                    ChildCategoryHelper.getIconUrlById(category.getCategoryId()).startsWith("color_ic_"))) {
                // 自定义图标不使用着色，使用透明度区分
                ((ImageView) holder.findView(R.id.icon)).setAlpha(0.5f);
            } else {
                ((ImageView) holder.findView(R.id.icon)).setImageTintList(ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(getContext(), R.color.grey)));
            }
        } else {
            holder.setTextColor(R.id.type_name, skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
        }

        // The delete button shows only in edit mode, and it stays gone for OTHER_INCOME_ID even
        // then, since deleteCategory refuses that id anyway.
        if (editMode) {
            if (category.getCategoryId() == CategoryIconData.OTHER_INCOME_ID) {
                holder.setGone(R.id.delete, true);
            } else {
                holder.setVisible(R.id.delete, true);
            }
        } else {
            holder.setGone(R.id.delete, true);
        }

        // 子类型
        SwipeRecyclerView childTypeRecyclerView = holder.findView(R.id.child_type);
        // The nested grid and its adapter are recreated on each bind, so drag and state listeners
        // below always act on this row's own adapter.
        childTypeRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // 长按拖动
        childTypeRecyclerView.setLongPressDragEnabled(true);
        // Starts empty; sub-categories are loaded here only when the row is already recorded as
        // expanded, otherwise lazily on the first click in onExpandClick.
        ChildCategoryAdapter3 adapter = new ChildCategoryAdapter3(new ArrayList<>());
        adapter.setShowDelete(editMode);
        // 默认隐藏子类型
        if (expandedCategories.contains(category)) {
            // With per-book filtering on, only sub-categories visible in bookId are listed;
            // otherwise an account book id of 0 makes buildChildList list them all.
            if (SettingAction.isFilterByBook()) {
                adapter.setList(buildChildList(category, bookId));
            } else {
                adapter.setList(buildChildList(category, 0));
            }
        }

        // 子类型拖动监听
        childTypeRecyclerView.setOnItemMoveListener(new com.yanzhenjie.recyclerview.touch.OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // 得到当拖拽的viewHolder的Position
                int fromPosition = source.getAdapterPosition();
                // 拿到当前拖拽到的item的viewHolder
                int toPosition = target.getAdapterPosition();
                // The last position always holds the "add" entry from buildChildList, so dragging
                // it or dropping onto it is refused and it stays at the end.
                if (fromPosition == adapter.getItemCount() - 1 || toPosition == adapter.getItemCount() - 1) {
                    return false;
                }

                // Adjacent swaps shift the items in between by one; for example moving from 1 to 3
                // swaps (1,2) then (2,3), so the item at 1 lands at 3 and the items at 2 and 3
                // move up.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        // 当发生拖拽的时候，交换相邻的item
                        Collections.swap(adapter.getData(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapter.getData(), i, i - 1);
                    }
                }
                // 交换完了 在adapter中改变相应Item的位置
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Fails with a null editActivity, so setEditActivity is required before drag can
                // be used.
                editActivity.setDataChanged(true);
                return true;
            }

        });
        // 保存子分类排序
        childTypeRecyclerView.setOnItemStateChangedListener((viewHolder, actionState) -> {
            // Persisting only when the drag state returns to idle writes the order once per
            // finished drag instead of on each intermediate move; the full adapter data, including
            // the trailing "add" entry, is passed.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                ChildCategoryHelper.saveSortOrder(adapter.getData());
            }
        });
        childTypeRecyclerView.setAdapter(adapter);

        // 展开二级分类
        holder.findView(R.id.parent_layout).setOnClickListener(v -> onExpandClick(adapter, category, holder, childTypeRecyclerView, v));

        // Category id 9 is always shown expanded: its sub-categories are loaded if the nested list
        // is still empty, and the expanded height is applied whatever expandedCategories says.
        if (category.getCategoryId() == 9) {
            // 该分类默认展开
            if (adapter.getData().isEmpty()) {
                if (SettingAction.isFilterByBook()) {
                    adapter.setList(buildChildList(category, bookId));
                } else {
                    adapter.setList(buildChildList(category, 0));
                }
            }
            animateExpand(holder.getView(R.id.total_layout), childTypeRecyclerView, holder.getView(R.id.arrow), true);
        } else {
            // Applies the remembered state instantly, so a recycled row does not keep the height
            // of the category it showed before.
            animateExpand(holder.getView(R.id.total_layout), childTypeRecyclerView, holder.getView(R.id.arrow), expandedCategories.contains(category));
        }

        // 编辑分类
        holder.findView(R.id.edit).setOnClickListener(v -> {
            showEditMenu(category, adapter, v);
        });
        // 删除分类
        holder.findView(R.id.delete).setOnClickListener(v -> {
            confirmDeleteCategory(category, v);
        });
    }

    /**
     * 构建子分类列表（含末位"添加"按钮）。
     *
     * @param category   父分类
     * @param accountBookId 账本 ID；为 0 时不按账本过滤
     */
    private List<ChildCategory> buildChildList(ChildCategory category, long accountBookId) {
        // An account book id of 0 selects the unfiltered query; any other value lists only
        // sub-categories visible in that book.
        List<ChildCategory> list = accountBookId == 0
                ? ChildCategoryHelper.listByParentChildId(category.getCategoryId())
                : ChildCategoryHelper.listVisibleByParentChildForBook(category.getCategoryId(), accountBookId);
        // A null result is treated as empty, so the returned list always has at least the "add"
        // entry.
        if (list == null) {
            list = new ArrayList<>();
        }
        // Appends a placeholder with id -1 and the add icon; for a category with three
        // sub-categories the result has four entries, the last one this placeholder pointing back
        // to the category.
        ChildCategory add = new ChildCategory();
        add.setCategoryName(getContext().getString(R.string.add));
        add.setCategoryId(-1);
        add.setIconUrl("ic_category_add");
        add.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
        add.setParentChildCategoryId(category.getCategoryId());
        list.add(add);
        return list;
    }

    /**
     * 展开/收起子分类
     */
    void onExpandClick(ChildCategoryAdapter3 childAdapter, ChildCategory category, BaseViewHolder holder, SwipeRecyclerView childTypeRecyclerView, View view) {
        // Loads sub-categories only on the first expand of this bound adapter; later clicks reuse
        // the loaded list and only toggle the height.
        if (childAdapter.getData().isEmpty()) {
            if (SettingAction.isFilterByBook()) {
                childAdapter.setList(buildChildList(category, bookId));
            } else {
                childAdapter.setList(buildChildList(category, 0));
            }
        }
        toggleExpand(category, holder.getView(R.id.total_layout), childTypeRecyclerView, holder.getView(R.id.arrow));
    }

    /**
     * 标记该分类已展开
     *
     * @param childCategory 子分类
     */
    public void markExpanded(ChildCategory childCategory) {
        // Lets the host pre-mark a category so convert shows it expanded and loads its
        // sub-categories on the next bind.
        expandedCategories.add(childCategory);
    }

    /**
     * Takes effect for rows bound afterwards; already loaded nested lists keep their contents.
     */
    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public void setCallback(HideBookListener callback) {
        this.callback = callback;
    }

    public void setEditActivity(CategoryEditActivity editActivity) {
        this.editActivity = editActivity;
    }

    public interface Callback2 {
        void onComplete();
    }


    /**
     * 设置编辑模式
     * @param editMode 编辑模式
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row so the delete buttons and each nested adapter's showDelete flag follow
        // the new mode.
        notifyDataSetChanged();
    }

    /**
     * 展开/收起子分类区域：根据当前高度切换展开状态，同步更新箭头图标与展开集合。
     *
     * @param category      父分类
     * @param totalLayout   父分类项总布局
     * @param childTypeRecyclerView 子分类列表
     * @param arrow         展开/收起箭头图标
     */
    private void toggleExpand(ChildCategory category, View totalLayout, View childTypeRecyclerView, ImageView arrow) {
        HeightAnimation animation = new HeightAnimation(totalLayout);
        animation.setDuration(300);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) totalLayout.getLayoutParams();
        // A row at or below 80dp is treated as collapsed, so a collapsed row of 50dp expands on
        // click and any taller row collapses back to 50dp.
        if (params.height <= com.blankj.utilcode.util.ConvertUtils.dp2px(80)) {
            // 展开：按子分类数量计算目标高度，记录分类已展开
            childTypeRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The grid is measured with the screen width as its limit and an unbounded height to
            // get its natural height; at a density of 3, a grid measuring 200px gives a target of
            // 150px + 200px = 350px.
            animation.setHeightRange(params.height, com.blankj.utilcode.util.ConvertUtils.dp2px(50) + childTypeRecyclerView.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_bottom);
            // Recorded so that later rebinds of this row keep it expanded; collapsing removes it
            // again.
            expandedCategories.add(category);
        } else {
            // 收起：将分类标记为收起状态
            expandedCategories.remove(category);
            animation.setHeightRange(params.height, com.blankj.utilcode.util.ConvertUtils.dp2px(50));
            arrow.setImageResource(R.mipmap.ic_right);
        }
        totalLayout.startAnimation(animation);
    }

    /**
     * 显示编辑分类弹窗
     */
    private void showEditMenu(ChildCategory category, ChildCategoryAdapter3 childCategoryAdapter, View v) {
        // The order of these entries fixes the select codes handled in onEditMenuSelected, from 0
        // for edit and delete to 5 for adding a sub-category.
        List<String> types = new ArrayList<>();
        types.add("编辑&删除");
        types.add("分类统计");
        types.add("按账本显示/隐藏");
        types.add("账单查看");
        types.add("账单转移");
        types.add("新增二级分类");
        // Entry 6 is added only for categories other than OTHER_INCOME_ID that have no
        // sub-categories, so select code 6 can only occur in that case.
        if (category.getCategoryId() != CategoryIconData.OTHER_INCOME_ID) {
            // 不存在二级分类时显示"指定一级分类"选项
            if (!ChildCategoryHelper.hasChildren(category.getCategoryId())) {
                types.add("指定一级分类");
            }
        }
        CommonListDialog commonListDialog = CommonListDialog.newInstance(types)
                .setListener(selectCode -> onEditMenuSelected(category, childCategoryAdapter, selectCode));
        // Casting getContext() is why the adapter must live inside an AppCompatActivity.
        commonListDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit_category");
    }

    /**
     * 父分类编辑菜单点击事件处理
     *
     * @param category      父分类
     * @param childCategoryAdapter 子分类adapter
     * @param selectCode    选中菜单项索引
     */
    private void onEditMenuSelected(ChildCategory category, ChildCategoryAdapter3 childCategoryAdapter, int selectCode) {
        // Maps menu indexes to actions: 0 edit, 1 statistics, 2 hide per book, 3 view bills, 4
        // move bills, 5 add a sub-category, 6 assign a parent.
        if (selectCode == 3) {
            showBillOptions(category);
        } else if (selectCode == 4) {
            chooseMoveSource(category);
        } else if (selectCode == 2) {
            if (callback != null) {
                // Only signals the listener; the chosen category is not passed along.
                callback.onHideBookChanged();
            }
        } else if (selectCode == 0) {
            // 编辑分类
            Bundle extras = new Bundle();
            extras.putInt("categoryId", category.getCategoryId());
            extras.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
            // Request code 2 is shared by editing and adding, so the activity's result handler
            // sees both under the same code.
            ActivityLauncher.startActivityForResultWithExtras((Activity) getContext(), AddChildCategoryActivity.class, extras, 2);
        } else if (selectCode == 1) {
            // 分类统计
            Bundle extras = new Bundle();
            extras.putInt("parentId", CategoryDefaults.INCOME_CATEGORY_ID);
            extras.putInt("childId", category.getCategoryId());
            // The same id is sent as both childId and parentChildCategoryId, so the statistics
            // screen gets the category along with its sub-categories.
            extras.putInt("parentChildCategoryId", category.getCategoryId());
            ActivityLauncher.startActivityWithExtras(getContext(), CategoryStatisticsActivity.class, extras);
        } else if (selectCode == 5) {
            // 新增二级分类，限制二级分类数量
            List<ChildCategory> currentChildren = childCategoryAdapter.getData().isEmpty() ? buildChildList(category, 0) : childCategoryAdapter.getData();
            if (currentChildren.size() > 98) {
                ToastUtils.showShort("超出最大二级分类数量");
                return;
            }
            Bundle extras = new Bundle();
            extras.putInt("categoryId", -1);
            extras.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
            extras.putInt("parentChildCategoryId", category.getCategoryId());
            ActivityLauncher.startActivityForResultWithExtras((Activity) getContext(), AddChildCategoryActivity.class, extras, 2);
        } else if (selectCode == 6) {
            // 指定一级分类
            ChoiceParentCategoryDialog choiceParentCategoryDialog = ChoiceParentCategoryDialog.newInstance().setIncome(true);
            // The chosen parent id goes through moveToParent, which ignores choices that would
            // change nothing or point the category at itself.
            choiceParentCategoryDialog.setCategoryListener(parentCategoryId -> moveToParent(category, parentCategoryId));
            choiceParentCategoryDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "choiceParent");
        }
    }

    /**
     * 将分类指定到目标一级分类下
     *
     * @param category           子分类
     * @param parentCategoryId  目标父分类 ID
     */
    private static void moveToParent(ChildCategory category, int parentCategoryId) {
        // Applies only to income categories, and skips a target equal to the category's own id or
        // to the parent it already has.
        if (category.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID && category.getCategoryId() != parentCategoryId && category.getParentChildCategoryId() != parentCategoryId) {
            category.setParentChildCategoryId(parentCategoryId);
            ChildCategoryHelper.saveCategory(category);
            // The row is not removed here; the list is expected to react to the refresh event.
            EventBus.getDefault().post(new CategoryRefreshEvent());
        }
    }

    /**
     * 确认删除分类：若存在账单，弹窗询问处理方式；否则弹窗确认删除。
     *
     * @param category 待删除分类
     * @param view     触发删除的视图
     */
    private void confirmDeleteCategory(ChildCategory category, View view) {
        // 获取分类下的账单（包括子分类）
        List<Bill> bills = BillDao.getBillsByCategoryWithChildren(CategoryDefaults.INCOME_CATEGORY_ID, category.getCategoryId());
        // Bills are counted including those under sub-categories; a null or empty result gives a
        // plain confirmation, while any bill leads to the checkbox dialog that offers deleting or
        // moving them.
        if (bills == null || bills.isEmpty()) {
            // 弹窗确认是否删除
            CommonDialog commonDialog = CommonDialog.newInstance("提示", "确定要删除该分类吗", "删除", "取消")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            deleteCategory(category);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
            commonDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
            return;
        }
        // 分类下有账单，弹窗询问用户是否要删除账单
        showDeleteConfirmDialog(category, bills);
    }

    /**
     * 删除分类
     */
    final void deleteCategory(ChildCategory category) {
        // This guard also applies at the end of the two background flows, after bills have already
        // been deleted or moved.
        if (category.getCategoryId() == CategoryIconData.OTHER_INCOME_ID) {
            ToastUtils.showShort("该分类不支持删除");
            return;
        }
        // Deletes from storage first, then removes the row from the adapter, which must happen on
        // the main thread.
        ChildCategoryHelper.deleteCascade(category);
        ToastUtils.showShort("删除成功");
        // Removes the item from the adapter's list and notifies the view; expandedCategories is
        // left unchanged.
        remove(category);
    }

    /**
     * 后台删除账单，然后在主线程关闭进度弹窗并删除分类。
     *
     * @param bills    待删除账单
     * @param category 待删除分类
     */
    private void deleteBillsAndCategory(List<Bill> bills, ChildCategory category) {
        // Runs on a background thread from executeCached, so the events below are posted from that
        // thread too.
        BillDao.deleteBills(bills);
        EventBus.getDefault().post(new BillChangedEvent3());
        EventBus.getDefault().post(new AssetChangeEvent());
        // Category deletion touches the adapter and shows toasts, so it is posted back to the main
        // thread.
        AppExecutors.postToMain(() -> finishDelete(category));
    }

    /**
     * 关闭删除进度弹窗并执行分类删除
     *
     * @param category 待删除分类
     */
    private void finishDelete(ChildCategory category) {
        // Dismisses the dialog stored in progressDialog when this runs, which is the one created
        // by deleteCategoryWithBills unless another flow has replaced it.
        progressDialog.dismissDelayed();
        deleteCategory(category);
    }

    /**
     * 删除账单及分类
     */
    final void deleteCategoryWithBills(ChildCategory category, List<Bill> bills) {
        // The dialog cannot be cancelled, so it stays up until the main-thread completion
        // dismisses it.
        progressDialog = new LoadingDialog(getContext()).build().setMessage("正在删除账单，请等待完成...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // 后台线程删除账单和分类，避免阻塞 UI
        AppExecutors.executeCached(() -> deleteBillsAndCategory(bills, category));
    }

    /**
     * An empty or null bill list only shows a toast; otherwise the user chooses a target category
     * and every bill is moved there, and the source category is kept.
     */
    private void chooseTargetCategory(List<Bill> children, ChildCategory child) {
        if (children == null || children.isEmpty()) {
            ToastUtils.showShort("该分类下不存在账单");
        } else {
            CategoryChoiceDialog categoryChoiceDialog = CategoryChoiceDialog.newInstance(true, false, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                    .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                        @Override
                        public void onParentCategorySelected(int type) {
                        }

                        @Override
                        public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                            // Parent and child are looked up from the chosen ids; a null child
                            // makes updateBillsCategory write -1 as the bills' child category id.
                            moveBills(children, ParentCategoryActions.findCategoryById(parentCategoryId), ChildCategoryHelper.findByCategoryId(childCategoryId));
                        }
                    });
            categoryChoiceDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "category_choice");
        }
    }

    private void chooseMoveSource(ChildCategory child) {
        // The list always contains the "add" entry, so a size above 1 means at least one real
        // sub-category exists and the user must choose which bills to move.
        if (buildChildList(child, 0).size() > 1) {
            List<String> menu = new ArrayList<>();
            menu.add("所有账单（含所有二级分类）");
            menu.add(child.getCategoryName() + "（不含二级分类）");
            CommonListDialog commonDialog = CommonListDialog.newInstance(menu)
                    .setListener(selectCode -> chooseBillsToMove(child, selectCode));
            commonDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit_category");
        } else {
            // Without sub-categories only this category's own bills are fetched, which matches
            // choice 1 of the menu above.
            List<Bill> children = BillDao.findBillsByCategories(CategoryDefaults.INCOME_CATEGORY_ID, child.getCategoryId());
            chooseTargetCategory(children, child);
        }
    }

    private void chooseBillsToMove(ChildCategory child, int selectCode) {
        List<Bill> children = null;
        // Choice 0 takes bills of this category and all its sub-categories, choice 1 only its own;
        // any other code leaves the list null, which chooseTargetCategory reports as having no
        // bills.
        if (selectCode == 0) {
            // 获取该一级分类和所有二级分类下的账单
            children = BillDao.getBillsByCategoryWithChildren(CategoryDefaults.INCOME_CATEGORY_ID, child.getCategoryId());
        } else if (selectCode == 1) {
            // 只获取该一级分类下的账单
            children = BillDao.findBillsByCategories(CategoryDefaults.INCOME_CATEGORY_ID, child.getCategoryId());
        }
        // The child argument is passed along but the target step only uses the bill list.
        chooseTargetCategory(children, child);
    }

    private void showBillOptions(ChildCategory child) {
        // Same test as chooseMoveSource: with at least one real sub-category the user picks which
        // bills to view, otherwise the bill screen opens directly with only childCategoryId set.
        if (buildChildList(child, 0).size() > 1) {
            List<String> menu = new ArrayList<>();
            menu.add("所有账单（包含二级分类）");
            menu.add(child.getCategoryName() + "（不含二级分类）");
            CommonListDialog commonListDialog = CommonListDialog.newInstance(menu)
                    .setListener(selectCode -> openCategoryBills(child, selectCode));
            commonListDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "edit_category");
        } else {
            // These extras equal those built by openCategoryBills for choice 1.
            Bundle parentExtras = new Bundle();
            parentExtras.putString("title", child.getCategoryName());
            parentExtras.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
            parentExtras.putInt("childCategoryId", child.getCategoryId());
            ActivityLauncher.startActivityWithExtras(getContext(), CategoryBillInfoActivity.class, parentExtras);
        }
    }

    private void openCategoryBills(ChildCategory child, int selectCode) {
        Bundle parentExtras = new Bundle();
        parentExtras.putString("title", child.getCategoryName());
        parentExtras.putInt("parentCategoryId", CategoryDefaults.INCOME_CATEGORY_ID);
        // Choice 0 also sends parentChildCategoryId so the bill screen includes the
        // sub-categories; choice 1 sends only childCategoryId; any other code sends neither id.
        if (selectCode == 0) {
            parentExtras.putInt("childCategoryId", child.getCategoryId());
            parentExtras.putInt("parentChildCategoryId", child.getCategoryId());
        } else if (selectCode == 1) {
            parentExtras.putInt("childCategoryId", child.getCategoryId());
        }
        ActivityLauncher.startActivityWithExtras(getContext(), CategoryBillInfoActivity.class, parentExtras);
    }

    /**
     * 显示删除二级分类确认弹窗，用户可勾选是否同时删除账单或选择转移分类。
     *
     * @param category 待删除二级分类
     * @param bills    该分类下的账单列表
     */
    private void showDeleteConfirmDialog(ChildCategory category, List<Bill> bills) {
        // Reached only when the category still has bills; the checkbox decides between deleting
        // those bills and moving them before the category itself is removed.
        CommonCheckboxDialog commonDialog = CommonCheckboxDialog.newInstance(getContext().getString(R.string.delete_category_dialog_title), getContext().getString(R.string.delete_category_dialog_messge), getContext().getString(R.string.delete_category_dialog_checkbox), getContext().getString(R.string.delete_category_dialog_delete), getContext().getString(R.string.cancel))
                .setListener(new CommonCheckboxDialog.CheckboxDialogListener() {
                    @Override
                    public void onConfirm(boolean isChecked) {
                        // Checked deletes the bills along with the category; unchecked asks for a
                        // target category and moves the bills there first.
                        if (isChecked) {
                            deleteCategoryWithBills(category, bills);
                        } else {
                            CategoryChoiceDialog categoryChoiceDialog = CategoryChoiceDialog.newInstance(true, false, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                                    .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                                        @Override
                                        public void onParentCategorySelected(int type) {
                                        }

                                        @Override
                                        public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                                            // Picking the category being deleted is refused, since
                                            // its bills would be moved onto a category that is
                                            // about to be removed.
                                            if (childCategoryId == category.getCategoryId()) {
                                                ToastUtils.showShort("请选择一个不同的分类");
                                                return;
                                            }
                                            // A valid choice moves the bills on a background
                                            // thread, and the category is deleted only once all of
                                            // them are updated.
                                            moveBillsAndUpdate(category, bills, ParentCategoryActions.findCategoryById(parentCategoryId), ChildCategoryHelper.findByCategoryId(childCategoryId));
                                        }
                                    });
                            categoryChoiceDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "category_choice");
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });
        commonDialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    /**
     * 根据是否展开，设置子分类区域的初始高度。
     *
     * @param totalLayout   父分类项总布局
     * @param categoryList  子分类列表
     * @param arrow         展开/收起箭头图标
     * @param expand        true 表示展开，false 表示收起
     */
    private void animateExpand(View totalLayout, View categoryList, ImageView arrow, boolean expand) {
        // 子分类动画
        HeightAnimation animation = new HeightAnimation(totalLayout);
        // A zero duration applies the height at once during binding, so recycled rows show the
        // correct state without a visible transition.
        animation.setDuration(0);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) totalLayout.getLayoutParams();
        if (expand) {
            // 展开：按子分类数量计算目标高度
            categoryList.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Uses the same height formula as toggleExpand: 50dp for the category line plus the
            // natural height of the measured grid.
            animation.setHeightRange(layoutParams.height, com.blankj.utilcode.util.ConvertUtils.dp2px(50) + categoryList.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_bottom);
        } else {
            // 收起：仅显示父分类行高度
            animation.setHeightRange(layoutParams.height, com.blankj.utilcode.util.ConvertUtils.dp2px(50));
            arrow.setImageResource(R.mipmap.ic_right);
        }
        totalLayout.startAnimation(animation);
    }

    /**
     * 隐藏进度弹窗（延迟关闭）。
     */
    private void dismissProgress() {
        // Used as the main-thread completion of moveBills, which does not delete any category.
        progressDialog.dismissDelayed();
    }

    /**
     * 显示更新账单进度弹窗，在后台线程逐个更新账单后关闭弹窗并删除分类。
     *
     * @param subCategoryAdapter 待删除分类
     * @param bills             待移动账单
     * @param parent            目标父分类
     * @param target            目标二级分类，可为 null
     */
    final void moveBillsAndUpdate(ChildCategory subCategoryAdapter, List<Bill> bills, ParentCategory parent, ChildCategory target) {
        // Replaces the shared progressDialog; updateBillsAndFinish updates its message from the
        // background thread and finishUpdate dismisses it.
        progressDialog = new LoadingDialog(getContext()).build().setMessage("正在更新账单...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // The first parameter is the category to delete after all bills are moved, not an adapter.
        AppExecutors.executeCached(() -> updateBillsAndFinish(bills, parent, target, subCategoryAdapter));
    }

    /**
     * 更新账单分类，完成后关闭进度弹窗并执行分类删除
     *
     * @param bills    待更新账单
     * @param parent   目标父分类
     * @param target   目标二级分类
     * @param category 待删除分类
     */
    private void updateBillsAndFinish(List<Bill> bills, ParentCategory parent, ChildCategory target, ChildCategory category) {
        // Counts from 1 so the progress reads naturally; with 3 bills the message shows [1/3],
        // [2/3] and then [3/3].
        int index = 1;
        for (Bill bill : bills) {
            bill.setParentCategoryId(parent.getCategoryId());
            // A null target clears the sub-category by writing -1, so the bill stays only under
            // the chosen parent.
            bill.setChildCategoryId(target == null ? -1 : target.getCategoryId());
            BillDao.updateBill(bill);
            // Each bill is saved before the counter shows it, so the displayed count matches the
            // bills already written.
            progressDialog.updateMessage("正在更新账单[" + index + "/" + bills.size() + "]...");
            index++;
        }
        EventBus.getDefault().post(new BillChangedEvent3());
        // Category deletion and the dialog dismissal run on the main thread once every bill is
        // saved and the change event is posted.
        AppExecutors.postToMain(() -> finishUpdate(category));
    }

    /**
     * 关闭更新进度弹窗并执行分类删除
     *
     * @param category 待删除分类
     */
    private void finishUpdate(ChildCategory category) {
        progressDialog.dismissDelayed();
        deleteCategory(category);
    }

    /**
     * 批量编辑账单
     *
     * @param transferBills 账单列表
     * @param parentCategory 目标父分类
     * @param category 目标二级分类
     */
    private void moveBills(List<Bill> transferBills, ParentCategory parentCategory, ChildCategory category) {
        // Replaces the shared progressDialog; it is dismissed by dismissProgress once
        // updateBillsCategory finishes.
        progressDialog = new LoadingDialog(getContext()).build().setMessage("正在编辑账单...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // 批量修改账单分类
        AppExecutors.executeCached(() -> updateBillsCategory(transferBills, parentCategory, category));
    }

    /**
     * 逐个更新账单分类并更新进度，完成后通知数据变更并关闭弹窗。
     *
     * @param bills          账单列表
     * @param parentCategory 目标父分类
     * @param category       目标二级分类，可为 null
     */
    private void updateBillsCategory(List<Bill> bills, ParentCategory parentCategory, ChildCategory category) {
        // Iterates a copy-on-write snapshot of the list, so changes made to the caller's list
        // during the loop do not affect the iteration; the Bill objects themselves are still
        // shared and changed in place.
        CopyOnWriteArrayList<Bill> copyOnWriteArrayList = new CopyOnWriteArrayList<>(bills);

        int index = 1;
        for (Bill transferBillInfo : copyOnWriteArrayList) {
            transferBillInfo.setParentCategoryId(parentCategory.getCategoryId());
            transferBillInfo.setChildCategoryId(category == null ? -1 : category.getCategoryId());
            BillDao.updateBill(transferBillInfo);
            // The total comes from the snapshot, so it stays fixed for the whole run even if the
            // original list changes.
            progressDialog.updateMessage("正在编辑账单[" + index + "/" + copyOnWriteArrayList.size() + "]...");
            index++;
        }
        EventBus.getDefault().post(new BillChangedEvent3());
        // Only the dialog is closed; unlike the delete flows, no category is removed and no asset
        // event is posted.
        AppExecutors.postToMain(this::dismissProgress);
    }

}
