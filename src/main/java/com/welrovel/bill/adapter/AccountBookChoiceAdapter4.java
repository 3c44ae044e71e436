/*
 * Binds account books to choice rows showing name, icon and a tick, and keeps a selection list
 * that drives the tick in edit mode. The default icon is tinted with the skin's primary text
 * color, while any other icon is loaded through ImageUtils with its tint cleared. toggleBook,
 * setSelectedBooks and setEditMode change state without refreshing, and only selectAll calls
 * notifyDataSetChanged, so after the others the caller must refresh the rows itself.
 */
package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.utils.ImageUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AccountBookChoiceAdapter4 extends BaseQuickAdapter<AccountBook, BaseViewHolder> {


    // 是否为编辑模式
    private boolean editMode = false;

    // 选中的账本
    private List<AccountBook> selectedBooks = new ArrayList<>();

    public AccountBookChoiceAdapter4(List<AccountBook> data) {
        super(R.layout.item_choice_account_book, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull AccountBook accountBook) {
        holder.setText(R.id.name, accountBook.getBookName());
        ImageView bookIcon = holder.findView(R.id.book_icon);
        // An empty icon name or the literal default key both fall back to the bundled mipmap,
        // tinted so it follows the skin.
        if (TextUtils.isEmpty(accountBook.getIconUrl()) || accountBook.getIconUrl().equals("ic_main_account_book")) {
            bookIcon.setImageResource(R.mipmap.ic_main_account_book);
            bookIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary)));
        } else {
            ImageUtils.setIconImageForVip(getContext(), bookIcon, accountBook.getIconUrl());
            // Clears any tint a recycled row kept from showing the default icon.
            bookIcon.setImageTintList(null);
        }

        // The tick shows only in edit mode and only for books in selectedBooks, matched by
        // List.contains and so by AccountBook.equals.
        if (editMode) {
            if (selectedBooks.contains(accountBook)) {
                holder.setVisible(R.id.tick, true);
            } else {
                holder.setGone(R.id.tick, true);
            }
        } else {
            holder.setGone(R.id.tick, true);
        }
    }

    public void toggleBook(AccountBook accountBook) {
        if (selectedBooks.contains(accountBook)) {
            selectedBooks.remove(accountBook);
        } else {
            selectedBooks.add(accountBook);
        }
    }

    public List<AccountBook> getSelectedBooks() {
        return selectedBooks;
    }

    /**
     * Keeps the caller's list itself, so later toggleBook calls change that same list.
     */
    public void setSelectedBooks(List<AccountBook> selectedBooks) {
        this.selectedBooks = selectedBooks;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void selectAll(boolean selected) {
        if (selected) {
            // Copies the current data so the selection is a separate list from the adapter's data.
            selectedBooks = new ArrayList<>(getData());
        } else {
            selectedBooks = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
}
