/*
 * Lets the user choose filters for exporting stock records (date range, asset accounts, buy or
 * sell types), a delivery mode (save locally or email) and a file format (Excel or Zip), then
 * writes the export. Filters come back from picker activities in onActivityResult. saveCache
 * persists them to the disk cache and re-runs the row query, and restoreCache reapplies them at
 * startup only for users whose vipType is non-zero. loadBills shows a loading dialog and runs
 * queryBills on a background executor, which posts the sorted rows back to the main thread.
 * startExport writes the spreadsheet from those rows, optionally zips it, then either shows the
 * path for sharing or emails the file.
 */
package com.welrovel.bill.activity.billExport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.action.StockInfoDb;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.ExcelStockInfoBean;
import com.welrovel.bill.entity.StockExportCache;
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
import java.util.Iterator;
import java.util.List;

public class ExportStockActivity extends BaseToolBarActivity {
    /**
     * Request codes pair each picker launch with its branch in onActivityResult.
     */
    public static final int REQUEST_DATE = 1;
    public static final int REQUEST_SEND_TYPE = 2;
    public static final int REQUEST_STOCK = 3;
    public static final int REQUEST_TYPE = 4;
    @BindView(R.id.bill_size)
    TextView billSize;
    /**
     * Asset and type ID filters passed to both the row query and the pickers; initData fills them
     * with every asset and with both BUY and SELL.
     */
    private ArrayList<Integer> assetIds;
    /**
     * Rows from the latest query; null until the first query posts back, and only assigned on the
     * main thread.
     */
    private List<ExcelStockInfoBean> bills;
    private int dateCheckType = ExportChoiceDateActivity.CHECK_ALL;
    /**
     * startTime and endTime bound the query only for CHECK_SELF; the other presets compute their
     * range from the current time.
     */
    private long endTime;
    @BindView(R.id.export_path)
    TextView exportPath;
    @BindView(R.id.export_path_layout)
    RelativeLayout exportPathLayout;
    @BindView(R.id.export_type)
    TextView exportType;
    @BindView(R.id.file_type)
    TextView fileType;
    /**
     * Set on each export and read by exportPathLayout when sharing.
     */
    private String excelFilePath;
    private String zipFilePath;
    private LoadingDialog loadingDialog;
    private int sendCheckType = ExportChoiceTypeActivity.SAVE_LOCAL;
    private int stockCheckType = 4;
    @BindView(R.id.start_export)
    TextView startExport;
    @BindView(R.id.stock_asset)
    TextView stockAsset;
    @BindView(R.id.stock_date)
    TextView stockDate;
    @BindView(R.id.stock_info_type)
    TextView stockInfoType;
    private long startTime;
    private int typeCheckType = 4;
    private ArrayList<Integer> typeIds;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_stock;
    }

    /**
     * CHECK_SELF shows both bounds as yyyy.MM.dd joined by " - "; an unrecognised check type
     * leaves the label unchanged.
     */
    private void refreshDateText() {
        int checkType = this.dateCheckType;
        if (checkType == ExportChoiceDateActivity.CHECK_THIS_MONTH) {
            this.stockDate.setText(getString(R.string.this_month));
        } else if (checkType == ExportChoiceDateActivity.CHECK_LAST_MONTH) {
            this.stockDate.setText(getString(R.string.last_month));
        } else if (checkType == ExportChoiceDateActivity.CHECK_THIS_YEAR) {
            this.stockDate.setText(getString(R.string.this_year));
        } else if (checkType == ExportChoiceDateActivity.CHECK_ALL) {
            this.stockDate.setText(getString(R.string.all_time));
        } else if (checkType == ExportChoiceDateActivity.CHECK_SELF) {
            this.stockDate.setText(TimeUtils.millis2String(this.startTime, "yyyy.MM.dd") + " - " + TimeUtils.millis2String(this.endTime, "yyyy.MM.dd"));
        }
    }

    /**
     * One selected asset is shown by its name, looked up in the database; more than one is shown
     * as a count, e.g. three IDs give "3个账户".
     */
    private void refreshAssetText() {
        if (this.stockCheckType == ExportChoiceStockActivity.TYPE_ALL) {
            this.stockAsset.setText("所有账户");
        } else if (this.assetIds.size() == 1) {
            this.stockAsset.setText(StockAssetAction.findByStockAssetId(this.assetIds.get(0).intValue()).getName());
        } else {
            this.stockAsset.setText(this.assetIds.size() + "个账户");
        }
    }

    /**
     * Applies the cached filters only when the user's vipType is non-zero and a cache entry
     * exists. Null lists in the cache keep the lists built by initData. The labels are refreshed
     * here, but the rows are reloaded by onCreate afterwards.
     */
    private void restoreCache() {
        StockExportCache stockExportCache;
        if (MyApplication.getInstance().getCurrentUser().vipType != 0 && (stockExportCache = CacheDiskStaticUtils.getParcelable(StockExportCache.class.getSimpleName(), StockExportCache.CREATOR)) != null) {
            this.dateCheckType = stockExportCache.getDateCheckType();
            this.stockCheckType = stockExportCache.getStockCheckType();
            this.typeCheckType = stockExportCache.getTypeCheckType();
            this.sendCheckType = stockExportCache.getSendCheckType();
            this.startTime = stockExportCache.getStartTime();
            this.endTime = stockExportCache.getEndTime();
            if (stockExportCache.getAssetList() != null) {
                this.assetIds = stockExportCache.getAssetList();
            }
            if (stockExportCache.getTypeList() != null) {
                this.typeIds = stockExportCache.getTypeList();
            }
            refreshDateText();
            refreshAssetText();
            refreshStockTypeText();
            refreshExportTypeText();
        }
    }

    /**
     * For email delivery the configured address is validated. If it is invalid, the mode falls
     * back to local save and a toast is shown, so sendCheckType can change here and saveCache then
     * stores the fallback.
     */
    private void refreshExportTypeText() {
        int checkType = this.sendCheckType;
        if (checkType == ExportChoiceTypeActivity.SAVE_LOCAL) {
            this.exportType.setText(getString(R.string.save_to_local));
        } else if (checkType == ExportChoiceTypeActivity.SEND_EMAIL) {
            ConfigSetting configSetting = SettingAction.getConfigSetting();
            if (RegexUtils.isEmail(configSetting.getEmail())) {
                this.exportType.setText(getString(R.string.send_to_email_info, configSetting.getEmail()));
                return;
            }
            this.sendCheckType = ExportChoiceTypeActivity.SAVE_LOCAL;
            this.exportType.setText(getString(R.string.save_to_local));
            ToastUtils.showShort("无效的邮箱地址");
        }
    }

    /**
     * Joins the selected types with a full-width comma and cuts the trailing one character. [BUY,
     * SELL] builds "买入，卖出，" and shows "买入，卖出"; IDs other than BUY and SELL add nothing.
     */
    private void refreshStockTypeText() {
        if (this.typeCheckType == ExportChoiceStockTypeActivity.CHECK_ALL) {
            this.stockInfoType.setText("所有类型");
            return;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Integer> it = this.typeIds.iterator();
        while (it.hasNext()) {
            int typeId = it.next().intValue();
            if (typeId == StockInfo.BUY) {
                sb.append("买入，");
            } else if (typeId == StockInfo.SELL) {
                sb.append("卖出，");
            }
        }
        this.stockInfoType.setText(sb.substring(0, sb.length() - 1));
    }

    /**
     * Position 0 is the first dialog entry, Excel; any other position means Zip. startExport and
     * exportPathLayout later branch on this label text.
     */
    private void refreshFileTypeText(int position) {
        if (position == 0) {
            this.fileType.setText("Excel文件");
        } else {
            this.fileType.setText("Zip文件");
        }
    }

    /**
     * Closes the dialog opened by loadBills; a null row list counts as 0.
     */
    private void refreshBillSizeText() {
        this.loadingDialog.dismissDelayed();
        this.billSize.setText(getString(R.string.stock_size, Integer.valueOf(this.bills == null ? 0 : this.bills.size())));
    }

    /**
     * Defaults: endTime is now, and startTime uses the same month-start expression as
     * CHECK_THIS_MONTH, so a first custom pick opens on the current month.
     */
    private void initData() {
        this.endTime = System.currentTimeMillis();
        this.startTime = DateUtils.getMonthStart(DateUtils.getYear(this.endTime), DateUtils.getMonth(this.endTime) - 1);
        this.assetIds = new ArrayList<>();
        for (StockAsset stockAsset : StockAssetAction.listAll()) {
            this.assetIds.add(Integer.valueOf((int) stockAsset.getStockAssetId()));
        }
        this.typeIds = new ArrayList<>();
        this.typeIds.add(StockInfo.BUY);
        this.typeIds.add(StockInfo.SELL);
    }

    /**
     * initData must run before restoreCache so cached values override the defaults, and loadBills
     * runs last so the first query uses the restored filters; the dialog is built first because
     * loadBills shows it.
     */
    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
        this.loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");
        initData();
        restoreCache();
        loadBills();
    }

    /**
     * The query runs on the cached executor so database reads stay off the main thread.
     */
    private void loadBills() {
        this.loadingDialog.show();
        AppExecutors.executeCached(() -> queryBills());
    }

    /**
     * Collects rows into a local list, so the bills field is untouched until the main-thread post.
     * CHECK_ALL passes -1 for both bounds; CHECK_SELF widens the range to the start of the first
     * day and the end of the last; an unhandled check type yields an empty list.
     */
    private void queryBills() {
        List<ExcelStockInfoBean> bills = new ArrayList<>();
        int checkType = this.dateCheckType;
        if (checkType == ExportChoiceDateActivity.CHECK_ALL) {
            bills.addAll(StockInfoDb.buildExcelRows(-1L, -1L, this.assetIds, this.typeIds));
        } else if (checkType == ExportChoiceDateActivity.CHECK_SELF) {
            bills.addAll(StockInfoDb.buildExcelRows(DateUtils.getStartOfDayOf(this.startTime), DateUtils.getDayEndTime(this.endTime), this.assetIds, this.typeIds));
        } else if (checkType == ExportChoiceDateActivity.CHECK_THIS_MONTH) {
            bills.addAll(StockInfoDb.buildExcelRows(DateUtils.getMonthStart(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1), System.currentTimeMillis(), this.assetIds, this.typeIds));
        } else if (checkType == ExportChoiceDateActivity.CHECK_LAST_MONTH) {
            bills.addAll(StockInfoDb.buildExcelRows(DateUtils.getMonthStart(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 2), DateUtils.getMonthEnd(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 2), this.assetIds, this.typeIds));
        } else if (checkType == ExportChoiceDateActivity.CHECK_THIS_YEAR) {
            bills.addAll(StockInfoDb.buildExcelRows(DateUtils.getStartOfYear(System.currentTimeMillis()), System.currentTimeMillis(), this.assetIds, this.typeIds));
        }
        // Sorted by ExcelStockInfoBean's natural order, so the export row order comes from that
        // class's compareTo.
        Collections.sort(bills);
        // The assignment and label update are posted to the main thread so they do not race with
        // UI reads of bills.
        AppExecutors.postToMain(() -> {
            this.bills = bills;
            refreshBillSizeText();
        });
    }

    @Override
    protected String getTitleText() {
        return "理财导出";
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
     * Date, asset and type filters are gated by vipType; any filter change resets the button
     * label, which takes it out of share mode.
     */
    @OnClick({R.id.stock_date_layout})
    void stockDateLayout() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "理财导出", "指定条件进行导出，享受更高级，更自由的导出方式");
            return;
        }
        this.startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", this.dateCheckType);
        bundle.putLong("startTime", this.startTime);
        bundle.putLong("endTime", this.endTime);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceDateActivity.class, bundle, REQUEST_DATE);
    }

    /**
     * Not gated: any user can switch between local save and email.
     */
    @OnClick({R.id.export_type_layout})
    void exportTypeLayout() {
        this.startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", this.sendCheckType);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceTypeActivity.class, bundle, REQUEST_SEND_TYPE);
    }

    @OnClick({R.id.stock_asset_layout})
    void stockAssetLayout() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "理财导出", "指定条件进行导出，享受更高级，更自由的导出方式");
            return;
        }
        this.startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", this.stockCheckType);
        bundle.putIntegerArrayList("stockList", this.assetIds);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceStockActivity.class, bundle, REQUEST_STOCK);
    }

    @OnClick({R.id.file_type_layout})
    void fileTypeLayout() {
        this.startExport.setText("开始导出");
        // Entry order must match refreshFileTypeText's mapping of position 0 to Excel.
        ArrayList arrayList = new ArrayList();
        arrayList.add("Excel文件");
        arrayList.add("Zip文件");
        CommonListDialog.newInstance(arrayList).setListener(position -> refreshFileTypeText(position)).show(getSupportFragmentManager(), "fileType");
    }

    @OnClick({R.id.stock_info_type_layout})
    void stockTypeLayout() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "理财导出", "指定条件进行导出，享受更高级，更自由的导出方式");
            return;
        }
        this.startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", this.typeCheckType);
        bundle.putIntegerArrayList("typeList", this.typeIds);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceStockTypeActivity.class, bundle, REQUEST_TYPE);
    }

    /**
     * Once a local export has finished, the button reads "分享文件" and a click shares the file
     * instead of exporting again.
     */
    @OnClick({R.id.start_export})
    void startExport() {
        if (this.startExport.getText().equals("分享文件")) {
            exportPathLayout();
            return;
        }
        if (this.bills == null || this.bills.isEmpty()) {
            ToastUtils.showShort("没有数据可以导出");
            return;
        }
        // The directory is created if needed; both names use the same prefix with a
        // month-day-hour-minute-second stamp and differ only in extension.
        String exportDir = AppPaths.exportDir;
        FileUtils.createOrExistsDir(exportDir);
        this.excelFilePath = exportDir + "理财" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".xls";
        this.zipFilePath = exportDir + "理财" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".zip";
        // The Excel file is always written first, even for Zip, because the zip step packs that
        // same file.
        BillFileUtils.prepareFile(this.excelFilePath);
        if (this.sendCheckType == ExportChoiceTypeActivity.SAVE_LOCAL) {
            BillFileUtils.exportStockExcel(this.bills, this.excelFilePath, this, this.fileType.getText().equals("Zip文件"));
            if (this.fileType.getText().equals("Excel文件")) {
                this.exportPath.setText(this.excelFilePath);
                this.exportPathLayout.setVisibility(View.VISIBLE);
                // Switches the button into share mode for the Excel path; the Zip path switches it
                // only after zipping succeeds.
                this.startExport.setText("分享文件");
            }
        } else {
            // For email delivery the path row is hidden, since nothing is offered for local
            // sharing.
            this.exportPathLayout.setVisibility(View.GONE);
            BillFileUtils.exportStockExcel(this.bills, this.excelFilePath, this, this.fileType.getText().equals("Zip文件"));
            if (this.fileType.getText().equals("Excel文件")) {
                BillFileUtils.sendFileByEmail("一木记账-理财导出", this.excelFilePath);
            }
        }
        // Any old zip at the path is deleted, then the Excel file is zipped. On success a local
        // save shows the path and an email delivery sends the zip; a false result or an
        // IOException only shows a toast.
        if (this.fileType.getText().equals("Zip文件")) {
            FileUtils.delete(this.zipFilePath);
            ArrayList arrayList = new ArrayList();
            arrayList.add(this.excelFilePath);
            try {
                if (ZipUtils.zipFiles(arrayList, this.zipFilePath)) {
                    if (this.sendCheckType == ExportChoiceTypeActivity.SAVE_LOCAL) {
                        this.exportPath.setText(this.zipFilePath);
                        this.exportPathLayout.setVisibility(View.VISIBLE);
                        this.startExport.setText("分享文件");
                        return;
                    }
                    BillFileUtils.sendFileByEmail("一木记账-理财导出", this.zipFilePath);
                    return;
                }
                ToastUtils.showShort("压缩失败");
            } catch (IOException e) {
                ToastUtils.showShort("导出失败：" + e.getMessage());
            }
        }
    }

    /**
     * Shares the zip or Excel file based on the current file-type label, using the path from the
     * latest export; if the file is gone, only a toast is shown.
     */
    @OnClick({R.id.export_path_layout})
    void exportPathLayout() {
        if (this.fileType.getText().equals("Zip文件")) {
            File file = new File(this.zipFilePath);
            if (file.exists()) {
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.STREAM", UriUtils.file2Uri(file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setType("application/zip");
                // setFlags replaces all earlier flags, which drops the grant added above; the
                // addFlags after it restores read permission for the receiving app.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "分享文件"));
                return;
            }
            ToastUtils.showShort("文件不存在");
            return;
        }
        File file = new File(this.excelFilePath);
        if (file.exists()) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.STREAM", UriUtils.file2Uri(file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("application/vnd.ms-excel");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "分享文件"));
            return;
        }
        ToastUtils.showShort("文件不存在");
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result is applied only when the code is RESULT_OK and data is present. A cancelled
        // picker keeps the current filter.
        if (requestCode == REQUEST_DATE && resultCode == RESULT_OK) {
            if (intent != null) {
                // Only a custom range overwrites the stored times, so a preset keeps the previous
                // custom bounds for the next pick.
                this.dateCheckType = intent.getIntExtra("checkType", ExportChoiceDateActivity.CHECK_ALL);
                if (this.dateCheckType == ExportChoiceDateActivity.CHECK_SELF) {
                    this.startTime = intent.getLongExtra("startTime", 0L);
                    this.endTime = intent.getLongExtra("endTime", 0L);
                }
                refreshDateText();
                saveCache();
            }
        } else if (requestCode == REQUEST_STOCK && resultCode == RESULT_OK) {
            if (intent != null) {
                // The returned list replaces the asset filter as it stands, together with its
                // check type.
                this.stockCheckType = intent.getIntExtra("checkType", ExportChoiceStockActivity.TYPE_ALL);
                this.assetIds = intent.getIntegerArrayListExtra("stockList");
                refreshAssetText();
                saveCache();
            }
        } else if (requestCode == REQUEST_TYPE && resultCode == RESULT_OK) {
            if (intent != null) {
                this.typeCheckType = intent.getIntExtra("checkType", ExportChoiceStockTypeActivity.CHECK_ALL);
                // Choosing all types rebuilds the list with both BUY and SELL, so the query still
                // filters on an explicit list.
                if (this.typeCheckType != ExportChoiceStockTypeActivity.CHECK_ALL) {
                    this.typeIds = intent.getIntegerArrayListExtra("typeList");
                } else {
                    this.typeIds = new ArrayList<>();
                    this.typeIds.add(StockInfo.BUY);
                    this.typeIds.add(StockInfo.SELL);
                }
                refreshStockTypeText();
                saveCache();
            }
        } else if (requestCode == REQUEST_SEND_TYPE && resultCode == RESULT_OK && intent != null) {
            // The new mode goes through refreshExportTypeText's email check before it is cached.
            this.sendCheckType = intent.getIntExtra("checkType", ExportChoiceTypeActivity.SAVE_LOCAL);
            refreshExportTypeText();
            saveCache();
        }
    }

    /**
     * Writes all filters under the class's simple name, the key restoreCache reads, then reloads
     * rows so the count label matches. It runs after every accepted picker result, including a
     * delivery change that does not affect the query.
     */
    private void saveCache() {
        StockExportCache stockExportCache = new StockExportCache();
        stockExportCache.setStartTime(this.startTime);
        stockExportCache.setEndTime(this.endTime);
        stockExportCache.setStockCheckType(this.stockCheckType);
        stockExportCache.setTypeCheckType(this.typeCheckType);
        stockExportCache.setSendCheckType(this.sendCheckType);
        stockExportCache.setDateCheckType(this.dateCheckType);
        stockExportCache.setAssetList(this.assetIds);
        stockExportCache.setTypeList(this.typeIds);
        CacheDiskStaticUtils.put(StockExportCache.class.getSimpleName(), stockExportCache);
        loadBills();
    }
}
