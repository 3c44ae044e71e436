/*
 * Pushes locally recorded add, update and delete history rows to the server and clears each row
 * the server accepts. A run starts in startSyncFrom and passes through four batch phases in fixed
 * order: bill deletes, bill uploads, asset-history deletes and asset-history uploads, each sending
 * up to 101 records per request. It then walks the remaining syncable rows one at a time through
 * syncHistory, where most type and action pairs map to one HTTP call. Every step ends by queuing
 * the next one on AppExecutors, so only one request is in flight and the shared offset, index and
 * pending lists are touched by one step at a time. Rows whose request fails or is refused stay
 * stored for a later run, and the listener's finish fires when the per-record walk reaches its
 * end.
 */
package com.welrovel.bill.manager;

import com.blankj.utilcode.util.LogUtils;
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
import com.welrovel.bill.database.action.CurdHistoryRepository;
import com.welrovel.bill.database.action.CustomModuleAction;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.action.HomeBannerHelper;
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
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.database.entity.HomeBanner;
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
import com.welrovel.bill.http.entity.HttpAsset;
import com.welrovel.bill.http.entity.HttpAutoParameter;
import com.welrovel.bill.http.entity.HttpAutoTag;
import com.welrovel.bill.http.entity.HttpBill;
import com.welrovel.bill.http.entity.HttpBillGroup;
import com.welrovel.bill.http.entity.HttpBillImport;
import com.welrovel.bill.http.entity.HttpCycle;
import com.welrovel.bill.http.entity.HttpDream;
import com.welrovel.bill.http.entity.HttpImportParameter;
import com.welrovel.bill.http.entity.HttpModuleBill;
import com.welrovel.bill.http.entity.HttpRefund;
import com.welrovel.bill.http.entity.HttpReimbursement;
import com.welrovel.bill.http.entity.HttpStockAsset;
import com.welrovel.bill.http.entity.HttpTag;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 增删改历史数据同步管理。
 */
public class HistorySyncManager {

    /**
     * Created lazily by getInstance and then reused, so every run shares the fields below and two
     * runs must not overlap.
     */
    private static HistorySyncManager instance;

    /**
     * Holds every history row at first, only for the emptiness check in startSyncFrom. The
     * asset-history upload phase later replaces it with findSyncableHistory's result, and that
     * list is what advanceHistoryIndex walks by index.
     */
    private List<CurdHistory> historyList;

    /**
     * Position in historyList of the record being synced now. It is set to 0 just before the first
     * syncHistory call and bumped only by advanceHistoryIndex.
     */
    private int index;
    /**
     * Delete rows for the current batch phase, loaded lazily while null. Both the bill and the
     * asset-history delete phases fill this same field with different rows, so it has to be nulled
     * between them.
     */
    private List<CurdHistory> pendingSyncs;
    /**
     * Cursor into pendingSyncs or pendingUploads, shared by all four batch phases. Each phase
     * change sets it back to 0. It moves forward once per history row read, counting rows dropped
     * because the local record is gone, not once per record sent.
     */
    private int offset;
    /**
     * Add/update rows for the current batch phase, loaded lazily while null and cleared together
     * with pendingSyncs at each phase boundary.
     */
    private List<CurdHistory> pendingUploads;

    /**
     * Set by startSyncFrom and told when the run is done. It may be null, and every call site
     * checks for that before calling finish.
     */
    public SyncListener listener;

    /**
     * Completion callback. When there is no history at all, finish runs on the caller's thread
     * before startSyncFrom returns. Otherwise it runs on the pooled thread that handled the last
     * step.
     */
    public interface SyncListener {
        void finish();
    }

    /**
     * Returns the one shared instance, making it on first use with a plain null check.
     */
    public static HistorySyncManager getInstance() {
        if (instance == null) {
            instance = new HistorySyncManager();
        }
        return instance;
    }

    /**
     * Entry point of a run. It stores the listener, loads every history row and, when there are
     * none, calls finish at once with no network traffic. Otherwise it starts the bill delete
     * phase. The listener field is set even in the empty case, so it still refers to the latest
     * caller.
     */
    public void startSyncFrom(SyncListener syncListener) {
        listener = syncListener;
        historyList = CurdHistoryRepository.findAllHistory();
        // 判断是否有数据需要同步
        if (historyList == null || historyList.isEmpty()) {
            if (syncListener != null) {
                syncListener.finish();
            }
            return;
        }
        LogUtils.e("CurdHistory not null:" + historyList.size());
        // There is work to do, so the run starts from the first batch phase. The per-record walk
        // only begins after all four batch phases have drained their lists.
        restartSync();
    }

    /**
     * Clears the batch state so the first phase reloads its rows from the store instead of reusing
     * a list or cursor left by an earlier run.
     */
    private void restartSync() {
        offset = 0;
        pendingSyncs = null;
        pendingUploads = null;
        scheduleBillSync();
    }

    /**
     * Dispatches one history row, first by type and then by action, to its delete or add/update
     * sender. Every branch has to end by queuing the next record, either from an HTTP callback or
     * directly. A type value that matches no case queues nothing, so the walk stops at that row
     * and finish is not called.
     */
    private void syncHistory(CurdHistory history) {
        LogUtils.e("start delete:" + history.toString());
        switch (history.getType()) {
            case CurdHistory.TYPE_TAG:
                // 标签
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteTag(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateTag(history);
                } else {
                    // Any action other than delete or add/update sends nothing and deletes
                    // nothing. The row stays stored and comes back in the next run. The same else
                    // branch recurs for every type below.
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_PARENT_CATEGORY:
                // 一级分类
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteParentCategory(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateParentCategory(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_CHILD_CATEGORY:
                // 二级分类
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteChildCategory(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateChildCategory(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_AI_TYPE:
                // AI类型
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteAiType(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateAiType(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_ASSET:
                // 资产账户
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteAsset(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateAsset(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_BILL_IMPORT:
                // 导入记录
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteBillImport(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateBillImport(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_ACCOUNT_BOOK:
                // 账本
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteAccountBook(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateAccountBook(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_REIMBURSEMENT:
                // 报销
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteReimbursement(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateReimbursement(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_BILL_FILE:
                // 账单文件
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteBillFile(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateBillFile(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_CATEGORY_BUDGET:
                // 分类预算
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteCategoryBudget(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateCategoryBudget(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_TRANSFER:
                // 转账
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteTransfer(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateTransfer(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_AUTO_PARAMETER:
                // 自动化参数
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteAutoParameter(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateAutoParameter(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_CYCLE:
                // 周期账单
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteCycle(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateCycle(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_ASSET_HISTORY:
                // 账户历史
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteAssetHistory(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateAssetHistory(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_LEND:
                // 借贷
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteLend(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateLend(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_BUDGET_HIDE:
                // 预算隐藏
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteBudgetHide(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateBudgetHide(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_INSTALMENT:
                // 分期
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteInstalment(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateInstalment(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_BUDGET:
                // 预算
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteBudget(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateBudget(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_MODULE_BILL:
                // 模块账单
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteModuleBill(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateModuleBill(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_REFUND:
                // 退款
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteRefund(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateRefund(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_HOME_BANNER:
                // 首页banner，只同步修改
                if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateHomeBanner(history);
                } else {
                    // Banner rows of any other action, deletes included, are passed over here and
                    // kept in the store, since banners have no delete sender.
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_IMPORT_PARAMETER:
                // 导入参数
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteImportParameter(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateImportParameter(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_STOCK_ASSET:
                // 股票账户
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteStockAsset(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateStockAsset(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_STOCK_INFO:
                // 股票信息
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteStockInfo(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateStockInfo(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_THEME_CUSTOM:
                // 主题
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteThemeCustom(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    // Theme add/update rows go to updateTheme, which sends the local ThemeCustom
                    // entity itself.
                    updateTheme(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_COMMON_ICON:
                // 常用图标
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteCommonIcon(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateCommonIcon(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_LOAN:
                // 贷款
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteLoan(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateLoan(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_DREAM:
                // 梦想
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteDream(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateDream(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_ASSET_INCOME:
                // 账户收益
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteAssetIncome(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateAssetIncome(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_AUTO_TAG:
                // 自动标签
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteAutoTag(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateAutoTag(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_ASSET_FIXED_DEPOSIT:
                // 定期存款
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteAssetFixedDeposit(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateAssetFixedDeposit(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_BILL_RELATED:
                // 账单关联
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteBillRelatedRemote(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateBillRelated(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_LOAN_CUSTOMIZE:
                // 贷款定制
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteLoanCustomize(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateLoanCustomize(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_STATISTICS_CONTENT:
                // 统计图表内容设置
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteStatisticsContent(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateStatisticsContent(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_BILL_GROUP:
                // 账单分组
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteBillGroup(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateBillGroup(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_ASSET_INTEREST:
                // 账户利息
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteAssetInterest(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    // Asset interest add/update rows are handled by updateInterest.
                    updateInterest(history);
                } else {
                    scheduleNextHistory();
                }
                break;
            case CurdHistory.TYPE_CUSTOM_MODULE:
                // 首页模块
                if (history.getActionType() == CurdHistory.ACTION_TYPE_DELETE) {
                    deleteCustomModule(history);
                } else if (history.getActionType() == CurdHistory.ACTION_TYPE_ADD_OR_UPDATE) {
                    updateCustomModule(history);
                } else {
                    scheduleNextHistory();
                }
                break;
        }
    }

    /**
     * 根据历史记录分批删除云端账单
     */
    private void scheduleBillSync() {
        // Starts the next delete batch in its own cached-pool task. This method opens the phase
        // and is also called from every outcome of deleteBillList, so each batch starts fresh
        // instead of inside the previous request's callback.
        AppExecutors.executeCached(this::deleteNextBillBatch);
    }

    /**
     * Builds and sends one bill delete batch from the rows at offset onward, or moves to the
     * upload phase once offset has passed the last row. Offset advances before the request
     * completes, so a batch that fails is not retried in this run. Its rows stay stored for the
     * next run.
     */
    private void deleteNextBillBatch() {
        if (pendingSyncs == null) {
            // The list is loaded once per phase. Rows that callbacks delete later are still in
            // this in-memory list, so offset stays valid. These arguments match the ones
            // deleteBillList passes to deleteActionHistory when it clears accepted rows.
            pendingSyncs = CurdHistoryRepository.findHistoryByTypeAndAction(1, 0);
        }
        // All delete rows are handled. The cursor is rewound for the upload list, which lives in
        // its own field and is loaded on first use.
        if (offset >= pendingSyncs.size()) {
            offset = 0;
            scheduleBillUpdates();
            return;
        }
        List<HttpBill> bills = new ArrayList<>();
        // The loop always takes at least one row, because offset is below size at this point. Each
        // row becomes a delete request addressed by its typeId as the bill id.
        while (offset < pendingSyncs.size()) {
            CurdHistory history = pendingSyncs.get(offset);
            HttpBill bill = new HttpBill();
            bill.setBillId(history.getTypeId());
            bill.setFromUserId(history.getUserId());
            // A nonzero billUserId is sent as the bill's userId, with the row's own user kept in
            // fromUserId. When it is 0 the row's user fills both. For example, user 7 with
            // billUserId 9 sends userId 9 and fromUserId 7, while billUserId 0 sends 7 for both.
            if (history.getBillUserId() != 0) {
                bill.setUserId(history.getBillUserId());
            } else {
                bill.setUserId(history.getUserId());
            }
            bills.add(bill);
            offset++;
            // The cap is checked after adding, so a batch holds up to 101 bills. For example, 250
            // rows go out as 101, 101 and 48. The fourth call finds offset equal to 250 and moves
            // on to the upload phase.
            if (bills.size() > 100) {
                break;
            }
        }
        deleteBillList(bills);
    }

    private void scheduleBillUpdates() {
        // Same hand-off as scheduleBillSync, for the upload phase. It is called on entry and after
        // every outcome of uploadBillList.
        AppExecutors.executeCached(this::syncNextBillUpdate);
    }

    /**
     * Uploads the next batch of changed bills, read from the add/update rows. Once offset passes
     * the last row it closes the bill phases.
     */
    private void syncNextBillUpdate() {
        if (pendingUploads == null) {
            // Loaded on first use, like pendingSyncs. The offset the delete phase left at 0 makes
            // this phase start from its first row.
            pendingUploads = CurdHistoryRepository.findHistoryByTypeAndAction(1, 1);
        }
        LogUtils.e("http", offset, pendingUploads.size());
        if (offset >= pendingUploads.size()) {
            finishBillSync();
            return;
        }
        List<HttpBill> bills = new ArrayList<>();
        while (offset < pendingUploads.size()) {
            CurdHistory history = pendingUploads.get(offset);
            // Only a bill this lookup returns is uploaded. The row for a bill it cannot find is
            // deleted at once, because there is no local data left to send. Such rows still
            // advance offset but do not count toward the 101-bill cap.
            Bill bill = BillDao.findVisibleBill(history.getTypeId());
            if (bill != null) {
                // The bill is stamped with the current time and saved locally before conversion,
                // so the local copy records this sync and the uploaded copy is built from the
                // stamped bill.
                bill.setUpdateTime(System.currentTimeMillis());
                bill.save();
                bills.add(BillDao.toHttpBill(bill));
            } else {
                CurdHistoryRepository.deleteHistory(history);
            }
            offset++;
            // Same 101-entry cap as the delete batch. If every remaining row lacks a local bill,
            // the list passed on is empty and is still handed to uploadBillList.
            if (bills.size() > 100) {
                break;
            }
        }
        uploadBillList(bills);
    }

    /**
     * Ends the bill phases. Both lists must be nulled here, because the asset-history phases reuse
     * these fields and only load their own rows while the fields are null. Otherwise leftover bill
     * rows would be read as asset histories.
     */
    private void finishBillSync() {
        offset = 0;
        pendingSyncs = null;
        pendingUploads = null;
        scheduleAssetHistoryDeletes();
    }

    /**
     * Queues the next asset-history delete batch in its own task, as scheduleBillSync does for
     * bills. It is called on entry and after every outcome of deleteAssetHistoryList.
     */
    private void scheduleAssetHistoryDeletes() {
        AppExecutors.executeCached(this::deleteNextAssetHistoryBatch);
    }

    /**
     * Same batching as deleteNextBillBatch, over the rows returned for the pair (15, 0). Each row
     * becomes an AssetHistory that carries only its id and user id, because a delete needs nothing
     * more.
     */
    private void deleteNextAssetHistoryBatch() {
        if (pendingSyncs == null) {
            // These arguments match the ones deleteAssetHistoryList passes to deleteActionHistory,
            // so the rows cleared on success come from this same set.
            pendingSyncs = CurdHistoryRepository.findHistoryByTypeAndAction(15, 0);
        }
        if (offset >= pendingSyncs.size()) {
            offset = 0;
            scheduleAssetHistoryUpdates();
            return;
        }
        List<AssetHistory> assetHistories = new ArrayList<>();
        while (offset < pendingSyncs.size()) {
            CurdHistory history = pendingSyncs.get(offset);
            AssetHistory assetHistory = new AssetHistory();
            assetHistory.setAssetHistoryId(history.getTypeId());
            assetHistory.setUserId(history.getUserId());
            assetHistories.add(assetHistory);
            offset++;
            // The cap is checked after adding, so each request carries up to 101 asset histories.
            // For example, 102 rows go out as 101 and then 1.
            if (assetHistories.size() > 100) {
                break;
            }
        }
        deleteAssetHistoryList(assetHistories);
    }

    /**
     * Queues the next asset-history upload batch. It is called on entry and after every outcome of
     * uploadAssetHistoryList.
     */
    private void scheduleAssetHistoryUpdates() {
        AppExecutors.executeCached(this::syncNextAssetHistoryUpdate);
    }

    /**
     * Uploads changed asset histories in batches of up to 101. When the rows run out, it hands
     * over from the batch phases to the per-record walk, or ends the run if nothing is left.
     */
    private void syncNextAssetHistoryUpdate() {
        if (pendingUploads == null) {
            // The pair (15, 1) matches the one uploadAssetHistoryList passes to
            // deleteActionHistory for accepted entries.
            pendingUploads = CurdHistoryRepository.findHistoryByTypeAndAction(15, 1);
        }
        LogUtils.e("http", offset, pendingUploads.size());
        if (offset >= pendingUploads.size()) {
            // Both lists are cleared for the next run. Offset is left as it is, because the
            // per-record walk uses index and restartSync zeroes offset at the start of every run.
            pendingSyncs = null;
            pendingUploads = null;
            // 批量同步完成后，逐条同步其余历史
            historyList = CurdHistoryRepository.findSyncableHistory();
            // When rows remain, the walk starts at index 0 directly on this pooled thread and then
            // continues through scheduleNextHistory. When none remain, the run ends here.
            if (historyList != null && !historyList.isEmpty()) {
                index = 0;
                syncHistory(historyList.get(index));
                return;
            }
            if (listener != null) {
                listener.finish();
            }
            return;
        }
        List<AssetHistory> assetHistories = new ArrayList<>();
        while (offset < pendingUploads.size()) {
            CurdHistory history = pendingUploads.get(offset);
            // A missing local asset history drops its row at once, as in the bill upload loop. A
            // found one is stamped with the current time, saved, and sent as the entity itself,
            // with no conversion step.
            AssetHistory assetHistory = AssetHistoryRepo.findAssetHistoryById(history.getTypeId());
            if (assetHistory != null) {
                assetHistory.setUpdateTime(System.currentTimeMillis());
                assetHistory.save();
                assetHistories.add(assetHistory);
            } else {
                CurdHistoryRepository.deleteHistory(history);
            }
            offset++;
            // Same 101-entry cap, counting only records actually added to the batch.
            if (assetHistories.size() > 100) {
                break;
            }
        }
        uploadAssetHistoryList(assetHistories);
    }

    /**
     * Advances the walk in a new cached-pool task instead of on the current stack. Branches that
     * finish without a request, such as a missing local record or a skipped action, would
     * otherwise recurse through syncHistory once per row.
     */
    private void scheduleNextHistory() {
        AppExecutors.executeCached(this::advanceHistoryIndex);
    }

    /**
     * Removes the history only when the server answered with a body and code 0.
     */
    private static void deleteHistoryOnSuccess(Response<CommonBaseJson<String>> response, CurdHistory history) {
        // Retrofit leaves body null for non-2xx replies, so those replies keep the row just as a
        // nonzero code does. Only a code of 0 clears it.
        if (response.body() != null && response.body().getCode() == 0) {
            CurdHistoryRepository.deleteHistory(history);
        }
    }

    /**
     * Moves index to the next row and syncs it, or calls finish after the last one. For example,
     * with 3 rows the step after index 2 bumps it to 3, which is not below 3, so finish fires.
     */
    private void advanceHistoryIndex() {
        if (++index < historyList.size()) {
            syncHistory(historyList.get(index));
            return;
        }
        if (listener != null) {
            listener.finish();
        }
    }

    /**
     * Single-record delete pattern used below: the remote record is addressed by id and user only.
     * On a successful response the history is removed. Otherwise it stays for a later run. Either way the
     * chain continues.
     */
    private void deleteTag(CurdHistory history) {
        // The request is built from the history row alone, with no local lookup, so a delete still
        // goes out when the local tag no longer exists. The tag travels as an HttpTag whose tagId
        // is the row's typeId.
        HttpTag httpTag = new HttpTag();
        httpTag.setTagId(history.getTypeId());
        httpTag.setUserId(history.getUserId());
        HttpManager.getInstance().deleteTag(httpTag, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                // A transport failure keeps the row for a later run but still moves on, so one
                // unreachable request cannot stall the rest of the walk. Every sender below
                // follows this rule.
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // The row is cleared before the next step is queued, so the store already reflects
                // this result when the next record is processed.
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Add/update pattern shared by most senders below. It loads the local record by the row's
     * typeId and, if found, stamps updateTime with the current time, saves it, and sends it,
     * clearing the row on success. If the record is gone, the row is deleted without a request.
     * Either branch queues the next record.
     */
    private void updateTag(CurdHistory history) {
        Tag tag = TagRepository.findTagById(history.getTypeId());
        if (tag != null) {
            tag.setUpdateTime(System.currentTimeMillis());
            tag.save();
            // Tags are converted to HttpTag after the save, so the converted copy is made from the
            // stamped tag.
            HttpTag httpTag = TagRepository.toHttpTag(tag);
            HttpManager.getInstance().addOrUpdateTag(httpTag, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            // No local tag means nothing to upload, so keeping the row would only bring it back in
            // every run.
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a custom theme. A fresh ThemeCustom that holds only themeId, taken from typeId, and
     * userId is the request body.
     */
    private void deleteThemeCustom(CurdHistory history) {
        ThemeCustom themeCustom = new ThemeCustom();
        themeCustom.setThemeId(history.getTypeId());
        themeCustom.setUserId(history.getUserId());
        HttpManager.getInstance().deleteThemeCustom(themeCustom, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Sends the stored ThemeCustom as is after stamping and saving it. A theme that
     * findThemeCustom cannot return has its row dropped without any request.
     */
    private void updateTheme(CurdHistory history) {
        ThemeCustom themeCustom = ThemeCustomAction.findThemeCustom(history.getTypeId());
        if (themeCustom != null) {
            themeCustom.setUpdateTime(System.currentTimeMillis());
            themeCustom.save();
            HttpManager.getInstance().addOrUpdateThemeCustom(themeCustom, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a transfer using a fresh Transfer holding only transferId and userId. The local
     * entity class itself serves as the request body here.
     */
    private void deleteTransfer(CurdHistory history) {
        Transfer transfer = new Transfer();
        transfer.setTransferId(history.getTypeId());
        transfer.setUserId(history.getUserId());
        HttpManager.getInstance().deleteTransfer(transfer, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the transfer up by its transfer id and, if found, sends the saved entity directly,
     * with no HTTP-specific conversion.
     */
    private void updateTransfer(CurdHistory history) {
        Transfer transfer = TransferDao.findByTransferId(history.getTypeId());
        if (transfer != null) {
            transfer.setUpdateTime(System.currentTimeMillis());
            transfer.save();
            HttpManager.getInstance().addOrUpdateTransfer(transfer, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a home module, addressed by customModuleId set from the row's typeId, with the user
     * id.
     */
    private void deleteCustomModule(CurdHistory history) {
        CustomModule customModule = new CustomModule();
        customModule.setCustomModuleId(history.getTypeId());
        customModule.setUserId(history.getUserId());
        HttpManager.getInstance().deleteCustomModule(customModule, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the module up by its id and sends the stamped CustomModule entity itself. A missing
     * module drops the row without a request.
     */
    private void updateCustomModule(CurdHistory history) {
        CustomModule customModule = CustomModuleAction.findCustomModuleById(history.getTypeId());
        if (customModule != null) {
            customModule.setUpdateTime(System.currentTimeMillis());
            customModule.save();
            HttpManager.getInstance().addOrUpdateCustomModule(customModule, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a recurring bill, sent as an HttpCycle that carries only the cycle id and user id.
     */
    private void deleteCycle(CurdHistory history) {
        HttpCycle httpCycle = new HttpCycle();
        httpCycle.setCycleId(history.getTypeId());
        httpCycle.setUserId(history.getUserId());
        HttpManager.getInstance().deleteCycle(httpCycle, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Stamps and saves the cycle, then converts it with CycleService.toHttpCycle. The conversion
     * follows the save, so it reads the stamped object.
     */
    private void updateCycle(CurdHistory history) {
        Cycle cycle = CycleService.findByCycleId(history.getTypeId());
        if (cycle != null) {
            cycle.setUpdateTime(System.currentTimeMillis());
            cycle.save();
            HttpCycle httpCycle = CycleService.toHttpCycle(cycle);
            HttpManager.getInstance().addOrUpdateCycle(httpCycle, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes an account book, addressed by accountBookId from typeId together with the user id.
     */
    private void deleteAccountBook(CurdHistory history) {
        AccountBook accountBook = new AccountBook();
        accountBook.setAccountBookId(history.getTypeId());
        accountBook.setUserId(history.getUserId());
        HttpManager.getInstance().deleteAccountBook(accountBook, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Uses findAccessibleAccountBook, so a book this lookup does not return counts as gone. Its
     * row is dropped and nothing is sent. A found book is sent as the entity itself.
     */
    private void updateAccountBook(CurdHistory history) {
        AccountBook accountBook = AccountBookRepository.findAccessibleAccountBook(history.getTypeId());
        if (accountBook != null) {
            accountBook.setUpdateTime(System.currentTimeMillis());
            accountBook.save();
            HttpManager.getInstance().addOrUpdateAccountBook(accountBook, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a fixed deposit, addressed by fixedDepositId from the row's typeId and the user id.
     */
    private void deleteAssetFixedDeposit(CurdHistory history) {
        AssetFixedDeposit assetFixedDeposit = new AssetFixedDeposit();
        assetFixedDeposit.setFixedDepositId(history.getTypeId());
        assetFixedDeposit.setUserId(history.getUserId());
        HttpManager.getInstance().deleteAssetFixedDeposit(assetFixedDeposit, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the fixed deposit up by its id and sends the stamped entity directly. A missing
     * deposit drops the row.
     */
    private void updateAssetFixedDeposit(CurdHistory history) {
        AssetFixedDeposit deposit = AssetFixedDepositAction.findByFixedDepositId(history.getTypeId());
        if (deposit != null) {
            deposit.setUpdateTime(System.currentTimeMillis());
            deposit.save();
            HttpManager.getInstance().addOrUpdateAssetFixedDeposit(deposit, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes an AI type, addressed by aiTypeId from typeId and the user id.
     */
    private void deleteAiType(CurdHistory history) {
        AiType aiType = new AiType();
        aiType.setAiTypeId(history.getTypeId());
        aiType.setUserId(history.getUserId());
        HttpManager.getInstance().deleteAiType(aiType, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the AI type up with findAiType and sends the stamped entity directly. A missing one
     * drops the row without a request.
     */
    private void updateAiType(CurdHistory history) {
        AiType aiType = AiTypeAction.findAiType(history.getTypeId());
        if (aiType != null) {
            aiType.setUpdateTime(System.currentTimeMillis());
            aiType.save();
            HttpManager.getInstance().addOrUpdateAiType(aiType, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes an auto tag, sent as an HttpAutoTag holding the row's typeId as autoTagId and the
     * user id.
     */
    private void deleteAutoTag(CurdHistory history) {
        HttpAutoTag httpAutoTag = new HttpAutoTag();
        httpAutoTag.setAutoTagId(history.getTypeId());
        httpAutoTag.setUserId(history.getUserId());
        HttpManager.getInstance().deleteAutoTag(httpAutoTag, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the auto tag up through BillPreprocessor and converts it with toHttpAutoTag inside the
     * call, after the stamp and save.
     */
    private void updateAutoTag(CurdHistory history) {
        AutoTag autoTag = BillPreprocessor.findByAutoTagId(history.getTypeId());
        if (autoTag != null) {
            autoTag.setUpdateTime(System.currentTimeMillis());
            autoTag.save();
            HttpManager.getInstance().addOrUpdateAutoTag(BillPreprocessor.toHttpAutoTag(autoTag), new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes an asset account, sent as an HttpAsset holding only assetId and userId from the row.
     */
    private void deleteAsset(CurdHistory history) {
        HttpAsset asset = new HttpAsset();
        asset.setAssetId(history.getTypeId());
        asset.setUserId(history.getUserId());
        HttpManager.getInstance().deleteAsset(asset, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Asset add/update differs from the shared pattern. Only the lookup and the missing-record
     * branch match it.
     */
    private void updateAsset(CurdHistory history) {
        Asset asset = AssetRepository.findAssetById(history.getTypeId());
        if (asset != null) {
            // Only a row marked as a new record stamps and saves the asset before hand-off. For
            // other rows the asset is passed on with the update time it already has.
            if (history.isNewRecord()) {
                asset.setUpdateTime(System.currentTimeMillis());
                asset.save();
            }
            // This method makes no HTTP call and deletes no row itself. The walk continues only
            // through the scheduleNextHistory callback handed to AssetUpdater.saveAsset, so the
            // next record waits on that callback.
            AssetUpdater.saveAsset(asset, this::scheduleNextHistory);
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a budget, addressed by budgetId from typeId and the user id.
     */
    private void deleteBudget(CurdHistory history) {
        Budget budget = new Budget();
        budget.setBudgetId(history.getTypeId());
        budget.setUserId(history.getUserId());
        HttpManager.getInstance().deleteBudget(budget, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the budget up with findBudgetById and sends the stamped Budget entity directly.
     */
    private void updateBudget(CurdHistory history) {
        Budget budget = BudgetRepository.findBudgetById(history.getTypeId());
        if (budget != null) {
            budget.setUpdateTime(System.currentTimeMillis());
            budget.save();
            HttpManager.getInstance().addOrUpdateBudget(budget, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a dream, sent as an HttpDream carrying only dreamId and userId.
     */
    private void deleteDream(CurdHistory history) {
        HttpDream httpDream = new HttpDream();
        httpDream.setDreamId(history.getTypeId());
        httpDream.setUserId(history.getUserId());
        HttpManager.getInstance().deleteDream(httpDream, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Uses findUserDream, so a dream that lookup does not return counts as gone and its row is
     * dropped. A found one is stamped, saved, and converted with toHttpDream.
     */
    private void updateDream(CurdHistory history) {
        Dream dream = DreamAction.findUserDream(history.getTypeId());
        if (dream != null) {
            dream.setUpdateTime(System.currentTimeMillis());
            dream.save();
            HttpDream httpDream = DreamAction.toHttpDream(dream);
            HttpManager.getInstance().addOrUpdateDream(httpDream, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Sends one asset-history delete batch as a copy, so the removeAll in handleResult only edits
     * the local list. On success, rows are cleared for entries the server did not list back, and
     * listed entries keep theirs. Every outcome queues the next batch.
     */
    private void deleteAssetHistoryList(List<AssetHistory> assetHistories) {
        HttpManager.getInstance().deleteAssetHistoryList(new ArrayList<>(assetHistories), new MyCallback<CommonBaseJson<List<AssetHistory>>>() {
            // Runs on a pooled thread. removeAll matches by AssetHistory equality, so an entry
            // comes off only if a returned object compares equal to the one sent. For example,
            // sending ids 4, 5 and 6 and getting back 5 clears the rows for 4 and 6 and keeps 5.
            private void handleResult(Response response, List list) {
                // 返回结果中的数据保留同步历史
                List<AssetHistory> idList = (List<AssetHistory>) ((CommonBaseJson) response.body()).getResult();
                if (idList != null && idList.size() > 0) {
                    list.removeAll(idList);
                }
                for (AssetHistory data : (List<AssetHistory>) list) {
                    if (idList != null && idList.contains(data)) {
                        continue;
                    }
                    // The id is cast to int for the row lookup, under the same (15, 0) pair that
                    // loaded this batch.
                    CurdHistoryRepository.deleteActionHistory(15, 0,
                            (int) data.getAssetHistoryId());
                }
                // The next batch is queued only after every clear in this batch has run, so the
                // next read of offset follows them.
                scheduleAssetHistoryDeletes();
            }

            @Override
            public void onFailure(Throwable t) {
                scheduleAssetHistoryDeletes();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<List<AssetHistory>>> response) {
                // A missing body or a nonzero code is treated like a failure. Nothing is cleared
                // and the next batch is queued.
                if (response.body() == null || response.body().getCode() != 0) {
                    scheduleAssetHistoryDeletes();
                    return;
                }
                // The clearing loop runs in a new task rather than inside the callback.
                AppExecutors.executeCached(() -> handleResult(response, assetHistories));
            }
        });
    }

    /**
     * Upload counterpart of deleteAssetHistoryList. The batch goes out as a copy, entries returned
     * by the server keep their rows, and the rest are cleared under the pair (15, 1). Every
     * outcome queues the next upload batch.
     */
    private void uploadAssetHistoryList(List<AssetHistory> assetHistories) {
        HttpManager.getInstance().addOrUpdateAssetHistoryList(new ArrayList<>(assetHistories), new MyCallback<CommonBaseJson<List<AssetHistory>>>() {
            // Same matching as the delete handler. For example, uploading ids 8 and 9 with 9
            // returned clears only the row for 8.
            private void handleResult(Response response, List list) {
                // 返回结果中的数据保留同步历史
                List<AssetHistory> idList = (List<AssetHistory>) ((CommonBaseJson) response.body()).getResult();
                if (idList != null && idList.size() > 0) {
                    list.removeAll(idList);
                }
                for (AssetHistory assetHistory : (List<AssetHistory>) list) {
                    if (idList != null && idList.contains(assetHistory)) {
                        continue;
                    }
                    CurdHistoryRepository.deleteActionHistory(15, 1,
                            (int) assetHistory.getAssetHistoryId());
                }
                scheduleAssetHistoryUpdates();
            }

            @Override
            public void onFailure(Throwable t) {
                scheduleAssetHistoryUpdates();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<List<AssetHistory>>> response) {
                // An unusable reply clears nothing. Offset has already moved past this batch, so
                // its rows wait for the next run.
                if (response.body() == null || response.body().getCode() != 0) {
                    scheduleAssetHistoryUpdates();
                    return;
                }
                AppExecutors.executeCached(() -> handleResult(response, assetHistories));
            }
        });
    }

    /**
     * Sends one bill delete batch as a copy, because handleResult later strips returned entries
     * from the original list. Accepted bills have their rows cleared under (1, 0), and every
     * outcome queues the next delete batch.
     */
    private void deleteBillList(List<HttpBill> bills) {
        HttpManager.getInstance().deleteBillList(new ArrayList<>(bills), new MyCallback<CommonBaseJson<List<HttpBill>>>() {
            // Matching uses HttpBill equality against the returned list. Bills not returned are
            // treated as accepted, so an empty or null result clears every row in the batch.
            private void handleResult(Response response, List list) {
                // 返回结果中的数据保留同步历史
                List<HttpBill> idList = (List<HttpBill>) ((CommonBaseJson) response.body()).getResult();
                if (idList != null && idList.size() > 0) {
                    list.removeAll(idList);
                }
                for (HttpBill data : (List<HttpBill>) list) {
                    if (idList != null && idList.contains(data)) {
                        continue;
                    }
                    // The bill id is passed unchanged, under the same pair that
                    // deleteNextBillBatch used to load the rows.
                    CurdHistoryRepository.deleteActionHistory(1, 0, data.getBillId());
                }
                scheduleBillSync();
            }

            @Override
            public void onFailure(Throwable t) {
                scheduleBillSync();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<List<HttpBill>>> response) {
                // A missing body or a nonzero code clears nothing and moves to the next batch.
                if (response.body() == null || response.body().getCode() != 0) {
                    scheduleBillSync();
                    return;
                }
                AppExecutors.executeCached(() -> handleResult(response, bills));
            }
        });
    }

    /**
     * Sends one bill upload batch as a copy. Bills absent from the server's result have their rows
     * cleared under (1, 1), and every outcome queues the next upload batch.
     */
    private void uploadBillList(List<HttpBill> bills) {
        HttpManager.getInstance().addOrUpdateBillList(new ArrayList<>(bills), new MyCallback<CommonBaseJson<List<HttpBill>>>() {
            // Runs on a pooled thread. Returned bills keep their rows, and every other bill in the
            // batch is cleared.
            private void handleResult(Response response, List list) {
                // 返回结果中的数据保留同步历史
                List<HttpBill> idList = (List<HttpBill>) ((CommonBaseJson) response.body()).getResult();
                if (idList != null && !idList.isEmpty()) {
                    list.removeAll(idList);
                }
                for (HttpBill bill : (List<HttpBill>) list) {
                    if (idList != null && idList.contains(bill)) {
                        continue;
                    }
                    CurdHistoryRepository.deleteActionHistory(1, 1, bill.getBillId());
                }
                scheduleBillUpdates();
            }

            @Override
            public void onFailure(Throwable t) {
                scheduleBillUpdates();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<List<HttpBill>>> response) {
                // A missing body or a nonzero code is handled like a failed request, and the next
                // batch is queued.
                if (response.body() == null || response.body().getCode() != 0) {
                    scheduleBillUpdates();
                    return;
                }
                AppExecutors.executeCached(() -> handleResult(response, bills));
            }
        });
    }

    /**
     * Single-record asset-history delete, used when the per-record walk reaches such a row. It is
     * addressed by assetHistoryId and userId.
     */
    private void deleteAssetHistory(CurdHistory history) {
        AssetHistory assetHistory = new AssetHistory();
        assetHistory.setAssetHistoryId(history.getTypeId());
        assetHistory.setUserId(history.getUserId());
        HttpManager.getInstance().deleteAssetHistory(assetHistory, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Single-record asset-history upload. It looks the record up with findAssetHistoryById and
     * sends the stamped entity directly.
     */
    private void updateAssetHistory(CurdHistory history) {
        AssetHistory assetHistory = AssetHistoryRepo.findAssetHistoryById(history.getTypeId());
        if (assetHistory != null) {
            assetHistory.setUpdateTime(System.currentTimeMillis());
            assetHistory.save();
            HttpManager.getInstance().addOrUpdateAssetHistory(assetHistory, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a lending record, addressed by lendId from the row's typeId and the user id.
     */
    private void deleteLend(CurdHistory history) {
        Lend lend = new Lend();
        lend.setLendId(history.getTypeId());
        lend.setUserId(history.getUserId());
        HttpManager.getInstance().deleteLend(lend, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the record up with findLendByLendId and sends the stamped Lend entity directly. A
     * missing one drops the row.
     */
    private void updateLend(CurdHistory history) {
        Lend lend = LendDao.findLendByLendId(history.getTypeId());
        if (lend != null) {
            lend.setUpdateTime(System.currentTimeMillis());
            lend.save();
            HttpManager.getInstance().addOrUpdateLend(lend, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a loan, addressed by loanId from typeId and the user id.
     */
    private void deleteLoan(CurdHistory history) {
        Loan loan = new Loan();
        loan.setLoanId(history.getTypeId());
        loan.setUserId(history.getUserId());
        HttpManager.getInstance().deleteLoan(loan, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the loan up by its id and sends the stamped Loan entity directly.
     */
    private void updateLoan(CurdHistory history) {
        Loan loan = LoanRepository.findLoanById(history.getTypeId());
        if (loan != null) {
            loan.setUpdateTime(System.currentTimeMillis());
            loan.save();
            HttpManager.getInstance().addOrUpdateLoan(loan, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a loan customization, addressed by loanCustomizeId from typeId and the user id.
     */
    private void deleteLoanCustomize(CurdHistory history) {
        LoanCustomize loanCustomize = new LoanCustomize();
        loanCustomize.setLoanCustomizeId(history.getTypeId());
        loanCustomize.setUserId(history.getUserId());
        HttpManager.getInstance().deleteLoanCustomize(loanCustomize, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the customization up with findCustomizeById and sends the stamped entity directly.
     */
    private void updateLoanCustomize(CurdHistory history) {
        LoanCustomize loanCustomize = LoanCustomizeRepository.findCustomizeById(history.getTypeId());
        if (loanCustomize != null) {
            loanCustomize.setUpdateTime(System.currentTimeMillis());
            loanCustomize.save();
            HttpManager.getInstance().addOrUpdateLoanCustomize(loanCustomize, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a module bill, sent as an HttpModuleBill carrying only moduleBillId and userId.
     */
    private void deleteModuleBill(CurdHistory history) {
        HttpModuleBill httpModuleBill = new HttpModuleBill();
        httpModuleBill.setModuleBillId(history.getTypeId());
        httpModuleBill.setUserId(history.getUserId());
        HttpManager.getInstance().deleteModuleBill(httpModuleBill, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the module bill up by its id, stamps and saves it, then converts it with
     * toHttpModuleBill before sending.
     */
    private void updateModuleBill(CurdHistory history) {
        ModuleBill moduleBill = ModuleBillRepository.findByModuleBillId(history.getTypeId());
        if (moduleBill != null) {
            moduleBill.setUpdateTime(System.currentTimeMillis());
            moduleBill.save();
            HttpModuleBill httpModuleBill = ModuleBillRepository.toHttpModuleBill(moduleBill);
            HttpManager.getInstance().addOrUpdateModuleBill(httpModuleBill, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a top-level category, addressed through its categoryId field set from typeId.
     */
    private void deleteParentCategory(CurdHistory history) {
        ParentCategory parentCategory = new ParentCategory();
        parentCategory.setCategoryId(history.getTypeId());
        parentCategory.setUserId(history.getUserId());
        HttpManager.getInstance().deleteParentCategory(parentCategory, new MyCallback<CommonBaseJson<String>>() {

            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the category up with findCategoryById and converts it with toHttpCategory inside the
     * call, after the stamp and save.
     */
    private void updateParentCategory(CurdHistory history) {
        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(history.getTypeId());
        if (parentCategory != null) {
            parentCategory.setUpdateTime(System.currentTimeMillis());
            parentCategory.save();
            HttpManager.getInstance().addOrUpdateParentCategory(ParentCategoryActions.toHttpCategory(parentCategory), new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a refund, sent as an HttpRefund carrying only refundId and userId.
     */
    private void deleteRefund(CurdHistory history) {
        HttpRefund httpRefund = new HttpRefund();
        httpRefund.setRefundId(history.getTypeId());
        httpRefund.setUserId(history.getUserId());
        HttpManager.getInstance().deleteRefund(httpRefund, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the refund up by its refund id, stamps and saves it, then converts it with
     * toHttpRefund before sending.
     */
    private void updateRefund(CurdHistory history) {
        Refund refund = RefundRepository.findRefundByRefundId(history.getTypeId());
        if (refund != null) {
            refund.setUpdateTime(System.currentTimeMillis());
            refund.save();
            HttpRefund httpRefund = RefundRepository.toHttpRefund(refund);
            HttpManager.getInstance().addOrUpdateRefund(httpRefund, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a reimbursement, sent as an HttpReimbursement carrying only reimbursementId and
     * userId.
     */
    private void deleteReimbursement(CurdHistory history) {
        HttpReimbursement reimbursement = new HttpReimbursement();
        reimbursement.setReimbursementId(history.getTypeId());
        reimbursement.setUserId(history.getUserId());
        HttpManager.getInstance().deleteReimbursement(reimbursement, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the reimbursement up with getByReimbursementId and converts it with toHttpEntity
     * inside the call, after the stamp and save.
     */
    private void updateReimbursement(CurdHistory history) {
        Reimbursement reimbursement = ReimbursementAction.getByReimbursementId(history.getTypeId());
        if (reimbursement != null) {
            reimbursement.setUpdateTime(System.currentTimeMillis());
            reimbursement.save();
            HttpManager.getInstance().addOrUpdateReimbursement(ReimbursementAction.toHttpEntity(reimbursement), new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a statistics chart setting, addressed by statisticsContentId from typeId and the
     * user id.
     */
    private void deleteStatisticsContent(CurdHistory history) {
        StatisticsContent statisticsContent = new StatisticsContent();
        statisticsContent.setStatisticsContentId(history.getTypeId());
        statisticsContent.setUserId(history.getUserId());
        HttpManager.getInstance().deleteStatisticsContent(statisticsContent, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the setting up with StatisticsContentHelper.findById and sends the stamped entity
     * directly.
     */
    private void updateStatisticsContent(CurdHistory history) {
        StatisticsContent statisticsContent = StatisticsContentHelper.findById(history.getTypeId());
        if (statisticsContent != null) {
            statisticsContent.setUpdateTime(System.currentTimeMillis());
            statisticsContent.save();
            HttpManager.getInstance().addOrUpdateStatisticsContent(statisticsContent, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a stock account, sent as an HttpStockAsset carrying only stockAssetId and userId.
     */
    private void deleteStockAsset(CurdHistory history) {
        HttpStockAsset httpStockAsset = new HttpStockAsset();
        httpStockAsset.setStockAssetId(history.getTypeId());
        httpStockAsset.setUserId(history.getUserId());
        HttpManager.getInstance().deleteStockAsset(httpStockAsset, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the stock account up by its id and converts it with toHttpAsset inside the call, after
     * the stamp and save.
     */
    private void updateStockAsset(CurdHistory history) {
        StockAsset stockAsset = StockAssetAction.findByStockAssetId(history.getTypeId());
        if (stockAsset != null) {
            stockAsset.setUpdateTime(System.currentTimeMillis());
            stockAsset.save();
            HttpManager.getInstance().addOrUpdateStockAsset(StockAssetAction.toHttpAsset(stockAsset), new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Stock info is addressed through its stockAssetId field, which receives the row's typeId,
     * together with the user id.
     */
    private void deleteStockInfo(CurdHistory history) {
        StockInfo stockInfo = new StockInfo();
        stockInfo.setStockAssetId(history.getTypeId());
        stockInfo.setUserId(history.getUserId());
        HttpManager.getInstance().deleteStockInfo(stockInfo, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the stock info up with getStockInfoById using the same typeId and sends the stamped
     * entity directly.
     */
    private void updateStockInfo(CurdHistory history) {
        StockInfo stockInfo = StockInfoDb.getStockInfoById(history.getTypeId());
        if (stockInfo != null) {
            stockInfo.setUpdateTime(System.currentTimeMillis());
            stockInfo.save();
            HttpManager.getInstance().addOrUpdateStockInfo(stockInfo, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a bill group, sent as an HttpBillGroup carrying only billGroupId and userId.
     */
    private void deleteBillGroup(CurdHistory history) {
        HttpBillGroup httpBillGroup = new HttpBillGroup();
        httpBillGroup.setBillGroupId(history.getTypeId());
        httpBillGroup.setUserId(history.getUserId());
        HttpManager.getInstance().deleteBillGroup(httpBillGroup, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the group up with findGroupByBillGroupId and converts it with toHttpGroup inside the
     * call, after the stamp and save.
     */
    private void updateBillGroup(CurdHistory history) {
        BillGroup billGroup = BillGroupUtils.findGroupByBillGroupId(history.getTypeId());
        if (billGroup != null) {
            billGroup.setUpdateTime(System.currentTimeMillis());
            billGroup.save();
            HttpManager.getInstance().addOrUpdateBillGroup(BillGroupUtils.toHttpGroup(billGroup), new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a bill file, addressed by fileId from typeId and the user id.
     */
    private void deleteBillFile(CurdHistory history) {
        BillFile billFile = new BillFile();
        billFile.setFileId(history.getTypeId());
        billFile.setUserId(history.getUserId());
        HttpManager.getInstance().deleteBillFile(billFile, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the file record up with findById and sends the stamped BillFile entity directly.
     */
    private void updateBillFile(CurdHistory history) {
        BillFile billFile = BillFileAction.findById(history.getTypeId());
        if (billFile != null) {
            billFile.setUpdateTime(System.currentTimeMillis());
            billFile.save();
            HttpManager.getInstance().addOrUpdateBillFile(billFile, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes an automation parameter, sent as an HttpAutoParameter carrying only autoParameterId
     * and userId.
     */
    private void deleteAutoParameter(CurdHistory history) {
        HttpAutoParameter httpAutoParameter = new HttpAutoParameter();
        httpAutoParameter.setAutoParameterId(history.getTypeId());
        httpAutoParameter.setUserId(history.getUserId());
        HttpManager.getInstance().deleteAutoParameter(httpAutoParameter, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the parameter up by its id, stamps and saves it, then converts it with
     * toHttpAutoParameter before sending.
     */
    private void updateAutoParameter(CurdHistory history) {
        AutoParameter autoParameter = AutoParameterAction.findAutoParameterById(history.getTypeId());
        if (autoParameter != null) {
            autoParameter.setUpdateTime(System.currentTimeMillis());
            autoParameter.save();
            HttpAutoParameter httpAutoParameter = AutoParameterAction.toHttpAutoParameter(autoParameter);
            HttpManager.getInstance().addOrUpdateAutoParameter(httpAutoParameter, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes an asset income record, addressed by assetIncomeId from typeId and the user id.
     */
    private void deleteAssetIncome(CurdHistory history) {
        AssetIncome assetIncome = new AssetIncome();
        assetIncome.setAssetIncomeId(history.getTypeId());
        assetIncome.setUserId(history.getUserId());
        HttpManager.getInstance().deleteAssetIncome(assetIncome, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the income record up by its id and sends the stamped AssetIncome entity directly.
     */
    private void updateAssetIncome(CurdHistory history) {
        AssetIncome assetIncome = AssetIncomeAction.findAssetIncomeById(history.getTypeId());
        if (assetIncome != null) {
            assetIncome.setUpdateTime(System.currentTimeMillis());
            assetIncome.save();
            HttpManager.getInstance().addOrUpdateAssetIncome(assetIncome, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes an asset interest record, addressed by assetInterestId from typeId and the user id.
     */
    private void deleteAssetInterest(CurdHistory history) {
        AssetInterest assetInterest = new AssetInterest();
        assetInterest.setAssetInterestId(history.getTypeId());
        assetInterest.setUserId(history.getUserId());
        HttpManager.getInstance().deleteAssetInterest(assetInterest, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the interest record up with AssetInterestAction.findById and sends the stamped entity
     * directly. A missing one drops the row.
     */
    private void updateInterest(CurdHistory history) {
        AssetInterest assetInterest = AssetInterestAction.findById(history.getTypeId());
        if (assetInterest != null) {
            assetInterest.setUpdateTime(System.currentTimeMillis());
            assetInterest.save();
            HttpManager.getInstance().addOrUpdateAssetInterest(assetInterest, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a second-level category, addressed through its categoryId field set from typeId, as
     * the top-level delete does.
     */
    private void deleteChildCategory(CurdHistory history) {
        ChildCategory childCategory = new ChildCategory();
        childCategory.setCategoryId(history.getTypeId());
        childCategory.setUserId(history.getUserId());
        HttpManager.getInstance().deleteChildCategory(childCategory, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the category up with findByCategoryId and converts it with toHttpEntity inside the
     * call, after the stamp and save.
     */
    private void updateChildCategory(CurdHistory history) {
        ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(history.getTypeId());
        if (childCategory != null) {
            childCategory.setUpdateTime(System.currentTimeMillis());
            childCategory.save();
            HttpManager.getInstance().addOrUpdateChildCategory(ChildCategoryHelper.toHttpEntity(childCategory), new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * For banners the row's typeId is passed to getBannerByBookId, so it is used as a book id.
     * This is the only banner sender, because syncHistory skips banner rows of any other action.
     */
    private void updateHomeBanner(CurdHistory history) {
        HomeBanner banner = HomeBannerHelper.getBannerByBookId(history.getTypeId());
        if (banner != null) {
            banner.setUpdateTime(System.currentTimeMillis());
            banner.save();
            HttpManager.getInstance().addOrUpdateHomeBanner(banner, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes an instalment plan, addressed by instalmentId from typeId and the user id.
     */
    private void deleteInstalment(CurdHistory history) {
        Instalment instalment = new Instalment();
        instalment.setInstalmentId(history.getTypeId());
        instalment.setUserId(history.getUserId());
        HttpManager.getInstance().deleteInstalment(instalment, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the plan up with findByInstalmentId and sends the stamped Instalment entity directly.
     */
    private void updateInstalment(CurdHistory history) {
        Instalment instalment = InstalmentHelper.findByInstalmentId(history.getTypeId());
        if (instalment != null) {
            instalment.setUpdateTime(System.currentTimeMillis());
            instalment.save();
            HttpManager.getInstance().addOrUpdateInstalment(instalment, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a category budget, addressed by categoryBudgetId from typeId and the user id.
     */
    private void deleteCategoryBudget(CurdHistory history) {
        CategoryBudget budget = new CategoryBudget();
        budget.setCategoryBudgetId(history.getTypeId());
        budget.setUserId(history.getUserId());
        HttpManager.getInstance().deleteCategoryBudget(budget, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the category budget up with findBudgetById and sends the stamped entity directly.
     */
    private void updateCategoryBudget(CurdHistory history) {
        CategoryBudget budget = CategoryBudgetAction.findBudgetById(history.getTypeId());
        if (budget != null) {
            budget.setUpdateTime(System.currentTimeMillis());
            budget.save();
            HttpManager.getInstance().addOrUpdateCategoryBudget(budget, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a budget-hide setting, addressed by budgetHideId from typeId and the user id.
     */
    private void deleteBudgetHide(CurdHistory history) {
        BudgetHide budgetHide = new BudgetHide();
        budgetHide.setBudgetHideId(history.getTypeId());
        budgetHide.setUserId(history.getUserId());
        HttpManager.getInstance().deleteBudgetHide(budgetHide, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the setting up with findBudgetHide and sends the stamped BudgetHide entity directly.
     */
    private void updateBudgetHide(CurdHistory history) {
        BudgetHide budgetHide = BudgetHideAction.findBudgetHide(history.getTypeId());
        if (budgetHide != null) {
            budgetHide.setUpdateTime(System.currentTimeMillis());
            budgetHide.save();
            HttpManager.getInstance().addOrUpdateBudgetHide(budgetHide, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Common icons are addressed by type rather than by an id field. The row's typeId goes into
     * setType, together with the user id.
     */
    private void deleteCommonIcon(CurdHistory history) {
        CommonIcon commonIcon = new CommonIcon();
        commonIcon.setType(history.getTypeId());
        commonIcon.setUserId(history.getUserId());
        HttpManager.getInstance().deleteCommonIcon(commonIcon, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the icon up with findByType using the same typeId and sends the stamped entity
     * directly.
     */
    private void updateCommonIcon(CurdHistory history) {
        CommonIcon commonIcon = CommonIconAction.findByType(history.getTypeId());
        if (commonIcon != null) {
            commonIcon.setUpdateTime(System.currentTimeMillis());
            commonIcon.save();
            HttpManager.getInstance().addOrUpdateCommonIcon(commonIcon, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes an import parameter, sent as an HttpImportParameter carrying only importParameterId
     * and userId.
     */
    private void deleteImportParameter(CurdHistory history) {
        HttpImportParameter httpImportParameter = new HttpImportParameter();
        httpImportParameter.setImportParameterId(history.getTypeId());
        httpImportParameter.setUserId(history.getUserId());
        HttpManager.getInstance().deleteImportParameter(httpImportParameter, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the parameter up by its id, stamps and saves it, then converts it with toHttpParameter
     * before sending.
     */
    private void updateImportParameter(CurdHistory history) {
        ImportParameter importParameter = ImportParameterRepo.findImportParameterById(history.getTypeId());
        if (importParameter != null) {
            importParameter.setUpdateTime(System.currentTimeMillis());
            importParameter.save();
            HttpImportParameter httpImportParameter = ImportParameterRepo.toHttpParameter(importParameter);
            HttpManager.getInstance().addOrUpdateImportParameter(httpImportParameter, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * Deletes a bill link, addressed by relatedId from typeId and the user id.
     */
    private void deleteBillRelatedRemote(CurdHistory history) {
        BillRelated billRelated = new BillRelated();
        billRelated.setRelatedId(history.getTypeId());
        billRelated.setUserId(history.getUserId());
        HttpManager.getInstance().deleteBillRelated(billRelated, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the link up with findBillRelatedById and sends the stamped BillRelated entity
     * directly.
     */
    private void updateBillRelated(CurdHistory history) {
        BillRelated billRelated = BillRelatedRepository.findBillRelatedById(history.getTypeId());
        if (billRelated != null) {
            billRelated.setUpdateTime(System.currentTimeMillis());
            billRelated.save();
            HttpManager.getInstance().addOrUpdateBillRelated(billRelated, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

    /**
     * 删除导入记录表的云端数据
     * @param history 删除历史
     */
    private void deleteBillImport(CurdHistory history) {
        // The import record is addressed by importManagerId from the row's typeId, sent as an
        // HttpBillImport with the user id.
        HttpBillImport httpBillImport = new HttpBillImport();
        httpBillImport.setImportManagerId(history.getTypeId());
        httpBillImport.setUserId(history.getUserId());
        HttpManager.getInstance().deleteBillImport(httpBillImport, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                scheduleNextHistory();
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // 删除同步历史
                deleteHistoryOnSuccess(response, history);
                scheduleNextHistory();
            }
        });
    }

    /**
     * Looks the import record up by its manager id, stamps and saves it, then converts it with
     * convertToHttpImport before sending.
     */
    private void updateBillImport(CurdHistory history) {
        ImportManager importManager = ImportManagerAction.findImportByManagerId(history.getTypeId());
        if (importManager != null) {
            importManager.setUpdateTime(System.currentTimeMillis());
            importManager.save();
            HttpBillImport hbi = ImportManagerAction.convertToHttpImport(importManager);
            HttpManager.getInstance().addOrUpdateBillImport(hbi, new MyCallback<CommonBaseJson<String>>() {
                @Override
                public void onFailure(Throwable t) {
                    scheduleNextHistory();
                }

                @Override
                public void onResponse(Response<CommonBaseJson<String>> response) {
                    // 成功响应后删除同步历史
                    deleteHistoryOnSuccess(response, history);
                    scheduleNextHistory();
                }
            });
        } else {
            // 本地数据已不存在，直接删除同步历史
            CurdHistoryRepository.deleteHistory(history);
            scheduleNextHistory();
        }
    }

}
