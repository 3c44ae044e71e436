package com.welrovel.bill.manager;

import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.hutool.core.date.DateTime;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.m_2;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.ThemeAction;
import com.welrovel.bill.database.action.ThemeBackgroundAction;
import com.welrovel.bill.database.action.ThemeBookAction;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.entity.Theme;
import com.welrovel.bill.database.entity.ThemeBackground;
import com.welrovel.bill.database.entity.ThemeBook;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.utils.TagViews;

import app.config.ThemeConfig;

import event.ThemeChangedEvent;

import org.greenrobot.eventbus.EventBus;

import skin.support.app.b_2;
import skin.support.content.res.d_2;
import skin.support.content.res.f_2;

import skinevent.SkinEventListener;

import skinplugin.SkinSupportPlugin;

import themestate.ThemeHolder;

/**
 * 主题管理器，负责皮肤引擎初始化、配色应用和背景 drawable 替换
 */
public class ThemeManager {

    /**
     * Corner radius shared by most themed shapes. Changing it reshapes every drawable built from
     * it on the next apply.
     */
    public static int radius = 8;

    /**
     * Builds a filled rectangle with a separate radius for each corner. The array holds an x,y
     * pair per corner: top-left, top-right, bottom-right, bottom-left.
     */
    private GradientDrawable createCornersDrawable(int color, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] conners = new float[8];
        conners[0] = m_2.w(leftTopRadius);
        conners[1] = m_2.w(leftTopRadius);
        conners[2] = m_2.w(rightTopRadius);
        conners[3] = m_2.w(rightTopRadius);
        conners[4] = m_2.w(rightBottomRadius);
        conners[5] = m_2.w(rightBottomRadius);
        conners[6] = m_2.w(leftBottomRadius);
        conners[7] = m_2.w(leftBottomRadius);
        gradientDrawable.setCornerRadii(conners);
        // The color is resolved through the skin layer, so the current skin's value is used rather
        // than the raw resource.
        int useColor = d_2.c(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        return gradientDrawable;
    }

    /**
     * Same shape as createCornersDrawable, with alpha on a 0–255 scale. The color is read directly
     * from resources, not through the skin layer.
     */
    private GradientDrawable createCornersAlphaDrawable(int color, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius, int alpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] conners = new float[8];
        conners[0] = m_2.w(leftTopRadius);
        conners[1] = m_2.w(leftTopRadius);
        conners[2] = m_2.w(rightTopRadius);
        conners[3] = m_2.w(rightTopRadius);
        conners[4] = m_2.w(rightBottomRadius);
        conners[5] = m_2.w(rightBottomRadius);
        conners[6] = m_2.w(leftBottomRadius);
        conners[7] = m_2.w(leftBottomRadius);
        gradientDrawable.setCornerRadii(conners);
        int useColor = ContextCompat.f(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        gradientDrawable.setAlpha(alpha);
        return gradientDrawable;
    }

    /**
     * Rounded-corner fill wrapped in a ripple. The ripple tint is always blackAlpha10, whatever
     * the fill color.
     */
    private RippleDrawable createRippleCornersDrawable(int color, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] conners = new float[8];
        conners[0] = m_2.w(leftTopRadius);
        conners[1] = m_2.w(leftTopRadius);
        conners[2] = m_2.w(rightTopRadius);
        conners[3] = m_2.w(rightTopRadius);
        conners[4] = m_2.w(rightBottomRadius);
        conners[5] = m_2.w(rightBottomRadius);
        conners[6] = m_2.w(leftBottomRadius);
        conners[7] = m_2.w(leftBottomRadius);
        gradientDrawable.setCornerRadii(conners);
        int useColor = ContextCompat.f(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        ColorStateList colorStateList = ContextCompat.g(MyApplication.getInstance(), R.color.blackAlpha10);
        return new RippleDrawable(colorStateList, gradientDrawable, null);
    }

    /**
     * Ripple variant whose fill carries the given alpha (0–255). The ripple tint itself is not
     * made transparent.
     */
    private RippleDrawable createRippleCornersAlphaDrawable(int color, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius, int alpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] conners = new float[8];
        conners[0] = m_2.w(leftTopRadius);
        conners[1] = m_2.w(leftTopRadius);
        conners[2] = m_2.w(rightTopRadius);
        conners[3] = m_2.w(rightTopRadius);
        conners[4] = m_2.w(rightBottomRadius);
        conners[5] = m_2.w(rightBottomRadius);
        conners[6] = m_2.w(leftBottomRadius);
        conners[7] = m_2.w(leftBottomRadius);
        gradientDrawable.setCornerRadii(conners);
        int useColor = ContextCompat.f(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        gradientDrawable.setAlpha(alpha);
        ColorStateList colorStateList = ContextCompat.g(MyApplication.getInstance(), R.color.blackAlpha10);
        return new RippleDrawable(colorStateList, gradientDrawable, null);
    }

    /**
     * Uniform corner radius for all four corners. conner is in the same unit as the other radius
     * arguments.
     */
    public GradientDrawable createRoundRectDrawable(int color, int conner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(conner));
        int useColor = ContextCompat.f(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        return gradientDrawable;
    }

    public GradientDrawable createRoundRectAlphaDrawable(int color, int conner, int alpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(conner));
        int useColor = ContextCompat.f(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        gradientDrawable.setAlpha(alpha);
        return gradientDrawable;
    }

    /**
     * Outline only, with no fill. The width is passed as given, while the corner radius is
     * converted like the others.
     */
    public GradientDrawable createStrokeRoundRectDrawable(int color, int conner, int width) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(conner));
        int useColor = ContextCompat.f(MyApplication.getInstance(), color);
        gradientDrawable.setStroke(width, useColor);
        return gradientDrawable;
    }

    public RippleDrawable createRippleRoundRectDrawable(int color, int conner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(conner));
        int useColor = ContextCompat.f(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        ColorStateList colorStateList = ContextCompat.g(MyApplication.getInstance(), R.color.blackAlpha10);
        return new RippleDrawable(colorStateList, gradientDrawable, null);
    }

    public RippleDrawable createRippleRoundRectAlphaDrawable(int color, int conner, int alpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(conner));
        int useColor = ContextCompat.f(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        gradientDrawable.setAlpha(alpha);
        ColorStateList colorStateList = ContextCompat.g(MyApplication.getInstance(), R.color.blackAlpha10);
        return new RippleDrawable(colorStateList, gradientDrawable, null);
    }

    /**
     * Checked is listed before pressed, and the empty default state comes last. A
     * StateListDrawable uses the first matching state, so the default must stay last or it would
     * hide the others.
     */
    public StateListDrawable createStateListDrawable(Context context, int downColor, int upColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, ContextCompat.i(context, downColor));
        drawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.i(context, downColor));
        drawable.addState(new int[]{}, ContextCompat.i(context, upColor));
        return drawable;
    }

    /**
     * 根据背景集不透明度替换背景集的drawable
     */
    public void applyThemeBackgrounds() {
        // An id of 0 means no background set is chosen, so the opaque variants are used.
        long backgroundId = SettingAction.getThemeBackgroundId();
        ThemeBackground background = null;
        if (backgroundId != 0) {
            background = ThemeBackgroundAction.findBackground(backgroundId);
        }
        // Night and day differ only in the base color, white_night versus white.
        if ("night".equals(ThemeHolder.getInstance().getCurrentTheme())) {
            if (background == null) {
                f_2.m().d(R.drawable.shape_bg_theme_content_10, createRoundRectDrawable(R.color.white_night, 10));
                f_2.m().d(R.drawable.shape_bg_theme_content_5, createRoundRectDrawable(R.color.white_night, radius));
                f_2.m().d(R.drawable.shape_bg_main_bill_one_theme, createRippleRoundRectDrawable(R.color.white_night, radius));
                f_2.m().d(R.drawable.shape_bg_main_bill_top_theme, createRippleCornersDrawable(R.color.white_night, radius, radius, 0, 0));
                f_2.m().d(R.drawable.shape_bg_main_bill_bottom_theme, createRippleCornersDrawable(R.color.white_night, 0, 0, radius, radius));
                f_2.m().d(R.drawable.shape_bg_main_bill_middle_theme, createRippleRoundRectDrawable(R.color.white_night, 0));
            } else {
                // contentAlpha is a percentage mapped to 0–255 with integer division. For example,
                // 40 gives 102 and 100 gives 255.
                f_2.m().d(R.drawable.shape_bg_theme_content_10, createRoundRectAlphaDrawable(R.color.white_night, 10, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_theme_content_5, createRoundRectAlphaDrawable(R.color.white_night, radius, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_main_bill_one_theme, createRippleRoundRectAlphaDrawable(R.color.white_night, radius, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_main_bill_top_theme, createRippleCornersAlphaDrawable(R.color.white_night, radius, radius, 0, 0, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_main_bill_bottom_theme, createRippleCornersAlphaDrawable(R.color.white_night, 0, 0, radius, radius, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_main_bill_middle_theme, createRippleRoundRectAlphaDrawable(R.color.white_night, 0, background.getContentAlpha() * 255 / 100));
            }
        } else {
            if (background == null) {
                f_2.m().d(R.drawable.shape_bg_theme_content_10, createRoundRectDrawable(R.color.white, 10));
                f_2.m().d(R.drawable.shape_bg_theme_content_5, createRoundRectDrawable(R.color.white, radius));
                f_2.m().d(R.drawable.shape_bg_main_bill_one_theme, createRippleRoundRectDrawable(R.color.white, radius));
                f_2.m().d(R.drawable.shape_bg_main_bill_top_theme, createRippleCornersDrawable(R.color.white, radius, radius, 0, 0));
                f_2.m().d(R.drawable.shape_bg_main_bill_bottom_theme, createRippleCornersDrawable(R.color.white, 0, 0, radius, 10));
                f_2.m().d(R.drawable.shape_bg_main_bill_middle_theme, createRippleRoundRectDrawable(R.color.white, 0));
            } else {
                f_2.m().d(R.drawable.shape_bg_theme_content_10, createRoundRectAlphaDrawable(R.color.white, 10, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_theme_content_5, createRoundRectAlphaDrawable(R.color.white, radius, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_main_bill_one_theme, createRippleRoundRectAlphaDrawable(R.color.white, radius, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_main_bill_top_theme, createRippleCornersAlphaDrawable(R.color.white, radius, radius, 0, 0, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_main_bill_bottom_theme, createRippleCornersAlphaDrawable(R.color.white, 0, 0, radius, radius, background.getContentAlpha() * 255 / 100));
                f_2.m().d(R.drawable.shape_bg_main_bill_middle_theme, createRippleRoundRectAlphaDrawable(R.color.white, 0, background.getContentAlpha() * 255 / 100));
            }
        }
    }

    /**
     * 应用主色资源
     */
    public void applyPrimaryColorResources(int primaryColor) {
        // A fully transparent color is replaced before any derived shades are computed from it.
        primaryColor = ensureValidPrimaryColor(primaryColor);
        String primaryColorHex = ColorUtils.d(primaryColor);
        f_2.m().a(R.color.colorPrimary, primaryColorHex);
        // All derived colors come from the one validated primary color. Changing the input changes
        // every entry below.
        String primaryDarkColor = ColorUtils.d(TagViews.darken(primaryColor, 100));
        f_2.m().a(R.color.colorPrimaryDark, primaryDarkColor);
        // The alpha variants keep the primary hue at 20%, 10%, 30% and 50% opacity.
        int primaryLightColor = ColorUtils.g(primaryColor, 0.2f);
        f_2.m().a(R.color.colorPrimaryLight, ColorUtils.d(primaryLightColor));
        f_2.m().a(R.color.colorPrimaryAlpha10, ColorUtils.d(ColorUtils.g(primaryColor, 0.1f)));
        f_2.m().a(R.color.colorPrimaryAlpha30, ColorUtils.d(ColorUtils.g(primaryColor, 0.3f)));
        f_2.m().a(R.color.colorPrimaryAlpha50, ColorUtils.d(ColorUtils.g(primaryColor, 0.5f)));
        String primaryLightNoAlphaColor = ColorUtils.d(TagViews.brighten(primaryColor, 50));
        f_2.m().a(R.color.colorPrimaryLightNoAlpha, primaryLightNoAlphaColor);
        f_2.m().a(R.color.colorAccent, primaryColorHex);
        f_2.m().a(R.color.colorPrimaryText, primaryColorHex);
        f_2.m().a(R.color.textColorPrimary, primaryColorHex);
        f_2.m().a(R.color.floatBallColor, ColorUtils.d(TagViews.darken(primaryColor, 50)));
        f_2.m().a(R.color.budgetProgressFinish, ColorUtils.d(TagViews.brighten(primaryColor, 80)));
        f_2.m().a(R.color.colorSwipeOne, primaryColorHex);
        // Applied once, after all color entries are registered.
        f_2.m().f();
    }

    /**
     * 应用主色 Drawable 替换
     */
    public void applyPrimaryDrawables(Context context) {
        // Every drawable here reads the colorPrimary entries already set by
        // applyPrimaryColorResources, so that method must run first.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(radius));
        int colorPrimary = d_2.c(context, R.color.colorPrimary);
        gradientDrawable.setColor(colorPrimary);
        f_2.m().d(R.drawable.selectable_item_primary_background, gradientDrawable);
        f_2.m().d(R.drawable.shape_bg_asset_header, gradientDrawable);
        f_2.m().d(R.drawable.shape_bg_budget, gradientDrawable);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(5));
        gradientDrawable.setColor(d_2.c(context, R.color.colorPrimaryAlpha10));
        gradientDrawable.setStroke(1, d_2.c(context, R.color.colorPrimary));
        f_2.m().d(R.drawable.bg_statistics_bar_menu, gradientDrawable);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Opposite corners alternate between 3 and 8: top-left and bottom-right are 3, top-right
        // and bottom-left are 8.
        float[] conners = new float[8];
        conners[0] = m_2.w(3);
        conners[1] = m_2.w(3);
        conners[2] = m_2.w(8);
        conners[3] = m_2.w(8);
        conners[4] = m_2.w(3);
        conners[5] = m_2.w(3);
        conners[6] = m_2.w(8);
        conners[7] = m_2.w(8);
        gradientDrawable.setCornerRadii(conners);
        gradientDrawable.setColor(d_2.c(context, R.color.colorPrimary));
        f_2.m().d(R.drawable.bg_statistics_btn, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(10));
        int colorPrimaryLight = d_2.c(context, R.color.colorPrimaryLight);
        gradientDrawable.setColor(colorPrimaryLight);
        f_2.m().d(R.drawable.bg_tag, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(radius));
        int colorPrimary1 = d_2.c(context, R.color.colorPrimary);
        gradientDrawable.setColor(colorPrimary1);
        f_2.m().d(R.drawable.shape_bg_toast, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // A radius of 250 is far larger than the view, which gives pill-shaped ends.
        gradientDrawable.setCornerRadius(m_2.w(250));
        gradientDrawable.setColor(d_2.c(context, R.color.colorPrimaryAlpha50));
        f_2.m().d(R.drawable.shape_type_select, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(radius));
        gradientDrawable.setColor(d_2.c(context, R.color.colorPrimaryAlpha30));
        f_2.m().d(R.drawable.shape_type_select_5, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(radius));
        gradientDrawable.setColor(d_2.c(context, R.color.colorPrimaryLight));
        ColorStateList colorStateList = ColorStateList.valueOf(d_2.c(context, R.color.colorPrimaryAlpha50));
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, gradientDrawable, null);
        f_2.m().d(R.drawable.selectable_item_light_primary_background, rippleDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(radius));
        gradientDrawable.setColor(d_2.c(context, R.color.colorPrimary));
        colorStateList = ColorStateList.valueOf(d_2.c(context, R.color.colorPrimaryDark));
        rippleDrawable = new RippleDrawable(colorStateList, gradientDrawable, null);
        // This ripple version replaces the plain fill registered earlier under the same id. Only
        // the later registration takes effect.
        f_2.m().d(R.drawable.selectable_item_primary_background, rippleDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Only the left corners are rounded, which makes a half-circle on the left and a square
        // right side.
        conners = new float[8];
        conners[0] = m_2.w(250);
        conners[1] = m_2.w(250);
        conners[2] = 0;
        conners[3] = 0;
        conners[4] = 0;
        conners[5] = 0;
        conners[6] = m_2.w(250);
        conners[7] = m_2.w(250);
        gradientDrawable.setCornerRadii(conners);
        gradientDrawable.setColor(d_2.c(context, R.color.colorPrimary));
        f_2.m().d(R.drawable.shape_background_primary_left_circle, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(m_2.w(15));
        gradientDrawable.setColor(d_2.c(context, R.color.colorPrimaryAlpha30));
        f_2.m().d(R.drawable.shape_bg_primary_light_15, gradientDrawable);

        // Backgrounds are rebuilt here too, so a primary color change also refreshes the content
        // shapes before the final apply.
        applyThemeBackgrounds();
        f_2.m().f();
    }

    /**
     * 初始化皮肤引擎
     */
    public void initSkinSupport(Application application) {
        // Registers the skin loaders and listeners on the application. This should run before any
        // theme is applied.
        skin.support.c_2.L(application)
        .l(new b_2())
        .l(new SkinSupportPlugin())
                .l(new SkinEventListener())
                .l(new skin.support.app.c_2());
    }

    /**
     * 主题初始化：重置资源、检查 VIP、恢复上次保存的主题（含夜间模式）
     */
    public void applyThemeOnLaunch(Application application) {
        // 重置已替换的皮肤资源
        f_2.m().j();
        // Clears the earlier replacements so nothing from a previous theme remains.
        f_2.m().l();

        // 非 VIP 用户只保留 simple 系列主题，否则恢复默认主题
        if (MyApplication.getInstance().getUser() == null || MyApplication.getInstance().getUser().vipType == 0) {
            // For users without VIP, only themes whose name starts with "simple" are restored. Any
            // other saved theme is reset to default and persisted.
            Theme theme = ThemeAction.loadTheme();
            if (theme.getLastTheme().startsWith("simple")) {
                applyTheme(application, theme.getLastTheme());
            } else {
                ThemeAction.setLastTheme("default");
                applyTheme(application, "default");
            }
            return;
        }

        // 若系统已为夜间模式，则优先使用夜间主题
        int nightMode = application.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Mode 0 follows the system night setting, and mode 1 follows a saved time window. Any
        // other mode always uses the last theme.
        Theme theme = ThemeAction.loadTheme();
        if (theme.getMode() == 0) {
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                f_2.m().j();
                f_2.m().l();
                skin.support.c_2.L(application).D("night", 1);
                applyThemeBackgrounds();
                refreshSkinAndToast(application, "night");
                return;
            }
            applyTheme(application, theme.getLastTheme());
        } else if (theme.getMode() == 1) {
            // Times are stored as "H:M". A value without a colon would make the index access below
            // throw.
            int nowHour = DateTime.now().hour(true);
            int nowMinute = DateTime.now().minute();
            String[] start = theme.getStartTime().split(":");
            String[] end = theme.getEndTime().split(":");
            // Night applies from the start time onward or up to the end time. With start 22:00 and
            // end 06:00, 23:10 and 05:30 are night, while 12:00 is not.
            if ((nowHour >= Integer.parseInt(start[0]) && (nowHour != Integer.parseInt(start[0]) || nowMinute >= Integer.parseInt(start[1]))) || (nowHour <= Integer.parseInt(end[0]) && (nowHour != Integer.parseInt(end[0]) || nowMinute <= Integer.parseInt(end[1])))) {
                // 夜间模式
                f_2.m().j();
                f_2.m().l();
                skin.support.c_2.L(application).D("night", 1);
                applyThemeBackgrounds();
                refreshSkinAndToast(application, "night");
            } else {
                applyTheme(application, theme.getLastTheme());
            }
        } else {
            applyTheme(application, theme.getLastTheme());
        }
    }

    /**
     * 应用指定主题（核心切换逻辑）
     */
    public void applyTheme(Application application, String theme) {
        // 先判断账本是否设置了主题
        ThemeBook themeBook = ThemeBookAction.findThemeBook();
        // A theme set on the account book overrides the requested theme.
        if (themeBook != null) {
            theme = themeBook.getThemeName();
        }
        // "default" and an empty value are treated the same; both mean the built-in base skin.
        if (TextUtils.isEmpty(theme) || theme.equals("default")) {
            theme = "";
        }
        // 先判断是否是自定义主题
        ThemeCustom themeCustom = null;
        // A numeric name is read as the id of a custom theme. If no record matches, it falls
        // through to the built-in handling.
        if (!TextUtils.isEmpty(theme) && MoneyFormatUtils.isNumeric(theme)) {
            themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(theme));
        }
        // 若不是自定义主题，应用内置主题
        if (themeCustom == null) {
            if (TextUtils.isEmpty(theme)) {
                // 切换回默认主题
                f_2.m().j();
                f_2.m().l();
                // Returns the skin engine to its base resources before the backgrounds are
                // rebuilt.
                skin.support.c_2.r().H();
                ThemeHolder.getInstance().setCurrentTheme("default");
                applyThemeBackgrounds();
                refreshSkinAndToast(application, theme);
            } else {
                // 判断是否是夜间模式，夜间模式单独处理
                if ("night".equals(theme)) {
                    // The name is copied into a final local so the callback can use it.
                    String name = theme;
                    skin.support.c_2.r().F(theme, new skin.support.c_2.b_2() {
                        @Override
                        public void a() {
                        }

                        @Override
                        public void b() {
                            // Current theme and backgrounds are set only when loading succeeds.
                            // The other callbacks leave the state unchanged.
                            ThemeHolder.getInstance().setCurrentTheme(name);
                            applyThemeBackgrounds();
                            refreshSkinAndToast(application, name);
                        }

                        @Override
                        public void c(String errorMessage) {
                        }
                    }, 1);
                } else {
                    // 加载内置主题的主色
                    if (MyApplication.getInstance().isNightMode()) {
                        String name = theme;
                        // In night mode the base skin is loaded first, and the colors are applied
                        // only after that load finishes. Applying them earlier would let the load
                        // overwrite them.
                        skin.support.c_2.r().F("", new skin.support.c_2.b_2() {
                            @Override
                            public void a() {
                            }

                            @Override
                            public void b() {
                                ThemeHolder.getInstance().setCurrentTheme(name);
                                applyPrimaryColorResources(ThemeConfig.colorForTheme(name));
                                applyPrimaryDrawables(application);
                                refreshSkinAndToast(application, name);
                            }

                            @Override
                            public void c(String errorMessage) {
                            }
                        }, -1);
                        // Returns so the synchronous path below does not also run.
                        return;
                    }
                    ThemeHolder.getInstance().setCurrentTheme(theme);
                    applyPrimaryColorResources(ThemeConfig.colorForTheme(theme));
                    applyPrimaryDrawables(application);
                    refreshSkinAndToast(application, theme);
                }
            }
        } else {
            // 应用自定义主题颜色
            if (MyApplication.getInstance().isNightMode()) {
                String name = theme;
                ThemeCustom customTheme = themeCustom;
                // Same deferred order as for built-in themes: load the base skin, then apply the
                // custom primary color.
                skin.support.c_2.r().F("", new skin.support.c_2.b_2() {
                    @Override
                    public void a() {
                    }

                    @Override
                    public void b() {
                        ThemeHolder.getInstance().setCurrentTheme(name);
                        applyPrimaryColorResources(customTheme.getPrimaryColor());
                        applyPrimaryDrawables(application);
                        refreshSkinAndToast(application, name);
                    }

                    @Override
                    public void c(String errorMessage) {
                    }
                }, -1);
            } else {
                ThemeHolder.getInstance().setCurrentTheme(theme);
                applyPrimaryColorResources(themeCustom.getPrimaryColor());
                applyPrimaryDrawables(application);
                refreshSkinAndToast(application, theme);
            }
        }
    }

    /**
     * 重置为上次保存的主题
     */
    public void resetToLastTheme(Application application) {
        // 重置已替换的皮肤资源
        f_2.m().j();
        f_2.m().l();
        Theme theme = ThemeAction.loadTheme();
        // Same rule as the non-VIP launch path: only "simple" themes survive, and anything else
        // becomes default.
        if (theme.getLastTheme().startsWith("simple")) {
            applyTheme(application, theme.getLastTheme());
        } else {
            ThemeAction.setLastTheme("default");
            applyTheme(application, "default");
        }
    }

    /**
     * 刷新金额颜色与 Toast 样式并发送主题变更事件
     */
    private void refreshSkinAndToast(Application application, String theme) {
        // 按收支颜色设置切换金额颜色
        int moneyColorMode = SettingAction.getMoneyColorMode();
        // Mode 0 shows spending in red and income in green, and mode 1 swaps them. Any other value
        // leaves both colors as they are.
        if (moneyColorMode == 0) {
            f_2.m().a(R.color.moneyPay, "#FB5655");
            f_2.m().a(R.color.moneyIncome, "#48ab93");
        } else if (moneyColorMode == 1) {
            f_2.m().a(R.color.moneyIncome, "#FB5655");
            f_2.m().a(R.color.moneyPay, "#48ab93");
        }
        f_2.m().f();
        // 修改Toast样式
        ToastUtils.m().D(ContextCompat.f(application, R.color.white));
        // 80 is Gravity.BOTTOM, so the toast appears near the bottom with a vertical offset.
        ToastUtils.m().w(80, 0, m_2.w(100.0f));
        if ("night".equals(theme)) {
            ToastUtils.m().r(d_2.c(application, R.color.colorPrimary_night));
        } else {
            ToastUtils.m().r(d_2.c(application, R.color.colorPrimary));
            f_2.m().f();
        }
        // Listeners are notified only after the colors and toast style are in place.
        EventBus.f().q(new ThemeChangedEvent());
    }

    /**
     * 校验主色是否为有效颜色（非透明），若无效则使用默认主题色兜底
     */
    private int ensureValidPrimaryColor(int primaryColor) {
        // Any alpha above 0 counts as valid, even a nearly transparent one. For example,
        // 0x00FF0000 falls back to the default color.
        if (Color.alpha(primaryColor) != 0) {
            return primaryColor;
        }
        LogUtils.a0("ThemeManager primaryColor invalid, fallback to default: " + primaryColor);
        return ThemeConfig.colorForTheme("");
    }
}
