/*
 * Renders a shareable card for a custom theme and sends it to WeChat, QQ, the photo album or the
 * system chooser. onCreate reads the ThemeCustom extra. It then fills the QR code from the
 * encrypted user and theme ids, and the cover from the temp theme file. Each share button goes
 * through generateImageThen. On first use that method snapshots the share_image layout into
 * shareBitmap on a background thread and writes it as a PNG over the same temp file. It then
 * returns to the main thread to run the chosen action, and every action reads the image from that
 * file rather than from shareBitmap.
 */
package com.welrovel.bill.activity.theme;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AesUtils;
import com.welrovel.bill.utils.QrCodeUtils;
import com.welrovel.share.ShareHelper;
import app.config.AppPaths;


import java.io.File;

public class ThemeShareActivity extends BaseToolBarActivity {

    @BindView(R.id.cover_custom)
    ImageView coverCustom;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.share_image)
    LinearLayout shareImage;

    /**
     * Parcelable taken from the intent under the ThemeCustom simple class name; getTitleText
     * dereferences it, so it must be set before anything asks for the title.
     */
    private ThemeCustom themeCustom;
    /**
     * Rendered share card; null until the first share, and once set later shares skip rendering
     * and reuse the file already written.
     */
    private Bitmap shareBitmap;

    //region 私有方法

    private void generateImageThen(Runnable callback) {
        // 分享图片只在第一次分享时生成，之后直接执行回调
        if (shareBitmap != null) {
            callback.run();
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this).build().setMessage("正在生成...");
        loadingDialog.show();
        // Rendering and saving run off the main thread, and the dialog is closed in dismissAndRun
        // once work is posted back.
        AppExecutors.executeCached(() -> saveShareImage(loadingDialog, callback));
    }

    private void showQrAndCover() {
        // A user id of 12 and theme id of 5 give "12:5", which is encrypted before being drawn
        // into a 70dp by 70dp QR code.
        String shareCode = themeCustom.getUserId() + ":" + themeCustom.getThemeId();
        final String encryptCode = AesUtils.encryptWithSecret(shareCode);
        Bitmap bitmap = QrCodeUtils.createQrCodeBitmap(encryptCode, ConvertUtils.dp2px(70.0F), ConvertUtils.dp2px(70.0F));
        qrCode.setImageBitmap(bitmap);
        // The cover is loaded from the same temp file that saveShareImage later overwrites with
        // the full share card.
        Bitmap coverBitmap = ImageUtils.getBitmap(AppPaths.tempThemeFile);
        coverCustom.setImageBitmap(coverBitmap);
    }

    private static void dismissAndRun(LoadingDialog loadingDialog, Runnable callback) {
        // The dialog is only scheduled to close; the callback runs right away, on the main thread
        // because saveShareImage posts this call there.
        loadingDialog.dismissDelayed();
        callback.run();
    }

    private void saveShareImage(LoadingDialog loadingDialog, Runnable callback) {
        shareBitmap = ConvertUtils.view2Bitmap(shareImage);
        // The share actions depend on this write, since each one reads tempThemeFile rather than
        // shareBitmap.
        ImageUtils.save(shareBitmap, AppPaths.tempThemeFile, Bitmap.CompressFormat.PNG);
        AppExecutors.postToMain(() -> dismissAndRun(loadingDialog, callback));
    }

    private void saveImageLocally() {
        Bitmap bitmap = ImageUtils.getBitmap(AppPaths.tempThemeFile);
        // Reloads the card from disk and stores a PNG copy in the photo album, then shows a
        // success toast.
        ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG);
        ToastUtils.showShort("保存成功");
    }

    private void shareViaChooser() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        // The temp file is turned into a Uri through UriUtils so it can travel as the stream
        // extra.
        shareIntent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(AppPaths.tempThemeFile)));
        shareIntent.setType("image/*");
        startActivity(Intent.createChooser(shareIntent, "分享至"));
    }

    private void shareToQq() {
        // Without the QQ package only a toast is shown and nothing is shared.
        if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            ShareHelper.getInstance().shareImageToQqDirect(this, UriUtils.file2Uri(new File(AppPaths.tempThemeFile)));
        } else {
            ToastUtils.showShort(R.string.no_qq_app);
        }
    }

    private void shareToWechat() {
        // Without the WeChat package only a toast is shown and nothing is shared.
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            ShareHelper.getInstance().shareImageToWeixinDirect(this, UriUtils.file2Uri(new File(AppPaths.tempThemeFile)));
        } else {
            ToastUtils.showShort(R.string.no_we_chat_app);
        }
    }

    //endregion

    //region 生命周期 / 覆写

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_share;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return themeCustom.getThemeName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onCreate so themeCustom is already set during base setup, because
        // getTitleText reads it.
        themeCustom = getIntent().getExtras().getParcelable(ThemeCustom.class.getSimpleName());
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs after binding because it writes into the bound ImageViews.
        showQrAndCover();
    }

    //endregion

    //region 视图事件

    @OnClick(R.id.share_wechat_session)
    void shareWechatSession() {
        // All four buttons follow one path: render the card once, then run their own action.
        generateImageThen(() -> shareToWechat());
    }

    @OnClick(R.id.share_qq)
    void shareQq() {
        generateImageThen(() -> shareToQq());
    }

    @OnClick(R.id.share_local)
    void shareLocal() {
        generateImageThen(() -> saveImageLocally());
    }

    @OnClick(R.id.share_more)
    void shareMore() {
        generateImageThen(() -> shareViaChooser());
    }

    //endregion
}
