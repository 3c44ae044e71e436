/*
 * The debt page of the asset tab: the receivable (lent out, type 6) and payable (borrowed, type 7)
 * accounts of the current book by group, with the two totals. A tap on an account opens
 * LendInfoActivity (AssetParentAdapter4); the right text adds a debt account of either kind.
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
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.AssetParentAdapter4;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LendAssetActivity extends BaseToolBarActivity {

    @BindView(R.id.lend_num)
    TextView lendNum;
    @BindView(R.id.borrow_num)
    TextView borrowNum;
    @BindView(R.id.asset_list)
    RecyclerView assetList;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    private AssetParentAdapter4 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lend_asset;
    }

    @Override
    protected String getTitleText() {
        return "借贷";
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
        EventBus.getDefault().register(this);
        adapter = new AssetParentAdapter4(new ArrayList<>());
        assetList.setLayoutManager(new LinearLayoutManager(this));
        assetList.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AssetChangeEvent event) {
        refreshData();
    }

    private void refreshData() {
        AppExecutors.executeCached(() -> {
            List<AssetParent> parents = AssetManager.getAssetParentOfKind2(false);
            double lend = 0;
            double borrow = 0;
            for (AssetParent parent : parents) {
                for (Asset asset : parent.getAssetList()) {
                    if (asset.getAssetNumber() > 0) {
                        lend += asset.getAssetNumber();
                    } else {
                        borrow += asset.getAssetNumber();
                    }
                }
            }
            double lendTotal = lend;
            double borrowTotal = borrow;
            AppExecutors.postToMain(() -> {
                lendNum.setText(MoneyFormatUtils.formatMoney(lendTotal));
                borrowNum.setText(MoneyFormatUtils.formatMoney(Math.abs(borrowTotal)));
                adapter.setList(parents);
                tipLayout.setVisibility(parents.isEmpty() ? View.VISIBLE : View.GONE);
            });
        });
    }

    @OnClick(R.id.right_text)
    void rightText() {
        List<AssetTypeInfo> types = Arrays.asList(new AssetTypeInfo("应收款/借出", "ic_asset_jiechu", 6),
                new AssetTypeInfo("应付款/借入", "ic_asset_jieru", 7));
        ArrayList<String> names = new ArrayList<>();
        for (AssetTypeInfo type : types) {
            names.add(type.getName());
        }
        CommonListDialog.newInstance(names).setListener(position -> {
            Bundle bundle = new Bundle();
            bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), types.get(position));
            ActivityLauncher.startActivityWithExtras(this, AddLendAssetActivity.class, bundle);
        }).show(getSupportFragmentManager(), "lendType");
    }
}
