package com.welrovel.bill.activity.theme;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.theme.share.ThemeShareActivity;
import com.welrovel.bill.adapter.ThemeParentAdapter;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.entity.ThemeChild;
import com.welrovel.bill.utils.ActivityLauncher;

import app.config.ThemeConfig;

/**
 * The theme list: the user's custom themes (with an entry that starts a new one), the built-in
 * night, default, season and plain-colour themes. The right text opens the theme share centre,
 * the entry above the list the launcher icon screen.
 */
public class ThemeActivity extends BaseToolBarActivity {

    @BindView(R.id.theme_list)
    RecyclerView themeList;

    private ThemeParentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    protected String getTitleText() {
        return "主题";
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return "主题分享";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        themeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ThemeParentAdapter(ThemeConfig.themeGroups);
        themeList.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Custom themes may have been added, edited or deleted on the screens opened from here.
        ThemeConfig.customThemes.clear();
        for (ThemeCustom themeCustom : ThemeCustomAction.listThemeCustoms()) {
            ThemeChild child = new ThemeChild(themeCustom.getHomePath(), themeCustom.getThemeName(),
                    String.valueOf(themeCustom.getThemeId()), null, true);
            child.setThemeId(themeCustom.getThemeId());
            ThemeConfig.customThemes.add(child);
        }
        ThemeConfig.customThemes.add(new ThemeChild("ic_category_add", "添加", "self_add", null, true));
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.right_text)
    void rightText() {
        ActivityLauncher.startActivity(this, ThemeShareActivity.class);
    }

    @OnClick(R.id.logo_layout)
    void logoLayout() {
        ActivityLauncher.startActivity(this, LogoActivity.class);
    }
}
