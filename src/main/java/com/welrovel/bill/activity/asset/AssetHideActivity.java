/*
 * Lists every ordinary and debt account of the current book by group, hidden ones included; a
 * long press hides or shows an account and a tap opens it (both handled by AssetGroupAdapter2).
 * Opened by pulling down the asset page. Reloads on every AssetChangeEvent.
 */
package com.welrovel.bill.activity.asset;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.AssetGroupAdapter2;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.AppExecutors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class AssetHideActivity extends BaseToolBarActivity {

    @BindView(R.id.data_List)
    RecyclerView dataList;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.tip_text)
    TextView tipText;

    private AssetGroupAdapter2 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_hide;
    }

    @Override
    protected String getTitleText() {
        return "资产隐藏";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        tipText.setText("提示：长按账户可进行隐藏或显示");
        dataList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AssetGroupAdapter2(new ArrayList<>());
        dataList.setAdapter(adapter);
        refreshData();
    }

    private void refreshData() {
        AppExecutors.executeCached(() -> {
            List<AssetParent> parents = new ArrayList<>(AssetManager.getAssetParentOfKind1(true));
            parents.addAll(AssetManager.getAssetParentOfKind2(true));
            AppExecutors.postToMain(() -> {
                adapter.setList(parents);
                tipLayout.setVisibility(parents.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AssetChangeEvent event) {
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
