/*
 * Edits one parsed bill before import. ImportBillResultActivity passes the ImportBill under its
 * simple class name, with "hasSame" when other bills share its category, and uses the list
 * position as request code. The edited copy goes back under the same key; when the category was
 * changed and other bills share the old one, the user may apply it to all of them, which is
 * returned as "changeCategory". Income bills keep a positive amount and all others a negative
 * one, as the parsers produce them.
 */
package com.welrovel.bill.activity.billImport;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.ChoiceDateDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.bottomDialog.AssetSelectDialog;
import com.welrovel.bill.entity.ImportBill;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;
import java.util.List;

public class ImportBillEditActivity extends BaseToolBarActivity {

    @BindView(R.id.num)
    EditText numView;
    @BindView(R.id.remark)
    EditText remarkView;
    @BindView(R.id.time)
    TextView timeText;
    @BindView(R.id.category)
    TextView categoryText;
    @BindView(R.id.asset)
    TextView assetText;
    @BindView(R.id.book)
    TextView bookText;
    @BindView(R.id.tags)
    TextView tagText;

    private ImportBill bill;
    private boolean hasSame;
    private boolean categoryChanged;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_import_bill_edit;
    }

    @Override
    protected String getTitleText() {
        return "编辑账单";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "保存";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bill = getIntent().getParcelableExtra(ImportBill.class.getSimpleName());
        hasSame = getIntent().getBooleanExtra("hasSame", false);
        if (bill == null) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(bill.getNum())) {
            numView.setText(MoneyFormatUtils.formatMoney(Math.abs(MoneyFormatUtils.parseDoubleSafe(bill.getNum()))));
        }
        remarkView.setText(bill.getRemark());
        refreshTexts();
    }

    private void refreshTexts() {
        timeText.setText(TimeUtils.millis2String(bill.getTime(), "yyyy-MM-dd HH:mm"));
        String category = TextUtils.isEmpty(bill.getParentType()) ? "未识别" : bill.getParentType();
        if (!TextUtils.isEmpty(bill.getChildType())) {
            category += "-" + bill.getChildType();
        }
        categoryText.setText(category);
        assetText.setText(TextUtils.isEmpty(bill.getAssetName()) ? "无账户" : bill.getAssetName());
        bookText.setText(TextUtils.isEmpty(bill.getBookName()) ? MyApplication.getInstance().getAccountBook().getBookName() : bill.getBookName());
        tagText.setText(TextUtils.isEmpty(bill.getTags()) ? "无" : bill.getTags());
    }

    @OnClick(R.id.time_layout)
    void timeLayout() {
        KeyboardUtils.hideSoftInput(this);
        ChoiceDateDialog dialog = ChoiceDateDialog.newInstance(bill.getTime(), false, true);
        dialog.setDateSelectListener((label, time) -> {
            if (time > 0) {
                bill.setTime(time);
                refreshTexts();
            }
        });
        dialog.show(getSupportFragmentManager(), "choiceDate");
    }

    @OnClick(R.id.category_layout)
    void categoryLayout() {
        KeyboardUtils.hideSoftInput(this);
        CategoryChoiceDialog.newInstance(true, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentId, int childId) {
                        setCategory(parentId, childId);
                    }

                    @Override
                    public void onParentCategorySelected(int parentId) {
                        setCategory(parentId, -1);
                    }
                })
                .show(getSupportFragmentManager(), "category_choice");
    }

    /**
     * Income categories live under parent 9, whose bills carry the parent type "收入".
     */
    private void setCategory(int parentId, int childId) {
        bill.setParentId(parentId);
        bill.setParentType(parentId == CategoryDefaults.INCOME_CATEGORY_ID ? "收入" : ParentCategoryActions.categoryNames.get(parentId));
        bill.setChildId(childId);
        bill.setChildType(childId == -1 ? null : ChildCategoryHelper.nameById.get(childId));
        categoryChanged = true;
        refreshTexts();
    }

    @OnClick(R.id.asset_layout)
    void assetLayout() {
        KeyboardUtils.hideSoftInput(this);
        new AssetSelectDialog().showWithNoAccountAssets(this, asset -> {
            bill.setAssetName(asset.getAssetId() == -1 ? null : asset.getAssetName());
            refreshTexts();
        });
    }

    @OnClick(R.id.book_layout)
    void bookLayout() {
        List<AccountBook> books = AccountBookRepository.getAccountBookList(false);
        List<String> names = new ArrayList<>();
        for (AccountBook book : books) {
            names.add(book.getBookName());
        }
        CommonListDialog.newInstance(names).setListener(position -> {
            bill.setBookName(names.get(position));
            refreshTexts();
        }).show(getSupportFragmentManager(), "book");
    }

    @OnClick(R.id.tag_layout)
    void tagLayout() {
        CommonInputDialog.newInstanceWithInput("标签", "多个标签用空格分隔", bill.getTags(), "确定", "取消", InputType.TYPE_CLASS_TEXT)
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String input) {
                        bill.setTags(input.trim().replaceAll("\\s+", " "));
                        refreshTexts();
                    }

                    @Override
                    public void cancel() {
                    }
                })
                .show(getSupportFragmentManager(), "tags");
    }

    @OnClick(R.id.right_text)
    void rightText() {
        String num = numView.getText().toString().trim();
        if (!MoneyFormatUtils.isNumeric(num)) {
            ToastUtils.showShort("请输入正确的金额");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        double cost = Math.abs(MoneyFormatUtils.parseDoubleSafe(num));
        bill.setNum(String.valueOf("收入".equals(bill.getParentType()) ? cost : -cost));
        bill.setRemark(remarkView.getText().toString());
        if (categoryChanged && hasSame) {
            CommonDialog.newInstance("修改分类", "是否将相同分类的其他账单一并修改为该分类？", "一并修改", "仅此账单")
                    .setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            finishWithResult(true);
                        }

                        @Override
                        public void cancel() {
                            finishWithResult(false);
                        }
                    })
                    .show(getSupportFragmentManager(), "changeCategory");
        } else {
            finishWithResult(false);
        }
    }

    private void finishWithResult(boolean changeCategory) {
        Intent intent = new Intent();
        intent.putExtra(ImportBill.class.getSimpleName(), bill);
        intent.putExtra("changeCategory", changeCategory);
        setResult(RESULT_OK, intent);
        finish();
    }
}
