/*
 * Sends locally deleted or updated bills to the server in batches, one request at a time, and then
 * deletes local action history for the bills the server does not list back. A start method stores
 * the caller's list and resets syncIndex. Each batch step runs on the cached executor and collects
 * bills from syncIndex onward; the request callback then posts the next step, so batches run one
 * after another until the index passes the end of the list. The delete and upload flows share the
 * singleton's syncIndex and pendingBills, so each start call overwrites any position the other
 * flow held. A failed request moves on to the next batch without resending.
 */
package com.welrovel.bill.manager;

import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.CurdHistoryRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BillSyncManager2 {

    /**
     * Created on the first getInstance call, so every caller shares the same syncIndex and
     * pendingBills.
     */
    private static BillSyncManager2 instance;

    /**
     * Position of the next unsent bill in pendingBills; the batch loops advance it and each start
     * method resets it to 0.
     */
    private int syncIndex;
    /**
     * The caller's list, held by reference and read across several executor tasks.
     */
    private List<Bill> pendingBills;

    public static BillSyncManager2 getInstance() {
        if (instance == null) {
            instance = new BillSyncManager2();
        }
        return instance;
    }

    // ================= 删除待删账单批量逻辑 =================

    private void deleteNextBatch() {
        // Ends the chain: once every bill has been taken, no request is made and nothing further
        // is posted.
        if (syncIndex >= pendingBills.size()) {
            return;
        }

        List<HttpBill> sendList = new ArrayList<>();
        for (; syncIndex < pendingBills.size(); syncIndex++) {
            Bill bill = pendingBills.get(syncIndex);
            HttpBill httpBill = new HttpBill();
            httpBill.setBillId(bill.getBillId());
            httpBill.setUserId(bill.getUserId());
            httpBill.setFromUserId(bill.getFromUserId());
            sendList.add(httpBill);

            // The check closes a batch at 101 bills. The extra syncIndex++ is needed because break
            // skips the loop's own increment, so without it the 101st bill would be sent again in
            // the next batch. Example: 250 bills give batches of 101, 101 and 48.
            if (sendList.size() > 100) {
                syncIndex++;
                break;
            }
        }

        deleteRemoteBills(sendList);
    }

    private void deleteRemoteBills(List<HttpBill> sendList) {
        // A copy goes into the request, so handleResult can later shrink sendList without changing
        // the list handed to the request.
        HttpManager.getInstance().deleteBillList(
                new ArrayList<>(sendList),
                new MyCallback<CommonBaseJson<List<HttpBill>>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        // On a network failure the chain goes on with the next batch; this batch's
                        // bills keep their history and are not resent in this run.
                        postDeleteBatch();
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<List<HttpBill>>> response) {
                        // A missing body or a non-zero code is handled the same way as a network
                        // failure.
                        if (response.body() == null || response.body().getCode() != 0) {
                            postDeleteBatch();
                            return;
                        }

                        // Result handling and the history deletes run on the cached executor, not
                        // inside the callback.
                        AppExecutors.executeCached(() -> handleResult(response, sendList));
                    }

                    private void handleResult(
                            Response<CommonBaseJson<List<HttpBill>>> response,
                            List<HttpBill> sendList
                    ) {
                        List<HttpBill> result = response.body().getResult();

                        // 返回列表中的账单保留操作记录
                        if (result != null && !result.isEmpty()) {
                            // After removeAll, sendList holds only bills the server did not
                            // return. The contains check below therefore finds none of them in
                            // result (both rely on HttpBill equality), and each remaining bill has
                            // its history deleted.
                            sendList.removeAll(result);
                        }

                        for (HttpBill httpBill : sendList) {
                            boolean shouldRemoveFromHistory =
                                    result != null
                                            && !result.isEmpty()
                                            && result.contains(httpBill);

                            if (!shouldRemoveFromHistory) {
                                // The second argument is 0 here; the upload flow passes 1 with the
                                // same bill id.
                                CurdHistoryRepository.deleteActionHistory(
                                        1,
                                        0,
                                        httpBill.getBillId()
                                );
                            }
                        }

                        // The next batch is posted only after the history cleanup, so batches
                        // never overlap.
                        postDeleteBatch();
                    }
                }
        );
    }

    private void postDeleteBatch() {
        AppExecutors.executeCached(this::deleteNextBatch);
    }

    // ================= 对外入口 =================

    public void startDeleteSync(List<Bill> deleteBills) {
        // Sync runs only when syncing is enabled in settings or the current account book is
        // shared; otherwise the list is ignored and the stored state stays as it was.
        final AccountBook defaultAccountBook = MyApplication.getInstance().getAccountBook();
        if (SettingAction.isSyncEnabled() || defaultAccountBook.isShare()) {
            this.syncIndex = 0;
            this.pendingBills = deleteBills;
            // An empty list still resets the state but posts no batch.
            if (!deleteBills.isEmpty()) {
                postDeleteBatch();
            }
        }
    }

    // ================= 上传待更新账单批量逻辑 =================

    private void uploadNextBatch() {
        if (syncIndex >= pendingBills.size()) {
            return;
        }

        List<HttpBill> sendList = new ArrayList<>();
        for (; syncIndex < pendingBills.size(); syncIndex++) {
            Bill bill = pendingBills.get(syncIndex);
            // Null entries are skipped but still advance syncIndex; they do not count toward the
            // 101-bill limit.
            if (bill == null) {
                continue;
            }
            // The local row gets the current time as its update time and is saved before any
            // request is sent, so it keeps that time even if the upload fails.
            bill.setUpdateTime(System.currentTimeMillis());
            bill.save();
            sendList.add(BillDao.toHttpBill(bill));
            if (sendList.size() > 100) {
                syncIndex++;
                break;
            }
        }

        addOrUpdateRemoteBills(sendList);
    }

    private void addOrUpdateRemoteBills(List<HttpBill> sendList) {
        HttpManager.getInstance().addOrUpdateBillList(
                new ArrayList<>(sendList),
                new MyCallback<CommonBaseJson<List<HttpBill>>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        postUploadBatch();
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<List<HttpBill>>> response) {
                        if (response.body() == null || response.body().getCode() != 0) {
                            postUploadBatch();
                            return;
                        }

                        AppExecutors.executeCached(() -> handleResult(response, sendList));
                    }

                    private void handleResult(
                            Response<CommonBaseJson<List<HttpBill>>> response,
                            List<HttpBill> sendList
                    ) {
                        List<HttpBill> result = response.body().getResult();

                        if (result != null && !result.isEmpty()) {
                            // Same split as in the delete flow: returned bills keep their history,
                            // and each other bill in the batch has its history deleted with second
                            // argument 1.
                            sendList.removeAll(result);
                        }

                        for (HttpBill httpBill : sendList) {
                            boolean shouldRemoveFromHistory =
                                    result != null
                                            && !result.isEmpty()
                                            && result.contains(httpBill);

                            if (!shouldRemoveFromHistory) {
                                CurdHistoryRepository.deleteActionHistory(
                                        1,
                                        1,
                                        httpBill.getBillId()
                                );
                            }
                        }

                        postUploadBatch();
                    }
                }
        );
    }

    private void postUploadBatch() {
        AppExecutors.executeCached(this::uploadNextBatch);
    }

    public void startUploadSync(List<Bill> existBills) {
        final AccountBook defaultAccountBook = MyApplication.getInstance().getAccountBook();
        // Same guard as startDeleteSync; a call here replaces the list and index of any delete run
        // in progress.
        if (SettingAction.isSyncEnabled() || defaultAccountBook.isShare()) {
            this.syncIndex = 0;
            this.pendingBills = existBills;
            if (!existBills.isEmpty()) {
                postUploadBatch();
            }
        }
    }
}
