/*
 * Shows the bills carrying one tag, chosen by the "id" extra, and optionally the bills of that
 * tag's visible child tags when the "child" extra is true. onCreate resolves the tag, registers
 * for bill-change events, binds views and starts the first load. Each load runs queryBills through
 * AppExecutors.executeCached and posts the list back to showBills on the main thread.
 * BillEditManager shares the adapter and edit card with this screen, so the back key and reloads
 * go through it. The toolbar's right text opens a sort chooser that re-sorts the adapter's list in
 * place.
 */
package com.welrovel.bill.activity.tag;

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

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.bill.BillListAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.recycler.CommonRecycleItemTouchHelper;

import com.welrovel.bill.event.BillChangedEvent3;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签账单列表
 */
public class TagBillActivity extends BaseToolBarActivity {

    @BindView(R.id.bill_list)
    RecyclerView billList;
    @BindView(R.id.edit_layout)
    CardView editLayout;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    /**
     * Resolved from the "id" extra in onCreate; every later query and the title read it, so it is
     * non-null past onCreate's early return.
     */
    private Tag tag;
    /**
     * When true, queryBills also includes bills of the tag's visible child tags.
     */
    private boolean fromChild = false;
    private BillListAdapter billAdapter;
    private LoadingDialog loadingDialog;
    /**
     * Created in initViews; it receives each freshly loaded bill list and owns the edit card's
     * enter and exit logic.
     */
    private BillEditManager editManager;
    // 排序类型：0时间，1金额
    private int sortType = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_bill;
    }

    @Override
    protected String getTitleText() {
        return tag == null ? "" : tag.getTagName();
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "排序";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tag is looked up before super.onCreate so getTitleText, which reads tag, sees it
        // when set; a missing id (-1) or unknown tag closes the screen instead.
        long tagId = getIntent().getLongExtra("id", -1);
        fromChild = getIntent().getBooleanExtra("child", false);
        tag = TagRepository.findTagById(tagId);
        if (tag == null) {
            super.onCreate(savedInstanceState);
            ToastUtils.showShort("标签数据丢失");
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载数据...");
        ButterKnife.bind(this);

        initViews();
        loadData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the edit card is showing, back leaves edit mode instead of closing the screen;
        // returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
            editManager.exitEditModeAndRefresh();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 更新账单列表
     * @param event event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 event) {
        // Any bill change triggers a full reload, which puts the list back in time order.
        loadData();
    }

    @OnClick(R.id.right_text)
    protected void rightText() {
        ArrayList<String> data = new ArrayList<>();
        data.add("按时间");
        data.add("按金额");
        // Dialog position maps straight to sortType: 0 is "按时间" (time), 1 is "按金额" (amount).
        CommonListDialog.newInstance(data)
                .setListener(position -> setSortType(position))
                .show(getSupportFragmentManager(), "sortBill");
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The dialog is dismissed in showBills once queryBills posts its result back.
        loadingDialog.show();
        AppExecutors.executeCached(this::queryBills);
    }

    /**
     * 初始化列表
     */
    private void initViews() {
        // 账单列表
        billAdapter = new BillListAdapter(new ArrayList<>());
        billList.setLayoutManager(new LinearLayoutManager(this));
        billList.setAdapter(billAdapter);
        // The edit manager and the swipe or drag touch helper both act on the same adapter that
        // showBills fills.
        editManager = new BillEditManager(this, editLayout, billAdapter);
        CommonRecycleItemTouchHelper touchHelper = new CommonRecycleItemTouchHelper(this, billAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchHelper);
        itemTouchHelper.attachToRecyclerView(billList);
    }


    private void showBills(List<Bill> bills) {
        // An empty list shows the no-data layout, but the adapter still gets the empty list so old
        // rows are cleared.
        loadingDialog.dismissDelayed();
        if (bills.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        billAdapter.setList(bills);
    }

    private void queryBills() {
        List<Bill> bills;
        if (fromChild) {
            // The parent tag is put first, so the list never ends up empty and the loop below
            // always closes the clause.
            List<Tag> tags = TagRepository.getVisibleChildTags(tag.getTagId());
            if (tags == null) {
                tags = new ArrayList<>();
            }
            tags.add(0, tag);
            // Builds a where clause limited to the current user's own or received bills in the
            // current book. For tag 5 with children 7 and 9 the tail reads "(id in (select bill_id
            // from bill_tags where tags in (select tagid from tag where (tagId = 5) or (tagId = 7)
            // or (tagId = 9))))".
            StringBuilder sqlBuilder = new StringBuilder();
            int currentUserId = MyApplication.getInstance().getCurrentUser().getId();
            long accountId = MyApplication.getInstance().getAccountBook().getAccountBookId();
            sqlBuilder.append("(");
            sqlBuilder.append("userId = " + currentUserId);
            sqlBuilder.append(" or ");
            sqlBuilder.append("fromUserId = " + currentUserId);
            sqlBuilder.append(")");
            sqlBuilder.append(" and ");
            sqlBuilder.append("bookId = " + accountId);
            sqlBuilder.append(" and ");
            sqlBuilder.append("(id in");
            sqlBuilder.append(" (select bill_id from bill_tags where tags in (select tagid from tag where ");
            for (int i = 0; i < tags.size(); i++) {
                sqlBuilder.append("(tagId = ").append(tags.get(i).getTagId()).append(")");
                if (i < tags.size() - 1) {
                    sqlBuilder.append(" or ");
                } else {
                    // Closes the three parentheses opened by "(id in", " (select" and "in
                    // (select".
                    sqlBuilder.append(")))");
                }
            }
            bills = BillDao.findBillsByWhere(sqlBuilder.toString());
        } else {
            bills = BillDao.listBillsByTag(tag.getTagId());
        }
        if (bills == null) {
            bills = new ArrayList<>();
        }
        // Newest first: the comparator returns only the sign of the time difference, so a bill
        // with time 2000 sorts before one with time 1000.
        bills.sort((o1, o2) -> {
            if ((o2.getTime() - o1.getTime()) > 0) return 1;
            if ((o2.getTime() - o1.getTime()) < 0) return -1;
            return 0;
        });
        editManager.setBills(bills);
        // Copied into a local so the main-thread lambda captures a variable that is never
        // reassigned.
        List<Bill> result = bills;
        AppExecutors.postToMain(() -> showBills(result));
    }

    /**
     * Stores the choice and re-sorts what is already loaded, with no new query.
     */
    private void setSortType(int sortType) {
        this.sortType = sortType;
        applySort();
    }
    
    private void applySort() {
        if (sortType == 0) {
            if (billList != null) {
                // Sorts the adapter's own list in place, then redraws every row.
                billAdapter.getData().sort((o1, o2) -> {
                    if ((o2.getTime() - o1.getTime()) > 0) return 1;
                    if ((o2.getTime() - o1.getTime()) < 0) return -1;
                    return 0;
                });
                billAdapter.notifyDataSetChanged();
            }
        } else {
            if (billList != null) {
                billAdapter.getData().sort((o1, o2) -> {
                    // Orders by absolute cost, largest first, so a cost of -50 comes before 30.
                    if (Math.abs(o2.getCost()) - Math.abs(o1.getCost()) > 0) return 1;
                    if (Math.abs(o2.getCost()) - Math.abs(o1.getCost()) < 0) return -1;
                    return 0;
                });
                billAdapter.notifyDataSetChanged();
            }
        }
    }
}
