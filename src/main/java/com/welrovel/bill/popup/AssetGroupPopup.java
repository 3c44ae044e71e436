/*
 * Shows a popup for picking an Asset from a list, in one of three layouts chosen by a stored mode
 * setting: grouped, a single-column list or a two-column grid. The constructor builds and wires
 * everything at once through initPop, so the asset list passed in is the only data the popup ever
 * shows. Grouping is worked out by processGroup only when grouped mode is first needed, and the
 * result is cached in assetParents for later switches. The mode button cycles the layouts and
 * saves each new mode back through SettingAction. showAtAnchor places the popup just above an
 * attached anchor view.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AssetChoiceAdapter6;
import com.welrovel.bill.adapter.AssetGroupAdapter3;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.entity.AssetParent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetGroupPopup {

    /**
     * Created once in initPop; dismiss, isShowing and showAtAnchor all act on this same window.
     */
    private PopupWindow popupWindow;

    /**
     * Kept as a field so showAtAnchor can measure the popup's natural height before placing it.
     */
    private ViewGroup view;
    private ImageView changeMode;

    /**
     * Stays null until processGroup runs. Both grouped-mode paths check for null, so grouping is
     * computed at most once per popup and then reused.
     */
    private List<AssetParent> assetParents;

    private View anchorView;

    /**
     * The whole view tree and all listeners are built here, so the popup is ready to show as soon
     * as it is constructed.
     */
    public AssetGroupPopup(Context context, List<Asset> assetList) {
        initPop(context, assetList);
    }

    /**
     * 组织分组数据
     *
     * @param assetList 账户列表
     */
    private void processGroup(List<Asset> assetList) {
        // Groups assets by group name and keeps one AssetParent per distinct name. The HashMap's
        // iteration order is arbitrary, so the final order of groups and of their assets comes
        // only from the sorts below.
        Map<String, AssetParent> assetParentMap = new HashMap<>();
        boolean hasAssets = false;
        String nullGroupName = null;
        for (Asset asset : assetList) {
            // An asset with id -1 joins no group. Only its name is kept, and if there are several
            // such entries, the last one's name wins. Exactly one trailing entry is appended for
            // them.
            if (asset.getAssetId() == -1) {
                // 无账户不参与分组
                nullGroupName = asset.getAssetName();
                hasAssets = true;
            } else {
                // 读取权重
                AssetWeight assetWeight = AssetWeightRepository.findWeightByAssetId(asset.getAssetId());
                // The weight is applied only when a stored record exists; otherwise the asset
                // keeps whatever positionWeight it already had before sorting.
                if (assetWeight != null) {
                    asset.setPositionWeight(assetWeight.getWeight());
                }
                // The first asset seen for a group name creates the AssetParent and loads its
                // group weight. Later assets with that name are only appended to it.
                if (assetParentMap.containsKey(asset.getGroupName())) {
                    AssetParent assetParent = assetParentMap.get(asset.getGroupName());
                    assetParent.getAssetList().add(asset);
                } else {
                    AssetParent assetParent = new AssetParent(asset.getGroupName());
                    assetParent.getAssetList().add(asset);
                    // 读取分组权重
                    AssetWeight groupWeight = AssetWeightRepository.findWeightByName(assetParent.getName());
                    if (groupWeight != null) {
                        assetParent.setWeight(groupWeight.getWeight());
                    }
                    assetParentMap.put(asset.getGroupName(), assetParent);
                }
            }
        }
        assetParents = new ArrayList<>();
        // 子项排序
        for (Map.Entry<String, AssetParent> entry : assetParentMap.entrySet()) {
            AssetParent assetParent = entry.getValue();
            // Sorting uses Asset's own ordering. Lists of zero or one asset are left as they are.
            if (assetParent.getAssetList() != null && assetParent.getAssetList().size() > 1) {
                Collections.sort(assetParent.getAssetList());
            }
            assetParents.add(assetParent);
        }
        // 母项排序
        Collections.sort(assetParents);
        // 将无账户放到最后
        if (hasAssets) {
            // This entry is built from a name alone and gets no assets added, and it is added
            // after the sort so it always stays last. Example: assets {id -1, name ""}, {id 5,
            // group "Cash"} and {id 6, group "Bank"} give the sorted Bank and Cash groups followed
            // by "无账户", because the empty name falls back to that label.
            assetParents.add(new AssetParent(TextUtils.isEmpty(nullGroupName) ? "无账户" : nullGroupName));
        }
    }

    private void initPop(Context context, List<Asset> assetList) {
        view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_choice_group_asset, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it, without drawing any visible frame.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        RecyclerView assetListView = view.findViewById(R.id.data_list);
        changeMode = view.findViewById(R.id.change_mode);
        LinearLayout groupLayout = view.findViewById(R.id.group_list_layout);

        // A single adapter instance serves both the flat list (data_list) and the grouped layout's
        // asset column (asset_list), so every setList call changes whichever of the two is
        // visible.
        AssetChoiceAdapter6 assetChoiceAdapter = new AssetChoiceAdapter6(new ArrayList<>());
        RecyclerView groupList = view.findViewById(R.id.group_list);
        AssetGroupAdapter3 groupAdapter = new AssetGroupAdapter3(new ArrayList<>());
        // Tapping a group highlights it by name and loads that group's assets into the shared
        // asset adapter.
        groupAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            AssetParent assetParent = (AssetParent) baseQuickAdapter.getData().get(position);
            groupAdapter.setSelectedName(assetParent.getName());
            assetChoiceAdapter.setList(assetParent.getAssetList());
        });

        view.findViewById(R.id.btn_complete).setOnClickListener(v -> {

        });


        RecyclerView groupAssetListView = view.findViewById(R.id.asset_list);
        // 0 means grouped, 1 means a list and 2 means a two-column grid. Any other value matches
        // no branch, so the layouts keep their inflated visibility and the asset adapter stays
        // empty.
        int mode = SettingAction.getAssetChoiceMode();
        if (mode == 0) {
            groupLayout.setVisibility(View.VISIBLE);
            assetListView.setVisibility(View.GONE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_three);
            if (assetParents == null) {
                processGroup(assetList);
            }
            groupAdapter.setList(assetParents);
            // In grouped mode the first group's assets are shown at the start, and an empty result
            // clears the column instead of reading index 0.
            if (!assetParents.isEmpty()) {
                assetChoiceAdapter.setList(assetParents.get(0).getAssetList());
            } else {
                assetChoiceAdapter.setList(new ArrayList<>());
            }
        } else if (mode == 1) {
            groupLayout.setVisibility(View.GONE);
            assetListView.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_one);
            assetListView.setLayoutManager(new LinearLayoutManager(context));
            assetChoiceAdapter.setList(assetList);
        } else if (mode == 2) {
            groupLayout.setVisibility(View.GONE);
            assetListView.setVisibility(View.VISIBLE);
            changeMode.setImageResource(R.mipmap.ic_asset_choice_two);
            assetListView.setLayoutManager(new GridLayoutManager(context, 2));
            assetChoiceAdapter.setList(assetList);
        }
        assetListView.setAdapter(assetChoiceAdapter);

        // These layout managers are set whatever the starting mode is, so switching into grouped
        // mode later needs no more setup.
        groupList.setLayoutManager(new LinearLayoutManager(context));
        groupAssetListView.setLayoutManager(new LinearLayoutManager(context));

        groupList.setAdapter(groupAdapter);
        groupAssetListView.setAdapter(assetChoiceAdapter);

        changeMode.setOnClickListener(v -> {
            // The current mode is read back from the setting on each tap rather than kept in a
            // field. The cycle runs 0 → 1 (list), 1 → 2 (grid) and 2 → 0 (grouped).
            int setMode = SettingAction.getAssetChoiceMode();
            if (setMode == 0) {
                groupLayout.setVisibility(View.GONE);
                assetListView.setVisibility(View.VISIBLE);
                SettingAction.setAssetChoiceMode(1);
                changeMode.setImageResource(R.mipmap.ic_asset_choice_one);
                assetListView.setLayoutManager(new LinearLayoutManager(context));
                // The flat layouts show the full assetList, including any id -1 entry that grouped
                // mode would move to the end.
                assetChoiceAdapter.setList(assetList);
            } else if (setMode == 2) {
                SettingAction.setAssetChoiceMode(0);
                groupLayout.setVisibility(View.VISIBLE);
                assetListView.setVisibility(View.GONE);
                changeMode.setImageResource(R.mipmap.ic_asset_choice_three);
                if (assetParents == null) {
                    processGroup(assetList);
                }
                // Clearing the selected name while showing the first group's assets matches the
                // state built at construction, where no group is highlighted either.
                groupAdapter.setSelectedName(null);
                groupAdapter.setList(assetParents);
                if (assetParents.size() > 0) {
                    assetChoiceAdapter.setList(assetParents.get(0).getAssetList());
                } else {
                    assetChoiceAdapter.setList(new ArrayList<>());
                }
            } else if (setMode == 1) {
                SettingAction.setAssetChoiceMode(2);
                groupLayout.setVisibility(View.GONE);
                assetListView.setVisibility(View.VISIBLE);
                changeMode.setImageResource(R.mipmap.ic_asset_choice_two);
                assetListView.setLayoutManager(new GridLayoutManager(context, 2));
                assetChoiceAdapter.setList(assetList);
            }
        });
    }

    /**
     * The guard makes repeated calls harmless when the popup is already hidden.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void showAtAnchor(View anchorView) {
        // A null anchor, or one not attached to a window, makes the call return silently without
        // showing anything.
        if (anchorView == null || !anchorView.isAttachedToWindow()) {
            return;
        }
        this.anchorView = anchorView;
        // Dismissing first makes a repeated call move the popup to the new anchor instead of
        // leaving it where it was.
        dismiss();
        // Measuring with 0, 0 (an unspecified size) gives the content's natural height before it
        // is laid out on screen.
        view.measure(0, 0);
        // showAsDropDown places the popup below the anchor, and the negative offset lifts it so
        // its bottom meets the anchor's top. Example: a 48px anchor and a 300px popup give yoff
        // -348, so the popup's top lands at the anchor's top minus 300.
        popupWindow.showAsDropDown(anchorView, 0, -view.getMeasuredHeight() - anchorView.getHeight());
    }
}
