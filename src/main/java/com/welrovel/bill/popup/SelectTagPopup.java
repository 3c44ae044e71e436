/*
 * Shows a non-focusable popup that lists tags in a vertical RecyclerView, and reports the
 * adapter's selected tags to a listener whenever the popup is dismissed. Callers load data with
 * setTags or setTagsForBook, set a position with showAt, and refresh shows the popup again.
 * Because refresh always dismisses first, every refresh of a visible popup also fires the dismiss
 * callback, and so sends a listener notification. Nothing is shown until an anchor has been set
 * and the adapter holds data.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.TagSelectAdapter5;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import java.util.ArrayList;
import java.util.List;

public class SelectTagPopup {

    private Context context;
    /**
     * The inflated root is kept so that refresh can measure it before each show.
     */
    private ViewGroup contentView;
    private PopupWindow popupWindow;
    @BindView(R.id.tag_list)
    RecyclerView tagRecycler;
    private TagSelectAdapter5 tagAdapter;
    private TagSelectListener listener;

    private View anchorView;
    /**
     * yOffset and extraYOffset are added to the anchor height in refresh. All three are pixels
     * measured up from the bottom of the window.
     */
    private int yOffset;
    private int extraYOffset;

    public SelectTagPopup(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_select_tag_list, null);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // The popup is not focusable, so the window behind it keeps focus. With the transparent
        // background set below, touches outside still dismiss the popup.
        popupWindow.setFocusable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        
        // 初始化标签选择适配器
        tagAdapter = new TagSelectAdapter5(new ArrayList<>());
        
        // 初始化标签列表
        tagRecycler.setLayoutManager(new LinearLayoutManager(context));
        tagRecycler.setNestedScrollingEnabled(false);
        tagRecycler.setAdapter(tagAdapter);

        // Every dismissal reports the current selection, including the one refresh performs before
        // showing again.
        popupWindow.setOnDismissListener(()->notifySelectionChanged());
    }

    private void notifySelectionChanged() {
        if (listener != null) {
            // The adapter's selection is copied so the listener gets its own list. An empty
            // selection is never reported.
            List<Tag> tags = new ArrayList<>(tagAdapter.getTags());
            if (!tags.isEmpty()) {
                listener.onTagsSelected(tags);
            }
        }
    }

    public void dismissPopup() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    public void setOnSelectListener(TagSelectListener listener) {
        this.listener = listener;
    }

    public void showAt(View anchorView, int yOffset, int extraYOffset) {
        this.anchorView = anchorView;
        this.yOffset = yOffset;
        this.extraYOffset = extraYOffset;
        refresh();
    }

    /**
     * 设置标签源
     */
    public void setTags(List<Tag> billTags) {
        // The tags are passed to addData rather than used to rebuild the list. The popup is then
        // shown again at the stored anchor.
        tagAdapter.addData(billTags);
        refresh();
    }

    /**
     * Unlike setTags, this does not call refresh, so the list appears only after a later showAt or
     * refresh.
     */
    public void setTagsForBook(List<Tag> billTags, long bookId) {
        List<Tag> allTags = TagRepository.getTagsNotHiddenInBook(bookId);
        tagAdapter.setTags(billTags);
        tagAdapter.addData(allTags);
    }

    public void refresh() {
        dismissPopup();
        if (anchorView != null && !tagAdapter.getData().isEmpty()) {
            // Measures the content with unspecified size specs before it is shown.
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Example: yOffset 100, extraYOffset 20 and an anchor 48 px tall put the popup's
            // bottom 168 px above the window's bottom edge, 10 dp from its start edge.
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.START, ConvertUtils.dp2px(10.0F), yOffset + extraYOffset + anchorView.getHeight());
        }
    }

    public interface TagSelectListener {
        void onTagsSelected(List<Tag> tags);
    }
}
