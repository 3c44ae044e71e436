/*
 * Shows a bill's attached photos, loading each local file into a zoomable photo view. Taps on a
 * photo are passed to one optional listener set from outside.
 */
package com.welrovel.bill.adapter;

import android.view.View;

import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.utils.GlideUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class BillFilePhotoAdapter extends BaseQuickAdapter<BillFile, BaseViewHolder> {

    private OnPhotoTapListener tapListener;

    public BillFilePhotoAdapter(List<BillFile> data) {
        super(R.layout.item_image_photo, data);
    }

    /**
     * 处理点击事件
     */
    private void onPhotoTap(View view, float x, float y) {
        // With no listener set, taps are simply ignored.
        if (tapListener != null) {
            tapListener.onTap();
        }
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull BillFile item) {
        PhotoView photoView = helper.findView(R.id.photo_view);
        // Using the file's last-modified time as the cache signature makes Glide reload the image
        // after the file at the same path is rewritten, instead of serving the old cached one.
        GlideUtils.getRequestManager(getContext()).load(item.getLocalPath()).signature(new ObjectKey(new File(item.getLocalPath()).lastModified())).into(photoView);
        photoView.setOnPhotoTapListener((view, x, y) -> onPhotoTap(view, x, y));
    }

    //点击事件
    public interface OnPhotoTapListener {
        void onTap();
    }

    /**
     * 添加图片被点击事件
     *
     * @param listener 点击回调
     */
    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.tapListener = listener;
    }
}
