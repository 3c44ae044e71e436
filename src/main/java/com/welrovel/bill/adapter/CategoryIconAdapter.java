package com.welrovel.bill.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.m0_2;
import com.blankj.utilcode.util.m_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.e_2;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.utils.ImageUtils;

import skin.support.content.res.d_2;

import java.util.List;

/**
 * Grid of icon choices in five columns; the chosen icon gets the selected background.
 */
public class CategoryIconAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> implements e_2 {

    private String selectedIcon;

    public CategoryIconAdapter(List<CategoryInfo> departmentTimes) {
        super(R.layout.item_category_share_icon_choice, departmentTimes);
    }

    @Override
    protected void convert(@i9.d_2 BaseViewHolder holder, @i9.d_2 CategoryInfo categoryInfo) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -1);
        // Five equal cells fill the screen width less 60 dp of padding, e.g. 1080 px screen with
        // 60 dp at 3x gives (1080-180)/5 = 180 px.
        layoutParams.width = (m0_2.e() - m_2.w(60)) / 5;
        layoutParams.height = m_2.w(67);
        layoutParams.topMargin = m_2.w(5);
        layoutParams.bottomMargin = m_2.w(5);
        holder.findView(R.id.total_layout).setLayoutParams(layoutParams);

        holder.setText(R.id.name, categoryInfo.getName());
        // Compared by the icon string, so a null selectedIcon marks nothing as selected; getIcon
        // must not be null.
        if (categoryInfo.getIcon().equals(selectedIcon)) {
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_select);
            holder.setTextColor(R.id.name, d_2.c(getContext(), R.color.textColorBlack));
        } else {
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
            holder.setTextColorRes(R.id.name, R.color.grey);
        }
        ImageUtils.setCategoryImage(getContext(), holder.getView(R.id.icon), categoryInfo.getShowIcon());
    }

    /**
     * Only stores the value; the caller must refresh the list for the highlight to move.
     */
    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }



}
