/*
 * Shows a bill's attached files in a RecyclerView: image files as Glide-loaded pictures, other
 * files as an icon with the file name. Tapping an image opens ImagePreviewActivity with its path
 * plus the paths of all image attachments; tapping any other file checks that it exists and has a
 * known MIME type, then passes it to another app through an ACTION_VIEW intent. setFiles supplies
 * the list and refreshes every row, and all rows share the single ImagePreviewHolder layout.
 */
package com.welrovel.bill.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.bumptech.glide.signature.ObjectKey;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.ImagePreviewActivity;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.FileTypeUtils;
import com.welrovel.bill.utils.GlideUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BillFilePreviewAdapter extends RecyclerView.Adapter {

    /**
     * The constructor's context is used both for Glide requests and for launching the preview
     * activity.
     */
    private Context context;
    /**
     * Null until setFiles is called; getItemCount reports 0 then, so onBindViewHolder never reads
     * it while null.
     */
    private List<BillFile> files;

    public BillFilePreviewAdapter(Context context) {
        this.context = context;
    }

    private void onFileClick(BillFile billFile, View view) {
        if (FileTypeUtils.isImageFile(billFile.getLocalPath())) {
            Bundle bundle = new Bundle();
            bundle.putString("path", billFile.getLocalPath());
            ArrayList<String> pathList = new ArrayList<>();
            // Collects every image path in list order, the tapped one included, so the preview
            // receives all images along with the "path" of the tapped one.
            for (BillFile file : files) {
                if (FileTypeUtils.isImageFile(file.getLocalPath())) {
                    pathList.add(file.getLocalPath());
                }
            }
            if (pathList.size() > 0) {
                bundle.putStringArrayList("pathList", pathList);
            }
            ActivityLauncher.startActivityWithExtras(context, ImagePreviewActivity.class, bundle);
        } else {
            File file = new File(billFile.getLocalPath());
            // Checks run in order, missing file and then unknown MIME type, each ending with a
            // toast, so the intent is built only for an existing file with a known type.
            if (!file.exists()) {
                ToastUtils.showShort("本地文件不存在");
            } else if (AppHelper.getMimeType(new File(billFile.getLocalPath())) == null){
                ToastUtils.showShort("无法打开的文件类型");
            } else {
                Intent intent = new Intent();
                // The read grant lets the receiving app open the URI built from the file below.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = UriUtils.file2Uri(new File(billFile.getLocalPath()));
                intent.setDataAndType(uri, AppHelper.getMimeType(new File(billFile.getLocalPath())));
                ActivityUtils.startActivity(intent);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BillFile billFile = files.get(position);
        ImagePreviewHolder viewHolder = (ImagePreviewHolder) holder;
        // Both views are reset to the image state first because holders are recycled; the
        // non-image branches then swap the visibilities.
        viewHolder.image.setVisibility(View.VISIBLE);
        viewHolder.fileLayout.setVisibility(View.GONE);
        if (FileTypeUtils.isImageFile(billFile.getLocalPath())) {
            // The file's last-modified time is the cache signature, so a file changed at the same
            // path is loaded again instead of served from Glide's cache.
            GlideUtils.getRequestManager(context)
                    .load(billFile.getLocalPath())
                    .fitCenter()
                    .signature(new ObjectKey(new File(billFile.getLocalPath()).lastModified()))
                    .into(viewHolder.image);
        } else if (FileTypeUtils.isAudioFile(billFile.getLocalPath())){
            // Audio and other files differ only in the icon; both show the file name.
            viewHolder.fileLayout.setVisibility(View.VISIBLE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.icon.setImageResource(R.mipmap.ic_bill_audio);
            viewHolder.title.setText(billFile.getFileName());
        } else {
            viewHolder.fileLayout.setVisibility(View.VISIBLE);
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.icon.setImageResource(R.mipmap.ic_bill_file);
            viewHolder.title.setText(billFile.getFileName());
        }
        viewHolder.totalLayout.setOnClickListener(v -> onFileClick(billFile, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_preview, parent, false);
        return new ImagePreviewHolder(inflate);
    }

    public void setFiles(List<BillFile> files) {
        this.files = files;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    /**
     * Holds the views of item_image_preview; the image view and file_layout are alternatives, and
     * total_layout takes the tap.
     */
    public static class ImagePreviewHolder extends RecyclerView.ViewHolder{
        ImageView image;
        ImageView icon;
        LinearLayout fileLayout;
        TextView title;
        RelativeLayout totalLayout;
        public ImagePreviewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            icon = view.findViewById(R.id.icon);
            fileLayout = view.findViewById(R.id.file_layout);
            title = view.findViewById(R.id.title);
            totalLayout = view.findViewById(R.id.total_layout);
        }
    }
}
