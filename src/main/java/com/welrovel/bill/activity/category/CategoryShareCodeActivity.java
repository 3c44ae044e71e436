/*
 * Share card of a category pack: the sharer's photo and name, the pack name, its share code with
 * a QR code of that code, and a cover drawn from the shared categories. The card is rendered once
 * into AppPaths.tempCategoryFile and then sent to WeChat or QQ, saved to the album or handed to
 * the system chooser. The CategoryShare arrives under its simple class name.
 */
package com.welrovel.bill.activity.category;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.http.entity.CategoryShare;
import com.welrovel.bill.utils.AppExecutors;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.view.CategoryCoverView;
import com.welrovel.bill.view.RoundImage.RoundedImageView;
import com.welrovel.share.ShareHelper;

import app.config.AppPaths;

import java.io.File;

public class CategoryShareCodeActivity extends BaseToolBarActivity {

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
    @BindView(R.id.share_cover)
    CategoryCoverView shareCover;
    @BindView(R.id.share_image)
    LinearLayout shareImage;

    private CategoryShare shareData;

    /**
     * The rendered card; null until the first share action renders it.
     */
    private Bitmap cardBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_share_code;
    }

    @Override
    protected String getTitleText() {
        return "分享分类";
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
        shareData = getIntent().getParcelableExtra(CategoryShare.class.getSimpleName());
        if (shareData == null) {
            ToastUtils.showShort("无效的数据");
            finish();
            return;
        }
        ButterKnife.bind(this);
        AppHelper.loadRoundImage(this, MyApplication.getInstance().getCurrentUser().getHeadImg(), photoImage);
        userName.setText("来自：" + MyApplication.getInstance().getCurrentUser().getName() + "的分享");
        shareName.setText(shareData.getName());
        shareCode.setText("分享码：" + shareData.getShareCode());
        qrCode.setImageBitmap(AppHelper.createQrCodeBitmap("" + shareData.getShareCode(), ConvertUtils.dp2px(150.0F), ConvertUtils.dp2px(150.0F)));
        shareCover.setData(shareData.getShareInfo());
    }

    @OnClick(R.id.share_wechat_session)
    void shareWechatSession() {
        generateThenRun(() -> {
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                ShareHelper.getInstance().shareImageToWeixinDirect(this, cardUri());
            } else {
                ToastUtils.showShort(R.string.no_we_chat_app);
            }
        });
    }

    @OnClick(R.id.share_qq)
    void shareQq() {
        generateThenRun(() -> {
            if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                ShareHelper.getInstance().shareImageToQqDirect(this, cardUri());
            } else {
                ToastUtils.showShort(R.string.no_qq_app);
            }
        });
    }

    @OnClick(R.id.share_local)
    void shareLocal() {
        generateThenRun(() -> {
            ImageUtils.save2Album(cardBitmap, Bitmap.CompressFormat.PNG);
            ToastUtils.showShort("保存成功");
        });
    }

    @OnClick(R.id.share_more)
    void shareMore() {
        generateThenRun(() -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, cardUri());
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "分享至"));
        });
    }

    private android.net.Uri cardUri() {
        return UriUtils.file2Uri(new File(AppPaths.tempCategoryFile));
    }

    private void generateThenRun(Runnable callback) {
        if (cardBitmap != null) {
            callback.run();
            return;
        }
        LoadingDialog loadingDialog = new LoadingDialog(this).build().setMessage("正在生成...");
        loadingDialog.show();
        AppExecutors.executeCached(() -> {
            cardBitmap = ConvertUtils.view2Bitmap(shareImage);
            ImageUtils.save(cardBitmap, AppPaths.tempCategoryFile, Bitmap.CompressFormat.PNG);
            AppExecutors.postToMain(() -> {
                loadingDialog.dismissDelayed();
                callback.run();
            });
        });
    }
}
