/*
 * Shows a list of bill attachments and uploads each one to remote storage. Binding a row picks a
 * preview, fills in the name and size, and either starts an upload (auto sync on), shows an upload
 * button (auto sync off), or hides the button (already uploaded). startUpload checks the user's
 * vipType and a size limit, compresses non-GIF images with Luban, then calls uploadFile.
 * uploadFile sends the result through OssStorageManager and stores the returned remote path. The
 * uploadingFiles set is shared by binding and the upload callbacks, so a row that is rebound does
 * not start a second upload.
 */
package com.welrovel.bill.adapter;

import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.FileTypeUtils;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

import app.config.AppPaths;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BillFileAdapter extends BaseQuickAdapter<BillFile, BaseViewHolder> {
    /**
     * Membership is by object identity, not equals, so a file counts as uploading only while this
     * exact BillFile instance is in the list. Entries are added when an upload begins and removed
     * on success, on a failed upload or on a compression error.
     */
    private final Set<BillFile> uploadingFiles = Collections.newSetFromMap(new IdentityHashMap<>());

    public BillFileAdapter(List<BillFile> data) {
        super(R.layout.item_bill_file_popup, data);
    }

    /**
     * Deletes the record through BillFileAction, passing true, and then removes the same instance
     * from the adapter so its row disappears.
     */
    private void deleteFileAndRefresh(BillFile billFile) {
        BillFileAction.deleteFile(billFile, true);
        remove(billFile);
    }

    /**
     * Each long press swaps between the two layouts: if edit_layout is visible the right-hand
     * controls come back, otherwise the edit controls replace them.
     */
    private static boolean toggleEditMode(BaseViewHolder holder, View v) {
        if (holder.findView(R.id.edit_layout).getVisibility() == View.VISIBLE) {
            holder.setVisible(R.id.right_layout, true);
            holder.setGone(R.id.edit_layout, true);
        } else {
            holder.setVisible(R.id.edit_layout, true);
            holder.setGone(R.id.right_layout, true);
        }
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

    private void onUploadClick(BaseViewHolder holder, AdCircleProgress adProgress, BillFile billFile, View v) {
        startUpload(holder.findView(R.id.upload), adProgress, billFile);
    }

    private void onDeleteClick(BillFile billFile, View v) {
        deleteFileAndRefresh(billFile);
    }

    /**
     * Luban passes each path through this filter; paths that are empty or end in .gif (any letter
     * case) are not compressed.
     */
    private static boolean isCompressibleImage(String path) {
        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
    }

    /**
     * Hides the progress ring and shows the row's upload button again so the upload can be retried.
     */
    private void restoreUploadButton(View uploadView, AdCircleProgress adProgress, BillFile billFile) {
        uploadingFiles.remove(billFile);
        adProgress.setVisibility(View.GONE);
        ((ImageView) uploadView).setImageResource(R.mipmap.ic_upload);
        uploadView.setVisibility(View.VISIBLE);
        // The button now retries through startUpload, which runs the VIP and size checks again and
        // adds the file back to uploadingFiles.
        uploadView.setOnClickListener(v -> startUpload(uploadView, adProgress, billFile));
    }

    private void uploadFile(File file, View uploadView, AdCircleProgress adProgress, BillFile billFile) {
        // The object name is the user token, a slash, the current milliseconds and the local file
        // name. For example, token abc at millisecond 123 with photo.jpg gives abc/123photo.jpg,
        // so repeated uploads of one file do not share a name.
        String fileName = MyApplication.getInstance().getCurrentUser().getToken() + "/" + System.currentTimeMillis() + new File(billFile.getLocalPath()).getName();
        OssStorageManager.getInstance().uploadToBillBucket(fileName, file.getPath(), new OssStorageManager.TransferCallback() {
            @Override
            public void onDownloaded(String remotePath) {
                ToastUtils.showShort("上传成功");
                uploadingFiles.remove(billFile);
                adProgress.setVisibility(View.GONE);
                billFile.setRemotePath(remotePath);
                // A fileId of 0 is not written back, so only the in-memory object gets the remote
                // path.
                if (billFile.getFileId() != 0L) {
                    BillFileAction.updateFile(billFile);
                }
            }

            @Override
            public void onFailed() {
                // After a failure the progress ring is hidden and the upload button is shown again.
                ToastUtils.showShort("上传失败");
                restoreUploadButton(uploadView, adProgress, billFile);
            }

            @Override
            public void onProgress(int progress) {
                adProgress.setAdProgress(progress);
            }
        });
    }

    private void startUpload(View uploadView, AdCircleProgress adProgress, BillFile billFile) {
        // A vipType of 0 stops the upload: the button stays visible and OpenVipActivity is opened
        // instead.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            File file = new File(billFile.getLocalPath());
            // Only non-images and GIFs are size-limited, because other images are compressed
            // first. The limit is 3 × 1024 × 1024 = 3,145,728 bytes, so a 4 MB PDF is refused
            // while a 4 MB JPEG continues.
            if (file.length() > 3 * 1024 * 1024 && (!FileTypeUtils.isImageFile(billFile.getLocalPath()) || file.getPath().toLowerCase().endsWith(".gif"))) {
                ToastUtils.showShort("非图片文件暂时只支持上传3M以下的文件");
                uploadView.setVisibility(View.VISIBLE);
                return;
            }
            // The file is marked before any asynchronous work starts, so a convert call during
            // compression or upload sees it and skips auto upload.
            uploadingFiles.add(billFile);
            // 更新上传进度
            adProgress.setAdProgress(0);
            adProgress.setVisibility(View.VISIBLE);
            uploadView.setVisibility(View.GONE);
            // 压缩图片
            if (FileTypeUtils.isImageFile(billFile.getLocalPath()) && !file.getPath().toLowerCase().endsWith(".gif")) {
                String compressPath = AppPaths.importDir;
                FileUtils.createOrExistsDir(compressPath);
                Luban.with(getContext())
                        .load(file.getPath())
                        .ignoreBy(500)
                        .setTargetDir(compressPath)
                        .filter(BillFileAdapter::isCompressibleImage)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                uploadFile(file, uploadView, adProgress, billFile);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On a compression error no upload starts and the upload button
                                // is shown again.
                                ToastUtils.showShort("压缩图片中出现问题:" + e.getMessage());
                                restoreUploadButton(uploadView, adProgress, billFile);
                            }
                        }).launch();
            } else {
                // 直接上传文件
                uploadFile(file, uploadView, adProgress, billFile);
            }
        } else {
            uploadView.setVisibility(View.VISIBLE);
            ActivityUtils.startActivity(OpenVipActivity.class);
        }
    }

    /**
     * Holders are reused, so every bind resets the background, cover padding, visibility and click
     * listeners from this file's data instead of keeping the previous row's state.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull BillFile billFile) {
        if (FileTypeUtils.isImageFile(billFile.getLocalPath())) {
            GlideUtils
                    .getRequestManager(getContext())
                    .load(billFile.getLocalPath())
                    .fitCenter()
                    .into((ImageView) holder.findView(R.id.cover));
            holder.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_light_primary_background);
            // Image previews fill the cover with no padding, while the audio and generic icons get
            // 5 dp on every side.
            holder.findView(R.id.cover).setPadding(0, 0, 0, 0);
        } else if (FileTypeUtils.isAudioFile(billFile.getLocalPath())) {
            holder.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_pink_primary_background);
            holder.setImageResource(R.id.cover, R.mipmap.ic_bill_audio);
            holder.findView(R.id.cover).setPadding(ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
        } else {
            holder.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_light_blue_background);
            holder.setImageResource(R.id.cover, R.mipmap.ic_bill_file);
            holder.findView(R.id.cover).setPadding(ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
        }
        // 上传进度
        AdCircleProgress adProgress = holder.findView(R.id.upload_progress);
        holder.setText(R.id.file_name, billFile.getFileName());
        holder.setText(R.id.file_size, Formatter.formatFileSize(getContext(), billFile.getFileSize()));
        // Each bind starts with the edit controls hidden, so a row left in edit mode by a long
        // press is not carried over to a recycled holder.
        holder.setVisible(R.id.right_layout, true);
        holder.setGone(R.id.edit_layout, true);
        holder.findView(R.id.total_layout).setOnLongClickListener(v -> toggleEditMode(holder, v));
        // An empty remote path means the file has not been uploaded. A non-empty one hides the
        // upload button, which is also how a row looks after a successful upload.
        if (TextUtils.isEmpty(billFile.getRemotePath())) {
            // 自动上传
            if (SettingAction.isFileAutoSync()) {
                // With auto upload on, binding a row that has no remote path starts an upload unless
                // one is already running for that file.
                if (!uploadingFiles.contains(billFile)) {
                    startUpload(holder.findView(R.id.upload), adProgress, billFile);
                }
            } else {
                // 手动上传
                holder.setImageResource(R.id.upload, R.mipmap.ic_upload);
                holder.setVisible(R.id.upload, true);
                holder.findView(R.id.upload).setOnClickListener(v -> onUploadClick(holder, adProgress, billFile, v));
            }
        } else {
            holder.setGone(R.id.upload, true);
        }
        // Delete acts at once with no confirmation and removes both the stored file record and the
        // row.
        holder.findView(R.id.delete).setOnClickListener(v -> onDeleteClick(billFile, v));
    }
}
