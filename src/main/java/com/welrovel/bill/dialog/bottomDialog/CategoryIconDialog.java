/*
 * Offers bottom-sheet menus for choosing a category icon: picking one image from the gallery,
 * searching icons, or a callback option. Each show method builds a themed SheetDialog with its own
 * layout. It wires every button to a static handler that either starts the matching screen or
 * calls the listener, and then dismisses the sheet. The two variants differ in layout, in the
 * callback offered and in request code, 11 for the first and 13 for showCategoryIconDialogNight,
 * so the activity's result handler can tell which menu started the screen.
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

public class CategoryIconDialog {

    public interface OnFontIconListener {
        void onFontIconSelected();
    }

    /**
     * Menu with a font-icon option; results from the gallery and search screens come back to the
     * activity under request code 11.
     */
    public void showCategoryIconDialog(Activity activity, OnFontIconListener listener) {
        // Both variants choose the theme from night mode; they differ by layout, option and
        // request code, not by theme.
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        SheetDialog dialog = new SheetDialog(activity, theme);

        View contentView = View.inflate(activity, R.layout.dialog_bottom_category_icon, null);
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> onCancelClick(dialog, v));
        contentView.findViewById(R.id.choice_image).setOnClickListener(v -> onChoiceImageClick(activity, dialog, v));
        contentView.findViewById(R.id.search_image).setOnClickListener(v -> onSearchImageClick(activity, dialog, v));
        contentView.findViewById(R.id.font_icon).setOnClickListener(v -> onFontIconClick(listener, dialog, v));

        dialog.setContentView(contentView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void onCancelClick(SheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onChoiceImageClick(Activity activity, SheetDialog dialog, View view) {
        // Asks the gallery to crop, skip the preview and allow one image, and passes along a
        // requestInfo text.
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putBoolean("preview", false);
        bundle.putInt("maxChoiceNum", 1);
        bundle.putString("requestInfo", "获取相册中的图片，设置账本账户分类图标，其他场景下，将用于添加账单附件、识别本地二维码、主题设置、头像设置、识别图片账单");
        // The screen is started before the sheet is dismissed, with the activity as the caller so
        // the result reaches it.
        ActivityLauncher.startActivityForResultWithExtras(activity, GalleryActivity.class, bundle, 11);
        dialog.dismiss();
    }

    private static void onSearchImageClick(Activity activity, SheetDialog dialog, View view) {
        ActivityLauncher.startActivityForResult(activity, IconSearchActivity.class, 11);
        dialog.dismiss();
    }

    private static void onFontIconClick(OnFontIconListener listener, SheetDialog dialog, View view) {
        if (listener != null) {
            // The listener runs before the dismissal, while the sheet is still up.
            listener.onFontIconSelected();
        }
        dialog.dismiss();
    }

    public interface OnDefaultIconListener {
        void onDefaultIconSelected();
    }

    /**
     * Same menu built from the night layout, with a default-icon option in place of the font icon
     * and request code 13.
     */
    public void showCategoryIconDialogNight(Activity activity, OnDefaultIconListener listener) {
        int theme = MyApplication.getInstance().isNightMode() ? R.style.SheetDialogStyleNight : R.style.SheetDialogStyle;
        SheetDialog dialog = new SheetDialog(activity, theme);

        View contentView = View.inflate(activity, R.layout.dialog_bottom_category_icon_night, null);
        contentView.findViewById(R.id.cancel).setOnClickListener(v -> onDismissClick(dialog, v));
        contentView.findViewById(R.id.choice_image).setOnClickListener(v -> onChoiceImageClickNight(activity, dialog, v));
        contentView.findViewById(R.id.search_image).setOnClickListener(v -> onSearchImageClickNight(activity, dialog, v));
        contentView.findViewById(R.id.choice_default).setOnClickListener(v -> onChoiceDefaultClick(listener, dialog, v));

        dialog.setContentView(contentView);
        BottomSheetBehavior behavior = BottomSheetBehavior.from((View) contentView.getParent());
        behavior.setPeekHeight((int) (ScreenUtils.getScreenHeight() * 0.5f));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private static void onDismissClick(SheetDialog dialog, View view) {
        dialog.dismiss();
    }

    private static void onChoiceImageClickNight(Activity activity, SheetDialog dialog, View view) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putBoolean("preview", false);
        bundle.putInt("maxChoiceNum", 1);
        bundle.putString("requestInfo", "获取相册中的图片，设置账本账户分类图标，其他场景下，将用于添加账单附件、识别本地二维码、主题设置、头像设置、识别图片账单");
        // Request code 13 sets these results apart from the 11 used by showCategoryIconDialog.
        ActivityLauncher.startActivityForResultWithExtras(activity, GalleryActivity.class, bundle, 13);
        dialog.dismiss();
    }

    private static void onSearchImageClickNight(Activity activity, SheetDialog dialog, View view) {
        ActivityLauncher.startActivityForResult(activity, IconSearchActivity.class, 13);
        dialog.dismiss();
    }

    /**
     * As in onFontIconClick, the callback runs first and the dismissal follows.
     */
    private static void onChoiceDefaultClick(OnDefaultIconListener listener, SheetDialog dialog, View view) {
        if (listener != null) {
            listener.onDefaultIconSelected();
        }
        dialog.dismiss();
    }
}
