/*
 * Lists a bill's files as compact rows with icon, name and size, and carries each file from
 * local-only to uploaded. convert picks the look by file type and wires open, delete and a
 * long-press switch between the edit and transfer areas. For a file with no remote path, it either
 * starts an upload at once when auto sync is on, or offers an upload button and a tip dialog shown
 * while the stored flag is unset. startUpload checks VIP status and size, compresses still images
 * with Luban, and hands the result to uploadFile, which sends it through OssStorageManager and
 * records the remote path. The two sets shared by these steps record which files have started and
 * which are still uploading, so rebinding rows does not start an upload twice.
 */
package com.welrovel.bill.adapter.file;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.ImagePreviewActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.FileUploadTipDialog;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.FileTypeUtils;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

import androidx.annotation.NonNull;
import app.config.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class BillFileShortAdapter extends BaseQuickAdapter<BillFile, BaseViewHolder> {

    /**
     * Files whose upload this list has started already.
     */
    private final Set<BillFile> uploadStarted = new HashSet<>();

    /**
     * Files whose upload is running now.
     */
    private final Set<BillFile> uploading = new HashSet<>();

    public BillFileShortAdapter(List<BillFile> data) {
        super(R.layout.item_bill_file_short, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull BillFile billFile) {
        // Still images keep their own picture, fit inside the cover, with no padding; audio and
        // other files get an icon inset by 5 dp and a background chosen by type. The Glide
        // signature is the file's modification time, so a file changed at the same path is fetched
        // anew rather than from cache.
        if (FileTypeUtils.isImageFile(billFile.getLocalPath())) {
            GlideUtils.getRequestManager(getContext())
                    .load(billFile.getLocalPath())
                    .fitCenter()
                    .signature(new ObjectKey(new File(billFile.getLocalPath()).lastModified()))
                    .into((ImageView) holder.findView(R.id.cover));
            holder.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_light_primary_background);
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
        AdCircleProgress circleProgress = holder.findView(R.id.upload_progress);
        holder.setText(R.id.file_name, billFile.getFileName());
        // formatFileSize turns the stored byte count into a short localized text, so for example
        // 2048 bytes shows as about 2 kB.
        holder.setText(R.id.file_size, Formatter.formatFileSize(getContext(), billFile.getFileSize()));
        holder.findView(R.id.total_layout).setOnClickListener(view -> openFile(billFile, view));
        // Long press swaps which of the edit area and the transfer area is shown, judged by the
        // edit area's current visibility. Returning true consumes the press so the plain click
        // does not also open the file.
        holder.findView(R.id.total_layout).setOnLongClickListener(view -> {
            if (holder.findView(R.id.edit_layout).getVisibility() == View.VISIBLE) {
                holder.setVisible(R.id.right_layout, true);
                holder.setGone(R.id.edit_layout, true);
            } else {
                holder.setVisible(R.id.edit_layout, true);
                holder.setGone(R.id.right_layout, true);
            }
            return true;
        });
        // 远程文件不存在
        if (TextUtils.isEmpty(billFile.getRemotePath())) {
            // With auto-upload enabled, the first bind of a file starts its upload; a rebind while
            // the remote path is still empty starts none, and the button shown after a failure retries.
            if (SettingAction.isFileAutoSync()) {
                holder.setImageResource(R.id.upload, R.mipmap.ic_upload);
                holder.findView(R.id.upload).setOnClickListener(view -> onUploadClick(holder, circleProgress, billFile, view));
                // 如果开启了自动上传文件，触发上传
                if (!uploadStarted.contains(billFile)) {
                    startUpload(holder.findView(R.id.upload), circleProgress, billFile);
                } else {
                    // A rebound row, perhaps one another file left, shows the ring while this
                    // file's upload runs, else the button.
                    holder.setGone(R.id.upload, uploading.contains(billFile));
                    holder.setGone(R.id.upload_progress, !uploading.contains(billFile));
                }
            } else {
                // Without auto sync the button is always offered, and nothing starts until a tap
                // or a yes in the tip dialog.
                holder.setVisible(R.id.upload, true);
                holder.setImageResource(R.id.upload, R.mipmap.ic_upload);
                holder.findView(R.id.upload).setOnClickListener(view -> onUploadClick(holder, circleProgress, billFile, view));
                // 检测是否已经显示过上传文件提示
                if (!SettingAction.isUploadTipShown()) {
                    // The flag is stored before the dialog shows, so rebinding this or another row
                    // while it is open cannot show a second one. The dialog is attached to the top
                    // activity, which must be an AppCompatActivity for the cast to hold.
                    SettingAction.setUploadTipShown(true);
                    // 显示上传文件提示
                    FileUploadTipDialog.newInstance()
                            .setCallback(autoUploadOn -> onUploadTipConfirmed(holder, circleProgress, billFile, autoUploadOn))
                            .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "tip");
                }
            }
        } else {
            // A file that already has a remote path needs no upload, so its button is hidden.
            holder.setGone(R.id.upload, true);
        }
        // Delete goes through a confirmation dialog before anything is removed.
        holder.findView(R.id.delete).setOnClickListener(view -> onDeleteClick(billFile, view));
    }

    /**
     * 打开文件
     *
     * @param billFile 要打开的文件
     * @param view     被点击的View
     */
    private void openFile(BillFile billFile, View view) {
        // Images open ImagePreviewActivity with this file's path and the paths of every image in
        // the list, in adapter order, for paging; the list extra is left out when no image path is
        // found. Other types need an existing local file and a known MIME type, else a short toast
        // ends the attempt.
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
            // The read grant lets the viewer app read the URI built from the file below.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = UriUtils.file2Uri(new File(billFile.getLocalPath()));
            intent.setDataAndType(uri, mimeType);
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * 确认删除文件
     *
     * @param billFile 要删除的文件
     */
    private void confirmDelete(BillFile billFile) {
        // On confirm the file is deleted through BillFileAction with true as its second argument,
        // then removed from this adapter's data so the row disappears; cancel leaves both alone.
        // getContext() must be an AppCompatActivity for the fragment manager cast.
        CommonDialog.newInstance("提示", "确定要删除该文件吗", "删除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        BillFileAction.deleteFile(billFile, true);
                        remove(billFile);
                    }

                    @Override
                    public void cancel() {

                    }
                })
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "tip");
    }

    /**
     * 上传文件确认回调
     *
     * @param holder         列表项 ViewHolder
     * @param circleProgress 上传进度View
     * @param billFile       需要上传的文件
     * @param autoUploadOn   是否同意上传
     */
    private void onUploadTipConfirmed(BaseViewHolder holder, AdCircleProgress circleProgress, BillFile billFile, boolean autoUploadOn) {
        // A negative answer leaves the upload button set in convert as the only way to upload; the
        // answer does not change the auto sync setting here.
        if (autoUploadOn) {
            startUpload(holder.findView(R.id.upload), circleProgress, billFile);
        }
    }

    /**
     * 上传按钮点击
     *
     * @param holder         列表项 ViewHolder
     * @param circleProgress 上传进度View
     * @param billFile       需要上传的文件
     * @param view           上传按钮
     */
    private void onUploadClick(BaseViewHolder holder, AdCircleProgress circleProgress, BillFile billFile, View view) {
        // The button is looked up from the holder again and handed to startUpload, which shows or
        // hides it as the upload proceeds.
        ImageView uploadBtn = holder.findView(R.id.upload);// 上传按钮
        // 上传文件
        startUpload(uploadBtn, circleProgress, billFile);
    }

    /**
     * 删除按钮点击
     *
     * @param billFile 需要删除的文件
     * @param view     删除按钮
     */
    private void onDeleteClick(BillFile billFile, View view) {
        confirmDelete(billFile);
    }

    /**
     * 执行上传文件
     *
     * @param uploadBtn      上传按钮
     * @param circleProgress 上传进度View
     * @param billFile       需要上传的文件
     */
    private void startUpload(View uploadBtn, AdCircleProgress circleProgress, BillFile billFile) {
        // Marked as started before the checks, so convert never auto-starts this file again even
        // when a check below refuses it; a refused file keeps its button for a manual retry. A
        // vipType of 0 sends the user to OpenVipActivity instead of uploading.
        uploadStarted.add(billFile);
        // 检测当前用户是否开通vip
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            // 显示上传按钮
            uploadBtn.setVisibility(View.VISIBLE);
            // 跳转到开通vip页面
            ActivityUtils.startActivity(OpenVipActivity.class);
            return;
        }
        // The limit is 3 × 1024 × 1024 = 3,145,728 bytes and applies only to files that are not
        // compressed below: any non-image, and GIFs. A 4 MB JPEG passes and is compressed, while a
        // 4 MB GIF or PDF is refused. A missing file has length 0 and passes this check.
        File file = new File(billFile.getLocalPath());
        // 检测文件大小，非图片文件暂时只能上传3M以内的
        if (file.length() > 1024 * 1024 * 3 &&
                (!FileTypeUtils.isImageFile(billFile.getLocalPath()) || file.getPath().toLowerCase().endsWith(".gif"))) {
            ToastUtils.showShort("非图片文件暂时只支持上传3M以下的文件");
            // 显示上传按钮
            uploadBtn.setVisibility(View.VISIBLE);
            return;
        }
        // From here the upload is running: the ring restarts at 0, the button hides, and the file
        // stays in uploading until a success, failure or compression error takes it out.
        circleProgress.setAdProgress(0);
        circleProgress.setVisibility(View.VISIBLE);
        uploadBtn.setVisibility(View.GONE);
        uploading.add(billFile);
        if (FileTypeUtils.isImageFile(billFile.getLocalPath()) && !file.getPath().toLowerCase().endsWith(".gif")) {
            // 压缩
            String importDir = AppPaths.importDir;
            // Compressed copies are written to the import directory, which is created first if
            // absent. Luban's ignoreBy(500) leaves images under 500 KB as they are, and the filter
            // also skips empty paths and GIFs.
            FileUtils.createOrExistsDir(importDir);
            Luban.with(getContext())
                    .load(file.getPath())
                    .ignoreBy(500)
                    .setTargetDir(importDir)
                    .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                    .setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File outFile) {
                            // 上传压缩后的图片
                            uploadFile(outFile, uploadBtn, circleProgress, billFile);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On compression failure the progress ring is hidden and the button
                            // shown again.
                            ToastUtils.showShort("压缩图片中出现问题:" + e.getMessage());
                            // uploadStarted keeps the file, so auto sync will not retry it; the
                            // shown button is the way to try again.
                            uploading.remove(billFile);
                            circleProgress.setVisibility(View.GONE);
                            uploadBtn.setVisibility(View.VISIBLE);
                        }
                    }).launch();
        } else {
            uploadFile(file, uploadBtn, circleProgress, billFile);
        }
    }

    /**
     * 执行上传
     *
     * @param file           上传文件
     * @param uploadBtn      上传按钮
     * @param circleProgress 上传进度View
     * @param billFile       需要上传的文件
     */
    private void uploadFile(File file, View uploadBtn, AdCircleProgress circleProgress, BillFile billFile) {
        // The remote name is the user's token, a slash, the current time in milliseconds and the
        // original local file name, so token abc, time 1234 and receipt.jpg give
        // abc/1234receipt.jpg. The timestamp keeps repeat uploads of one name apart.
        String remoteFileName = MyApplication.getInstance().getCurrentUser().getToken() + "/" + System.currentTimeMillis() + new File(billFile.getLocalPath()).getName();
        OssStorageManager.getInstance().uploadToBillBucket(remoteFileName, file.getPath(), new OssStorageManager.TransferCallback() {
            // onDownloaded reports a finished upload with its remote path, which is stored on the
            // BillFile. It is written to the database only when the file has a nonzero id;
            // otherwise it lives on this object alone. The button stays hidden, so an uploaded row
            // shows neither button nor ring.
            @Override
            public void onDownloaded(String path) {
                ToastUtils.showShort("上传成功");
                uploading.remove(billFile);
                circleProgress.setVisibility(View.GONE);
                billFile.setRemotePath(path);
                if (billFile.getFileId() != 0) {
                    BillFileAction.updateFile(billFile);
                }
            }

            @Override
            public void onFailed() {
                // On failure the progress ring is hidden and the button shown again.
                ToastUtils.showShort("上传失败");
                uploading.remove(billFile);
                circleProgress.setVisibility(View.GONE);
                uploadBtn.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(int progress) {
                // Progress values go straight to the ring, which was reset to 0 when the upload
                // began.
                circleProgress.setAdProgress(progress);
            }
        });
    }
}
