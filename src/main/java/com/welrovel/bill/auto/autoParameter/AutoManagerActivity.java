/*
 * Lists all stored AutoParameter records and supports deleting several at once. onStart reads
 * every record on a background thread and posts the result back to the main thread. As a result,
 * the list is refreshed whenever the screen returns from the add, search or other screens. The
 * item listener handed to the adapter toggles select mode, which shows or hides the edit bar with
 * select-all, delete and done. A tip banner stays hidden once closed, through a persisted flag.
 */
package com.welrovel.bill.auto.autoParameter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.adapter.AutoParameterAdapter;
import com.welrovel.bill.database.action.AutoParameterAction;
import com.welrovel.bill.database.action.TipConfigHelper;
import com.welrovel.bill.database.entity.AutoParameter;
import com.welrovel.bill.manager.AnimationHelper;
import com.welrovel.bill.utils.AppExecutors;

import java.util.ArrayList;
import java.util.List;

public class AutoManagerActivity extends BaseNotFullActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.edit_layout)
    CardView editLayout;
    @BindView(R.id.choice_all)
    TextView choiceAll;
    @BindView(R.id.text_tip_layout)
    RelativeLayout textTipLayout;

    private AutoParameterAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_manager;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Reloads on every start, not only on creation, so changes made in screens opened from here
     * appear on return.
     */
    @Override
    protected void onStart() {
        super.onStart();
        reloadData();
    }

    private void toggleEditMode() {
        // Resetting the label first means select-all always starts in its "select all" state,
        // whichever way the mode flips.
        choiceAll.setText(R.string.choice_all);
        if (adapter.isSelectMode()) {
            adapter.setSelectMode(false);
            AnimationHelper.getInstance(this).hideViewWithCallback(null, editLayout);
        } else {
            adapter.setSelectMode(true);
            AnimationHelper.getInstance(this).hideViewsSequence(editLayout);
        }
    }

    private void reloadData() {
        // The database read runs on AppExecutors's cached pool; loadData posts back to the main
        // thread before touching views.
        AppExecutors.executeCached(this::loadData);
    }

    private void initViews() {
        adapter = new AutoParameterAdapter(new ArrayList<>());
        dataList.setLayoutManager(new LinearLayoutManager(this));
        dataList.setAdapter(adapter);
        // The listener returns true after toggling select mode.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            toggleEditMode();
            return true;
        });

        // From API level 35 on, pads the bottom of the edit bar by the inset value read into
        // navigationBarHeight. It then returns CONSUMED so the insets are not passed further down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(editLayout, (v, insets) -> {
                int navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                editLayout.setContentPadding(0, 0, 0, navigationBarHeight);
                return WindowInsetsCompat.CONSUMED;
            });
        }

        // 判断是否显示提醒布局
        if (TipConfigHelper.isAutoParameterTipClose()) {
            textTipLayout.setVisibility(View.GONE);
        } else {
            textTipLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * A null or empty list shows the empty-state view, empties the adapter and leaves select mode
     * before returning.
     */
    private void showData(List list) {
        if (list == null || list.isEmpty()) {
            noDataLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
            adapter.setList(new ArrayList<>());
            if (adapter.isSelectMode()) {
                toggleEditMode();
            }
            return;
        }
        noDataLayout.setVisibility(View.GONE);
        dataList.setVisibility(View.VISIBLE);
        adapter.setList(list);

    }

    private void loadData() {
        // Runs off the main thread; only the posted showData touches views.
        List list = AutoParameterAction.listAllAutoParameters();

        AppExecutors.postToMain(() -> showData(list));
    }


    @OnClick(R.id.add)
    void rightText() {
        ActivityUtils.startActivity(AutoAddActivity.class);
    }

    @OnClick(R.id.ic_search)
    void search() {
        ActivityUtils.startActivity(AutoSearchActivity.class);
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.bill_delete)
    void billDelete() {
        // Deletes the selected records one by one, then reloads. With nothing selected it only
        // shows a toast. Select mode stays on either way.
        List<AutoParameter> selectedList = adapter.getSelectedList();
        if (selectedList.size() > 0) {
            for (AutoParameter autoParameter : selectedList) {
                AutoParameterAction.deleteAutoParameter2(autoParameter);
            }
            reloadData();
        } else {
            ToastUtils.showShort("请选择需要删除的数据");
        }
    }

    @OnClick(R.id.choice_all)
    void choiceAll() {
        // The button's own text holds the toggle state. If it matches R.string.choice_all,
        // adapter.getData() becomes the selection and the label flips; otherwise the selection is
        // emptied and the label is restored.
        if (choiceAll.getText().equals(getString(R.string.choice_all))) {
            adapter.setSelectedList(adapter.getData());
            choiceAll.setText(R.string.cancel_choice_all);
        } else {
            adapter.setSelectedList(new ArrayList<>());
            choiceAll.setText(R.string.choice_all);
        }
    }

    @OnClick(R.id.complete)
    void complete() {
        toggleEditMode();
    }

    @OnClick(R.id.tip_close)
    void tipClose() {
        // Persists the flag so initViews keeps the tip hidden on later visits.
        TipConfigHelper.setAutoParameterTipClose(true);
        textTipLayout.setVisibility(View.GONE);
    }
}
