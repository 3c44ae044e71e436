/*
 * Lets the user export a preselected set of bills, taken from BillEditManager.selectedBills,
 * either as a spreadsheet or as a zip that also bundles each bill's local attachment files, and
 * either keeps the file locally or emails it. On every start the bills are converted to ExcelBean
 * rows on a background thread, and the count is posted back to the main thread. The text of
 * startExport doubles as state: after a local export it reads 分享文件, so the next tap shares the
 * file instead of exporting again. Changing the destination or the file type resets that text. Zip
 * exports write the spreadsheet first, then compress on a background thread and post the outcome
 * back.
 */
package com.welrovel.bill.activity.billExport;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.ConfigSetting;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.ExcelBean;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.BillFileUtils;
import app.config.AppPaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExportChoiceBillActivity extends BaseToolBarActivity {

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
     * Request code for the destination picker; onActivityResult acts only on results that carry
     * this code.
     */
    public static final int CHECK_TYPE_REQUEST_CODE = 2;

    /**
     * Destination of the export: 1 keeps the file locally and 2 emails it. It starts at 1 and goes
     * back to 1 whenever the stored email is rejected.
     */
    private int checkType = ExportChoiceTypeActivity.SAVE_LOCAL;

    /**
     * Rows written by queryBills on a background thread and read on the main thread and by
     * compressBills. It is null until the first query finishes, and startExport treats null like
     * an empty list.
     */
    private List<ExcelBean> bills;

    /**
     * Set anew by startExport on each export, then read when sharing and when compressing.
     */
    private String exportFilePath;

    /**
     * Zip target, built from the same directory, prefix and time pattern as exportFilePath but
     * ending in .zip.
     */
    private String zipFilePath;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_export_choice_bill;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.bill_export);
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    /**
     * The right-hand toolbar text opens the receipt-style export handled by rightText.
     */
    @Override
    protected String getRightText() {
        return "小票样式";
    }

    @OnClick(R.id.export_path_layout)
    void exportPathLayout() {
        // The selected file type decides which of the two paths is shared and with which MIME
        // type. Both branches require the file to still exist on disk.
        if (fileType.getText().equals("Zip文件")) {
            File saveFile = new File(zipFilePath);
            if (saveFile.exists()) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // 构建文件内容URI
                Uri contentUri = UriUtils.file2Uri(saveFile);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                // 添加读取权限
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setType("application/zip");
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "分享文件"));
            } else {
                ToastUtils.showShort("文件不存在");
            }
        } else {
            File saveFile = new File(exportFilePath);
            if (saveFile.exists()) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // 构建文件内容URI
                Uri contentUri = UriUtils.file2Uri(saveFile);
                share.putExtra(Intent.EXTRA_STREAM, contentUri);
                // 添加读取权限
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                share.setType("application/vnd.ms-excel");
                share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "分享文件"));
            } else {
                ToastUtils.showShort("文件不存在");
            }
        }
    }

    @OnClick(R.id.export_type_layout)
    void exportTypeLayout() {
        // A new destination means the earlier file no longer matches, so the button leaves share
        // mode and goes back to export mode.
        startExport.setText("开始导出");
        Bundle bundle = new Bundle();
        // Passes the current destination to the picker, which returns its choice under the same
        // key.
        bundle.putInt("checkType", checkType);
        ActivityLauncher.startActivityForResultWithExtras(this, ExportChoiceTypeActivity.class, bundle, CHECK_TYPE_REQUEST_CODE);
    }

    @OnClick(R.id.file_type_layout)
    void fileTypeLayout() {
        // Same reset as for the destination: a different file type needs a fresh export before
        // anything can be shared.
        startExport.setText("开始导出");
        List<String> strings = new ArrayList<>();
        strings.add("Excel文件");
        strings.add("Zip文件");
        CommonListDialog.newInstance(strings)
                .setListener(position -> {
                    updateFileType(position);
                }).show(getSupportFragmentManager(), "fileType");
    }

    private void updateFileType(int position) {
        if (position == 0) {
            fileType.setText("Excel文件");
        } else {
            fileType.setText("Zip文件");
        }
    }

    private void loadBills() {
        loadingDialog.show();
        // The conversion runs off the main thread; queryBills posts back updateBillSize, which
        // closes the dialog opened here.
        AppExecutors.executeCached(this::queryBills);
    }

    private void updateBillSize() {
        loadingDialog.dismissDelayed();
        // Shows 0 while bills is still null.
        billSize.setText(getString(R.string.bill_size, bills == null ? 0 : bills.size()));
    }

    private void queryBills() {
        // Reads the shared selection directly, so the bills exported are whatever was selected at
        // the moment this query runs.
        bills = BillAmountManager.toExcelBeans(BillEditManager.selectedBills);
        AppExecutors.postToMain(this::updateBillSize);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECK_TYPE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            // A missing extra falls back to 1, which saves locally.
            checkType = data.getIntExtra("checkType", ExportChoiceTypeActivity.SAVE_LOCAL);
            if (checkType == ExportChoiceTypeActivity.SAVE_LOCAL) {
                exportType.setText(getString(R.string.save_to_local));
            } else if (checkType == ExportChoiceTypeActivity.SEND_EMAIL) {
                ConfigSetting setting = SettingAction.getConfigSetting();
                // Email delivery is kept only when RegexUtils.isEmail accepts the stored address.
                // Otherwise the destination is forced back to 1 and the label shows local saving.
                if (RegexUtils.isEmail(setting.getEmail())) {
                    exportType.setText(getString(R.string.send_to_email_info, setting.getEmail()));
                } else {
                    checkType = ExportChoiceTypeActivity.SAVE_LOCAL;
                    exportType.setText(getString(R.string.save_to_local));
                    ToastUtils.showShort("无效的邮箱地址");
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before any handler touches the views. The dialog must exist before
        // onStart calls loadBills.
        ButterKnife.bind(this);
        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在加载数据...");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen rebuilds the rows from the current
        // selection.
        loadBills();
    }

    @OnClick(R.id.right_text)
    void rightText() {
        // A vipType of 0 blocks the feature and shows an upgrade prompt instead.
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "小票导出", "开通会员后可自定义账单导出小票");
            return;
        }
        // Receipt style accepts at most 100 bills: 100 passes and 101 is rejected.
        if (BillEditManager.selectedBills.size() > 100) {
            ToastUtils.showShort("小票样式账单数量不能超过100");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("billChoice", true);
        ActivityLauncher.startActivityWithExtras(this, ExportReceiptActivity.class, bundle);
    }

    @OnClick(R.id.start_export)
    void startExport() {
        // After a finished local export the button reads 分享文件, and a tap shares the existing file
        // instead of writing a new one.
        if (startExport.getText().equals("分享文件")) {
            exportPathLayout();
            return;
        }
        if (bills == null || bills.size() == 0) {
            ToastUtils.showShort("没有数据可以导出");
            return;
        }
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            VipManager.showVipTip(this, "账单导出", "指定账单进行导出，享受更高级，更自由的导出方式");
            return;
        }
        String EXPORT_PATH = AppPaths.exportDir;
        FileUtils.createOrExistsDir(EXPORT_PATH);
        // Both names combine EXPORT_DIR, the prefix 账单 and the current time formatted with
        // _MMddHHmmss. When both calls fall in the same second, the names differ only in their
        // suffix.
        exportFilePath = EXPORT_PATH + "账单" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".xls";
        zipFilePath = EXPORT_PATH + "账单" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".zip";
        FileUtils.delete(exportFilePath);
        // The spreadsheet is always written first, even for Zip, because compressBills puts it at
        // the head of the archive.
        BillFileUtils.prepareFile(exportFilePath);
        if (checkType == ExportChoiceTypeActivity.SAVE_LOCAL) {
            // For a local Excel export, the path is shown and the button enters share mode right
            // away. For Zip, this waits until compression finishes and showExportedPath runs.
            BillFileUtils.exportExcel(bills, exportFilePath, this, fileType.getText().equals("Zip文件"));
            if (fileType.getText().equals("Excel文件")) {
                exportPath.setText(exportFilePath);
                exportPathLayout.setVisibility(View.VISIBLE);
                startExport.setText("分享文件");
            }
        } else {
            // Email exports hide the path row, since nothing is offered for sharing from this
            // screen.
            exportPathLayout.setVisibility(View.GONE);
            BillFileUtils.exportExcel(bills, exportFilePath, this, fileType.getText().equals("Zip文件"));
            if (fileType.getText().equals("Excel文件")) {
                // Excel is emailed at once; a Zip is emailed from compressBills once the archive
                // exists.
                BillFileUtils.sendFileByEmail("一木记账-账单导出", exportFilePath);
            }
        }
        if (fileType.getText().equals("Zip文件")) {
            // Reuses the loading dialog with a new message. hideLoading closes it after
            // compression, whether it succeeds or not.
            loadingDialog.setMessage("正在压缩数据...");
            loadingDialog.show();
            AppExecutors.executeCached(this::compressBills);
        }
    }

    /**
     * Runs on the main thread, posted by compressBills, and puts the screen into share mode for
     * the zip.
     */
    private void showExportedPath() {
        exportPath.setText(zipFilePath);
        exportPathLayout.setVisibility(View.VISIBLE);
        startExport.setText("分享文件");
    }

    private void hideLoading() {
        loadingDialog.dismissDelayed();
    }

    /**
     * Runs on a background thread started by startExport. It reads exportFilePath, zipFilePath,
     * bills and checkType as startExport left them.
     */
    private void compressBills() {
        FileUtils.delete(zipFilePath);
        // The list starts with the spreadsheet, then adds up to five local attachment paths per
        // bill, skipping empty paths and duplicates. For example, three bills sharing one photo
        // give a two-entry list.
        List<String> files = new ArrayList<>();
        files.add(exportFilePath);
        for (ExcelBean bill : bills) {
            if (!TextUtils.isEmpty(bill.getFileOneLocal()) && !files.contains(bill.getFileOneLocal())) {
                files.add(bill.getFileOneLocal());
            }
            if (!TextUtils.isEmpty(bill.getFileTwoLocal()) && !files.contains(bill.getFileTwoLocal())) {
                files.add(bill.getFileTwoLocal());
            }
            if (!TextUtils.isEmpty(bill.getFileThreeLocal()) && !files.contains(bill.getFileThreeLocal())) {
                files.add(bill.getFileThreeLocal());
            }
            if (!TextUtils.isEmpty(bill.getFileFourLocal()) && !files.contains(bill.getFileFourLocal())) {
                files.add(bill.getFileFourLocal());
            }
            if (!TextUtils.isEmpty(bill.getFileFiveLocal()) && !files.contains(bill.getFileFiveLocal())) {
                files.add(bill.getFileFiveLocal());
            }
        }
        try {
            boolean zipped = ZipUtils.zipFiles(files, zipFilePath);
            // A local export switches the UI to share mode on the main thread. An email export
            // sends the archive directly from this thread.
            if (zipped) {
                if (checkType == ExportChoiceTypeActivity.SAVE_LOCAL) {
                    AppExecutors.postToMain(this::showExportedPath);
                } else {
                    BillFileUtils.sendFileByEmail("一木记账-账单导出", zipFilePath);
                }
            } else {
                ToastUtils.showShort("压缩失败");
            }
        } catch (IOException e) {
            ToastUtils.showShort("导出失败：" + e.getMessage());
        }
        // Closes the dialog on every path, including a failed compression or an IOException.
        AppExecutors.postToMain(this::hideLoading);
    }

}
