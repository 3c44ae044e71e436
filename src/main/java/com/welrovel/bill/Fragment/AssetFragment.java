/*
 * Shows the asset tab: totals for deposits, liabilities, net assets, lending, borrowing, stocks
 * and reimbursements, above a list of asset groups that can be reordered by dragging. On the first
 * resume, or on refresh(), initData builds the views and shows totals from a disk cache at once.
 * It then recomputes them on a background executor, which rewrites the cache and posts the result
 * to displayInfo on the main thread. EventBus events for stock, asset and calendar changes start a
 * recompute, while theme and account events reapply colours and the card background through
 * applyTheme. The shared firstLoad flag gates every recompute, and pendingStockCheck holds stock
 * checks back until a data sync finishes.
 */
package com.welrovel.bill.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.MainActivity;
import com.welrovel.bill.activity.asset.AssetHideActivity;
import com.welrovel.bill.activity.asset.LendAssetActivity;
import com.welrovel.bill.activity.asset.reimbursement.ReimbursementAssetActivity;
import com.welrovel.bill.activity.stock.StockAssetActivity;
import com.welrovel.bill.activity.theme.AssetFontColorActivity;
import com.welrovel.bill.adapter.AssetParentAdapter4;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.action.TipConfigHelper;
import com.welrovel.bill.database.action.ThemeCustomAction;
import com.welrovel.bill.database.action.ThemeSelfRepository;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.database.entity.ThemeSelf;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.dialog.bottomDialog.ThemeChoiceDialog;
import com.welrovel.bill.entity.AssetCacheInfo;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.entity.ReimbursementAmount;
import com.welrovel.bill.entity.StockNum;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.Ad;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.AssetManager;
import com.welrovel.bill.manager.AssetSyncManager;
import com.welrovel.bill.manager.GuideManager;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.manager.SyncManager;
import com.welrovel.bill.popup.AssetMenuPopupManager;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.jellyrefresh.JellyRefreshLayout;
import com.welrovel.bill.view.jellyrefresh.PullToRefreshLayout;
import com.yalantis.ucrop.UCrop;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener;

import app.config.AppPaths;

import com.welrovel.bill.event.AccountSwitchEvent;
import com.welrovel.bill.event.AssetChangeEvent;
import com.welrovel.bill.event.CalendarRefreshEvent;
import com.welrovel.bill.event.DataSyncEvent;
import com.welrovel.bill.event.StockInfoChangeEvent;
import com.welrovel.bill.event.ThemeChangedEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

import skin.support.content.res.SkinCompatResources;

import skin.support.utils.SkinPreference;

/**
 * Loading is driven from two entry points, onResume and refresh(). Both end in initData, which
 * acts only once per created view.
 */
public class AssetFragment extends Fragment implements RefreshCallback {

    @BindView(R.id.ic_asset_setting)
    ImageView assetSetting;
    @BindView(R.id.parent_layout)
    LinearLayout parentLayout;
    @BindView(R.id.deposit_layout)
    LinearLayout depositLayout;
    @BindView(R.id.liabilities_layout)
    LinearLayout liabilitiesLayout;
    @BindView(R.id.ic_num_hide)
    ImageView icNumHide;
    @BindView(R.id.deposit)
    TextView deposit;
    @BindView(R.id.reimbursement_layout)
    LinearLayout reimbursementLayout;
    @BindView(R.id.liabilities)
    TextView liabilities;
    @BindView(R.id.reimbursement_num)
    TextView reimbursementNum;
    @BindView(R.id.net_assets_layout)
    RelativeLayout netAssetsLayout;
    @BindView(R.id.reimbursement_end_num)
    TextView reimbursementEndNum;
    @BindView(R.id.stock_layout)
    LinearLayout stockLayout;
    @BindView(R.id.net_assets)
    TextView netAssets;
    @BindView(R.id.stock_income)
    TextView stockIncome;
    @BindView(R.id.data_List)
    SwipeRecyclerView dataList;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.tip_layout)
    LinearLayout tipLayout;
    @BindView(R.id.banner_layout)
    public ConstraintLayout bannerLayout;
    @BindView(R.id.lend_layout)
    LinearLayout lendLayout;
    @BindView(R.id.lend_num)
    TextView lendNum;
    @BindView(R.id.borrow_num)
    TextView borrowNum;
    @BindView(R.id.stock_total)
    TextView stockTotal;
    @BindView(R.id.pull_layout)
    JellyRefreshLayout pullLayout;
    @BindView(R.id.text_tip_layout)
    RelativeLayout textTipLayout;
    @BindView(R.id.liabilities_title)
    TextView liabilitiesTitle;
    @BindView(R.id.net_assets_title)
    TextView netAssetsTitle;
    @BindView(R.id.deposit_title)
    TextView depositTitle;
    @BindView(R.id.asset_background)
    LinearLayout assetBackground;

    /**
     * Created in initViews, so it stays null until initData has run. The scroll, drag and display
     * paths all run after that point.
     */
    private AssetParentAdapter4 adapter;
    /**
     * Set when the view is created and again whenever onResume starts a new stock check. It is the
     * reference point for the once-per-day check in onResume.
     */
    public long lastViewTime;

    /**
     * True until initData runs and set back to true in onDestroyView. While it is true,
     * refreshAssets does nothing, because the adapter and list listeners do not exist yet.
     */
    private boolean firstLoad = true;
    /**
     * Never reset in onDestroyView, so the float-ball guide is scheduled only on the first resume
     * of this fragment instance, not once per view.
     */
    private boolean resumed = false;

    /**
     * Set by checkStockStatus when a sync is running or has not finished yet. Cleared by
     * onDataSyncEvent when it runs the deferred check.
     */
    private boolean pendingStockCheck;

    /**
     * This handler and the two below it all just schedule a recompute of the totals. Before the
     * first load they have no effect, because refreshAssets returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StockInfoChangeEvent event) {
        refreshAssets();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AssetChangeEvent event) {
        refreshAssets();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CalendarRefreshEvent event) {
        refreshAssets();
    }

    /**
     * Works only while nothing has been loaded yet and the view exists. After the first load it is
     * a no-op, so it cannot force a recompute; refreshAssets does that.
     */
    @Override
    public void refresh() {
        if (firstLoad && isAdded() && getView() != null) {
            initData();
        }
    }

    /**
     * The order matters: initViews creates the adapter that displayInfo fills, so the cached
     * totals can be shown before the background recompute replaces them. restoreUi and
     * checkStockStatus come last, once the list and totals are in place.
     */
    private void initData() {
        // This guard makes initData run only once per view, whether it is reached from onResume or from
        // refresh(). firstLoad is cleared before refreshAssets is called, because refreshAssets
        // returns early while firstLoad is still true.
        if (!firstLoad) return;
        LogUtils.e("startLoad : AssetFragment");
        firstLoad = false;
        // 初始化视图
        initViews();
        // 加载缓存数据
        loadCachedInfo();
        // 刷新资产数据
        refreshAssets();
        // 恢复UI
        restoreUi();
        // 检查股票状态
        checkStockStatus();
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment AssetFragment.
     */
    public static AssetFragment newInstance() {
        return new AssetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is paired with unregistration in onDestroyView, so events are received
        // only while a view exists. Events that arrive before initData fall through refreshAssets
        // harmlessly.
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_asset, container, false);
        ButterKnife.bind(this, view);
        // 顶部留出状态栏高度
        parentLayout.setPadding(0, BarUtils.getStatusBarHeight() == 0 ? ConvertUtils.dp2px(24) : BarUtils.getStatusBarHeight(), 0, 0);
        // Recording the creation time means the first later resume on the same day does not repeat
        // the stock check that initData already started.
        lastViewTime = System.currentTimeMillis();
        return view;
    }

    @OnClick(R.id.asset_background)
    void assetBackground() {
        ThemeChoiceDialog themeChoiceDialog = new ThemeChoiceDialog();
        // The listener handles the two dialog choices: opening the font colour screen, or
        // resetting the asset card to the skin's defaults.
        themeChoiceDialog.show(getActivity(), 3.712f, new ThemeChoiceDialog.ThemeChoiceListener() {
            @Override
            public void onFontColorChoice() {
                // 字体
                ActivityUtils.startActivity(AssetFontColorActivity.class);
            }

            @Override
            public void onRestoreDefault() {
                // 还原默认
                ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
                // Setting all three colours to 0 and the path to empty is what applyTheme reads as
                // "not set", so it falls back to the skin's own background and colours.
                themeSelf.setUseAssetDefault(true);
                themeSelf.setAssetFontOneColor(0);
                themeSelf.setAssetFontTwoColor(0);
                themeSelf.setAssetFontThreeColor(0);
                themeSelf.setAssetPath("");
                ThemeSelfRepository.saveThemeSelf(themeSelf);
                applyTheme();
            }
        });
    }


    /**
     * Chooses the colour source first. A skin name that matches a stored ThemeCustom supplies
     * colours and a blurred background; any other skin uses the ThemeSelf record for that skin
     * name. The three colours then tint the net amount, the two numbers, and the titles with the
     * hide icon. Any colour left at 0 falls back to white for "simple" skins and to skin resources
     * otherwise.
     */
    private void applyTheme() {
        String themeId = SkinPreference.getInstance().getSkinName();
        /* 是否自定义主题 */
        ThemeCustom themeCustom = null;
        // Only numeric-looking skin names are tried as custom theme ids; a name such as "spring"
        // skips the lookup.
        if (!TextUtils.isEmpty(themeId) && MoneyFormatUtils.isNumeric(themeId)) {
             themeCustom  = ThemeCustomAction.findThemeCustom(Long.parseLong(themeId));
        }
        int mainColor;
        int numColor;
        int textColor;
        /* 不是自定义主题 */
        if (themeCustom == null) {
            ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
            int assetFontTwoColor = themeSelf.getAssetFontTwoColor();
            int assetFontOneColor = themeSelf.getAssetFontOneColor();
            int assetFontThreeColor = themeSelf.getAssetFontThreeColor();

            mainColor = assetFontOneColor;
            numColor = assetFontTwoColor;
            textColor = assetFontThreeColor;
            // 是否使用的是主题默认的背景图
            boolean isUseDefault = true;

            // A custom image is used only when useAssetDefault is false and the stored file still
            // exists. For example, a saved path whose file was deleted falls back to the default
            // background.
            File file = TextUtils.isEmpty(themeSelf.getAssetPath()) ? null : new File(themeSelf.getAssetPath());
            if (file != null && file.exists()) {
                isUseDefault = false;
            }
            if (themeSelf.isUseAssetDefault() || isUseDefault) {
                // 是否是简约模式
                if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                    gradientDrawable.setCornerRadius(ConvertUtils.dp2px(9));
                    gradientDrawable.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimary));
                    assetBackground.setBackground(gradientDrawable);
                } else {
                    // The four seasonal skin names each have their own background image; every
                    // other name gets bg_asset.
                    switch (SkinPreference.getInstance().getSkinName()) {
                        case "spring": {
                            assetBackground.setBackground(SkinCompatResources.getDrawable(getActivity(), R.mipmap.bg_asset_spring));
                            break;
                        }
                        case "summer": {
                            assetBackground.setBackground(SkinCompatResources.getDrawable(getActivity(), R.mipmap.bg_asset_summer));
                            break;
                        }
                        case "autumn": {
                            assetBackground.setBackground(SkinCompatResources.getDrawable(getActivity(), R.mipmap.bg_asset_autumn));
                            break;
                        }
                        case "winter": {
                            assetBackground.setBackground(SkinCompatResources.getDrawable(getActivity(), R.mipmap.bg_asset_winter));
                            break;
                        }
                        default: {
                            assetBackground.setBackground(SkinCompatResources.getDrawable(getActivity(), R.mipmap.bg_asset));
                            break;
                        }
                    }
                }
            } else {
                // 设置了自定义背景
                Bitmap bitmap = ImageUtils.getBitmap(themeSelf.getAssetPath());
                // The custom image is wrapped with the same 9dp corner radius used for the
                // simple-skin shape, so both variants have matching corners.
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                roundedBitmapDrawable.setCornerRadius(ConvertUtils.dp2px(9));
                assetBackground.setBackground(roundedBitmapDrawable);
            }
        } else {
            mainColor = themeCustom.getAssetFontMainColor();
            numColor = themeCustom.getAssetFontNumColor();
            textColor = themeCustom.getAssetFontTitleColor();
            // For custom themes, the background is loaded from the theme's stored asset path by
            // AppHelper, and ThemeSelf settings are ignored.
            AppHelper.setBlurredBackground(themeCustom.getAssetPath(), assetBackground);
        }

        // 设置字体颜色
        if (mainColor != 0) {
            netAssets.setTextColor(mainColor);
        } else {
           if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
                netAssets.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                netAssets.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
            }
        }

        // Deposit and liabilities share one colour; the net amount uses mainColor instead.
        if (numColor != 0) {
            deposit.setTextColor(numColor);
            liabilities.setTextColor(numColor);
        } else {
            if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
                deposit.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                liabilities.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                deposit.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
                liabilities.setTextColor(SkinCompatResources.getColor(getContext(), R.color.black));
            }
        }

        // The title colour also tints the number-hide icon, so the icon matches the labels next to
        // it.
        if (textColor != 0) {
            liabilitiesTitle.setTextColor(textColor);
            netAssetsTitle.setTextColor(textColor);
            depositTitle.setTextColor(textColor);
            icNumHide.setImageTintList(ColorStateList.valueOf(textColor));
        } else {
            if (SkinPreference.getInstance().getSkinName().startsWith("simple")) {
                liabilitiesTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                netAssetsTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                depositTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                icNumHide.setImageTintList(SkinCompatResources.getColorStateList(getContext(),R.color.white));
            } else {
                liabilitiesTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textGray));
                netAssetsTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textGray));
                depositTitle.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textGray));
                icNumHide.setImageTintList(ColorStateList.valueOf(textColor));
                icNumHide.setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.textGray));
            }
        }
        String moneySymbol = MoneyFormatUtils.getCurrencySymbol();
        // 设置净资产标题金额符号
        netAssetsTitle.setText("净资产(" + moneySymbol + ")");
    }

    /**
     * Returns at once on the calling thread. The database work runs in computeAndCacheInfo on a
     * cached executor, and the result comes back through a main-thread post.
     */
    private void refreshAssets() {
        if (firstLoad) return;
        AppExecutors.executeCached(this::computeAndCacheInfo);
    }

    /**
     * Each of the reimbursement, lend and stock sections is hidden by its own setting flag. These
     * same settings also decide, in computeAndCacheInfo, whether reimbursement and stock amounts
     * count toward deposits.
     */
    private void updateSectionVisibility() {
        if (SettingAction.isReimbursementHidden()) {
            reimbursementLayout.setVisibility(View.GONE);
        } else {
            reimbursementLayout.setVisibility(View.VISIBLE);
        }

        if (SettingAction.isLendHidden()) {
            lendLayout.setVisibility(View.GONE);
        } else {
            lendLayout.setVisibility(View.VISIBLE);
        }

        if (SettingAction.isStockHidden()) {
            stockLayout.setVisibility(View.GONE);
        } else {
            stockLayout.setVisibility(View.VISIBLE);
        }

        long time = System.currentTimeMillis() - TimeUtils.string2Millis("2021-10-25 17:00:00");
        // Within a fixed time window, and only while the stock section is visible, a server flag
        // can hide it. A failed request or a non-zero code leaves the section as it is.
        if (stockLayout.getVisibility() == View.VISIBLE && time < 172800000L) {
            HttpManager.getInstance().getAd(new MyCallback<CommonBaseJson<Ad>>() {
                @Override
                public void onResponse(Response<CommonBaseJson<Ad>> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().getCode() == 0) {
                            if (!response.body().getResult().isShowRecommend()) {
                                stockLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    private void initViews() {
        dataList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling and its
        // listener sees every movement.
        dataList.setNestedScrollingEnabled(false);
        dataList.setHasFixedSize(true);
        adapter = new AssetParentAdapter4(new ArrayList<>());
        dataList.setAdapter(adapter);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) ->
                onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));

        dataList.setLongPressDragEnabled(true);
        // Each move swaps the two positions in the adapter's own data list and then notifies, so
        // the data and the screen stay in step. The new order is saved later, when the drag goes
        // idle.
        dataList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        });

        // The listener writes the new order to storage only when a drag ends.
        dataList.setOnItemStateChangedListener((viewHolder, actionState) -> onItemStateChanged(viewHolder, actionState));

        // The pull colour comes from the current skin. restoreUi and themeBackground set it again,
        // so it follows skin changes.
        pullLayout.getJellyLayout().setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLightNoAlpha));
        // The root of view_asset_hide_loading is cast to TextView, so that layout must have a
        // TextView as its root element.
        View hideLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_asset_hide_loading, null);
        pullLayout.setLoadingView((TextView) hideLoadingView);

        pullLayout.setPullOneText("下拉进入资产隐藏页面");
        pullLayout.setPullTwoText("松开进入资产隐藏页面");

        // Pulling past the threshold opens the hidden-assets page instead of reloading data.
        pullLayout.setPullToRefreshListener(layout -> openAssetHidePage(layout));

        // The hint is shown until tipClose stores the closed flag, and from then on it stays
        // hidden on every later view.
        if (TipConfigHelper.isAssetTipClose()) {
            textTipLayout.setVisibility(View.GONE);
        } else {
            textTipLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Main-thread target for computeAndCacheInfo's post, kept separate from the cache read path in
     * loadCachedInfo.
     */
    private void showCachedInfo(AssetCacheInfo cacheInfo) {
        displayInfo(cacheInfo);
    }

    /**
     * This runs on a background executor and must not touch views. The UI update is posted to the
     * main thread at the end. Runs one at a time, so the totals posted last are the newest.
     */
    private synchronized void computeAndCacheInfo() {
        // The list of asset groups and all sums are read fresh from the repositories on each call.
        // Lending and borrowing are the summed balances of asset types 6 and 7.
        List<AssetParent> assetParentList = AssetManager.getAssetParentOfKind1(false);
        List<Asset> reimbursementAssets = AssetRepository.listReimburseAssetsOfCurrentBook();
        double reimbursementNumber = 0;
        double notReimbursementNumber = 0;
        double reimbursementIntoTotalNum = 0;
        double lendNumber = AssetRepository.sumBalanceOfType(6);
        double borrowNumber = AssetRepository.sumBalanceOfType(7);
        // For each reimbursement asset, the amounts already reimbursed and still outstanding are
        // summed. Only the outstanding part of assets flagged into the total counts toward
        // deposits. For example, outstanding amounts of 100 (flagged) and 50 (not flagged) give
        // notReimbursementNumber 150 and reimbursementIntoTotalNum 100.
        for (Asset asset : reimbursementAssets) {
            ReimbursementAmount reimbursementAmount = new ReimbursementAmount(asset.getAssetId());
            reimbursementNumber += reimbursementAmount.getAlreadyNum();
            notReimbursementNumber += reimbursementAmount.getRemindNum();
            if (asset.isIntoTotalAsset()) {
                reimbursementIntoTotalNum += reimbursementAmount.getRemindNum();
            }
        }

        StockNum stockNum = AssetManager.getTotalStockNum();
        double liabilitiesNum = AssetRepository.sumNegativeBalanceOfCurrentBook();
        // Deposits are the book balance plus the reimbursement and stock amounts, each added only
        // while its section is shown. For example, a balance of 1000, reimbursements of 100 and
        // stocks of 500 with stocks hidden give 1100. displayInfo shows net assets as this value
        // minus liabilitiesNum.
        double depositNum = AssetRepository.sumBalanceOfCurrentBook() +
                (SettingAction.isReimbursementHidden() ? 0 : reimbursementIntoTotalNum) +
                (SettingAction.isStockHidden() ? 0 : stockNum.getIntoTotalNum());

        AssetCacheInfo cacheInfo = new AssetCacheInfo();
        cacheInfo.setLiabilitiesNum(liabilitiesNum);
        cacheInfo.setDepositNum(depositNum);
        cacheInfo.setReimbursementNumber(reimbursementNumber);
        cacheInfo.setNotReimbursementNumber(notReimbursementNumber);
        cacheInfo.setLendNumber(lendNumber);
        cacheInfo.setBorrowNumber(borrowNumber);
        cacheInfo.setAssetParentList(assetParentList);
        cacheInfo.setStockIncome(stockNum.getStockIncome());
        cacheInfo.setStockTotal(stockNum.getStockTotal());

        // Uses the same key that loadCachedInfo reads, so the next start shows these totals before
        // any recompute.
        CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
        CacheDiskStaticUtils.put(AssetCacheInfo.class.getSimpleName(), cacheInfo);

        // The finished object is handed to the main thread because displayInfo updates views and
        // the adapter.
        AppExecutors.postToMain(() -> showCachedInfo(cacheInfo));
    }

    /**
     * Acts only when the list has items. When scrollY grows (for example from 200 to 300), a
     * visible float ball gets refreshAddBtn. Scrolling up, or no change in scrollY, shows the ball
     * if it is hidden.
     */
    private void onScrollChanged(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) return;
        if (adapter.getData().size() > 0) {
            if (scrollY > oldScrollY) {
                if (mainActivity.floatBall != null && mainActivity.floatBall.isShown()) {
                    mainActivity.floatBall.refreshAddBtn();
                }
            } else {
                if (mainActivity.floatBall != null && !mainActivity.floatBall.isShown()) {
                    mainActivity.floatBall.showAddBtn();
                }
            }
        }
    }

    private void onItemStateChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle action state is reached when a drag ends. Only then is the reordered list written, not
        // on every swap.
        if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) AssetWeightRepository.updateAssetParentWeights(adapter.getData());
    }

    /**
     * Matches the pull listener's shape; the layout argument is not needed to open the page.
     */
    private static void openAssetHidePage(PullToRefreshLayout layout) {
        ActivityUtils.startActivity(AssetHideActivity.class);
    }

    private void showFloatBallGuide(MainActivity mainActivity) {
        // The guide is anchored to the float ball's add button, so that button must exist when
        // onResume's 200ms delayed post runs.
        GuideManager.getInstance().showAssetAddGuide(mainActivity, this, mainActivity.floatBall.addBtn);
    }

    /**
     * Runs the three stock updates one after another on a background thread: infos, then quotes,
     * then stock assets.
     */
    private static void runStockChecks() {
        AssetManager.syncAllStockInfos();
        AssetManager.refreshStockQuotes();
        AssetManager.syncAllStockAssets();
    }

    /**
     * A missing cache shows nothing until the recompute posts its result. Any failure while
     * reading or decoding deletes the entry, so a bad cache cannot fail again on the next start;
     * computeAndCacheInfo writes a new one.
     */
    private void loadCachedInfo() {
        try {
            AssetCacheInfo cacheInfo = CacheDiskStaticUtils.getParcelable(AssetCacheInfo.class.getSimpleName(), AssetCacheInfo.CREATOR);
            if (cacheInfo != null) {
                displayInfo(cacheInfo);
            }
        } catch (Throwable e) {
            CacheDiskStaticUtils.remove(AssetCacheInfo.class.getSimpleName());
        }
    }

    private void displayInfo(AssetCacheInfo cacheInfo) {
        // With no asset groups, the empty tip is shown and the adapter is cleared without passing
        // it the cache info. Otherwise the adapter gets both the list and the totals.
        if (cacheInfo.getAssetParentList().isEmpty()) {
            tipLayout.setVisibility(View.VISIBLE);
            adapter.setList(new ArrayList<>());
        } else {
            tipLayout.setVisibility(View.GONE);
            adapter.setList(cacheInfo.getAssetParentList());
            adapter.setCacheInfo(cacheInfo);
        }

        // Hidden mode replaces every amount with "****" and swaps the icon. numHideLayout toggles
        // this flag and then recomputes.
        if (SettingAction.isNumHidden()) {
            deposit.setText("****");
            liabilities.setText("****");
            netAssets.setText("****");
            lendNum.setText("****");
            borrowNum.setText("****");
            stockTotal.setText("****");
            stockIncome.setText("****");
            reimbursementNum.setText("****");
            reimbursementEndNum.setText("****");
            icNumHide.setImageResource(R.mipmap.ic_num_hide);
        } else {
            icNumHide.setImageResource(R.mipmap.ic_num_not_hide);
            deposit.setText(MoneyFormatUtils.formatAmountShort(cacheInfo.getDepositNum()));
            liabilities.setText(MoneyFormatUtils.formatAmountShort(cacheInfo.getLiabilitiesNum()));
            // Net amounts whose magnitude is above 10,000,000 use the short format, and smaller
            // ones the full money format. For example, 12,000,000 − 500,000 = 11,500,000 is
            // shortened, while 5,000 is shown in full.
            if (Math.abs(cacheInfo.getDepositNum() - cacheInfo.getLiabilitiesNum()) > 10000000) {
                netAssets.setText(MoneyFormatUtils.formatAmountShort(cacheInfo.getDepositNum() - cacheInfo.getLiabilitiesNum()));
            } else {
                netAssets.setText(MoneyFormatUtils.formatMoney(cacheInfo.getDepositNum() - cacheInfo.getLiabilitiesNum()));
            }
            lendNum.setText(MoneyFormatUtils.formatAmountShort(cacheInfo.getLendNumber()));
            borrowNum.setText(MoneyFormatUtils.formatAmountShort(cacheInfo.getBorrowNumber()));
            stockTotal.setText(MoneyFormatUtils.formatAmountShort(cacheInfo.getStockTotal()));
            stockIncome.setText(MoneyFormatUtils.formatAmountShort(cacheInfo.getStockIncome()));
            reimbursementNum.setText(MoneyFormatUtils.formatAmountShort(cacheInfo.getNotReimbursementNumber()));
            reimbursementEndNum.setText(MoneyFormatUtils.formatAmountShort(cacheInfo.getReimbursementNumber()));
        }
        // Stock income above zero gets one colour, and zero or negative income the other. This
        // runs in both the hidden and the visible branch.
        if (cacheInfo.getStockIncome() > 0) {
            stockIncome.setTextColor(Color.parseColor("#FB5655"));
        } else {
            stockIncome.setTextColor(Color.parseColor("#48ab93"));
        }

        // Tooltips always carry the full formatMoney amounts, including for values that are
        // shortened on screen.
        depositLayout.setTooltipText(MoneyFormatUtils.formatMoney(cacheInfo.getDepositNum()));
        liabilitiesLayout.setTooltipText(MoneyFormatUtils.formatMoney(cacheInfo.getLiabilitiesNum()));
        netAssets.setTooltipText(MoneyFormatUtils.formatMoney(cacheInfo.getDepositNum() - cacheInfo.getLiabilitiesNum()));
    }

    /**
     * Runs from initData and from every later onStart, so theme colours and section visibility
     * pick up settings changed on other screens.
     */
    private void restoreUi() {
        LogUtils.e("onStartInit : AssetFragment");
        if (pullLayout != null) {
            pullLayout.getJellyLayout().setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLightNoAlpha));
        }
        applyTheme();
        updateSectionVisibility();
    }

    private void scheduleStockChecks() {
        LogUtils.e("sssss", "finishSync runStockChecks");
        // Stock updates never run on the main thread; they go to the cached executor.
        AppExecutors.executeCached(AssetFragment::runStockChecks);
    }

    /**
     * With sync off, stock checks run at once. While a sync is running or has not completed, the
     * check is only flagged, and onDataSyncEvent runs it after a successful finish, so stock data
     * is not updated underneath a sync.
     */
    private void checkStockStatus() {
        if (!SettingAction.isSyncEnabled()) {
            scheduleStockChecks();
            return;
        }

        // 同步进行中或尚未完成时，等同步结束后再检查
        if (SyncManager.getInstance().syncing || !SyncManager.getInstance().getSynced()) {
            pendingStockCheck = true;
            return;
        }

        scheduleStockChecks();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This handles a successful crop result for request 1. Other results are ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            final Uri uri = UCrop.getOutput(data);
            File file = UriUtils.uri2File(uri);
            Bitmap bitmap = ImageUtils.getBitmap(file);

            String coverImageName;
            // The format follows the cropped file's extension, ignoring case. For example,
            // "crop.PNG" is saved as asset_background.png with PNG compression, and anything else
            // as JPEG.
            boolean pngImage = file.getPath().toLowerCase().endsWith(".png");
            if (!pngImage) {
                coverImageName = "asset_background.jpg";
            } else {
                coverImageName = "asset_background.png";
            }
            // The same relative path serves as the file location under filesDir and as the upload
            // key, so each skin keeps its own background image.
            String coverImageFileName = "themeImage/" + SkinPreference.getInstance().getSkinName() + "/" + coverImageName;
            String coverImagePath = AppPaths.filesDir + "/" + coverImageFileName;
            if (!pngImage) {
                ImageUtils.save(bitmap, coverImagePath, Bitmap.CompressFormat.JPEG);
            } else {
                ImageUtils.save(bitmap, coverImagePath, Bitmap.CompressFormat.PNG);
            }

            String themeId = SkinPreference.getInstance().getSkinName();
            /* 是否自定义主题 */
            ThemeCustom themeCustom = null;
            if (!TextUtils.isEmpty(themeId) && MoneyFormatUtils.isNumeric(themeId)) {
                themeCustom  = ThemeCustomAction.findThemeCustom(Long.parseLong(themeId));
            }
            // A self theme stores the local path and turns off the default background. A custom
            // theme instead uploads the image and stores the returned URL, so its background comes
            // from the remote copy.
            if (themeCustom == null) {
                ThemeSelf themeSelf = ThemeSelfRepository.getOrCreateThemeSelf(SkinPreference.getInstance().getSkinName());
                themeSelf.setUseAssetDefault(false);
                themeSelf.setAssetPath(coverImagePath);
                ThemeSelfRepository.saveThemeSelf(themeSelf);
                // 刷新背景图片
                applyTheme();
            } else {
                // The dialog needs a host activity. When the fragment is detached, it returns with
                // the image saved locally but with no theme record changed.
                if (getActivity() == null) return;
                LoadingDialog loadingDialog = new LoadingDialog(getActivity())
                        .build()
                        .setMessage("正在上传图片...");
                ThemeCustom finalThemeCustom = themeCustom;
                loadingDialog.show();
                OssStorageManager.getInstance().uploadToBillBucket(coverImageFileName, coverImagePath, new OssStorageManager.TransferCallback() {
                    @Override
                    public void onProgress(int progress) {
                    }

                    @Override
                    public void onDownloaded(String url) {
                        // Both callbacks dismiss the dialog. A failure leaves the custom theme's
                        // stored path unchanged.
                        loadingDialog.dismissDelayed();
                        finalThemeCustom.setAssetPath(url);
                        ThemeCustomAction.updateThemeCustom(finalThemeCustom);
                        applyTheme();
                    }

                    @Override
                    public void onFailed() {
                        loadingDialog.dismissDelayed();
                        ToastUtils.showShort("图片上传失败");
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here matches registration in onCreateView. Resetting firstLoad makes the
        // next view run initData again with a new adapter and new listeners.
        EventBus.getDefault().unregister(this);
        firstLoad = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSyncEvent(DataSyncEvent event) {
        // Failed and unfinished syncs are ignored, so a pending stock check stays flagged until a
        // later sync finishes successfully.
        if (event.isFailed()) {
            return;
        }
        if (!event.isFinished()) {
            return;
        }
        if (pendingStockCheck) {
            pendingStockCheck = false;
            scheduleStockChecks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean firstResume = !resumed;
        resumed = true;
        // After the first load, initData returns at once. It is called on every resume because
        // refresh() may not have loaded the data yet.
        initData();
        if (firstResume) {
            MainActivity mainActivity = (MainActivity) getActivity();
            // The guide post is delayed by 200ms and only happens on the first resume, with the
            // activity captured at this point.
            AppExecutors.postToMainDelayed(() -> showFloatBallGuide(mainActivity), 200L);
        } else {
            // On later resumes, the stock check runs again only when TimeUtils.isToday is false for the
            // last view time, or when no time was recorded. The timestamp is updated first.
            if (lastViewTime == 0 || !TimeUtils.isToday(lastViewTime)) {
                lastViewTime = System.currentTimeMillis();
                LogUtils.e("AssetFragment : checkStockInfo");
                checkStockStatus();
            }
        }

        // Asset syncing is started on every resume, independent of the first-load and stock-check
        // logic above.
        AssetSyncManager.syncAssetsIfLoggedIn();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skipped before the first load because initData, called from onResume, runs restoreUi
        // itself.
        if (!firstLoad) {
            restoreUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void themeBackground(ThemeChangedEvent event) {
        if (pullLayout != null) {
            pullLayout.getJellyLayout().setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryLightNoAlpha));
        }
        applyTheme();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateThemeCover(AccountSwitchEvent event) {
        applyTheme();
    }

    @OnClick(R.id.sharesAssetLayout)
    void sharesAssetLayout() {
        ActivityUtils.startActivity(StockAssetActivity.class);
    }

    @OnClick(R.id.lend_layout)
    void lendLayout() {
        ActivityUtils.startActivity(LendAssetActivity.class);
    }

    @OnClick(R.id.reimbursement_layout)
    void reimbursementLayout() {
        ActivityUtils.startActivity(ReimbursementAssetActivity.class);
    }

    @OnClick(R.id.ic_asset_setting)
    void icAssetSetting() {
        // The popup menu is anchored to the settings icon.
        AssetMenuPopupManager assetMenuPopupManager = new AssetMenuPopupManager(getActivity());
        assetMenuPopupManager.show(assetSetting);
    }

    @OnClick(R.id.numHideLayout)
    void numHideLayout() {
        // The flag is persisted first. The recompute then calls displayInfo, which reads it and
        // shows masked or plain values; before the first load nothing is redrawn.
        SettingAction.setNumHidden(!SettingAction.isNumHidden());
        refreshAssets();
    }

    @OnClick(R.id.text_tip_close)
    void tipClose() {
        // Storing the closed flag keeps the hint hidden on later views, as initViews checks it.
        TipConfigHelper.setAssetTipClose(true);
        textTipLayout.setVisibility(View.GONE);
    }

}
