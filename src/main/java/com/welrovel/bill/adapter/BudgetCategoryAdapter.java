/*
 * Binds category budget rows: spending is summed from stored bills, then shown as text and as a
 * progress ring in one of two styles. A parent-category row with child budgets in the map gets a
 * nested, draggable list built from that map. It also gets an arrow that animates the row open or
 * shut, and the new order is saved as position weights when a drag ends. Rows whose category no
 * longer exists are deleted from storage during binding and removed from the list right after.
 * Clicking a row's info area hands its budget to the listener.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetHideAction;
import com.welrovel.bill.database.action.BudgetSettingAction;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.BudgetHide;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.CircleLineView;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import skin.support.content.res.SkinCompatResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BudgetCategoryAdapter extends BaseQuickAdapter<CategoryBudget, BaseViewHolder> {

    /**
     * Maps a parent category id to its child budgets. Rows read it at bind time, so it must be set
     * before binding; while it is null no nested lists show.
     */
    HashMap<Integer, List<CategoryBudget>> childBudgetMap;
    private OnBudgetClickListener budgetClickListener;

    public BudgetCategoryAdapter(List<CategoryBudget> data) {
        super(R.layout.item_category_budget, data);
    }

    public void setOnBudgetClickListener(OnBudgetClickListener budgetClickListener) {
        this.budgetClickListener = budgetClickListener;
    }

    public void setChildBudgetMap(HashMap<Integer, List<CategoryBudget>> childBudgetMap) {
        this.childBudgetMap = childBudgetMap;
    }

    public HashMap<Integer, List<CategoryBudget>> getChildBudgetMap() {
        return childBudgetMap;
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder holder, @org.jetbrains.annotations.NotNull CategoryBudget item) {
        // Width and height are reset to match parent and wrap content on every bind, so a fixed
        // height a recycled view may hold is dropped before the row is measured again.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.findView(R.id.parent_layout).getLayoutParams();
        layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
        layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
        holder.findView(R.id.parent_layout).setLayoutParams(layoutParams);
        SwipeRecyclerView childBudgetView = holder.findView(R.id.child_category_budget);
        // Stays 0 unless a branch below sums bills; a row for a deleted child category reports
        // zero spent.
        double budgetPay = 0;
        // A child id other than -1 marks a child-category budget; -1 marks a parent-category
        // budget.
        if (item.getChildCategory() !=- 1) {
            // 子分类预算，不展示展开按钮及子分类预算数据
            childBudgetView.setVisibility(View.GONE);
            holder.findView(R.id.total_layout).setPadding(ConvertUtils.dp2px(15) , ConvertUtils.dp2px(10), ConvertUtils.dp2px(15), ConvertUtils.dp2px(10));
            holder.setGone(R.id.arrow, true);
            // 子分类预算，展示支出金额
            if (ChildCategoryHelper.findByCategoryId(item.getChildCategory()) != null) {
                // A nonzero budget id sums spending over that budget's own period; 0 sums the
                // row's calendar month. The month is passed as getMonth() - 1, e.g. stored month 3
                // is passed as 2.
                if (item.getBudgetId() != 0) { // 统一预算，计算统一预算周期内的支出
                    budgetPay = BillDao.sumBudgetExpenseForBudget(item.getParentCategory(), item.getChildCategory(), item.getBudgetId());
                } else { // 月度预算，计算当月支出
                    budgetPay = BillDao.sumBudgetExpenseByChild(item.getParentCategory(), item.getChildCategory(), item.getYear(), item.getMonth() - 1);
                }
                holder.setText(R.id.pay_num, "支出：" + MoneyFormatUtils.formatMoney(budgetPay));
            } else { // 子分类已被删除，删除对应预算
                // Deleting during bind removes the stale row from storage; the row leaves the list
                // once the layout that binds it is done.
                CategoryBudgetAction.deleteBudget(item);
                getRecyclerView().post(() -> remove(item));
            }
        } else {  // 父分类预算
            if (childBudgetMap != null && childBudgetMap.containsKey(item.getParentCategory())) { // 有子分类预算，展示展开按钮及子分类预算数据
                childBudgetView.setVisibility(View.VISIBLE);
                childBudgetView.setLongPressDragEnabled(true);
                childBudgetView.setLayoutManager(new LinearLayoutManager(getContext()));
                // A fresh nested adapter is built on every bind from the map's list. Drag order
                // therefore lives only in that data until the idle callback saves it.
                CategoryBudgetAdapter budgetAdapter = new CategoryBudgetAdapter(new ArrayList<>());
                childBudgetView.setAdapter(budgetAdapter);
                budgetAdapter.setList(childBudgetMap.get(item.getParentCategory()));
                budgetAdapter.setListener(budgetClickListener);
                childBudgetView.setOnItemMoveListener(new OnItemMoveListener() {
                    @Override
                    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

                    }

                    @Override
                    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                        int fromPosition = srcHolder.getAdapterPosition();
                        int toPosition = targetHolder.getAdapterPosition();
                        // The backing list is swapped to match the moved view, so the order saved
                        // at drag end equals the order on screen.
                        Collections.swap(budgetAdapter.getData(), fromPosition, toPosition);
                        budgetAdapter.notifyItemMoved(fromPosition, toPosition);
                        return true;
                    }
                });
                childBudgetView.setOnItemStateChangedListener((viewHolder, actionState) -> {
                    // Weights are written once, when the drag settles, not on every move step.
                    if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                        CategoryBudgetAction.updatePositionWeights(budgetAdapter.getData());
                    }
                });
                holder.setVisible(R.id.arrow, true);
                holder.findView(R.id.total_layout).setPadding(ConvertUtils.dp2px(15) , ConvertUtils.dp2px(10), ConvertUtils.dp2px(0), ConvertUtils.dp2px(10));
                holder.findView(R.id.arrow).setOnClickListener(v -> onArrowClick(holder, childBudgetView, v));
            } else { // 无子分类预算，不展示展开按钮及子分类预算数据
                childBudgetView.setVisibility(View.GONE);
                holder.findView(R.id.total_layout).setPadding(ConvertUtils.dp2px(15) , ConvertUtils.dp2px(10), ConvertUtils.dp2px(15), ConvertUtils.dp2px(10));
                holder.setGone(R.id.arrow, true);
                // Clearing the listener keeps a recycled row from holding an arrow click bound to
                // another item's nested list.
                holder.findView(R.id.arrow).setOnClickListener(null);
            }
        }

        // A budget with user id 0 shows no progress, amounts or click action; only the name and
        // icon below are set.
        if (item.getUserId() == 0) {
            holder.setGone(R.id.budget_progress, true);
            holder.setGone(R.id.pay_num, true);
            holder.setGone(R.id.budget_total, true);
            holder.findView(R.id.info_layout).setOnClickListener(null);
        } else {
            holder.setVisible(R.id.budget_progress, true);
            holder.setVisible(R.id.pay_num, true);
            holder.setVisible(R.id.budget_total, true);
            holder.findView(R.id.info_layout).setOnClickListener(v -> onBudgetInfoClick(item, v));

            // The early return skips the name and icon binding below, since the row is about to be
            // removed.
            if (ParentCategoryActions.findCategoryById(item.getParentCategory()) == null) {
                // 父分类已被删除，删除对应预算
                CategoryBudgetAction.deleteBudget(item);
                getRecyclerView().post(() -> remove(item));
                return;
            }

            // Parent spending is the parent's total minus the spending of each child listed in the
            // hide table for that parent, using the same period rule as child rows. E.g. a parent
            // total of 800 with one hidden child at 150 gives 650.
            if (item.getChildCategory() == -1) {
                if (item.getBudgetId() != 0) { // 统一预算，计算统一预算周期内的支出
                    budgetPay = BillDao.sumBudgetExpenseByParent(item.getParentCategory(), item.getBudgetId());
                    List<BudgetHide> budgetHides = BudgetHideAction.getBudgetHidesByParentCategory(item.getParentCategory());
                    for (BudgetHide budgetHide : budgetHides) {
                        budgetPay -= BillDao.sumBudgetExpenseForBudget(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), item.getBudgetId());
                    }
                } else { // 月度预算，计算当月支出
                    budgetPay = BillDao.sumBudgetExpense(item.getParentCategory(), item.getYear(), item.getMonth() - 1);
                    List<BudgetHide> budgetHides = BudgetHideAction.getBudgetHidesByParentCategory(item.getParentCategory());
                    for (BudgetHide budgetHide : budgetHides) {
                        budgetPay -= BillDao.sumBudgetExpenseByChild(budgetHide.getParentCategoryId(), budgetHide.getChildCategoryId(), item.getYear(), item.getMonth() - 1);
                    }
                }
            }

            CircleLineView childProgressView = holder.findView(R.id.progress_view_one);
            CircleLineView progressView = holder.findView(R.id.progress_view_two);
            childProgressView.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryAlpha10));
            childProgressView.setProgress(100, 0);
            progressView.setColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));

            // The budget is the base amount plus the added amount. The remainder goes negative
            // when spending exceeds it.
            double budgetNum = item.getNum() + item.getAddNum();
            double budgetRemainder = budgetNum - budgetPay;
            // 是否为支出样式预算进度展示
            boolean isPayProgress = BudgetSettingAction.getProgressStyle2() == 1;
            boolean isBudgetOut = budgetRemainder <= 0;
            int color = SkinCompatResources.getColor(getContext(), R.color.budgetWarning);
            if (isPayProgress) { // 支出样式预算进度展示
                holder.setText(R.id.pay_num, "剩余：" + MoneyFormatUtils.formatMoney(budgetRemainder));
                holder.setTextColor(R.id.pay_num, isBudgetOut ? color : SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setText(R.id.budget_total, MoneyFormatUtils.formatAmountWithUnitOneDecimal(budgetPay) + "/" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(budgetNum));
                holder.setTextColor(R.id.budget_total, SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            } else { // 剩余样式预算进度展示
                holder.setText(R.id.pay_num, "支出：" + MoneyFormatUtils.formatMoney(budgetPay));
                holder.setTextColor(R.id.pay_num, SkinCompatResources.getColor(getContext(), R.color.grey));
                holder.setText(R.id.budget_total, MoneyFormatUtils.formatAmountWithUnitOneDecimal(budgetRemainder) + "/" + MoneyFormatUtils.formatAmountWithUnitOneDecimal(budgetNum));
                holder.setTextColor(R.id.budget_total, isBudgetOut ? color : SkinCompatResources.getColor(getContext(), R.color.darkGrey));
            }

            // Clamped only after the text is set, so the text can show a negative remainder while
            // the ring stays empty.
            if (budgetRemainder < 0) {
                budgetRemainder = 0;
            }

            // Pay style fills by spent share, e.g. 125 of 500 gives (125*100)/500 = 25. Zero or
            // negative spending or budget gives 0, which also avoids dividing by zero. Shares over
            // 100 are passed on uncapped.
            if (isPayProgress) {
                // 支出样式预算进度展示
                if (budgetPay <= 0 || budgetNum <= 0) {
                    progressView.setProgress(0, 0);
                } else {
                    // 已使用进度展示
                    progressView.setProgress((int) ((budgetPay * 100) / budgetNum), 0);
                }
            } else {
                // 剩余样式预算进度展示
                if (budgetRemainder == 0) {
                    // In remainder style an exactly spent or overspent row has a remainder of 0
                    // here and draws an empty ring. Otherwise the ring shows remainder*100/budget,
                    // e.g. 375 left of 500 gives 75.
                    progressView.setProgress(0, 0);
                } else {
                    // 剩余进度展示
                    progressView.setProgress((int) ((budgetRemainder * 100) / budgetNum), 0);
                }
            }
        }

        String categoryName;
        String icon;
        // A child id found in the name map gives "parent-child" naming and the child's icon.
        // Otherwise the parent's name and icon are used.
        if (ChildCategoryHelper.nameById.containsKey(item.getChildCategory())) {
            categoryName = MoneyFormatUtils.getCategoryName(item.getParentCategory(), item.getChildCategory())
                    + "-"
                    + ChildCategoryHelper.nameById.get(item.getChildCategory());
            icon = ChildCategoryHelper.getIconUrlById(item.getChildCategory());
        } else {
            categoryName = ParentCategoryActions.categoryNames.get(item.getParentCategory());
            icon = ParentCategoryActions.getCurrentIconUrl(item.getParentCategory());
        }
        holder.setText(R.id.category, categoryName);
        // With an empty icon URL the icon view is left untouched.
        if (!TextUtils.isEmpty(icon)) {
            ImageUtils.setIconImageForVip(getContext(), holder.getView(R.id.icon), icon);
        }

    }

    private void onArrowClick(BaseViewHolder holder, SwipeRecyclerView recyclerView, View v) {
        animateExpand(holder.findView(R.id.parent_layout), recyclerView, holder.findView(R.id.arrow), holder.findView(R.id.total_layout));
    }


    /**
     * Does nothing until a listener has been set.
     */
    private void onBudgetInfoClick(CategoryBudget categoryBudget, View v) {
        if (budgetClickListener != null) {
            budgetClickListener.onBudgetClick(categoryBudget);
        }
    }

    /**
     * A row at most 80dp tall counts as collapsed. The nested list is measured at screen width
     * with unbounded height, and the row animates from its current height to the header height
     * plus that list. A taller row animates back to the header height. The arrow image changes to
     * match the new state.
     */
    private void animateExpand(View parent, View target, final ImageView icon, View total) {
        HeightAnimation animator = new HeightAnimation(parent);
        animator.setDuration(300);
        if (parent.getHeight() <= ConvertUtils.dp2px(80)) {
            target.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animator.setHeightRange(parent.getHeight(), total.getHeight() + target.getMeasuredHeight());
            icon.setImageResource(R.mipmap.ic_bottom_small);
        } else {
            animator.setHeightRange(parent.getHeight(), total.getHeight());
            icon.setImageResource(R.mipmap.ic_right_small);
        }
        parent.startAnimation(animator);
    }

    /**
     * 预算点击事件
     */
    public interface OnBudgetClickListener {
        /**
         * 预算点击事件
         */
        void onBudgetClick(CategoryBudget categoryBudget);
    }

}
