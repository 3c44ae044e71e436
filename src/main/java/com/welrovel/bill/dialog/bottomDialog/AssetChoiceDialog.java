/*
 * Shows a bottom sheet for choosing assets in one of four layouts, picked by the stored mode from
 * SettingAction: 0 is a flat list, 1 is a two-column grid, 2 is a two-pane view of groups and the
 * assets in the chosen group, and 3 is a grouped list. showDialog builds every adapter up front,
 * and the mode button runs switchViewMode, which moves to the next mode in the cycle 0→1→2→3→0 and
 * carries the selection over from the adapter being left. The complete button reads the selection
 * from the adapter of the current mode. Grouping into AssetParent lists is done lazily by
 * groupAssets and cached in assetParents. With a listener set, the selection is handed back to it;
 * without one, two or more selected assets open a GroupAssetDialog.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AssetChoiceAdapter2;
import com.welrovel.bill.adapter.AssetChoiceAdapter7;
import com.welrovel.bill.adapter.AssetParentAdapter2;
import com.welrovel.bill.adapter.AssetParentAdapter3;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.dialog.GroupAssetDialog;
import com.welrovel.bill.entity.AssetParent;
import com.welrovel.bill.entity.GroupAsset;
import com.welrovel.bill.view.SheetDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetChoiceDialog {

    /**
     * Receives the result in onCompleteClick; when it is null, the dialog builds a group asset
     * instead.
     */
    private OnAssetsSelectedListener listener;
    /**
     * Holds the grouping cache. It stays null until mode 2 or 3 first needs it, and once built it
     * is reused for the life of this instance, so later changes to the assets passed in are not
     * regrouped.
     */
    private List<AssetParent> assetParents;
    /**
     * Passed to GroupAssetDialog as the account book id when no listener is set.
     */
    private long assetId;

    public interface OnAssetsSelectedListener {
        void onAssetsSelected(List<Asset> assets);
    }

    public void setListener(OnAssetsSelectedListener listener) {
        this.listener = listener;
    }

    public void setAssetId(long assetId) {
        this.assetId = assetId;
    }

    /**
     * Buckets assets by group name into assetParents and attaches stored weights to assets and
     * groups. Assets with id -1 are kept out of the buckets; only the last one seen is kept, and
     * it goes into its own group appended after sorting, so that group is always last. For
     * example, A in "Cash", B in "Bank" and C with id -1 give the two sorted groups followed by a
     * group holding C.
     */
    private void groupAssets(List<Asset> assets) {
        Map<String, AssetParent> map = new HashMap<>();
        boolean hasNoAsset = false;
        Asset noAsset = null;
        for (Asset asset : assets) {
            if (asset.getAssetId() == -1) {
                hasNoAsset = true;
                noAsset = asset;
                continue;
            }
            // Looks up a weight for each asset; an asset with no stored weight keeps its current
            // position weight.
            AssetWeight assetWeight = AssetWeightRepository.findWeightByAssetId(asset.getAssetId());
            if (assetWeight != null) {
                asset.setPositionWeight(assetWeight.getWeight());
            }
            if (map.containsKey(asset.getGroupName())) {
                map.get(asset.getGroupName()).getAssetList().add(asset);
            } else {
                AssetParent assetParent = new AssetParent(asset.getGroupName());
                assetParent.getAssetList().add(asset);
                // Looks up the group weight only when the group is first created, keyed by the
                // group name.
                AssetWeight assetParentWeight = AssetWeightRepository.findWeightByName(assetParent.getName());
                if (assetParentWeight != null) {
                    assetParent.setWeight(assetParentWeight.getWeight());
                }
                map.put(asset.getGroupName(), assetParent);
            }
        }
        assetParents = new ArrayList<>();
        for (Map.Entry<String, AssetParent> entry : map.entrySet()) {
            // Sorts each group's assets by Asset's natural order; a group with a single asset has
            // nothing to reorder.
            if (entry.getValue().getAssetList() != null && entry.getValue().getAssetList().size() > 1) {
                Collections.sort(entry.getValue().getAssetList());
            }
            assetParents.add(entry.getValue());
        }
        // HashMap order is arbitrary, so the groups are ordered here by AssetParent's natural
        // order.
        Collections.sort(assetParents);
        if (hasNoAsset) {
            AssetParent assetParent = new AssetParent("无账户");
            assetParent.getAssetList().add(noAsset);
            assetParents.add(assetParent);
        }
    }

    /**
     * Builds the sheet, and its style follows the night-mode flag. All five adapters are created
     * whatever the mode, so switching modes later reuses them instead of rebuilding them. When
     * selectedAssets is not null, the same list reference is handed to each of the four selectable
     * adapters.
     */
    public void showDialog(AppCompatActivity activity, List<Asset> assets, List<Asset> selectedAssets) {
        SheetDialog sheetDialog;
        if (MyApplication.getInstance().isNightMode()) {
            sheetDialog = new SheetDialog(activity, R.style.SheetDialogStyleNight);
        } else {
            sheetDialog = new SheetDialog(activity, R.style.SheetDialogStyle);
        }
        View bottomView = View.inflate(activity, R.layout.dialog_bill_choice_group_asset, null);
        RecyclerView dataList = bottomView.findViewById(R.id.data_list);
        ImageView changeMode = bottomView.findViewById(R.id.change_mode);
        RelativeLayout groupListLayout = bottomView.findViewById(R.id.group_list_layout);
        RecyclerView groupList = bottomView.findViewById(R.id.group_list);
        RecyclerView assetList = bottomView.findViewById(R.id.asset_list);
        // 列表视图
        AssetChoiceAdapter2 assetChoiceAdapter2 = new AssetChoiceAdapter2(new ArrayList<>());
        // 网格视图
        AssetChoiceAdapter7 assetChoiceAdapter7 = new AssetChoiceAdapter7(new ArrayList<>());
        // 分组列表视图第二列
        AssetChoiceAdapter2 secondColumnAdapter = new AssetChoiceAdapter2(new ArrayList<>());
        // 分组视图
        AssetParentAdapter2 assetParentAdapter2 = new AssetParentAdapter2(new ArrayList<>());
        if (selectedAssets != null) {
            assetChoiceAdapter2.setSelectedAssets(selectedAssets);
            assetChoiceAdapter7.setSelectedAssets(selectedAssets);
            secondColumnAdapter.setSelectedAssets(selectedAssets);
            assetParentAdapter2.setSelectedAssets(selectedAssets);
        }
        // 分组列表视图第一列
        AssetParentAdapter3 assetParentAdapter3 = new AssetParentAdapter3(new ArrayList<>());
        // A tap on a group in the first column refills the second column with that group's assets.
        assetParentAdapter3.setOnItemClickListener((quickAdapter, view, position) -> onGroupClick(assetParentAdapter3, secondColumnAdapter, quickAdapter, view, position));
        View btnComplete = bottomView.findViewById(R.id.btn_complete);
        btnComplete.setOnClickListener(v -> onCompleteClick(assetChoiceAdapter2, assetChoiceAdapter7, secondColumnAdapter, assetParentAdapter2, sheetDialog, activity, v));

        // The two-pane views are wired in every mode, so mode 2 only needs to toggle their
        // visibility.
        groupList.setLayoutManager(new LinearLayoutManager(activity));
        assetList.setLayoutManager(new LinearLayoutManager(activity));

        groupList.setAdapter(assetParentAdapter3);
        assetList.setAdapter(secondColumnAdapter);
        // A stored value outside 0 to 3 matches no branch, so dataList gets no adapter and the
        // view shows nothing selectable.
        int mode = SettingAction.getAssetChoiceMode();
        if (mode == 0) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_one);
            dataList.setLayoutManager(new LinearLayoutManager(activity));
            dataList.setAdapter(assetChoiceAdapter2);
            assetChoiceAdapter2.setList(assets);
        } else if (mode == 1) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_two);
            dataList.setLayoutManager(new GridLayoutManager(activity, 2));
            dataList.setAdapter(assetChoiceAdapter7);
            assetChoiceAdapter7.setList(assets);
        } else if (mode == 2) {
            groupListLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_three);
            // Mode 2 opens on the first group's assets; an empty grouping leaves the second column
            // empty.
            if (assetParents == null) {
                groupAssets(assets);
            }
            assetParentAdapter3.setList(assetParents);
            if (!assetParents.isEmpty()) {
                secondColumnAdapter.setList(assetParents.get(0).getAssetList());
            } else {
                secondColumnAdapter.setList(new ArrayList<>());
            }
        } else if (mode == 3) {
            if (assetParents == null) {
                groupAssets(assets);
            }
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_four);
            dataList.setLayoutManager(new LinearLayoutManager(activity));
            assetParentAdapter2.setList(assetParents);
            dataList.setAdapter(assetParentAdapter2);
        }
        // Sends the mode button through the static onModeClick, which calls back into
        // switchViewMode on this instance.
        changeMode.setOnClickListener(v -> onModeClick(this, groupListLayout, dataList, changeMode, activity, assetChoiceAdapter7, assetChoiceAdapter2, assets, assetParentAdapter2, secondColumnAdapter, assetParentAdapter3, v));
        sheetDialog.setContentView(bottomView);
        final float expanded = 0.7f;
        // Caps the sheet's peek height at 70% of the value from ScreenUtils.getScreenHeight(); for example, 2000 gives
        // a peek of 1400.
        BottomSheetBehavior.from((View) bottomView.getParent()).setPeekHeight((int)(ScreenUtils.getScreenHeight() * expanded));
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    /**
     * Reads the stored mode, saves the next one and rebuilds the visible view. Each branch copies
     * the selection from the adapter of the mode being left into the adapter of the new one, so
     * the selection follows the cycle. Leaving mode 2 for 3 relies on assetParents already being
     * built, which holds because mode 2 can only be reached through a branch that builds it.
     */
    private void switchViewMode(RelativeLayout groupListLayout, RecyclerView dataList, ImageView changeMode, AppCompatActivity activity, AssetChoiceAdapter7 assetChoiceAdapter7, AssetChoiceAdapter2 assetChoiceAdapter2, List<Asset> assets, AssetParentAdapter2 assetParentAdapter2, AssetChoiceAdapter2 secondColumnAdapter, AssetParentAdapter3 assetParentAdapter3, View v) {
        int mode = SettingAction.getAssetChoiceMode();
        if (mode == 0) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            SettingAction.setAssetChoiceMode(1);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_two);
            dataList.setLayoutManager(new GridLayoutManager(activity, 2));
            dataList.setAdapter(assetChoiceAdapter7);
            assetChoiceAdapter7.setSelectedAssets(assetChoiceAdapter2.getSelectedAssets());
            assetChoiceAdapter7.setList(assets);
        } else if (mode == 2) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            SettingAction.setAssetChoiceMode(3);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_four);
            dataList.setLayoutManager(new LinearLayoutManager(activity));
            dataList.setAdapter(assetParentAdapter2);
            assetParentAdapter2.setSelectedAssets(secondColumnAdapter.getSelectedAssets());
            assetParentAdapter2.setList(assetParents);
        } else if (mode == 1) {
            groupListLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
            SettingAction.setAssetChoiceMode(2);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_three);
            if (assetParents == null) {
                groupAssets(assets);
            }
            // Clears any group name set by onGroupClick, because the second column is reset to the
            // first group.
            assetParentAdapter3.setHighlightedName(null);
            assetParentAdapter3.setList(assetParents);
            secondColumnAdapter.setSelectedAssets(assetChoiceAdapter7.getSelectedAssets());
            if (!assetParents.isEmpty()) {
                secondColumnAdapter.setList(assetParents.get(0).getAssetList());
            } else {
                secondColumnAdapter.setList(new ArrayList<>());
            }
        } else if (mode == 3) {
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            SettingAction.setAssetChoiceMode(0);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_one);
            // No layout manager is set here, because the LinearLayoutManager set for mode 3 stays
            // on dataList and suits the flat list.
            dataList.setAdapter(assetChoiceAdapter2);
            assetChoiceAdapter2.setSelectedAssets(assetParentAdapter2.getSelectedAssets());
            assetChoiceAdapter2.setList(assets);
            // Empties the grouped adapter once its selection has been copied to the flat list.
            assetParentAdapter2.setList(new ArrayList<>());
        }
    }

    /**
     * Static bridge used by the mode button listener, which forwards every argument to the
     * instance's switchViewMode. It takes a raw List for the assets.
     */
    public static void onModeClick(AssetChoiceDialog assetChoiceDialog, RelativeLayout groupListLayout, RecyclerView dataList, ImageView changeMode, AppCompatActivity appCompatActivity, AssetChoiceAdapter7 assetChoiceAdapter7, AssetChoiceAdapter2 assetChoiceAdapter2, List assets, AssetParentAdapter2 assetParentAdapter2, AssetChoiceAdapter2 secondColumnAdapter, AssetParentAdapter3 assetParentAdapter3, View v) {
        assetChoiceDialog.switchViewMode(groupListLayout, dataList, changeMode, appCompatActivity, assetChoiceAdapter7, assetChoiceAdapter2, assets, assetParentAdapter2, secondColumnAdapter, assetParentAdapter3, v);
    }

    /**
     * The position indexes the clicked adapter's own data, and the group is highlighted by name
     * rather than by position.
     */
    private static void onGroupClick(AssetParentAdapter3 assetParentAdapter3, AssetChoiceAdapter2 secondColumnAdapter, BaseQuickAdapter quickAdapter, View view, int position) {
        AssetParent assetParent = (AssetParent) quickAdapter.getData().get(position);
        assetParentAdapter3.setHighlightedName(assetParent.getName());
        secondColumnAdapter.setList(assetParent.getAssetList());
    }

    /**
     * Picks the adapter that matches the mode stored now; because switchViewMode copies the
     * selection on each switch, that adapter holds the latest selection. An unrecognised mode
     * yields an empty list.
     */
    private void onCompleteClick(AssetChoiceAdapter2 assetChoiceAdapter2, AssetChoiceAdapter7 assetChoiceAdapter7, AssetChoiceAdapter2 secondColumnAdapter, AssetParentAdapter2 assetParentAdapter2, SheetDialog sheetDialog, AppCompatActivity activity, View v) {
        List<Asset> assets = new ArrayList<>();
        int mode = SettingAction.getAssetChoiceMode();
        if (mode == 0) {
            assets = assetChoiceAdapter2.getSelectedAssets();
        } else if (mode == 1) {
            assets = assetChoiceAdapter7.getSelectedAssets();
        } else if (mode == 2) {
            assets = secondColumnAdapter.getSelectedAssets();
        } else if (mode == 3) {
            assets = assetParentAdapter2.getSelectedAssets();
        }
        // With a listener, any count is accepted, including zero, and the sheet is dismissed
        // before the callback runs.
        if (listener != null) {
            sheetDialog.dismiss();
            listener.onAssetsSelected(assets);
        } else {
            // Without a listener, at least two assets are required; otherwise the sheet stays open
            // and a toast is shown.
            if (assets != null && assets.size() >= 2) {
                sheetDialog.dismiss();
                List<GroupAsset> groupAssets = new ArrayList<>();
                for (Asset asset : assets) {
                    GroupAsset groupAsset = new GroupAsset();
                    groupAsset.setAsset(asset);
                    groupAssets.add(groupAsset);
                }
                GroupAssetDialog.newInstance().setAccountBookId(assetId).setAssets(groupAssets).show(activity.getSupportFragmentManager(), "group_asset");
            } else {
                ToastUtils.showShort("至少选择两个账户");
            }
        }
    }

}
