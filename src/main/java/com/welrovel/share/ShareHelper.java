/*
 * Wraps the share library's ShareAction and UMShareAPI to share an image or a web link to a chosen
 * SHARE_MEDIA platform. Two further methods bypass the library and send an image Uri straight to a
 * fixed app component through an ACTION_SEND intent. initShareConfig sets the library's
 * configuration for an activity. onActivityResult must be forwarded from the host activity so the
 * library receives the results of screens it starts. Image shares attach a fixed caption, while
 * web shares carry a title, thumbnail and description instead.
 */
package com.welrovel.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareHelper {

    private static ShareHelper instance;

    /**
     * Created lazily on first call. The class has no other fields, so every call through the
     * instance is independent.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    /**
     * 初始化分享配置
     * @param activity activity
     */
    public void initShareConfig(Activity activity) {
        UMShareConfig config = new UMShareConfig();
        // Tells the library to require authorization whenever user info is fetched through it.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(activity).setShareConfig(config);
    }

    /**
     * Call this from the host Activity's onActivityResult with the unchanged arguments, so the
     * library can finish a pending share or authorization.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享图片
     * @param activity activity
     * @param bitmap 图片
     */
    public void shareImageToQq(Activity activity, Bitmap bitmap) {
        // UMImage wraps the in-memory bitmap, so the library-based image shares need no file or
        // Uri.
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withText("一木记账年度账单").withMedia(image).share();
    }

    /**
     * 分享图片
     * @param activity activity
     * @param bitmap 图片
     */
    public void shareImageToQzone(Activity activity, Bitmap bitmap) {
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withText("一木记账年度账单").withMedia(image).share();
    }

    public void shareImageToWeixinCircle(Activity activity, Bitmap bitmap) {
        UMImage image = new UMImage(activity, bitmap);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText("一木记账年度账单").withMedia(image).share();
    }

    public void shareImageToWeixin(Activity activity, Bitmap bitmap) {
        UMImage image = new UMImage(activity, bitmap);
        // Unlike the other image shares, this one calls bySystem() on the action before choosing
        // the platform.
        new ShareAction(activity).bySystem().setPlatform(SHARE_MEDIA.WEIXIN).withText("一木记账年度账单").withMedia(image).share();
    }

    public void shareImageToQqDirect(Activity activity, Uri uri) {
        Intent intent = new Intent();
        // The explicit component fixes the receiving activity, so no chooser is shown. The Uri
        // goes in EXTRA_STREAM with an image MIME type, so the caller must pass one the receiving
        // app can open.
        ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        activity.startActivity(intent);
    }

    public void shareWebToQq(Activity activity, String title, String imageUrl, String desc, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        // The library loads the thumbnail from imageUrl. The four web-share methods differ only in
        // their SHARE_MEDIA target.
        web.setThumb(new UMImage(activity, imageUrl));
        web.setDescription(desc);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).share();
    }

    public void shareWebToQzone(Activity activity, String title, String imageUrl, String desc, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, imageUrl));
        web.setDescription(desc);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).share();
    }

    public void shareWebToWeixin(Activity activity, String title, String imageUrl, String desc, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, imageUrl));
        web.setDescription(desc);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).share();
    }

    public void shareWebToWeixinCircle(Activity activity, String title, String imageUrl, String desc, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(activity, imageUrl));
        web.setDescription(desc);
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).share();
    }

    public void shareImageToWeixinDirect(Activity activity, Uri uri) {
        Intent intent = new Intent();
        // Follows the same ACTION_SEND pattern as shareImageToQqDirect, aimed at a different fixed
        // component.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        activity.startActivity(intent);
    }

}
