package com.welrovel.bill.event;

import com.welrovel.bill.entity.GroupAsset;

import java.util.List;

/**
 * EventBus event: the accounts chosen in the group payment dialog, with their amounts.
 */
public class AssetSelectedEvent {

    private final List<GroupAsset> groupAssets;

    public AssetSelectedEvent(List<GroupAsset> groupAssets) {
        this.groupAssets = groupAssets;
    }

    public List<GroupAsset> getGroupAssets() {
        return groupAssets;
    }
}
