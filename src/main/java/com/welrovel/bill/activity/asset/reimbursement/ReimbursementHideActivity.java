/*
 * Lists reimbursement-type parent accounts and lets the user flip each one's hidden flag with a
 * long press or open its detail page. Data is fetched on a background executor and handed back to
 * the main thread, where showList replaces the adapter contents and shows or hides the empty-state
 * tip. The activity registers with EventBus in onCreate and unregisters in onDestroy. Every
 * AssetChangeEvent triggers the same reload.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.AssetGroupAdapter2;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import com.welrovel.bill.event.AssetChangeEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 报销隐藏页：长按项可切换隐藏/显示。
 */
public class ReimbursementHideActivity extends BaseToolBarActivity {

    @BindView(R.id.data_List)
    RecyclerView dataList;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.tip_text)
    TextView tipText;
    private AssetGroupAdapter2 adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first load so that asset changes made while this screen is open
        // schedule a reload; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initViews();
        refreshData();
    }

    @Override
    protected String getTitleText() {
        return "报销隐藏";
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
    protected int getLayoutId() {
        return R.layout.activity_reimbursement_hide;
    }

    private void initViews() {
        tipText.setText("提示：长按报销账户可进行隐藏或显示");
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setNestedScrollingEnabled(false);
        dataList.setHasFixedSize(true);
        adapter = new AssetGroupAdapter2(new ArrayList<>());
        dataList.setAdapter(adapter);
        // Both handlers read the Asset back from the adapter's data by position, so the adapter
        // must only ever hold Asset objects.
        adapter.setOnItemLongClickListener(this::toggleHide);
        adapter.setOnItemClickListener(this::openAssetInfo);
    }

    /**
     * 刷新报销账户数据。
     */
    private void refreshData() {
        AppExecutors.executeCached(this::loadData);
    }

    /**
     * 展示或隐藏空态提示。
     */
    private void showList(List<AssetParent> assets) {
        // An empty result gives the adapter a fresh empty list and shows the tip; any other result
        // hides the tip.
        if (assets.size() == 0) {
            tipLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            tipLayout.setVisibility(View.GONE);
            adapter.setList(assets);
        }
    }

    /**
     * 后台加载报销账户，并切回主线程渲染。
     */
    private void loadData() {
        // Runs on the cached executor, off the main thread; showList touches views, so it is
        // posted back to main.
        List<AssetParent> parents = AssetManager.getAssetParentOfKind3(true);
        AppExecutors.postToMain(() -> showList(parents));
    }

    /**
     * 长按切换当前账户隐藏状态，并刷新对应项。
     */
    private boolean toggleHide(BaseQuickAdapter adapter, View view, int position) {
        Asset asset = (Asset) adapter.getData().get(position);
        // The flag is flipped on the same object the adapter holds and then saved, so the local
        // row data already reflects the change.
        asset.setHide(!asset.isHide());
        AssetRepository.saveAssetAndNotify(asset);
        // this.adapter is the activity's field; the parameter of the same name is the adapter
        // passed in to the callback.
        this.adapter.notifyItemChanged(position);
        // Returning true reports the long press as handled.
        return true;
    }

    /**
     * 打开当前账户详情。
     */
    private void openAssetInfo(BaseQuickAdapter adapter, View view, int position) {
        Asset asset = (Asset) adapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        ActivityLauncher.startActivityWithExtras(this, ReimbursementAssetInfoActivity.class, bundle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AssetChangeEvent event) {
        // Delivered on the main thread; the reload itself still runs on the background executor.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
