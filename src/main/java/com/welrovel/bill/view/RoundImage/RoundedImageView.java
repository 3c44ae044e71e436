package com.welrovel.bill.view.RoundImage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its picture as a circle (avatars, colour previews): every image set on
 * it is wrapped in a {@link RoundedDrawable}, which scales it by the view's scale type.
 */
public class RoundedImageView extends AppCompatImageView {

    private ScaleType scaleType;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (scaleType == null) {
            scaleType = ScaleType.CENTER_CROP;
        }
        super.setScaleType(ScaleType.FIT_XY);
        setImageDrawable(getDrawable());
    }

    @Override
    public void setScaleType(ScaleType type) {
        scaleType = type;
        Drawable drawable = getDrawable();
        if (drawable instanceof RoundedDrawable) {
            ((RoundedDrawable) drawable).setScaleType(type);
            invalidate();
        }
    }

    @Override
    public ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Drawable wrapped = RoundedDrawable.wrap(drawable);
        if (wrapped instanceof RoundedDrawable) {
            ((RoundedDrawable) wrapped).setOval(true).setScaleType(scaleType);
        }
        super.setImageDrawable(wrapped);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        setImageDrawable(RoundedDrawable.fromBitmap(bm));
    }

    @Override
    public void setImageResource(int resId) {
        setImageDrawable(resId == 0 ? null : getContext().getDrawable(resId));
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        setImageDrawable(getDrawable());
    }
}
