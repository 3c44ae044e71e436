/*
 * Lists device images by folder for a picker. loadImageFolders queries MediaStore for six image
 * MIME types and groups file paths by parent folder name, newest first. It also adds an all-images
 * list keyed by a string resource. buildGalleries turns that map into Gallery items, each with
 * cover, count and name. All images comes first, then Camera, Screenshots, Pictures and Download,
 * then the other folders in map order.
 */
package com.welrovel.bill.manager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.welrovel.bill.R;
import com.welrovel.bill.entity.Gallery;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册管理
 */
public class GalleryManager {

    private static GalleryManager instance;

    public static GalleryManager getInstance() {
        if (instance == null) {
            instance = new GalleryManager();
        }
        return instance;
    }

    /**
     * 加载图片相册文件夹
     */
    public LinkedHashMap<String, List<String>> loadImageFolders(Context context) {
        // 扫描图片
        LinkedHashMap<String, List<String>> map = new LinkedHashMap<>();
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        //只查询jpeg和png、gif、heic、heif、webp的图片
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                + MediaStore.Images.Media.MIME_TYPE + "=?";

        String[] selectionArgs = new String[]{"image/jpeg", "image/png", "image/gif", "image/heic", "image/heif", "image/webp"};
        // The sort clause has no direction, so rows come oldest-modified first; the reverse below
        // turns each list newest first.
        Cursor mCursor = mContentResolver.query(mImageUri, projection, selection, selectionArgs, MediaStore.Images.ImageColumns.DATE_MODIFIED);
        // A failed query yields an empty map, not even the all-images entry.
        if (mCursor == null) {
            return new LinkedHashMap<>();
        }
        mCursor.moveToFirst();
        List<String> allImages = new ArrayList<>();
        int index = mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        for (int i = 0; i < mCursor.getCount(); i++) {
            String data = mCursor.getString(index);
            if ((null != data)) {
                File file = new File(data);
                if (file.getParentFile() != null) {
                    // Only the folder's own name is used, so same-named folders in different
                    // locations merge into one list.
                    String folderName = file.getParentFile().getName();
                    // Paths without a parent directory are left out of both the folder lists and
                    // the all-images list.
                    allImages.add(data);
                    if (!map.containsKey(folderName)) {
                        List<String> images = new ArrayList<>();
                        images.add(data);
                        map.put(folderName, images);
                    } else {
                        map.get(folderName).add(data);
                    }
                }
            }
            mCursor.moveToNext();

        }
        // Added last, so it is last in the map's order. If a folder has this same name, its list
        // is replaced and keeps the folder's position.
        map.put(context.getString(R.string.all_image), allImages);

        // 所有图片按修改时间倒序
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            Collections.reverse(entry.getValue());
        }

        mCursor.close();
        return map;
    }

    /**
     * 构建相册列表
     */
    public List<Gallery> buildGalleries(Context context, LinkedHashMap<String, List<String>> map) {
        List<Gallery> galleries = new ArrayList<>();
        Gallery cameraGallery = null;
        Gallery screenshotsGallery = null;
        Gallery picturesGallery = null;
        Gallery downloadGallery = null;
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            List<String> images = entry.getValue();
            Gallery gallery = new Gallery();
            // An empty list leaves the cover unset.
            if (images.size() > 0) {
                gallery.setCover(images.get(0));
            }

            gallery.setNum(images.size());
            gallery.setName(entry.getKey());

            // 全部图片排在最前，特殊相册稍后插入
            if (entry.getKey().equals(context.getString(R.string.all_image))) {
                // Index 0 keeps all images at the front; other folders follow in map order.
                galleries.add(0, gallery);
            } else if (entry.getKey().equals("Camera")) {
                cameraGallery = gallery;
            } else if (entry.getKey().equals("Screenshots")) {
                screenshotsGallery = gallery;
            } else if (entry.getKey().equals("Pictures")) {
                picturesGallery = gallery;
            } else if (entry.getKey().equals("Download")) {
                downloadGallery = gallery;
            } else {
                galleries.add(gallery);
            }
        }

        // 特殊相册插入到全部图片之后
        if (downloadGallery != null) {
            galleries.add(1, downloadGallery);
        }
        if (picturesGallery != null) {
            galleries.add(1, picturesGallery);
        }
        if (screenshotsGallery != null) {
            galleries.add(1, screenshotsGallery);
        }
        if (cameraGallery != null) {
            galleries.add(1, cameraGallery);
        }
        return galleries;
    }
}
