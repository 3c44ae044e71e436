package com.welrovel.bill.view.touch.shadowLayout;

/**
 * How far the shadow of a {@link ZDepthShadowLayout} reaches out on each side, in dp.
 */
public class ShadowState {

    private float topOffset;
    private float bottomOffset;
    private float leftOffset;
    private float rightOffset;

    /** Resting shadow of a card lifted to the given depth: light above, twice as long below. */
    public static ShadowState fromDepth(int depth) {
        ShadowState state = new ShadowState();
        state.setOffsets(depth, depth * 2f, depth, depth);
        return state;
    }

    public void setOffsets(float top, float bottom, float left, float right) {
        topOffset = top;
        bottomOffset = bottom;
        leftOffset = left;
        rightOffset = right;
    }

    public float getTopOffset() {
        return topOffset;
    }

    public float getBottomOffset() {
        return bottomOffset;
    }

    public float getLeftOffset() {
        return leftOffset;
    }

    public float getRightOffset() {
        return rightOffset;
    }
}
