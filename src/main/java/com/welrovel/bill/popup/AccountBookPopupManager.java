/*
 * Shows a popup that lists account books above an anchor view and reports the picked book to a
 * listener. The constructor builds the window and the list once, and it reads the books from
 * AccountBookRepository at that moment. Nothing in this class reloads the list later. A tap on a
 * row closes the window first and then passes that row's AccountBook to the listener.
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

import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AccountBookChoiceAdapter4;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.view.MaxHeightRecyclerView;

/**
 * 账本选择弹窗
 *
 */
public class AccountBookPopupManager {

    private Context context;
    private PopupWindow popupWindow;
    private AccountBookChoiceAdapter4 adapter;

    /**
     * May be null, and then a row tap only closes the window.
     */
    private OnAccountBookSelectedListener listener;

    private ViewGroup contentView;

    public AccountBookPopupManager(Context context, OnAccountBookSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        setup(context);
    }

    /**
     * Inflates the layout and configures the window. It also fills the list from the repository
     * and wires row taps, so every field except the listener is set once here.
     */
    private void setup(Context context) {
        // 布局加载
        contentView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_account_book, null);
        // ButterKnife 绑定
        ButterKnife.bind(this, contentView);
        // PopupWindow 配置
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Makes the window ignore the soft keyboard, so the keyboard does not push or resize the
        // popup while it is shown.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // 设置一个透明的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With focus and the transparent background set, a touch outside the window or the back
        // key closes it.
        popupWindow.setOutsideTouchable(true);

        popupWindow.update();

        MaxHeightRecyclerView selectRecyclerView = contentView.findViewById(R.id.data_list);
        selectRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list is read only here, so books added or removed afterwards do not appear in this
        // popup.
        adapter = new AccountBookChoiceAdapter4(AccountBookRepository.getAccountBookList(true));
        selectRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        selectRecyclerView.setAdapter(adapter);
    }

    /**
     * The window is dismissed before the listener runs, so a listener that reopens this popup
     * starts from a closed window. The position indexes the adapter's current data.
     */
    private void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        dismiss();
        if (listener != null) {
            listener.onAccountBookSelected((AccountBook) baseQuickAdapter.getData().get(position));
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

    /**
     * 显示在 Anchor View 的上方
     *
     * @param anchor 锚点 View
     */
    public void showAbove(View anchor) {
        // PopupWindow ignores a show request while it is already showing, so closing it first lets
        // a repeat call place it again.
        dismiss();
        // 强制测量内容尺寸
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // showAsDropDown puts the popup's top at the anchor's bottom edge. Subtracting the popup
        // height and the anchor height lifts the popup so its bottom meets the anchor's top. For
        // example, a 200 px popup and a 48 px anchor give an offset of -248.
        int popupHeight = contentView.getMeasuredHeight();
        // 计算 yOffset (负值，向上偏移)
        int yOffset = -popupHeight - anchor.getHeight();

        // showAsDropDown 使用 offset 相对于 anchor 的左上角
        popupWindow.showAsDropDown(anchor, 0, yOffset);
    }

    public interface OnAccountBookSelectedListener {
        void onAccountBookSelected(AccountBook accountBook);
    }
}
