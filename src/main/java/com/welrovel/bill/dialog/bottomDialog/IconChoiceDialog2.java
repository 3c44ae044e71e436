/*
 * Shows a bottom sheet with three ways to pick an icon plus a cancel button. Choosing a photo
 * opens GalleryActivity for one cropped image, and searching opens IconSearchActivity. Both start
 * for a result with request code 11 on the given activity, so the result is delivered to that
 * activity. The system icon option only calls the listener, and each option closes the sheet after
 * acting.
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
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.view.SheetDialog;

public class IconChoiceDialog2 {

    public void show(Activity activity, SystemIconListener systemIconListener) {
        int style = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        SheetDialog sheetDialog = new SheetDialog(activity, style);
        View contentView = View.inflate(activity, R.layout.dialog_bottom_icon_choice, null);
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> dismissSheet(sheetDialog, v));
        contentView.findViewById(R.id.choice_image).setOnClickListener(v -> onChoosePhoto(activity, sheetDialog, v));
        contentView.findViewById(R.id.system_icon).setOnClickListener(v -> onSystemIconClick(systemIconListener, sheetDialog, v));
        contentView.findViewById(R.id.search_image).setOnClickListener(v -> onSearchIconClick(activity, sheetDialog, v));
        sheetDialog.setContentView(contentView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        // Peek height is half the screen height, set after setContentView so the content view has
        // a parent.
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5F));
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    private static void dismissSheet(SheetDialog sheetDialog, View v) {
        sheetDialog.dismiss();
    }

    private static void onChoosePhoto(Activity activity, SheetDialog sheetDialog, View v) {
        // Turns crop on and preview off and allows at most one image. requestInfo carries the text
        // explaining why gallery access is requested.
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putBoolean("preview", false);
        bundle.putInt("maxChoiceNum", 1);
        bundle.putString("requestInfo", "获取相册中的图片，设置账本账户分类图标，其他场景下，将用于添加账单附件、识别本地二维码、主题设置、头像设置、识别图片账单");
        ActivityLauncher.startActivityForResultWithExtras(activity, GalleryActivity.class, bundle, 11);
        sheetDialog.dismiss();
    }

    private static void onSystemIconClick(SystemIconListener systemIconListener, SheetDialog sheetDialog, View v) {
        // The listener is optional; the sheet closes either way.
        if (systemIconListener != null) {
            systemIconListener.onSystemIconSelected();
        }
        sheetDialog.dismiss();
    }

    private static void onSearchIconClick(Activity activity, SheetDialog sheetDialog, View v) {
        ActivityLauncher.startActivityForResult(activity, IconSearchActivity.class, 11);
        sheetDialog.dismiss();
    }


    public interface SystemIconListener {

        void onSystemIconSelected();

    }
}
