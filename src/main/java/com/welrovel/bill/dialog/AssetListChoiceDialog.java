/*
 * Lets the user pick asset accounts in four groups (funds, reimbursement, debt and stock), each
 * with an "all" checkbox and per-item selections. Callers configure it through the chained setters
 * before showing it. onCreateView binds the views, then initView applies those flags and earlier
 * selections to the checkboxes and adapter, and loadAssetLists fills the grouped list. On confirm
 * the dialog closes and hands the live checkbox states and the adapter's four selection lists to
 * the listener.
 */
package com.welrovel.bill.dialog;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AssetListChoiceAdapter;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.StockAssetAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.StockAsset;
import com.welrovel.bill.entity.AssetListInfo;
import com.welrovel.bill.entity.AssetListParent;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 资产账户弹窗
 */
public class AssetListChoiceDialog extends DialogFragment {

    @BindView(R.id.asset_list)
    RecyclerView assetViewList;
    @BindView(R.id.all_asset_check)
    CheckBox allAssetCheck;
    @BindView(R.id.all_reimbursement_check)
    CheckBox allReimbursementCheck;
    @BindView(R.id.all_stock_check)
    CheckBox allStockCheck;
    @BindView(R.id.all_debt_check)
    CheckBox allDebtCheck;

    private OnConfirmListener confirmListener;

    /**
     * Initial states for the four "all" checkboxes, set by the chained setters and applied in
     * initView; confirm reads the checkboxes themselves, not these flags.
     */
    private boolean allAssetChecked;
    private boolean allReimbursementChecked;
    private boolean allStockChecked;
    private boolean allDebtChecked;

    /**
     * Earlier selections handed to the adapter in initView; each stays null if the caller never
     * set it. Confirm reports the adapter's lists, not these fields.
     */
    private List<AssetListInfo> selectedAssets;
    private List<AssetListInfo> selectedReimbursements;
    private List<AssetListInfo> selectedStocks;
    private List<AssetListInfo> selectedDebts;

    private AssetListChoiceAdapter assetAdapter;

    private void dismissDialog() {
        dismiss();
    }

    public static AssetListChoiceDialog newInstance() {
        return new AssetListChoiceDialog();
    }

    /**
     * Builds the grouped list from visible assets and all stock assets. Each asset goes to exactly
     * one of three groups by its type, stocks form a fourth group, and a group appears only if it
     * has at least one entry.
     */
    private void loadAssetLists() {
        List<AssetListParent> assetListParentList = new ArrayList<>();
        List<Asset> assets = AssetRepository.listAllVisibleAssets();
        List<AssetListInfo> assetListInfoList = new ArrayList<>();
        List<AssetListInfo> reimbursementListInfoList = new ArrayList<>();
        List<AssetListInfo> debtListInfoList = new ArrayList<>();
        List<AssetListInfo> stockListInfoList = new ArrayList<>();
        // A null result from either repository is treated as an empty list.
        if (assets != null) {
            for (Asset asset : assets) {
                // Types 6 and 7 both go to debts, and every type other than 9, 6 or 7 falls to the
                // funds group.
                if (asset.getAssetType() == 9) {
                    // 报销账户
                    AssetListInfo assetListInfo = new AssetListInfo(asset.getAssetName(), asset.getCurrentIcon(), asset.getAssetId());
                    reimbursementListInfoList.add(assetListInfo);
                } else if (asset.getAssetType() == 6 || asset.getAssetType() == 7) {
                    // 债务账户
                    AssetListInfo assetListInfo = new AssetListInfo(asset.getAssetName(), asset.getCurrentIcon(), asset.getAssetId());
                    debtListInfoList.add(assetListInfo);
                } else {
                    // 资金账户
                    AssetListInfo assetListInfo = new AssetListInfo(asset.getAssetName(), asset.getCurrentIcon(), asset.getAssetId());
                    assetListInfoList.add(assetListInfo);
                }
            }
        }
        List<StockAsset> stockAssets = StockAssetAction.listAll();
        if (stockAssets != null) {
            for (StockAsset stockAsset : stockAssets) {
                // Stock entries get a fixed icon name instead of a per-item icon.
                AssetListInfo stockInfo = new AssetListInfo(stockAsset.getName(), "ic_asset_stock", stockAsset.getStockAssetId());
                stockListInfoList.add(stockInfo);
            }
        }
        // Group order is fixed: funds, reimbursement, debt, stock, with ids 1 to 4 in that order.
        // E.g. with only one cash account and one stock, the list holds two groups with ids 1 and
        // 4.
        if (assetListInfoList.size() > 0)
            assetListParentList.add(new AssetListParent(1, "资金账户", assetListInfoList));
        if (reimbursementListInfoList.size() > 0)
            assetListParentList.add(new AssetListParent(2, "报销账户", reimbursementListInfoList));
        if (debtListInfoList.size() > 0)
            assetListParentList.add(new AssetListParent(3, "债务账户", debtListInfoList));
        if (stockListInfoList.size() > 0)
            assetListParentList.add(new AssetListParent(4, "理财账户", stockListInfoList));
        // Runs last in initView, after the earlier selections were handed to the adapter.
        assetAdapter.setList(assetListParentList);
    }

    private void initView() {
        // Night mode tints the checkboxes black, day mode tints them with the primary colour.
        if (MyApplication.getInstance().isNightMode()) {
            allAssetCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            allReimbursementCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            allDebtCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
            allStockCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            allAssetCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            allReimbursementCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            allDebtCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
            allStockCheck.setButtonTintList(ColorStateList.valueOf(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
        // Each checkbox starts from the caller's flag, which is false when no setter was called.
        allAssetCheck.setChecked(allAssetChecked);
        allReimbursementCheck.setChecked(allReimbursementChecked);
        allDebtCheck.setChecked(allDebtChecked);
        allStockCheck.setChecked(allStockChecked);
        assetViewList.setLayoutManager(new LinearLayoutManager(getContext()));
        assetAdapter = new AssetListChoiceAdapter(new ArrayList<>());
        assetViewList.setAdapter(assetAdapter);
        // The adapter slots map as type1 funds, type2 stocks, type3 reimbursements and type4
        // debts; confirm reads them back with the same mapping, in the listener's parameter order.
        assetAdapter.setType1Items(selectedAssets);
        assetAdapter.setType4Items(selectedDebts);
        assetAdapter.setType3Items(selectedReimbursements);
        assetAdapter.setType2Items(selectedStocks);
        loadAssetLists();
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismissDialog();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        dismissDialog();
        // The listener gets the checkboxes' current states, so toggles the user made in the dialog
        // are what is reported.
        if (confirmListener != null) {
            confirmListener.onConfirm(allAssetCheck.isChecked(), allReimbursementCheck.isChecked(), allDebtCheck.isChecked(), allStockCheck.isChecked(),
                    assetAdapter.getType1Items(), assetAdapter.getType2Items(),
                    assetAdapter.getType3Items(), assetAdapter.getType4Items());
        }
    }

    /**
     * Each setter returns this so calls can chain, e.g.
     * newInstance().setAllAssetChecked(true).setConfirmListener(l), before the dialog is shown;
     * they only store values, which take effect when initView runs.
     */
    public AssetListChoiceDialog setAllAssetChecked(boolean allAssetChecked) {
        this.allAssetChecked = allAssetChecked;
        return this;
    }

    public AssetListChoiceDialog setAllDebtChecked(boolean allDebtChecked) {
        this.allDebtChecked = allDebtChecked;
        return this;
    }

    public AssetListChoiceDialog setAllReimbursementChecked(boolean allReimbursementChecked) {
        this.allReimbursementChecked = allReimbursementChecked;
        return this;
    }

    public AssetListChoiceDialog setAllStockChecked(boolean allStockChecked) {
        this.allStockChecked = allStockChecked;
        return this;
    }

    public AssetListChoiceDialog setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public AssetListChoiceDialog setSelectedAssets(List<AssetListInfo> selectedAssets) {
        this.selectedAssets = selectedAssets;
        return this;
    }

    public AssetListChoiceDialog setSelectedDebts(List<AssetListInfo> selectedDebts) {
        this.selectedDebts = selectedDebts;
        return this;
    }

    public AssetListChoiceDialog setSelectedReimbursements(List<AssetListInfo> selectedReimbursements) {
        this.selectedReimbursements = selectedReimbursements;
        return this;
    }

    public AssetListChoiceDialog setSelectedStocks(List<AssetListInfo> selectedStocks) {
        this.selectedStocks = selectedStocks;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
        // A recreated dialog has lost its listener, flags and selections, so its confirm would
        // do nothing; it closes instead.
        if (savedInstanceState != null && confirmListener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must come before initView, which reads every bound checkbox and the
        // RecyclerView.
        View contentView = inflater.inflate(R.layout.dialog_asset_list_choice, container, false);
        ButterKnife.bind(this, contentView);
        initView();
        return contentView;
    }

    @Override
    public void onResume() {
        // The width is the screen width minus 30dp and the height wraps the content, set once the
        // dialog window exists.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        super.onResume();
    }

    /**
     * The booleans come in the order asset, reimbursement, debt, stock, but the lists come as
     * funds, stocks, reimbursements, debts, so implementations must match by position with care.
     */
    public interface OnConfirmListener {
        void onConfirm(boolean allAsset, boolean allReimbursement, boolean allDebt, boolean allStock,
                       List<AssetListInfo> selectedAssets, List<AssetListInfo> selectedStocks,
                       List<AssetListInfo> selectedReimbursements, List<AssetListInfo> selectedDebts);
    }
}
