/*
 * Imports a bill spreadsheet, either from a file the user picks or from one handed to the activity
 * through a send or view intent. Each route reads the content URI into bytes and copies them into
 * the app's import directory under the file's own name. The copy is then passed to
 * BillFileUtils.recognizeFile. The recognition callback either opens a confirm dialog that leads
 * to a result screen, or falls back to ImportSelfActivity or a toast. Result screens are started
 * with REQUEST_CODE_IMPORT_RESULT, so an OK result from them closes this activity too.
 */
package com.welrovel.bill.activity.billImport;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.FileUtils;
import app.config.AppPaths;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.dialog.ExcelRecognizeDialog;
import com.welrovel.bill.manager.ContentUriHelper;
import com.welrovel.bill.utils.BillFileUtils;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.utils.ActivityLauncher;

import java.io.File;
import java.util.List;

public class ExcelImportActivity extends BaseNotFullActivity {

    public static final int REQUEST_CODE_CHOOSE_FILE = 1;
    
    public static final int REQUEST_CODE_IMPORT_RESULT = 2;

    private boolean intentHandled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_excel_import;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.right_text)
    void downloadTemplate() {
        ActivityUtils.startActivity(DownloadMouldActivity.class);
    }

    @OnClick(R.id.choice_file)
    void choiceFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is allowed; whether the file is usable is decided later, during
        // recognition.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes fall through without any action.
        if (requestCode == REQUEST_CODE_CHOOSE_FILE && resultCode == Activity.RESULT_OK) {
            if (data == null) {// 未选择文件
                return;
            }
            Uri uri = data.getData();
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {// 文件不存在
                return;
            }
            byte[] fileBytes = UriUtils.uri2Bytes(uri);
            if (fileBytes == null || fileBytes.length == 0) {// 文件内容为空
                return;
            }
            String fileName = MediaFileUtils.getDisplayName(this, uri);
            // String.valueOf turns a null name into the text "null", so a file with no name is
            // still stored, as importDir plus "null".
            String currentBillFile = importFilePath(String.valueOf(fileName));
            if (currentBillFile == null) {
                return;
            }
            // Called with the destination path before the bytes are written there.
            FileUtils.delete(currentBillFile);
            MediaFileUtils.writeBytesToFile(fileBytes, currentBillFile);
            recognizeFile(currentBillFile);
        } else if (requestCode == REQUEST_CODE_IMPORT_RESULT && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intentHandled = savedInstanceState != null;
        ButterKnife.bind(this);
        init();
    }

    private void init() {

    }

    /**
     * Keeps only the last path segment, so "docs/bill.xls" becomes importDir plus "bill.xls" and
     * separators in the name never reach the stored path. An empty name, "." or ".." yields null,
     * and the caller then stops.
     */
    private static String importFilePath(String fileName) {
        String name = new File(fileName).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return AppPaths.importDir + name;
    }

    private void recognizeFile(String filePath) {
        // The outcome reaches showRecognizeResult as a path and a list of names.
        BillFileUtils.recognizeFile(filePath, this::showRecognizeResult);
    }

    private void showRecognizeResult(String filePath, List<String> failName) {
        if (!TextUtils.isEmpty(filePath)) {
            ExcelRecognizeDialog.newInstance(filePath)
                    .setListener(new ExcelRecognizeDialog.OnExcelRecognizeListener() {
                        @Override
                        public void onLeftButtonClick() {

                        }

                        @Override
                        public void onConfirm() {
                            openImportResult(filePath);
                        }
                    })
                    .show(getSupportFragmentManager(), "recognize_result");
        } else {
            // A list with zero or one entry counts as nothing recognized. Only two or more entries
            // open ImportSelfActivity, after which this activity finishes.
            if (BillFileUtils.importRows.isEmpty() || BillFileUtils.importRows.size() <= 1) {// 未识别到任何账单
                ToastUtils.showShort("未识别到任何账单");
            } else {
                ActivityUtils.startActivity(ImportSelfActivity.class);
                finish();
            }
        }
    }

    final void openImportResult(String fileName) {
        // The value "yimu_transfer" selects the transfer result screen. Any other value is passed
        // on as the "type" extra of the bill result screen.
        if (fileName.equals("yimu_transfer")) {
            ActivityLauncher.startActivityForResult(this, ImportTransferResultActivity.class, REQUEST_CODE_IMPORT_RESULT);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("type", fileName);
            ActivityLauncher.startActivityForResultWithExtras(this, ImportBillResultActivity.class, bundle, REQUEST_CODE_IMPORT_RESULT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is shared through getInstance, so its listener is cleared and the helper is
        // released when this screen is destroyed.
        ContentUriHelper.getInstance().setListener(null);
        ContentUriHelper.getInstance().release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checks the launching intent once, on the first start. A send intent uses the first
        // ClipData item, and a view intent uses its data URI.
        if (intentHandled) {
            return;
        }
        intentHandled = true;
        if (getIntent() != null && Intent.ACTION_SEND.equals(getIntent().getAction())) {
            if (getIntent().getClipData() == null || getIntent().getClipData().getItemCount() <= 0) {
                return;
            }
            ClipData.Item item = getIntent().getClipData().getItemAt(0);
            Uri uri = item.getUri();
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {// 文件不存在
                return;
            }
            byte[] fileBytes = UriUtils.uri2Bytes(uri);
            if (fileBytes == null || fileBytes.length == 0) {// 文件内容为空
                return;
            }
            // Here the stored name comes from the URI's last path segment, not from
            // MediaFileUtils.getDisplayName as in the picker route.
            File file = new File(uri.getPath());
            String currentBillFile = importFilePath(file.getName());
            if (currentBillFile == null) {
                return;
            }
            FileUtils.delete(currentBillFile);
            MediaFileUtils.writeBytesToFile(fileBytes, currentBillFile);
            recognizeFile(currentBillFile);
        } else if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri == null || TextUtils.isEmpty(uri.getPath())) {// 文件不存在
                return;
            }
            byte[] fileBytes = UriUtils.uri2Bytes(uri);
            if (fileBytes == null || fileBytes.length == 0) {// 文件内容为空
                return;
            }
            File file = new File(uri.getPath());
            String currentBillFile = importFilePath(file.getName());
            if (currentBillFile == null) {
                return;
            }
            FileUtils.delete(currentBillFile);
            MediaFileUtils.writeBytesToFile(fileBytes, currentBillFile);
            recognizeFile(currentBillFile);
        }
    }
}
