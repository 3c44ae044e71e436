/*
 * Shows four statistics pages in a swipeable pager, with four tab buttons and a more-options menu
 * above it. The pager is built lazily: onCreateView marks the view as not yet loaded, and the
 * first onResume, or a refresh call while still unloaded, runs startLoad once. Page order is fixed
 * by initPager as normal, month, year and self (0 to 3). The tab handlers, the tab styling and the
 * menu callbacks all rely on that order and cast pages by index. The selected index is persisted
 * through StatisticsSettingAction, while the static bookList is reset to the current account book
 * whenever the view is created.
 */
package com.welrovel.bill.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.welrovel.bill.Fragment.statistics.StatisticsMonthFragment;
import com.welrovel.bill.Fragment.statistics.StatisticsNormalFragment;
import com.welrovel.bill.Fragment.statistics.StatisticsSelfFragment;
import com.welrovel.bill.Fragment.statistics.StatisticsYearFragment;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.FragmentPageAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.BillDao;
import com.welrovel.bill.database.action.StatisticsSettingAction;
import com.welrovel.bill.database.entity.AccountBook;
import com.welrovel.bill.dialog.StatisticsSettingDialog;
import com.welrovel.bill.popup.StatisticsMenuPopupManager;
import com.welrovel.bill.view.ViewPagerFixed;

import com.welrovel.bill.event.StatisticsBookChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.content.res.SkinCompatResources;

public class StatisticsFragment extends Fragment implements RefreshCallback {


    @BindView(R.id.normal_bill_btn)
    TextView normalBillBtn;
    @BindView(R.id.year_bill_btn)
    TextView yearBillBtn;
    @BindView(R.id.month_bill_btn)
    TextView monthBillBtn;
    @BindView(R.id.self_bill_btn)
    TextView selfBillBtn;
    @BindView(R.id.statistics_pager)
    ViewPagerFixed statisticsPager;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.btn_more)
    ImageView btnMore;

    List<Fragment> fragmentList;

    /**
     * Static, so every instance shares it and other classes can read it. onCreateView replaces it
     * with a one-element list, and onActivityResult replaces it with the list returned under
     * request code 3.
     */
    public static ArrayList<AccountBook> bookList;

    /**
     * True means the pages have not been built yet. startLoad sets it to false, so onResume and
     * refresh build the pager only once per created view.
     */
    private boolean loaded = true;

    public StatisticsFragment() {
    }

    private void startLoad() {
        LogUtils.e("startLoad : StatisticsFragment");
        loaded = false;
        prepareLoad();
        initPager();
        updateTabStyles();
    }

    private void prepareLoad() {

    }

    public static StatisticsFragment newInstance() {
        return new StatisticsFragment();
    }

    @OnClick(R.id.normal_bill_btn)
    void normalBillBtn() {
        // Index 0 is the normal page. The page-change listener also saves and restyles when the
        // page actually changes, but these explicit calls still matter when the tapped tab is
        // already current, because setCurrentItem then fires no onPageSelected.
        statisticsPager.setCurrentItem(0);
        StatisticsSettingAction.setStatisticsPosition(0);
        updateTabStyles();
    }

    @OnClick(R.id.month_bill_btn)
    void monthBillBtn() {
        statisticsPager.setCurrentItem(1);
        StatisticsSettingAction.setStatisticsPosition(1);
        updateTabStyles();
    }

    @OnClick(R.id.year_bill_btn)
    void yearBillBtn() {
        statisticsPager.setCurrentItem(2);
        StatisticsSettingAction.setStatisticsPosition(2);
        updateTabStyles();
    }

    @OnClick(R.id.self_bill_btn)
    void selfBillBtn() {
        statisticsPager.setCurrentItem(3);
        StatisticsSettingAction.setStatisticsPosition(3);
        updateTabStyles();
    }

    @OnClick(R.id.btn_more)
    void btnMore() {
        StatisticsMenuPopupManager manager = new StatisticsMenuPopupManager(getActivity());
        // The export entry is offered only on the month page (1) and the year page (2), the two
        // pages onBillModeClick can dispatch to.
        manager.setBillModeVisible(statisticsPager.getCurrentItem() == 1 || statisticsPager.getCurrentItem() == 2);
        manager.setOnMenuActionListener(new StatisticsMenuPopupManager.MenuActionListener() {
            @Override
            public void onBillModeClick() {
                // The index is read at tap time, and the cast depends on fragmentList following
                // the order set in initPager. On any other page, nothing happens.
                if (statisticsPager.getCurrentItem() == 1) {
                    ((StatisticsMonthFragment) fragmentList.get(statisticsPager.getCurrentItem())).exportConsumeInfo();
                } else if (statisticsPager.getCurrentItem() == 2) {
                    ((StatisticsYearFragment) fragmentList.get(statisticsPager.getCurrentItem())).exportData();
                }
            }

            @Override
            public void onSettingClick() {
                // Maps each page index to a settings type one higher: 0 to 1, 1 to 2, 2 to 3, and
                // any other index, in practice 3, to 4. For example, the year page at index 2
                // opens the dialog with type 3.
                int type = statisticsPager.getCurrentItem() == 0 ? 1
                        : statisticsPager.getCurrentItem() == 1 ? 2
                        : statisticsPager.getCurrentItem() == 2 ? 3
                        : 4;
                // On confirm, refreshCurrentFragment runs against whichever page is current at
                // that moment, which may not be the page that opened the dialog.
                StatisticsSettingDialog.newInstance(type)
                        .setOnConfirmListener(this::refreshCurrentFragment)
                        .show(getActivity().getSupportFragmentManager(), "StatisticsSetting");
            }

            private void refreshCurrentFragment() {
                // Each page type exposes its own rebuild method, so the dispatch is by index with
                // a cast; the final branch covers index 3 and any other value.
                if (statisticsPager.getCurrentItem() == 0) {
                    ((StatisticsNormalFragment) fragmentList.get(statisticsPager.getCurrentItem())).refreshChartModules();
                } else if (statisticsPager.getCurrentItem() == 1) {
                    ((StatisticsMonthFragment) fragmentList.get(statisticsPager.getCurrentItem())).initChartLayout();
                } else if (statisticsPager.getCurrentItem() == 2) {
                    ((StatisticsYearFragment) fragmentList.get(statisticsPager.getCurrentItem())).updateChartLayout();
                } else {
                    ((StatisticsSelfFragment) fragmentList.get(statisticsPager.getCurrentItem())).buildChartLayout();
                }
            }
        });
        manager.showMenu(btnMore);
    }

    private void updateTabStyles() {
        // Resets all four tabs to no background and dark grey text first, so exactly one tab ends
        // up highlighted whatever the previous selection was.
        normalBillBtn.setBackgroundResource(0);
        normalBillBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.darkGrey));
        monthBillBtn.setBackgroundResource(0);
        monthBillBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.darkGrey));
        yearBillBtn.setBackgroundResource(0);
        yearBillBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.darkGrey));
        selfBillBtn.setBackgroundResource(0);
        selfBillBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.darkGrey));

        if (statisticsPager.getCurrentItem() == 0) {
            // Only the normal page gets a 3dp shadow under the top bar. The other branches set it
            // to zero, which clears a shadow left over from page 0.
            topLayout.setElevation(ConvertUtils.dp2px(3.0F));
            normalBillBtn.setBackgroundResource(R.drawable.bg_statistics_btn);
            normalBillBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
        } else if (statisticsPager.getCurrentItem() == 1) {
            topLayout.setElevation(ConvertUtils.dp2px(0.0F));
            monthBillBtn.setBackgroundResource(R.drawable.bg_statistics_btn);
            monthBillBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
        } else if (statisticsPager.getCurrentItem() == 2) {
            topLayout.setElevation(ConvertUtils.dp2px(0.0F));
            yearBillBtn.setBackgroundResource(R.drawable.bg_statistics_btn);
            yearBillBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
        } else {
            topLayout.setElevation(ConvertUtils.dp2px(0.0F));
            selfBillBtn.setBackgroundResource(R.drawable.bg_statistics_btn);
            selfBillBtn.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorWhite));
        }
    }

    private void initPager() {
        FragmentPageAdapter adapter = new FragmentPageAdapter(getChildFragmentManager(), 1);
        // A new list and four new page fragments are created on every startLoad, replacing any
        // earlier list, so menu callbacks always use the pages from the latest build.
        fragmentList = new ArrayList<>();

        StatisticsNormalFragment statisticsNormalFragment = StatisticsNormalFragment.newInstance();
        StatisticsMonthFragment statisticsMonthFragment = StatisticsMonthFragment.newInstance();
        StatisticsYearFragment statisticsYearFragment = StatisticsYearFragment.newInstance();
        StatisticsSelfFragment statisticsSelfFragment = StatisticsSelfFragment.newInstance();

        fragmentList.add(statisticsNormalFragment);
        fragmentList.add(statisticsMonthFragment);
        fragmentList.add(statisticsYearFragment);
        fragmentList.add(statisticsSelfFragment);

        adapter.setFragments(fragmentList);
        // With four pages, a limit of 3 lets the pager keep every other page alongside the current
        // one rather than discarding them on swipes.
        statisticsPager.setOffscreenPageLimit(3);
        statisticsPager.setAdapter(adapter);
        // Restores the last saved index before the listener is added, so restoring does not write
        // the position back. The tab styles for the restored page are applied by the
        // updateTabStyles call below.
        statisticsPager.setCurrentItem(StatisticsSettingAction.getStatisticsPosition());

        statisticsPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                StatisticsSettingAction.setStatisticsPosition(position);
                updateTabStyles();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        updateTabStyles();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only for request code 3 with RESULT_OK and non-null data. If the extra is absent,
        // getParcelableArrayListExtra returns null and bookList becomes null. The event is posted
        // last, so anything reacting to it runs after both the cache reset and the asset reload.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                bookList = data.getParcelableArrayListExtra("bookList");
                BillDao.resetCache();
                AssetRepository.reloadExcludedAssetIds();
                EventBus.getDefault().post(new StatisticsBookChangeEvent());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);
        ButterKnife.bind(this, view);
        // Re-arms startLoad for this new view, so the next onResume builds a fresh pager bound to
        // the newly inflated ViewPager.
        loaded = true;
        // 处理状态栏占位
        topLayout.setPadding(0, BarUtils.getStatusBarHeight() == 0 ? ConvertUtils.dp2px(24) : BarUtils.getStatusBarHeight(), 0, 0);
        // Each new view starts with only the current account book selected, discarding any earlier
        // selection, and the bill cache and excluded asset ids are reloaded to match.
        bookList = new ArrayList<>();
        bookList.add(MyApplication.getInstance().getAccountBook());
        BillDao.resetCache();
        AssetRepository.reloadExcludedAssetIds();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loaded) {
            startLoad();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Before startLoad has run, the tab styling comes from startLoad itself, so onStart
        // restyles only once the pager exists, such as when returning to an already built screen.
        if (!loaded) {
            updateTabStyles();
        }
    }

    @Override
    public void refresh() {
        // Builds only while the fragment is added, has a view and is still unloaded. Once
        // startLoad has run, refresh does nothing until a new view is created.
        if (loaded && isAdded() && getView() != null) {
            startLoad();
        }
    }
}
