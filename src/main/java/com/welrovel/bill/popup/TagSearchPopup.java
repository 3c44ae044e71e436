/*
 * Lists tags in a non-focusable popup below or above an anchor and reports a tapped tag through
 * OnTagSelectedListener before closing. setTags only loads the list. Both show methods close any
 * open instance first and open only when that list is non-empty.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.TagSelectAdapter2;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TagSearchPopup {

    private PopupWindow popupWindow;
    private ViewGroup container;

    private View anchor;

    private TagSelectAdapter2 adapter;

    private List<Tag> tags;

    private OnTagSelectedListener listener;


    public TagSearchPopup(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_search_tag, null);
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true); // 设置popupWindow可触摸
        // Non-focusable, so the view underneath keeps input focus while tags are listed.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setOnDismissListener(TagSearchPopup::onDismissed);

        MaxHeightRecyclerView tagList = container.findViewById(R.id.tag_list);
        tagList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TagSelectAdapter2(new ArrayList<>());
        adapter.setOnItemClickListener(this::onTagClicked);
        tagList.setAdapter(adapter);
    }

    private static void onDismissed() {

    }

    /**
     * Reports the tapped tag if a listener is set, then closes.
     */
    private void onTagClicked(BaseQuickAdapter adapter, View view, int position) {
        if (listener != null) {
            listener.onTagSelected((Tag) adapter.getData().get(position));
        }
        popupWindow.dismiss();
    }

    private void showWithTags() {
        dismiss();
        if (tags != null && tags.size() > 0) {
            popupWindow.showAsDropDown(anchor);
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

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        this.listener = listener;
    }

    public void showAsDropDown(View anchorView) {
        this.anchor = anchorView;
        showWithTags();
    }

    /**
     * Counts 40 dp per tag, capped at 300 dp, and raises the popup by that height plus the
     * anchor's height and a 10 dp gap. Example: 5 tags give 200 dp, so the y offset is -(anchor
     * height + 200 dp + 10 dp).
     */
    public void showAboveAnchor(View anchorView) {
        this.anchor = anchorView;
        dismiss();
        // 展示popupWindow
        if (tags != null && tags.size() > 0) {

            container.measure(0, 0);
            int height = tags.size() * ConvertUtils.dp2px(40.0F);
            if (height > ConvertUtils.dp2px(300.0F)) {
                height = ConvertUtils.dp2px(300.0F);
            }

            // 获取 view 在当前屏幕位置
            int[] localtion = new int[2];
            anchorView.getLocationOnScreen(localtion);
            popupWindow.showAsDropDown(anchorView, 0, 0 - anchorView.getHeight() - height - ConvertUtils.dp2px(10.0F));
        }

    }

    /**
     * Stores the list the show methods test and hands that same list to the adapter; it neither
     * opens the popup nor moves one that is already open.
     */
    public void setTags(List<Tag> tags) {
        this.tags = tags;
        adapter.setList(tags);
    }

    public interface OnTagSelectedListener {
        void onTagSelected(Tag tag);
    }

}
