/*
 * Lists the keyword rules (AiType) that map words in a bill's text to a category, each with its
 * category and keyword tags; tapping a rule opens EditCategoryKeyActivity with its "aiTypeId",
 * and the right text adds a new rule. The list is rebuilt whenever the screen is shown again.
 */
package com.welrovel.bill.activity.categoryKey;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.AiTypeAdapter;
import com.welrovel.bill.database.action.AiTypeAction;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.AiType;
import com.welrovel.bill.entity.AiTypeDetail;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class CategoryKeyManagerActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private AiTypeAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_key_manager;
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
        return "添加";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        adapter = new AiTypeAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppExecutors.executeCached(this::loadRules);
    }

    /**
     * Runs off the main thread; AiTypeAction.getAiTypes already drops rules whose category is gone.
     */
    private void loadRules() {
        List<AiTypeDetail> details = new ArrayList<>();
        for (AiType aiType : AiTypeAction.getAiTypes()) {
            AiTypeDetail detail = new AiTypeDetail();
            detail.setAiTypeId(aiType.getAiTypeId());
            detail.setContent(aiType.getContent() == null ? "" : aiType.getContent());
            detail.setParentCategory(ParentCategoryActions.findCategoryById(aiType.getParentCategoryId()));
            detail.setChildCategory(aiType.getChildCategoryId() > 0 ? ChildCategoryHelper.findByCategoryId(aiType.getChildCategoryId()) : null);
            details.add(detail);
        }
        AppExecutors.postToMain(() -> {
            adapter.setList(details);
            noDataLayout.setVisibility(details.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    @OnClick(R.id.right_text)
    void rightText() {
        ActivityUtils.startActivity(this, EditCategoryKeyActivity.class);
    }
}
