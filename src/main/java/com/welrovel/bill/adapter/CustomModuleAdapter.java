/*
 * Binds each CustomModule row of item_module by attaching a size listener to the row's
 * ResizableRelativeLayout. That listener forwards every new width and height to one adapter-wide
 * OnSizeChangeListener. Resize start and end events are ignored, and the row's CustomModule data
 * is not read.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.view.ResizableRelativeLayout;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * <p>
 * describe：自定义模块适配器
 * </p>
 */
public class CustomModuleAdapter extends BaseQuickAdapter<CustomModule, BaseViewHolder> {

    /**
     * Shared by all rows and read at the moment a resize is reported, so a listener set or cleared
     * after binding still takes effect; while null, size changes are dropped.
     */
    private OnSizeChangeListener sizeChangeListener;

    public CustomModuleAdapter(List<CustomModule> data) {
        super(R.layout.item_module, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull CustomModule customModule) {
        ResizableRelativeLayout resizableRelativeLayout = holder.findView(R.id.resize_layout);
        // A fresh listener is attached on every bind, replacing the one left on a recycled row.
        resizableRelativeLayout.setOnSizeChangeListener(new ResizableRelativeLayout.SizeChangeListener() {
            @Override
            public void onSizeChanged(int newWidth, int newHeight) {
                if (sizeChangeListener != null) {
                    sizeChangeListener.onSizeChanged(newWidth, newHeight);
                }
            }

            @Override
            public void onResizeStart() {
            }

            @Override
            public void onResizeEnd() {
            }
        });

    }

    public OnSizeChangeListener getSizeChangeListener() {
        return sizeChangeListener;
    }

    public void setSizeChangeListener(OnSizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    public interface OnSizeChangeListener {

        /**
         * 大小改变
         * @param width 宽度
         * @param height 高度
         */
        void onSizeChanged(int width, int height);

    }

}
