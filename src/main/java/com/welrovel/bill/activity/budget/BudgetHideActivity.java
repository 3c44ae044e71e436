/*
 * The categories left out of the budget (BudgetHide), opened by pulling down the budget page. The
 * right text adds one (a whole category or a sub-category); a tap takes one out of the list
 * again, after a confirmation.
 */
package com.welrovel.bill.activity.budget;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.BudgetHideAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BudgetHideAction;
import com.welrovel.bill.database.entity.BudgetHide;
import com.welrovel.bill.dialog.CategoryChoiceDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.event.BudgetChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BudgetHideActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private BudgetHideAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_budget_hide;
    }

    @Override
    protected String getTitleText() {
        return "不计入预算的分类";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "添加";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        adapter = new BudgetHideAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> confirmRemove(adapter.getData().get(position)));
        loadHides();
    }

    private void loadHides() {
        List<BudgetHide> hides = BudgetHideAction.getAllBudgetHides();
        adapter.setList(hides == null ? new ArrayList<>() : hides);
        noDataLayout.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addHide(int parentId, int childId) {
        if (BudgetHideAction.findBudgetHideByCategories(parentId, childId) != null) {
            ToastUtils.showShort("该分类已不计入预算");
            return;
        }
        BudgetHide hide = new BudgetHide();
        hide.setParentCategoryId(parentId);
        hide.setChildCategoryId(childId);
        BudgetHideAction.addBudgetHide(hide);
        EventBus.getDefault().post(new BudgetChangedEvent());
        loadHides();
    }

    @OnClick(R.id.right_text)
    void rightText() {
        CategoryChoiceDialog.newInstance(false, true, false, MyApplication.getInstance().getAccountBook().getAccountBookId())
                .setListener(new CategoryChoiceDialog.CategoryChoiceListener() {
                    @Override
                    public void onChildCategorySelected(int parentCategoryId, int childCategoryId) {
                        addHide(parentCategoryId, childCategoryId);
                    }

                    @Override
                    public void onParentCategorySelected(int categoryId) {
                        addHide(categoryId, -1);
                    }
                })
                .show(getSupportFragmentManager(), "category_choice");
    }

    private void confirmRemove(BudgetHide hide) {
        CommonDialog.newInstance("提示", "确定要将该分类重新计入预算吗？", getString(R.string.confirm), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        BudgetHideAction.deleteBudgetHide2(hide);
                        EventBus.getDefault().post(new BudgetChangedEvent());
                        loadHides();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "tip");
    }
}
