/*
 * Shows named groups of launcher icons, each group with its own five-column LogoAdapter grid. A
 * tap on an icon switches the launcher icon through AppHelper. Non-VIP users are limited to the
 * icon named "ic_launcher"; any other choice shows a VIP prompt and stops there. After a switch,
 * the outer adapter rebinds every group, so each inner grid is rebuilt and its check mark follows
 * the new current icon. A preference entry is written after each switch.
 */
package com.welrovel.bill.adapter;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.entity.ThemeLogo;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.AppHelper;


import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class LogoParentAdapter extends BaseQuickAdapter<ThemeLogo, BaseViewHolder> {
    public LogoParentAdapter(List<ThemeLogo> data) {
        super(R.layout.item_logo_parent, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull ThemeLogo themeLogo) {
        holder.setText(R.id.name, themeLogo.getName());
        // 列表
        RecyclerView list = holder.findView(R.id.logo_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 5));
        // A new inner adapter is created on every bind, so a recycled row never shows another
        // group's icons.
        BaseQuickAdapter<String, BaseViewHolder> adapter = new LogoAdapter(themeLogo.getLogoList());
        list.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The clicked name is read from the inner adapter's data, not from the group.
                String clickLogo = (String) adapter.getData().get(position);
                // VIP users may pick any icon. Other users may pick only "ic_launcher"; any other
                // choice shows the prompt and returns before anything changes.
                if (!VipManager.isVip()) {
                    if (!"ic_launcher".equals(clickLogo)) {
                        // The cast requires this adapter's context to be an AppCompatActivity.
                        VipManager.showVipTip((AppCompatActivity) getContext(), "应用LOGO", "开通会员即可设置应用LOGO");
                        return;
                    }
                }
                AppHelper.switchLauncherIcon(getContext(), clickLogo);
                // Rebinding the outer list rebuilds every inner grid, which makes LogoAdapter
                // re-read the current icon.
                notifyDataSetChanged();
                SPUtils.getInstance().put("LogoActivity", "has");
            }
        });

    }
}
