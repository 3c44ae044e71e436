/*
 * Exports transfers the way ExportLendActivity exports debt records: a date range
 * (ExportChoiceDateActivity), the outgoing and incoming accounts (ExportChoiceAssetActivity with
 * "transferOut" true or false), a delivery method (ExportChoiceTypeActivity) and a file type. The
 * choices are cached in a TransferExportCache for VIP users, the rows come from
 * TransferDao.getExcelTransfers and BillFileUtils writes the sheet, which is then shared or mailed,
 * optionally zipped with the local attachments. As on the other export screens, the start button
 * reads "分享文件" after a local export and then shares the file.
 */
package com.welrovel.bill.activity.billExport;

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

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TransferDao;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.ExcelTransferBean;
import com.welrovel.bill.entity.TransferExportCache;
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

public class ExportTransferActivity extends BaseToolBarActivity {

    public final static int REQUEST_DATE = 1;
    public final static int REQUEST_SEND = 2;
    public final static int REQUEST_OUT = 3;
    public final static int REQUEST_IN = 4;

    @BindView(R.id.transfer_date)
    TextView transferDate;
    @BindView(R.id.transfer_out)
    TextView transferOut;
    @BindView(R.id.transfer_in)
    TextView transferIn;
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
     * Date codes as on the other export screens: 1 this month, 2 last month, 3 this year, 4 all, 5
     * the custom startTime..endTime. Account codes: 1 all accounts, otherwise the listed ids.
     */
    private int dateCheckType = ExportChoiceDateActivity.CHECK_ALL;
    private int outCheckType = ExportChoiceAssetActivity.CHECK_TYPE_ALL;
    private int inCheckType = ExportChoiceAssetActivity.CHECK_TYPE_ALL;
    private int sendCheckType = ExportChoiceTypeActivity.SAVE_LOCAL;
    private long startTime, endTime;
    private ArrayList<Integer> outIds = new ArrayList<>();
    private ArrayList<Integer> inIds = new ArrayList<>();

    private List<ExcelTransferBean> transfers;
    private String excelPath, zipPath;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_transfer;
    }

    @Override
    protected String getTitleText() {
        return "转账导出";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");
        endTime = System.currentTimeMillis();
        startTime = DateUtils.getMonthStart(DateUtils.getYear(endTime), DateUtils.getMonth(endTime) - 1);
        restoreCache();
        loadTransfersAsync();
    }

    private void restoreCache() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            return;
        }
        TransferExportCache cache = CacheDiskStaticUtils.getParcelable(TransferExportCache.class.getSimpleName(), TransferExportCache.CREATOR);
        if (cache == null) {
            return;
        }
        dateCheckType = cache.getDateCheckType();
        outCheckType = cache.getTransferOutCheckType();
        inCheckType = cache.getTransferInCheckType();
        sendCheckType = cache.getSendCheckType();
        startTime = cache.getStartTime();
        endTime = cache.getEndTime();
        if (cache.getTransferOutList() != null) {
            outIds = cache.getTransferOutList();
        }
        if (cache.getTransferInList() != null) {
            inIds = cache.getTransferInList();
        }
        refreshDateText();
        refreshAssetText(transferOut, outCheckType, outIds);
        refreshAssetText(transferIn, inCheckType, inIds);
        refreshExportTypeText();
    }

    private void saveCache() {
        TransferExportCache cache = new TransferExportCache();
        cache.setDateCheckType(dateCheckType);
        cache.setTransferOutCheckType(outCheckType);
        cache.setTransferInCheckType(inCheckType);
        cache.setSendCheckType(sendCheckType);
        cache.setStartTime(startTime);
        cache.setEndTime(endTime);
        cache.setTransferOutList(outIds);
        cache.setTransferInList(inIds);
        CacheDiskStaticUtils.put(TransferExportCache.class.getSimpleName(), cache);
        loadTransfersAsync();
    }

    private void refreshDateText() {
        if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_MONTH) {
            transferDate.setText(getString(R.string.this_month));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_LAST_MONTH) {
            transferDate.setText(getString(R.string.last_month));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_YEAR) {
            transferDate.setText(getString(R.string.this_year));
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_ALL) {
            transferDate.setText(getString(R.string.all_time));
        } else {
            transferDate.setText(TimeUtils.millis2String(startTime, "yyyy.MM.dd") + " - " + TimeUtils.millis2String(endTime, "yyyy.MM.dd"));
        }
    }

    private void refreshAssetText(TextView view, int checkType, List<Integer> ids) {
        if (checkType == ExportChoiceAssetActivity.CHECK_TYPE_ALL || ids == null || ids.isEmpty()) {
            view.setText("所有账户");
        } else if (ids.size() == 1) {
            Asset asset = AssetRepository.findAssetById(ids.get(0));
            view.setText(asset == null ? "1个账户" : asset.getAssetName());
        } else {
            view.setText(ids.size() + "个账户");
        }
    }

    /**
     * Falls back to local saving, with a toast, when the stored email address is not valid.
     */
    private void refreshExportTypeText() {
        if (sendCheckType == ExportChoiceTypeActivity.SEND_EMAIL) {
            ConfigSetting configSetting = SettingAction.getConfigSetting();
            if (RegexUtils.isEmail(configSetting.getEmail())) {
                exportType.setText(getString(R.string.send_to_email_info, configSetting.getEmail()));
                return;
            }
            sendCheckType = ExportChoiceTypeActivity.SAVE_LOCAL;
            ToastUtils.showShort("无效的邮箱地址");
        }
        exportType.setText(getString(R.string.save_to_local));
    }

    private boolean vipBlocked() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "转账导出", "指定条件进行导出，享受更高级，更自由的导出方式");
            return true;
        }
        startExport.setText("开始导出");
        return false;
    }

    @OnClick(R.id.transfer_date_layout)
    void transferDateLayout() {
        if (vipBlocked()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", dateCheckType);
        bundle.putLong("startTime", startTime);
        bundle.putLong("endTime", endTime);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceDateActivity.class, bundle, REQUEST_DATE);
    }

    @OnClick(R.id.transfer_out_layout)
    void transferOutLayout() {
        openAssetChoice(true, outCheckType, outIds, REQUEST_OUT);
    }

    @OnClick(R.id.transfer_in_layout)
    void transferInLayout() {
        openAssetChoice(false, inCheckType, inIds, REQUEST_IN);
    }

    private void openAssetChoice(boolean out, int checkType, ArrayList<Integer> ids, int requestCode) {
        if (vipBlocked()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", checkType);
        bundle.putBoolean("transferOut", out);
        bundle.putIntegerArrayList("transferList", ids);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceAssetActivity.class, bundle, requestCode);
    }

    @OnClick(R.id.export_type_layout)
    void exportTypeLayout() {
        startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        bundle.putInt("checkType", sendCheckType);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceTypeActivity.class, bundle, REQUEST_SEND);
    }

    @OnClick(R.id.file_type_layout)
    void fileTypeLayout() {
        startExport.setText("开始导出");
        ArrayList<String> choiceList = new ArrayList<>();
        choiceList.add("Excel文件");
        choiceList.add("Zip文件");
        CommonListDialog.newInstance(choiceList)
                .setListener(position -> fileType.setText(position == 0 ? "Excel文件" : "Zip文件"))
                .show(getSupportFragmentManager(), "fileType");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_DATE) {
            dateCheckType = data.getIntExtra("checkType", ExportChoiceDateActivity.CHECK_ALL);
            if (dateCheckType == ExportChoiceDateActivity.CHECK_SELF) {
                startTime = data.getLongExtra("startTime", 0);
                endTime = data.getLongExtra("endTime", 0);
            }
            refreshDateText();
        } else if (requestCode == REQUEST_OUT || requestCode == REQUEST_IN) {
            int checkType = data.getIntExtra("checkType", ExportChoiceAssetActivity.CHECK_TYPE_ALL);
            ArrayList<Integer> ids = data.getIntegerArrayListExtra("transferList");
            if (ids == null) {
                ids = new ArrayList<>();
            }
            if (requestCode == REQUEST_OUT) {
                outCheckType = checkType;
                outIds = ids;
                refreshAssetText(transferOut, outCheckType, outIds);
            } else {
                inCheckType = checkType;
                inIds = ids;
                refreshAssetText(transferIn, inCheckType, inIds);
            }
        } else if (requestCode == REQUEST_SEND) {
            sendCheckType = data.getIntExtra("checkType", ExportChoiceTypeActivity.SAVE_LOCAL);
            refreshExportTypeText();
        } else {
            return;
        }
        saveCache();
    }

    private void loadTransfersAsync() {
        loadingDialog.show();
        AppExecutors.executeCached(this::queryTransfers);
    }

    /**
     * Runs off the main thread. An account filter of "all" is passed as an empty list, which
     * TransferDao treats as no filter.
     */
    private void queryTransfers() {
        long now = System.currentTimeMillis();
        long start = -1;
        long end = -1;
        if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_MONTH) {
            start = DateUtils.getMonthStart(DateUtils.getYear(now), DateUtils.getMonth(now) - 1);
            end = now;
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_LAST_MONTH) {
            start = DateUtils.getMonthStart(DateUtils.getYear(now), DateUtils.getMonth(now) - 2);
            end = DateUtils.getMonthEnd(DateUtils.getYear(now), DateUtils.getMonth(now) - 2);
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_THIS_YEAR) {
            start = DateUtils.getStartOfYear(now);
            end = now;
        } else if (dateCheckType == ExportChoiceDateActivity.CHECK_SELF) {
            start = DateUtils.getStartOfDayOf(startTime);
            end = DateUtils.getDayEndTime(endTime);
        }
        List<ExcelTransferBean> list = TransferDao.getExcelTransfers(start, end,
                outCheckType == ExportChoiceAssetActivity.CHECK_TYPE_ALL ? null : outIds, inCheckType == ExportChoiceAssetActivity.CHECK_TYPE_ALL ? null : inIds);
        List<ExcelTransferBean> result = list == null ? new ArrayList<>() : new ArrayList<>(list);
        Collections.sort(result);
        AppExecutors.postToMain(() -> showCount(result));
    }

    private void showCount(List<ExcelTransferBean> result) {
        transfers = result;
        loadingDialog.dismissDelayed();
        billSize.setText(getString(R.string.lend_size, transfers.size()));
    }

    @OnClick(R.id.export_path_layout)
    void exportPathLayout() {
        boolean zip = fileType.getText().equals("Zip文件");
        File file = new File(zip ? zipPath : excelPath);
        if (!file.exists()) {
            ToastUtils.showShort("文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
        intent.setType(zip ? "application/zip" : "application/vnd.ms-excel");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "分享文件"));
    }

    @OnClick(R.id.start_export)
    void startExport() {
        if (startExport.getText().equals("分享文件")) {
            exportPathLayout();
            return;
        }
        if (transfers == null || transfers.isEmpty()) {
            ToastUtils.showShort("没有数据可以导出");
            return;
        }
        boolean zip = fileType.getText().equals("Zip文件");
        String path = AppPaths.exportDir;
        FileUtils.createOrExistsDir(path);
        String stamp = TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss");
        excelPath = path + "转账" + stamp + ".xls";
        zipPath = path + "转账" + stamp + ".zip";
        BillFileUtils.prepareFile(excelPath);
        BillFileUtils.exportTransferRecords(transfers, excelPath, this, zip);
        if (!zip) {
            deliver(excelPath);
            return;
        }
        FileUtils.delete(zipPath);
        List<String> files = new ArrayList<>();
        files.add(excelPath);
        for (ExcelTransferBean bean : transfers) {
            for (String local : new String[]{bean.getFileOneLocal(), bean.getFileTwoLocal(), bean.getFileThreeLocal()}) {
                if (!TextUtils.isEmpty(local) && !files.contains(local)) {
                    files.add(local);
                }
            }
        }
        try {
            if (ZipUtils.zipFiles(files, zipPath)) {
                deliver(zipPath);
            } else {
                ToastUtils.showShort("压缩失败");
            }
        } catch (IOException e) {
            ToastUtils.showShort("导出失败：" + e.getMessage());
        }
    }

    /**
     * Shows the file for sharing, or mails it when email delivery is chosen.
     */
    private void deliver(String file) {
        if (sendCheckType == ExportChoiceTypeActivity.SAVE_LOCAL) {
            exportPath.setText(file);
            exportPathLayout.setVisibility(View.VISIBLE);
            startExport.setText("分享文件");
        } else {
            exportPathLayout.setVisibility(View.GONE);
            BillFileUtils.sendFileByEmail("示例应用-转账导出", file);
        }
    }
}
