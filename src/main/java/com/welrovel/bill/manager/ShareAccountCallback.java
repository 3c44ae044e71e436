/*
 * Reconciles the local shared account books with the server's list for the current user, with the
 * work done on the executor. First, any local shared book missing from the server list drops the
 * current user from its share users; if it is the book in use, it is deleted and the app falls
 * back to book id 0. Then each server book is added when unknown locally, or written over its
 * local row while keeping the local share users. In both cases the current user is present and
 * duplicate ids are removed. The listener is called after success, a server error or a failure.
 */
package com.welrovel.bill.manager;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.ThemeBookAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.AccountSwitchEvent;
import com.welrovel.bill.event.BillChangedEvent3;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Response;

class ShareAccountCallback extends MyCallback<CommonBaseJson<List<AccountBook>>> {
    final BillSyncManager manager;
    final BillSyncManager.ShareSyncListener listener;

    ShareAccountCallback(BillSyncManager manager,
                         BillSyncManager.ShareSyncListener shareSyncListener) {
        this.manager = manager;
        listener = shareSyncListener;
    }

    @Override
    public void onResponse(Response<CommonBaseJson<List<AccountBook>>> response) {
        AppExecutors.executeCached(() -> handleShareAccounts(response, listener));
    }

    private static void handleShareAccounts(Response<CommonBaseJson<List<AccountBook>>> response,
                                            BillSyncManager.ShareSyncListener listener) {
        // A null body or nonzero code skips all reconciliation but still reaches the listener
        // below; a null result is treated as empty, so every local shared book then counts as
        // removed.
        if (response.body() != null && response.body().getCode() == 0) {
            List<AccountBook> accountBooks = response.body().getResult();
            if (accountBooks == null) {
                accountBooks = new ArrayList<>();
            }

            List<AccountBook> localSharedBooks = AccountBookRepository.getSharedAccountBooks();
            // Membership is decided by AccountBook equality between the server objects and the
            // local ones.
            for (AccountBook localSharedBook : localSharedBooks) {
                // 本地共享账本不在服务器共享账本中
                if (!accountBooks.contains(localSharedBook)) {
                    // 从本地共享账本中移除当前用户
                    AccountBookRepository.removeShareUser(localSharedBook, MyApplication.getInstance().getCurrentUser().getId());

                    // 当前使用的账本被移除时，删除并切换账本
                    if (MyApplication.getInstance().getAccountBook().equals(localSharedBook)) {
                        // 切换到默认账本
                        AccountBookRepository.deleteAccountBook2(localSharedBook);
                        // Id 0 is stored as the current book before refreshAccountBook reloads it.
                        // The theme is re-applied and AccountSwitchEvent posted only when a theme
                        // book exists, while the bill change event is always posted.
                        SettingAction.setCurrentBookId(0L);
                        MyApplication.getInstance().refreshAccountBook();
                        if (ThemeBookAction.hasThemeBook()) {
                            new ThemeManager().applyThemeOnLaunch(MyApplication.getInstance());
                            EventBus.getDefault().post(new AccountSwitchEvent());
                        }
                        EventBus.getDefault().post(new BillChangedEvent3());
                    }
                }
            }

            for (AccountBook accountBook : accountBooks) {
                AccountBook localAccountBook = AccountBookRepository.findAccountBookByUser(accountBook.getUserId(), accountBook.getAccountBookId());
                // The lookup uses the owner's user id and the book id, not the local row id.
                if (localAccountBook == null) {
                    // 没有同步到本地新账本 添加到本地数据库中
                    if (!accountBook.getShareUsers().contains(MyApplication.getInstance().getCurrentUser().getId())){
                        accountBook.getShareUsers().add(MyApplication.getInstance().getCurrentUser().getId());
                    }
                    // Passing the list through distinct drops repeated ids and keeps first-seen
                    // order; for example [7, 3, 7] becomes [7, 3].
                    accountBook.setShareUsers(accountBook.getShareUsers().stream().distinct().collect(Collectors.toList()));
                    AccountBookRepository.addAccountBookAtEnd(accountBook);
                } else {
                    // 沿用本地的共享用户
                    accountBook.setShareUsers(localAccountBook.getShareUsers());
                    // The server's share users have just been replaced by the local list, and the
                    // current user is appended if absent.
                    if (!accountBook.getShareUsers().contains(MyApplication.getInstance().getCurrentUser().getId())){
                        accountBook.getShareUsers().add(MyApplication.getInstance().getCurrentUser().getId());
                    }
                    accountBook.setShareUsers(accountBook.getShareUsers().stream().distinct().collect(Collectors.toList()));
                    // 共享账本已经存在 更新最新名字
                    accountBook.assignBaseObjId(localAccountBook.getId());
                    accountBook.save();
                    // The name cache key is the user id and book id joined as text, so user 12
                    // with book 3 gives "123".
                    AccountBookRepository.getBookNameCache().put(accountBook.getUserId() + "" + accountBook.getAccountBookId(), accountBook.getBookName());
                }
            }
        }
        // Reached after success and after a server error alike.
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // A network failure also completes the listener, so the caller of syncShareAccount is
        // notified here too.
        if (listener != null) {
            listener.onFinished();
        }
    }
}
