/*
 * Shows a drop-down list of account books under an anchor view and reports the tapped book to a
 * listener. The constructor builds the whole popup once: it inflates the layout, binds the add and
 * manage buttons, configures the PopupWindow and fills the list from AccountBookRepository. The
 * list therefore shows the books as they were at construction. show() and dismiss() reuse that one
 * window. Selecting a row dismisses the popup before the listener runs, and the two buttons open
 * their activities and then dismiss.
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
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.accountBook.AccountBookActivity;
import com.welrovel.bill.activity.accountBook.AddAccountBookActivity;
import com.welrovel.bill.adapter.AccountBookChoiceAdapter4;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.view.MaxHeightRecyclerView;

public class HomeAccountBookPopupManager {

    private Context context;

    private PopupWindow popupWindow;

    private AccountBookChoiceAdapter4 adapter;

    private ViewGroup contentView;

    /**
     * This may be null, in which case a row tap only dismisses the popup.
     */
    private OnAccountBookSelectedListener listener;

    public interface OnAccountBookSelectedListener {
        void onAccountBookSelected(AccountBook accountBook);
    }

    public HomeAccountBookPopupManager(Context context, OnAccountBookSelectedListener listener) {
        this.context = context;
        this.listener = listener;
        setupPopup(context);
    }

    private void setupPopup(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent because a PopupWindow, not an existing view tree,
        // hosts it.
        contentView = (ViewGroup) inflater.inflate(R.layout.popup_home_account_book, null);
        // Binding must follow inflation, because it attaches addAccountBook() and
        // accountBookManager() to their views inside contentView.
        ButterKnife.bind(this, contentView);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A non-null background together with outside-touchable lets a tap outside the popup close
        // it, and the transparent color leaves the layout's own look unchanged.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();


        MaxHeightRecyclerView dataList = contentView.findViewById(R.id.data_list);
        dataList.setLayoutManager(new LinearLayoutManager(context));
        // getAccountBookList(true) is read only here, so books added later do not appear until a
        // new manager is built.
        adapter = new AccountBookChoiceAdapter4(AccountBookRepository.getAccountBookList(true));
        dataList.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter
                , view, position));
        dataList.setAdapter(adapter);
    }

    /**
     * The popup is dismissed first. The row is then read by position from the adapter's current
     * data and cast to AccountBook, which holds because the adapter was filled from
     * getAccountBookList.
     */
    private void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        dismiss();
        if (listener != null) {
            listener.onAccountBookSelected(((AccountBook) quickAdapter.getData().get(position)));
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
     * Calling dismiss() first means a repeated show() re-anchors the popup instead of leaving it
     * where it was. Both offsets pass through ConvertUtils.dp2px, and the negative y moves the
     * popup up by 10 converted units so it overlaps the anchor.
     */
    public void show(View anchor) {
        dismiss();
        popupWindow.showAsDropDown(anchor, ConvertUtils.dp2px(6), -1 * ConvertUtils.dp2px(10));
    }

    /**
     * This is reached through the click listener that ButterKnife.bind attaches in setupPopup.
     */
    @OnClick(R.id.add_account_book)
    void addAccountBook() {
        ActivityUtils.startActivity(AddAccountBookActivity.class);
        dismiss();
    }

    @OnClick(R.id.account_book_manager)
    void accountBookManager() {
        ActivityUtils.startActivity(AccountBookActivity.class);
        dismiss();
    }
}
