package com.welrovel.bill.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import com.welrovel.bill.entity.PathData;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Draws svg path data (the "d" strings of PathData) into a bitmap drawable.
 */
public class SvgDrawableUtils {

    /**
     * Fills each path in its colour, scaling the viewport (viewportWidth x viewportHeight) to
     * width x height pixels. Null when there is no path or a path can't be parsed.
     */
    public static Drawable createDrawable(Context context, int width, int height, int viewportWidth, int viewportHeight, List<PathData> paths) {
        if (paths == null || paths.isEmpty() || width <= 0 || height <= 0 || viewportWidth <= 0 || viewportHeight <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(width / (float) viewportWidth, height / (float) viewportHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        for (PathData pathData : paths) {
            Path path;
            try {
                path = PathParser.createPathFromPathData(new String(pathData.getData(), StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                return null;
            }
            if (path == null) {
                return null;
            }
            paint.setColor(pathData.getColor());
            canvas.drawPath(path, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
