/*
 * Carries out a bill move confirmed in AccountBookAdapter. On confirm it shows a loading dialog
 * and, on a cached background executor, reassigns each bill of the source book to the target book
 * one at a time, updating the progress text. It then reloads the group cache, posts a bill-changed
 * event, and returns to the main thread to dismiss the dialog and notify the adapter's listener.
 * Cancel does nothing.
 */
package com.welrovel.bill.adapter;

import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.AccountBookManager;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.BillChangedEvent3;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

class BookMoveConfirmListener implements CommonDialog.DialogActionListener {
    final AccountBookAdapter adapter;
    final AccountBookManager manager;
    final AccountBook book;

    BookMoveConfirmListener(AccountBookAdapter adapter, AccountBookManager manager, AccountBook book) {
        this.adapter = adapter;
        this.manager = manager;
        this.book = book;
    }

    @Override
    public void onConfirm() {
        // 正在编辑账单
        LoadingDialog loadingDialog = new LoadingDialog(adapter.getContext())
                .build()
                .setMessage("正在编辑账单...");
        loadingDialog.show();
        AppExecutors.executeCached(() -> {
            moveBills(manager, book, loadingDialog);
        });
    }

    private void moveBills(AccountBookManager manager, AccountBook book, LoadingDialog loadingDialog) {
        // The source book is identified by the manager's account-book id, and the target by the
        // chosen book's getAccountBookId().
        List<Bill> bills = BillDao.findBillsOfBook(manager.getAccountBookId());
        int i = 1;
        for (Bill bill : bills) {
            bill.setBookId(book.getAccountBookId());
            BillDao.updateBill(bill);
            // Each bill is saved with its new book id before it is taken out of its bill groups.
            BillGroupUtils.removeBillFromGroups(bill, false, false);
            // Progress counts from 1, so three bills read [1/3], [2/3], [3/3]; this call is made
            // from the background thread.
            loadingDialog.updateMessage("正在编辑账单[" + i + "/" + bills.size() + "]...");
            i++;
        }
        // Runs once after the loop; with no bills, the cache is still reloaded, the event posted
        // and the dialog dismissed.
        BillGroupUtils.reloadCache();
        EventBus.getDefault().post(new BillChangedEvent3());
        // Dismissal and the listener callback are posted to the main thread because they touch the
        // UI.
        AppExecutors.postToMain(() -> {
            onMoveComplete(loadingDialog);
        });
    }

    private void onMoveComplete(LoadingDialog loadingDialog) {
        loadingDialog.dismissDelayed();
        if (adapter.listener != null) {
            adapter.listener.onMoveDone();
        }
    }

    @Override
    public void cancel() {
    }
}
