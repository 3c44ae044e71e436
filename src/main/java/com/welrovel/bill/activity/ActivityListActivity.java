/*
 * Shows a list of activity entries decoded from a JSON array passed in the launching intent, and
 * opens a tapped entry's page in ActivityWebViewActivity. onCreate parses the "activityListJson"
 * extra with Gson into ActivityInfo objects and gives them to an ActivityInfoAdapter on a vertical
 * RecyclerView. Taps are routed to onItemClick, which passes the entry's url and name on as
 * extras.
 */
package com.welrovel.bill.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.ActivityInfoAdapter;
import com.welrovel.bill.http.entity.ActivityInfo;
import com.welrovel.bill.utils.ActivityLauncher;

import java.util.ArrayList;
import java.util.List;

public class ActivityListActivity extends BaseToolBarActivity {

    private RecyclerView dataList;
    private ActivityInfoAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_activity_list;
    }

    @Override
    protected String getTitleText() {
        return "更多活动";
    }

    /**
     * Returns 0 here and null from getRightText, so this screen supplies no right-hand toolbar
     * icon or text.
     */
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

        dataList = findViewById(R.id.data_list);

        dataList.setLayoutManager(new LinearLayoutManager(this));

        // Starts as an empty list so the adapter always receives a non-null list, even when there
        // are no extras or the JSON gives nothing.
        List<ActivityInfo> activityInfoList = new ArrayList<>();
        if (getIntent().getExtras() != null) {
            // A missing key yields an empty string, for which Gson returns null instead of a list;
            // the null check below then keeps the empty list.
            String json = getIntent().getExtras().getString("activityListJson", "");
            List<ActivityInfo> jsonList = new Gson().fromJson(json, new TypeToken<List<ActivityInfo>>() {}.getType());
            if (jsonList != null) {
                activityInfoList = jsonList;
            }
        }


        adapter = new ActivityInfoAdapter(activityInfoList);
        dataList.setAdapter(adapter);
        // The lambda passed to f forwards its adapter, view and position unchanged to onItemClick.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item at position in the list from getData is cast to ActivityInfo; the cast relies on the
        // adapter holding only the ActivityInfo list built in onCreate.
        ActivityInfo info = (ActivityInfo) adapter.getData().get(position);

        Bundle bundle = new Bundle();
        // The keys "url" and "name" must match the ones ActivityWebViewActivity reads in its
        // onCreate.
        bundle.putString("url", info.getUrl());
        bundle.putString("name", info.getName());
        ActivityLauncher.startActivityWithExtras(this, ActivityWebViewActivity.class, bundle);
    }
}
