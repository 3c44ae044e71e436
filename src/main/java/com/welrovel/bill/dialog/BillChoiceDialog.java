/*
 * Lets the user pick one or several bills from a searchable list filtered by account book, asset,
 * day and search text, and hands the choice to a single or a multi listener. The caller configures
 * it through chaining setters before showing it, because initViews reads those values when the
 * view is created. Every filter change goes through refreshBills, which snapshots the search text,
 * bumps a generation counter and runs loadBills on a cached executor. loadBills queries
 * BillSearchManager, removes excluded bills and posts the result back to the main thread, where
 * only the newest generation reaches showBills.
 */
package com.welrovel.bill.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.BillChoiceAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AccountBookRepository;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.BillSearchManager;
import com.welrovel.bill.popup.AssetChoicePopup;
import com.welrovel.bill.popup.SearchAccountBookPopupManager;
import com.welrovel.bill.utils.DateUtils;
import com.welrovel.bill.utils.AppExecutors;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BillChoiceDialog extends SwitchColorDialog {

    @BindView(R.id.bill_list)
    RecyclerView billList;
    @BindView(R.id.date_info)
    TextView dateInfo;
    @BindView(R.id.book_info)
    TextView bookInfo;
    @BindView(R.id.asset_info)
    TextView assetInfo;
    @BindView(R.id.search_layout)
    EditText searchLayout;
    @BindView(R.id.btn_clear)
    ImageView btnClear;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.choice_book)
    LinearLayout choiceBook;
    @BindView(R.id.choice_asset)
    LinearLayout choiceAsset;

    private BillChoiceAdapter adapter;

    /**
     * Read once in initViews to set the adapter's mode, and again in confirm to decide which
     * listener gets the result.
     */
    private boolean singleSelect = false;

    private OnBillSelectedListener singleListener;

    private OnBillsSelectedListener multiListener;

    // 已选中的账单
    private List<Bill> selectedBills;

    // 不应该选中的账单
    private List<Bill> excludedBills;

    // 开始时间
    private long startTime;

    // 结束时间
    private long endTime;

    /**
     * MODE_ALL holds Java's default of 0, and mode starts there; mode is passed to queryBills, and
     * MODE_ASSET also switches the asset popup to the visible reimburse assets.
     */
    public static int MODE_ALL;
    public static int MODE_SINGLE = 1;
    public static int MODE_MULTI = 2;
    public static int MODE_ASSET = 3;

    private int mode = MODE_ALL;

    /**
     * Null means no asset filter; onAssetSelected turns the -1 sentinel entry into null.
     */
    private Asset asset;

    /**
     * Starts as the application's current book and is replaced by whatever the book popup returns,
     * including the inserted all-books entry that has only a name set.
     */
    private AccountBook accountBook;

    // Search text captured on the main thread for the latest query
    private volatile String searchText = "";

    // Incremented for every query so that only the latest results are shown
    private volatile int queryGeneration;

    @OnClick(R.id.cancel)
    void cancel() {
        dismissDialog();
    }

    private void dismissDialog() {
        dismiss();
    }

    public static BillChoiceDialog newInstance2() {
        return new BillChoiceDialog();
    }

    /**
     * A null asset shows the same label text as the sentinel entry that choiceAsset inserts.
     */
    private void refreshAssetInfo() {
        if (asset == null) {
            assetInfo.setText("所有账户");
        } else {
            assetInfo.setText(asset.getAssetName());
        }
    }

    /**
     * Reads the EditText here on the main thread, so loadBills works from a snapshot. For example,
     * typing 'a' and then 'ab' starts generations n+1 and n+2; if the n+1 query finishes last, its
     * generation no longer matches and its results are dropped.
     */
    private void refreshBills() {
        searchText = searchLayout.getText().toString();
        queryGeneration++;
        AppExecutors.executeCached(this::loadBills);
    }

    /**
     * singleSelect and selectedBills are handed to the adapter only here, so setters called after
     * the view is created do not reach it.
     */
    private void initViews() {
        billList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BillChoiceAdapter(new ArrayList<>());
        adapter.setSingleSelectMode(singleSelect);
        if (selectedBills != null) {
            adapter.setSelectedBills(selectedBills);
        }
        billList.setAdapter(adapter);
        // 默认选中当前记账本
        accountBook = MyApplication.getInstance().getAccountBook();
        bookInfo.setText(accountBook.getBookName());

        // 时间
        startTime = 0;
        // Both bounds stay at zero until a day is picked, and queryBills receives them as they
        // are.
        endTime = 0;

        searchLayout.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while there is text. Every edit, including
                // clearing the field, starts a fresh query.
                if (TextUtils.isEmpty(s)) {
                    btnClear.setVisibility(View.GONE);
                } else {
                    btnClear.setVisibility(View.VISIBLE);
                }
                refreshBills();
            }
        });

        refreshAssetInfo();
    }

    @OnClick(R.id.choice_asset)
    void choiceAsset() {
        AssetChoicePopup assetChoicePopup = new AssetChoicePopup(getContext(), false);
        // The returned list must be mutable, because a sentinel entry is inserted at index 0.
        List<Asset> assets = mode == MODE_ASSET ? AssetRepository.listVisibleReimburseAssets() : AssetManager.getAssetParentList(-1L);

        // 添加所有账户选项
        Asset allAsset = new Asset();
        allAsset.setAssetName("所有账户");
        allAsset.setAssetIcon("ic_no_asset");
        // Id -1 marks the all-accounts choice; onAssetSelected turns it back into a null filter.
        allAsset.setAssetId(-1L);
        assets.add(0, allAsset);

        // A size of 1 means the list holds only the sentinel and no real assets, so the method
        // returns without showing the popup.
        if (assets.size() == 1) {
            assetChoicePopup.dismiss();
            return;
        }

        assetChoicePopup.setOnAssetSelectedListener(this::onAssetSelected);
        assetChoicePopup.setTitle("选择账户");
        assetChoicePopup.setAssets(assets);
        if (!assetChoicePopup.isShowing()) {
            assetChoicePopup.showAsDropDownAtAnchor(assetInfo);
        }
    }

    @OnClick(R.id.choice_book)
    void choiceBook() {
        // The popup is built with the application context rather than the fragment's context.
        SearchAccountBookPopupManager searchAccountBookPopupManager = new SearchAccountBookPopupManager(getContext().getApplicationContext(), false);
        // 获取账本列表
        List<AccountBook> bookList = AccountBookRepository.getAccountBookList(true);

        searchAccountBookPopupManager.setListener(this::onBookSelected);
        // 添加所有账本选项
        AccountBook allBook = new AccountBook();
        allBook.setBookName("所有账本");
        // The inserted entry has only a name set, and onBookSelected receives it like any other
        // book.
        bookList.add(0, allBook);
        searchAccountBookPopupManager.setAccountBooks(bookList);
        if (!searchAccountBookPopupManager.isShowing()) {
            searchAccountBookPopupManager.show(choiceBook);
        }
    }

    private void onAssetSelected(Asset asset) {
        // Matches the -1 id given to the sentinel entry in choiceAsset.
        if (asset.getAssetId() == -1) {
            this.asset = null;
        } else {
            this.asset = asset;
        }
        refreshAssetInfo();
        refreshBills();
    }

    private void onBookSelected(AccountBook accountBook) {
        this.accountBook = accountBook;
        bookInfo.setText(accountBook.getBookName());
        refreshBills();
    }

    @OnClick(R.id.choice_date)
    void choiceDate() {
        // The picker opens on the current time; the two false flags are passed to ChoiceDateDialog
        // as they are.
        ChoiceDateDialog choiceDateDialog = ChoiceDateDialog.newInstance(System.currentTimeMillis(), false, false);
        choiceDateDialog.setDateSelectListener(this::onDateSelected);
        choiceDateDialog.show(getChildFragmentManager(), "choice_time");
    }

    private void onDateSelected(String timeStr, long time) {
        // 计算开始和结束时间
        startTime = DateUtils.getStartOfDayOf(time);
        // Together with the start bound, this covers the whole picked day as DateUtils computes
        // it.
        endTime = DateUtils.getDayEndTime(time);
        // 设置日期文本
        dateInfo.setText(TimeUtils.millis2String(time, "yyyy年MM月dd日"));
        refreshBills();
    }

    private void showBills(List<Bill> bills) {
        // A null result and an empty result both clear the list and show the empty-state tip.
        if (bills == null || bills.isEmpty()) {
            adapter.setList(new ArrayList<>());
            tipLayout.setVisibility(View.VISIBLE);
            return;
        }
        adapter.setList(bills);
        tipLayout.setVisibility(View.GONE);
    }

    private void loadBills() {
        // Runs off the main thread and uses the search text captured on the main thread.
        final int generation = queryGeneration;
        List<Bill> bills = BillSearchManager.getInstance().queryBills(accountBook, startTime, endTime, searchText, asset, mode);
        if (excludedBills != null && !excludedBills.isEmpty()) {
            // removeAll depends on Bill equality and needs queryBills to return a mutable list.
            bills.removeAll(excludedBills);
        }
        AppExecutors.postToMain(() -> {
            // Compared on the main thread, which is also where queryGeneration is incremented.
            if (generation == queryGeneration) {
                showBills(bills);
            }
        });

    }

    public BillChoiceDialog setMultiListener(OnBillsSelectedListener multiListener) {
        this.multiListener = multiListener;
        return this;
    }

    /**
     * Passed to the adapter in initViews, so it must be set before the view is created.
     */
    public BillChoiceDialog setSelectedBills(List<Bill> selectedBills) {
        this.selectedBills = selectedBills;
        return this;
    }

    public BillChoiceDialog setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BillChoiceDialog setExcludedBills(List<Bill> excludedBills) {
        this.excludedBills = excludedBills;
        return this;
    }

    public BillChoiceDialog setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        return this;
    }

    public BillChoiceDialog setSingleListener(OnBillSelectedListener singleListener) {
        this.singleListener = singleListener;
        return this;
    }

    @OnClick(R.id.btn_clear)
    void clear() {
        searchLayout.setText("");
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // Passes if the multi list is non-empty or a single bill is chosen, so the same check
        // serves both selection modes.
        if (adapter.getSelectedBills().isEmpty() && adapter.getSelectedBill() == null) {
            ToastUtils.showShort("请至少选择一条账单");
            return;
        }
        // singleSelect picks the listener; if that listener is missing, the dialog still closes,
        // just without a callback.
        if (singleSelect) {
            if (singleListener != null) {
                singleListener.onBillSelected(adapter.getSelectedBill());
            }
        } else if (multiListener != null) {
            multiListener.onBillsSelected(adapter.getSelectedBills());
        }
        dismissDialog();
    }

    /**
     * Repeats the steps of DialogFragment.show, but commits with commitAllowingStateLoss, so
     * adding the dialog after the host has saved its state does not throw. Both flags are reset
     * through reflection first; if either lookup fails, the exception is printed and the add still
     * runs.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        //这里用反射将mDismissed和mShownByMe两个变量值置为false
        try {
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_bill_choice, container, false);
        ButterKnife.bind(this, view);
        // initViews must run before refreshBills, because the query uses the accountBook that
        // initViews sets.
        initViews();
        refreshBills();
        return view;
    }

    @Override
    public void onResume() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width less 30dp, while AutoTipDialog subtracts 40dp; the height
        // wraps the content.
        lp.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(30.0F);  //设置宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        super.onResume();
    }

    /**
     * Used when singleSelect is true; it receives the adapter's single selected bill.
     */
    public interface OnBillSelectedListener {
        void onBillSelected(Bill selectedBill);
    }

    /**
     * Used when singleSelect is false; it receives the adapter's list of selected bills.
     */
    public interface OnBillsSelectedListener {
        void onBillsSelected(List<Bill> selectedBills);
    }

}
