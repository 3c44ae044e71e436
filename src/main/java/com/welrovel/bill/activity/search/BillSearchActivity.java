/*
 * Runs a bill search screen. Typing builds action suggestions on an AppExecutors task, and picking
 * one or pressing Done runs that action, saves its key to search history and shows the matching
 * bills with income, pay and balance totals. Confirming the filter drawer builds a FilterInfo
 * instead, and its transfers or trades are merged into the sorted result list. currentAction is
 * the shared state: bill, transfer and refresh events rerun it, or rerun the filter when it is
 * null. Results come back to the UI through postToMain, and "#name " runs typed in the box are
 * coloured and drive a tag popup.
 */
package com.welrovel.bill.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.SearchActionAdapter;
import com.welrovel.bill.adapter.SearchHistoryAdapter;
import com.welrovel.bill.adapter.bill.BillDetailAdapter2;
import com.welrovel.bill.adapter.bill.BillListAdapter5;
import com.welrovel.bill.adapter.bill.BillMainAdapter;
import com.welrovel.bill.database.CategoryDefaults;
import com.welrovel.bill.database.action.BillGroupUtils;
import com.welrovel.bill.database.action.SearchHistoryRepo;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Bill;
import com.welrovel.bill.database.entity.BillGroup;
import com.welrovel.bill.database.entity.SearchHistory;
import com.welrovel.bill.database.entity.StockInfo;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.FilterInfo;
import com.welrovel.bill.entity.SearchAction;
import com.welrovel.bill.entity.TransferInfo;
import com.welrovel.bill.manager.BillEditManager;
import com.welrovel.bill.manager.BillSearchManager;
import com.welrovel.bill.manager.SearchFilterManager;
import com.welrovel.bill.manager.StatisticsAction;
import com.welrovel.bill.popup.TagSearchPopup;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.recycler.CommonRecycleItemTouchHelper;

import com.welrovel.bill.event.BillChangedEvent3;
import com.welrovel.bill.event.DateRangeEvent;
import com.welrovel.bill.event.RefreshEvent;
import com.welrovel.bill.event.TransferChangedEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Implements TextWatcher to react to every edit of searchInput, and ConfirmListener so the filter
 * drawer can start a filtered search.
 */
public class BillSearchActivity extends BaseNotFullActivity implements TextWatcher, SearchFilterManager.ConfirmListener {

    @BindView(R.id.btn_clear)
    ImageView clearBtn;
    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.search_tip_layout)
    RelativeLayout searchTipLayout;
    @BindView(R.id.search_no_tip_layout)
    RelativeLayout searchNoTipLayout;
    @BindView(R.id.search_history)
    LinearLayout searchHistory;
    @BindView(R.id.search_history_list)
    RecyclerView searchHistoryList;
    @BindView(R.id.search_action_layout)
    LinearLayout searchActionLayout;
    @BindView(R.id.search_action_list)
    RecyclerView searchActionList;
    @BindView(R.id.search_result_layout)
    LinearLayout searchResultLayout;
    @BindView(R.id.search_result_list)
    RecyclerView searchResultList;
    @BindView(R.id.result_num)
    TextView resultNum;
    @BindView(R.id.result_pay)
    TextView resultPay;
    @BindView(R.id.result_income)
    TextView resultIncome;
    @BindView(R.id.result_balance)
    TextView resultBalance;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.right_drawer_layout)
    RelativeLayout rightDrawerLayout;
    @BindView(R.id.edit_layout)
    CardView editLayout;

    private SearchActionAdapter actionAdapter;
    private BillListAdapter5 resultAdapter;
    private SearchHistoryAdapter historyAdapter;
    private SearchFilterManager filterManager;
    private LoadingDialog loadingDialog;
    private TagSearchPopup tagPopup;
    /**
     * The last action started by searchByAction; searchAll reruns it on change events, and
     * onConfirm clears it when the box is empty so later refreshes fall back to the filter.
     */
    private SearchAction currentAction;

    /**
     * Receives every displayed bill list through setBills; the back key leaves its edit mode while
     * editLayout is visible.
     */
    private BillEditManager editManager;
    /**
     * Totals of the latest result batch, written on the main thread just before showResults reads
     * them; both stay 0 until the first batch arrives.
     */
    private double incomeTotal = 0, payTotal = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before SearchFilterManager and initViews, because both use
        // bound views such as rightDrawerLayout and searchInput.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this)
                .build()
                .setMessage("正在搜索账单...");

        filterManager = new SearchFilterManager(this, rightDrawerLayout);
        filterManager.setConfirmListener(this);

        initViews();
        initTagPopup();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in onCreate so the finished activity no longer receives
        // change events.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // While the edit card is visible, back leaves edit mode and refreshes instead of closing
        // the screen; the true return consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editLayout != null && editLayout.getVisibility() == View.VISIBLE) {
                editManager.exitEditModeAndRefresh();
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Bill, transfer and refresh events all rerun the current search so the shown results follow
     * edited data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BillChangedEvent3 billChangedEvent) {
        refreshSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TransferChangedEvent transferChangedEvent) {
        refreshSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshEvent refreshEvent) {
        refreshSearch();
    }

    /**
     * A date range event only updates the filter drawer; no search runs until the filter is
     * confirmed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateRangeEvent dateRangeEvent) {
        filterManager.setDateRange(dateRangeEvent);
    }

    /**
     * Opens the keyboard and shows history as well, so the screen starts on the history list or
     * the tip layout; it runs after initViews because showHistory uses historyAdapter.
     */
    private void initTagPopup() {
        tagPopup = new TagSearchPopup(this);
        tagPopup.setOnTagSelectedListener(tag -> onTagSelected(tag));
        KeyboardUtils.showSoftInput(searchInput);
        showHistory();
    }

    private void initViews() {
        searchInput.addTextChangedListener(this);

        searchActionList.setLayoutManager(new LinearLayoutManager(this));
        actionAdapter = new SearchActionAdapter(new ArrayList<>());
        searchActionList.setAdapter(actionAdapter);

        searchHistoryList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SearchHistoryAdapter(new ArrayList<>());
        searchHistoryList.setAdapter(historyAdapter);

        // Bill mode 1 gets the detail adapter and any other mode the main adapter; both then get
        // date headers and group mode.
        if (SettingAction.getBillMode() == 1) {
            resultAdapter = new BillDetailAdapter2(null, new ArrayList<>());
        } else {
            resultAdapter = new BillMainAdapter(null, new ArrayList<>());
        }
        resultAdapter.setShowDateHeader(true);
        resultAdapter.setGroupMode(true);
        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        searchResultList.setAdapter(resultAdapter);

        // Swipe and drag on result rows go through CommonRecycleItemTouchHelper bound to the same
        // adapter.
        ItemTouchHelper.Callback callback = new CommonRecycleItemTouchHelper(this, resultAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(searchResultList);

        // Done on an empty box only hides the keyboard; otherwise the text becomes a type 1 "all"
        // action whose key is the raw text. Returning false lets the editor's default handling
        // continue.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (TextUtils.isEmpty(v.getText())) {
                    KeyboardUtils.hideSoftInput(searchInput);
                } else {
                    SearchAction action = new SearchAction(
                            getString(R.string.search_action_all, v.getText()), 1);
                    action.setKey(v.getText().toString());
                    searchByAction(action);
                }
            }
            return false;
        });

        bindAdapterListeners();

        // Created last, since it needs both editLayout and the resultAdapter chosen above.
        editManager = new BillEditManager(this, editLayout, resultAdapter);
    }

    private void bindAdapterListeners() {
        actionAdapter.setOnItemClickListener((adapter, view, position) -> {
            onActionItemClick(adapter, view, position);
        });

        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            onHistoryItemClick(adapter, view, position);
        });
    }

    private void onActionItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchAction searchAction = actionAdapter.getItem(position);
        searchByAction(searchAction);
    }

    /**
     * Only fills the box and moves the cursor to the end; the text change then shows suggestions,
     * it does not search.
     */
    private void onHistoryItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchHistory searchHistory = historyAdapter.getItem(position);
        searchInput.setText(searchHistory.getSearchKey());
        searchInput.setSelection(searchInput.getText().length());
    }

    private void onTagSelected(Tag tag) {
        insertTag(tag.getTagName());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Only a single inserted character is checked (count 1, before 0), so pasted text keeps any
     * full-width '＃'. The whole string is rewritten and setText fires this watcher again with the
     * new text, so the return stops onInputChanged from running twice; the cursor goes back to
     * just after the inserted character.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 全角字符 # 转半角
        if (count == 1 && before == 0) {
            char changedText = s.charAt(start);
            if (changedText == '＃') {
                String result = s.toString().replace(('＃'), '#');
                searchInput.setText(result);
                searchInput.setSelection(start + count);
                return;
            }
        }
        onInputChanged(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Colours tags after each change, and also after the programmatic setText calls from tag
        // insertion and history taps.
        highlightTags(s);
    }

    /**
     * Empty text returns to the history view. Any other text hides every other panel, shows the
     * action list and builds suggestions on a cached executor thread, one task per edit.
     */
    private void onInputChanged(String input) {
        if (TextUtils.isEmpty(input)) {
            clearBtn.setVisibility(View.GONE);
            showHistory();
        } else {
            clearBtn.setVisibility(View.VISIBLE);
            searchTipLayout.setVisibility(View.GONE);
            searchHistory.setVisibility(View.GONE);
            searchNoTipLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.GONE);
            searchActionLayout.setVisibility(View.VISIBLE);

            AppExecutors.executeCached(() -> {
                loadActionSuggestions(input);
            });
        }
    }

    private void loadActionSuggestions(String keyword) {
        // Runs on the executor thread; only the adapter update is posted back to the main thread.
        List<SearchAction> list = BillSearchManager.getInstance().buildSearchActions(this, keyword);
        AppExecutors.postToMain(() -> {
            updateActionList(list);
        });
    }

    private void updateActionList(List<SearchAction> list) {
        actionAdapter.setList(list);
    }

    /**
     * First paints the whole text black to clear earlier tag colours, then colours each "#name "
     * run whose trimmed name matches a stored tag, over the range from the '#' up to the space.
     * For example, "#food lunch" gives start 0 and end 5, so tag "food" is coloured over 0 to 5.
     */
    private void highlightTags(Editable s) {
        String text = s.toString();
        ForegroundColorSpan defaultSpan = new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.black));
        s.setSpan(defaultSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (TextUtils.isEmpty(text) || !text.contains("#")) {
            return;
        }
        char[] chars = text.toCharArray();
        int startIndex = -1;
        int endIndex = -1;
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // A later '#' before any space replaces the start, so in "#a#b " only "b" is checked.
            if (c == '#') {
                startIndex = i;
            }
            if (c == ' ') {
                endIndex = i;
            }
            // A space seen before the current '#' leaves endIndex below startIndex, so nothing
            // happens until a later space overwrites it; both indexes reset only after a pair has
            // been checked.
            if (startIndex != -1 && endIndex != -1) {
                if (endIndex > startIndex) {
                    // 截取 tag 并去除首尾空格判断其是否有效
                    String tag = text.substring(startIndex + 1, endIndex).trim();
                    Tag t = TagRepository.findTagByName(tag);
                    if (t != null) {
                        // 设置 # 文字样式
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(SkinCompatResources.getColor(this, R.color.colorPrimaryDark));
                        s.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 设置 # 文字背景样式
                        BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(SkinCompatResources.getColor(this, R.color.colorPrimaryLight));
                        s.setSpan(backgroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    startIndex = -1;
                    endIndex = -1;
                }
            }
        }
        // 检查是否正在编辑 tag
        int lastHashIndex = text.lastIndexOf("#");
        // Only the part after the last '#' drives the popup: "#fo" searches "fo", a bare "#"
        // searches with a null keyword, and "#food x" leaves the popup alone.
        if (lastHashIndex != -1) {
            String lastTagPart = text.substring(lastHashIndex);
            // 包含空格说明 tag 已输入完成，不再显示联想
            if (!lastTagPart.contains(" ")) {
                if (lastTagPart.equals("#")) {
                    showTagSuggestions(null);
                } else {
                    showTagSuggestions(lastTagPart.substring(1));
                }
            }
        }
    }

    /**
     * An empty or null result closes the popup; otherwise the tag list is replaced and the popup
     * is anchored under the input only if it is not already showing.
     */
    private void showTagSuggestions(String keyword) {
        List<Tag> tags = TagRepository.searchTags(keyword);
        if (tags == null || tags.size() == 0) {
            tagPopup.dismiss();
        } else {
            tagPopup.setTags(tags);
            if (!tagPopup.isShowing()) {
                tagPopup.showAsDropDown(searchInput);
            }
        }
    }

    /**
     * Replaces everything after the last '#' with the chosen name plus a space, for example "lunch
     * #fo" with "food" becomes "lunch #food ". The trailing space marks the tag as finished for
     * highlightTags; with no '#' the text is left unchanged.
     */
    private void insertTag(String tag) {
        String text = searchInput.getText().toString();
        int lastHashIndex = text.lastIndexOf("#");
        if (lastHashIndex != -1) {
            String prefix = text.substring(0, lastHashIndex + 1);
            String newText = prefix + tag + " ";
            searchInput.setText(newText);
            searchInput.setSelection(newText.length());
        }
    }

    /**
     * Shows the loading dialog here, on the calling thread, and runs the search on a cached
     * executor thread.
     */
    private void refreshSearch() {
        loadingDialog.show();
        AppExecutors.executeCached(() -> {
            searchAll();
        });
    }

    private void searchByAction(SearchAction action) {
        // Set before the task starts so that any refresh from now on reruns this action.
        currentAction = action;
        loadingDialog.show();
        KeyboardUtils.hideSoftInput(searchInput);
        AppExecutors.executeCached(() -> {
            runAction(action);
        });
    }

    private void searchAll() {
        // A type 1 action also pulls the extra infos for the action into the result; without an
        // action the filter path matches loadFilteredBills.
        if (currentAction != null) {
            List<Bill> billList = BillSearchManager.getInstance().findBillsByAction(currentAction);
            displayResults(billList, null, currentAction.getActionType() == 1);
        } else {
            FilterInfo filterInfo = filterManager.buildFilterInfo();
            // The list returned by markBillsDisplay replaces the filter's own list, using the
            // group ids the FilterInfo supplies.
            filterInfo.billList = BillSearchManager.getInstance().markBillsDisplay(filterInfo.billList, filterInfo.getGroupDisplayFirstIds());
            displayResults(filterInfo.billList, filterInfo, false);
        }
    }

    private void loadFilteredBills() {
        FilterInfo filterInfo = filterManager.buildFilterInfo();
        filterInfo.billList = BillSearchManager.getInstance().markBillsDisplay(filterInfo.billList, filterInfo.getGroupDisplayFirstIds());
        displayResults(filterInfo.billList, filterInfo, false);
    }

    private void runAction(SearchAction action) {
        List<Bill> cachedList = BillSearchManager.getInstance().findBillsByAction(action);
        // History is saved with the action's key each time an action runs, before the results are
        // shown.
        SearchHistoryRepo.saveSearchHistory(new SearchHistory(action.getKey()));
        displayResults(cachedList, null, action.getActionType() == 1);
    }

    private void displayResults(List<Bill> billList, FilterInfo filterInfo, boolean showActionResults) {
        // Duplicates are dropped first so the totals and the edit manager see each bill row once.
        billList = deduplicateBills(billList);

        editManager.setBills(billList);
        double income = 0;
        double pay = 0;
        for (Bill bill : billList) {
            // Amounts are summed as absolute values, so a stored sign has no effect on which total
            // grows.
            double money = Math.abs(bill.getCost());

            // 账单合并时，显示合并后的金额
            if (BillGroupUtils.isBillGrouped(bill.getBillId()) && !bill.isDisplayAsSelf()) {
                // For example, a bill of -30 in a group totalling 80 adds 80 when it is not shown
                // as itself.
                BillGroup billGroup = BillGroupUtils.getGroupByBillId(bill.getBillId());
                if (billGroup != null) {
                    money = Math.abs(billGroup.getTotalNumber());
                }
            }

            // 父分类 9 计入收入，其余计入支出
            if (bill.getParentCategoryId() == CategoryDefaults.INCOME_CATEGORY_ID) {
                income += money;
            } else {
                pay += money;
            }
        }
        List<Object> objectList = new ArrayList<>();
        objectList.addAll(billList);
        // When a transfer list is present, the stock list is not added; either one is merged with
        // the bills and sorted together.
        if (filterInfo != null && filterInfo.getTransList() != null) {
            objectList.addAll(filterInfo.getTransList());
            StatisticsAction.sortMixedList(objectList);
        } else if (filterInfo != null && filterInfo.getStockInfoList() != null) {
            objectList.addAll(filterInfo.getStockInfoList());
            StatisticsAction.sortMixedList(objectList);
        }
        // Infos for a type 1 action are appended and the whole list is sorted again; the income
        // and pay totals count only bills, never these extra rows.
        if (showActionResults && currentAction != null) {
            objectList.addAll(BillSearchManager.getInstance().findAllInfosByAction(currentAction));
            StatisticsAction.sortMixedList(objectList);
        }
        // The totals are fields read later in showResults. They are set on the main thread inside
        // this post, so the UI shows the totals for this batch.
        final double batchIncome = income;
        final double batchPay = pay;
        AppExecutors.postToMain(() -> {
            incomeTotal = batchIncome;
            payTotal = batchPay;
            showResults(objectList);
        });
    }

    /**
     * 账单去重
     *
     * @param billList 原始账单列表
     * @return 去重后的账单列表
     */
    private List<Bill> deduplicateBills(List<Bill> billList) {
        if (billList == null || billList.isEmpty()) {
            return new ArrayList<>();
        }

        // 使用 LinkedHashMap 去重 - 相同的 BillId + displayAsSelf 只保留一条（保持原始顺序）
        LinkedHashMap<String, Bill> uniqueMap = new LinkedHashMap<>();
        for (Bill bill : billList) {
            if (bill != null) {
                // The suffix lets one bill appear twice, once as itself and once as a group row. A
                // later duplicate replaces the stored object but keeps the first one's position;
                // for example, A, B, A' gives A', B. Null entries are skipped.
                String key = bill.getBillId() + (bill.isDisplayAsSelf() ? "_self" : "_group");
                uniqueMap.put(key, bill);
            }
        }
        return new ArrayList<>(uniqueMap.values());
    }

    private void showResults(List objectList) {
        // With an empty list the no-result layout is shown and the adapter is cleared, while the
        // summary texts keep their old values.
        loadingDialog.dismissDelayed();
        if (objectList.size() == 0) {
            searchTipLayout.setVisibility(View.GONE);
            searchHistory.setVisibility(View.GONE);
            searchActionLayout.setVisibility(View.GONE);
            searchNoTipLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            resultAdapter.setList(new ArrayList<>());
            searchResultList.setVisibility(View.GONE);
            return;
        }
        // The count includes transfers, trades and infos, not only bills; the balance is income
        // minus pay, so income 100 and pay 30 show 70.
        resultNum.setText(getString(R.string.search_result_num, objectList.size()));
        resultIncome.setText(getString(R.string.search_result_income, MoneyFormatUtils.formatMoney(incomeTotal)));
        resultPay.setText(getString(R.string.search_result_pay, MoneyFormatUtils.formatMoney(payTotal)));
        resultBalance.setText(getString(R.string.search_result_balance, MoneyFormatUtils.formatMoney((incomeTotal - payTotal))));

        searchTipLayout.setVisibility(View.GONE);
        searchHistory.setVisibility(View.GONE);
        searchActionLayout.setVisibility(View.GONE);
        searchNoTipLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.VISIBLE);
        resultAdapter.setList(objectList);
        searchResultList.setVisibility(View.VISIBLE);
    }

    private void showHistory() {
        // No stored history shows the tip layout; otherwise the history list is shown. In both
        // cases the action, no-result and result panels are hidden.
        List<SearchHistory> list = SearchHistoryRepo.findSearchHistories();
        if (list == null || list.size() == 0) {
            searchTipLayout.setVisibility(View.VISIBLE);
            searchHistory.setVisibility(View.GONE);
        } else {
            searchTipLayout.setVisibility(View.GONE);
            searchHistory.setVisibility(View.VISIBLE);
            historyAdapter.setList(SearchHistoryRepo.findSearchHistories());
        }
        searchActionLayout.setVisibility(View.GONE);
        searchNoTipLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
    }

    @OnClick({R.id.btn_back})
    void back() {
        finish();
    }

    /**
     * Clears the stored history and redraws, which switches to the tip layout.
     */
    @OnClick({R.id.clear_history_btn})
    void clearHistory() {
        SearchHistoryRepo.clearSearchHistory();
        showHistory();
    }

    @OnClick(R.id.btn_clear)
    void clearInput() {
        // Emptying the box also fires the text watcher, which hides the clear button.
        searchInput.setText("");
        showHistory();
    }

    @OnClick(R.id.btn_filter)
    void btnFilter() {
        // Hides the keyboard before sliding the filter drawer in from the right edge.
        KeyboardUtils.hideSoftInput(searchInput);
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @OnClick(R.id.sort_bill)
    void sortBill() {
        List<String> list = new ArrayList<>();
        list.add("按时间");
        list.add("按金额");
        // The first option (index 0) sorts by time and any other index sorts by amount.
        CommonListDialog.newInstance(list).setListener(type -> {
            sortResults(type);
        }).show(getSupportFragmentManager(), "sortBill");
    }

    private void sortResults(int type) {
        if (type == 0) {
            // This sorts the adapter's own list in place and then refreshes it, so new results
            // from a later search replace this order. A trade is timed by its doTime, as the
            // merged list is, and any other item that is not a Bill is a TransferInfo. Newest
            // comes first.
            Collections.sort(resultAdapter.getData(), (o1, o2) -> compareByTime(o1, o2));
            resultAdapter.notifyDataSetChanged();
        } else {
            // Sorts the same adapter data in place by absolute amount, largest first, and
            // refreshes all rows.
            Collections.sort(resultAdapter.getData(), (o1, o2) -> compareByCost(o1, o2));
            resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Newest first: times 100 and 200 give a diff of 100, so the result is 1 and the 200 item is
     * placed first. Comparing signs avoids casting a long difference to int.
     */
    private static int compareByTime(Object o1, Object o2) {
        long time1 = (o1 instanceof Bill) ? ((Bill) o1).getTime() : (o1 instanceof StockInfo) ? ((StockInfo) o1).getDoTime() : ((TransferInfo) o1).getTime();
        long time2 = (o2 instanceof Bill) ? ((Bill) o2).getTime() : (o2 instanceof StockInfo) ? ((StockInfo) o2).getDoTime() : ((TransferInfo) o2).getTime();
        long diff = time2 - time1;
        if (diff > 0) return 1;
        if (diff < 0) return -1;
        return 0;
    }

    /**
     * Largest absolute cost comes first; a trade counts with the amount its row shows.
     */
    private static int compareByCost(Object o1, Object o2) {
        double cost1 = (o1 instanceof Bill) ? Math.abs(((Bill) o1).getCost()) : (o1 instanceof StockInfo) ? Math.abs(stockCost((StockInfo) o1)) : Math.abs(((TransferInfo) o1).getCost());
        double cost2 = (o2 instanceof Bill) ? Math.abs(((Bill) o2).getCost()) : (o2 instanceof StockInfo) ? Math.abs(stockCost((StockInfo) o2)) : Math.abs(((TransferInfo) o2).getCost());
        // Equal amounts return 0, and since Collections.sort is stable such rows keep their
        // current order.
        double diff = cost2 - cost1;
        if (diff > 0) return 1;
        if (diff < 0) return -1;
        return 0;
    }

    /**
     * The total cost, or without one quantity times price with the charge added for a buy (type 2)
     * and taken off otherwise, as the result row shows it.
     */
    private static double stockCost(StockInfo info) {
        if (info.getTotalCost() != 0) return info.getTotalCost();
        // For example, num 10, cost 5 and charge 2 give 52 for type 2 and 48 for any other type; a
        // nonzero total cost is used as it is.
        return info.getNum() * info.getCost() + (info.getType() == 2 ? info.getServiceCharge() : -info.getServiceCharge());
    }

    @Override
    public void onConfirm() {
        // Clears currentAction only when the box is empty, so a later refresh reruns the filter,
        // while loadFilteredBills itself always uses the filter. The load starts 200 ms after the
        // drawer begins to close.
        drawerLayout.closeDrawer(rightDrawerLayout);
        loadingDialog.show();
        if (TextUtils.isEmpty(searchInput.getText())) {
            currentAction = null;
        }
        AppExecutors.scheduleWithDelay(() -> {
            loadFilteredBills();
        }, 200L);
    }
}
