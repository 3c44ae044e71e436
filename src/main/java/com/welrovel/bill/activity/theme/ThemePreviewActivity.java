package com.welrovel.bill.activity.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ThemeAction;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.entity.ThemeChild;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppHelper;

/**
 * Previews one theme (ThemeChild extra) and applies it. Member themes need VIP. A custom theme can
 * also be edited, shared or deleted here.
 */
public class ThemePreviewActivity extends BaseToolBarActivity {

    @BindView(R.id.preview_image)
    ImageView previewImage;

    @BindView(R.id.theme_name)
    TextView themeName;

    @BindView(R.id.custom_layout)
    LinearLayout customLayout;

    private ThemeChild themeChild;

    private ThemeCustom themeCustom;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_preview;
    }

    @Override
    protected String getTitleText() {
        return "主题预览";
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
        themeChild = getIntent().getParcelableExtra(ThemeChild.class.getSimpleName());
        if (themeChild == null) {
            finish();
            return;
        }
        themeName.setText(themeChild.getName());
        if (themeChild.getThemeId() != 0) {
            themeCustom = ThemeCustomAction.findThemeCustom(themeChild.getThemeId());
        }
        if (themeCustom != null) {
            customLayout.setVisibility(View.VISIBLE);
            AppHelper.loadIconImage(themeCustom.getHomePath(), previewImage);
        } else {
            customLayout.setVisibility(View.GONE);
            String preview = themeChild.getPreview() != null ? themeChild.getPreview() : themeChild.getCover();
            int resId = AppHelper.getMipmapIdByName(this, preview);
            if (resId != 0) {
                previewImage.setImageResource(resId);
            }
        }
    }

    @OnClick(R.id.apply_btn)
    void applyBtn() {
        if (themeChild.isVip() && !VipManager.isVip()) {
            VipManager.showVipTip(this, "主题", "开通会员即可使用全部主题");
            return;
        }
        String theme = themeCustom != null ? String.valueOf(themeCustom.getThemeId()) : themeChild.getTheme();
        ThemeAction.setLastTheme(theme);
        new ThemeManager().applyTheme(MyApplication.getInstance(), theme);
        finish();
    }

    @OnClick(R.id.edit_btn)
    void editBtn() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ThemeCustom.class.getSimpleName(), themeCustom);
        ActivityLauncher.startActivityWithExtras(this, ThemeCustomHomeActivity.class, bundle);
        finish();
    }

    @OnClick(R.id.share_btn)
    void shareBtn() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ThemeCustom.class.getSimpleName(), themeCustom);
        ActivityLauncher.startActivityWithExtras(this, ThemeShareActivity.class, bundle);
    }

    @OnClick(R.id.delete_btn)
    void deleteBtn() {
        CommonDialog.newInstance("删除主题", "确定删除该自定义主题吗？", getString(R.string.confirm), getString(R.string.cancel))
                .setListener(new CommonDialog.DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        String current = ThemeAction.getLastTheme();
                        ThemeCustomAction.deleteThemeCustom2(themeCustom);
                        // A deleted theme that was in use gives way to the default theme.
                        if (String.valueOf(themeCustom.getThemeId()).equals(current)) {
                            ThemeAction.setLastTheme("default");
                            new ThemeManager().applyTheme(MyApplication.getInstance(), "default");
                        }
                        finish();
                    }

                    @Override
                    public void cancel() {
                    }
                }).show(getSupportFragmentManager(), "delete");
    }
}
