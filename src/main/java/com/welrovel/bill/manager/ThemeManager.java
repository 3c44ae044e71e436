/*
 * Drives app theming on top of the skin-support library: it builds rounded GradientDrawable and
 * RippleDrawable replacements and a palette of color states derived from one primary color, and
 * registers them with the SkinCompatUserThemeManager singleton under existing resource ids.
 * applyThemeOnLaunch and resetToLastTheme pick a theme name and hand it to applyTheme, which
 * resolves it to the default skin, the night skin, a built-in color or a custom color. The
 * built-in and custom branches register colors with applyPrimaryColorResources before
 * applyPrimaryDrawables reads them back through SkinCompatResources. Each branch, once its skin
 * load succeeds, ends in refreshSkinAndToast, which sets money colors and toast style and posts
 * ThemeChangedEvent.
 */
package com.welrovel.bill.manager;

import skin.support.utils.SkinPreference;
import android.app.Application;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import cn.hutool.core.date.DateTime;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ConvertUtils;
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

import com.welrovel.bill.event.ThemeChangedEvent;

import org.greenrobot.eventbus.EventBus;

import skin.support.app.SkinAppCompatViewInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.content.res.SkinCompatUserThemeManager;

import skin.support.constraint.app.SkinConstraintViewInflater;

import skin.support.design.app.SkinMaterialViewInflater;


/**
 * 主题管理器，负责皮肤引擎初始化、配色应用和背景 drawable 替换
 */
public class ThemeManager {

    /**
     * Corner radius in dp, converted with dp2px at each use; it is read whenever a drawable is
     * built, so changing it only affects drawables built afterwards, not ones already registered.
     */
    public static int radius = 8;

    /**
     * Builds a rectangle with four independent corner radii in dp. setCornerRadii takes eight
     * floats as x/y pairs in the order top-left, top-right, bottom-right, bottom-left, so each
     * radius is written twice to get circular corners.
     */
    private GradientDrawable createCornersDrawable(int color, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] conners = new float[8];
        conners[0] = ConvertUtils.dp2px(leftTopRadius);
        conners[1] = ConvertUtils.dp2px(leftTopRadius);
        conners[2] = ConvertUtils.dp2px(rightTopRadius);
        conners[3] = ConvertUtils.dp2px(rightTopRadius);
        conners[4] = ConvertUtils.dp2px(rightBottomRadius);
        conners[5] = ConvertUtils.dp2px(rightBottomRadius);
        conners[6] = ConvertUtils.dp2px(leftBottomRadius);
        conners[7] = ConvertUtils.dp2px(leftBottomRadius);
        gradientDrawable.setCornerRadii(conners);
        // The color id is resolved through SkinCompatResources, so an active skin's value is used,
        // whereas the sibling builders resolve through ContextCompat and read the base resources.
        int useColor = SkinCompatResources.getColor(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        return gradientDrawable;
    }

    /**
     * Same corner layout as createCornersDrawable, but the color comes from ContextCompat and
     * alpha is applied to the whole drawable on a 0–255 scale, as computed in
     * applyThemeBackgrounds.
     */
    private GradientDrawable createCornersAlphaDrawable(int color, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius, int alpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] conners = new float[8];
        conners[0] = ConvertUtils.dp2px(leftTopRadius);
        conners[1] = ConvertUtils.dp2px(leftTopRadius);
        conners[2] = ConvertUtils.dp2px(rightTopRadius);
        conners[3] = ConvertUtils.dp2px(rightTopRadius);
        conners[4] = ConvertUtils.dp2px(rightBottomRadius);
        conners[5] = ConvertUtils.dp2px(rightBottomRadius);
        conners[6] = ConvertUtils.dp2px(leftBottomRadius);
        conners[7] = ConvertUtils.dp2px(leftBottomRadius);
        gradientDrawable.setCornerRadii(conners);
        int useColor = ContextCompat.getColor(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        gradientDrawable.setAlpha(alpha);
        return gradientDrawable;
    }

    /**
     * Wraps the per-corner rectangle in a RippleDrawable; with a null mask layer the ripple is
     * clipped to the content drawable, so it follows the rounded corners.
     */
    private RippleDrawable createRippleCornersDrawable(int color, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] conners = new float[8];
        conners[0] = ConvertUtils.dp2px(leftTopRadius);
        conners[1] = ConvertUtils.dp2px(leftTopRadius);
        conners[2] = ConvertUtils.dp2px(rightTopRadius);
        conners[3] = ConvertUtils.dp2px(rightTopRadius);
        conners[4] = ConvertUtils.dp2px(rightBottomRadius);
        conners[5] = ConvertUtils.dp2px(rightBottomRadius);
        conners[6] = ConvertUtils.dp2px(leftBottomRadius);
        conners[7] = ConvertUtils.dp2px(leftBottomRadius);
        gradientDrawable.setCornerRadii(conners);
        int useColor = ContextCompat.getColor(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        // The ripple color is the fixed blackAlpha10 resource, independent of the fill color
        // passed in.
        ColorStateList colorStateList = ContextCompat.getColorStateList(MyApplication.getInstance(), R.color.blackAlpha10);
        return new RippleDrawable(colorStateList, gradientDrawable, null);
    }

    /**
     * Alpha variant of createRippleCornersDrawable: the alpha is set on the inner rectangle only,
     * so the fill fades while the ripple color keeps its own transparency.
     */
    private RippleDrawable createRippleCornersAlphaDrawable(int color, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius, int alpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        float[] conners = new float[8];
        conners[0] = ConvertUtils.dp2px(leftTopRadius);
        conners[1] = ConvertUtils.dp2px(leftTopRadius);
        conners[2] = ConvertUtils.dp2px(rightTopRadius);
        conners[3] = ConvertUtils.dp2px(rightTopRadius);
        conners[4] = ConvertUtils.dp2px(rightBottomRadius);
        conners[5] = ConvertUtils.dp2px(rightBottomRadius);
        conners[6] = ConvertUtils.dp2px(leftBottomRadius);
        conners[7] = ConvertUtils.dp2px(leftBottomRadius);
        gradientDrawable.setCornerRadii(conners);
        int useColor = ContextCompat.getColor(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        gradientDrawable.setAlpha(alpha);
        ColorStateList colorStateList = ContextCompat.getColorStateList(MyApplication.getInstance(), R.color.blackAlpha10);
        return new RippleDrawable(colorStateList, gradientDrawable, null);
    }

    /**
     * Uniform-radius rectangle; conner is in dp, so createRoundRectDrawable(R.color.white, 10)
     * gives corners of dp2px(10) pixels.
     */
    public GradientDrawable createRoundRectDrawable(int color, int conner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(conner));
        int useColor = ContextCompat.getColor(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        return gradientDrawable;
    }

    public GradientDrawable createRoundRectAlphaDrawable(int color, int conner, int alpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(conner));
        int useColor = ContextCompat.getColor(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        gradientDrawable.setAlpha(alpha);
        return gradientDrawable;
    }

    /**
     * Outline only: no fill color is set, and width goes to setStroke unconverted, so it is in
     * pixels while the corner radius is in dp.
     */
    public GradientDrawable createStrokeRoundRectDrawable(int color, int conner, int width) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(conner));
        int useColor = ContextCompat.getColor(MyApplication.getInstance(), color);
        gradientDrawable.setStroke(width, useColor);
        return gradientDrawable;
    }

    /**
     * Uniform-radius counterpart of createRippleCornersDrawable, with the same blackAlpha10
     * ripple.
     */
    public RippleDrawable createRippleRoundRectDrawable(int color, int conner) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(conner));
        int useColor = ContextCompat.getColor(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        ColorStateList colorStateList = ContextCompat.getColorStateList(MyApplication.getInstance(), R.color.blackAlpha10);
        return new RippleDrawable(colorStateList, gradientDrawable, null);
    }

    /**
     * The alpha applies to the background rectangle, not to the ripple.
     */
    public RippleDrawable createRippleRoundRectAlphaDrawable(int color, int conner, int alpha) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(conner));
        int useColor = ContextCompat.getColor(MyApplication.getInstance(), color);
        gradientDrawable.setColor(useColor);
        gradientDrawable.setAlpha(alpha);
        ColorStateList colorStateList = ContextCompat.getColorStateList(MyApplication.getInstance(), R.color.blackAlpha10);
        return new RippleDrawable(colorStateList, gradientDrawable, null);
    }

    /**
     * downColor and upColor go to ContextCompat.getDrawable, so they must be drawable resource
     * ids. StateListDrawable uses the first entry whose states match, so the checked and pressed
     * entries must precede the empty state set, which matches every state and acts as the
     * fallback.
     */
    public StateListDrawable createStateListDrawable(Context context, int downColor, int upColor) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked}, ContextCompat.getDrawable(context, downColor));
        drawable.addState(new int[]{android.R.attr.state_pressed}, ContextCompat.getDrawable(context, downColor));
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, upColor));
        return drawable;
    }

    /**
     * 根据背景集不透明度替换背景集的drawable
     */
    public void applyThemeBackgrounds() {
        // A zero id skips the lookup and leaves background null, which selects the opaque
        // drawables below.
        long backgroundId = SettingAction.getThemeBackgroundId();
        ThemeBackground background = null;
        if (backgroundId != 0) {
            background = ThemeBackgroundAction.findBackground(backgroundId);
        }
        // The night skin name selects the white_night color; any other skin name uses white. All
        // four branches register the same six drawable ids. No apply() is called here; callers
        // such as applyPrimaryDrawables and the theme paths followed by refreshSkinAndToast apply
        // afterwards.
        if ("night".equals(SkinPreference.getInstance().getSkinName())) {
            if (background == null) {
                // content_10 keeps a fixed 10dp corner while the other ids follow radius. The top
                // piece rounds only its upper corners, the bottom only its lower ones and the
                // middle none, so the three can be stacked with square joins.
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_theme_content_10, createRoundRectDrawable(R.color.white_night, 10));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_theme_content_5, createRoundRectDrawable(R.color.white_night, radius));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_one_theme, createRippleRoundRectDrawable(R.color.white_night, radius));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_top_theme, createRippleCornersDrawable(R.color.white_night, radius, radius, 0, 0));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_bottom_theme, createRippleCornersDrawable(R.color.white_night, 0, 0, radius, radius));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_middle_theme, createRippleRoundRectDrawable(R.color.white_night, 0));
            } else {
                // contentAlpha is mapped onto setAlpha's 0–255 scale by ×255/100 with integer
                // truncation: 60 gives 15300/100 = 153, 100 gives 255, and 0 makes the content
                // fully transparent.
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_theme_content_10, createRoundRectAlphaDrawable(R.color.white_night, 10, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_theme_content_5, createRoundRectAlphaDrawable(R.color.white_night, radius, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_one_theme, createRippleRoundRectAlphaDrawable(R.color.white_night, radius, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_top_theme, createRippleCornersAlphaDrawable(R.color.white_night, radius, radius, 0, 0, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_bottom_theme, createRippleCornersAlphaDrawable(R.color.white_night, 0, 0, radius, radius, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_middle_theme, createRippleRoundRectAlphaDrawable(R.color.white_night, 0, background.getContentAlpha() * 255 / 100));
            }
        } else {
            if (background == null) {
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_theme_content_10, createRoundRectDrawable(R.color.white, 10));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_theme_content_5, createRoundRectDrawable(R.color.white, radius));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_one_theme, createRippleRoundRectDrawable(R.color.white, radius));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_top_theme, createRippleCornersDrawable(R.color.white, radius, radius, 0, 0));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_bottom_theme, createRippleCornersDrawable(R.color.white, 0, 0, radius, radius));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_middle_theme, createRippleRoundRectDrawable(R.color.white, 0));
            } else {
                // Day counterpart of the branch above, using white with the same alpha mapping.
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_theme_content_10, createRoundRectAlphaDrawable(R.color.white, 10, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_theme_content_5, createRoundRectAlphaDrawable(R.color.white, radius, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_one_theme, createRippleRoundRectAlphaDrawable(R.color.white, radius, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_top_theme, createRippleCornersAlphaDrawable(R.color.white, radius, radius, 0, 0, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_bottom_theme, createRippleCornersAlphaDrawable(R.color.white, 0, 0, radius, radius, background.getContentAlpha() * 255 / 100));
                SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_main_bill_middle_theme, createRippleRoundRectAlphaDrawable(R.color.white, 0, background.getContentAlpha() * 255 / 100));
            }
        }
    }

    /**
     * 应用主色资源
     */
    public void applyPrimaryColorResources(int primaryColor) {
        // A fully transparent input is replaced by the default theme color before anything is
        // derived from it.
        primaryColor = ensureValidPrimaryColor(primaryColor);
        // addColorState takes a color string, so each int is first turned into an ARGB hex string.
        String primaryColorHex = ColorUtils.int2ArgbString(primaryColor);
        SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimary, primaryColorHex);
        String primaryDarkColor = ColorUtils.int2ArgbString(TagViews.darken(primaryColor, 100));
        SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimaryDark, primaryDarkColor);
        // setAlphaComponent keeps the RGB channels and replaces alpha with that fraction of 255,
        // so 0.2f gives an alpha of about 51 (0x33); the 10, 30 and 50 variants below follow the
        // same pattern.
        int primaryLightColor = ColorUtils.setAlphaComponent(primaryColor, 0.2f);
        SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimaryLight, ColorUtils.int2ArgbString(primaryLightColor));
        SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimaryAlpha10, ColorUtils.int2ArgbString(ColorUtils.setAlphaComponent(primaryColor, 0.1f)));
        SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimaryAlpha30, ColorUtils.int2ArgbString(ColorUtils.setAlphaComponent(primaryColor, 0.3f)));
        SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimaryAlpha50, ColorUtils.int2ArgbString(ColorUtils.setAlphaComponent(primaryColor, 0.5f)));
        String primaryLightNoAlphaColor = ColorUtils.int2ArgbString(TagViews.brighten(primaryColor, 50));
        SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimaryLightNoAlpha, primaryLightNoAlphaColor);
        // Accent, primary-text and swipe colors reuse the unmodified primary color.
        SkinCompatUserThemeManager.get().addColorState(R.color.colorAccent, primaryColorHex);
        SkinCompatUserThemeManager.get().addColorState(R.color.colorPrimaryText, primaryColorHex);
        SkinCompatUserThemeManager.get().addColorState(R.color.textColorPrimary, primaryColorHex);
        SkinCompatUserThemeManager.get().addColorState(R.color.floatBallColor, ColorUtils.int2ArgbString(TagViews.darken(primaryColor, 50)));
        SkinCompatUserThemeManager.get().addColorState(R.color.budgetProgressFinish, ColorUtils.int2ArgbString(TagViews.brighten(primaryColor, 80)));
        SkinCompatUserThemeManager.get().addColorState(R.color.colorSwipeOne, primaryColorHex);
        // Pushes the registered color states out to skinned views; in applyTheme this method runs
        // just before applyPrimaryDrawables, which reads these colors back.
        SkinCompatUserThemeManager.get().apply();
    }

    /**
     * 应用主色 Drawable 替换
     */
    public void applyPrimaryDrawables(Context context) {
        // Every color in this method is read through SkinCompatResources after
        // applyPrimaryColorResources has registered the palette. This first instance is registered
        // under three ids, so all three share one drawable object.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(radius));
        int colorPrimary = SkinCompatResources.getColor(context, R.color.colorPrimary);
        gradientDrawable.setColor(colorPrimary);
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.selectable_item_primary_background, gradientDrawable);
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_asset_header, gradientDrawable);
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_budget, gradientDrawable);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(5));
        gradientDrawable.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryAlpha10));
        // Stroke width 1 is in pixels, not dp.
        gradientDrawable.setStroke(1, SkinCompatResources.getColor(context, R.color.colorPrimary));
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.bg_statistics_bar_menu, gradientDrawable);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Corners alternate 3dp and 8dp: top-left 3, top-right 8, bottom-right 3, bottom-left 8,
        // each written as an x/y pair.
        float[] conners = new float[8];
        conners[0] = ConvertUtils.dp2px(3);
        conners[1] = ConvertUtils.dp2px(3);
        conners[2] = ConvertUtils.dp2px(8);
        conners[3] = ConvertUtils.dp2px(8);
        conners[4] = ConvertUtils.dp2px(3);
        conners[5] = ConvertUtils.dp2px(3);
        conners[6] = ConvertUtils.dp2px(8);
        conners[7] = ConvertUtils.dp2px(8);
        gradientDrawable.setCornerRadii(conners);
        gradientDrawable.setColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.bg_statistics_btn, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(10));
        int colorPrimaryLight = SkinCompatResources.getColor(context, R.color.colorPrimaryLight);
        gradientDrawable.setColor(colorPrimaryLight);
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.bg_tag, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(radius));
        int colorPrimary1 = SkinCompatResources.getColor(context, R.color.colorPrimary);
        gradientDrawable.setColor(colorPrimary1);
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_toast, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // For views whose shorter side is under 500dp, a 250dp radius makes both ends fully round.
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(250));
        gradientDrawable.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryAlpha50));
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_type_select, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(radius));
        gradientDrawable.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryAlpha30));
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_type_select_5, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(radius));
        gradientDrawable.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryLight));
        // The ripple color is colorPrimaryAlpha50 over a colorPrimaryLight rectangle, again with
        // no mask layer.
        ColorStateList colorStateList = ColorStateList.valueOf(SkinCompatResources.getColor(context, R.color.colorPrimaryAlpha50));
        RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, gradientDrawable, null);
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.selectable_item_light_primary_background, rippleDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(radius));
        gradientDrawable.setColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        // This ripple uses colorPrimaryDark over the plain primary fill.
        colorStateList = ColorStateList.valueOf(SkinCompatResources.getColor(context, R.color.colorPrimaryDark));
        rippleDrawable = new RippleDrawable(colorStateList, gradientDrawable, null);
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.selectable_item_primary_background, rippleDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        conners = new float[8];
        // Only the left corners are rounded (250dp) and the right ones stay square, giving a
        // half-capsule that is flat on its right side.
        conners[0] = ConvertUtils.dp2px(250);
        conners[1] = ConvertUtils.dp2px(250);
        conners[2] = 0;
        conners[3] = 0;
        conners[4] = 0;
        conners[5] = 0;
        conners[6] = ConvertUtils.dp2px(250);
        conners[7] = ConvertUtils.dp2px(250);
        gradientDrawable.setCornerRadii(conners);
        gradientDrawable.setColor(SkinCompatResources.getColor(context, R.color.colorPrimary));
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_background_primary_left_circle, gradientDrawable);
        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadius(ConvertUtils.dp2px(15));
        gradientDrawable.setColor(SkinCompatResources.getColor(context, R.color.colorPrimaryAlpha30));
        SkinCompatUserThemeManager.get().addDrawable(R.drawable.shape_bg_primary_light_15, gradientDrawable);

        // Backgrounds are rebuilt here so the single apply() below pushes both the primary
        // drawables and the background set.
        applyThemeBackgrounds();
        SkinCompatUserThemeManager.get().apply();
    }

    /**
     * 初始化皮肤引擎
     */
    public void initSkinSupport(Application application) {
        // Registers view inflaters for AppCompat, Material, ConstraintLayout and CardView widgets
        // so those views are created as skinnable; the night paths in applyThemeOnLaunch also go
        // through withoutActivity(application) to load their skin.
        skin.support.SkinCompatManager.withoutActivity(application)
        .addInflater(new SkinAppCompatViewInflater())
        .addInflater(new SkinMaterialViewInflater())
                .addInflater(new SkinConstraintViewInflater())
                .addInflater(new skin.support.app.SkinCardViewInflater());
    }

    /**
     * 主题初始化：重置资源、检查 VIP、恢复上次保存的主题（含夜间模式）
     */
    public void applyThemeOnLaunch(Application application) {
        // 重置已替换的皮肤资源
        SkinCompatUserThemeManager.get().clearColors();
        // Both registries are emptied so no color or drawable from a previous theme survives into
        // the one restored below.
        SkinCompatUserThemeManager.get().clearDrawables();

        // 非 VIP 用户只保留 simple 系列主题，否则恢复默认主题
        if (MyApplication.getInstance().getCurrentUser() == null || MyApplication.getInstance().getCurrentUser().vipType == 0) {
            // Any stored name not starting with simple is also overwritten with default in
            // storage, so the next launch starts from default as well.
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
        // Mode 0 follows the system night flag read above, mode 1 uses the saved start/end
        // schedule, and any other mode applies the last theme as is.
        Theme theme = ThemeAction.loadTheme();
        if (theme.getMode() == 0) {
            if (nightMode == Configuration.UI_MODE_NIGHT_YES) {
                SkinCompatUserThemeManager.get().clearColors();
                SkinCompatUserThemeManager.get().clearDrawables();
                // Unlike applyTheme's night branch, this path calls refreshSkinAndToast directly
                // after loadSkin rather than from a listener, and does not write the skin name to
                // SkinPreference.
                skin.support.SkinCompatManager.withoutActivity(application).loadSkin("night", 1);
                applyThemeBackgrounds();
                refreshSkinAndToast(application, "night");
                return;
            }
            applyTheme(application, theme.getLastTheme());
        } else if (theme.getMode() == 1) {
            // hutool's hour(true) returns the 24-hour value, so it compares directly with the hour
            // parts of the schedule.
            int nowHour = DateTime.now().hour(true);
            int nowMinute = DateTime.now().minute();
            // Start and end are expected as "HH:mm"; a value without a colon makes the [1] index
            // below throw, and a non-numeric part makes parseInt throw.
            String[] start = theme.getStartTime().split(":");
            String[] end = theme.getEndTime().split(":");
            // Night applies when now is at or after start, or at or before end, both inclusive,
            // which fits a window crossing midnight: with 22:00–06:30, 23:15 (23 ≥ 22) and 06:30
            // (6 = 6, 30 ≤ 30) are night, while 12:00 fails both tests and falls to the last
            // theme.
            if ((nowHour >= Integer.parseInt(start[0]) && (nowHour != Integer.parseInt(start[0]) || nowMinute >= Integer.parseInt(start[1]))) || (nowHour <= Integer.parseInt(end[0]) && (nowHour != Integer.parseInt(end[0]) || nowMinute <= Integer.parseInt(end[1])))) {
                // 夜间模式
                SkinCompatUserThemeManager.get().clearColors();
                SkinCompatUserThemeManager.get().clearDrawables();
                skin.support.SkinCompatManager.withoutActivity(application).loadSkin("night", 1);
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
        // A theme set on the current book overrides the requested name, so callers cannot force a
        // different theme while one is set there.
        if (themeBook != null) {
            theme = themeBook.getThemeName();
        }
        // Null, empty and default all collapse to the empty string, which selects the default-skin
        // branch below.
        if (TextUtils.isEmpty(theme) || theme.equals("default")) {
            theme = "";
        }
        // 先判断是否是自定义主题
        ThemeCustom themeCustom = null;
        // A numeric name is treated as a custom theme id; if no custom theme is found, the number
        // falls through and is handled as a built-in theme name.
        if (!TextUtils.isEmpty(theme) && MoneyFormatUtils.isNumeric(theme)) {
            themeCustom = ThemeCustomAction.findThemeCustom(Long.parseLong(theme));
        }
        // 若不是自定义主题，应用内置主题
        if (themeCustom == null) {
            // Routing: empty name goes to the default skin, night to the asynchronously loaded
            // night skin, other names to a built-in primary color, and a matched custom theme to
            // its stored primary color.
            if (TextUtils.isEmpty(theme)) {
                // 切换回默认主题
                SkinCompatUserThemeManager.get().clearColors();
                // Clearing before restoreDefaultTheme drops every user override, and the skin name
                // default is saved even though theme is now empty; refreshSkinAndToast then gets
                // the empty name and so styles the toast with colorPrimary.
                SkinCompatUserThemeManager.get().clearDrawables();
                skin.support.SkinCompatManager.getInstance().restoreDefaultTheme();
                SkinPreference.getInstance().setSkinName("default").commitEditor();
                applyThemeBackgrounds();
                refreshSkinAndToast(application, theme);
            } else {
                // 判断是否是夜间模式，夜间模式单独处理
                if ("night".equals(theme)) {
                    // theme is reassigned earlier in this method, so it is not effectively final;
                    // copying it into name lets the anonymous listener capture it. The same
                    // applies to the other name and customTheme copies below.
                    String name = theme;
                    skin.support.SkinCompatManager.getInstance().loadSkin(theme, new skin.support.SkinCompatManager.SkinLoaderListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                            // The skin name is stored only after a successful load; onFailed is
                            // empty, so a failed load leaves the stored name unchanged and sends
                            // no ThemeChangedEvent.
                            SkinPreference.getInstance().setSkinName(name).commitEditor();
                            applyThemeBackgrounds();
                            refreshSkinAndToast(application, name);
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                        }
                    }, 1);
                } else {
                    // 加载内置主题的主色
                    if (MyApplication.getInstance().isNightMode()) {
                        String name = theme;
                        // While night mode is active, the skin is first reloaded with an empty
                        // name and strategy -1, and the colors and drawables are applied only in
                        // its onSuccess; the return keeps the synchronous path below from also
                        // running.
                        skin.support.SkinCompatManager.getInstance().loadSkin("", new skin.support.SkinCompatManager.SkinLoaderListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess() {
                                SkinPreference.getInstance().setSkinName(name).commitEditor();
                                applyPrimaryColorResources(ThemeConfig.colorForTheme(name));
                                applyPrimaryDrawables(application);
                                refreshSkinAndToast(application, name);
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                            }
                        }, -1);
                        return;
                    }
                    // Outside night mode the name is saved and colors and drawables are applied
                    // synchronously, without a skin reload.
                    SkinPreference.getInstance().setSkinName(theme).commitEditor();
                    applyPrimaryColorResources(ThemeConfig.colorForTheme(theme));
                    applyPrimaryDrawables(application);
                    refreshSkinAndToast(application, theme);
                }
            }
        } else {
            // 应用自定义主题颜色
            if (MyApplication.getInstance().isNightMode()) {
                // Same night-mode handling as the built-in branch, but colors come from the custom
                // theme's stored primary color, which ensureValidPrimaryColor replaces if fully
                // transparent.
                String name = theme;
                ThemeCustom customTheme = themeCustom;
                skin.support.SkinCompatManager.getInstance().loadSkin("", new skin.support.SkinCompatManager.SkinLoaderListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        SkinPreference.getInstance().setSkinName(name).commitEditor();
                        applyPrimaryColorResources(customTheme.getPrimaryColor());
                        applyPrimaryDrawables(application);
                        refreshSkinAndToast(application, name);
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                    }
                }, -1);
            } else {
                SkinPreference.getInstance().setSkinName(theme).commitEditor();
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
        SkinCompatUserThemeManager.get().clearColors();
        // Same rule as the non-VIP branch of applyThemeOnLaunch, applied whatever the user's
        // status: only simple themes survive, anything else is reset to default in storage.
        SkinCompatUserThemeManager.get().clearDrawables();
        Theme theme = ThemeAction.loadTheme();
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
        // Modes 0 and 1 swap the two hex values between pay and income; any other mode registers
        // neither, leaving both ids as they were.
        if (moneyColorMode == 0) {
            SkinCompatUserThemeManager.get().addColorState(R.color.moneyPay, "#FB5655");
            SkinCompatUserThemeManager.get().addColorState(R.color.moneyIncome, "#48ab93");
        } else if (moneyColorMode == 1) {
            SkinCompatUserThemeManager.get().addColorState(R.color.moneyIncome, "#FB5655");
            SkinCompatUserThemeManager.get().addColorState(R.color.moneyPay, "#48ab93");
        }
        // Applied before the toast colors are read below.
        SkinCompatUserThemeManager.get().apply();
        // 修改Toast样式
        ToastUtils.getDefaultMaker().setTextColor(ContextCompat.getColor(application, R.color.white));
        // The toast appears near the bottom with a vertical offset.
        ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM, 0, ConvertUtils.dp2px(100.0f));
        // The night skin takes the toast color from colorPrimary_night; every other theme uses
        // colorPrimary and applies once more.
        if ("night".equals(theme)) {
            ToastUtils.getDefaultMaker().setBgColor(SkinCompatResources.getColor(application, R.color.colorPrimary_night));
        } else {
            ToastUtils.getDefaultMaker().setBgColor(SkinCompatResources.getColor(application, R.color.colorPrimary));
            SkinCompatUserThemeManager.get().apply();
        }
        // Posted only after every resource change above has been registered and applied.
        EventBus.getDefault().post(new ThemeChangedEvent());
    }

    /**
     * 校验主色是否为有效颜色（非透明），若无效则使用默认主题色兜底
     */
    private int ensureValidPrimaryColor(int primaryColor) {
        // Only a zero alpha channel counts as invalid: 0x002196F3 falls back to the default theme
        // color, while 0x012196F3, nearly transparent, is kept.
        if (Color.alpha(primaryColor) != 0) {
            return primaryColor;
        }
        LogUtils.w("ThemeManager primaryColor invalid, fallback to default: " + primaryColor);
        // The fallback is ThemeConfig's color for the empty name, the name applyTheme uses for the
        // default theme.
        return ThemeConfig.colorForTheme("");
    }
}
