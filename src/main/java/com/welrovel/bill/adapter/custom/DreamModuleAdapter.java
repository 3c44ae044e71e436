/*
 * Renders a savings-target (dream) custom module card. convert loads the dream and shows its name,
 * icon, saved amount, target and a circular percentage, then applies the module's colours or the
 * skin defaults. The adapter's click mode picks both the lookup and the listeners. In mode 1 a tap
 * opens the dream setting dialog. In mode 2 a tap opens the dream list, a long press opens the
 * dialog, and for dreams with add type 2 the left area opens a manual deposit dialog. Dialog
 * results return through DreamSettingCallback, DreamLongClickSettingCallback and
 * DreamDepositCallback.
 */
package com.welrovel.bill.adapter.custom;

import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.dream.DreamListActivity;
import com.welrovel.bill.database.action.CustomModuleSettingAction;
import com.welrovel.bill.database.action.DreamAction;
import com.welrovel.bill.database.entity.CustomModule;
import com.welrovel.bill.database.entity.Dream;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.module.ModuleDreamSettingDialog;
import com.welrovel.bill.entity.DreamInfo;
import com.welrovel.bill.manager.DreamCalculator;
import com.welrovel.bill.utils.ImageUtils;
import com.welrovel.bill.utils.MoneyFormatUtils;
import com.welrovel.bill.view.circleProgress.AdCircleProgress;

import androidx.annotation.NonNull;
import skin.support.content.res.SkinCompatResources;

/**
 * 自定义模块
 */
public class DreamModuleAdapter extends CustomModuleProvider {
    @Override
    public int getItemViewType() {
        // View type key under which the list adapter routes dream module rows to this provider.
        return 5;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_custom_dream;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, @NonNull CustomModule customModule) {
        super.convert(helper, customModule);

        ((ImageView) helper.findView(R.id.dream_image)).setImageTintList(null);

        AdCircleProgress progress = helper.findView(R.id.progress);

        Dream dream;
        // Mode 2 looks the dream up with findDreamById, other modes with findUserDream; either may
        // return null.
        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            dream = DreamAction.findDreamById(customModule.getDreamId());
        } else {
            dream = DreamAction.findUserDream(customModule.getDreamId());
        }
        // Default dream icon in line or filled style, replaced below when the dream has its own
        // icon.
        if (CustomModuleSettingAction.isLineIcon2()) {
            helper.setImageResource(R.id.dream_image, R.mipmap.ic_custom_module_dream_line);
            ((ImageView) helper.findView(R.id.dream_image)).setImageTintList(SkinCompatResources.getColorStateList(getContext(), R.color.black));
        } else {
            helper.setImageResource(R.id.dream_image, R.mipmap.ic_custom_module_dream);
        }
        if (dream != null) {
            DreamInfo dreamInfo = DreamCalculator.getInstance().buildDreamInfo(dream);
            helper.setText(R.id.title, dream.getDreamName());
            // An empty icon URL, or the plain ic_dream name, keeps the default icon just set.
            if (!TextUtils.isEmpty(dream.getIconUrl()) && !"ic_dream".equals(dream.getIconUrl())) {
                ImageUtils.setIconImageForVip(getContext(), (ImageView) helper.findView(R.id.dream_image), dream.getIconUrl());
            }
            helper.setText(R.id.content, MoneyFormatUtils.formatDecimal2(dreamInfo.getCurrentNum()));
            helper.setText(R.id.total_num, "目标" + MoneyFormatUtils.formatDecimal2(dream.getTotalNum()));
            // Saved share of the target in percent, rounded to one decimal and clamped to 0..100.
            // For example, 1234 saved of 5000 gives 24.68, shown as 24.7.
            float percent = (float) MoneyFormatUtils.roundTo1Decimal(dreamInfo.getCurrentNum() * 100 / dream.getTotalNum());
            float min = Math.min(percent, 100);
            progress.setProgress(min < 0 ? 0 : min);
        } else {
            // Without a dream, only mode 2 sets the title, to 未设置.
            if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
                helper.setText(R.id.title, "未设置");
            }
        }

        if (customModule.getTitleColor() != 0) {
            helper.setTextColor(R.id.title, customModule.getTitleColor());
        } else {
            helper.setTextColor(R.id.title, SkinCompatResources.getColor(context, R.color.black));
        }
        // The content-one colour covers both the mode text and the target amount.
        if (customModule.getContentOneColor() != 0) {
            helper.setTextColor(R.id.mode_text, customModule.getContentOneColor());
            helper.setTextColor(R.id.total_num, customModule.getContentOneColor());
        } else {
            helper.setTextColor(R.id.mode_text, SkinCompatResources.getColor(context, R.color.grey));
            helper.setTextColor(R.id.total_num, SkinCompatResources.getColor(context, R.color.grey));
        }
        if (customModule.getContentTwoColor() != 0) {
            helper.setTextColor(R.id.content, customModule.getContentTwoColor());
        } else {
            helper.setTextColor(R.id.content, SkinCompatResources.getColor(context, R.color.black));
        }
        // A custom progress colour is used for both the finished arc and the percentage text.
        if (customModule.getProgressColor() != 0) {
            progress.setFinishedStrokeColor(customModule.getProgressColor());
            progress.setTextColor(customModule.getProgressColor());
        } else {
            progress.setFinishedStrokeColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
            progress.setTextColor(SkinCompatResources.getColor(getContext(), R.color.textColorPrimary));
        }

        if (((CustomModuleAdapter) getAdapter()).getClickMode() == 1) {
            helper.findView(R.id.parent_layout).setOnClickListener(v -> showDreamSettingDialog(customModule, helper, v));
        } else if (((CustomModuleAdapter) getAdapter()).getClickMode() == 2) {
            // Static method reference, because opening the dream list needs no row state.
            helper.findView(R.id.parent_layout).setOnClickListener(DreamModuleAdapter::openDreamList);
            // Only dreams with add type 2 get the manual deposit tap on the left area.
            if (dream != null && dream.getAddType() == 2) {
                helper.findView(R.id.left_layout).setOnClickListener(v -> showDepositDialog(dream, v));
            } else {
                // Not clickable either, so a tap there still reaches parent_layout.
                helper.findView(R.id.left_layout).setOnClickListener(null);
                helper.findView(R.id.left_layout).setClickable(false);
            }
            helper.findView(R.id.parent_layout).setOnLongClickListener(v -> showDreamSettingDialogOnLongClick(customModule, helper, v));
        }
    }

    // 点击打开梦想设置弹框
    private void showDreamSettingDialog(CustomModule customModule, BaseViewHolder helper, View view) {
        // Tap-mode setting dialog; its callback deletes or refreshes this row.
        new ModuleDreamSettingDialog().setup(getContext(), customModule, new DreamSettingCallback(this, helper, customModule));
    }

    // 点击打开梦想列表
    private static void openDreamList(View view) {
        ActivityUtils.startActivity(DreamListActivity.class);
    }

    // 显示手动存储弹框
    private void showDepositDialog(Dream dream, View view) {
        // Decimal numeric keyboard; the entered text goes to DreamDepositCallback, which checks it
        // and saves it.
        new BottomEditDialog(getContext(), "新增一笔储蓄", "", "请输入储蓄金额", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL)
                .setCancelable(true)
                .setCallback(new DreamDepositCallback(this, dream))
                .show();
    }

    // 显示编辑弹出框
    private boolean showDreamSettingDialogOnLongClick(CustomModule customModule, BaseViewHolder helper, View view) {
        new ModuleDreamSettingDialog().setup(getContext(), customModule, new DreamLongClickSettingCallback(this, helper, customModule));
        // Returning true consumes the long press, so no tap on parent_layout follows it.
        return true;
    }

}
