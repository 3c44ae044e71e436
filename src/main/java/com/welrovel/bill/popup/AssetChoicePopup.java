/*
 * Presents a dropdown popup for picking an asset account in one of four saved layouts: a group
 * list beside an asset list (0), a single column (1), a two-column grid (2) and a group tree (3).
 * setAssets groups and sorts the raw list and fills the adapters for the current layout. The show
 * methods then attach the window to an anchor view, and the mode button cycles 1, 2, 0, 3 and
 * back, saving each choice. Picking an asset reports it through OnAssetSelectedListener and closes
 * the popup, while dragging rows in the flat layouts reorders them and saves the order.
 */
package com.welrovel.bill.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welrovel.bill.R;
import com.welrovel.bill.adapter.AssetGroupAdapter3;
import com.welrovel.bill.adapter.AssetParentAdapter;
import com.welrovel.bill.adapter.SelectAssetPopupAdapter;
import com.welrovel.bill.database.action.AssetRepository;
import com.welrovel.bill.database.action.AssetWeightRepository;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.database.entity.Asset;
import com.welrovel.bill.database.entity.AssetWeight;
import com.welrovel.bill.entity.AssetParent;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetChoicePopup {

    /**
     * Created once in initView and reused across shows.
     */
    private PopupWindow popupWindow;
    private ViewGroup container;

    /**
     * Last view the popup was shown against; the add-asset popup also opens at this view.
     */
    private View anchor;

    /**
     * Built by groupAssets from assets: sorted groups, plus a trailing group with an empty asset
     * list when the input held the placeholder asset of id -1. Stays null until setAssets runs or
     * the mode button first enters mode 0.
     */
    private List<AssetParent> groups;
    /**
     * Raw list from setAssets, shown as-is in modes 1 and 2; when it is null or empty,
     * showWithAnchor and showAsDropDownAtAnchor leave the popup closed.
     */
    private List<Asset> assets;

    private AssetGroupAdapter3 groupAdapter;
    private SelectAssetPopupAdapter assetListAdapter;

    private ImageView changeModeButton;
    private LinearLayout groupListLayout;
    private SwipeRecyclerView dataList;
    /**
     * Backs dataList in mode 3 only; the drag listener and the drag-end save both compare against
     * it so the tree order is never touched.
     */
    private AssetParentAdapter assetTreeAdapter;

    private OnAssetSelectedListener assetSelectedListener;

    private OnGroupAssetClickListener groupAssetClickListener;

    private TextView titleText;

    /**
     * 是否显示分组总账户
     */
    private boolean showGroupAsset = false;

    /**
     * Passed unchanged to AddAssetPopupManager when the add button is tapped.
     */
    private int displayMode = 1;

    /**
     * Uses the overlay window type, which lets the popup sit above other apps when the app holds
     * the draw-over-other-apps permission.
     */
    public AssetChoicePopup(Context context) {
        initView(context, true);
    }

    public AssetChoicePopup(Context context, boolean alwaysOnTop) {
        initView(context, alwaysOnTop);
    }

    /**
     * Closes any open instance, then shows below the stored anchor only when there is at least one
     * asset.
     */
    private void showIfHasAssets() {
        dismiss();
        if (assets != null && assets.size() > 0) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    /**
     * Buckets assets by group name and attaches stored weights to assets and groups along the way;
     * the list must be non-null because it is iterated directly. The placeholder with id -1 is
     * kept out of the buckets and only remembered, with the last one seen supplying the name.
     */
    private void groupAssets(List<Asset> assets) {
        Map<String, AssetParent> assetMap = new HashMap<>();
        boolean isAssetEmpty = false;
        String assetEmptyName = null;
        for (Asset a : assets) {
            if (a.getAssetId() == -1L) {
                isAssetEmpty = true;
                assetEmptyName = a.getAssetName();
                continue;
            }
            // 设置权重
            AssetWeight weight = AssetWeightRepository.findWeightByAssetId(a.getAssetId());
            if (weight != null) {
                a.setPositionWeight(weight.getWeight());
            }
            // The first asset of a group creates its AssetParent, so the group-weight lookup runs
            // once per distinct group name.
            if (assetMap.containsKey(a.getGroupName())) {
                assetMap.get(a.getGroupName()).getAssetList().add(a);
            } else {
                AssetParent assetParent = new AssetParent(a.getGroupName());
                assetParent.getAssetList().add(a);

                // 设置权重
                AssetWeight assetWeight = AssetWeightRepository.findWeightByName(assetParent.getName());
                if (assetWeight != null) {
                    assetParent.setWeight(assetWeight.getWeight());
                }
                assetMap.put(a.getGroupName(), assetParent);
            }
        }
        // HashMap iteration order is unspecified, so the sort of groups below is what gives a
        // stable order.
        groups = new ArrayList<>();
        for (Map.Entry<String, AssetParent> entry : assetMap.entrySet()) {
            AssetParent assetParent = entry.getValue();
            if (assetParent.getAssetList() != null && assetParent.getAssetList().size() > 1) {
                Collections.sort(assetParent.getAssetList());
            }
            groups.add(assetParent);
        }
        Collections.sort(groups);
        // The placeholder group is added after sorting so it always ends the list. Its empty asset
        // list is what onGroupClicked uses to recognise it and emit an id -1 asset.
        if (isAssetEmpty) {

            groups.add(new AssetParent(TextUtils.isEmpty(assetEmptyName) ? "无账户" : assetEmptyName));
        }
    }

    /**
     * Inflates the layout, configures the window, binds the three adapters and applies the saved
     * mode's layout. It runs from the constructors before any setter, so it sees only field
     * defaults.
     */
    private void initView(Context context, boolean alwaysOnTop) {
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.popup_choice_asset, null);

        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true); // 设置popupWindow可触摸
        popupWindow.setFocusable(true);
        // Focusable, yet marked as not needing to interact with the input method, so opening it
        // does not involve the soft keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        // A non-null background is what lets outside touches close the window on older platform
        // versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (alwaysOnTop) {
            popupWindow.setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        titleText = container.findViewById(R.id.title);

        dataList = container.findViewById(R.id.data_list);
        dataList.setLongPressDragEnabled(true);
        changeModeButton = container.findViewById(R.id.change_mode);
        groupListLayout = container.findViewById(R.id.group_list_layout);
        // 是否显示分组总账户
        if (showGroupAsset) {
            container.findViewById(R.id.group_asset).setVisibility(View.VISIBLE);
        } else {
            container.findViewById(R.id.group_asset).setVisibility(View.GONE);
        }
        container.findViewById(R.id.group_asset).setOnClickListener(this::onGroupAssetClick);

        // groupList and assetList are the two panes of mode 0. assetListAdapter is also attached
        // to dataList in modes 1 and 2, so each of those lists shows whatever was last set on it.
        RecyclerView groupList = container.findViewById(R.id.group_list);
        groupAdapter = new AssetGroupAdapter3(new ArrayList<>());
        groupAdapter.setOnItemClickListener(this::onGroupClicked);
        RecyclerView assetList = container.findViewById(R.id.asset_list);
        assetListAdapter = new SelectAssetPopupAdapter(new ArrayList<>());
        assetListAdapter.setOnItemClickListener(this::onAssetClicked);
        assetTreeAdapter = new AssetParentAdapter(new ArrayList<>());
        assetTreeAdapter.setAssetClickListener(this::onTreeAssetSelected);
        // The mode is read once here for the layout; the move listener below reads the setting
        // again, so it follows later switches of the mode button.
        int mode = SettingAction.getAssetChoiceMode();

        // 设置布局管理器
        switch (mode) {
            // Mode 0 leaves dataList without a layout manager or adapter; both are set when the
            // mode button moves from 0 to 3.
            case 0:
                groupListLayout.setVisibility(View.VISIBLE);
                dataList.setVisibility(View.GONE);
                changeModeButton.setImageResource(R.mipmap.ic_asset_choice_three);
                break;
            case 1:
                groupListLayout.setVisibility(View.GONE);
                dataList.setVisibility(View.VISIBLE);
                changeModeButton.setImageResource(R.mipmap.ic_asset_choice_one);
                dataList.setLayoutManager(new LinearLayoutManager(context));
                dataList.setAdapter(assetListAdapter);
                break;
            case 2:
                groupListLayout.setVisibility(View.GONE);
                dataList.setVisibility(View.VISIBLE);
                changeModeButton.setImageResource(R.mipmap.ic_asset_choice_two);
                dataList.setLayoutManager(new GridLayoutManager(context, 2));
                dataList.setAdapter(assetListAdapter);
                break;
            case 3:
                groupListLayout.setVisibility(View.GONE);
                dataList.setVisibility(View.VISIBLE);
                changeModeButton.setImageResource(R.mipmap.ic_asset_choice_four);
                dataList.setLayoutManager(new LinearLayoutManager(context));
                dataList.setAdapter(assetTreeAdapter);
                break;
        }

        groupList.setLayoutManager(new LinearLayoutManager(context));
        assetList.setLayoutManager(new LinearLayoutManager(context));
        groupList.setAdapter(groupAdapter);
        assetList.setAdapter(assetListAdapter);
        changeModeButton.setOnClickListener(v -> onChangeModeClick(context, v));

        dataList.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // The group tree's nodes are not reordered by dragging.
                if (dataList.getAdapter() == assetTreeAdapter) {
                    return false;
                }
                // Adapter positions of the dragged row and of the row it is over.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();
                // Mode 0 swaps the two rows directly. The other flat modes bubble the row one step
                // at a time so the rows between shift by one. Example: moving 1 to 4 swaps (1,2),
                // (2,3) and (3,4), so the old rows 2 to 4 end up at 1 to 3.
                if (SettingAction.getAssetChoiceMode() == 0) {
                    // 交换数据
                    Collections.swap(assetListAdapter.getData(), fromPosition, toPosition);
                } else {
                    if (fromPosition < toPosition) {

                        // 依次向后交换
                        for (int i = fromPosition;
                             i < toPosition; // 当fromPosition 小于 toPosition时候，结束位置为 toPosition-1
                             i++) {
                            Collections.swap(assetListAdapter.getData(), i, i + 1);
                        }
                    } else {
                        // 依次向前交换
                        for (int i = fromPosition;
                             i > toPosition; // 当fromPosition 大于 toPosition时候，结束位置为 toPosition+1
                             i--) {
                            Collections.swap(assetListAdapter.getData(), i, i - 1);
                        }
                    }
                }


                // Both branches edit the shared asset adapter's data.
                assetListAdapter.notifyItemMoved(fromPosition, toPosition);// 刷新数据交换位置
                // Returning true accepts the move so the drag carries on.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder viewHolder) {
            }
        });
        dataList.setOnItemStateChangedListener(this::onItemStateChanged);
        container.findViewById(R.id.add_asset).setOnClickListener(v -> onAddAssetClick(context, v));

    }

    /**
     * Closes the popup first, then calls the group-asset listener if one is set.
     */
    private void onGroupAssetClick(View view) {
        dismiss();
        if (groupAssetClickListener != null) {
            groupAssetClickListener.onAction();
        }
    }

    /**
     * An empty asset list marks the placeholder group built by groupAssets, so a fresh asset with
     * id -1, that group's name and the no-asset icon is reported instead of a real one. Any other
     * group becomes the highlighted one, and its assets fill the right-hand list without closing
     * the popup.
     */
    private void onGroupClicked(BaseQuickAdapter adapter, View view, int position) {
        AssetParent assetParent = (AssetParent) adapter.getData().get(position);
        if (assetParent.getAssetList().isEmpty()) {
            popupWindow.dismiss();
            // 点击无账户
            Asset asset = new Asset();
            asset.setAssetName(assetParent.getName());
            asset.setAssetIcon("ic_no_asset");
            asset.setAssetId(-1L);
            if (assetSelectedListener != null) {
                assetSelectedListener.onAssetSelected(asset);
            }
        } else {
            groupAdapter.setSelectedName(assetParent.getName());
            assetListAdapter.setList(assetParent.getAssetList());
        }
    }

    /**
     * Reports the tapped row of whichever list was tapped, cast to Asset, and then closes.
     */
    private void onAssetClicked(BaseQuickAdapter adapter, View view, int position) {
        if (assetSelectedListener != null) {
            assetSelectedListener.onAssetSelected((Asset) adapter.getData().get(position));
        }
        popupWindow.dismiss();
    }

    private void onTreeAssetSelected(Asset asset) {
        if (assetSelectedListener != null) {
            assetSelectedListener.onAssetSelected(asset);
        }
        popupWindow.dismiss();
    }

    /**
     * Reads the saved mode, writes the next one in the cycle 1 to 2 to 0 to 3 to 1, then rebuilds
     * the visible panes and reloads the matching adapter. Any other saved value changes nothing.
     */
    private void onChangeModeClick(Context context, View view) {
        int mode = SettingAction.getAssetChoiceMode();

        if (mode == 0) {
            // 切换为分组列表
            SettingAction.setAssetChoiceMode(3);
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            changeModeButton.setImageResource(R.mipmap.ic_asset_choice_four);
            dataList.setLayoutManager(new LinearLayoutManager(context));
            dataList.setAdapter(assetTreeAdapter);
            assetTreeAdapter.setList(groups);

        } else if (mode == 2) {
            // 切换为分组
            SettingAction.setAssetChoiceMode(0);
            groupListLayout.setVisibility(View.VISIBLE);
            dataList.setVisibility(View.GONE);
            changeModeButton.setImageResource(R.mipmap.ic_asset_choice_three);
            // If setAssets never ran, groups is still null and is built here from assets, which
            // must then be non-null.
            if (groups == null) {
                groupAssets(assets);
            }
            // Unlike setAssets, this clears the highlight while still listing the first group's
            // assets.
            groupAdapter.setSelectedName(null);
            groupAdapter.setList(groups);
            if (!groups.isEmpty()) {
                assetListAdapter.setList(groups.get(0).getAssetList());
            } else {
                assetListAdapter.setList(new ArrayList<>());
            }

        } else if (mode == 1) {
            // 切换为双列
            SettingAction.setAssetChoiceMode(2);
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            changeModeButton.setImageResource(R.mipmap.ic_asset_choice_two);
            dataList.setLayoutManager(new GridLayoutManager(context, 2));
            dataList.setAdapter(assetListAdapter);
            assetListAdapter.setList(assets);
        } else if (mode == 3) {
            // 切换为单列
            groupListLayout.setVisibility(View.GONE);
            dataList.setVisibility(View.VISIBLE);
            SettingAction.setAssetChoiceMode(1);
            changeModeButton.setImageResource(R.mipmap.ic_asset_choice_one);
            dataList.setLayoutManager(new LinearLayoutManager(context));
            dataList.setAdapter(assetListAdapter);
            assetListAdapter.setList(assets);
        }
    }

    /**
     * Skipped in tree mode, whose rows never move. In the flat modes the adapter list, already
     * reordered by onItemMove, goes to AssetRepository.reorderAssets as it stands.
     */
    private void onItemStateChanged(RecyclerView.ViewHolder srcHolder, int state) {
        if (state == 0 && dataList.getAdapter() != assetTreeAdapter) {
            // 拖动结束后保存顺序
            AssetRepository.reorderAssets(assetListAdapter.getData());
        }
    }

    /**
     * Opens the add-asset popup at the stored anchor before closing this one; anchor is set only
     * by the show methods, so this expects the popup to have been shown.
     */
    private void onAddAssetClick(Context context, View view) {
        AddAssetPopupManager popupManager = new AddAssetPopupManager(context, displayMode);
        popupManager.show(anchor);
        dismiss();
    }

    /**
     * Like showWithAnchor, this opens below the anchor with no offset, and only when assets is
     * non-empty.
     */
    public void showAsDropDownAtAnchor(View anchorView) {
        this.anchor = anchorView;
        dismiss();
        // 展示popupWindow
        if (assets != null && assets.size() > 0) {

            // A 0 spec means UNSPECIFIED with size 0, so the content reports its natural size.
            container.measure(0, 0);

            // 获取 view 在当前屏幕位置
            int[] localtion = new int[2];
            anchorView.getLocationOnScreen(localtion);
            popupWindow.showAsDropDown(anchorView, 0, 0);
        }

    }

    /**
     * Puts the popup's bottom edge on the anchor's top by moving up the anchor's height and the
     * content's measured height from the anchor's bottom. Example: content 400 px and anchor 120
     * px give a y offset of -520. A null or detached anchor returns without showing, and no asset
     * check is made.
     */
    public void showAboveAnchor(View anchorView) {
        if (anchorView == null || !anchorView.isAttachedToWindow()) {
            return;
        }
        this.anchor = anchorView;

        container.measure(0, 0);
        popupWindow.showAsDropDown(anchorView, 0, 0 - container.getMeasuredHeight() - anchorView.getHeight());

    }

    /**
     * Same placement and checks as showAboveAnchor.
     */
    public void showAboveView(View anchorView) {
        if (anchorView == null || !anchorView.isAttachedToWindow()) {
            return;
        }
        this.anchor = anchorView;

        container.measure(0, 0);
        popupWindow.showAsDropDown(anchorView, 0, 0 - container.getMeasuredHeight() - anchorView.getHeight());
    }

    /**
     * Rebuilds groups and reloads the adapters for the saved mode without opening the popup; in
     * mode 0 the first group is both highlighted and listed. If grouping yields nothing, the flat
     * and tree lists are emptied and the group pane keeps the empty list set just above.
     */
    public void setAssets(List<Asset> assets) {
        this.assets = assets;
        groupAssets(assets);
        groupAdapter.setList(groups);

        if (!groups.isEmpty()) {
            int mode =SettingAction.getAssetChoiceMode();

            // 按当前模式刷新数据
            switch (mode) {
                case 0:
                    groupListLayout.setVisibility(View.VISIBLE);
                    dataList.setVisibility(View.GONE);
                    changeModeButton.setImageResource(R.mipmap.ic_asset_choice_three);
                    groupAdapter.setList(groups);
                    if (!groups.isEmpty()) {
                        assetListAdapter.setList(groups.get(0).getAssetList());
                        groupAdapter.setSelectedName(groups.get(0).getName());
                    } else {
                        assetListAdapter.setList(new ArrayList<>());
                    }

                    break;
                case 1:
                    groupListLayout.setVisibility(View.GONE);
                    dataList.setVisibility(View.VISIBLE);
                    changeModeButton.setImageResource(R.mipmap.ic_asset_choice_one);
                    // Modes 1 and 2 show the raw list in input order, including any id -1
                    // placeholder entry.
                    assetListAdapter.setList(assets);
                    break;
                case 2:
                    groupListLayout.setVisibility(View.GONE);
                    dataList.setVisibility(View.VISIBLE);
                    changeModeButton.setImageResource(R.mipmap.ic_asset_choice_two);
                    assetListAdapter.setList(assets);
                    break;
                case 3:
                    groupListLayout.setVisibility(View.GONE);
                    dataList.setVisibility(View.VISIBLE);
                    changeModeButton.setImageResource(R.mipmap.ic_asset_choice_four);
                    assetTreeAdapter.setList(groups);
                    break;
            }

        } else {
            assetListAdapter.setList(new ArrayList<>());
            assetTreeAdapter.setList(new ArrayList<>());
        }

    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setOnGroupAssetClickListener(OnGroupAssetClickListener groupAssetClickListener) {
        this.groupAssetClickListener = groupAssetClickListener;
    }

    public void setOnAssetSelectedListener(OnAssetSelectedListener assetSelectedListener) {
        this.assetSelectedListener = assetSelectedListener;
    }

    /**
     * The view already exists once the constructor returns, so the flag is applied to the
     * group-asset button at once.
     */
    public void setShowGroupAsset(boolean showGroupAsset) {
        this.showGroupAsset = showGroupAsset;
        if (container != null) {
            // 是否显示分组总账户
            if (showGroupAsset) {
                container.findViewById(R.id.group_asset).setVisibility(View.VISIBLE);
            } else {
                container.findViewById(R.id.group_asset).setVisibility(View.GONE);
            }
        }
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Only this method makes the add button visible; its starting visibility comes from the
     * layout.
     */
    public void showAddAssetButton() {
        container.findViewById(R.id.add_asset).setVisibility(View.VISIBLE);

    }

    public void showWithAnchor(View anchor) {
        this.anchor = anchor;
        showIfHasAssets();
    }

    public interface OnAssetSelectedListener {

        void onAssetSelected(Asset asset);

    }

    public interface OnGroupAssetClickListener {

        void onAction();
    }
}
