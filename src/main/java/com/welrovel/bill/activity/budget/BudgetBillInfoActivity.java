/*
 * Lists the bills counted against one category budget and lets the user edit the budget's amount,
 * delete the budget or re-sort the list. onCreate loads the CategoryBudget named by the
 * "categoryBudgetId" extra and closes at once if none exists. Otherwise bills are loaded on a
 * cached executor, given to the adapter and BillEditManager through the main thread, and reloaded
 * on every BillChangedEvent3. Changes to the budget itself are announced with BudgetChangedEvent.
 */
package com.welrovel.bill.activity.budget;

import android.os.Bundle;
import android.text.InputType;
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
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.BudgetHideAction;
import com.welrovel.bill.database.action.CategoryBudgetAction;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BudgetHide;
import com.welrovel.bill.database.entity.CategoryBudget;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.recycler.CommonRecycleItemTouchHelper;
import com.welrovel.bill.utils.AppExecutors;

import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.BudgetChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BudgetBillInfoActivity extends BaseToolBarActivity {
    /**
     * Read from the intent before super.onCreate and returned by getTitleText as the screen title;
     * it is null when the extra is absent.
     */
    private String categoryName;
    private CategoryBudget categoryBudget;
    private List<Bill> bills;
    private BillListAdapter adapter;

    @BindView(R.id.data_list)
    RecyclerView billListView;

    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.edit_layout)
    CardView editLayout;

    private BillEditManager editManager;
    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_statistics_bill_info;
    }

    @Override
    protected String getTitleText() {
        return categoryName;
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
        // A missing extra gives -1. A null lookup finishes the activity and returns before
        // EventBus registration, view binding and loading take place.
        categoryName = getIntent().getStringExtra("categoryName");
        categoryBudget = CategoryBudgetAction.findBudgetById(getIntent().getIntExtra("categoryBudgetId", -1));
        if (categoryBudget == null) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }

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

    /**
     * updateListView dismisses this dialog after the background load posts back.
     */
    private void reloadData() {
        loadingDialog.show();
        AppExecutors.executeCached(() -> loadBills());
    }

    private void initRecyclerView() {
        adapter = new BillListAdapter(new ArrayList<>());
        billListView.setLayoutManager(new LinearLayoutManager(this));
        billListView.setAdapter(adapter);

        editManager = new BillEditManager(this, editLayout, adapter);
        CommonRecycleItemTouchHelper touchHelperCallback = new CommonRecycleItemTouchHelper(
                this, adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        itemTouchHelper.attachToRecyclerView(billListView);
    }

    private void updateListView() {
        loadingDialog.dismissDelayed();
        if (bills.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }else {
            noDataLayout.setVisibility(View.GONE);
        }
        adapter.setList(bills);
    }

    private void loadBills() {
        final List<Bill> bills;
        // A child category of -1 means the budget covers the whole parent category. With a nonzero
        // budget id, bills come from findBudgetBills for that budget; otherwise they come from the
        // budget's year and month, passed as month - 1 (stored month 3 is passed as 2).
        if (categoryBudget.getChildCategory() == -1) {
            if (categoryBudget.getBudgetId() != 0) {
                bills = BillDao.findBudgetBills(categoryBudget.getParentCategory(), categoryBudget.getBudgetId());
            }else {
                bills = BillDao.findBillsInMonth(categoryBudget.getParentCategory(), categoryBudget.getYear(), categoryBudget.getMonth() - 1);
            }

            // Child categories hidden under this parent through BudgetHide have their bills for
            // the budget's year and month collected and removed, also when the bills came from
            // findBudgetBills. removeAll matches by Bill.equals, and a null query result is
            // skipped.
            List<BudgetHide> budgetHides = BudgetHideAction.getBudgetHidesByParentCategory(categoryBudget.getParentCategory());
            List<Bill> removeBill = new ArrayList<>();
            for (BudgetHide budgetHide : budgetHides) {
                List<Bill> billList = BillDao.findBillsByCategoryInRange(budgetHide.getParentCategoryId(),
                        budgetHide.getChildCategoryId(), categoryBudget.getYear(), categoryBudget.getMonth() - 1);
                if (billList != null) {
                    removeBill.addAll(billList);
                }
            }
            bills.removeAll(removeBill);
        } else {
            // For a single child category the same choice is made between the budget-id query and
            // the month query, and no hidden categories are removed.
            if (categoryBudget.getBudgetId() != 0) {
                bills = BillDao.findBudgetBills(categoryBudget.getParentCategory(),
                        categoryBudget.getChildCategory(), categoryBudget.getBudgetId());
            }else {
                bills = BillDao.findBillsByCategoryInRange(categoryBudget.getParentCategory(),
                        categoryBudget.getChildCategory(), categoryBudget.getYear(), categoryBudget.getMonth() - 1);
            }
        }
        // The result is handed to the field, the edit manager and the view on the main thread.
        AppExecutors.postToMain(() -> {
            this.bills = bills;
            editManager.setBills(bills);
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
        // Back leaves edit mode first and consumes the key while the edit card is visible.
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
     * Newest first: b1 at 100 and b2 at 200 returns 1, so b2 sorts ahead.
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
     * Largest absolute amount first: costs -80 and 20 compare as 80 against 20, which puts -80
     * first.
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
        // Dialog index 0 sorts by time and any other index by amount. Sorting is done in place on
        // adapter.getData() and is skipped while bills is still null.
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

    private boolean onMenuItemClick(MenuItem item) {
        // Every item returns true, including ids not matched below.
        switch (item.getItemId()) {
            case R.id.budget_edit:
                showEditBudgetDialog(categoryBudget);
                break;
            case R.id.budget_delete:
                // Posting BudgetChangedEvent before finish lets other subscribers refresh for the
                // deleted budget.
                CategoryBudgetAction.deleteBudget(categoryBudget);
                EventBus.getDefault().post(new BudgetChangedEvent());
                finish();
                break;
            case R.id.sort_bill:
                List<String> sortTypes = new ArrayList<>();
                sortTypes.add("按时间");
                sortTypes.add("按金额");
                CommonListDialog.newInstance(sortTypes)
                        .setListener(this::sortBills)
                        .show(getSupportFragmentManager(), "sortBill");
                break;
        }
        return true;
    }

    private void showEditBudgetDialog(CategoryBudget categoryBudget) {
        new BottomEditDialog(this, "预算金额", "", "请输入预算金额",
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setCallback(new BottomEditDialog.BottomEditListener() {
                    @Override
                    public void onSave(String s) {
                        // Input without a leading number is ignored, and nothing is saved or
                        // posted. A positive value such as "120.5" sets the amount to 120.5 and
                        // resets addNum to 0 before saving; zero or a negative value deletes the
                        // budget instead. In both saved cases BudgetChangedEvent is posted.
                        if (MoneyFormatUtils.hasLeadingNumber(s)) {
                            double amount = MoneyFormatUtils.parseDoubleSafe(s);
                            if (amount > 0) {
                                categoryBudget.setNum(amount);
                                categoryBudget.setAddNum(0d);
                                CategoryBudgetAction.saveBudget(categoryBudget);
                            }else {
                                CategoryBudgetAction.deleteBudget(categoryBudget);
                            }
                            EventBus.getDefault().post(new BudgetChangedEvent());
                        }
                    }

                    @Override
                    public void onDismiss(String s) {

                    }
                })
                .show();
    }

    private void showMoreMenu(View view) {
        CustomMenuPopupManager menuPopupManager = new CustomMenuPopupManager(this);
        menuPopupManager.inflateMenu(R.menu.budget_menu);
        menuPopupManager.setListener(this::onMenuItemClick);
        menuPopupManager.showAt(view);
    }

}
