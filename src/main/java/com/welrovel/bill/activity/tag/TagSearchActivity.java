/*
 * Searches tags by name as typed into the search box and shows the matches in a list without child
 * tags. The keyword is taken only when the keyboard's done action fires with non-empty text;
 * search then shows a loading dialog, hides the keyboard and queries on a worker. queryTags posts
 * the result to showResults, which switches between the hint, no-result and result layouts. The
 * text watcher only toggles the clear button.
 */
package com.welrovel.bill.activity.tag;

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
import com.welrovel.bill.adapter.tag.TagManagerAdapter;
import com.welrovel.bill.database.action.TagRepository;
import com.welrovel.bill.database.entity.Tag;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签搜索
 */
public class TagSearchActivity extends BaseNotFullActivity implements TextWatcher {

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

    /**
     * Set in onEditorAction just before search, and read by queryTags on the worker thread.
     */
    private String keyword;
    private LoadingDialog loadingDialog;
    private TagManagerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tag_search;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.btn_clear)
    void btnClear(){
        // Setting empty text fires onTextChanged, which hides the clear button.
        searchInput.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        loadingDialog = new LoadingDialog(this).build().setMessage("正在搜索标签...");
        initViews();
        // The keyboard is requested here and again after 100 ms in initViews.
        showKeyboard();
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard() {
        KeyboardUtils.showSoftInput(searchInput);
    }

    private void initViews() {
        searchInput.addTextChangedListener(this);
        adapter = new TagManagerAdapter(new ArrayList<>());
        // Results show only the matched tags themselves, without their children.
        adapter.setShowChild(false);
        searchResultList.setLayoutManager((new LinearLayoutManager(this)));
        searchResultList.setAdapter(adapter);
        // 软键盘的搜索事件
        searchInput.setOnEditorActionListener(this::onEditorAction);
        AppExecutors.postToMainDelayed(KeyboardUtils::showSoftInput, 100);
    }

    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the IME "done" action is handled. Empty input only hides the keyboard; return false
        // leaves the default handling in place.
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

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows only while the box has text.
        if (TextUtils.isEmpty(s.toString())) {
            clearBtn.setVisibility(View.GONE);
        } else {
            clearBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 搜索
     */
    private void search() {
        loadingDialog.show();
        KeyboardUtils.hideSoftInput(searchInput);
        AppExecutors.executeCached(this::queryTags);
    }

    private void showResults(List<Tag> tags) {
        // Every search ends here, so the loading dialog opened in search is always dismissed.
        loadingDialog.dismissDelayed();
        // No matches: only the no-result layout stays visible and the list is emptied.
        if (tags.size() == 0) {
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
            adapter.setList(tags);
        }

    }

    private void queryTags() {
        // Uses the keyword as it was when search started.
        List<Tag> tags = TagRepository.searchTagsByName(keyword);
        AppExecutors.postToMain(() -> showResults(tags));
    }
}
