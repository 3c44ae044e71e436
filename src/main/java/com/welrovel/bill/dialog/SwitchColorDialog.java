/*
 * Serves as a base DialogFragment with two jobs. When hosted by AutoTempActivity with overlay
 * permission, it lifts its window above floating windows. It also offers helpers that build a
 * thumb ColorStateList for a SwitchButton from the skin's primary color, or from black in night
 * mode.
 */
package com.welrovel.bill.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.kyleduo.switchbutton.SwitchButton;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.auto.AutoTempActivity;
import com.welrovel.bill.utils.floatPermission.FloatWindowPermissionUtils;

import skin.support.content.res.SkinCompatResources;

public class SwitchColorDialog extends DialogFragment {

    private static final int stateEnabled = android.R.attr.state_enabled;
    private static final int stateChecked = android.R.attr.state_checked;
    private static final int statePressed = android.R.attr.state_pressed;

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(@NonNull Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Both conditions must hold, and the overlay window type is used only when the overlay
        // permission has been granted.
        if (FloatWindowPermissionUtils.hasOverlayPermission() && getActivity() instanceof AutoTempActivity) {
            // 设置对话框处于悬浮窗顶部
            getDialog().getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
    }

    /**
     * 创建顶点颜色状态列表
     *
     * @param color 打开颜色
     * @return  列表
     */
    public ColorStateList createThumbColorList(int color) {
        // ColorStateList uses the first state set that matches, so order matters:
        // disabled-and-checked comes before plain disabled, and the pressed sets come before plain
        // checked and unchecked. A negated attribute means that state must be absent. For an
        // opaque input of 0xff3366cc, the colors are 0x553366cc, grey, 0x663366cc twice,
        // 0xff3366cc and light grey.
        int[][] states = new int[6][];
        int[] colors = new int[]{color - 0xaa000000, 0xffbababa, color - 0x99000000, color - 0x99000000, color | 0xff000000, 0xffeeeeee};
        states[0] = new int[]{-stateEnabled, stateChecked};
        states[1] = new int[]{-stateEnabled};

        states[2] = new int[]{statePressed, -stateChecked};
        states[3] = new int[]{statePressed, stateChecked};

        states[4] = new int[]{stateChecked};
        states[5] = new int[]{-stateChecked};
        return new ColorStateList(states, colors);
    }

    /**
     * 应用顶点颜色列表
     * @param switchButton  按钮
     */
    public void applyThumbColor(SwitchButton switchButton) {
        // Night mode uses black as the source color for the thumb; otherwise the skin's primary
        // color is used.
        if (MyApplication.getInstance().isNightMode()) {
            switchButton.setThumbColor(createThumbColorList(SkinCompatResources.getColor(getContext(), R.color.black)));
        } else {
            switchButton.setThumbColor(createThumbColorList(SkinCompatResources.getColor(getContext(), R.color.colorPrimary)));
        }
    }
}
