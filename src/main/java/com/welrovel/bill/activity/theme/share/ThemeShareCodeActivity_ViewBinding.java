/*
 * Binds ThemeShareCodeActivity's seven views and four share buttons, extending
 * BaseToolBarActivity_ViewBinding so the parent constructor binds the toolbar views first. Each
 * button gets a debounced listener that calls the matching share method. The button views are kept
 * so unbind can detach them before handing over to the parent's unbind.
 */
package com.welrovel.bill.activity.theme.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

/**
 * 主题分享码页 View 绑定实现
 */
public class ThemeShareCodeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

    /**
     * 目标主题分享码页
     */
    private ThemeShareCodeActivity target;

    /**
     * share_more 点击监听视图
     */
    private View moreView;

    /**
     * share_local 点击监听视图
     */
    private View localView;

    /**
     * share_qq 点击监听视图
     */
    private View qqView;

    /**
     * share_wechat_session 点击监听视图
     */
    private View wechatSessionView;

    @UiThread
    public ThemeShareCodeActivity_ViewBinding(ThemeShareCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThemeShareCodeActivity_ViewBinding(final ThemeShareCodeActivity target, View source) {
        // The parent binding runs before any lookup of this class.
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given class, naming the
        // field in the message.
        target.photoImage = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoImage'", RoundedImageView.class);
        target.shareName = Utils.findRequiredViewAsType(source, R.id.share_name, "field 'shareName'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.shareCode = Utils.findRequiredViewAsType(source, R.id.share_code, "field 'shareCode'", TextView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
        target.coverCustom = Utils.findRequiredViewAsType(source, R.id.cover_custom, "field 'coverCustom'", RelativeLayout.class);
        target.shareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'shareImage'", LinearLayout.class);

        // The share buttons are click-only bindings: no activity field is set, only the listener,
        // which is why each view is saved here for unbind.
        View shareWechatSession = Utils.findRequiredView(source, R.id.share_wechat_session, "method 'shareWechatSession'");
        wechatSessionView = shareWechatSession;
        shareWechatSession.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.shareWechatSession();
            }
        });

        View shareQq = Utils.findRequiredView(source, R.id.share_qq, "method 'shareQq'");
        qqView = shareQq;
        shareQq.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.shareQq();
            }
        });

        View shareLocal = Utils.findRequiredView(source, R.id.share_local, "method 'shareLocal'");
        localView = shareLocal;
        shareLocal.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.shareLocal();
            }
        });

        View shareMore = Utils.findRequiredView(source, R.id.share_more, "method 'shareMore'");
        moreView = shareMore;
        shareMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.shareMore();
            }
        });
    }

    @Override
    public void unbind() {
        ThemeShareCodeActivity target = this.target;
        // A second call throws because the first call set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.photoImage = null;
        target.shareName = null;
        target.userName = null;
        target.shareCode = null;
        target.qrCode = null;
        target.coverCustom = null;
        target.shareImage = null;

        // Detaching the listeners stops later taps from calling share methods on an activity whose
        // view fields are now null.
        wechatSessionView.setOnClickListener(null);
        wechatSessionView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        localView.setOnClickListener(null);
        localView = null;
        moreView.setOnClickListener(null);
        moreView = null;

        // The parent unbind runs last, reversing the constructor order, in which the parent bound
        // first.
        super.unbind();
    }
}
