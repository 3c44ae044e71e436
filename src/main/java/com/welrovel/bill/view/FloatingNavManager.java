/*
 * Builds and drives a floating bottom tab bar: a blurred, rounded panel whose items are inflated
 * into a row, with an indicator view that slides and resizes to sit under the selected item. Six
 * parallel lists hold each item's view, icon, title, id and two icon resources at the same index,
 * so every add or clear must change all of them together. A click goes through handleItemClick,
 * which reports a re-tap of the current tab to the listener, lets the interceptor veto a switch,
 * and otherwise calls selectTab. selectTab restyles every item and moves the indicator. setupBlur
 * sets up the blur, outline, shadow, border and bottom inset once, and refreshStyle reapplies
 * colors and border after a theme change.
 */
package com.welrovel.bill.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.ThemeBackgroundAction;
import com.welrovel.bill.database.entity.ThemeBackground;

import eightbitlab.com.blurview.BlurAlgorithm;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderEffectBlur;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 自定义浮动底部导航管理器
 * 特点：动态位移滑块，模糊背景，自定义层叠描边
 */
public class FloatingNavManager {

    /**
     * Invoked by the click path only when the tapped tab is already selected. Neither selectTab
     * nor a switch to a new tab calls it in this class.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int viewId);
    }

    /**
     * Consulted only before a click switches to a different tab, and returning false leaves the
     * selection unchanged. Re-taps and programmatic selectTab calls bypass it.
     */
    public interface TabInterceptor {
        boolean shouldSelect(int viewId);
    }

    private final Activity activity;

    /**
     * The panel that is blurred, clipped, shadowed and bordered, and that contains the indicator
     * and the items row.
     */
    private final BlurView blurView;

    /**
     * Passed to setupWith as the view whose content the panel blurs.
     */
    private final FrameLayout container;

    /**
     * Looked up inside blurView, and moveIndicator does nothing if the layout has no such view.
     */
    private final View indicator;

    private final LinearLayout itemsContainer;

    // Items 数据
    private final List<View> items = new ArrayList<>();

    private final List<ImageView> icons = new ArrayList<>();

    private final List<TextView> titles = new ArrayList<>();

    /**
     * Ids given to addItem. Index i matches items, icons and titles at i, and selectTab finds the
     * index with indexOf, so a duplicate id always resolves to its first item.
     */
    private final List<Integer> tabIds = new ArrayList<>();

    private final List<Integer> normalIconIds = new ArrayList<>();

    private final List<Integer> selectedIconIds = new ArrayList<>();

    /**
     * -1 means no tab is selected, and clearItems resets to it.
     */
    private int selectedId = -1;

    /**
     * Chooses the icon base size in updateItemAppearance. Changing it does not resize icons until
     * the next restyle.
     */
    private boolean showText = true;

    // 监听器与状态
    private OnTabSelectedListener listener;

    private TabInterceptor interceptor;

    /**
     * False until the indicator has been placed without animation. selectTab only animates when
     * this is true, so the first placement snaps instead of sliding from the indicator's initial
     * width and position.
     */
    private boolean indicatorPositioned = false;

    /**
     * Kept so that a new move can cancel a slide that is still running.
     */
    private ValueAnimator indicatorAnimator;

    /**
     * Makes setupBlur run its setup only once.
     */
    private boolean blurReady = false;

    public FloatingNavManager(@NonNull Activity activity,
                              @NonNull BlurView blurView,
                              @NonNull FrameLayout container) {
        this.activity = activity;
        this.blurView = blurView;
        this.container = container;

        this.indicator = blurView.findViewById(R.id.floating_nav_indicator);
        this.itemsContainer = blurView.findViewById(R.id.floating_nav_items);
    }

    /**
     * 批量同步所有 item 的视觉状态（选中/文字颜色/图标/尺寸）
     */
    private void updateAllItems() {
        for (int i = 0; i < items.size(); i++) {
            // Every item is restyled, not just the old and new selection, so the same call also
            // picks up changed theme colors.
            updateItemAppearance(i, tabIds.get(i) == selectedId);
        }
    }

    /**
     * 应用边框效果，包含多层叠半透明白色描边
     */
    private void applyBlurBorder(float radius) {
        // Read on each call, so refreshStyle picks up a day/night switch.
        boolean night = MyApplication.getInstance().isNightMode();

        // 第一层：外圈扩散边框（最外层，更淡，更大的阴影感）
        GradientDrawable border1 = new GradientDrawable();
        border1.setShape(GradientDrawable.RECTANGLE);
        border1.setCornerRadius(radius);
        border1.setColor(Color.TRANSPARENT);
        // The widest stroke. Each of the three layers uses its own stroke width and a day or night
        // color.
        border1.setStroke(
                SizeUtils.dp2px(4),
                Color.parseColor(night ? "#08FFFFFF" : "#35FFFFFF")
        );

        // 第二层：中圈过渡边框（中间层，稍微明显）
        GradientDrawable border2 = new GradientDrawable();
        border2.setShape(GradientDrawable.RECTANGLE);
        border2.setCornerRadius(radius);
        border2.setColor(Color.TRANSPARENT);
        border2.setStroke(
                SizeUtils.dp2px(2),
                Color.parseColor(night ? "#0DFFFFFF" : "#60FFFFFF")
        );

        // 第三层：内圈高光边框（最内层，最亮，细腻高级感）
        GradientDrawable border3 = new GradientDrawable();
        border3.setShape(GradientDrawable.RECTANGLE);
        border3.setCornerRadius(radius);
        border3.setColor(Color.TRANSPARENT);
        border3.setStroke(
                SizeUtils.dp2px(1f),
                Color.parseColor(night ? "#1AFFFFFF" : "#CCFFFFFF")
        );

        // 三层叠加
        LayerDrawable layerDrawable = new LayerDrawable(
                new Drawable[]{
                        border1, border2, border3
                });

        // Set as the foreground so the strokes draw over the blurred content. LayerDrawable draws
        // in array order, so the 1dp stroke is painted last, over the 2dp and 4dp ones.
        blurView.setForeground(layerDrawable);
    }

    /**
     * 模糊遮罩颜色修改
     */
    private void applyBlurOverlay() {
        // Re-read on every call, like the border, so a mode change takes effect on refreshStyle.
        if (MyApplication.getInstance().isNightMode()) {
            blurView.setOverlayColor(Color.parseColor("#33000000"));
        } else {
            blurView.setOverlayColor(Color.parseColor("#40FFFFFF"));
        }
    }

    /**
     * 动态获取选中颜色
     */
    private int getSelectedColor() {
        // Theme id 0, a missing background, or a background whose color is 0 all fall back to the
        // skin's primary text color.
        long id = SettingAction.getThemeBackgroundId();
        if (id != 0) {
            ThemeBackground background = ThemeBackgroundAction.findBackground(id);
            if (background != null && background.getColor() != 0) {
                return background.getColor();
            }
        }
        return SkinCompatResources.getColor(activity, R.color.colorPrimaryText);
    }

    private int getUnselectedColor() {
        long id = SettingAction.getThemeBackgroundId();
        if (id != 0) {
            ThemeBackground background = ThemeBackgroundAction.findBackground(id);
            if (background != null && background.getColor() != 0) {
                int color = background.getColor();
                // Keeps the theme color but forces alpha to 170 of 255. For example, 0xFF3366CC
                // becomes 0xAA3366CC.
                return Color.argb(170, Color.red(color), Color.green(color), Color.blue(color));
            }
        }
        // Same fallback rule as getSelectedColor, but with the skin's gray.
        return SkinCompatResources.getColor(activity, R.color.textGray);
    }

    /**
     * 导航项点击回调
     */
    private void onItemClick(int index, View ignored) {
        // index is the position captured when addItem registered the click listener.
        handleItemClick(index);
    }
    
    private void moveIndicatorDeferred(int index, boolean animate) {
        // Runs from a post() callback and re-enters moveIndicator, which posts again if the item
        // still has no width.
        moveIndicator(index, animate);
    }

    private void applyIndicatorAnimation(float startX, int targetX, int startWidth, int targetWidth, ValueAnimator animation) {
        // fraction runs from 0 to 1 through the interpolator, and both x and width are
        // interpolated linearly. For example, startX 0, targetX 200 and fraction 0.5 give x 100.
        // The width is truncated to an int.
        float fraction = (float) animation.getAnimatedValue();
        int currentWidth = (int) (startWidth + (targetWidth - startWidth) * fraction);
        float currentX = startX + (targetX - startX) * fraction;
        indicator.setTranslationX(currentX);
        
        ViewGroup.LayoutParams lp = indicator.getLayoutParams();
        // Layout params are only reassigned when the width actually changes, which avoids a layout
        // request on frames where it stays the same.
        if (lp.width != currentWidth) {
            lp.width = currentWidth;
            indicator.setLayoutParams(lp);
        }
    }

    private static WindowInsetsCompat applyBottomInset(int dp16, View v, WindowInsetsCompat insets) {
        // Bottom height of the system bars. For example, a 48px navigation bar gives bottomMargin
        // dp16 + 48.
        int bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;

        ViewGroup.LayoutParams lp = v.getLayoutParams();
        // Only margin-based layout params can take the offset. Any other kind is left alone.
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).bottomMargin = dp16 + bottomInset;
            v.setLayoutParams(lp);
        }
        // The insets are returned unchanged rather than consumed.
        return insets;
    }

    /**
     * 移动滑块到目标位置
     */
    private void moveIndicator(int index, boolean animate) {
        // A missing indicator or an out-of-range index is silently ignored.
        if (indicator == null || index < 0 || index >= items.size()) return;

        View targetItem = items.get(index);
        // Width 0 means the item has not been laid out yet. The same move is retried after the
        // item's next layout pass, with the same animate flag.
        if (targetItem.getWidth() == 0) {
            // 未布局完成，稍后重试
            targetItem.post(() -> moveIndicatorDeferred(index, animate));
            return;
        }

        // 直接利用 getLeft 和 getParent() 在父视图中的位移计算具体位置
        // target_item_left = parent_left + item_left
        // 滑块宽度 = item_width
        int parentLeft = ((ViewGroup) targetItem.getParent()).getLeft();
        int targetX = parentLeft + targetItem.getLeft();
        int targetWidth = targetItem.getWidth();

        // Cancelling stops the old update listener, so the two animations never fight over
        // translation and width.
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }

        // The snap path also marks the indicator as positioned, so later selections animate.
        if (!animate) {
            ViewGroup.LayoutParams lp = indicator.getLayoutParams();
            lp.width = targetWidth;
            indicator.setLayoutParams(lp);
            indicator.setTranslationX(targetX);
            indicatorPositioned = true;
            return;
        }

        // 获取当前状态
        float startX = indicator.getTranslationX();
        int startWidth = indicator.getWidth();

        // 创建动画
        indicatorAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Duration in milliseconds.
        indicatorAnimator.setDuration(180);
        indicatorAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // startX, targetX and both widths are captured per animation, so each animator
        // interpolates between its own endpoints.
        indicatorAnimator.addUpdateListener(animation -> applyIndicatorAnimation(startX, targetX, startWidth, targetWidth, animation));
        indicatorAnimator.start();
    }

    private void handleItemClick(int index) {
        // A stale or bad index is ignored.
        if (index < 0 || index >= tabIds.size()) return;
        int viewId = tabIds.get(index);

        // A re-tap only notifies the listener. Appearance and indicator are left untouched.
        if (selectedId == viewId) {
            if (listener != null) listener.onTabSelected(viewId);
            return;
        }

        // A veto keeps the current selection and fires no callback.
        if (interceptor != null && !interceptor.shouldSelect(viewId)) return;

        selectTab(viewId);
    }

    private void updateItemAppearance(int index, boolean isSelected) {
        // The theme lookup in the color getters runs once per item on each restyle.
        int targetColor = isSelected ? getSelectedColor() : getUnselectedColor();

        // 1. 标题处理
        titles.get(index).setTextColor(targetColor);

        // 2. 图标处理
        ImageView icon = icons.get(index);
        // Picks the selected or normal drawable resource for this index from the parallel lists.
        int resId = (isSelected ? selectedIconIds : normalIconIds).get(index);
        icon.setImageResource(resId);
        // The tint is applied over whichever drawable was just set, so both icon states share the
        // text color.
        icon.setColorFilter(targetColor);

        // 3. 动态图标放大效果处理 (显示文字时22dp，隐藏文字时24dp，选中时再放大2dp)
        int baseSize = SizeUtils.dp2px(showText ? 22 : 24);
        if (isSelected) {
            baseSize += SizeUtils.dp2px(2);
        }
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        // Avoids a relayout when the size is already right.
        if (lp.width != baseSize || lp.height != baseSize) {
            lp.width = baseSize;
            lp.height = baseSize;
            icon.setLayoutParams(lp);
        }
    }

    // ==================== 公开 API ====================

    /**
     * 添加导航项
     */
    public void addItem(int viewId, String title, int normalIcon, int selectedIcon) {
        // Inflated against the row with attachToRoot false so it gets the row's layout params,
        // then added explicitly below. The cast requires the layout's root to be a LinearLayout.
        LinearLayout item = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.item_floating_nav, itemsContainer, false);

        ImageView icon = item.findViewById(R.id.floating_nav_icon);
        TextView text = item.findViewById(R.id.floating_nav_text);
        text.setText(title);

        icon.setImageResource(normalIcon);
        // Starts with the unselected icon tint. The title color is set only on the next restyle.
        icon.setColorFilter(getUnselectedColor());

        itemsContainer.addView(item);
        // The index is captured before the list appends, so it equals this item's position in
        // every parallel list. This holds only while items are added in order and removed solely
        // through clearItems.
        int index = items.size();
        item.setOnClickListener(v -> onItemClick(index, v));

        items.add(item);
        icons.add(icon);
        titles.add(text);
        tabIds.add(viewId);
        normalIconIds.add(normalIcon);
        selectedIconIds.add(selectedIcon);
    }

    /**
     * 清空所有导航项
     */
    public void clearItems() {
        // Views and every parallel list are cleared together, keeping the indices aligned for the
        // next addItem calls.
        itemsContainer.removeAllViews();
        items.clear();
        icons.clear();
        titles.clear();
        tabIds.clear();
        normalIconIds.clear();
        selectedIconIds.clear();
        // Resetting this makes the first selection after a rebuild snap into place.
        indicatorPositioned = false;
        selectedId = -1;
    }

    public int getSelectedId() {
        return selectedId;
    }

    public BlurView getBlurView() {
        return blurView;
    }

    /**
     * 刷新导航栏主题外观
     */
    public void refreshStyle() {
        // 同步 item 外观
        updateAllItems();

        // 同步模糊遮罩与描边色值
        applyBlurOverlay();
        // 27dp corner radius, matching the outline in setupBlur. For example, density 2.75 gives
        // 74.25px.
        float radiusPx = 27 * activity.getResources().getDisplayMetrics().density;
        applyBlurBorder(radiusPx);
    }

    /**
     * 设置是否显示文字
     */
    public void setTextVisible(boolean visible) {
        // Only the title visibility changes here. Icon sizes follow on the next updateAllItems,
        // via selectTab or refreshStyle.
        this.showText = visible;
        for (TextView text : titles) {
            text.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setOnTabSelectedListener(@Nullable OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setTabInterceptor(@Nullable TabInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * 程序化选中指定 tab
     */
    public void selectTab(int viewId) {
        // An unknown id is ignored, and a duplicate id resolves to its first index.
        int index = tabIds.indexOf(viewId);
        if (index < 0) return;

        // Selecting the already selected id gives changed false, which re-syncs appearance and
        // snaps the indicator without animation.
        boolean changed = selectedId != viewId;
        selectedId = viewId;

        // 同步所有 item 状态
        updateAllItems();

        // Animates only for a real change after the indicator has been placed once. Otherwise it
        // snaps.
        moveIndicator(index, changed && indicatorPositioned);
    }

    // ==================== 初始化 ====================

    /**
     * 初始化模糊效果
     */
    public void setupBlur() {
        // Repeat calls are no-ops, so the window insets listener and the blur are set up once.
        if (blurReady) return;

        BlurAlgorithm blurAlgorithm;
        // API 31 and above use RenderEffect. Older versions use RenderScript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            blurAlgorithm = new RenderEffectBlur();
        } else {
            blurAlgorithm = new RenderScriptBlur(activity);
        }

        // The container is the blur source, blurred with radius 5, and no frame-clear drawable is
        // used.
        blurView.setupWith(container, blurAlgorithm)
                .setFrameClearDrawable(null)
                .setBlurRadius(5f);

        applyBlurOverlay();

        float radiusPx = 27 * activity.getResources().getDisplayMetrics().density;
        // The rounded outline is used for clipping and for shaping the elevation shadow.
        blurView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusPx);
            }
        });
        // Clips the blurred content to the same rounded corners as the border layers.
        blurView.setClipToOutline(true);

        // 设置阴影高度与阴影颜色
        blurView.setElevation(SizeUtils.dp2px(18));
        // Shadow colors can only be set from API 28, so older versions keep the default shadow
        // colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            blurView.setOutlineAmbientShadowColor(Color.parseColor("#33000000"));
            blurView.setOutlineSpotShadowColor(Color.parseColor("#59000000"));
        }

        applyBlurBorder(radiusPx);

        int fixedMarginDp16 = SizeUtils.dp2px(16);
        // The margin is recomputed on every insets dispatch as a fixed 16dp plus the current
        // bottom system bar height, so it never accumulates.
        ViewCompat.setOnApplyWindowInsetsListener(blurView, (v, insets) -> applyBottomInset(fixedMarginDp16, v, insets));
        // Requests a dispatch so the margin is applied now rather than on the next system change.
        ViewCompat.requestApplyInsets(blurView);

        blurReady = true;
    }
}
