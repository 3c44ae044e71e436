/*
 * Binds four text views and four images of the setting screen to WechatSettingActivity, and routes
 * clicks on right_text to its rightText method, after the superclass binds the toolbar. unbind
 * clears these fields and the listener, then calls the superclass, and throws if called a second
 * time.
 */
package com.welrovel.bill.auto;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrovel.bill.R;
import com.welrovel.bill.activity.base.BaseToolBarActivity_ViewBinding;

public class WechatSettingActivity_ViewBinding extends BaseToolBarActivity_ViewBinding {

    /**
     * Null after unbind; a second unbind throws when it finds it null.
     */
    private WechatSettingActivity target;

    private View rightTextView;

    @UiThread
    public WechatSettingActivity_ViewBinding(WechatSettingActivity activity) {
        // Looks up the ids in the activity's decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public WechatSettingActivity_ViewBinding(WechatSettingActivity activity, View source) {
        super(activity, source);
        this.target = activity;
        // Each required lookup throws naming the field when the id is missing or the view is not
        // the stated class.
        activity.textOne = Utils.findRequiredViewAsType(source, R.id.text_one, "field 'textOne'", TextView.class);
        activity.textTwo = Utils.findRequiredViewAsType(source, R.id.text_two, "field 'textTwo'", TextView.class);
        activity.textThree = Utils.findRequiredViewAsType(source, R.id.text_three, "field 'textThree'", TextView.class);
        activity.textFour = Utils.findRequiredViewAsType(source, R.id.text_four, "field 'textFour'", TextView.class);
        activity.imageOne = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'imageOne'", ImageView.class);
        activity.imageTwo = Utils.findRequiredViewAsType(source, R.id.image_two, "field 'imageTwo'", ImageView.class);
        activity.imageThree = Utils.findRequiredViewAsType(source, R.id.image_three, "field 'imageThree'", ImageView.class);
        activity.imageFour = Utils.findRequiredViewAsType(source, R.id.image_four, "field 'imageFour'", ImageView.class);
        View view;
        // right_text is looked up as a plain View, since only its click is bound.
        view = Utils.findRequiredView(source, R.id.right_text, "method 'rightText'");
        rightTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                activity.rightText();
            }
        });
    }

    @Override
    public void unbind() {
        WechatSettingActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        activity.textOne = null;
        activity.textTwo = null;
        activity.textThree = null;
        activity.textFour = null;
        activity.imageOne = null;
        activity.imageTwo = null;
        activity.imageThree = null;
        activity.imageFour = null;

        // Dropping the listener releases the activity reference held by the anonymous listener.
        rightTextView.setOnClickListener(null);
        rightTextView = null;

        // The superclass clears its toolbar bindings last.
        super.unbind();
    }
}
