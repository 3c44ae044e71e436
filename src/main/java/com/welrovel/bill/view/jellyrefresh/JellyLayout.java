package com.welrovel.bill.view.jellyrefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;

/**
 * Header of {@link JellyRefreshLayout}: fills the pulled-open area in its colour, with a bottom
 * edge that bulges down in the middle.
 */
public class JellyLayout extends FrameLayout {

    private final PullToRefreshLayout owner;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public JellyLayout(Context context, PullToRefreshLayout owner) {
        super(context);
        this.owner = owner;
        paint.setColor(Color.LTGRAY);
        setWillNotDraw(false);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pull = owner.getPullHeight();
        if (pull <= 0) {
            return;
        }
        float width = getWidth();
        float edge = pull * 0.7f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        path.lineTo(width, edge);
        path.quadTo(width / 2, pull + (pull - edge), 0, edge);
        path.close();
        canvas.drawPath(path, paint);
    }
}
