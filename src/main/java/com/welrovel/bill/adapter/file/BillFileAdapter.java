/*
 * Base list adapter for bill attachments that leaves row binding to subclasses and supplies the
 * actions rows trigger: a confirm-then-delete dialog, upload to the bill bucket through
 * OssStorageManager, and download from it. compressAndUpload is the upload entry point. It checks
 * membership and file size, shrinks eligible images with Luban, then hands the result to
 * uploadFile. The caller's progress, upload and cancel views are passed through each step and
 * toggled as the transfer callbacks report progress, success or failure.
 */
package com.welrovel.bill.adapter.file;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.FileTypeUtils;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

import androidx.annotation.NonNull;
import app.config.AppPaths;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BillFileAdapter extends BaseQuickAdapter<BillFile, BaseViewHolder> {

    /**
     * Optional listener, notified after a confirmed delete has removed both the file and its row.
     */
    private OnDeleteListener onDeleteListener;

    public BillFileAdapter(int layoutResId, @Nullable List<BillFile> data) {
        super(layoutResId, data);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Binds nothing; subclasses such as BillFileItemAdapter supply the row binding.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull BillFile item) {

    }

    /**
     * Nothing is deleted until the user confirms. Then BillFileAction.deleteFile runs with true,
     * the row is removed, and the listener is told. The adapter's context must be an
     * AppCompatActivity, because the dialog is shown through its support fragment manager.
     */
    public void showDeleteDialog(BillFile billFile) {
        CommonDialog dialog = CommonDialog.newInstance("提示", "确定要删除该文件吗", "删除", "取消");
        dialog = dialog.setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                BillFileAction.deleteFile(billFile, true);
                BillFileAdapter.this.remove(billFile);
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete();
                }
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    public void uploadFile(File file, View uploadView, AdCircleProgress progressBar,
                           BillFile billFile, View cancelView) {
        // The object key is the user token, a slash, the current time in milliseconds and the
        // local file name; for example, token abc, time 1000 and name a.jpg give abc/1000a.jpg.
        // The name comes from billFile's local path rather than from file, so a compressed copy
        // still uploads under the original name.
        String key = MyApplication.getInstance().getCurrentUser().getToken() + "/" +
                System.currentTimeMillis() + new File(billFile.getLocalPath()).getName();
        OssStorageManager.getInstance().uploadToBillBucket(key, file.getPath(),
                new OssStorageManager.TransferCallback() {
            @Override
            public void onProgress(int percent) {
                // 进度
                progressBar.setAdProgress(percent);
            }

            @Override
            public void onDownloaded(String uri) {
                ToastUtils.showShort("上传成功");
                progressBar.setVisibility(View.GONE);
                // On success the returned uri becomes the remote path and is saved. The owning
                // bill, if still found, then gets a new update time and is uploaded, so the synced
                // bill reflects the added attachment.
                billFile.setRemotePath(uri);
                // 修改远程文件路径
                BillFileAction.updateFile(billFile);
                Bill bill = BillDao.findVisibleBill(billFile.getBillId());
                // 更新账单修改时间
                if (bill != null) {
                    bill.setUpdateTime(System.currentTimeMillis());
                    bill.save();
                    BillDao.uploadBill(bill);
                }
                // cancelView may be null, and the callers in BillFileItemAdapter pass null.
                if (cancelView != null) {
                    cancelView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed() {
                ToastUtils.showShort("上传失败");
                progressBar.setVisibility(View.GONE);
                uploadView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 下载文件
     */
    public void downloadFile(View cancelView, AdCircleProgress progressBar, BillFile billFile, View openView) {
        // Resets and shows the progress ring and hides the trigger view before the transfer
        // starts. The file is fetched from the remote path into the bill file's local path.
        progressBar.setAdProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        cancelView.setVisibility(View.GONE);
        OssStorageManager.getInstance().downloadBillFile(billFile.getLocalPath(), billFile.getRemotePath(), new OssStorageManager.TransferCallback() {
            @Override
            public void onProgress(int percent) {
                // 进度
                progressBar.setAdProgress(percent);
            }

            @Override
            public void onDownloaded(String uri) {
                ToastUtils.showShort("下载成功");
                progressBar.setVisibility(View.GONE);
                // On success the downloaded file is offered through a share sheet. The whole list
                // is then rebound so the row redraws with its local file present.
                BillFileUtils.shareFile(getContext(), new File(uri));
                if (openView != null) {
                    openView.setVisibility(View.GONE);
                }
                notifyDataSetChanged();
            }

            // A failed download hides the progress bar, shows a message and shows the cancel view again.
            @Override
            public void onFailed() {
                ToastUtils.showShort("下载失败");
                progressBar.setVisibility(View.GONE);
                cancelView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 上传文件，图片先压缩
     */
    public void compressAndUpload(View uploadView, AdCircleProgress progressBar,
                                  BillFile billFile, View cancelView) {
        // vipType 0 blocks uploading: the upload button stays visible and the membership screen
        // opens instead.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            uploadView.setVisibility(View.VISIBLE);
            // 打开开通会员界面
            ActivityUtils.startActivity(OpenVipActivity.class);
            return;
        }
        // The limit is 3145728 bytes, which is 3 × 1024 × 1024. Files above it are refused unless
        // they are non-GIF images, which go on to compression. For example, a 5 MB JPG continues,
        // a 5 MB GIF or PDF is refused, and a 2 MB PDF uploads directly.
        File file = new File(billFile.getLocalPath());
        // 判断文件是否超过3M
        if (file.length() > 3145728L
                && (!FileTypeUtils.isImageFile(billFile.getLocalPath()) || file.getPath().toLowerCase().endsWith(".gif"))) {
            // 不是图片则不允许上传
            ToastUtils.showShort("非图片文件暂时只支持上传3M以下的文件");
            uploadView.setVisibility(View.VISIBLE);
            return;
        }

        // The progress ring is shown and the upload button hidden before any asynchronous work, so
        // the button cannot be tapped again while compression or upload runs.
        progressBar.setAdProgress(0);
        progressBar.setVisibility(View.VISIBLE);
        uploadView.setVisibility(View.GONE);
        if (FileTypeUtils.isImageFile(billFile.getLocalPath()) &&
                !file.getPath().toLowerCase().endsWith(".gif")) {
            // 压缩文件
            String saveDir = AppPaths.importDir;
            // Creates the target directory if it is absent, so Luban has a place to write the
            // compressed copy.
            FileUtils.createOrExistsDir(saveDir);
            // With ignoreBy(500), Luban leaves images under 500 KB uncompressed, and the filter
            // skips GIF paths. onSuccess uploads whichever file Luban reports, either the
            // compressed copy in saveDir or the original.
            Luban.with(getContext())
                    .load(file.getPath())
                    .ignoreBy(500)
                    .setTargetDir(saveDir)
                    .filter(path -> !TextUtils.isEmpty(path) &&
                            !path.toLowerCase().endsWith(".gif"))//忽略gif
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            uploadFile(file, uploadView, progressBar, billFile, cancelView);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A compression error hides the progress bar and shows the upload
                            // button again.
                            ToastUtils.showShort("压缩图片中出现问题:" + e.getMessage());
                            progressBar.setVisibility(View.GONE);
                            uploadView.setVisibility(View.VISIBLE);
                        }
                    }).launch();
        } else {
            // 直接上传
            uploadFile(file, uploadView, progressBar, billFile, cancelView);
        }
    }

    /**
     * Callback with no arguments, fired after a confirmed delete.
     */
    public interface OnDeleteListener {
        void onDelete();
    }
}
