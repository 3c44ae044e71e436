/*
 * Shows a theme someone shared and lets the user accept or reject it through the server. onCreate
 * reads the ThemeShare extra and decodes its shareInfo JSON into a ThemeCustom with Gson. It then
 * puts the share name in the title and adds a preview built by ThemeCustomUtils. If the extra or
 * the decoded theme is missing, it shows a toast and finishes. The agree and disagree buttons post
 * the same ThemeShare to HttpManager and close the screen only when the server answers with code
 * 0.
 */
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
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ThemeCustomUtils;

import retrofit2.Response;

public class ThemeManagerInfoActivity extends BaseNotFullActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cover_custom)
    RelativeLayout coverCustom;

    /**
     * Received from the intent, and also the payload sent back on agree or disagree.
     */
    private ThemeShare themeShare;
    /**
     * Decoded from themeShare's JSON; stays null when there is nothing to decode, and the screen
     * then closes.
     */
    private ThemeCustom themeCustom;

    //region 数据加载与视图构建

    private void loadThemeData() {
        Gson gson = new Gson();
        // Gson yields null for a null or empty shareInfo string, which the check below catches.
        themeCustom = gson.fromJson(themeShare.getShareInfo(), ThemeCustom.class);
        if (themeCustom == null) {
            ToastUtils.showShort("无效的数据");
            // finish does not stop onCreate, so onCreate checks themeCustom before calling
            // addCoverView.
            finish();
            return;
        }
        // The title shows the share's own name, not a name inside the decoded theme.
        title.setText(themeShare.getName());
    }

    private void addCoverView() {
        ThemeCustomUtils themeCustomUtils = new ThemeCustomUtils();
        // The preview is built from the decoded theme and appended to the existing container.
        coverCustom.addView(themeCustomUtils.createPreview(themeCustom));
    }

    //endregion

    //region 生命周期 / 覆写

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_manager_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate but checked after it, so base setup always completes before
        // finish is called.
        themeShare = getIntent().getParcelableExtra(ThemeShare.class.getSimpleName());
        super.onCreate(savedInstanceState);
        if (themeShare == null) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }
        // Binding happens only for valid data, so title and coverCustom stay unbound on the early
        // exit.
        ButterKnife.bind(this);

        loadThemeData();
        if (themeCustom == null) {
            return;
        }
        addCoverView();
    }

    //endregion

    //region 视图事件

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @OnClick(R.id.agree_theme)
    void agreeTheme() {
        // The whole ThemeShare is sent; on failure the screen stays open so the user can retry.
        HttpManager.getInstance().agreeThemeShare(themeShare, new MyCallback<CommonBaseJson<Boolean>>() {
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort("操作失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Response<CommonBaseJson<Boolean>> response) {
                // Success needs both a successful HTTP response and a body code of 0; a code such
                // as 1 shows the same retry toast as a network failure.
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    finish();
                } else {
                    ToastUtils.showShort("操作失败，请检查网络后重试");
                }
            }
        });
    }

    @OnClick(R.id.disagree_theme)
    void disagreeTheme() {
        HttpManager.getInstance().disagreeThemeShare(themeShare, new MyCallback<CommonBaseJson<Boolean>>() {
            @Override
            public void onFailure(Throwable throwable) {
                ToastUtils.showShort("操作失败，请检查网络后重试");
            }

            @Override
            public void onResponse(Response<CommonBaseJson<Boolean>> response) {
                // Same rule as agreeTheme: only code 0 closes the screen.
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    finish();
                } else {
                    ToastUtils.showShort("操作失败，请检查网络后重试");
                }
            }
        });
    }

    //endregion
}
