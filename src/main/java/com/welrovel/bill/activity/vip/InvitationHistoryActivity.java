/*
 * Lists the invitations tied to the current user together with each invited user's info. onCreate
 * creates an empty adapter and then calls loadInvitations. Its reply goes to refreshList, which
 * either shows the empty state or collects user ids for loadUserInfo. bindUserInfo turns that
 * second reply into an id-keyed map and hands the map and the rows to the adapter. Every failure
 * path on the way ends in the empty state.
 */
package com.welrovel.bill.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.InvitationHistoryAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.UserInfo;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.Invitation;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class InvitationHistoryActivity extends BaseToolBarActivity {

    @BindView(R.id.history_list)
    RecyclerView historyList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private InvitationHistoryAdapter adapter;
    /**
     * Holds the last "success" result. A non-success reply keeps the earlier value, which is null
     * at first.
     */
    private List<Invitation> invitations;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_history;
    }

    /**
     * Toolbar setup for the base class: 0 for no right icon, empty right text, and a fixed title.
     */
    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "";
    }

    @Override
    protected String getTitleText() {
        return "邀请记录";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The adapter must exist before loading starts, because every reply path calls it.
        initRecyclerView();
        initData();
    }

    private void initData() {
        loadInvitations();
    }

    /**
     * 加载邀请记录信息
     */
    private void loadInvitations() {
        HttpManager.getInstance().getInvitations(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<List<Invitation>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<Invitation>>> response) {
                if (response.body() != null && "success".equals(response.body().getMsg())) {
                    invitations = response.body().getResult();
                }
                // Runs even when msg is not "success", so the empty state is still shown.
                refreshList();
            }

            @Override
            public void onFailure(Throwable t) {
                refreshList();
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refreshList() {
        // A null list and an empty list both lead to the empty state.
        if (invitations != null && invitations.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
            List<Integer> userIds = new ArrayList<>();
            for (Invitation invitation : invitations) {
                // One id per invitation in list order; repeated ids are kept.
                userIds.add(invitation.getUserId());
            }
            loadUserInfo(userIds);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        }
    }

    /**
     * 加载用户信息
     * @param userIds 用户id集合
     */
    private void loadUserInfo(List<Integer> userIds) {
        HttpManager.getInstance().getUserInfo(userIds, new MyCallback<CommonBaseJson<List<UserInfo>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<UserInfo>>> response) {
                // This endpoint is judged by getCode() equal to 0, not by the msg string used
                // elsewhere.
                if (response.body() != null && response.body().getCode() == 0) {
                    List<UserInfo> userInfos = response.body().getResult();
                    bindUserInfo(userInfos);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                    adapter.setList(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A transport failure also notifies the user, unlike a non-zero code, which only
                // shows the empty state.
                ToastUtils.showShort("获取用户数据失败，请检查网络后重试");
                noDataLayout.setVisibility(View.VISIBLE);
                adapter.setList(new ArrayList<>());
            }
        });
    }

    /**
     * 绑定用户信息
     * @param userInfos 用户信息
     */
    private void bindUserInfo(List<UserInfo> userInfos) {
        // Keyed by userId; a repeated id keeps the later entry. For example, two infos both with
        // userId 5 leave only the second in the map.
        HashMap<Integer, UserInfo> map = new HashMap<>();
        for (UserInfo userInfo : userInfos) {
            map.put(userInfo.getUserId(), userInfo);
        }
        // The map is passed before the rows, so the adapter has it when the rows are given.
        adapter.setUserMap(map);
        adapter.setList(invitations);
    }

    /**
     * 初始化记录列表
     */
    private void initRecyclerView() {
        adapter = new InvitationHistoryAdapter(new ArrayList<>());
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyList.setAdapter(adapter);
    }
}
