/*
 * Tilts a view in 3D from one touch point toward another. The offsets of the from and to points
 * from the pivot become X and Y rotation angles, which are computed once in initialize.
 * applyTransformation blends those angles by progress while a Camera moves along the depth axis,
 * and then scales the matrix for density and re-centres it on the pivot.
 */
package com.welrovel.bill.view.touch.utils;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class TouchAnimation extends Animation {
    private boolean reverse;
    private Camera camera;
    private float depth;

    private float density = 1.0f;

    private int segments;

    private float startRotationY;
    private float startRotationX;
    private float deltaRotationY;
    private float deltaRotationX;

    private float fromX;
    private float fromY;
    private float toX;
    private float toY;

    private float pivotX;
    private float pivotY;

    /**
     * Stores the arguments and reads the display density. The angles are computed later, in
     * initialize. pivotX and pivotY must be nonzero because computeRotations divides by them.
     */
    public TouchAnimation(Context context, float fromX, float fromY, float toX, float toY, float pivotX, float pivotY, float depth, int segments) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.segments = segments;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
    }

    /**
     * Each angle is the point's offset from the pivot as a fraction of the pivot coordinate,
     * scaled by segments + 3 for Y and segments + 5 for X. Example: pivotX 100, fromX 150, toX 50
     * and segments 2 give startRotationY 0.5 * 5 = 2.5 and deltaRotationY -2.5 - 2.5 = -5.
     */
    private void computeRotations() {
        startRotationY = ((fromX - pivotX) / pivotX) * (segments + 3.0f);
        startRotationX = ((fromY - pivotY) / pivotY) * (segments + 5.0f);
        deltaRotationY = ((toX - pivotX) / pivotX) * (segments + 3.0f) - startRotationY;
        deltaRotationX = ((toY - pivotY) / pivotY) * (segments + 5.0f) - startRotationX;
    }

    @Override
    protected void applyTransformation(float percent, Transformation transformation) {
        float rotationY = startRotationY + deltaRotationY * percent;
        float rotationX = startRotationX + deltaRotationX * percent;
        float pivotX = this.pivotX;
        float pivotY = this.pivotY;

        Camera camera = this.camera;
        Matrix matrix = transformation.getMatrix();

        camera.save();
        // With reverse false the camera starts pushed back by depth and reaches 0 when percent is
        // 1. With reverse true it moves from 0 out to depth.
        if (reverse) {
            camera.translate(0.0f, 0.0f, depth * percent);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1 - percent));
        }
        camera.rotateX(rotationX * -1);
        camera.rotateY(rotationY);
        camera.getMatrix(matrix);
        camera.restore();

        // 按屏幕密度修正透视分量
        final float[] mValues = new float[9];
        matrix.getValues(mValues);
        mValues[6] = mValues[6] / density;
        mValues[7] = mValues[7] / density;
        matrix.setValues(mValues);

        // Moving the pivot to the origin before the camera transform and back afterwards makes the
        // tilt turn around the pivot rather than the view's top-left corner.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }

    public void setFromX(float fromX) {
        this.fromX = fromX;
    }

    public void setFromY(float fromY) {
        this.fromY = fromY;
    }

    public void setToX(float toX) {
        this.toX = toX;
    }

    public void setToY(float toY) {
        this.toY = toY;
    }

    /**
     * The Camera and the angles are set up here, before the framework applies any frame, so values
     * passed to the setters only take effect at the next initialize.
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
        computeRotations();
    }
}
