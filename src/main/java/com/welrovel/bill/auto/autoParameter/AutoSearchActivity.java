/*
 * Searches stored auto parameters by remark, lists them, and offers a selection mode for deleting
 * several at once. A Done action on the keyboard stores the input as the keyword and calls search.
 * search shows the loading dialog, runs the query on a background executor and posts the list back
 * to the main thread for showResult. A long press on any row, or the complete button, flips the
 * adapter's select mode. In that mode the choice-all label both shows and decides whether the next
 * tap selects every row or clears the selection. Deleting removes each selected parameter, then
 * reruns the search with the same keyword to refresh the list.
 */
package com.welrovel.bill.auto.autoParameter;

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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.AutoParameterAdapter;
import com.welrovel.bill.database.action.AutoParameterAction;
import com.welrovel.bill.database.entity.AutoParameter;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.manager.AnimationHelper;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * TextWatcher is implemented only to show or hide the clear button; the before and after callbacks
 * are left empty.
 */
public class AutoSearchActivity extends BaseNotFullActivity implements TextWatcher {

    @BindView(R.id.btn_clear)
    ImageView clearBtn;

    @BindView(R.id.search_input)
    EditText searchInput;

    @BindView(R.id.search_tip_layout)
    RelativeLayout searchTipLayout;

    @BindView(R.id.search_no_tip_layout)
    RelativeLayout searchNoTipLayout;

    @BindView(R.id.search_result_layout)
    LinearLayout searchResultLayout;

    @BindView(R.id.search_result_list)
    RecyclerView searchResultList;

    @BindView(R.id.edit_layout)
    CardView editLayout;

    @BindView(R.id.choice_all)
    TextView choiceAll;

    /**
     * Last submitted non-empty query. It is written on the main thread in onEditorAction, read on
     * the executor thread by queryInBackground, and reused by billDelete to refresh the results.
     */
    private String keyword;

    private AutoParameterAdapter adapter;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Built once and reused for every search; showResult dismisses it after each query,
        // including an empty one.
        loadingDialog = new LoadingDialog(this).build().setMessage("正在搜索标...");
        // initViews uses the views that the previous line binds, so binding must come first.
        initViews();
        showKeyboard();
    }

    private void toggleEditMode() {
        // The label is reset on every toggle, so the first choice-all tap after entering or
        // leaving select mode always selects all rows.
        choiceAll.setText(R.string.choice_all);
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            AnimationHelper.getInstance(this).hideViewWithCallback(null, editLayout);
        } else {
            adapter.setSelectMode(true);
            AnimationHelper.getInstance(this).hideViewsSequence(editLayout);
        }
    }

    private void showKeyboard() {
        KeyboardUtils.showSoftInput(searchInput);
    }

    private void initViews() {
        searchInput.addTextChangedListener(this);
        // The adapter starts with an empty list; rows only arrive later through showResult.
        adapter = new AutoParameterAdapter(new ArrayList<>());
        searchResultList.setLayoutManager(new LinearLayoutManager(this));
        searchResultList.setAdapter(adapter);
        searchInput.setOnEditorActionListener(this::onEditorAction);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
    }

    private boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the Done action is handled, and returning false leaves the event to default
        // handling. An empty field just hides the keyboard and keeps the previous results on
        // screen.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TextUtils.isEmpty(view.getText())) {
                KeyboardUtils.hideSoftInput(searchInput);
            } else {
                keyword = view.getText().toString();
                search();
            }
        }
        return false;
    }

    /**
     * Any item long click toggles selection mode, whatever position was pressed; returning true
     * marks the event handled.
     */
    private boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter baseQuickAdapter, View view, int position) {
        toggleEditMode();
        return true;
    }

    private void showResult(List<AutoParameter> autoParameters) {
        loadingDialog.dismissDelayed();
        // An empty result clears the adapter so rows from an earlier search don't linger. The
        // initial tip layout is hidden in both branches once any search has finished.
        if (autoParameters.size() == 0) {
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
            adapter.setList(autoParameters);
        }
    }

    private void queryInBackground() {
        // Runs on the executor thread, so it must not touch views; the result list is captured by
        // the lambda and handed to showResult on the main thread.
        List<AutoParameter> autoParameters = AutoParameterAction.searchAutoParametersByRemark(keyword);
        AppExecutors.postToMain(() -> showResult(autoParameters));
    }

    private void search() {
        loadingDialog.show();
        KeyboardUtils.hideSoftInput(searchInput);
        // 在后台线程执行长时间操作
        AppExecutors.executeCached(this::queryInBackground);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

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

    @OnClick(R.id.complete)
    void complete() {
        toggleEditMode();
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        // The label text is the only record of the choice-all state, because it is compared
        // against the string resource. For example, with 5 rows shown the first tap selects all 5
        // and switches the label, and the next tap passes an empty selection.
        if (choiceAll.getText().equals(getString(R.string.choice_all))) {
            adapter.setSelectedList(adapter.getData());
            choiceAll.setText(R.string.cancel_choice_all);
        } else {
            adapter.setSelectedList(new ArrayList<>());
            choiceAll.setText(R.string.choice_all);
        }
    }

    @OnClick(R.id.bill_delete)
    void billDelete() {
        List<AutoParameter> selectedList = adapter.getSelectedList();
        // With nothing selected only a toast appears. Otherwise each parameter is deleted one at a
        // time, and search reruns with the stored keyword, which reopens the loading dialog.
        if (selectedList.size() > 0) {
            for (AutoParameter selectedData : selectedList) {
                AutoParameterAction.deleteAutoParameter2(selectedData);
            }
            search();
        } else {
            ToastUtils.showShort("请选择需要删除的数据");
        }
    }
}
