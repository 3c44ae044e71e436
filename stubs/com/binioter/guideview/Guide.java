// Stand-in for GuideView's Guide (com.binioter:guideview, not served): a plain mask over the activity with the target left clear and the components beside it; a tap dismisses it.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

public class Guide {

    private final GuideBuilder builder;
    private ViewGroup parent;
    private MaskView mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        parent = (ViewGroup) activity.getWindow().getDecorView();
        mask = new MaskView(activity);
        int[] location = new int[2];
        builder.targetView.getLocationInWindow(location);
        mask.target.set(location[0] - builder.padding, location[1] - builder.padding,
                location[0] + builder.targetView.getWidth() + builder.padding,
                location[1] + builder.targetView.getHeight() + builder.padding);
        LayoutInflater inflater = LayoutInflater.from(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            place(params, component, mask.target, view.getMeasuredWidth(), view.getMeasuredHeight());
            params.leftMargin += (int) (component.getXOffset() * density);
            params.topMargin += (int) (component.getYOffset() * density);
            mask.addView(view, params);
        }
        mask.setOnClickListener(v -> dismiss());
        parent.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        View shown = mask;
        mask = null;
        if (builder.exitAnimationId == 0) {
            removed(shown);
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(shown.getContext(), builder.exitAnimationId);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                removed(shown);
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        shown.startAnimation(animation);
    }

    private void removed(View shown) {
        parent.removeView(shown);
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }

    /** Anchor picks the side of the target; fit aligns the view along that side. */
    private static void place(FrameLayout.LayoutParams params, Component component, RectF target, int width, int height) {
        int anchor = component.getAnchor();
        boolean aboveOrBelow = anchor == Component.ANCHOR_TOP || anchor == Component.ANCHOR_BOTTOM || anchor == Component.ANCHOR_OVER;
        float start = aboveOrBelow ? target.left : target.top;
        float end = aboveOrBelow ? target.right : target.bottom;
        int size = aboveOrBelow ? width : height;
        int fit = component.getFitPosition();
        int along = (int) (fit == Component.FIT_START ? start : fit == Component.FIT_END ? end - size : (start + end - size) / 2);
        switch (anchor) {
            case Component.ANCHOR_LEFT:
                params.leftMargin = (int) target.left - width;
                params.topMargin = along;
                break;
            case Component.ANCHOR_RIGHT:
                params.leftMargin = (int) target.right;
                params.topMargin = along;
                break;
            case Component.ANCHOR_TOP:
                params.leftMargin = along;
                params.topMargin = (int) target.top - height;
                break;
            case Component.ANCHOR_BOTTOM:
                params.leftMargin = along;
                params.topMargin = (int) target.bottom;
                break;
            default:
                params.leftMargin = along;
                params.topMargin = (int) target.top;
        }
    }

    private final class MaskView extends FrameLayout {
        final RectF target = new RectF();
        private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawColor(Color.argb(builder.alpha, 0, 0, 0));
            canvas.drawRoundRect(target, builder.corner, builder.corner, clear);
            canvas.restoreToCount(layer);
        }
    }
}
