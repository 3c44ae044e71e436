/*
 * Lists parent categories with a check box where ticked means shown in the current book. Unticking
 * adds bookId to the category's hideBook list and ticking removes it, and each real change is
 * saved through ParentCategoryActions.saveCategory. The category with
 * CategoryDefaults.INCOME_CATEGORY_ID is drawn ticked and greyed. A category with children gets an
 * arrow and a nested ChildCategoryHideAdapter2 for the same book, and tapping its row expands or
 * collapses the row instead of toggling the box. setBookId rebinds every row.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.utils.HeightAnimation;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ParentCategoryHideAdapter extends BaseQuickAdapter<ParentCategory, BaseViewHolder> {

    /**
     * Stays 0 until setBookId is called. It is also passed to each nested child adapter.
     */
    private long bookId;

    public ParentCategoryHideAdapter(List<ParentCategory> data) {
        super(R.layout.item_parent_category_hide, data);
    }

    /**
     * Looks up the row's outer layout and arrow from the holder, and the height decision is left
     * to animateExpand.
     */
    private void onExpandClick(BaseViewHolder helper, RecyclerView mCategoryList, View view) {
        View total = helper.getView(R.id.total_layout);
        ImageView arrow = helper.getView(R.id.arrow);
        animateExpand(total, mCategoryList, arrow);
    }

    /**
     * Uses the current height as the state: a height of 50dp or less counts as collapsed and grows
     * to 40dp plus the child list's full height, while anything taller shrinks back to 40dp. A
     * duration of 0 applies the change at once.
     */
    private void animateExpand(View total, View mCategoryList, ImageView arrow) {
        HeightAnimation animation = new HeightAnimation(total);
        animation.setDuration(0);
        ViewGroup.MarginLayoutParams totalParams = (RecyclerView.LayoutParams) total.getLayoutParams();
        if (totalParams.height <= ConvertUtils.dp2px(50.0F)) {
            // The width is capped at the screen width and the height is left unbounded, so the
            // measured height is the list's full content even while the row clips it; for example,
            // 300px of children at density 3 gives a target of 120 + 300 = 420px.
            mCategoryList.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            animation.setHeightRange(totalParams.height, ConvertUtils.dp2px(40.0F) + mCategoryList.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_more_down);
        } else {
            animation.setHeightRange(
                    totalParams.height,
                    ConvertUtils.dp2px(40.0F)
            );
            arrow.setImageResource(R.mipmap.ic_more);
        }
        total.startAnimation(animation);
    }

    /**
     * isChecked true means visible. A null hideBook is first replaced with an empty list so that
     * contains and add work, and a save happens only when membership actually changes.
     */
    private void updateHideState(ParentCategory item, CompoundButton buttonView, boolean isChecked) {
        item.setHide(!isChecked);
        if (item.getHideBook() == null) {
            item.setHideBook(new ArrayList<>());
        }

        if (!isChecked && !item.getHideBook().contains(bookId)) {
            item.getHideBook().add(bookId);
            ParentCategoryActions.saveCategory(item);
        }

        if (isChecked && item.getHideBook().contains(bookId)) {
            // bookId boxes to Long, so this removes the matching id by value.
            item.getHideBook().remove(bookId);
            ParentCategoryActions.saveCategory(item);
        }
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ParentCategory item) {
        holder.setText(R.id.category_name, item.getCategoryName());
        CheckBox checkBox = holder.findView(R.id.check_box);
        // Cleared before setChecked so that binding a recycled row does not run updateHideState
        // for its previous category.
        checkBox.setOnCheckedChangeListener(null);
        if (item.getCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
            // 该分类的复选框固定勾选且不可点击
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.divider)));
            checkBox.setClickable(false);
            checkBox.setChecked(true);
        } else {
            checkBox.setClickable(true);
            if (MyApplication.getInstance().isNightMode()) {
                checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            } else {
                checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            }

            // Works out the hide flag again for the current book each time, and a null hideBook
            // counts as shown.
            item.setHide(item.getHideBook() != null && item.getHideBook().contains(bookId));

            checkBox.setChecked(!item.isHide());
        }

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> updateHideState(item, buttonView, isChecked));

        holder.findView(R.id.total_layout).setOnClickListener(v -> checkBox.setChecked(!checkBox.isChecked()));

        // A recycled row may still be expanded from its previous category, so it starts collapsed.
        ViewGroup.LayoutParams totalParams = holder.getView(R.id.total_layout).getLayoutParams();
        // 40dp is below animateExpand's 50dp threshold, so the first tap after a bind always
        // expands.
        totalParams.height = ConvertUtils.dp2px(40.0F);
        holder.getView(R.id.total_layout).setLayoutParams(totalParams);
        holder.setImageResource(R.id.arrow, R.mipmap.ic_more);
        // The children are queried again on every bind.
        List<ChildCategory> childList = ChildCategoryHelper.queryByParent(item.getCategoryId());
        if (childList == null || childList.size() <= 0) {
            // 没有二级分类，隐藏箭头
            holder.setGone(R.id.arrow, true);
        } else {
            // 展示二级分类列表
            holder.setVisible(R.id.arrow, true);
            RecyclerView mCategoryList = holder.findView(R.id.child_list);
            mCategoryList.setLayoutManager(new LinearLayoutManager(getContext()));
            ChildCategoryHideAdapter2 adapter = new ChildCategoryHideAdapter2(new ArrayList<>());
            // The book id is set before the list so the child rows bind against the current book.
            adapter.setBookId(bookId);
            mCategoryList.setAdapter(adapter);
            adapter.setList(childList);
            // This replaces the toggle listener set above, so in rows with children the box can be
            // changed only by tapping it directly.
            holder.findView(R.id.total_layout).setOnClickListener(v -> onExpandClick(holder, mCategoryList, v));
        }
    }
}
