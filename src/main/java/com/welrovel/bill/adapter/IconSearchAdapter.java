/*
 * Shows search result icons from Svg items, with paging through LoadMoreModule. Each bind sizes
 * the cell to a sixth of the screen width with vertical margins, then sets the item's drawable.
 */
package com.welrovel.bill.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.Svg;

import java.util.List;

public class IconSearchAdapter extends BaseQuickAdapter<Svg, BaseViewHolder> implements LoadMoreModule {

    public IconSearchAdapter(List<Svg> data) {
        super(R.layout.item_icon_search, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Svg item) {
        // New params are built on every bind, replacing those from the layout file. The height
        // wraps the content.
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each cell is one sixth of ScreenUtils.getScreenWidth() wide, giving six icons per row. For example, 1080
        // gives cells 180 wide.
        layoutParams.width = ScreenUtils.getScreenWidth() / 6;
        // The 8dp margins are converted to pixels for the screen density.
        layoutParams.topMargin = com.blankj.utilcode.util.ConvertUtils.dp2px(8f);
        layoutParams.bottomMargin = com.blankj.utilcode.util.ConvertUtils.dp2px(8f);
        holder.findView(R.id.total_layout).setLayoutParams(layoutParams);
        holder.setImageDrawable(R.id.icon, item.getDrawable());
    }
}
