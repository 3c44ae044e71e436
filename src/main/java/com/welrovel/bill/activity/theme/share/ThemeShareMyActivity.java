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
import com.welrovel.bill.adapter.MyThemeShareAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.http.HttpManager;

import java.util.ArrayList;


/**
 * The themes the signed-in user has shared; each row offers its share code, editing and deletion.
 * The list is fetched again whenever the screen comes back to the front.
 */
public class ThemeShareMyActivity extends BaseToolBarActivity {

    @BindView(R.id.data_list)
    RecyclerView dataList;

    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private MyThemeShareAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_share_list;
    }

    @Override
    protected String getTitleText() {
        return "我的分享";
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
        adapter = new MyThemeShareAdapter(new ArrayList<>());
        dataList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadList();
    }

    private void loadList() {
        HttpManager.getInstance().getThemeShareListSelf(MyApplication.getInstance().getCurrentUser().getId(), new ThemeShareListCallback<>(adapter, noDataLayout));
    }
}
