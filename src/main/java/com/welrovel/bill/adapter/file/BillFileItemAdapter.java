/*
 * Binds one bill attachment row with a thumbnail or type icon, a name, a size and one action
 * button. The button uploads local files that have no remote copy, or downloads remote files that
 * are missing locally. Its state depends on whether the local file exists and whether remotePath
 * is set. With auto-sync on, binding starts at most one upload per file through compressAndUpload.
 * A tap opens or previews the file, a long press flips between the content and edit layouts, and
 * the edit layout offers delete and share.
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
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.signature.ObjectKey;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.ImagePreviewActivity;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.dialog.FileUploadTipDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.FileTypeUtils;
import com.welrovel.bill.utils.GlideUtils;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillFileItemAdapter extends BillFileAdapter {

    /**
     * Files whose automatic upload this list has started already.
     */
    private final Set<BillFile> uploadStarted = new HashSet<>();

    public BillFileItemAdapter(List<BillFile> data) {
        super(R.layout.item_bill_file, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, @NonNull BillFile item) {
        if (FileTypeUtils.isImageFile(item.getLocalPath())) {
            // The file's modification time is the Glide signature, so an image replaced at the
            // same path reloads instead of showing the cached bitmap.
            GlideUtils.getRequestManager(getContext()).load(item.getLocalPath()).fitCenter().
                    signature(new ObjectKey(new File(item.getLocalPath()).lastModified()))
                    .into((ImageView) helper.findView(R.id.cover));
            helper.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_light_primary_background);
            // Padding is reset to 0 because holders are recycled and the other two branches add 5
            // dp around the type icon.
            helper.findView(R.id.cover).setPadding(0, 0, 0, 0);
        } else if (FileTypeUtils.isAudioFile(item.getLocalPath())) {
            helper.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_pink_primary_background);
            helper.setImageResource(R.id.cover, R.mipmap.ic_bill_audio);
            helper.findView(R.id.cover).setPadding(ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
        } else {
            helper.setBackgroundResource(R.id.total_layout, R.drawable.selectable_item_light_blue_background);
            helper.setImageResource(R.id.cover, R.mipmap.ic_bill_file);
            helper.findView(R.id.cover).setPadding(ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5), ConvertUtils.dp2px(5));
        }
        AdCircleProgress progress = helper.findView(R.id.upload_progress);
        // Falls back to the last segment of the local path when no display name is stored.
        if (TextUtils.isEmpty(item.getFileName())) {
            helper.setText(R.id.file_name, new File(item.getLocalPath()).getName());
        } else {
            helper.setText(R.id.file_name, item.getFileName());
        }
        // A size of 0 hides the size label instead of showing it.
        if (item.getFileSize() == 0) {
            helper.setGone(R.id.file_size, true);
        } else {
            helper.setVisible(R.id.file_size, true);
            helper.setText(R.id.file_size, Formatter.formatFileSize(getContext(), item.getFileSize()));
        }
        // 打开文件
        helper.findView(R.id.total_layout).setOnClickListener(v -> openFile(item, v));
        // 切换模式
        helper.findView(R.id.total_layout).setOnLongClickListener(v -> toggleEditMode(helper, v));
        // Sorts the row into four cases. If the file exists locally and has not been uploaded, the
        // row shows upload or auto-uploads. If it exists and has been uploaded, the button is
        // hidden. If it is missing locally but uploaded, the row shows download and fetches images
        // at once. If it is missing and not uploaded, nothing is set on the button.
        if (new File(item.getLocalPath()).exists()) {
            if (TextUtils.isEmpty(item.getRemotePath())) {
                // Automatic upload starts on a file's first bind; a rebind while remotePath stays
                // empty starts none, and the button shown after a failure retries.
                if (SettingAction.isFileAutoSync()) {
                    // With auto-sync on, the button is not made visible here. compressAndUpload
                    // hides it while the upload runs and shows it again on failure, and this
                    // listener handles that retry tap.
                    helper.findView(R.id.upload).setOnClickListener(v -> uploadFromHolder(helper, progress, item, v));
                    // 自动上传
                    if (uploadStarted.add(item)) {
                        // Set.add returns false for a file already in the set, so only the first
                        // bind reaches this call. Which files count as the same depends on
                        // BillFile's equals and hashCode.
                        compressAndUpload(helper.findView(R.id.upload), progress, item, null);
                    }
                } else {
                    // 手动上传
                    helper.setVisible(R.id.upload, true);
                    helper.setImageResource(R.id.upload, R.mipmap.ic_upload);
                    helper.findView(R.id.upload).setOnClickListener(v -> uploadFromHolder(helper, progress, item, v));
                    // The tip is marked as shown before the dialog opens, so it appears at most
                    // once. It attaches to the top activity, which must be an AppCompatActivity.
                    if (!SettingAction.isUploadTipShown()) {
                        // 弹出提示开启自动上传
                        SettingAction.setUploadTipShown(true);
                        FileUploadTipDialog.newInstance()
                                .setCallback(autoUploadOn -> uploadAfterTip(helper, progress, item, autoUploadOn))
                                .show(((AppCompatActivity) ActivityUtils.getTopActivity()).getSupportFragmentManager(), "tip");
                    }
                }
            } else {
                // 已上传
                helper.setGone(R.id.upload, true);
            }
        } else {
            // 本地文件不存在
            if (!TextUtils.isEmpty(item.getRemotePath())) {
                // 手动下载
                helper.setVisible(R.id.upload, true);
                helper.setImageResource(R.id.upload, R.mipmap.ic_download);
                helper.findView(R.id.upload).setOnClickListener(v -> downloadFromHolder(helper, progress, item, v));
                // Images are downloaded at bind time so their thumbnail can load, while other
                // types wait for a tap. The upload view is passed in as the view to hide during
                // the download.
                if (FileTypeUtils.isImageFile(item.getLocalPath())) {
                    downloadFile(helper.findView(R.id.upload), progress, item, null);
                }
            }
        }
        // 删除、分享文件
        helper.findView(R.id.delete).setOnClickListener(v -> deleteFile(item, v));
        helper.findView(R.id.share).setOnClickListener(v -> shareFile(item, v));
    }

    /**
     * 打开文件
     * @param billFile 文件
     */
    private void openFile(BillFile billFile, View view) {
        // Images open in the preview screen with every image path in the list, so the preview can
        // page through them. pathList is only left out when that list is empty, and the tapped
        // image itself always adds one entry.
        if (FileTypeUtils.isImageFile(billFile.getLocalPath())) {
            Bundle bundle = new Bundle();
            bundle.putString("path", billFile.getLocalPath());
            ArrayList<String> imagePath = new ArrayList<>();
            for (BillFile item : getData()) {
                if (FileTypeUtils.isImageFile(item.getLocalPath())) {
                    imagePath.add(item.getLocalPath());
                }
            }
            if (imagePath.size() > 0) {
                bundle.putStringArrayList("pathList", imagePath);
            }
            ActivityLauncher.startActivityWithExtras(getContext(), ImagePreviewActivity.class, bundle);
        } else {
            // Non-images need both the local file and a known MIME type. The file is passed as a
            // uri with read permission granted to the app that opens it.
            if (!new File(billFile.getLocalPath()).exists()) {
                ToastUtils.showShort("本地文件不存在");
            } else {
                if (AppHelper.getMimeType(new File(billFile.getLocalPath())) == null) {
                    ToastUtils.showShort("无法打开的文件类型");
                } else {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = UriUtils.file2Uri(new File(billFile.getLocalPath()));
                    intent.setDataAndType(uri, AppHelper.getMimeType(new File(billFile.getLocalPath()))); //设置Uri
                    ActivityUtils.startActivity(intent); // 启动
                }
            }
        }
    }

    /**
     * 切换编辑模式
     * @param helper holder
     * @param view view
     * @return 是否处理事件
     */
    private static boolean toggleEditMode(BaseViewHolder helper, View view) {
        // The visibility itself is the state: whichever of edit_layout and content_layout is
        // showing gets replaced by the other. Returns true so the long press does not also fire
        // the click listener.
        if (helper.findView(R.id.edit_layout).getVisibility() == View.VISIBLE) {
            helper.setVisible(R.id.content_layout, true);
            helper.setGone(R.id.edit_layout, true);
        } else {
            helper.setVisible(R.id.edit_layout, true);
            helper.setGone(R.id.content_layout, true);
        }
        return true;
    }

    /**
     * 手动上传
     */
    private void uploadFromHolder(BaseViewHolder helper, AdCircleProgress progress,
                                  BillFile item, View view) {
        // Passes null as cancelView, so only the progress ring and upload button change during the
        // transfer.
        compressAndUpload(helper.findView(R.id.upload), progress, item, null);
    }

    /**
     * 弹出提示开启自动上传后手动上传
     */
    private void uploadAfterTip(BaseViewHolder helper, AdCircleProgress progress,
                                BillFile item, boolean autoUploadOn) {
        // Uploads only when the user turned auto-upload on in the tip dialog; otherwise the manual
        // button stays as it is.
        if (autoUploadOn) {
            compressAndUpload(helper.findView(R.id.upload), progress, item, null);
        }
    }

    /**
     * 手动下载
     */
    private void downloadFromHolder(BaseViewHolder helper, AdCircleProgress progress,
                                    BillFile item, View view) {
        downloadFile(helper.findView(R.id.upload), progress, item, null);
    }

    /**
     * 删除文件
     */
    private void deleteFile(BillFile item, View view) {
        // Confirmation, removal and the listener call all happen in showDeleteDialog.
        showDeleteDialog(item);
    }

    /**
     * 分享文件
     */
    private static void shareFile(BillFile item, View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        //分享单个文件
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(item.getLocalPath())));
        if (FileTypeUtils.isImageFile(item.getLocalPath())) {
            intent.setType("image/*");
        } else {
            intent.setType("*/*");
        }
        //通过Intent创建选择器
        Intent chooser = Intent.createChooser(intent, "分享至");
        //执行intent
        ActivityUtils.startActivity(chooser);
    }
}
