/*
 * Category sharing, reached from the category manager: the square of packs shared to everyone
 * (CategoryShareAdapter2, page by page), the user's own shares (CategoryShareMyAdapter) and the
 * collected ones (CategoryShareAdapter), switched by three tabs and fetched again whenever the
 * screen comes back to the front. 分享 opens CategoryShareChoiceDialog; a seven-digit share code
 * fetches its pack into CategoryShareInfoActivity, as the theme share centre does.
 */
package com.welrovel.bill.activity.category;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.theme.share.ThemeShareActivity;
import com.welrovel.bill.activity.theme.share.ThemeShareListCallback;
import com.welrovel.bill.adapter.category.CategoryShareAdapter;
import com.welrovel.bill.adapter.category.CategoryShareAdapter2;
import com.welrovel.bill.adapter.category.CategoryShareMyAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.CategoryShareChoiceDialog;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.MoneyFormatUtils;

import java.util.ArrayList;

import retrofit2.Response;
import skin.support.content.res.SkinCompatResources;

public class CategoryShareActivity extends BaseToolBarActivity {

    @BindView(R.id.all_share)
    TextView allShare;
    @BindView(R.id.my_share)
    TextView myShare;
    @BindView(R.id.my_collection)
    TextView myCollection;
    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;

    private CategoryShareAdapter2 allAdapter;
    private CategoryShareMyAdapter myAdapter;
    private CategoryShareAdapter collectAdapter;
    /**
     * The tab whose list shows: the square, my shares or the collected ones.
     */
    private TextView tab;
    private int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_share;
    }

    @Override
    protected String getTitleText() {
        return "分类分享";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "分享";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        allAdapter = new CategoryShareAdapter2(new ArrayList<>());
        allAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);
        myAdapter = new CategoryShareMyAdapter(new ArrayList<>());
        collectAdapter = new CategoryShareAdapter(new ArrayList<>());
        tab = allShare;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadList();
    }

    @OnClick({R.id.all_share, R.id.my_share, R.id.my_collection})
    void switchTab(View view) {
        tab = (TextView) view;
        loadList();
    }

    private void loadList() {
        int primary = SkinCompatResources.getColor(this, R.color.colorPrimary);
        int normal = SkinCompatResources.getColor(this, R.color.textColorPrimary);
        for (TextView view : new TextView[]{allShare, myShare, myCollection}) {
            view.setBackgroundColor(view == tab ? primary : Color.TRANSPARENT);
            view.setTextColor(view == tab ? Color.WHITE : normal);
        }
        int userId = MyApplication.getInstance().getCurrentUser().getId();
        if (tab == myShare) {
            dataList.setAdapter(myAdapter);
            HttpManager.getInstance().getShareListSelf(userId, new ThemeShareListCallback<>(myAdapter, noDataLayout));
        } else if (tab == myCollection) {
            dataList.setAdapter(collectAdapter);
            HttpManager.getInstance().getCollectCategoryShare(userId, new ThemeShareListCallback<>(collectAdapter, noDataLayout));
        } else {
            page = 0;
            dataList.setAdapter(allAdapter);
            HttpManager.getInstance().getAllShareList(userId, page, ThemeShareActivity.SORT_BY_COLLECT, "", new ThemeShareListCallback<>(allAdapter, noDataLayout, false));
        }
    }

    private void loadMore() {
        page++;
        HttpManager.getInstance().getAllShareList(MyApplication.getInstance().getCurrentUser().getId(),
                page, ThemeShareActivity.SORT_BY_COLLECT, "", new ThemeShareListCallback<>(allAdapter, noDataLayout, true));
    }

    @OnClick(R.id.right_text)
    void rightText() {
        CategoryShareChoiceDialog.newInstance().show(getSupportFragmentManager(), "share_category");
    }

    @OnClick(R.id.input_code)
    void inputCode() {
        CommonInputDialog.newInstanceWithType("分享码", "请输入7位分享码", getString(R.string.confirm), getString(R.string.cancel), 2)
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String input) {
                        if (!TextUtils.isEmpty(input) && input.length() == 7 && MoneyFormatUtils.isNumeric(input)) {
                            fetchShareByCode(Integer.parseInt(input));
                        } else {
                            ToastUtils.showShort("请输入正确的分享码");
                        }
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "tip");
    }

    private void fetchShareByCode(int shareCode) {
        HttpManager.getInstance().getCategoryShare(MyApplication.getInstance().getCurrentUser().getId(), shareCode,
                new MyCallback<CommonBaseJson<CategoryShare>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<CategoryShare>> response) {
                        if (response.isSuccessful() && response.body().getCode() == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(CategoryShare.class.getSimpleName(), response.body().getResult());
                            ActivityLauncher.startActivityWithExtras(CategoryShareActivity.this, CategoryShareInfoActivity.class, bundle);
                        } else {
                            ToastUtils.showShort("获取失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showShort("获取失败，请检查网络后重试");
                    }
                });
    }
}
