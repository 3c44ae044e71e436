/*
 * Stores module bills (records whose fields either create a bill, transfer or repayment directly
 * or prefill the add-bill page) in the local LitePal database, scoped to the current user and
 * account book, and keeps them in step with the server. Local writes stamp updateTime, save the
 * row, then push it through HttpManager. A failed push or delete is saved as a CurdHistory entry,
 * and syncBillsFromServer skips any server row that still has such an entry. Applying a module
 * records the item at once when the module is locked with a non-zero cost, and otherwise opens
 * AddBillActivity with prefilled extras.
 */
package com.welrovel.bill.database.action;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.CategoryIconData;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillFile;
import com.welrovel.bill.database.entity.ChildCategory;
import com.welrovel.bill.database.entity.CurdHistory;
import com.welrovel.bill.database.entity.Lend;
import com.welrovel.bill.database.entity.ModuleBill;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.database.entity.Transfer;
import com.welrovel.bill.entity.ModuleTransfer;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.BillInfo;
import com.welrovel.bill.http.entity.HttpModuleBill;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import com.welrovel.bill.event.ModuleBillEvent;
import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import retrofit2.Response;

/**
 * moduleBill数据库操作类
 */
public class ModuleBillRepository {

    /**
     * 根据moduleBillId查询moduleBill
     *
     * @param moduleBillId moduleBillId
     * @return moduleBill
     */
    public static ModuleBill findByModuleBillId(long moduleBillId) {
        // Matches by moduleBillId within the current user; if several local rows share that id,
        // ordering by id desc returns the most recently inserted one. Returns null when none
        // exists, which syncBillsFromServer treats as a new row to insert.
        return LitePal.where("userId = ? and moduleBillId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "", moduleBillId + "")
                .order("id desc")
                .findFirst(ModuleBill.class);
    }


    /**
     * 获取当前账本的模块记录
     * @return 当前模块记录
     */
    public static List<ModuleBill> listForCurrentBook() {
        // Users with vipType 0 get only the single module with the highest positionWeight;
        // everyone else gets the full list. In both cases a row with bookId 0 belongs to every
        // book, so it is listed alongside rows bound to the current book.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            return LitePal.where("userId = ? and (bookId = 0 or bookId = ?)",
                            MyApplication.getInstance().getCurrentUser().getId() + "",
                            MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                    .order("positionWeight desc")
                    .limit(1)
                    .find(ModuleBill.class);
        }
        // Descending positionWeight puts the highest weight first, which is why insertBill gives
        // new rows max + 1 and reorderBills gives the first list entry the largest weight.
        return LitePal.where("userId = ? and (bookId = 0 or bookId = ?)",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .order("positionWeight desc")
                .find(ModuleBill.class);
    }

    /**
     * 获取moduleBill table最新的数据
     *
     * @param updateTime     updateTime
     * @return moduleBill
     */
    public static List<ModuleBill> listUpdatedSince(long updateTime) {
        // The comparison is strict: a row whose updateTime equals the argument is not returned.
        return LitePal.where("userId = ? and updateTime > ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", updateTime + "")
                .find(ModuleBill.class);
    }

    /**
     * 查询当前账本的记录条数
     * @return 条数
     */
    public static int countForCurrentBook() {
        // Uses the same filter as listForCurrentBook but ignores vipType, so it counts every
        // matching row even when that list is cut to one.
        return LitePal.where("userId = ? and (bookId = 0 or bookId = ?)",
                        MyApplication.getInstance().getCurrentUser().getId() + "",
                        MyApplication.getInstance().getAccountBook().getAccountBookId() + "")
                .count(ModuleBill.class);
    }

    /**
     * 从http转换为数据库
     * @param httpModuleBill httpModuleBill
     * @return moduleBill
     */
    private static ModuleBill fromHttpModuleBill(HttpModuleBill httpModuleBill) {
        // Copies each scalar field one to one; the LitePal row id is left unset, so the result is
        // a new, unsaved object until syncBillsFromServer assigns an existing id.
        ModuleBill moduleBill = new ModuleBill();
        moduleBill.setModuleBillId(httpModuleBill.getModuleBillId());
        moduleBill.setReimbursementId(httpModuleBill.getReimbursementId());
        moduleBill.setAssetId(httpModuleBill.getAssetId());
        moduleBill.setParentCategoryId(httpModuleBill.getParentCategoryId());
        moduleBill.setChildCategoryId(httpModuleBill.getChildCategoryId());
        moduleBill.setRemark(httpModuleBill.getRemark());
        moduleBill.setUpdateTime(httpModuleBill.getUpdateTime());
        moduleBill.setUserId(httpModuleBill.getUserId());
        moduleBill.setCost(httpModuleBill.getCost());
        moduleBill.setModuleType(httpModuleBill.getModuleType());
        moduleBill.setFromAssetId(httpModuleBill.getFromAssetId());
        moduleBill.setToAssetId(httpModuleBill.getToAssetId());
        moduleBill.setServiceCharge(httpModuleBill.getServiceCharge());
        moduleBill.setPositionWeight(httpModuleBill.getPositionWeight());
        moduleBill.setModuleLock(httpModuleBill.isModuleLock());
        moduleBill.setBookId(httpModuleBill.getBookId());
        moduleBill.setNotIntoBudget(httpModuleBill.isNotIntoBudget());
        moduleBill.setNotIntoTotal(httpModuleBill.isNotIntoTotal());
        moduleBill.setRepayment(httpModuleBill.isRepayment());
        // 添加标签
        if (!TextUtils.isEmpty(httpModuleBill.getTags()) && !httpModuleBill.getTags().matches("^(-?[1-9]\\d*)|0$")) {
            List<Long> tags = Arrays.asList(new Gson().fromJson(httpModuleBill.getTags(), Long[].class));
            moduleBill.setTags(tags);
        }
        // 处理文件
        if (!TextUtils.isEmpty(httpModuleBill.getFiles()) && !httpModuleBill.getFiles().matches("^(-?[1-9]\\d*)|0$")) {
            // Same rule as tags: only a non-empty string that is not a bare integer is parsed as a
            // JSON array of file ids.
            List<Long> files = Arrays.asList(new Gson().fromJson(httpModuleBill.getFiles(), Long[].class));
            moduleBill.setFiles(files);
        }
        return moduleBill;
    }

    /**
     * 生成唯一的moduleBillId
     * @return id
     */
    public static long generateUniqueBillId() {
        // Draws random ids from 0 to Integer.MAX_VALUE - 1 and redraws while the current user
        // already has a module with that id, so the result is unique per user, not across users.
        // Each attempt costs one database query.
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        Random random = new Random();
        int randomId = random.nextInt(Integer.MAX_VALUE);
        while (LitePal.isExist(ModuleBill.class,"userId = ? and moduleBillId = ?",
                userId + "", randomId + ""))
        {
            randomId = random.nextInt(Integer.MAX_VALUE);
        }
        return randomId;
    }

    /**
     * 获取所有数据
     * @return 所有数据
     */
    public static List<ModuleBill> listAllBills() {
        // No userId filter: this returns the rows of every user stored on the device, unlike
        // countAllBills.
        return LitePal.findAll(ModuleBill.class);
    }

    /**
     * 获取当前用户的数据量
     * @return 数据量
     */
    public static int countAllBills() {
        return LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .count(ModuleBill.class);
    }

    /**
     * 转换为httpModuleBill
     * @param moduleBill moduleBill
     * @return httpModuleBill
     */
    public static HttpModuleBill toHttpModuleBill(ModuleBill moduleBill) {
        // Mirror of fromHttpModuleBill; the local LitePal row id is not copied.
        HttpModuleBill httpModuleBill = new HttpModuleBill();
        httpModuleBill.setModuleBillId(moduleBill.getModuleBillId());
        httpModuleBill.setReimbursementId(moduleBill.getReimbursementId());
        httpModuleBill.setAssetId(moduleBill.getAssetId());
        httpModuleBill.setParentCategoryId(moduleBill.getParentCategoryId());
        httpModuleBill.setChildCategoryId(moduleBill.getChildCategoryId());
        httpModuleBill.setRemark(moduleBill.getRemark());
        httpModuleBill.setUpdateTime(moduleBill.getUpdateTime());
        httpModuleBill.setUserId(moduleBill.getUserId());
        httpModuleBill.setCost(moduleBill.getCost());
        httpModuleBill.setPositionWeight(moduleBill.getPositionWeight());
        httpModuleBill.setModuleType(moduleBill.getModuleType());
        httpModuleBill.setFromAssetId(moduleBill.getFromAssetId());
        httpModuleBill.setToAssetId(moduleBill.getToAssetId());
        httpModuleBill.setServiceCharge(moduleBill.getServiceCharge());
        httpModuleBill.setModuleLock(moduleBill.isModuleLock());
        httpModuleBill.setBookId(moduleBill.getBookId());
        httpModuleBill.setNotIntoBudget(moduleBill.isNotIntoBudget());
        httpModuleBill.setNotIntoTotal(moduleBill.isNotIntoTotal());
        httpModuleBill.setRepayment(moduleBill.isRepayment());
        // 转换标签
        if (moduleBill.getTags() != null) {
            httpModuleBill.setTags(new Gson().toJson(moduleBill.getTags()));
        }
        // 转换文件
        if (moduleBill.getFiles() != null) {
            httpModuleBill.setFiles(new Gson().toJson(moduleBill.getFiles()));
        }
        return httpModuleBill;
    }

    /**
     * 查询当前数据的最大更新时间
     * @return 最大更新时间
     */
    public static long maxUpdateTime(int userId) {
        // Highest updateTime among the given user's rows; the user id comes from the argument
        // rather than from the current user.
        return LitePal.where("userId = ?", userId + "")
                .max(ModuleBill.class, "updateTime", long.class);
    }

    /**
     * 查询最大的position
     * @return 最大position
     */
    public static int maxPositionWeight() {
        // Takes the maximum over the whole table, not only over the current user's rows.
        return LitePal.max(ModuleBill.class, "positionWeight", int.class);
    }

    /**
     * 添加新记录
     * @param moduleBill moduleBill
     */
    public static void insertBill(ModuleBill moduleBill) {
        // Owner and timestamp are always overwritten here, whatever the caller set.
        moduleBill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        moduleBill.setUpdateTime(System.currentTimeMillis());
        // 更新排序
        int max = maxPositionWeight();
        // Max plus one puts the new module at the top of the positionWeight desc ordering; for
        // example with weights 1 to 4 stored, the new row gets 5.
        moduleBill.setPositionWeight(max + 1);
        // 生成唯一id
        if (moduleBill.getModuleBillId() == 0) {
            // A caller-supplied non-zero moduleBillId is kept; only 0 triggers generation.
            moduleBill.setModuleBillId(generateUniqueBillId());
        }
        // Saved locally before the push, so the row exists even if the network call fails; that
        // failure then lands in CurdHistory.
        moduleBill.save();
        // 新增到服务器
        pushBillUpdate(moduleBill);
    }

    /**
     * Records a real bill from a locked module without showing any page. BillAmountManager returns
     * -1 when no bill was created; in that case no files are attached and no toast appears.
     */
    private static void addBillWithFiles(ModuleBill moduleBill) {
        // 同步新建账单
        int billId = BillAmountManager.addBillByModule(moduleBill);
        if (billId != -1) {
            // 处理之前上传的文件
            List<Long> files = moduleBill.getFiles();
            if (files != null) {
                for (Long id : files) {
                    BillFile billFile = BillFileAction.findById(id);
                    if (billFile != null) {
                        // Each referenced file is imported from its stored local path and the
                        // imported copy is attached to the new bill; files whose row is gone or
                        // whose import yields an empty path are skipped.
                        String path = MediaFileUtils.importFile(billFile.getLocalPath());
                        if (!TextUtils.isEmpty(path)) {
                            OssStorageManager.getInstance().addBillFileFromPath(path, billId);
                        }
                    }
                }
            }
            ToastUtils.showShort("新增账单成功");
        }
    }

    private static void openAddBill(Activity activity, Bundle bundle) {
        // Launches AddBillActivity for a result with request code 8; callers post this to the main
        // thread.
        ActivityLauncher.startActivityForResultWithExtras(activity, AddBillActivity.class, bundle, 8);
    }

    /**
     * Runs on a background executor because it performs several database lookups, then posts the
     * activity launch to the main thread. The Bundle prefills amount, remark, category, account,
     * reimbursement id, statistics flags, tags and files.
     */
    private static void openAddBillPage(ModuleBill moduleBill, Activity activity) {
        // 打开新增页面
        BillInfo billInfo = new BillInfo();
        billInfo.setRemark(moduleBill.getRemark());
        // A cost of 0 leaves the amount unset, so the page starts without a number.
        if (moduleBill.getCost() != 0) {
            billInfo.setNumber(moduleBill.getCost() + "");
        }
        // 设置分类
        ParentCategory parentCategory = ParentCategoryActions.findCategoryById(moduleBill.getParentCategoryId());
        ChildCategory childCategory = ChildCategoryHelper.findByCategoryId(moduleBill.getChildCategoryId());
        // When the parent category no longer exists the label falls back to the default other
        // category with child "其他"; when only the child is missing the parent is kept with "其他" as
        // child.
        if (parentCategory == null) {
            parentCategory = ParentCategoryActions.findCategoryById(CategoryDefaults.OTHER_CATEGORY_ID);
            billInfo.setType(parentCategory.getCategoryName() + "-其他");
        } else {
            if (childCategory == null) {
                billInfo.setType(parentCategory.getCategoryName() + "-其他");
            } else {
                billInfo.setType(parentCategory.getCategoryName() + "-" + childCategory.getCategoryName());
            }
        }
        Bundle bundle = new Bundle();
        // changeCategory is set only when the label differs from "其他-其他"; for example a module
        // whose parent is named A and whose child is missing yields "A-其他" and sets the flag.
        if(!"其他-其他".equals(billInfo.getType())){
            bundle.putBoolean("changeCategory", true);
        }
        bundle.putParcelable("billInfo", billInfo);
        // 设置账户 优先使用原账户，否则新增设置的，最后没有可用账户，设置为无账户
        long assetId = moduleBill.getAssetId();
        Asset asset = AssetRepository.findAssetById(moduleBill.getAssetId());
        if (asset != null) {
            bundle.putBoolean("inAsset", true);
        }
        if (asset == null && SettingAction.getDefaultAssetId() > 0) {
            asset = AssetRepository.findAssetById(SettingAction.getDefaultAssetId());
            if (asset != null) {
                assetId = asset.getAssetId();
            }
        }
        // 账户消失，则设为无账户
        if (asset == null && SettingAction.getDefaultAssetId() == -2) {
            assetId = -1;
        } else if (asset == null) {
            // 优先设置分类默认，没有则使用系统默认
            assetId = CategoryAssetAction.getAssetIdForCategory(parentCategory.getCategoryId(), childCategory == null ? -1 : childCategory.getCategoryId());
            if (assetId == -1) {
                assetId = SettingAction.getDefaultAssetId();
            }
        }
        bundle.putLong("assetId", assetId);
        bundle.putLong("reimbursementId", moduleBill.getReimbursementId());
        // 设置是否计入统计
        bundle.putBoolean("notIntoTotal", moduleBill.isNotIntoTotal());
        bundle.putBoolean("notIntoBudget", moduleBill.isNotIntoBudget());
        // 设置标签
        if (moduleBill.getTags() != null && moduleBill.getTags().size() > 0) {
            // Only names of tags that still exist are collected; ids of tags that no longer
            // resolve are dropped.
            ArrayList tagList = new ArrayList<>();
            for (Long l : moduleBill.getTags()) {
                Tag tag = TagRepository.findTagById(l);
                if (tag != null) {
                    tagList.add(tag.getTagName());
                }
            }
            bundle.putParcelableArrayList("tags", tagList);
        }
        // 设置文件
        if (moduleBill.getFiles() != null && moduleBill.getFiles().size() > 0) {
            ArrayList<BillFile> files = new ArrayList<>();
            for (Long f : moduleBill.getFiles()) {
                BillFile billFile = BillFileAction.findById(f);
                // A file is passed on only if its local copy exists or it has a remote path; its
                // fileId is reset to 0 before it goes into the bundle.
                if (billFile != null
                        && (new File(billFile.getLocalPath()).exists()
                            || !TextUtils.isEmpty(billFile.getRemotePath())
                        )
                ) {
                    billFile.setFileId(0);
                    files.add(billFile);
                }
            }
            // The files key is omitted when every referenced file was filtered out.
            if (files.size() > 0) {
                bundle.putParcelableArrayList("files", files);
            }
        }
        AppExecutors.postToMain(() -> openAddBill(activity, bundle));
    }

    /**
     * 添加新记录
     * @param activity activity
     * @param moduleBill moduleBill
     */
    public static void addBillOrOpenPage(Activity activity, ModuleBill moduleBill) {
        // A locked module with a non-zero cost is recorded at once without user input; an unlocked
        // one, or one with cost 0, opens the prefilled page instead. Both paths leave the calling
        // thread through the cached executor.
        if (moduleBill.isModuleLock() && moduleBill.getCost() != 0) {
            AppExecutors.executeCached(() -> addBillWithFiles(moduleBill));
        } else {
            // 打开新增页面
            AppExecutors.executeCached(() -> openAddBillPage(moduleBill, activity));
        }
    }

    /**
     * 添加新转账记录
     * @param activity activity
     * @param moduleBill moduleBill
     */
    public static void addTransferOrOpenPage(Activity activity, ModuleBill moduleBill) {
        // Same rule as addBillOrOpenPage, applied to transfers and repayments.
        if (moduleBill.isModuleLock() && moduleBill.getCost() != 0) {
            AppExecutors.executeCached(() -> addTransferOrRepayment(moduleBill));
        } else {
            // 打开新增页面
            AppExecutors.executeCached(() -> openTransferPage(moduleBill, activity));
        }
    }

    private static void addTransferOrRepayment(ModuleBill moduleBill) {
        // 转账or还款
        Asset toAsset = AssetRepository.findAssetById(moduleBill.getToAssetId());
        // A repayment needs the repayment flag and a destination asset that exists with assetType
        // 2; if any of these fails, the same module is applied as an ordinary transfer.
        if (moduleBill.isRepayment()
                && toAsset != null
                && toAsset.getAssetType() == 2
        ) {
            // applyRepayment shows its own success toast only when the repayment is recorded.
            applyRepayment(moduleBill);
        } else {
            // applyTransfer shows its own success toast.
            applyTransfer(moduleBill);
        }
    }

    private static void openAddBillForTransfer(Activity activity, Bundle bundle) {
        // Same launch as openAddBill, request code 8, but the bundle carries transfer extras
        // instead of billInfo.
        ActivityLauncher.startActivityForResultWithExtras(activity, AddBillActivity.class, bundle, 8);
    }

    private static void openTransferPage(ModuleBill moduleBill, Activity activity) {
        // 打开新增页面
        Bundle bundle = new Bundle();
        // The transfer fields travel as one ModuleTransfer parcelable keyed by its simple class
        // name; no category, tags or account flags are added for transfers.
        ModuleTransfer moduleTransfer = new ModuleTransfer();
        moduleTransfer.setRemark(moduleBill.getRemark());
        moduleTransfer.setCost(moduleBill.getCost());
        moduleTransfer.setFromAssetId(moduleBill.getFromAssetId());
        moduleTransfer.setToAssetId(moduleBill.getToAssetId());
        moduleTransfer.setServiceCharge(moduleBill.getServiceCharge());
        bundle.putParcelable(ModuleTransfer.class.getSimpleName(), moduleTransfer);
        // 设置文件
        if (moduleBill.getFiles() != null && moduleBill.getFiles().size() > 0) {
            ArrayList<BillFile> files = new ArrayList<>();
            for (Long f : moduleBill.getFiles()) {
                BillFile billFile = BillFileAction.findById(f);
                if (billFile != null
                        && (new File(billFile.getLocalPath()).exists()
                        || !TextUtils.isEmpty(billFile.getRemotePath())
                )
                ) {
                    billFile.setFileId(0);
                    files.add(billFile);
                }
            }
            if (files.size() > 0) {
                bundle.putParcelableArrayList("files", files);
            }
        }
        AppExecutors.postToMain(() -> openAddBillForTransfer(activity, bundle));
    }

    /**
     * 保存并同步数据更新
     * @param moduleBill moduleBill
     */
    public static void saveAndPushBill(ModuleBill moduleBill) {
        // Stamps updateTime before saving, so syncBillsFromServer only replaces this row with
        // server data that is strictly newer than this edit.
        moduleBill.setUpdateTime(System.currentTimeMillis());
        moduleBill.save();
        pushBillUpdate(moduleBill);
    }

    /**
     * 删除账本时，解除对账本的绑定
     * @param bookId 账本id
     */
    public static void removeBookFromBills(long bookId) {
        // Rows bound to the deleted book are moved to bookId 0, which the current-book queries
        // treat as visible in every book. Each row is saved and pushed one by one, so n rows cause
        // n requests; the event is posted once, and only when at least one row changed.
        List<ModuleBill> bills = LitePal.where("userId = ? and bookId = ?",
                        MyApplication.getInstance().getCurrentUser().getId() + "", bookId + "")
                .find(ModuleBill.class);
        if (bills != null && bills.size() > 0) {
            for (ModuleBill billTag : bills) {
                billTag.setBookId(0);
                // 同步更新
                saveAndPushBill(billTag);
            }
            // 批量更新局部数据
            EventBus.getDefault().post(new ModuleBillEvent());
        }
    }

    public static void reorderBills(List<ModuleBill> billList) {
        for (int i = 0; i < billList.size(); i++) {
            ModuleBill moduleBill = billList.get(i);
            // Entries with moduleBillId -1 are skipped but still use up their index, so weights
            // stay tied to list position. Example: a list of 3 gives weights 3, 2, 1 from top to
            // bottom, matching the descending order used by listForCurrentBook.
            if (moduleBill.getModuleBillId() == -1) {
                continue;
            }
            moduleBill.setPositionWeight(billList.size() - i);
            // 同步服务器
            saveAndPushBill(moduleBill);
        }
    }

    /**
     * 执行批量上传操作
     */
    public static void uploadAllBills() {
        // Uploads every row of the current user, one request each, with no book filter.
        List<ModuleBill> moduleBills = LitePal.where("userId = ?", MyApplication.getInstance().getCurrentUser().getId() + "")
                .find(ModuleBill.class);
        for (ModuleBill moduleBill : moduleBills) {
            uploadBillAndMarkSynced(moduleBill);
        }
    }

    /**
     * 执行单条上传操作：上传成功则移除历史记录，失败则记录历史
     * @param moduleBill 当前数据
     */
    public static void uploadBillAndMarkSynced(ModuleBill moduleBill) {
        // Unlike pushBillUpdate, a successful response also removes the pending CurdHistory entry
        // for this id; a failure or non-success code records one.
        HttpManager.getInstance().addOrUpdateModuleBill(toHttpModuleBill(moduleBill), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUploadFailure(moduleBill);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // A null body counts as failure, the same as a non-success code.
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUploadFailure(moduleBill);
                } else {
                    CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_MODULE_BILL, moduleBill.getModuleBillId());
                }
            }
        });
    }

    /**
     * 推送删除到服务器
     * @param moduleBill 当前数据
     */
    private static void deleteBillRemote(ModuleBill moduleBill) {
        // Sent after the local row is already gone; on failure the id is kept as a delete-type
        // history entry so the pending delete stays recorded.
        HttpManager.getInstance().deleteModuleBill(toHttpModuleBill(moduleBill), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordCreateHistory(moduleBill);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordCreateHistory(moduleBill);
                }
            }
        });
    }

    /**
     * 删除同步失败，记录到数据库
     * @param moduleBill moduleBill
     */
    private static void recordCreateHistory(ModuleBill moduleBill) {
        // Saves a CurdHistory entry of delete type for this module; the moduleBillId is narrowed
        // to int, which holds for ids from generateUniqueBillId since they stay below
        // Integer.MAX_VALUE.
        CurdHistory curdHistory = new CurdHistory();
        curdHistory.setType(CurdHistory.TYPE_MODULE_BILL);
        curdHistory.setTypeId((int) moduleBill.getModuleBillId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_DELETE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 同步数据到服务器
     * @param moduleBill 当前数据
     */
    public static void pushBillUpdate(ModuleBill moduleBill) {
        // Fire-and-forget upload: success leaves any existing history entry in place, and only a
        // failure adds an add-or-update entry.
        HttpManager.getInstance().addOrUpdateModuleBill(toHttpModuleBill(moduleBill), new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onFailure(Throwable t) {
                recordUploadFailure(moduleBill);
            }

            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                if (response.body() == null || response.body().getCode() != HttpManager.RESULT_CODE_SUCCESS) {
                    recordUploadFailure(moduleBill);
                }
            }
        });
    }

    /**
     * 记录同步失败
     * @param moduleBill moduleBill
     */
    private static void recordUploadFailure(ModuleBill moduleBill) {
        // 推送失败，记录历史
        CurdHistory curdHistory = new CurdHistory();
        // Add-or-update counterpart of the delete history entry, with the same int-narrowed id.
        curdHistory.setType(CurdHistory.TYPE_MODULE_BILL);
        curdHistory.setTypeId((int) moduleBill.getModuleBillId());
        curdHistory.setActionType(CurdHistory.ACTION_TYPE_ADD_OR_UPDATE);
        CurdHistoryRepository.saveHistory(curdHistory);
    }

    /**
     * 同步服务器数据到本地
     * @param httpModuleBills 服务器数据
     */
    public static void syncBillsFromServer(List<HttpModuleBill> httpModuleBills) {
        // Server rows are applied one by one. A row with a pending local history entry for the
        // same type, id and user is skipped, so unsynced local edits or deletes are not
        // overwritten. Otherwise a missing row is inserted, and an existing one is replaced only
        // when the server updateTime is strictly newer; equal or older server data leaves the
        // local row as is.
        for (HttpModuleBill httpModuleBill : httpModuleBills) {
            // 存在本地历史记录，则跳过
            CurdHistory curdHistory = new CurdHistory(CurdHistory.TYPE_MODULE_BILL,
                    (int) httpModuleBill.getModuleBillId(), httpModuleBill.getUserId());
            if (CurdHistoryRepository.findHistoryMatch(curdHistory) != null) {
                continue;
            }
            ModuleBill moduleBill = fromHttpModuleBill(httpModuleBill);
            ModuleBill oldModuleBill = findByModuleBillId(moduleBill.getModuleBillId());
            if (oldModuleBill == null) {
                // 新增数据
                moduleBill.save();
            } else {
                // 数据需要修改
                if (oldModuleBill.getUpdateTime() < httpModuleBill.getUpdateTime()) {
                    // assignBaseObjId makes save() update the existing row instead of inserting a
                    // second one.
                    moduleBill.assignBaseObjId(oldModuleBill.getId());
                    moduleBill.save();
                }
            }
        }
        // 批量更新局部数据
        EventBus.getDefault().post(new ModuleBillEvent());
    }

    /**
     * Both assets must exist with their books loaded, otherwise it returns without any change or
     * toast. Balances move by the absolute cost, and each balance record's remark names the other
     * asset.
     */
    private static void applyRepayment(ModuleBill moduleBill) {
        Asset fromAsset = AssetRepository.findAssetWithBooks(moduleBill.getFromAssetId());
        Asset toAsset = AssetRepository.findAssetWithBooks(moduleBill.getToAssetId());
        if (fromAsset == null || toAsset == null) {
            return;
        }
        double repaymentAmount = Math.abs(moduleBill.getCost());
        // 增加负债账户金额
        AssetRepository.increaseAssetBalance(repaymentAmount, toAsset, "从" + fromAsset.getAssetName() + "转入");
        // 减少还款账户金额
        AssetRepository.decreaseAssetBalance(repaymentAmount, fromAsset, "还款给" + toAsset.getAssetName());
        // 生成手续费账单
        int feeBillId = -1;
        // A non-zero service charge becomes a separate bill on the source asset for its absolute
        // value. Example: charge 3 gives remark "<name> 还款利息" and cost 3; charge -3 gives "<name>
        // 还款优惠", also cost 3, with the sign choosing remark and fallback category.
        if (moduleBill.getServiceCharge() != 0) {
            Bill bill = new Bill();
            bill.setTime(System.currentTimeMillis());
            // 设置备注
            if (moduleBill.getServiceCharge() > 0) {
                bill.setRemark(toAsset.getAssetName() + " 还款利息");
            } else {
                bill.setRemark(toAsset.getAssetName() + " 还款优惠");
            }
            // 设置分类
            Bill lastBill = LendDao.findBillByLendTypeAndCategory(4, moduleBill.getServiceCharge() < 0);
            if (lastBill == null) {
                if (moduleBill.getServiceCharge() > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(lastBill.getParentCategoryId());
                bill.setChildCategoryId(lastBill.getChildCategoryId());
                bill.setNotIntoBudget(lastBill.isNotIntoBudget());
                bill.setNotIntoTotal(lastBill.isNotIntoTotal());
                bill.setTags(lastBill.getTags());
            }
            bill.setCost(Math.abs(moduleBill.getServiceCharge()));
            bill.setRecordTime(System.currentTimeMillis());
            // billType is 1 for both signs of charge.
            bill.setBillType(1);
            // 设置账户
            bill.setAssetId(fromAsset.getAssetId());
            // 设置账本
            bill.setBookId(fromAsset.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            // feeBillId stays -1 when there is no charge. The lend and transfer records store it as "no
            // linked bill".
            feeBillId = BillDao.addBill(bill);

        }
        // 插入还款记录
        Lend lend = new Lend();
        // The lend row is type 4 on the destination asset, records the source as repayment asset,
        // the absolute amount, the signed charge as interest, and the fee bill id or -1.
        lend.setAssetId(toAsset.getAssetId());
        lend.setBillId(feeBillId);
        lend.setOutTime(System.currentTimeMillis());
        lend.setRemark(moduleBill.getRemark());
        lend.setNumber(repaymentAmount);
        lend.setInterest(moduleBill.getServiceCharge());
        lend.setType(4);
        lend.setRepaymentAssetId(fromAsset.getAssetId());
        long lendId = LendDao.saveNewLend(lend);
        // 处理之前上传的文件
        List<Long> files = moduleBill.getFiles();
        if (files != null) {
            for (Long f : files) {
                BillFile billFile = BillFileAction.findById(f);
                if (billFile != null) {
                    String filePath = MediaFileUtils.importFile(billFile.getLocalPath());
                    if (!TextUtils.isEmpty(filePath)) {
                        // The imported path replaces the local path on the BillFile before it is
                        // bound to the new lend id.
                        billFile.setLocalPath(filePath);
                        OssStorageManager.getInstance().bindFileToLend(billFile, lendId);
                    }
                }
            }
        }
        ToastUtils.showShort("新增还款成功");
    }

    /**
     * 应用转账
     * @param moduleBill moduleBill
     */
    public static void applyTransfer(ModuleBill moduleBill) {
        // Same flow as applyRepayment but for an ordinary transfer: both assets must exist,
        // balances move by the absolute cost, and an optional fee bill is recorded on the source
        // asset.
        Asset fromAsset = AssetRepository.findAssetWithBooks(moduleBill.getFromAssetId());
        Asset toAsset = AssetRepository.findAssetWithBooks(moduleBill.getToAssetId());
        if (fromAsset == null || toAsset == null) {
            return;
        }
        // 增加目标账户金额
        AssetRepository.increaseAssetBalance(Math.abs(moduleBill.getCost()), toAsset, "从" + fromAsset.getAssetName() + "转入");
        // 减少转账账户金额
        AssetRepository.decreaseAssetBalance(Math.abs(moduleBill.getCost()), fromAsset, "转帐到" + toAsset.getAssetName());
        // 生成手续费账单
        int feeBillId = -1;
        if (moduleBill.getServiceCharge() != 0) {
            Bill bill = new Bill();
            bill.setTime(System.currentTimeMillis());
            // 设置备注
            if (moduleBill.getServiceCharge() > 0) {
                bill.setRemark(fromAsset.getAssetName() + " 转账手续费");
            } else {
                bill.setRemark(fromAsset.getAssetName() + " 转账优惠");
            }
            // 设置分类
            Bill lastBill = TransferDao.getLastBillByCategory(moduleBill.getServiceCharge() < 0);
            if (lastBill == null) {
                if (moduleBill.getServiceCharge() > 0) {
                    bill.setParentCategoryId(CategoryDefaults.OTHER_CATEGORY_ID);
                } else {
                    bill.setParentCategoryId(CategoryDefaults.INCOME_CATEGORY_ID);
                    bill.setChildCategoryId(CategoryIconData.OTHER_INCOME_ID);
                }
            } else {
                bill.setParentCategoryId(lastBill.getParentCategoryId());
                bill.setChildCategoryId(lastBill.getChildCategoryId());
                bill.setNotIntoBudget(lastBill.isNotIntoBudget());
                bill.setNotIntoTotal(lastBill.isNotIntoTotal());
                bill.setTags(lastBill.getTags());
            }
            bill.setCost(Math.abs(moduleBill.getServiceCharge()));
            bill.setRecordTime(System.currentTimeMillis());
            bill.setBillType(1);
            // 设置账户
            bill.setAssetId(fromAsset.getAssetId());
            // 设置账本
            bill.setBookId(fromAsset.getAccountBookId());
            bill.setUserId(MyApplication.getInstance().getCurrentUser().getId());
            feeBillId = BillDao.addBill(bill);

        }
        // 插入转账记录
        Transfer transfer = new Transfer();
        transfer.setFromAssetId(moduleBill.getFromAssetId());
        transfer.setToAssetId(moduleBill.getToAssetId());
        // The transfer row keeps the signed cost, while the balances above used its absolute
        // value.
        transfer.setCost(moduleBill.getCost());
        transfer.setServiceCharge(moduleBill.getServiceCharge());
        transfer.setTime(System.currentTimeMillis());
        transfer.setRemark(moduleBill.getRemark());
        transfer.setBillId(feeBillId);
        long transferId = TransferDao.saveTransfer(transfer);
        // 处理之前上传的文件
        List<Long> files = moduleBill.getFiles();
        if (files != null) {
            for (Long f : files) {
                BillFile billFile = BillFileAction.findById(f);
                if (billFile != null) {
                    String filePath = MediaFileUtils.importFile(billFile.getLocalPath());
                    if (!TextUtils.isEmpty(filePath)) {
                        // Files are attached by imported path to the new transfer id; unlike
                        // applyRepayment the BillFile itself is not changed.
                        OssStorageManager.getInstance().addTransferFile(filePath, transferId);
                    }
                }
            }
        }
        ToastUtils.showShort("新增转账成功");
    }

    /**
     * 删除本地记录
     * @param id moduleBillId
     */
    public static void deleteBillById(int id) {
        // Deletes by moduleBillId for the current user without any server call, then clears the
        // pending history for that id.
        LitePal.deleteAll(ModuleBill.class, " userId = ? and moduleBillId = ?",
                MyApplication.getInstance().getCurrentUser().getId() + "", id + "");
        // 删除成功，移除历史记录
        CurdHistoryRepository.deleteHistoryByTypeId(CurdHistory.TYPE_MODULE_BILL, id);
    }

    /**
     * 删除账单，从本地删除并执行网络删除
     * @param moduleBill moduleBill
     */
    public static void deleteBill(ModuleBill moduleBill) {
        // Deletes the local row, sends the remote delete asynchronously and posts the change event
        // without waiting for the server's answer.
        moduleBill.delete();
        deleteBillRemote(moduleBill);
        EventBus.getDefault().post(new ModuleBillEvent());
    }
}
