/*
 * Lets the user pick one device image, grouped by folder, from a centred popup. show() opens the
 * popup at once and starts loading. loadGalleries scans folders on a background executor into
 * galleryMap, then posts loadAllImages to the main thread, which fills the image grid and the
 * gallery list. Picking a gallery swaps the grid to that gallery's images. Tapping an image
 * reports its uri to ImageSelectListener and closes the popup.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.GalleryAdapter2;
import com.welrovel.bill.adapter.GalleryInfoAdapter;
import com.welrovel.bill.adapter.auto.AutoCategoryPagerAdapter;
import com.welrovel.bill.entity.Gallery;
import com.welrovel.bill.manager.GalleryManager;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 选择图片弹窗管理
 */
public class ChoiceImagePopupManager {

    @BindView(R.id.gallery_list)
    RecyclerView galleryList;
    @BindView(R.id.gallery_info)
    RecyclerView galleryInfo;
    @BindView(R.id.gallery_name)
    TextView galleryName;

    private Context context;
    private ViewGroup rootView;
    private PopupWindow popupWindow;
    private GalleryAdapter2 galleryAdapter;
    private GalleryInfoAdapter imageAdapter;
    private ImageSelectListener listener;
    private LinkedHashMap<String, List<String>> galleryMap;

    public ChoiceImagePopupManager(Context context) {
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // This assigns a static field, so from here on every AutoCategoryPagerAdapter sees 1, not
        // only this popup.
        AutoCategoryPagerAdapter.ITEM_SCALE = 1f;
        // The layout is inflated with no parent, so its root layout params are ignored. The
        // PopupWindow below sets the size to match parent by wrap content.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_choice_image, null);
        // 绑定view
        ButterKnife.bind(this, rootView);
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置可触摸
        popupWindow.setTouchable(true);
        // 设置可以获取焦点
        popupWindow.setFocusable(true);
        // 设置背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置可点击外部关闭
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // 设置背景
        galleryInfo.setBackgroundColor(SkinCompatResources.getColor(context, R.color.white));
        galleryList.setBackgroundColor(SkinCompatResources.getColor(context, R.color.white));
        // 去除局部刷新的闪烁效果
        ((SimpleItemAnimator) galleryInfo.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) galleryList.getItemAnimator()).setSupportsChangeAnimations(false);
        // 图库图片列表适配器
        imageAdapter = new GalleryInfoAdapter(new ArrayList<>());
        // Images show in a three-column grid, and each tap goes to onImageClick.
        galleryInfo.setLayoutManager(new GridLayoutManager(context, 3));
        galleryInfo.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(this::onImageClick);
        // 图库列表适配器
        galleryAdapter = new GalleryAdapter2(new ArrayList<>());
        galleryAdapter.setOnItemClickListener(this::onGalleryItemClick);
        galleryList.setLayoutManager(new LinearLayoutManager(context));
        galleryList.setAdapter(galleryAdapter);
    }

    /**
     * Reads the uri at the tapped position. With no listener set, the tap does nothing and the
     * popup stays open.
     */
    private void onImageClick(BaseQuickAdapter adapter, View view, int position) {
        // 图片被点击
        String uri = imageAdapter.getData().get(position);
        if (listener != null) {
            listener.onImageSelected(uri);
            dismiss();
        }
    }

    /**
     * Looks up the tapped gallery's images in galleryMap by name, shows them in the grid, hides
     * the gallery list and puts the name in the title. galleryMap must already be loaded.
     */
    private void onGalleryItemClick(BaseQuickAdapter adapter, View view, int position) {
        // 相册被点击
        Gallery gallery = galleryAdapter.getData().get(position);
        String name = gallery.getName();
        List<String> images = galleryMap.get(name);
        imageAdapter.setList(images);
        galleryList.setVisibility(View.GONE);
        galleryName.setText(name);
    }

    /**
     * Runs on the main thread through postToMain. The grid starts with the list stored under the
     * all_image string as key, and GalleryManager builds the gallery entries from the same map.
     */
    private void loadAllImages() {
        imageAdapter.setList(galleryMap.get(context.getString(R.string.all_image)));
        galleryAdapter.setList(GalleryManager.getInstance().buildGalleries(context, galleryMap));
    }

    /**
     * Runs on an executor thread, so the folder scan stays off the main thread; only the adapter
     * updates are handed back to it.
     */
    private void loadGalleries() {
        galleryMap = GalleryManager.getInstance().loadImageFolders(context);
        AppExecutors.postToMain(this::loadAllImages);
    }

    private void loadDataAsync() {
        AppExecutors.executeCached(this::loadGalleries);
    }

    @OnClick(R.id.complete)
    void complete() {
        dismiss();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    @OnClick(R.id.gallery_name)
    void galleryChoice() {
        // Toggles the gallery list. Picking a gallery also hides it.
        if (galleryList.getVisibility() == View.VISIBLE) {
            galleryList.setVisibility(View.GONE);
        } else {
            galleryList.setVisibility(View.VISIBLE);
        }
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing for a null or detached anchor. The popup appears before loading ends, so it
     * shows the previous contents, or nothing on first show, until loadAllImages runs.
     */
    public void show(View targetView) {
        if (targetView != null && targetView.isAttachedToWindow()) {
            dismiss();
            loadDataAsync();
            popupWindow.showAtLocation(targetView, Gravity.CENTER, 0, 0);
        }
    }

    public interface ImageSelectListener {

        /**
         * 图片被选择
         * @param uri 图片对应的uri
         */
        void onImageSelected(String uri);
    }
}
