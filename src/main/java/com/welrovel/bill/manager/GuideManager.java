/*
 * Shows step-by-step highlight guides with GuideBuilder. Each guide dims the screen at alpha 150,
 * highlights one target view and adds a shape component. Steps chain through onDismiss. On the
 * home page the order is add button, budget, banner, the follow guide on the list item at position
 * 1, then a final guide on that same view. On the asset page it is add button, then banner. The
 * two add-button guides and the follow guide store a shown flag, so each appears at most once. The
 * budget, banner and final view guides have no flag and show whenever called.
 */
package com.welrovel.bill.manager;

import android.app.Activity;
import android.view.View;

import com.binioter.guideview.GuideBuilder;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.Fragment.AssetFragment;
import com.welrovel.bill.Fragment.HomeFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;

import guide.BannerGuideShape;
import guide.BudgetGuideShape;
import guide.ButtonGuideShape;
import guide.CircleGuideShape;
import guide.FlowGuideShape;
import guide.OvalGuideShape;
import guide.RectGuideShape;

public class GuideManager {
    private static GuideManager instance;

    public static GuideManager getInstance() {
        if (instance == null) {
            instance = new GuideManager();
        }
        return instance;
    }

    /**
     * 预算导航
     * @param activity Activity
     * @param fragment HomeFragment
     */
    public void showBudgetGuide(Activity activity, HomeFragment fragment)  {
        // With no fragment or no budget view, the home chain stops here and the banner guide never
        // runs.
        if (fragment == null || fragment.budgetSetting == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(fragment.budgetSetting)
                .setAlpha(150)
                .setHighTargetCorner(15)
                .setHighTargetPadding(ConvertUtils.dp2px(5));
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {}

            @Override
            public void onDismiss() {
                showHomeBannerGuide(activity, fragment);
            }
        });
        builder.addComponent(new BudgetGuideShape());
        builder.createGuide().show(activity);
    }

    /**
     * 卡片导航
     * @param activity Activity
     * @param fragment HomeFragment
     */
    public void showHomeBannerGuide(Activity activity, HomeFragment fragment)  {
        if (fragment == null || fragment.bannerLayout == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(fragment.bannerLayout)
                .setAlpha(150)
                .setHighTargetCorner(30)
                .setHighTargetPadding(ConvertUtils.dp2px(0));
        // The fade-out exit is used only when this is the last step, which is exactly when
        // onDismiss will not continue because there are fewer than two items.
        if (fragment.billAdapter.getItemCount() < 2) {
            builder.setExitAnimationId(R.anim.alpha_out);
        }

        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {}

            @Override
            public void onDismiss() {
                if (fragment.billAdapter.getItemCount() > 1) {
                    // A null result from billAdapter.getViewByPosition(1, R.id.bill_layout) ends the chain.
                    showFollowViewGuide(activity, fragment.billAdapter.getViewByPosition(1, R.id.bill_layout));
                }
            }
        });
        builder.addComponent(new BannerGuideShape());
        builder.createGuide().show(activity);
    }

    /**
     * 首页新增按钮导航
     * @param activity Activity
     * @param fragment HomeFragment
     * @param view 新增按钮
     */
    public void showHomeAddGuide(Activity activity, HomeFragment fragment, View view)  {
        // A null view returns before the flag is set, so the guide can still appear on a later
        // call.
        if (view == null) {
            return;
        }
        if (SettingAction.isHomeAddGuideShown()) {
            return;
        }
        // The flag is saved before the guide is built, so the guide is not offered again even if
        // it is closed at once.
        SettingAction.setHomeAddGuideShown(true);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner(250)
                .setHighTargetPadding(ConvertUtils.dp2px(10));
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {}

            @Override
            public void onDismiss() {
                showBudgetGuide(activity, fragment);
            }
        });
        builder.addComponent(new ButtonGuideShape());
        builder.createGuide().show(activity);
    }

    /**
     * 资产页新增按钮导航
     * @param activity Activity
     * @param fragment AssetFragment
     * @param view 新增按钮
     */
    public void showAssetAddGuide(Activity activity, AssetFragment fragment, View view)  {
        if (view == null) {
            return;
        }
        if (SettingAction.isAssetAddGuideShown()) {
            return;
        }
        // Set before showing, as on the home page, so the asset chain starts at most once.
        SettingAction.setAssetAddGuideShown(true);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner(250)
                .setHighTargetPadding(ConvertUtils.dp2px(10));
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {}

            @Override
            public void onDismiss() {
                showAssetBannerGuide(activity, fragment);
            }
        });
        builder.addComponent(new FlowGuideShape());
        builder.createGuide().show(activity);
    }

    /**
     * 资产卡片导航
     * @param activity Activity
     * @param fragment AssetFragment
     */
    public void showAssetBannerGuide(Activity activity, AssetFragment fragment)  {
        if (fragment == null || fragment.bannerLayout == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(fragment.bannerLayout)
                .setAlpha(150)
                .setHighTargetCorner(30)
                .setHighTargetPadding(ConvertUtils.dp2px(0))
                .setExitAnimationId(R.anim.alpha_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {}

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new RectGuideShape());
        builder.createGuide().show(activity);
    }

    /**
     * 关注按钮导航
     */
    public void showViewGuide(Activity activity, View view)  {
        if (view == null) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner(15)
                .setHighTargetPadding(ConvertUtils.dp2px(0))
                .setExitAnimationId(R.anim.alpha_out);
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {}

            @Override
            public void onDismiss() {

            }
        });
        builder.addComponent(new CircleGuideShape());
        builder.createGuide().show(activity);
    }

    /**
     * 关注按钮导航
     */
    public void showFollowViewGuide(Activity activity, View view)  {
        if (view == null) {
            return;
        }
        if (SettingAction.isFollowGuideShown()) {
            return;
        }
        // Stored before showing so that the follow step, and the view guide it leads to, run at
        // most once.
        SettingAction.setFollowGuideShown(true);
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view)
                .setAlpha(150)
                .setHighTargetCorner(15)
                .setHighTargetPadding(ConvertUtils.dp2px(0));
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onShown() {}

            @Override
            public void onDismiss() {
                // Hands the same target view to the next guide.
                showViewGuide(activity, view);
            }
        });
        builder.addComponent(new OvalGuideShape());
        builder.createGuide().show(activity);
    }
}
