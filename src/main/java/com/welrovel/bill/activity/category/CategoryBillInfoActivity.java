/*
 * Shows the bills of one category, chosen by ids from the intent extras, in a list sortable by
 * time or by absolute amount. onCreate reads the extras, finishing at once when there are none,
 * then binds views and builds the adapter, edit manager and swipe helper in initView. onStart
 * calls loadBills, which picks a BillDao query from the ids and reapplies the current sort. The
 * chosen order lives in sortType and is reused on every reload, and the activity stays registered
 * with EventBus from creation to destruction.
 */
package com.welrovel.bill.activity.category;

import android.os.Bundle;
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
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.utils.recycler.CommonRecycleItemTouchHelper;

import com.welrovel.bill.event.BillRefreshEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CategoryBillInfoActivity extends BaseToolBarActivity {

    private String title;
    private int parentCategoryId;
    private int childCategoryId;
    /**
     * Read with a default of 0; it only matters when childCategoryId names a specific child, where
     * it selects between two queries.
     */
    private int parentChildCategoryId;
    private BillListAdapter billAdapter;
    private BillEditManager editManager;
    /**
     * Latest query result; sortBills skips sorting while it is still null.
     */
    private List<Bill> bills;
    /**
     * 0 sorts by time; any other value sorts by absolute cost.
     */
    private int sortType = 0;

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.edit_layout)
    CardView editLayout;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics_bill_info;
    }

    @Override
    protected String getTitleText() {
        return title;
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
        // Registering before the extras check keeps it paired with the unregister in onDestroy,
        // which also runs after the early finish.
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            title = extras.getString("title");
            parentCategoryId = extras.getInt("parentCategoryId");
            childCategoryId = extras.getInt("childCategoryId");
            parentChildCategoryId = extras.getInt("parentChildCategoryId", 0);
        } else {
            // super.onCreate must still run before finishing, since an activity that skips it
            // throws when created.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // Binding searches the window's views, so it comes after super.onCreate.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Querying in onStart means the list is rebuilt each time the screen becomes visible
        // again, for example after returning from an edit screen.
        loadBills();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillRefreshEvent event) {
        // Only redraws the current rows; it does not query again, so bills added or removed
        // elsewhere appear at the next onStart.
        billAdapter.notifyDataSetChanged();
    }

    private void loadBills() {
        // 0 means all child categories, -1 means the parent category itself
        if (childCategoryId == 0) {
            bills = BillDao.findBillsByCategory(parentCategoryId);
        } else if (childCategoryId == -1) {
            bills = BillDao.findBillsByParentCategoryOnly(parentCategoryId);
        } else {
            // For a specific child id, e.g. childCategoryId 5 with the parentChildCategoryId extra
            // absent, findBillsByCategories(parentCategoryId, 5) is used; a non-zero extra
            // switches to getBillsByCategoryWithChildren.
            if (parentChildCategoryId == 0) {
                bills = BillDao.findBillsByCategories(parentCategoryId, childCategoryId);
            } else {
                bills = BillDao.getBillsByCategoryWithChildren(parentCategoryId, childCategoryId);
            }
        }

        // The edit manager receives bills only when there are some; the empty case just shows the
        // no-data layout and clears the adapter.
        if (bills == null || bills.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            billAdapter.setList(new ArrayList<>());
        } else {
            noDataLayout.setVisibility(View.GONE);
            editManager.setBills(bills);
            billAdapter.setList(bills);
        }
        // Reapplying the sort after each load keeps the chosen order across reloads.
        sortBills();
    }

    private void initView() {
        billAdapter = new BillListAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(billAdapter);
        // 账单编辑管理器
        editManager = new BillEditManager(this, editLayout, billAdapter);
        // 滑动事件
        CommonRecycleItemTouchHelper callback = new CommonRecycleItemTouchHelper(this, billAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        // Attaching the swipe callback lets list items respond to swipe gestures handled by
        // CommonRecycleItemTouchHelper.
        helper.attachToRecyclerView(dataList);
    }

    @OnClick(R.id.right_text)
    protected void rightText() {
        List<String> sortTypes = new ArrayList<>();
        sortTypes.add("按时间");
        sortTypes.add("按金额");
        // The dialog's listener hands the chosen int to setSortType, which stores it and sorts
        // immediately.
        CommonListDialog
                .newInstance(sortTypes)
                .setListener(this::setSortType)
                .show(getSupportFragmentManager(), "sortBill");
    }

    private void setSortType(int type) {
        sortType = type;
        sortBills();
    }

    private void sortBills() {
        if (sortType == 0) {
            if (bills != null) {
                // Sorts the adapter's data newest first by returning only the sign of the time
                // difference: o1 at 1000 and o2 at 2000 gives 1, so o1 goes after o2.
                Collections.sort(billAdapter.getData(), (o1, o2) -> {
                    if (o2.getTime() - o1.getTime() > 0) {
                        return 1;
                    } else if (o2.getTime() - o1.getTime() < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
                billAdapter.notifyDataSetChanged();
            }
        } else {
            if (bills != null) {
                Collections.sort(billAdapter.getData(), (o1, o2) -> {
                    // Compares absolute costs, so a bill of -80 sorts ahead of one of 50 because
                    // 80 exceeds 50.
                    if (Math.abs(o2.getCost()) - Math.abs(o1.getCost()) > 0) {
                        return 1;
                    } else if (Math.abs(o2.getCost()) - Math.abs(o1.getCost()) < 0) {
                        return -1;
                    } else {
                        return 0;
                    }
                });
                billAdapter.notifyDataSetChanged();
            }
        }
    }
}
