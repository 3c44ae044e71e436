// Stand-in for BlurView (eightbitlab BlurView, not served): draws the overlay colour under its children, without blur.
package eightbitlab.com.blurview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BlurView extends FrameLayout {

    private boolean setUp;
    private boolean blurEnabled = true;
    private int overlayColor;

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView setupWith(ViewGroup rootView, BlurAlgorithm algorithm) {
        setUp = true;
        invalidate();
        return this;
    }

    public BlurView setFrameClearDrawable(Drawable drawable) {
        return this;
    }

    public BlurView setBlurRadius(float radius) {
        return this;
    }

    public BlurView setBlurEnabled(boolean enabled) {
        blurEnabled = enabled;
        invalidate();
        return this;
    }

    public BlurView setOverlayColor(int color) {
        overlayColor = color;
        invalidate();
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (setUp && blurEnabled) {
            canvas.drawColor(overlayColor);
        }
        super.draw(canvas);
    }
}
