/*
 * Lets the user pick a template kind, writes an .xls template of that kind through BillFileUtils,
 * and then shares the file. The start button has two states, carried in its text. In the "生成模板"
 * state a click generates a file and switches the text to "下载模板"; in that second state a click
 * shares the last generated file instead. Picking a type in the list dialog resets the button to
 * the generating state, so exportFilePath names the most recently generated file.
 */
package com.welrovel.bill.activity.billImport;

import com.welrovel.bill.application.MyApplication;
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
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.UriUtils;
import app.config.AppPaths;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.utils.BillFileUtils;

import java.io.File;
import java.util.ArrayList;

public class DownloadMouldActivity extends BaseToolBarActivity {

    /**
     * Index that updateMouldType maps to the debt template label.
     */
    public static final int MOULD_TYPE_DEBT = 2;

    @BindView(R.id.mould_type)
    TextView mouldType;
    @BindView(R.id.start_export)
    TextView startExport;
    @BindView(R.id.export_path_layout)
    RelativeLayout exportPathLayout;
    @BindView(R.id.export_path)
    TextView exportPath;

    /**
     * Starts at 1, the mode in which the generated path is shown on screen and can be tapped to
     * share.
     */
    private int exportMode = 1;

    private String exportFilePath;

    /**
     * type is an index: 0 is the bill template, 1 the transfer template and 2 the debt template.
     * Other values leave the label unchanged but still reset the button so the next click
     * generates again.
     */
    private void updateMouldType(int type) {
        if (type == 0) {
            mouldType.setText("账单模板");
        } else if (type == 1) {
            mouldType.setText("转账模板");
        } else if (type == 2) {
            mouldType.setText("债务模板");
        }
        startExport.setText("生成模板");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    @Override
    protected String getTitleText() {
        return "下载模板";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @OnClick(R.id.mould_type_layout)
    void mouldTypeLayout() {
        // The list offers only two entries, so a pick here yields index 0 or 1.
        ArrayList<String> mouldTypeList = new ArrayList<>();
        mouldTypeList.add("账单模板");
        mouldTypeList.add("转账模板");
        CommonListDialog.newInstance(mouldTypeList)
                .setListener(this::updateMouldType)
                .show(getSupportFragmentManager(), "mouldType");
    }

    @OnClick(R.id.start_export)
    void startExport() {
        // The button text is the state: once a file has been generated, the same button shares it
        // through exportPathLayout.
        if ("下载模板".equals(startExport.getText().toString())) {
            exportPathLayout();
            return;
        }
        // The template kind is read back from the label text, so these strings must match the ones
        // set in updateMouldType exactly.
        if (mouldType.getText().equals("账单模板")) {
            // The name is the export directory plus "模板" and a timestamp in the form _MMddHHmmss,
            // which is an underscore followed by ten digits for month, day, hour, minute and
            // second. Two files made within the same second therefore get the same name.
            exportFilePath = AppPaths.exportDir + "模板" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".xls";
            if (exportMode == 1) {
                BillFileUtils.prepareFile(exportFilePath);
                BillFileUtils.writeBillMould(exportFilePath, this, false, null);
                exportPath.setText(exportFilePath);
                exportPathLayout.setVisibility(View.VISIBLE);
            } else {
                BillFileUtils.prepareFile(exportFilePath);
                BillFileUtils.writeBillMould(exportFilePath, this, true, MyApplication.getInstance().getCurrentUser().getEmail());
                exportPathLayout.setVisibility(View.GONE);
            }
        } else if (mouldType.getText().equals("转账模板")) {
            exportFilePath = AppPaths.exportDir + "模板" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".xls";
            if (exportMode == 1) {
                BillFileUtils.prepareFile(exportFilePath);
                BillFileUtils.writeTransferMould(exportFilePath, this, false, null);
                exportPath.setText(exportFilePath);
                exportPathLayout.setVisibility(View.VISIBLE);
            } else {
                BillFileUtils.prepareFile(exportFilePath);
                BillFileUtils.writeTransferMould(exportFilePath, this, true, MyApplication.getInstance().getCurrentUser().getEmail());
                exportPathLayout.setVisibility(View.GONE);
            }
        } else if (mouldType.getText().equals("债务模板")) {
            exportFilePath = AppPaths.exportDir + "模板" + TimeUtils.millis2String(System.currentTimeMillis(), "_MMddHHmmss") + ".xls";
            if (exportMode == 1) {
                BillFileUtils.prepareFile(exportFilePath);
                BillFileUtils.writeDebtMould(exportFilePath, this, false, null);
                exportPath.setText(exportFilePath);
                exportPathLayout.setVisibility(View.VISIBLE);
            } else {
                BillFileUtils.prepareFile(exportFilePath);
                BillFileUtils.writeDebtMould(exportFilePath, this, true, MyApplication.getInstance().getCurrentUser().getEmail());
                exportPathLayout.setVisibility(View.GONE);
            }
        }
        // Runs after every branch, including when the label matched none of the three kinds.
        startExport.setText("下载模板");
    }

    @OnClick(R.id.export_path_layout)
    void exportPathLayout() {
        // Reached from the path row or from the start button; it shares only when the file is
        // still on disk.
        File file = new File(exportFilePath);
        if (file.exists()) {
            // 指定分享的意图
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(file));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setType("application/vnd.ms-excel");
            // setFlags replaces the flags added above, which is why the read-permission grant is
            // added again on the next line.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "分享文件"));
        } else {
            ToastUtils.showShort("文件不存在");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
