/*
 * Builds the bill export screen: the user picks a date range, a set of account books, a delivery
 * method (local save or email) and a file type (Excel or Zip), and the matching bills are queried
 * in the background and counted. Each picker is a separate activity started for a result.
 * onActivityResult stores the choice, refreshes its label and calls saveCache, which stores the
 * choices and runs the query again. Pressing the export button writes an .xls file. For Zip output
 * it then archives that file with the local files referenced by the bills on a worker. The result
 * is either shown as a path for sharing or mailed. The button's label doubles as state: after a
 * local export it reads 分享文件 and the next press shares instead of exporting, and opening any
 * picker sets it back to 开始导出.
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

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.FileUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.BillExportCache;
import com.welrovel.bill.entity.ExcelBean;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.DateUtils;

import app.config.AppPaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExportBillActivity extends BaseToolBarActivity {

    @BindView(R.id.bill_date)
    TextView billDate;
    @BindView(R.id.bill_book)
    TextView billBook;
    @BindView(R.id.export_type)
    TextView exportType;
    @BindView(R.id.bill_size)
    TextView billSize;
    @BindView(R.id.start_export)
    TextView startExport;
    @BindView(R.id.export_path_layout)
    RelativeLayout exportPathLayout;
    @BindView(R.id.export_path)
    TextView exportPath;
    @BindView(R.id.file_type)
    TextView fileType;

    // 1：本月 2：上月 3：今年 4：全部时间 5：自定义时间段
    private int dateCheckType = ExportChoiceDateActivity.CHECK_ALL;

    /**
     * Custom range bounds in milliseconds; queryBillList reads them only when dateCheckType is 5,
     * and the picker receives them as its starting values.
     */
    private long startTime;
    private long endTime;
    /**
     * 1 means all books; any other value means bookList holds the chosen subset.
     */
    private int bookCheckType = ExportChoiceBookActivity.TYPE_ALL;
    /**
     * Books passed to every query; holds every book from AccountBookRepository whenever
     * bookCheckType is 1.
     */
    private ArrayList<AccountBook> bookList;
    /**
     * 1 saves to local storage, 2 sends by email; updateExportTypeText falls back to 1 when the
     * stored email is rejected.
     */
    private int sendCheckType = ExportChoiceTypeActivity.SAVE_LOCAL;
    /**
     * Distinct request codes tell onActivityResult which picker activity returned.
     */
    public final static int REQUEST_CODE_DATE = 1;
    public final static int REQUEST_CODE_SEND_TYPE = 2;
    public final static int REQUEST_CODE_BOOK = 3;
    private LoadingDialog loadingDialog;
    /**
     * Result of the last background query; set to null at the start of each query, so it stays
     * null until the first query finishes.
     */
    private List<ExcelBean> billList;
    /**
     * Paths of the files from the most recent export, reused by the share action in
     * exportPathLayout.
     */
    private String excelPath;
    private String zipPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_bill;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.bill_export);
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @OnClick(R.id.bill_date_layout)
    void billDateLayout() {
        // Non-VIP users (vipType 0) get a tip instead of the date picker, so they stay on the
        // default all-time range.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "账单导出", "指定时间范围进行导出，享受更高级，更自由的导出方式");
            return;
        }
        // Opening any picker resets the button label, so the next press exports with the new
        // settings instead of sharing the earlier file.
        startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        // The picker receives the current choice and range so it can preselect them.
        bundle.putInt("checkType", dateCheckType);
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceDateActivity.class, bundle, REQUEST_CODE_DATE);
    }

    @OnClick(R.id.bill_book_layout)
    void billBookLayout() {
        startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", bookCheckType);
        bundle.putParcelableArrayList("bookList", bookList);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceBookActivity.class, bundle, REQUEST_CODE_BOOK);
    }

    @OnClick(R.id.export_type_layout)
    void exportTypeLayout() {
        startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", sendCheckType);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceTypeActivity.class, bundle, REQUEST_CODE_SEND_TYPE);
    }

    @OnClick(R.id.file_type_layout)
    void fileTypeLayout() {
        startExport.setText("开始导出");
        List<String> strings = new ArrayList<>();
        strings.add("Excel文件");
        strings.add("Zip文件");
        // List order must match updateFileTypeText, which maps position 0 to Excel and every other
        // position to Zip.
        CommonListDialog.newInstance(strings).setListener(this::updateFileTypeText).show(getSupportFragmentManager(), "fileType");
    }

    @OnClick(R.id.start_export)
    void startExport() {
        // Share mode reuses excelPath or zipPath from the previous export; nothing is queried or
        // written again.
        if (startExport.getText().equals("分享文件")) {
            exportPathLayout();
            return;
        }
        // An empty result, or a query still running (queryBillList clears billList first), stops
        // here with a toast.
        if (billList == null || billList.size() == 0) {
            ToastUtils.showShort("没有数据可以导出");
            return;
        }
        excelPath = AppPaths.exportDir;
        FileUtils.createOrExistsDir(excelPath);
        // Both names get a _MMddHHmmss stamp. The name is 账单, then an underscore, then two digits
        // each for month, day, hour, minute and second, then .xls or .zip.
        excelPath += "账单" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".xls";
        zipPath = AppPaths.exportDir + "账单" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".zip";
        BillFileUtils.prepareFile(excelPath);
        // The Excel file is written in both delivery branches, also for Zip output, because
        // compressFiles puts excelPath into the archive.
        if (sendCheckType == ExportChoiceTypeActivity.SAVE_LOCAL) {
            // 导出到本地
            BillFileUtils.exportExcel(billList, excelPath, this, fileType.getText().equals("Zip文件"));
            // For Zip output the path and share button appear only after compression succeeds, in
            // showExportResult.
            if (fileType.getText().equals("Excel文件")) {
                exportPath.setText(excelPath);
                exportPathLayout.setVisibility(View.VISIBLE);
                startExport.setText("分享文件");
            }
        } else {
            // 发送到邮箱
            exportPathLayout.setVisibility(View.GONE);
            BillFileUtils.exportExcel(billList, excelPath, this, fileType.getText().equals("Zip文件"));
            // Excel is mailed right away; a Zip is mailed from compressFiles once the archive
            // exists.
            if (fileType.getText().equals("Excel文件")) {
                BillFileUtils.sendFileByEmail("示例簿记-账单导出", excelPath);
            }
        }
        // Compression goes to AppExecutors.executeCached with the loading dialog shown;
        // compressFiles posts hideLoading when it ends.
        if (fileType.getText().equals("Zip文件")) {
            loadingDialog.setMessage("正在压缩数据...");
            loadingDialog.show();
            AppExecutors.executeCached(this::compressFiles);
        }
    }

    @OnClick(R.id.export_path_layout)
    void exportPathLayout() {
        // The current fileType label decides whether zipPath or excelPath is shared.
        if (fileType.getText().equals("Zip文件")) {
            File file = new File(zipPath);
            // A file that is not there only produces a toast; no share sheet opens.
            if (file.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setType("application/zip");  //zip压缩包
                // setFlags replaces all flags and drops the read grant added above. That is why
                // FLAG_GRANT_READ_URI_PERMISSION is added again on the next line.
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(shareIntent, "分享文件"));
            } else {
                ToastUtils.showShort("文件不存在");
            }
            return;
        }
        File file = new File(excelPath);
        if (file.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("application/vnd.ms-excel");
            // Same order as the Zip branch: the read grant must be added again after setFlags.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            startActivity(Intent.createChooser(shareIntent, "分享文件"));
        } else {
            ToastUtils.showShort("文件不存在");
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored and the previous
        // choice stays.
        if (requestCode == REQUEST_CODE_DATE && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing extra counts as all time (4).
                dateCheckType = data.getIntExtra("checkType", ExportChoiceDateActivity.CHECK_ALL);
                // Only the custom range carries times; for types 1 to 4 the old startTime and
                // endTime are kept and the query ignores them.
                if (dateCheckType == ExportChoiceDateActivity.CHECK_SELF) {
                    startTime = data.getLongExtra("startTime", 0L);
                    endTime = data.getLongExtra("endTime", 0L);
                }
                updateDateText();
                // saveCache also reloads the bills, so every accepted choice triggers a new query.
                saveCache();
            }
        } else if (requestCode == REQUEST_CODE_BOOK && resultCode == RESULT_OK) {
            if (data != null) {
                bookCheckType = data.getIntExtra("checkType", ExportChoiceBookActivity.TYPE_ALL);
                // For all books the returned list is not read; updateBookText reloads every book
                // instead.
                if (bookCheckType != ExportChoiceBookActivity.TYPE_ALL) {
                    bookList = data.getParcelableArrayListExtra("bookList");
                }
                updateBookText();
                saveCache();
            }
        } else if (requestCode == REQUEST_CODE_SEND_TYPE && resultCode == RESULT_OK) {
            if (data != null) {
                sendCheckType = data.getIntExtra("checkType", ExportChoiceTypeActivity.SAVE_LOCAL);
                updateExportTypeText();
                saveCache();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Created before loadBills, which shows it, and before any picker result can reach
        // saveCache.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");
        // Default book selection is every book; restoreCache replaces it only when the cache holds
        // a non-null list.
        bookList = (ArrayList<AccountBook>) AccountBookRepository.getAccountBookList(true);
        // Order matters: defaults first, then the VIP cache may override them, and only then does
        // the first query start, so it uses the restored settings.
        initTimeRange();
        restoreCache();
        loadBills();
    }

    private void initTimeRange() {
        endTime = System.currentTimeMillis();
        // Gives the date picker a starting custom range that ends now and begins at
        // DateUtils.getStartOfMonth for the current year and month index minus one; restoreCache
        // may replace it.
        startTime = DateUtils.getMonthStart(DateUtils.getYear(endTime), DateUtils.getMonth(endTime) - 1);
    }

    private void loadBills() {
        // The dialog stays up until updateBillSizeText dismisses it after the background query.
        loadingDialog.show();
        AppExecutors.executeCached(this::queryBillList);
    }

    private void updateDateText() {
        // Values outside 1 to 5 match no branch and leave the label unchanged.
        if (dateCheckType == ExportChoiceDateActivity.CHECK_ALL) {
            billDate.setText(getString(R.string.all_time));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_SELF) {
            billDate.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd") + " - " + TimeUtils.millis2String(endTime, "yyyy.MM.dd"));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_MONTH) {
            billDate.setText(getString(R.string.this_month));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_LAST_MONTH) {
            billDate.setText(getString(R.string.last_month));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_YEAR) {
            billDate.setText(getString(R.string.this_year));
        }
    }

    private void updateBookText() {
        if (bookCheckType == ExportChoiceBookActivity.TYPE_ALL) {
            billBook.setText("所有账本");
            // Choosing all books discards any earlier subset by reloading the full list, so later
            // queries and the cache see every book.
            bookList = (ArrayList<AccountBook>) AccountBookRepository.getAccountBookList(true);
        } else {
            // A single book shows its name, otherwise the count: three books read 3个账本, and an
            // empty subset would read 0个账本.
            if (bookList.size() == 1) {
                billBook.setText(bookList.get(0).getBookName());
            } else {
                billBook.setText(bookList.size() + "个账本");
            }
        }
    }

    private void updateExportTypeText() {
        if (sendCheckType == ExportChoiceTypeActivity.SAVE_LOCAL) {
            exportType.setText(getString(R.string.save_to_local));
        } else if (sendCheckType == ExportChoiceTypeActivity.SEND_EMAIL) {
            ConfigSetting setting = SettingAction.getConfigSetting();
            // When RegexUtils.isEmail returns false for the stored email, the choice falls back to local save
            // and a toast tells the user.
            if (RegexUtils.isEmail(setting.getEmail())) {
                exportType.setText(getString(R.string.send_to_email_info, setting.getEmail()));
            } else {
                // This happens before saveCache runs in onActivityResult, so the cache stores 1
                // rather than the rejected choice.
                sendCheckType = ExportChoiceTypeActivity.SAVE_LOCAL;
                exportType.setText(getString(R.string.save_to_local));
                ToastUtils.showShort("无效的邮箱地址");
            }
        }
    }

    private void updateFileTypeText(int position) {
        if (position == 0) {
            fileType.setText("Excel文件");
        } else {
            fileType.setText("Zip文件");
        }
    }

    private void updateBillSizeText() {
        // Runs on the main thread after queryBillList; a null list shows 0 bills.
        loadingDialog.dismissDelayed();
        billSize.setText(getString(R.string.bill_size, billList == null ? 0 : billList.size()));
    }

    private void restoreCache() {
        // Only VIP users get their earlier choices back; others start from all time and all books,
        // whatever saveCache stored.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            // vip
            BillExportCache cache = CacheDiskStaticUtils.getParcelable(BillExportCache.class.getSimpleName(), BillExportCache.CREATOR);
            // Without a saved cache the labels are not refreshed and the field defaults stay in
            // force.
            if (cache != null) {
                dateCheckType = cache.getDateCheckType();
                bookCheckType = cache.getBookCheckType();
                sendCheckType = cache.getSendCheckType();
                startTime = cache.getStartTime();
                endTime = cache.getEndTime();
                // A null list keeps the all-books list loaded in onCreate; updateBookText reloads
                // it anyway when bookCheckType is 1.
                if (cache.getBookList() != null) {
                    bookList = cache.getBookList();
                }
                updateDateText();
                updateBookText();
                updateExportTypeText();
            }
        }
    }

    private void queryBillList() {
        // Cleared first, so startExport finds no data while this query is running.
        billList = null;
        if (dateCheckType == ExportChoiceDateActivity.CHECK_ALL) {
            // All time passes -1 for both bounds to BillAmountManager.queryBills.
            billList = BillAmountManager.queryBills(-1L, -1L, bookList);
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_SELF) {
            // The custom range is widened to whole days: from the start of startTime's day to the
            // end of endTime's day.
            billList = BillAmountManager.queryBills(DateUtils.getStartOfDayOf(startTime),
                    DateUtils.getDayEndTime(endTime),
                    bookList);
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_MONTH) {
            // This month and last month use DateUtils bill periods built from the current year and
            // the month index minus one or minus two.
            billList = BillAmountManager.queryBills(DateUtils.getBillPeriodStart(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1),
                    DateUtils.getBillPeriodEndWithDay(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 1),
                    bookList);
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_LAST_MONTH) {
            billList = BillAmountManager.queryBills(DateUtils.getBillPeriodStart(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 2),
                    DateUtils.getBillPeriodEndWithDay(DateUtils.getYear(System.currentTimeMillis()), DateUtils.getMonth(System.currentTimeMillis()) - 2),
                    bookList);
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_YEAR) {
            billList = BillAmountManager.queryBills(DateUtils.getStartOfYear(System.currentTimeMillis()),
                    DateUtils.getEndOfYear(DateUtils.getYear(System.currentTimeMillis())),
                    bookList);
        }
        // The UI update goes back to the main thread; it also dismisses the loading dialog.
        AppExecutors.postToMain(this::updateBillSizeText);
    }

    private void saveCache() {
        // Writes the whole current selection and passes it to CacheDiskStaticUtils.put under the same key, the
        // BillExportCache class name, that restoreCache uses.
        BillExportCache cache = new BillExportCache();
        cache.setStartTime(startTime);
        cache.setEndTime(endTime);
        cache.setBookCheckType(bookCheckType);
        cache.setSendCheckType(sendCheckType);
        cache.setDateCheckType(dateCheckType);
        cache.setBookList(bookList);
        CacheDiskStaticUtils.put(BillExportCache.class.getSimpleName(), cache);
        // This reload is what makes each picker result refresh the bill count.
        loadBills();
    }

    private void compressFiles() {
        FileUtils.delete(zipPath);
        // The archive list starts with the Excel file. It then takes every non-empty path from
        // each bill's five local file fields, each path once. Two bills with the same path add it
        // only once.
        List<String> fileList = new ArrayList<>();
        fileList.add(excelPath);
        for (ExcelBean excelBean : billList) {
            if (!TextUtils.isEmpty(excelBean.getFileOneLocal()) && !fileList.contains(excelBean.getFileOneLocal())) {
                fileList.add(excelBean.getFileOneLocal());
            }
            if (!TextUtils.isEmpty(excelBean.getFileTwoLocal()) && !fileList.contains(excelBean.getFileTwoLocal())) {
                fileList.add(excelBean.getFileTwoLocal());
            }
            if (!TextUtils.isEmpty(excelBean.getFileThreeLocal()) && !fileList.contains(excelBean.getFileThreeLocal())) {
                fileList.add(excelBean.getFileThreeLocal());
            }
            if (!TextUtils.isEmpty(excelBean.getFileFourLocal()) && !fileList.contains(excelBean.getFileFourLocal())) {
                fileList.add(excelBean.getFileFourLocal());
            }
            if (!TextUtils.isEmpty(excelBean.getFileFiveLocal()) && !fileList.contains(excelBean.getFileFiveLocal())) {
                fileList.add(excelBean.getFileFiveLocal());
            }
        }
        try {
            // A false result and an IOException both end in a toast and leave the share row
            // hidden.
            boolean result = ZipUtils.zipFiles(fileList, zipPath);
            if (result) {
                // Local delivery shows the path on the main thread; email delivery sends the
                // archive from this worker.
                if (sendCheckType == ExportChoiceTypeActivity.SAVE_LOCAL) {
                    // 导出到本地
                    AppExecutors.postToMain(this::showExportResult);
                } else {
                    // 发送到邮箱
                    BillFileUtils.sendFileByEmail("示例簿记-账单导出", zipPath);
                }
            } else {
                ToastUtils.showShort("压缩失败");
            }
        } catch (IOException e) {
            ToastUtils.showShort("导出失败：" + e.getMessage());
        }
        // Reached after success, a false result and IOException alike, so the loading dialog is
        // dismissed in each of those cases.
        AppExecutors.postToMain(this::hideLoading);
    }

    /**
     * Does for zipPath what the Excel branch of startExport does for excelPath, switching the
     * button into share mode.
     */
    private void showExportResult() {
        exportPath.setText(zipPath);
        exportPathLayout.setVisibility(View.VISIBLE);
        startExport.setText("分享文件");
    }

    private void hideLoading() {
        loadingDialog.dismissDelayed();
    }
}
