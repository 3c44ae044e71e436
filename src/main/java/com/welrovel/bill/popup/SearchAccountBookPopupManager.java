/*
 * Shows a list of account books, supplied by the caller, below or above an anchor view, and hands
 * the tapped book to a listener. setAccountBooks must be called before show or showAbove. Both of
 * those return without showing anything while the stored list is null or empty. When
 * useSystemWindow is true, the window is created as an application overlay. A row tap notifies the
 * listener first and then closes the window.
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

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AccountBookPopupAdapter;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.view.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索弹窗中账本的弹窗
 */
public class SearchAccountBookPopupManager {
    /**
     * The same list reference that is given to the adapter. The show methods read its size to
     * decide whether to show at all and how far to shift upward.
     */
    private List<AccountBook> accountBooks;
    private PopupWindow popupWindow;
    private AccountBookPopupAdapter adapter;

    private OnAccountBookSelectedListener listener;

    private ViewGroup contentView;

    /**
     * The last anchor accepted by show or showAbove. showDropDown reads it.
     */
    private View anchorView;

    public SearchAccountBookPopupManager(Context context, boolean useSystemWindow) {
        setup(context, useSystemWindow);
    }

    private void setup(Context context, boolean useSystemWindow) {
        // 布局加载
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_search_tag, null);
        // PopupWindow 配置
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // The popup ignores the soft keyboard, so the keyboard does not move or resize the list.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // 设置一个透明的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with focus and the transparent background, this lets a touch outside the window
        // or the back key close it.
        popupWindow.setOutsideTouchable(true);

        // 核心：如果需要系统级窗口，设置 WindowType
        if (useSystemWindow) {
            // An overlay window can sit above other apps' windows. The platform allows this only
            // when the app holds the overlay permission.
            popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        popupWindow.update();

        MaxHeightRecyclerView selectRecyclerView = contentView.findViewById(R.id.tag_list);
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty, so rows appear only after setAccountBooks.
        adapter = new AccountBookPopupAdapter(new ArrayList<>());
        adapter.setOnItemClickListener(this::onItemClick);
        selectRecyclerView.setAdapter(adapter);
    }

    /**
     * The listener runs while the window is still open, and the window closes afterwards.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (listener != null) {
            listener.onAccountBookSelected((AccountBook) baseQuickAdapter.getData().get(position));
        }
        popupWindow.dismiss();
    }

    /**
     * Returns early for a null or empty list, so an empty popup is never shown. It does not close
     * the window first, and PopupWindow ignores a show request while showing, so a repeat call
     * leaves an open window where it is.
     */
    private void showDropDown() {
        if (accountBooks == null || accountBooks.size() <= 0) {
            return;
        }
        // 显示在 Anchor View 的下方
        popupWindow.showAsDropDown(anchorView);
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setListener(OnAccountBookSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * 直接展示
     * @param anchorView 指定view显示
     */
    public void show(View anchorView) {
        // A detached anchor has no window to attach the popup to, so the call does nothing.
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
        // The anchor is stored before this check, so it is kept even when nothing is shown.
        if (accountBooks == null || accountBooks.size() <= 0) {
            return;
        }

        // 强制测量内容尺寸
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // 计算 yOffset (负值，向上偏移)
        int yOffset = accountBooks.size() * ConvertUtils.dp2px(40);
        // The upward shift uses an estimate of 40 dp per row, capped at 300 dp, instead of the
        // measured height. For example, 3 books give 120 dp, and 10 books would give 400 dp, which
        // is cut to 300 dp.
        if (yOffset > ConvertUtils.dp2px(300)) {
            yOffset = ConvertUtils.dp2px(300);
        }

        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);  // 获取实际绘制的位置（包括边距）

        // Moves the popup's top from the anchor's bottom edge to the estimated height above the
        // anchor's top. For example, a 120 dp estimate and a 48 px anchor give -(120 dp in px) -
        // 48.
        yOffset = -yOffset - anchorView.getHeight();

        // showAsDropDown 使用 offset 相对于 anchor 的左上角
        popupWindow.showAsDropDown(anchorView, 0, yOffset);
    }

    /**
     * Stores the list for the size checks and pushes it into the adapter. It neither shows the
     * window nor moves an open one.
     */
    public void setAccountBooks(List<AccountBook> accountBooks) {
        this.accountBooks = accountBooks;
        adapter.setList(accountBooks);
    }

    public interface OnAccountBookSelectedListener {
        void onAccountBookSelected(AccountBook accountBook);
    }
}
