/*
 * Common parent for the app's screens. It scales fonts before the base context is attached, and it
 * restyles the status bar on every start according to night mode. When the system light/dark mode
 * flips, it rebuilds the theme and hands change events to EventBus. It also reports pause and
 * resume to MobclickAgent and offers a checked/unchecked thumb tint for SwitchButtons. Subclasses
 * only call applyThumbColor themselves; the rest runs through lifecycle callbacks.
 */
package com.welrovel.bill.activity.base;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.app.SkinAppCompatDelegateImpl;
import androidx.core.content.ContextCompat;

import com.kyleduo.switchbutton.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.manager.ThemeManager;
import com.welrovel.bill.utils.AppExecutors;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    /**
     * Picks one of two argument sets for the BarUtils window calls based on MyApplication's night-mode
     * flag. The night branch reads white through SkinCompatResources, while the day branch uses Color.WHITE
     * directly.
     */
    private void applyStatusBarStyle() {
        if (MyApplication.getInstance().isNightMode()) {
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), false);
            com.blankj.utilcode.util.BarUtils.setNavBarColor(getWindow(), skin.support.content.res.SkinCompatResources.getColor(this, R.color.white));
            com.blankj.utilcode.util.BarUtils.setNavBarLightMode(getWindow(), false);
        } else {
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(getWindow(), true);
            com.blankj.utilcode.util.BarUtils.setNavBarColor(getWindow(), Color.WHITE);
            com.blankj.utilcode.util.BarUtils.setNavBarLightMode(getWindow(), true);
        }
        com.blankj.utilcode.util.BarUtils.transparentStatusBar(this);
    }

    @Override
    @NonNull
    public AppCompatDelegate getDelegate() {
        return SkinAppCompatDelegateImpl.get(this, this);
    }

    @Override
    protected void attachBaseContext(android.content.Context newBase) {
        // Wrapping here, before super attaches the context, makes the adjusted font scale apply to
        // everything this activity inflates.
        super.attachBaseContext(wrapFontScaleContext(newBase));
    }

    private android.content.Context wrapFontScaleContext(android.content.Context baseContext) {
        // A copy is edited so the configuration held by the base context's resources stays
        // unchanged.
        android.content.res.Configuration baseConfig = new android.content.res.Configuration(baseContext.getResources().getConfiguration());
        float systemScale;
        try {
            systemScale = android.provider.Settings.System.getFloat(
                    baseContext.getContentResolver(), android.provider.Settings.System.FONT_SCALE, 1.0f);
        } catch (Exception e) {
            // If the system setting cannot be read, the scale already in the configuration is used
            // instead.
            systemScale = baseConfig.fontScale;
        }

        float appScale = 1.0f;
        try {
            // Levels 1 to 4 set a multiplier for the system scale. Any other level, or an
            // exception while reading it, leaves the factor at 1.0.
            int level = SettingAction.getFontSize();
            if (level == 1) {
                appScale = 1.05f;
            } else if (level == 2) {
                appScale = 1.10f;
            } else if (level == 3) {
                appScale = 1.2f;
            } else if (level == 4) {
                appScale = 0.95f;
            }
        } catch (Exception ignored) {
        }

        // For example, a system scale of 1.15 with level 3 gives 1.15 × 1.2 = 1.38.
        baseConfig.fontScale = systemScale * appScale;
        return baseContext.createConfigurationContext(baseConfig);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running on every start, not only on creation, re-applies the style when the user returns
        // from another screen or after a mode change.
        applyStatusBarStyle();


    }

    public ColorStateList buildThumbTint(int primary) {
        // Order matters: colors[0] pairs with the checked state, and colors[1], the divider color,
        // pairs with unchecked.
        int[] colors = new int[]{primary, ContextCompat.getColor(this, R.color.divider)};

        // 定义状态
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_checked}
        };

        // 应用到对应状态
        return new ColorStateList(states, colors);
    }

    public void applyThumbColor(SwitchButton switchButton) {
        if (MyApplication.getInstance().isNightMode()) {
            switchButton.setThumbColor(buildThumbTint(skin.support.content.res.SkinCompatResources.getColor(this, R.color.black)));
        } else {
            switchButton.setThumbColor(buildThumbTint(skin.support.content.res.SkinCompatResources.getColor(this, R.color.colorPrimary)));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 检查 uiMode
        int currentNightMode = newConfig.uiMode;
        // uiMode carries both type bits and night bits. Only the normal UI type with night
        // explicitly yes or no matches, so other UI types and an undefined night value are
        // ignored.
        if (currentNightMode == (Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES)
                || currentNightMode == (Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_NO)) {
            // 深色或浅色模式切换了
            MyApplication.getInstance().getResources().getConfiguration().uiMode = currentNightMode;
            // The application's configuration is updated first, so ThemeManager sees the new mode
            // when it reapplies the theme.
            new ThemeManager().applyThemeOnLaunch(MyApplication.getInstance());
            org.greenrobot.eventbus.EventBus.getDefault().post(new com.welrovel.bill.event.BillChangedEvent3());
            // The AssetChangeEvent call follows 200 ms later on the main thread, after
            // BillChangedEvent3 has been handed to EventBus.
            AppExecutors.postToMainDelayed(BaseActivity::postSkinChangeEvent, 200L);
        }
    }

    private static void postSkinChangeEvent() {
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.welrovel.bill.event.AssetChangeEvent());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onResume so that MobclickAgent sees each visible period of every subclass.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
