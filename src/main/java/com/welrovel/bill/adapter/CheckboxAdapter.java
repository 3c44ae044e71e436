/*
 * Binds selectable text rows whose checked state lives in each CheckboxBean. Rows that cannot be
 * edited are shown as checked and locked, and tapping them only shows a toast. On editable rows,
 * tapping the row toggles the checkbox, and the change listener copies the new state into the
 * bean.
 */
package com.welrovel.bill.adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.entity.CheckboxBean;

import androidx.annotation.NonNull;

import java.util.List;

public class CheckboxAdapter extends BaseQuickAdapter<CheckboxBean, BaseViewHolder> {

    public CheckboxAdapter(List<CheckboxBean> data) {
        // Each row uses the shared dialog checkbox layout.
        super(R.layout.item_dialog_common_checkbox, data);
    }

    // 点击不可编辑行时提示用户：该模块无法设置隐藏
    private static void showHideDisabledToast(View view) {
        // The toast text is fixed and the tapped view is unused.
        ToastUtils.showShort("此模块无法设置隐藏");
    }

    // 切换 checkbox 选中态
    private static void toggleCheckbox(AppCompatCheckBox appCompatCheckBox, View view) {
        // Flipping the box fires the change listener set in convert, which writes the state back
        // to the bean.
        appCompatCheckBox.setChecked(!appCompatCheckBox.isChecked());
    }

    private static void onCheckedChanged(CheckboxBean checkboxBean, CompoundButton compoundButton,
                                          boolean isChecked) {
        // The bean is the only place the choice is kept; callers read the selection back from the
        // data list.
        checkboxBean.setCheck(isChecked);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull CheckboxBean checkboxBean) {
        AppCompatCheckBox appCompatCheckBox = baseViewHolder.findView(R.id.checkbox);
        // 先移除监听，避免复用时设置选中态触发回调
        appCompatCheckBox.setOnCheckedChangeListener(null);
        // 是否可以编辑，不可以编辑的item checkbox为已选择且不能更改，点击无效
        if (!checkboxBean.isCanEdit()) {
            // The box is forced to checked without touching the bean's own check value, and no
            // change listener is attached to it.
            appCompatCheckBox.setChecked(true);
            appCompatCheckBox.setFocusable(false);
            appCompatCheckBox.setClickable(false);
            
            // 不可编辑项点击时给出提示
            baseViewHolder.findView(R.id.total_layout).setOnClickListener(view ->
                    showHideDisabledToast(view));
        } else {
            // Editable rows restore the bean's stored state while the listener is still detached,
            // so this does not write back.
            appCompatCheckBox.setChecked(checkboxBean.isCheck());
            appCompatCheckBox.setFocusable(true);
            appCompatCheckBox.setClickable(true);
            
            // 可编辑项点击切换勾选状态
            baseViewHolder.findView(R.id.total_layout).setOnClickListener(view ->
                    toggleCheckbox(appCompatCheckBox, view));
            
            // 勾选状态变更回调
            appCompatCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    onCheckedChanged(checkboxBean, compoundButton, isChecked));
        }
        // The label is set the same way for both editable and locked rows.
        baseViewHolder.setText(R.id.content, checkboxBean.getContent());
        // 夜间模式下将 checkbox 颜色改为黑色
        if (MyApplication.getInstance().isNightMode()) {
            // The tint is chosen on every bind, so recycled rows follow the current night-mode
            // setting.
            appCompatCheckBox.setButtonTintList(ColorStateList
                    .valueOf(skin.support.content.res.SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            appCompatCheckBox.setButtonTintList(ColorStateList.valueOf(skin.support.content.res.SkinCompatResources
                    .getColor(getContext(), R.color.colorPrimary)));
        }
    }
}
