package com.welrovel.bill.manager;

import android.app.Activity;
import android.view.View;

import com.binioter.guideview.g_2;
import com.blankj.utilcode.util.m_2;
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

/**
 * Guides run as chains through onDismiss: home add, budget, home banner, follow, view. The asset
 * chain is asset add, then asset banner.
 */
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
        // Has no shown flag of its own. Reached from showHomeAddGuide, it follows that one-time
        // guide.
        if (fragment == null || fragment.budgetSetting == null) {
            return;
        }
        g_2 builder = new g_2();
        builder.s(fragment.budgetSetting)
                .c(150)
                .h(15)
                .j(m_2.w(5));
        builder.p(new g_2.b_2() {
            @Override
            public void a() {}

            @Override
            public void onDismiss() {
                showHomeBannerGuide(activity, fragment);
            }
        });
        builder.a(new BudgetGuideShape());
        builder.b().m(activity);
    }

    /**
     * 卡片导航
     * @param activity Activity
     * @param fragment HomeFragment
     */
    public void showHomeBannerGuide(Activity activity, HomeFragment fragment)  {
        // A missing banner layout ends the home chain here.
        if (fragment == null || fragment.bannerLayout == null) {
            return;
        }
        g_2 builder = new g_2();
        builder.s(fragment.bannerLayout)
                .c(150)
                .h(30)
                .j(m_2.w(0));
        // For the same r() value, exactly one applies: alpha_out here or the follow guide below.
        if (fragment.billAdapter.r() < 2) {
            builder.f(R.anim.alpha_out);
        }

        builder.p(new g_2.b_2() {
            @Override
            public void a() {}

            @Override
            public void onDismiss() {
                if (fragment.billAdapter.r() > 1) {
                    // A null result from billAdapter.i1(1, R.id.bill_layout) ends the chain.
                    showFollowViewGuide(activity, fragment.billAdapter.i1(1, R.id.bill_layout));
                }
            }
        });
        builder.a(new BannerGuideShape());
        builder.b().m(activity);
    }

    /**
     * 首页新增按钮导航
     * @param activity Activity
     * @param fragment HomeFragment
     * @param view 新增按钮
     */
    public void showHomeAddGuide(Activity activity, HomeFragment fragment, View view)  {
        // A null view skips this guide and everything chained after it.
        if (view == null) {
            return;
        }
        if (SettingAction.isHomeAddGuideShown()) {
            return;
        }
        // The flag is saved before the guide is built, so it counts as shown even if display
        // fails.
        SettingAction.setHomeAddGuideShown(true);
        g_2 builder = new g_2();
        builder.s(view)
                .c(150)
                .h(250)
                .j(m_2.w(10));
        builder.p(new g_2.b_2() {
            @Override
            public void a() {}

            @Override
            public void onDismiss() {
                showBudgetGuide(activity, fragment);
            }
        });
        builder.a(new ButtonGuideShape());
        builder.b().m(activity);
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
        // As with the home add guide, it is marked shown before display.
        SettingAction.setAssetAddGuideShown(true);
        g_2 builder = new g_2();
        builder.s(view)
                .c(150)
                .h(250)
                .j(m_2.w(10));
        builder.p(new g_2.b_2() {
            @Override
            public void a() {}

            @Override
            public void onDismiss() {
                showAssetBannerGuide(activity, fragment);
            }
        });
        builder.a(new FlowGuideShape());
        builder.b().m(activity);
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
        g_2 builder = new g_2();
        // Chain ends pass R.anim.alpha_out; guides followed by another one do not.
        builder.s(fragment.bannerLayout)
                .c(150)
                .h(30)
                .j(m_2.w(0))
                .f(R.anim.alpha_out);
        builder.p(new g_2.b_2() {
            @Override
            public void a() {}

            @Override
            public void onDismiss() {

            }
        });
        builder.a(new RectGuideShape());
        builder.b().m(activity);
    }

    /**
     * 关注按钮导航
     */
    public void showViewGuide(Activity activity, View view)  {
        if (view == null) {
            return;
        }
        g_2 builder = new g_2();
        builder.s(view)
                .c(150)
                .h(15)
                .j(m_2.w(0))
                .f(R.anim.alpha_out);
        builder.p(new g_2.b_2() {
            @Override
            public void a() {}

            @Override
            public void onDismiss() {

            }
        });
        builder.a(new CircleGuideShape());
        builder.b().m(activity);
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
        // Marked shown before display, like the other one-time guides.
        SettingAction.setFollowGuideShown(true);
        g_2 builder = new g_2();
        builder.s(view)
                .c(150)
                .h(15)
                .j(m_2.w(0));
        builder.p(new g_2.b_2() {
            @Override
            public void a() {}

            @Override
            public void onDismiss() {
                // Shows the same view again with a circle shape after the oval one.
                showViewGuide(activity, view);
            }
        });
        builder.a(new OvalGuideShape());
        builder.b().m(activity);
    }
}
