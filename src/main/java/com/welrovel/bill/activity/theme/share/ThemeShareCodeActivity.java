/*
 * Displays a shareable card for a ThemeShare passed in the intent: the user's avatar and name, the
 * share name, its share code with a QR code, and a preview built from the theme's JSON settings.
 * All four share buttons go through generateThenRun. The first time, it renders the card layout to
 * a bitmap on a background thread, writes it as a temporary PNG, then returns to the main thread
 * to run the chosen action. Later taps reuse the cached bitmap and the saved file.
 */
package com.welrovel.bill.activity.theme.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.gson.Gson;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.entity.ThemeCustom;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.http.entity.ThemeShare;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.ThemeCustomUtils;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.view.RoundImage.RoundedImageView;
import com.welrovel.share.ShareHelper;

import app.config.AppPaths;


import java.io.File;

/**
 * 主题分享码页
 */
public class ThemeShareCodeActivity extends BaseToolBarActivity {

    @BindView(R.id.photo_image)
    RoundedImageView photoImage;
    @BindView(R.id.share_name)
    TextView shareName;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.share_code)
    TextView shareCode;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.cover_custom)
    RelativeLayout coverCustom;
    @BindView(R.id.share_image)
    LinearLayout shareImage;

    /**
     * Required: onCreate closes the screen when this extra is missing.
     */
    private ThemeShare shareData;

    /**
     * Bitmap captured from the shareImage layout; null means nothing has been rendered yet, so the
     * next share action renders and saves it first.
     */
    private Bitmap qrBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_share_code;
    }

    @Override
    protected String getTitleText() {
        return "分享主题";
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected int getRightIconRes() {
        return 0;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read with ThemeShare's simple class name as the key; when it is absent the screen
        // finishes before binding, so no view field is touched.
        shareData = getIntent().getParcelableExtra(ThemeShare.class.getSimpleName());
        if (shareData == null) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }
        ButterKnife.bind(this);
        fillShareInfo();
        addCustomCover();
    }

    /**
     * 填充分享信息
     */
    private void fillShareInfo() {
        AppHelper.loadRoundImage(this, MyApplication.getInstance().getCurrentUser().getHeadImg(), photoImage);
        userName.setText("来自：" + MyApplication.getInstance().getCurrentUser().getName() + "的分享");
        shareName.setText(shareData.getName());
        shareCode.setText("分享码：" + shareData.getShareCode());
        // The share code is converted to text and encoded into a square QR bitmap whose side is
        // ConvertUtils.dp2px(150.0F).
        Bitmap bitmap = AppHelper.createQrCodeBitmap("" + shareData.getShareCode(), ConvertUtils.dp2px(150.0F), ConvertUtils.dp2px(150.0F));
        qrCode.setImageBitmap(bitmap);
    }

    /**
     * 封面添加自定义内容
     */
    private void addCustomCover() {
        // shareInfo is parsed as ThemeCustom JSON; a null result leaves the cover without a
        // preview.
        ThemeCustom themeCustom = new Gson().fromJson(shareData.getShareInfo(), ThemeCustom.class);
        if (themeCustom != null) {
            ThemeCustomUtils themeCustomUtils = new ThemeCustomUtils();
            View customView = themeCustomUtils.createPreview(themeCustom);
            coverCustom.addView(customView);
        }
    }

    /**
     * 保存图片并分享到微信
     */
    @OnClick(R.id.share_wechat_session)
    void shareWechatSession() {
        generateThenRun(this::shareImageToWechat);
    }

    /**
     * 保存图片并分享到QQ
     */
    @OnClick(R.id.share_qq)
    void shareQq() {
        generateThenRun(this::shareImageToQq);
    }

    /**
     * 保存图片到本地
     */
    @OnClick(R.id.share_local)
    void shareLocal() {
        generateThenRun(this::saveImageLocal);
    }

    /**
     * 保存图片并分享
     */
    @OnClick(R.id.share_more)
    void shareMore() {
        generateThenRun(this::shareImageMore);
    }

    /**
     * 生成完成后继续执行操作
     * @param callback 操作回调方法
     */
    private void generateThenRun(Runnable callback) {
        // Only the first action pays for rendering: the loading dialog is shown here on the main
        // thread and dismissed from the main-thread post in saveImageThenRun.
        if (qrBitmap == null) {
            LoadingDialog loadingDialog = new LoadingDialog(this).build().setMessage("正在生成...");
            loadingDialog.show();
            // 生成图片并保存
            AppExecutors.executeCached(() -> saveImageThenRun(loadingDialog, callback));
        } else {
            callback.run();
        }
    }

    /**
     * 保存图片
     */
    private void saveImageThenRun(LoadingDialog loadingDialog, Runnable callback) {
        // Runs on the executor thread: the card layout is captured into qrBitmap and stored as PNG
        // at AppPaths.tempCategoryFile, the file the QQ, WeChat and chooser actions read.
        qrBitmap = ConvertUtils.view2Bitmap(shareImage);
        if (!ImageUtils.save(qrBitmap, AppPaths.tempCategoryFile, Bitmap.CompressFormat.PNG)) {
            qrBitmap = null;
        }
        // Dismissing the dialog and running the action touch UI and may start activities, so both
        // are posted back to the main thread.
        AppExecutors.postToMain(() -> dismissThenRun(loadingDialog, callback));
    }

    /**
     * 关闭加载框后执行回调
     * @param loadingDialog 加载框
     * @param callback 回调
     */
    private static void dismissThenRun(LoadingDialog loadingDialog, Runnable callback) {
        // Dismissal is requested before the callback, so the action, such as opening the share
        // chooser, starts while the dialog closes.
        loadingDialog.dismissDelayed();
        callback.run();
    }

    /**
     * 保存图片到本地
     */
    private void saveImageLocal() {
        // Reads the card saved at AppPaths.tempCategoryFile and saves it to the album as PNG, then
        // reports whether it succeeded.
        if (ImageUtils.save2Album(ImageUtils.getBitmap(AppPaths.tempCategoryFile), Bitmap.CompressFormat.PNG) != null) {
            ToastUtils.showShort("保存成功");
        } else {
            ToastUtils.showShort("保存失败");
        }
    }

    /**
     * 分享图片到QQ（QQ安装检测）
     */
    private void shareImageToQq() {
        // The QQ package check gates the direct share; when it fails, ToastUtils.showShort receives the
        // no_qq_app string instead.
        if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            ShareHelper.getInstance().shareImageToQqDirect(this, UriUtils.file2Uri(new File(AppPaths.tempCategoryFile)));
        } else {
            ToastUtils.showShort(R.string.no_qq_app);
        }
    }

    /**
     * 分享图片到微信（微信安装检测）
     */
    private void shareImageToWechat() {
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            ShareHelper.getInstance().shareImageToWeixinDirect(this, UriUtils.file2Uri(new File(AppPaths.tempCategoryFile)));
        } else {
            ToastUtils.showShort(R.string.no_we_chat_app);
        }
    }

    /**
     * 分享图片到更多（系统选择框）
     */
    private void shareImageMore() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // The temporary PNG, converted through UriUtils.file2Uri, is attached as EXTRA_STREAM with a generic
        // image MIME type, and the system chooser lets the user pick the receiving app.
        intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(AppPaths.tempCategoryFile)));
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, "分享至"));
    }
}
