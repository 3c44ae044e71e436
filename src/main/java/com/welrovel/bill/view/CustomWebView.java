/*
 * A WebView that reports long presses on images: a long press runs a hit test and, when it finds
 * an image, passes the image's URL to the registered listener.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
        initView();
    }


    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private boolean handleImageLongClick() {
        HitTestResult result = getHitTestResult();
        // For anything other than an image, or with no listener, false is returned and the
        // WebView's normal long-press handling goes on. Otherwise the listener's result decides.
        if (result.getType() == HitTestResult.IMAGE_TYPE) {
            String imageUrl = result.getExtra();
            if (imageLongClickListener != null) {
                return imageLongClickListener.onImageLongClick(imageUrl);
            }
        }
        return false;
    }

    private void initView() {
        setLongClickable(true);
        setOnLongClickListener(this::onLongClick);
    }

    private boolean onLongClick(View v) {
        return handleImageLongClick();
    }


    private OnImageLongClickListener imageLongClickListener;

    public interface OnImageLongClickListener {
        boolean onImageLongClick(String url);
    }

    public void setOnImageLongClickListener(OnImageLongClickListener listener) {
        this.imageLongClickListener = listener;
    }

}
