/*
 * Lays out a horizontal row of colour swatches and reports the colour of a tapped swatch to one
 * listener. The colour list is set either directly or from saved history entries, and each set
 * rebuilds the row through initViews. The list starts empty, so a newly built view shows no
 * swatches until one of the setters runs.
 */
package com.welrovel.bill.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.welrovel.bill.R;
import com.welrovel.bill.database.entity.ColorHistory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorChoiceView extends LinearLayout {

    /**
     * A fixed palette of eleven colours for callers to pass to setColorList; the row itself is not
     * filled from it here.
     */
    public static List<Integer> PRESET_COLORS =  Arrays.asList(
            Color.BLACK,
            Color.GRAY,
            Color.LTGRAY,
            0xFFF44336,
            0xFF9C27B0,
            0xFF3F51B5,
            0xFF03A9F4,
            0xFF009688,
            0xFF71B91E,
            0xFFFFEB3B,
            0xffFF9800);
    /**
     * Keyed by colour value, so a repeated colour overwrites its entry here while both swatches
     * are still added to the row.
     */
    private SparseArray<ImageView> colorViews;
    private ColorChoiceView.OnColorSelectListener colorCallback;
    private List<Integer> colors = new ArrayList<>();

    public ColorChoiceView(Context context) {
        super(context);
        initViews();
    }

    public ColorChoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ColorChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The swatch map and the row are rebuilt on each call, so the row shows only the current list.
     */
    private void initViews() {
        removeAllViews();
        colorViews = new SparseArray<>();
        for (int color : colors) {
            ImageView imageView = new ImageView(getContext());
            colorViews.put(color, imageView);
            // White uses a separate untinted picture; every other colour tints the default picture
            // with the swatch colour.
            if (color == Color.WHITE) {
                imageView.setImageResource(R.mipmap.ic_color_white_not_choice);
            } else {
                imageView.setImageResource(R.mipmap.ic_color_not_choice);
                imageView.setImageTintList(ColorStateList.valueOf(color));
            }
            int padding = 7;
            // Size is planned for eleven swatches across. On a 1080px screen at 3px per dp, (1080
            // − 210 − 21 × 10) / 11 = 60px per side.
            int imageSize = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(70) - ConvertUtils.dp2px(padding) * 10) / 11;
            imageView.setOnClickListener(v -> onColorClicked(color, v));
            LayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
            layoutParams.leftMargin = ConvertUtils.dp2px(7);
            addView(imageView, layoutParams);
        }
    }

    private void onColorClicked(int color, View view) {
        // Taps made before a listener is set are dropped.
        if (colorCallback != null) {
            colorCallback.onColorSelected(color);
        }
    }

    public interface OnColorSelectListener {
        void onColorSelected(int color);
    }

    public void setColorCallBack(ColorChoiceView.OnColorSelectListener listener) {
        this.colorCallback = listener;
    }

    public void setColorHistoryList(List<ColorHistory> colors) {
        this.colors = new ArrayList<>();
        for (ColorHistory history : colors) {
            this.colors.add(history.getColor());
        }
        initViews();
    }

    public void setColorList(List<Integer> colors) {
        // The caller's list is kept by reference, unlike setColorHistoryList, which copies into a
        // new list.
        this.colors = colors;
        initViews();
    }
}
