/*
 * Opens the LitePal database and upgrades older schemas by running data migrations, plus a few
 * standalone setup helpers for config, the default book and WAL checkpoints. initDatabase
 * registers a listener before getDatabase first opens the database, so that open can trigger
 * onCreate for a new install or onUpgrade for an older one. onUpgrade runs the migration blocks
 * from top to bottom, and several reset helpers below are called from inside it. The static ready
 * flag is set only after initialization finishes, and isReady exposes it.
 */
package com.welrovel.bill.database;

import android.app.Application;
import android.database.Cursor;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.CycleService;
import com.welrovel.bill.database.action.DataUpdateAction;
import com.welrovel.bill.database.action.HomeBannerHelper;
import com.welrovel.bill.database.action.ItemMigrationAction;
import com.welrovel.bill.database.action.LegalHolidayAction;
import com.welrovel.bill.database.action.ModuleBillRepository;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StatisticsModuleAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.database.entity.Cycle;
import com.welrovel.bill.database.entity.HomeBanner;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.entity.AssetCacheInfo;
import com.welrovel.bill.entity.HomeBannerData;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.DataChangedEvent3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;
import org.litepal.tablemanager.callback.DatabaseListener;

public class DatabaseInitializer {

    /**
     * Written once at the end of initDatabase and never cleared, so a failure before that point
     * leaves it false.
     */
    private static boolean ready;

    /**
     * True once initDatabase has opened the database.
     */
    public static boolean isReady() {
        return ready;
    }

    /**
     * 初始化数据库
     *
     * @param application 应用程序
     */
    public static void initDatabase(Application application) {
        // Must be registered before the getDatabase call below, since that call is where LitePal
        // opens, creates or upgrades the database and fires these callbacks.
        LitePal.registerDatabaseListener(new DatabaseListener() {
            @Override
            public void onCreate() {
                // A fresh install gets the bill_id index here; databases upgraded from below 2691
                // get the same index from the upgrade block near the end instead.
                LitePal.getDatabase().execSQL( "CREATE INDEX index_bill_tags ON bill_tags (bill_id);");
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                // Each block is an independent if rather than else-if, so an upgrade applies every
                // step newer than oldVersion, in file order. For example, a database at 150 skips
                // the 98–148 blocks and runs 153, 177, 181 and every later block in sequence; new
                // steps must be appended with a higher threshold.
                if (oldVersion < 98) {
                    // 标记所有报销完成的账单
                    markReimbursementBillsEnd();
                }
                if (oldVersion < 102) {
                    // 默认开启多账本功能
                    SettingAction.setBookFeatureEnabled(true);
                }
                if (oldVersion < 103) {
                    // 数据迁移,将预算账本id值改为0
                    resetBudgetBookIds();
                }
                if (oldVersion < 104) {
                    // 数据迁移,将资产账本id值改为0
                    resetAssetBookIds();
                }
                if (oldVersion < 144) {
                    // 数据迁移,将账单模块账本id值改为0
                    resetModuleBillBookIds();
                }
                if (oldVersion < 148) {
                    // 默认开启部分功能
                    SettingAction.setAssetFeatureEnabled(true);
                    SettingAction.setCategoryFeatureEnabled(true);
                    SettingAction.setMemberFeatureEnabled(true);
                    // Posted after the three feature flags are written, so listeners that reread
                    // settings see the enabled values.
                    EventBus.getDefault().post(new DataChangedEvent3());
                }
                if (oldVersion < 153) {
                    // 修复资产账户书本id
                    List<Asset> assetList = AssetRepository.listAssetsWithShowBook();
                    // Only assets whose book can no longer be found are moved to book 0. The
                    // update time is bumped before saving so the changed record counts as newer
                    // when passed to updateAsset.
                    for (Asset asset : assetList) {
                        AccountBook accountBook = AccountBookRepository.findAccessibleAccountBook(asset.getBookId());
                        if (accountBook == null) {
                            asset.setBookId(0L);
                            asset.setUpdateTime(System.currentTimeMillis());
                            asset.save();
                            AssetRepository.updateAsset(asset, false);
                        }
                    }
                }
                if (oldVersion < 177) {
                    // 更新账单的更新时间并重新同步
                    AppExecutors.executeCached(DatabaseInitializer::updateAllBills);
                }
                if (oldVersion < 181) {
                    // 删除重复的账本
                    List<AccountBook> accountBookList = AccountBookRepository.getAccountBookList(true);
                    // For each book, every row sharing its user id and book id is fetched; the
                    // first row is kept and rows from index 1 onward are deleted, so three copies
                    // leave one.
                    for (AccountBook accountBook : accountBookList) {
                        List<AccountBook> books = AccountBookRepository.findAccountBooksByUserAndId(accountBook.getUserId(), accountBook.getAccountBookId());
                        if (books != null && books.size() > 1) {
                            for (int i = 1; i < books.size(); i++) {
                                books.get(i).delete();
                            }
                        }
                    }
                }
                if (oldVersion < 184) {
                    // 重新同步周期记录
                    List<Cycle> cycles = CycleService.loadRecentCycles();
                    if (cycles != null) {
                        for (Cycle cycle : cycles) {
                            CycleService.uploadCycle(cycle);
                        }
                    }
                }
                if (oldVersion < 189) {
                    // 清除标签的父标签
                    List<Tag> tags = TagRepository.getAllTags();
                    if (tags != null) {
                        for (Tag tag : tags) {
                            tag.setParentTagId(0L);
                            tag.save();
                        }
                    }
                }
                if (oldVersion < 192) {
                    // 整理所有分类的隐藏账本字段
                    List<Long> bookIds = new ArrayList<>();
                    List<AccountBook> accountBooks = AccountBookRepository.getAccountBookList(true);
                    for (AccountBook accountBook : accountBooks) {
                        bookIds.add(accountBook.getAccountBookId());
                    }
                    List<ParentCategory> parentCategories = ParentCategoryActions.getAllCategories();
                    for (ParentCategory parentCategory : parentCategories) {
                        if (parentCategory.isHide()) {
                            parentCategory.setHideBook(bookIds);
                            parentCategory.save();
                            // Saved locally first and then pushed, so the sync sees the new
                            // hideBook list.
                            ParentCategoryActions.pushCategory(parentCategory);
                        }
                    }
                    List<ChildCategory> childCategories = ChildCategoryHelper.listAllForUser();
                    for (ChildCategory childCategory : childCategories) {
                        if (childCategory.isHide()) {
                            childCategory.setHideBook(bookIds);
                            childCategory.save();
                            ChildCategoryHelper.syncCategory(childCategory);
                        }
                    }
                }
                if (oldVersion < 201) {
                    // 重置资产账本缓存数据
                    CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
                }
                if (oldVersion < 212) {
                    // 重置缓存数据
                    CacheDiskStaticUtils.clear();
                }
                if (oldVersion < 214) {
                    // 重置周期记录并同步
                    List<Cycle> cycles = CycleService.loadAllCycles();
                    if (cycles != null) {
                        for (Cycle cycle : cycles) {
                            cycle.setPause(false);
                            cycle.setNotIntoBudget(false);
                            cycle.setNotIntoTotal(false);
                            cycle.save();
                            CycleService.uploadCycle(cycle);
                        }
                    }
                    // 重置模板账单并同步
                    List<ModuleBill> moduleBills = ModuleBillRepository.listAllBills();
                    if (moduleBills != null) {
                        for (ModuleBill moduleBill : moduleBills) {
                            moduleBill.setNotIntoBudget(false);
                            moduleBill.setNotIntoTotal(false);
                            moduleBill.save();
                            ModuleBillRepository.pushBillUpdate(moduleBill);
                        }
                    }
                }
                if (oldVersion < 216) {
                    SettingAction.setMigrationFlagA(true);
                }
                if (oldVersion < 218) {
                    SettingAction.setMigrationFlagB(true);
                }
                if (oldVersion < 224) {
                    // 重置资产账本缓存数据
                    CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
                }
                if (oldVersion < 241) {
                    // 预算名称更新
                    HomeBanner homeBanner = HomeBannerHelper.getCurrentBanner();
                    if (homeBanner != null) {
                        // Each of the four banner slots is checked separately, and the banner is
                        // saved once after all replacements even if none matched.
                        if (homeBanner.getOneData().equals("剩余月预算")) {
                            homeBanner.setOneData("剩余预算");
                        }
                        if (homeBanner.getTwoData().equals("剩余月预算")) {
                            homeBanner.setTwoData("剩余预算");
                        }
                        if (homeBanner.getThreeData().equals("剩余月预算")) {
                            homeBanner.setThreeData("剩余预算");
                        }
                        if (homeBanner.getFourData().equals("剩余月预算")) {
                            homeBanner.setFourData("剩余预算");
                        }
                        HomeBannerHelper.saveBanner(homeBanner);
                    }
                }
                if (oldVersion < 2506) {
                    // 重置资产账本缓存数据
                    CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
                }
                if (oldVersion < 2510) {
                    // 重置首页Banner缓存数据
                    CacheDiskStaticUtils.remove(HomeBannerData.class.getSimpleName());
                }
                if (oldVersion < 2514) {
                    // 重置首页Banner缓存数据
                    CacheDiskStaticUtils.remove(HomeBannerData.class.getSimpleName());
                }
                if (oldVersion < 2522) {
                    // 重置资产账本缓存数据
                    CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
                    // 填充资产类别数据
                    List<Asset> assets = AssetRepository.listAllAssets();
                    // Maps assetType to a group label: 1 funds, 2 credit, 3 top-up, 4 investment,
                    // 5 second-hand goods, 6 receivable, 7 payable, 9 reimbursement. Any other
                    // type keeps its existing group name but is still saved.
                    if (assets != null && assets.size() > 0) {
                        for (Asset asset : assets) {
                            if (asset.getAssetType() == 1) {
                                asset.setGroupName("资金账户");
                            } else if (asset.getAssetType() == 2) {
                                asset.setGroupName("信贷账户");
                            } else if (asset.getAssetType() == 3) {
                                asset.setGroupName("充值账户");
                            } else if (asset.getAssetType() == 4) {
                                asset.setGroupName("投资理财");
                            } else if (asset.getAssetType() == 5) {
                                asset.setGroupName("二手货物");
                            } else if (asset.getAssetType() == 7) {
                                asset.setGroupName("应付款/借入");
                            } else if (asset.getAssetType() == 6) {
                                asset.setGroupName("应收款/借出");
                            } else if (asset.getAssetType() == 9) {
                                asset.setGroupName("报销");
                            }
                            AssetRepository.saveAssetQuietly(asset);
                        }
                    }
                }
                if (oldVersion < 2524) {
                    // 重置资产账本缓存数据
                    CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
                }
                if (oldVersion < 2525) {
                    // 重置统计方式数据
                    SettingAction.setStatisticsType(2);
                    SettingAction.setMonthlyStatisticsType(2);
                }
                if (oldVersion < 2538) {
                    SettingAction.setLastSyncTime(System.currentTimeMillis());
                }
                if (oldVersion < 2546) {
                    // 重置资产账本缓存数据
                    CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
                    // 填充资产账户账本数据
                    List<Asset> assets = AssetRepository.listAssetsWithBook();
                    if (assets != null && assets.size() > 0) {
                        for (Asset asset : assets) {
                            // Only fills showBook when it is empty and the asset has a non-zero
                            // book, e.g. bookId 5 with showBook [] becomes [5]; assets already
                            // listing books are not changed.
                            if (asset.getShowBook().size() == 0 && asset.getBookId() != 0) {
                                asset.getShowBook().add(asset.getBookId());
                                asset.save();
                            }
                        }
                    }
                    // 填充股票数据
                    List<StockAsset> stockAssets = StockAssetAction.listInBooks();
                    if (stockAssets != null && stockAssets.size() > 0) {
                        for (StockAsset stockAsset : stockAssets) {
                            if (stockAsset.getShowBook().size() == 0 && stockAsset.getBookId() != 0) {
                                stockAsset.getShowBook().add(stockAsset.getBookId());
                                stockAsset.save();
                            }
                        }
                    }
                }
                if (oldVersion < 2548) {
                    AutoSettingAction.setScreenshotDelete(true);
                }
                if (oldVersion < 2551) {
                    // 重置资产账本缓存数据
                    CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
                }
                if (oldVersion < 2553) {
                    AutoSettingAction.setAddRemark(true);
                }
                if (oldVersion < 2571) {
                    // Stores the largest update time that DataUpdateAction reports for type 1 as
                    // the starting data-update stamp.
                    SettingAction.setDataUpdateStamp(DataUpdateAction.getMaxUpdateTimeForType(1));
                }
                if (oldVersion < 2572) {
                    // Both values are read from settings and handed to updateDataUpdate with the
                    // markers -1 and -2 respectively.
                    DataUpdateAction.updateDataUpdate(SettingAction.getLastBookId(), -1);
                    DataUpdateAction.updateDataUpdate(SettingAction.getLastAssetId(), -2);
                }
                if (oldVersion < 2575) {
                    // 重置资产账本缓存数据
                    CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
                    // 重置首页账单缓存数据
                    CacheDiskStaticUtils.remove("homeBillList");
                }
                // Each holiday block fetches the data for one year only; a later year needs its
                // own threshold block.
                if (oldVersion < 2580) {
                    // 更新配置节假日信息
                    LegalHolidayAction.fetchLegalHoliday(2023);
                }
                if (oldVersion < 2591) {
                    // 重置首页Banner缓存数据
                    CacheDiskStaticUtils.remove(HomeBannerData.class.getSimpleName());
                }

                if (oldVersion < 2617) {
                    // 更新配置节假日信息
                    LegalHolidayAction.fetchLegalHoliday(2024);
                }
                if (oldVersion < 2626) {
                    // 添加默认分类
                    if (MyApplication.getInstance().getCurrentUser() != null) {
                        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(CategoryDefaults.OTHER_CATEGORY_ID);
                        if (parentCategory == null) {
                            parentCategory = new ParentCategory(CategoryDefaults.OTHER_CATEGORY_ID, "其他", "ic_parent_other");
                            ParentCategoryActions.saveLocalCategory(parentCategory);
                        }
                    }
                }
                if (oldVersion < 2633) {
                    // 重置资产账本缓存数据
                    CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
                }
                if (oldVersion < 2639) {
                    SettingAction.setOnlyCurrentBookTag(true);
                }
                if (oldVersion < 2647) {
                    SettingAction.setFilterByBook(true);
                }
                if (oldVersion < 2669) {
                    AutoSettingAction.setShowNotify(true);
                }
                if (oldVersion < 2679) {
                    // Only users on home bill style 3 are switched to the default style; other
                    // styles are kept.
                    if (SettingAction.getHomeBillStyle() == 3) {
                        SettingAction.setHomeBillStyleDefault(true);
                    }
                }
                if (oldVersion < 2687) {
                    // 添加热力图模块
                    StatisticsModuleAction.addHeatModuleToPageThree();
                }
                if (oldVersion < 2691) {
                    // Databases created before the onCreate index existed get the bill_tags index
                    // here.
                    LitePal.getDatabase().execSQL( "CREATE INDEX index_bill_tags ON bill_tags (bill_id);");
                }
                if (oldVersion < 2697) {
                    AutoSettingAction.setAutoTip(true);
                }
                if (oldVersion < 2703) {
                    SettingAction.setRemarkTipEnabled(true);
                }
                if (oldVersion < 2711) {
                    SettingAction.setDefaultAccountBookEnabled(true);
                }
                if (oldVersion < 2728) {
                    SettingAction.setFloatAddBillEnabled(false);
                }

                if (oldVersion < 2729) {
                    // 更新配置节假日信息
                    LegalHolidayAction.fetchLegalHoliday(2026);
                }
                if (oldVersion < 2732) {
                    ItemMigrationAction.syncInterests();
                }
                if (oldVersion < 2735) {
                    // 修复股票名称
                    if (MyApplication.getInstance().getCurrentUser() != null) {
                        // Only stock assets with code AUTD are changed, and only when a user is
                        // signed in; each is renamed and saved through saveAndNotify.
                        List<StockAsset> stockAssets = StockAssetAction.listByCode("AUTD");
                        if (stockAssets != null && !stockAssets.isEmpty()) {
                            for (StockAsset stockAsset : stockAssets) {
                                stockAsset.setCode("AU0");
                                stockAsset.setName("上海黄金期货");
                                StockAssetAction.saveAndNotify(stockAsset);
                            }
                        }
                    }
                }
                if (oldVersion < 2741) {
                    SettingAction.setSettingStep(1);
                    SettingAction.setNavigationEnabled(true);
                }
                if (oldVersion < 2742) {
                    // 添加统计模块
                    StatisticsModuleAction.addModuleToPageTwo("收支对比", "成员收支");
                }
                if (oldVersion < 2743) {
                    // 添加统计模块
                    StatisticsModuleAction.addModuleAfter(3, "收支对比", "成员收支");
                }
                if (oldVersion < 2744) {
                    // 添加统计模块
                    StatisticsModuleAction.addModuleAfter(4, "收支对比", "成员收支");
                }
                if (oldVersion < 2749) {
                    // 添加统计模块
                    StatisticsModuleAction.addModuleToPageTwo("账户收支", "报表统计");
                }
                if (oldVersion < 2750) {
                    // 添加统计模块
                    StatisticsModuleAction.addModuleAfter(3, "账户收支", "报表统计");
                }
                if (oldVersion < 2751) {
                    // 添加统计模块
                    StatisticsModuleAction.addModuleAfter(4, "账户收支", "支出数据");
                }
            }
        });
        // ready is set only after initialize and after write-ahead logging is enabled, so isReady
        // reports true only once the database has been opened.
        LitePal.initialize(application);
        LitePal.getDatabase().enableWriteAheadLogging();
        ready = true;
    }

    /**
     * 更新所有账单更新时间
     */
    private static void updateAllBills() {
        // Each bill is stamped with the time at its own iteration, saved locally, then uploaded,
        // so the server copy carries the new update time.
        List<Bill> billList = BillDao.getBillsOutsideDefaultBook();
        if (billList != null) {
            for (Bill bill : billList) {
                bill.setUpdateTime(System.currentTimeMillis());
                bill.save();
                BillDao.uploadBill(bill);
            }
        }
    }

    /**
     * 初始化配置对象
     */
    public static void initConfigSetting() {
        // Defaults are written only when no config row exists; an existing config is returned
        // untouched, so changing a default here affects new installs only.
        ConfigSetting configSetting = SettingAction.getConfigSetting();
        if (configSetting == null) {
            // 创建配置对象
            configSetting = new ConfigSetting();
            // 设置初始值
            configSetting.setRemote(false);
            configSetting.setLocation(false);
            configSetting.setLock(false);
            configSetting.setVibrator(true);
            configSetting.setCategorySimple(false);
            configSetting.setAutoBill(false);
            configSetting.setAutoJumpAccessibility(true);
            configSetting.setJumpGuide(false);
            configSetting.setQuickAddBill(false);
            configSetting.setQuickAddAiBill(false);
            configSetting.setExitCheck(false);
            configSetting.setManualBtnPosition(false);
            configSetting.setRemoveRecent(false);
            configSetting.setHomeGuide(false);
            configSetting.setAssetGuide(false);
            configSetting.setBillGuide(false);
            configSetting.setShowCalendar(true);
            configSetting.setShowStatistics(true);
            configSetting.setShowAsset(true);
            configSetting.setHideLend(false);
            configSetting.setHideStock(false);
            configSetting.setHideReimbursement(false);
            configSetting.setShowBudget(false);
            configSetting.setTransferMode(0);
            configSetting.setFirstUseTime(System.currentTimeMillis());
            configSetting.setRemarkHistory(true);
            configSetting.setShowRepayment(true);
            configSetting.setAutoLog(false);
            configSetting.setRemarkMain(false);
            configSetting.setLastCheckDeleteTime(0L);
            configSetting.setAssetTip(true);
            configSetting.setAddBillWord(true);
            configSetting.setShowOldCost(true);
            configSetting.setCloseAssetCheck(true);
            // Formats the current time as an eight-digit month-day-hour-minute string, e.g. 14:05
            // on the third day of November gives "11031405".
            configSetting.setAutoBackUpName(TimeUtils.millis2String(System.currentTimeMillis(), "MMddHHmm"));
            // 保存配置
            SettingAction.saveSetting(configSetting);
        }
    }

    /**
     * 执行 WAL checkpoint
     */
    public static void checkpointWal() {
        // Any exception, including a failed query, is caught, so callers never see a checkpoint
        // failure.
        try {
            // 执行 checkpoint 命令
            Cursor cursor = LitePal.getDatabase().rawQuery( "PRAGMA wal_checkpoint(FULL);", null);

            // 返回 1 行，字段依次为 busy、log 和 checkpointed
            if (cursor.moveToFirst()) {
                int result = cursor.getInt(0);  // busy 的值
                LogUtils.e("Checkpoint", "Result: " + result);
            }

            // Reached only when rawQuery and moveToFirst do not throw.
            cursor.close();
        } catch (Exception e) {
        }
    }

    /**
     * 确保默认账本存在
     */
    public static void ensureDefaultAccountBook() {
        // Looks up every row with account book id 1. When there is none, it creates the default
        // daily book dated from the signed-in user's registration time and sets the current book
        // id to 0. When there are several, it keeps the first and deletes the rest.
        List<AccountBook> accountBookList = AccountBookRepository.findAccountBooksById(1L);
        if (accountBookList == null || accountBookList.size() == 0) {
            AccountBook accountBook = new AccountBook();
            accountBook.setBookName("日常账本");
            accountBook.setAccountBookId(1L);
            accountBook.setCreateTime(MyApplication.getInstance().getCurrentUser().getRegisterTime());
            accountBook.setType(1);
            AccountBookRepository.addAccountBook(accountBook);
            SettingAction.setCurrentBookId(0L);
        } else if (accountBookList.size() > 1) {
            for (int i = 1; i < accountBookList.size(); i++) {
                accountBookList.get(i).delete();
            }
        }
    }

    /**
     * 数据迁移,将资产账本id值改为0
     */
    public static void resetAssetBookIds() {
        // onUpgrade calls this for databases below version 104; every visible asset returned is
        // moved to book 0 and saved.
        List<Asset> assetList = AssetRepository.listAllVisibleAssets();
        if (assetList != null) {
            for (Asset asset : assetList) {
                asset.setBookId(0L);
                asset.save();
            }
        }
    }

    /**
     * 数据迁移,将预算账本id值改为0
     */
    public static void resetBudgetBookIds() {
        // onUpgrade calls this below version 103; every budget the repository returns for the user
        // is moved to book 0.
        List<Budget> budgetList = BudgetRepository.listUserBudgets();
        if (budgetList != null) {
            for (Budget budget : budgetList) {
                budget.setBookId(0L);
                budget.save();
            }
        }
    }

    /**
     * 数据迁移,将账单模块账本id值改为0
     */
    public static void resetModuleBillBookIds() {
        // onUpgrade calls this below version 144; every module bill is moved to book 0 and saved
        // locally without a push.
        List<ModuleBill> moduleBills = ModuleBillRepository.listAllBills();
        if (moduleBills != null) {
            for (ModuleBill moduleBill : moduleBills) {
                moduleBill.setBookId(0L);
                moduleBill.save();
            }
        }
    }

    /**
     * 标记所有报销完成的账单
     */
    public static void markReimbursementBillsEnd() {
        // For each completed reimbursement, the bill is looked up by its user id and bill id.
        // Bills that are not found are skipped, and the rest are flagged as reimbursement-ended
        // and saved through updateBill.
        List<Reimbursement> complete = ReimbursementAction.getCompleted();
        if (complete != null) {
            for (Reimbursement reimbursement : complete) {
                // 首先查询账单
                Bill bill = BillDao.findBillByBillId(reimbursement.getUserId(), reimbursement.getBillId());
                if (bill != null) {
                    bill.setReimbursementEnd(true);
                    BillDao.updateBill(bill);
                }
            }
        }
    }
}
