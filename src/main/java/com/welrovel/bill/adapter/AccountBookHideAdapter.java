/*
 * Binds a list of account books, each row showing an ownership label, an icon, the book name, pay
 * and income totals, the bill count and the creation time. The label depends on whether the book
 * is a system book, belongs to the current user or comes from another user. A tap on a row's
 * book_show view goes to the BookClickListener registered through setBookClickListener, which
 * receives the underlying AccountBook rather than the AccountBookManager wrapper.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.entity.AccountBookManager;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.jetbrains.annotations.NotNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AccountBookHideAdapter extends BaseQuickAdapter<AccountBookManager, BaseViewHolder> {
    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private BookClickListener bookClickListener;

    public AccountBookHideAdapter(List<AccountBookManager> data) {
        super(R.layout.item_account_book_hide, data);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, @NotNull AccountBookManager bookManager) {
        // System books always get the system-book label; ownership is only checked for non-system
        // books.
        if (bookManager.isSystem()) {
            holder.setVisible(R.id.system_book, true);
            holder.setText(R.id.system_book, "(系统账本)");
        } else {
            long userId = MyApplication.getInstance().getCurrentUser().getId();
            // A book whose owner id differs from the logged-in user's id is shown as shared. It
            // carries the owner's name when UserInfoActions can resolve one, and a generic shared
            // label otherwise.
            if (bookManager.getUserId() != userId) {
                String name = UserInfoActions.getUserName(bookManager.getUserId());
                holder.setVisible(R.id.system_book, true);
                if (TextUtils.isEmpty(name)) {
                    holder.setText(R.id.system_book, "(共享账本)");
                } else {
                    holder.setText(R.id.system_book, "(来自" + name + ")");
                }
            } else {
                // The label is removed for the user's own books so that it takes no space in the
                // row.
                holder.setGone(R.id.system_book, true);
            }
        }

        ImageView bookIcon = holder.findView(R.id.book_icon);
        // An empty icon URL and the literal "ic_main_account_book" both fall back to the bundled
        // drawable, tinted with the skin's primary text colour.
        if (TextUtils.isEmpty(bookManager.getIconUrl()) || bookManager.getIconUrl().equals("ic_main_account_book")) {
            bookIcon.setImageResource(R.mipmap.ic_main_account_book);
            bookIcon.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary)));
        } else {
            ImageUtils.setIconImageForVip(getContext(), bookIcon, bookManager.getIconUrl());
            // The tint is cleared because a recycled row may still carry the tint from the
            // default-icon branch, which would recolour the custom image.
            bookIcon.setImageTintList(null);
        }
        holder.setText(R.id.asset_book_name, bookManager.getAccountBookName());
        holder.setText(R.id.pay, "总支出：" + MoneyFormatUtils.formatAmountShort(bookManager.getPay()));
        holder.setText(R.id.income, "总收入：" + MoneyFormatUtils.formatAmountShort(bookManager.getIncome()));
        holder.setText(R.id.num, "共" + bookManager.getBillNum() + "条账单");
        holder.setText(R.id.time, "创建于" + TimeUtils.millis2String(bookManager.getCreateTime(), "yyyy.MM.dd HH:mm"));
        // Only book_show is clickable, not the whole row.
        holder.findView(R.id.book_show).setOnClickListener(v -> onBookItemClick(bookManager, v));
    }

    private void onBookItemClick(AccountBookManager accountBookManager, View v) {
        if (bookClickListener != null) {
            bookClickListener.onBookClick(accountBookManager.getAccountBook());
        }
    }

    public void setBookClickListener(BookClickListener bookClickListener) {
        this.bookClickListener = bookClickListener;
    }

    public interface BookClickListener {
        void onBookClick(AccountBook accountBook);
    }
}
