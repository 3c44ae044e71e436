/*
 * Binds each BillFile as a gallery tile. An image file shows its own picture, and any other file
 * shows a type icon chosen from its local path. A corner button offers upload or download,
 * depending on whether the local file and the remote path exist. The upload and download handlers
 * pass the row's button, progress ring and side layout to compressAndUpload and downloadFile,
 * which come from BillFileAdapter. Tapping the cover opens the file: images in
 * ImagePreviewBillActivity with all image files of the list, other types through a system view
 * intent.
 */
package com.welrovel.bill.adapter.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.ImagePreviewBillActivity;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.FileTypeUtils;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BillFileGalleryAdapter extends BillFileAdapter {

    public BillFileGalleryAdapter(List<BillFile> data) {
        super(R.layout.item_bill_file_gallery_item, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull BillFile billFile) {
        // The type icon starts hidden on each bind so a recycled row drops the icon of its last
        // file; only the non-image branches below show it again.
        holder.setGone(R.id.file_type, true);
        if (FileTypeUtils.isImageFile(billFile.getLocalPath())) {
            // The Glide signature is the file's modification time, so a file rewritten at the same
            // path gets a new cache key and is loaded again, while an unchanged one comes from
            // cache.
            GlideUtils.getRequestManager(getContext())
                    .load(billFile.getLocalPath())
                    .centerCrop()
                    .signature(new ObjectKey(new File(billFile.getLocalPath()).lastModified()))
                    .into((ImageView) holder.findView(R.id.cover));
        } else if (FileTypeUtils.isAudioFile(billFile.getLocalPath())) {
            // 音频文件
            holder.setImageResource(R.id.cover, 0);
            // Clearing the cover with resource 0 just above keeps a recycled row from showing the
            // picture of an image file it held before.
            holder.setImageResource(R.id.file_type, R.mipmap.ic_content_audio);
            holder.setVisible(R.id.file_type, true);
        } else if (FileTypeUtils.isVideoFile(billFile.getLocalPath())) {
            // 视频文件
            holder.setImageResource(R.id.cover, 0);
            holder.setImageResource(R.id.file_type, R.mipmap.ic_content_video);
            holder.setVisible(R.id.file_type, true);
        } else if (FileTypeUtils.isExcelFile(billFile.getLocalPath())) {
            // excel 文件
            holder.setImageResource(R.id.cover, 0);
            holder.setImageResource(R.id.file_type, R.mipmap.ic_content_excel);
            holder.setVisible(R.id.file_type, true);
        } else if (FileTypeUtils.isWordFile(billFile.getLocalPath())) {
            // word文件
            holder.setImageResource(R.id.cover, 0);
            holder.setImageResource(R.id.file_type, R.mipmap.ic_content_word);
            holder.setVisible(R.id.file_type, true);
        } else if (FileTypeUtils.isPptFile(billFile.getLocalPath())) {
            // ppt文件
            holder.setImageResource(R.id.cover, 0);
            holder.setImageResource(R.id.file_type, R.mipmap.ic_content_ppt);
            holder.setVisible(R.id.file_type, true);
        } else {
            // Reached when none of the type checks above matches, since they run in order and the
            // first match wins, so any unknown extension gets the generic file icon.
            holder.setImageResource(R.id.cover, 0);
            holder.setImageResource(R.id.file_type, R.mipmap.ic_content_file);
            holder.setVisible(R.id.file_type, true);
        }
        // The side layout is hidden and the button made visible on every bind. The branches below
        // show the layout only when there is something to transfer, so a file that is both local
        // and uploaded, or neither, gets no button.
        AdCircleProgress circleProgress = holder.findView(R.id.upload_progress);
        holder.setGone(R.id.right_layout, true);
        holder.setVisible(R.id.upload, true);
        // 文件存在
        if (new File(billFile.getLocalPath()).exists()) {
            // 远程文件不存在
            if (TextUtils.isEmpty(billFile.getRemotePath())) {
                // Local copy present but never uploaded: the button becomes an upload button.
                holder.setVisible(R.id.right_layout, true);
                holder.setImageResource(R.id.upload, R.mipmap.ic_upload);
                holder.findView(R.id.upload).setOnClickListener(view -> onUploadClick(holder, circleProgress, billFile, view));
            }
        } else {
            // Local copy gone but a remote path kept: the button becomes a download button. Each
            // listener captures this bind's holder and file, so a rebind replaces it.
            if (!TextUtils.isEmpty(billFile.getRemotePath())) {
                holder.setVisible(R.id.right_layout, true);
                holder.setImageResource(R.id.upload, R.mipmap.ic_download);
                holder.findView(R.id.upload).setOnClickListener(view -> onDownloadClick(holder, circleProgress, billFile, view));
            }
        }
        // Cover taps open the file whatever its transfer state.
        holder.findView(R.id.cover).setOnClickListener(view -> openFile(billFile, view));
    }

    /**
     * 上传
     */
    private void onUploadClick(BaseViewHolder holder, AdCircleProgress circleProgress, BillFile billFile, View view) {
        // The button and side layout are taken from the holder and handed, with the ring and file,
        // to compressAndUpload inherited from BillFileAdapter.
        ImageView uploadBtn = holder.findView(R.id.upload);
        View layout = holder.findView(R.id.right_layout);
        compressAndUpload(uploadBtn, circleProgress, billFile, layout);
    }

    /**
     * 下载
     */
    private void onDownloadClick(BaseViewHolder holder, AdCircleProgress circleProgress, BillFile billFile, View view) {
        // Same lookups as for upload, handed to the inherited downloadFile.
        ImageView downloadBtn = holder.findView(R.id.upload);
        View layout = holder.findView(R.id.right_layout);
        downloadFile(downloadBtn, circleProgress, billFile, layout);
    }

    /**
     * 打开文件
     */
    private void openFile(BillFile billFile, View view) {
        // Images open the preview keyed by this file's id. The whole list is filtered to image
        // files in adapter order so the preview can page through them, and the list extra is left
        // out when no image is found.
        if (FileTypeUtils.isImageFile(billFile.getLocalPath())) {
            // 图片文件
            Bundle bundle = new Bundle();
            bundle.putLong("billFileId", billFile.getFileId());
            ArrayList<BillFile> billFileList = new ArrayList<>();
            for (BillFile file : getData()) {
                if (FileTypeUtils.isImageFile(file.getLocalPath())) {
                    billFileList.add(file);
                }
            }
            if (!billFileList.isEmpty()) {
                bundle.putParcelableArrayList("billFileList", billFileList);
            }
            ActivityLauncher.startActivityWithExtras(getContext(), ImagePreviewBillActivity.class, bundle);
        } else {
            // 其它文件
            File file = new File(billFile.getLocalPath());
            // Other types need the local file; a missing file or an unknown MIME type ends with a
            // short toast and no intent.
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
            // The read grant lets the receiving app read the URI built from the file below.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = UriUtils.file2Uri(new File(billFile.getLocalPath()));
            intent.setDataAndType(uri, mimeType);
            ActivityUtils.startActivity(intent);
        }
    }
}
