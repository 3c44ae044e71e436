/*
 * Offers two bottom sheets for setting an icon. showIconNextDialog starts either the gallery, for
 * one cropped image, or the icon search screen, and both use request code 11, so the calling
 * Activity receives the result. showIconDialog offers a light icon, a night icon or a reset to the
 * system icon through IconSettingListener, and every handler dismisses the sheet after it acts.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.search.IconSearchActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.CommonIconAction;
import com.welrovel.bill.database.entity.CommonIcon;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.SheetDialog;

public class IconSettingDialog {

    /**
     * Callbacks for showIconDialog; each runs at most once per tap, and a null listener is simply
     * skipped.
     */
    public interface IconSettingListener {
        void onSystemIcon();

        void onLightIcon();

        void onNightIcon();
    }

    /**
     * Lets the user choose where a new icon comes from; the chosen screen reports back through the
     * Activity result, not through a listener.
     */
    public void showIconNextDialog(Activity activity) {
        SheetDialog sheetDialog;
        if (MyApplication.getInstance().isNightMode()) {
            sheetDialog = new SheetDialog(activity, R.style.SheetDialogStyleNight);
        } else {
            sheetDialog = new SheetDialog(activity, R.style.SheetDialogStyle);
        }
        View bottomView = View.inflate(activity, R.layout.dialog_bottom_icon_setting_next, null);
        View cancel = bottomView.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> onDismissClick(sheetDialog, v));
        View choiceImage = bottomView.findViewById(R.id.choice_image);
        choiceImage.setOnClickListener(v -> onChoiceImageClick(activity, sheetDialog, v));
        View searchImage = bottomView.findViewById(R.id.search_image);
        searchImage.setOnClickListener(v -> onSearchImageClick(activity, sheetDialog, v));

        sheetDialog.setContentView(bottomView);
        final float expanded = 0.5f;
        // Peek height is half of ScreenUtils.getScreenHeight().
        BottomSheetBehavior.from((View) bottomView.getParent()).setPeekHeight((int)(ScreenUtils.getScreenHeight() * expanded));
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    /**
     * Lets the user choose how commonIcon is applied; only the system-icon choice touches the
     * stored record.
     */
    public void showIconDialog(Activity activity, CommonIcon commonIcon, IconSettingListener listener) {
        SheetDialog sheetDialog;
        if (MyApplication.getInstance().isNightMode()) {
            sheetDialog = new SheetDialog(activity, R.style.SheetDialogStyleNight);
        } else {
            sheetDialog = new SheetDialog(activity, R.style.SheetDialogStyle);
        }
        View bottomView = View.inflate(activity, R.layout.dialog_bottom_icon_setting, null);
        View cancel = bottomView.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> onCancelClick(sheetDialog, v));
        View setLightIcon = bottomView.findViewById(R.id.set_light_icon);
        setLightIcon.setOnClickListener(v -> onLightIconClick(listener, sheetDialog, v));
        View setNightIcon = bottomView.findViewById(R.id.set_night_icon);
        setNightIcon.setOnClickListener(v -> onNightIconClick(listener, sheetDialog, v));
        View systemIcon = bottomView.findViewById(R.id.system_icon);
        systemIcon.setOnClickListener(v -> onSystemIconClick(commonIcon, listener, sheetDialog, v));

        sheetDialog.setContentView(bottomView);
        final float expanded = 0.5f;
        BottomSheetBehavior.from((View) bottomView.getParent()).setPeekHeight((int)(ScreenUtils.getScreenHeight() * expanded));
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    /**
     * Uses the same request code 11 as the gallery path, so the caller handles both results under
     * one code.
     */
    private static void onSearchImageClick(Activity activity, SheetDialog sheetDialog, View v) {
        ActivityLauncher.startActivityForResult(activity, IconSearchActivity.class, 11);
        sheetDialog.dismiss();
    }

    /**
     * Asks the gallery for a single image with cropping on and preview off, and passes a
     * descriptive text under requestInfo.
     */
    private static void onChoiceImageClick(Activity activity, SheetDialog sheetDialog, View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putBoolean("preview", false);
        bundle.putInt("maxChoiceNum", 1);
        bundle.putString("requestInfo", "获取相册中的图片，设置账本账户分类图标，其他场景下，将用于添加账单附件、识别本地二维码、主题设置、头像设置、识别图片账单");
        ActivityLauncher.startActivityForResultWithExtras(activity, GalleryActivity.class, bundle, 11);
        sheetDialog.dismiss();
    }

    private static void onDismissClick(SheetDialog sheetDialog, View v) {
        sheetDialog.dismiss();
    }

    /**
     * Deletes the stored custom icon before notifying the listener, so onSystemIcon runs after the
     * record is removed.
     */
    private static void onSystemIconClick(CommonIcon commonIcon, IconSettingListener listener, SheetDialog sheetDialog, View v) {
        CommonIconAction.deleteCommonIcon2(commonIcon);
        if (listener != null) {
            listener.onSystemIcon();
        }
        sheetDialog.dismiss();
    }

    private static void onNightIconClick(IconSettingListener listener, SheetDialog sheetDialog, View v) {
        if (listener != null) {
            listener.onNightIcon();
        }
        sheetDialog.dismiss();
    }

    private static void onLightIconClick(IconSettingListener listener, SheetDialog sheetDialog, View v) {
        if (listener != null) {
            listener.onLightIcon();
        }
        sheetDialog.dismiss();
    }

    private static void onCancelClick(SheetDialog sheetDialog, View v) {
        sheetDialog.dismiss();
    }
}
