/*
 * Binds Gallery items to item_gallery rows: the cover image is loaded with Glide, center-cropped,
 * and the name and count are shown as text.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.Gallery;
import com.welrovel.bill.utils.GlideUtils;

import java.util.List;

public class GalleryAdapter2 extends BaseQuickAdapter<Gallery, BaseViewHolder> {

    public GalleryAdapter2(List<Gallery> galleries) {
        super(R.layout.item_gallery, galleries);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull Gallery item) {
        // Rows without a cover have their image cleared; name and count are set for every row.
        if (!TextUtils.isEmpty(item.getCover())) {
            GlideUtils.getRequestManager(getContext())
                    .load(item.getCover())
                    .centerCrop()
                    .into((ImageView) holder.getView(R.id.cover));
        } else {
            // Clearing cancels any pending Glide load for the recycled view, so an earlier row's
            // cover cannot arrive late. The drawable is then emptied.
            GlideUtils.getRequestManager(getContext()).clear((ImageView) holder.getView(R.id.cover));
            holder.setImageDrawable(R.id.cover, null);
        }
        holder.setText(R.id.name, item.getName());
        // The count is turned into a String because an int argument would choose the
        // string-resource overload of setText.
        holder.setText(R.id.num, item.getNum() + "");
    }
}
