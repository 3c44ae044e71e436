package com.welrovel.bill.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.http.entity.App;
import com.welrovel.bill.utils.GlideUtils;
import app.config.AppPaths;

import androidx.annotation.NonNull;

import java.util.List;

public class AppAdapter extends BaseQuickAdapter<App, BaseViewHolder> {

    public AppAdapter(List<App> data) {
        super(R.layout.item_app, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull App app) {
        // Name and introduction are shown exactly as received.
        holder.setText(R.id.name, app.getName());
        holder.setText(R.id.introduce, app.getIntroduce());
        // The icon field is appended to AppPaths.baseUrl, so it must be a path relative to that
        // base and not a full URL.
        GlideUtils.getRequestManager(getContext())
                .load(AppPaths.baseUrl + app.getIcon())
                .centerCrop()
                .into((ImageView) holder.getView(R.id.icon));
    }

}
