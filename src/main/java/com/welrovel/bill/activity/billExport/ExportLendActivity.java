/*
 * Lets the user choose filters for exporting debt records (date range, accounts and debt types), a
 * delivery method (save locally or email) and a file format (Excel or Zip), and then writes the
 * export. Each filter is picked in a separate activity started for a result. onActivityResult
 * stores the answer in the fields, refreshes its label, saves all choices through saveCache and
 * runs the query again. Queries fill bills off the main thread and post the count back to the UI.
 * startExport writes the spreadsheet, can zip it with the records' local attachments, and then
 * either shows the path for sharing or emails the file.
 */
package com.welrovel.bill.activity.billExport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.LendDao;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.ExcelTransferBean;
import com.welrovel.bill.entity.LendExportCache;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.DateUtils;
import app.config.AppPaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The label of startExport also acts as state. When it reads "分享文件", an export has finished and
 * the next click shares the file. Every option change resets the label to "开始导出", so the next
 * click exports again.
 */
public class ExportLendActivity extends BaseToolBarActivity {


    // 导出日期   1，本月  2，上月  3，今年  4，全部  5，指定条件
    private int dateCheckType = ExportChoiceDateActivity.CHECK_ALL;
    // 导出账户   1，所有账户  2,指定账户
    private int lendCheckType = ExportChoiceLendActivity.TYPE_ALL;
    // 债务类型   1，所有类型  2,指定类型
    private int typeCheckType = ExportChoiceLendTypeActivity.TYPE_ALL;
    // 导出方式   1，保存到本地  2,发送至邮箱
    private int sendCheckType = ExportChoiceTypeActivity.SAVE_LOCAL;

    /**
     * Request codes passed to ActivityLauncher.startActivityForResultWithExtras. onActivityResult uses them to tell
     * which picker answered, and acts only on RESULT_OK with non-null data.
     */
    public final static int REQUEST_DATE = 1;
    public final static int REQUEST_SEND = 2;
    public final static int REQUEST_ASSET = 3;
    public final static int REQUEST_TYPE = 4;

    // 自定义时间
    private long startTime, endTime;
    // 选中的账户id
    private ArrayList<Integer> assetIds;
    // 选中的债务类型
    private ArrayList<Integer> typeIds;

    @BindView(R.id.lend_date)
    TextView lendDate;
    @BindView(R.id.lend_asset)
    TextView lendAsset;
    @BindView(R.id.lend_type)
    TextView lendType;
    @BindView(R.id.export_type)
    TextView exportType;
    @BindView(R.id.bill_size)
    TextView billSize;
    @BindView(R.id.export_path_layout)
    RelativeLayout exportPathLayout;
    @BindView(R.id.export_path)
    TextView exportPath;
    @BindView(R.id.file_type)
    TextView fileType;
    @BindView(R.id.start_export)
    TextView startExport;

    /**
     * Holds the result of the latest queryBills. It is null until the first query starts, is
     * replaced by a new list on a worker thread, and is read by startExport and refreshBillCount.
     */
    private List<ExcelTransferBean> bills;
    /**
     * Set by each startExport run and reused by exportPathLayout, so sharing always points at the
     * most recent export.
     */
    private String excelPath,zipPath;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_lend;
    }

    @Override
    protected String getTitleText() {
        return "债务导出";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    /**
     * Sets the defaults before restoreCache may overwrite them: a range from the DateUtils month
     * start up to now, every asset id, and all four debt type codes. The order 1, 3, 4, 2 is the
     * order in which refreshLendTypeText lists the types.
     */
    private void initData() {
        endTime = System.currentTimeMillis();
        startTime = DateUtils.getMonthStart(DateUtils.getYear(endTime), DateUtils.getMonth(endTime) - 1);

        assetIds = new ArrayList<>();
        List<Asset> allAsset = AssetRepository.listAllAssets();
        for (Asset asset : allAsset) {
            // Ids are narrowed to int because the pickers and the cache exchange them as an
            // Integer list.
            assetIds.add((int) asset.getAssetId());
        }

        typeIds = new ArrayList<>();
        typeIds.add(1);
        typeIds.add(3);
        typeIds.add(4);
        typeIds.add(2);
    }

    /**
     * For email, reads the configured address. If RegexUtils.isEmail rejects it, the choice falls back to
     * local saving (code 1) and a toast explains why, so this method can change sendCheckType.
     */
    private void refreshExportTypeText() {
        if (sendCheckType == ExportChoiceTypeActivity.SAVE_LOCAL) {
            exportType.setText(getString(R.string.save_to_local));
        } else if (sendCheckType == ExportChoiceTypeActivity.SEND_EMAIL) {
            ConfigSetting configSetting = SettingAction.getConfigSetting();
            if (RegexUtils.isEmail(configSetting.getEmail())) {
                exportType.setText(getString(R.string.send_to_email_info, configSetting.getEmail()));
            } else {
                sendCheckType = ExportChoiceTypeActivity.SAVE_LOCAL;
                exportType.setText(getString(R.string.save_to_local));
                ToastUtils.showShort("无效的邮箱地址");
            }
        }
    }

    private void refreshDateText() {
        if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_MONTH) {
            lendDate.setText(getString(R.string.this_month));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_LAST_MONTH) {
            lendDate.setText(getString(R.string.last_month));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_YEAR) {
            lendDate.setText(getString(R.string.this_year));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_ALL) {
            lendDate.setText(getString(R.string.all_time));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_SELF) {
            // The custom range is shown as two yyyy.MM.dd dates joined by a dash.
            lendDate.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd") + " - " + TimeUtils.millis2String(endTime, "yyyy.MM.dd"));
        }
    }

    /**
     * Shares the last exported file through the system chooser. The file type label at click time
     * decides between zipPath and excelPath. If the file is missing, only a toast is shown.
     */
    @OnClick(R.id.export_path_layout)
    void exportPathLayout() {
        if (fileType.getText().equals("Zip文件")) {
            File file = new File(zipPath);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("application/zip");
                // setFlags replaces every earlier flag, which is why the read-URI grant is added
                // again on the next line. Without that grant the receiving app could not open the
                // content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "分享文件"));
            } else {
                ToastUtils.showShort("文件不存在");
            }
        } else {
            File file = new File(excelPath);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("application/vnd.ms-excel");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "分享文件"));
            } else {
                ToastUtils.showShort("文件不存在");
            }
        }
    }

    /**
     * Joins typeIds with full-width commas and drops the trailing one. For example, typeIds [1, 4]
     * gives "借出，还款". Codes outside 1–4 add nothing.
     */
    private void refreshLendTypeText() {
        if (typeCheckType == ExportChoiceLendTypeActivity.TYPE_ALL) {
            lendType.setText("所有类型");
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (int type : typeIds) {
                if (type == 1) {
                    stringBuilder.append("借出，");
                } else if (type == 3) {
                    stringBuilder.append("借入，");
                } else if (type == 4) {
                    stringBuilder.append("还款，");
                } else if (type == 2) {
                    stringBuilder.append("收款，");
                }
            }
            lendType.setText(stringBuilder.substring(0, stringBuilder.length() - 1));
        }
    }

    /**
     * With a specific selection, a single asset is shown by the name looked up from its id, and
     * several are shown as a count, e.g. three ids give "3个账户".
     */
    private void refreshAssetText() {
        if (lendCheckType == ExportChoiceLendActivity.TYPE_ALL) {
            lendAsset.setText("所有账户");
        } else {
            if (assetIds.size() == 1) {
                Asset asset = AssetRepository.findAssetById(assetIds.get(0));
                lendAsset.setText(asset.getAssetName());
            } else {
                lendAsset.setText(assetIds.size() + "个账户");
            }
        }
    }

    /**
     * Offers the two formats in a list dialog and passes the chosen index to refreshFileType (0 is
     * Excel, anything else Zip). The start button is reset first so the next click exports instead
     * of sharing.
     */
    @OnClick(R.id.file_type_layout)
    void fileTypeLayout() {
        startExport.setText("开始导出");
        ArrayList<String> choiceList = new ArrayList<>();
        choiceList.add("Excel文件");
        choiceList.add("Zip文件");
        CommonListDialog.newInstance(choiceList)
                .setListener(this::refreshFileType)
                .show(getSupportFragmentManager(), "fileType");
    }

    private void refreshFileType(int type) {
        if (type == 0) {
            fileType.setText("Excel文件");
        } else {
            fileType.setText("Zip文件");
        }
    }

    /**
     * Opens the delivery picker preset to the current code. Its answer arrives in onActivityResult
     * under REQUEST_SEND.
     */
    @OnClick(R.id.export_type_layout)
    void exportTypeLayout() {
        startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", sendCheckType);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceTypeActivity.class, bundle, REQUEST_SEND);
    }

    @OnClick(R.id.lend_date_layout)
    void lendDateLayout() {
        // The date, asset and type pickers open only when vipType is non-zero. Other users see the
        // VIP tip and keep the defaults.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "债务导出", "指定条件进行导出，享受更高级，更自由的导出方式");
            return;
        }
        startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", dateCheckType);
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceDateActivity.class, bundle, REQUEST_DATE);
    }

    @OnClick(R.id.lend_asset_layout)
    void lendAssetLayout() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "债务导出", "指定条件进行导出，享受更高级，更自由的导出方式");
            return;
        }
        startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", lendCheckType);
        bundle.putIntegerArrayList("lendList", assetIds);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceLendActivity.class, bundle, REQUEST_ASSET);
    }

    @OnClick(R.id.lend_type_layout)
    void lendTypeLayout() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "债务导出", "指定条件进行导出，享受更高级，更自由的导出方式");
            return;
        }
        startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", typeCheckType);
        bundle.putIntegerArrayList("typeList", typeIds);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceLendTypeActivity.class, bundle, REQUEST_TYPE);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DATE && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing extra falls back to 4 (all time). Start and end are read only for code
                // 5, so other choices keep the previous range for the next time the picker opens.
                dateCheckType = data.getIntExtra("checkType", ExportChoiceDateActivity.CHECK_ALL);
                if (dateCheckType == ExportChoiceDateActivity.CHECK_SELF) {
                    startTime = data.getLongExtra("startTime", 0);
                    endTime = data.getLongExtra("endTime", 0);
                }
                refreshDateText();
                saveCache();
            }
        } else if (requestCode == REQUEST_ASSET && resultCode == RESULT_OK) {
            if (data != null) {
                lendCheckType = data.getIntExtra("checkType", ExportChoiceLendActivity.TYPE_ALL);
                // The returned list replaces assetIds whatever checkType was chosen, so the picker
                // decides which ids the query uses.
                assetIds = data.getIntegerArrayListExtra("lendList");
                refreshAssetText();
                saveCache();
            }
        } else if (requestCode == REQUEST_TYPE && resultCode == RESULT_OK) {
            if (data != null) {
                typeCheckType = data.getIntExtra("checkType", ExportChoiceLendTypeActivity.TYPE_ALL);
                // Choosing all types (code 1) rebuilds the full list in initData's order instead
                // of using the returned extra.
                if (typeCheckType != ExportChoiceLendTypeActivity.TYPE_ALL) {
                    typeIds = data.getIntegerArrayListExtra("typeList");
                } else {
                    typeIds = new ArrayList<>();
                    typeIds.add(1);
                    typeIds.add(3);
                    typeIds.add(4);
                    typeIds.add(2);
                }
                refreshLendTypeText();
                saveCache();
            }
        } else if (requestCode == REQUEST_SEND && resultCode == RESULT_OK) {
            if (data != null) {
                sendCheckType = data.getIntExtra("checkType", ExportChoiceTypeActivity.SAVE_LOCAL);
                refreshExportTypeText();
                saveCache();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在加载数据...");

        // Order matters: initData fills in defaults, restoreCache may overwrite them, and only
        // then does the first query run with the final filters.
        initData();
        restoreCache();
        loadBillsAsync();
    }

    /**
     * Runs on the main thread after each query. A null list counts as zero.
     */
    private void refreshBillCount() {
        loadingDialog.dismissDelayed();
        billSize.setText(getString(R.string.lend_size, bills == null ? 0 : bills.size()));
    }

    /**
     * Shows the loading dialog, then runs queryBills on a cached executor. refreshBillCount
     * dismisses the dialog afterwards.
     */
    private void loadBillsAsync() {
        loadingDialog.show();

        AppExecutors.executeCached(this::queryBills);
    }

    /**
     * Runs off the main thread and turns each date code into a start and end in milliseconds for
     * LendDao.buildExcelBeans. Passing -1 for both means no date limit, and a custom range is
     * widened from the start of its first day to the end of its last. Any other code leaves bills
     * empty. The sorted list is reported back on the main thread.
     */
    private void queryBills() {
        List<ExcelTransferBean> bills = new ArrayList<>();
        List<ExcelTransferBean> allLends;
        if (dateCheckType == ExportChoiceDateActivity.CHECK_ALL) {
            // 所有时间
            allLends = LendDao.buildExcelBeans(-1, -1, assetIds, typeIds);
            bills.addAll(allLends);
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_SELF) {
            // 自定义时间
            allLends = LendDao.buildExcelBeans(DateUtils.getStartOfDayOf(startTime), DateUtils.getDayEndTime(endTime), assetIds, typeIds);
            bills.addAll(allLends);
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_MONTH) {
            // 本月
            allLends = LendDao.buildExcelBeans(DateUtils.getMonthStart(DateUtils.getYear(System.currentTimeMillis()),
                            DateUtils.getMonth(System.currentTimeMillis()) - 1),
                    System.currentTimeMillis(), assetIds, typeIds);

            bills.addAll(allLends);
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_LAST_MONTH) {
            // 上月
            allLends = LendDao.buildExcelBeans(
                    DateUtils.getMonthStart(DateUtils.getYear(System.currentTimeMillis())
                            , DateUtils.getMonth(System.currentTimeMillis()) - 2),
                    DateUtils.getMonthEnd(DateUtils.getYear(System.currentTimeMillis())
                            , DateUtils.getMonth(System.currentTimeMillis()) - 2),
                    assetIds, typeIds);

            bills.addAll(allLends);
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_YEAR) {
            // 今年
            allLends = LendDao.buildExcelBeans(DateUtils.getStartOfYear(System.currentTimeMillis())
                    , System.currentTimeMillis(),
                    assetIds, typeIds);

            bills.addAll(allLends);
        }
        // Relies on ExcelTransferBean's natural ordering, so that type must stay Comparable.
        Collections.sort(bills);
        AppExecutors.postToMain(() -> {
            this.bills = bills;
            refreshBillCount();
        });
    }

    /**
     * Stores every filter in a LendExportCache handed to CacheDiskStaticUtils.put under the class simple name, the
     * same key restoreCache passes to CacheDiskStaticUtils.getParcelable. It then runs the query again so the shown count
     * matches the new filters.
     */
    private void saveCache() {
        LendExportCache lendExportCache = new LendExportCache();
        lendExportCache.setStartTime(startTime);
        lendExportCache.setEndTime(endTime);
        lendExportCache.setLendCheckType(lendCheckType);
        lendExportCache.setTypeCheckType(typeCheckType);
        lendExportCache.setSendCheckType(sendCheckType);
        lendExportCache.setDateCheckType(dateCheckType);
        lendExportCache.setAssetList(assetIds);
        lendExportCache.setTypeList(typeIds);
        CacheDiskStaticUtils.put(LendExportCache.class.getSimpleName(), lendExportCache);
        loadBillsAsync();
    }

    /**
     * Only users with a non-zero vipType get saved filters back, so others always start from
     * initData's defaults. The lists are replaced only when the cache holds them; otherwise the
     * defaults stay. The labels are refreshed afterwards to match.
     */
    private void restoreCache() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            return;
        }
        LendExportCache lendExportCache = CacheDiskStaticUtils.getParcelable(LendExportCache.class.getSimpleName(), LendExportCache.CREATOR);

        if (lendExportCache != null) {
            dateCheckType = lendExportCache.getDateCheckType();
            lendCheckType = lendExportCache.getLendCheckType();
            typeCheckType = lendExportCache.getTypeCheckType();
            sendCheckType = lendExportCache.getSendCheckType();
            startTime = lendExportCache.getStartTime();
            endTime = lendExportCache.getEndTime();

            if (lendExportCache.getAssetList() != null) {
                assetIds = lendExportCache.getAssetList();
            }

            if (lendExportCache.getTypeList() != null) {
                typeIds = lendExportCache.getTypeList();
            }
            refreshDateText();
            refreshAssetText();
            refreshLendTypeText();
            refreshExportTypeText();
        }
    }

    @OnClick(R.id.start_export)
    void startExport() {
        // After a local export the label reads "分享文件", so this click shares the file instead of
        // exporting again.
        if (startExport.getText().equals("分享文件")) {
            exportPathLayout();
        } else {
            if (bills == null || bills.size() == 0) {
                ToastUtils.showShort("没有数据可以导出");
                return;
            }
            String path = AppPaths.exportDir;
            FileUtils.createOrExistsDir(path);
            // Both names use the prefix 债务 plus a _MMddHHmmss timestamp, so exports started in
            // different seconds get different files in the export directory.
            excelPath = path + "债务" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".xls";
            zipPath = path + "债务" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".zip";

            BillFileUtils.prepareFile(excelPath);

            if (sendCheckType == ExportChoiceTypeActivity.SAVE_LOCAL) {
                // The last argument tells exportLendExcel whether the sheet will be zipped. For
                // Zip, the path row and share state are set further down, and only if compression
                // succeeds.
                BillFileUtils.exportLendExcel(bills, excelPath, this, fileType.getText().equals("Zip文件"));
                if (fileType.getText().equals("Excel文件")) {
                    exportPath.setText(excelPath);
                    exportPathLayout.setVisibility(View.VISIBLE);
                    startExport.setText("分享文件");
                }
            } else {
                // Email delivery hides the path row. Excel files are sent right here, and Zip
                // files are sent after compression below.
                exportPathLayout.setVisibility(View.GONE);
                BillFileUtils.exportLendExcel(bills, excelPath, this, fileType.getText().equals("Zip文件"));
                if (fileType.getText().equals("Excel文件")) {
                    BillFileUtils.sendFileByEmail("示例应用-债务导出", excelPath);
                }
            }

            if (fileType.getText().equals("Zip文件")) {
                FileUtils.delete(zipPath);
                // Collects the spreadsheet plus every non-empty local attachment path of the
                // exported records. The contains checks stop a file shared by several records from
                // being added twice.
                List<String> files = new ArrayList<>();
                files.add(excelPath);
                for (ExcelTransferBean bean : bills) {
                    if (!TextUtils.isEmpty(bean.getFileOneLocal())
                            && !files.contains(bean.getFileOneLocal())) {
                        files.add(bean.getFileOneLocal());
                    }
                    if (!TextUtils.isEmpty(bean.getFileTwoLocal())
                            && !files.contains(bean.getFileTwoLocal())) {
                        files.add(bean.getFileTwoLocal());
                    }
                    if (!TextUtils.isEmpty(bean.getFileThreeLocal())
                            && !files.contains(bean.getFileThreeLocal())) {
                        files.add(bean.getFileThreeLocal());
                    }
                }
                try {
                    // zipFiles reports failure through its return value, and I/O errors arrive as
                    // IOException. Both cases only show a toast and leave the button in its export
                    // state.
                    if (ZipUtils.zipFiles(files, zipPath)) {
                        if (sendCheckType == ExportChoiceTypeActivity.SAVE_LOCAL) {
                            exportPath.setText(zipPath);
                            exportPathLayout.setVisibility(View.VISIBLE);
                            startExport.setText("分享文件");
                        } else {
                            BillFileUtils.sendFileByEmail("示例应用-债务导出", zipPath);
                        }
                    } else {
                        ToastUtils.showShort("压缩失败");
                    }
                } catch (IOException e) {
                    ToastUtils.showShort("导出失败：" + e.getMessage());
                }
            }
        }
    }

}
