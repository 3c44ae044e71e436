/*
 * Lists the bills charged to a budget: the period budget selected in the current account book, or
 * else the month given by the "year" and "month" extras. Loading runs on a cached background
 * executor and the result is posted back to the main thread, where the empty-state view and
 * adapter are updated. A BillChangedEvent3 triggers the same reload. The list gets touch handling
 * from CommonRecycleItemTouchHelper and an edit mode from BillEditManager, and the toolbar menu
 * re-sorts the shown bills by time or by amount.
 */
package com.welrovel.bill.activity.budget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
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
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BudgetRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Budget;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.BudgetManager;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.recycler.CommonRecycleItemTouchHelper;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BudgetBillActivity extends BaseToolBarActivity {
    /**
     * Holds the last loaded list; it stays null until the first background load finishes, which
     * sortBills checks for.
     */
    private List<Bill> bills;
    private BillListAdapter adapter;
    private volatile int loadGeneration;

    @BindView(R.id.data_list)
    RecyclerView billListView;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.edit_layout)
    CardView editLayout;
    /**
     * Both are 0 when the extras are absent, and loadBills treats a 0 in either one as no month
     * given.
     */
    private int year;
    private int month;
    private BillEditManager editManager;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics_bill_info;
    }

    @Override
    protected String getTitleText() {
        return "预算支出";
    }

    @Override
    protected int getRightIconRes() {
        return R.mipmap.ic_menu;
    }

    @Override
    protected String getRightText() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().getExtras() != null) {
            year = getIntent().getIntExtra("year", 0);
            month = getIntent().getIntExtra("month", 0);
        }

        // Registering here lets any later BillChangedEvent3 reload the list; onDestroy undoes the
        // registration.
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initRecyclerView();
        reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void reloadData() {
        // The dialog is shown on the main thread; updateListView dismisses it once the background
        // load posts back.
        loadGeneration++;
        loadingDialog.show();
        AppExecutors.executeCached(() -> loadBills());
    }

    private void initRecyclerView() {
        adapter = new BillListAdapter(new ArrayList<>());
        billListView.setLayoutManager(new LinearLayoutManager(this));
        billListView.setAdapter(adapter);

        // The edit manager shares the adapter and receives each loaded list in loadBills, so edit
        // mode acts on the same bills that are shown.
        editManager = new BillEditManager(this, editLayout, adapter);
        CommonRecycleItemTouchHelper touchHelperCallback = new CommonRecycleItemTouchHelper(
                this, adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(billListView);
    }

    private void updateListView() {
        loadingDialog.dismissDelayed();
        // An empty list shows noDataLayout, but the adapter still receives it so old rows are
        // replaced.
        if (bills.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }else {
            noDataLayout.setVisibility(View.GONE);
        }
        adapter.setList(bills);
    }

    private void loadBills() {
        final int generation = loadGeneration;
        Budget budget = null;
        // A current budget id of 0 means none is selected, so no lookup is made.
        if (MyApplication.getInstance().getAccountBook().getCurrentBudgetId() != 0) {
            budget = BudgetRepository.findBudgetByBudgetId(MyApplication.getInstance().getAccountBook().getCurrentBudgetId());
        }
        // Order of choice: a found budget of type 1 uses its period bills; otherwise a nonzero
        // year and month select that month's remaining bills; otherwise the list is empty. For
        // example, with no current budget and year 0, the screen shows the no-data view.
        final List<Bill> loaded;
        if (budget != null && budget.getType() == 1) {
            loaded = BudgetManager.getInstance().getPeriodBills(budget.getBudgetId());
        } else if (year != 0 && month != 0){
            loaded = BudgetManager.getInstance().getMonthRemainingBills(year, month);
        } else {
            loaded = new ArrayList<>();
        }
        // This runs on the executor, so the view update must be posted to the main thread.
        AppExecutors.postToMain(() -> {
            if (generation != loadGeneration) {
                return;
            }
            bills = loaded;
            editManager.setBills(loaded);
            updateListView();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 billChangedEvent) {
        reloadData();
    }

    @OnClick(R.id.right_icon)
    protected void rightIcon() {
        showMoreMenu(rightIconView);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first leaves edit mode and consumes the key while the edit card is visible; only
        // when it is hidden does normal back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                editManager.exitEditModeAndRefresh();
            }else {
                return super.onKeyUp(keyCode, event);
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Sorts newest first: it returns 1 when b2 is later, so b1 goes after it. With b1 at 100 and
     * b2 at 200 the result is 1, and b2 comes first.
     */
    private static int compareByTime(Bill b1, Bill b2) {
        if (b2.getTime() - b1.getTime() > 0) {
            return 1;
        } else if (b2.getTime() - b1.getTime() < 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Sorts by the largest absolute amount first and ignores the sign. With b1 at -50 and b2 at
     * 30, 30 - 50 < 0 returns -1, so the -50 bill comes first.
     */
    private static int compareByCost(Bill b1, Bill b2) {
        if (Math.abs(b2.getCost()) - Math.abs(b1.getCost()) > 0) {
            return 1;
        } else if (Math.abs(b2.getCost()) - Math.abs(b1.getCost()) < 0) {
            return -1;
        }
        return 0;
    }

    // 事件处理
    private void sortBills(int type) {
        // type is the index picked in the sort dialog: 0 sorts by time and any other index by
        // amount. The list returned by adapter.getData() is sorted in place and adapter.notifyDataSetChanged() is then
        // called; bills itself is only checked for null.
        if (type == 0) {
            if (bills == null) {
                return;
            }
            Collections.sort(adapter.getData(),
                    (o1, o2) -> compareByTime(o1, o2));
            adapter.notifyDataSetChanged();
        } else {
            if (bills == null) {
                return;
            }
            Collections.sort(adapter.getData(),
                    (o1, o2) -> compareByCost(o1, o2));
            adapter.notifyDataSetChanged();
        }
    }

    private boolean onSortMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // Only the sort item does anything, and the listener returns true for every item.
        if (itemId == R.id.sort_bill) {
            List<String> sortTypes = new ArrayList<>();
            sortTypes.add("按时间");
            sortTypes.add("按金额");
            CommonListDialog.newInstance(sortTypes)
                    .setListener(this::sortBills)
                    .show(getSupportFragmentManager(), "sortBill");
        }
        return true;
    }

    private void showMoreMenu(View view) {
        CustomMenuPopupManager menuPopupManager = new CustomMenuPopupManager(this);
        menuPopupManager.inflateMenu(R.menu.budget_bill_menu);
        menuPopupManager.setListener(this::onSortMenuItemClick);
        menuPopupManager.showAt(view);
    }
}
