/*
 * Preview of a shared category pack (a CategoryShare under its simple class name): its name, share
 * code and collection count, a cover and a grid of every category in it. The pack can be
 * collected, its icons can be copied onto the user's own categories (CategoryIconSetActivity), or
 * its categories can be added: parents by name, and children under the parent of that name,
 * skipping any that already exist. Custom and colour icons need VIP, as on the category editors.
 */
package com.welrovel.bill.activity.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.adapter.category.CategorySetAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ChildCategoryHelper;
import com.welrovel.bill.database.action.ParentCategoryActions;
import com.welrovel.bill.database.entity.ParentCategory;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.entity.CategoryInfo;
import com.welrovel.bill.event.CategoryRefreshEvent;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.CategoryCoverView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class CategoryShareInfoActivity extends BaseToolBarActivity {

    @BindView(R.id.share_name)
    TextView shareName;
    @BindView(R.id.share_code)
    TextView shareCode;
    @BindView(R.id.collect_num)
    TextView collectNum;
    @BindView(R.id.share_cover)
    CategoryCoverView shareCover;
    @BindView(R.id.data_list)
    RecyclerView dataList;

    private CategoryShare share;
    private List<CategoryInfo> parents = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_share_info;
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
        return "收藏";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        share = getIntent().getParcelableExtra(CategoryShare.class.getSimpleName());
        if (share == null) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }
        ButterKnife.bind(this);
        shareName.setText(share.getName());
        shareCode.setText("分享码：" + share.getShareCode());
        collectNum.setText(share.getCollectNum() + "人收藏");
        shareCover.setData(share.getShareInfo());
        List<CategoryInfo> parsed = new Gson().fromJson(share.getShareInfo(), new TypeToken<List<CategoryInfo>>() {
        }.getType());
        if (parsed != null) {
            parents = parsed;
        }
        List<CategoryInfo> all = new ArrayList<>();
        for (CategoryInfo parent : parents) {
            all.add(parent);
            if (parent.getChildList() != null) {
                all.addAll(parent.getChildList());
            }
        }
        dataList.setLayoutManager(new GridLayoutManager(this, 5));
        dataList.setAdapter(new CategorySetAdapter(all));
    }

    @OnClick(R.id.right_text)
    void rightText() {
        HttpManager.getInstance().collectCategoryShare(MyApplication.getInstance().getCurrentUser().getId(), share.getId(),
                new MyCallback<CommonBaseJson<Boolean>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showShort("收藏失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
                        if (response.body() != null && response.body().getCode() == 0) {
                            ToastUtils.showShort("收藏成功");
                        } else {
                            ToastUtils.showShort("收藏失败:" + (response.body() != null ? response.body().getMsg() : response.message()));
                        }
                    }
                });
    }

    @OnClick(R.id.use_icon)
    void useIcon() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(CategoryShare.class.getSimpleName(), share);
        ActivityLauncher.startActivityWithExtras(this, CategoryIconSetActivity.class, bundle);
    }

    private static boolean isVipIcon(String icon) {
        return icon != null && (icon.startsWith("categoryImage/") || icon.startsWith("colorIcon/"));
    }

    @OnClick(R.id.import_category)
    void importCategory() {
        if (MyApplication.getInstance().getCurrentUser().vipType == 0) {
            for (CategoryInfo parent : parents) {
                boolean vipIcon = isVipIcon(parent.getIcon());
                if (parent.getChildList() != null) {
                    for (CategoryInfo child : parent.getChildList()) {
                        vipIcon |= isVipIcon(child.getIcon());
                    }
                }
                if (vipIcon) {
                    VipManager.showVipTip(this, "图标自定义", "为分类设置自定义图标，打造属于自己的图标库");
                    return;
                }
            }
        }
        LoadingDialog loadingDialog = new LoadingDialog(this).build().setMessage("正在添加分类...");
        loadingDialog.show();
        AppExecutors.executeCached(() -> {
            int added = addCategories();
            AppExecutors.postToMain(() -> {
                loadingDialog.dismissDelayed();
                EventBus.getDefault().post(new CategoryRefreshEvent());
                ToastUtils.showShort(added == 0 ? "分类均已存在" : "已添加" + added + "个分类");
            });
        });
    }

    /**
     * Runs off the main thread and returns how many categories were created.
     */
    private int addCategories() {
        int added = 0;
        for (CategoryInfo parentInfo : parents) {
            if (TextUtils.isEmpty(parentInfo.getName())) {
                continue;
            }
            ParentCategory parent = ParentCategoryActions.findCategoryByName(parentInfo.getName());
            if (parent == null) {
                parent = ParentCategoryActions.createCategoryWithIcons(parentInfo.getName(), parentInfo.getIcon(), parentInfo.getIconNight());
                added++;
            }
            if (parentInfo.getChildList() == null) {
                continue;
            }
            for (CategoryInfo childInfo : parentInfo.getChildList()) {
                if (!TextUtils.isEmpty(childInfo.getName())
                        && ChildCategoryHelper.findByParentAndName(parent.getCategoryId(), childInfo.getName()) == null) {
                    ChildCategoryHelper.createChildCategory(parent.getCategoryId(), childInfo.getName(), childInfo.getIcon(), childInfo.getIconNight());
                    added++;
                }
            }
        }
        return added;
    }
}
