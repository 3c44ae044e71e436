/*
 * Binds account books into a list of checkable rows and keeps the ticked books in a list that
 * callers can read or replace. Each bind detaches the old checkbox listener, restores the tick
 * from selectedBooks, then reattaches it. A tap on the whole row only flips the checkbox, so row
 * taps and box taps both go through onBookChecked, which updates selectedBooks and notifies the
 * SelectionListener.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.AccountBook;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class AccountBookChoiceAdapter3 extends BaseQuickAdapter<AccountBook, BaseViewHolder> {

    /**
     * setSelectedBooks stores the caller's list itself, so later ticks add to and remove from that
     * same list; contains and remove rely on AccountBook equality.
     */
    public List<AccountBook> selectedBooks = new ArrayList<>();

    public SelectionListener selectionListener;

    public interface SelectionListener {
        void onSelectionChanged();
    }

    public AccountBookChoiceAdapter3(List<AccountBook> data) {
        super(R.layout.item_account_book_choice, data);
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    public void setSelectedBooks(List<AccountBook> selectedBooks) {
        this.selectedBooks = selectedBooks;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull AccountBook book) {
        holder.setText(R.id.book_name, book.getBookName());

        CheckBox checkBox = holder.findView(R.id.check_box);
        if (MyApplication.getInstance().isNightMode()) {
            checkBox.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            checkBox.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }

        // 移除之前的监听器
        checkBox.setOnCheckedChangeListener(null);
        // The listener must be cleared before this call because recycled holders still carry the
        // previous row's listener, and setChecked would otherwise fire it and add or remove the
        // previous row's book.
        checkBox.setChecked(selectedBooks.contains(book));

        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onBookChecked(book, buttonView, isChecked));
        holder.findView(R.id.total_layout).setOnClickListener(v -> toggleCheckBox(checkBox, v));
    }

    private void onBookChecked(AccountBook book, CompoundButton buttonView, boolean isChecked) {
        // The contains guard stops a book from being added twice; unchecking removes one
        // occurrence, and the listener is told on every change even when the list did not change.
        if (isChecked && !selectedBooks.contains(book)) {
            selectedBooks.add(book);
        } else if (!isChecked) {
            selectedBooks.remove(book);
        }

        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    private static void toggleCheckBox(CheckBox checkBox, View v) {
        // setChecked fires the checkbox's change listener, so a row tap ends in onBookChecked just
        // like a direct tap on the box.
        checkBox.setChecked(!checkBox.isChecked());
    }

    public List<AccountBook> getSelectedBooks() {
        return selectedBooks;
    }

}
