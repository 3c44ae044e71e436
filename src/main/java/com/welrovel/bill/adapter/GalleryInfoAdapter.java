/*
 * Shows images from string sources loaded with Glide. Each sits in a square cell sized from the
 * screen width, with the selection overlays hidden.
 */
package com.welrovel.bill.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.GlideUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class GalleryInfoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public GalleryInfoAdapter(List<String> data) {
        super(R.layout.item_gallery_info, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull String item) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width is (screen width − 30dp) × 125 / 410 in integer math, multiplying before dividing.
        // At 1080px and 3x density that is 990 × 125 / 410 = 301px; the height then copies it to
        // make a square.
        layoutParams.width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30)) * 125 / 410;
        layoutParams.height = layoutParams.width;
        layoutParams.topMargin = ConvertUtils.dp2px(8);
        holder.findView(R.id.total_layout).setLayoutParams(layoutParams);
        GlideUtils.getRequestManager(getContext())
                .load(item)
                .centerCrop()
                .into((ImageView) holder.getView(R.id.image_view));
        // All three are hidden on every bind, so cells never show a selection frame or number.
        holder.setVisible(R.id.frame, false);
        holder.setVisible(R.id.choice_layout, false);
        holder.setVisible(R.id.choice_num, false);
    }

}
