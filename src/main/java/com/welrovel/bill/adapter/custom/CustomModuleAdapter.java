/*
 * Multi-type list adapter for the custom module cards. The constructor registers one item provider
 * per card kind, and getItemType returns each CustomModule's stored type. The library then binds
 * the item with the provider whose getItemViewType matches, for example type 7 with
 * AssetModuleProvider. Providers read clickMode during binding to choose what taps and long
 * presses do.
 */
package com.welrovel.bill.adapter.custom;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.welrovel.bill.database.entity.CustomModule;

import java.util.List;

public class CustomModuleAdapter extends BaseProviderMultiAdapter<CustomModule> implements LoadMoreModule {

    /**
     * In MODE_SETTING a tap opens a module's setting dialog; in MODE_DETAIL a tap opens its detail
     * screen and a long press opens settings. MODE_NORMAL is the starting mode because the field
     * starts at 0.
     */
    public final static int MODE_NORMAL = 0;
    public final static int MODE_SETTING = 1;
    public final static int MODE_DETAIL = 2;
    private int clickMode;

    public CustomModuleAdapter() {
        addItemProvider(new BudgetModuleProvider());
        addItemProvider(new BudgetTwoProvider());
        addItemProvider(new DreamModuleAdapter());
        addItemProvider(new HotMapModuleProvider());
        addItemProvider(new CategoryModuleProvider());
        addItemProvider(new AssetModuleProvider());
        addItemProvider(new CreditAssetModuleAdapter());
        addItemProvider(new LineModuleProvider());
        addItemProvider(new CustomStatisticsAdapter());
        addItemProvider(new AssetDebtModuleAdapter());
        addItemProvider(new RepaymentModuleProvider());
        addItemProvider(new CustomReimbursementAdapter());
        addItemProvider(new TagModuleProvider());
        addItemProvider(new WeekModuleProvider());
        addItemProvider(new RankModuleAdapter());
        addItemProvider(new AssetLineModule());
        addItemProvider(new CustomGoldAdapter());
    }

    public int getClickMode() {
        return clickMode;
    }

    /**
     * Only rows bound afterwards see the new mode; listeners already set on bound rows stay until
     * those rows are rebound.
     */
    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    @Override
    protected int getItemType(@NonNull List<? extends CustomModule> list, int position) {
        return list.get(position).getType();
    }
}
