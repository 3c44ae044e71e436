package com.welrovel.bill.activity.theme.share;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ThemeCustomUtils;

import retrofit2.Response;

/**
 * Shows a theme someone shared (ThemeShare extra, its theme as JSON in shareInfo) and lets a member
 * import it as a custom theme of their own or collect it.
 */
public class ThemeShareInfoActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.share_info)
    TextView shareInfo;

    @BindView(R.id.cover_custom)
    RelativeLayout coverCustom;

    private ThemeShare themeShare;

    private ThemeCustom themeCustom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_share_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        themeShare = getIntent().getParcelableExtra(ThemeShare.class.getSimpleName());
        super.onCreate(savedInstanceState);
        if (themeShare != null) {
            themeCustom = new Gson().fromJson(themeShare.getShareInfo(), ThemeCustom.class);
        }
        if (themeCustom == null) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }
        ButterKnife.bind(this);
        title.setText(themeShare.getName());
        shareInfo.setText("分享码 " + themeShare.getShareCode() + "  ·  " + themeShare.getCollectNum() + "人收藏");
        coverCustom.addView(new ThemeCustomUtils().createPreview(themeCustom));
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    /**
     * Imports the shared theme as a new custom theme of the current user.
     */
    @OnClick(R.id.use_theme)
    void useTheme() {
        if (!VipManager.isVip()) {
            VipManager.showVipTip(this, "主题共享", "开通会员后可导入他人共享的主题");
            return;
        }
        ThemeCustom imported = themeCustom.copy();
        imported.setThemeId(ThemeCustomAction.generateThemeCustomId());
        imported.setThemeName(themeShare.getName());
        ThemeCustomAction.saveThemeCustom(imported);
        ToastUtils.showShort("已导入到自定义主题");
        finish();
    }

    @OnClick(R.id.collect_theme)
    void collectTheme() {
        HttpManager.getInstance().collectThemeShare(MyApplication.getInstance().getCurrentUser().getId(), themeShare.getId(),
                new MyCallback<CommonBaseJson<Boolean>>() {
                    @Override
                    public void onResponse(Response<CommonBaseJson<Boolean>> response) {
                        if (response.isSuccessful() && response.body() != null && response.body().getCode() == 0) {
                            ToastUtils.showShort("收藏成功");
                        } else {
                            ToastUtils.showShort("收藏失败");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        ToastUtils.showShort("收藏失败，请检查网络后重试");
                    }
                });
    }
}
