/*
 * Shows bottom-sheet lists of account books loaded from AccountBookRepository and reports the
 * user's choice through a callback interface. Each show method builds a fresh SheetDialog themed
 * for night or day, inflates a layout, fills an AccountBookChoiceAdapter4, sets the peek height to
 * half the screen and shows it. It stores the sheet and adapter in the fields, so isShowing and
 * getAdapter refer to the most recent call. The single-pick variants dismiss on an item tap and
 * pass that book on. The multi-select variant keeps the sheet open while rows are toggled and
 * reports the selection only when the complete button is pressed.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.accountBook.AccountBookActivity;
import com.welrovel.bill.adapter.AccountBookChoiceAdapter4;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;
import java.util.List;

public class AccountBookChoiceDialog {

    /**
     * Replaced on every show call and null until the first one, so isShowing must only be called
     * after a show method has run.
     */
    private BottomSheetDialog dialog;
    /**
     * Adapter of the most recent sheet, handed out by getAdapter so callers can read or change its
     * data after showing.
     */
    private AccountBookChoiceAdapter4 accountBookAdapter;

    public AccountBookChoiceAdapter4 getAdapter() {
        return accountBookAdapter;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Single-pick callback, called after the sheet is dismissed with the tapped book, or from
     * showWidgetDialog with a new book whose id is 0.
     */
    public interface OnAccountBookPickListener {
        void onAccountBookPicked(AccountBook accountBook);
    }

    /**
     * Lists the books fetched with the repository flag set to false, minus the one whose id equals
     * accountId, with the manager entry hidden.
     */
    public void showSelectDialog(Context context, long accountId, OnAccountBookPickListener listener) {
        // Night mode picks the dark sheet style; every show method repeats the same choice.
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        dialog = new SheetDialog(context, theme);

        View contentView = View.inflate(context, R.layout.dialog_choice_account_book, null);
        View managerEntry = contentView.findViewById(R.id.account_book_manager);
        managerEntry.setVisibility(View.GONE);
        managerEntry.setOnClickListener(v -> ActivityUtils.startActivity(AccountBookActivity.class));

        RecyclerView list = contentView.findViewById(R.id.account_book_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        List<AccountBook> books = AccountBookRepository.getAccountBookList(false);
        // Leave out the account book with the given id
        for (AccountBook book : books) {
            if (book.getAccountBookId() == accountId) {
                // Removing from the list being iterated works here only because the break follows
                // at once, before the for-each iterator advances. Only the first match is removed,
                // and when nothing matches the whole list is shown.
                books.remove(book);
                break;
            }
        }
        accountBookAdapter = new AccountBookChoiceAdapter4(books);
        // The click lambda captures this local copy, so it dismisses the sheet built by this call
        // even if a later show call has replaced the dialog field.
        final BottomSheetDialog sheet = dialog;
        accountBookAdapter.setOnItemClickListener((adapter, view, position) -> {
            sheet.dismiss();
            if (listener != null) {
                listener.onAccountBookPicked((AccountBook) adapter.getData().get(position));
            }
        });
        list.setAdapter(accountBookAdapter);

        dialog.setContentView(contentView);
        // The behavior is taken from the content view's parent, which exists only after
        // setContentView. The peek height is half the screen, e.g. 1200 px on a 2400 px tall
        // screen.
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * General single pick: showManager decides whether the manager entry is visible, and
     * showDelete is passed straight to the repository as its list flag.
     */
    public void showDialogWithOptions(Context context, boolean showManager, boolean showDelete, OnAccountBookPickListener listener) {
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        dialog = new SheetDialog(context, theme);

        View contentView = View.inflate(context, R.layout.dialog_choice_account_book, null);
        if (!showManager) {
            contentView.findViewById(R.id.account_book_manager).setVisibility(View.GONE);
        }
        View managerEntry = contentView.findViewById(R.id.account_book_manager);
        // Opens the account-book manager screen; the sheet stays open behind it.
        managerEntry.setOnClickListener(v -> ActivityUtils.startActivity(AccountBookActivity.class));

        RecyclerView list = contentView.findViewById(R.id.account_book_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        List<AccountBook> books = AccountBookRepository.getAccountBookList(showDelete);
        accountBookAdapter = new AccountBookChoiceAdapter4(books);
        accountBookAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Unlike showSelectDialog, this reads the dialog field at click time, so it dismisses
            // whichever sheet this instance showed last.
            dialog.dismiss();
            if (listener != null) {
                listener.onAccountBookPicked((AccountBook) adapter.getData().get(position));
            }
        });
        list.setAdapter(accountBookAdapter);

        dialog.setContentView(contentView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public interface OnAccountBooksPickListener {
        void onAccountBooksPicked(List<AccountBook> accountBooks);
    }

    /**
     * Multi-select sheet over every book from getAccountBookList(true), with the preselected books
     * marked. The manager entry is hidden, and the select-all and complete controls are shown.
     */
    public void showMultiSelectDialog(Context context, List<AccountBook> preselected, OnAccountBooksPickListener listener) {
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        dialog = new SheetDialog(context, theme);

        View contentView = View.inflate(context, R.layout.dialog_choice_account_book, null);
        View managerEntry = contentView.findViewById(R.id.account_book_manager);
        managerEntry.setVisibility(View.GONE);
        contentView.findViewById(R.id.choice_all).setVisibility(View.VISIBLE);
        contentView.findViewById(R.id.complete).setVisibility(View.VISIBLE);

        RecyclerView list = contentView.findViewById(R.id.account_book_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        accountBookAdapter = new AccountBookChoiceAdapter4(new ArrayList<>());
        // Edit mode and the preselection are set before the adapter is attached to the
        // RecyclerView, so the first bind already shows each row's check state.
        accountBookAdapter.setEditMode(true);
        accountBookAdapter.setSelectedBooks(preselected);
        List<AccountBook> allBooks = AccountBookRepository.getAccountBookList(true);
        accountBookAdapter.setList(allBooks);
        list.setAdapter(accountBookAdapter);

        contentView.findViewById(R.id.complete).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                // Reports the adapter's selection only when complete is pressed; closing the sheet
                // by back or an outside touch reports nothing.
                listener.onAccountBooksPicked(accountBookAdapter.getSelectedBooks());
            }
        });

        TextView choiceAll = contentView.findViewById(R.id.choice_all);
        choiceAll.setOnClickListener(v -> {
            // The toggle's own label holds its state. While it shows the first label, a press
            // selects every book and switches to the second label; any other label clears all.
            // Toggling single rows does not change this label.
            if ("全选".equals(choiceAll.getText())) {
                accountBookAdapter.selectAll(true);
                choiceAll.setText("取消全选");
            } else {
                accountBookAdapter.selectAll(false);
                choiceAll.setText("全选");
            }
        });

        accountBookAdapter.setOnItemClickListener((adapter, view, position) -> {
            AccountBook book = (AccountBook) adapter.getData().get(position);
            // Toggling leaves the sheet open and redraws only the tapped row.
            accountBookAdapter.toggleBook(book);
            accountBookAdapter.notifyItemChanged(position);
        });

        dialog.setContentView(contentView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Picker with its own layout that offers every book from getAccountBookList(true), plus a
     * separate entry for no book.
     */
    public void showWidgetDialog(Context context, OnAccountBookPickListener listener) {
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        dialog = new SheetDialog(context, theme);

        View contentView = View.inflate(context, R.layout.dialog_choice_widget_account_book, null);
        contentView.findViewById(R.id.no_account_book).setOnClickListener(v -> {
            dialog.dismiss();
            // The no-book choice is reported as a freshly built AccountBook whose id is 0, so the
            // listener receives a book object in every case.
            AccountBook accountBook = new AccountBook();
            accountBook.setAccountBookId(0L);
            if (listener != null) {
                listener.onAccountBookPicked(accountBook);
            }
        });

        RecyclerView list = contentView.findViewById(R.id.account_book_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        List<AccountBook> books = AccountBookRepository.getAccountBookList(true);
        accountBookAdapter = new AccountBookChoiceAdapter4(books);
        accountBookAdapter.setOnItemClickListener((adapter, view, position) -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onAccountBookPicked((AccountBook) adapter.getData().get(position));
            }
        });
        list.setAdapter(accountBookAdapter);

        dialog.setContentView(contentView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
