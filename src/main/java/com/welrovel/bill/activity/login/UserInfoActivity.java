/*
 * Account screen that shows the signed-in user's avatar, nickname, email, linked WeChat, Weibo and
 * QQ identities and membership label, and lets the user edit, link, unlink or delete them. Each
 * edit writes into the cached currentUser object, sends it through MyApplication.updateUser, and
 * refreshes the matching view only in the success listener. All third-party authorizations go
 * through one ThirdPartyLogin instance, which receives its results through onActivityResult, and
 * connectLoadingDialog is shown while they run. Account deletion starts from the toolbar menu,
 * needs the user to authorize again with the identity the account was registered with, and then
 * calls two server endpoints in order before logging out.
 */
package com.welrovel.bill.activity.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.GalleryActivity;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.vip.OpenVipActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.BottomEditDialog;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.LoadingDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.Exist;
import com.welrovel.bill.http.entity.User;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.manager.OssStorageManager;
import com.welrovel.bill.popup.UserInfoMenuPopupManager;
import com.welrovel.bill.utils.ActivityLauncher;
import com.welrovel.bill.utils.AppHelper;
import com.welrovel.bill.utils.MediaFileUtils;
import com.welrovel.bill.view.RoundImage.RoundedImageView;
import com.welrovel.share.login.ThirdPartyLogin;
import com.welrovel.share.login.ThirdPartyLoginListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Map;

import app.config.AppPaths;
import retrofit2.Response;

/**
 * Implements UserInfoMenuPopupManager.Callback2 so the toolbar popup can return its four deletion
 * choices to this activity. Each choice checks the user's identity before deleteAccount runs.
 */
public class UserInfoActivity extends BaseToolBarActivity implements UserInfoMenuPopupManager.Callback2 {

    /**
     * Views bound by ButterKnife in onCreate. They stay null until ButterKnife.bind runs, so no
     * refresh method may be called before it.
     */
    @BindView(R.id.photo_image)
    RoundedImageView photoImage;
    @BindView(R.id.nickname)
    TextView nickName;
    @BindView(R.id.email)
    TextView email;
    @BindView(R.id.email_status)
    TextView emailStatus;
    /**
     * Visible only while an email is bound. refreshEmailStatus switches it on every start.
     */
    @BindView(R.id.password_layout)
    RelativeLayout passwordLayout;
    @BindView(R.id.wechat_name)
    TextView wechatName;
    @BindView(R.id.wechat_status)
    TextView wechatStatus;
    @BindView(R.id.weibo_name)
    TextView weiboName;
    @BindView(R.id.weibo_status)
    TextView weiboStatus;
    @BindView(R.id.qq_name)
    TextView qqName;
    @BindView(R.id.qq_status)
    TextView qqStatus;
    @BindView(R.id.vip_info)
    TextView vipInfo;
    @BindView(R.id.id_info)
    TextView idInfo;

    /**
     * Cached user shared by every handler. Edits are written into this object before updateUser is
     * called, so a failed save still leaves the change in memory. refreshEmailStatus replaces it
     * with the application's current instance on every onStart.
     */
    private User currentUser;
    /**
     * One login helper serves every WeChat, QQ and Weibo flow. onActivityResult forwards each
     * result to it, so it must exist before any flow starts and live as long as the activity.
     */
    private ThirdPartyLogin thirdPartyLogin;

    /**
     * Shown while a third-party authorization is running, and in some bind paths also while the
     * server existence check runs.
     */
    private LoadingDialog connectLoadingDialog;
    /**
     * Shown across both server calls in deleteAccount and dismissed when the chain ends.
     */
    private LoadingDialog deleteLoadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any view access so the @BindView fields are set.
        ButterKnife.bind(this);

        currentUser = MyApplication.getInstance().getCurrentUser();
        // With no signed-in user nothing here can be shown, so the login screen is opened and this
        // activity finished. The early return skips building the dialogs and filling the views.
        // Android does not run onStart for an activity finished inside onCreate, so the refreshes
        // there are skipped too.
        if (currentUser == null) {
            ActivityUtils.startActivity(this, LoginActivity.class);
            finish();
            return;
        }

        // 初始化第三方登录配置
        thirdPartyLogin = new ThirdPartyLogin();

        // Both dialogs are built once here and then shown and dismissed again by every flow.
        connectLoadingDialog = new LoadingDialog(this).build().setMessage("正在绑定...");
        deleteLoadingDialog = new LoadingDialog(this).build().setMessage("正在删除...");

        // 刷新UI
        refreshUserInfo();
    }

    @Override
    protected String getTitleText() {
        return "账户";
    }

    @Override
    protected String getRightText() {
        // Returning null leaves no right-hand text. The toolbar instead shows the menu icon from
        // getRightIconRes, and rightIcon handles taps on it.
        return null;
    }

    @Override
    protected int getRightIconRes() {
        return R.mipmap.ic_menu;
    }

    @Override
    protected void onStart() {
        // Email and VIP state are read again on every start, so changes made while another screen
        // was in front appear when this one comes back. The nickname, avatar and social links are
        // filled only in onCreate and by their own handlers.
        super.onStart();
        // 刷新邮箱状态
        refreshEmailStatus();
        // 刷新会员信息
        refreshVipInfo();
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // 刷新头像
        AppHelper.loadRoundImage(this, currentUser.getHeadImg(), photoImage);
        // 设置昵称
        nickName.setText(currentUser.getName());
        // 刷新微信信息
        refreshWechatStatus();
        // 刷新微博信息
        refreshWeiboStatus();
        // 刷新QQ信息
        refreshQqStatus();
    }

    private void refreshEmailStatus() {
        // Swaps the cached field for the application's current user, so later handlers work on
        // that object and not on an older copy.
        currentUser = MyApplication.getInstance().getCurrentUser();
        // A non-empty email counts as bound: the address and the password row are shown. An empty
        // or null email hides both and marks the row as not bound.
        if (!TextUtils.isEmpty(currentUser.getEmail())) {
            emailStatus.setText("已绑定");
            passwordLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(currentUser.getEmail())) {
                email.setText(currentUser.getEmail());
                email.setVisibility(View.VISIBLE);
            } else {
                email.setVisibility(View.GONE);
            }
        } else {
            emailStatus.setText("未绑定");
            email.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 用户信息按钮
     */
    @OnClick(R.id.right_icon)
    void rightIcon() {
        // The popup reports the chosen menu item through the Callback2 methods below.
        // rightIconView is the toolbar icon provided by the base class and serves as the popup's
        // anchor.
        UserInfoMenuPopupManager popupMenuManager = new UserInfoMenuPopupManager(this);
        popupMenuManager.setCallback(this);
        popupMenuManager.show(rightIconView);
    }

    /**
     * Deletion choice checked through WeChat. The unionid from a fresh authorization must equal
     * the token the account was registered with, so only an account created through WeChat passes
     * this check.
     */
    @Override
    public void onDefaultAccount() {
        // 微信验证
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            connectLoadingDialog.show();
            thirdPartyLogin.loginWechat(this, new ThirdPartyLoginListener() {
                @Override
                public void onError(int errCode) {
                    ToastUtils.showShort("验证失败");
                    connectLoadingDialog.dismissDelayed();
                }

                // Example: with registration token "t1", a unionid of "t1" runs deleteAccount,
                // while "t2" only reports the mismatch. A result without a unionid key gives null,
                // and String.equals(null) is false, so that case also counts as a mismatch.
                @Override
                public void onComplete(Map<String, String> result) {
                    // 验证微信账号，成功后进行清空操作
                    connectLoadingDialog.dismissDelayed();
                    String wechatToken = result.get("unionid");
                    if (currentUser.getToken().equals(wechatToken)) {
                        deleteAccount();
                    } else {
                        ToastUtils.showShort("请使用绑定的微信进行验证");
                    }
                }

                @Override
                public void cancel() {
                    ToastUtils.showShort("取消验证");
                    connectLoadingDialog.dismissDelayed();
                }
            });
        } else {
            ToastUtils.showShort(R.string.no_we_chat_app);
        }
    }

    @Override
    public void onOtherAccount() {
        if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            connectLoadingDialog.show();
            // 调起qq验证
            thirdPartyLogin.loginQq(this, new ThirdPartyLoginListener() {
                @Override
                public void onError(int errCode) {
                    ToastUtils.showShort("验证失败");
                    connectLoadingDialog.dismissDelayed();
                }

                @Override
                public void onComplete(Map<String, String> result) {
                    // The connecting dialog is closed before the comparison, so it is gone whether
                    // or not deletion follows. deleteAccount shows its own dialog.
                    connectLoadingDialog.dismissDelayed();
                    String qqToken = result.get("openid");
                    if (currentUser.getToken().equals(qqToken)) {
                        // 执行删除账号
                        deleteAccount();
                    } else {
                        ToastUtils.showShort("请使用绑定的QQ进行验证");
                    }
                }

                @Override
                public void cancel() {
                    ToastUtils.showShort("取消验证");
                    connectLoadingDialog.dismissDelayed();
                }
            });
        } else {
            ToastUtils.showShort(R.string.no_qq_app);
        }
    }

    @Override
    public void onEmailAccount() {
        // Email-based deletion is handled entirely by EmailDeleteUserActivity, and nothing is
        // checked here first.
        ActivityUtils.startActivity(EmailDeleteUserActivity.class);
    }

    @Override
    public void onPhoneAccount() {
        // 微博验证
        if (AppUtils.isAppInstalled("com.sina.weibo")) {
            connectLoadingDialog.show();
            thirdPartyLogin.loginSina(this, new ThirdPartyLoginListener() {
                @Override
                public void onError(int errCode) {
                    ToastUtils.showShort("验证失败");
                    connectLoadingDialog.dismissDelayed();
                }

                @Override
                public void onComplete(Map<String, String> result) {
                    // 验证微博账号，成功后进行清空操作
                    connectLoadingDialog.dismissDelayed();
                    String weiboToken = result.get("id");
                    if (currentUser.getToken().equals(weiboToken)) {
                        deleteAccount();
                    } else {
                        ToastUtils.showShort("请使用绑定的微博进行验证");
                    }
                }

                @Override
                public void cancel() {
                    ToastUtils.showShort("取消验证");
                    connectLoadingDialog.dismissDelayed();
                }
            });
        } else {
            ToastUtils.showShort(R.string.no_weibo_app);
        }
    }

    /**
     * 点击头像
     */
    @OnClick(R.id.head_layout)
    void headLayout() {
        // Opens the gallery for one image, with cropping on and preview off. Request code 1 is
        // what onActivityResult matches to handle the chosen avatar.
        Bundle bundle = new Bundle();
        bundle.putBoolean("crop", true);
        bundle.putBoolean("preview", false);
        bundle.putInt("maxChoiceNum", 1);
        // Text passed to GalleryActivity under requestInfo. It lists every use the app makes of
        // gallery access, not only avatars.
        bundle.putString("requestInfo", "获取相册中的图片，设置用户头像，其他场景下，将用于添加账单附件、主题设置、识别本地二维码、账本账户分类图标设置、识别图片账单");
        ActivityLauncher.startActivityForResultWithExtras(this, GalleryActivity.class, bundle, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is first passed to the login helper, because the third-party authorization
        // flows report back through onActivityResult. It runs before the avatar check so that no
        // result is filtered out before the helper sees it.
        thirdPartyLogin.onActivityResult(this, requestCode, resultCode, data);
        // Only request code 1 (the avatar pick from headLayout) with RESULT_OK and data is handled
        // here. A cancelled pick changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // The picker was opened with crop enabled, so the image is read from UCrop's output
            // URI in the returned intent, which is then turned into a File.
            Uri checkedOriginalUri = UCrop.getOutput(data);
            File file = UriUtils.uri2File(checkedOriginalUri);
            // The decoded bitmap is passed to stretchBitmap with a 150 by 150 target. This gives
            // every avatar the same pixel size whatever the source image was.
            Bitmap bitmap = com.welrovel.bill.utils.ImageUtils.stretchBitmap(ImageUtils.getBitmap(file),
                    150, 150);
            // The picked file's extension decides both the compression format and the name suffix.
            // Only a path ending in .png, in any letter case, stays PNG; every other path is saved
            // as JPEG.
            boolean isPng = file.getPath().toLowerCase().endsWith(".png");
            // 生成文件名称
            final String targetPath = "headImage/" + (isPng ? MyApplication.getInstance().getCurrentUser().getToken().substring(5) + System.currentTimeMillis() + ".png" :
                    MyApplication.getInstance().getCurrentUser().getToken().substring(5) + System.currentTimeMillis() + ".jpg");
            // targetPath is "headImage/", then the token without its first five characters, then
            // the current millisecond count, then the suffix. For token "abcdefg12" at time 123 it
            // becomes headImage/fg12123.png. The same relative path names both the local copy
            // under AppPaths.filesDir and the uploaded object, and the timestamp gives every
            // upload a fresh name.
            final String sourcePath = AppPaths.filesDir + "/" + targetPath;
            if (!isPng) {
                ImageUtils.save(bitmap, sourcePath, Bitmap.CompressFormat.JPEG);
            } else {
                ImageUtils.save(bitmap, sourcePath, Bitmap.CompressFormat.PNG);
            }

            // Uploads the file that was just saved, under targetPath. Progress reports are
            // ignored.
            OssStorageManager.getInstance().uploadToSecondaryBucket(targetPath, sourcePath, new OssStorageManager.TransferCallback() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onDownloaded(String url) {
                    // The URL reported on completion becomes the user's avatar. The image view
                    // reloads only after updateUser succeeds, and a failure at either step shows
                    // the same failure message.
                    currentUser.setHeadImg(url);
                    MyApplication.getInstance().updateUserInfoRemote(currentUser, new MyApplication.UserUpdateListener() {
                        @Override
                        public void onSuccess() {
                            AppHelper.loadRoundImage(UserInfoActivity.this, currentUser.getHeadImg(), photoImage);
                        }

                        @Override
                        public void onFail() {
                            ToastUtils.showShort("更换头像失败");
                        }
                    });
                }

                @Override
                public void onFailed() {
                    ToastUtils.showShort("更换头像失败");
                }
            });
        }
    }

    @OnClick(R.id.nickname_layout)
    void nicknameLayout() {
        // The edit dialog opens filled in with the current nickname.
        new BottomEditDialog(this, "修改昵称", currentUser.getName(),
                "请输入用户昵称", 1).setCallback(new BottomEditDialog.BottomEditListener() {
            @Override
            public void onSave(String content) {
                // Empty input is refused, and so is anything longer than 20 characters. A
                // 20-character name is saved and a 21-character name is refused. Length counts
                // UTF-16 code units.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("昵称不能为空");
                    return;
                }
                if (content.length() > 20) {
                    ToastUtils.showShort("昵称长度不能超过20");
                    return;
                }
                // The new name goes into the cached user before the request. The visible label
                // changes only in onSuccess.
                currentUser.setName(content);
                MyApplication.getInstance().updateUserInfoRemote(currentUser, new MyApplication.UserUpdateListener() {
                    @Override
                    public void onSuccess() {
                        nickName.setText(currentUser.getName());
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }

            @Override
            public void onDismiss(String content) {

            }
        }).show();
    }

    @OnClick(R.id.email_layout)
    void emailLayout() {
        // There are three outcomes. With no email, EmailSettingActivity opens so one can be bound.
        // If the email equals the account token, the account was registered with that email and
        // the refusal dialog explains that unbinding is blocked. Any other bound email opens
        // EmailUnbindActivity.
        if (!TextUtils.isEmpty(currentUser.getEmail())) {
            if (currentUser.getToken().equals(currentUser.getEmail())) {
                CommonDialog.newInstance("解绑失败",
                        "当前邮箱为初始注册账户，无法进行解绑，如要彻底删除，请使用右上角注销功能",
                        getString(R.string.confirm), "").show(getSupportFragmentManager(), "tip");
            } else {
                ActivityUtils.startActivity(EmailUnbindActivity.class);
            }
        } else {
            ActivityUtils.startActivity(EmailSettingActivity.class);
        }
    }

    @OnClick(R.id.password_layout)
    void passwordLayout() {
        // One fixed trial address is not allowed to change its password. The check reads the
        // application's user, not the cached field.
        if ("trial-account@demo.example".equals(MyApplication.getInstance().getCurrentUser().getEmail())) {
            ToastUtils.showShort("体验账号不支持修改密码");
            return;
        }
        ActivityUtils.startActivity(ModifyPasswordActivity.class);
    }

    /**
     * 绑定或解绑微信
     */
    @OnClick(R.id.wechat_layout)
    void wechatLayout() {
        // An empty WeChat token means not linked, so a tap starts linking. Otherwise a
        // confirmation dialog starts unlinking.
        if (TextUtils.isEmpty(currentUser.getWechatToken())) {
            // 绑定微信
            if (AppUtils.isAppInstalled("com.tencent.mm")) {
                connectLoadingDialog.show();
                thirdPartyLogin.loginWechat(this, new ThirdPartyLoginListener() {
                    @Override
                    public void onError(int errCode) {
                        ToastUtils.showShort("绑定失败");
                        connectLoadingDialog.dismissDelayed();
                    }

                    @Override
                    public void onComplete(Map<String, String> result) {
                        // 保存微信token到服务器
                        String wechatToken = result.get("unionid");
                        // Before linking, the server is asked whether this unionid already belongs
                        // to an account. Linking goes ahead only when the response code is 0 and
                        // exist is 0. A non-zero exist means another user holds it, and any other
                        // response counts as failure.
                        HttpManager.getInstance().existWechatToken(wechatToken, new MyCallback<CommonBaseJson<Exist>>() {
                            @Override
                            public void onFailure(Throwable t) {
                                connectLoadingDialog.dismissDelayed();
                                ToastUtils.showShort("绑定失败");
                            }

                            @Override
                            public void onResponse(Response<CommonBaseJson<Exist>> response) {
                                connectLoadingDialog.dismissDelayed();
                                if (response.body() != null && response.body().getCode() == 0) {
                                    // 执行绑定
                                    if (response.body().getResult().getExist() == 0) {
                                        // The unionid and the returned screen_name are stored on
                                        // the cached user and saved. The status row updates only
                                        // after the save succeeds.
                                        currentUser.setWechatToken(wechatToken);
                                        currentUser.setWechatName(result.get("screen_name"));
                                        MyApplication.getInstance().updateUserInfoRemote(currentUser, new MyApplication.UserUpdateListener() {
                                            @Override
                                            public void onSuccess() {
                                                refreshWechatStatus();
                                                ToastUtils.showShort("绑定成功");
                                            }

                                            @Override
                                            public void onFail() {
                                                ToastUtils.showShort("绑定失败");
                                            }
                                        });
                                    } else {
                                        ToastUtils.showShort("该微信已被其他用户绑定");
                                    }
                                } else {
                                    ToastUtils.showShort("绑定失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        ToastUtils.showShort("取消绑定");
                        connectLoadingDialog.dismissDelayed();
                    }
                });
            } else {
                ToastUtils.showShort(R.string.no_we_chat_app);
            }
        } else {
            // 解绑微信
            CommonDialog.newInstance("解除绑定", "解除绑定后，将无法使用微信账号：“" + currentUser.getWechatName() + "”登录并关联当前账号，确定要解除绑定吗", getString(R.string.confirm), getString(R.string.cancel)).setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    // 微信验证
                    if (AppUtils.isAppInstalled("com.tencent.mm")) {
                        connectLoadingDialog.show();
                        // Unlinking runs the WeChat authorization again and acts on the unionid it
                        // returns, not on the stored one.
                        thirdPartyLogin.loginWechat(UserInfoActivity.this, new ThirdPartyLoginListener() {
                            @Override
                            public void onError(int errCode) {
                                ToastUtils.showShort("解绑失败");
                                connectLoadingDialog.dismissDelayed();
                            }

                            @Override
                            public void onComplete(Map<String, String> result) {
                                // The registration token is checked first, because an account
                                // created through WeChat may have the same value as both its token
                                // and its link, and that link must stay. Example with link "w1":
                                // token "w1" and result "w1" gives the refusal dialog; token "t1"
                                // and result "w1" clears the link; result "w2" reports a different
                                // account.
                                String wechatToken = result.get("unionid");
                                connectLoadingDialog.dismissDelayed();
                                // 微信进行解绑
                                if (currentUser.getToken().equals(wechatToken)) {
                                    CommonDialog.newInstance("解绑失败", "当前微信账号为初始注册账户，无法进行解绑，如要彻底删除，请使用右上角注销功能", getString(R.string.confirm), "").show(getSupportFragmentManager(), "tip");
                                } else if (currentUser.getWechatToken().equals(wechatToken)) {
                                    // Both the token and the name are cleared, so
                                    // refreshWechatStatus shows the row as not linked and hides
                                    // the name.
                                    currentUser.setWechatToken(null);
                                    currentUser.setWechatName(null);
                                    MyApplication.getInstance().updateUserInfoRemote(currentUser, new MyApplication.UserUpdateListener() {
                                        @Override
                                        public void onSuccess() {
                                            refreshWechatStatus();
                                            ToastUtils.showShort("解绑成功");
                                        }

                                        @Override
                                        public void onFail() {
                                            ToastUtils.showShort("解绑失败");
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort("解绑失败，非当前微信");
                                    connectLoadingDialog.dismissDelayed();
                                }
                            }

                            @Override
                            public void cancel() {
                                ToastUtils.showShort("取消解绑");
                                connectLoadingDialog.dismissDelayed();
                            }
                        });
                    } else {
                        ToastUtils.showShort(R.string.no_we_chat_app);
                    }
                }

                @Override
                public void cancel() {

                }
            }).show(getSupportFragmentManager(), "tip");
        }
    }

    /**
     * 绑定或解绑微博
     */
    @OnClick(R.id.weibo_layout)
    void weiboLayout() {
        // The same link and unlink flow as wechatLayout, keyed on the "id" entry of the Weibo
        // result and checked with existWeiboToken.
        if (TextUtils.isEmpty(currentUser.getWeiboToken())) {
            // 绑定微博
            if (AppUtils.isAppInstalled("com.sina.weibo")) {
                connectLoadingDialog.show();
                thirdPartyLogin.loginSina(this, new ThirdPartyLoginListener() {
                    @Override
                    public void onError(int errCode) {
                        ToastUtils.showShort("绑定失败");
                        connectLoadingDialog.dismissDelayed();
                    }

                    @Override
                    public void onComplete(Map<String, String> result) {
                        // On this path the connecting dialog closes as soon as authorization
                        // succeeds, before the server existence check runs.
                        connectLoadingDialog.dismissDelayed();
                        String weiboToken = result.get("id");
                        HttpManager.getInstance().existWeiboToken(weiboToken, new MyCallback<CommonBaseJson<Exist>>() {
                            @Override
                            public void onFailure(Throwable t) {
                                ToastUtils.showShort("绑定失败");
                            }

                            @Override
                            public void onResponse(Response<CommonBaseJson<Exist>> response) {
                                if (response.body() != null && response.body().getCode() == 0) {
                                    // 执行绑定
                                    if (response.body().getResult().getExist() == 0) {
                                        // The Weibo id and screen_name are stored on the cached
                                        // user and saved. refreshWeiboStatus runs only after the
                                        // save succeeds.
                                        currentUser.setWeiboToken(weiboToken);
                                        currentUser.setWeiboName(result.get("screen_name"));
                                        MyApplication.getInstance().updateUserInfoRemote(currentUser, new MyApplication.UserUpdateListener() {
                                            @Override
                                            public void onSuccess() {
                                                refreshWeiboStatus();
                                                ToastUtils.showShort("绑定成功");
                                            }

                                            @Override
                                            public void onFail() {
                                                ToastUtils.showShort("绑定失败");
                                            }
                                        });
                                    } else {
                                        ToastUtils.showShort("该微博已被其他用户绑定");
                                    }
                                } else {
                                    ToastUtils.showShort("绑定失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        ToastUtils.showShort("绑定失败");
                        connectLoadingDialog.dismissDelayed();
                    }
                });
            } else {
                ToastUtils.showShort(R.string.no_weibo_app);
            }
        } else {
            // 解绑微博
            CommonDialog.newInstance("解除绑定", "解除绑定后，将无法使用微博账号：“" + currentUser.getWeiboName() + "”登录并关联当前账号，确定要解除绑定吗", getString(R.string.confirm), getString(R.string.cancel)).setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    // 验证微博
                    if (AppUtils.isAppInstalled("com.sina.weibo")) {
                        connectLoadingDialog.show();
                        thirdPartyLogin.loginSina(UserInfoActivity.this, new ThirdPartyLoginListener() {
                            @Override
                            public void onError(int errCode) {
                                ToastUtils.showShort("解绑失败");
                                connectLoadingDialog.dismissDelayed();
                            }

                            @Override
                            public void onComplete(Map<String, String> result) {
                                connectLoadingDialog.dismissDelayed();
                                // 解绑
                                String weiboToken = result.get("id");
                                // Same order as the WeChat unlink: the registration token is
                                // compared first, so the identity the account was created with is
                                // never unlinked here. Only a result equal to the stored Weibo
                                // token clears the link.
                                if (currentUser.getToken().equals(weiboToken)) {
                                    CommonDialog.newInstance("解绑失败", "当前微博账号为初始注册账户，无法进行解绑，如要彻底删除，请使用右上角注销功能", getString(R.string.confirm), "").show(getSupportFragmentManager(), "tip");
                                } else if (currentUser.getWeiboToken().equals(weiboToken)) {
                                    // Token and name are both cleared so the row shows as not
                                    // linked after the save.
                                    currentUser.setWeiboToken(null);
                                    currentUser.setWeiboName(null);
                                    MyApplication.getInstance().updateUserInfoRemote(currentUser, new MyApplication.UserUpdateListener() {
                                        @Override
                                        public void onSuccess() {
                                            refreshWeiboStatus();
                                            ToastUtils.showShort("解绑成功");
                                        }

                                        @Override
                                        public void onFail() {
                                            ToastUtils.showShort("解绑失败");
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort("解绑失败，非当前微博");
                                    connectLoadingDialog.dismissDelayed();
                                }
                            }

                            @Override
                            public void cancel() {
                                ToastUtils.showShort("取消解绑");
                                connectLoadingDialog.dismissDelayed();
                            }
                        });
                    } else {
                        ToastUtils.showShort(R.string.no_weibo_app);
                    }
                }

                @Override
                public void cancel() {

                }
            }).show(getSupportFragmentManager(), "tip");
        }
    }

    /**
     * 绑定或解绑qq
     */
    @OnClick(R.id.qq_layout)
    void qqLayout() {
        // The same flow again for QQ, keyed on the "openid" entry and checked with existQqToken.
        if (TextUtils.isEmpty(currentUser.getQqToken())) {
            // 绑定qq
            if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                connectLoadingDialog.show();
                // 调起qq绑定
                thirdPartyLogin.loginQq(this, new ThirdPartyLoginListener() {
                    @Override
                    public void onError(int errCode) {
                        ToastUtils.showShort("绑定失败");
                        connectLoadingDialog.dismissDelayed();
                    }

                    @Override
                    public void onComplete(Map<String, String> result) {
                        // 保存qqToken到服务器
                        connectLoadingDialog.dismissDelayed();
                        String qqToken = result.get("openid");
                        HttpManager.getInstance().existQqToken(qqToken, new MyCallback<CommonBaseJson<Exist>>() {
                            @Override
                            public void onFailure(Throwable t) {
                                ToastUtils.showShort("绑定失败");
                            }

                            @Override
                            public void onResponse(Response<CommonBaseJson<Exist>> response) {
                                if (response.body() != null && response.body().getCode() == 0) {
                                    // 执行绑定
                                    if (response.body().getResult().getExist() == 0) {
                                        // The openid and screen_name are stored on the cached user
                                        // and saved. refreshQqStatus runs only on success.
                                        currentUser.setQqToken(qqToken);
                                        currentUser.setQqName(result.get("screen_name"));
                                        MyApplication.getInstance().updateUserInfoRemote(currentUser, new MyApplication.UserUpdateListener() {
                                            @Override
                                            public void onSuccess() {
                                                refreshQqStatus();
                                                ToastUtils.showShort("绑定成功");
                                            }

                                            @Override
                                            public void onFail() {
                                                ToastUtils.showShort("绑定失败");
                                            }
                                        });
                                    } else {
                                        ToastUtils.showShort("该QQ已被其他用户绑定");
                                    }
                                } else {
                                    ToastUtils.showShort("绑定失败");
                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        ToastUtils.showShort("取消绑定");
                        connectLoadingDialog.dismissDelayed();
                    }
                });
            } else {
                ToastUtils.showShort(R.string.no_qq_app);
            }
        } else {
            // 解绑QQ
            CommonDialog.newInstance("解除绑定", "解除绑定后，将无法使用QQ账号：“" + currentUser.getQqName() + "”登录并关联当前账号，确定要解除绑定吗", getString(R.string.confirm), getString(R.string.cancel)).setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    // 验证qq
                    if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                        connectLoadingDialog.show();
                        thirdPartyLogin.loginQq(UserInfoActivity.this, new ThirdPartyLoginListener() {
                            @Override
                            public void onError(int errCode) {
                                ToastUtils.showShort("解绑失败");
                                connectLoadingDialog.dismissDelayed();
                            }

                            @Override
                            public void onComplete(Map<String, String> result) {
                                connectLoadingDialog.dismissDelayed();
                                // qq进行解绑
                                String qqToken = result.get("openid");
                                // Same order as the other unlink flows: a QQ identity equal to the
                                // registration token is refused before the comparison with the
                                // stored QQ link.
                                if (currentUser.getToken().equals(qqToken)) {
                                    CommonDialog.newInstance("解绑失败", "当前QQ账号为初始注册账户，无法进行解绑，如要彻底删除，请使用右上角注销功能", getString(R.string.confirm), "").show(getSupportFragmentManager(), "tip");
                                } else if (currentUser.getQqToken().equals(qqToken)) {
                                    // Both QQ fields are cleared so the row shows as not linked
                                    // once the save succeeds.
                                    currentUser.setQqToken(null);
                                    currentUser.setQqName(null);
                                    MyApplication.getInstance().updateUserInfoRemote(currentUser, new MyApplication.UserUpdateListener() {
                                        @Override
                                        public void onSuccess() {
                                            refreshQqStatus();
                                            ToastUtils.showShort("解绑成功");
                                        }

                                        @Override
                                        public void onFail() {
                                            ToastUtils.showShort("解绑失败");
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort("解绑失败，非当前QQ");
                                    connectLoadingDialog.dismissDelayed();
                                }
                            }

                            @Override
                            public void cancel() {
                                ToastUtils.showShort("取消解绑");
                                connectLoadingDialog.dismissDelayed();
                            }
                        });
                    } else {
                        ToastUtils.showShort(R.string.no_qq_app);
                    }
                }

                @Override
                public void cancel() {

                }
            }).show(getSupportFragmentManager(), "tip");
        }
    }

    /**
     * 删除账号
     */
    private void deleteAccount() {
        // Deletion runs as two dependent server calls, each given the id and token of the
        // application's current user. clearUserInfo runs first, and deleteUser is sent only if the
        // first reply's message is "success".
        deleteLoadingDialog.show();
        HttpManager.getInstance().clearUserInfo(MyApplication.getInstance().getCurrentUser().getId(), MyApplication.getInstance().getCurrentUser().getToken()
                , new MyCallback<CommonBaseJson<String>>() {
                    @Override
                    public void onFailure(Throwable t) {
                        deleteLoadingDialog.dismissDelayed();
                        ToastUtils.showShort("清除数据失败");
                    }

                    @Override
                    public void onResponse(Response<CommonBaseJson<String>> response) {
                        // 删除云端数据
                        if (response.body() != null && "success".equals(response.body().getMsg())) {
                            // The second call is nested in the first call's response, so it can
                            // never start before the data has been cleared.
                            HttpManager.getInstance().deleteUser(MyApplication.getInstance().getCurrentUser().getId(),
                                    MyApplication.getInstance().getCurrentUser().getToken(), new MyCallback<CommonBaseJson<String>>() {
                                        @Override
                                        public void onFailure(Throwable t) {
                                            deleteLoadingDialog.dismissDelayed();
                                            ToastUtils.showShort("注销账号失败");
                                        }

                                        @Override
                                        public void onResponse(Response<CommonBaseJson<String>> response) {
                                            deleteLoadingDialog.dismissDelayed();
                                            // Success is judged by the message text "success", not
                                            // by a response code. Only then does loginOut clear
                                            // the session and go to the login screen.
                                            if (response.body() != null && "success".equals(response.body().getMsg())) {
                                                ToastUtils.showShort("注销账号成功");
                                                loginOut();
                                            } else {
                                                ToastUtils.showShort("注销账号失败");
                                            }
                                        }
                                    });
                        } else {
                            // If clearing fails or returns no body, the dialog closes, deleteUser
                            // is never called, and the account remains.
                            deleteLoadingDialog.dismissDelayed();
                            ToastUtils.showShort("清除数据失败");
                        }
                    }
                });
    }

    /**
     * 获取VIP信息
     */
    private void refreshVipInfo() {
        // Reads the user from the application, not the cached field, and skips everything when
        // none is signed in. vipType 0 shows an ordinary user and 2 a lifetime member. Type 1
        // inserts vipTime, formatted as yyyy-MM-dd, into the vip_time_info string. Any other value
        // leaves the label as it was.
        User user = MyApplication.getInstance().getCurrentUser();
        if (user != null) {
            if (user.getVipType() == 0) {
                vipInfo.setText("普通用户");
            } else if (user.getVipType() == 2) {
                vipInfo.setText("永久会员");
            } else if (user.getVipType() == 1) {
                vipInfo.setText(getString(R.string.vip_time_info, TimeUtils.millis2String(user.getVipTime(), "yyyy-MM-dd")));
            }
        }
    }

    /**
     * 刷新微信信息
     */
    private void refreshWechatStatus() {
        // A non-empty token alone decides the linked state. The name row appears only when a name
        // was saved too, so a link without a screen_name shows as linked with no name.
        if (!TextUtils.isEmpty(currentUser.getWechatToken())) {
            wechatStatus.setText("已绑定");
            if (!TextUtils.isEmpty(currentUser.getWechatName())) {
                wechatName.setText(currentUser.getWechatName());
                wechatName.setVisibility(View.VISIBLE);
            } else {
                wechatName.setVisibility(View.GONE);
            }
        } else {
            wechatStatus.setText("未绑定");
            wechatName.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新微博信息
     */
    private void refreshWeiboStatus() {
        // Same rule as refreshWechatStatus, applied to the Weibo token and name.
        if (!TextUtils.isEmpty(currentUser.getWeiboToken())) {
            weiboStatus.setText("已绑定");
            if (!TextUtils.isEmpty(currentUser.getWeiboName())) {
                weiboName.setText(currentUser.getWeiboName());
                weiboName.setVisibility(View.VISIBLE);
            } else {
                weiboName.setVisibility(View.GONE);
            }
        } else {
            weiboStatus.setText("未绑定");
            weiboName.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新QQ信息
     */
    private void refreshQqStatus() {
        // Same rule again for the QQ token and name.
        if (!TextUtils.isEmpty(currentUser.getQqToken())) {
            qqStatus.setText("已绑定");
            if (!TextUtils.isEmpty(currentUser.getQqName())) {
                qqName.setText(currentUser.getQqName());
                qqName.setVisibility(View.VISIBLE);
            } else {
                qqName.setVisibility(View.GONE);
            }
        } else {
            qqStatus.setText("未绑定");
            qqName.setVisibility(View.GONE);
        }
    }

    /**
     * 开通VIP
     */
    @OnClick(R.id.user_vip)
    void userVip() {
        // Opens the membership screen. When the user comes back, onStart updates the VIP label.
        ActivityUtils.startActivity(OpenVipActivity.class);
    }

    /**
     * 退出登录
     */
    @OnClick(R.id.login_out)
    void loginOut() {
        // Clears the application's current user and then opens the login screen. deleteAccount
        // also calls this method after a successful deletion.
        MyApplication.getInstance().setUser(null, false);
        ActivityLauncher.startActivity(this, LoginActivity.class);
        ActivityUtils.finishOtherActivities(LoginActivity.class);
    }
}
