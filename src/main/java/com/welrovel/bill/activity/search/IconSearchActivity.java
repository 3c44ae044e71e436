/*
 * Lets the user search an icon library by keyword and pick one of the icons found. A search starts
 * from the keyboard's done action or from a tapped history entry. Either path sets searchKey,
 * resets pageNumber to 1 and passes the key and the hidden WebView to IconFontLoader, whose parsed
 * Svg list arrives in showSearchResult. Further pages go through loadNextPage and onPageLoaded,
 * which reuse the same searchKey and pageNumber fields. The tip, history, no-result and result
 * panels are always switched together, so each state hides the panels of the others. A successful
 * crop result coming back to this activity is passed on to the caller, and the screen then closes.
 */
package com.welrovel.bill.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.IconSearchAdapter;
import com.welrovel.bill.adapter.IconSearchHistoryAdapter;
import com.welrovel.bill.database.action.IconSearchHistoryAction;
import com.welrovel.bill.database.entity.IconSearchHistory;
import com.welrovel.bill.dialog.IconSetDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.Svg;
import com.welrovel.bill.utils.IconFontLoader;
import com.welrovel.bill.utils.AppExecutors;
import com.yalantis.ucrop.UCrop;

import java.util.ArrayList;
import java.util.List;

public class IconSearchActivity extends BaseNotFullActivity implements TextWatcher {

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
    @BindView(R.id.search_result_layout)
    LinearLayout searchResultLayout;
    @BindView(R.id.search_result_list)
    RecyclerView searchResultList;
    @BindView(R.id.web_view)
    WebView webView;
    /**
     * Shown by searchIcons and dismissed only in showSearchResult, so it stays up until the first
     * page has been parsed.
     */
    private LoadingDialog loadingDialog;

    private IconSearchHistoryAdapter historyAdapter;

    private IconSearchAdapter resultAdapter;

    /**
     * Page index sent to IconFontLoader: 1 for a fresh search, then raised by one for each further
     * page.
     */
    private int pageNumber = 1;

    /**
     * Keyword of the current search; both searchIcons and loadNextPage read this field rather than
     * the input box, so it must be set before either runs.
     */
    private String searchKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_icon_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, because everything after it uses the bound view fields,
        // which are null until bound.
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this).build().setMessage("正在搜索图标...");
        // Order matters: initViews creates both adapters, and bindListeners dereferences them, so
        // swapping these calls would hit null adapters.
        initViews();
        bindListeners();
        initData();
    }

    private void bindListeners() {
        historyAdapter.setOnItemClickListener(this::onHistoryItemClick);
        resultAdapter.setOnItemClickListener(this::onResultItemClick);
    }

    private void initData() {
        AppExecutors.postToMainDelayed(this::showKeyboard, 100);

        refreshHistoryVisibility();
    }

    /**
     * Puts the screen back into its pre-search state: the tip panel when no history is stored
     * (null or empty list), otherwise the history panel filled from a fresh read of the store; the
     * no-result and result panels are hidden in both cases.
     */
    private void refreshHistoryVisibility() {
        List<IconSearchHistory> historyList = IconSearchHistoryAction.listSearchHistory();
        if (historyList == null || historyList.size() == 0) {
            searchTipLayout.setVisibility(View.VISIBLE);
            searchHistory.setVisibility(View.GONE);
        } else {
            searchTipLayout.setVisibility(View.GONE);
            searchHistory.setVisibility(View.VISIBLE);

            historyAdapter.setList(IconSearchHistoryAction.listSearchHistory());
        }
        searchNoTipLayout.setVisibility(View.GONE);
        searchResultLayout.setVisibility(View.GONE);
    }

    private void initViews() {
        // The activity itself is the TextWatcher, so onTextChanged controls the clear button and
        // the return to the history view.
        searchInput.addTextChangedListener(this);

        // 初始化历史记录
        searchHistoryList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new IconSearchHistoryAdapter(new ArrayList<>());
        searchHistoryList.setAdapter(historyAdapter);

        // 初始化搜索结果
        resultAdapter = new IconSearchAdapter(new ArrayList<>());
        // loadNextPage is referenced only here, so later pages are requested only through the
        // result adapter.
        resultAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        // Results are laid out six icons per row.
        searchResultList.setLayoutManager(new GridLayoutManager(this, 6));
        searchResultList.setAdapter(resultAdapter);

        searchInput.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * 点击历史记录
     */
    private void onHistoryItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Fills the input with the tapped entry's key and moves the caret to the end; unlike the
        // done-key path, this path does not write a new history record.
        searchInput.setText(historyAdapter.getItem(position).getSearchKey());
        searchInput.setSelection(searchInput.getText().length());
        KeyboardUtils.hideSoftInput(searchInput);
        // searchKey is taken from the entry itself before searching, since searchIcons and later
        // paging read the field, not the input text.
        searchKey = historyAdapter.getItem(position).getSearchKey();
        searchIcons(this::showSearchResult);
    }


    /**
     * 点击图标
     */
    private void onResultItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        IconSetDialog.newInstance(resultAdapter.getItem(position)).show(getSupportFragmentManager(), "icon_set");
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(searchInput);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the done action is handled; with empty input it just hides the keyboard and starts
        // no search.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.isEmpty(view.getText())) {
                KeyboardUtils.hideSoftInput(searchInput);
            } else {
                searchKey = view.getText().toString();
                // Each non-empty keyword is stored in history before the first page is requested.
                IconSearchHistoryAction.addSearchHistory(new IconSearchHistory(searchKey));
                searchIcons(this::showSearchResult);
            }
        }
        return false;
    }

    /**
     * Receives each page after the first. A batch under 54 items counts as the last page, per the
     * comment below: 30 items takes the first branch, while 54 takes the second, so another page
     * may be requested.
     */
    private void onPageLoaded(List<Svg> svgList) {
        // 不足一页时不再加载更多
        if (svgList.size() < 54) {
            resultAdapter.addData(svgList);
            resultAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            resultAdapter.addData(svgList);
            resultAdapter.getLoadMoreModule().loadMoreComplete();
        }
    }


    private void loadNextPage() {
        // Raised before the request, so the first load after a fresh search asks for page 2.
        pageNumber++;
        IconFontLoader.loadIcons(webView, searchKey, pageNumber, this::onPageLoaded);
    }

    private void searchIcons(IconFontLoader.SvgCallback onParsed) {
        // A new search always restarts at page 1, so paging from an earlier keyword does not carry
        // over.
        pageNumber = 1;

        loadingDialog.show();
        KeyboardUtils.hideSoftInput(searchInput);
        IconFontLoader.loadIcons(webView, searchKey, pageNumber, onParsed);
    }

    /**
     * First-page callback. With zero results it shows only the no-result panel and empties the
     * adapter, so icons from an earlier search do not stay listed; otherwise it shows the result
     * panel with the new list.
     */
    private void showSearchResult(List<Svg> svgList) {
        loadingDialog.dismissDelayed();
        LogUtils.e("searchEnd", svgList.size());
        if (svgList.size() == 0) {
            searchTipLayout.setVisibility(View.GONE);
            searchHistory.setVisibility(View.GONE);
            searchNoTipLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
            resultAdapter.setList(new ArrayList<>());
        } else {
            searchTipLayout.setVisibility(View.GONE);
            searchHistory.setVisibility(View.GONE);
            searchNoTipLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.VISIBLE);
            resultAdapter.setList(svgList);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the input, by typing or through clearInput, returns to the history or tip view;
        // any text only makes the clear button visible.
        if (TextUtils.isEmpty(s.toString())) {
            clearBtn.setVisibility(View.GONE);
            refreshHistoryVisibility();
        } else {
            clearBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    /**
     * 清空搜索内容
     */
    @OnClick(R.id.btn_clear)
    void clearInput() {
        searchInput.setText("");
        refreshHistoryVisibility();
    }

    /**
     * 清空搜索历史
     */
    @OnClick(R.id.clear_history_btn)
    void clearHistory() {
        // The panels are recomputed afterwards, so the tip panel appears once the store reports no
        // history.
        IconSearchHistoryAction.clearSearchHistory();
        refreshHistoryVisibility();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful crop, the returned intent is forwarded unchanged as this activity's
        // result and the screen closes.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == UCrop.RESULT_ERROR) {
            ToastUtils.showShort("裁剪失败：" + UCrop.getError(data).getMessage());
        }
    }
}
