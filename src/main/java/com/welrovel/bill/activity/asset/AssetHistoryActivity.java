/*
 * Shows the balance changes recorded for the account given by the "assetId" extra (AssetHistory
 * rows, newest first). The toolbar's right text switches to a select mode in which chosen rows,
 * or all of them, are deleted; balances are not touched, only the record of their changes.
 */
package com.welrovel.bill.activity.asset;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.AssetHistoryAdapter;
import com.welrovel.bill.database.action.AssetHistoryRepo;
import com.welrovel.bill.database.entity.AssetHistory;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.event.AssetHistoryChangeEvent;
import com.welrovel.bill.manager.AnimationHelper;
import com.welrovel.bill.utils.AppExecutors;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AssetHistoryActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.edit_layout)
    CardView editLayout;
    @BindView(R.id.choice_all)
    TextView choiceAll;

    private long assetId;
    private AssetHistoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_history;
    }

    @Override
    protected String getTitleText() {
        return "余额变动记录";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "编辑";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        assetId = getIntent().getLongExtra("assetId", -1);
        adapter = new AssetHistoryAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        editLayout.setVisibility(View.GONE);
        loadHistories();
    }

    private void loadHistories() {
        List<AssetHistory> histories = AssetHistoryRepo.findAssetHistoriesByAsset(assetId);
        adapter.setList(histories == null ? new ArrayList<>() : histories);
        noDataLayout.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void toggleEditMode() {
        choiceAll.setText(R.string.choice_all);
        if (adapter.isEditMode()) {
            adapter.setEditMode(false);
            rightTextView.setText("编辑");
            AnimationHelper.getInstance(this).hideViewWithCallback(null, editLayout);
        } else {
            adapter.setEditMode(true);
            rightTextView.setText("完成");
            AnimationHelper.getInstance(this).hideViewsSequence(editLayout);
        }
    }

    @OnClick(R.id.right_text)
    void rightText() {
        toggleEditMode();
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        if (choiceAll.getText().equals(getString(R.string.choice_all))) {
            adapter.setSelectedHistories(adapter.getData());
            choiceAll.setText(R.string.cancel_choice_all);
        } else {
            adapter.setSelectedHistories(new ArrayList<>());
            choiceAll.setText(R.string.choice_all);
        }
    }

    @OnClick(R.id.bill_delete)
    void billDelete() {
        List<AssetHistory> selected = new ArrayList<>(adapter.getSelectedHistories());
        if (selected.isEmpty()) {
            ToastUtils.showShort("请选择需要删除的记录");
            return;
        }
        CommonDialog.newInstance("删除记录", "确定要删除这些余额变动记录吗？账户余额不会改变",
                getString(R.string.delete), getString(R.string.cancel)).setListener(new CommonDialog.DialogActionListener() {
            @Override
            public void onConfirm() {
                AppExecutors.executeCached(() -> {
                    for (AssetHistory history : selected) {
                        AssetHistoryRepo.removeAssetHistory(history);
                    }
                    AppExecutors.postToMain(() -> {
                        toggleEditMode();
                        loadHistories();
                        EventBus.getDefault().post(new AssetHistoryChangeEvent());
                    });
                });
            }

            @Override
            public void cancel() {
            }
        }).show(getSupportFragmentManager(), "tip");
    }
}
