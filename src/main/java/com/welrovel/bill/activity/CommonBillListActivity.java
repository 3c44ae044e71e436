/*
 * Shows a fixed set of bills, chosen by the long ids passed in the intent extra "ids", in a
 * RecyclerView that can be sorted by time or by absolute amount. onCreate reads the ids, binds the
 * views, and builds the adapter, edit manager and swipe helper before calling reloadBills.
 * reloadBills shows the loading dialog and runs loadBillsFromDb through AppExecutors; that method
 * looks up each id, gives the bills to the edit manager and posts showBills back to the main
 * thread. showBills toggles the empty view, passes the list to the adapter and re-applies the
 * current sortType. Every BillChangedEvent3 on the EventBus repeats the whole reload, so the
 * register in onCreate must stay paired with the unregister in onDestroy.
 */
package com.welrovel.bill.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.bill.BillListAdapter;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.recycler.CommonRecycleItemTouchHelper;

import com.welrovel.bill.event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonBillListActivity extends BaseToolBarActivity {

    @BindView(R.id.bill_list)
    RecyclerView billList;

    /**
     * Shared by the RecyclerView, the edit manager and the touch helper; sortBills sorts the list
     * returned by its getData() in place.
     */
    private BillListAdapter billAdapter;

    private boolean isLoading = false;

    /**
     * Ids of the bills to show, looked up again on every reload; an id that no longer finds a
     * visible bill is simply left out of the list.
     */
    private long[] selectedIds;
    @BindView(R.id.edit_layout)
    CardView editLayout;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    /**
     * Built in initViews with editLayout and the adapter; loadBillsFromDb hands it every freshly
     * loaded list, and onKeyUp uses it to leave edit mode.
     */
    private BillEditManager editManager;

    /**
     * Any value other than 0 takes the amount branch in sortBills; the value survives reloads, so
     * new data is sorted the same way.
     */
    private int sortType = 0;  // 0:按时间排序 1:按金额排序

    private LoadingDialog loadingDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_bill;
    }

    @Override
    protected String getTitleText() {
        return "账单列表";
    }

    @Override
    protected String getRightText() {
        return "排序";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        selectedIds = getIntent().getLongArrayExtra("ids");
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");
        // Views must be bound here, because initViews uses billList and editLayout right after.
        ButterKnife.bind(this);
        // initViews has to run before reloadBills, since loadBillsFromDb calls editManager and
        // showBills uses billAdapter.
        initViews();
        reloadBills();
    }

    /**
     * The dialog stays up until showBills calls dismissDelayed on it once the data is back; each
     * call reloads every id in selectedIds from scratch.
     */
    private void reloadBills() {
        loadingDialog.show();
        AppExecutors.executeCached(this::loadBillsFromDb);
    }

    private void initViews() {
        // 初始化适配器
        billAdapter = new BillListAdapter(new ArrayList<>());
        billList.setLayoutManager(new LinearLayoutManager(this));
        billList.setAdapter(billAdapter);
        editManager = new BillEditManager(this, editLayout, billAdapter);
        // Swipe and drag handling comes from CommonRecycleItemTouchHelper, wrapped in an
        // ItemTouchHelper and attached to the list.
        CommonRecycleItemTouchHelper touchCallback = new CommonRecycleItemTouchHelper(this, billAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(billList);
    }

    /**
     * Runs on the main thread through postToMain; an empty result shows noDataLayout but is still
     * passed to setList.
     */
    private void showBills(List<Bill> bills) {
        loadingDialog.dismissDelayed();
        if (bills.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        billAdapter.setList(bills);

        // Sorting again after each load keeps the order the user chose when an event triggers a
        // reload.
        sortBills();
    }

    /**
     * Runs through AppExecutors.executeCached, so the database lookups stay off the main thread;
     * the list is built in selectedIds order, which sortBills then replaces.
     */
    private void loadBillsFromDb() {
        List<Bill> billList = new ArrayList<>();
        for (long selectedId : selectedIds) {
            if (BillDao.findVisibleBill(selectedId)!=null){
                billList.add(BillDao.findVisibleBill(selectedId));
            }
        }
        editManager.setBills(billList);
        // The views may only be touched on the main thread, so the result is handed back with
        // postToMain.
        AppExecutors.postToMain(() -> showBills(billList));
    }

    @OnClick(R.id.right_text)
    protected void rightText() {
        List<String> data = new ArrayList<>();
        data.add("按时间");
        data.add("按金额");
        // The dialog reports the chosen position: 0 for "按时间" and 1 for "按金额", which are the same
        // codes that sortType uses.
        CommonListDialog.newInstance(data)
                .setListener(this::setSortType)
                .show(getSupportFragmentManager(), "sortBill");
    }

    private void setSortType(int sortType) {
        this.sortType = sortType;
        sortBills();
    }

    // 比较器
    private static int compareByTime(Bill o1, Bill o2) {
        // Newest first: with o1 at 100 and o2 at 200, 200 - 100 > 0 returns 1, so o1 goes after
        // o2; equal times return 0, and since Collections.sort is stable they keep their order.
        if (o2.getTime() - o1.getTime() > 0) {
            return 1;
        } else {
            if (o2.getTime() - o1.getTime() < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Largest absolute amount first, whatever the sign: with o1 at -50 and o2 at 30, 30 - 50 < 0
     * returns -1, so -50 stays ahead of 30.
     */
    private static int compareByCost(Bill o1, Bill o2) {
        if (Math.abs(o2.getCost()) - Math.abs(o1.getCost()) > 0) {
            return 1;
        } else {
            if (Math.abs(o2.getCost()) - Math.abs(o1.getCost()) < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }

    /**
     * Sorts the adapter's own list in place with the comparator chosen by sortType, then calls
     * billAdapter.notifyDataSetChanged().
     */
    private void sortBills() {
        if (sortType == 0) {
            if (billList != null) {
                Collections.sort(billAdapter.getData(), CommonBillListActivity::compareByTime);
                billAdapter.notifyDataSetChanged();
            }
        } else {
            if (billList != null) {
                Collections.sort(billAdapter.getData(), CommonBillListActivity::compareByCost);
                billAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back pressed while the edit card is visible leaves edit mode and consumes the key, so
        // the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                editManager.exitEditModeAndRefresh();
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        reloadBills();
    }
}
