/*
 * Shows a popup of tags near an anchor view and reports the tags the user picked when the popup
 * closes. Tags appear either in a list adapter or a grid adapter. The choice is stored under the
 * SharedPreferences key "tagMode", where 0 or unset means list and any other value means grid, and
 * the mode button toggles it. Callers load data with setTags or setDefaultTags and position the
 * popup with show; showPopup draws only once an anchor and a non-empty tag list both exist.
 * Selections are delivered by the dismiss listener, so closing through dismiss() reports nothing,
 * while a touch outside the popup reports the selection.
 */
package com.welrovel.bill.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.TagSelectAdapter4;
import com.welrovel.bill.adapter.TagGridAdapter;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;

import java.util.ArrayList;
import java.util.List;

public class SelectDefaultTagPopupManager {

    @BindView(R.id.tag_list)
    RecyclerView tagRecycler;
    @BindView(R.id.change_mode)
    ImageView changeMode;

    private Context context;
    private ViewGroup popupContent;
    private PopupWindow popupWindow;
    private TagSelectAdapter4 tagListAdapter;
    private TagGridAdapter tagGridAdapter;
    /**
     * Tags last handed to the adapters; showPopup will not show the popup while this is null or
     * empty.
     */
    private List<Tag> tags;
    private OnTagSelectedListener selectListener;
    /**
     * The anchor and offsets are kept so that setDefaultTags can redraw the popup where the last
     * show call placed it.
     */
    private int offsetX;
    private int offsetY;
    private View anchorView;

    public interface OnTagSelectedListener {
        void onTagsSelected(List<Tag> tags);
    }

    public SelectDefaultTagPopupManager(Context context) {
        init(context);
    }

    /**
     * Keeps the button icon and the attached adapter in step with the stored mode. Each adapter
     * keeps its own data, so switching does not reload tags.
     */
    private void updateAdapter() {
        if (SPStaticUtils.getInt("tagMode", 0) == 0) {
            changeMode.setImageResource(R.mipmap.ic_asset_choice_three);
            tagRecycler.setAdapter(tagListAdapter);
        } else {
            changeMode.setImageResource(R.mipmap.ic_asset_choice_four);
            tagRecycler.setAdapter(tagGridAdapter);
        }
    }

    private void init(Context context) {
        this.context = context;
        popupContent = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_select_default_tag, null);
        // Binding must come before any use of tagRecycler or changeMode below, because both fields
        // stay null until it runs.
        ButterKnife.bind(this, popupContent);
        popupWindow = new PopupWindow(popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow是否能响应点击事件
        popupWindow.setTouchable(true);
        // 设置PopupWindow是否获取焦点
        popupWindow.setFocusable(false);
        // On older platform versions, PopupWindow needs a background before an outside touch can
        // dismiss it. A transparent one leaves only the inflated layout visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Lets the RecyclerView hold up to 9999 off-screen item views instead of recycling them,
        // so rows scrolled away are not rebound.
        tagRecycler.setItemViewCacheSize(9999);
        tagListAdapter = new TagSelectAdapter4(new ArrayList<>());
        tagGridAdapter = new TagGridAdapter(new ArrayList<>());
        tagRecycler.setLayoutManager(new LinearLayoutManager(context));
        tagRecycler.setNestedScrollingEnabled(false);
        updateAdapter();
        setDismissListener();
    }

    /**
     * Reads the selection from whichever adapter is attached at that moment, not from the stored
     * mode, and gives the listener a fresh copy. No listener or an empty selection means no
     * callback.
     */
    private void notifySelected() {
        if (selectListener == null) {
            return;
        }
        List<Tag> selectTags;
        if (tagRecycler.getAdapter() instanceof TagSelectAdapter4) {
            selectTags = new ArrayList<>(tagListAdapter.getSelectedTags());
        } else {
            selectTags = new ArrayList<>(tagGridAdapter.getCheckedTags());
        }
        if (!selectTags.isEmpty()) {
            selectListener.onTagsSelected(selectTags);
        }
    }

    /**
     * Clearing the listener first stops this dismissal from calling notifySelected. The listener
     * stays cleared until setDismissListener or showPopup installs it again.
     */
    public void dismiss() {
        popupWindow.setOnDismissListener(null);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void setDismissListener() {
        popupWindow.setOnDismissListener(() -> {
            notifySelected();
        });
    }

    /**
     * Flips the stored mode, 0 to 1 and any other value to 0, then swaps the adapter to match.
     */
    @OnClick(R.id.change_mode)
    void changeMode() {
        if (SPStaticUtils.getInt("tagMode", 0) == 0) {
            SPStaticUtils.put("tagMode", 1);
        } else {
            SPStaticUtils.put("tagMode", 0);
        }
        updateAdapter();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setSelectListener(OnTagSelectedListener listener) {
        this.selectListener = listener;
    }

    public void show(View anchorView, int offsetX, int offsetY) {
        this.anchorView = anchorView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        showPopup();
    }

    /**
     * Always uses the list adapter, whatever the stored mode, with nothing excluded and expansion
     * off. It then shows the popup at the anchor from the last show call.
     */
    public void setDefaultTags(List<Tag> tags) {
        tagRecycler.setAdapter(tagListAdapter);
        this.tags = tags;
        tagListAdapter.setExcludedTags(new ArrayList<>());
        tagListAdapter.setExpandable(false);
        tagListAdapter.setList(this.tags);
        showPopup();
    }

    /**
     * 设置可选标签
     *
     * @param checkTags 已选标签
     * @param bookId 当前账本 ID
     */
    public void setTags(List<Tag> checkTags, long bookId) {
        if (SPStaticUtils.getInt("tagMode", 0) == 0) {
            tagRecycler.setAdapter(tagListAdapter);
        } else {
            tagRecycler.setAdapter(tagGridAdapter);
        }
        // Loads the book's non-hidden tags. The already chosen tags are excluded in the list
        // adapter and reset into the grid adapter. Nothing is shown here, so show must follow.
        tags = TagRepository.getTagsNotHiddenInBook(bookId);
        tagListAdapter.setExpandable(true);
        tagListAdapter.setExcludedTags(checkTags);
        tagListAdapter.setList(tags);
        tagGridAdapter.resetTags(checkTags);
        tagGridAdapter.setList(tags);
    }

    public void showPopup() {
        // Dismissing with the listener cleared and then reinstalling it lets the popup be redrawn
        // without reporting the earlier selection.
        dismiss();
        setDismissListener();
        if (anchorView == null || tags == null || tags.isEmpty()) {
            return;
        }
        popupContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // With START|BOTTOM gravity, x is the distance from the start edge (here 10dp) and y is
        // the distance up from the bottom of the anchor's window.
        int x = ConvertUtils.dp2px(10);
        int y = offsetX + offsetY + anchorView.getHeight();
        popupWindow.showAtLocation(anchorView, Gravity.START | Gravity.BOTTOM, x, y);
    }

}
