/* Binds the views and click handlers of CategoryShareCodeActivity to its layout, as the other *_ViewBinding classes do. */
package com.welrovel.bill.activity.category;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;
import com.welrovel.bill.view.CategoryCoverView;
import com.welrovel.bill.view.RoundImage.RoundedImageView;

public class CategoryShareCodeActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {
    private CategoryShareCodeActivity target;
    private View viewShareWechatSession;
    private View viewShareQq;
    private View viewShareLocal;
    private View viewShareMore;

    @UiThread
    public CategoryShareCodeActivity_ViewBinding(CategoryShareCodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CategoryShareCodeActivity_ViewBinding(final CategoryShareCodeActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.photoImage = Utils.findRequiredViewAsType(source, R.id.photo_image, "field 'photoImage'", RoundedImageView.class);
        target.shareName = Utils.findRequiredViewAsType(source, R.id.share_name, "field 'shareName'", TextView.class);
        target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
        target.shareCode = Utils.findRequiredViewAsType(source, R.id.share_code, "field 'shareCode'", TextView.class);
        target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
        target.shareCover = Utils.findRequiredViewAsType(source, R.id.share_cover, "field 'shareCover'", CategoryCoverView.class);
        target.shareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'shareImage'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.share_wechat_session, "method 'shareWechatSession'");
        viewShareWechatSession = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareWechatSession();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "method 'shareQq'");
        viewShareQq = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareQq();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_local, "method 'shareLocal'");
        viewShareLocal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareLocal();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_more, "method 'shareMore'");
        viewShareMore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.shareMore();
            }
        });
    }

    @Override
    public void unbind() {
        CategoryShareCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.photoImage = null;
        target.shareName = null;
        target.userName = null;
        target.shareCode = null;
        target.qrCode = null;
        target.shareCover = null;
        target.shareImage = null;
        viewShareWechatSession.setOnClickListener(null);
        viewShareWechatSession = null;
        viewShareQq.setOnClickListener(null);
        viewShareQq = null;
        viewShareLocal.setOnClickListener(null);
        viewShareLocal = null;
        viewShareMore.setOnClickListener(null);
        viewShareMore = null;
        super.unbind();
    }
}
