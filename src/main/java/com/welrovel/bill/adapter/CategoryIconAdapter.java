/*
 * Binds a grid of category icon choices, sized to fit five per row. It highlights the entry whose
 * icon key equals the stored selected key. It implements the load-more module interface and adds
 * no code for it here.
 */
package com.welrovel.bill.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.utils.ImageUtils;

import skin.support.content.res.SkinCompatResources;

import java.util.List;

public class CategoryIconAdapter extends BaseQuickAdapter<CategoryInfo, BaseViewHolder> implements LoadMoreModule {

    private String selectedIcon;

    public CategoryIconAdapter(List<CategoryInfo> departmentTimes) {
        super(R.layout.item_category_share_icon_choice, departmentTimes);
    }

    @Override
    protected void convert(@org.jetbrains.annotations.NotNull BaseViewHolder holder, @org.jetbrains.annotations.NotNull CategoryInfo categoryInfo) {
        // Width fits five cells after 60dp of spacing, e.g. a 1080px screen at density 3 gives
        // (1080 - 180) / 5 = 180px. Height is a fixed 67dp.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        layoutParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60)) / 5;
        layoutParams.height = ConvertUtils.dp2px(67);
        layoutParams.topMargin = ConvertUtils.dp2px(5);
        layoutParams.bottomMargin = ConvertUtils.dp2px(5);
        holder.findView(R.id.total_layout).setLayoutParams(layoutParams);

        holder.setText(R.id.name, categoryInfo.getName());
        // Matching uses the icon key, while the image drawn comes from the show-icon value. A null
        // selection matches no row.
        if (categoryInfo.getIcon().equals(selectedIcon)) {
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_select);
            holder.setTextColor(R.id.name, SkinCompatResources.getColor(getContext(), R.color.textColorBlack));
        } else {
            holder.setBackgroundResource(R.id.icon, R.drawable.shape_type_normal);
            holder.setTextColorRes(R.id.name, R.color.grey);
        }
        ImageUtils.setCategoryImage(getContext(), holder.getView(R.id.icon), categoryInfo.getShowIcon());
    }

    /**
     * Only stores the key; rows already bound change only when they are rebound.
     */
    public void setSelectedIcon(String selectedIcon) {
        this.selectedIcon = selectedIcon;
    }



}
