/*
 * Shows a grid of image paths for picking, with one optional camera tile marked by CAMERA_ITEM_TAG
 * in place of a path. Each tile is bound in one of three modes, which also decide what a tap does.
 * In choice mode, a tap opens ImageChoiceActivity and the corner checkbox toggles the path in
 * selectedPaths, up to maxCount. In crop mode, a tap starts a crop with cropRatio. Otherwise, a
 * tap returns the path as the activity result and finishes. The mode setters only store flags, so
 * they take effect on the next bind.
 */
package com.welrovel.bill.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.UriUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.ImageChoiceActivity;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.utils.ImageCropHelper;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe : 图库适配器
 */
public class GalleryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds paths in the order they were picked; a path's index plus one is the number shown on
     * its tile. getSelectedPaths returns this same list object.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private int maxCount;
    private boolean cropMode;
    private float cropRatio;
    private boolean choiceMode;
    private OnCameraClickListener cameraClickListener;

    public static final String CAMERA_ITEM_TAG = "gallery_camera_item";

    public GalleryAdapter(List<String> images, int maxCount) {
        super(R.layout.item_gallery_info,images);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String path) {
        // Each tile is a square sized to 125/410 of the value from ScreenUtils.getScreenWidth(), recomputed on every
        // bind.
        ViewGroup.MarginLayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The width is multiplied before dividing so integer math keeps precision: a 1080-pixel
        // screen gives 1080*125/410 = 329 pixels per side, where 125/410 alone would be 0.
        layoutParams.height = layoutParams.width =
                ScreenUtils.getScreenWidth() * 125 / 410;
        layoutParams.topMargin = ConvertUtils.dp2px(8);
        holder.findView(R.id.total_layout).setLayoutParams(layoutParams);
        // The camera tile hides every image and selection view and routes taps to the camera
        // listener, returning before any image loading.
        if (CAMERA_ITEM_TAG.equals(path)) {
            holder.setVisible(R.id.camera_layout, true);
            holder.setGone(R.id.image_view, true);
            holder.setGone(R.id.frame, true);
            holder.setGone(R.id.choice_layout, true);
            holder.setGone(R.id.choice_num, true);
            holder.findView(R.id.total_layout).setOnClickListener(v -> {
                // 相机拍照
                onCameraClick(v);
            });
            return;
        }
        // Image tiles restore the views the camera branch hides, since holders are recycled
        // between both kinds of tile.
        holder.setGone(R.id.camera_layout, true);
        holder.setVisible(R.id.image_view, true);
        // 加载图片
        GlideUtils.getRequestManager(getContext())
                .load(path)
                .centerCrop()
                .into((ImageView) holder.getView(R.id.image_view));
        // 设置选择框
        if (!choiceMode) {
            holder.setVisible(R.id.frame, false);
            holder.setVisible(R.id.choice_layout, false);
            holder.setVisible(R.id.choice_num, false);
        } else {
            holder.setVisible(R.id.frame, true);
            holder.setVisible(R.id.choice_layout, true);
            holder.setVisible(R.id.choice_num, true);
            // A selected tile shows its 1-based pick order; with selectedPaths [a, b], tile b
            // reads "2".
            if (selectedPaths.contains(path)) {
                holder.setBackgroundResource(R.id.frame,R.color.blackAlpha25);
                holder.setBackgroundResource(R.id.choice_layout,R.mipmap.ic_choice_check);
                holder.setText(R.id.choice_num, "" + (selectedPaths.indexOf(path) + 1));
            } else {
                holder.setBackgroundResource(R.id.frame,R.color.blackAlpha8);
                holder.setBackgroundResource(R.id.choice_layout,R.mipmap.ic_choice);
                holder.setText(R.id.choice_num, "");
            }
        }
        // The checkbox listener is set in every mode, but toggleChoice ignores taps outside choice
        // mode.
        holder.findView(R.id.choice_layout).setOnClickListener(v -> {
            toggleChoice(path, v);
        });
        holder.findView(R.id.total_layout).setOnClickListener(v -> {
            onItemClick(path, holder, v);
        });
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public interface OnCameraClickListener {
        void onClick();
    }

    public void setOnCameraClickListener(OnCameraClickListener onCameraClickListener) {
        this.cameraClickListener = onCameraClickListener;
    }

    public void setCropMode(boolean cropMode) {
        this.cropMode = cropMode;
    }

    public void setChoiceMode(boolean choiceMode) {
        this.choiceMode = choiceMode;
    }

    public void setCropRatio(float cropRatio) {
        this.cropRatio = cropRatio;
    }

    private void onCameraClick(View v) {
        if (cameraClickListener != null) {
            cameraClickListener.onClick();
        }
    }

    private void onItemClick(String path, BaseViewHolder holder, View v) {
        if (choiceMode) {
            // 点击时跳转图片详情并检查当前图片是否已经选择
            Bundle bundle = new Bundle();
            bundle.putString("path",path);
            bundle.putInt("position",holder.getLayoutPosition());
            bundle.putBoolean("choice", selectedPaths.contains(path));
            // The bundle passes the path, its layout position and whether it is already picked.
            // The result comes back to the hosting activity under request code 21.
            ActivityLauncher.startActivityForResultWithExtras(((Activity) getContext()),ImageChoiceActivity.class,bundle,21);
        } else if (cropMode) {
            // 跳转图片裁剪，进行裁剪
            ImageCropHelper.startCrop(UriUtils.file2Uri(new File(path)), (Activity) getContext(), cropRatio);

        } else {
            Intent data = new Intent();
            data.putExtra("path", path);
            ((Activity) getContext()).setResult(Activity.RESULT_OK, data);
            ((Activity) getContext()).finish();
        }
    }

    /**
     * 点击选择栏目
     * @param path 图片路径
     * @param v 选择栏目控件
     */
    private void toggleChoice(String path, View v) {
        if (choiceMode) {
            // 开启了选择模式
            // 检查当前是否已经选择当前条目，如果有则取消，没有则添加
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                // Adding past maxCount is refused with a toast, while removing a picked path
                // always succeeds.
                if (selectedPaths.size() >= maxCount) {
                    ToastUtils.showShort("一次最多只能选择" + maxCount + "张图片");
                } else {
                    selectedPaths.add(path);
                }
            }
            // The whole list is redrawn because removing one path renumbers every path picked
            // after it.
            notifyDataSetChanged();
        }
    }

}
