/*
 * Shows each image path in a zoomable PhotoView loaded through Glide, and forwards any tap on a
 * photo to one optional listener set through setOnPhotoTapListener. The tap coordinates are
 * dropped, so the listener only learns that a tap happened.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.utils.GlideUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * 图片点击监听
     */
    private OnPhotoTapListener tapListener;

    public PhotoPagerAdapter(List<String> data) {
        super(R.layout.item_image_photo, data);
    }

    /**
     * 图片点击事件
     */
    private void onPhotoTap(View view, float x, float y) {
        // With no listener set, taps are ignored.
        if (tapListener != null) {
            tapListener.onTap();
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String imagePath) {
        PhotoView photoView = (PhotoView) holder.findView(R.id.photo_view);
        // The cache signature is the file's last-modified time, so an image rewritten at the same
        // path is loaded again. A missing file gives 0, which is what File.lastModified returns.
        GlideUtils.getRequestManager(getContext()).load(imagePath).signature(new ObjectKey(new File(imagePath).lastModified())).into(photoView);
        photoView.setOnPhotoTapListener((view, x, y) -> {
            onPhotoTap(view, x, y);
        });
    }

    /**
     * 图片点击监听
     */
    public interface OnPhotoTapListener {
        void onTap();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener tapListener) {
        this.tapListener = tapListener;
    }

}
