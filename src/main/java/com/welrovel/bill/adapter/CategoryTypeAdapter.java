/*
 * Lays out parent categories as fixed-size cells, five per row by width, each with a name and
 * icon. The cell whose categoryId equals selectedCategoryId gets the select background and black
 * text. Every other cell gets the normal background and grey text. Income categories take their
 * icon from the child-category table by the same id, and others from the parent table.
 * setSelectedCategoryId only stores the id; the caller must refresh the list to redraw.
 */
package com.welrovel.bill.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.entity.ParentCategoryInfo;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class CategoryTypeAdapter extends BaseQuickAdapter<ParentCategoryInfo, BaseViewHolder> {

    private int selectedCategoryId;

    public CategoryTypeAdapter(List<ParentCategoryInfo> data) {
        super(R.layout.item_bill_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull ParentCategoryInfo category) {
        RecyclerView.LayoutParams itemParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Width is the screen width minus 60dp, split five ways. For example, a 1080px screen at
        // density 3 gives (1080 - 180) / 5 = 180px per cell. Height is fixed at 67dp with 5dp
        // above and below.
        itemParams.width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60)) / 5;
        itemParams.height = SizeUtils.dp2px(67);
        itemParams.topMargin = SizeUtils.dp2px(5);
        itemParams.bottomMargin = SizeUtils.dp2px(5);
        // 动态设置布局宽高
        baseViewHolder.findView(R.id.total_layout).setLayoutParams(itemParams);
        baseViewHolder.setText(R.id.name, category.getCategoryName());
        // Both branches set background and text colour, so a recycled cell never keeps the
        // previous cell's selected look.
        if (category.getCategoryId() == selectedCategoryId) {
            baseViewHolder.setBackgroundResource(R.id.icon, R.drawable.shape_type_select);
            baseViewHolder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
        } else {
            baseViewHolder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
            baseViewHolder.setTextColorRes(R.id.name, R.color.grey);
        }
        // An income category id is looked up with ChildCategoryHelper.getIconUrlById; a non-income
        // one with ParentCategoryActions.getCurrentIconUrl.
        if (category.isIncome()) {
            ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), ChildCategoryHelper.getIconUrlById(category.getCategoryId()));
        } else {
            ImageUtils.setIconImageForVip(getContext(), baseViewHolder.getView(R.id.icon), ParentCategoryActions.getCurrentIconUrl(category.getCategoryId()));
        }
    }

    public void setSelectedCategoryId(int selectedCategoryId) {
        this.selectedCategoryId = selectedCategoryId;
    }
}
