/*
 * Offers two bottom sheets for sharing. showShareImageDialog lets the user send a bitmap as an
 * image through the system chooser, open the second sheet, or cancel. showShareDialog lists
 * targets for the given imagePath string: two apps checked by package name, a clipboard copy, and
 * the system text chooser. The two package-checked handlers show a toast and leave the sheet open
 * when the package is missing; otherwise each target handler closes its sheet after acting. Every
 * member except shareLink and the two show methods is static, and no state is kept between calls.
 */
package com.welrovel.bill.dialog.bottomDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.view.SheetDialog;
import com.welrovel.share.ShareHelper;

import app.config.AppPaths;

import java.io.File;

public class ShareDialog {

    /**
     * Acts only if the package is installed and then dismisses the sheet. The share passes fixed
     * title, icon and description strings along with imagePath.
     */
    private static void shareToWeChat(Activity activity, String imagePath, SheetDialog dialog, View view) {
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            ShareHelper.getInstance().shareWebToWeixin(activity, "一木记账年度账单", "https://www.ledger.example/icon.png", "快来查看我的2025年度账单吧", imagePath);
            dialog.dismiss();
        } else {
            ToastUtils.showShort(R.string.no_we_chat_app);
        }
    }

    /**
     * Same package check and strings as shareToWeChat, but calls the helper's circle variant.
     */
    private static void shareToWeChatCollection(Activity activity, String imagePath, SheetDialog dialog, View view) {
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            ShareHelper.getInstance().shareWebToWeixinCircle(activity, "一木记账年度账单", "https://www.ledger.example/icon.png", "快来查看我的2025年度账单吧", imagePath);
            dialog.dismiss();
        } else {
            ToastUtils.showShort(R.string.no_we_chat_app);
        }
    }

    /**
     * Checks a different package name and calls shareWebToQq; the missing-app toast uses its own
     * string resource.
     */
    private static void shareToQq(Activity activity, String imagePath, SheetDialog dialog, View view) {
        if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            ShareHelper.getInstance().shareWebToQq(activity, "一木记账年度账单", "https://www.ledger.example/icon.png", "快来查看我的2025年度账单吧", imagePath);
            dialog.dismiss();
        } else {
            ToastUtils.showShort(R.string.no_qq_app);
        }
    }

    /**
     * Copies the imagePath string itself as text, confirms with a toast, then closes the sheet.
     */
    private static void copyLink(String imagePath, SheetDialog dialog, View view) {
        ClipboardUtils.copyText(imagePath);
        ToastUtils.showShort("已复制链接");
        dialog.dismiss();
    }

    /**
     * Sends imagePath as plain text through the system chooser with a fixed chooser title. The
     * sheet closes after the chooser has been started.
     */
    private static void shareMore(String imagePath, Activity activity, SheetDialog dialog, View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, imagePath);
        sendIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sendIntent, "一木记账年度账单"));
        dialog.dismiss();
    }

    /**
     * Saves the bitmap as a JPEG in the photo cache directory, named by the current time in
     * milliseconds, so taps in different milliseconds write different files. The file is shared as
     * a content Uri from UriUtils.file2Uri. This sheet stays open after the chooser starts.
     */
    private static void shareImage(Bitmap bitmap, Activity activity, View view) {
        String path = AppPaths.photoCacheDir + "/" + System.currentTimeMillis() + ".jpg";
        ImageUtils.save(bitmap, path, Bitmap.CompressFormat.JPEG);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(path)));
        sendIntent.setType("image/*");
        activity.startActivity(Intent.createChooser(sendIntent, "分享至"));
    }

    private static void dismissDialog(SheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Opens the link sheet first and then dismisses the image sheet, so the second sheet takes the
     * first one's place.
     */
    private void shareLink(Activity activity, String imagePath, SheetDialog dialog, View view) {
        showShareDialog(activity, imagePath);
        dialog.dismiss();
    }

    public void showShareImageDialog(Activity activity, Bitmap bitmap , String imagePath) {
        int theme;
        if (MyApplication.getInstance().isNightMode()) {
            theme = R.style.SheetDialogStyleNight;
        } else {
            theme = R.style.SheetDialogStyle;
        }
        SheetDialog sheetDialog = new SheetDialog(activity, theme);
        View view = View.inflate(activity, R.layout.dialog_bottom_share_image, null);

        // The bitmap is captured here and only written to disk when the user taps this button.
        view.findViewById(R.id.share_image).setOnClickListener(v -> shareImage(bitmap, activity, v));

        view.findViewById(R.id.share_link).setOnClickListener(v -> shareLink(activity, imagePath, sheetDialog, v));

        view.findViewById(R.id.cancel).setOnClickListener(v -> dismissDialog(sheetDialog, v));


        sheetDialog.setContentView(view);
        // The collapsed peek height is half the value from ScreenUtils.getScreenHeight(). For example, 2000
        // gives a peek of 1000, and the float product is truncated toward zero.
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) (((float) ScreenUtils.getScreenHeight()) * 0.5f));
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }

    public void showShareDialog(Activity activity, String imagePath) {
        int theme;
        if (MyApplication.getInstance().isNightMode()) {
            theme = R.style.SheetDialogStyleNight;
        } else {
            theme = R.style.SheetDialogStyle;
        }
        SheetDialog sheetDialog = new SheetDialog(activity, theme);
        View view = View.inflate(activity, R.layout.dialog_bottom_share, null);

        // Each target lambda captures the same imagePath and the same sheet, so all targets share
        // one string and close one dialog.
        view.findViewById(R.id.share_wechat_session).setOnClickListener(v -> shareToWeChat(activity, imagePath, sheetDialog, v));

        view.findViewById(R.id.share_wechat_collection).setOnClickListener(v -> shareToWeChatCollection(activity, imagePath, sheetDialog, v));

        view.findViewById(R.id.share_qq).setOnClickListener(v -> shareToQq(activity, imagePath, sheetDialog, v));

        view.findViewById(R.id.share_copy).setOnClickListener(v -> copyLink(imagePath, sheetDialog, v));

        view.findViewById(R.id.share_more).setOnClickListener(v -> shareMore(imagePath, activity, sheetDialog, v));


        sheetDialog.setContentView(view);
        BottomSheetBehavior.from((View) view.getParent()).setPeekHeight((int) (((float) ScreenUtils.getScreenHeight()) * 0.5f));
        sheetDialog.setCancelable(true);
        sheetDialog.setCanceledOnTouchOutside(true);
        sheetDialog.show();
    }
}
