/*
 * Binds each account book to a row with its name and icon, and picks text colour and icon tint
 * from a night-mode flag. That flag is stored on the adapter and read again on every bind. Books
 * with no icon URL, or with the default icon name, get the bundled icon tinted to the theme. Every
 * other book's icon is loaded through ImageUtils.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 账本选择
 */
public class AccountBookChoiceAdapter extends BaseQuickAdapter<AccountBook, BaseViewHolder> {

    /**
     * Read on every bind to choose between the night and day colours; it is false until
     * setNightMode is called.
     */
    private boolean nightMode;

    public AccountBookChoiceAdapter(List<AccountBook> data) {
        super(R.layout.item_choice_account_book, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AccountBook item) {
        holder.setText(R.id.name, item.getBookName());
        if (nightMode) {
            holder.setTextColorRes(R.id.name, R.color.white);
        } else {
            holder.setTextColorRes(R.id.name, R.color.black);
        }

        // The colour set here replaces the one set just above, so this block decides the final
        // name colour.
        if (nightMode) {
            holder.setTextColor(R.id.name, Color.WHITE);
        } else {
            holder.setTextColor(R.id.name, ContextCompat.getColor(getContext(), R.color.black));
        }

        ImageView imageView = holder.findView(R.id.book_icon);
        // An empty icon URL and the literal default icon name both fall back to the bundled
        // mipmap. Only that bundled icon gets a tint.
        if (TextUtils.isEmpty(item.getIconUrl())
                || item.getIconUrl().equals("ic_main_account_book")) {
            imageView.setImageResource(R.mipmap.ic_main_account_book);
            if (nightMode) {
                imageView.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.textColorLight_night)));
            } else {
                // In day mode the tint is resolved through the skin library, so it follows the
                // active skin rather than the static resource value.
                imageView.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary)));
            }
        } else {
            ImageUtils.setIconImageForVip(getContext(), imageView, item.getIconUrl());
        }

    }

    public boolean isNightMode() {
        return nightMode;
    }

    /**
     * Changing the flag does not refresh rows already drawn; the caller must notify the adapter
     * before they repaint.
     */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }
}
