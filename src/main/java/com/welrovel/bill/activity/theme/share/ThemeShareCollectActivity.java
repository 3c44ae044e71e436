package com.welrovel.bill.activity.theme.share;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.ThemeShareAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.http.HttpManager;

import java.util.ArrayList;


/**
 * The shared themes the signed-in user has collected; a row opens the theme, its collect mark removes it.
 * The list is fetched again whenever the screen comes back to the front.
 */
public class ThemeShareCollectActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private ThemeShareAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_share_list;
    }

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ThemeShareAdapter(new ArrayList<>());
        dataList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadList();
    }

    private void loadList() {
        HttpManager.getInstance().getCollectThemeShare(MyApplication.getInstance().getCurrentUser().getId(), new ThemeShareListCallback<>(adapter, noDataLayout));
    }
}
