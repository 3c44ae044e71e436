/*
 * Shows the installed version, asks the server whether a newer one exists, and fetches contact
 * details, then offers tap actions: copying contact text to the clipboard, opening a newer
 * version's download page, opening store pages for other packages, and launching info screens. The
 * two requests started in onCreate run independently. Their callbacks store results in
 * latestVersion, email, qqGroupNumber and icpNumber, which the click handlers read later. A tap
 * that comes before a response therefore uses the earlier values: null for email and
 * qqGroupNumber, and the initial text for icpNumber.
 */
package com.welrovel.bill.activity.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity;
import com.welrovel.bill.activity.setting.collect.CollectUserInfoActivity;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.ContactInfo;
import com.welrovel.bill.http.entity.Version;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.bill.utils.ActivityLauncher;

import retrofit2.Response;

public class AboutUsActivity extends BaseToolBarActivity {

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.new_version)
    TextView newVersion;
    @BindView(R.id.email_address)
    TextView emailAddress;
    @BindView(R.id.qq_group)
    TextView qqGroup;
    @BindView(R.id.filing_number)
    TextView filingNumber;

    /**
     * Set only when the server reports a higher version code than the installed one; versionLayout
     * does nothing while this is null.
     */
    private Version latestVersion;

    private String email;

    private String qqGroupNumber;

    /**
     * Initial filing text, shown until the contact-info response replaces it.
     */
    private String icpNumber = "ICP备00000000号";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ablout_us;
    }

    @Override
    protected String getTitleText() {
        return "关于我们";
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The installed version name is shown at once, without waiting for any request.
        version.setText(AppUtils.getAppVersionName());

        loadVersion();
        loadContactInfo();
        filingNumber.setText(icpNumber);
    }


    private void loadVersion() {
        HttpManager.getInstance().getVersion(new MyCallback<CommonBaseJson<Version>>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onResponse(Response<CommonBaseJson<Version>> response) {
                // A code of 0 counts as success; any other code leaves the badge and latestVersion
                // unchanged.
                if (response != null && response.body() != null && response.body().getCode() == 0) {
                    Version version = response.body().getResult();
                    // For example, a server code of 12 against an installed 11 shows the badge and
                    // keeps the version, while 11 against 11 hides it and clears latestVersion.
                    if (version != null && version.getVersionCode() > AppUtils.getAppVersionCode()) {
                        newVersion.setVisibility(View.VISIBLE);
                        latestVersion = version;
                    } else {
                        newVersion.setVisibility(View.GONE);
                        latestVersion = null;
                    }
                }
            }
        });
    }

    /**
     * 获取联系方式
     */
    private void loadContactInfo() {
        HttpManager.getInstance().getContactInfo(new MyCallback<CommonBaseJson<ContactInfo>>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onResponse(Response<CommonBaseJson<ContactInfo>> response) {
                // Only with a response, a body and code 0 are the three values and their text
                // views all updated together.
                if (response != null && response.body() != null && response.body().getCode() == 0) {
                    ContactInfo contactInfo = response.body().getResult();
                    email = contactInfo.getEmail();
                    qqGroupNumber = contactInfo.getQqGroup();
                    icpNumber = contactInfo.getAppNumber();

                    emailAddress.setText(email);
                    qqGroup.setText(qqGroupNumber);
                    filingNumber.setText(icpNumber);
                }
            }
        });
    }

    @OnClick(R.id.version_layout)
    void versionLayout() {
        if (latestVersion != null) {
            CommonDialog.newInstance(
                    "新版本",
                    latestVersion.getUpdateContent().replace("\\n", "\n"),
                    "去下载",
                    "忽略").setListener(new CommonDialog.DialogActionListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(latestVersion.getDownloadUrl()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void cancel() {

                }
            }).show(getSupportFragmentManager(), "tip");
        }
    }

    @OnClick(R.id.qq_group_layout)
    protected void qqGroupLayout() {
        // Nothing happens until the contact info has loaded. Then, if the messaging app with this
        // package is installed, a group card URI built from qqGroupNumber is opened; otherwise the
        // number is only copied.
        if (qqGroupNumber == null) return;
        if (AppUtils.isAppInstalled("com.tencent.mobileqq")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqapi://card/show_pslcard?src_type=internal&version=1&uin=" + qqGroupNumber + "&card_type=group&source=qrcode"));
            startActivity(intent);
        } else {
            ClipboardUtils.copyText(qqGroupNumber);
            ToastUtils.showShort("已复制QQ群号");
        }
    }

    @OnClick(R.id.wechat_layout)
    protected void wechatLayout() {
        // These copy fixed strings, not values from the server.
        ClipboardUtils.copyText("示例公众号");
        ToastUtils.showShort("已复制公众号");
    }

    @OnClick(R.id.web_layout)
    protected void webLayout() {
        ClipboardUtils.copyText("www.site.example");
        ToastUtils.showShort("已复制网站");
    }

    @OnClick(R.id.web_app_layout)
    protected void webAppLayout() {
        ClipboardUtils.copyText("https://webapp.example");
        ToastUtils.showShort("已复制网址");
    }

    @OnClick(R.id.baby_app)
    protected void babyApp() {
        openAppMarket("com.example.baby");
    }

    @OnClick(R.id.todo_app)
    protected void todoApp() {
        openAppMarket("com.example.todolist");
    }

    @OnClick(R.id.item_app)
    protected void itemApp() {
        openAppMarket("com.example.item");
    }

    @OnClick(R.id.utils_app)
    protected void utilsApp() {
        openAppMarket("com.example.utils");
    }

    @OnClick(R.id.users_info)
    protected void userInfo() {
        ActivityUtils.startActivity(this, CollectUserInfoActivity.class);
    }

    @OnClick(R.id.user_agreement)
    protected void userAgreement() {
        ActivityUtils.startActivity(this, UserAgreementActivity.class);
    }

    @OnClick(R.id.privacy_policy)
    protected void privacyPolicy() {
        ActivityUtils.startActivity(this, PrivacyPolicyActivity.class);
    }

    @OnClick(R.id.other_info)
    protected void otherInfo() {
        Bundle bundle = new Bundle();
        // UserGuideActivity receives the page to show under the "url" key.
        bundle.putString("url", "https://www.site.example/doc/sdkInfo.html");
        ActivityLauncher.startActivityWithExtras(this, UserGuideActivity.class, bundle);
    }

    @OnClick(R.id.open_source)
    protected void openSource() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "https://www.site.example/doc/openSource.html");
        ActivityLauncher.startActivityWithExtras(this, UserGuideActivity.class, bundle);
    }

    @OnClick(R.id.email_layout)
    protected void emailAddress() {
        // email stays null until contact info has loaded; a tap before that copies nothing.
        if (email == null) return;
        ClipboardUtils.copyText(email);
        ToastUtils.showShort("已复制邮箱");
    }

    @OnClick(R.id.filing_number_layout)
    void filingNumber() {
        ClipboardUtils.copyText(icpNumber);
        ToastUtils.showShort("已复制备案号");
        // After copying, a browser view of the public filing lookup page is started from whichever
        // activity is on top.
        Uri uri = Uri.parse("https://beian.miit.gov.cn");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ActivityUtils.getTopActivity().startActivity(intent);
    }

    /**
     * Picks a store intent by device manufacturer string: for the first maker, that store's detail
     * action with the package as an extra; for the second, its detail URI form; otherwise the
     * generic market details URI. When no activity handles the intent, a toast is shown instead.
     */
    private void openAppMarket(String packageName) {
        try {
            if ("HUAWEI".equals(DeviceUtils.getManufacturer())) {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", packageName);
                startActivity(intent);
            } else if ("Xiaomi".equals(DeviceUtils.getManufacturer())) {
                Uri uri = Uri.parse("market://details/detailmini?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                Uri uri = Uri.parse("market://details?id=" + packageName);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (ActivityNotFoundException anf) {
            ToastUtils.showShort(R.string.can_not_find_market);
        }
    }

    @OnClick(R.id.red_book_layout)
    void redBookLayout() {
        // This deep link opens a profile in another app; any failure to start it, not only a
        // missing handler, shows the install hint.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("xhsdiscover://user/000000000000000000000000"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShort("没有匹配的APP，请下载安装");
        }
    }
}
