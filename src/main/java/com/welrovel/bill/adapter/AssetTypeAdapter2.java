/*
 * Binds each AssetTypeInfo to a row with its name and an icon. The icon name is resolved to a
 * mipmap resource ID at bind time through AppHelper.getMipmapIdByName.
 */
package com.welrovel.bill.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.AssetTypeInfo;
import com.welrovel.bill.utils.AppHelper;

import androidx.annotation.NonNull;

import java.util.List;

public class AssetTypeAdapter2 extends BaseQuickAdapter<AssetTypeInfo, BaseViewHolder> {

    public AssetTypeAdapter2(List<AssetTypeInfo> assetTypeInfos) {
        super(R.layout.item_asset_child_type, assetTypeInfos);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull AssetTypeInfo assetTypeInfo) {
        holder.setText(R.id.type_name, assetTypeInfo.getName());
        holder.setImageResource(R.id.type_icon, AppHelper.getMipmapIdByName(getContext(), assetTypeInfo.getIcon()));
    }
}
