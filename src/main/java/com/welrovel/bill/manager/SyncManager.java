/*
 * Pulls the current user's records from the server into the local database and pushes local
 * records up, as one run guarded by the syncing flag. A run goes from startSync to the server
 * delete log, then to the server bill count, then either to a full upload or to a paged pull of
 * changed records merged per entity type. Each step starts the next from a network callback or a
 * cached-executor task, and any network failure ends the run in onSyncFailed. Both paths end by
 * starting HistorySyncManager, whose completion calls onSyncSuccess, and DataSyncEvent posts
 * report the start and outcome.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AiTypeAction;
import com.welrovel.bill.database.action.AssetFixedDepositAction;
import com.welrovel.bill.database.action.AssetHistoryRepo;
import com.welrovel.bill.database.action.AssetIncomeAction;
import com.welrovel.bill.database.action.AssetInterestAction;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AutoParameterAction;
import com.welrovel.bill.database.action.BillPreprocessor;
import com.welrovel.bill.database.action.BillFileAction;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BillRelatedRepository;
import com.welrovel.bill.database.action.BudgetHideAction;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.action.DataUpdateAction;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.action.ImportManagerAction;
import com.welrovel.bill.database.action.ImportParameterRepo;
import com.welrovel.bill.database.action.InstalmentHelper;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.LoanCustomizeRepository;
import com.welrovel.bill.database.action.LoanRepository;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.RefundRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.StatisticsContentHelper;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.AiType;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetFixedDeposit;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.database.entity.AssetIncome;
import com.welrovel.bill.database.entity.AssetInterest;
import com.welrovel.bill.database.entity.AutoParameter;
import com.welrovel.bill.database.entity.AutoTag;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.BillRelated;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.BudgetHide;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.CommonIcon;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.database.entity.ImportManager;
import com.welrovel.bill.database.entity.ImportParameter;
import com.welrovel.bill.database.entity.Instalment;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.Loan;
import com.welrovel.bill.database.entity.LoanCustomize;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Refund;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.database.entity.StatisticsContent;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.DeleteHistory;
import com.welrovel.bill.http.entity.HttpAsset;
import com.welrovel.bill.http.entity.HttpAutoParameter;
import com.welrovel.bill.http.entity.HttpAutoTag;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.entity.HttpBillGroup;
import com.welrovel.bill.http.entity.HttpBillImport;
import com.welrovel.bill.http.entity.HttpChildCategory;
import com.welrovel.bill.http.entity.HttpCycle;
import com.welrovel.bill.http.entity.HttpDream;
import com.welrovel.bill.http.entity.HttpImportParameter;
import com.welrovel.bill.http.entity.HttpModuleBill;
import com.welrovel.bill.http.entity.HttpParentCategory;
import com.welrovel.bill.http.entity.HttpRefund;
import com.welrovel.bill.http.entity.HttpReimbursement;
import com.welrovel.bill.http.entity.HttpStockAsset;
import com.welrovel.bill.http.entity.HttpTag;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent2;
import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.BudgetChangedEvent;
import com.welrovel.bill.event.DataSyncEvent;
import com.welrovel.bill.event.ModuleBillEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Lazily created singleton whose state is the two run flags. The progress of a run is kept in the
 * DataUpdateAction timestamps: type -1 for the delete log and type -2 for the update pull and
 * upload.
 */
public class SyncManager {

    /**
     * Log tag passed to every LogUtils.e call in this class.
     */
    public static final String TAG = "l2";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SyncManager instance;

    /**
     * Set to true only by startSync and cleared by onSyncFailed or onSyncSuccess. While it is
     * true, further startSync calls return at once. It is public, so other code can read or reset
     * it directly.
     */
    public boolean syncing = false;

    /**
     * True only after a run has reached onSyncSuccess. Every onSyncFailed call sets it back to
     * false, so it reflects the latest finished run rather than any earlier success.
     */
    private boolean synced = false;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /**
     * Ends a run after a network failure or a rejected response. It clears syncing so a new
     * startSync can proceed, marks the data as not synced, and posts DataSyncEvent(false, false)
     * so listeners can stop showing progress.
     */
    private void onSyncFailed() {
        LogUtils.e(TAG, "finishSync fail");
        syncing = false;
        synced = false;
        EventBus.getDefault().post(new DataSyncEvent(false, false));
    }

    /**
     * Reached as the completion callback given to HistorySyncManager in startSyncTask, so it runs
     * only after both the pull or upload and the history sync are done. It then recomputes cycle
     * bills, asset incomes and the current budget from the merged data before posting
     * DataSyncEvent(false, true).
     */
    public void onSyncSuccess() {
        LogUtils.e(TAG, "finishSync success");
        syncing = false;
        synced = true;
        CycleBillManager.getInstance().checkCycleBills();
        AssetManager.syncAllAssetIncomes();
        BudgetManager.getInstance().initCurrentBudget();
        EventBus.getDefault().post(new DataSyncEvent(false, true));
    }

    /**
     * Reports whether the latest finished run succeeded. It is false before any run completes and
     * after any failure.
     */
    public boolean getSynced() {
        return synced;
    }

    /**
     * Shared final step of both paths. It is called at the end of applyServerData when no pages
     * remain, and at the end of the task in uploadAll. It passes onSyncSuccess as the callback to
     * run when HistorySyncManager finishes.
     */
    public void startSyncTask() {
        LogUtils.e(TAG,"startCurdSync");
        HistorySyncManager.getInstance().startSyncFrom(this::onSyncSuccess);
    }

    /**
     * Entry point for a full sync run. A second call while a run is active does nothing, so only
     * one chain of callbacks is live at a time.
     */
    public void startSync() {
        if (syncing) {
            return;
        }
        syncing = true;
        // Posted before any network work so listeners can show that a run has started.
        EventBus.getDefault().post(new DataSyncEvent(true));
        requestDeleteHistory();
    }



    /**
     * First network step of a run. It reads the stored type -1 time as the cursor for the server
     * delete log and hands the result to applyDeletes. If no cursor is stored, the delete log is
     * skipped and the cursor is set to now.
     */
    private void requestDeleteHistory() {
        // A missing type -1 record means this device has never stored a delete-log time. The
        // cursor is set to the current time, so only deletions after this point are requested in
        // later runs, and the run moves on to the bill count.
        if (DataUpdateAction.findDataUpdate(-1) == null) {
            // 为空证明没有同步过 或者没有删除数据 直接更新删除日志时间为当前时间
            DataUpdateAction.updateDataUpdate(System.currentTimeMillis(), -1);
            // 直接检测是否上传本地数据
            requestBillCount();
            return;
        }
        // The newest stored type -1 time becomes the lower bound for deletions to request from the
        // server.
        long deleteTime = DataUpdateAction.getMaxUpdateTimeForType(-1);
        LogUtils.e(TAG, "deleteTime:" + TimeUtils.millis2String(deleteTime));
        HttpManager.getInstance().getDeleteHistory(MyApplication.getInstance().getCurrentUser().getId(),
                deleteTime, new MyCallback<CommonBaseJson<List<DeleteHistory>>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        // A transport failure ends the whole run. No bill count or update pull
                        // follows.
                        onSyncFailed();
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<List<DeleteHistory>>> response) {
                        // A missing body or a non-zero code is not treated as a failure. The
                        // deletions are skipped for this run, the -1 cursor stays unchanged, and
                        // the run continues with the bill count.
                        if (response.body() == null || response.body().getCode() != 0) {
                            requestBillCount();
                            return;
                        }
                        // The delete entries are applied on a cached-executor thread, not on the
                        // thread that runs this callback.
                        checkDeletesAsync(response.body().getResult());
                    }
                });
    }

    /**
     * Moves the database deletes off the callback thread. The rest of the run, from
     * requestBillCount on, then continues from that executor task.
     */
    private void checkDeletesAsync(List<DeleteHistory> deleteHistoList) {
        AppExecutors.executeCached(() -> applyDeletes(deleteHistoList));
    }

    /**
     * The deletion timestamp is set to the stored server syncTime of the last update pull, which
     * is older than this fetch, before the entries are applied. Entries newer than that time are
     * requested again in later runs.
     */
    private void applyDeletes(List<DeleteHistory> deleteHistoList) {
        // The type -2 value read here is the syncTime stored by the previous applyServerData, or
        // the upload time stored by uploadAllData. For example, if the last pull stored syncTime
        // T, the delete cursor becomes T, whatever the fetch just made returned.
        DataUpdateAction.updateDataUpdate(DataUpdateAction.getMaxUpdateTimeForType(-2), -1);
        // A null or empty list only updates the timestamp. No delete runs and no change
        // events are posted.
        if (deleteHistoList != null && deleteHistoList.size() > 0) {
            // Entries are applied one by one in server order. Each entry names a table by its
            // numeric type and a record by its typeId.
            LogUtils.e(TAG, "checkDelete:" + deleteHistoList.size());
            for (DeleteHistory deleteHistory : deleteHistoList) {
                // Each tableType code selects the repository whose delete method receives the
                // entry's typeId. Codes with no case here, for example 3, 4, 24 or 26, match
                // nothing and are skipped without logging.
                switch (deleteHistory.getTableType()) {
                    case 2:
                        TagRepository.deleteTagById(deleteHistory.getTypeId());
                        break;
                    case 34:
                        BillPreprocessor.deleteAutoTagById(deleteHistory.getTypeId());
                        break;
                    case 6:
                        AssetRepository.deleteAssetById(deleteHistory.getTypeId());
                        break;
                    case 5:
                        AiTypeAction.deleteAiTypeById(deleteHistory.getTypeId());
                        break;
                    case 7:
                        ImportManagerAction.deleteImportById(deleteHistory.getTypeId());
                        break;
                    case 8:
                        AccountBookRepository.deleteAccountBookById(deleteHistory.getTypeId());
                        break;
                    case 9:
                        ReimbursementAction.deleteById(deleteHistory.getTypeId());
                        break;
                    case 10:
                        BillFileAction.deleteById(deleteHistory.getTypeId());
                        break;
                    case 11:
                        CategoryBudgetAction.deleteBudgetById(deleteHistory.getTypeId());
                        break;
                    case 12:
                        TransferDao.deleteTransferById(deleteHistory.getTypeId());
                        break;
                    case 13:
                        AutoParameterAction.deleteAutoParameterById(deleteHistory.getTypeId());
                        break;
                    case 14:
                        CycleService.deleteCycleById(deleteHistory.getTypeId());
                        break;
                    // Type 1 removes a single bill by id through BillDao.
                    case 1:
                        BillDao.deleteBillById(deleteHistory.getTypeId());
                        break;
                    case 15:
                        AssetHistoryRepo.deleteAssetHistoryById(deleteHistory.getTypeId());
                        break;
                    case 16:
                        LendDao.deleteLendById(deleteHistory.getTypeId());
                        break;
                    case 17:
                        BudgetHideAction.deleteBudgetHideById(deleteHistory.getTypeId());
                        break;
                    case 18:
                        InstalmentHelper.deleteById(deleteHistory.getTypeId());
                        break;
                    case 19:
                        BudgetRepository.deleteBudgetById(deleteHistory.getTypeId());
                        break;
                    case 20:
                        ModuleBillRepository.deleteBillById(deleteHistory.getTypeId());
                        break;
                    case 21:
                        ParentCategoryActions.deleteCategoryById(deleteHistory.getTypeId());
                        break;
                    case 22:
                        ChildCategoryHelper.deleteCategoryById(deleteHistory.getTypeId());
                        break;
                    case 23:
                        RefundRepository.deleteRefundById(deleteHistory.getTypeId());
                        break;
                    case 25:
                        ImportParameterRepo.deleteImportParameter(deleteHistory.getTypeId());
                        break;
                    case 27:
                        StockAssetAction.deleteById(deleteHistory.getTypeId());
                        break;
                    case 28:
                        StockInfoDb.deleteById(deleteHistory.getTypeId());
                        break;
                    case 29:
                        ThemeCustomAction.deleteThemeCustomById(deleteHistory.getTypeId());
                        break;
                    case 30:
                        // Unlike the other cases, this one passes the typeId to a delete-by-type
                        // method of CommonIconAction.
                        CommonIconAction.deleteCommonIconByType(deleteHistory.getTypeId());
                        break;
                    case 31:
                        LoanRepository.deleteLoanById(deleteHistory.getTypeId());
                        break;
                    case 32:
                        DreamAction.deleteDreamById(deleteHistory.getTypeId());
                        break;
                    case 33:
                        AssetIncomeAction.deleteAssetIncomeById(deleteHistory.getTypeId());
                        break;
                    case 35:
                        AssetFixedDepositAction.deleteFixedDepositById(deleteHistory.getTypeId());
                        break;
                    case 36:
                        BillRelatedRepository.deleteBillRelatedById(deleteHistory.getTypeId());
                        break;
                    case 37:
                        LoanCustomizeRepository.deleteCustomizeById(deleteHistory.getTypeId());
                        break;
                    case 38:
                        StatisticsContentHelper.deleteById(deleteHistory.getTypeId());
                        break;
                    case 39:
                        BillGroupUtils.deleteGroupById(deleteHistory.getTypeId());
                        break;
                    case 40:
                        AssetInterestAction.deleteAssetInterestById(deleteHistory.getTypeId());
                        break;
                    case 41:
                        CustomModuleAction.deleteCustomModuleById(deleteHistory.getTypeId());
                        break;
                }
            }
            // 删除相关数据更新
            EventBus.getDefault().post(new BillChangedEvent3());
            // These five change events are posted once per non-empty batch, whichever tables the
            // entries touched, so every listening screen reloads after remote deletions.
            EventBus.getDefault().post(new AssetChangeEvent());
            EventBus.getDefault().post(new BudgetChangedEvent());
            EventBus.getDefault().post(new ModuleBillEvent());
            EventBus.getDefault().post(new BillChangedEvent2());
        }
        // 删除完成后检测账单同步
        requestBillCount();
    }

    /**
     * Decides between the two sync paths from the server's bill count for the current user. Every
     * failure or rejected response here ends the run.
     */
    private void requestBillCount() {
        HttpManager.getInstance().getBillCount(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<Integer>>() {
            @Override
            public void onFailure(Throwable t) {
                onSyncFailed();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<Integer>> response) {
                if (response.body() == null || response.body().getCode() != 0) {
                    // Unlike the delete-log call, a missing body or a non-zero code here ends the
                    // run instead of moving on.
                    onSyncFailed();
                    return;
                }
                // The full upload is chosen only when the server has no bills and the device has
                // some. For example, server 0 and local 12 leads to uploadAll. Server 0 and local
                // 0, or server 5 with any local count, leads to requestUpdateData.
                if (response.body().getResult() == 0 && BillDao.countBillsForUser() > 0) {
                    uploadAll();
                } else {
                    requestUpdateData();
                }
            }
        });
    }

    /**
     * Pulls records changed since the stored type -2 time. It is public and is also called again
     * by applyServerData for each further page, so it may run from an executor thread.
     */
    public void requestUpdateData() {
        // For the first page this is the last stored syncTime or upload time. For later pages it
        // is the syncTime that applyServerData has just stored for the page before.
        long updateTime = DataUpdateAction.getMaxUpdateTimeForType(-2);
        LogUtils.e(TAG, "updateTime：" + TimeUtils.millis2String(updateTime));
        HttpManager.getInstance().getUpdateData(MyApplication.getInstance().getCurrentUser().getId(),
                updateTime, new MyCallback<CommonBaseJson<JsonObject>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        onSyncFailed();
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<JsonObject>> response) {
                        // Success is judged here by the message text "success", not by the numeric
                        // code that the other two requests check. Any other message ends the run.
                        if (response.body() == null || !"success".equals(response.body().getMsg())) {
                            onSyncFailed();
                            return;
                        }
                        // Only the result object goes on. Its top-level keys are entity class
                        // names plus syncTime and hasMoreData.
                        applyUpdateData(response.body().getResult());
                    }
                });
    }

    /**
     * Logs the whole payload and then defers merging to a cached-executor task, so the database
     * writes run off the callback thread.
     */
    private void applyUpdateData(JsonObject result) {
        LogUtils.e(TAG, "updateData：" + result.toString());
        AppExecutors.executeCached(() -> applyServerData(result));
    }

    /**
     * Merges one page of server changes. Each entity type is looked up under a key equal to its
     * class's simple name, for example "Tag" or "Bill", and merged by its own repository in the
     * fixed order below. It then stores the page's syncTime and either requests the next page or
     * starts the final history sync.
     */
    private void applyServerData(JsonObject result) {
        // A block runs only when its key is present and not JSON null. A missing key leaves that
        // table untouched for this page. Each array is re-serialised to a string and parsed into a
        // typed list through a Gson TypeToken.
        if (result.has(Tag.class.getSimpleName()) && !result.get(Tag.class.getSimpleName()).isJsonNull()) {
            // 标签
            List<HttpTag> httpTagList = new Gson().fromJson(result.getAsJsonArray(Tag.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpTag>>() {
            }.getType());
            // The list holds HttpTag transfer objects, and TagRepository.importTagsFromServer
            // turns them into local tags.
            TagRepository.importTagsFromServer(httpTagList);
        }
        if (result.has(AutoTag.class.getSimpleName()) && !result.get(AutoTag.class.getSimpleName()).isJsonNull()) {
            // 重新添加标签自动化数据
            List<HttpAutoTag> autoTagList = new Gson().fromJson(result.getAsJsonArray(AutoTag.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpAutoTag>>() {
            }.getType());
            BillPreprocessor.mergeRemoteAutoTags(autoTagList);
        }
        if (result.has(AiType.class.getSimpleName()) && !result.get(AiType.class.getSimpleName()).isJsonNull()) {
            // ai分类
            List<AiType> aiTypeList = new Gson().fromJson(result.getAsJsonArray(AiType.class.getSimpleName())
                    .toString(), new TypeToken<List<AiType>>() {
            }.getType());
            // AiType rows are parsed straight into the local entity class, with no Http wrapper
            // type in between.
            AiTypeAction.mergeAiTypes(aiTypeList);
        }
        if (result.has(Asset.class.getSimpleName()) && !result.get(Asset.class.getSimpleName()).isJsonNull()) {
            // 重新添加资产数据
            List<HttpAsset> assetList = new Gson().fromJson(result.getAsJsonArray(Asset.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpAsset>>() {
            }.getType());
            // Assets arrive as HttpAsset objects, and AssetRepository.syncAssetsFromServer writes
            // them into the local asset table.
            AssetRepository.syncAssetsFromServer(assetList);
        }
        if (result.has(ImportManager.class.getSimpleName()) && !result.get(ImportManager.class.getSimpleName()).isJsonNull()) {
            // 重新添加导入数据管理
            List<HttpBillImport> httpBillImportList = new Gson().fromJson(result.getAsJsonArray(ImportManager.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpBillImport>>() {
            }.getType());
            ImportManagerAction.mergeServerImports(httpBillImportList);
        }
        if (result.has(AccountBook.class.getSimpleName()) && !result.get(AccountBook.class.getSimpleName()).isJsonNull()) {
            // 重新添加账本
            List<AccountBook> accountBookList = new Gson().fromJson(result.getAsJsonArray(AccountBook.class.getSimpleName())
                    .toString(), new TypeToken<List<AccountBook>>() {
            }.getType());
            // Account books, like several later types, are parsed straight into their entity class
            // before merging.
            AccountBookRepository.mergeAccountBooks(accountBookList);
        }
        if (result.has(Reimbursement.class.getSimpleName()) && !result.get(Reimbursement.class.getSimpleName()).isJsonNull()) {
            // 重新添加报销数据
            List<HttpReimbursement> reimbursementList = new Gson().fromJson(result.getAsJsonArray(Reimbursement.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpReimbursement>>() {
            }.getType());
            ReimbursementAction.mergeFromServer(reimbursementList);
        }
        if (result.has(BillFile.class.getSimpleName()) && !result.get(BillFile.class.getSimpleName()).isJsonNull()) {
            // 账单附件
            List<BillFile> billFiles = new Gson().fromJson(result.getAsJsonArray(BillFile.class.getSimpleName())
                    .toString(), new TypeToken<List<BillFile>>() {
            }.getType());
            BillFileAction.mergeFiles(billFiles);
        }
        if (result.has(CategoryBudget.class.getSimpleName()) && !result.get(CategoryBudget.class.getSimpleName()).isJsonNull()) {
            // 分类预算
            List<CategoryBudget> categoryBudgetList = new Gson().fromJson(result.getAsJsonArray(CategoryBudget.class.getSimpleName())
                    .toString(), new TypeToken<List<CategoryBudget>>() {
            }.getType());
            CategoryBudgetAction.mergeServerBudgets(categoryBudgetList);
        }
        if (result.has(Transfer.class.getSimpleName()) && !result.get(Transfer.class.getSimpleName()).isJsonNull()) {
            // 转账
            List<Transfer> transferList = new Gson().fromJson(result.getAsJsonArray(Transfer.class.getSimpleName())
                    .toString(), new TypeToken<List<Transfer>>() {
            }.getType());
            TransferDao.mergeTransfers(transferList);
        }
        if (result.has(AutoParameter.class.getSimpleName()) && !result.get(AutoParameter.class.getSimpleName()).isJsonNull()) {
            // 自动化规则参数
            List<HttpAutoParameter> autoParameterList = new Gson().fromJson(result.getAsJsonArray(AutoParameter.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpAutoParameter>>() {
            }.getType());
            AutoParameterAction.mergeAutoParameters(autoParameterList);
        }
        if (result.has(Cycle.class.getSimpleName()) && !result.get(Cycle.class.getSimpleName()).isJsonNull()) {
            // 重新添加周期数据
            List<HttpCycle> cycleList = new Gson().fromJson(result.getAsJsonArray(Cycle.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpCycle>>() {
            }.getType());
            CycleService.mergeServerCycles(cycleList);
        }
        if (result.has(Lend.class.getSimpleName()) && !result.get(Lend.class.getSimpleName()).isJsonNull()) {
            // 借入借出数据
            List<Lend> lends = new Gson().fromJson(result.getAsJsonArray(Lend.class.getSimpleName())
                    .toString(), new TypeToken<List<Lend>>() {
            }.getType());
            LendDao.mergeLends(lends);
        }
        if (result.has(BudgetHide.class.getSimpleName()) && !result.get(BudgetHide.class.getSimpleName()).isJsonNull()) {
            // 预算不计入
            List<BudgetHide> budgetHideList = new Gson().fromJson(result.getAsJsonArray(BudgetHide.class.getSimpleName())
                    .toString(), new TypeToken<List<BudgetHide>>() {
            }.getType());
            BudgetHideAction.mergeBudgetHides(budgetHideList);
        }
        if (result.has(Instalment.class.getSimpleName()) && !result.get(Instalment.class.getSimpleName()).isJsonNull()) {
            // 分期数据
            List<Instalment> instalmentList = new Gson().fromJson(result.getAsJsonArray(Instalment.class.getSimpleName())
                    .toString(), new TypeToken<List<Instalment>>() {
            }.getType());
            InstalmentHelper.mergeFromServer(instalmentList);
        }
        if (result.has(ModuleBill.class.getSimpleName()) && !result.get(ModuleBill.class.getSimpleName()).isJsonNull()) {
            // 特殊账单数据
            List<HttpModuleBill> moduleBillList = new Gson().fromJson(result.getAsJsonArray(ModuleBill.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpModuleBill>>() {
            }.getType());
            // ModuleBill rows use the HttpModuleBill transfer type, and ModuleBillRepository
            // handles their conversion and saving.
            ModuleBillRepository.syncBillsFromServer(moduleBillList);
        }
        if (result.has(ParentCategory.class.getSimpleName()) && !result.get(ParentCategory.class.getSimpleName()).isJsonNull()) {
            // 父分类
            List<HttpParentCategory> parentCategoryList = new Gson().fromJson(result.getAsJsonArray(ParentCategory.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpParentCategory>>() {
            }.getType());
            ParentCategoryActions.mergeRemoteCategories(parentCategoryList);
        }
        if (result.has(ChildCategory.class.getSimpleName()) && !result.get(ChildCategory.class.getSimpleName()).isJsonNull()) {
            // 子分类
            List<HttpChildCategory> childCategoryList = new Gson().fromJson(result.getAsJsonArray(ChildCategory.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpChildCategory>>() {
            }.getType());
            // Child categories are merged right after parent categories within the same page.
            ChildCategoryHelper.mergeFromServer(childCategoryList);
        }
        if (result.has(Refund.class.getSimpleName()) && !result.get(Refund.class.getSimpleName()).isJsonNull()) {
            // 退款信息
            List<HttpRefund> refundList = new Gson().fromJson(result.getAsJsonArray(Refund.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpRefund>>() {
            }.getType());
            RefundRepository.mergeRefundsFromServer(refundList);
        }
        if (result.has(ImportParameter.class.getSimpleName()) && !result.get(ImportParameter.class.getSimpleName()).isJsonNull()) {
            // 导入规则数据
            List<HttpImportParameter> importParameterList = new Gson().fromJson(result.getAsJsonArray(ImportParameter.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpImportParameter>>() {
            }.getType());
            ImportParameterRepo.importRemoteParameters(importParameterList);
        }
        if (result.has(StockAsset.class.getSimpleName()) && !result.get(StockAsset.class.getSimpleName()).isJsonNull()) {
            // 股票资产
            List<HttpStockAsset> stockAssets = new Gson().fromJson(result.getAsJsonArray(StockAsset.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpStockAsset>>() {
            }.getType());
            StockAssetAction.mergeFromServer(stockAssets);
        }
        if (result.has(StockInfo.class.getSimpleName()) && !result.get(StockInfo.class.getSimpleName()).isJsonNull()) {
            // 股票数据
            List<StockInfo> stockInfos = new Gson().fromJson(result.getAsJsonArray(StockInfo.class.getSimpleName())
                    .toString(), new TypeToken<List<StockInfo>>() {
            }.getType());
            // Stock info rows are parsed straight into the StockInfo entity, unlike stock assets
            // above, which use HttpStockAsset.
            StockInfoDb.mergeCloudInfos(stockInfos);
        }
        if (result.has(Budget.class.getSimpleName()) && !result.get(Budget.class.getSimpleName()).isJsonNull()) {
            // 预算
            List<Budget> budgets = new Gson().fromJson(result.getAsJsonArray(Budget.class.getSimpleName())
                    .toString(), new TypeToken<List<Budget>>() {
            }.getType());
            BudgetRepository.mergeBudgets(budgets);
        }
        if (result.has(ThemeCustom.class.getSimpleName()) && !result.get(ThemeCustom.class.getSimpleName()).isJsonNull()) {
            // 主题
            List<ThemeCustom> themeCustomList = new Gson().fromJson(result.getAsJsonArray(ThemeCustom.class.getSimpleName())
                    .toString(), new TypeToken<List<ThemeCustom>>() {
            }.getType());
            ThemeCustomAction.syncThemeCustoms(themeCustomList);
        }
        if (result.has(CommonIcon.class.getSimpleName()) && !result.get(CommonIcon.class.getSimpleName()).isJsonNull()) {
            // 常用图标
            List<CommonIcon> commonIcons = new Gson().fromJson(result.getAsJsonArray(CommonIcon.class.getSimpleName())
                    .toString(), new TypeToken<List<CommonIcon>>() {
            }.getType());
            CommonIconAction.mergeCommonIcons(commonIcons);
        }
        if (result.has(Loan.class.getSimpleName()) && !result.get(Loan.class.getSimpleName()).isJsonNull()) {
            // 贷款记录
            List<Loan> loanList = new Gson().fromJson(result.getAsJsonArray(Loan.class.getSimpleName())
                    .toString(), new TypeToken<List<Loan>>() {
            }.getType());
            LoanRepository.mergeLoans(loanList);
        }
        if (result.has(Dream.class.getSimpleName()) && !result.get(Dream.class.getSimpleName()).isJsonNull()) {
            // 梦想
            List<HttpDream> dreams = new Gson().fromJson(result.getAsJsonArray(Dream.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpDream>>() {
            }.getType());
            DreamAction.syncDreamsFromServer(dreams);
        }
        if (result.has(AssetIncome.class.getSimpleName()) && !result.get(AssetIncome.class.getSimpleName()).isJsonNull()) {
            // 资产收益
            List<AssetIncome> assetIncomes = new Gson().fromJson(result.getAsJsonArray(AssetIncome.class.getSimpleName())
                    .toString(), new TypeToken<List<AssetIncome>>() {
            }.getType());
            AssetIncomeAction.mergeAssetIncomes(assetIncomes);
        }
        if (result.has(AssetHistory.class.getSimpleName()) && !result.get(AssetHistory.class.getSimpleName()).isJsonNull()) {
            // 资产历史记录
            List<AssetHistory> assetHistories = new Gson().fromJson(result.getAsJsonArray(AssetHistory.class.getSimpleName())
                    .toString(), new TypeToken<List<AssetHistory>>() {
            }.getType());
            // AssetHistory uses a save method rather than a merge method. What it does with rows
            // already stored is up to AssetHistoryRepo.
            AssetHistoryRepo.saveAssetHistories(assetHistories);
        }
        // Bills are the only type merged together with the paging flag. The flag is read from the
        // same result object and counts as false when the key is absent.
        if (result.has(Bill.class.getSimpleName()) && !result.get(Bill.class.getSimpleName()).isJsonNull()) {
            // 账单数据同步本地
            List<HttpBill> httpBillList = new Gson().fromJson(result.getAsJsonArray(Bill.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpBill>>() {
            }.getType());
            // 检测是否还有更多数据
            boolean hasMoreData = result.has("hasMoreData") && result.get("hasMoreData").getAsBoolean();
            // The hasMoreData value is passed on so BillDao.mergeRemoteBills knows whether more
            // bill pages will follow.
            BillDao.mergeRemoteBills(httpBillList, hasMoreData);
        }
        if (result.has(AssetFixedDeposit.class.getSimpleName()) && !result.get(AssetFixedDeposit.class.getSimpleName()).isJsonNull()) {
            // 定期存款
            List<AssetFixedDeposit> fixedDeposits = new Gson().fromJson(result.getAsJsonArray(AssetFixedDeposit.class.getSimpleName())
                    .toString(), new TypeToken<List<AssetFixedDeposit>>() {
            }.getType());
            AssetFixedDepositAction.mergeFixedDeposits(fixedDeposits);
        }
        if (result.has(BillRelated.class.getSimpleName()) && !result.get(BillRelated.class.getSimpleName()).isJsonNull()) {
            // 账单链接
            List<BillRelated> relateds = new Gson().fromJson(result.getAsJsonArray(BillRelated.class.getSimpleName())
                    .toString(), new TypeToken<List<BillRelated>>() {
            }.getType());
            BillRelatedRepository.mergeBillRelated(relateds);
        }
        if (result.has(LoanCustomize.class.getSimpleName()) && !result.get(LoanCustomize.class.getSimpleName()).isJsonNull()) {
            // 贷款还款自定义
            List<LoanCustomize> customizes = new Gson().fromJson(result.getAsJsonArray(LoanCustomize.class.getSimpleName())
                    .toString(), new TypeToken<List<LoanCustomize>>() {
            }.getType());
            LoanCustomizeRepository.mergeCustomizes(customizes);
        }
        if (result.has(StatisticsContent.class.getSimpleName()) && !result.get(StatisticsContent.class.getSimpleName()).isJsonNull()) {
            // 统计内容
            List<StatisticsContent> contents = new Gson().fromJson(result.getAsJsonArray(StatisticsContent.class.getSimpleName())
                    .toString(), new TypeToken<List<StatisticsContent>>() {
            }.getType());
            StatisticsContentHelper.mergeFromServer(contents);
        }
        if (result.has(BillGroup.class.getSimpleName()) && !result.get(BillGroup.class.getSimpleName()).isJsonNull()) {
            // 账单分组
            List<HttpBillGroup> groups = new Gson().fromJson(result.getAsJsonArray(BillGroup.class.getSimpleName())
                    .toString(), new TypeToken<List<HttpBillGroup>>() {
            }.getType());
            BillGroupUtils.mergeServerGroups(groups);
        }
        if (result.has(AssetInterest.class.getSimpleName()) && !result.get(AssetInterest.class.getSimpleName()).isJsonNull()) {
            // 收益记录
            List<AssetInterest> interests = new Gson().fromJson(result.getAsJsonArray(AssetInterest.class.getSimpleName())
                    .toString(), new TypeToken<List<AssetInterest>>() {
            }.getType());
            AssetInterestAction.mergeAssetInterests(interests);
        }
        if (result.has(CustomModule.class.getSimpleName()) && !result.get(CustomModule.class.getSimpleName()).isJsonNull()) {
            // 自定义模块
            List<CustomModule> customModules = new Gson().fromJson(result.getAsJsonArray(CustomModule.class.getSimpleName())
                    .toString(), new TypeToken<List<CustomModule>>() {
            }.getType());
            CustomModuleAction.mergeCustomModules(customModules);
        }
        // The server's syncTime, not the device clock, becomes the new type -2 cursor. It is
        // written only after every block on this page has been merged.
        long syncTime = result.get("syncTime").getAsLong();
        // Because this write comes before the paging check, the next requestUpdateData call reads
        // this value as its start time.
        DataUpdateAction.updateDataUpdate(syncTime, -2);
        // Paging example: the first page returns hasMoreData true and syncTime S1, so S1 is stored
        // and the next request starts from S1. When a page returns false or omits the flag, the
        // pull stops and startSyncTask runs.
        if (result.has("hasMoreData") && result.get("hasMoreData").getAsBoolean()) {
            // 还有账单数据未拉取 继续拉取
            requestUpdateData();
        } else {
            // 同步账单结束后检测本地数据是否需要上传，开启上传任务，上传完成后则代表同步完成
            startSyncTask();
        }
    }

    /**
     * Pushes every local table to the server by calling each repository's upload method in turn on
     * the calling thread. It then stores the current device time as the type -2 cursor, so the
     * next pull asks only for changes after this upload. Only uploadAll calls it, so it runs on a
     * cached-executor thread.
     */
    private static void uploadAllData() {
        // 上传标签数据
        TagRepository.uploadAllUserTags();
        // 上传自动化标签数据
        BillPreprocessor.uploadAllAutoTags();
        // 上传ai分类数据
        AiTypeAction.uploadAllAiTypes();
        // 上传资产数据
        AssetRepository.refreshAllAssets();
        // 上传导入数据管理
        ImportManagerAction.uploadAllImports();
        // 上传账本数据
        AccountBookRepository.uploadAllAccountBooks();
        // 上传报销数据
        ReimbursementAction.uploadAll();
        // 上传附件数据
        BillFileAction.uploadAllFiles();
        // 上传分类预算数据
        CategoryBudgetAction.uploadAllBudgets();
        // 上传转账数据
        TransferDao.uploadAllTransfers();
        // 上传自动化规则参数数据
        AutoParameterAction.uploadAllAutoParameters();
        // 上传周期数据
        CycleService.uploadAllCycles();
        // 上传借入借出数据
        LendDao.syncAllLends();
        // 预算不计入
        BudgetHideAction.uploadAllBudgetHides();
        // 上传分期数据
        InstalmentHelper.uploadAll();
        // 上传特殊账单
        ModuleBillRepository.uploadAllBills();
        // 上传父分类
        ParentCategoryActions.syncCategories();
        // 上传子分类
        ChildCategoryHelper.syncLocalCategories();
        // 上传退款数据
        RefundRepository.uploadAllRefunds();
        // 上传导入规则数据
        ImportParameterRepo.uploadAllImportParameters();
        // 上传股票资产数据
        StockAssetAction.uploadAll();
        // 上传股票数据
        StockInfoDb.uploadAll();
        // 上传预算
        BudgetRepository.uploadUserBudgets();
        // 上传自定义主题
        ThemeCustomAction.uploadAllThemeCustoms();
        // 上传常用图标
        CommonIconAction.uploadAllCommonIcons();
        // 上传贷款数据
        LoanRepository.uploadAllLoans();
        // 上传梦想数据
        DreamAction.uploadAllDreams();
        // 上传资产收益
        AssetIncomeAction.uploadAllAssetIncomes();
        // 上传资产记录
        AssetHistoryRepo.startSync();
        // 上传账单
        BillDao.checkLocalBills();
        // 上传定期存款数据
        AssetFixedDepositAction.uploadAllFixedDeposits();
        // 上传账单关联数据
        BillRelatedRepository.uploadAllBillRelations();
        // 上传贷款还款自定义数据
        LoanCustomizeRepository.uploadAllCustomizes();
        // 上传统计数据
        StatisticsContentHelper.uploadAll();
        // 上传账单分组数据
        BillGroupUtils.refreshAllGroups();
        // 上传资产收益数据
        AssetInterestAction.uploadAllAssetInterests();
        // 上传自定义模块数据
        CustomModuleAction.uploadAllCustomModules();
        // 上传数据完成，记录时间
        DataUpdateAction.updateDataUpdate(System.currentTimeMillis(), -2);
    }

    /**
     * Runs the upload on a cached executor, then ends the run through startSyncTask().
     */
    public void uploadAll() {
        LogUtils.e(TAG, "uploadAll");
        // uploadAllData and startSyncTask run in order inside one task, so the history sync starts
        // only after every upload call has returned.
        AppExecutors.executeCached(() -> {
            uploadAllData();
            startSyncTask();
        });
    }

    /**
     * Callback with a single method that receives a float progress value.
     */
    public interface ProgressListener {
        void onProgress(float progress);
    }
}
