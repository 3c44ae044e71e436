/*
 * Lets the user recolour an SVG icon and hand the result to cropping. The Svg given to newInstance
 * is shown unchanged at first. Picking a preset, recent or custom colour redraws every path in
 * that colour into the preview and records the colour in selectedColor. Confirm saves a non-zero
 * colour to history, writes the current preview as a PNG to AppPaths.tempIconFile, starts
 * ImageCropHelper on that file and then calls dismiss. svg must be set through newInstance or setSvg
 * before onCreateView dereferences it.
 */
package com.welrovel.bill.dialog;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.UriUtils;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.welrovel.bill.R;
import com.welrovel.bill.application.MyApplication;
import com.welrovel.bill.database.action.ColorHistoryAction;
import com.welrovel.bill.database.entity.ColorHistory;
import com.welrovel.bill.entity.PathData;
import com.welrovel.bill.entity.Svg;
import com.welrovel.bill.utils.ImageCropHelper;
import com.welrovel.bill.utils.SvgDrawableUtils;
import com.welrovel.bill.view.ColorChoiceView;

import app.config.AppPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IconSetDialog extends DialogFragment implements ColorChoiceView.OnColorSelectListener {

    private Svg svg;
    @BindView(R.id.image_preview)
    ImageView imagePreview;
    @BindView(R.id.color_choice)
    ColorChoiceView colorChoice;
    @BindView(R.id.history_color_choice)
    ColorChoiceView historyColorChoice;
    @BindView(R.id.self_color)
    View selfColor;
    /**
     * 0 means no colour has been chosen yet; confirm checks this before saving history, so a
     * picked colour whose int value is 0 is not saved either.
     */
    private int selectedColor = 0;

    public static IconSetDialog newInstance(Svg svg) {
        IconSetDialog iconSetDialog = new IconSetDialog();
        iconSetDialog.setSvg(svg);
        return iconSetDialog;
    }

    @Override
    public void onColorSelected(int color) {
        selectedColor = color;
        // Each path keeps its data string and takes the selected colour; the loop only reads
        // svg.getPaths(), so every pick starts again from the source shapes.
        List<PathData> pathList = new ArrayList<>();
        for (PathData data : svg.getPaths()) {
            PathData pathData = new PathData(data.data, selectedColor);
            pathList.add(pathData);
        }
        // Redraws at w(50) by w(50), passing the svg's own width and height along with the
        // recoloured paths.
        Drawable drawable = SvgDrawableUtils.createDrawable(MyApplication.getInstance(),
                ConvertUtils.dp2px(50), ConvertUtils.dp2px(50),
                svg.getWidth(), svg.getHeight(), pathList);
        imagePreview.setImageDrawable(drawable);
    }

    @OnClick(R.id.cancel)
    void cancel() {
        dismiss();
    }

    @OnClick(R.id.confirm)
    void confirm() {
        // History records only an explicit pick, not the untouched original colours.
        if (selectedColor != 0) {
            ColorHistoryAction.saveColorHistory(new ColorHistory(selectedColor));
        }
        // Saves whatever the preview shows, so with no colour chosen this is the drawable from
        // svg.getDrawable().
        Bitmap originBitmap = ConvertUtils.drawable2Bitmap(imagePreview.getDrawable());
        String iconPath = AppPaths.tempIconFile;
        ImageUtils.save(originBitmap, iconPath, Bitmap.CompressFormat.PNG);
        // The crop starts from the file just written at iconPath; ImageUtils.save runs first so
        // the file exists when cropping begins.
        ImageCropHelper.startCrop(UriUtils.file2Uri(new File(iconPath)), getActivity(), 1.0F);
        dismiss();
    }

    public void setSvg(Svg svg) {
        this.svg = svg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
        // A recreated dialog has no svg to show or recolour; the user picks the icon again, so
        // this one closes.
        if (savedInstanceState != null && svg == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_icon_set, container, false);
        ButterKnife.bind(this, view);

        // The preview starts as the unmodified svg drawable, and selectedColor stays 0 until a
        // colour is picked.
        imagePreview.setImageDrawable(svg.getDrawable());

        colorChoice.setColorList(ColorChoiceView.PRESET_COLORS);

        // A null history falls back to an empty list, so the history row is still initialised.
        List<ColorHistory> colorHistoryList = ColorHistoryAction.findRecentColorHistories();
        if (colorHistoryList != null) {
            historyColorChoice.setColorHistoryList(colorHistoryList);
        } else {
            historyColorChoice.setColorList(new ArrayList<>());
        }

        // Both colour rows call back into onColorSelected, so preset and recent picks behave the
        // same.
        colorChoice.setColorCallBack(this);
        historyColorChoice.setColorCallBack(this);

        return view;
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    @OnClick(R.id.self_color_layout)
    void selfColorLayout() {
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder().create();

        dialog.setColorPickerDialogListener(new ColorPickerDialogListener() {
            @Override
            public void onColorSelected(int dialogId, int color) {
                // The swatch shows the custom colour before the preview is redrawn.
                selfColor.setBackgroundColor(color);
                // Qualified with IconSetDialog.this because the anonymous listener's own
                // two-argument onColorSelected would otherwise hide the outer one-argument method.
                IconSetDialog.this.onColorSelected(color);
            }

            @Override
            public void onDialogDismissed(int dialogId) {

            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "colorPicker");
    }
}
