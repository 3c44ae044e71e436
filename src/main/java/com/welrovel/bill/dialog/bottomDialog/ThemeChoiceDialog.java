/*
 * Shows a bottom sheet of theme actions: cancel, restore default, choose a background image and
 * change font colour. Font colour and restore default are passed to a ThemeChoiceListener.
 * Choosing an image opens the gallery for VIP users and a VIP prompt for others. Every action
 * closes the sheet, which is passed to each handler through its click lambda.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.manager.VipManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.ThemeUtils;
import com.welrovel.bill.view.SheetDialog;

import skin.support.utils.SkinPreference;

public class ThemeChoiceDialog {

    /**
     * ratio is passed unchanged to the gallery as the crop aspect ratio; listener may be null.
     */
    public void show(Activity activity, float ratio, ThemeChoiceListener listener) {
        int style = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        SheetDialog dialog = new SheetDialog(activity, style);
        final View view = View.inflate(activity, R.layout.dialog_bottom_theme, null);
        view.findViewById(R.id.cancel).setOnClickListener(v -> dismissOnCancel(dialog, v));
        // 恢复默认
        view.findViewById(R.id.restore_default).setOnClickListener(v -> onRestoreDefaultClick(listener, dialog, v));
        String path = SkinPreference.getInstance().getSkinName();
        // The restore option is hidden only when a skin name is stored and ThemeUtils reports it
        // as the default theme; an empty skin name keeps it visible.
        if (!TextUtils.isEmpty(path) && ThemeUtils.isDefaultTheme(path)) {
            view.findViewById(R.id.restore_default).setVisibility(View.GONE);
        }
        // 选择图片
        view.findViewById(R.id.choice_image).setOnClickListener(v -> onChoiceImageClick(ratio, activity, dialog, v));
        // 字体颜色
        view.findViewById(R.id.font_color).setOnClickListener(v -> onFontColorClick(listener, dialog, v));
        dialog.setContentView(view);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5F));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    private static void onFontColorClick(ThemeChoiceListener listener, SheetDialog dialog, View v) {
        if (listener != null) {
            listener.onFontColorChoice();
        }
        dialog.dismiss();
    }

    private static void onChoiceImageClick(float ratio, Activity activity, SheetDialog dialog, View v) {
        // Any vipType other than 0 may pick an image; 0 gets the VIP prompt instead.
        if (MyApplication.getInstance().getCurrentUser().vipType != 0) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("crop", true);
            bundle.putFloat("ratio", ratio);
            bundle.putBoolean("preview", false);
            bundle.putInt("maxChoiceNum", 1);
            bundle.putString("requestInfo", "获取相册中的图片，设置主题背景，其他场景下，将用于添加账单附件、识别本地二维码、账本账户分类图标设置、头像设置、识别图片账单");
            // The gallery is asked for exactly one image, cropped to ratio and without preview. It
            // is started with request code 1, so the calling activity's result handling must check
            // that code to apply the background.
            ActivityLauncher.startActivityForResultWithExtras(activity, GalleryActivity.class, bundle, 1);
        } else {
            // The cast requires the passed Activity to be an AppCompatActivity.
            VipManager.showVipTip((AppCompatActivity) activity, "主题自定义", "为应用设置自己喜欢的背景主题，记账也要赏心悦目");
        }
        dialog.dismiss();
    }

    private static void onRestoreDefaultClick(ThemeChoiceListener listener, SheetDialog dialog, View v) {
        if (listener != null) {
            listener.onRestoreDefault();
        }
        dialog.dismiss();
    }

    private static void dismissOnCancel(SheetDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Callbacks for the two actions the sheet cannot finish on its own; each is called before the
     * sheet is dismissed.
     */
    public interface ThemeChoiceListener {

        void onFontColorChoice();

        void onRestoreDefault();
    }

}
