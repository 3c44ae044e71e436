/*
 * Shows a list of tag strings, supplied through setTags, below or above an anchor view, and passes
 * the tapped tag to a listener before closing. The window is not focusable, so the window
 * underneath keeps input focus while the list is open. When the popup is already open, show and
 * showAbove move and resize it with update instead of showing it again. This lets callers call
 * them repeatedly as the tags change. Both return without showing anything while the stored list
 * is null or empty.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.TagPopupAdapter;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索弹窗中标签的弹窗
 */
public class SearchTagPopupManager {

    /**
     * Shared with the adapter through setTags. Its size drives the empty checks and the upward
     * shift in showAbove.
     */
    private List<String> tags;
    private PopupWindow popupWindow;
    private TagPopupAdapter adapter;

    private OnTagSelectedListener listener;

    private ViewGroup contentView;

    private View anchorView;

    public SearchTagPopupManager(Context context, boolean useSystemWindow) {
        setup(context, useSystemWindow);
    }

    private void setup(Context context, boolean useSystemWindow) {
        // 布局加载
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_search_tag, null);
        // PopupWindow 配置
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Without focus, key events, including back, keep going to the window below, and typing
        // there continues while the list is shown. An outside touch still closes the popup because
        // outside touches are watched.
        popupWindow.setFocusable(false);
        // 设置一个透明的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // 核心：如果需要系统级窗口，设置 WindowType
        if (useSystemWindow) {
            // An overlay window can sit above other apps' windows. The platform requires the
            // overlay permission for it.
            popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        popupWindow.update();
        popupWindow.setOnDismissListener(SearchTagPopupManager::onDismiss);

        MaxHeightRecyclerView selectRecyclerView = contentView.findViewById(R.id.tag_list);
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty, so rows appear only after setTags.
        adapter = new TagPopupAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this::onTagClick);
        selectRecyclerView.setAdapter(adapter);
    }

    private static void onDismiss() {
    }

    /**
     * The listener gets the tag string at the tapped position, and the window closes afterwards.
     */
    private void onTagClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (listener != null) {
            listener.onTagSelected((String) baseQuickAdapter.getData().get(position));
        }
        popupWindow.dismiss();
    }

    /**
     * An open window is moved back under the anchor with no offset and sized to the content's last
     * measurement. A closed window is shown with END gravity, which lines up the popup's end edge
     * with the anchor's end edge.
     */
    private void showDropDown() {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        if (isShowing()) {
            popupWindow.update(anchorView, 0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            // 显示在 Anchor View 的下方
            popupWindow.showAsDropDown(anchorView, 0, 0, GravityCompat.END);
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 直接展示
     * @param anchorView 指定view显示
     */
    public void show(View anchorView) {
        // A detached anchor has no window to attach to, so the call does nothing.
        if (anchorView == null || !anchorView.isAttachedToWindow()) {
            return;
        }
        this.anchorView = anchorView;
        showDropDown();
    }

    /**
     * 在指定view上方展示
     * @param anchorView 指定view显示
     */
    public void showAbove(View anchorView) {
        if (anchorView == null || !anchorView.isAttachedToWindow()) {
            return;
        }
        this.anchorView = anchorView;
        // The anchor is kept even when the empty list stops the call here.
        if (tags == null || tags.isEmpty()) {
            return;
        }

        // 强制测量内容尺寸
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // 计算 yOffset (负值，向上偏移)
        int yOffset = tags.size() * ConvertUtils.dp2px(40);
        // The height is estimated at 40 dp per tag, capped at 300 dp. For example, 2 tags give 80
        // dp, and 9 tags give 360 dp, which becomes 300 dp.
        if (yOffset > ConvertUtils.dp2px(300)) {
            yOffset = ConvertUtils.dp2px(300);
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);  // 获取实际绘制的位置（包括边距）

        // Lifts the popup above the anchor's top by the estimate plus an extra 20 dp gap. For
        // example, 80 dp of tags and a 48 px anchor give -(100 dp in px) - 48.
        yOffset = -yOffset - anchorView.getHeight() - ConvertUtils.dp2px(20);

        // An open window is repositioned and resized in place, because a second show call on an
        // open PopupWindow would be ignored.
        if (isShowing()) {
            popupWindow.update(anchorView, 0, yOffset, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        } else {
            // showAsDropDown 使用 offset 相对于 anchor 的左上角
            popupWindow.showAsDropDown(anchorView, 0, yOffset);
        }
    }

    /**
     * Replaces the stored list and the adapter rows. The window only moves on the next show or
     * showAbove.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
        adapter.setList(tags);
    }

    public interface OnTagSelectedListener {
        void onTagSelected(String tag);
    }
}
