/*
 * Searches accounts by name and lists the matches. The user types a keyword and presses the
 * keyboard's done action. The text is stored in keyword, a loading dialog is shown, and the query
 * is queued through AppExecutors.executeCached. queryAssets joins plain accounts from
 * AssetRepository and stock accounts from StockAssetAction into one list. showResult puts that
 * list into AssetListAdapter and switches between the no-results view and the result list. Typing
 * only toggles the clear button and never starts a search.
 */
package com.welrovel.bill.activity.asset;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.AssetListAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class AssetSearchActivity extends BaseNotFullActivity implements TextWatcher {


    @BindView(R.id.search_input)
    EditText searchInput;
    @BindView(R.id.btn_clear)
    ImageView clearBtn;
    @BindView(R.id.search_tip_layout)
    RelativeLayout searchTipLayout;
    @BindView(R.id.search_no_tip_layout)
    RelativeLayout searchNoTipLayout;
    @BindView(R.id.search_result_layout)
    LinearLayout searchResultLayout;
    @BindView(R.id.search_result_list)
    RecyclerView searchResultList;

    /**
     * The last submitted keyword. It is written before search() queues the query, and queryAssets
     * reads it inside the queued task.
     */
    private String keyword;

    private LoadingDialog loadingDialog;

    private AssetListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_asset_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Built once and reused for every search; only showResult dismisses it.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在搜索账户...");

        initSearchInput();
        hideSoftInput();
    }

    private void hideSoftInput() {
        KeyboardUtils.showSoftInput(searchInput);
    }

    /**
     * 初始化搜索框
     */
    private void initSearchInput() {
        searchInput.addTextChangedListener(this);

        adapter = new AssetListAdapter(new ArrayList<>());
        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        searchResultList.setAdapter(adapter);

        searchInput.setOnEditorActionListener(this::onEditorAction);
        // Runs KeyboardUtils::showSoftInput on the main thread 100 ms after setup, not immediately.
        AppExecutors.postToMainDelayed(KeyboardUtils::showSoftInput, 100);
    }


    /**
     * Only IME_ACTION_DONE is handled. Empty text just calls KeyboardUtils.hideSoftInput; non-empty text
     * becomes the keyword and starts a search. Returning false leaves the action unconsumed, so
     * the editor's default handling also runs.
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.isEmpty(textView.getText())) {
                KeyboardUtils.hideSoftInput(searchInput);
            } else {
                keyword = textView.getText().toString();
                search();
            }
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * The clear button is visible exactly when the box has text. btnClear's setText("") comes back
     * through this callback and hides the button.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s.toString())) {
            clearBtn.setVisibility(View.GONE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_clear)
    void btnClear() {
        searchInput.setText("");
    }

    /**
     * 搜索
     */
    private void search() {
        // The dialog is shown before the query is queued, and showResult is the only place that
        // dismisses it, so each search must end in showResult.
        loadingDialog.show();
        KeyboardUtils.hideSoftInput(searchInput);
        AppExecutors.executeCached(this::queryAssets);
    }

    /**
     * 查询账户
     */
    private void queryAssets() {
        // A raw List is used because it mixes Asset and StockAsset entries, with plain accounts
        // first and stock accounts after. An empty or null keyword is passed on as is.
        List result = new ArrayList<>();
        List<Asset> assets = AssetRepository.searchAssetsByName(keyword);
        List<StockAsset> stockAssets = StockAssetAction.searchByName(keyword);
        result.addAll(assets);
        result.addAll(stockAssets);

        // The combined list is handed to showResult on the main thread, which owns the views.
        AppExecutors.postToMain(() -> showResult(result));
    }

    /**
     * 显示结果
     */
    private void showResult(List result) {
        loadingDialog.dismissDelayed();
        // An empty result shows the no-match layout and clears the adapter, so rows from an
        // earlier search do not remain. Both branches hide the initial tip layout.
        if (result.isEmpty()) {
            searchTipLayout.setVisibility(View.GONE);
            searchNoTipLayout.setVisibility(View.VISIBLE);
            searchResultLayout.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
            adapter.setList(new ArrayList<>());
        } else {
            searchTipLayout.setVisibility(View.GONE);
            searchNoTipLayout.setVisibility(View.GONE);
            searchResultLayout.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.VISIBLE);
            adapter.setList(result);
        }
    }
}
