/*
 * Displays category icon groups, each a header with an icon and a five-column grid of child icons
 * that expands or collapses under it. Expansion works by animating the height of the row's
 * total_layout: 50dp shows only the header, and 50dp plus the measured grid height shows
 * everything. Groups start expanded, and collapsedTypes remembers the ones the user folded so a
 * rebind restores them instantly through expandLayout. A header click animates the change over
 * 300ms through toggleExpansion. setIconMode rebinds every row so headers and grids switch between
 * line and colour icon names.
 */
package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.category.CategoryIconTypeActivity;
import com.welrovel.bill.entity.CategoryIconType;
import com.welrovel.bill.utils.HeightAnimation;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CategoryIconTypeAdapter extends BaseQuickAdapter<CategoryIconType, BaseViewHolder> {

    /**
     * Defaults to line style and is copied into each child adapter on bind.
     */
    private String iconMode = CategoryIconTypeActivity.lineStyle;
    /**
     * Collapsed groups are recorded here; convert expands every other group that has children.
     */
    private List<CategoryIconType> collapsedTypes = new ArrayList<>();

    public CategoryIconTypeAdapter(List<CategoryIconType> data) {
        super(R.layout.item_category_icon_type, data);
    }

    /**
     * 点击父项图标后切换子项显示
     */
    private void toggleChildren(CategoryIconType type, CategoryIconChildAdapter childAdapter, BaseViewHolder holder, RecyclerView childRecyclerView, View clickedView) {
        // A group without children cannot expand, so clicks on it do nothing.
        if (type.getCategoryIconTypeList() == null || type.getCategoryIconTypeList().isEmpty()) {
            return;
        }
        if (childAdapter.getData().isEmpty()) {
            // 子项为空，先设置子项
            childAdapter.setList(type.getCategoryIconTypeList());
        }
        // 切换点击布局展开与隐藏
        toggleExpansion(type, holder.getView(R.id.total_layout), childRecyclerView, holder.getView(R.id.arrow));
    }

    /**
     * 展开子项
     * @param totalLayout
     * @param childRecyclerView
     * @param arrow
     * @param isExpand
     */
    private void expandLayout(View totalLayout, View childRecyclerView, ImageView arrow, boolean isExpand) {
        // Uses the same height logic as toggleExpansion but with zero duration, so a bound row
        // snaps to its state at once and collapsedTypes is left untouched.
        HeightAnimation animation = new HeightAnimation(totalLayout);
        animation.setDuration(0);
        // The cast requires total_layout to be the row's root view inside the RecyclerView.
        RecyclerView.LayoutParams totalLayoutLayoutParams = (RecyclerView.LayoutParams) totalLayout.getLayoutParams();
        if (isExpand) {
            // The grid is measured with the screen width as an upper bound and no height limit, so
            // getMeasuredHeight is the full height its children need. At density 3 with a 160px
            // grid, the target is 150 + 160 = 310px.
            childRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animation.setHeightRange(totalLayoutLayoutParams.height, ConvertUtils.dp2px(50) + childRecyclerView.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_bottom);
        } else {
            animation.setHeightRange(totalLayoutLayoutParams.height, ConvertUtils.dp2px(50));
            arrow.setImageResource(R.mipmap.ic_right);
        }
        totalLayout.startAnimation(animation);
    }

    /**
     * 切换子项展开状态
     * @param totalLayout 点击的布局
     * @param childRecyclerView 子项的RecyclerView
     * @param arrow 箭头图标
     */
    private void toggleExpansion(CategoryIconType type, View totalLayout, View childRecyclerView, ImageView arrow) {
        HeightAnimation animation = new HeightAnimation(totalLayout);
        animation.setDuration(300);
        RecyclerView.LayoutParams totalLayoutLayoutParams = (RecyclerView.LayoutParams) totalLayout.getLayoutParams();
        // The current height decides the direction: at or below 80dp counts as collapsed, since
        // the collapsed height is 50dp, and anything taller counts as expanded. At density 2 that
        // means a threshold of 160px against a collapsed height of 100px.
        if (totalLayoutLayoutParams.height <= ConvertUtils.dp2px(80)) {
            // 展开
            childRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            animation.setHeightRange(totalLayoutLayoutParams.height, ConvertUtils.dp2px(50) + childRecyclerView.getMeasuredHeight());
            arrow.setImageResource(R.mipmap.ic_bottom);
            // Collapse state is keyed by the group object, so the contains check in convert
            // restores it after rebinding.
            collapsedTypes.remove(type);
        } else {
            // 折叠
            collapsedTypes.add(type);
            animation.setHeightRange(totalLayoutLayoutParams.height, ConvertUtils.dp2px(50));
            arrow.setImageResource(R.mipmap.ic_right);
        }
        totalLayout.startAnimation(animation);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull CategoryIconType categoryIconType) {
        holder.setText(R.id.type_name, categoryIconType.getName());
        // Only built-in names with the "ic_" or "color_ic_" prefix are restyled; empty and other
        // names go to setIconImage unchanged.
        if (!TextUtils.isEmpty(categoryIconType.getIcon())
                && (categoryIconType.getIcon().startsWith("ic_") || categoryIconType.getIcon().startsWith("color_ic_"))) {
            String icon = categoryIconType.getIcon();
            if (iconMode.equals(CategoryIconTypeActivity.lineStyle)
                    && icon.startsWith("color_ic_")) {
                // The same prefix swap as in the child adapter: line style drops "color_", and
                // colour style adds it.
                icon = icon.replace("color_", "");
            } else if (iconMode.equals(CategoryIconTypeActivity.colorStyle)
                    && icon.startsWith("ic_")) {
                icon = "color_" + icon;
            }
            ImageUtils.setIconImage(getContext(), holder.getView(R.id.icon), icon);
        } else {
            ImageUtils.setIconImage(getContext(), holder.getView(R.id.icon), categoryIconType.getIcon());
        }
        RecyclerView recyclerView = holder.findView(R.id.child_type);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),5));
        // A new child adapter is made for each bind, and iconMode is set before the list so the
        // children draw in the current style.
        CategoryIconChildAdapter adapter = new CategoryIconChildAdapter(new ArrayList<>());
        adapter.setIconMode(iconMode);
        adapter.setList(categoryIconType.getCategoryIconTypeList());
        recyclerView.setAdapter(adapter);
        // 单项点击图标监听
        holder.findView(R.id.total_layout).setOnClickListener(item -> toggleChildren(categoryIconType, adapter, holder, recyclerView, item));

        // Rows are recycled, so each bind resets the arrow and the height. Groups with children
        // follow collapsedTypes, and the rest are forced to the 50dp header height.
        if (categoryIconType.getCategoryIconTypeList() != null && !categoryIconType.getCategoryIconTypeList().isEmpty()) {
            holder.setVisible(R.id.arrow, true);
            // 展开子项
            expandLayout(holder.getView(R.id.total_layout), recyclerView, holder.getView(R.id.arrow), !collapsedTypes.contains(categoryIconType));
        } else {
            holder.setGone(R.id.arrow, true);
            expandLayout(holder.getView(R.id.total_layout), recyclerView, holder.getView(R.id.arrow), false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setIconMode(String iconMode) {
        this.iconMode = iconMode;
        // A full refresh is needed because every header and grid derives its icon names from
        // iconMode at bind time.
        notifyDataSetChanged();
    }
}
