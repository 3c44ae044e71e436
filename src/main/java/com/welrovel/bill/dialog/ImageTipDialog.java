/*
 * Shows a single image resource in a cancellable dialog. newInstance stores the resource id in the
 * fragment arguments, onCreate reads it back into imageResId, and onCreateView binds the layout
 * and loads the image into tipImage through Glide with rounded corners. The one click handler
 * calls dismiss only when getDialog() reports the dialog as showing.
 */
package com.welrovel.bill.dialog;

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
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.welrovel.bill.R;

public class ImageTipDialog extends DialogFragment {

    @BindView(R.id.tip_image)
    ImageView tipImage;
    /**
     * Read from the arguments in onCreate, so it is set before onCreateView loads the image.
     */
    private int imageResId;

    public static ImageTipDialog newInstance(int imageResId) {
        ImageTipDialog imageTipDialog = new ImageTipDialog();
        Bundle bundle = new Bundle();
        // Keeping the id in the arguments lets it survive recreation of the fragment, which a
        // plain field set by the factory would not.
        bundle.putInt("imageRes", imageResId);
        imageTipDialog.setArguments(bundle);
        return imageTipDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null if the dialog is constructed without newInstance, which makes
        // this line throw.
        imageResId = getArguments().getInt("imageRes");
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_image_tip, container, false);
        ButterKnife.bind(this, view);
        // Runs after binding because it loads into the injected tipImage.
        loadImage();
        return view;
    }

    private void loadImage() {
        // The corner radius is w(10), applied as a bitmap transform to the loaded image.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(ConvertUtils.dp2px(10)));
        Glide.with(getContext())
                .asBitmap()
                .load(imageResId)
                .apply(requestOptions)
                .into(tipImage);
    }

    @OnClick(R.id.confirm_btn)
    void confirm() {
        dismissIfShowing();
    }

    @Override
    public void onResume() {
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Width subtracts w(60), the same margin IconChoiceDialog uses; height wraps the image.
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(60);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(params);
        // Back press and an outside touch also close the dialog, besides the confirm click.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        super.onResume();
    }

    /**
     * Guards P with isShowing, so a click after the dialog has stopped showing has no effect.
     */
    private void dismissIfShowing() {
        if (getDialog().isShowing()) {
            dismiss();
        }
    }
}
