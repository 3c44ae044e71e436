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
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.utils.HeightAnimation;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * Lists categories with a checkbox that shows or hides each one in the current book. Hidden state
 * is read from the category's hideBook list and written back through
 * ChildCategoryHelper.toggleHideInBook. A row whose category has sub-categories (found via
 * listByParentChildId) gets an arrow and a nested ChildCategoryHideAdapter2. Tapping such a row
 * expands or collapses it instead of toggling the checkbox. Rows without sub-categories toggle the
 * checkbox when tapped. setBookId rebinds every row so checkbox states and nested adapters follow
 * the new book.
 */
public class ChildCategoryHideAdapter extends BaseQuickAdapter<ChildCategory, BaseViewHolder> {

    /**
     * The book whose hidden-category set is read and changed; it reaches nested adapters only on
     * bind, so changes go through setBookId.
     */
    private long bookId;


    public ChildCategoryHideAdapter(List<ChildCategory> data) {
        super(R.layout.item_parent_category_hide, data);
    }

    private void onExpandClick(BaseViewHolder holder, RecyclerView childList, View v) {
        animateExpand(holder.getView(R.id.total_layout), childList, holder.getView(R.id.arrow));
    }

    /**
     * The decision uses the layout-params height, not the drawn height. A row at or below 50dp
     * counts as collapsed; the collapsed height itself is 40dp. Expanding measures the child list
     * at up to screen width with unbounded height. The target is then 40dp plus that height, e.g.
     * 120px + 300px = 420px at density 3. Collapsing returns to 40dp, and the arrow icon flips to
     * match.
     */
    private void animateExpand(View totalLayoutView, View childListView, ImageView arrowImageView) {
        HeightAnimation expandAni = new HeightAnimation(totalLayoutView);
        expandAni.setDuration(0);
        ViewGroup.LayoutParams layoutParams = (RecyclerView.LayoutParams) totalLayoutView.getLayoutParams();
        if (layoutParams.height <= SizeUtils.dp2px(50)) {
            childListView.measure(
                    View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            expandAni.setHeightRange(layoutParams.height, SizeUtils.dp2px(40) + childListView.getMeasuredHeight());
            arrowImageView.setImageResource(R.mipmap.ic_more_down);
        }else {
            expandAni.setHeightRange(layoutParams.height, SizeUtils.dp2px(40));
            arrowImageView.setImageResource(R.mipmap.ic_more);
        }
        totalLayoutView.startAnimation(expandAni);
    }

    /**
     * A checked box means the category is visible, so hide is the inverse of isChecked. The change
     * is stored for this adapter's bookId at once.
     */
    private void onHideChanged(ChildCategory category, CompoundButton compoundButton, boolean isChecked) {
        category.setHide(!isChecked);
        ChildCategoryHelper.toggleHideInBook(bookId, category);
    }

    /**
     * Flipping the box fires its change listener, so a row tap saves the change just as tapping
     * the box does.
     */
    private static void toggleCheckBox(CheckBox checkBox, View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ChildCategory category) {
        baseViewHolder.setText(R.id.category_name, category.getCategoryName());
        CheckBox checkBox =  baseViewHolder.findView(R.id.check_box);
        // The listener is removed before setChecked so that setting the state from data does not
        // count as a user change and write it back.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setClickable(true);
        if (MyApplication.getInstance().isNightMode()) {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkBox.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // Hidden is recomputed from hideBook on every bind; a null hideBook means visible in every
        // book.
        category.setHide(category.getHideBook() != null && category.getHideBook().contains(bookId));
        checkBox.setChecked(!category.isHide());
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> onHideChanged(category, compoundButton, isChecked));
        // This click handler is replaced further down when the category has sub-categories, so
        // those rows expand rather than toggle.
        baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> toggleCheckBox(checkBox, v));
        // A recycled row may still be expanded from its previous category, so it starts collapsed.
        View totalLayout = baseViewHolder.getView(R.id.total_layout);
        ViewGroup.LayoutParams totalParams = totalLayout.getLayoutParams();
        if (totalParams.height > SizeUtils.dp2px(50)) {
            totalLayout.clearAnimation();
            totalParams.height = SizeUtils.dp2px(40);
            totalLayout.setLayoutParams(totalParams);
        }
        List<ChildCategory> list = ChildCategoryHelper.listByParentChildId(category.getCategoryId());
        // With no sub-categories the arrow is hidden and any nested adapter left by a recycled row
        // is detached, so old children do not show.
        if (list == null || list.isEmpty()) {
            baseViewHolder.setGone(R.id.arrow, true);
            RecyclerView staleList = baseViewHolder.findView(R.id.child_list);
            if (staleList != null) {
                staleList.setAdapter(null);
            }
        } else {
            baseViewHolder.setVisible(R.id.arrow, true);
            // Resets the arrow to the collapsed icon, matching the row height forced back to 40dp
            // above.
            baseViewHolder.setImageResource(R.id.arrow, R.mipmap.ic_more);
            RecyclerView childList = baseViewHolder.findView(R.id.child_list);
            childList.setLayoutManager(new LinearLayoutManager(getContext()));
            // A fresh nested adapter per bind receives the current bookId before its data, so its
            // rows bind against the right book.
            ChildCategoryHideAdapter2 adapter = new ChildCategoryHideAdapter2(new ArrayList<>());
            adapter.setBookId(bookId);
            childList.setAdapter(adapter);
            adapter.setNewData(list);
            baseViewHolder.findView(R.id.total_layout).setOnClickListener(v -> onExpandClick(baseViewHolder, childList, v));
        }
    }
}
