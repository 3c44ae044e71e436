/*
 * Custom spreadsheet import: the user maps each bill field to a column of the header row in
 * BillFileUtils.importRows. The mapping is published in the static columnIndexMap, keyed by the
 * field names that BillImporter.parseHeaderMappedRows reads, and the rows are then parsed by
 * ImportBillResultActivity with type "self". Date and amount columns are required.
 */
package com.welrovel.bill.activity.billImport;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.BillFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class ImportSelfActivity extends BaseToolBarActivity {

    /**
     * Field name to column index, read by BillImporter.parseHeaderMappedRows.
     */
    public static HashMap<String, Integer> columnIndexMap;

    private static final String[] FIELDS = {"日期", "金额", "收支类型", "一级分类", "二级分类", "备注", "账户", "账本"};

    @BindView(R.id.column_list)
    LinearLayout columnList;

    private final HashMap<String, Integer> mapping = new HashMap<>();
    private List<String> headers = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_self;
    }

    @Override
    protected String getTitleText() {
        return "自定义导入";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "下一步";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (BillFileUtils.importRows == null || BillFileUtils.importRows.isEmpty()) {
            ToastUtils.showShort("没有可导入的表格数据");
            finish();
            return;
        }
        for (Object cell : BillFileUtils.importRows.get(0)) {
            headers.add(cell == null ? "" : cell.toString().trim());
        }
        columnList.setOrientation(LinearLayout.VERTICAL);
        guessColumns();
        refreshRows();
    }

    /**
     * Pre-selects a column whose header contains the field name; "时间" also counts as a date.
     */
    private void guessColumns() {
        for (String field : FIELDS) {
            for (int i = 0; i < headers.size(); i++) {
                String header = headers.get(i);
                if (!mapping.containsValue(i) && (header.contains(field) || ("日期".equals(field) && header.contains("时间")))) {
                    mapping.put(field, i);
                    break;
                }
            }
        }
    }

    private void refreshRows() {
        columnList.removeAllViews();
        int padding = ConvertUtils.dp2px(15);
        for (String field : FIELDS) {
            TextView row = new TextView(this);
            Integer index = mapping.get(field);
            String required = "日期".equals(field) || "金额".equals(field) ? "（必选）" : "";
            row.setText(field + required + "：" + (index == null ? "不导入" : headers.get(index)));
            row.setTextColor(SkinCompatResources.getColor(this, R.color.textColorBlack));
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> choiceColumn(field));
            columnList.addView(row);
        }
    }

    private void choiceColumn(String field) {
        List<String> choices = new ArrayList<>();
        choices.add("不导入");
        for (int i = 0; i < headers.size(); i++) {
            choices.add("第" + (i + 1) + "列：" + headers.get(i));
        }
        CommonListDialog.newInstance(choices).setListener(position -> {
            if (position == 0) {
                mapping.remove(field);
            } else {
                mapping.put(field, position - 1);
            }
            refreshRows();
        }).show(getSupportFragmentManager(), "column");
    }

    @OnClick(R.id.right_text)
    void rightText() {
        if (!mapping.containsKey("日期") || !mapping.containsKey("金额")) {
            ToastUtils.showShort("请选择日期和金额对应的列");
            return;
        }
        columnIndexMap = new HashMap<>(mapping);
        Bundle bundle = new Bundle();
        bundle.putString("type", "self");
        ActivityLauncher.startActivityWithExtras(this, ImportBillResultActivity.class, bundle);
        finish();
    }
}
