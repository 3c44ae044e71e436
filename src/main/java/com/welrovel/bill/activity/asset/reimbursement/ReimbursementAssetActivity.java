/*
 * Shows the current book's reimbursement assets as a draggable list, along with two totals: the
 * amount already reimbursed and the amount still outstanding. onCreate binds the views and sets up
 * the list and pull layout. It then fills the totals from a saved cache, so numbers appear before
 * any fresh load finishes. Each onStart runs loadTotals on a background thread, which fetches the
 * list, sums the amounts, stores the sums and posts the list and the totals back to the main
 * thread. Dragging reorders the adapter's list in place, and the new order is saved once the drag
 * ends.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.AssetParentAdapter4;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.TipConfigHelper;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.entity.ReimbursementAmount;
import com.welrovel.bill.entity.ReimbursementCacheInfo;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.jellyrefresh.JellyRefreshLayout;
import com.welrovel.bill.view.jellyrefresh.PullToRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 报销资产
 */
public class ReimbursementAssetActivity extends BaseNotFullActivity {

    @BindView(R.id.not_reimbursement_num)
    TextView notReimbursementNum;
    @BindView(R.id.reimbursement_num)
    TextView reimbursementNum;
    @BindView(R.id.pull_layout)
    JellyRefreshLayout pullLayout;
    @BindView(R.id.asset_list)
    SwipeRecyclerView assetList;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.not_reimbursement_num_layout)
    LinearLayout notReimbursementNumLayout;
    @BindView(R.id.reimbursement_num_layout)
    LinearLayout reimbursementNumLayout;
    @BindView(R.id.text_tip_layout)
    RelativeLayout textTipLayout;
    /**
     * Created once in initView with an empty list. showAssetList fills it later, and the drag and
     * click callbacks index into its list.
     */
    private AssetParentAdapter4 adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reimbursement_asset;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView and restoreCache, because both touch the bound views.
        ButterKnife.bind(this);
        initView();
        restoreCache();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so the list and the totals are recomputed
        // after returning from any screen started here.
        loadDataInBackground();
    }

    /**
     * 使用异步线程加载资产数据
     */
    private void loadDataInBackground() {
        AppExecutors.executeCached(() -> {
            loadTotals();
        });
    }

    private void initView() {
        pullLayout.getJellyLayout().setColor(skin.support.content.res.SkinCompatResources.getColor(this, R.color.colorPrimaryLightNoAlpha));
        View view = LayoutInflater.from(this).inflate(R.layout.view_asset_hide_loading, null);
        pullLayout.setLoadingView((TextView) view);
        pullLayout.setPullOneText("下拉进入报销隐藏页面");
        pullLayout.setPullTwoText("松开进入报销隐藏页面");
        // The pull gesture does not reload data here: releasing it opens
        // ReimbursementHideActivity.
        pullLayout.setPullToRefreshListener(ReimbursementAssetActivity::onPullToOpenHide);

        adapter = new AssetParentAdapter4(new ArrayList<>());
        assetList.setLayoutManager(new LinearLayoutManager(this));
        assetList.setNestedScrollingEnabled(false);
        // A long press starts a drag. Each step of the drag calls onItemMove below, and saving the
        // order is left to onItemStateChanged.
        assetList.setLongPressDragEnabled(true);
        assetList.setOnItemMoveListener(new com.yanzhenjie.recyclerview.touch.OnItemMoveListener() {
            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // When the drag passes over items one at a time, the swaps keep the list matching
                // the screen. For example, A,B,C dragged from 0 to 2 arrives as swap 0 with 1,
                // then 1 with 2, giving B,C,A.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                // Returning true accepts the move, so the dragged view keeps following the finger.
                return true;
            }
        });
        assetList.setOnItemStateChangedListener(this::onItemStateChanged);
        assetList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onAssetItemClick);

        // Once the user has closed the text tip, it stays hidden, because tipClose stores that
        // choice.
        if (TipConfigHelper.isReimbursementTipClose()) {
            textTipLayout.setVisibility(View.GONE);
        } else {
            textTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示资产列表数据
     *
     * @param assets 资产列表数据
     */
    private void showAssetList(List<AssetParent> assets) {
        // On an empty list the adapter is not updated; only the visibility of the empty tip and of
        // the list changes.
        if (assets.size() == 0) {
            // 显示空白提示
            tipLayout.setVisibility(View.VISIBLE);
            assetList.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.GONE);
            assetList.setVisibility(View.VISIBLE);
            adapter.setList(assets);
        }
    }

    /**
     * 显示总数
     *
     * @param totals 已报销总额
     * @param notTotals 未报销总额
     */
    private void showNumbers(double totals, double notTotals) {
        reimbursementNum.setText(MoneyFormatUtils.formatMoney(totals));
        notReimbursementNum.setText(MoneyFormatUtils.formatMoney(notTotals));
    }

    /**
     * 加载资产列表和总数
     */
    private void loadTotals() {
        // Runs on the background thread. The list is posted to the main thread before the sums are
        // computed, so it can appear without waiting for the loop.
        List<AssetParent> assets = AssetManager.getAssetParentOfKind3(false);
        AppExecutors.postToMain(() -> {
            // 显示资产列表
            showAssetList(assets);
        });

        // 统计已报销与未报销金额
        double totals = 0, notTotals = 0;
        // Each asset adds its already reimbursed amount to totals and its remaining amount to
        // notTotals. For example, one asset with 100 done and 20 left plus another with 50 done
        // and 0 left give totals 150 and notTotals 20. With no assets, both stay 0.
        for (Asset asset : AssetRepository.listReimburseAssetsOfCurrentBook()) {
            ReimbursementAmount amount = new ReimbursementAmount(asset.getAssetId());
            totals += amount.getAlreadyNum();
            notTotals += amount.getRemindNum();
        }

        // Copied into final locals because the lambda posted below can only capture effectively
        // final variables, and the loop reassigns totals and notTotals.
        double finalTotals = totals;
        double finalNotTotals = notTotals;

        // The sums are stored under the class's simple name, the same key restoreCache reads. This
        // lets the next onCreate show them before recomputing.
        ReimbursementCacheInfo reimbursementCacheInfo = new ReimbursementCacheInfo();
        reimbursementCacheInfo.setReimbursementNum(finalTotals);
        reimbursementCacheInfo.setNotReimbursementNum(finalNotTotals);
        CacheDiskStaticUtils.remove(ReimbursementCacheInfo.class.getSimpleName());
        CacheDiskStaticUtils.put(ReimbursementCacheInfo.class.getSimpleName(), reimbursementCacheInfo);

        AppExecutors.postToMain(() -> {
            // 显示总数
            showNumbers(finalTotals, finalNotTotals);
        });
    }

    /**
     * 下拉打开隐藏页面
     */
    private static void onPullToOpenHide(PullToRefreshLayout viewWaves) {
        ActivityUtils.startActivity(ReimbursementHideActivity.class);
    }

    /**
     * State 0 is the idle state reached when a drag ends. The whole reordered list is therefore
     * saved once per drag rather than on every swap.
     */
    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            AssetWeightRepository.updateAssetParentWeights(adapter.getData());
        }
    }

    /**
     * 资产点击事件
     *
     * @param baseQuickAdapter adapter
     * @param view view
     * @param position position
     */
    private void onAssetItemClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position indexes the adapter's list directly. The chosen asset's id is passed under
        // the key assetId to the info screen.
        Asset asset = (Asset) baseQuickAdapter.getData().get(position);
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        ActivityLauncher.startActivityWithExtras(this, ReimbursementAssetInfoActivity.class, bundle);
    }

    private void restoreCache() {
        try {
            // Any exception while reading is caught, so a bad cache entry never stops the screen
            // from opening. A null result leaves the number views as the layout set them.
            ReimbursementCacheInfo cache = CacheDiskStaticUtils.getParcelable(ReimbursementCacheInfo.class.getSimpleName(), ReimbursementCacheInfo.CREATOR);
            if (cache != null) {
                showCache(cache);
            }
        }catch (Exception e){
            // 解析缓存数据失败，清空缓存数据
            CacheDiskStaticUtils.remove(ReimbursementCacheInfo.class.getSimpleName());
        }
    }

    private void showCache(ReimbursementCacheInfo cache) {
        reimbursementNum.setText(MoneyFormatUtils.formatMoney(cache.getReimbursementNum()));
        notReimbursementNum.setText(MoneyFormatUtils.formatMoney(cache.getNotReimbursementNum()));
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.right_icon)
    void rightIcon() {
        ActivityUtils.startActivity(ReimbursementSettingActivity.class);
    }

    @OnClick(R.id.right_text)
    void rightText() {
        Bundle bundle = new Bundle();
        // The add screen receives an AssetTypeInfo built from fixed values, keyed by that class's
        // simple name.
        bundle.putParcelable(AssetTypeInfo.class.getSimpleName(), new AssetTypeInfo("报销", "ic_asset_baoxiao", 9));
        ActivityLauncher.startActivityWithExtras(this, AddReimbursementActivity.class, bundle);
    }

    @OnClick(R.id.tip_close)
    void tipClose() {
        // The closed flag is persisted, so initView hides the tip on later visits too.
        TipConfigHelper.setReimbursementTipClose(true);
        textTipLayout.setVisibility(View.GONE);
    }
}
