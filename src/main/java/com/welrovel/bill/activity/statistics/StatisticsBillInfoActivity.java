/*
 * Shows a list of bills passed in through the static sharedBillList, with a sort menu, an edit
 * mode and a result for the caller. onCreate reads the title and update flag from the intent
 * extras, builds the list and starts loadBills. loadBills refreshes each bill from BillDao off the
 * main thread and then fills the adapter on the main thread. Clicking a row records that bill, so
 * onStart can reload or drop it after returning from another screen. Leaving by either back path
 * returns the adapter's current list under the key billList when this screen was started for a
 * result.
 */
package com.welrovel.bill.activity.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;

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
import com.welrovel.bill.utils.recycler.CommonRecycleItemTouchHelper;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.welrovel.bill.event.BillChangedEvent3;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StatisticsBillInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.edit_layout)
    CardView editLayout;

    /**
     * Holds the rows on screen; sorting, the row refresh in onStart and the returned result all
     * act on its data list rather than on sharedBillList.
     */
    private BillListAdapter billAdapter;
    private String title;
    private LoadingDialog loadingDialog;
    /**
     * Last bill clicked in the list, set by the adapter's click listener and checked in onStart.
     */
    private Bill pendingBill;
    /**
     * When false, refreshBillData shows the given bills as they are, without looking them up in
     * BillDao; set from the update extra, which defaults to true.
     */
    private boolean updateData = true;
    private BillEditManager billEditManager;

    // Bills shown by this screen; cleared in onDestroy
    public static List<Bill> sharedBillList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics_bill_info;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "排序";
    }

    /**
     * Toolbar back path; getCallingActivity is non-null only when this screen was started for a
     * result, so a plain start returns nothing.
     */
    @Override
    protected void back() {
        if (getCallingActivity() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("billList", (ArrayList<? extends Parcelable>) billAdapter.getData());
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
        }
        super.back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before the extras check covers both branches, which matches the
        // unconditional unregister in onDestroy.
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            updateData = extras.getBoolean("update", true);
            // View binding runs only when extras exist; with no extras the activity finishes at
            // once and no views or adapter are created.
            super.onCreate(savedInstanceState);
            ButterKnife.bind(this);
            loadingDialog = new LoadingDialog(this).build()
                    .setMessage("正在加载数据...");
            initViews();
            loadBills();
        } else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static list when the screen goes away keeps it from holding the bills past
        // this screen's life.
        sharedBillList = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hardware back key: a press while the edit card is visible only leaves edit mode and consumes
     * the event. Otherwise a copy of the adapter's list is set as the result before the normal
     * handling closes the screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                billEditManager.exitEditModeAndRefresh();
                return true;
            }
            if (getCallingActivity() != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("billList", new ArrayList<>(billAdapter.getData()));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
            }
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Shows the loading dialog, which onBillsLoaded dismisses once refreshBillData has posted back
     * to the main thread.
     */
    private void loadBills() {
        loadingDialog.show();
        AppExecutors.executeCached(this::refreshBillData);
    }

    private void initViews() {
        billAdapter = new BillListAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(billAdapter);
        // The edit manager shares the adapter and the edit card with this screen; onKeyUp and
        // rightText query its edit mode.
        billEditManager = new BillEditManager(this, editLayout, billAdapter);

        billAdapter.setOnBillClickListener(this::setPendingBill);

        CommonRecycleItemTouchHelper itemTouchHelper = new CommonRecycleItemTouchHelper(this, billAdapter);
        new ItemTouchHelper(itemTouchHelper).attachToRecyclerView(dataList);
    }

    private void onBillsLoaded() {
        loadingDialog.dismissDelayed();
        billAdapter.setList(sharedBillList);
    }

    /**
     * Runs through AppExecutors, so its BillDao lookups stay off the main thread. It edits
     * sharedBillList in place, so anything holding the same list object sees the refreshed bills.
     * Bills the lookup no longer finds keep their old entry, and a null list skips the loop and is
     * passed on as it is.
     */
    private void refreshBillData() {
        // Replace each bill with its latest stored version when updating is enabled
        List<Bill> bills = sharedBillList;
        if (updateData && bills != null) {
            for (int i = 0; i < bills.size(); i++) {
                Bill bill = BillDao.findVisibleBill(bills.get(i).getBillId());
                if (bill != null) {
                    bills.set(i, bill);
                }
            }
        }
        billEditManager.setBills(bills);
        // Adapter changes have to happen on the main thread, hence the post instead of a direct
        // call.
        AppExecutors.postToMain(this::onBillsLoaded);
    }

    private void setPendingBill(Bill bill) {
        pendingBill = bill;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reload the last clicked bill, removing it from the list if it no longer exists
        if (pendingBill != null) {
            // Looked up by user id and bill id, unlike refreshBillData, which calls
            // findVisibleBill with only the bill id.
            Bill updatedBill = BillDao.findBillByBillId(pendingBill.getUserId(), pendingBill.getBillId());
            if (updatedBill == null) {
                billAdapter.remove(pendingBill);
            } else {
                int position = billAdapter.getData().indexOf(pendingBill);
                // Replacing by remove and add at the same index keeps the row order and lets
                // notifyItemChanged redraw only that row.
                if (position >= 0 && position < billAdapter.getData().size()) {
                    billAdapter.getData().remove(position);
                    billAdapter.getData().add(position, updatedBill);
                    billAdapter.notifyItemChanged(position);
                }
            }
        }
    }

    /**
     * Delivered on the main thread, so the adapter can redraw all rows directly whenever a
     * BillChangedEvent3 is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        billAdapter.notifyDataSetChanged();
    }

    /**
     * A value of 0 sorts by time and any other value sorts by absolute cost, which matches the
     * order of the entries built in rightText. Nothing is sorted while sharedBillList is null.
     */
    private void sortBills(int sortType) {
        if (sortType == 0) {
            if (sharedBillList != null) {
                Collections.sort(billAdapter.getData(), (bill1, bill2) -> compareByTime(bill1, bill2));
                billAdapter.notifyDataSetChanged();
            }
        } else {
            if (sharedBillList != null) {
                Collections.sort(billAdapter.getData(), (bill1, bill2) -> compareByCost(bill1, bill2));
                billAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Newest first: for times 100 and 200 the difference 200 - 100 is positive, so returning 1
     * puts the 100 bill after the 200 bill. Mapping to -1, 0 or 1 instead of casting the long
     * difference to int keeps large gaps from overflowing.
     */
    private static int compareByTime(Bill bill1, Bill bill2) {
        long diff = bill2.getTime() - bill1.getTime();
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Largest magnitude first, ignoring sign: for costs -50 and 30 the difference is 30 - 50 =
     * -20, so returning -1 keeps the -50 bill ahead.
     */
    private static int compareByCost(Bill bill1, Bill bill2) {
        double diff = Math.abs(bill2.getCost()) - Math.abs(bill1.getCost());
        if (diff > 0) {
            return 1;
        } else if (diff < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Opens the sort choice only outside edit mode; taps while editing do nothing.
     */
    @OnClick(R.id.right_text)
    protected void rightText() {
        if (!billEditManager.isEditMode()) {
            ArrayList<String> list = new ArrayList<>();
            list.add("按时间");
            list.add("按金额");
            CommonListDialog.newInstance(list)
                    .setListener(this::sortBills)
                    .show(getSupportFragmentManager(), "sortBill");
        }
    }
}
