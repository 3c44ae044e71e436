/*
 * Shows launcher-icon choices as square cells sized to fit five per row. A check mark appears on
 * the icon that SettingAction reports as current.
 */
package com.welrovel.bill.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.database.action.SettingAction;
import com.welrovel.bill.utils.AppHelper;

import androidx.annotation.NonNull;

import java.util.List;

public class LogoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LogoAdapter(List<String> data) {
        super(R.layout.item_logo, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull String logoName) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.findView(R.id.parent).getLayoutParams();
        // Subtracts 50dp from the screen width and splits the rest five ways. For example, a 1080
        // px screen at density 3 gives (1080 - 150) / 5 = 186 px per side.
        int width = (ScreenUtils.getScreenWidth() - SizeUtils.dp2px(50)) / 5;
        layoutParams.width = width;
        layoutParams.height = width;
        holder.findView(R.id.parent).setLayoutParams(layoutParams);

        // Looks up the image by mipmap resource name, so each list entry must be a mipmap name.
        holder.setImageResource(R.id.logo, AppHelper.getMipmapIdByName(getContext(), logoName));
        if (logoName.equals(SettingAction.getLauncherIcon())) {
            holder.setVisible(R.id.check_icon, true);
        } else {
            // Uses gone, not invisible, for non-current icons.
            holder.setGone(R.id.check_icon, true);
        }
    }
}
