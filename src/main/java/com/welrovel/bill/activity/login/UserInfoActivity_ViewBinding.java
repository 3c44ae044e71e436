/*
 * Binds the user-info screen's avatar, text views and clickable rows onto a UserInfoActivity, on
 * top of whatever the parent binding attaches. The constructor runs the parent first, then assigns
 * thirteen activity fields and attaches ten debounced click listeners. Each listener forwards to
 * the activity method of the same name. unbind clears the fields and listeners in reverse and then
 * calls the parent's unbind.
 */
package com.welrovel.bill.activity.login;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

public class UserInfoActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

    /**
     * This class keeps its own reference to the activity, separate from the parent's, so each
     * level checks and clears its own.
     */
    private UserInfoActivity target;

    /**
     * These View fields exist only so unbind can remove the click listeners set in the
     * constructor.
     */
    private View passwordLayoutView;

    private View userVipView;

    private View rightIconView;

    private View loginOutView;

    private View headLayoutView;

    private View nicknameLayoutView;

    private View emailLayoutView;

    private View wechatLayoutView;

    private View qqLayoutView;

    private View weiboLayoutView;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        // The decor view is used as the root, so all ids below must be inside the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        super(target, source);

        // The parent has already bound its views by this point, since super must run first.
        this.target = target;

        View view;
        // Each required lookup throws if its id is missing or the view is not the requested type.
        // The quoted text names the field in that error.
        target.photoImage = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoImage'", RoundedImageView.class);
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'nickName'", TextView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
        target.emailStatus = Utils.findRequiredViewAsType(source, R.id.email_status, "field 'emailStatus'", TextView.class);
        target.wechatName = Utils.findRequiredViewAsType(source, R.id.wechat_name, "field 'wechatName'", TextView.class);
        target.wechatStatus = Utils.findRequiredViewAsType(source, R.id.wechat_status, "field 'wechatStatus'", TextView.class);
        target.qqName = Utils.findRequiredViewAsType(source, R.id.qq_name, "field 'qqName'", TextView.class);
        target.qqStatus = Utils.findRequiredViewAsType(source, R.id.qq_status, "field 'qqStatus'", TextView.class);
        target.weiboName = Utils.findRequiredViewAsType(source, R.id.weibo_name, "field 'weiboName'", TextView.class);
        target.weiboStatus = Utils.findRequiredViewAsType(source, R.id.weibo_status, "field 'weiboStatus'", TextView.class);
        target.vipInfo = Utils.findRequiredViewAsType(source, R.id.vip_info, "field 'vipInfo'", TextView.class);
        // The password row is both a field and a click target. It is looked up once as a View,
        // cast to RelativeLayout for the field, and the same view also gets the listener.
        view = Utils.findRequiredView(source, R.id.password_layout, "field 'passwordLayout' and method 'passwordLayout'");
        // The cast throws if the view with this id is not a RelativeLayout.
        target.passwordLayout = Utils.castView(view, R.id.password_layout, "field 'passwordLayout'", RelativeLayout.class);
        passwordLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.passwordLayout();
            }
        });
        target.idInfo = Utils.findRequiredViewAsType(source, R.id.id_info, "field 'idInfo'", TextView.class);
        // From here on, rows are only click targets with no matching field on the activity. Each
        // lookup still fails if the id is missing from the layout.
        view = Utils.findRequiredView(source, R.id.user_vip, "method 'userVip'");
        userVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.userVip();
            }
        });
        // The right_icon lookup is rooted at the same source as the rest, so it may sit in the
        // parent's toolbar area.
        view = Utils.findRequiredView(source, R.id.right_icon, "method 'rightIcon'");
        rightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.rightIcon();
            }
        });
        // Like every listener here, this one is debounced, so a rapid second tap on the row does
        // not call loginOut twice.
        view = Utils.findRequiredView(source, R.id.login_out, "method 'loginOut'");
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginOut();
            }
        });
        view = Utils.findRequiredView(source, R.id.head_layout, "method 'headLayout'");
        headLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.headLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.nickname_layout, "method 'nicknameLayout'");
        nicknameLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.nicknameLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.email_layout, "method 'emailLayout'");
        emailLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.emailLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.wechat_layout, "method 'wechatLayout'");
        wechatLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.wechatLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.qq_layout, "method 'qqLayout'");
        qqLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.qqLayout();
            }
        });
        view = Utils.findRequiredView(source, R.id.weibo_layout, "method 'weiboLayout'");
        weiboLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.weiboLayout();
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind throws instead of repeating the cleanup. Clearing target first makes any
        // later call hit this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields keeps the activity from holding on to views after unbind.
        target.photoImage = null;
        target.nickName = null;
        target.email = null;
        target.emailStatus = null;
        target.wechatName = null;
        target.wechatStatus = null;
        target.qqName = null;
        target.qqStatus = null;
        target.weiboName = null;
        target.weiboStatus = null;
        target.vipInfo = null;
        target.passwordLayout = null;
        target.idInfo = null;

        // passwordLayoutView is the same view as the passwordLayout field nulled above. Here only
        // its listener and this class's own reference are dropped.
        passwordLayoutView.setOnClickListener(null);
        passwordLayoutView = null;
        userVipView.setOnClickListener(null);
        userVipView = null;
        rightIconView.setOnClickListener(null);
        rightIconView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        headLayoutView.setOnClickListener(null);
        headLayoutView = null;
        nicknameLayoutView.setOnClickListener(null);
        nicknameLayoutView = null;
        emailLayoutView.setOnClickListener(null);
        emailLayoutView = null;
        wechatLayoutView.setOnClickListener(null);
        wechatLayoutView = null;
        qqLayoutView.setOnClickListener(null);
        qqLayoutView = null;
        weiboLayoutView.setOnClickListener(null);
        weiboLayoutView = null;

        // The parent's unbind runs last, after this level's fields and listeners are cleared.
        super.unbind();
    }
}
