/*
 * Shows a two-column grid of themes shared by users, fetched from the server page by page with the
 * current sort order and search keyword, and offers entry points to share, import, and browse your
 * own or collected themes. loadThemeShareList resets the page counter and replaces the list, while
 * loadMoreThemeShare, registered through adapter.getLoadMoreModule().setOnLoadMoreListener, advances the page and appends. The sort
 * menu, the search dialog and ShareDeletedEvent all lead to a full reload, so page, sortType and
 * keyword together define every query. Importing goes through a typed share code or a QR scan
 * result; both are checked to be seven digits before fetchShareByCode opens the info page.
 */
package com.welrovel.bill.activity.theme.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ViewUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.setting.QrCodeScanActivity;
import com.welrovel.bill.adapter.ThemeShareAdapter2;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.dialog.CommonListDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.ThemeShareChoiceDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.http.entity.ThemeShareDetail;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.popup.CustomMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.MoneyFormatUtils;

import com.welrovel.bill.event.ShareDeletedEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * 共享中心
 */
public class ThemeShareActivity extends BaseNotFullActivity {

    /**
     * Sort codes sent to the server as the sortType argument of getAllThemeShareList;
     * SORT_BY_COLLECT is the starting value.
     */
    public static final int SORT_BY_COLLECT = 1;
    public static final int SORT_BY_TIME = 2;

    @BindView(R.id.data_list)
    RecyclerView dataList;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.ic_more)
    ImageView icMore;

    /**
     * Created in initViews, and every network callback writes into it, so it must exist before the
     * first loadThemeShareList call in onCreate.
     */
    private ThemeShareAdapter2 adapter;
    /**
     * Inflated once and handed to the adapter through addHeaderView; it carries the four entry buttons whose
     * listeners are set in initViews.
     */
    private View headerView;

    private LoadingDialog loadingDialog;

    /**
     * Zero-based page index: a full reload sets it to 0 and each load-more increments it before
     * requesting, so the first load-more after a reload asks for page 1.
     */
    private int page = 0;
    private int sortType = SORT_BY_COLLECT;
    /**
     * Starts empty and is replaced by whatever the search dialog confirms; it is sent unchanged
     * with every first-page and load-more request.
     */
    private String keyword = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_share_manager;
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        headerView = ViewUtils.layoutId2View(R.layout.layout_theme_share_header);
        // Two columns; the header is attached and the load-more callback registered before the
        // first request, so that request can fill the adapter.
        dataList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ThemeShareAdapter2(new ArrayList<>());
        adapter.addHeaderView(headerView);
        dataList.setAdapter(adapter);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMoreThemeShare);

        // 分享主题
        headerView.findViewById(R.id.share_theme).setOnClickListener(this::onShareThemeClick);

        // 我的分享
        headerView.findViewById(R.id.my_share).setOnClickListener(this::onMyShareClick);

        // 导入主题
        headerView.findViewById(R.id.import_theme).setOnClickListener(this::onImportThemeClick);

        // 我的收藏
        headerView.findViewById(R.id.my_collection).setOnClickListener(this::onMyCollectionClick);
    }

    /**
     * 排序菜单点击
     * @param menuItem 点击的菜单
     * @return 是否消费事件
     */
    private boolean onSortMenuClick(MenuItem menuItem) {
        // Both sort choices change sortType and restart from page 0 through loadThemeShareList;
        // any other id changes nothing, but the event is still reported as consumed.
        switch (menuItem.getItemId()) {
            case R.id.sort_by_collect:
                // 切换为按收藏量排序
                sortType = SORT_BY_COLLECT;
                loadThemeShareList();
                break;
            case R.id.sort_by_time:
                // 切换为按分享时间排序
                sortType = SORT_BY_TIME;
                loadThemeShareList();
                break;
            default:
                break;
        }
        return true;
    }

    @OnClick(R.id.ic_more)
    void icMore() {
        CustomMenuPopupManager manager = new CustomMenuPopupManager(this);
        manager.inflateMenu(R.menu.category_share_more_menu);
        manager.setListener(this::onSortMenuClick);
        manager.showAt(icMore);
    }

    @OnClick(R.id.ic_search)
    void icSearch() {
        // The dialog is prefilled with the current keyword; confirming stores the new text and
        // reloads from page 0 with the existing sort order, while cancel leaves everything
        // unchanged.
        CommonInputDialog.newInstanceWithInput("搜索主题", "请输入主题关键词", keyword, getString(R.string.confirm), getString(R.string.cancel), 0)
                .setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String content) {
                        keyword = content;
                        loadThemeShareList();
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getSupportFragmentManager(), "tip");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so ShareDeletedEvent, delivered on the
        // main thread, reloads the list only while this screen exists.
        EventBus.getDefault().register(this);
        loadingDialog = new LoadingDialog(this).build().setMessage("正在加载...");
        // Binding must come before initViews, which uses dataList right away.
        ButterKnife.bind(this);
        initViews();

        // 加载分享
        loadThemeShareList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 主题分享事件
     * @param shareDeletedEvent 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeShareEvent(ShareDeletedEvent shareDeletedEvent) {
        // 重新加载列表
        loadThemeShareList();
    }

    /**
     * 加载共享中心
     */
    private void loadThemeShareList() {
        // A full reload always starts again from page 0, and every outcome below replaces the
        // adapter contents through setList.
        page = 0;
        // 加载列表
        if (adapter.getData().size() == 0) {
            loadingDialog.show();
        }
        HttpManager.getInstance().getAllThemeShareList(
                MyApplication.getInstance().getCurrentUser().getId(), page, sortType, keyword,
                new MyCallback<CommonBaseJson<List<ThemeShareDetail>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<ThemeShareDetail>>> response) {
                // Success needs both a successful HTTP response and a body code of 0; any other
                // outcome clears the list and shows the empty layout.
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    // 请求成功
                    List<ThemeShareDetail> themeShareList = response.body().getResult();
                    if (themeShareList != null && themeShareList.size() != 0) {
                        // 成功获取到分享列表
                        adapter.setList(themeShareList);
                        noDataLayout.setVisibility(View.GONE);
                        // 是否还有更多数据
                        if (themeShareList.size() < 20) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
                        // 列表为空
                        adapter.setList(new ArrayList<>());
                        noDataLayout.setVisibility(View.VISIBLE);

                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // 获取失败
                    adapter.setList(new ArrayList<>());
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                // 关闭加载框
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissDelayed();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A network failure clears the list and shows the empty layout, the same as a
                // server error.
                ToastUtils.showShort("获取失败，请检查网络后重试");
                adapter.setList(new ArrayList<>());
                noDataLayout.setVisibility(View.VISIBLE);
                // 关闭加载框
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismissDelayed();
                }
            }
        });
    }

    /**
     * 加载更多的共享中心
     */
    private void loadMoreThemeShare() {
        // Incremented before the request and not rolled back if the request fails, so the next
        // load-more asks for the following page.
        page++;
        HttpManager.getInstance().getAllThemeShareList(
                MyApplication.getInstance().getCurrentUser().getId(), page, sortType, keyword,
                new MyCallback<CommonBaseJson<List<ThemeShareDetail>>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<List<ThemeShareDetail>>> response) {
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    // 请求成功
                    List<ThemeShareDetail> themeShareList = response.body().getResult();
                    if (themeShareList != null && themeShareList.size() != 0) {
                        // Appends through addData instead of replacing through setList, and leaves
                        // noDataLayout as it is.
                        adapter.addData(themeShareList);
                        // 是否还有更多数据
                        if (themeShareList.size() < 20) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                    } else {
                        // 列表为空
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                } else {
                    // 获取失败
                    adapter.getLoadMoreModule().loadMoreEnd();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // After a failed load-more the items already shown stay in place; only the
                // getLoadMoreModule().loadMoreEnd() call is made.
                ToastUtils.showShort("获取失败，请检查网络后重试");

                adapter.getLoadMoreModule().loadMoreEnd();
            }
        });
    }

    /**
     * 分享主题点击
     * @param view 点击的View
     */
    private void onShareThemeClick(View view) {
        showShareChoice();
    }

    /**
     * 我的分享点击
     * @param view 点击的View
     */
    private void onMyShareClick(View view) {
        openMyPage();
    }

    /**
     * 导入分享点击
     * @param view 点击的View
     */
    private void onImportThemeClick(View view) {
        importTheme();
    }

    /**
     * 我的收藏点击
     * @param view 点击的View
     */
    private void onMyCollectionClick(View view) {
        openCollectPage();
    }

    /**
     * 打开我的收藏页
     */
    void openCollectPage() {
        ActivityUtils.startActivity(ThemeShareCollectActivity.class);
    }

    /**
     * 打开我的分享页
     */
    void openMyPage() {
        ActivityUtils.startActivity(ThemeShareMyActivity.class);
    }

    /**
     * 显示主题分享对话框
     */
    void showShareChoice() {
        // A vipType of 0 shows the membership prompt instead of sharing; any other value opens the
        // share choice dialog.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            ThemeShareChoiceDialog.newInstance().show(getSupportFragmentManager(), "share_theme");
        } else {
            VipManager.showVipTip(this, "主题共享", "开通会员后可共享主题给他人");
        }
    }

    /**
     * 导入分享的主题
     */
    void importTheme() {
        // Uses the same vipType gate as showShareChoice; the option list order matters because
        // onImportOptionSelected reads it by index.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            List<String> choice = new ArrayList<>();
            choice.add("输入分享码");
            choice.add("扫描二维码");
            CommonListDialog.newInstance(choice).setListener(this::onImportOptionSelected).show(getSupportFragmentManager(), "import");
        } else {
            VipManager.showVipTip(this, "主题共享", "开通会员后可导入他人共享的主题");
        }
    }

    /**
     * 导入选项被选中
     * @param index 选中的索引值
     */
    private void onImportOptionSelected(int index) {
        // Index 0 opens a numeric share-code input handled by ShareCodeInputListener; index 1
        // starts the QR scanner with request code 10, which onActivityResult checks.
        if (index == 0) {
            CommonInputDialog.newInstanceWithType("分享码", "请输入7位分享码", getString(R.string.confirm), getString(R.string.cancel), 2)
                    .setListener(new ShareCodeInputListener(this))
                    .show(getSupportFragmentManager(), "tip");
        } else if (index == 1) {
            ActivityLauncher.startActivityForResult(this,  QrCodeScanActivity.class, 10);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is handled; the scanned "content" text must be
        // non-empty, exactly 7 characters and numeric, so "1234567" passes and "123456" is
        // rejected with a message.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            String shareCode = data.getStringExtra("content");
            LogUtils.e(new Object[]{shareCode});
            if (!TextUtils.isEmpty(shareCode) && shareCode.length() == 7 && MoneyFormatUtils.isNumeric(shareCode)) {
                fetchShareByCode(shareCode);
            } else {
                ToastUtils.showShort("错误的分享码");
            }
        }
    }

    /**
     * 根据分享码获取分享主题信息
     * @param shareCodeStr 分享码字符串
     */
    void fetchShareByCode(String shareCodeStr) {
        // The seven-digit code is parsed with Integer.parseInt; its largest value, 9999999, fits
        // in an int.
        HttpManager.getInstance().getThemeShare(MyApplication.getInstance().getCurrentUser().getId(),
                Integer.parseInt(shareCodeStr), new MyCallback<CommonBaseJson<ThemeShare>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<ThemeShare>> response) {
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    Bundle bundle = new Bundle();
                    // The fetched ThemeShare is passed as a Parcelable keyed by its simple class
                    // name, the key that ThemeShareCodeActivity also reads.
                    bundle.putParcelable(ThemeShare.class.getSimpleName(), response.body().getResult());
                    ActivityLauncher.startActivityWithExtras(ThemeShareActivity.this,  ThemeShareInfoActivity.class, bundle);
                } else {
                    ToastUtils.showShort("获取失败:" + (response.body() != null ? response.body().getMsg() : response.code()));
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("获取失败，请检查网络后重试");
            }
        });
    }

    @OnClick(R.id.title)
    void title() {
        // Only an account whose email equals one of two fixed addresses opens the manager screen
        // from the title; for anyone else the tap does nothing.
        if ("admin1@mail.example".equals(MyApplication.getInstance().getCurrentUser().getEmail())
                || "admin2@mail.example".equals(MyApplication.getInstance().getCurrentUser().getEmail())) {
            ActivityUtils.startActivity(ThemeShareManagerActivity.class);
        }
    }
}
