/*
 * Shows a bill's files as plain tiles: still images as 80 dp center-cropped pictures, and other
 * files as 40 dp type icons chosen from the local path's type. Tapping a tile opens it: images in
 * ImagePreviewActivity with all image paths of the list, other files through a system view intent.
 * There is no upload, download or delete here.
 */
package com.welrovel.bill.adapter.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.ImagePreviewActivity;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.FileTypeUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BillFileSimpleAdapter extends BaseQuickAdapter<BillFile, BaseViewHolder> {

    public BillFileSimpleAdapter(List<BillFile> data) {
        super(R.layout.item_bill_file_simple, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull BillFile billFile) {
        // Padding and height are reset on each bind so a recycled row does not keep the size of
        // its last file; the height is 40 dp unless the file is an image, which gets 80 dp.
        holder.findView(R.id.cover).setPadding(0, 0, 0, 0);
        ImageView coverImg = holder.findView(R.id.cover);
        ViewGroup.LayoutParams coverLayoutParams = coverImg.getLayoutParams();
        coverLayoutParams.height = ConvertUtils.dp2px(40);
        if (FileTypeUtils.isImageFile(billFile.getLocalPath())) {
            coverLayoutParams.height = ConvertUtils.dp2px(80);
            // The Glide signature is the file's modification time, so a changed file at the same
            // path is loaded anew rather than from cache. Type checks run in order and the first
            // match wins; anything unmatched falls to the generic file icon.
            GlideUtils.getRequestManager(getContext())
                    .load(billFile.getLocalPath())
                    .centerCrop()
                    .signature(new ObjectKey(new File(billFile.getLocalPath()).lastModified()))
                    .into((ImageView) holder.findView(R.id.cover));
        } else if (FileTypeUtils.isAudioFile(billFile.getLocalPath())) {
            // 音频文件
            holder.setImageResource(R.id.cover, R.mipmap.ic_content_audio);
        } else if (FileTypeUtils.isVideoFile(billFile.getLocalPath())) {
            // 视频文件
            holder.setImageResource(R.id.cover, R.mipmap.ic_content_video);
        } else if (FileTypeUtils.isExcelFile(billFile.getLocalPath())) {
            // excel 文件
            holder.setImageResource(R.id.cover, R.mipmap.ic_content_excel);
        } else if (FileTypeUtils.isWordFile(billFile.getLocalPath())) {
            // word文件
            holder.setImageResource(R.id.cover, R.mipmap.ic_content_word);
        } else if (FileTypeUtils.isPptFile(billFile.getLocalPath())) {
            // ppt文件
            holder.setImageResource(R.id.cover, R.mipmap.ic_content_ppt);
        } else {
            holder.setImageResource(R.id.cover, R.mipmap.ic_content_file);
        }
        // The changed params take effect only when set back on the view, after the branch above
        // has fixed the height.
        coverImg.setLayoutParams(coverLayoutParams);
        holder.findView(R.id.cover).setOnClickListener(view -> openFile(billFile, view));
    }

    /**
     * 打开文件
     */
    private void openFile(BillFile billFile, View view) {
        // Images open the preview with this path plus every image path in the list, in adapter
        // order; the list extra is omitted when none is found. Other files need an existing local
        // file and a known MIME type, otherwise a short toast ends the attempt.
        if (FileTypeUtils.isImageFile(billFile.getLocalPath())) {
            // 图片文件
            Bundle bundle = new Bundle();
            bundle.putString("path", billFile.getLocalPath());
            // 其他图片
            ArrayList<String> pathList = new ArrayList<>();
            for (BillFile file : getData()) {
                if (FileTypeUtils.isImageFile(file.getLocalPath())) {
                    pathList.add(file.getLocalPath());
                }
            }
            if (pathList.size() > 0) {
                bundle.putStringArrayList("pathList", pathList);
            }
            ActivityLauncher.startActivityWithExtras(getContext(), ImagePreviewActivity.class, bundle);
        } else {
            // 其它文件
            File file = new File(billFile.getLocalPath());
            if (!file.exists()) {
                ToastUtils.showShort("本地文件不存在");
                return;
            }
            String mimeType = AppHelper.getMimeType(new File(billFile.getLocalPath()));
            if (mimeType == null) {
                ToastUtils.showShort("无法打开的文件类型");
                return;
            }
            Intent intent = new Intent();
            // The read grant lets the chosen viewer read the URI built from the file below.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = UriUtils.file2Uri(new File(billFile.getLocalPath()));
            intent.setDataAndType(uri, mimeType);
            ActivityUtils.startActivity(intent);
        }
    }
}
