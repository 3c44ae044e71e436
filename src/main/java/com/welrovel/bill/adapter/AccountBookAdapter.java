/*
 * Binds account-book rows: each row highlights the book the application has active, shows a
 * default tinted icon or a loaded one, labels system books and books owned by other users, and
 * shows totals, bill count and creation time. The edit button opens a popup menu whose entries
 * depend on whether the book is a system book, owned by the current user, or owned by someone
 * else. A chosen entry launches the member or edit screen, reports a hide through the listener, or
 * starts a bill move. A move picks a target book, asks for confirmation, and hands the work to
 * BookMoveConfirmListener, which reports back through the same listener.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.accountBook.AccountBookMemberActivity;
import com.welrovel.bill.activity.accountBook.EditAccountBookActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.bottomDialog.AccountBookChoiceDialog;
import com.welrovel.bill.entity.AccountBookManager;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import androidx.annotation.NonNull;

import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class AccountBookAdapter extends com.chad.library.adapter.base.BaseQuickAdapter<AccountBookManager, BaseViewHolder> {

    /**
     * Package-private so BookMoveConfirmListener can call onMoveDone; it may stay null, and both
     * places that use it check for null first.
     */
    AccountBookListener listener;

    public AccountBookAdapter(List<AccountBookManager> data) {
        super(R.layout.item_account_book, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull AccountBookManager accountBookManager) {
        // Compares ids rather than objects, so the highlight follows whichever book the
        // application currently holds as active.
        if (MyApplication.getInstance().getAccountBook().getAccountBookId() == accountBookManager.getAccountBookId()) {
            baseViewHolder.setTextColor(R.id.asset_book_name, SkinCompatResources.getColor(getContext(), R.color.colorPrimaryText));
        } else {
            baseViewHolder.setTextColor(R.id.asset_book_name, SkinCompatResources.getColor(getContext(), R.color.black));
        }
        ImageView imageView = (ImageView) baseViewHolder.findView(R.id.book_icon);
        // An empty icon name and the literal "ic_main_account_book" both fall back to the bundled
        // icon with a theme tint; a loaded icon has its tint cleared, because a recycled row may
        // still carry the tint from a default-icon row.
        if (TextUtils.isEmpty(accountBookManager.getIconUrl()) || accountBookManager.getIconUrl().equals("ic_main_account_book")) {
            imageView.setImageResource(R.mipmap.ic_main_account_book);
            imageView.setImageTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary)));
        } else {
            ImageUtils.setIconImageForVip(getContext(), imageView, accountBookManager.getIconUrl());
            imageView.setImageTintList(null);
        }
        // System books are checked first, so they always get the system label, whatever their user
        // id. A book from another user shows the owner's name when the lookup finds one and the
        // generic shared label otherwise. The label is removed for the current user's own books.
        if (accountBookManager.isSystem()) {
            baseViewHolder.setVisible(R.id.system_book, true);
            baseViewHolder.setText(R.id.system_book, "(系统账本)");
        } else if (accountBookManager.getUserId() != MyApplication.getInstance().getCurrentUser().getId()) {
            String userName = UserInfoActions.getUserName(accountBookManager.getUserId());
            baseViewHolder.setVisible(R.id.system_book, true);
            if (TextUtils.isEmpty(userName)) {
                baseViewHolder.setText(R.id.system_book, "(共享账本)");
            } else {
                baseViewHolder.setText(R.id.system_book, "(来自" + userName + ")");
            }
        } else {
            baseViewHolder.setGone(R.id.system_book, true);
        }
        baseViewHolder.setText(R.id.asset_book_name, accountBookManager.getAccountBookName());
        baseViewHolder.setText(R.id.pay, "总支出：" + MoneyFormatUtils.formatMoneyCompact(accountBookManager.getPay()));
        baseViewHolder.setText(R.id.income, "总收入：" + MoneyFormatUtils.formatMoneyCompact(accountBookManager.getIncome()));
        baseViewHolder.setText(R.id.num, "共" + accountBookManager.getBillNum() + "条账单");
        // The creation time is in milliseconds and is shown as year.month.day hour:minute.
        baseViewHolder.setText(R.id.time, "创建于" + TimeUtils.millis2String(accountBookManager.getCreateTime(),
                "yyyy.MM.dd HH:mm"));
        View editView = baseViewHolder.findView(R.id.book_edit);
        // The click listener is set again on every bind, so a recycled row's button always acts on
        // the item bound to it now.
        editView.setOnClickListener(view -> {
            onEditClick(accountBookManager, view);
        });
    }

    public void setListener(AccountBookListener listener) {
        this.listener = listener;
    }

    private void onEditClick(AccountBookManager accountBookManager, View view) {
        showPopupMenu(view, accountBookManager);
    }

    /**
     * System books get the system menu, books whose underlying AccountBook belongs to the current
     * user get the full menu, and all others get the share menu.
     */
    private void showPopupMenu(View view, AccountBookManager accountBookManager) {
        CustomMenuPopupManager customMenuPopupManager = new CustomMenuPopupManager(getContext());
        if (accountBookManager.isSystem()) {
            customMenuPopupManager.inflateMenu(R.menu.account_book_system_menu);
        } else if (accountBookManager.getAccountBook().getUserId() == MyApplication.getInstance().getCurrentUser().getId()) {
            customMenuPopupManager.inflateMenu(R.menu.account_book_menu);
        } else {
            customMenuPopupManager.inflateMenu(R.menu.account_book_share_menu);
        }
        customMenuPopupManager.setListener(item -> {
            return onMenuItemClick(accountBookManager, item);
        });
        customMenuPopupManager.showAt(view);
    }

    /**
     * Always returns true, so the click counts as handled even for item ids that match no case.
     * The share entry passes the underlying AccountBook's getId() under "id", while edit passes
     * getAccountBookId() under the same key.
     */
    private boolean onMenuItemClick(AccountBookManager accountBookManager, MenuItem menuItem) {
        Bundle bundle = new Bundle();
        switch (menuItem.getItemId()) {
            case R.id.share:
                bundle.putLong("id", accountBookManager.getAccountBook().getId());
                ActivityLauncher.startActivityWithExtras(getContext(), AccountBookMemberActivity.class
                        , bundle);
                break;
            case R.id.bill_move:
                // The choice dialog receives the current book's id; once a book is picked, it goes
                // to showMoveConfirm.
                new AccountBookChoiceDialog().showSelectDialog(getContext(), accountBookManager.getAccountBookId(), accountBook -> {
                    showMoveConfirm(accountBookManager, accountBook);
                });
                break;
            case R.id.edit:
                bundle.putLong("id", accountBookManager.getAccountBookId());
                ActivityLauncher.startActivityWithExtras(getContext(), EditAccountBookActivity.class
                        , bundle);
                break;
            case R.id.hide:
                if (listener != null) {
                    listener.onHide(accountBookManager.getAccountBook());
                }
                break;
        }
        return true;
    }

    /**
     * Shows a confirm/cancel dialog naming the target book; on confirm, BookMoveConfirmListener
     * moves the bills from this row's book to the target.
     */
    private void showMoveConfirm(AccountBookManager accountBookManager, AccountBook accountBook) {
        // getContext() is cast to AppCompatActivity, so this adapter must be attached in an
        // AppCompatActivity context.
        CommonDialog.newInstance("账单迁移", "是否将当前账本的账单迁移至：" + accountBook.getBookName() + "?", "确定", "取消")
                .setListener(new BookMoveConfirmListener(this, accountBookManager, accountBook))
                .show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "confirm");
    }

    /**
     * Host callbacks: onHide receives the underlying AccountBook chosen from the menu, and
     * onMoveDone runs on the main thread after every bill has been moved.
     */
    public interface AccountBookListener {
        void onHide(AccountBook book);

        void onMoveDone();
    }

}
