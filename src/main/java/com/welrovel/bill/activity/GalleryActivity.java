package com.welrovel.bill.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.GalleryAdapter;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.ImageCropHelper;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.AppPaths;

/**
 * The app's image picker. Extras: "crop" (crop the picked image, "ratio" width/height), "preview"
 * (pick several, up to "maxChoiceNum", each can be opened in ImageChoiceActivity), "showCamera"
 * (a camera tile first) and "requestInfo" (why the photos are needed, shown while the permission
 * is missing). Results: "choiceResult" (String[]) and "path" (the first path); with crop, UCrop's
 * result intent, with "ratio" added.
 */
public class GalleryActivity extends BaseToolBarActivity {

    private static final int REQUEST_PERMISSION = 31;

    private static final int REQUEST_CAMERA = 32;

    @BindView(R.id.gallery_list)
    RecyclerView galleryList;

    @BindView(R.id.permission_tip)
    TextView permissionTip;

    private GalleryAdapter adapter;

    private boolean crop;

    private float ratio;

    private boolean preview;

    private boolean showCamera;

    private String cameraPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery;
    }

    @Override
    protected String getTitleText() {
        return "选择图片";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return getIntent().getBooleanExtra("preview", false) ? "完成" : null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        crop = getIntent().getBooleanExtra("crop", false);
        ratio = getIntent().getFloatExtra("ratio", 1.0f);
        preview = getIntent().getBooleanExtra("preview", false);
        showCamera = getIntent().getBooleanExtra("showCamera", false);
        adapter = new GalleryAdapter(new ArrayList<>(), Math.max(1, getIntent().getIntExtra("maxChoiceNum", 1)));
        adapter.setCropMode(crop);
        adapter.setCropRatio(ratio);
        adapter.setChoiceMode(preview);
        adapter.setOnCameraClickListener(this::takePhoto);
        galleryList.setLayoutManager(new GridLayoutManager(this, 3));
        galleryList.setAdapter(adapter);
        String requestInfo = getIntent().getStringExtra("requestInfo");
        permissionTip.setText(TextUtils.isEmpty(requestInfo) ? "需要相册权限来选择图片" : requestInfo);
        if (hasPermission()) {
            loadImages();
        } else {
            permissionTip.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]{imagePermission()}, REQUEST_PERMISSION);
        }
    }

    private static String imagePermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, imagePermission()) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && hasPermission()) {
            loadImages();
        }
    }

    /**
     * Newest images first, read from the media store off the main thread.
     */
    private void loadImages() {
        permissionTip.setVisibility(View.GONE);
        AppExecutors.executeCached(() -> {
            List<String> images = new ArrayList<>();
            if (showCamera) {
                images.add(GalleryAdapter.CAMERA_ITEM_TAG);
            }
            try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " desc")) {
                while (cursor != null && cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        images.add(path);
                    }
                }
            } catch (RuntimeException ignored) {
                // A device without a media store, or a refused query, leaves the list empty.
            }
            AppExecutors.postToMain(() -> adapter.setList(images));
        });
    }

    private void takePhoto() {
        FileUtils.createOrExistsDir(AppPaths.photoCacheDir);
        cameraPath = AppPaths.photoCacheDir + "camera_" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(new File(cameraPath)));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (RuntimeException e) {
            ToastUtils.showShort("无法打开相机");
        }
    }

    /**
     * Hands the chosen paths back to the caller and closes.
     */
    private void returnPaths(List<String> paths) {
        Intent data = new Intent();
        data.putExtra("choiceResult", paths.toArray(new String[0]));
        data.putExtra("path", paths.get(0));
        setResult(RESULT_OK, data);
        finish();
    }

    @OnClick(R.id.right_text)
    void rightText() {
        if (adapter.getSelectedPaths().isEmpty()) {
            ToastUtils.showShort("请选择图片");
            return;
        }
        returnPaths(new ArrayList<>(adapter.getSelectedPaths()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            data.putExtra("ratio", ratio);
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == 21 && resultCode == RESULT_OK && data != null) {
            // ImageChoiceActivity reports whether the previewed image is to be picked.
            String path = data.getStringExtra("path");
            boolean choice = data.getBooleanExtra("choice", false);
            List<String> selected = adapter.getSelectedPaths();
            if (choice && !selected.contains(path)) {
                selected.add(path);
            } else if (!choice) {
                selected.remove(path);
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && cameraPath != null && new File(cameraPath).exists()) {
            if (crop) {
                ImageCropHelper.startCrop(Uri.fromFile(new File(cameraPath)), this, ratio);
            } else {
                List<String> paths = new ArrayList<>();
                paths.add(cameraPath);
                returnPaths(paths);
            }
        }
    }
}
