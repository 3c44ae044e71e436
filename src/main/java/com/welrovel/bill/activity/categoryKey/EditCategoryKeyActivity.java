/*
 * Creates or edits a keyword rule (AiType): a category and the keywords, separated by spaces,
 * that point a bill to it. The "aiTypeId" extra names the rule to edit; without it a new rule is
 * made. Rules are saved and deleted through AiTypeAction, which also syncs them.
 */
package com.welrovel.bill.activity.categoryKey;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AiTypeAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AiType;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.utils.ImageUtils;

public class EditCategoryKeyActivity extends BaseToolBarActivity {

    @BindView(R.id.category_icon)
    ImageView categoryIcon;
    @BindView(R.id.category)
    TextView category;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.delete)
    TextView delete;

    /**
     * The rule being edited, or a new unsaved one; a child id of -1 means the parent alone.
     */
    private AiType aiType;
    private boolean isNew;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_category_key;
    }

    @Override
    protected String getTitleText() {
        return "分类关键词";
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
        ButterKnife.bind(this);
        aiType = AiTypeAction.findAiType(getIntent().getLongExtra("aiTypeId", -1));
        isNew = aiType == null;
        if (isNew) {
            aiType = new AiType();
            aiType.setChildCategoryId(-1);
            delete.setVisibility(View.GONE);
        } else {
            content.setText(aiType.getContent());
        }
        refreshCategory();
    }

    private void refreshCategory() {
        String parentName = ParentCategoryActions.categoryNames.get(aiType.getParentCategoryId());
        if (aiType.getParentCategoryId() == 0 || parentName == null) {
            category.setText("选择分类");
            ImageUtils.setIconImageForVip(this, categoryIcon, "ic_parent_other");
        } else if (aiType.getChildCategoryId() <= 0 || !ChildCategoryHelper.nameById.containsKey(aiType.getChildCategoryId())) {
            category.setText(parentName);
            ImageUtils.setIconImageForVip(this, categoryIcon, ParentCategoryActions.getCurrentIconUrl(aiType.getParentCategoryId()));
        } else {
            category.setText(parentName + "-" + ChildCategoryHelper.nameById.get(aiType.getChildCategoryId()));
            ImageUtils.setIconImageForVip(this, categoryIcon, ChildCategoryHelper.getIconUrlById(aiType.getChildCategoryId()));
        }
    }

    @OnClick(R.id.category_layout)
    void categoryLayout() {
        KeyboardUtils.hideSoftInput(this);
        CategoryChoiceDialog.newInstance(true, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                        aiType.setParentCategoryId(parentCategoryId);
                        aiType.setChildCategoryId(childCategoryId);
                        refreshCategory();
                    }

                    @Override
                    public void onParentCategorySelected(int parentCategoryId) {
                        aiType.setParentCategoryId(parentCategoryId);
                        aiType.setChildCategoryId(-1);
                        refreshCategory();
                    }
                })
                .show(getSupportFragmentManager(), "category_choice");
    }

    @OnClick(R.id.right_text)
    void rightText() {
        String keywords = content.getText().toString().trim().replaceAll("\\s+", " ");
        if (aiType.getParentCategoryId() == 0) {
            ToastUtils.showShort("请选择分类");
            return;
        }
        if (TextUtils.isEmpty(keywords)) {
            ToastUtils.showShort("请输入关键词");
            return;
        }
        KeyboardUtils.hideSoftInput(this);
        aiType.setContent(keywords);
        if (isNew) {
            AiTypeAction.addAiType(aiType);
        } else {
            AiTypeAction.updateAiType(aiType);
        }
        finish();
    }

    @OnClick(R.id.delete)
    void delete() {
        CommonDialog.newInstance("删除", "确定删除该分类关键词吗", "删除", "取消")
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        AiTypeAction.deleteAiType2(aiType);
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                })
                .show(getSupportFragmentManager(), "delete");
    }
}
