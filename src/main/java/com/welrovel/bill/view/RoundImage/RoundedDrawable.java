/*
 * Draws a bitmap filled into a rounded rectangle or oval, with an optional stroked border, by
 * painting the shape with a BitmapShader whose local matrix maps the bitmap into the content
 * rectangle. Whenever the bounds or scale type change, updateShaderMatrix recomputes borderRect,
 * contentRect and that matrix, so draw only paints shapes that were computed in advance. Static
 * helpers rasterize any Drawable into a bitmap and wrap drawables, descending into each layer of a
 * LayerDrawable. Setters return this for chaining. Border width, radius and oval changes do not
 * recompute the matrix on their own.
 */
package com.welrovel.bill.view.RoundImage;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.ImageView.ScaleType;

/**
 * 圆角Drawable，根据给定的Bitmap绘制具有圆角和边框效果的图像
 */
public class RoundedDrawable extends Drawable {

    public static final String TAG = "RoundedDrawable";

    // 默认边框颜色为黑色
    public static final int DEFAULT_BORDER_COLOR = Color.BLACK;

    /**
     * Float copy of the drawable's bounds, written in onBoundsChange before the matrix is
     * recomputed.
     */
    private final RectF bounds = new RectF(); // 绘制边界
    /**
     * The area the bitmap fill covers. It is set equal to borderRect at the end of each update.
     */
    private final RectF contentRect = new RectF(); // 图片内容区域
    /**
     * The whole bitmap, from 0,0 to its intrinsic size, used as the source of every rect-to-rect
     * mapping.
     */
    private final RectF sourceRect = new RectF(); // 图片原始区域
    /**
     * The image area after scaling, inset by half the border width so that a stroke centered on it
     * stays within the image area.
     */
    private final RectF borderRect = new RectF(); // 边框区域

    private final Matrix shaderMatrix = new Matrix(); // 用于设置着色器

    private final Paint bitmapPaint; // 绘制Bitmap的画笔
    private final Paint borderPaint; // 绘制边框的画笔

    private float cornerRadius = 0f; // 圆角半径
    private boolean oval = false; // 是否为圆形

    private float borderWidth = 0f; // 边框宽度
    /**
     * Never null after setBorderColors, which replaces null with color 0.
     */
    private ColorStateList borderColors = ColorStateList.valueOf(DEFAULT_BORDER_COLOR); // 边框颜色

    private final int intrinsicWidth; // 图片宽度
    private final int intrinsicHeight; // 图片高度

    /**
     * Until the first bounds change, the shader matrix stays the identity.
     */
    private ScaleType scaleType = ScaleType.FIT_CENTER; // 缩放类型

    private final BitmapShader bitmapShader; // 图片着色器

    /**
     * 构造函数
     * @param bitmap 原始图片
     */
    public RoundedDrawable(Bitmap bitmap) {
        intrinsicWidth = bitmap.getWidth();
        intrinsicHeight = bitmap.getHeight();

        sourceRect.set(0, 0, intrinsicWidth, intrinsicHeight);

        // CLAMP repeats the edge pixels wherever the shape extends past the mapped bitmap.
        bitmapShader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP); // 创建bitmap着色器
        bitmapShader.setLocalMatrix(shaderMatrix); // 设置着色器矩阵

        // 初始化绘制Bitmap的画笔
        bitmapPaint = new Paint();
        bitmapPaint.setStyle(Style.FILL);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setShader(bitmapShader);

        // 初始化绘制边框的画笔
        borderPaint = new Paint();
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setAntiAlias(true);
        // Uses whatever state the drawable has at construction. Later state changes go through
        // onStateChange.
        borderPaint.setColor(borderColors.getColorForState(getState(), DEFAULT_BORDER_COLOR));
        borderPaint.setStrokeWidth(borderWidth);
    }

    /**
     * 将Drawable转换为Bitmap
     * @param drawable Drawable
     * @return Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Returns the drawable's own bitmap instead of rasterizing it.
        if (drawable instanceof BitmapDrawable) {
            // 如果是BitmapDrawable，直接返回对应的Bitmap
            return ((BitmapDrawable) drawable).getBitmap();
        }

        // 创建空白Bitmap并使用Canvas绘制Drawable
        int intrinsicWidth = Math.max(drawable.getIntrinsicWidth(), 1);
        int intrinsicHeight = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                    Bitmap.Config.ARGB_8888);
            Canvas bitmapCanvas = new Canvas(bitmap);
            // Overwrites the input drawable's bounds as a side effect.
            drawable.setBounds(0, 0, bitmapCanvas.getWidth(), bitmapCanvas.getHeight());
            drawable.draw(bitmapCanvas);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * 根据Bitmap创建RoundedDrawable对象
     * @param bitmap 原始Bitmap
     * @return RoundedDrawable对象
     */
    public static RoundedDrawable fromBitmap(Bitmap bitmap) {
        // A null bitmap gives null rather than a drawable.
        if (bitmap != null) {
            return new RoundedDrawable(bitmap);
        } else {
            return null;
        }
    }

    /**
     * 根据Drawable创建RoundedDrawable对象
     * @param drawable 原始Drawable
     * @return RoundedDrawable对象（如果无法处理则返回原始Drawable）
     */
    public static Drawable wrap(Drawable drawable) {
        if (drawable != null) {
            // An existing RoundedDrawable is returned as is, which makes wrap safe to apply twice.
            if (drawable instanceof RoundedDrawable) {
                // 如果已经是RoundedDrawable，则直接返回原始Drawable
                return drawable;
            } else if (drawable instanceof LayerDrawable) {
                LayerDrawable ld = (LayerDrawable) drawable;
                int num = ld.getNumberOfLayers();

                // 递归处理LayerDrawable中的每个子Drawable
                for (int i = 0; i < num; i++) {
                    Drawable d = ld.getDrawable(i);
                    // Layers are replaced in place, so the input LayerDrawable itself is modified
                    // and returned.
                    ld.setDrawable(i, wrap(d));
                }

                return ld;
            }

            // Every other drawable is rasterized at its intrinsic size. If that fails, the
            // original drawable is returned unwrapped.
            Bitmap bm = drawableToBitmap(drawable);
            if (bm != null) {
                drawable = new RoundedDrawable(bm);
            }
        }

        return drawable;
    }

    /**
     * 更新着色器矩阵，根据ScaleType调整Bitmap的显示
     */
    private void updateShaderMatrix() {
        // Every case leaves borderRect as the area to stroke and the matrix mapping the bitmap
        // into it. Most cases map the bitmap first and then inset the result by half the border
        // width.
        switch (scaleType) {
            case CENTER:
                // 居中显示图片
                borderRect.set(bounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.set(null);
                // No scaling: the bitmap is centered in the inset rect. For example, bounds 100
                // wide with border 4 give a 96-wide rect, and a 50-wide bitmap is shifted by (96 -
                // 50) / 2 = 23.
                shaderMatrix.setTranslate(
                        (int) (((borderRect.width() - intrinsicWidth) * 0.5f) + 0.5f),
                        (int) (((borderRect.height() - intrinsicHeight) * 0.5f) + 0.5f)
                );
                break;
            case CENTER_CROP:
                // 按比例填充并居中裁剪图片
                borderRect.set(bounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.set(null);

                float scale;
                float dx = 0;
                float dy = 0;

                // Compares aspect ratios by cross-multiplying. A relatively wider bitmap scales to
                // the height and overflows sideways. For example, 200x100 into 100x100 gives scale
                // 1 and dx -50.
                if (intrinsicWidth * borderRect.height() > borderRect.width() * intrinsicHeight) {
                    scale = borderRect.height() / intrinsicHeight;
                    dx = (borderRect.width() - (intrinsicWidth * scale)) * 0.5f;
                } else {
                    scale = borderRect.width() / intrinsicWidth;
                    dy = (borderRect.height() - (intrinsicHeight * scale)) * 0.5f;
                }

                shaderMatrix.setScale(scale, scale);
                // Each offset adds 0.5 and truncates to an int, then the full border width is
                // added.
                shaderMatrix.postTranslate(
                        (int) (dx + 0.5f) + borderWidth,
                        (int) (dy + 0.5f) + borderWidth
                );
                break;
            case CENTER_INSIDE:
                // 按比例缩小图片并居中显示
                shaderMatrix.set(null);

                // Never enlarges the image. For example, 400x200 into 100x100 scales by min(0.25,
                // 0.5) = 0.25, giving 100x50 with dy 25.
                if (intrinsicWidth <= bounds.width() && intrinsicHeight <= bounds.height()) {
                    scale = 1.0f;
                } else {
                    scale = Math.min(bounds.width() / (float) intrinsicWidth,
                            bounds.height() / (float) intrinsicHeight);
                }

                dx = (int) ((bounds.width() - intrinsicWidth * scale) * 0.5f + 0.5f);
                dy = (int) ((bounds.height() - intrinsicHeight * scale) * 0.5f + 0.5f);

                shaderMatrix.setScale(scale, scale);
                shaderMatrix.postTranslate(dx, dy);

                // Maps the bitmap through the matrix to find its on-screen rect, insets that rect
                // for the border, then rebuilds the matrix so the bitmap fills the inset rect
                // exactly.
                borderRect.set(sourceRect);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);

                shaderMatrix.setRectToRect(sourceRect, borderRect, ScaleToFit.FILL);
                break;
            case FIT_END:
                borderRect.set(sourceRect);
                // END aligns the scaled bitmap to the right and bottom of the bounds. FIT_START
                // below uses START, which aligns to the left and top.
                shaderMatrix.setRectToRect(sourceRect, bounds, ScaleToFit.END);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(sourceRect, borderRect, ScaleToFit.FILL);
                break;
            case FIT_START:
                borderRect.set(sourceRect);
                shaderMatrix.setRectToRect(sourceRect, bounds, ScaleToFit.START);
                shaderMatrix.mapRect(borderRect);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.setRectToRect(sourceRect, borderRect, ScaleToFit.FILL);
                break;
            case FIT_XY:
                // 按照指定的宽高比例拉伸或压缩图片
                borderRect.set(bounds);
                borderRect.inset(borderWidth / 2, borderWidth / 2);
                shaderMatrix.set(null);
                // Stretches to the inset bounds, ignoring the aspect ratio.
                shaderMatrix.setRectToRect(sourceRect, borderRect, ScaleToFit.FILL);
                break;
            default:
                // 默认情况下，按比例缩放并居中显示图片
                borderRect.set(sourceRect);

                // FIT_CENTER and every other scale type, such as MATRIX, use a centered
                // aspect-preserving fit.
                shaderMatrix.setRectToRect(sourceRect, bounds, ScaleToFit.CENTER);
                shaderMatrix.mapRect(borderRect);

                borderRect.inset(borderWidth / 2, borderWidth / 2);

                shaderMatrix.setRectToRect(sourceRect, borderRect, ScaleToFit.FILL);
                break;
        }

        // The fill and the stroke share one rect, so the stroke straddles the image edge.
        contentRect.set(borderRect);
        // Applies the recomputed matrix to the shader.
        bitmapShader.setLocalMatrix(shaderMatrix); // 设置矩阵更改
    }

    /**
     * 获取默认的边框颜色
     * @return 边框颜色
     */
    public int getBorderColor() {
        // Returns only the default color, ignoring the current state.
        return borderColors.getDefaultColor();
    }

    /**
     * 绘制圆角图片
     * @param canvas 画布
     */
    @Override
    public void draw(Canvas canvas) {
        // The bitmap shape is painted first so that the border stroke lands on top of it.
        if (oval) {
            // 圆形图片
            if (borderWidth > 0) {
                canvas.drawOval(contentRect, bitmapPaint);
                canvas.drawOval(borderRect, borderPaint);
            } else {
                canvas.drawOval(contentRect, bitmapPaint);
            }
        } else {
            // 圆角矩形图片
            if (borderWidth > 0) {
                // A negative corner radius is clamped to 0 for the bitmap fill.
                canvas.drawRoundRect(contentRect, Math.max(cornerRadius, 0), Math.max(
                        cornerRadius, 0), bitmapPaint);
                canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
            } else {
                canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, bitmapPaint);
            }
        }
    }

    public ColorStateList getBorderColorStateList() {
        return borderColors;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the cut-off corners or oval edges are transparent.
        return PixelFormat.TRANSLUCENT;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public boolean isOval() {
        return oval;
    }

    @Override
    public boolean isStateful() {
        // Only a stateful color list makes the framework call onStateChange.
        return borderColors.isStateful();
    }

    /**
     * 设置边框颜色
     * @param color 边框颜色
     * @return 当前对象
     */
    public RoundedDrawable setBorderColor(int color) {
        return setBorderColors(ColorStateList.valueOf(color));
    }

    /**
     * 设置边框颜色的ColorStateList
     * @param colors 边框颜色的ColorStateList
     * @return 当前对象
     */
    public RoundedDrawable setBorderColors(ColorStateList colors) {
        // A null list becomes color 0, which draws no visible border.
        if (colors == null) {
            colors = ColorStateList.valueOf(0);
        }

        borderColors = colors;
        // Resolves the color for the current state immediately rather than waiting for a state
        // change.
        borderPaint.setColor(borderColors.getColorForState(getState(), DEFAULT_BORDER_COLOR));

        return this;
    }

    /**
     * 设置边框宽度
     * @param width 边框宽度
     * @return 当前对象
     */
    public RoundedDrawable setBorderWidth(float width) {
        borderWidth = width;
        // borderRect keeps its old inset until the next bounds or scale-type change.
        borderPaint.setStrokeWidth(borderWidth);

        return this;
    }

    /**
     * 设置圆角半径
     * @param radius 圆角半径
     * @return 当前对象
     */
    public RoundedDrawable setCornerRadius(float radius) {
        // Read directly by draw, so no matrix update is needed.
        cornerRadius = radius;

        return this;
    }

    /**
     * 设置是否为圆形
     * @param oval 是否为圆形
     * @return 当前对象
     */
    public RoundedDrawable setOval(boolean oval) {
        // Also read directly by draw. The matrix and rects stay the same for both shapes.
        this.oval = oval;

        return this;
    }

    /**
     * 设置缩放类型
     * @param scaleType 缩放类型
     * @return 当前对象
     */
    public RoundedDrawable setScaleType(ScaleType scaleType) {
        // null falls back to the default FIT_CENTER.
        if (scaleType == null) {
            scaleType = ScaleType.FIT_CENTER;
        }

        // Recomputes only on an actual change.
        if (this.scaleType != scaleType) {
            this.scaleType = scaleType;
            updateShaderMatrix();
        }

        return this;
    }

    /**
     * 处理边界变化
     * @param bounds 边界范围
     */
    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // The float bounds must be stored first because updateShaderMatrix reads this field.
        this.bounds.set(bounds);
        updateShaderMatrix();
    }

    /**
     * 处理状态变化
     * @param stateSet 状态集合
     * @return 如果状态发生变化返回true，否则返回false
     */
    @Override
    protected boolean onStateChange(int[] stateSet) {
        // Returning true on a color change tells the framework to redraw. Here, 0 is used when no
        // state matches.
        int newColor = borderColors.getColorForState(stateSet, 0);
        if (borderPaint.getColor() != newColor) {
            borderPaint.setColor(newColor);

            return true;
        } else {
            return super.onStateChange(stateSet);
        }
    }

    /**
     * 将RoundedDrawable转换为Bitmap
     * @return Bitmap
     */
    public Bitmap toBitmap() {
        // Rasterizes at intrinsic size. This sets this drawable's bounds, and so its matrix, to
        // that size.
        return drawableToBitmap(this);
    }

    /**
     * 设置Alpha值
     * @param alpha Alpha值
     */
    @Override
    public void setAlpha(int alpha) {
        // Alpha is applied only to the bitmap paint, so the border keeps its own color's alpha.
        bitmapPaint.setAlpha(alpha);
        invalidateSelf();
    }

    /**
     * 设置ColorFilter
     * @param colorFilter ColorFilter
     */
    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // The filter likewise affects only the bitmap, not the border.
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    /**
     * 设置是否启用Dithering
     * @param dither 是否启用Dithering
     */
    @Override
    public void setDither(boolean dither) {
        bitmapPaint.setDither(dither);
        invalidateSelf();
    }

    /**
     * 设置是否进行图片过滤
     * @param filter 是否进行图片过滤
     */
    @Override
    public void setFilterBitmap(boolean filter) {
        bitmapPaint.setFilterBitmap(filter);
        invalidateSelf();
    }
}
