package com.welrovel.bill.auto.autoParameter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.action.AutoParameterAction;
import com.welrovel.bill.database.entity.AutoParameter;
import com.welrovel.bill.utils.ActivityLauncher;

/**
 * Adds an automatic-bookkeeping rule: the keyword (a shop name or remark) is entered here, then
 * the rule opens in AutoEditActivity to choose its category, asset, book and tags. A keyword that
 * already has a rule opens that rule.
 */
public class AutoAddActivity extends BaseToolBarActivity {

    private EditText keywordEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_add;
    }

    @Override
    protected String getTitleText() {
        return "添加自动记账规则";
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
        keywordEdit = findViewById(R.id.keyword_edit);
        rightTextView.setOnClickListener(v -> next());
    }

    private void next() {
        String keyword = keywordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入商家或备注关键词");
            return;
        }
        AutoParameter autoParameter = AutoParameterAction.findAutoParameterByRemark(keyword);
        if (autoParameter == null) {
            autoParameter = new AutoParameter();
            autoParameter.setRemark(keyword);
            AutoParameterAction.saveAutoParameter(autoParameter);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("id", autoParameter.getAutoParameterId());
        ActivityLauncher.startActivityWithExtras(this, AutoEditActivity.class, bundle);
        finish();
    }
}
