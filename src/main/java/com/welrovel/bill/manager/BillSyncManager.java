/*
 * Keeps the current account book in step with the server in both directions. For uploads,
 * startSync claims the syncing flag and uploadDeletes sends delete records in batches;
 * uploadUpdates then pushes edited bills, and each batch's callback schedules the next while the
 * shared offset walks the pending list. For downloads, syncAccountData starts a chain: members and
 * budgets, then account delete history, then the user's own bill delete history, then the server's
 * last update time, then paged bill downloads through BillPageCallback. syncShareAccount runs an
 * upload first and then reconciles shared books through ShareAccountCallback.
 */
package com.welrovel.bill.manager;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.CurdHistoryRepository;
import com.welrovel.bill.database.action.DataUpdateAction;
import com.welrovel.bill.database.action.UserInfoActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.UserInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.DeleteHistory;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.BillChangedEvent3;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

/**
 * 账单数据同步管理器
 */
public class BillSyncManager {

    /**
     * Created lazily by getInstance; every caller shares this one object, so offset, the pending
     * lists and the syncing flag belong to all sync runs together.
     */
    private static BillSyncManager instance;

    /**
     * Type-1 history rows read by startSync; only their count decides whether an upload run
     * starts, and the batches themselves are read again in uploadDeletes.
     */
    private List<CurdHistory> deleteHistories;

    /**
     * Position in whichever pending list is being uploaded; uploadDeletes sets it back to 0 before
     * handing over to uploadUpdates, and resetSync does the same before a run.
     */
    private int offset = 0;
    /**
     * True from the moment startSync claims a run until uploadUpdates reaches the end of its list;
     * while it is true, further startSync calls do not start another run.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    private int retryCount;
    /**
     * Read when the run finishes, not when it starts, so a listener passed to a startSync call
     * made during an active upload replaces the earlier one and is the one notified.
     */
    public SyncListener syncListener;

    /**
     * Loaded from findBookAddHistory on the first uploadDeletes call of a run, and set back to
     * null by resetSync so the next run reads it again.
     */
    private List<CurdHistory> pendingDeletes;
    /**
     * Loaded from findBookUpdateHistory on the first uploadUpdates call of a run, and cleared by
     * resetSync in the same way.
     */
    private List<CurdHistory> pendingUpdates;

    /**
     * 单例获取实例
     * @return 获取到的实例
     */
    public static BillSyncManager getInstance() {
        if (instance == null) {
            instance = new BillSyncManager();
        }
        return instance;
    }

    /**
     * The listener is stored before anything else, so even a call that finds a run already active
     * will be the one notified when that run ends.
     */
    public void startSync(SyncListener syncListener) {
        this.syncListener = syncListener;
        deleteHistories = CurdHistoryRepository.findHistoryByType(1);
        // An upload run needs both type-1 history rows and a shared current book; without either,
        // the listener is told at once and nothing is uploaded.
        if (deleteHistories != null && deleteHistories.size() > 0 && MyApplication.getInstance().getAccountBook().isShare()) {
            // 有数据删除
            com.blankj.utilcode.util.LogUtils.e("DeleteHistory not null:" + deleteHistories.size());
            // If a run is already active the compareAndSet fails and no second run starts; the
            // active run later reports to the listener stored above.
            if (syncing.compareAndSet(false, true)) {
                resetSync();
            }
        } else {
            if (syncListener != null) {
                syncListener.onFinished();
            }
        }
    }

    /**
     * Asks the server for the book's last update time and hands it to checkBillSync. It does
     * nothing for a book that is not shared, and stops quietly on failure, a null body or a
     * nonzero code.
     */
    public void syncLastTime() {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        if (accountBook.isShare()) {
            // 首先同步账本的最后更新时间
            HttpManager.getInstance().getAccountLastTime(accountBook.getUserId(), accountBook.getAccountBookId(), new MyCallback<CommonBaseJson<Long>>() {
                @Override
                public void onFailure(Throwable t) {

                }

                @Override
                public void onResponse(Response<CommonBaseJson<Long>> response) {
                    if (response.body() == null || response.body().getCode() != 0) {
                        return;
                    }
                    long lastTime = response.body().getResult();
                    // 同步账单
                    checkBillSync(accountBook, lastTime);
                }
            });
        }
    }

    /**
     * Entry point of the download chain. It returns at once for book type 1. Otherwise members and
     * budgets are requested alongside the account delete history, and most outcomes of that
     * request continue into syncDeleteHistory with the same lastDeleteTime.
     */
    public void syncAccountData() {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        if (accountBook.getType() == 1) {
            return;
        }
        syncAccountMembers();
        syncBudgets();
        // Delete history is fetched since the newest time stored under code 27 for this book,
        // which is the code the success branch below writes.
        long lastDeleteTime = DataUpdateAction.getMaxUpdateTimeForBook(
                27,
                accountBook.getId()
        );
        HttpManager.getInstance().getAccountDeleteHistory(MyApplication.getInstance().getCurrentUser().getId(),
                        accountBook.getUserId(),
                        accountBook.getAccountBookId(),
                        lastDeleteTime,
                        new MyCallback<CommonBaseJson<List<DeleteHistory>>>() {
                            @Override
                            public void onResponse(Response<CommonBaseJson<List<DeleteHistory>>> response) {
                                // The database work runs on the executor instead of in the network
                                // callback.
                                AppExecutors.executeCached(() -> handleAccountDeleteHistory(response, accountBook, lastDeleteTime));
                            }

                            private void handleAccountDeleteHistory(Response<CommonBaseJson<List<DeleteHistory>>> response, AccountBook accountBook, long lastDeleteTime) {
                                // The new mark is the device clock at the moment the response is
                                // handled, not a time sent by the server.
                                if (response.body() != null && response.body().getCode() == 0) {
                                    // 保存同步时间
                                    DataUpdateAction.updateBookDataUpdate(
                                            System.currentTimeMillis(),
                                            27,
                                            accountBook.getId()
                                    );
                                    // 有删除的历史
                                    List<DeleteHistory> deleteHistoryList = response.body().getResult();
                                    if (deleteHistoryList != null && deleteHistoryList.size() > 0) {
                                        for (DeleteHistory deleteHistory : deleteHistoryList) {
                                            // Table types 1 and 26 both remove bills, matched by
                                            // the row's user id and type id.
                                            if (deleteHistory.getTableType() == 1
                                                    || deleteHistory.getTableType() == 26) {
                                                BillDao.deleteBillOfUser(
                                                        deleteHistory.getUserId(),
                                                        deleteHistory.getTypeId()
                                                );
                                            }
                                        }
                                        // Posted once after the loop, and only when at least one
                                        // history row arrived, even if none of them had a matching
                                        // table type.
                                        EventBus.getDefault().post(new BillChangedEvent3());
                                    }
                                    // The user's own delete history continues from the
                                    // lastDeleteTime read before the request, not from the time
                                    // just saved.
                                    syncDeleteHistory(lastDeleteTime);
                                    return;
                                }
                                // A "no data" message is treated as an empty answer and the chain
                                // continues; any other error, or a null body, stops the chain
                                // here.
                                if (response.body() != null && response.body().getMsg().equals("no data")) {
                                    syncDeleteHistory(lastDeleteTime);
                                }
                            }

                            @Override
                            public void onFailure(Throwable t) {
                                // A network failure still moves on, so the bill download steps
                                // run.
                                syncDeleteHistory(lastDeleteTime);
                            }
                        });
    }

    public void syncShareAccount(ShareSyncListener shareSyncListener) {
        AppExecutors.executeCached(() -> scheduleShareSync(shareSyncListener));
    }

    /**
     * Applies bill deletions recorded for the current user since syncTime, then ends in
     * syncLastTime whether the request fails, returns an error or succeeds.
     */
    public void syncDeleteHistory(long syncTime) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        // Books that are not shared, or for which notSelf is true, skip this request and go
        // straight to syncLastTime.
        if (!accountBook.isShare() || accountBook.notSelf()) {
            // 未开启共享账本或不是自己的账本
            syncLastTime();
            return;
        }
        // 同步从上次同步事件到现在的数据删除历史
        HttpManager.getInstance().getBillDeleteHistory(MyApplication.getInstance().getCurrentUser().getId(),
                syncTime, new MyCallback<CommonBaseJson<List<DeleteHistory>>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<List<DeleteHistory>>> response) {
                        if (response.body() == null || response.body().getCode() != 0) {
                            syncLastTime();
                            return;
                        }
                        // The deletions run on a newly started thread rather than the shared
                        // executor.
                        new Thread(() -> handleDeleteHistory(response)).start();
                    }

                    private void handleDeleteHistory(Response<CommonBaseJson<List<DeleteHistory>>> response) {
                        List<DeleteHistory> deleteHistories = response.body().getResult();
                        if (deleteHistories == null || deleteHistories.size() <= 0) {
                            syncLastTime();
                            // 没有删除数据
                            return;
                        }
                        for (DeleteHistory deleteHistory : deleteHistories) {
                            // Only table type 1 is applied here, by bill id alone; other types are
                            // skipped.
                            if (deleteHistory.getTableType() == 1) {
                                // 删除账单
                                BillDao.deleteBillById(deleteHistory.getTypeId());
                            }
                        }
                        // The change event is posted whenever the list was non-empty, even if no
                        // row had type 1.
                        EventBus.getDefault().post(new BillChangedEvent3());
                        syncLastTime();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        syncLastTime();
                    }
                });
    }

    /**
     * Downloads only when the server time is strictly newer than the newest time stored under code
     * 26 for this book. For example, server 5000 against local 4000 starts paging from 4000, while
     * 4000 against 4000 does nothing.
     */
    private void checkBillSync(AccountBook accountBook, long sTime) {
        // 对比本地账单的最新更新时间，如果服务器比本地要新，就拉取增量
        long localAccountTime = DataUpdateAction.getMaxUpdateTimeForBook(
                26,
                accountBook.getId()
        );
        if (sTime > localAccountTime) {
            syncBillPage(localAccountTime);
        }
    }

    /**
     * Package-visible so BillPageCallback can request the next page. Each call makes a new
     * callback bound to the book that is current at that moment.
     */
    final void syncBillPage(long syncTime) {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        HttpManager.getInstance().getAccountBillPage(accountBook.getUserId(),
                accountBook.getAccountBookId(), syncTime, new BillPageCallback(this, accountBook));
    }

    /**
     * Last step of syncShareAccount, run as the SyncListener once the upload run ends or is
     * skipped.
     */
    private void syncShareAccounts(ShareSyncListener shareSyncListener) {
        HttpManager.getInstance().getShareAccount(MyApplication.getInstance().getCurrentUser().getId(), new ShareAccountCallback(this, shareSyncListener));
    }

    /**
     * Second upload phase. It takes pending update rows from the offset onward and sends them in
     * batches through pushBills, whose callback comes back here. Once the offset passes the end,
     * the run is over: syncing is cleared and the listener is told.
     */
    private void uploadUpdates() {
        if (pendingUpdates == null) {
            pendingUpdates = CurdHistoryRepository.findBookUpdateHistory();
        }
        if (offset < pendingUpdates.size()) {
            List<HttpBill> billList = new ArrayList<>();
            while (offset < pendingUpdates.size()) {
                CurdHistory curdHistory = pendingUpdates.get(offset);

                // 本地存在就更新服务器，本地不存在则删除历史即可
                Bill bill = BillDao.findVisibleBill(curdHistory.getTypeId());
                // A history row whose bill is gone is dropped; a bill in another book is skipped
                // but keeps its history row for a later run.
                if (bill != null) {
                    // 更新最后更新时间
                    if (bill.getBookId() == MyApplication.getInstance().getAccountBook().getAccountBookId()) {
                        // The bill's update time is set to now and saved before conversion, so the
                        // uploaded copy carries the new time.
                        bill.setUpdateTime(System.currentTimeMillis());
                        bill.save();
                        billList.add(BillDao.toHttpBill(bill));
                    }
                } else {
                    CurdHistoryRepository.deleteHistory(curdHistory);
                }
                offset++;
                // The check follows the add, so a batch closes at 101 bills: 250 eligible rows go
                // out as 101, 101 and 48. A batch can also be empty when every row in it was
                // skipped, and it is still sent.
                if (billList.size() > 100) {
                    // 超过100个提交一次
                    break;
                }
            }
            pushBills(billList);
            return;
        }
        // offset is left as it is here; resetSync sets it back to 0 when the next run begins.
        syncing.set(false);
        if (syncListener != null) {
            syncListener.onFinished();
        }
    }

    private void pushBills(List<HttpBill> allBillList) {
        // The request gets a copy, so removing items from allBillList later does not change the
        // list handed to HttpManager.
        HttpManager.getInstance().addOrUpdateBillListNoLimit(new ArrayList<>(allBillList),
                new MyCallback<CommonBaseJson<List<HttpBill>>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<List<HttpBill>>> response) {
                        // A rejected or failed batch is not retried in this run, because offset
                        // has already moved past it; the next batch is scheduled and the history
                        // rows stay for a later run.
                        if (response.body() == null || response.body().getCode() != 0) {
                            scheduleUpdates();
                            return;
                        }
                        AppExecutors.executeCached(() -> handlePushResult(response, allBillList));
                    }

                    private void handlePushResult(Response<CommonBaseJson<List<HttpBill>>> response,
                                                  List<HttpBill> allBillList) {
                        List<HttpBill> successHistory = response.body().getResult();
                        if (successHistory != null && successHistory.size() > 0) {
                            // Bills the server lists in its result are removed using HttpBill
                            // equality; deleteActionHistory is then called with 1 and 1 for each
                            // bill the server did not list.
                            allBillList.removeAll(successHistory);
                        }
                        for (HttpBill curdHistory : allBillList) {
                            CurdHistoryRepository.deleteActionHistory(
                                    1,
                                    1,
                                    curdHistory.getBillId()
                            );
                        }
                        scheduleUpdates();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        scheduleUpdates();
                    }
                });
    }

    /**
     * Follows the same pattern as pushBills for the delete phase: a copy goes to the server, and
     * on success deleteActionHistory is called with 1 and 0 for each bill not listed in the result
     * before the next batch is scheduled.
     */
    private void deleteBills(List<HttpBill> allBillList) {
        HttpManager.getInstance().deleteBillListNoLimit(new ArrayList<>(allBillList),
                new MyCallback<CommonBaseJson<List<HttpBill>>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<List<HttpBill>>> response) {
                        if (response.body() == null || response.body().getCode() != 0) {
                            // Errors and failures still move on to the next batch; offset has
                            // already passed this one.
                            scheduleDeletes();
                            return;
                        }
                        AppExecutors.executeCached(() -> handleDeleteResponse(response, allBillList));
                    }

                    private void handleDeleteResponse(Response<CommonBaseJson<List<HttpBill>>> response,
                                                       List<HttpBill> allBillList) {
                        List<HttpBill> successHistory = response.body().getResult();
                        if (successHistory != null && successHistory.size() > 0) {
                            allBillList.removeAll(successHistory);
                        }
                        for (HttpBill curdHistory : allBillList) {
                            CurdHistoryRepository.deleteActionHistory(
                                    1,
                                    0,
                                    curdHistory.getBillId()
                            );
                        }
                        scheduleDeletes();
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        scheduleDeletes();
                    }
                });
    }

    /**
     * Each step re-enters through the executor, so a long chain of batches does not nest calls on
     * one stack.
     */
    private void scheduleUpdates() {
        AppExecutors.executeCached(this::uploadUpdates);
    }

    private void scheduleDeletes() {
        AppExecutors.executeCached(this::uploadDeletes);
    }

    /**
     * Wraps the share-account fetch as the SyncListener, so shared books are fetched only after
     * any pending upload has finished or been skipped.
     */
    private void scheduleShareSync(ShareSyncListener shareSyncListener) {
        startSync(() -> syncShareAccounts(shareSyncListener));
    }

    /**
     * 上传待删除的账单
     */
    private void uploadDeletes() {
        // The list is read once per run; later batches reuse it through offset.
        if (pendingDeletes == null) {
            List<CurdHistory> bookNewHistory = CurdHistoryRepository.findBookAddHistory();
            pendingDeletes = bookNewHistory;
        }
        if (offset < pendingDeletes.size()) {
            List<HttpBill> billList = new ArrayList<>();
            while (offset < pendingDeletes.size()) {
                CurdHistory curdHistory = pendingDeletes.get(offset);
                HttpBill httpBill = new HttpBill();
                httpBill.setBillId(curdHistory.getTypeId());
                httpBill.setFromUserId(curdHistory.getUserId());
                // A nonzero bill user id on the history row is sent as userId; zero falls back to
                // the row's own user id, which makes userId and fromUserId equal.
                if (curdHistory.getBillUserId() != 0) {
                    httpBill.setUserId(curdHistory.getBillUserId());
                } else {
                    httpBill.setUserId(curdHistory.getUserId());
                }
                billList.add(httpBill);
                offset++;
                // Uses the same 101-item cut as uploadUpdates.
                if (billList.size() > 100) {
                    // 超过100个提交一次
                    break;
                }
            }
            deleteBills(billList);
            return;
        }
        // Setting offset back to 0 lets the update phase start at the head of its own list.
        offset = 0;
        scheduleUpdates();
    }

    /**
     * 重置同步状态，开始上传删除记录
     */
    private void resetSync() {
        // Clearing both lists forces fresh reads of the history, so rows added since the last run
        // are included.
        offset = 0;
        pendingDeletes = null;
        pendingUpdates = null;
        scheduleDeletes();
    }

    /**
     * 同步账本成员
     */
    private void syncAccountMembers() {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        HttpManager.getInstance().getAccountMember(accountBook.getUserId(), accountBook.getAccountBookId(),
                new MyCallback<CommonBaseJson<List<Integer>>>() {
                    @Override
                    public void onFailure(Throwable t) {

                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<List<Integer>>> response) {
                        AppExecutors.executeCached(() -> handleMembers(response, accountBook));
                    }

                    private void handleMembers(Response<CommonBaseJson<List<Integer>>> response, AccountBook accountBook) {
                        // On success a null result counts as an empty list, and the ids become the
                        // book's share users only when notSelf is false.
                        if (response.body() != null && response.body().getCode() == 0) {
                            List<Integer> userId = response.body().getResult();
                            if (userId == null) {
                                userId = new ArrayList<>();
                            }
                            // 自己的账本才更新共享用户
                            if (!accountBook.notSelf()) {
                                accountBook.setShareUsers(userId);
                                accountBook.save();
                            }
                            // When the current user is not the book's user id, that id is added so
                            // its profile is fetched too; if the list stays empty, no user request
                            // is made.
                            if (MyApplication.getInstance().getCurrentUser().getId() != accountBook.getUserId()) {
                                userId.add(accountBook.getUserId());
                            }
                            if (!userId.isEmpty()) {
                                syncUserInfos(userId);
                            }
                        } else if (response.body() != null && response.body().getMsg().equals("no data")) {
                            // 没有成员数据
                            if (!accountBook.notSelf()) {
                                // A "no data" answer clears the share users of a book for which
                                // notSelf is false; other errors leave the book unchanged.
                                accountBook.setShareUsers(null);
                                accountBook.save();
                            }
                        }
                    }
                });
    }

    private void syncUserInfos(List<Integer> userId) {
        HttpManager.getInstance().getUserInfo(userId, new MyCallback<CommonBaseJson<List<UserInfo>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<UserInfo>>> response) {
                if (response.body() == null || response.body().getCode() != 0) {
                    return;
                }
                List<UserInfo> userInfoList = response.body().getResult();
                if (userInfoList != null) {
                    AppExecutors.executeCached(() -> saveUsers(userInfoList));
                }
            }

            // The user cache is reloaded once, after all users have been saved.
            private static void saveUsers(List<UserInfo> userInfoList) {
                for (UserInfo userInfo : userInfoList) {
                    UserInfoActions.saveUser(userInfo);
                }
                UserInfoActions.reloadUserCache();
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    public void syncBudgets() {
        AccountBook accountBook = MyApplication.getInstance().getAccountBook();
        // Skipped for book type 1 and when the current user owns the book; otherwise the server
        // list is handed to BudgetRepository to merge.
        if (accountBook.getType() == 1 || MyApplication.getInstance().isCurrentBookOwner()) {
            return;
        }
        HttpManager.getInstance().getBudgetByBookId(accountBook.getUserId(), accountBook.getAccountBookId(),
                new MyCallback<CommonBaseJson<List<Budget>>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<List<Budget>>> response) {
                        if (response.body() == null || response.body().getCode() != 0) {
                            return;
                        }
                        List<Budget> budgetList = response.body().getResult();
                        BudgetRepository.mergeBudgetsAsync(accountBook, budgetList);
                    }

                    @Override
                    public void onFailure(Throwable t) {

                    }
                });
    }

    /**
     * Called by ShareAccountCallback after shared books are reconciled, after a server error, or
     * after a failed request.
     */
    public interface ShareSyncListener {
        void onFinished();
    }

    /**
     * Called when an upload run ends, or at once when startSync finds nothing to upload.
     */
    public interface SyncListener {
        void onFinished();
    }
}
