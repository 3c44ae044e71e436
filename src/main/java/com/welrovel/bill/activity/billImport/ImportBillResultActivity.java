/*
 * Shows a batch of bills to be imported, lets the user review, edit and select them, then writes
 * the selected ones to the database. Bills either arrive ready-made in the intent's "billList"
 * extra or are parsed on a background thread from the shared BillFileUtils.importRows, using the
 * parser that the "type" extra picks. Both paths run through processBills, which fills in
 * categories, duplicate flags, books, assets and tags before showBillList hands the list to the
 * adapter. Edits come back through onActivityResult keyed by list position. Import runs in the
 * background, records an ImportManager entry, and then either writes asset history or saves
 * per-remark parameters, depending on where the bills came from.
 */
package com.welrovel.bill.activity.billImport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.ImportBillAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetHistoryRepo;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AutoSettingAction;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ImportManagerAction;
import com.welrovel.bill.database.action.ImportParameterRepo;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.database.entity.ImportManager;
import com.welrovel.bill.database.entity.ImportParameter;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.bottomDialog.TipDialog;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.entity.Tip;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.BillImporter;
import com.welrovel.bill.manager.DataRefreshManager;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.recognize.RecognizeManager;
import com.welrovel.bill.recognize.QuickRecognizer.QuickResult;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;

import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Review-and-import screen; the flag hasBillList, fixed in onCreate, decides which switch is
 * shown, how categories are filled and which bookkeeping runs after the import.
 */
public class ImportBillResultActivity extends BaseNotFullActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.all_radio_button)
    SwitchButton allRadioButton;
    @BindView(R.id.check_all_layout)
    RelativeLayout checkAllLayout;
    @BindView(R.id.radio_button)
    SwitchButton radioButton;
    @BindView(R.id.check_layout)
    RelativeLayout checkLayout;
    @BindView(R.id.bill_num_info)
    TextView billNumInfo;
    @BindView(R.id.auto_recognize_tip)
    View autoRecognizeTip;

    /**
     * Working list that processBills mutates and the adapter displays; it is replaced wholesale by
     * loadBills or restoreBills, never merged.
     */
    private List<ImportBill> bills;
    /**
     * Snapshot taken once in onCreate from the intent bills; restoreBills rebuilds bills from it
     * each time the recognition switch is toggled.
     */
    private List<ImportBill> originBills;
    private ImportBillAdapter billAdapter;
    /**
     * True only when the intent carried "billList"; it selects the per-remark parameter path in
     * processBills and the saveImportParameter branch in doImport.
     */
    private boolean hasBillList = false;
    /**
     * Source key from the "type" extra; it chooses the parser in loadBills and the label in
     * getOriginName, and processBills calls equals on it directly.
     */
    private String type;
    /**
     * One dialog shared by recognition, bulk category change and import; each background task
     * posts back to the main thread, where it is dismissed.
     */
    private LoadingDialog loadingDialog;
    /**
     * Kept only so doImport can hand each path to MediaFileUtils.deleteScreenshot when the setting
     * allows it.
     */
    private String[] paths;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_bill_result;
    }

    /**
     * 返回按钮
     */
    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * 开始导入
     */
    @OnClick(R.id.start_import)
    void startImport() {
        // The adapter owns the selection state, so the bills to import are whatever it reports as
        // checked, not the full bills list.
        List<ImportBill> checkedBills = billAdapter.getCheckedBills();
        // Nothing selected, whether the result is null or empty, ends here with a toast, so
        // doImport never creates an empty import record.
        if (checkedBills == null || checkedBills.size() == 0) {
            ToastUtils.showShort("未选择任何账单");
            return;
        }

        // The same dialog may still hold a recognition or category message, so the text is reset
        // before showing it.
        loadingDialog.setMessage("正在导入账单...");
        loadingDialog.show();
        // doImport hits the database once per bill and posts its own completion to the main
        // thread, so it runs on the cached executor.
        AppExecutors.executeCached(() -> {
            doImport(checkedBills);
        });
    }

    /**
     * 导入说明
     */
    @OnClick(R.id.tip)
    void tip() {
        TipDialog tipDialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        tips.add(new Tip("编辑", "点击相应的识别结果可进行二次编辑"));
        tips.add(new Tip("批量修改分类", "编辑某一个账单的类别，可自动修改其他相同类别的账单"));
        tips.add(new Tip("非常规账单", "无法正确识别该笔账单是收入还是支出"));
        tips.add(new Tip("重复账单", "检测到本地已存在相同类别，时间，金额的账单"));
        tips.add(new Tip("管理此次导入", "我的-导入导出-已导入管理，可对此次导入进行编辑"));
        tips.add(new Tip("自动修正", "截图导入的账单，会记录此次编辑的数据，在下一次导入时，相似账单可以自动修正数据"));
        tipDialog.show(this, tips);
    }

    /**
     * 编辑页返回：更新对应账单，修改分类时同步修改相同分类的账单
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // requestCode is the list position that onBillClick passed when it launched the edit
        // screen, which is how the result is matched to a bill.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            // The position is range-checked against billAdapter.getData() before indexing, so a
            // negative or stale code skips the copy-back.
            if (requestCode >= 0 && requestCode < billAdapter.getData().size()) {
                // The edited bill arrives under the same key that onBillClick used to send it: the
                // simple class name of ImportBill.
                ImportBill editedBill = (ImportBill) data.getParcelableExtra(ImportBill.class.getSimpleName());
                ImportBill bill = billAdapter.getData().get(requestCode);
                // Fields are copied one by one into the existing object rather than replacing it,
                // so the same instance stays in bills, where later equals checks and the bulk
                // category change can find it.
                bill.setNum(editedBill.getNum());
                bill.setRemark(editedBill.getRemark());
                bill.setTime(editedBill.getTime());
                bill.setAssetName(editedBill.getAssetName());
                bill.setBookName(editedBill.getBookName());
                bill.setTags(editedBill.getTags());
                // With "changeCategory" set, the category fields are left untouched here:
                // applyCategoryChange must still see the old category to find matching bills.
                if (data.getBooleanExtra("changeCategory", false)) {
                    loadingDialog.setMessage("正在修改分类...");
                    loadingDialog.show();
                    AppExecutors.executeCached(() -> applyCategoryChange(bill, editedBill));
                } else {
                    // Without the bulk flag, only this bill takes the new parent, child and ids.
                    bill.setChildType(editedBill.getChildType());
                    bill.setParentType(editedBill.getParentType());
                    bill.setChildId(editedBill.getChildId());
                    bill.setParentId(editedBill.getParentId());
                    billAdapter.notifyDataSetChanged();
                }
            } else {
                billAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // type must be set before initViews and startRecognize, since both branch on it.
        type = getIntent().getStringExtra("type");
        // The first read only tests for presence; the list is then read again and wrapped in a new
        // ArrayList that this activity owns and later reassigns.
        ArrayList<ImportBill> tempBills = getIntent().getParcelableArrayListExtra("billList");
        if (tempBills != null) {
            bills = new ArrayList<>(getIntent().getParcelableArrayListExtra("billList"));
            hasBillList = true;
            // The backup is taken before any processing, so restoring always returns to the bills
            // exactly as they arrived.
            backupBills();
        }
        if (getIntent().getStringArrayExtra("paths") != null) {
            paths = getIntent().getStringArrayExtra("paths");
        }
        ButterKnife.bind(this);
        // The dialog must exist before startRecognize, which shows it immediately.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在导入账单...");
        // initViews creates billAdapter and sets radioButton to checked; processBills reads both,
        // so this call must come before startRecognize.
        initViews();
        startRecognize();
        AssetSyncManager.syncAssetsIfLoggedIn();
    }

    // ========== 数据处理方法 ==========

    /**
     * 备份原始账单数据（用于重新识别时恢复）
     */
    private void backupBills() {
        // Stores copy() of every bill; restoreBills calls copy() again on each stored entry, so
        // the originBills list object itself never reaches the adapter.
        originBills = new ArrayList<>();
        for (ImportBill bill : bills) {
            ImportBill originBill = bill.copy();
            originBills.add(originBill);
        }
    }

    /**
     * 从原始备份恢复账单数据
     */
    private void restoreBills() {
        // A new list is built instead of clearing the old one, so the adapter's earlier list is
        // not changed here.
        bills = new ArrayList<>();
        for (ImportBill originBill : originBills) {
            ImportBill bill = originBill.copy();
            bills.add(bill);
        }
    }

    /**
     * 执行分类识别和账单预处理
     * 统一处理分类匹配、重复检测、账本/资产确认、标签收集
     */
    private void processBills() {
        // Collects distinct tag names across all bills, in first-seen order, to drive the warning
        // about too many tags.
        List<String> tagNames = new ArrayList<>();
        // Cache lives for one processBills pass only; a later toggle starts with an empty map.
        Map<String, QuickResult> recognizeCache = new HashMap<>();

        // 有多行解析数据却没有识别出账单时，转到自定义导入
        if (!type.equals("self") && BillFileUtils.importRows != null && BillFileUtils.importRows.size() > 1) {
            // Triggered when the type is not "self", there are two or more parsed rows, and no
            // bill came out of them. The screen then passes ImportSelfActivity.class to ActivityUtils.startActivity and
            // finishes without touching the adapter.
            if (bills == null || bills.isEmpty()) {
                ActivityUtils.startActivity(ImportSelfActivity.class);
                finish();
                return;
            }
        }

        // 加载当前账本的识别数据
        RecognizeManager.getInstance().reload(MyApplication.getInstance().getAccountBook().getAccountBookId());

        // Every bill passes through the same sequence: category, duplicate flag, book, asset, tag
        // collection. Only the category step depends on where the bills came from.
        for (ImportBill bill : bills) {
            ImportParameter importParameter = null;

            // The stored-parameter path applies only to intent-supplied bills while the switch is
            // on; with the switch off they go to quick recognition, and file-parsed bills skip the
            // category step entirely.
            if (hasBillList && radioButton.isChecked()) {
                // 使用保存的导入参数
                if (bill.isMoneyNoChange()) {
                    // Bills flagged isMoneyNoChange are looked up by remark alone; the others are
                    // also matched on whether the parent type is "收入", so income and expense with
                    // the same remark keep separate parameters.
                    importParameter = ImportParameterRepo.findImportParameterByRemark(bill.getRemark());
                } else {
                    importParameter = ImportParameterRepo.findImportParameterByRemarkAndType(bill.getRemark(),
                            "收入".equals(bill.getParentType()));
                }

                // A stored parameter wins over recognition; with no match the bill falls back to
                // quick recognition in the else branch.
                if (importParameter != null) {
                    bill.setParentType(importParameter.getParentCategory());
                    // The stored child category is applied only when the bill already had one;
                    // otherwise the child stays null, so a bill without a child type never gains
                    // one here.
                    if (!TextUtils.isEmpty(bill.getChildType())) {
                        bill.setChildType(importParameter.getChildCategory());
                    } else {
                        bill.setChildType(null);
                    }
                    // A stored asset name is applied only if the asset still exists, either in
                    // AssetRepository or via BillAmountManager.findAsset; otherwise the bill keeps
                    // its own asset.
                    if (!TextUtils.isEmpty(importParameter.getAsset())) {
                        if (AssetRepository.findNormalAssetByName(importParameter.getAsset()) != null || AssetRepository.findNormalAssetBySimpleName(importParameter.getAsset()) != null) {
                            // 记录的资产存在
                            bill.setAssetName(importParameter.getAsset());
                        }
                    }
                    // The stored tag ids are turned back into space-separated names, and ids with
                    // no tag are skipped. For example, ids 3 and 7 naming "午餐" and "公司" give "午餐
                    // 公司 ", with a trailing space. This replaces the bill's tags.
                    if (importParameter.getTags() != null && !importParameter.getTags().isEmpty()) {
                        StringBuilder tagsStrBilder = new StringBuilder();
                        for (Long tagId : importParameter.getTags()) {
                            Tag tag = TagRepository.findTagById(tagId);
                            if (tag != null) {
                                tagsStrBilder.append(tag.getTagName()).append(" ");
                            }
                        }
                        bill.setTags(tagsStrBilder.toString());
                    }
                } else {
                    // The lookup text is parent and child joined by "-", with the two
                    // payment-platform prefixes removed. For example, parent "支付宝" and child "转账"
                    // give "支付宝-转账", which becomes "转账".
                    QuickResult result = getCachedRecognizeResult(recognizeCache,
                            (bill.getParentType() + "-" + bill.getChildType())
                                    .replace("支付宝-", "").replace("微信支付-", ""),
                            bill.getTime());
                    bill.setParentType(result.parentCategoryName);
                    bill.setChildType(result.childCategoryName);
                }
            } else if (hasBillList) {
                // 自动识别模式
                QuickResult result = getCachedRecognizeResult(recognizeCache,
                        (bill.getParentType() + "-" + bill.getChildType())
                                .replace("支付宝-", "").replace("微信支付-", ""),
                        bill.getTime());
                bill.setParentType(result.parentCategoryName);
                bill.setChildType(result.childCategoryName);
            }

            // 检测重复账单
            boolean isDuplicate = BillDao.isDuplicateImportBill(bill);
            bill.setRepeat(isDuplicate);

            // 账本设置（找不到时使用当前账本）
            if (!TextUtils.isEmpty(bill.getBookName())) {
                // A name that matches a stored book is replaced with the stored spelling; an
                // unknown or empty name falls back to the current account book, so every bill ends
                // with a book.
                AccountBook book = AccountBookRepository.findAccountBookByName(bill.getBookName());
                if (book != null) {
                    bill.setBookName(book.getBookName());
                } else {
                    bill.setBookName(MyApplication.getInstance().getAccountBook().getBookName());
                }
            } else {
                bill.setBookName(MyApplication.getInstance().getAccountBook().getBookName());
            }

            // 资产设置
            if (!TextUtils.isEmpty(bill.getAssetName())) {
                // Unlike the book, an asset name with no match is left as-is rather than cleared.
                Asset asset = AssetRepository.findNormalAssetByName(bill.getAssetName());
                if (asset != null) {
                    bill.setAssetName(asset.getAssetName());
                }
            }

            // 收集标签（保持原始顺序，上限 100）
            if (!TextUtils.isEmpty(bill.getTags()) && tagNames.size() < 100) {
                // Tags are stored as one space-separated string; each distinct name is added once.
                String[] tags = bill.getTags().split(" ");
                for (String tag : tags) {
                    if (!tagNames.contains(tag)) {
                        tagNames.add(tag);
                    }
                }
            }
        }

        // The adapter decides which bills start out checked, based on the flags set in the loop
        // above.
        billAdapter.selectValidBills(bills);

        // 标签数量过多提示
        if (tagNames.size() >= 100) {
            // The size check before each bill stops collection once 100 is reached, but one bill
            // can push the count past 100. Both dialog buttons do nothing further, so the warning
            // is purely informational.
            CommonDialog.newInstance("提示", "此次导入存在大量新创建的标签，可能会导致使用卡顿，请编辑后重新导入", "确定", "取消").setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void cancel() {

                }
            }).show(getSupportFragmentManager(), "tip");
        }
    }

    /**
     * 获取缓存的快速识别结果（同一笔识别结果只识别一次）
     */
    private QuickResult getCachedRecognizeResult(Map<String, QuickResult> recognizeCache, String remark, long time) {
        // Remark plus the time period (morning, midday, evening) forms the key, as the recognizer
        // only reads the time for that period. For example, two "餐饮-早餐" bills of the same
        // morning share one quickRecognize call.
        String cacheKey = remark + "|" + RecognizeManager.getTimePeriod(time);
        QuickResult result = recognizeCache.get(cacheKey);
        if (result != null) {
            return result;
        }
        // A miss calls the recognizer and stores the result, so later bills with the same key
        // reuse it.
        result = RecognizeManager.getInstance().quickRecognize(remark, time);
        recognizeCache.put(cacheKey, result);
        return result;
    }

    /**
     * 开始识别流程入口
     */
    private void startRecognize() {
        // startRecognize also runs on every switch toggle, so the message is reset each time.
        loadingDialog.setMessage("正在识别账单...");
        loadingDialog.show();

        // Without bills, parsing and processing run on the cached executor; loadBills then posts
        // showBillList to the main thread.
        if (bills == null || bills.isEmpty()) {
            AppExecutors.executeCached(this::loadBills);
        } else {
            // Intent-supplied bills are processed on the calling thread before being shown.
            processBills();
            showBillList();
        }
    }

    /**
     * 在后台线程加载账单数据（根据 type 分发到不同格式解析）
     */
    private void loadBills() {
        // Parsers always receive a list; processBills reads the same field to decide on the
        // redirect.
        if (BillFileUtils.importRows == null) {
            BillFileUtils.importRows = new ArrayList<>();
        }

        LogUtils.e("sssss", type);
        // Each recognized type pairs one BillImporter parser with the same follow-up: processBills
        // on this background thread, then showBillList posted to the main thread. A type not
        // listed here produces no bills.
        switch (type) {
            case "auto" -> {
                bills = BillImporter.getInstance().parseGenericRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "mumu" -> {
                bills = BillImporter.getInstance().parseTaggedRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "suishouji" -> {
                bills = BillImporter.getInstance().parseStandardRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "suishouji2" -> {
                bills = BillImporter.getInstance().parseSlashDateRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "wacai" -> {
                bills = BillImporter.getInstance().parseConsumptionRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "qianji" -> {
                bills = BillImporter.getInstance().parseIdRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "qianji_new" -> {
                bills = BillImporter.getInstance().parseIdTagRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "alipay" -> {
                bills = BillImporter.getInstance().parseAlipayRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "alipay_mobile" -> {
                bills = BillImporter.getInstance().parseAlipayDetailRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "alipay_mobile_two" -> {
                bills = BillImporter.getInstance().parseAlipayV2Rows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "wechat" -> {
                bills = BillImporter.getInstance().parseWeChatDetailRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "yimu" -> {
                bills = BillImporter.getInstance().parseDateAmountRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "quanzi" -> {
                bills = BillImporter.getInstance().parseWeChatLedgerRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "weijizhang" -> {
                bills = BillImporter.getInstance().parseBillDateRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "miaomiao" -> {
                bills = BillImporter.getInstance().parseCategorizedRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "songshu" -> {
                bills = BillImporter.getInstance().parseSquirrelRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "bohe" -> {
                bills = BillImporter.getInstance().parseBaoBoRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "yimu_export" -> {
                bills = BillImporter.getInstance().parseDateRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "jizhangya" -> {
                bills = BillImporter.getInstance().parseNoteDuckRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "yiyu" -> {
                bills = BillImporter.getInstance().parseYiqiRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "youqian" -> {
                bills = BillImporter.getInstance().parseDateOnlyRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "timi" -> {
                bills = BillImporter.getInstance().parseAccountCodeRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "youyu" -> {
                bills = BillImporter.getInstance().parseYuBiRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "shayu" -> {
                bills = BillImporter.getInstance().parseSharkRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "xiaoqing" -> {
                bills = BillImporter.getInstance().parseIncomeExpenseRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "xiaoxing" -> {
                bills = BillImporter.getInstance().parseTransferDateRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "xiongmao" -> {
                bills = BillImporter.getInstance().parseTimeRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "koudai" -> {
                bills = BillImporter.getInstance().parseKoudaiRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
            case "self" -> {
                bills = BillImporter.getInstance().parseHeaderMappedRows(BillFileUtils.importRows);
                processBills();
                AppExecutors.postToMain(this::showBillList);
            }
        }
    }

    // ========== UI 操作方法 ==========

    /**
     * 初始化页面控件状态与点击监听
     */
    private void initViews() {
        // "auto" 类型显示自动识别提示
        if ("auto".equals(type)) {
            // Only the "auto" type shows the tip; tapping it leaves for ImportSelfActivity through
            // onAutoTipClick.
            autoRecognizeTip.setVisibility(View.VISIBLE);
            autoRecognizeTip.setOnClickListener(this::onAutoTipClick);
        } else {
            autoRecognizeTip.setVisibility(View.GONE);
        }

        // 区分导入模式：重新识别 or 全部导入
        if (hasBillList) {
            // Intent-supplied bills get the recognition switch; file imports get the select-all
            // switch instead. Only one of the two is visible.
            checkLayout.setVisibility(View.VISIBLE);
            checkAllLayout.setVisibility(View.GONE);
            applyThumbColor(radioButton);
            // Checked before the listener is attached, so this initial state does not trigger
            // restoreBills and startRecognize.
            radioButton.setChecked(true);
            radioButton.setOnCheckedChangeListener(this::onRadioCheckedChange);
        } else {
            checkAllLayout.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.GONE);
            // The select-all switch starts in its layout's default state; only toggling it changes
            // the adapter's selection.
            applyThumbColor(allRadioButton);
            allRadioButton.setOnCheckedChangeListener(this::onAllCheckedChange);
        }

        // 初始化 RecyclerView + Adapter
        billAdapter = new ImportBillAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(billAdapter);

        // 账单项点击 -> 跳转编辑
        billAdapter.setClickListener(this::onBillClick);
    }

    /** "自动识别" Tip 点击 -> 跳转自定义导入 */
    private void onAutoTipClick(View v) {
        ActivityUtils.startActivity(ImportSelfActivity.class);
        finish();
    }

    /** 识别开关切换：恢复原始账单并重新识别 */
    private void onRadioCheckedChange(android.widget.CompoundButton buttonView, boolean isChecked) {
        // The new state is not used here: processBills reads radioButton.isChecked() itself after
        // the bills are reset from the snapshot.
        restoreBills();
        startRecognize();
    }

    /** "全部" 开关切换 */
    private void onAllCheckedChange(android.widget.CompoundButton buttonView, boolean isChecked) {
        // Applies the switch state to every row in the adapter.
        billAdapter.selectAll(isChecked);
    }

    /** 账单项点击 -> 启动编辑页 */
    private void onBillClick(int position, ImportBill bill) {
        // "hasSame" is computed from the current bills, so the edit screen knows whether a bulk
        // category change has other bills to affect.
        Bundle bundle = new Bundle();
        bundle.putBoolean("hasSame", hasSameCategory(bill));
        bundle.putParcelable(ImportBill.class.getSimpleName(), bill);
        // The position doubles as the request code and comes back in onActivityResult to find the
        // bill.
        ActivityLauncher.startActivityForResultWithExtras(this, ImportBillEditActivity.class, bundle, position);
    }

    /** 分类修改完成后的回调 */
    private void onCategoryChanged() {
        // Posted from applyCategoryChange once all matching bills have been updated in the
        // background.
        loadingDialog.dismissDelayed();
        billAdapter.notifyDataSetChanged();
    }

    /** 导入完成后的回调 */
    private void onImportFinished(long importId) {
        loadingDialog.dismissDelayed();
        // The result is set before finish, so the screen that opened this one receives RESULT_OK.
        setResult(RESULT_OK);
        Bundle bundle = new Bundle();
        bundle.putLong("id", importId);
        // The new import id is handed on under "id".
        ActivityLauncher.startActivityWithExtras(this, ImportBillActivity.class, bundle);
        ToastUtils.showShort("导入完成");
        finish();
    }

    /** 隐藏加载框并展示账单列表 */
    private void showBillList() {
        // The adapter gets the current bills list, and the count label shows its full size, not
        // the checked count.
        loadingDialog.dismissDelayed();
        billAdapter.setList(bills);
        billNumInfo.setText("共" + bills.size() + "条账单");
    }

    // ========== 业务执行方法 ==========

    /** 检查是否存在与当前账单分类相同的其他待导入账单 */
    private boolean hasSameCategory(ImportBill bill) {
        // Bills match when they are not equal to the given bill, share its parent type, and share
        // a non-empty child type; a bill with no child type never has matches.
        for (ImportBill temp : bills) {
            if (!bill.equals(temp)) {
                // Uses the same test as applyCategoryChange, so "hasSame" is true exactly when the
                // bulk change would alter at least one other bill.
                if (bill.getParentType().equals(temp.getParentType())
                        && !TextUtils.isEmpty(bill.getChildType())
                        && bill.getChildType().equals(temp.getChildType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存导入参数到持久层（用于下次相似账单自动识别）
     */
    private void saveImportParameter(ImportBill bill) {
        // 没有备注时不记录
        if (TextUtils.isEmpty(bill.getRemark())) {
            // A bill with no remark is not stored.
            return;
        }

        // Storage is keyed by the original remark plus the income flag from the bill's current
        // parent type, so a bill edited from expense to income is stored under the income key.
        ImportParameter importParameter = ImportParameterRepo.findImportParameterByRemarkAndType(bill.getOriginRemark(), "收入".equals(bill.getParentType()));
        if (importParameter == null) {
            importParameter = new ImportParameter();
        }

        // An existing record is updated in place; otherwise a new one is filled and saved.
        importParameter.setRemark(bill.getOriginRemark());
        importParameter.setParentCategory(bill.getParentType());
        // An empty child category is stored as "", which processBills later ignores because it
        // keeps a child type only where the bill already had one.
        if (!TextUtils.isEmpty(bill.getChildType())) {
            importParameter.setChildCategory(bill.getChildType());
        } else {
            importParameter.setChildCategory("");
        }
        // Asset and tags are written only when present, so an existing record keeps its earlier
        // asset or tags when the bill has none.
        if (!TextUtils.isEmpty(bill.getAssetName())) {
            importParameter.setAsset(bill.getAssetName());
        }
        if (!TextUtils.isEmpty(bill.getTags())) {
            List<Long> tags = new ArrayList<>();
            for (String s : bill.getTags().split(" ")) {
                // Each space-separated name is turned into an id through TagRepository.getOrCreateTagId,
                // and the ids keep the tag order.
                long tagId = TagRepository.getOrCreateTagId(s);
                tags.add(tagId);
            }
            importParameter.setTags(tags);
        }
        LogUtils.e("sssss", importParameter.toString());
        // Runs once for each imported bill with a remark, so the next import of a bill with the
        // same remark can take these values through processBills.
        ImportParameterRepo.saveImportParameter(importParameter);
    }

    /**
     * 应用新的分类到所有相同 parentType + childType 的账单
     */
    private void applyCategoryChange(ImportBill bill, ImportBill editedBill) {
        // 将与当前账单分类相同的其他账单都改成新分类
        for (ImportBill temp : bills) {
            // The other bills are changed first, matching on this bill's old parent and child. If
            // this bill were changed first, the comparison would use the new category and miss
            // them.
            if (!bill.equals(temp)) {
                if (bill.getParentType().equals(temp.getParentType())
                        && !TextUtils.isEmpty(bill.getChildType())
                        && bill.getChildType().equals(temp.getChildType())) {
                    temp.setChildType(editedBill.getChildType());
                    temp.setParentType(editedBill.getParentType());
                    temp.setChildId(editedBill.getChildId());
                    temp.setParentId(editedBill.getParentId());
                }
            }
        }
        // 将修改的类别先设置上
        bill.setChildType(editedBill.getChildType());
        // Only now does the edited bill take the new category and ids.
        bill.setParentType(editedBill.getParentType());
        bill.setChildId(editedBill.getChildId());
        bill.setParentId(editedBill.getParentId());
        // This runs on the cached executor, so the dialog and adapter are handled on the main
        // thread.
        AppExecutors.postToMain(this::onCategoryChanged);
    }

    /**
     * 执行导入到数据库
     */
    private void doImport(List<ImportBill> importBills) {
        // One ImportManager record per import collects every new bill id, so the whole batch can
        // be managed later as one unit.
        ImportManager importManager = new ImportManager();
        importManager.setOrigin(getOriginName());
        importManager.setCreateTime(System.currentTimeMillis());
        List<Integer> billIdList = new ArrayList<>();

        // Read once before the loop; bills imported in this run do not change the value passed on.
        int assetSum = AssetRepository.countAssets();

        // 收集资产余额变化
        Map<Long, Double> assetChanges = new HashMap<>();
        // 缓存资产信息（避免重复查询数据库）
        Map<String, Asset> assetCache = new HashMap<>();

        // Counts from 1, so the first update reads "[1/N]". It advances for every bill, skipped
        // ones included, so the last message always reads "[N/N]".
        int progress = 1;
        // Iterates over a copy, so the adapter's checked list can change without disturbing this
        // loop.
        for (ImportBill bill : new ArrayList<>(importBills)) {
            if (!TextUtils.isEmpty(bill.getParentType())) {
                // Bills without a parent type are skipped entirely: no database row, no parameter
                // and no asset change.
                boolean hasDetail = hasBillList;
                int finalAssetSum = assetSum;
                // The "screenshot_ai" type always passes false as the last argument; other types
                // pass true when at least one asset exists.
                if ("screenshot_ai".equals(type)) {
                    finalAssetSum = 0;
                }
                Integer billId = BillAmountManager.importBill(bill, hasDetail, finalAssetSum > 0);
                billIdList.add(billId);

                // Intent-supplied bills save per-remark parameters; file-parsed bills instead
                // collect net asset changes for the history entries written after the loop.
                if (hasBillList) {
                    // 截图导入需要保存导入参数
                    saveImportParameter(bill);
                } else {
                    // 非截图导入：收集资产余额变化
                    if (!TextUtils.isEmpty(bill.getAssetName())) {
                        String assetName = bill.getAssetName();

                        // 从缓存获取资产，避免重复查询
                        Asset asset;
                        // containsKey is used rather than a null check, so a name with no asset is
                        // cached as null and looked up only once.
                        if (assetCache.containsKey(assetName)) {
                            asset = assetCache.get(assetName);
                        } else {
                            asset = AssetRepository.findNormalAssetByName(assetName);
                            // 缓存资产信息
                            assetCache.put(assetName, asset);
                        }

                        if (asset != null) {
                            // 计算资产变化量
                            double num = Math.abs(MoneyFormatUtils.parseDoubleSafe(bill.getNum()));
                            // The amount is made positive first, then negated for anything not
                            // "收入". For example, "-25.5" spent and "100" earned on one asset give
                            // -25.5 and +100, which add up to 74.5.
                            if (!"收入".equals(bill.getParentType())) {
                                num = -num;
                            }

                            // 累加资产变化
                            long assetId = asset.getAssetId();
                            // Changes are summed per asset id, so each asset gets at most one
                            // history entry per import.
                            if (assetChanges.containsKey(assetId)) {
                                assetChanges.put(assetId, assetChanges.get(assetId) + num);
                            } else {
                                assetChanges.put(assetId, num);
                            }
                        }
                    }
                }
            }
            // Updated from this background thread after each bill.
            loadingDialog.updateMessage("正在导入[" + progress + "/" + importBills.size() + "]，请勿退出...");
            progress++;
        }

        // The id list keeps the order of the imported bills.
        importManager.setBillIdList(billIdList);
        importManager.setImportType(0);
        // The record is saved before the asset-history and cleanup steps, and its id goes to
        // onImportFinished.
        long importId = ImportManagerAction.addImport(importManager);

        // Asset history, refresh and sync apply only to file imports; intent-supplied imports only
        // clean up screenshot files.
        if (!hasBillList) {
            // 记录资产变化历史
            String remark = getOriginName();
            for (Map.Entry<Long, Double> entry : assetChanges.entrySet()) {
                // A net change of zero is skipped. For example, +50 and -50 on one asset leave no
                // entry.
                if (entry.getValue() != 0) {
                    // The asset is read again by id after the import, so currentNum is its balance
                    // after this import's bills.
                    com.welrovel.bill.database.entity.Asset asset = com.welrovel.bill.database.action.AssetRepository.findAssetById(entry.getKey());
                    if (asset != null) {
                        AssetHistory assetHistory = new AssetHistory();
                        assetHistory.setAssetId(asset.getAssetId());
                        assetHistory.setChangeNum(entry.getValue());
                        assetHistory.setCurrentNum(asset.getAssetNumber());
                        assetHistory.setChangeContent(remark + "导入账单");
                        AssetHistoryRepo.saveAssetHistory(assetHistory);
                    }
                }
            }
            // Refresh and optional sync run only after all history entries are saved.
            DataRefreshManager.getInstance().refresh();
            if (SettingAction.isSyncEnabled()) {
                SyncManager.getInstance().startSync();
            }
        } else {
            // 删除截图
            if (AutoSettingAction.isScreenshotDelete()) {
                // Deletion depends on both the setting and paths having arrived in the intent.
                if (paths != null) {
                    for (String path : paths) {
                        MediaFileUtils.deleteScreenshot(path);
                    }
                }
            }
        }
        EventBus.getDefault().post(new BillChangedEvent3());
        EventBus.getDefault().post(new AssetChangeEvent());

        // Posted to the main thread after every write and event above, so the dialog is dismissed
        // and the next screen opened only once the import is complete.
        AppExecutors.postToMain(() -> onImportFinished(importId));
    }

    /** 获取当前导入类型对应的中文名称 */
    private String getOriginName() {
        // The label is stored as the import record's origin and prefixed to the asset-history
        // text. For example, "self" gives "自定义导入账单".
        switch (type) {
            case "alipay",
                    "alipay_mobile",
                    "alipay_mobile_two" -> {
                return "支付宝";
            }
            case "wechat" -> {
                return "微信支付";
            }
            case "qianji",
                    "qianji_new" -> {
                return "钱迹";
            }
            case "suishouji",
                    "suishouji2" -> {
                return "随手记";
            }
            case "self" -> {
                return "自定义";
            }
            case "yimu",
                    "yimu_export" -> {
                return "一木记账";
            }
            case "quanzi" -> {
                return "圈子记账";
            }
            case "timi" -> {
                return "Timi记账";
            }
            case "weijizhang" -> {
                return "微记账";
            }
            case "miaomiao" -> {
                return "喵喵记账";
            }
            case "bohe" -> {
                return "薄荷记账";
            }
            case "yiyu" -> {
                return "一羽记账";
            }
            case "songshu" -> {
                return "松鼠记账";
            }
            case "youqian" -> {
                return "网易有钱";
            }
            case "mumu" -> {
                return "木木记账";
            }
            case "xiaoqing" -> {
                return "小青账";
            }
            case "shayu" -> {
                return "鲨鱼记账";
            }
            case "jizhangya" -> {
                return "记账鸭";
            }
            case "youyu" -> {
                return "有鱼记账";
            }
            case "koudai" -> {
                return "口袋记账";
            }
            case "xiaoxing" -> {
                return "小星记账";
            }
            case "xiongmao" -> {
                return "熊猫记账";
            }
            case "screenshot_alipay" -> {
                return "支付宝截图";
            }
            case "screenshot_wechat" -> {
                return "微信支付截图";
            }
            case "screenshot_ai" -> {
                return "AI截图";
            }
        }
        // Any type not listed returns null, which then becomes the origin stored on the import
        // record.
        return null;
    }
}
