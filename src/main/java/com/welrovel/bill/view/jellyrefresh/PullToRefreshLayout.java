package com.welrovel.bill.view.jellyrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-down gesture over a scrolling content: when the content is at its top, dragging down moves
 * it down and uncovers a header that shows the first pull text, then the second one once the pull
 * passes the trigger height. Releasing past the trigger calls the listener; the content always
 * springs back.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface PullToRefreshListener {
        void onRefresh(PullToRefreshLayout layout);
    }

    protected final FrameLayout headerView;
    private TextView loadingView;
    private String pullOneText;
    private String pullTwoText;
    private PullToRefreshListener pullToRefreshListener;

    private final int touchSlop;
    private final float triggerHeight;
    private final float maxPullHeight;
    private float downY;
    private boolean dragging;
    private float pullHeight;
    private ValueAnimator backAnimator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = 70 * density;
        maxPullHeight = 120 * density;
        headerView = createHeaderView(context);
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The view uncovered by the pull; subclasses give their own. */
    protected FrameLayout createHeaderView(Context context) {
        return new FrameLayout(context);
    }

    public void setLoadingView(TextView view) {
        if (loadingView != null) {
            headerView.removeView(loadingView);
        }
        loadingView = view;
        headerView.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        updatePull(pullHeight);
    }

    public void setPullOneText(String text) {
        pullOneText = text;
        updatePull(pullHeight);
    }

    public void setPullTwoText(String text) {
        pullTwoText = text;
        updatePull(pullHeight);
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        pullToRefreshListener = listener;
    }

    private boolean canContentScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && !canContentScrollUp()) {
                    dragging = true;
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return !canContentScrollUp();
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    if (backAnimator != null) {
                        backAnimator.cancel();
                    }
                    updatePull(Math.max(0, Math.min(maxPullHeight, (dy - touchSlop) / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && pullHeight >= triggerHeight;
                dragging = false;
                springBack();
                if (release && pullToRefreshListener != null) {
                    pullToRefreshListener.onRefresh(this);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void springBack() {
        if (pullHeight <= 0) {
            return;
        }
        backAnimator = ValueAnimator.ofFloat(pullHeight, 0);
        backAnimator.setDuration(250);
        backAnimator.addUpdateListener(animation -> updatePull((float) animation.getAnimatedValue()));
        backAnimator.start();
    }

    /** Moves the content down by the pull and lays out the header for it. */
    protected void updatePull(float height) {
        pullHeight = height;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                child.setTranslationY(height);
            }
        }
        if (loadingView != null) {
            loadingView.setText(height >= triggerHeight ? pullTwoText : pullOneText);
            loadingView.setAlpha(Math.min(1f, height / triggerHeight));
            loadingView.setTranslationY(Math.max(0, (height - loadingView.getHeight()) / 2));
        }
        headerView.invalidate();
    }

    public float getPullHeight() {
        return pullHeight;
    }
}
