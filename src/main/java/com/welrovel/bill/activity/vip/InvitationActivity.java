/*
 * Shows the signed-in user's own invitation code and lets them enter a friend's code once.
 * onCreate binds the views and then calls initData, which fires two independent requests.
 * loadInvitationCode fills invitationCode and the code label. loadInvitation sets canFill only
 * when the server answers "no data". The entry tap reads canFill, so until that answer arrives the
 * code cannot be entered. submitInvitationCode posts a new Invitation and, on "success", clears
 * canFill so a second entry is refused.
 */
package com.welrovel.bill.activity.vip;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseNotFullActivity;
import com.welrovel.bill.activity.login.UserInfoActivity;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.dialog.CommonDialog;
import com.welrovel.bill.dialog.CommonInputDialog;
import com.welrovel.bill.http.HttpManager;
import com.welrovel.bill.http.entity.Invitation;
import com.welrovel.bill.http.entity.InvitationCode;
import com.welrovel.bill.http.httpUtils.MyCallback;
import com.welrovel.bill.http.protocol.CommonBaseJson;
import com.welrovel.share.ShareHelper;

import retrofit2.Response;

/**
 * Screen state lives in three fields written by network callbacks and read by click handlers, all
 * on the same activity instance.
 */
public class InvitationActivity extends BaseNotFullActivity {

    @BindView(R.id.tool_bar)
    RelativeLayout toolBar;
    @BindView(R.id.code_msg)
    TextView codeMsg;
    @BindView(R.id.code_btn)
    ImageView codeBtn;
    @BindView(R.id.input_invitation_code)
    TextView inputInvitationCode;
    @BindView(R.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Null until loadInvitationCode gets a "success" reply; while null, codeBtn and the share
     * buttons do nothing.
     */
    private InvitationCode invitationCode;
    /**
     * Holds the invitation returned by loadInvitation, or the one built by submitInvitationCode
     * just before it is sent.
     */
    private Invitation invitation;
    /**
     * Starts false and turns true only when loadInvitation receives "no data". A pending or failed
     * request leaves it false, and a successful submit sets it back to false.
     */
    private boolean canFill = false;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_invitation;
    }

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.code_btn)
    void codeBtn() {
        // The code is unknown until the fetch succeeds, so an early tap returns without copying
        // anything.
        if (invitationCode == null) {
            return;
        }
        ClipboardUtils.copyText(invitationCode.getCode());
        ToastUtils.showShort("已复制邀请码");
    }

    @OnClick(R.id.input_invitation_code)
    void inputInvitationCode() {
        // The vipType check runs before canFill, so a user whose type is 2 is stopped even when
        // entry would otherwise be allowed.
        if (MyApplication.getInstance().getCurrentUser().getVipType() == 2) {
            ToastUtils.showShort("您已是永久会员，无法填写");
            return;
        }
        if (canFill) {
            // TextUtils.isEmpty is true for both null and a zero-length token, so either case goes
            // to the WeChat binding prompt instead of the input dialog.
            if (!TextUtils.isEmpty(MyApplication.getInstance().getCurrentUser().getWechatToken())) {
                CommonInputDialog.newInstance("填写邀请码", "请输入好友的邀请码",
                        getString(R.string.confirm), getString(R.string.cancel)).setListener(new CommonInputDialog.InputListener() {
                    @Override
                    public void onConfirm(String s) {
                        // Blank input is dropped silently, and no request is made.
                        if (!TextUtils.isEmpty(s)) {
                            submitInvitationCode(s);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                }).show(getSupportFragmentManager(), "tip");
            } else {
                // Confirming only opens UserInfoActivity. canFill is untouched, so after binding
                // the user taps the entry again to reach the input dialog.
                CommonDialog.newInstance("提示", "您需要先绑定微信账号才能成为受邀用户，是否现在去绑定？", "确定", "取消")
                        .setListener(new CommonDialog.DialogActionListener() {
                            @Override
                            public void onConfirm() {
                                ActivityUtils.startActivity(UserInfoActivity.class);
                            }

                            @Override
                            public void cancel() {

                            }
                        }).show(getSupportFragmentManager(), "tip");
            }
        } else {
            // Reached both when an invitation already exists and when loadInvitation has not
            // answered or has failed, because canFill is false in every one of those cases.
            ToastUtils.showShort("无法填写邀请码");
        }
    }

    @OnClick(R.id.history)
    void history() {
        ActivityUtils.startActivity(InvitationHistoryActivity.class);
    }

    /** Shares the invitation the screen shows, once the code has come. */
    @OnClick(R.id.show_wechat)
    void showWechat() {
        if (invitationCode == null) {
            return;
        }
        if (AppUtils.isAppInstalled("com.tencent.mm")) {
            ShareHelper.getInstance().shareImageToWeixin(this, ImageUtils.view2Bitmap(codeMsg));
        } else {
            ToastUtils.showShort(R.string.no_we_chat_app);
        }
    }

    @OnClick(R.id.show_more)
    void showMore() {
        if (invitationCode == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, codeMsg.getText().toString());
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "分享至"));
    }

    @OnClick(R.id.invitation_history)
    void invitationHistory() {
        ActivityUtils.startActivity(InvitationHistoryActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initData, because the request callbacks and the insets listener
        // write to the bound views.
        ButterKnife.bind(this);
        initData();
    }

    /**
     * 获取邀请码
     */
    private void loadInvitationCode() {
        // The reply arrives asynchronously. Only msg "success" updates the screen; any other
        // message or a network failure leaves the label unchanged.
        HttpManager.getInstance().getInvitationCode(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<InvitationCode>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<InvitationCode>> response) {
                if (response.body() != null && "success".equals(response.body().getMsg())) {
                    invitationCode = response.body().getResult();
                    codeMsg.setText("我的邀请码：" + invitationCode.getCode());
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 获取邀请
     */
    private void loadInvitation() {
        HttpManager.getInstance().getInvitation(MyApplication.getInstance().getCurrentUser().getId(), new MyCallback<CommonBaseJson<Invitation>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<Invitation>> response) {
                // "success" means the user already has an invitation, so the label changes and
                // canFill stays false.
                if (response.body() != null && "success".equals(response.body().getMsg())) {
                    invitation = response.body().getResult();
                    inputInvitationCode.setText("已填写邀请码");
                } else if (response.body() != null && "no data".equals(response.body().getMsg())) {
                    // "no data" is the only reply that unlocks entry of a code.
                    canFill = true;
                }
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * 提交邀请码
     * @param invitationCode 邀请码
     */
    private void submitInvitationCode(String invitationCode) {
        // The request body carries the typed code and the current user's id.
        invitation = new Invitation();
        invitation.setInvitationCode(invitationCode);
        invitation.setUserId(MyApplication.getInstance().getCurrentUser().getId());
        HttpManager.getInstance().addInvitation(invitation, new MyCallback<CommonBaseJson<String>>() {
            @Override
            public void onResponse(Response<CommonBaseJson<String>> response) {
                // On success, clearing canFill makes the next tap on the entry fall through to the
                // refusal branch.
                if (response.body() != null && "success".equals(response.body().getMsg())) {
                    inputInvitationCode.setText("已填写邀请码");
                    canFill = false;
                    ToastUtils.showShort("填写成功");
                } else if (response.body() != null && "no data".equals(response.body().getMsg())) {
                    ToastUtils.showShort("邀请码不存在");
                } else if (response.body() != null && "time out".equals(response.body().getMsg())) {
                    ToastUtils.showShort("只有注册3天内的用户可以填写邀请码");
                } else if (response.body() != null && "no wechat".equals(response.body().getMsg())) {
                    ToastUtils.showShort("尚未绑定微信");
                }
            }

            @Override
            public void onFailure(Throwable t) {
                ToastUtils.showShort("提交失败，请稍后重试");
            }
        });
    }


    private void initData() {
        // The two requests run concurrently. Their replies can arrive in either order, because
        // each one writes different fields and views.
        loadInvitationCode();
        loadInvitation();
        // VANILLA_ICE_CREAM is API 35. The listener sets bottomLayout's bottom padding from
        // BarUtils.getNavBarHeight() and returns CONSUMED, so the insets are not dispatched further down the view
        // tree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(bottomLayout,  (view, windowInsets) -> {
                bottomLayout.setPadding(0, 0, 0, com.blankj.utilcode.util.BarUtils.getNavBarHeight());
                return WindowInsetsCompat.CONSUMED;
            });
        }
    }
}
