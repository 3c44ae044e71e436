/*
 * Renders savings goals with name, optional remark, saved versus target amount, a percentage with
 * a two-layer ring, a day-count summary and an icon. It also wires buttons for adding a saving,
 * viewing the log and editing the goal. convert reads the goal from DreamInfo together with the
 * figures already held on it: current amount and past, remaining and needed days. Adding a saving
 * through the bottom dialog raises the goal's start amount, appends a DreamLog and saves through
 * DreamAction.updateDream.
 */
package com.welrovel.bill.adapter;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.dream.AddDreamActivity;
import com.welrovel.bill.activity.dream.DreamLogActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.entity.DreamInfo;
import com.welrovel.bill.entity.DreamLog;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.CircleLineView;

import androidx.annotation.NonNull;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import skin.support.content.res.SkinCompatResources;

public class DreamInfoAdapter extends BaseQuickAdapter<DreamInfo, BaseViewHolder> {
    public DreamInfoAdapter(List<DreamInfo> data) {
        super(R.layout.item_dream_info, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, @NonNull DreamInfo dreamInfo) {
        Dream dream = dreamInfo.getDream();
        holder.setText(R.id.dream_name, dream.getDreamName());
        if (TextUtils.isEmpty(dream.getRemark())) {
            holder.setGone(R.id.dream_remark, true);
        } else {
            holder.setVisible(R.id.dream_remark, true);
            holder.setText(R.id.dream_remark, dream.getRemark());
        }
        holder.setText(R.id.total_num, MoneyFormatUtils.formatDecimal2(dreamInfo.getCurrentNum()) + " / " + MoneyFormatUtils.formatDecimal2(dream.getTotalNum()));
        // Share of the target reached, e.g. 300 saved of 1200 gives 25.0; it goes above 100 once
        // savings pass the target.
        double progress = dreamInfo.getCurrentNum() * 100.0 / dream.getTotalNum();
        holder.setText(R.id.progress_num, MoneyFormatUtils.formatDecimal2(progress) + "%");
        CircleLineView circleLineViewOne = (CircleLineView) holder.findView(R.id.num_progress_one);
        CircleLineView circleLineViewTwo = (CircleLineView) holder.findView(R.id.num_progress_two);
        // The first ring is drawn full in a faint color as a background track.
        circleLineViewOne.setColor(SkinCompatResources.getColor(getContext(), R.color.colorPrimaryAlpha10));
        circleLineViewOne.setProgress(100, 0);
        circleLineViewTwo.setColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        // The second ring shows the progress cut to an int, so 25.9 draws as 25.
        circleLineViewTwo.setProgress((int) progress, 0);
        // The shortfall prefix is added only while the remainder is positive, so a reached goal
        // shows none.
        double diffNum = dream.getTotalNum() - dreamInfo.getCurrentNum();
        String moreInfo = "";
        if (diffNum > 0) {
            moreInfo = "还差" + MoneyFormatUtils.formatDecimal2(diffNum) + "，";
        }
        // Four summary variants: a set end time adds remaining days, and a positive needDay adds
        // the estimated days still required; past days appear in every variant.
        if (dream.getEndTime() != 0) {
            if (dreamInfo.getNeedDay() > 0) {
                holder.setText(R.id.time_info, moreInfo + "已储蓄" + dreamInfo.getPastDay() + "天，剩余" + dreamInfo.getRemainderDay() + "天，预计还需" + dreamInfo.getNeedDay() + "天");
            } else {
                holder.setText(R.id.time_info, moreInfo + "已储蓄" + dreamInfo.getPastDay() + "天，剩余" + dreamInfo.getRemainderDay() + "天");
            }
        } else {
            if (dreamInfo.getNeedDay() > 0) {
                holder.setText(R.id.time_info, moreInfo + "已储蓄" + dreamInfo.getPastDay() + "天，预计还需" + dreamInfo.getNeedDay() + "天");
            } else {
                holder.setText(R.id.time_info, moreInfo + "已储蓄" + dreamInfo.getPastDay() + "天");
            }
        }
        // For add type 2 with a non-empty log, the entries in the JSON log array are counted; if
        // parsing fails the count stays 0.
        if (dream.getAddType() == 2 && !TextUtils.isEmpty(dream.getAddLog())) {
            int logNum = 0;
            try {
                JSONArray jsonArray = new JSONArray(dream.getAddLog());
                logNum = jsonArray.length();
            } catch (JSONException e) {
                // ignore
            }
            // Reads back the summary just set on time_info and appends the entry count to it.
            holder.setText(R.id.time_info, ((TextView) holder.findView(R.id.time_info)).getText().toString() + "，共储蓄" + logNum + "笔");
        }
        // The separate night image view is used only for the 'ic_dream' icon in night mode, and
        // the other view is hidden so one image shows.
        if (MyApplication.getInstance().isNightMode() && "ic_dream".equals(dream.getIconUrl())) {
            holder.setVisible(R.id.dream_image_night, true);
            holder.setGone(R.id.dream_image, true);
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.findView(R.id.dream_image_night), dream.getIconUrl());
        } else {
            holder.setGone(R.id.dream_image_night, true);
            holder.setVisible(R.id.dream_image, true);
            ImageUtils.setIconImageForVip(getContext(), (ImageView) holder.findView(R.id.dream_image), dream.getIconUrl());
        }
        // The add and log buttons are offered only for add type 2.
        if (dream.getAddType() == 2) {
            holder.setVisible(R.id.dream_add_num, true);
            holder.setVisible(R.id.dream_add_info, true);
        } else {
            holder.setGone(R.id.dream_add_num, true);
            holder.setGone(R.id.dream_add_info, true);
        }
        // A reached goal shows the finish mark and makes the add button invisible, keeping its
        // space, even for type 2, since this check runs after the type check.
        if (dreamInfo.getCurrentNum() >= dream.getTotalNum()) {
            holder.setVisible(R.id.dream_finish, true);
            holder.setVisible(R.id.dream_add_num, false);
        } else {
            holder.setGone(R.id.dream_finish, true);
        }
        holder.findView(R.id.dream_add_num).setOnClickListener(v -> showAddSavingDialog(dream, v));
        holder.findView(R.id.dream_add_info).setOnClickListener(v -> openDreamLog(dream, v));
        holder.findView(R.id.total_layout).setOnClickListener(v -> openAddDream(dream, v));
    }

    private void openAddDream(Dream dream, View v) {
        Bundle bundle = new Bundle();
        // The edit screen receives only the goal id.
        bundle.putLong("dreamId", dream.getDreamId());
        ActivityLauncher.startActivityWithExtras(getContext(), AddDreamActivity.class, bundle);
    }

    private void showAddSavingDialog(Dream dream, View v) {
        new BottomEditDialog(getContext(), "新增一笔储蓄", "", "请输入储蓄金额", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setCancelable(true)
                .setCallback(new BottomEditDialog.BottomEditListener() {
                    @Override
                    public void onSave(String edit) {
                        // Non-numeric input is dropped without any message.
                        if (!MoneyFormatUtils.isNumeric(edit)) {
                            return;
                        }
                        // The entered amount is added to the start amount, e.g. 500 plus 50 gives
                        // 550, and the log entry records the added 50 together with the new total
                        // 550.
                        dream.setStartNum(dream.getStartNum() + MoneyFormatUtils.parseDoubleSafe(edit));
                        DreamLog dreamLog = new DreamLog(System.currentTimeMillis(), MoneyFormatUtils.parseDoubleSafe(edit), dream.getStartNum(), "手动储蓄");
                        dream.addLog(dreamLog);
                        // Only the stored goal changes here; the adapter is not notified, so the
                        // row keeps its old figures until it is bound again.
                        DreamAction.updateDream(dream);
                    }

                    @Override
                    public void onDismiss(String edit) {

                    }
                })
                .show();
    }

    /**
     * 打开存储记录
     */
    private void openDreamLog(Dream dream, View v) {
        Bundle bundle = new Bundle();
        // Passes the raw log JSON string along with the goal id to the log screen.
        bundle.putString("dreamLog", dream.getAddLog());
        bundle.putLong("dreamId", dream.getDreamId());
        ActivityLauncher.startActivityWithExtras(getContext(), DreamLogActivity.class, bundle);
    }
}
