/*
 * Shows one reimbursement account's bills and its three amounts, paging back through time in
 * 30-day windows. onCreate first shows the bill list parsed from the cached JSON. refreshData then
 * reloads the newest window on a background pool through syncAndLoadBills and showBills. Reaching
 * the list end calls loadBillsInRange, which moves startTime and endTime one window earlier and
 * passes the result to onBillsLoaded on the main thread. Amounts follow the same pattern: cached
 * strings are shown first, then loadAmounts recomputes them. BillChangedEvent3 triggers a reload
 * unless the account is being deleted, and deleteAsset clears the reimbursement flags on its bills
 * before it removes the account.
 */
package com.welrovel.bill.activity.asset.reimbursement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.AddBillActivity;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.bill.BillDetailAdapter;
import com.welrovel.bill.adapter.bill.BillListAdapter2;
import com.welrovel.bill.adapter.bill.BillListAdapter3;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.ReimbursementAction;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Reimbursement;
import com.welrovel.bill.dialog.AddBillDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.ReimbursementAmount;
import com.welrovel.bill.manager.BillAmountManager;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.LocationManager2;
import com.welrovel.bill.manager.SpeechManager;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.recycler.BillSwipeCallback;
import com.welrovel.bill.view.FloatBallView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.welrovel.bill.event.BillChangedEvent3;
import empty.EmptyStateHolder;

public class ReimbursementAssetInfoActivity extends BaseNotFullActivity implements FloatBallView.FloatBallCallback {

    /**
     * 30 * 24 * 60 * 60 is 2,592,000 and fits in an int. Multiplying by 1000L promotes the product
     * to long, giving 2,592,000,000 ms, a value that would overflow an int.
     */
    private static final long THIRTY_DAYS_MILLIS = 30 * 24 * 60 * 60 * 1000L;
    
    // 已报销/报销总额/待报销金额
    TextView alreadyReimbNumText, totalReimbNumText, numberText;

    @BindView(R.id.data_list)
    RecyclerView dataList;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;

    @BindView(R.id.right_icon)
    ImageView rightIcon;

    @BindView(R.id.edit_layout)
    CardView editLayout;

    @BindView(R.id.statistics)
    TextView statistics;

    @BindView(R.id.bill_reimbursement)
    LinearLayout billReimbursement;

    @BindView(R.id.float_ball_layout)
    public FloatBallView floatBall;

    @BindView(R.id.total_speech_layout)
    public RelativeLayout totalSpeechLayout;
    private SpeechManager speechManager;
    /**
     * Read from the "assetId" extra in onCreate, and -1 when the extra is missing. Every reload
     * looks the asset up again by this id.
     */
    private long assetId;

    /**
     * Replaced by loadAsset on the main thread and by loadAmounts on a background thread, so its
     * value can change between calls.
     */
    private Asset asset;
    private BillListAdapter2 adapter;

    /**
     * Kept in step with the adapter: syncAndLoadBills replaces its bill list and loadBillsInRange
     * appends each older window to it.
     */
    private BillEditManager billEditManager;

    // 已报销/待报销/全部账单
    private int cycleType = 1;

    /**
     * startTime and endTime bound the window loaded last. loadBillsInRange moves both backward,
     * and onBillsLoaded compares startTime with the earliest reimbursement time to decide whether
     * paging is over.
     */
    private long startTime;
    private long endTime;
    /**
     * Shown only by the delete flow and dismissed in finishAfterDelete.
     */
    private LoadingDialog loadingDialog;

    // 账户删除后为 true：不再刷新数据，并在销毁时发送更新事件
    private boolean reimbursementDeleted = false;

    // 点击添加账单按钮
    View.OnClickListener addBillClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (billEditManager.isEditMode()) {
                // 正在编辑
                return;
            }
            // The new bill page gets this asset's id under "reimbursementId", the same extra that
            // onClick uses when the add-bill mode is not 0.
            Bundle bundle = new Bundle();
            bundle.putLong("reimbursementId", asset.getAssetId());
            ActivityLauncher.startActivityWithExtras(ReimbursementAssetInfoActivity.this, AddBillActivity.class, bundle);
        }
    };

    /**
     * Queued with executeSingle, which is the pool that refreshData resets before a full reload.
     */
    private void loadBillsInBackground() {
        AppExecutors.executeSingle(() -> loadBillsInRange());
    }

    /**
     * 打开报销历史页面
     */
    private void openHistory() {
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", assetId);
        ActivityLauncher.startActivityWithExtras(this, ReimbursementHistoryActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the asset check, and onDestroy unregisters even when onCreate finishes
        // early.
        EventBus.getDefault().register(this);
        // A missing asset finishes the activity before any view is bound, so the code after this
        // point can rely on asset being non-null.
        assetId = getIntent().getLongExtra("assetId", -1);
        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("无效的资产");
            finish();
            return;
        }

        ButterKnife.bind(this);

        // The message is fixed to the deleting text because only the delete flow shows this
        // dialog.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在删除...");

        initViews();

        // 上来直接加载一个月的
        endTime = BillDao.getLatestReimbursementTime();
        billReimbursement.setVisibility(View.VISIBLE);
        // Initial window: endTime is the latest reimbursed time, and startTime is the end of the
        // day 30 days before it. For example, an endTime on the 31st of a month gives a startTime
        // at the end of the 1st.
        startTime = DateUtils.getDayEndTime(endTime - THIRTY_DAYS_MILLIS);
        // 先展示缓存账单列表
        loadCachedBills();
        // Replaces the cached rows once syncAndLoadBills finishes. Load-more stays disabled until
        // showBills turns it back on.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before posting keeps this activity from receiving its own
        // BillChangedEvent3.
        EventBus.getDefault().unregister(this);
        // Posts only after a delete, so other subscribers learn that this account's bills were
        // turned back into plain bills.
        if (reimbursementDeleted) {
            EventBus.getDefault().post(new BillChangedEvent3());
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed while the edit bar is visible, so the activity stays open and
                // only edit mode ends.
                if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                    // 取消编辑状态
                    billEditManager.exitEditModeAndRefresh();
                    return true;
                } else {
                    return super.onKeyUp(keyCode, event);
                }
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 billChangedEvent) {
        // Ignored once deletion has started, because the account and its records are being
        // removed.
        if (!reimbursementDeleted) {
            refreshData();
            loadCachedAmounts();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so the title matches the stored asset and a missing
        // asset closes the screen.
        loadAsset();
        if (asset == null) {
            return;
        }
        // Shows the cached amounts first. loadCachedAmounts itself then starts loadAmounts for
        // fresh values.
        loadCachedAmounts();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // The reload goes to the cached pool, not to the single pool that paging uses, and that
        // single pool is reset first.
        AppExecutors.resetSinglePool();
        AppExecutors.executeCached(() -> syncAndLoadBills());
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        statistics.setText("筛选");

        // The header holds the three amount texts, the add button and the history link. It is
        // inflated without a parent and attached through addHeaderView.
        View headView = LayoutInflater.from(this).inflate(R.layout.item_asset_info_reimbursement, null);
        alreadyReimbNumText = headView.findViewById(R.id.already_reimb_num);
        totalReimbNumText = headView.findViewById(R.id.total_reimb_num);

        View addBillBtn = headView.findViewById(R.id.add_bill_btn);
        addBillBtn.setOnClickListener(addBillClickListener);

        View alreadyReimbLayout = headView.findViewById(R.id.already_reimb_layout);
        alreadyReimbLayout.setOnClickListener(v -> onAlreadyReimbClick(v));

        numberText = headView.findViewById(R.id.number);

        // 账单列表 初始化adapter
        if (SettingAction.getBillMode() == 1) {
            // List style 1 picks BillDetailAdapter and any other value picks BillListAdapter3.
            // Both are used through the BillListAdapter2 type.
            adapter = new BillDetailAdapter(null, new ArrayList<>());
        } else {
            adapter = new BillListAdapter3(null, new ArrayList<>());
        }
        // Rows show each bill's own asset only when the asset type equals 9 (reimbursement).
        adapter.setShowAsset(asset.getAssetType() == 9);
        adapter.setAsset(asset);
        adapter.addHeaderView(headView);
        adapter.setEmptyView(new EmptyStateHolder(this));
        // Reaching the end of the list loads the next older 30-day window.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> loadBillsInBackground());

        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setItemAnimator(null);
        dataList.setAdapter(adapter);

        // 支持侧滑操作
        BillSwipeCallback billSwipeCallback = new BillSwipeCallback(this, adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(billSwipeCallback);
        itemTouchHelper.attachToRecyclerView(dataList);

        floatBall.setCallback(this);

        // The speech manager shares the float ball and is bound to this asset. onClick reads its
        // iconRes to choose an action.
        speechManager = new SpeechManager(this, totalSpeechLayout, floatBall, null);
        speechManager.setToAsset(asset);

        // 滑动时显示隐藏悬浮按钮
        dataList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling down (dy > 0) calls refreshAddBtn while the ball is shown. Any other
                // scroll, including a dy of 0, shows the ball again.
                if (dy > 0) {
                    // 向下滑动 隐藏悬浮按钮
                    if (floatBall.isShown()) {
                        floatBall.refreshAddBtn();
                    }
                } else {
                    if (!floatBall.isShown()) {
                        floatBall.showAddBtn();
                    }
                }
            }
        });

        billEditManager = new BillEditManager(this, editLayout, adapter);
        // Entering edit mode calls refreshAddBtn and leaving it shows the add button, the same
        // handling the scroll listener applies.
        billEditManager.setEditModeListener(isEdit -> updateFloatBall(isEdit));
    }

    private void onCycleTimeSelected(int position) {
        // The position comes from showCycleTimeDialog: 0 falls through to the all-bills query, 1
        // queries with false and 2 with true. The reload keeps the current startTime, so it covers
        // every window already paged in.
        cycleType = position;
        refreshData();
    }

    private void onAlreadyReimbClick(View v) {
        openHistory();
    }

    /**
     * Switches only when the ball's state differs from what edit mode needs.
     */
    private void updateFloatBall(boolean isEdit) {
        if (!isEdit && !floatBall.isShown()) {
            floatBall.showAddBtn();
        } else if (isEdit && floatBall.isShown()) {
            floatBall.refreshAddBtn();
        }
    }

    private void onBillsLoaded(List<Bill> bills) {
        // 没有报销账单，或最早的报销账单已在加载范围内，不再加载更多
        if (BillDao.findEarliestReimbursementTime() == 0 ||
                BillDao.findEarliestReimbursementTime() > startTime) {
            // Stop case: an earliest time of 0 means there are no reimbursement bills, and a time
            // above startTime means the loaded windows already reach it. For example, with the
            // earliest bill on day 100 and startTime on day 90, this last page is added and paging
            // ends.
            adapter.addData(bills);
            adapter.getLoadMoreModule().loadMoreEnd();
            return;
        }
        // A non-empty window is appended and marked complete for the next scroll. An empty one
        // immediately triggers the next older window, so runs of empty months are skipped until
        // bills appear or the stop case holds.
        if (!bills.isEmpty()) {
            tipLayout.setVisibility(View.GONE);
            adapter.addData(bills);
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            loadBillsInBackground();
        }
    }

    //加载更早点的账单
    private synchronized void loadBillsInRange() {
        //往前更新30天
        endTime = BillDao.getLatestReimbursementTimeBefore(startTime);
        // endTime comes from getLatestReimbursedTimeBefore(startTime) rather than from startTime
        // itself. startTime is then set exactly 30 days earlier, without the day-end rounding that
        // onCreate uses.
        startTime = endTime - THIRTY_DAYS_MILLIS;
        List<Bill> bills;
        // Uses the same cycleType mapping as syncAndLoadBills: 1 passes false, 2 passes true, and
        // anything else uses getAllReimbursementBills.
        if (cycleType == 1) {
            bills = BillDao.getReimbursementBills(startTime, endTime, false);
        } else if (cycleType == 2) {
            bills = BillDao.getReimbursementBills(startTime, endTime, true);
        } else {
            bills = BillDao.getReimbursedBills(startTime, endTime);
        }
        // result is a separate list from the one given to billEditManager, so the adapter and the
        // edit manager never share a list instance.
        List<Bill> result = new ArrayList<>(bills);
        billEditManager.addBills(bills);
        // startTime and endTime are written here on the pool thread and read by onBillsLoaded on
        // the main thread.
        AppExecutors.postToMain(() -> onBillsLoaded(result));
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    /**
     * 显示添加账单悬浮窗
     */
    private void showAddBillDialog() {
        // 更新悬浮按钮状态
        floatBall.refreshAddBtn();
        // 关联账户为当前资产
        new AddBillDialog(this, System.currentTimeMillis())
                .initView()
                .presetAsset(null)
                .setReimbursementAsset(asset)
                .setCallback(new AddBillCallback(this))
                .show();
    }

    @Override
    public void onDropAt(int x, int y) {

    }

    @Override
    public void onActionSelected(float x, float y, boolean isOutside) {
    }

    @Override
    public void onDragFinished(boolean isRecording) {
        speechManager.setTouchCancelled(isRecording);
    }

    @Override
    public void onDragStart() {
        speechManager.startListening();
    }

    @Override
    public void onSwipeUp(boolean isPlaying) {
        speechManager.updateCancelTip(isPlaying);
    }

    @Override
    public void onClick() {
        // The speech manager's current icon picks the action: ic_tick saves its bill, ic_wrong
        // dismisses speech, and any other icon starts adding a bill.
        if (speechManager.iconRes == R.mipmap.ic_tick) {
            speechManager.saveBill();
        } else if (speechManager.iconRes == R.mipmap.ic_wrong) {
            speechManager.dismissSpeech();
        } else {
            // 显示添加账单悬浮窗
            if (SettingAction.getAddBillMode() == 0) {
                // Add mode 0 locates first and opens the dialog from the location callback. Other
                // modes open AddBillActivity with this asset as "reimbursementId".
                LocationManager2.getInstance().locate(this, this::showAddBillDialog);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("reimbursementId", asset.getAssetId());
                ActivityLauncher.startActivityWithExtras(this, AddBillActivity.class, bundle);
            }
        }
    }

    //更多
    @OnClick(R.id.more)
    void more() {
        if (billEditManager.isEditMode()) {
            return;
        }
        showMoreMenu(rightIcon);
    }

    private void showMoreMenu(View anchorView) {
        CustomMenuPopupManager popupMenu = new CustomMenuPopupManager(this);
        popupMenu.inflateMenu(R.menu.reimbursement_menu);
        popupMenu.setListener(item -> onMenuItemSelected(item));
        popupMenu.showAt(anchorView);
    }

    /**
     * Always returns true, so every menu click counts as handled, including ids not listed.
     */
    private boolean onMenuItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.assets_edit:
                openEditAsset();
                break;
            case R.id.assets_delete:
                deleteAsset();
                break;
            case R.id.reimbursement_history:
                openHistory();
                break;
        }
        return true;
    }

    private void openEditAsset() {
        Bundle bundle = new Bundle();
        bundle.putLong("assetId", asset.getAssetId());
        // On return, onStart reloads the asset and its title.
        ActivityLauncher.startActivityWithExtras(this, AddReimbursementActivity.class, bundle);
    }

    /**
     * 删除资产
     */
    private void deleteAsset() {
        // 获取这个账户下的所有报销款
        List<Reimbursement> reimbursements = ReimbursementAction.getListByAssetId(assetId);
        // There are two confirm paths. With reimbursement records, the dialog warns that their
        // bills become plain bills and their flags are cleared first. With none, only the records
        // and the account are deleted.
        if (reimbursements != null && reimbursements.size() > 0) {
            CommonDialog.newInstance("删除报销账户", "删除此报销账户后，所有该账户下的报销账单将变成普通账单，确定要删除吗？"
                            , getString(R.string.delete_category_dialog_delete)
                            , getString(R.string.cancel)).setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            // Set before the background work, so a BillChangedEvent3 arriving
                            // mid-delete starts no reload and onDestroy later posts one.
                            reimbursementDeleted = true;
                            loadingDialog.show();
                            AppExecutors.executeCached(() -> {
                                // The bills are fetched in one batch by id, and records whose bill
                                // is absent from the map are skipped.
                                List<Integer> billIds = new ArrayList<>(reimbursements.size());
                                for (Reimbursement r : reimbursements) {
                                    billIds.add(r.getBillId());
                                }
                                HashMap<Integer, Bill> billMap = BillDao.findBillsByIds(billIds);
                                for (Reimbursement reimbursement : reimbursements) {
                                    Bill bill = billMap.get(reimbursement.getBillId());
                                    if (bill == null) {
                                        continue;
                                    }
                                    // Both reimbursement flags are cleared before the bill is
                                    // saved.
                                    bill.setReimbursement(false);
                                    bill.setReimbursementEnd(false);
                                    BillDao.updateBill(bill);
                                }
                                // The records are deleted first, then the asset. The screen
                                // finishes on the main thread only after both.
                                ReimbursementAction.deleteByAssetId(assetId);
                                AssetRepository.deleteAsset2(asset);
                                AppExecutors.postToMain(ReimbursementAssetInfoActivity.this::finishAfterDelete);
                            });
                        }

                        @Override
                        public void cancel() {
                        }
                    })
                    .show(getSupportFragmentManager(), "deleteReimbursement");
        } else {
            CommonDialog.newInstance("删除报销账户", "确定要删除该报销账户吗？"
                            , getString(R.string.delete)
                            , getString(R.string.cancel)).setListener(new CommonDialog.DialogActionListener() {
                        @Override
                        public void onConfirm() {
                            reimbursementDeleted = true;
                            loadingDialog.show();
                            AppExecutors.executeCached(() -> {
                                // There are no bills to restore here, so only the records and the
                                // asset are deleted.
                                ReimbursementAction.deleteByAssetId(assetId);
                                AssetRepository.deleteAsset2(asset);
                                AppExecutors.postToMain(ReimbursementAssetInfoActivity.this::finishAfterDelete);
                            });
                        }

                        @Override
                        public void cancel() {
                        }
                    })
                    .show(getSupportFragmentManager(), "deleteReimbursement");
        }
    }

    private void finishAfterDelete() {
        // Runs on the main thread once the delete task ends. The activity finishes at once, and
        // onDestroy posts the change event.
        loadingDialog.dismissDelayed();
        finish();
    }

    //筛选
    @OnClick(R.id.statistics)
    void statistics() {
        if (billEditManager.isEditMode()) {
            return;
        }
        showCycleTimeDialog();
    }

    /**
     * 显示账单筛选对话框
     */
    private void showCycleTimeDialog() {
        List<String> list = new ArrayList<>();
        list.add("全部账单");
        list.add("待报销账单");
        list.add("已报销账单");
        CommonListDialog.newInstance(list).setListener(this::onCycleTimeSelected)
                .show(getSupportFragmentManager(), "cycleTime");
    }

    /**
     * 补齐报销标记并加载账单
     */
    private synchronized void syncAndLoadBills() {
        List<Bill> billList = new ArrayList<>();
        // A null asset ends the load without posting anything, leaving the list as it was.
        Asset asset = this.asset;
        if (asset == null) return;

        List<Bill> bills;
        if (cycleType == 1) {
            // The first load spans startTime to the latest reimbursed time, so after paging it
            // covers every window loaded so far.
            bills = BillDao.getReimbursementBills(startTime, BillDao.getLatestReimbursementTime(), false);
            int activeCount = ReimbursementAction.countActiveByAsset(assetId);
            // Repair: when there are more active records than bills found, for example 5 active
            // records against 3 bills, the bills of the active records are rewritten with
            // isReimbursement true and isReimbursementEnd false, and the query runs again.
            if (activeCount > 0 && bills.size() < activeCount) {
                // 标记不可靠，从报销记录恢复
                List<Reimbursement> active = ReimbursementAction.getActiveByAsset(assetId);
                List<Integer> ids = new ArrayList<>(active.size());
                for (Reimbursement r : active) ids.add(r.getBillId());
                HashMap<Integer, Bill> billMap = BillDao.findBillsByIds(ids);
                for (Reimbursement reimbursement : active) {
                    Bill bill = billMap.get(reimbursement.getBillId());
                    if (bill == null) continue;
                    // Only bills whose flags differ from the target values are written.
                    if (bill.isReimbursementEnd() || !bill.isReimbursement()) {
                        bill.setReimbursementEnd(false);
                        bill.setReimbursement(true);
                        BillDao.updateBill(bill);
                    }
                }
                // 重新加载
                bills = BillDao.getReimbursementBills(startTime, BillDao.getLatestReimbursementTime(), false);
            }
        } else if (cycleType == 2) {
            bills = BillDao.getReimbursementBills(startTime, BillDao.getLatestReimbursementTime(), true);
        } else {
            bills = BillDao.getReimbursedBills(startTime, BillDao.getLatestReimbursementTime());
        }
        // The key is the asset id followed by "reimbursementBillList", so asset 12 uses
        // "12reimbursementBillList". CacheDiskStaticUtils.remove and then CacheDiskStaticUtils.put are called with that key, and put also
        // receives the new JSON.
        CacheDiskStaticUtils.remove(this.asset.getAssetId() + "reimbursementBillList");
        CacheDiskStaticUtils.put(this.asset.getAssetId() + "reimbursementBillList", new Gson().toJson(bills));
        billList.addAll(bills);
        // The edit manager gets bills, while the adapter gets billList, a separate copy.
        billEditManager.setBills(bills);
        AppExecutors.postToMain(() -> showBills(billList));
    }

    private void showBills(List<Bill> bills) {
        // Load-more is turned back on here after loadCachedBills turned it off. An empty first
        // window shows the tip and starts paging back at once.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        adapter.getLoadMoreModule().loadMoreComplete();
        if (bills.isEmpty()) {
            adapter.setList(new ArrayList<>());
            tipLayout.setVisibility(View.VISIBLE);
            loadBillsInBackground();
        } else {
            adapter.setList(bills);
            tipLayout.setVisibility(View.GONE);
        }
    }

    // 显示三个金额
    private void showAmounts(ReimbursementAmount amounts) {
        // The already-reimbursed and total amounts use the short amount format, and the remaining
        // amount uses the full money format.
        alreadyReimbNumText.setText(MoneyFormatUtils.formatAmountShort(amounts.getAlreadyNum()));
        totalReimbNumText.setText(MoneyFormatUtils.formatAmountShort(amounts.getTotalNum()));
        numberText.setText(MoneyFormatUtils.formatMoney(amounts.getRemindNum()));
    }

    private void loadCachedBills() {
        try {
            // The string is parsed with a TypeToken for List<Bill>. An empty string or a null
            // parse leaves the list empty, and the adapter is then left untouched.
            String cache = CacheDiskStaticUtils.getString(asset.getAssetId() + "reimbursementBillList");
            List<Bill> billList = new ArrayList<>();
            Gson gson = new Gson();
            if (!TextUtils.isEmpty(cache)) {
                List<Bill> bills = gson.fromJson(cache, new TypeToken<List<Bill>>() {
                }.getType());
                if (bills != null) {
                    billList.addAll(bills);
                }
            }
            if (!billList.isEmpty()) {
                // Load-more stays off while the cached rows are shown, so paging cannot start
                // before showBills turns it back on.
                adapter.getLoadMoreModule().setEnableLoadMore(false);
                adapter.setList(billList);
                tipLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure, such as JSON that no longer matches Bill, calls CacheDiskStaticUtils.remove with the key and
            // keeps the current rows.
            CacheDiskStaticUtils.remove(asset.getAssetId() + "reimbursementBillList");
        }
    }

    private void loadAmounts() {
        // Runs on the cached pool. It reloads the asset, computes the amounts through
        // ReimbursementAmount, passes them as strings under three keys and posts them to the
        // header.
        Asset asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            return;
        }
        this.asset = asset;
        ReimbursementAmount amounts = new ReimbursementAmount(asset.getAssetId());
        // Each key is the asset id plus a suffix, matching the three keys that loadCachedAmounts
        // reads.
        CacheDiskStaticUtils.put(asset.getAssetId() + "alreadyReimbNum", amounts.getAlreadyNum() + "");
        CacheDiskStaticUtils.put(asset.getAssetId() + "totalReimbNum", amounts.getTotalNum() + "");
        CacheDiskStaticUtils.put(asset.getAssetId() + "number", amounts.getRemindNum() + "");

        AppExecutors.postToMain(() -> showAmounts(amounts));
    }

    private void loadCachedAmounts() {
        try {
            String cacheAlreadyReimbNum = CacheDiskStaticUtils.getString(asset.getAssetId() + "alreadyReimbNum");
            String cacheTotalReimbNum = CacheDiskStaticUtils.getString(asset.getAssetId() + "totalReimbNum");
            String cacheNumber = CacheDiskStaticUtils.getString(asset.getAssetId() + "number");
            // Each value is shown only if it is non-empty and numeric, so one bad entry does not
            // block the others. An exception passes all three keys to CacheDiskStaticUtils.remove.
            if (!TextUtils.isEmpty(cacheAlreadyReimbNum) && MoneyFormatUtils.isNumeric(cacheAlreadyReimbNum)) {
                alreadyReimbNumText.setText(MoneyFormatUtils.formatAmountShort(Double.parseDouble(cacheAlreadyReimbNum)));
            }
            if (!TextUtils.isEmpty(cacheTotalReimbNum) && MoneyFormatUtils.isNumeric(cacheTotalReimbNum)) {
                totalReimbNumText.setText(MoneyFormatUtils.formatAmountShort(Double.parseDouble(cacheTotalReimbNum)));
            }
            if (!TextUtils.isEmpty(cacheNumber) && MoneyFormatUtils.isNumeric(cacheNumber)) {
                numberText.setText(MoneyFormatUtils.formatMoney(Double.parseDouble(cacheNumber)));
            }
        } catch (Exception e) {
            CacheDiskStaticUtils.remove(asset.getAssetId() + "alreadyReimbNum");
            CacheDiskStaticUtils.remove(asset.getAssetId() + "totalReimbNum");
            CacheDiskStaticUtils.remove(asset.getAssetId() + "number");
        }
        // Fresh amounts are always computed afterwards, whether the cached values were used or
        // not.
        AppExecutors.executeCached(() -> loadAmounts());
    }

    private void loadAsset() {
        // Reloaded on every onStart. A missing asset shows a toast and finishes the activity.
        asset = AssetRepository.findAssetById(assetId);
        if (asset == null) {
            ToastUtils.showShort("账户不存在");
            finish();
            return;
        }
        title.setText(asset.getAssetName());
    }
}
