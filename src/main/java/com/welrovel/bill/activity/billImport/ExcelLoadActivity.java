/*
 * Lists bill files found by a background scan and sends a chosen, shared or opened file into
 * recognition, then on to a result screen. onCreate registers this activity as the scan listener
 * and shows a loading dialog, which onFilesFound dismisses when the list arrives. List taps,
 * ACTION_SEND and ACTION_VIEW intents and picked files all end in importFile. Recognition calls
 * back handleRecognizeResult, which either shows a confirm dialog whose callback reaches
 * openImportResult, or falls back to a generic path. onDestroy detaches the listener and releases
 * the scanner.
 */
package com.welrovel.bill.activity.billImport;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.ExcelFileAdapter;
import com.welrovel.bill.dialog.ExcelRecognizeDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.bottomDialog.TipDialog;
import com.welrovel.bill.entity.ExcelFile;
import com.welrovel.bill.entity.Tip;
import com.welrovel.bill.manager.ContentUriHelper;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.MediaFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.config.AppPaths;

public class ExcelLoadActivity extends BaseNotFullActivity implements ContentUriHelper.ScanListener {

    /**
     * Request code that onActivityResult checks for a picked document; only paths ending in .csv
     * are imported there.
     */
    public static final int REQUEST_PICK_FILE = 1;
    /**
     * Request code shared by both result screens that openImportResult starts; RESULT_OK from
     * either also closes this activity.
     */
    public static final int REQUEST_RESULT = 2;
    @BindView(R.id.file_list)
    RecyclerView fileList;

    private LoadingDialog loadingDialog;

    private ExcelFileAdapter adapter;

    private void initAdapter() {
        // The list starts empty and is filled later through onFilesFound.
        adapter = new ExcelFileAdapter(new ArrayList<>());
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileList.setAdapter(adapter);
        // The lambda passes each row tap on to onItemClick with the tapped position.
        adapter.setOnItemClickListener((adapter1, view, position) -> onItemClick(adapter1, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast relies on the adapter data holding only ExcelFile entries, as supplied by
        // onFilesFound.
        ExcelFile excelFile = (ExcelFile) adapter.getData().get(position);
        importFile(excelFile.getPath());
    }

    /** 处理识别结果 */
    private void handleRecognizeResult(String billType, List recognizedRows) {
        // A non-empty type means the file matched a known format: the dialog's confirm calls
        // openImportResult with this same type, and the return skips the fallback below.
        if (!TextUtils.isEmpty(billType)) {
            ExcelRecognizeDialog.newInstance(billType)
                    .setListener(new RecognizeDialogCallback(this, billType))
                    .show(getSupportFragmentManager(), "recognize_result"
            );
            return;
        }

        // With no type, the fallback continues only when the static BillFileUtils.importRows
        // holds at least two rows; null, zero or one row shows the unsupported message instead.
        if (BillFileUtils.importRows == null || BillFileUtils.importRows.size() <= 1) {
            ToastUtils.showShort("暂不支持当前账单的导入");
            return;
        }

        ActivityUtils.startActivity(ImportSelfActivity.class);
        finish();
    }

    /** 导入账单。 */
    private void importFile(String filePath) {
        // Every import path ends here, and the outcome always comes back through
        // handleRecognizeResult.
        BillFileUtils.recognizeFile(filePath, this::handleRecognizeResult);
    }

    final void openImportResult(String billType) {
        // "yimu_transfer" gets its own result screen with no extras, while any other type is
        // passed on under the "type" key; billType must be non-null because equals is called on
        // it.
        if (billType.equals("yimu_transfer")) {
            ActivityLauncher.startActivityForResult(this, ImportTransferResultActivity.class,
                    REQUEST_RESULT);
        } else {
            Bundle extras = new Bundle();
            extras.putString("type", billType);
            ActivityLauncher.startActivityForResultWithExtras(this, ImportBillResultActivity.class,
                    extras, REQUEST_RESULT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excel_load;
    }

    @OnClick(R.id.btn_back)
    void back(){
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initAdapter();
        // The listener is set before startScan is called, so the scan has a receiver from the
        // start.
        ContentUriHelper.getInstance().setListener(this);
        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在扫描文件...");
        // Shown before the scan starts and dismissed, after a delay, in onFilesFound.
        loadingDialog.show();
        // 开始扫描
        ContentUriHelper.getInstance().startScan(this);
        // 处理分享导入的文件
        if (getIntent() != null && Intent.ACTION_SEND.equals(getIntent().getAction())) {
            // Only the first clip item is imported, and any further shared files are ignored.
            if (getIntent().getClipData() != null && getIntent().getClipData().getItemCount() > 0) {
                Uri uri = getIntent().getClipData().getItemAt(0).getUri();
                if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                    // The whole file is read into memory, then written under AppPaths.importDir
                    // using the last path segment as the name; for example, a path ending
                    // "/bills/alipay.csv" becomes importDir + "alipay.csv". A null or empty read
                    // skips the import without a message.
                    byte[] bytes = UriUtils.uri2Bytes(uri);
                    String fileName = new File(uri.getPath()).getName();
                    if (bytes != null && bytes.length > 0 && !TextUtils.isEmpty(fileName) && !".".equals(fileName) && !"..".equals(fileName)) {
                        String filePath = AppPaths.importDir + fileName;
                        FileUtils.delete(filePath);
                        MediaFileUtils.writeBytesToFile(bytes, filePath);
                        importFile(filePath);
                    }
                }
            }
        } else if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // ACTION_VIEW carries its URI in getData rather than in clip data; the copy-and-import
            // steps match the share branch.
            Uri uri = getIntent().getData();
            if (uri != null && !TextUtils.isEmpty(uri.getPath())) {
                byte[] bytes = UriUtils.uri2Bytes(uri);
                String fileName = new File(uri.getPath()).getName();
                if (bytes != null && bytes.length > 0 && !TextUtils.isEmpty(fileName) && !".".equals(fileName) && !"..".equals(fileName)) {
                    String filePath = AppPaths.importDir + fileName;
                    FileUtils.delete(filePath);
                    MediaFileUtils.writeBytesToFile(bytes, filePath);
                    importFile(filePath);
                }
            }
        }
    }

    @Override
    public void onFilesFound(List<ExcelFile> files) {
        // Dismisses the dialog shown in onCreate once the scanned list arrives.
        loadingDialog.dismissDelayed();
        adapter.setList(files);
    }

    @OnClick(R.id.right_text)
    void downloadTemplate() {
        ActivityUtils.startActivity(DownloadMouldActivity.class);
    }

    @OnClick(R.id.tip)
    void tip() {
        TipDialog tipDialog = new TipDialog();
        List<Tip> tips = new ArrayList<>();
        tips.add(new Tip("扫描失败", "如果您是Android 11的设备，由于系统限制，需要在应用的引导下手动授予相关权限"));
        tips.add(new Tip("模板导入", "点击右上角模板导入按钮可下载一木记账模板文档，请勿使用WPS等第三方软件进行编辑，且模板的列不能进行删除或更改顺序"));
        tips.add(new Tip("支持平台", "当前支持支付宝，微信，口袋，钱迹，有鱼，薄荷，熊猫，微记账，记账鸭等平台的账单导入，不支持的平台请使用模板导入"));
        tips.add(new Tip("导入失败", "支付宝，微信的账单来源可查看新手指南中的的FAQ，其他平台导入失败更新到其最新版本后尝试，请勿一次性导入过多的账单"));
        tips.add(new Tip("推荐导入", "导入会为每一个不存在的分类进行自动创建，可能会导致分类混乱，建议使用模板导入，并且在导入前进行编辑优化"));
        tipDialog.show(this, tips);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    File file = UriUtils.uri2File(uri);
                    String path = file.getPath();
                    // The suffix check is case sensitive: "bill.csv" imports, while "bill.xlsx" or
                    // "BILL.CSV" shows the csv-only toast.
                    if (path.endsWith(".csv")) {
                        importFile(path);
                    } else {
                        ToastUtils.showShort("当前仅支持.csv格式的账单");
                    }
                }
            }
        } else if (requestCode == REQUEST_RESULT && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 移开监听及释放资源
        ContentUriHelper.getInstance().setListener(null);
        ContentUriHelper.getInstance().release();
    }
}
